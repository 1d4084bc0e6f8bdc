package com.online.demo.activity;

import static com.online.demo.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.online.demo.AppTestSupport;
import com.online.demo.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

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

    /**
     * Points the app at a server that answers every call with the given JSON and adds each request's
     * decoded form body to received; stop it when done.
     */
    static HttpServer answerWith(String json, List<String> received) throws IOException {
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", exchange -> {
            received.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        fake.start();
        System.setProperty("api.base.url", "http://127.0.0.1:" + fake.getAddress().getPort() + "/");
        return fake;
    }

    /** Idles the main looper until no progress dialog shows, or 5 s pass; true when none shows. */
    static boolean progressCloses() {
        long deadline = System.currentTimeMillis() + 5000;
        while (AppTestSupport.progressShowing() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return !AppTestSupport.progressShowing();
    }

    static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
