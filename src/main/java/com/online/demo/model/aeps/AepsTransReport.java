/*
 * Carries one aeps transaction report record that Gson fills from JSON, matching each field by the
 * key in its SerializedName annotation, with a getter and setter for every field. Unlike
 * AllHistory, it does not implement Parcelable, so it cannot travel in a Bundle as a Parcelable.
 * Every value, including amounts, dates, ids and flags, is kept as an unparsed string.
 */
package com.online.demo.model.aeps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds the object through the implicit no-argument constructor, and fields whose keys are
 * absent from the JSON stay null.
 */
public class AepsTransReport {

    /**
     * Keys are matched case-sensitively against the JSON. A Java field can be renamed without
     * breaking parsing as long as its SerializedName value stays unchanged.
     */
    @SerializedName("aeps_history_id")
    @Expose
    private String aepsHistoryId;
    @SerializedName("aeps_user_id")
    @Expose
    private String aepsUserId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * This key starts with a capital T, unlike the other keys; changing its case in the annotation
     * would leave txntype null after parsing.
     */
    @SerializedName("Txntype")
    @Expose
    private String txntype;
    @SerializedName("aeps_date")
    @Expose
    private String aepsDate;
    /**
     * The annotation must keep the key exactly as adhar_number for Gson to match it.
     */
    @SerializedName("adhar_number")
    @Expose
    private String adharNumber;
    @SerializedName("bc_unique_id")
    @Expose
    private String bcUniqueId;
    @SerializedName("remitter_id")
    @Expose
    private String remitterId;
    @SerializedName("aeps_ref_id")
    @Expose
    private String aepsRefId;
    @SerializedName("aeps_trans_id")
    @Expose
    private String aepsTransId;
    /**
     * The amount stays the string that was sent, and Gson's string handling also turns a JSON
     * number here into text. Callers must parse it before doing arithmetic, and a null or
     * non-numeric value is not caught here.
     */
    @SerializedName("aeps_amount")
    @Expose
    private String aepsAmount;
    @SerializedName("aeps_status")
    @Expose
    private String aepsStatus;
    @SerializedName("bank_id")
    @Expose
    private String bankId;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("aeps_path")
    @Expose
    private String aepsPath;
    /**
     * The key is custome_number, and the field, getter and setter use the same spelling.
     */
    @SerializedName("custome_number")
    @Expose
    private String customeNumber;
    @SerializedName("update_at")
    @Expose
    private String updateAt;
    /**
     * response_aeps and aeps_response are two distinct keys held in two fields, and Gson fills
     * each only from its own key. The accessors for aepsResponse sit at the end of the class.
     */
    @SerializedName("response_aeps")
    @Expose
    private String responseAeps;
    @SerializedName("aeps_response")
    @Expose
    private String aepsResponse;
    @SerializedName("other")
    @Expose
    private String other;
    /**
     * check_status and check_status_response are independent strings, and the class does not
     * derive either one from the other.
     */
    @SerializedName("check_status")
    @Expose
    private String checkStatus;
    @SerializedName("check_status_response")
    @Expose
    private String checkStatusResponse;
    @SerializedName("add_table")
    @Expose
    private String addTable;
    @SerializedName("update_table")
    @Expose
    private String updateTable;
    @SerializedName("add_url")
    @Expose
    private String addUrl;
    @SerializedName("update_url")
    @Expose
    private String updateUrl;
    /**
     * This is a string, not a boolean, so a JSON true, false or number under this key is stored in
     * its text form.
     */
    @SerializedName("is_active")
    @Expose
    private String isActive;

    /**
     * The accessors do no conversion or checking; each returns exactly what was parsed or last
     * set, including null.
     */
    public String getAepsHistoryId() {
        return aepsHistoryId;
    }

    public void setAepsHistoryId(String aepsHistoryId) {
        this.aepsHistoryId = aepsHistoryId;
    }

    public String getAepsUserId() {
        return aepsUserId;
    }

    public void setAepsUserId(String aepsUserId) {
        this.aepsUserId = aepsUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTxntype() {
        return txntype;
    }

    public void setTxntype(String txntype) {
        this.txntype = txntype;
    }

    public String getAepsDate() {
        return aepsDate;
    }

    public void setAepsDate(String aepsDate) {
        this.aepsDate = aepsDate;
    }

    public String getAdharNumber() {
        return adharNumber;
    }

    public void setAdharNumber(String adharNumber) {
        this.adharNumber = adharNumber;
    }

    public String getBcUniqueId() {
        return bcUniqueId;
    }

    public void setBcUniqueId(String bcUniqueId) {
        this.bcUniqueId = bcUniqueId;
    }

    public String getRemitterId() {
        return remitterId;
    }

    public void setRemitterId(String remitterId) {
        this.remitterId = remitterId;
    }

    public String getAepsRefId() {
        return aepsRefId;
    }

    public void setAepsRefId(String aepsRefId) {
        this.aepsRefId = aepsRefId;
    }

    public String getAepsTransId() {
        return aepsTransId;
    }

    public void setAepsTransId(String aepsTransId) {
        this.aepsTransId = aepsTransId;
    }

    public String getAepsAmount() {
        return aepsAmount;
    }

    public void setAepsAmount(String aepsAmount) {
        this.aepsAmount = aepsAmount;
    }

    public String getAepsStatus() {
        return aepsStatus;
    }

    public void setAepsStatus(String aepsStatus) {
        this.aepsStatus = aepsStatus;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAepsPath() {
        return aepsPath;
    }

    public void setAepsPath(String aepsPath) {
        this.aepsPath = aepsPath;
    }

    public String getCustomeNumber() {
        return customeNumber;
    }

    public void setCustomeNumber(String customeNumber) {
        this.customeNumber = customeNumber;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getResponseAeps() {
        return responseAeps;
    }

    public void setResponseAeps(String responseAeps) {
        this.responseAeps = responseAeps;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckStatusResponse() {
        return checkStatusResponse;
    }

    public void setCheckStatusResponse(String checkStatusResponse) {
        this.checkStatusResponse = checkStatusResponse;
    }

    public String getAddTable() {
        return addTable;
    }

    public void setAddTable(String addTable) {
        this.addTable = addTable;
    }

    public String getUpdateTable() {
        return updateTable;
    }

    public void setUpdateTable(String updateTable) {
        this.updateTable = updateTable;
    }

    public String getAddUrl() {
        return addUrl;
    }

    public void setAddUrl(String addUrl) {
        this.addUrl = addUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * These accessors belong to the aeps_response key and are kept apart from the response_aeps
     * pair earlier in the class.
     */
    public String getAepsResponse() {
        return aepsResponse;
    }

    public void setAepsResponse(String aepsResponse) {
        this.aepsResponse = aepsResponse;
    }

}
