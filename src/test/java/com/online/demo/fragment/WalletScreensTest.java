/*
 * Robolectric tests for the wallet screens on the home activity: request money, passbook, the
 * recharge report and the commission structure, with the backend started per test. open swaps in a
 * fragment and keeps its root view in screen. The type, text, pickDate and search helpers all read
 * that view, so a screen must be opened before they are used. search presses Search, waits for the
 * latest dialog to close, and binds every adapter row into a fresh holder. Further tests go
 * offline, leave a screen before its answer, or send two requests at once, and check that the
 * screen stays consistent and does not crash.
 */
package com.online.demo.fragment;

import static com.online.demo.AppTestSupport.DEMO_USER_ID;
import static com.online.demo.AppTestSupport.assertOfflineShown;
import static com.online.demo.AppTestSupport.progressShowing;
import static com.online.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.online.demo.AppTestSupport;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.pref.PrefHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Wallet and reports: request money, passbook, recharge report, commission structure. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    private BackendServer server;
    private HomeActivity home;
    private PrefHelper pref;
    private View screen;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        home = AppTestSupport.startHome(DEMO_USER_ID);
        pref = AppTestSupport.pref();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(BaseFragment fragment) {
        home.replaceFragment(fragment);
        waitFor(() -> fragment.getView() != null);
        screen = fragment.getView();
    }

    /** Does what asks the backend, presses back to leave the screen, then lets the answer land. */
    private void askThenLeave(Runnable ask) {
        // The server object's monitor is held across the click, the back press and the idle, and
        // is released only once the screen has been left.
        synchronized (server) { // the backend stand-in answers only once the screen is gone
            ask.run();
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The progress dialog closing shows the late answer was handled, and finishing without an
        // exception is the check.
        waitFor(() -> !progressShowing());
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the date field, sets the date in the picker it opens and presses OK. */
    private DatePickerDialog pickDate(int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        // The picker is the latest dialog; if the click opened anything other than a
        // DatePickerDialog, the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so month 0 with day 10 in 2026 shows as 2026-01-10.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Presses Search and waits for the answer; returns each row the adapter draws as the given views' texts, each followed by '|'. */
    private List<String> search(int... ids) {
        screen.findViewById(R.id.buttonSearch).performClick();
        // The latest dialog is taken to be the search's progress dialog, and its closing means the
        // answer has been applied.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Rows are read only while the list is visible, so a hidden list yields no rows even if
        // its adapter still holds old items.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(((TextView) holder.itemView.findViewById(id)).getText()).append('|');
            }
            rows.add(row.toString());
        }
        // The no-data text must be visible exactly when no rows were read.
        assertEquals(rows.isEmpty(), screen.findViewById(R.id.text_nodata).getVisibility() == View.VISIBLE);
        return rows;
    }

    @Test
    public void requestMoneySendsTheRequestTheBackendKeeps() {
        open(new RequestMoneyFragment());
        Spinner users = screen.findViewById(R.id.spinnerUserList);
        Spinner modes = screen.findViewById(R.id.spinnerPaymentMode);
        waitFor(() -> users.getCount() > 0 && modes.getCount() > 0);
        // The first user is preselected, and the four payment modes are listed.
        assertEquals("Demo Distributor", users.getSelectedItem());
        assertEquals(4, modes.getCount());
        // Position 2 is expected to be UPI, as the stored request below confirms.
        modes.setSelection(2);
        type(R.id.edit_amount, "750");
        type(R.id.edit_transaction_number, "UPI123456");
        screen.findViewById(R.id.button_request_money).performClick();

        waitFor(() -> "Money request sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject request = server.moneyRequests().get(0);
        // All fields are joined with '|' so one assertion covers them. The amount typed as 750 is
        // stored as 750.00.
        assertEquals("1|2|750.00|UPI|UPI123456", request.get("user_id").getAsString() + "|"
                + request.get("request_to").getAsString() + "|" + request.get("amount").getAsString() + "|"
                + request.get("payment_mode").getAsString() + "|" + request.get("transaction_number").getAsString());
    }

    /** Fills the request money form once the users and modes have come. */
    private void fillRequestMoney() {
        Spinner users = screen.findViewById(R.id.spinnerUserList);
        Spinner modes = screen.findViewById(R.id.spinnerPaymentMode);
        // It also waits for progress to close, so the later click does not overlap the loading of
        // the lists.
        waitFor(() -> users.getCount() > 0 && modes.getCount() > 0 && !progressShowing());
        modes.setSelection(2);
        type(R.id.edit_amount, "750");
        type(R.id.edit_transaction_number, "UPI123456");
    }

    @Test
    public void requestMoneyOfflineShowsTheToastAndNoProgress() {
        AppTestSupport.goOffline();
        open(new RequestMoneyFragment());
        assertOfflineShown();
    }

    @Test
    public void requestMoneyTappedOfflineShowsTheToastAndNoProgress() {
        open(new RequestMoneyFragment());
        fillRequestMoney();
        AppTestSupport.goOffline();
        // Clearing the toasts means only what this click raises is checked.
        ShadowToast.reset();
        screen.findViewById(R.id.button_request_money).performClick();
        assertOfflineShown();
        // Nothing reached the server while offline.
        assertTrue(server.moneyRequests().isEmpty());
    }

    @Test
    public void requestMoneyAnsweredAfterTheUserLeftIsSafe() {
        open(new RequestMoneyFragment());
        fillRequestMoney();
        askThenLeave(() -> screen.findViewById(R.id.button_request_money).performClick());
        // The request still reached the server exactly once, even though the screen was left
        // before the answer.
        assertEquals(1, server.moneyRequests().size());
    }

    @Test
    public void requestMoneyChecksEachFieldInOrder() {
        pref.setUserId("99"); // the backend has no users to offer this id, but it has payment modes
        RequestMoneyFragment fragment = new RequestMoneyFragment();
        home.replaceFragment(fragment);
        home.getSupportFragmentManager().executePendingTransactions(); // the lists have not come yet
        screen = fragment.getView();
        View send = screen.findViewById(R.id.button_request_money);
        // The checks run synchronously in a fixed order (amount, transaction number, payment
        // mode), so each toast can be read straight after the click.
        send.performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_amount, "500");
        send.performClick();
        assertEquals("Please enter transaction number", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_transaction_number, "NEFT42");
        send.performClick();
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());

        Spinner modes = screen.findViewById(R.id.spinnerPaymentMode);
        // Once the modes have arrived, the field checks pass and the click stops at the empty user
        // list instead.
        waitFor(() -> modes.getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        int toasts = ShadowToast.shownToastCount();
        send.performClick();
        // Exactly one toast is raised, so no request was attempted on top of it.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("User List Data Not Available Please contact to Administrator", ShadowToast.getTextOfLatestToast());
        assertTrue(server.moneyRequests().isEmpty());
    }

    @Test
    public void passbookListsTheFundsReceivedInThePickedRange() {
        open(new PassbookFragment());
        // The range runs from 2026-01-10 to today.
        pickDate(R.id.fromDate, 2026, 0, 10);
        Calendar now = Calendar.getInstance();
        DatePickerDialog picker = pickDate(R.id.toDate, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals("2026-01-10", text(R.id.fromDate));
        assertEquals(day.format(now.getTime()), text(R.id.toDate));
        // The to-date picker's maximum date is today.
        assertEquals(day.format(now.getTime()), day.format(new Date(picker.getDatePicker().getMaxDate()))); // no future days

        List<String> rows = search(R.id.tvSno, R.id.tvDate, R.id.tvFunDemand, R.id.tvPaymentMode,
                R.id.tvRemainPre, R.id.tvNewBalance, R.id.tvRemark);
        // Only the 2026-02-03 fund falls in this range; the 2026-01-05 entry found by the next
        // test is earlier.
        assertEquals(List.of("1|2026-02-03 11:45:00|2500.00|NEFT|2801.00|5301.00|Fund from Demo Distributor|"), rows);
    }

    @Test
    public void passbookFiltersBySearchTextAndShowsWhenNothingMatches() {
        open(new PassbookFragment());
        // A lower-case search still matches the 2026-01-05 entry of 3000.00.
        type(R.id.edit_search, "imps");
        assertEquals(List.of("2026-01-05 10:00:00|3000.00|"), search(R.id.tvDate, R.id.tvFunDemand));
        // From 2026-03-01 nothing matches, so search must see the list hidden, the no-data text
        // shown and the toast.
        pickDate(R.id.fromDate, 2026, 2, 1);
        assertTrue(search(R.id.tvDate).isEmpty());
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passbookSearchedAgainWhileTheListScrollsDoesNotCrash() {
        open(new PassbookFragment());
        // Without filters, the passbook has two entries.
        assertEquals(2, search(R.id.tvDate).size());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Laying the list out gives it real children, so the scroll during the pending search
        // works on rows bound from the current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10); // room for the first row only
        screen.findViewById(R.id.buttonSearch).performClick(); // the answer has not come yet
        list.scrollBy(0, 500);
        waitFor(() -> !progressShowing());
        // After the answer, the same two entries are listed.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void passbookAnsweredAfterTheUserLeftIsSafe() {
        open(new PassbookFragment());
        // Text that matches no entry, sent while the screen is being left.
        type(R.id.edit_search, "no such entry");
        askThenLeave(() -> screen.findViewById(R.id.buttonSearch).performClick());
    }

    @Test
    public void rechargeReportShowsLedgerRowsWithCreditAndDebitColumns() {
        open(new FullReportFragment());
        pickDate(R.id.fromDate, 2026, 0, 10);
        pickDate(R.id.toDate, 2026, 1, 5);
        List<String> rows = search(R.id.textView_transaction_type, R.id.textView_transaction_date,
                R.id.textView_credit_amount, R.id.textView_debit_amount, R.id.textView_user_new_balance);
        // Credit rows leave the debit column empty and debit rows the credit column. The type cell
        // holds the description and the reference on two lines.
        assertEquals(List.of(
                "Fund from Demo Distributor\nNEFT NEFT260203118|2026-02-03 11:45:00|₹2500.00||5301.00|",
                "Prepaid Recharge\nAirtel 9876543210|2026-01-12 18:20:00||₹199.00|2801.00|"), rows);

        type(R.id.edit_search, "airtel");
        // Filtering by airtel keeps only the prepaid recharge row.
        assertEquals(1, search(R.id.textView_transaction_type).size());
        type(R.id.edit_search, "no such entry");
        assertTrue(search(R.id.textView_transaction_type).isEmpty());
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commissionStructureShowsPrepaidFirstThenTheChosenService() {
        open(new CommissionStructureFragment());
        Spinner services = screen.findViewById(R.id.spinnerOperatorList);
        RecyclerView slabs = screen.findViewById(R.id.recycler_view_commission_structure);
        // Each case lists the service label, the first row's operator, its commission and the
        // number of slabs.
        String[][] expected = {{"Prepaid", "Airtel", "2.50", "4"}, {"Postpaid", "Airtel Postpaid", "1.00", "3"},
                {"DTH", "Tata Play", "3.00", "4"}};
        for (int i = 0; i < expected.length; i++) {
            String[] e = expected[i];
            if (i > 0) {
                services.setSelection(i, false); // setSelection(i) would also be called back by Robolectric's shadow
            }
            // The wait matches the first row's operator name, since the previous service's rows
            // stay until the new answer lands.
            waitFor(() -> slabs.getAdapter() != null && slabs.getChildCount() > 0
                    && e[1].equals(((TextView) slabs.getChildAt(0).findViewById(R.id.textViewoperatorName)).getText().toString()));
            // The screen's header reads the service name followed by " Commission".
            assertEquals(e[0] + " Commission", text(R.id.textViewoperatorName));
            assertEquals(e[2], ((TextView) slabs.getChildAt(0).findViewById(R.id.textviewCommission)).getText().toString());
            assertEquals(Integer.parseInt(e[3]), slabs.getAdapter().getItemCount());
        }
    }

    @Test
    public void commissionStructureSecondChoiceBeforeTheFirstAnswerShowsOnlyItsSlabs() {
        open(new CommissionStructureFragment());
        Spinner services = screen.findViewById(R.id.spinnerOperatorList);
        RecyclerView slabs = screen.findViewById(R.id.recycler_view_commission_structure);
        waitFor(() -> slabs.getAdapter() != null && !progressShowing()); // Prepaid
        // Calling the listener directly sends both choices before any answer comes. DTH, with 4
        // slabs, must end up shown, not Postpaid with 3.
        AdapterView.OnItemSelectedListener choose = services.getOnItemSelectedListener();
        choose.onItemSelected(services, null, 1, 1); // Postpaid
        choose.onItemSelected(services, null, 2, 2); // DTH, before Postpaid's answer
        // Waiting for at least 4 and then asserting exactly 4 checks that DTH's slabs appear, not
        // a mix of both answers.
        waitFor(() -> slabs.getAdapter().getItemCount() >= 4);
        assertEquals(4, slabs.getAdapter().getItemCount());
        assertEquals("DTH Commission", text(R.id.textViewoperatorName));
        // Waiting for all progress to close keeps the test from ending with requests still open.
        waitFor(() -> !progressShowing());
    }

    @Test
    public void commissionStructureOfflineShowsTheToastAndNoProgress() {
        AppTestSupport.goOffline();
        open(new CommissionStructureFragment());
        assertOfflineShown();
    }

    @Test
    public void commissionStructureAnsweredAfterTheUserLeftIsSafe() {
        open(new CommissionStructureFragment());
        Spinner services = screen.findViewById(R.id.spinnerOperatorList);
        RecyclerView slabs = screen.findViewById(R.id.recycler_view_commission_structure);
        waitFor(() -> slabs.getAdapter() != null && !progressShowing()); // Prepaid
        // The Postpaid answer arrives only after back is pressed, so it must leave Prepaid's four
        // slabs in place.
        askThenLeave(() -> services.getOnItemSelectedListener().onItemSelected(services, null, 1, 1)); // Postpaid
        assertEquals(4, slabs.getAdapter().getItemCount()); // still Prepaid's
    }
}
