package com.online.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The plan picked in ViewPlansFragment, read back from the JSON a plan adapter stored in prefs.
 */
public class PlansModel {

    @SerializedName("rs")
    @Expose
    private String rs;

    public String getRs() {
        return rs;
    }
}
