/*
 * Shows a user's fund-received transactions for a chosen date range and search text. init wires
 * the two date fields to a picker that writes year-month-day text, and wires the search button to
 * getAllTransactionReport. That method reads the three fields at tap time and posts them with the
 * stored user id. The reply's rows replace the contents of allTransactions, the list the adapter
 * was built on, and the callback switches between the list and the no-data text.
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

import com.online.demo.R;
import com.online.demo.adapter.FundReceivedAdapterAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.responsemodels.fundreceived.AllTransaction;
import com.online.demo.model.responsemodels.fundreceived.FundReceivedResponse;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PassbookFragment extends BaseFragment {

    RecyclerView mRecyclerView;
    FundReceivedAdapterAdapter mAdapter;
    /**
     * Handed to the adapter at construction and afterwards only cleared and refilled in place,
     * each change followed by notifyDataSetChanged so the list redraws.
     */
    public ArrayList<AllTransaction> allTransactions;

    EditText mEditTextSearch, mFromDateEdit, mToDateEdit;
    TextView text_nodata;

    CustomDialog dialog;
    /**
     * Captured once in init, so every picker opens on the day the view was created, not on the
     * date already typed in the field.
     */
    Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_passbook_layout, container, false);
        init(v);
        return v;
    }

    private void init(View view) {
        calendar = Calendar.getInstance();
        mFromDateEdit = view.findViewById(R.id.fromDate);
        mToDateEdit = view.findViewById(R.id.toDate);
        mEditTextSearch = view.findViewById(R.id.edit_search);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        text_nodata = view.findViewById(R.id.text_nodata);

        allTransactions = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new FundReceivedAdapterAdapter(getActivity(), allTransactions);
        mRecyclerView.setAdapter(mAdapter);

        mFromDateEdit.setOnClickListener(v -> {
            datePickerDialog(mFromDateEdit);
        });
        mToDateEdit.setOnClickListener(v -> {
            datePickerDialog(mToDateEdit);
        });

        view.findViewById(R.id.buttonSearch).setOnClickListener(v -> {
            getAllTransactionReport();
        });
    }


    public void datePickerDialog(EditText editText) {
        // The picker's month is zero-based, hence the +1, and %02d pads both parts, so month index
        // 2 and day 5 become "03" and "05" after the year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
            editText.setText(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", dayOfMonth));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment, so no future day can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void getAllTransactionReport() {
        // When offline, the request is skipped and only a toast is shown; the list keeps its old
        // rows.
        if (HttpUtils.isOnline(getActivity())) {
            dialog = CustomDialog.showDialog(getActivity());

            // Emptying the list before the call means a slow or failed request never leaves the
            // previous range's rows on screen.
            allTransactions.clear();
            mAdapter.notifyDataSetChanged();
            // Field text is sent as typed, so empty date or search fields go as empty strings.
            ApiUtils.getAPIService().getFundReceivedAPI("YOUR_API_USER", "YOUR_API_KEY", getPref().getUserId(),
                    mFromDateEdit.getText().toString(), mToDateEdit.getText().toString(), mEditTextSearch.getText().toString()).enqueue(new Callback<FundReceivedResponse>() {
                @Override
                public void onResponse(Call<FundReceivedResponse> call, Response<FundReceivedResponse> response) {
                    // Dismissed before the isAdded check so the progress dialog closes even if the
                    // fragment has left the screen meanwhile; after that check it is safe to touch
                    // views and getActivity.
                    dialog.dismiss();
                    if (!isAdded()) return;

                    if (response.isSuccessful() && response.body() != null) {
                        // An error code of "0" means success; any other code shows the server's
                        // message together with the no-data view.
                        if (response.body().getError().equalsIgnoreCase("0")) {
                            allTransactions.clear();
                            allTransactions.addAll(response.body().getAllTransactions());
                            mAdapter.notifyDataSetChanged();
                            // A successful but empty result is handled like a miss: no-data text
                            // plus the server's message.
                            if (allTransactions.size() > 0) {
                                text_nodata.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                text_nodata.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            text_nodata.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Visibility is left as it was, but the list was already emptied before
                        // the request.
                        Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FundReceivedResponse> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    dialog.dismiss();
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
