/*
 * Wraps a fund-received reply: an error flag and message as Strings, plus the list of
 * AllTransaction entries Gson builds from the all_transactions array.
 */
package com.online.demo.model.responsemodels.fundreceived;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundReceivedResponse {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Stays null when the JSON has no all_transactions key, so callers check before iterating; an
     * empty JSON array yields an empty list instead.
     */
    @SerializedName("all_transactions")
    @Expose
    private List<AllTransaction> allTransactions = null;


    public List<AllTransaction> getAllTransactions() {
        return allTransactions;
    }

    public void setAllTransactions(List<AllTransaction> allTransactions) {
        this.allTransactions = allTransactions;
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
