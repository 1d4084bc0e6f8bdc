/*
 * One entry of the payment mode list, holding only its name.
 */
package com.online.demo.model.responsemodels.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMode {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
