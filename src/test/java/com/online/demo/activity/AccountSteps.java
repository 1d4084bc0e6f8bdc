package com.online.demo.activity;

import static com.online.demo.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.online.demo.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens, shared by their tests. */
final class AccountSteps {
    private AccountSteps() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast it leads to; returns that toast's text. */
    static String clickForToast(Activity activity, int id) {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on a fresh login screen; returns the screen it opened, or null when it stayed. */
    static Intent login(String mobile, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edit_text_user_id_or_mobile_no, mobile);
        type(login, R.id.edit_text_password, password);
        clickForToast(login, R.id.button_login);
        return shadowOf(login).getNextStartedActivity();
    }

    static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
