/*
 * Gson model of the user list answer: an error code and the users under users_data, a list that is
 * null when absent.
 */
package com.online.demo.model.responsemodels.userliset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponseModel {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("users_data")
    @Expose
    private List<UsersData> usersData;

    public String getError() {
        return error;
    }

    public List<UsersData> getUsersData() {
        return usersData;
    }
}
