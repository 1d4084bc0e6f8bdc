/*
 * Describes one row of a commission structure: the operator and service it applies to, whether it
 * is active, the ret_ commission with its type and its GST and TDS values, a billing model, an
 * HSN/SAC code and a recharge amount range. Gson fills every field from the JSON key in its
 * annotation. All of the fields, including the numeric limits and the active flag, are held as
 * Strings.
 */
package com.online.demo.model.responsemodels.commissionStructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slab {

    @SerializedName("operator_name")
    @Expose
    private String operatorName;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("operator_code")
    @Expose
    private String operatorCode;
    /**
     * isActive is text rather than a boolean, so testing it needs an equality check against the
     * exact string the service sends.
     */
    @SerializedName("is_active")
    @Expose
    private String isActive;
    /**
     * The commission type, GST, TDS and commission values are raw text; how they combine into an
     * amount is decided by whatever reads this slab, not here.
     */
    @SerializedName("ret_commission_type")
    @Expose
    private String retCommissionType;
    @SerializedName("ret_gst")
    @Expose
    private String retGst;
    @SerializedName("ret_tds")
    @Expose
    private String retTds;
    @SerializedName("ret_commission")
    @Expose
    private String retCommission;
    @SerializedName("billing_model")
    @Expose
    private String billingModel;
    @SerializedName("hsn_sac_code")
    @Expose
    private String hsnSacCode;
    /**
     * rechargeMin and rechargeMax are Strings, so comparing them as text orders "500" after
     * "1000"; convert both to numbers before a range check, and expect null when a key is absent.
     */
    @SerializedName("recharge_min")
    @Expose
    private String rechargeMin;
    @SerializedName("recharge_max")
    @Expose
    private String rechargeMax;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getRetCommissionType() {
        return retCommissionType;
    }

    public void setRetCommissionType(String retCommissionType) {
        this.retCommissionType = retCommissionType;
    }

    public String getRetGst() {
        return retGst;
    }

    public void setRetGst(String retGst) {
        this.retGst = retGst;
    }

    public String getRetTds() {
        return retTds;
    }

    public void setRetTds(String retTds) {
        this.retTds = retTds;
    }

    public String getRetCommission() {
        return retCommission;
    }

    public void setRetCommission(String retCommission) {
        this.retCommission = retCommission;
    }

    public String getBillingModel() {
        return billingModel;
    }

    public void setBillingModel(String billingModel) {
        this.billingModel = billingModel;
    }

    public String getHsnSacCode() {
        return hsnSacCode;
    }

    public void setHsnSacCode(String hsnSacCode) {
        this.hsnSacCode = hsnSacCode;
    }

    public String getRechargeMin() {
        return rechargeMin;
    }

    public void setRechargeMin(String rechargeMin) {
        this.rechargeMin = rechargeMin;
    }

    public String getRechargeMax() {
        return rechargeMax;
    }

    public void setRechargeMax(String rechargeMax) {
        this.rechargeMax = rechargeMax;
    }

}
