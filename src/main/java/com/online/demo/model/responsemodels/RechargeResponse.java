/*
 * Carries the reply to a recharge request, filled by Gson from the JSON keys onto the four String
 * fields named in the annotations. Status and error arrive as text, so a caller checks them by
 * string comparison, and a key missing from the JSON leaves its field null.
 */
package com.online.demo.model.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeResponse {

    @SerializedName("opid_id")
    @Expose
    private String opidId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    public String getOpidId() {
        return opidId;
    }

    public void setOpidId(String opidId) {
        this.opidId = opidId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
