/*
 * Drives a prepaid mobile recharge screen: the user picks an operator and a circle from bottom
 * sheets, enters a mobile number and an amount (optionally filled from a chosen plan), and submits
 * a recharge request. Creating the view wires the click handlers and the history list, then fires
 * the provider, circle and history requests, whose Retrofit callbacks fill providerList,
 * circleList and mAllHistoryList. Selection state lives in mSelectedProvider and in the circle
 * label's text, which reads "Circle" until a circle is picked; both are checked before plans or a
 * recharge are requested. One progress dialog, created by the provider request, is shown and
 * dismissed by every request, so that request must run before the others. An accepted recharge
 * shows a result dialog, resets the form, reloads the history and asks HomeActivity to refresh
 * user info.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.adapter.CircleAdapter;
import com.online.demo.adapter.ProviderAdapter;
import com.online.demo.adapter.TransactionRecyclerAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.AllHistory;
import com.online.demo.model.PlansModel;
import com.online.demo.model.TransactionHistoryModel;
import com.online.demo.model.responsemodels.RechargeResponse;
import com.online.demo.model.responsemodels.prepaidplans.COMBO;
import com.online.demo.model.responsemodels.prepaidplans.PlanData;
import com.online.demo.model.responsemodels.prepaidplans.RATECUTTER;
import com.online.demo.model.responsemodels.prepaidplans.Romaing;
import com.online.demo.model.responsemodels.prepaidplans.SmsModel;
import com.online.demo.model.responsemodels.prepaidplans.Topup;
import com.online.demo.model.responsemodels.prepaidplans._2G;
import com.online.demo.model.responsemodels.prepaidplans._3G4G;
import com.online.demo.model.responsemodels.provider.GetProviderResponse;
import com.online.demo.model.responsemodels.provider.Provider;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ProviderAdapter and CircleAdapter each call back into one of the two onItemClick overloads,
 * while the four form controls all route through the single onClick.
 */
