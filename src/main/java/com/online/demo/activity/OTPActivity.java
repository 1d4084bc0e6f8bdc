/*
 * Collects an OTP and a new password, checks that neither is empty, and, when the device is
 * online, posts both to the reset_password endpoint while a progress dialog is shown. The server's
 * message is always shown as a toast. An error code of "0" opens the login screen and closes this
 * one. The dialog is kept in a field so the asynchronous callbacks can dismiss it.
 */
package com.online.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.online.demo.R;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.BasicResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of the forgot-password flow: the OTP the backend sent and a new password.
 */
public class OTPActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields are bound in onCreate and read by onClick, so the view must exist before any
     * click arrives.
     */
    EditText mEditTextOtp, mEditTextNewPassword;
    /**
     * Set just before the request is enqueued and dismissed by whichever callback runs.
     */
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        mEditTextOtp = findViewById(R.id.edit_text_otp);
        mEditTextNewPassword = findViewById(R.id.edit_text_new_password);
        findViewById(R.id.button_reset_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks run in order, so with both fields empty only the OTP message appears. Values
        // are not trimmed, so input of only spaces passes.
        if (mEditTextOtp.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter OTP", Toast.LENGTH_SHORT).show();
        } else if (mEditTextNewPassword.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
        } else {
            resetPasswordApi(mEditTextOtp.getText().toString(), mEditTextNewPassword.getText().toString());
        }
    }

    private void resetPasswordApi(String otp, String newPassword) {
        // Checking the connection before showing the dialog means no dialog is left open without a
        // request to close it.
        if (HttpUtils.isOnline(this)) {
            customDialog = CustomDialog.showDialog(this);
            ApiUtils.getAPIService().resetPassword("YOUR_API_USERNAME", "YOUR_API_PASSWORD", otp, newPassword).enqueue(new Callback<BasicResponseModel>() {
                @Override
                public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                    // The dialog is dismissed first, so it closes on every response path, good or
                    // bad.
                    customDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(OTPActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        // The server's message was already shown above, so a code other than "0"
                        // leaves the user here with that message to retry.
                        if (response.body().getError().equals("0")) {
                            startActivity(new Intent(OTPActivity.this, LoginActivity.class));
                            // Finishing removes this screen, so pressing back on the login screen
                            // does not return to the OTP form.
                            finish();
                        }
                    } else {
                        Toast.makeText(OTPActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                    // A network error or unreadable body ends here; the form keeps its input and
                    // shows no message.
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
