/*
 * Models the outcome of a bill-payment transaction, with twelve JSON keys mapped to fields by Gson
 * and a constructor that sets all of them for code that builds the reply itself. The class has no
 * no-argument constructor, so when Gson deserializes it the object is created without running that
 * constructor, and fields absent from the JSON stay null. Amounts and balances are kept as text,
 * leaving numeric parsing to the caller.
 */
package com.online.demo.model.responsemodels.bbps.transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BbpsTransactionResponse {

    /**
     * Held as an Integer, unlike the String error fields of the login and recharge models, so
     * checks compare numbers rather than text, and a missing key gives null.
     */
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("txnid")
    @Expose
    private String txnid;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("consumer_number")
    @Expose
    private String consumerNumber;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("operatorcode")
    @Expose
    private String operatorcode;
    @SerializedName("refid")
    @Expose
    private String refid;
    @SerializedName("operatorid")
    @Expose
    private String operatorid;
    @SerializedName("bbpsrefid")
    @Expose
    private String bbpsrefid;
    @SerializedName("remainamount")
    @Expose
    private String remainamount;
    /**
     * Typed as Object so any JSON value fits: Gson yields a String for quoted text, null for JSON
     * null, and a Double for a bare number, so 9876543210 becomes 9.87654321E9 when turned back
     * into text.
     */
    @SerializedName("mobileno")
    @Expose
    private Object mobileno;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Arguments follow field declaration order; swapping two adjacent String parameters such as
     * refid and operatorid still compiles but stores each value in the wrong field.
     */
    public BbpsTransactionResponse(Integer error, String txnid, String status, String consumerNumber, String amount, String operatorcode, String refid, String operatorid, String bbpsrefid, String remainamount, Object mobileno, String message) {
        super();
        this.error = error;
        this.txnid = txnid;
        this.status = status;
        this.consumerNumber = consumerNumber;
        this.amount = amount;
        this.operatorcode = operatorcode;
        this.refid = refid;
        this.operatorid = operatorid;
        this.bbpsrefid = bbpsrefid;
        this.remainamount = remainamount;
        this.mobileno = mobileno;
        this.message = message;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOperatorcode() {
        return operatorcode;
    }

    public void setOperatorcode(String operatorcode) {
        this.operatorcode = operatorcode;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getBbpsrefid() {
        return bbpsrefid;
    }

    public void setBbpsrefid(String bbpsrefid) {
        this.bbpsrefid = bbpsrefid;
    }

    public String getRemainamount() {
        return remainamount;
    }

    public void setRemainamount(String remainamount) {
        this.remainamount = remainamount;
    }

    public Object getMobileno() {
        return mobileno;
    }

    public void setMobileno(Object mobileno) {
        this.mobileno = mobileno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
