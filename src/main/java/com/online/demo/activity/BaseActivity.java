/*
 * Base screen supplying a PrefHelper built from the application context and package name.
 */
package com.online.demo.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.online.demo.pref.PrefHelper;

class BaseActivity extends AppCompatActivity {
    public PrefHelper getPref() {
        return new PrefHelper(getApplicationContext(), getPackageName());
    }
}
