/*
 * Shows the signed-in user's ledger report in a list, filtered by a from date, a to date and a
 * search text. The two date fields open a date picker that writes a zero-padded year-month-day
 * string into the field. The search button sends the three texts and the stored user id to the
 * report endpoint. A non-empty Ledger_report array replaces the list contents through
 * setAdapterLedger, while an empty list or an error reply hides the list and shows the no-data
 * text. A loading dialog covers the request.
 */
package com.online.demo.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.online.demo.R;
import com.online.demo.adapter.ReportAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.responsemodels.report.LedgerReport;
import com.online.demo.model.responsemodels.report.LedgerReportResponse;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullReportFragment extends BaseFragment {

    RecyclerView mRecyclerView;
    ReportAdapter mAdapter;
    /**
     * setAdapterLedger clears and refills this same object, the one handed to ReportAdapter in
     * initListener, instead of assigning a new list.
     */
    public ArrayList<LedgerReport> ledgerReportArrayList;
    EditText mFromDateEdit,mToDateEdit,mEditTextSearch;
    /**
     * Captured once in initListener, so every picker opens on the day the view was built, not on
     * the date already in the field.
     */
    Calendar calendar;
    CustomDialog dialog;
    TextView text_nodata;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_full_report, container, false);
        initListener(v);
        init();
        return v;
    }
private void init(){}
    private void initListener(View view){
        calendar = Calendar.getInstance();
        mFromDateEdit = view.findViewById(R.id.fromDate);
        mToDateEdit = view.findViewById(R.id.toDate);
        mEditTextSearch = view.findViewById(R.id.edit_search);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        text_nodata = view.findViewById(R.id.text_nodata);
        this.ledgerReportArrayList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        this.mAdapter = new ReportAdapter(getActivity(), this.ledgerReportArrayList);
        mRecyclerView.setAdapter(this.mAdapter);
        // Both date fields open the picker on click, and the picker result overwrites the clicked
        // field's text.
        mFromDateEdit.setOnClickListener(fromClick->{
            datePickerDialog(mFromDateEdit);
        });
        mToDateEdit.setOnClickListener(toClick->{
            datePickerDialog(mToDateEdit);
        });
        view.findViewById(R.id.buttonSearch).setOnClickListener(searchClick->{
            getLedgerReport();
        });
    }
    public void getLedgerReport() {
        // The loading dialog is only created when online, so the offline branch has no dialog to
        // dismiss.
        if (HttpUtils.isOnline(getActivity())) {
            this.dialog = CustomDialog.showDialog(getActivity());
            // Blank date or search fields are sent as empty strings, since getText().toString() is
            // never null here.
            ApiUtils.getAPIService().getLedgerReport("YOUR_API_USERNAME","YOUR_API_PASSWORD", getPref().getUserId(),mFromDateEdit.getText().toString(),mToDateEdit.getText().toString(),mEditTextSearch.getText().toString()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed before any branch, so every outcome below leaves it
                    // closed.
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is turned back into text so it can be read twice: once loosely
                        // to check the field's shape, then bound to LedgerReportResponse.
                        String json = response.body().toString();
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                        // An array means a report reply; any other shape is read as an error reply
                        // carrying error and error_msg.
                        if (jsonObject.get("Ledger_report").isJsonArray()) {
                            LedgerReportResponse ledgerReportResponse = new Gson().fromJson(json, LedgerReportResponse.class);
                            // An error value of "0" marks success; any other value hides the list
                            // and shows the no-data text.
                            if (ledgerReportResponse.getError().equalsIgnoreCase("0")) {
                                // A fresh local list that shadows the field; setAdapterLedger
                                // copies its items into the adapter's list.
                                ArrayList<LedgerReport>  ledgerReportArrayList= new ArrayList<>();
                                ledgerReportArrayList.addAll(ledgerReportResponse.getLedgerReport());
                                if (ledgerReportArrayList.size()>0){
                                    setAdapterLedger(ledgerReportArrayList);
                                }
                                else{
                                    text_nodata.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);

                                }
                            }
                            else
                            {
                                text_nodata.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                        }
                        else {
                            // Only "1" shows the server's message; any other error value leaves
                            // the screen as it was.
                            String error = jsonObject.get("error").getAsString();
                            if (error.equals("1")) {
                                String errorMsg = jsonObject.get("error_msg").getAsString();
                                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                                text_nodata.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Reached for a non-2xx status or an empty body; the list is left
                        // unchanged.
                        Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
    private void setAdapterLedger(ArrayList<LedgerReport> ledgerReportArrayList) {
        // Undoes the hidden state a previous empty or error result may have set.
        text_nodata.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        this.ledgerReportArrayList.clear();
        this.ledgerReportArrayList.addAll(ledgerReportArrayList);
        this.mAdapter.notifyDataSetChanged();
    }
    public void datePickerDialog(final EditText editText) {
        // The picker's month is zero-based, so month index 2 with day 5 becomes "-03-05" after the
        // year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> editText.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth)),  calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Caps selection at the current moment, so future days cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
