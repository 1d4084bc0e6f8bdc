/*
 * Drives the account entries in Home's drawer under Robolectric, against a local BackendServer
 * that is started before each test and stopped after it. setUp starts Home for the demo user and
 * passes waitFor the condition that the stored user data is non-empty, so each test begins after
 * Home's user record is saved. openDrawerItem finds a drawer row by its title, clicks it and idles
 * the main looper. change fills the password form and returns the toast its click produced. The
 * tests cover a password change online and offline, the profile fields, and logout, which happens
 * in two steps.
 */
package com.online.demo.activity;

import static com.online.demo.AppTestSupport.DEMO_EMAIL;
import static com.online.demo.AppTestSupport.DEMO_MOBILE;
import static com.online.demo.AppTestSupport.DEMO_PASSWORD;
import static com.online.demo.AppTestSupport.DEMO_USER_ID;
import static com.online.demo.AppTestSupport.waitFor;
import static com.online.demo.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.online.demo.AppTestSupport;
import com.online.demo.R;
import com.online.demo.fragment.ChangePasswordFragment;
import com.online.demo.model.NavDrawerItem;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The account screens reached from Home's drawer: change password, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountTest {
    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        home = AppTestSupport.startHome(DEMO_USER_ID);
        // The drawer screens used below read the stored user record, so the tests start only once
        // that record is present.
        waitFor(() -> !AppTestSupport.pref().getUserData().isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans the rows linearly and clicks the first title that matches, passing a null view with
     * position and id both set to i. An unknown title fails the test with an AssertionError
     * instead of doing nothing.
     */
    private void openDrawerItem(String title) {
        ListView list = home.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, i);
                // Without this idle, work the click posted, such as a fragment swap, a dialog or a
                // started activity, has not yet run when the caller inspects the screen.
                shadowOf(home.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    private String change(View form, String oldPassword, String newPassword, String confirmation) {
        ((EditText) form.findViewById(R.id.editTextOldPassword)).setText(oldPassword);
        ((EditText) form.findViewById(R.id.editTextNewPassword)).setText(newPassword);
        ((EditText) form.findViewById(R.id.editTextConfirmNewPassword)).setText(confirmation);
        // The toast count is taken before the click, so the wait ends only on a toast this click
        // produced. Checking the latest toast text alone could match an earlier toast with the
        // same message.
        int shown = ShadowToast.shownToastCount();
        form.findViewById(R.id.buttonChangePassword).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changePasswordFromTheDrawer() {
        openDrawerItem("Change Password");
        View form = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChangePasswordFragment);

        // Order matters here. The wrong old password and the mismatched confirmation both leave
        // DEMO_PASSWORD in place, so the third call is the one that changes it. After that, login
        // with the old password returns null and login with the new one starts Home.
        assertEquals("Old password is incorrect", change(form, "not-it", "fresh-pass-2", "fresh-pass-2"));
        assertEquals("Your password and confirmation password do not match", change(form, DEMO_PASSWORD, "fresh-pass-2", "fresh-pass-3"));
        change(form, DEMO_PASSWORD, "fresh-pass-2", "fresh-pass-2");
        assertEquals(null, AccountSteps.login(DEMO_MOBILE, DEMO_PASSWORD));
        assertEquals(HomeActivity.class.getName(), started(AccountSteps.login(DEMO_MOBILE, "fresh-pass-2")));
    }

    /**
     * Idles the main looper first so that a dismissal posted by the call has run. It then reports
     * whether any ProgressDialog in Robolectric's shown-dialog list is still showing.
     */
    private static boolean progressDialogShowing() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void changePasswordOfflineClosesTheDialog() {
        openDrawerItem("Change Password");
        View form = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        AppTestSupport.goOffline();
        // Offline, the form must answer with the no-connection string resource, and the progress
        // dialog must be closed on this path as well.
        assertEquals(home.getString(R.string.internet_connection_not_available), change(form, DEMO_PASSWORD, "fresh-pass-2", "fresh-pass-2"));
        assertFalse(progressDialogShowing());
    }

    @Test
    public void profileShowsTheStoredUser() {
        openDrawerItem("Profile");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started(next));
        // The profile screen is built from the exact intent Home started, so it is created the way
        // that launch would create it.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        // expected and ids are parallel arrays: expected[i] is the text of the field with ids[i].
        // For example, index 2 pairs DEMO_MOBILE with edit_mobile.
        String[] expected = {"Demo Retailer", "12 MG Road", DEMO_MOBILE, "Demo Mobile Store", "Jaipur", "AG1001", DEMO_EMAIL};
        int[] ids = {R.id.edit_name, R.id.edit_address, R.id.edit_mobile, R.id.edit_Company, R.id.edit_district, R.id.edit_aeps, R.id.edit_email};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((EditText) profile.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void logoutAfterConfirmationClearsPrefsAndReturnsToLogin() {
        openDrawerItem("Logout");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After one second of idling the user is still logged in. Only after a second idle second
        // are prefs cleared and Home finishing, so the clear runs on a delay of more than one
        // second and at most two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.pref().getLoggedIn());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(AppTestSupport.pref().getLoggedIn());
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started(next));

        // Building Splash from Home's intent closes the loop: with prefs cleared, Splash forwards
        // to LoginActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertEquals(LoginActivity.class.getName(), started(shadowOf(splash).getNextStartedActivity()));
    }
}
