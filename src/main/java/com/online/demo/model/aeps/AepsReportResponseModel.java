/*
 * Gson model of the AEPS transaction report answer: error code, message and the list of report
 * rows, which is null when the key is absent.
 */
package com.online.demo.model.aeps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AepsReportResponseModel {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    @SerializedName("aeps_trans_report")
    @Expose
    private List<AepsTransReport> aepsTransReport;

    public String getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<AepsTransReport> getAepsTransReport() {
        return aepsTransReport;
    }
}
