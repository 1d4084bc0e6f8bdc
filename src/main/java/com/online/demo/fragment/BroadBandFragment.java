/*
 * Lets the user pick a broadband provider and fetch a bill for a customer id. onCreateView wires
 * the views and loads the providers at once. Tapping the operator row opens a bottom sheet that
 * lists them with a live name search. The fetch button checks the input and requests the bill.
 * When the status is "RCS" and bill details are present, it hands the response to
 * ElectricityPayBillFragment through HomeActivity. providerTempList keeps the full loaded set, and
 * providerList is the filtered copy the sheet's adapter shows.
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.adapter.ProviderAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.BillDetail;
import com.online.demo.model.responsemodels.bbps.billfetch.FetchBillDetailsResponseModel;
import com.online.demo.model.responsemodels.provider.GetProviderResponse;
import com.online.demo.model.responsemodels.provider.Provider;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadBandFragment extends Fragment implements View.OnClickListener, ProviderAdapter.OnItemClickListener {
    TextView textview_service_provider;
    /**
     * The full provider set from the last load. search and the sheet only read it, so filtering
     * never loses entries.
     */
    ArrayList<Provider> providerTempList = new ArrayList<>();
    /**
     * The rows the sheet shows. It is cleared and refilled from providerTempList each time the
     * sheet opens and on every search.
     */
    ArrayList<Provider> providerList = new ArrayList<>();
    ProviderAdapter mAdapter;
    /**
     * Null until a row in the sheet is tapped. The fetch button refuses to send while it is null.
     */
    Provider mSelectedProvider;
    String mSelectedProviderId = "";
    BottomSheetDialog bottomOperator;
    /**
     * The last bill response, replaced on each successful fetch.
     */
    FetchBillDetailsResponseModel fetchBillDetailsResponseModel;
    CustomDialog customDialog;
    EditText edit_p4, edit_customer_id;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_broadband_layout, container, false);
        initListener(v);
        init();
        return v;
    }

    private void initListener(View view) {
        view.findViewById(R.id.layout_operator).setOnClickListener(this::onClick);
        view.findViewById(R.id.button_fetch_bill).setOnClickListener(this::onClick);
        textview_service_provider = view.findViewById(R.id.textview_service_provider);
        edit_p4 = view.findViewById(R.id.edit_p4);
        edit_customer_id = view.findViewById(R.id.edit_customer_id);
    }

    private void init() {
        getProviderAPI();
    }

    private void getProviderAPI() {
        // Shown before the connectivity check, so the offline branch and both callbacks dismiss
        // it.
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            // Fresh lists are made before the call. The response only appends to them and notifies
            // no adapter, so loaded providers appear the next time the sheet opens.
            providerList = new ArrayList<>();
            providerTempList = new ArrayList<>();
            Call<GetProviderResponse> call = ApiUtils.getAPIService().getProviderAPI("YOUR_API_USERNAME", "YOUR_API_PASSWORD", "22");
            call.enqueue(new Callback<GetProviderResponse>() {
                @Override
                public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {
                    customDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        GetProviderResponse getProviderResponse = response.body();
                        // Any error value other than "0" leaves both lists empty, with no message.
                        if (getProviderResponse.getError().equalsIgnoreCase("0")) {

                            ArrayList<Provider> provider = getProviderResponse.getProviders();
                            providerList.addAll(provider);
                            providerTempList.addAll(provider);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_operator:
                bottomSheetProvider();
                break;
            case R.id.button_fetch_bill:
                // The provider is checked first, then the customer id. The emptiness check and
                // the value sent both use the trimmed text.
                if (mSelectedProvider == null) {
                    Toast.makeText(getActivity(), "Please select  provider", Toast.LENGTH_SHORT).show();
                } else if (edit_customer_id.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter consumer id", Toast.LENGTH_SHORT).show();
                } else {
                    fetchBillDetailsAPI(edit_customer_id.getText().toString().trim(), edit_p4.getText().toString().trim());
                }

                break;
        }
    }

    private void fetchBillDetailsAPI(String number, String p4) {
        // As in getProviderAPI, the dialog is shown first and each path dismisses it.
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            // Only the customer id is required, so p4 may be an empty string.
            Call<FetchBillDetailsResponseModel> call = ApiUtils.getAPIService().fetchBillDetails("YOUR_API_TOKEN", number, mSelectedProvider.getProviderId(), p4);
            call.enqueue(new Callback<FetchBillDetailsResponseModel>() {
                @Override
                public void onResponse(Call<FetchBillDetailsResponseModel> call, Response<FetchBillDetailsResponseModel> response) {
                    customDialog.dismiss();
                    // The dialog is closed first. After detachment nothing else runs, since the
                    // toasts and the HomeActivity cast need an attached activity.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        fetchBillDetailsResponseModel = response.body();
                        BillDetail billDetail = fetchBillDetailsResponseModel.getBillDetail();
                        // Navigation needs both an "RCS" status and bill details. With "RCS" but
                        // no details, the description is shown only if present. Any other status
                        // gets a generic toast.
                        if (fetchBillDetailsResponseModel.getStatusCode().equals("RCS")) {
                            if (billDetail != null) {
                                Random random = new Random();
                                // nextInt(40000) yields 0 to 39999. For example 1234 is passed on
                                // as the string "1234".
                                int randomNumber = random.nextInt(40000);
                                String randomStr = String.valueOf(randomNumber);
                                // The selected provider's id fills two parameters. The due amount
                                // is passed as its string form.
                                ElectricityPayBillFragment fra = ElectricityPayBillFragment.createInstance(fetchBillDetailsResponseModel, number, mSelectedProvider.getProviderId(), mSelectedProvider.getProviderId(), fetchBillDetailsResponseModel.getDueAmt().toString(), randomStr, fetchBillDetailsResponseModel.getReqid());
                                ((HomeActivity) getActivity()).replaceFragment(fra);
                            } else {
                                if (fetchBillDetailsResponseModel.getDesc() != null) {
                                    Toast.makeText(getActivity(), fetchBillDetailsResponseModel.getDesc(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FetchBillDetailsResponseModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    // The toast needs an attached activity, but the dialog is dismissed either
                    // way.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                    customDialog.dismiss();
                }
            });

        } else {
            customDialog.dismiss();
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new sheet on each call, so listeners and the adapter are wired afresh each time it
     * opens.
     */
    private void bottomSheetProvider() {
        bottomOperator = new BottomSheetDialog(getActivity());
        bottomOperator.setContentView(R.layout.select_provider_layout);
        bottomOperator.setCanceledOnTouchOutside(true);
        bottomOperator.setDismissWithAnimation(true);
        // design_bottom_sheet is the Material sheet container. Setting it to expanded opens the
        // sheet at full height instead of peeking.
        FrameLayout bottomSheet = bottomOperator.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView recyclerView = bottomOperator.findViewById(R.id.recyclerView_electricity_operator);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The sheet opens with an empty search bar, so it shows the full set again.
        providerList.clear();
        providerList.addAll(providerTempList);
        // The adapter shares providerList, which search later clears and refills in place before
        // notifying it.
        mAdapter = new ProviderAdapter(getActivity(), providerList, this::onItemClick);
        recyclerView.setAdapter(mAdapter);

        final EditText searchBar = bottomOperator.findViewById(R.id.searchBar);
        TextView tvHeader = bottomOperator.findViewById(R.id.tv_comment_count);
        tvHeader.setText("Provider");
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("LOG_TAG", getClass().getSimpleName() + " text changed " + searchBar.getText());
                // Every keystroke reruns search on the whole text, so deleting characters widens
                // the list again.
                search(searchBar.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        bottomOperator.findViewById(R.id.img_close).setOnClickListener(view -> bottomOperator.dismiss());
        if (!bottomOperator.isShowing()) {
            bottomOperator.show();
        }
    }

    /**
     * Keeps the providers whose name contains the term, ignoring case. "net" keeps "Fast Net" but
     * drops "Fiber One", and an empty term keeps all. Any exception ends the loop silently: rows
     * added so far stay, but the adapter is not notified.
     */
    private void search(String searchTerm) {
        providerList.clear();
        try {
            for (Provider item : providerTempList) {
                if (item.getName().toLowerCase().contains(searchTerm.toLowerCase())) {
                    providerList.add(item);
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onItemClick(Provider provider) {
        mSelectedProvider = provider;
        mSelectedProviderId = provider.getProviderId();
        textview_service_provider.setText(provider.getName());
        textview_service_provider.setTextColor(getResources().getColor(R.color.colorPrimary));
        bottomOperator.dismiss();
    }
}
