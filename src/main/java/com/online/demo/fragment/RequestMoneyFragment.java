/*
 * Builds a form for asking another user for money. It loads the user list and the payment mode
 * list from the API into two spinners, checks the amount, transaction number, payment mode and
 * chosen user, then sends the request. onCreateView finds the spinners, starts both loads through
 * init and sets the button handler. The loads run asynchronously, so the handler can fire before
 * they finish and has to cope with empty lists. mUsersData and the user spinner's items are filled
 * in the same order, so a spinner position indexes straight into mUsersData.
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.online.demo.R;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.BasicResponseModel;
import com.online.demo.model.responsemodels.payment.PaymentModeResponseModel;
import com.online.demo.model.responsemodels.userliset.UserListResponseModel;
import com.online.demo.model.responsemodels.userliset.UsersData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestMoneyFragment extends BaseFragment {

    private SmartMaterialSpinner spinnerUserList, spinnerPaymentMode;
    /**
     * mUserNameList holds the display names shown in spinnerUserList, and mModeList holds the
     * payment mode names. Each is replaced with a fresh list when its load starts.
     */
    private List<String> mUserNameList, mModeList;
    /**
     * Full user records behind the user spinner, kept parallel to mUserNameList. requestMoney
     * sends the user id of the entry at the selected position.
     */
    private List<UsersData> mUsersData;
    EditText mEditTextAmount, mEditTextTransactionNumber;
    /**
     * Progress dialog shown while getUserList or requestMoney waits. Each assigns it before its
     * request and dismisses it on success, failure and the offline path.
     */
    CustomDialog customDialog;

    public RequestMoneyFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_request_money_layout, container, false);
        spinnerUserList = v.findViewById(R.id.spinnerUserList);
        spinnerPaymentMode = v.findViewById(R.id.spinnerPaymentMode);
        // Starts empty so the button handler's size checks work before the user list arrives.
        mUsersData = new ArrayList<>();
        mModeList = new ArrayList<>();

        initSpinner();
        init();
        initView(v);
        return v;
    }

    private void initView(View v) {

        mEditTextTransactionNumber = v.findViewById(R.id.edit_transaction_number);
        mEditTextAmount = v.findViewById(R.id.edit_amount);
        v.findViewById(R.id.button_request_money).setOnClickListener(view -> {

            // Stays empty when no payment mode is selected, and the checks below treat that as
            // missing.
            String paymentMode = "";
            String requestedAmount = mEditTextAmount.getText().toString();
            if (spinnerPaymentMode.getSelectedItem() != null) {
                paymentMode = spinnerPaymentMode.getSelectedItem().toString();
            }

            String transactionNumber = mEditTextTransactionNumber.getText().toString();
            // Resolved from the selected spinner position into mUsersData. It stays empty when the
            // list has not loaded or the position is negative.
            String requestedUserID = "";
            if (mUsersData.size() > 0 && spinnerUserList.getSelectedItemPosition() >= 0) {
                requestedUserID = mUsersData.get(spinnerUserList.getSelectedItemPosition()).getUserId();
            }

            // The checks run in this order and stop at the first failure. For example, amount
            // "250" with an empty transaction number shows only the transaction-number toast and
            // sends nothing.
            if (requestedAmount.isEmpty()) {

                Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();

            } else if (transactionNumber.isEmpty()) {

                Toast.makeText(getActivity(), "Please enter transaction number", Toast.LENGTH_SHORT).show();

            } else if (paymentMode.isEmpty()) {

                Toast.makeText(getActivity(), "Please select payment mode", Toast.LENGTH_SHORT).show();

            } else if (mUsersData.size() == 0) {

                // Reached when the user list is empty: still loading, failed, returned no users,
                // or the device was offline.
                Toast.makeText(getActivity(), "User List Data Not Available Please contact to Administrator", Toast.LENGTH_SHORT).show();


            } else if (requestedUserID.isEmpty()) {

                Toast.makeText(getActivity(), "Please select user", Toast.LENGTH_SHORT).show();

            } else {
                // Reached only with all four values non-empty.
                requestMoney(transactionNumber, requestedAmount, paymentMode, requestedUserID);
            }

        });

    }

    /**
     * Both requests start together and finish independently, in either order.
     */
    private void init() {
        getUserList();
        getPaymentModeList();
    }

    /**
     * Selection changes need no handling here, because the button handler reads the spinner
     * position at click time.
     */
    private void initSpinner() {
        spinnerUserList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void getUserList() {

        // Shown before the connectivity check so that both branches below can dismiss it.
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {

            // Fresh lists for each load, so a repeated call does not append to earlier results.
            mUsersData = new ArrayList<>();
            mUserNameList = new ArrayList<>();
            ApiUtils.getAPIService().getRequestUserList("API_USERNAME", "API_PASSWORD", getPref().getUserId())
                    .enqueue(new Callback<UserListResponseModel>() {
                        @Override
                        public void onResponse(Call<UserListResponseModel> call, Response<UserListResponseModel> response) {
                            customDialog.dismiss();
                            // The reply can arrive after the fragment is detached. Returning here
                            // avoids touching getActivity or the spinner without a host.
                            if (!isAdded()) return;
                            if (response.isSuccessful() && response.body() != null) {
                                // "0" in the error field counts as success, and any other value
                                // gets the not-available toast. A non-successful HTTP reply or an
                                // empty body shows nothing.
                                if (response.body().getError().equals("0")) {

                                    if (response.body().getUsersData() != null) {
                                        mUsersData.addAll(response.body().getUsersData());
                                        // Index i reads from mUsersData, which was empty before
                                        // addAll, so the names line up one-to-one with the
                                        // records.
                                        for (int i = 0; i < response.body().getUsersData().size(); i++) {

                                            mUserNameList.add(mUsersData.get(i).getName());
                                        }
                                        spinnerUserList.setItem(mUserNameList);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "User List Data Not Available Please contact to Administrator", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UserListResponseModel> call, Throwable t) {
                            Log.e("onFailure: ", t.toString());
                            customDialog.dismiss();
                        }
                    });


        } else {
            customDialog.dismiss();
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    private void getPaymentModeList() {
        // Runs without a progress dialog; only getUserList shows one during the initial load.
        if (HttpUtils.isOnline(getActivity())) {


            mModeList = new ArrayList<>();
            ApiUtils.getAPIService().getPaymentMode("API_USERNAME", "API_PASSWORD", getPref().getUserId())
                    .enqueue(new Callback<PaymentModeResponseModel>() {
                        @Override
                        public void onResponse(Call<PaymentModeResponseModel> call, Response<PaymentModeResponseModel> response) {

                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getError().equals("0")) {


                                    // Names are copied in server order. An error field other than
                                    // "0" leaves the spinner without items.
                                    for (int i = 0; i < response.body().getPayment_mode().size(); i++) {
                                        String name = response.body().getPayment_mode().get(i).getName();
                                        mModeList.add(name);
                                    }

                                    spinnerPaymentMode.setItem(mModeList);

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PaymentModeResponseModel> call, Throwable t) {
                            Log.e("onFailure: ", t.toString());
                        }
                    });
        } else {
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the checked form values together with the logged-in user id from preferences. On a
     * successful HTTP reply the server's message is shown whether or not its error field is "0". A
     * failed HTTP reply gets a generic toast, and a network failure is only logged.
     */
    public void requestMoney(String transactionNumber, String requestedMoney, String paymentmode, String requestedUserID) {


        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {

            // The argument order follows the API method's parameters, not this method's: amount,
            // then payment mode, then transaction number, then target user id.
            ApiUtils.getAPIService().requestMoney("API_USERNAME",
                    "API_PASSWORD", getPref().getUserId(), requestedMoney,
                    paymentmode, transactionNumber, requestedUserID)
                    .enqueue(new Callback<BasicResponseModel>() {
                        @Override
                        public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                            customDialog.dismiss();
                            if (!isAdded()) return;
                            if (response.isSuccessful() && response.body() != null) {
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
                            customDialog.dismiss();
                        }
                    });
        } else {
            customDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }

    }


}
