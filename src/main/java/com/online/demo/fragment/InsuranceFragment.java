/*
 * Loads the providers for serviceType when the view is created and keeps two copies: a full set
 * and a filtered list shown in a bottom sheet. Picking a provider in the sheet stores it and shows
 * its name. The fetch button needs a provider and a non-empty number, then posts bill_fetch with a
 * token. A reply with status "RCS" and a bill detail replaces this screen with the pay-bill
 * fragment. Each request shows a progress dialog that its callbacks or the offline branch dismiss.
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
import com.online.demo.model.responsemodels.bbps.billfetch.FetchBillDetailsResponseModel;
import com.online.demo.model.responsemodels.provider.GetProviderResponse;
import com.online.demo.model.responsemodels.provider.Provider;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Insurance premium flow, as BroadBandFragment does it: the providers of service type "24" in the
 * searchable bottom sheet, a policy number, Fetch Bill, then the pay-bill screen. LoanFragment
 * runs the same flow with its own service type and layout.
 */
public class InsuranceFragment extends Fragment implements View.OnClickListener, ProviderAdapter.OnItemClickListener {
    /**
     * Sent as service_type when providers are loaded; it is read at that moment, so a change must
     * happen before the view is created.
     */
    String serviceType = "24";
    /**
     * Read in onCreateView; the layout must contain layout_operator, button_fetch_bill,
     * textview_service_provider and edit_number.
     */
    int layoutId = R.layout.fragment_insurance_layout;
    TextView textview_service_provider;
    EditText edit_number;
    /**
     * providerTempList keeps the full provider set; providerList is what the adapter shows.
     */
    ArrayList<Provider> providerList = new ArrayList<>(), providerTempList = new ArrayList<>();
    ProviderAdapter mAdapter;
    /**
     * Null until a row in the sheet is tapped; onClick refuses to fetch while it is null.
     */
    Provider mSelectedProvider;
    BottomSheetDialog bottomOperator;
    CustomDialog customDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutId, container, false);
        v.findViewById(R.id.layout_operator).setOnClickListener(this);
        v.findViewById(R.id.button_fetch_bill).setOnClickListener(this);
        textview_service_provider = v.findViewById(R.id.textview_service_provider);
        edit_number = v.findViewById(R.id.edit_number);
        // Providers are requested on every view creation, so recreating the view reloads them.
        getProviderAPI();
        return v;
    }

    private void getProviderAPI() {
        // The dialog is shown before the connection check, so the offline branch must dismiss it
        // as well.
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            // Fresh lists on each load. Opening the sheet before the reply arrives shows no
            // providers.
            providerList = new ArrayList<>();
            providerTempList = new ArrayList<>();
            ApiUtils.getAPIService().getProviderAPI("YOUR_API_USERNAME", "YOUR_API_PASSWORD", serviceType).enqueue(new Callback<GetProviderResponse>() {
                @Override
                public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {
                    customDialog.dismiss();
                    // Only a successful reply with error "0" fills the lists; any other outcome
                    // leaves both empty. Both lists receive the same Provider objects.
                    if (response.isSuccessful() && response.body() != null && response.body().getError().equalsIgnoreCase("0")) {
                        providerList.addAll(response.body().getProviders());
                        providerTempList.addAll(response.body().getProviders());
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
        // Only two views have this listener, so any id other than layout_operator is the fetch
        // button.
        if (view.getId() == R.id.layout_operator) {
            bottomSheetProvider();
        } else if (mSelectedProvider == null) {
            Toast.makeText(getActivity(), "Please select provider", Toast.LENGTH_SHORT).show();
        } else if (edit_number.getText().toString().trim().isEmpty()) {
            // The field's hint names it: "Policy Number" here, "Loan Account Number" for loans.
            Toast.makeText(getActivity(), "Please enter " + edit_number.getHint(), Toast.LENGTH_SHORT).show();
        } else {
            // The trimmed number is sent, so surrounding spaces never reach the server.
            fetchBillDetailsAPI(edit_number.getText().toString().trim());
        }
    }

    private void fetchBillDetailsAPI(String number) {
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            // Authenticates with a token instead of the user and password pair, and sends an empty
            // p4.
            ApiUtils.getAPIService().fetchBillDetails("YOUR_API_TOKEN", number, mSelectedProvider.getProviderId(), "").enqueue(new Callback<FetchBillDetailsResponseModel>() {
                @Override
                public void onResponse(Call<FetchBillDetailsResponseModel> call, Response<FetchBillDetailsResponseModel> response) {
                    customDialog.dismiss();
                    // A detached fragment has no activity to switch screens or show toasts, so the
                    // reply is dropped.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // When the status is not "RCS" and the reply has no description, nothing
                        // is shown beyond the closed dialog.
                        FetchBillDetailsResponseModel model = response.body();
                        // Only "RCS" with a bill detail moves on; otherwise the server's description.
                        if ("RCS".equals(model.getStatusCode()) && model.getBillDetail() != null) {
                            // The request id is a random integer from 0 to 39999 as text, for
                            // example 27315 becomes "27315". The provider id fills two arguments,
                            // and the due amount goes as text.
                            String refid = String.valueOf(new Random().nextInt(40000));
                            ((HomeActivity) getActivity()).replaceFragment(ElectricityPayBillFragment.createInstance(model, number,
                                    mSelectedProvider.getProviderId(), mSelectedProvider.getProviderId(), model.getDueAmt().toString(), refid, model.getReqid()));
                        } else if (model.getDesc() != null) {
                            Toast.makeText(getActivity(), model.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FetchBillDetailsResponseModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    // The toast needs an attached activity; the dialog is dismissed either way.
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
     * A new sheet and adapter are built on each open, replacing the previous ones held in
     * bottomOperator and mAdapter.
     */
    private void bottomSheetProvider() {
        bottomOperator = new BottomSheetDialog(getActivity());
        bottomOperator.setContentView(R.layout.select_provider_layout);
        bottomOperator.setCanceledOnTouchOutside(true);
        bottomOperator.setDismissWithAnimation(true);
        // design_bottom_sheet is the Material container inside the dialog. Expanding it shows the
        // whole list instead of the collapsed peek height.
        FrameLayout bottomSheet = bottomOperator.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView recyclerView = bottomOperator.findViewById(R.id.recyclerView_electricity_operator);
        // The sheet's size does not depend on its rows, which lets RecyclerView skip relayout when
        // the filter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The sheet opens with an empty search bar, so it shows the full set again.
        providerList.clear();
        providerList.addAll(providerTempList);
        // The adapter shows providerList itself, so search can refill that list in place and just
        // notify mAdapter.
        mAdapter = new ProviderAdapter(getActivity(), providerList, this);
        recyclerView.setAdapter(mAdapter);

        EditText searchBar = bottomOperator.findViewById(R.id.searchBar);
        TextView tvHeader = bottomOperator.findViewById(R.id.tv_comment_count);
        tvHeader.setText("Provider");
        // The watcher is attached after mAdapter is set, so search always has an adapter to
        // notify.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, deletions included, filtering from the full set each
                // time.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The close icon and a tap outside the sheet both dismiss it without changing the
        // selection.
        bottomOperator.findViewById(R.id.img_close).setOnClickListener(view -> bottomOperator.dismiss());
        bottomOperator.show();
    }

    /**
     * Case-insensitive substring match on the name, rebuilt from the full set in place.
     */
    private void search(String searchTerm) {
        // Providers named "Alpha" and "Beta" with the term "ET" give "et", which only "beta"
        // contains. An empty term matches every provider.
        providerList.clear();
        for (Provider item : providerTempList) {
            if (item.getName().toLowerCase().contains(searchTerm.toLowerCase())) {
                providerList.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Provider provider) {
        // The stored provider is what onClick checks and what the bill fetch and pay-bill screen
        // use.
        mSelectedProvider = provider;
        textview_service_provider.setText(provider.getName());
        // Switching to the primary color marks that a real choice has replaced the prompt text.
        textview_service_provider.setTextColor(getResources().getColor(R.color.colorPrimary));
        // The tap comes from the sheet's list, so bottomOperator is the open sheet here.
        bottomOperator.dismiss();
    }
}
