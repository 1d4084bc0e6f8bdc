/*
 * Gson model of a fetched bill: customer name, the bill and due dates as the server's strings, and
 * the amount. It is Serializable, so it can be put in a Bundle or Intent extra.
 */
package com.online.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillDetail implements Serializable {

    @SerializedName("customer_name")
    @Expose
    private String customerName;

    @SerializedName("bill_date")
    @Expose
    private String billDate;

    @SerializedName("due_date")
    @Expose
    private String dueDate;

    /**
     * Whole rupees, like due_amt in the envelope; callers print it with toString().
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    public String getCustomerName() {
        return customerName;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    /**
     * Null when the answer has no amount key.
     */
    public Integer getAmount() {
        return amount;
    }
}
