/*
 * One provider entry as Gson reads it, with provider_id and name both held as strings; either one
 * stays null when its key is missing.
 */
package com.online.demo.model.responsemodels.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Provider {
    @SerializedName("provider_id")
    @Expose
    private String providerId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