public class PrepaidFragment extends BaseFragment implements View.OnClickListener,
        ProviderAdapter.OnItemClickListener, CircleAdapter.OnItemClickListener {

    /**
     * The circle label's text doubles as its selection state: it reads "Circle" until a pick, and
     * onClick and rechargeAPI test that exact text, so the layout default and the reset after a
     * recharge must stay matched.
     */
    TextView textview_operator, textView_circle;

    EditText mEditTextMobileNumber, mEditTextAmount;

    /**
     * Both sheets are rebuilt on every open; the onItemClick overloads dismiss whichever instance
     * was built last.
     */
    BottomSheetDialog bottomOperator;
    BottomSheetDialog bottomCircle;
    BottomSheetDialog bottomViewPlans;

    /**
     * Filled by the getProviderAPI callback; the operator sheet's adapter is handed this list as
     * it stands when the sheet opens.
     */
    ArrayList<Provider> providerList;
    ArrayList<String> circleList;

    String mSelectedProviderId = "";
    /**
     * One progress dialog, created in getProviderAPI and reused by all four request paths for show
     * and dismiss.
     */
    CustomDialog customDialog;
    /**
     * The history adapter is given this same list object, so the history callback changes it in
     * place and then notifies the adapter instead of replacing it.
     */
    ArrayList<AllHistory> mAllHistoryList;
    /**
     * Null means no operator is chosen; it is checked before plans and recharge, and cleared after
     * an accepted recharge.
     */
    Provider mSelectedProvider;
    /**
     * Rebuilt from scratch on each plans response before being handed to ViewPlansFragment.
     */
    PlanData planData;
    LinearLayout layout_view_plans;
    ViewPager viewPager;
    TabLayout mTabLayout;
    RecyclerView mRecyclerViewHistory;
    TransactionRecyclerAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prepaid_layout, container, false);

        // initListener must run before init: the history callback writes into mAllHistoryList and
        // notifies mAdapter, and both are created there.
        initListener(v);
        init();
        return v;
    }

    /**
     * Binds the four clickable controls to onClick, caches the form views, and sets up the history
     * list with a vertical layout manager.
     */
    private void initListener(View view) {
        view.findViewById(R.id.layout_operator).setOnClickListener(this);
        view.findViewById(R.id.layout_circle).setOnClickListener(this);
        view.findViewById(R.id.button_recharge).setOnClickListener(this);
        view.findViewById(R.id.button_viewPlans).setOnClickListener(this);


        textview_operator = view.findViewById(R.id.textview_operator);
        textView_circle = view.findViewById(R.id.textView_circle);

        mEditTextMobileNumber = view.findViewById(R.id.edit_mobile_no);
        mEditTextAmount = view.findViewById(R.id.edit_amount);

        mRecyclerViewHistory = view.findViewById(R.id.recycler_view_prepaid_history);
        mAllHistoryList = new ArrayList<>();

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewHistory.setLayoutManager(llm);
        mAdapter = new TransactionRecyclerAdapter(getActivity(), mAllHistoryList);
        mRecyclerViewHistory.setAdapter(mAdapter);

    }

    private void init() {
        // getProviderAPI must come first, because it creates customDialog, on which getCirclesAPI
        // and transactionHistoryAPI then call show(). The three requests are then in flight
        // together.
        getProviderAPI();
        getCirclesAPI();
        transactionHistoryAPI();
    }

    private void getProviderAPI() {
        // The dialog is shown before the connectivity check, which is why the offline branch below
        // has to dismiss it.
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            // A fresh list on each call; it is filled only when the response's error field is "0",
            // otherwise it stays empty.
            providerList = new ArrayList<>();
            ApiUtils.getAPIService().getProviderAPI("API_USERNAME", "API_PASSWORD", "1").
                    enqueue(new Callback<GetProviderResponse>() {
                        @Override
                        public void onResponse(Call<GetProviderResponse> call, Response<GetProviderResponse> response) {

                            customDialog.dismiss();
                            if (response.isSuccessful() && response.body() != null) {

                                GetProviderResponse getProviderResponse = response.body();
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

    /**
     * Rebuilt on each tap of the operator row, and forced to the expanded state so the whole list
     * shows without dragging the sheet up.
     */
    private void bottomSheetOperator() {

        bottomOperator = new BottomSheetDialog(getActivity());
        bottomOperator.setContentView(R.layout.select_operator_layout);

        bottomOperator.setCanceledOnTouchOutside(true);
        bottomOperator.setDismissWithAnimation(true);
        // design_bottom_sheet is the Material container view inside BottomSheetDialog; the null
        // check skips the expand step if it is not found.
        FrameLayout bottomSheet = bottomOperator.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        RecyclerView recyclerView = bottomOperator.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        ProviderAdapter mAdapter = new ProviderAdapter(getActivity(), providerList, this);
        recyclerView.setAdapter(mAdapter);

        bottomOperator.findViewById(R.id.img_close).setOnClickListener(view -> bottomOperator.dismiss());

        if (!bottomOperator.isShowing())
            bottomOperator.show();
    }

    @Override
    public void onItemClick(Provider provider) {
        mSelectedProvider = provider;
        mSelectedProviderId = provider.getProviderId();
        textview_operator.setText(provider.getName());

        textview_operator.setTextColor(getResources().getColor(R.color.colorPrimary));
        bottomOperator.dismiss();
    }

    private void getCirclesAPI() {
        // Unlike getProviderAPI, the offline branch shows no dialog; the online branch relies on
        // customDialog having been created already.
        if (HttpUtils.isOnline(getActivity())) {
            customDialog.show();
            circleList = new ArrayList<>();
            ApiUtils.getAPIService().getCircle("API_USERNAME", "API_PASSWORD").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    customDialog.dismiss();

                    // A parse failure is logged and shown. circleList keeps the entries added before
                    // the failing element.
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Expects a body shaped like
                            // {"circle_name":[{"circle_name":"A"},{"circle_name":"B"}]}; that
                            // example yields circleList ["A","B"]. An element that is not an
                            // object with a string "circle_name" throws and lands in the catch
                            // below.
                            JsonArray jsonArray = response.body().get("circle_name").getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {

                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject().
                                        getAsJsonObject().getAsJsonObject();
                                JsonElement jsonElement = jsonObject.
                                        getAsJsonObject().get("circle_name");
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

    /**
     * Same pattern as the operator sheet, with a CircleAdapter over circleList as it stands when
     * the sheet opens.
     */
    private void bottomSheetCircle() {

        bottomCircle = new BottomSheetDialog(getActivity());
        bottomCircle.setContentView(R.layout.select_circle_layout);

        bottomCircle.setCanceledOnTouchOutside(true);
        bottomCircle.setDismissWithAnimation(true);
        FrameLayout bottomSheet = bottomCircle.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        RecyclerView recyclerView = bottomCircle.findViewById(R.id.recyclerView_circle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        CircleAdapter mAdapter = new CircleAdapter(getActivity(), circleList, this);
        recyclerView.setAdapter(mAdapter);

        bottomCircle.findViewById(R.id.img_close).setOnClickListener(view -> bottomCircle.dismiss());

        if (!bottomCircle.isShowing())
            bottomCircle.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for the four controls bound in initListener; other ids fall
        // through with no action.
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
            case R.id.button_viewPlans:
                // The circle is checked first, so with neither chosen only "Please select circle"
                // appears; a label of " Circle " also counts as unset because of the trim.
                if (textView_circle.getText().toString().trim().equals("Circle")) {
                    Toast.makeText(getActivity(), "Please select circle", Toast.LENGTH_SHORT).show();
                } else if (mSelectedProvider == null) {
                    Toast.makeText(getActivity(), "Please select operator", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the operator's display name and the circle label text, not the
                    // provider id.
                    viewPlansAPI(textview_operator.getText().toString(), textView_circle.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onItemClick(String circle) {
        // The label text becomes the chosen circle itself, which moves it off "Circle" and lets
        // the plans and recharge checks pass.
        textView_circle.setText(circle);
        textView_circle.setTextColor(getResources().getColor(R.color.colorPrimary));
        bottomCircle.dismiss();
    }

    /**
     * Fetches the plan lists for the given operator and circle, builds PlanData from them, and
     * opens ViewPlansFragment, whose callback copies the chosen plan's amount into the amount
     * field.
     */
    private void viewPlansAPI(String operator, String circle) {

        if (HttpUtils.isOnline(getActivity())) {
            customDialog.show();
            String userId = getPref().getUserId();
            ApiUtils.getAPIService().getRechargePlansAPI("API_USERNAME", "API_PASSWORD", userId, operator, circle)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            customDialog.dismiss();
                            // The reply can arrive after the fragment is detached; returning here
                            // avoids using getActivity and getChildFragmentManager when they are
                            // no longer usable.
                            if (!isAdded()) return;
                            if (response.isSuccessful() && response.body() != null) {

                                try {
                                    // getJSONObject throws JSONException when "data" is absent:
                                    // no plans sheet appears, and the user is told so below.
                                    JSONObject jsondata = new JSONObject(response.body().toString()).getJSONObject("data");

                                    // optJSONArray gives null for a missing or non-array key, and
                                    // each null becomes an empty list below, so no category in
                                    // PlanData is left null; a "data" holding only "TOPUP" and
                                    // "SMS" gives five empty lists.
                                    JSONArray jsonTOPUP = jsondata.optJSONArray("TOPUP");
                                    JSONArray json2G = jsondata.optJSONArray("2G");
                                    JSONArray json3G_4G = jsondata.optJSONArray("3G/4G");
                                    JSONArray jsonCOMBO = jsondata.optJSONArray("COMBO");
                                    JSONArray jsonRateCutter = jsondata.optJSONArray("RATE CUTTER");
                                    JSONArray jsonRoming = jsondata.optJSONArray("Romaing");
                                    JSONArray jsonSMS = jsondata.optJSONArray("SMS");

                                    Gson gson = new Gson();
                                    planData = new PlanData();

                                    if (jsonTOPUP != null) {
                                        // The anonymous TypeToken subclass keeps the generic
                                        // element type, so Gson builds Topup objects rather than
                                        // maps; each category below repeats this with its own
                                        // model class.
                                        Type type = new TypeToken<ArrayList<Topup>>() {
                                        }.getType();
                                        ArrayList<Topup> topups = gson.fromJson(jsonTOPUP.toString(), type);
                                        planData.setTOPUP(topups);
                                    } else {
                                        planData.setTOPUP(new ArrayList<>());
                                    }

                                    if (json2G != null) {
                                        Type type = new TypeToken<ArrayList<_2G>>() {
                                        }.getType();
                                        ArrayList<_2G> _2G = gson.fromJson(json2G.toString(), type);
                                        planData.set2G(_2G);
                                    } else {
                                        planData.set2G(new ArrayList<>());
                                    }

                                    if (json3G_4G != null) {
                                        Type type = new TypeToken<ArrayList<_3G4G>>() {
                                        }.getType();
                                        ArrayList<_3G4G> _3G4G = gson.fromJson(json3G_4G.toString(), type);
                                        planData.set3G4G(_3G4G);
                                    } else {
                                        planData.set3G4G(new ArrayList<>());
                                    }

                                    if (jsonCOMBO != null) {
                                        Type type = new TypeToken<ArrayList<COMBO>>() {
                                        }.getType();
                                        ArrayList<COMBO> combo = gson.fromJson(jsonCOMBO.toString(), type);
                                        planData.setCOMBO(combo);
                                    } else {
                                        planData.setCOMBO(new ArrayList<>());
                                    }

                                    if (jsonRateCutter != null) {
                                        Type type = new TypeToken<ArrayList<RATECUTTER>>() {
                                        }.getType();
                                        ArrayList<RATECUTTER> rateCutter = gson.fromJson(jsonRateCutter.toString(), type);
                                        planData.setRATECUTTER(rateCutter);
                                    } else {
                                        planData.setRATECUTTER(new ArrayList<>());
                                    }

                                    if (jsonRoming != null) {
                                        Type type = new TypeToken<ArrayList<Romaing>>() {
                                        }.getType();
                                        ArrayList<Romaing> romaing = gson.fromJson(jsonRoming.toString(), type);
                                        planData.setRomaing(romaing);
                                    } else {
                                        planData.setRomaing(new ArrayList<>());
                                    }

                                    if (jsonSMS != null) {
                                        Type type = new TypeToken<ArrayList<SmsModel>>() {
                                        }.getType();
                                        ArrayList<SmsModel> sms = gson.fromJson(jsonSMS.toString(), type);
                                        planData.setSMS(sms);
                                    } else {
                                        planData.setSMS(new ArrayList<>());
                                    }

                                    // Clears any earlier pick before the sheet opens, so the
                                    // callback applies only a plan chosen in this sheet; an empty
                                    // string means nothing was picked.
                                    getPref().setUserSelectedPlan("");

                                    // The callback reads the picked plan back as JSON from prefs;
                                    // for a plan whose getRs is "199", the amount field becomes
                                    // "199", which rechargeAPI then trims and sends.
                                    ViewPlansFragment fragment = ViewPlansFragment.newInstance(planData, () -> {
                                        Gson gson1 = new Gson();
                                        if (!getPref().getUserSelectedPlan().isEmpty()) {
                                            PlansModel plansModel = gson1.fromJson(getPref().getUserSelectedPlan(), PlansModel.class);
                                            if (plansModel != null) {
                                                mEditTextAmount.setText(plansModel.getRs());
                                            }
                                        }
                                    });
                                    fragment.show(getChildFragmentManager(), "view_plans_fragment");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                                }

                            } else {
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

    public void rechargeAPI() {

        // The amount is trimmed but the number is not, so length counts spaces: "98765 4321" is 10
        // characters and passes, while "9876543210 " is 11 and fails.
        String prepaidAmount = mEditTextAmount.getText().toString().trim();
        String number = mEditTextMobileNumber.getText().toString();
        String circle = textView_circle.getText().toString().trim();

        // Checks run in order and only the first failure is reported: number length, then amount,
        // then circle, then operator.
        if (number.length() != 10) {
            Toast.makeText(getActivity(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (prepaidAmount.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter recharge amount", Toast.LENGTH_SHORT).show();
        } else if ("Circle".equals(circle)) {
            Toast.makeText(getActivity(), "Please select circle", Toast.LENGTH_SHORT).show();
        } else if (mSelectedProvider == null) {
            Toast.makeText(getActivity(), "Please select operator", Toast.LENGTH_SHORT).show();
        } else {

            if (HttpUtils.isOnline(getActivity())) {
                // The progress dialog is shown only once validation has passed and the device is
                // online.
                customDialog.show();

                String userId = getPref().getUserId();
                Log.e("user_id", userId);
                Log.e("provider_id", mSelectedProvider.getProviderId());
                Log.e("prepaidAmount", mEditTextAmount.getText().toString());
                Log.e("number", mEditTextMobileNumber.getText().toString());
                Log.e("circle", circle);

                // Sends the trimmed amount, the untrimmed number, the chosen provider's id and the
                // circle label text.
                ApiUtils.getAPIService().rechargeAPI("API_USERNAME", "API_PASSWORD", userId, prepaidAmount, number,
                        mSelectedProvider.getProviderId(), circle, "1").enqueue(new Callback<RechargeResponse>() {
                    @Override
                    public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                        customDialog.dismiss();
                        // Same detach guard as the plans request, since this branch toasts, resets
                        // views and reads resources.
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {

                            RechargeResponse prepaidRechargeResponse = response.body();
                            // The server's message is toasted for every successful HTTP reply,
                            // whatever its error value.
                            Toast.makeText(getActivity(), prepaidRechargeResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            if (prepaidRechargeResponse.getError().equalsIgnoreCase("0")) {
                                // Must run before mSelectedProvider is cleared below, because
                                // showSuccessDialog reads the provider's name.
                                showSuccessDialog(prepaidAmount, number, mSelectedProvider.getProviderId(), userId,
                                        prepaidRechargeResponse.getStatus(), prepaidRechargeResponse.getOpidId());

                                // Puts the form back into its unselected state: placeholder texts,
                                // grey colours and a null provider, which restores the "Circle"
                                // marker that the checks look for.
                                mEditTextMobileNumber.setText("");
                                mEditTextAmount.setText("");
                                textview_operator.setText("Operator");
                                mSelectedProvider = null;
                                textView_circle.setText("Circle");

                                textView_circle.setTextColor(getResources().getColor(R.color.grey));
                                textview_operator.setTextColor(getResources().getColor(R.color.grey));

                                // Reloads the history so the new recharge appears, then asks the
                                // host to refresh user info; the cast requires the host activity
                                // to be a HomeActivity.
                                transactionHistoryAPI();
                                ((HomeActivity) getActivity()).getUserInfo();
                            } else {
                                Toast.makeText(getActivity(), prepaidRechargeResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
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

    public void transactionHistoryAPI() {
        // The dialog is shown before the connectivity check, so the offline branch dismisses it
        // again.
        customDialog.show();
        if (HttpUtils.isOnline(getActivity())) {

            ApiUtils.getAPIService().getTransactionHistoryAPI("API_USERNAME", "API_PASSWORD", getPref().getUserId())
                    .enqueue(new Callback<TransactionHistoryModel>() {
                        @Override
                        public void onResponse(Call<TransactionHistoryModel> call, Response<TransactionHistoryModel> response) {
                            customDialog.dismiss();
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getError().equals("0")) {

                                    // The history is reloaded after each recharge, so drop the old entries first
                                    mAllHistoryList.clear();
                                    // Keeps only entries whose provider type equals "Prepaid"
                                    // exactly, case included; a reply of Prepaid, DTH, Prepaid
                                    // leaves two rows.
                                    for (int i = 0; i < response.body().getAllHistory().size(); i++) {
                                        if (response.body().getAllHistory().get(i).getProviderType().equals("Prepaid")) {
                                            mAllHistoryList.add(response.body().getAllHistory().get(i));
                                        }
                                    }
                                    // One full refresh after the loop, since the list was cleared
                                    // and refilled in place.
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
     * Shows a one-off result dialog from values captured at submission time, coloured by the
     * status the server returned.
     */
    private void showSuccessDialog(String amount, String number, String id, String userId, String status, String opidId) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.recharge_success_dialog);
        dialog.setCancelable(true);
        // A transparent window background lets only the layout's own background show around the
        // content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout layout_bg = dialog.findViewById(R.id.layout_bg);
        TextView numberTxt = dialog.findViewById(R.id.success_number);
        TextView operatorTxt = dialog.findViewById(R.id.success_operator);
        TextView operatorIdTxt = dialog.findViewById(R.id.success_operator_id);
        Button okBtn = dialog.findViewById(R.id.success_ok_btn);
        TextView amountText = dialog.findViewById(R.id.success_amount);
        TextView recharge_status_text = dialog.findViewById(R.id.recharge_status_text);

        TextView success_item = dialog.findViewById(R.id.success_item);

        success_item.setText("Prepaid");
        // amount is the trimmed amount that was sent, not re-read from the field, which is
        // already cleared by now.
        amountText.setText("Rs. " + amount);
        operatorTxt.setText(mSelectedProvider.getName());
        numberTxt.setText(number);
        recharge_status_text.setText(status);
        operatorIdTxt.setText(opidId);

        // Status matching ignores case, so "SUCCESS" also turns green; any status other than
        // Success, Pending or Failed keeps the layout's default background.
        if (status.equalsIgnoreCase("Success")) {
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.green));
        } else if (status.equalsIgnoreCase("Pending")) {
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
        } else if (status.equalsIgnoreCase("Failed")) {
            layout_bg.setBackgroundColor(getContext().getResources().getColor(R.color.text_color_red));
        }

        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).getUserInfo();
    }
}
