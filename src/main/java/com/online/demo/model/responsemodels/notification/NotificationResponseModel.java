/*
 * Gson model of the answer NotificationFragment reads: "0" in error means success. The
 * notifications list may be null, which the fragment treats as an empty list.
 */
package com.online.demo.model.responsemodels.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationResponseModel {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    @SerializedName("notifications")
    @Expose
    private ArrayList<Notification> notifications;

    public String getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }
}
