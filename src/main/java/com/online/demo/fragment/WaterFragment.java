/*
 * Lets the user pick a water provider from a searchable bottom sheet, fetch the bill for a
 * consumer number, and move on to a payment screen with the result. When the view is created, the
 * fragment wires its clicks and requests the provider list. That list is kept twice:
 * providerTempList holds the full set, and providerList is the filtered list the sheet's adapter
 * shows. Tapping a row sets mSelectedProvider, which the fetch button requires along with a
 * non-blank consumer number. A fetch that returns a bill detail replaces this screen through
 * HomeActivity; every other outcome shows a toast, and each request's progress dialog is dismissed
 * on all paths.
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

public class WaterFragment extends Fragment implements View.OnClickListener, ProviderAdapter.OnItemClickListener {

    /**
     * Rebuilt on every open of the sheet; onItemClick and the close icon dismiss it.
     */
    BottomSheetDialog bottomOperator;

    ProviderAdapter mAdapter;

    /**
     * Set on row selection, but the bill request reads the id from mSelectedProvider instead.
     */
    String mSelectedProviderId = "";

    /**
     * The list object handed to the adapter; search and bottomSheetProvider refill it in place, so
     * the adapter sees the changes after a notify.
     */
    ArrayList<Provider> providerList = new ArrayList<>();

    /**
     * Master copy of the last loaded providers; search only reads it, so filtering never loses
     * entries.
     */
    ArrayList<Provider> providerTempList = new ArrayList<>();

    /**
     * Null until a row is tapped; the fetch button refuses to run while it is null.
     */
    Provider mSelectedProvider;

    /**
     * Holds the dialog of the latest request only; each API method overwrites it before starting.
     */
    CustomDialog customDialog;

    TextView textview_service_provider;

    EditText edit_customer_id, edit_p4, edit_p5;

    FetchBillDetailsResponseModel fetchBillDetailsResponseModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_water_layout, container, false);
        // Binds the views and click handlers before the load starts, so the fields exist by the
        // time any click reaches onClick.
        initListener(v);
        init();
        return v;
    }

    private void initListener(View view){
        view.findViewById(R.id.layout_operator).setOnClickListener(this);
        view.findViewById(R.id.button_fetch_bill).setOnClickListener(this);
        textview_service_provider = view.findViewById(R.id.textview_service_provider);
        edit_customer_id = view.findViewById(R.id.edit_customer_id);
        edit_p4 = view.findViewById(R.id.edit_p4);
        edit_p5 = view.findViewById(R.id.edit_p5);
    }
    private void init(){
        getProviderAPI();
    }

    private void getProviderAPI() {
        // The dialog is shown before the online check, so the offline branch must dismiss it too.
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            // New lists rather than cleared ones, so a reload starts from empty instead of
            // appending to older results.
            providerList = new ArrayList<>();
            providerTempList = new ArrayList<>();
            // Category "11" lists the water providers
            ApiUtils.getAPIService().getProviderAPI(
                    "YOUR_API_USERNAME",
                    "YOUR_API_PASSWORD",
                    "11").enqueue(new Callback<GetProviderResponse>() {
                @Override
                public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {
                    customDialog.dismiss();
                    // Only a 2xx reply with a body is used; otherwise both lists stay empty and
                    // the sheet opens with no rows.
                    if (response.isSuccessful() && response.body() != null) {
                        GetProviderResponse getProviderResponse = response.body();
                        // The providers are taken only when the error field equals "0", ignoring
                        // case.
                        if (getProviderResponse.getError().equalsIgnoreCase("0")) {
                            ArrayList<Provider> provider = getProviderResponse.getProviders();
                            // The same items go into both lists, so the displayed list starts as
                            // the full set.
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
            // No request is sent when offline; the dialog is closed at once and a toast explains
            // why.
            customDialog.dismiss();
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; only the operator row and the fetch button are
        // registered in initListener.
        switch (view.getId()) {
            case R.id.layout_operator:
                bottomSheetProvider();
                break;
            case R.id.button_fetch_bill:
                // Checked first, because fetchBillDetailsAPI reads the provider id from this
                // field.
                if (mSelectedProvider == null) {
                    Toast.makeText(getActivity(), "Please select provider", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The check runs on the trimmed text, so a field of only spaces is rejected too.
                if (edit_customer_id.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter consumer number", Toast.LENGTH_SHORT).show();
                    return;
                }
                /**
                 * Fetch bill details API
                 */
                fetchBillDetailsAPI(edit_customer_id.getText().toString().trim(),
                        edit_p4.getText().toString().trim(),
                        edit_p5.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the consumer number, the selected provider id and the two extra fields, then opens the
     * payment screen when the reply carries a bill detail.
     */
    private void fetchBillDetailsAPI(String number, String p4, String p5) {
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            ApiUtils.getAPIService().fetchBillWithP5(
                    "YOUR_API_TOKEN",
                    number,
                    mSelectedProvider.getProviderId(),
                    p4,
                    p5).enqueue(new Callback<FetchBillDetailsResponseModel>() {
                @Override
                public void onResponse(Call<FetchBillDetailsResponseModel> call, Response<FetchBillDetailsResponseModel> response) {
                    customDialog.dismiss();
                    // Runs after the dismiss so the dialog is closed either way, but stops before
                    // any getActivity call once the fragment is detached.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        BillDetail billDetail = response.body().getBillDetail();
                        // A successful reply without a bill detail is reported as a bad consumer
                        // number rather than a server error.
                        if (billDetail != null){
                            fetchBillDetailsResponseModel = response.body();
                            // nextInt(40000) yields 0 to 39999; for example 12345 is passed on as
                            // the string "12345".
                            int randomNumber = new Random().nextInt(40000);
                            String randomStr = String.valueOf(randomNumber);
                            // The provider id fills two argument positions, and the due amount is
                            // passed as its string form together with the reply's request id.
                            Fragment fra = ElectricityPayBillFragment.createInstance(fetchBillDetailsResponseModel,
                                    number,
                                    mSelectedProvider.getProviderId(),
                                    mSelectedProvider.getProviderId(),
                                    fetchBillDetailsResponseModel.getDueAmt().toString(),
                                    randomStr,
                                    fetchBillDetailsResponseModel.getReqid());
                            ((HomeActivity)getActivity()).replaceFragment(fra);
                        }else {
                            Toast.makeText(getActivity(), "Something went wrong!! Please check Consumer no!!", Toast.LENGTH_SHORT).show();
                        }
                       
                    }else {
                        // Covers non-2xx replies and 2xx replies with no body.
                        Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<FetchBillDetailsResponseModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    // The toast needs an attached activity; the dismiss below still runs in both
                    // cases.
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
     * Creates a new sheet each time, resets the list to the full set and attaches a live search
     * filter.
     */
    private void bottomSheetProvider() {
        bottomOperator = new BottomSheetDialog(getActivity());
        bottomOperator.setContentView(R.layout.select_provider_layout);
        bottomOperator.setCanceledOnTouchOutside(true);
        bottomOperator.setDismissWithAnimation(true);

        // design_bottom_sheet is the container id the Material bottom sheet dialog uses; expanding
        // it shows the whole list without dragging, and if it is not found the default state
        // stays.
        FrameLayout bottomSheet = bottomOperator.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView recyclerViewOperators = bottomOperator.findViewById(R.id.recyclerView_electricity_operator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewOperators.setHasFixedSize(true);
        recyclerViewOperators.setLayoutManager(layoutManager);
        recyclerViewOperators.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The sheet opens with an empty search bar, so it shows the full set again.
        providerList.clear();
        providerList.addAll(providerTempList);
        // The adapter receives the shared providerList object, which search later mutates in
        // place.
        mAdapter = new ProviderAdapter(getActivity(), providerList, this::onItemClick);
        recyclerViewOperators.setAdapter(mAdapter);
        EditText searchBar = bottomOperator.findViewById(R.id.searchBar);
        TextView tv_comment_count = bottomOperator.findViewById(R.id.tv_comment_count);
        // The header view is reused from a shared layout, so its text is set here.
        tv_comment_count.setText("Provider");

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d("LOG_TAG", getClass().getSimpleName() + " text changed " + searchBar.getText());
                // Every keystroke refilters from the full set using the whole current text, not
                // just the changed part.
                search(searchBar.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        bottomOperator.findViewById(R.id.img_close).setOnClickListener(view -> bottomOperator.dismiss());

        // Shown only if not already visible.
        if (!bottomOperator.isShowing())
            bottomOperator.show();
    }

    /**
     * Keeps the providers whose name contains the term, ignoring case; an empty term matches all,
     * and "ab" keeps "Cabo" but drops "Bay".
     */
    private void search(String searchTerm) {
        providerList.clear();
        try {
            for (Provider item : providerTempList) {
                if (item.getName().toLowerCase().contains(searchTerm.toLowerCase())) {
                    providerList.add(item);
                }
            }
            // The adapter holds providerList itself, so after the in-place refill it only needs a
            // redraw.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(Provider provider) {
        // Both the provider and its id are stored, and the chosen name is shown in the primary
        // color in place of the prompt.
        mSelectedProvider = provider;
        mSelectedProviderId = provider.getProviderId();
        textview_service_provider.setText(provider.getName());
        textview_service_provider.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Closing the sheet ends the selection; it is rebuilt on the next tap of the operator row.
        bottomOperator.dismiss();
    }
}
