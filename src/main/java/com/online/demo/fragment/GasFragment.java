/*
 * Lets the user pick a gas provider from a searchable bottom sheet, enter a consumer id plus an
 * LPG id and pin code, and fetch the bill. Providers are loaded once when the view is created into
 * two lists: providerTempList keeps the full set, while providerList holds the filtered items the
 * sheet's adapter shows. Picking a provider stores it and closes the sheet. The fetch button
 * checks that a provider and a consumer id are present, then calls the bill-fetch endpoint. A
 * reply with status "RCS" and bill details opens ElectricityPayBillFragment through HomeActivity.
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

public class GasFragment extends Fragment implements View.OnClickListener , ProviderAdapter.OnItemClickListener {

    TextView  textview_service_provider;
    EditText edit_customer_id, edit_lpg_id,edit_pin_code;
    /**
     * Stays null until onItemClick runs; the fetch button refuses to call the endpoint while it is
     * null.
     */
    Provider mSelectedProvider;
    ProviderAdapter mAdapter;
    String mSelectedProviderId = "";
    /**
     * providerTempList is the unfiltered source; providerList is cleared and refilled from it by
     * bottomSheetProvider and search.
     */
    ArrayList<Provider> providerList = new ArrayList<>(), providerTempList = new ArrayList<>();
    BottomSheetDialog bottomOperator;
    CustomDialog customDialog;
    /**
     * Holds the latest bill reply, which is passed on to the pay-bill screen.
     */
    FetchBillDetailsResponseModel fetchBillDetailsResponseModel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gas_layout, container, false);
        initListener(v);
        init();

        return v;
    }

    private void initListener(View view) {
        // Both views share onClick, which tells them apart by view id.
        view.findViewById(R.id.layout_operator).setOnClickListener(this::onClick);
        view.findViewById(R.id.button_fetch_bill).setOnClickListener(this::onClick);
        textview_service_provider = view.findViewById(R.id.textview_service_provider);
        edit_customer_id = view.findViewById(R.id.edit_customer_id);
        edit_lpg_id = view.findViewById(R.id.edit_lpg_id);
        edit_pin_code = view.findViewById(R.id.edit_pin_code);

    }

    private void init() {
        getProviderAPI();

    }
    private void getProviderAPI() {
        // The dialog is shown before the online check, so the offline branch must dismiss it too.
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            // New list objects are assigned before the request, and the callback fills these.
            providerList = new ArrayList<>();
            providerTempList = new ArrayList<>();
            ApiUtils.getAPIService().getProviderAPI("YOUR_API_USERNAME", "YOUR_API_PASSWORD", "8").enqueue(new Callback<GetProviderResponse>() {
                @Override
                public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {
                    customDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        GetProviderResponse getProviderResponse = response.body();
                        // Only "0" fills the lists; any other error value leaves them empty
                        // without a message.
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
            Toast.makeText(getActivity(),R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_operator:
                bottomSheetProvider();
                break;
            case R.id.button_fetch_bill:
                // Checks run in order, so only the first missing input is reported.
                if (mSelectedProvider==null)
                {
                    Toast.makeText(getActivity(),"Please select provider",Toast.LENGTH_SHORT).show();
                }
                else if (edit_customer_id.getText().toString().trim().isEmpty()){
                    Toast.makeText(getActivity(),"Please enter consumer id",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The LPG id and pin code are trimmed but not checked, so they may be sent
                    // empty.
                    fetchBillDetailsAPI(edit_customer_id.getText().toString().trim(),edit_lpg_id.getText().toString().trim(),edit_pin_code.getText().toString().trim());
                }
                break;
        }
    }
    private void fetchBillDetailsAPI(String number,String lpgId,String pinCode){
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            // mSelectedProvider is non-null here because onClick only calls this method after its
            // null check.
            ApiUtils.getAPIService().fetchBillWithP5("YOUR_AUTHORIZATION_KEY",number,mSelectedProvider.getProviderId(),lpgId,pinCode).enqueue(new Callback<FetchBillDetailsResponseModel>() {
                @Override
                public void onResponse(Call<FetchBillDetailsResponseModel> call, Response<FetchBillDetailsResponseModel> response) {
                    customDialog.dismiss();
                    // After the dialog closes, a detached fragment stops here, since the toasts
                    // and the fragment swap need a live activity.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        fetchBillDetailsResponseModel = response.body();
                        BillDetail billDetail = fetchBillDetailsResponseModel.getBillDetail();

                        // With "RCS", bill details open the pay screen; if details are missing,
                        // the reply's description is toasted when present.
                        if (fetchBillDetailsResponseModel.getStatusCode().equals("RCS")) {
                            if (billDetail != null){
                                fetchBillDetailsResponseModel = response.body();
                                // nextInt(40000) yields 0 to 39999, so a draw of 1234 becomes the
                                // extension id "1234".
                                int newPartnerRequestId = new Random().nextInt(40000);
                                String extensionID = String.valueOf(newPartnerRequestId);
                                // The provider id fills two argument slots, and the due amount is
                                // passed as text.
                                ElectricityPayBillFragment fra = ElectricityPayBillFragment.createInstance(fetchBillDetailsResponseModel,number,mSelectedProvider.getProviderId(),
                                        mSelectedProvider.getProviderId(), fetchBillDetailsResponseModel.getDueAmt().toString(), extensionID,fetchBillDetailsResponseModel.getReqid() );
                                ((HomeActivity) getActivity()).replaceFragment(fra);
                            }
                            else if (fetchBillDetailsResponseModel.getDesc() != null) {
                                Toast.makeText(getActivity(), fetchBillDetailsResponseModel.getDesc(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Any status other than "RCS" gets a generic message, even when
                            // details are present.
                            Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                @Override
                public void onFailure(Call<FetchBillDetailsResponseModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    // Only the toast needs an attached fragment; the dialog is dismissed either
                    // way.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                    customDialog.dismiss();
                }
            });
        } else {
            customDialog.dismiss();
            Toast.makeText(getActivity(),R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void bottomSheetProvider() {
        // A new sheet and adapter are built on every open, so no search text or filter carries
        // over.
        bottomOperator = new BottomSheetDialog(getActivity());
        bottomOperator.setContentView(R.layout.select_provider_layout);
        bottomOperator.setCanceledOnTouchOutside(true);
        bottomOperator.setDismissWithAnimation(true);
        FrameLayout bottomSheet = bottomOperator.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Opens fully expanded, so the list is not cut off at the default peek height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView recyclerView = bottomOperator.findViewById(R.id.recyclerView_electricity_operator);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // A new adapter is built each time the sheet opens, bound to providerList.
        // The sheet opens with an empty search bar, so it shows the full set again.
        providerList.clear();
        providerList.addAll(providerTempList);
        mAdapter = new ProviderAdapter(getActivity(),providerList, this::onItemClick);
        recyclerView.setAdapter(mAdapter);

        EditText searchBar = bottomOperator.findViewById(R.id.searchBar);
        TextView header = bottomOperator.findViewById(R.id.tv_comment_count);
        header.setText("Provider");
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Log.d("LOG_TAG", getClass().getSimpleName() + " text changed "+ searchBar.getText());
                // Every keystroke re-filters from the full list, so deleting characters widens the
                // results again.
                search(searchBar.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        bottomOperator.findViewById(R.id.img_close).setOnClickListener(view -> bottomOperator.dismiss());
        // Shows the sheet just built unless it is already visible.
        if (!bottomOperator.isShowing())
            bottomOperator.show();
    }
    /**
     * Matching is a case-insensitive substring test, so "gas" matches "City Gas", and an empty
     * string matches every provider.
     */
    private void search(String s) {
        providerList.clear();
        try {
            for (Provider item : providerTempList) {
                if (item.getName().toLowerCase().contains(s.toLowerCase())) {
                    providerList.add(item);
                }
            }
            // mAdapter is set in bottomSheetProvider before the text watcher is attached, so it
            // exists whenever this runs.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {}
    }
    @Override
    public void onItemClick(Provider provider) {
        // The provider id is kept separately in mSelectedProviderId, while the fetch call reads it
        // from mSelectedProvider.
        mSelectedProvider = provider;
        mSelectedProviderId = provider.getProviderId();
        textview_service_provider.setText(provider.getName());
        // The colour change marks that a real provider has replaced the placeholder text.
        textview_service_provider.setTextColor(getResources().getColor(R.color.colorPrimary));
        bottomOperator.dismiss();
    }
}
