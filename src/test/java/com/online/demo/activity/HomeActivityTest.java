/*
 * Exercises Home once the user header has loaded: the balances, the two image sliders, the five
 * service grids, the shortcut rows, drawer navigation and back-press handling. Each test starts a
 * BackendServer and Home for the demo user. setUp waits for the name TextView to be filled, so
 * header data is present before any assertion. Helpers read text by id, name the fragment
 * currently in fragment_container, click and then idle the main looper, and click drawer rows by
 * title. Separate tests check the model Glide is given for the profile picture, and that a header
 * answer arriving after Home is destroyed does no harm.
 */
package com.online.demo.activity;

import static com.online.demo.AppTestSupport.DEMO_USER_ID;
import static com.online.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.online.demo.AppTestSupport;
import com.online.demo.R;
import com.online.demo.model.IconData;
import com.online.demo.model.NavDrawerItem;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Home after login: header, sliders, grids, shortcut rows, drawer dispatch and back presses. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        home = AppTestSupport.startHome(DEMO_USER_ID);
        waitFor(() -> text(R.id.text_name).length() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the simple class name of the fragment in fragment_container, which the assertions
     * compare against names such as HomeFragment. An empty container makes this throw a
     * NullPointerException.
     */
    private String screen() {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return shown.getClass().getSimpleName();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(home.getMainLooper()).idle();
    }

    private void drawer(String title) {
        ListView list = home.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                // Passes a row view built by the adapter for position i, along with position and
                // id i, so the item listener receives a real view.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(home.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    private static String slide(View slider) {
        return ((TextView) slider.findViewById(R.id.tv_auto_image_slider)).getText().toString();
    }

    @Test
    public void homeShowsUserSlidersGridsAndShortcuts() {
        assertEquals("Demo Retailer", text(R.id.text_name));
        assertEquals("5000.00", text(R.id.text_available_balance));
        assertEquals("1200.00", text(R.id.text_aeps_balance));
        assertEquals("5000.00", text(R.id.textview_available_balance));

        View slider = home.findViewById(R.id.imageSlider);
        View slider2 = home.findViewById(R.id.imageSlider2);
        // Both sliders start on item 0. After three seconds of idling the first one shows item 1,
        // so its auto-advance interval is at most three seconds.
        assertEquals("Slider Item 0", slide(slider));
        assertEquals("Slider Item 0", slide(slider2));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Slider Item 1", slide(slider));

        // opening is a flat list of pairs: each even index holds a tile title and the next index
        // holds the fragment it must open. For example, opening[10] is Loan EMI, which maps to
        // LoanFragment. A title not in the map must leave HomeFragment shown.
        Map<String, String> screens = new HashMap<>();
        String[] opening = {"Prepaid", "PrepaidFragment", "Postpaid", "PostpaidFragment", "DTH", "DTHFragment",
                "Electricity", "ElectricityFragment", "Insurance", "InsuranceFragment", "Loan EMI", "LoanFragment",
                "FastTag", "FastTagFragment", "Gas Payment", "GasFragment", "Water", "WaterFragment",
                "Broadband", "BroadBandFragment"};
        for (int i = 0; i < opening.length; i += 2) {
            screens.put(opening[i], opening[i + 1]);
        }
        int[] grids = {R.id.gridView_service_and_payment, R.id.gridView_aeps_and_banking, R.id.gridView_travels,
                R.id.gridView_utilities, R.id.gridView_entertainment};
        List<Integer> sizes = new ArrayList<>();
        for (int id : grids) {
            sizes.add(((GridView) home.findViewById(id)).getCount());
            // The loop bound is the count just appended to sizes, that is, the tile count of the
            // current grid.
            for (int i = 0; i < sizes.get(sizes.size() - 1); i++) {
                GridView grid = home.findViewById(id); // Home's view is made anew after each back press
                // Each tile is built straight from the adapter and its label is compared with the
                // item's IconData title, so label binding is checked without a layout pass.
                View tile = grid.getAdapter().getView(i, null, grid);
                String title = ((TextView) tile.findViewById(R.id.text_title)).getText().toString();
                assertEquals(((IconData) grid.getAdapter().getItem(i)).getTitle(), title);
                if (title.equals("AEPS")) {
                    continue; // opens the AEPS screen, tested in AepsHomeTest
                }
                grid.performItemClick(tile, i, i);
                shadowOf(home.getMainLooper()).idle();
                // The title is the assertion message, so a failure names the tile that went wrong.
                assertEquals(title, screens.getOrDefault(title, "HomeFragment"), screen());
                if (screens.containsKey(title)) {
                    // Only tiles that opened a screen are backed out of. A back press while Home
                    // is already shown would trigger the exit toast instead.
                    home.onBackPressed();
                    assertEquals("HomeFragment", screen());
                }
            }
        }
        // These are the tile counts per grid, in the order of the grids array.
        assertEquals(Arrays.asList(6, 6, 5, 8, 2), sizes);

        // Each shortcut row is followed by a back press, so the next row is clicked from Home.
        click(home.findViewById(R.id.layout_add_money));
        assertEquals("RequestMoneyFragment", screen());
        home.onBackPressed();
        click(home.findViewById(R.id.layout_passbook));
        assertEquals("PassbookFragment", screen());
        home.onBackPressed();
        click(home.findViewById(R.id.layout_notification));
        assertEquals("NotificationFragment", screen());
    }

    @Test
    public void drawerOpensItsScreensAndBackPopsThenExits() {
        ListView list = home.findViewById(R.id.list_slidermenu);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Home", ((TextView) row.findViewById(R.id.text_title)).getText().toString());

        drawer("Reports");
        assertEquals("AllReportsFragment", screen());
        drawer("Commission Structure");
        assertEquals("CommissionStructureFragment", screen());
        drawer("About Us"); // no case: only closes the drawer
        assertEquals("CommissionStructureFragment", screen());
        // A null result means About Us started no activity either.
        assertNull(shadowOf(home).getNextStartedActivity());
        drawer("Home");
        assertEquals("HomeFragment", screen());

        // Two screens are pushed so that back pops them in reverse order. At Home, the first back
        // press only shows the exit toast and the second one finishes the activity.
        drawer("Reports");
        drawer("Commission Structure");
        home.onBackPressed();
        assertEquals("AllReportsFragment", screen());
        home.onBackPressed();
        assertEquals("HomeFragment", screen());
        home.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Home started against a server answering user_info with this user and picture field; returns the picture's load model. */
    private static Object pictureLoadedFor(String pictureField) throws Exception {
        // answerWith starts a fake server with this JSON. pictureField is spliced in just before
        // the closing brace, so an empty string leaves the my_profile_pic key out entirely.
        HttpServer fake = AccountSteps.answerWith("{\"error\":\"0\",\"error_msg\":\"Fetch User Info\",\"name\":\"Pic User\","
                + "\"amount_balance\":\"1.00\",\"aeps_balance\":\"0.00\"" + pictureField + "}", new CopyOnWriteArrayList<>());
        try {
            HomeActivity picHome = AppTestSupport.startHome(DEMO_USER_ID);
            // The wait requires both this answer's name and no progress dialog, so the picture
            // request exists before the view's tag is read.
            waitFor(() -> ((TextView) picHome.findViewById(R.id.text_name)).getText().toString().equals("Pic User")
                    && !AppTestSupport.progressShowing());
            // Glide keeps its request on the view under its custom view target tag. Reflection
            // reads the request's declared model field, which is what Glide was asked to load.
            Object request = picHome.findViewById(R.id.profile_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } finally {
            fake.stop(0);
        }
    }

    @Test
    public void profilePictureHttpsUrlLoadsAsGivenAndNoPictureLoadsNothing() throws Exception {
        assertEquals("https://127.0.0.1:1/me.png", pictureLoadedFor(",\"my_profile_pic\":\"https://127.0.0.1:1/me.png\""));
        assertEquals("http://127.0.0.1:1/me.png", pictureLoadedFor(",\"my_profile_pic\":\"127.0.0.1:1/me.png\""));
        assertNull(pictureLoadedFor(""));
    }

    @Test
    public void headerAnswerAfterHomeIsGoneIsIgnored() {
        ActivityController<HomeActivity> gone = Robolectric.buildActivity(HomeActivity.class).create(); // its header call is out
        gone.get().finish();
        gone.destroy();
        // There is no assertion. The test needs only that the late answer is handled without an
        // exception and that the progress dialog closes.
        waitFor(() -> !AppTestSupport.progressShowing());
    }
}
