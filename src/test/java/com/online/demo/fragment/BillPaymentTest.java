/*
 * Runs the bill-payment screens inside Home against a local BackendServer; the demo user's wallet
 * reads 5000.00 at the start. The helpers chain into one flow. open swaps in a fragment and
 * settles. sheet opens a provider bottom sheet, types a search and binds every filtered row by
 * hand. choose picks the first match, and fetch then types a number and taps fetch. Because click
 * settles on CustomDialog progress, each click returns only after its answer. The tests cover
 * provider filtering, the pay screen each bill type opens, wallet debits, a repeated payment,
 * offline paths and replies that arrive after the user has left.
 */
package com.online.demo.fragment;

import static com.online.demo.AppTestSupport.DEMO_USER_ID;
import static com.online.demo.AppTestSupport.assertOfflineShown;
import static com.online.demo.AppTestSupport.goOffline;
import static com.online.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.online.demo.AppTestSupport;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.customviews.CustomDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Bill payments: provider sheets, bill fetch for each bill type, the pay screen and FastTag. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {
    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        home = AppTestSupport.startHome(DEMO_USER_ID);
        // Waiting for this balance means Home's user lookup is done, and it sets the base amount
        // that pay() debits from.
        waitFor(() -> balance().equals("5000.00"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String balance() {
        return ((TextView) home.findViewById(R.id.textview_available_balance)).getText().toString();
    }

    /** Waits until no progress dialog is showing, i.e. every call made so far has been answered. */
    private static void settle() {
        // Only CustomDialog instances count, so an open bottom sheet or other dialog does not hold
        // up the wait.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomDialog && d.isShowing()));
    }

    private void open(Fragment fragment) {
        home.replaceFragment(fragment);
        settle();
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        // Reads from whichever fragment is shown now, so after a fetch opens the pay screen the
        // same helper reads its fields.
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) shown().getView().findViewById(id)).setText(value);
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
        settle();
    }

    /** Opens the provider sheet, types the search text, and returns the rows the sheet now shows. */
    private List<TextView> sheet(int providerRow, String search) {
        click(providerRow);
        // The sheet is taken as the latest shown dialog, so the provider click must have shown it
        // before click returns.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.searchBar)).setText(search);
        RecyclerView list = sheet.findViewById(R.id.recyclerView_electricity_operator);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A holder is created and bound for every adapter position directly, without layout,
            // so the list reflects the current filter. The returned TextViews are live and can be
            // clicked to pick a provider.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView.findViewById(R.id.textview_provider_name));
        }
        return rows;
    }

    private static List<String> names(List<TextView> rows) {
        List<String> names = new ArrayList<>();
        rows.forEach(row -> names.add(row.getText().toString()));
        return names;
    }

    /** Opens the screen and picks the first provider the search text finds. */
    private void choose(Fragment fragment, int providerRow, String provider) {
        open(fragment);
        // get(0) throws if the search finds nothing, so the test fails at the pick.
        sheet(providerRow, provider).get(0).performClick();
    }

    private void fetch(Fragment fragment, int providerRow, String provider, int numberField, String number) {
        choose(fragment, providerRow, provider);
        type(numberField, number);
        click(R.id.button_fetch_bill);
    }

    private void assertPayScreen(String customer, String amount) {
        assertTrue(shown() instanceof ElectricityPayBillFragment);
        assertEquals("Bill fetched successfully", text(R.id.text_status));
        assertEquals(customer, text(R.id.textview_customer_name));
        assertEquals("2026-12-28", text(R.id.text_due_date));
        assertEquals(amount, text(R.id.text_amount));
    }

    /**
     * Checks the toast first and then the header balance.
     */
    private void pay(String message, String balanceAfter) {
        click(R.id.button_pay_bill);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(balanceAfter, balance());
    }

    @Test
    public void electricityBillIsFetchedAndPaidFromTheWallet() {
        open(new ElectricityFragment());
        assertEquals(Arrays.asList("State Electricity Board", "City Power Distribution", "Torrent Power Agra"),
                names(sheet(R.id.layout_electricity_provider, "")));
        // This provider takes an extra field, shown with its hint.
        sheet(R.id.layout_electricity_provider, "distribution").get(0).performClick();
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.linearLayoutDynamicField).getVisibility());
        assertEquals("Mobile number", ((EditText) shown().getView().findViewById(R.id.edit_dynamic)).getHint().toString());
        type(R.id.edit_consumer_number, "2000300040");
        type(R.id.edit_dynamic, "9876543210");
        click(R.id.button_fetch_bill);

        assertPayScreen("Sunita Sharma", "1260");
        // 5000.00 minus the 1260 bill gives 3740.00, so exactly the bill amount is debited.
        pay("Bill paid successfully", "3740.00");
    }

    @Test
    public void electricityChecksItsFieldsFiltersAndShowsTheServersDescription() {
        open(new ElectricityFragment());
        // With no provider chosen, fetch is refused on the screen itself with a toast.
        click(R.id.button_fetch_bill);
        assertEquals("Please select electricity provider", ShadowToast.getTextOfLatestToast());

        // The search matches case-insensitive substrings: POWER finds two names and leaves out the
        // state board, and agra finds one.
        assertEquals(Arrays.asList("City Power Distribution", "Torrent Power Agra"), names(sheet(R.id.layout_electricity_provider, "POWER")));
        List<TextView> agra = sheet(R.id.layout_electricity_provider, "agra");
        assertEquals(Arrays.asList("Torrent Power Agra"), names(agra));
        agra.get(0).performClick();
        assertEquals("Torrent Power Agra", text(R.id.textview_provider));
        // This provider fills the extra field with a city value, not just a hint.
        assertEquals("Agra", text(R.id.edit_dynamic));
        click(R.id.button_fetch_bill);
        assertEquals("Please enter consumer number", ShadowToast.getTextOfLatestToast());
        // A provider with only a hint does not keep the earlier provider's prefilled city.
        sheet(R.id.layout_electricity_provider, "distribution").get(0).performClick();
        assertEquals("", text(R.id.edit_dynamic));

        // A provider without an extra field hides and clears it; an unknown number is not "RCS".
        sheet(R.id.layout_electricity_provider, "state").get(0).performClick();
        assertEquals(View.GONE, shown().getView().findViewById(R.id.linearLayoutDynamicField).getVisibility());
        assertEquals("", text(R.id.edit_dynamic));
        type(R.id.edit_consumer_number, "1234567890");
        click(R.id.button_fetch_bill);
        // With a provider picked and a number typed, an unknown number is refused and the
        // electricity screen stays shown.
        assertEquals("No bill found for this consumer number", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ElectricityFragment);
    }

    @Test
    public void gasBillWithLpgIdAndPinCode() {
        choose(new GasFragment(), R.id.layout_operator, "indane");
        type(R.id.edit_customer_id, "4000500060");
        type(R.id.edit_lpg_id, "LPG77001");
        type(R.id.edit_pin_code, "282001");
        click(R.id.button_fetch_bill);
        assertPayScreen("Pooja Singh", "1105");
    }

    @Test
    public void waterBill() {
        fetch(new WaterFragment(), R.id.layout_operator, "jal", R.id.edit_customer_id, "5000600070");
        assertPayScreen("Kavita Rao", "420");
    }

    @Test
    public void broadbandBill() {
        fetch(new BroadBandFragment(), R.id.layout_operator, "airtel", R.id.edit_customer_id, "6000700080");
        assertPayScreen("Neha Gupta", "999");
    }

    @Test
    public void insurancePremium() {
        open(new InsuranceFragment());
        click(R.id.button_fetch_bill);
        // Insurance checks the provider first and the policy number second.
        assertEquals("Please select provider", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("LIC of India", "HDFC Life Insurance"), names(sheet(R.id.layout_operator, "")));
        sheet(R.id.layout_operator, "hdfc").get(0).performClick();
        click(R.id.button_fetch_bill);
        assertEquals("Please enter Policy Number", ShadowToast.getTextOfLatestToast());

        type(R.id.edit_number, "7100800010");
        click(R.id.button_fetch_bill);
        assertPayScreen("Farah Khan", "1850");
    }

    @Test
    public void loanEmi() {
        fetch(new LoanFragment(), R.id.layout_operator, "bajaj", R.id.edit_number, "8000900010");
        assertPayScreen("Deepak Yadav", "3200");
        // 5000.00 minus 3200 gives 1800.00.
        pay("Bill paid successfully", "1800.00");
    }

    @Test
    public void payingTheSameBillTwiceIsRefused() {
        fetch(new ElectricityFragment(), R.id.layout_electricity_provider, "state", R.id.edit_consumer_number, "1000200030");
        assertPayScreen("Ravi Kumar", "845");
        pay("Bill paid successfully", "4155.00");
        // The second payment of the same fetched bill is refused, and the balance stays at 5000.00
        // minus 845.
        pay("This bill is already paid", "4155.00");
    }

    /** Only "RCS" with a bill opens the pay screen; each screen answers an unknown number its own way. */
    @Test
    public void unknownNumbersStayOnTheirScreen() {
        // Each fetch uses a number the server does not know. Insurance and loan share one message,
        // gas and broadband share another, and water has its own. Only the last screen is checked
        // as still shown.
        fetch(new InsuranceFragment(), R.id.layout_operator, "lic", R.id.edit_number, "999");
        assertEquals("No bill found for this consumer number", ShadowToast.getTextOfLatestToast());
        fetch(new LoanFragment(), R.id.layout_operator, "tata", R.id.edit_number, "999");
        assertEquals("No bill found for this consumer number", ShadowToast.getTextOfLatestToast());
        fetch(new GasFragment(), R.id.layout_operator, "maha", R.id.edit_customer_id, "999");
        assertEquals("Something went wrong!!", ShadowToast.getTextOfLatestToast());
        fetch(new BroadBandFragment(), R.id.layout_operator, "act", R.id.edit_customer_id, "999");
        assertEquals("Something went wrong!!", ShadowToast.getTextOfLatestToast());
        fetch(new WaterFragment(), R.id.layout_operator, "municipal", R.id.edit_customer_id, "999");
        assertEquals("Something went wrong!! Please check Consumer no!!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof WaterFragment);
    }

    @Test
    public void fastTagSheetListsFiltersAndShowsThePick() {
        open(new FastTagFragment());
        assertEquals(Arrays.asList("ICICI Bank FASTag", "HDFC Bank FASTag", "Axis Bank FASTag"), names(sheet(R.id.layout_operator, "")));
        List<TextView> hdfc = sheet(R.id.layout_operator, "hdfc");
        assertEquals(Arrays.asList("HDFC Bank FASTag"), names(hdfc));
        hdfc.get(0).performClick();
        // The picked name appears in the screen's provider text.
        assertEquals("HDFC Bank FASTag", text(R.id.textview_service_provider));
    }

    /** Taps without waiting for a reply, as the user does just before going offline or leaving. */
    private void tap(int id) {
        shown().getView().findViewById(id).performClick();
    }

    @Test
    public void screensOpenedOfflineLeaveNoProgressAndTheirSheetsStillSearch() {
        // Offline is set before any screen opens, so each screen's provider list load fails from
        // the start.
        goOffline();
        Object[][] screens = {{new ElectricityFragment(), R.id.layout_electricity_provider}, {new FastTagFragment(), R.id.layout_operator},
                {new GasFragment(), R.id.layout_operator}, {new WaterFragment(), R.id.layout_operator},
                {new BroadBandFragment(), R.id.layout_operator}, {new InsuranceFragment(), R.id.layout_operator},
                {new LoanFragment(), R.id.layout_operator}};
        for (Object[] screen : screens) {
            home.replaceFragment((Fragment) screen[0]);
            assertOfflineShown();
            // The sheet still opens and filters, but with no providers loaded the search for "a"
            // finds nothing.
            assertTrue(sheet((Integer) screen[1], "a").isEmpty());
            // Dismissing the sheet means no dialog from this screen stays open while the next one
            // is shown.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void electricityFetchOfflineLeavesNoProgress() {
        choose(new ElectricityFragment(), R.id.layout_electricity_provider, "state");
        type(R.id.edit_consumer_number, "1000200030");
        // The provider is chosen while online and the connection drops just before the tap, so
        // only the fetch call meets the offline state.
        goOffline();
        // tap skips settle, so the offline state is checked by assertOfflineShown alone.
        tap(R.id.button_fetch_bill);
        assertOfflineShown();
    }

    @Test
    public void broadbandFetchOfflineLeavesNoProgress() {
        choose(new BroadBandFragment(), R.id.layout_operator, "airtel");
        type(R.id.edit_customer_id, "6000700080");
        goOffline();
        tap(R.id.button_fetch_bill);
        assertOfflineShown();
    }

    @Test
    public void payOfflineLeavesNoProgress() {
        fetch(new WaterFragment(), R.id.layout_operator, "jal", R.id.edit_customer_id, "5000600070");
        goOffline();
        tap(R.id.button_pay_bill);
        assertOfflineShown();
    }

    /** Taps, then goes back; the backend holds its reply until the screen has fully gone. */
    private void tapAndGoBack(int id) {
        // The fragment is kept so that the test can later confirm it has been detached.
        Fragment screen = shown();
        // The tap, the pop and a one-second idle all run inside the lock, so the request has been
        // sent but cannot be answered yet.
        synchronized (server) {
            tap(id);
            home.getSupportFragmentManager().popBackStackImmediate();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A null activity shows that the fragment was detached before its reply could be
            // delivered.
            assertNull(screen.getActivity());
        }
        // After the lock is released the reply reaches the detached fragment, and settle waits for
        // its progress dialog to close.
        settle();
    }

    /** The user goes back before the reply lands: the reply neither crashes nor opens the pay screen. */
    @Test
    public void leavingBeforeTheReplyIsHarmless() {
        Object[][] fetches = {{new ElectricityFragment(), R.id.layout_electricity_provider, "state", R.id.edit_consumer_number, "1000200030"},
                {new GasFragment(), R.id.layout_operator, "indane", R.id.edit_customer_id, "4000500060"},
                {new WaterFragment(), R.id.layout_operator, "jal", R.id.edit_customer_id, "5000600070"},
                {new BroadBandFragment(), R.id.layout_operator, "airtel", R.id.edit_customer_id, "6000700080"},
                {new InsuranceFragment(), R.id.layout_operator, "hdfc", R.id.edit_number, "7100800010"}};
        for (Object[] f : fetches) {
            choose((Fragment) f[0], (Integer) f[1], (String) f[2]);
            type((Integer) f[3], (String) f[4]);
            tapAndGoBack(R.id.button_fetch_bill);
            // Each fetch screen sat on top of Home, so going back leaves Home shown, and the late
            // reply does not open a pay screen.
            assertTrue(shown() instanceof HomeFragment);
        }

        // For pay, the fetch has already moved to the pay screen, so going back lands on the loan
        // screen. The late pay reply must not replace that screen.
        fetch(new LoanFragment(), R.id.layout_operator, "bajaj", R.id.edit_number, "8000900010");
        tapAndGoBack(R.id.button_pay_bill);
        assertTrue(shown() instanceof LoanFragment);
    }
}
