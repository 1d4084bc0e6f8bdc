/*
 * Runs the DTH recharge screen: the user picks a provider from a bottom sheet, enters a number and
 * an amount, and submits. On view creation it fetches the providers for service id 4 and the
 * user's transaction history, keeping only entries whose provider type is "DTH". Choosing a
 * provider sets mSelectedProvider, and rechargeAPI will not post without it. A successful recharge
 * shows a result dialog, resets the form, reloads the history and asks HomeActivity to refresh the
 * user info. All three requests share the one customDialog, which getProviderAPI creates.
 */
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
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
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

public class DTHFragment extends BaseFragment implements View.OnClickListener, ProviderAdapter.OnItemClickListener {
    /**
     * A new sheet is built on each tap of the provider row, and onItemClick dismisses the latest
     * one.
     */
    BottomSheetDialog bottomOperator;

    EditText mEditTextDTHNumber, mEditTextAmount;
    TextView textview_provider;

    /**
     * Null until getProviderAPI runs. After that it is a new list, filled only when the provider
     * response reports error "0".
     */
    ArrayList<Provider> providerList;
    CustomDialog customDialog;
    /**
     * The provider the recharge is sent for. Null means none is chosen, and rechargeAPI refuses to
     * submit while it is null.
     */
    Provider mSelectedProvider;
    RecyclerView mRecyclerViewHistory;
    /**
     * Shared by reference with mAdapter, so transactionHistoryAPI refills it in place and notifies
     * the adapter instead of building a new one.
     */
    ArrayList<AllHistory> mAllHistoryList;
    TransactionRecyclerAdapter mAdapter;
    String mSelectedProviderId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dth_layout, container, false);
        initListener(v);
        init();
        return v;
    }


    private void initListener(View view) {

        // Both rows route to the onClick switch below, which tells them apart by view id.
        view.findViewById(R.id.layout_provider).setOnClickListener(this::onClick);
        view.findViewById(R.id.button_recharge).setOnClickListener(this::onClick);
        textview_provider = view.findViewById(R.id.textview_provider);
        mEditTextDTHNumber = view.findViewById(R.id.edit_dth_no);
        mEditTextAmount = view.findViewById(R.id.edit_amount);
        mRecyclerViewHistory = view.findViewById(R.id.recycler_view_dth_history);
        mAllHistoryList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewHistory.setLayoutManager(llm);
        mAdapter = new TransactionRecyclerAdapter(getActivity(), mAllHistoryList);
        mRecyclerViewHistory.setAdapter(mAdapter);
    }

    private void init() {
        // Order matters: getProviderAPI creates customDialog, and transactionHistoryAPI calls
        // show() on it. Swapping these two calls would use a null dialog.
        getProviderAPI();
        transactionHistoryAPI();
    }

    /**
     * Requests the providers for service id 4, the same id the recharge request sends. The dialog
     * is created before the online check, so it also exists on the offline path, which dismisses
     * it at once.
     */
    private void getProviderAPI() {
        customDialog = CustomDialog.showDialog(getActivity());

        if (HttpUtils.isOnline(getActivity())) {
            providerList = new ArrayList<>();
            ApiUtils.getAPIService().getProviderAPI("YOUR_AUTH_KEY", "YOUR_AUTH_PASSWORD",
                    "4").enqueue(new Callback<GetProviderResponse>() {
                @Override
                public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {
                    customDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response != null && response.body() != null) {
                            GetProviderResponse getProviderResponse = response.body();
                            // Only error "0" adds providers. Any other value leaves providerList
                            // empty, so the bottom sheet then lists nothing.
                            if (getProviderResponse.getError().equalsIgnoreCase("0")) {
                                ArrayList<Provider> provider = getProviderResponse.getProviders();
                                providerList.addAll(provider);

                            }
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

    /**
     * Builds a fresh bottom sheet on each tap. It lists providerList through a ProviderAdapter
     * whose clicks reach onItemClick, and the close icon dismisses the sheet without a choice.
     */
    private void bottomSheetOperator() {
        bottomOperator = new BottomSheetDialog(getActivity());
        bottomOperator.setContentView(R.layout.select_operator_layout);
        bottomOperator.setCanceledOnTouchOutside(true);
        bottomOperator.setDismissWithAnimation(true);

        // design_bottom_sheet is the container the Material bottom sheet dialog uses. Forcing it
        // to expanded shows the whole list at once instead of a partly raised sheet.
        FrameLayout bottomSheet = bottomOperator.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView recyclerView = bottomOperator.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        ProviderAdapter mAdapter = new ProviderAdapter(getActivity(), providerList, this::onItemClick);

        recyclerView.setAdapter(mAdapter);
        bottomOperator.findViewById(R.id.img_close).setOnClickListener(view -> bottomOperator.dismiss());
        if (!bottomOperator.isShowing()) {
            bottomOperator.show();
        }

    }

    /**
     * Records the choice and shows its name in the primary colour in place of the grey "Provider"
     * label. It then closes the sheet the click came from.
     */
    @Override
    public void onItemClick(Provider provider) {
        mSelectedProvider = provider;
        mSelectedProviderId = provider.getProviderId();
        textview_provider.setText(provider.getName());
        textview_provider.setTextColor(getResources().getColor(R.color.colorPrimary));
        bottomOperator.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_provider:
                bottomSheetOperator();
                break;
            case R.id.button_recharge:
                rechargeAPI();
                break;
        }
    }


    /**
     * Checks the number, then the amount, then the label, then the provider, and shows only the
     * first failing message. Example: with the number and amount both empty, only "Please enter
     * valid mobile number" appears. The amount is trimmed, the number is sent as typed, and the
     * provider label text is also sent as the circle parameter.
     */
    public void rechargeAPI() {
        String amount = mEditTextAmount.getText().toString().trim();
        String number = mEditTextDTHNumber.getText().toString();
        String circle = textview_provider.getText().toString().trim();

        ///validations
        if (number.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (amount.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter recharge amount", Toast.LENGTH_SHORT).show();
        } else if ("Circle".equals(circle)) {
            Toast.makeText(getActivity(), "Please select circle", Toast.LENGTH_SHORT).show();
        } else if (mSelectedProvider == null) {
            Toast.makeText(getActivity(), "Please select provider", Toast.LENGTH_SHORT).show();
        } else {
            // The offline branch only shows a toast. The dialog is never shown there, so it needs
            // no dismiss.
            if (HttpUtils.isOnline(getActivity())) {
                customDialog.show();
                String user_id = getPref().getUserId();
                Log.e("user_id", user_id);
                Log.e("provider_id", mSelectedProvider.getProviderId());
                Log.e("postpaid_amount", mEditTextAmount.getText().toString());
                Log.e("number", mEditTextDTHNumber.getText().toString());
                Log.e("circle", textview_provider.getText().toString());

                // Arguments go in this order: user id, amount, number, provider id, circle, then
                // service id "4".
                ApiUtils.getAPIService().rechargeAPI("YOUR_AUTH_KEY",
                        "YOUR_AUTH_PASSWORD",
                        user_id, amount, number, mSelectedProvider.getProviderId(), circle, "4").enqueue(new Callback<RechargeResponse>() {
                    @Override
                    public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                        customDialog.dismiss();
                        // The dialog is closed first. The isAdded guard then stops the toasts and
                        // view updates once the fragment is detached.
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            RechargeResponse rechargeResponse = response.body();
                            Toast.makeText(getActivity(), rechargeResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            if (rechargeResponse.getError().equalsIgnoreCase("0")) {

                                // Must run before the reset below. showSuccessDialog reads the
                                // provider name from mSelectedProvider, which the reset sets to
                                // null.
                                showSuccessDialog(amount, number, mSelectedProvider.getProviderId(), user_id, rechargeResponse.getStatus(), rechargeResponse.getOpidId());

                                // Resets the form after a successful recharge. The label returns
                                // to grey "Provider" and mSelectedProvider is cleared with it, so
                                // the next submit asks for a provider again.
                                mEditTextDTHNumber.setText("");
                                mEditTextAmount.setText("");
                                textview_provider.setText("Provider");
                                mSelectedProvider = null;
                                textview_provider.setTextColor(getResources().getColor(R.color.grey));
                                // The cast needs the host activity to be HomeActivity. Any other
                                // host throws ClassCastException on the next line.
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
    }


    /**
     * Requires customDialog to exist already, so it must not run before getProviderAPI. It fetches
     * the user's whole history and keeps only the DTH entries.
     */
    public void transactionHistoryAPI() {

        customDialog.show();
        if (HttpUtils.isOnline(getActivity())) {
            ApiUtils.getAPIService().getTransactionHistoryAPI("YOUR_AUTH_KEY",
                    "YOUR_AUTH_PASSWORD", getPref().getUserId()).enqueue(new Callback<TransactionHistoryModel>() {
                @Override
                public void onResponse(Call<TransactionHistoryModel> call, Response<TransactionHistoryModel> response) {
                    customDialog.dismiss();
                    // A successful response whose error is not "0" changes nothing and shows no
                    // message. Only an unsuccessful response or an empty body shows the toast.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getError().equals("0")) {
                            // the list is refilled on every call, so drop the previous entries first
                            mAllHistoryList.clear();
                            // The type match is exact and case-sensitive. Example: with entries of
                            // type DTH, Prepaid and DTH, the list ends with two rows, and an entry
                            // typed "dth" would be skipped.
                            for (int i = 0; i < response.body().getAllHistory().size(); i++) {
                                if (response.body().getAllHistory().get(i).getProviderType().equals("DTH"))
                                    mAllHistoryList.add(response.body().getAllHistory().get(i));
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


    /**
     * Builds and shows the result dialog from the recharge response. It takes the provider name
     * from mSelectedProvider, so it has to be called while that field is still set.
     */
    private void showSuccessDialog(String amount, String number, String providerId,
                                   String user_id, String status, String opidId) {

        Dialog successDialog = new Dialog(getContext());
        successDialog.setContentView(R.layout.recharge_success_dialog);
        successDialog.setCancelable(true);
        // A transparent window background leaves only the inflated layout visible, without the
        // dialog's default frame colour.
        successDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout layout_bg = successDialog.findViewById(R.id.layout_bg);
        TextView numberTxt = successDialog.findViewById(R.id.success_number);
        TextView operatorTxt = successDialog.findViewById(R.id.success_operator);
        TextView operatorIdTxt = successDialog.findViewById(R.id.success_operator_id);
        Button okBtn = successDialog.findViewById(R.id.success_ok_btn);
        TextView amountText = successDialog.findViewById(R.id.success_amount);
        TextView recharge_status_text = successDialog.findViewById(R.id.recharge_status_text);
        TextView item = successDialog.findViewById(R.id.success_item);
        item.setText("DTH");
        amountText.setText("Rs. " + amount);
        operatorTxt.setText(mSelectedProvider.getName());
        numberTxt.setText(number);
        recharge_status_text.setText(status);
        operatorIdTxt.setText(opidId);

        // Matches case-insensitively: "success" is green, "pending" is yellow and "failed" is red.
        // Any other status keeps the layout's own background.
        if (status.equalsIgnoreCase("Success"))
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.green));
        else if (status.equalsIgnoreCase("Pending"))
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
        else if (status.equalsIgnoreCase("Failed"))
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.text_color_red));

        okBtn.setOnClickListener(v -> successDialog.dismiss());

        successDialog.show();
    }
}
