/*
 * Tests AepsReportsFragment inside Home. For the demo user, the list shows two transactions with
 * status colours. Offline, the screen shows the no-connection toast and no progress dialog.
 * Leaving before the answer arrives must cause no error. Rows are measured and laid out by hand so
 * that the RecyclerView creates view holders, which assertRow then finds by adapter position.
 */
package com.online.demo.fragment;

import static com.online.demo.AppTestSupport.progressShowing;
import static com.online.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.AppTestSupport;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The AEPS transaction history of the user's agent id, newest first. */
@RunWith(RobolectricTestRunner.class)
public class AepsReportsFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheAgentsAepsTransactions() {
        HomeActivity home = AppTestSupport.startHome(AppTestSupport.DEMO_USER_ID);
        home.replaceFragment(new AepsReportsFragment());
        // The fragment's view is attached after replaceFragment returns, so the recycler is looked
        // up only once it exists.
        waitFor(() -> home.findViewById(R.id.recycler_view_aeps) != null);
        RecyclerView rows = home.findViewById(R.id.recycler_view_aeps);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Without a measure and a layout into a 1000 by 2000 box, the recycler binds no rows and
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Failed rows are black and successful rows green, and amounts carry a rupee sign with no
        // decimals.
        assertRow(rows, 0, "Cash Withdrawal", "₹ 1000", "Failed", android.R.color.black);
        assertRow(rows, 1, "Balance Enquiry", "₹ 0", "Success", R.color.green);

        // A row view bound to the success row and then reused for the failed one loses the green.
        RecyclerView.ViewHolder reused = rows.getAdapter().createViewHolder(rows, 0);
        // Binding position 1 and then 0 on one holder mimics recycling. The status colour has to
        // be set on every bind, not only for successful rows.
        rows.getAdapter().bindViewHolder(reused, 1);
        rows.getAdapter().bindViewHolder(reused, 0);
        TextView status = reused.itemView.findViewById(R.id.textview_status);
        assertEquals(ContextCompat.getColor(home, android.R.color.black), status.getCurrentTextColor());
    }

    @Test
    public void offlineTheScreenShowsItsToastAndNoProgress() {
        HomeActivity home = AppTestSupport.startHome(AppTestSupport.DEMO_USER_ID);
        AppTestSupport.goOffline();
        home.replaceFragment(new AepsReportsFragment());
        waitFor(() -> home.findViewById(R.id.recycler_view_aeps) != null);
        AppTestSupport.assertOfflineShown();
    }

    @Test
    public void leavingBeforeTheAnswerIsSafe() {
        HomeActivity home = AppTestSupport.startHome("2"); // no AEPS agent: the answer is an error message
        synchronized (server) { // the backend stand-in answers only once the screen is gone
            home.replaceFragment(new AepsReportsFragment());
            // Running the pending transaction now makes the fragment start its request inside the
            // lock, before back removes the fragment.
            home.getSupportFragmentManager().executePendingTransactions();
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released, the answer reaches a fragment that is gone. The test only
        // needs the progress dialog to close without an exception.
        waitFor(() -> !progressShowing());
    }

    /**
     * Colours are compared as resolved ints through ContextCompat, so a resource id is never
     * compared with a colour value.
     */
    private static void assertRow(RecyclerView rows, int position, String type, String amount, String status, int color) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(type, ((TextView) row.findViewById(R.id.textview_txntype)).getText().toString());
        assertEquals(amount, ((TextView) row.findViewById(R.id.textview_amount)).getText().toString());
        TextView statusView = row.findViewById(R.id.textview_status);
        assertEquals(status, statusView.getText().toString());
        assertEquals(ContextCompat.getColor(row.getContext(), color), statusView.getCurrentTextColor());
    }
}
