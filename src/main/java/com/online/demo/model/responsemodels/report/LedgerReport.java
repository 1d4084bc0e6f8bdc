/*
 * One ledger line as Gson reads it: transaction id, request date, detail, remark and amounts.
 * Every amount except current_balance keeps the raw JSON string, so any arithmetic must parse it
 * first, while Gson parses current_balance into a Double. Fields absent from the JSON stay null,
 * and the accessors do no conversion or defaulting.
 */
package com.online.demo.model.responsemodels.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LedgerReport {


    @SerializedName("remark")
    @Expose
    private String remark;

    @SerializedName("transaction_detail")
    @Expose
    private String transactionDetail;

    @SerializedName("tnx_id")
    @Expose
    private String tnxId;

    @SerializedName("request_date")
    @Expose
    private String requestDate;

    @SerializedName("actual_amount")
    @Expose
    private String actualAmount;


    /**
     * debit and credit arrive as two separate strings; nothing here derives either one from the
     * other or from actual_amount.
     */
    @SerializedName("debit")
    @Expose
    private String debit;


    @SerializedName("credit")
    @Expose
    private String credit;

    /**
     * This is a boxed Double, so a missing or JSON-null current_balance gives null rather than
     * 0.0, and unboxing it directly throws NullPointerException.
     */
    @SerializedName("current_balance")
    @Expose
    private Double currentBalance;

    public String getTnxId() {
        return tnxId;
    }

    public void setTnxId(String tnxId) {
        this.tnxId = tnxId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getTransactionDetail() {
        return transactionDetail;
    }

    public void setTransactionDetail(String transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public Double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(Double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
