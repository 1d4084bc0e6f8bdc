/*
 * Collects an email address for password recovery, checks it locally, and posts it to the
 * forgot-password API. The button click validates the text and only then calls forgotPasswordApi,
 * which shows a progress dialog, enqueues the Retrofit call and dismisses the dialog in either
 * callback. An error code of "0" moves the user on to OTPActivity; every other outcome keeps them
 * here with a toast.
 */
package com.online.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.online.demo.R;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.BasicResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    CustomDialog customDialog;
    Button mRestPasswordButton;
    EditText mEditTextTextEmailAddress;
    /**
     * Local check only: one or more letters, digits or + _ . - before a single @, then letters,
     * digits, dots or hyphens; a string with a space before the @ fails because space is not in
     * the first class, and one with no @ fails outright.
     */
    String emailPattern = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        mEditTextTextEmailAddress = findViewById(R.id.editTextTextEmailAddress);

        mRestPasswordButton = findViewById(R.id.buttonRestPassword);
        mRestPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness test uses the raw text but the pattern test trims it, so input of
                // only spaces passes here and is then rejected as an invalid email.
                if (mEditTextTextEmailAddress.getText().toString().isEmpty()) {
                    Toast.makeText(ForgotPasswordActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (!mEditTextTextEmailAddress.getText().toString().trim().matches(emailPattern)) {
                    Toast.makeText(ForgotPasswordActivity.this, "Please enter valid email", Toast.LENGTH_SHORT).show();
                } else {
                    forgotPasswordApi();
                }
            }
        });
    }

    private void forgotPasswordApi() {
        // When offline no request is made and only a toast is shown.
        if (HttpUtils.isOnline(ForgotPasswordActivity.this)) {
            // Kept in the field so both callbacks can dismiss it; it is replaced on each request.
            customDialog = CustomDialog.showDialog(ForgotPasswordActivity.this);
            // Sends the trimmed email, so surrounding spaces never reach the server.
            Call<BasicResponseModel> componentCall = ApiUtils.getAPIService().forgotpassword("YOUR_API_USERNAME", "YOUR_API_PASSWORD", mEditTextTextEmailAddress.getText().toString().trim(), "1");
            componentCall.enqueue(new Callback<BasicResponseModel>() {
                @Override
                public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                    // Retrofit delivers this callback on the main thread, so the dialog and toasts
                    // can be touched directly.
                    customDialog.dismiss();
                    // HTTP errors and empty bodies share one generic message and skip the
                    // error-code check, which would otherwise dereference a null body.
                    if (!response.isSuccessful() || response.body() == null) {
                        Toast.makeText(ForgotPasswordActivity.this,
                                "Something went wrong. Please try again.",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Only error code "0" moves on to OTPActivity and finishes this screen;
                        // any other code leaves the user here with the server's message.
                        if (response.body().getError().equals("0")) {
                            Toast.makeText(ForgotPasswordActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ForgotPasswordActivity.this, OTPActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(ForgotPasswordActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                    // Network failures are logged and reported like a failed response.
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                    Toast.makeText(ForgotPasswordActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(ForgotPasswordActivity.this, getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
