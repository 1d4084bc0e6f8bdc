/*
 * Gson model of the ledger report answer: an error code and the rows under the capitalised
 * Ledger_report key, which is null when absent.
 */
package com.online.demo.model.responsemodels.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LedgerReportResponse {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("Ledger_report")
    @Expose
    private List<LedgerReport> ledgerReport;

    public String getError() {
        return error;
    }

    public List<LedgerReport> getLedgerReport() {
        return ledgerReport;
    }
}
