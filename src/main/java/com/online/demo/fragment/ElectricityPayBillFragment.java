/*
 * Second step of the electricity bill flow: shows the bill that ElectricityFragment fetched and
 * sends the payment. onCreateView copies the arguments into fields. init fills five text views
 * from the response model, and a tap on the pay button runs payBill, which sends the stored
 * consumer number, ids and references. On success the server's message is shown and the
 * HomeActivity host reloads user info.
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.responsemodels.bbps.billfetch.FetchBillDetailsResponseModel;
import com.online.demo.model.responsemodels.bbps.transaction.BbpsTransactionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the fetched bill and pays it. All data arrives through createInstance, in the arguments
 * Bundle, so a fragment recreated by the system still has it.
 */
public class ElectricityPayBillFragment extends DialogFragment {
    /**
     * The empty-string defaults are overwritten in onCreateView from the arguments; a key absent
     * from the Bundle gives null.
     */
    String consumer_number = "", providerId = "", operator_code = "", amount = "", refid = "", bbpsrefid = "";
    CustomDialog customDialog;
    FetchBillDetailsResponseModel billDetailsResponseModel;

    /**
     * Values go into the arguments Bundle and onCreateView reads them back into the fields, so the
     * fragment must be built through this method. Built any other way, it has no arguments and
     * onCreateView throws.
     */
    public static ElectricityPayBillFragment createInstance(FetchBillDetailsResponseModel responseModel
            , String consumer_number, String providerId, String operator_code, String amount, String refid,
                                                            String bbpsrefid) {
        ElectricityPayBillFragment fragment = new ElectricityPayBillFragment();
        Bundle args = new Bundle();
        args.putString("consumer_number", consumer_number);
        args.putString("providerId", providerId);
        args.putString("operator_code", operator_code);
        args.putString("amount", amount);
        args.putString("refid", refid);
        args.putString("bbpsrefid", bbpsrefid);
        // The model is stored with putSerializable, which takes a Serializable, so the model class
        // must implement it.
        args.putSerializable("billDetailsResponseModel", responseModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_electricity_layout, container, false);
        // requireArguments throws IllegalStateException when the fragment has no arguments.
        Bundle args = requireArguments();
        consumer_number = args.getString("consumer_number");
        providerId = args.getString("providerId");
        operator_code = args.getString("operator_code");
        amount = args.getString("amount");
        refid = args.getString("refid");
        bbpsrefid = args.getString("bbpsrefid");
        billDetailsResponseModel = (FetchBillDetailsResponseModel) args.getSerializable("billDetailsResponseModel");
        initListener(v);
        init(v);
        return v;
    }

    private void initListener(View v) {
        v.findViewById(R.id.button_pay_bill).setOnClickListener(view -> {
            payBill();
        });
    }

    /**
     * Reads getBillDetail without a null check; ElectricityFragment builds this fragment only when
     * the detail is non-null.
     */
    private void init(View v) {
        TextView text_status = v.findViewById(R.id.text_status);
        TextView textview_customer_name = v.findViewById(R.id.textview_customer_name);
        TextView text_bill_date = v.findViewById(R.id.text_bill_date);
        TextView text_due_date = v.findViewById(R.id.text_due_date);
        TextView text_amount = v.findViewById(R.id.text_amount);

        text_status.setText(billDetailsResponseModel.getDesc());
        textview_customer_name.setText(billDetailsResponseModel.getBillDetail().getCustomerName());
        text_bill_date.setText(billDetailsResponseModel.getBillDetail().getBillDate());
        text_due_date.setText(billDetailsResponseModel.getBillDetail().getDueDate());
        text_amount.setText(billDetailsResponseModel.getBillDetail().getAmount().toString());

    }

    /**
     * Each tap opens the progress dialog and, when online, sends one payment request; the dialog
     * is dismissed on a response, on a failure or at once when offline.
     */
    private void payBill() {
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {

            // The empty string and "1" are fixed for every payment; the other values come from the
            // arguments.
            ApiUtils.getAPIService().payElectricityBill("YOUR_API_TOKEN", consumer_number,
                    providerId, operator_code, "", "1",
                    refid, bbpsrefid).enqueue(new Callback<BbpsTransactionResponse>() {
                @Override
                public void onResponse(Call<BbpsTransactionResponse> call, Response<BbpsTransactionResponse> response) {
                    customDialog.dismiss();
                    if (!isAdded()) return;
                    // A reply after the user left this screen is dropped. On success the server
                    // message is shown and HomeActivity reloads user info, so the host must be a
                    // HomeActivity. A failed call is only logged and gives the user no message.
                    if (response.isSuccessful() && response.body() != null) {
                        Log.e("TAG", "onResponse: " + response.body().toString());
                        BbpsTransactionResponse transactionResponse = response.body();
                        Toast.makeText(getActivity(), transactionResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        ((HomeActivity) getActivity()).getUserInfo();
                    }
                }

                @Override
                public void onFailure(Call<BbpsTransactionResponse> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                }
            });

        } else {
            // Offline: no request is sent and only the connection message is shown.
            customDialog.dismiss();
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
