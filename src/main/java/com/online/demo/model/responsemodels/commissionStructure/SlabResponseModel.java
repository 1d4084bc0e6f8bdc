/*
 * Gson model of the commission slab answer: an error code and the slab list, with no message
 * field; the list is null when absent.
 */
package com.online.demo.model.responsemodels.commissionStructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlabResponseModel {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("slab")
    @Expose
    private List<Slab> slab;

    public String getError() {
        return error;
    }

    public List<Slab> getSlab() {
        return slab;
    }
}
