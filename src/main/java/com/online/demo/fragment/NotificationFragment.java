/*
 * Shows the signed-in user's notifications in a vertical list. onCreateView builds the
 * RecyclerView and its adapter around one shared list, then calls getNotifications.
 * getNotifications checks connectivity, shows a progress dialog and queues the request with the
 * user id from getPref(). Its callback either refills the shared list and tells the adapter, or
 * shows a toast with the server's message or a generic one. A network failure is only logged, and
 * each creation of the view triggers exactly one load.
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
import com.online.demo.adapter.NotificationAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.responsemodels.notification.Notification;
import com.online.demo.model.responsemodels.notification.NotificationResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the notifications the backend holds for the user id stored in preferences, loaded once when
 * the view is created.
 */
public class NotificationFragment extends BaseFragment {
    RecyclerView recycler_view_notification;
    NotificationAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; a new instance is made each time the view is created.
     */
    ArrayList<Notification> mList;
    /**
     * Progress dialog of the request in flight, dismissed by both callbacks.
     */
    CustomDialog customDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        recycler_view_notification = v.findViewById(R.id.recycler_view_notification);
        recycler_view_notification.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps this list instance; a load refills it in place.
        mList = new ArrayList<>();
        mAdapter = new NotificationAdapter(getActivity(), mList);
        recycler_view_notification.setAdapter(mAdapter);
        getNotifications();
        return v;
    }

    /**
     * When offline it only shows a toast, so the list stays empty.
     */
    private void getNotifications() {
        if (HttpUtils.isOnline(getActivity())) {
            customDialog = CustomDialog.showDialog(getActivity());
            Call<NotificationResponseModel> call = ApiUtils.getAPIService().getNotifications("YOUR_API_USERNAME", "YOUR_API_PASSWORD", getPref().getUserId());
            call.enqueue(new Callback<NotificationResponseModel>() {
                @Override
                public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                    // Dismissed before the isAdded check, so the dialog closes even when the
                    // fragment has already been detached.
                    customDialog.dismiss();
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // "0" means success; any other code shows the server's message.
                        if (response.body().getError().equals("0")) {
                            mList.clear();
                            // A success answer without a notifications array leaves the list empty
                            // instead of failing.
                            if (response.body().getNotifications() != null) {
                                mList.addAll(response.body().getNotifications());
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached for a non-2xx HTTP status or an empty body.
                        Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponseModel> call, Throwable t) {
                    // The user sees no message here, and the list keeps whatever it held.
                    Log.e("onFailure: ", t.toString());
                    customDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
