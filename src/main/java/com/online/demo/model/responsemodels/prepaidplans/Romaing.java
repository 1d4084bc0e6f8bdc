package com.online.demo.model.responsemodels.prepaidplans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Romaing {

    @SerializedName("rs")
    @Expose
    private String rs;

    @SerializedName("validity")
    @Expose
    private String validity;

    @SerializedName("desc")
    @Expose
    private String desc;

    public String getRs() {
        return rs;
    }

    public String getValidity() {
        return validity;
    }

    public String getDesc() {
        return desc;
    }
}
