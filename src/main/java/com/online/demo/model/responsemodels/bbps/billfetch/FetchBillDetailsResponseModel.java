/*
 * Represents a bill-fetch reply: Gson fills the scalar fields, builds a nested BillDetail from the
 * "BillDetail" object and a loosely typed list from "AdditionalInformation". Because the class is
 * Serializable, Java serialization writes the whole object graph, so billDetail and the list items
 * must be serializable as well. Keys absent from the JSON leave their fields null.
 */
package com.online.demo.model.responsemodels.bbps.billfetch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.online.demo.model.BillDetail;

import java.io.Serializable;
import java.util.List;

public class FetchBillDetailsResponseModel implements Serializable {

    @SerializedName("reqid")
    @Expose
    private String reqid;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    /**
     * ResultID and due_amt are boxed Integers: an absent key yields null rather than 0, and Gson
     * rejects a fractional JSON number such as 12.5 for these fields, failing the whole parse.
     */
    @SerializedName("ResultID")
    @Expose
    private Integer resultID;
    @SerializedName("due_amt")
    @Expose
    private Integer dueAmt;
    @SerializedName("BillDetail")
    @Expose
    private BillDetail billDetail;
    /**
     * The element type is Object, so Gson produces maps for JSON objects, Doubles for numbers and
     * Strings for text; the null initializer is replaced only when the key is present.
     */
    @SerializedName("AdditionalInformation")
    @Expose
    private List<Object> additionalInformation = null;
    @SerializedName("response_time")
    @Expose
    private String responseTime;
    @SerializedName("status_code")
    @Expose
    private String statusCode;
    @SerializedName("desc")
    @Expose
    private String desc;

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Integer getResultID() {
        return resultID;
    }

    public void setResultID(Integer resultID) {
        this.resultID = resultID;
    }

    public Integer getDueAmt() {
        return dueAmt;
    }

    public void setDueAmt(Integer dueAmt) {
        this.dueAmt = dueAmt;
    }

    public BillDetail getBillDetail() {
        return billDetail;
    }

    public void setBillDetail(BillDetail billDetail) {
        this.billDetail = billDetail;
    }

    public List<Object> getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(List<Object> additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
