/*
 * Tests sign-up in RegisterActivity against a local BackendServer and, in one case, a fake HTTP
 * server that collects what it receives. A fully valid form signs up and returns to LoginActivity.
 * The new account can then log in with its mobile number as its password and see its name on Home.
 * Empty or malformed fields each stop sign-up with their own toast, checked one field at a time in
 * the order the activity validates them. Other tests check that going offline closes the progress
 * dialog and that an email typed with surrounding spaces is sent trimmed.
 */
package com.online.demo.activity;

import static com.online.demo.AppTestSupport.waitFor;
import static com.online.demo.activity.AccountSteps.clickForToast;
import static com.online.demo.activity.AccountSteps.started;
import static com.online.demo.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.online.demo.AppTestSupport;
import com.online.demo.R;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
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
    public void registeredUserLogsInWithMobileAsPassword() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.edit_text_name, "Asha Rao");
        type(register, R.id.edit_text_mobile_no, "9876543210");
        type(register, R.id.edit_text_email_id, "asha@example.com");
        type(register, R.id.edit_text_pan_card, "ABCDE1234F");
        clickForToast(register, R.id.button_sign_up);
        assertEquals(LoginActivity.class.getName(), started(shadowOf(register).getNextStartedActivity()));

        // Logging in with the mobile number in both fields starts Home, so the new account's
        // password equals its mobile number.
        assertEquals(HomeActivity.class.getName(), started(AccountSteps.login("9876543210", "9876543210")));
        // A new HomeActivity runs after that login, and its header must come to show the name that
        // was registered.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        TextView name = home.findViewById(R.id.text_name);
        waitFor(() -> name.getText().toString().equals("Asha Rao"));
    }

    @Test
    public void eachBadFieldShowsItsToastInOrder() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Each toast is taken with all earlier fields already valid, which pins down which check
        // runs next: name, mobile present, mobile format (5 digits fails, 10 passes), email
        // present, email format, then PAN. The texts, including their spacing, are matched
        // exactly.
        assertEquals("Please enter a name.", clickForToast(register, R.id.button_sign_up));
        type(register, R.id.edit_text_name, "Asha Rao");
        assertEquals("Please enter  mobile no.", clickForToast(register, R.id.button_sign_up));
        type(register, R.id.edit_text_mobile_no, "98765");
        assertEquals("Please enter a valid mobile no.", clickForToast(register, R.id.button_sign_up));
        type(register, R.id.edit_text_mobile_no, "9876543210");
        assertEquals("Please enter email.", clickForToast(register, R.id.button_sign_up));
        type(register, R.id.edit_text_email_id, "asha at example");
        assertEquals("Please enter valid email", clickForToast(register, R.id.button_sign_up));
        type(register, R.id.edit_text_email_id, "asha@example.com");
        assertEquals("Please enter pancard no .", clickForToast(register, R.id.button_sign_up));
        // None of these attempts reached a successful sign-up, so no activity was started.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    /**
     * Builds a form that is valid in every field except email, which the caller supplies, so a
     * test can vary only that field.
     */
    private static RegisterActivity filledForm(String email) {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.edit_text_name, "Asha Rao");
        type(register, R.id.edit_text_mobile_no, "9876543210");
        type(register, R.id.edit_text_email_id, email);
        type(register, R.id.edit_text_pan_card, "ABCDE1234F");
        return register;
    }

    @Test
    public void offlineSignUpClosesTheProgressDialog() {
        // Offline is set before the form is built, so the sign-up attempt has no connection from
        // the start.
        AppTestSupport.goOffline();
        RegisterActivity register = filledForm("asha@example.com");
        assertEquals(register.getString(R.string.internet_connection_not_available), clickForToast(register, R.id.button_sign_up));
        assertFalse(AppTestSupport.progressShowing());
    }

    @Test
    public void emailIsSentTrimmedAsItWasChecked() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // The fake server answers with an error, so only the outgoing request matters; received
        // gathers what the fake server got.
        HttpServer fake = AccountSteps.answerWith("{\"error\":\"1\",\"error_msg\":\"Email already registered\"}", received);
        try {
            clickForToast(filledForm(" asha@example.com "), R.id.button_sign_up);
            // The spaced input passes validation and is sent without its spaces, between &
            // separators. The request text serves as the failure message.
            assertTrue(received.get(0), received.get(0).contains("&email=asha@example.com&"));
        } finally {
            // stop(0) shuts the fake server with no grace delay, and does so even if the assertion
            // fails.
            fake.stop(0);
        }
    }
}
