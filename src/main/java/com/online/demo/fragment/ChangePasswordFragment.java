/*
 * Changes the user's password. The button runs isValid, which checks the fields in order and shows
 * only the first problem as a toast. Only when all three are filled and the new and confirmation
 * values match does it call chanagePasswordApi. That method shows a ProgressDialog, checks
 * connectivity and sends the old, new and confirmation passwords with the stored user id. It then
 * shows the server's message, whether the reply reports success or an error.
 */
package com.online.demo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.online.demo.R;
import com.online.demo.api.ApiUtils;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.BasicResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends BaseFragment {
    EditText mEditOldPassword, mEditNewPassword, mEditConfirmNewPassword;
    Button mButtonChangePassword;
    ProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Created once per view and reused by every call, which shows and dismisses it.
        dialog = new ProgressDialog(getActivity());
        mButtonChangePassword = v.findViewById(R.id.buttonChangePassword);
        mEditOldPassword = v.findViewById(R.id.editTextOldPassword);
        mEditNewPassword = v.findViewById(R.id.editTextNewPassword);
        mEditConfirmNewPassword = v.findViewById(R.id.editTextConfirmNewPassword);

        mButtonChangePassword.setOnClickListener(view -> {
            isValid();
        });

        return v;
    }

    /**
     * Nothing is trimmed, so a field holding only spaces counts as filled and is sent as typed.
     */
    private void isValid() {

        if (mEditOldPassword.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter old password", Toast.LENGTH_SHORT).show();
        } else if (mEditNewPassword.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter new password", Toast.LENGTH_SHORT).show();
        } else if (mEditConfirmNewPassword.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter confirmation password", Toast.LENGTH_SHORT).show();
        } else if (!mEditConfirmNewPassword.getText().toString().equals(mEditNewPassword.getText().toString())) {
            Toast.makeText(getActivity(), "Your password and confirmation password do not match", Toast.LENGTH_SHORT).show();
        } else {
            chanagePasswordApi(mEditOldPassword.getText().toString(), mEditNewPassword.getText().toString(), mEditConfirmNewPassword.getText().toString());
        }
    }

    public void chanagePasswordApi(String oldPass, String newPass, String confirmPass) {
        dialog.show();
        if (HttpUtils.isOnline(getActivity())) {
            Call<BasicResponseModel> call = ApiUtils.getAPIService().changePassword("YOUR_API_USERNAME", "YOUR_API_PASSWORD", getPref().getUserId(), "1", oldPass, newPass, confirmPass);
            call.enqueue(new Callback<BasicResponseModel>() {
                @Override
                public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {

                        // Error "0" marks success. Both branches show getErrorMsg, so the server
                        // supplies the success text as well. The fields are left as they are.
                        if (response.body().getError().equals("0")) {

                            Toast.makeText(getActivity(), response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    // A network failure closes the dialog and is reported like a failed response.
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Shown and closed at once when offline, and no request is sent.
            dialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
