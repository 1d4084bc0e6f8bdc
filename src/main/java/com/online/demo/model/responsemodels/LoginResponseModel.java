/*
 * Holds the parsed body of a login reply: Gson maps each JSON key named in a SerializedName
 * annotation onto the matching private field, and callers read the values back through the
 * getters. Every field is a String, so flags such as the OTP setting stay in their raw text form
 * and comparing them is left to the caller.
 */
package com.online.demo.model.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponseModel {

    @SerializedName("otp_enabled")
    @Expose
    private String otpEnabled;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * The field keeps the JSON key's underscore spelling, and its accessor pair getParent_id and
     * setParent_id follows that spelling.
     */
    @SerializedName("parent_id")
    @Expose
    private String parent_id;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getOtpEnabled() {
        return otpEnabled;
    }

    public void setOtpEnabled(String otpEnabled) {
        this.otpEnabled = otpEnabled;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
