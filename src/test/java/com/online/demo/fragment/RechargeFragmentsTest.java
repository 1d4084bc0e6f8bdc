/*
 * Robolectric tests that drive the prepaid, postpaid and DTH recharge screens on the home
 * activity, with the backend started per test. Clicks and fragment swaps go through helpers that
 * idle the main looper afterwards. pick opens a bottom-sheet picker and taps a named entry, and
 * toastAfterClick and assertResultDialog wait for what the screen shows next. Each recharge test
 * fills the form, checks the success dialog, the debited balance and the history rows, then the
 * form reset. It finishes by recharging and removing the fragment before the reply lands. Further
 * tests cover the plan tabs, offline screens, the order of form checks and the dialog colour per
 * status.
 */
package com.online.demo.fragment;

import static com.online.demo.AppTestSupport.DEMO_USER_ID;
import static com.online.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.online.demo.AppTestSupport;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.model.responsemodels.prepaidplans.PlanData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Prepaid with plans, postpaid and DTH recharges from the wallet (seed: Rs 5000.00). */
@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentsTest {
    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        home = AppTestSupport.startHome(DEMO_USER_ID);
        // Waiting for the seeded balance before each test means every later balance check reflects
        // only that test's own debits.
        waitFor(() -> balance().equals("5000.00"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        // Runs the work queued on the main looper, so whatever a click or fragment transaction
        // posted has run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String balance() {
        return ((TextView) home.findViewById(R.id.text_available_balance)).getText().toString();
    }

    /**
     * The view exists once this returns, but replies to the screen's own requests may still be
     * pending; callers wait for those.
     */
    private <T extends Fragment> T open(T fragment) {
        home.replaceFragment(fragment);
        idle();
        return fragment;
    }

    private void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    private void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out children, so rows that are not drawn are counted too.
     */
    private static int rows(Fragment f, int recyclerId) {
        return ((RecyclerView) f.getView().findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** Opens a picker by its row on the form, then taps the named entry in the bottom sheet. */
    private void pick(Fragment f, int layoutId, int recyclerId, String name) {
        click(f, layoutId);
        // The picker is taken to be the most recently shown dialog, so the click above must be
        // what opened it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(recyclerId);
        // Only children the sheet has laid out are searched, so the named entry must be among the
        // drawn rows; otherwise the test fails with the missing name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.textview_provider_name);
            if (row.getText().toString().equals(name)) {
                row.performClick();
                idle();
                // Choosing an entry must close the sheet.
                assertFalse(sheet.isShowing());
                return;
            }
        }
        fail("no row " + name);
    }

    private String toastAfterClick(Fragment f, int id) {
        // Counted before the click, so the wait below needs a toast raised by this click rather
        // than an older one.
        int shown = ShadowToast.shownToastCount();
        click(f, id);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens a screen outside the back stack, so that leaving it detaches it at once. */
    private <T extends Fragment> T openAlone(T fragment) {
        // commitNow applies the swap synchronously, so the view exists on return without idling.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        return fragment;
    }

    /** Taps recharge and leaves the screen before the reply lands; the reply must not crash. */
    private void rechargeThenLeave(Fragment f, CustomDialog progress) {
        // The click is not followed by an idle, so the request is under way but its reply has not
        // been handled when the fragment is removed.
        f.getView().findViewById(R.id.button_recharge).performClick();
        home.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        // A null activity shows the fragment is already detached when the reply arrives.
        assertNull(f.getActivity());
        // The progress dialog closing shows the reply was handled. Reaching the end without an
        // exception is the check.
        waitFor(() -> !progress.isShowing());
    }

    /** Waits for the recharge result dialog and checks it against the recharge made. */
    private void assertResultDialog(String amount, String number, String operator) {
        // A one-element array lets the lambda keep the match, since locals captured by a lambda
        // must be effectively final.
        Dialog[] result = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The result dialog is the showing one that has a layout_bg view; if several
                // match, the last one listed is kept.
                if (d.isShowing() && d.findViewById(R.id.layout_bg) != null) result[0] = d;
            }
            return result[0] != null;
        });
        Dialog d = result[0];
        assertEquals("Success", ((TextView) d.findViewById(R.id.recharge_status_text)).getText().toString());
        assertEquals("Rs. " + amount, ((TextView) d.findViewById(R.id.success_amount)).getText().toString());
        assertEquals(number, ((TextView) d.findViewById(R.id.success_number)).getText().toString());
        assertEquals(operator, ((TextView) d.findViewById(R.id.success_operator)).getText().toString());
        // A successful recharge gives the result dialog a green background.
        assertEquals(ContextCompat.getColor(home, R.color.green),
                ((ColorDrawable) d.findViewById(R.id.layout_bg).getBackground()).getColor());
    }

    @Test
    public void prepaidPlanPickedFillsAmountAndRechargeDebitsWallet() {
        PrepaidFragment f = open(new PrepaidFragment());
        // Picking needs the 4 operators and 5 circles loaded, because the sheets list only what
        // has arrived. The one existing history row is the baseline for the count after
        // recharging.
        waitFor(() -> f.providerList.size() == 4 && f.circleList.size() == 5 && rows(f, R.id.recycler_view_prepaid_history) == 1);
        pick(f, R.id.layout_operator, R.id.recyclerView, "Airtel");
        pick(f, R.id.layout_circle, R.id.recyclerView_circle, "Delhi NCR");
        assertEquals("Airtel", text(f, R.id.textview_operator));
        assertEquals("Delhi NCR", text(f, R.id.textView_circle));
        // Once a circle is chosen, its label is drawn in the primary colour.
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary),
                ((TextView) f.getView().findViewById(R.id.textView_circle)).getCurrentTextColor());

        click(f, R.id.button_viewPlans);
        // View Plans adds a child fragment tagged view_plans_fragment, so finding the tag shows
        // the plans screen is up.
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag("view_plans_fragment") != null);
        ViewPlansFragment plans = (ViewPlansFragment) f.getChildFragmentManager().findFragmentByTag("view_plans_fragment");
        idle();
        assertEquals(7, ((TabLayout) plans.getView().findViewById(R.id.tab_layout_plans)).getTabCount());
        ViewPager pager = plans.getView().findViewById(R.id.view_pager_plans);
        RecyclerView[] tab = new RecyclerView[7];
        for (int i = 0; i < 7; i++) {
            pager.setCurrentItem(i, false);
            idle();
            // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so
            // each page is found after the pager has made it current.
            Fragment page = plans.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_plans + ":" + i);
            tab[i] = page.getView().findViewById(R.id.recycler_view_plans);
            assertTrue("tab " + i + " lists plans", tab[i].getAdapter().getItemCount() > 0);
        }
        pager.setCurrentItem(1, false); // 3G/4G: Rs 199 first
        idle();
        // The first laid-out row of the 3G/4G list is read, which is why the looper is idled after
        // switching back to that tab.
        TextView amount = tab[1].getChildAt(0).findViewById(R.id.textAmount);
        assertEquals("\u20B9 199", amount.getText().toString());
        amount.performClick();
        idle();
        // Tapping a plan amount closes the plans fragment and puts the bare amount, without the
        // rupee sign, in the amount field.
        assertFalse(plans.isAdded());
        assertEquals("199", text(f, R.id.edit_amount));

        type(f, R.id.edit_mobile_no, "9876500001");
        click(f, R.id.button_recharge);
        assertResultDialog("199", "9876500001", "Airtel");
        // 5000.00 - 199 = 4801.00, and the history grows from 1 row to 2.
        waitFor(() -> balance().equals("4801.00") && rows(f, R.id.recycler_view_prepaid_history) == 2);
        assertEquals("", text(f, R.id.edit_mobile_no));
        assertEquals("", text(f, R.id.edit_amount));
        assertEquals("Operator", text(f, R.id.textview_operator));
        assertEquals("Circle", text(f, R.id.textView_circle));
        // The new history entry carries Delhi NCR, which shows the circle was sent with the
        // recharge.
        assertTrue("circle sent", f.mAllHistoryList.stream()
                .anyMatch(h -> "9876500001".equals(h.getMobileNumber()) && "Delhi NCR".equals(h.getCircleName())));
        // Every field except the operator is refilled, so the toast shows the reset cleared the
        // chosen operator itself, not only its label.
        type(f, R.id.edit_mobile_no, "9876500001");
        type(f, R.id.edit_amount, "10");
        pick(f, R.id.layout_circle, R.id.recyclerView_circle, "Delhi NCR");
        assertEquals("Please select operator", toastAfterClick(f, R.id.button_recharge));
    }

    @Test
    public void postpaidRechargeDebitsWalletAndListsPostpaidHistory() {
        PostpaidFragment f = openAlone(new PostpaidFragment());
        // Postpaid loads 3 operators and 5 circles and starts with no history rows.
        waitFor(() -> f.providerList.size() == 3 && f.circleList.size() == 5);
        assertEquals(0, rows(f, R.id.recycler_view_postpaid_history));
        pick(f, R.id.layout_operator, R.id.recyclerView, "Jio Postpaid");
        pick(f, R.id.layout_circle, R.id.recyclerView_circle, "Mumbai");
        type(f, R.id.edit_mobile_no, "9876500002");
        type(f, R.id.edit_amount, "450");
        click(f, R.id.button_recharge);
        assertResultDialog("450", "9876500002", "Jio Postpaid");
        // 5000.00 - 450 = 4550.00, and the first postpaid history row appears.
        waitFor(() -> balance().equals("4550.00") && rows(f, R.id.recycler_view_postpaid_history) == 1);
        assertEquals("Circle", text(f, R.id.textView_circle));
        // The operator label is reset, so is the operator: a second submit asks for one again.
        type(f, R.id.edit_mobile_no, "9876500002");
        type(f, R.id.edit_amount, "450");
        pick(f, R.id.layout_circle, R.id.recyclerView_circle, "Mumbai");
        assertEquals("Please select provider", toastAfterClick(f, R.id.button_recharge));
        // The operator is chosen again so the form is complete for the recharge that is then
        // abandoned.
        pick(f, R.id.layout_operator, R.id.recyclerView, "Jio Postpaid");
        rechargeThenLeave(f, f.customDialog);
    }

    @Test
    public void dthRechargeDebitsWalletAndListsDthHistory() {
        DTHFragment f = openAlone(new DTHFragment());
        // DTH needs only a provider list, 4 entries, and no circle.
        waitFor(() -> f.providerList.size() == 4);
        pick(f, R.id.layout_provider, R.id.recyclerView, "Tata Play");
        assertEquals("Tata Play", text(f, R.id.textview_provider));
        type(f, R.id.edit_dth_no, "1234567890");
        type(f, R.id.edit_amount, "300");
        click(f, R.id.button_recharge);
        assertResultDialog("300", "1234567890", "Tata Play");
        // 5000.00 - 300 = 4700.00, and one DTH history row appears.
        waitFor(() -> balance().equals("4700.00") && rows(f, R.id.recycler_view_dth_history) == 1);
        // The provider label is reset, and the second submit shows the provider itself was
        // cleared.
        assertEquals("Provider", text(f, R.id.textview_provider));
        type(f, R.id.edit_dth_no, "1234567890");
        type(f, R.id.edit_amount, "300");
        assertEquals("Please select provider", toastAfterClick(f, R.id.button_recharge));
        pick(f, R.id.layout_provider, R.id.recyclerView, "Tata Play");
        rechargeThenLeave(f, f.customDialog);
    }

    @Test
    public void rechargeScreensOfflineShowTheToastAndNoProgress() {
        // Going offline before any screen opens means each screen's first requests meet no
        // network; each of the three must show the offline state in turn.
        AppTestSupport.goOffline();
        for (Fragment f : new Fragment[]{new PrepaidFragment(), new PostpaidFragment(), new DTHFragment()}) {
            open(f);
            AppTestSupport.assertOfflineShown();
        }
    }

    /** Two instances of each plan tab, made before either view is built, each list their own plans. */
    @Test
    public void eachPlanTabKeepsItsOwnList() throws Exception {
        // Plan lists of 1 and 2 entries. Each tab class gets one instance with each list, in that
        // order, so the instance at position i should show i % 2 + 1 rows.
        String[] lists = {"[{\"rs\":\"10\"}]", "[{\"rs\":\"20\"},{\"rs\":\"30\"}]"};
        List<Fragment> tabs = new ArrayList<>();
        for (Class<?> tab : new Class<?>[]{TopupFragment.class, _3G4GFragment.class, RateCutterFragment.class,
                _2GFragment.class, SmsFragment.class, RomaingFragment.class, ComboFragment.class}) {
            // Reflection lets one loop cover all seven tab classes. The list's element type is
            // read from the generic parameter, so Gson builds the plan class each newInstance
            // expects.
            Method make = tab.getMethod("newInstance", List.class);
            for (String json : lists) {
                tabs.add((Fragment) make.invoke(null, (Object) new Gson().fromJson(json, make.getGenericParameterTypes()[0])));
            }
        }
        // DynamicFragment takes the whole PlanData and a tab index. Index 0 is expected to show
        // the one TOPUP plan and index 1 the two 3G/4G plans, which keeps the same alternation.
        PlanData data = new Gson().fromJson("{\"TOPUP\":" + lists[0] + ",\"3G/4G\":" + lists[1] + "}", PlanData.class);
        tabs.add(DynamicFragment.newInstance(0, data));
        tabs.add(DynamicFragment.newInstance(1, data));
        FragmentTransaction tx = home.getSupportFragmentManager().beginTransaction();
        // All instances are added in one transaction, so every one is created before any view is
        // built. A list shared between instances would show up as a wrong row count.
        for (Fragment tab : tabs) tx.add(android.R.id.content, tab);
        tx.commitNow();
        for (int i = 0; i < tabs.size(); i++) {
            // Even positions expect 1 row and odd positions 2. The class name labels a failing
            // assertion.
            assertEquals(tabs.get(i).getClass().getSimpleName(), i % 2 + 1, rows(tabs.get(i), R.id.recycler_view_plans));
        }
    }

    @Test
    public void checksRunInOrderAndServerRefusalIsShown() {
        PrepaidFragment f = open(new PrepaidFragment());
        waitFor(() -> f.providerList.size() == 4 && f.circleList.size() == 5);
        // View Plans asks for the circle before it asks for the operator.
        assertEquals("Please select circle", toastAfterClick(f, R.id.button_viewPlans));
        // A five-digit number fails first, before the amount is checked.
        type(f, R.id.edit_mobile_no, "98765");
        assertEquals("Please enter valid mobile number", toastAfterClick(f, R.id.button_recharge));
        type(f, R.id.edit_mobile_no, "9876500001");
        assertEquals("Please enter recharge amount", toastAfterClick(f, R.id.button_recharge));
        // 6000 exceeds the 5000.00 balance, so once the form is valid the recharge is refused with
        // the balance toast.
        type(f, R.id.edit_amount, "6000");
        assertEquals("Please select circle", toastAfterClick(f, R.id.button_recharge));
        pick(f, R.id.layout_circle, R.id.recyclerView_circle, "Delhi NCR");
        // With a circle set, both buttons stop at the missing operator.
        assertEquals("Please select operator", toastAfterClick(f, R.id.button_viewPlans));
        assertEquals("Please select operator", toastAfterClick(f, R.id.button_recharge));
        pick(f, R.id.layout_operator, R.id.recyclerView, "Airtel");
        assertEquals("Insufficient wallet balance", toastAfterClick(f, R.id.button_recharge));
        // The refused recharge leaves the balance untouched.
        waitFor(() -> balance().equals("5000.00"));

        // Postpaid also stops at the missing circle when number and amount are filled.
        PostpaidFragment post = open(new PostpaidFragment());
        waitFor(() -> post.providerList.size() == 3);
        type(post, R.id.edit_mobile_no, "9876500002");
        type(post, R.id.edit_amount, "100");
        assertEquals("Please select circle", toastAfterClick(post, R.id.button_recharge));
    }

    @Test
    public void resultDialogIsColouredByStatus() throws Exception {
        PrepaidFragment f = open(new PrepaidFragment());
        waitFor(() -> f.providerList.size() == 4);
        pick(f, R.id.layout_operator, R.id.recyclerView, "Jio");
        // showSuccessDialog is private, so it is reached by reflection. Only the status argument
        // varies between cases.
        Method show = PrepaidFragment.class.getDeclaredMethod("showSuccessDialog",
                String.class, String.class, String.class, String.class, String.class, String.class);
        show.setAccessible(true);
        // Status to background: Pending gives yellow and Failed gives red, and a lower-case
        // success is expected to give green as well.
        Object[][] cases = {{"Pending", R.color.yellow}, {"Failed", R.color.text_color_red}, {"success", R.color.green}};
        for (Object[] c : cases) {
            show.invoke(f, "10", "9876500001", "2", DEMO_USER_ID, c[0], "OP1");
            View bg = ShadowDialog.getLatestDialog().findViewById(R.id.layout_bg);
            assertNotNull(bg);
            assertEquals(c[0] + " colour", ContextCompat.getColor(home, (Integer) c[1]),
                    ((ColorDrawable) bg.getBackground()).getColor());
        }
    }
}
