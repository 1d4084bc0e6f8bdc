/*
 * Runs the sign-in screen: it pre-fills the mobile and password fields from saved preferences,
 * checks both fields on a login tap, and posts them with Retrofit behind a progress dialog that
 * both callbacks dismiss. When the server answers with error code "0", the user id and a logged-in
 * flag go into preferences, and the typed credentials are stored too if the remember box is
 * ticked. The home screen then replaces this one. The other two buttons open the forgot-password
 * screen or swap this screen for registration.
 */
package com.online.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.online.demo.R;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.responsemodels.LoginResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText mEditTextMobile;
    EditText mEditTextPassword;

    CheckBox mCheckboxRemember;
    /**
     * Each login tap fills these from the fields, and the response callback reads them later to
     * save credentials, so they hold the values of the request in flight.
     */
    String mStrMobile, mStrPassword = "";

    CustomDialog mCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initListeners();
        init();
    }

    private void initListeners() {
        findViewById(R.id.button_login).setOnClickListener(this);
        findViewById(R.id.text_view_forgot_password).setOnClickListener(this);
        findViewById(R.id.button_new_to_elite_pay).setOnClickListener(this);
    }

    private void init() {
        mEditTextMobile = findViewById(R.id.edit_text_user_id_or_mobile_no);
        mEditTextPassword = findViewById(R.id.edit_text_password);
        mCheckboxRemember = findViewById(R.id.checkbox_remember);
        // Both saved values must be non-empty to pre-fill; if only one was stored, both fields
        // stay blank.
        if (!getPref().getLoginId().isEmpty() && !getPref().getLoginPassword().isEmpty()) {
            mEditTextMobile.setText(getPref().getLoginId());
            mEditTextPassword.setText(getPref().getLoginPassword());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_login:
                loginApi();
                break;
            case R.id.text_view_forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.button_new_to_elite_pay:
                // finish only marks this activity to close, so the following startActivity still
                // runs, and pressing back from registration does not return here.
                finish();
                startActivity(new Intent(this, RegisterActivity.class));
                break;

        }

    }

    private void loginApi() {
        mStrMobile = mEditTextMobile.getText().toString();
        mStrPassword = mEditTextPassword.getText().toString();

        // Checks run in order and only the first failure is shown, so an empty mobile hides a
        // missing password until it is filled in.
        if (mStrMobile.isEmpty()) {
            Toast.makeText(this, "Please enter mobile ", Toast.LENGTH_SHORT).show();
        } else if (mStrPassword.isEmpty()) {
            Toast.makeText(this, "Please enter password ", Toast.LENGTH_SHORT).show();
        } else if (HttpUtils.isOnline(this)) {

            mCustomDialog = CustomDialog.showDialog(this);

            // enqueue runs the request off the main thread, and Retrofit posts the callbacks back
            // to the main thread on Android, so they can touch views and start activities
            // directly.
            ApiUtils.getAPIService().login("YOUR_API_USER", "YOUR_API_PASSWORD", mStrMobile, mStrPassword).enqueue(new Callback<LoginResponseModel>() {
                @Override
                public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                    mCustomDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The body's error field is a string and only "0" counts as success;
                            // any other value shows the server's message and keeps the user on
                            // this screen.
                            if (response.body().getError().equals("0")) {
                                Toast.makeText(LoginActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                                getPref().setUserId(response.body().getUserId());
                                getPref().setLoggedIn(true);
                                // Credentials are written only when the box is ticked; an unticked
                                // box leaves any earlier saved pair as it was.
                                if (mCheckboxRemember.isChecked()) {
                                    getPref().setLoginId(mStrMobile);
                                    getPref().setLoginPassword(mStrPassword);
                                }
                                Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                                startActivity(i);
                                finish();

                            } else {
                                Toast.makeText(LoginActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                    mCustomDialog.dismiss();
                    Log.i("tag", t.getMessage());
                }
            });

        } else {
            Toast.makeText(this, R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }


    }
}
