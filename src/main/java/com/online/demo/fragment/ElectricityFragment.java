/*
 * Lets the user pick an electricity provider and enter a consumer number, fetches the bill, and
 * hands the result to ElectricityPayBillFragment. When the view is created the provider list is
 * fetched once. providerTempList keeps the full set and providerList holds the rows the
 * bottom-sheet adapter shows; search rebuilds providerList from providerTempList on every
 * keystroke. Picking a provider sets mSelectedProvider and shows or hides the extra input that
 * some provider ids need. The fetch button needs a selected provider and a non-empty consumer
 * number, and a successful reply with bill detail replaces this screen through HomeActivity.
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
import android.widget.LinearLayout;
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

public class ElectricityFragment extends Fragment implements View.OnClickListener, ProviderAdapter.OnItemClickListener {

    TextView textview_provider, textview_bill_amount, textview_customer_name, textview_bill_date, textview_bill_duedate,
            textview_dueDate, grey_line;
    EditText edit_consumer_number, edit_dynamic;
    /**
     * A new sheet is built on each open; onItemClick dismisses it, so a row tap only reaches
     * onItemClick after bottomSheetProvider has run.
     */
    BottomSheetDialog bottomProvider;
    /**
     * Null until a row is tapped; onClick checks it before fetching, and fetchBillDetailsAPI and
     * its callback read its id.
     */
    Provider mSelectedProvider;
    FetchBillDetailsResponseModel fetchBillDetailsResponseModel;
    LinearLayout layout_bill_info, linearLayoutDynamicField;
    EditText edit_pay_amount, editText_p5;
    CustomDialog customDialog;
    /**
     * providerList is the list object handed to ProviderAdapter, and search and onItemClick change
     * it in place, so the adapter shows each change once notifyDataSetChanged runs.
     */
    ArrayList<Provider> providerList = new ArrayList<>();
    /**
     * Full set from the last successful provider load; it is only read when filtering or refilling
     * providerList.
     */
    ArrayList<Provider> providerTempList = new ArrayList<>();
    ProviderAdapter mAdapter;


    /**
     * Views are bound before the provider request starts, and the provider list is loaded again
     * each time the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_electricity_layout, container, false);
        initListener(v);
        init();

        return v;
    }

    private void initListener(View view) {
        view.findViewById(R.id.layout_electricity_provider).setOnClickListener(this);
        view.findViewById(R.id.button_fetch_bill).setOnClickListener(this);
        textview_provider = view.findViewById(R.id.textview_provider);
        edit_consumer_number = view.findViewById(R.id.edit_consumer_number);
        edit_dynamic = view.findViewById(R.id.edit_dynamic);
        editText_p5 = view.findViewById(R.id.edit_p5);
        layout_bill_info = view.findViewById(R.id.layout_bill_info);
        textview_bill_amount = view.findViewById(R.id.textview_bill_amount);
        textview_customer_name = view.findViewById(R.id.textview_customer_name);
        textview_bill_date = view.findViewById(R.id.textview_bill_date);
        textview_bill_duedate = view.findViewById(R.id.textview_bill_duedate);
        textview_dueDate = view.findViewById(R.id.textview_bill_duedate);
        linearLayoutDynamicField = view.findViewById(R.id.linearLayoutDynamicField);
    }

    private void init() {
        getProviderAPI();
    }

    /**
     * Sends the consumer number, the selected provider's id and the extra-field value.
     * mSelectedProvider must be non-null, which onClick ensures before calling.
     */
    private void fetchBillDetailsAPI(String number, String dynamicValue) {
        // The progress dialog opens before the connectivity check. Both callbacks below and the
        // offline branch dismiss it.
        customDialog = CustomDialog.showDialog(getActivity());

        if (HttpUtils.isOnline(getActivity())) {

            ApiUtils.getAPIService().fetchBillDetails("YOUR_API_TOKEN", number,
                    mSelectedProvider.getProviderId(), dynamicValue)
                    .enqueue(new Callback<FetchBillDetailsResponseModel>() {
                        @Override
                        public void onResponse(Call<FetchBillDetailsResponseModel> call,
                                               Response<FetchBillDetailsResponseModel> response) {
                            customDialog.dismiss();
                            // The dialog is dismissed before this check so it closes either way; a
                            // reply that arrives after the fragment is detached is dropped,
                            // because the toasts and the HomeActivity cast below need an attached
                            // activity.
                            if (!isAdded()) return;
                            if (response.isSuccessful() && response.body() != null) {
                                fetchBillDetailsResponseModel = response.body();
                                BillDetail billDetail = fetchBillDetailsResponseModel.getBillDetail();
                                // Only status code "RCS" counts as a fetched bill; any other code
                                // shows the server's description, if it has one, and stays on this
                                // screen.
                                if (fetchBillDetailsResponseModel.getStatusCode().equals("RCS")) {
                                    // With "RCS" but no bill detail, nothing is shown and no
                                    // navigation happens.
                                    if (billDetail != null) {
                                        fetchBillDetailsResponseModel = response.body();
                                        layout_bill_info.setVisibility(View.VISIBLE);
                                        textview_bill_duedate.setText(billDetail.getDueDate());
                                        textview_bill_amount.setText(billDetail.getAmount().toString());
                                        textview_bill_date.setText(billDetail.getBillDate());
                                        textview_customer_name.setText(billDetail.getCustomerName());
                                        textview_dueDate.setText("Due Date : " + billDetail.getDueDate());
                                        textview_dueDate.setVisibility(View.VISIBLE);

                                        // refid is a random number from 0 to 39999; for example
                                        // nextInt returning 1234 sends "1234". The server's reqid
                                        // goes on as bbpsrefid.
                                        Random rand = new Random();
                                        int randomNumber = rand.nextInt(40000);
                                        String randomStr = String.valueOf(randomNumber);

                                        // The whole response model travels in the new fragment's
                                        // arguments; its init reads getBillDetail without a null
                                        // check, which holds because this branch runs only when
                                        // billDetail is non-null.
                                        ElectricityPayBillFragment fra = ElectricityPayBillFragment.createInstance(fetchBillDetailsResponseModel,
                                                number, mSelectedProvider.getProviderId(), mSelectedProvider.getProviderId(),
                                                fetchBillDetailsResponseModel.getDueAmt().toString(), randomStr, fetchBillDetailsResponseModel.
                                                        getReqid());
                                        ((HomeActivity) getActivity()).replaceFragment(fra);
                                    }
                                } else {
                                    if (fetchBillDetailsResponseModel.getDesc() != null) {
                                        Toast.makeText(getActivity(), fetchBillDetailsResponseModel.getDesc(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Reached on a non-2xx status or an empty body.
                                Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<FetchBillDetailsResponseModel> call, Throwable t) {
                            Log.e("onFailure: ", t.toString());
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                            }
                            customDialog.dismiss();
                        }
                    });

        } else {
            // Offline: the dialog closes at once and no request is made.
            customDialog.dismiss();
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fresh lists are made before the call, so a reload does not append to the earlier set. The
     * callback adds into whatever lists the fields hold when it runs.
     */
    private void getProviderAPI() {
        customDialog = CustomDialog.showDialog(getActivity());

        if (HttpUtils.isOnline(getActivity())) {
            providerList = new ArrayList<>();
            providerTempList = new ArrayList<>();
            ApiUtils.getAPIService().getElectricityProviderAPI("YOUR_USERNAME",
                    "YOUR_PASSWORD", "7").enqueue(new Callback<GetProviderResponse>() {
                @Override
                public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {
                    customDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        GetProviderResponse getProviderResponse = response.body();
                        // Only error "0" fills the lists; any other value, a failed call or being
                        // offline leaves both empty, and the sheet then opens with no rows.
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

    /**
     * Opens the provider picker. If the providers have not loaded yet, providerTempList is empty
     * and the sheet shows no rows.
     */
    private void bottomSheetProvider() {
        bottomProvider = new BottomSheetDialog(getActivity());
        bottomProvider.setContentView(R.layout.select_provider_layout);
        bottomProvider.setCanceledOnTouchOutside(true);
        bottomProvider.setDismissWithAnimation(true);
        final FrameLayout bottomSheet = bottomProvider.findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            // Opens the sheet fully expanded instead of at its default peek height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        RecyclerView recyclerView = bottomProvider.findViewById(R.id.recyclerView_electricity_operator);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The sheet opens with an empty search bar, so it shows the full set again.
        providerList.clear();
        providerList.addAll(providerTempList);
        // The fragment is the click listener, so a row tap calls onItemClick.
        mAdapter = new ProviderAdapter(getActivity(), providerList, this);
        recyclerView.setAdapter(mAdapter);

        EditText searchBar = bottomProvider.findViewById(R.id.searchBar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("LOG_TAG", getClass().getSimpleName() + " text changed " + searchBar.getText());
                // Each keystroke filters again using the whole current text, so deletions widen
                // the list as well.
                ElectricityFragment.this.search(searchBar.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bottomProvider.findViewById(R.id.img_close).setOnClickListener(view -> {
            bottomProvider.dismiss();
        });

        if (!bottomProvider.isShowing()) {
            bottomProvider.show();
        }
    }

    /**
     * Case-insensitive substring match over the full set, keeping its order. For example the term
     * "UT" keeps a provider named "South", since "south" contains "ut"; an empty term matches
     * every name and restores the full list.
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

    @Override
    public void onClick(View view) {
        // Handles the provider row and the fetch button.
        switch (view.getId()) {
            case R.id.layout_electricity_provider:
                bottomSheetProvider();
                break;
            case R.id.button_fetch_bill:
                // The provider is checked before the consumer number, so with neither set only the
                // provider message appears.
                if (mSelectedProvider == null) {
                    Toast.makeText(getActivity(), "Please select electricity provider", Toast.LENGTH_SHORT).show();
                } else if (edit_consumer_number.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter consumer number", Toast.LENGTH_SHORT).show();
                } else {
                    // Both values are trimmed; the extra value goes out empty for providers whose
                    // extra field is hidden.
                    fetchBillDetailsAPI(edit_consumer_number.getText().toString().trim(), edit_dynamic.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Stores the chosen provider, shows its name, closes the sheet and sets up the extra field for
     * that provider id.
     */
    @Override
    public void onItemClick(Provider provider) {
        this.mSelectedProvider = provider;
        textview_provider.setText(provider.getName());
        textview_provider.setTextColor(getResources().getColor(R.color.colorPrimary));
        bottomProvider.dismiss();
        // Refills the adapter's list with the full set, undoing any search filter.
        providerList.clear();
        providerList.addAll(providerTempList);

        // These provider ids take an extra value, sent as dynamicValue. Some ids only get a hint;
        // others get prefilled text. The field is cleared first, so an earlier provider's value is
        // not sent; the default branch also hides it.
        edit_dynamic.setText("");
        switch (provider.getProviderId()) {
            case "847":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setHint("Mobile number");
                break;
            case "854":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setHint("Consumer type");
                break;
            case "863":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setHint("Sub Division Code");
                break;
            case "876":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setHint("Billing Unit");
                break;
            case "892":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setHint("City Name");
                break;
            case "893":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setText("Agra");
                break;
            case "894":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setText("Ahmedabad");
                break;
            case "896":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setText("Surat");
                break;
            case "900":
                linearLayoutDynamicField.setVisibility(View.VISIBLE);
                edit_dynamic.setHint("Mobile number");
                break;
            // Any id not listed above needs no extra value, so dynamicValue is sent empty.
            default:
                linearLayoutDynamicField.setVisibility(View.GONE);
                edit_dynamic.setHint("");
                edit_dynamic.setText("");
                break;
        }

    }

}
