/*
 * Shows the commission slabs for one of three fixed service types picked in a spinner. Each
 * selection sets the heading and calls getCommissionStructure with the service id its label maps
 * to, which sends a request for the logged-in user's slabs. A SlabAdapter is bound only when the
 * server's error field is "0". Requests run asynchronously, and each one keeps its own list and
 * dialog reference, so an older answer cannot overwrite the data of a newer selection.
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.online.demo.R;
import com.online.demo.adapter.SlabAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.responsemodels.commissionStructure.Slab;
import com.online.demo.model.responsemodels.commissionStructure.SlabResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommissionStructureFragment extends BaseFragment implements View.OnClickListener {

    TextView textViewoperatorName;
    SmartMaterialSpinner spinnerOperatorList;
    RecyclerView recycler_view_commission_structure;
    ArrayList<String> operatorsArrayList;
    CustomDialog customDialog;
    ArrayList<Slab> slabArrayList;
    SlabAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_commission_structure_layout, container, false);
        initListener(v);
        init();
        return v;
    }

    /**
     * Binds the views and fills the spinner. The listener set here is the only caller of
     * getCommissionStructure, so nothing loads until the spinner reports a selection.
     */
    private void initListener(View v) {
        textViewoperatorName = v.findViewById(R.id.textViewoperatorName);
        spinnerOperatorList = v.findViewById(R.id.spinnerOperatorList);
        operatorsArrayList = new ArrayList<String>();
        recycler_view_commission_structure = v.findViewById(R.id.recycler_view_commission_structure);

        // These labels set the spinner's item order, and onItemSelected looks a label up by
        // position i. The switch cases below must match these strings exactly.
        operatorsArrayList.add("Prepaid");
        operatorsArrayList.add("Postpaid");
        operatorsArrayList.add("DTH");

        spinnerOperatorList.setItem(operatorsArrayList);
        spinnerOperatorList = v.findViewById(R.id.spinnerOperatorList);
        spinnerOperatorList.setSelection(0);
        spinnerOperatorList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Switches on the label, not the position: Prepaid sends service id 1, Postpaid 2
                // and DTH 4, and a label with no case does nothing. Example: picking the third
                // item sets the heading to "DTH Commission" and requests id 4.
                switch (operatorsArrayList.get(i))
                {
                    case "Prepaid":
                        textViewoperatorName.setText(operatorsArrayList.get(i)+" Commission");
                        getCommissionStructure("1");
                        break;
                    case "Postpaid":
                        textViewoperatorName.setText(operatorsArrayList.get(i)+" Commission");
                        getCommissionStructure("2");
                        break;
                    case "DTH":
                        textViewoperatorName.setText(operatorsArrayList.get(i)+" Commission");
                        getCommissionStructure("4");
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void init() {
    }

    /**
     * Requests the slabs for serviceid and the logged-in user. A progress dialog opens first; both
     * network callbacks dismiss the one their request opened, and offline it is dismissed at once.
     */
    private void getCommissionStructure(String serviceid) {
        customDialog = CustomDialog.showDialog(getActivity());
        CustomDialog requestDialog = customDialog;
        if (HttpUtils.isOnline(getActivity())) {
            // A fresh list for each request, so slabs from a previously selected service never mix
            // with the new ones: an answer that comes after a newer selection is ignored.
            slabArrayList = new ArrayList<Slab>();
            ArrayList<Slab> requestSlabs = slabArrayList;


            ApiUtils.getAPIService().getCommissionStructure("YOUR_AUTH_KEY", "YOUR_AUTH_PASSWORD",
                    getPref().getUserId(), serviceid).enqueue(new Callback<SlabResponseModel>() {

                @Override
                public void onResponse(Call<SlabResponseModel> call, Response<SlabResponseModel> response) {
                    // Dismissed before the isAdded check, so the dialog still closes when the
                    // fragment has left its activity while the request was running.
                    requestDialog.dismiss();
                    if (!isAdded()) return;
                    if (requestSlabs != slabArrayList) return; // a newer selection's answer fills the list
                    if (response.isSuccessful()) {

                        if (response != null && response.body() != null) {
                            SlabResponseModel slabResponseModel = response.body();
                            // An error field of "0" marks success. Any other value leaves this
                            // request's list empty and rebinds nothing, so the RecyclerView keeps
                            // the adapter that an earlier response set.
                            if (slabResponseModel.getError().equalsIgnoreCase("0")) {
                                slabArrayList.addAll(slabResponseModel.getSlab());
                                // A new adapter and layout manager are built on every successful
                                // response, and the adapter is bound to the list of this request.
                                mAdapter = new SlabAdapter(getActivity().getBaseContext(), slabArrayList);
                                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                // Item decorations add up on a RecyclerView, so the divider is
                                // added only once. Without this check, every response would stack
                                // another divider line.
                                if (recycler_view_commission_structure.getItemDecorationCount() == 0)
                                    recycler_view_commission_structure.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                                recycler_view_commission_structure.setLayoutManager(llm);
                                recycler_view_commission_structure.setAdapter(mAdapter);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SlabResponseModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    requestDialog.dismiss();
                }
            });


        } else {
            customDialog.dismiss();
            Toast.makeText(getActivity(), R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Required by View.OnClickListener. No view in this fragment registers the fragment as its
     * click listener, so this body never runs for its own views.
     */
    @Override
    public void onClick(View v) {
    }


}
