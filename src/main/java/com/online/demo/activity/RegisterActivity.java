/*
 * Runs the sign-up screen: a tap on sign-up checks the name, mobile, email and PAN fields in a
 * fixed order, and only when all pass posts them with Retrofit behind a progress dialog. A server
 * error code of "0" shows the server message and replaces this screen with login. Any other code
 * shows the server message, while an unsuccessful or empty response or a network failure shows a
 * generic retry message. The already-registered link also swaps this screen for login.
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
import com.online.demo.model.RegistrationResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    EditText edit_text_name, edit_text_mobile_no, edit_text_email_id, edit_text_pan_card;
    CustomDialog customDialog;
    String emailPattern = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initListners();
        init();
    }

    private void initListners() {
        findViewById(R.id.button_sign_up).setOnClickListener(this);
        findViewById(R.id.text_view_already_register).setOnClickListener(this);

    }

    private void init() {
        edit_text_name = findViewById(R.id.edit_text_name);
        edit_text_mobile_no = findViewById(R.id.edit_text_mobile_no);
        edit_text_email_id = findViewById(R.id.edit_text_email_id);
        edit_text_pan_card = findViewById(R.id.edit_text_pan_card);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_sign_up:
                isValid();
                break;

            case R.id.text_view_already_register:
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }

    }

    /**
     * Returns nothing and starts registration itself once every check passes; only the first
     * failing check shows a toast.
     */
    private void isValid() {
        if (edit_text_name.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter a name.", Toast.LENGTH_SHORT).show();
        } else if (edit_text_mobile_no.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter  mobile no.", Toast.LENGTH_SHORT).show();

        } else if (edit_text_mobile_no.getText().toString().length() != 10) {
            Toast.makeText(this, "Please enter a valid mobile no.", Toast.LENGTH_SHORT).show();

        } else if (edit_text_email_id.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter email.", Toast.LENGTH_SHORT).show();
        } else if (!edit_text_email_id.getText().toString().trim().matches(emailPattern)) {
            Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();

        } else if (edit_text_pan_card.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter pancard no .", Toast.LENGTH_SHORT).show();

        } else {
            // The name field goes in as the first argument; the email is sent trimmed, while the
            // other fields are sent as typed.
            registerApi(edit_text_name.getText().toString(), edit_text_pan_card.getText().toString(), edit_text_email_id.getText().toString().trim(), edit_text_mobile_no.getText().toString());
        }

    }

    void registerApi(String companay, String pancard, String email, String mobile) {
        // The dialog is shown before the connection check, so the offline branch below has to
        // dismiss it as well.
        customDialog = CustomDialog.showDialog(this);
        if (HttpUtils.isOnline(this)) {
            // The mobile number fills two consecutive arguments of the register call.
            ApiUtils.getAPIService().register("YOUR_API_USER", "YOUR_API_PASSWORD", companay, pancard, email, mobile, mobile).enqueue(new Callback<RegistrationResponseModel>() {
                @Override
                public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
                    customDialog.dismiss();

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getError().equals("0")) {
                            Toast.makeText(RegisterActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                        } else
                            Toast.makeText(RegisterActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisterActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                    Toast.makeText(RegisterActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            customDialog.dismiss();
            Toast.makeText(this, getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }

    }


}
