/*
 * Robolectric tests that start the backend and the home screen for the demo user, then check the
 * rows that the notification and report screens draw. Both tests go through open: it swaps in the
 * fragment, waits for its view, then waits for either rows or a new toast, and binds every adapter
 * position into a fresh holder. Each test checks the demo user's list first. It then goes back,
 * changes the stored user id and opens the screen again to see an empty list and an error toast.
 */
package com.online.demo.fragment;

import static com.online.demo.AppTestSupport.DEMO_USER_ID;
import static com.online.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.AppTestSupport;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.api.ApiUtils;
import com.online.demo.pref.PrefHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Home's lists: the user's notifications and the whole transaction history (Reports). */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private BackendServer server;
    private HomeActivity home;
    private PrefHelper pref;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        home = AppTestSupport.startHome(DEMO_USER_ID);
        pref = AppTestSupport.pref();
        // Tests start only once user data is stored in preferences, so the screens below have a
        // user to ask about.
        waitFor(() -> !pref.getUserData().isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen and waits for its list or a toast; returns each row as the adapter draws it. */
    private List<View> open(BaseFragment fragment, int listId) {
        // The count is taken before the swap, so the wait below reacts only to a toast raised
        // after this open and not to one left by an earlier screen.
        int toasts = ShadowToast.shownToastCount();
        home.replaceFragment(fragment);
        waitFor(() -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The wait ends on either outcome: rows arrived, or a new toast appeared, which is how the
        // empty cases show. Waiting for rows alone would never be satisfied for user ids with no
        // data.
        waitFor(() -> adapter.getItemCount() > 0 || ShadowToast.shownToastCount() > toasts);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into its own holder instead of reading the RecyclerView's
            // children, which exist only after layout. View type 0 is passed for every row, which
            // suits adapters with a single row layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationsListWhatTheBackendHolds() {
        List<View> rows = open(new NotificationFragment(), R.id.recycler_view_notification);
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(text(row, R.id.textview_notification));
        }
        assertEquals(Arrays.asList("Fund of Rs 2500.00 received from Demo Distributor",
                "Water and broadband bills can now be paid from the app", "Welcome to Demo Recharge"), texts);
        // Read and unread rows differ only in the image background colour. The newest notification
        // is expected to be unread and the third read.
        int unread = home.getColor(R.color.notification_color_green), read = home.getColor(R.color.trans);
        assertEquals(unread, ((ColorDrawable) rows.get(0).findViewById(R.id.image).getBackground()).getColor());
        assertEquals(read, ((ColorDrawable) rows.get(2).findViewById(R.id.image).getBackground()).getColor());

        home.onBackPressed();
        // No user has id 99, so the second open must end on the toast with no rows.
        pref.setUserId("99");
        assertTrue(open(new NotificationFragment(), R.id.recycler_view_notification).isEmpty());
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsListEveryTransactionNewestFirst() throws Exception {
        // A 150 DTH recharge is made through the API first, so the report gains a third, newest
        // entry. An error field of "0" is taken as success.
        assertEquals("0", ApiUtils.getAPIService().rechargeAPI("YOUR_API_USERNAME", "YOUR_API_PASSWORD", DEMO_USER_ID,
                "150", "1234567890", "21", "", "4").execute().body().getError());
        List<String> shown = new ArrayList<>();
        for (View row : open(new AllReportsFragment(), R.id.recycler_view_all_reports)) {
            shown.add(text(row, R.id.paidTo) + " | " + text(row, R.id.paidAmt));
        }
        assertEquals(Arrays.asList("DTH Recharge - Tata Play 1234567890 | ₹150.00",
                "Electricity Bill - State Electricity Board 1000200099 | ₹301.00",
                "Prepaid Recharge - Airtel 9876543210 | ₹199.00"), shown);

        home.onBackPressed();
        // User 2 is expected to have no transactions, so the list stays empty and the toast
        // explains why.
        pref.setUserId("2");
        assertTrue(open(new AllReportsFragment(), R.id.recycler_view_all_reports).isEmpty());
        assertEquals("No transactions found", ShadowToast.getTextOfLatestToast());
    }
}
