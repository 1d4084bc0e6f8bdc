/*
 * Loads providers from getProviderAPI with the fixed value "23" when the view is created and lets
 * the user pick one from a searchable bottom sheet. providerTempList keeps the full set from the
 * last load, and providerList, shared with the adapter, holds the filtered rows. Tapping a row
 * stores the provider and its id, shows the provider's name and closes the sheet. The sheet,
 * search and list handling follow the same steps as ElectricityFragment's provider picker.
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
import com.online.demo.adapter.ProviderAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.responsemodels.provider.GetProviderResponse;
import com.online.demo.model.responsemodels.provider.Provider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastTagFragment extends Fragment implements View.OnClickListener, ProviderAdapter.OnItemClickListener {

    TextView textview_service_provider;
    ProviderAdapter mAdapter;
    ArrayList<Provider> providerList = new ArrayList<>();
    ArrayList<Provider> providerTempList = new ArrayList<>();
    BottomSheetDialog bottomOperator;
    /**
     * Stays "" until a provider is picked; after that it holds that provider's id.
     */
    String mSelectedProviderId = "";
    Provider mSelectedProvider;
    CustomDialog customDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fast_tag_layout, container, false);
        initListener(v);
        init();
        return v;
    }

    private void initListener(View view) {
        view.findViewById(R.id.layout_operator).setOnClickListener(this);
        textview_service_provider = view.findViewById(R.id.textview_service_provider);

    }

    private void init() {
        getProviderAPI();
    }

    /**
     * New lists are made before the request, so a reload does not add to the earlier set; the
     * callback fills whichever lists the fields hold when it runs.
     */
    private void getProviderAPI() {
        customDialog = CustomDialog.showDialog(getActivity());

        if (HttpUtils.isOnline(getActivity())) {
            providerList = new ArrayList<>();
            providerTempList = new ArrayList<>();
            ApiUtils.getAPIService().getProviderAPI("YOUR_USERNAME", "YOUR_PASSWORD", "23")
                    .enqueue(new Callback<GetProviderResponse>() {
                        @Override
                        public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {
                            customDialog.dismiss();
                            if (response.isSuccessful() && response.body() != null) {
                                GetProviderResponse getProviderResponse = response.body();
                                // Only error "0" fills the lists; anything else, a failure or
                                // being offline leaves them empty, and the sheet then shows no
                                // rows.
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
        // The operator row is the only view this listener is set on.
        if (view.getId() == R.id.layout_operator) {
            bottomSheetProvider();
        }
    }

    /**
     * Builds a new sheet on each open, expanded fully, with providerList reset to the full set
     * before the adapter is made.
     */
    private void bottomSheetProvider() {
        bottomOperator = new BottomSheetDialog(getActivity());
        bottomOperator.setContentView(R.layout.select_provider_layout);
        bottomOperator.setCanceledOnTouchOutside(true);
        bottomOperator.setDismissWithAnimation(true);
        final FrameLayout bottomSheet = bottomOperator.findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        RecyclerView recyclerView = bottomOperator.findViewById(R.id.recyclerView_electricity_operator);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The sheet opens with an empty search bar, so it shows the full set again.
        providerList.clear();
        providerList.addAll(providerTempList);
        // The method reference passes onItemClick as the listener, the same as passing this.
        mAdapter = new ProviderAdapter(getActivity(), providerList, this::onItemClick);
        recyclerView.setAdapter(mAdapter);

        EditText searchBar = bottomOperator.findViewById(R.id.searchBar);
        // The shared sheet layout's tv_comment_count view is labelled "Provider" for this screen.
        TextView tv_comment_count = bottomOperator.findViewById(R.id.tv_comment_count);
        tv_comment_count.setText("Provider");
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters again on the whole current text, so deleting characters
                // widens the list.
                Log.d("LOG_TAG", getClass().getSimpleName() + " text changed " + searchBar.getText());
                FastTagFragment.this.search(searchBar.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bottomOperator.findViewById(R.id.img_close).setOnClickListener(view -> {
            bottomOperator.dismiss();
        });

        if (!bottomOperator.isShowing()) {
            bottomOperator.show();
        }
    }

    /**
     * Case-insensitive substring filter over the full set, keeping its order; for example "UT"
     * keeps a name "South". An empty term restores every provider.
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
        } catch (Exception e) {

        }
    }

    /**
     * providerList is not refilled here; bottomSheetProvider refills it when the sheet opens next.
     */
    @Override
    public void onItemClick(Provider provider) {
        this.mSelectedProvider = provider;
        mSelectedProviderId = provider.getProviderId();
        textview_service_provider.setText(provider.getName());
        textview_service_provider.setTextColor(getResources().getColor(R.color.colorPrimary));
        bottomOperator.dismiss();
    }
}
