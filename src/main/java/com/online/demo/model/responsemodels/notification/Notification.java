/*
 * One notification row: its text and the read flag, which the server sends as a string rather than
 * a boolean.
 */
package com.online.demo.model.responsemodels.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("notification")
    @Expose
    private String notification;

    @SerializedName("is_read")
    @Expose
    private String isRead;

    public String getNotification() {
        return notification;
    }

    public String getIsRead() {
        return isRead;
    }
}
