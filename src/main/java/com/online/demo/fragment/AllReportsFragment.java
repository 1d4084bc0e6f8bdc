/*
 * Fetches the user's transaction history once when the view is created and shows it in a vertical
 * list. The list object given to the adapter is never replaced. A successful reply clears it,
 * refills it and notifies the adapter. A server error code or HTTP failure shows a toast, while a
 * network failure only logs. The user id comes from getPref().
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.R;
import com.online.demo.adapter.TransactionRecyclerAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.AllHistory;
import com.online.demo.model.TransactionHistoryModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's whole transaction history, every provider type, in the order the backend sends it.
 */
public class AllReportsFragment extends BaseFragment {
    /**
     * Bound in onCreateView; the callback only reaches the list through mAllHistoryList and
     * mAdapter.
     */
    RecyclerView recycler_view_all_reports;
    TransactionRecyclerAdapter mAdapter;
    ArrayList<AllHistory> mAllHistoryList;
    CustomDialog customDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_reports, container, false);
        recycler_view_all_reports = v.findViewById(R.id.recycler_view_all_reports);
        // Without a layout manager the RecyclerView lays out no rows.
        recycler_view_all_reports.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps this list instance; a load refills it in place.
        mAllHistoryList = new ArrayList<>();
        mAdapter = new TransactionRecyclerAdapter(getActivity(), mAllHistoryList);
        recycler_view_all_reports.setAdapter(mAdapter);
        // The load starts only after the adapter is attached, so the callback always has an
        // adapter to notify.
        getAllReports();
        return v;
    }

    private void getAllReports() {
        if (HttpUtils.isOnline(getActivity())) {
            // The dialog appears only when a request will actually be sent, so the offline branch
            // has nothing to dismiss.
            customDialog = CustomDialog.showDialog(getActivity());
            ApiUtils.getAPIService().getTransactionHistoryAPI("YOUR_API_USERNAME", "YOUR_API_PASSWORD", getPref().getUserId())
                    .enqueue(new Callback<TransactionHistoryModel>() {
                        @Override
                        public void onResponse(Call<TransactionHistoryModel> call, Response<TransactionHistoryModel> response) {
                            // Dismissed before the isAdded check, so the dialog closes even when
                            // the fragment has gone.
                            customDialog.dismiss();
                            // Once detached, getActivity can return null. Returning here skips
                            // toasts and list updates that would need it.
                            if (!isAdded()) return;
                            if (response.isSuccessful() && response.body() != null) {
                                // "0" means success; any other code shows the server's message.
                                if (response.body().getError().equals("0")) {
                                    // Clearing first means a repeated load replaces rows instead
                                    // of appending duplicates. A null history leaves the list
                                    // empty.
                                    mAllHistoryList.clear();
                                    if (response.body().getAllHistory() != null) {
                                        mAllHistoryList.addAll(response.body().getAllHistory());
                                    }
                                    // One full refresh follows the bulk change, since rows may
                                    // have been removed and added at once.
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // For example, a reply with error "1" leaves the list as it
                                    // was and shows that reply's message.
                                    Toast.makeText(getActivity(), response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<TransactionHistoryModel> call, Throwable t) {
                            // Unlike onResponse, this path does not check isAdded; it only logs
                            // and closes the dialog.
                            Log.e("onFailure: ", t.toString());
                            customDialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(getActivity(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
