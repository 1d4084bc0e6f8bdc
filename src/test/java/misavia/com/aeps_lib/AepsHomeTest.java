/*
 * Robolectric tests that run the AEPS flow end to end against a backend started for each test.
 * Most tests call cashWithdrawal, which logs a user into HomeActivity, taps the AEPS grid tile and
 * builds AepsHome from the intent that tap started. Helpers then fill the Cash Withdrawal tab,
 * click capture and answer the two RD service requests with an RdServiceDevice, and the result
 * dialog or toast is read back. The fields home and aeps are set by these helpers, so capture and
 * the assertions work only after cashWithdrawal has run.
 */
package misavia.com.aeps_lib;

import static com.online.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.Intents;
import com.online.demo.AppTestSupport;
import com.online.demo.activity.HomeActivity;
import com.online.demo.fragment.AepsReportsFragment;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.RdServiceDevice;

/** The AEPS tile, AepsHome's tabs, the capture through the RD service device, the submit. */
@RunWith(RobolectricTestRunner.class)
public class AepsHomeTest {
    /**
     * Started in setUp and stopped in tearDown around every test.
     */
    private BackendServer server;
    /**
     * Set by tapAepsTile; the history test later swaps the reports fragment into it.
     */
    private HomeActivity home;
    /**
     * Set only by cashWithdrawal, so capture and any test reading it must call that first.
     */
    private AepsHome aeps;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs the user in and taps Home's AEPS tile; returns the screen it started, if any. */
    private Intent tapAepsTile(String userId) {
        home = AppTestSupport.startHome(userId);
        // The tile is tapped only once the stored user data is non-empty, because what the tile
        // does depends on the logged-in user (see withoutAgentIdTheTileShowsItsToast).
        waitFor(() -> !AppTestSupport.pref().getUserData().isEmpty());
        GridView grid = home.findViewById(com.online.demo.R.id.gridView_aeps_and_banking);
        grid.performItemClick(null, 1, 1); // "AEPS"
        // Robolectric returns null here when the tap started no activity, which the last test
        // asserts for user "2".
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens AepsHome from the tile and returns its Cash Withdrawal tab, ready for input. */
    private View cashWithdrawal() {
        // The tile's intent becomes AepsHome's launch intent, so its extras (receipt, body) are
        // the ones the tile set; setup() takes the activity through create, start and resume.
        aeps = Robolectric.buildActivity(AepsHome.class, tapAepsTile("1")).setup().get();
        TabLayout tabs = aeps.findViewById(R.id.aeps_tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        // Fragment 0 is the Cash Withdrawal tab; the first test relies on the same order when it
        // reads fragment 1 as Balance Enquiry.
        Fragment tab = aeps.getSupportFragmentManager().getFragments().get(0);
        RecyclerView devices = tab.requireView().findViewById(R.id.deviceTypeList);
        // The device list only gets its adapter once the tab has bound its data.
        waitFor(() -> devices.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the tab's delayed adapter posts
        return tab.requireView();
    }

    /**
     * Robolectric gives a RecyclerView no real layout pass, so it is measured and laid out in a
     * 1000 by 1000 box to create view holders; without this findViewHolderForAdapterPosition
     * returns null and the click throws. Positions must fit within that box.
     */
    private static void tapTile(View form, int list, int position) {
        RecyclerView recycler = form.findViewById(list);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Resetting first means a null result proves this click showed no toast at all, as the
     * validation test's last step asserts.
     */
    private static String captureToast(View form) {
        ShadowToast.reset();
        form.findViewById(R.id.btnCapture).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills every field the capture click validates, in the order it checks them, so the click
     * passes validation and starts the device request. The aadhaar passed must pass the Verhoeff
     * check. The check boxes are toggled by clicking, so calling this twice on one form would
     * uncheck them.
     */
    private void fillWithdrawal(View form, String aadhaar, int recentBank) {
        type(form, R.id.etMobileNo, "9876543210");
        type(form, R.id.etAadhaarNo, aadhaar);
        tapTile(form, R.id.lastUsedBankList, recentBank); // 0: HDFC Bank, 1: State Bank of India
        tapTile(form, R.id.fastWithdrawal, 0);   // 500
        tapTile(form, R.id.deviceTypeList, 0);   // Mantra
        form.findViewById(R.id.cb_tnc_customer).performClick();
        form.findViewById(R.id.cb_tnc_agent).performClick();
    }

    /** Capture: the INFO request, then the CAPTURE request, each answered by the device. */
    private void capture(View form, RdServiceDevice device) {
        form.findViewById(R.id.btnCapture).performClick();
        ShadowActivity shadow = shadowOf(aeps);
        // The CAPTURE request is started only after the INFO result is delivered, so the receive
        // calls must stay in this order.
        Intent info = shadow.getNextStartedActivityForResult().intent;
        assertEquals("in.gov.uidai.rdservice.fp.INFO", info.getAction());
        assertEquals("com.mantra.rdservice", info.getPackage());
        shadow.receiveResult(info, Activity.RESULT_OK, device.answer(info));
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // The capture result leads to the submit, whose outcome appears as the alert dialog that
        // dialogMessage waits for.
        shadow.receiveResult(capture, Activity.RESULT_OK, device.answer(capture));
    }

    /** The message of the latest dialog, once an alert dialog shows. */
    private static String dialogMessage() {
        // The check is for the androidx AlertDialog; a ProgressDialog shown meanwhile is a
        // framework dialog and does not satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        // android.R.id.message is the standard message view inside an AlertDialog.
        return ((TextView) result.findViewById(android.R.id.message)).getText().toString();
    }

    /** Captures with a working device and returns the message of the result dialog. */
    private String captureForResult(View form) {
        // The no-argument device answers both requests successfully, unlike the two-argument one
        // in deviceErrorShowsItsErrInfo, which answers with an error.
        capture(form, new RdServiceDevice());
        return dialogMessage();
    }

    @Test
    public void aepsTileOpensAepsHomeWithOneTabPerService() {
        View form = cashWithdrawal();
        assertTrue(aeps.getIntent().getBooleanExtra("receipt", false));
        assertTrue(!aeps.getIntent().getStringExtra("body").contains("AG1001")); // encrypted
        TabLayout tabs = aeps.findViewById(R.id.aeps_tabs);
        assertEquals("Cash Withdrawal", tabs.getTabAt(0).getText());
        assertEquals("Balance Enquiry", tabs.getTabAt(1).getText());
        assertEquals("Mini Statement", tabs.getTabAt(2).getText());
        assertEquals(View.VISIBLE, form.findViewById(R.id.etAmount).getVisibility());
        // Fragment 1 is Balance Enquiry, which takes no amount.
        View balanceTab = aeps.getSupportFragmentManager().getFragments().get(1).requireView();
        assertEquals(View.GONE, balanceTab.findViewById(R.id.etAmount).getVisibility());
        // Biometric providers and no device type: the device choice is required, so it shows.
        assertEquals(View.VISIBLE, form.findViewById(R.id.deviceTypeLay).getVisibility());
        RecyclerView providerBanks = form.findViewById(R.id.providerBanks); // an empty provider list
        // Both are set even when the provider list is empty.
        assertNotNull(providerBanks.getLayoutManager());
        assertNotNull(providerBanks.getAdapter());
    }

    @Test
    public void tabWithoutProviderBanksListsItsBanks() throws Exception {
        cashWithdrawal();
        // The bundle is copied so the putString below does not overwrite the arguments of the tab
        // already shown.
        Bundle arguments = new Bundle(aeps.getSupportFragmentManager().getFragments().get(0).requireArguments());
        JSONObject tabData = new JSONObject(arguments.getString("tabData"));
        tabData.remove("providerBanks");
        arguments.putString("tabData", tabData.toString());
        AepsUiFragment tab = new AepsUiFragment();
        tab.setArguments(arguments);
        // commitNow adds the fragment synchronously, so requireView works right after.
        aeps.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Waits until the tab's loading dialog has closed, so the bank spinner has been filled
        // before it is read.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the tab's delayed adapter posts
        Spinner banks = tab.requireView().findViewById(R.id.spnBank);
        assertNotNull(banks.getAdapter());
        assertEquals(6, banks.getAdapter().getCount()); // every bank enabled for cash withdrawal
    }

    @Test
    public void cashWithdrawalIsCapturedSubmittedAndShownInTheHistory() {
        View form = cashWithdrawal();
        // 234567890124 passes Verhoeff (see VerhoeffAlgorithmTest), and recent bank 0 is HDFC
        // Bank, the bank the dialog names.
        fillWithdrawal(form, "234567890124", 0);
        String text = captureForResult(form);
        // All but the last four digits are masked: 234567890124 gives eight X characters followed
        // by 0124.
        assertTrue(text, text.contains("Service: Cash Withdrawal\nStatus: Success\nBank: HDFC Bank\nAadhaar: XXXXXXXX0124"));
        // 500 taken from the account leaves 14500.00, so the account held 15000.00 before.
        assertTrue(text, text.contains("Amount: 500\nAccount balance: 14500.00"));
        // After a success the submit row hides and the Aadhaar field is disabled.
        assertEquals(View.GONE, form.findViewById(R.id.ll_submit).getVisibility());
        assertTrue(!form.findViewById(R.id.etAadhaarNo).isEnabled());

        home.replaceFragment(new AepsReportsFragment());
        waitFor(() -> home.findViewById(com.online.demo.R.id.recycler_view_aeps) != null);
        RecyclerView rows = home.findViewById(com.online.demo.R.id.recycler_view_aeps);
        // Three rows are expected, and the withdrawal just made is at position 0.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        // The taller box lets all three row holders bind.
        rows.layout(0, 0, 1000, 2000);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("₹ 500", ((TextView) first.findViewById(com.online.demo.R.id.textview_amount)).getText().toString());
        assertEquals("Cash Withdrawal", ((TextView) first.findViewById(com.online.demo.R.id.textview_txntype)).getText().toString());
        assertEquals("Success", ((TextView) first.findViewById(com.online.demo.R.id.textview_status)).getText().toString());
    }

    @Test
    public void refusedWithdrawalShowsTheServicesMessage() {
        View form = cashWithdrawal();
        fillWithdrawal(form, "345678901238", 1); // an account with 300.00
        // 500 exceeds the 300.00 balance, and the service's refusal text is shown as the whole
        // dialog message.
        assertEquals("Insufficient balance", captureForResult(form));
    }

    @Test
    public void validationToastsComeInFormOrder() {
        View form = cashWithdrawal();
        // Each step fixes only the field the last toast named, so the sequence of toasts proves
        // the order of the checks.
        assertEquals(aeps.getString(R.string.enter_customer_mobile), captureToast(form));
        type(form, R.id.etMobileNo, "5876543210");
        // 5876543210 has ten digits but fails the first-digit check, so that check runs before the
        // length check hit by 98765.
        assertEquals(aeps.getString(R.string.valid_customer_mobile), captureToast(form));
        type(form, R.id.etMobileNo, "98765");
        assertEquals(aeps.getString(R.string.ten_digit_mobile), captureToast(form));
        type(form, R.id.etMobileNo, "9876543210");
        assertEquals(aeps.getString(R.string.enter_aadhaar_number), captureToast(form));
        type(form, R.id.etAadhaarNo, "123456789012");
        // A twelve-digit 123456789012 is refused as invalid before any length check, while the
        // five-digit 23456 gets the length message.
        assertEquals(aeps.getString(R.string.enter_valid_adhar), captureToast(form));
        type(form, R.id.etAadhaarNo, "23456");
        assertEquals(aeps.getString(R.string.twenter_adhar), captureToast(form));
        type(form, R.id.etAadhaarNo, "234567890123"); // fails Verhoeff
        assertEquals(aeps.getString(R.string.enter_valid_adhar), captureToast(form));
        type(form, R.id.etAadhaarNo, "234567890124");
        assertEquals(aeps.getString(R.string.select_bank_option), captureToast(form));
        tapTile(form, R.id.lastUsedBankList, 0);
        // Choosing a recent bank clears the bank error, so the empty amount field is reported
        // next.
        assertEquals(aeps.getString(R.string.enter_amount), captureToast(form));
        type(form, R.id.etAmount, "0");
        assertEquals(aeps.getString(R.string.enter_valid_amount), captureToast(form));
        type(form, R.id.etAmount, "20000");
        // 20000 is over the 10000 limit and 50 under the 100 minimum; both limits are appended to
        // the messages.
        assertEquals(aeps.getString(R.string.enter_less_amount) + " 10000", captureToast(form));
        type(form, R.id.etAmount, "50");
        assertEquals(aeps.getString(R.string.enter_more_amount) + " 100", captureToast(form));
        type(form, R.id.etAmount, "500");
        assertEquals(aeps.getString(R.string.select_device_provider), captureToast(form));
        tapTile(form, R.id.deviceTypeList, 0);
        assertEquals(aeps.getString(R.string.error_aeps_customer_tnc), captureToast(form));
        form.findViewById(R.id.cb_tnc_customer).performClick();
        assertEquals(aeps.getString(R.string.error_aeps_agent_tnc), captureToast(form));
        form.findViewById(R.id.cb_tnc_agent).performClick();
        // No toast means validation passed, and the INFO request below confirms that capture
        // started.
        assertNull(captureToast(form));
        assertEquals("in.gov.uidai.rdservice.fp.INFO", shadowOf(aeps).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void deviceErrorShowsItsErrInfo() {
        View form = cashWithdrawal();
        fillWithdrawal(form, "234567890124", 0);
        // This device answers CAPTURE with error code 720 and the info text the app then toasts.
        capture(form, new RdServiceDevice("720", "Device not ready"));
        assertEquals("Device not ready", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.etAadhaarNo).isEnabled()); // nothing submitted, form open
    }

    @Test
    public void cancelledCaptureLeavesTheFormOpen() {
        View form = cashWithdrawal();
        fillWithdrawal(form, "234567890124", 0);
        form.findViewById(R.id.btnCapture).performClick();
        ShadowActivity shadow = shadowOf(aeps);
        Intent info = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(info, Activity.RESULT_OK, new RdServiceDevice().answer(info));
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null); // backed out of the capture app
        // A cancelled capture with no data gives this dialog instead of a submit.
        assertEquals("Empty Response!", dialogMessage());
        assertTrue(form.findViewById(R.id.etAadhaarNo).isEnabled());
    }

    @Test
    public void scannedAadhaarQrFillsTheAadhaarField() {
        View form = cashWithdrawal();
        form.findViewById(R.id.imgbtn_scanner).performClick();
        Intent scan = shadowOf(aeps).getNextStartedActivityForResult().intent;
        // The scan result carries the Aadhaar QR XML, and its uid attribute is copied into the
        // field.
        shadowOf(aeps).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"234567890124\" name=\"Ramesh Kumar\" gender=\"M\" yob=\"1980\"/>"));
        assertEquals("234567890124", ((EditText) form.findViewById(R.id.etAadhaarNo)).getText().toString());
    }

    @Test
    public void withoutAgentIdTheTileShowsItsToast() {
        // User "2" has no agent id, so the tile starts nothing and shows a toast instead.
        assertNull(tapAepsTile("2"));
        assertEquals("Your Agent Id is not activate Please Contact Administrator", ShadowToast.getTextOfLatestToast());
    }
}
