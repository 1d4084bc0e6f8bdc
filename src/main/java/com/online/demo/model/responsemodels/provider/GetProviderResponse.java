/*
 * Gson-mapped reply that carries a provider list beside error and error_msg strings. Nothing here
 * ties them together, so callers must check error to decide whether providers can be used.
 */
package com.online.demo.model.responsemodels.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetProviderResponse {
    /**
     * Stays null unless the key is present, so a missing list can be told apart from an empty one.
     */
    @SerializedName("providers")
    @Expose
    private ArrayList<Provider> providers = null;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    public ArrayList<Provider> getProviders() {
        return providers;
    }

    public void setProviders(ArrayList<Provider> providers) {
        this.providers = providers;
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
