/*
 * Gson model of the payment mode answer: an error code and the modes under the payment_mode key, a
 * list that is null when absent.
 */
package com.online.demo.model.responsemodels.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentModeResponseModel {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("payment_mode")
    @Expose
    private List<PaymentMode> payment_mode;

    public String getError() {
        return error;
    }

    public List<PaymentMode> getPayment_mode() {
        return payment_mode;
    }
}
