/*
 * Lists AEPS transaction reports for the user id kept in preferences. onCreateView inflates the
 * layout, and init ties a RecyclerView to an AepsAdapter over mList before it starts getReports.
 * getReports shows a blocking dialog, checks connectivity and requests the reports. On success the
 * callback refills mList in place and notifies the adapter. Server errors and failed responses are
 * shown as toasts.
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
import com.online.demo.adapter.AepsAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.aeps.AepsReportResponseModel;
import com.online.demo.model.aeps.AepsTransReport;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AepsReportsFragment extends BaseFragment {
    RecyclerView recycler_view_aeps;
    AepsAdapter mAdapter;
    /**
     * Handed to the adapter once in init. The callback clears and refills this same object rather
     * than assigning a new list.
     */
    ArrayList<AepsTransReport> mList;
    CustomDialog customDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aeps_report, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        recycler_view_aeps = v.findViewById(R.id.recycler_view_aeps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_aeps.setHasFixedSize(true);
        recycler_view_aeps.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        mAdapter = new AepsAdapter(getActivity(), mList);
        recycler_view_aeps.setAdapter(mAdapter);
        getReports();
    }

    private void getReports() {
        // The dialog is shown before the connectivity check, so the offline branch and both
        // callbacks must each dismiss it.
        customDialog = CustomDialog.showDialog(getActivity());
        if (HttpUtils.isOnline(getActivity())) {
            Call<AepsReportResponseModel> call = ApiUtils.getAPIService().getAepsReport("YOUR_API_USERNAME", "YOUR_API_PASSWORD", getPref().getUserId());
            call.enqueue(new Callback<AepsReportResponseModel>() {
                @Override
                public void onResponse(Call<AepsReportResponseModel> call, Response<AepsReportResponseModel> response) {
                    // Dismissed before the isAdded check, so the dialog still closes if the
                    // fragment was detached while the call ran. After detachment getActivity may
                    // be null, so the method returns early.
                    customDialog.dismiss();
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {

                        // An error value of "0" means success. If the report list is null, the old
                        // rows stay and the adapter is still notified.
                        if (response.body().getError().equals("0")) {
                            if (response.body().getAepsTransReport() != null) {
                                mList.clear();
                                mList.addAll(response.body().getAepsTransReport());
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AepsReportResponseModel> call, Throwable t) {
                    // A network failure is only logged and closes the dialog. Unlike a failed
                    // response, it shows no toast.
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                }
            });

        } else {
            customDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
