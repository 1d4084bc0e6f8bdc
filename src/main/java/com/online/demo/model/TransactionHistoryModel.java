/*
 * Wraps a history response parsed by Gson: the list of AllHistory entries under all_history, plus
 * the error and error_msg strings.
 */
package com.online.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionHistoryModel {

    /**
     * Starts as null and stays null when the JSON has no all_history key or holds null there, so
     * callers must check it before iterating.
     */
    @SerializedName("all_history")
    @Expose
    private ArrayList<AllHistory> allHistory = null;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    public ArrayList<AllHistory> getAllHistory() {
        return allHistory;
    }

    public void setAllHistory(ArrayList<AllHistory> allHistory) {
        this.allHistory = allHistory;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
