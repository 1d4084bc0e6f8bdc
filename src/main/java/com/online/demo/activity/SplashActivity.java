package com.online.demo.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens Home for a logged-in user, otherwise Login, and finishes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getPref().getLoggedIn()) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
