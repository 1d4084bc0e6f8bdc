package com.online.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recharge plan: the items of each plan group extend it, and the plan picked in ViewPlansFragment
 * is read back from the JSON a plan adapter stored in prefs. Serializable, so the plan tabs can
 * keep their lists in their arguments.
 */
public class PlansModel implements Serializable {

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
