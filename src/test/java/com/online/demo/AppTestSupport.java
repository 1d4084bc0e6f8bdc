package com.online.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.online.demo.activity.HomeActivity;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.pref.PrefHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared by the tests: a fresh backend stand-in on a free loopback port, the app pointed at it,
 * and a wait that runs the paused main looper until a callback has landed.
 */
public final class AppTestSupport {
    /** The seeded demo retailer (stubs/backend/data/seed.json). */
    public static final String DEMO_USER_ID = "1";
    public static final String DEMO_MOBILE = "9999900000";
    public static final String DEMO_PASSWORD = "123456";
    public static final String DEMO_EMAIL = "demo@example.com";

    private AppTestSupport() {
    }

    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("aeps.base.url", server.baseUrl() + "aeps/");
        return server;
    }

    public static PrefHelper pref() {
        return new PrefHelper(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Home as the app opens it for a logged-in user. */
    public static HomeActivity startHome(String userId) {
        pref().setUserId(userId);
        pref().setLoggedIn(true);
        return Robolectric.setupActivity(HomeActivity.class);
    }

    /** Takes the device's network away, as HttpUtils.isOnline sees it. */
    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** True while a progress dialog (CustomDialog) is showing. */
    public static boolean progressShowing() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomDialog && d.isShowing());
    }

    /** The offline toast has been shown and no progress dialog is left open. */
    public static void assertOfflineShown() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(progressShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet_connection_not_available), ShadowToast.getTextOfLatestToast());
    }

    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
