/*
 * Shows that SplashActivity routes on the stored logged-in flag. With the flag unset it starts
 * LoginActivity; after setLoggedIn(true) it starts HomeActivity. In both cases it finishes itself.
 */
package com.online.demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.online.demo.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensLoginWhenLoggedOutAndHomeWhenLoggedIn() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), AccountSteps.started(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());

        AppTestSupport.pref().setLoggedIn(true);
        splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), AccountSteps.started(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }
}
