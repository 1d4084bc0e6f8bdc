/*
 * One entry in a fund-received transaction list, created by Gson for each element of the
 * all_transactions array in FundReceivedResponse. It records the balance before and after, the
 * amount, type, date, a reference number and a comment. All of these are Strings, and no parsing
 * or checks are applied to them.
 */
package com.online.demo.model.responsemodels.fundreceived;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllTransaction {

    @SerializedName("api_number")
    @Expose
    private String apiNumber;
    /**
     * transactionDate keeps whatever date text the JSON carries; nothing here parses it, so
     * sorting by this field as a String is only chronological if the format happens to sort that
     * way.
     */
    @SerializedName("transaction_date")
    @Expose
    private String transactionDate;
    /**
     * Old balance, amount and new balance are independent Strings: nothing checks that the old
     * balance plus or minus the amount equals the new one, and arithmetic needs an explicit
     * numeric conversion first.
     */
    @SerializedName("user_old_balance")
    @Expose
    private String userOldBalance;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("user_new_balance")
    @Expose
    private String userNewBalance;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    @SerializedName("ref_number")
    @Expose
    private String refNumber;
    @SerializedName("comment")
    @Expose
    private String comment;

    public String getApiNumber() {
        return apiNumber;
    }

    public void setApiNumber(String apiNumber) {
        this.apiNumber = apiNumber;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getUserOldBalance() {
        return userOldBalance;
    }

    public void setUserOldBalance(String userOldBalance) {
        this.userOldBalance = userOldBalance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserNewBalance() {
        return userNewBalance;
    }

    public void setUserNewBalance(String userNewBalance) {
        this.userNewBalance = userNewBalance;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
