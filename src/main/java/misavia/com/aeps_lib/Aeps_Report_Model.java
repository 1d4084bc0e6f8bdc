/*
 * Holds one AEPS transaction as Gson reads it from a report response. Each field is filled from
 * the JSON key named in its SerializedName. There are no setters, so the getters hand the parsed
 * values out read-only.
 */
package misavia.com.aeps_lib;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One AEPS transaction row of AEPSAdapterReport.
 */
public class Aeps_Report_Model {

    /**
     * Expose matters only when the Gson instance excludes fields that lack it; under that setting
     * every field here is still read.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("snd_trans_no")
    @Expose
    private String snd_Trans_No;

    @SerializedName("aadhaar")
    @Expose
    private String aadhaar;

    /**
     * Kept as the text the server sent; nothing here parses it as a number.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("service")
    @Expose
    private String service;

    @SerializedName("trans_status")
    @Expose
    private String trans_status;

    @SerializedName("credit_date")
    @Expose
    private String credit_date;

    @SerializedName("bank")
    @Expose
    private String bank;

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("customer_mobile_number")
    @Expose
    private String customerMobileNumber;

    /**
     * A missing or null key leaves this at false, so the complaint option stays off unless the
     * response turns it on.
     */
    @SerializedName("manual_complaint_allowed")
    @Expose
    private boolean manualComplaintAllowed;

    public String getDate() {
        return date;
    }

    public String getSnd_Trans_No() {
        return snd_Trans_No;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public String getAmount() {
        return amount;
    }

    public String getService() {
        return service;
    }

    public String getTrans_status() {
        return trans_status;
    }

    public String getCredit_date() {
        return credit_date;
    }

    public String getBank() {
        return bank;
    }

    public String getResponse() {
        return response;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public boolean isManualComplaintAllowed() {
        return manualComplaintAllowed;
    }
}
