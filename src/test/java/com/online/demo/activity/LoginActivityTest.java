/*
 * Checks LoginActivity against a local BackendServer. A correct password starts Home and stores
 * the logged-in flag and the user id; with remember-me checked, the next LoginActivity refills
 * both fields. Empty fields and a wrong password each produce their own toast and leave the screen
 * open and the user logged out. A base URL under a path the server answers with 404 shows that an
 * HTTP error status still closes the progress dialog.
 */
package com.online.demo.activity;

import static com.online.demo.AppTestSupport.DEMO_MOBILE;
import static com.online.demo.AppTestSupport.DEMO_PASSWORD;
import static com.online.demo.AppTestSupport.DEMO_USER_ID;
import static com.online.demo.activity.AccountSteps.clickForToast;
import static com.online.demo.activity.AccountSteps.started;
import static com.online.demo.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.online.demo.AppTestSupport;
import com.online.demo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void rightPasswordOpensHomeAndRememberMeFillsTheNextLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edit_text_user_id_or_mobile_no, DEMO_MOBILE);
        type(login, R.id.edit_text_password, DEMO_PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(true);
        // The toast text is ignored; this call is used for its click on login.
        clickForToast(login, R.id.button_login);
        assertEquals(HomeActivity.class.getName(), started(shadowOf(login).getNextStartedActivity()));
        assertTrue(AppTestSupport.pref().getLoggedIn());
        assertEquals(DEMO_USER_ID, AppTestSupport.pref().getUserId());

        // A fresh LoginActivity keeps no state from the first one, so its filled fields can only
        // come from what remember-me stored.
        login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(DEMO_MOBILE, ((EditText) login.findViewById(R.id.edit_text_user_id_or_mobile_no)).getText().toString());
        assertEquals(DEMO_PASSWORD, ((EditText) login.findViewById(R.id.edit_text_password)).getText().toString());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Mobile is validated before password, and only with both filled is the server asked. The
        // two prompt texts end in a space, and the assertions match them exactly.
        assertEquals("Please enter mobile ", clickForToast(login, R.id.button_login));
        type(login, R.id.edit_text_user_id_or_mobile_no, DEMO_MOBILE);
        assertEquals("Please enter password ", clickForToast(login, R.id.button_login));
        type(login, R.id.edit_text_password, "wrong-password");
        assertEquals("Invalid mobile number or password", clickForToast(login, R.id.button_login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(AppTestSupport.pref().getLoggedIn());
    }

    @Test
    public void serverErrorStatusClosesTheProgressDialog() {
        System.setProperty("api.base.url", server.baseUrl() + "missing/"); // the stand-in answers 404 there
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edit_text_user_id_or_mobile_no, DEMO_MOBILE);
        type(login, R.id.edit_text_password, DEMO_PASSWORD);
        login.findViewById(R.id.button_login).performClick();
        // The error answer must dismiss the progress dialog, and no activity may be started.
        assertTrue(AccountSteps.progressCloses());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
