package com.online.demo.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.adapter.CircleAdapter;
import com.online.demo.adapter.ProviderAdapter;
import com.online.demo.adapter.TransactionRecyclerAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.AllHistory;
import com.online.demo.model.TransactionHistoryModel;
import com.online.demo.model.responsemodels.RechargeResponse;
import com.online.demo.model.responsemodels.provider.GetProviderResponse;
import com.online.demo.model.responsemodels.provider.Provider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostpaidFragment extends BaseFragment implements View.OnClickListener, ProviderAdapter.OnItemClickListener, CircleAdapter.OnItemClickListener {

    /**
     * Their text doubles as state: "Circle" in textView_circle means no circle has been picked,
     * and the chosen circle string is read back from this view at submit time.
     */
    TextView textview_operator, textView_circle;
    ArrayList<String> circleList;
    ArrayList<Provider> providerList;
    BottomSheetDialog bottomOperator, bottomCircle;

    EditText mEditTextAmount, mEditTextMobileNumber;
    /**
     * Null until an operator is picked, and null again after a successful recharge; rechargeAPI
     * refuses to submit while it is null.
     */
    Provider mSelectedProvider;

    String mSelectedProviderId = "";

    RecyclerView mRecyclerViewHistory;
    TransactionRecyclerAdapter mAdapter;
    /**
     * Backs the history adapter; only rows whose provider type is exactly "Postpaid" are kept
     * here.
     */
    ArrayList<AllHistory> mAllHistoryList;
    /**
     * One progress dialog shared by every request on this screen; it is created in getProviderAPI
     * and afterwards only shown and dismissed.
     */
    CustomDialog customDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_postpaid_layout, container, false);
        // Views and the history adapter must exist before init runs, because the callbacks it
        // triggers write into them.
        initListener(v);
        init();
        return v;
    }

    private void initListener(View view) {

        // All three views route to onClick, which dispatches on the view id.
        view.findViewById(R.id.layout_operator).setOnClickListener(this::onClick);
        view.findViewById(R.id.layout_circle).setOnClickListener(this::onClick);
        view.findViewById(R.id.button_recharge).setOnClickListener(this::onClick);

        textview_operator = view.findViewById(R.id.textview_operator);
        textView_circle = view.findViewById(R.id.textView_circle);
        mEditTextMobileNumber = view.findViewById(R.id.edit_mobile_no);
        mEditTextAmount = view.findViewById(R.id.edit_amount);

        mRecyclerViewHistory = view.findViewById(R.id.recycler_view_postpaid_history);

        mAllHistoryList = new ArrayList<>();

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewHistory.setLayoutManager(llm);

        mAdapter = new TransactionRecyclerAdapter(getActivity(), mAllHistoryList);
        mRecyclerViewHistory.setAdapter(mAdapter);
    }

    /**
     * getProviderAPI goes first because it creates customDialog, and getCirclesAPI and
     * transactionHistoryAPI call show() on it.
     */
    private void init() {
        getProviderAPI();
        getCirclesAPI();
        transactionHistoryAPI();
    }

    private void getProviderAPI() {
        // Created before the online check so the dialog object exists even when offline; the other
        // requests rely on it being non-null.
        customDialog = CustomDialog.showDialog(getActivity());

        if (HttpUtils.isOnline(getActivity())) {
            // A fresh list is made before the call and filled when the reply lands, so an operator
            // sheet opened before then shows it empty.
            providerList = new ArrayList<>();

            ApiUtils.getAPIService().getProviderAPI("YOUR_API_USER", "YOUR_API_KEY", "2").enqueue(new Callback<GetProviderResponse>() {
                @Override
                public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {
                    customDialog.dismiss();

                    if (response.isSuccessful() && response.body() != null) {
                        GetProviderResponse getProviderResponse = response.body();
                        // A non-"0" error code or a failed call leaves the list empty and shows
                        // the user no message.
                        if (getProviderResponse.getError().equalsIgnoreCase("0")) {
                            ArrayList<Provider> provider = getProviderResponse.getProviders();
                            providerList.addAll(provider);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetProviderResponse> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                }
            });
        } else {
            customDialog.dismiss();
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }


    /*************************************
     *********Working on Bottom Sheet*****
     *************************************/
    private void bottomSheetOperator() {
        // A new sheet and adapter are built on every tap over the current providerList, so
        // providers that arrive later appear the next time it opens.
        bottomOperator = new BottomSheetDialog(getActivity());
        bottomOperator.setContentView(R.layout.select_operator_layout);
        bottomOperator.setCanceledOnTouchOutside(true);
        bottomOperator.setDismissWithAnimation(true);

        // design_bottom_sheet is the Material container inside BottomSheetDialog; forcing
        // STATE_EXPANDED shows the full list instead of the partial peek height.
        FrameLayout bottomSheet = bottomOperator.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView recyclerView = bottomOperator.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // this::onItemClick resolves to the Provider overload because ProviderAdapter expects its
        // own listener type; CircleAdapter picks the String overload the same way.
        ProviderAdapter mAdapter = new ProviderAdapter(getActivity(), providerList, this::onItemClick);
        recyclerView.setAdapter(mAdapter);

        bottomOperator.findViewById(R.id.img_close).setOnClickListener(view -> bottomOperator.dismiss());

        if (bottomOperator.isShowing() != false) {
            //Do Nothing
        } else {
            bottomOperator.show();
        }
    }

    @Override
    public void onItemClick(Provider provider) {
        // Keeping the whole Provider lets rechargeAPI and showSuccessDialog read both its id and
        // its name later.
        mSelectedProvider = provider;
        mSelectedProviderId = provider.getProviderId();
        textview_operator.setText(provider.getName());
        textview_operator.setTextColor(getResources().getColor(R.color.colorPrimary));
        // bottomOperator is set here because this click can only come from the sheet built in
        // bottomSheetOperator.
        bottomOperator.dismiss();
    }

    private void getCirclesAPI() {
        if (HttpUtils.isOnline(getActivity())) {
            // Reuses the dialog created by getProviderAPI; unlike that method, the offline branch
            // here does not touch the dialog.
            customDialog.show();

            circleList = new ArrayList<>();

            ApiUtils.getAPIService().getCircle("YOUR_API_USER", "YOUR_API_KEY").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    customDialog.dismiss();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Expected shape: a top-level "circle_name" array whose items are
                            // objects, each with a "circle_name" string. Any mismatch throws, is
                            // logged and shown, keeping only the circles added before it.
                            JsonArray jsonArray = response.body().get("circle_name").getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject().getAsJsonObject().getAsJsonObject();
                                JsonElement jsonElement = jsonObject.getAsJsonObject().get("circle_name");
                                // For example, an item {"circle_name": "X"} adds "X"; circles keep
                                // the order of the response array.
                                circleList.add(jsonElement.getAsString());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "Error: " + e.getLocalizedMessage());
                        Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }


    private void bottomSheetCircle() {
        // Like the operator sheet, this one is rebuilt on every tap over whatever circleList holds
        // at that moment.
        bottomCircle = new BottomSheetDialog(getActivity());
        bottomCircle.setContentView(R.layout.select_circle_layout);
        bottomCircle.setCanceledOnTouchOutside(true);
        bottomCircle.setDismissWithAnimation(true);


        FrameLayout bottomSheet = bottomCircle.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView recyclerView = bottomCircle.findViewById(R.id.recyclerView_circle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        CircleAdapter mAdapter = new CircleAdapter(getActivity(), circleList, this::onItemClick);
        recyclerView.setAdapter(mAdapter);

        bottomCircle.findViewById(R.id.img_close).setOnClickListener(view -> bottomCircle.dismiss());

        if (bottomCircle.isShowing() != false) {
            //Do Nothing
        } else {
            bottomCircle.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_operator:
                bottomSheetOperator();
                break;
            case R.id.layout_circle:
                bottomSheetCircle();
                break;
            case R.id.button_recharge:
                rechargeAPI();
                break;
        }
    }

    @Override
    public void onItemClick(String circle) {
        // The picked circle is kept only as this TextView's text, and rechargeAPI reads it back
        // from there.
        textView_circle.setText(circle);
        textView_circle.setTextColor(getResources().getColor(R.color.colorPrimary));
        bottomCircle.dismiss();
    }


    /****************************
     * *******Recharge API*******
     ***************************/
    public void rechargeAPI() {
        // Amount and circle are trimmed but the number is not, so the 10-character check below
        // counts spaces too; the amount only has to be non-empty.
        final String amount = mEditTextAmount.getText().toString().trim();
        final String number = mEditTextMobileNumber.getText().toString();
        String circle = textView_circle.getText().toString().trim();

        // The checks run in this order and stop at the first failure, each with its own toast:
        // number length, amount, circle, provider, then connectivity.
        if (number.length() != 10) {
            Toast.makeText(getActivity(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (amount.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter recharge amount", Toast.LENGTH_SHORT).show();
        } else if ("Circle".equals(circle)) {
            Toast.makeText(getActivity(), "Please select circle", Toast.LENGTH_SHORT).show();
        } else if (mSelectedProvider == null) {
            Toast.makeText(getActivity(), "Please select provider", Toast.LENGTH_SHORT).show();
        } else if (HttpUtils.isOnline(getActivity())) {
            customDialog.show();

            final String userId = getPref().getUserId();

            Log.e("user_id", userId);
            Log.e("provider_id", mSelectedProvider.getProviderId());
            Log.e("postpaid_amount", mEditTextAmount.getText().toString());
            Log.e("number", mEditTextMobileNumber.getText().toString());
            Log.e("circle", textView_circle.getText().toString());

            // Sends the trimmed amount and circle and the untrimmed number, exactly as validated
            // above.
            ApiUtils.getAPIService().rechargeAPI("YOUR_API_USER", "YOUR_API_KEY", userId, amount, number, mSelectedProvider.getProviderId(), circle, "2").enqueue(new Callback<RechargeResponse>() {
                @Override
                public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                    customDialog.dismiss();
                    if (!isAdded()) return;

                    if (response.isSuccessful() && response.body() != null) {
                        RechargeResponse rechargeResponse = response.body();
                        Toast.makeText(getActivity(), rechargeResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        if (rechargeResponse.getError().equalsIgnoreCase("0")) {
                            // Must run before mSelectedProvider is cleared below, because the
                            // dialog reads the provider name from it.
                            showSuccessDialog(amount, number, mSelectedProvider.getProviderId(), userId, rechargeResponse.getStatus(), rechargeResponse.getOpidId());
                            mEditTextMobileNumber.setText("");
                            mEditTextAmount.setText("");
                            textview_operator.setText("Operator");
                            mSelectedProvider = null;
                            textView_circle.setText("Circle");
                            textView_circle.setTextColor(getResources().getColor(R.color.grey));
                            textview_operator.setTextColor(getResources().getColor(R.color.grey));
                            // Reloads the history list and the host's user info; the cast requires
                            // this fragment to be hosted by HomeActivity.
                            transactionHistoryAPI();
                            ((HomeActivity) getActivity()).getUserInfo();
                        } else {
                            Toast.makeText(getActivity(), rechargeResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RechargeResponse> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    public void transactionHistoryAPI() {
        // Shown before the online check, which is why the offline branch dismisses it explicitly.
        customDialog.show();
        if (HttpUtils.isOnline(getActivity())) {
            ApiUtils.getAPIService().getTransactionHistoryAPI("YOUR_API_USER", "YOUR_API_KEY", getPref().getUserId()).enqueue(new Callback<TransactionHistoryModel>() {
                @Override
                public void onResponse(Call<TransactionHistoryModel> call, Response<TransactionHistoryModel> response) {
                    customDialog.dismiss();

                    if (response.isSuccessful() && response.body() != null) {
                        // Cleared only on a "0" reply, so a failed reload keeps the previous rows.
                        if (response.body().getError().equals("0")) {
                            mAllHistoryList.clear();
                            for (int i = 0; i < response.body().getAllHistory().size(); i++) {
                                // The match is case-sensitive, so a row typed "postpaid" is
                                // dropped.
                                if (response.body().getAllHistory().get(i).getProviderType().equals("Postpaid")) {
                                    mAllHistoryList.add(response.body().getAllHistory().get(i));
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TransactionHistoryModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                }
            });
        } else {
            customDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }


    private void showSuccessDialog(String amount, String number, String providerId, String userId, String status, String opidId) {
        // A new dialog is built for each result; setCancelable lets Back or an outside touch close
        // it as well as the OK button.
        final Dialog successDialog = new Dialog(getContext());
        successDialog.setContentView(R.layout.recharge_success_dialog);
        successDialog.setCancelable(true);
        // A transparent window background means only the layout's own background is drawn around
        // the content.
        successDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout layout_bg = successDialog.findViewById(R.id.layout_bg);

        TextView numberTxt = successDialog.findViewById(R.id.success_number);
        final TextView operatorTxt = successDialog.findViewById(R.id.success_operator);
        TextView operatorIdTxt = successDialog.findViewById(R.id.success_operator_id);
        Button okBtn = successDialog.findViewById(R.id.success_ok_btn);
        TextView amountText = successDialog.findViewById(R.id.success_amount);
        TextView recharge_status_text = successDialog.findViewById(R.id.recharge_status_text);
        TextView item = successDialog.findViewById(R.id.success_item);
        item.setText("Postpaid");

        amountText.setText("Rs. " + amount);
        // Reads the still-set mSelectedProvider; the caller's order keeps it non-null here.
        operatorTxt.setText(mSelectedProvider.getName());
        numberTxt.setText(number);
        recharge_status_text.setText(status);
        operatorIdTxt.setText(opidId);

        // Case-insensitive match on the server status: Success gives green, Pending yellow and
        // Failed red, and any other text keeps the layout's default colour.
        if (status.equalsIgnoreCase("Success")) {
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.green));
        } else if (status.equalsIgnoreCase("Pending")) {
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
        } else if (status.equalsIgnoreCase("Failed")) {
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.text_color_red));
        }

        okBtn.setOnClickListener(v -> {
            successDialog.dismiss();
        });

        successDialog.show();
    }

}
