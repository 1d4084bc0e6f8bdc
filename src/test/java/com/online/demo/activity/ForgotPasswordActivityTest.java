package com.online.demo.activity;

import static com.online.demo.AppTestSupport.DEMO_EMAIL;
import static com.online.demo.AppTestSupport.DEMO_MOBILE;
import static com.online.demo.AppTestSupport.DEMO_PASSWORD;
import static com.online.demo.activity.AccountSteps.clickForToast;
import static com.online.demo.activity.AccountSteps.started;
import static com.online.demo.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.online.demo.AppTestSupport;
import com.online.demo.R;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * Robolectric runs the activities on the JVM with a paused main looper, which the helper waits
 * pump.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend, so a password changed in one test does not reach the
        // next.
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void otpFromTheMailSetsTheNewPassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.text_view_forgot_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), started(next));

        // Built from the intent the login screen fired, so the forgot screen receives whatever
        // extras login put on it.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        type(forgot, R.id.editTextTextEmailAddress, DEMO_EMAIL);
        clickForToast(forgot, R.id.buttonRestPassword);
        next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), started(next));

        // Takes the OTP from the newest mail the backend recorded for the reset request.
        Matcher otp = Pattern.compile("OTP: (\\d+)").matcher(server.mails().get(server.mails().size() - 1));
        assertTrue(otp.find());
        OTPActivity otpScreen = Robolectric.buildActivity(OTPActivity.class, next).setup().get();
        // Empty fields are rejected in order: the OTP is checked before the new password.
        assertEquals("Please enter OTP", clickForToast(otpScreen, R.id.button_reset_password));
        type(otpScreen, R.id.edit_text_otp, otp.group(1));
        assertEquals("Please enter new password", clickForToast(otpScreen, R.id.button_reset_password));
        type(otpScreen, R.id.edit_text_new_password, "fresh-pass-1");
        clickForToast(otpScreen, R.id.button_reset_password);
        assertEquals(LoginActivity.class.getName(), started(shadowOf(otpScreen).getNextStartedActivity()));

        // The old password must now fail; null means login stayed on its screen.
        assertNull(AccountSteps.login(DEMO_MOBILE, DEMO_PASSWORD));
        // The new password must open Home, which shows the reset was saved on the server.
        assertEquals(HomeActivity.class.getName(), started(AccountSteps.login(DEMO_MOBILE, "fresh-pass-1")));
    }

    @Test
    public void unknownEmailAndWrongOtpShowTheServersMessage() {
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(forgot, R.id.editTextTextEmailAddress, "nobody@example.com");
        // The toast text comes from the server's error_msg, and no OTP screen opens.
        assertEquals("No account found with this email", clickForToast(forgot, R.id.buttonRestPassword));
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // Started without an intent, so the OTP screen is checked alone with an OTP that the
        // backend rejects.
        OTPActivity otpScreen = Robolectric.setupActivity(OTPActivity.class);
        type(otpScreen, R.id.edit_text_otp, "000000");
        type(otpScreen, R.id.edit_text_new_password, "fresh-pass-1");
        assertEquals("Invalid OTP", clickForToast(otpScreen, R.id.button_reset_password));
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
    }

    @Test
    public void emailIsSentTrimmedAsItWasChecked() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // The fake answers with an error so no screen opens; only the request it records matters.
        HttpServer fake = AccountSteps.answerWith("{\"error\":\"1\",\"error_msg\":\"No account found with this email\"}", received);
        try {
            ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
            // Padding on both sides checks that surrounding spaces are dropped before sending.
            type(forgot, R.id.editTextTextEmailAddress, " " + DEMO_EMAIL + " ");
            clickForToast(forgot, R.id.buttonRestPassword);
            // The surrounding ampersands require email to be a middle form field whose value is
            // exactly the unpadded address.
            assertTrue(received.get(0), received.get(0).contains("&email=" + DEMO_EMAIL + "&"));
        } finally {
            // Stopped in finally so the port is freed even when the assertion fails.
            fake.stop(0);
        }
    }
}
