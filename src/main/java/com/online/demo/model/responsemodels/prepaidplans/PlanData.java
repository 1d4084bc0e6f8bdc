package com.online.demo.model.responsemodels.prepaidplans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanData implements Serializable {

    @SerializedName("TOPUP")
    @Expose
    private List<Topup> tOPUP = null;
    @SerializedName("3G/4G")
    @Expose
    private List<_3G4G> _3G4G = null;
    @SerializedName("RATE CUTTER")
    @Expose
    private List<RATECUTTER> rATECUTTER = null;
    @SerializedName("2G")
    @Expose
    private List<_2G> _2G = null;
    @SerializedName("SMS")
    @Expose
    private List<SmsModel> sMS = null;
    @SerializedName("Romaing")
    @Expose
    private List<Romaing> romaing = null;
    @SerializedName("COMBO")
    @Expose
    private List<COMBO> cOMBO = null;

    public List<Topup> getTOPUP() {
        return tOPUP;
    }

    public void setTOPUP(List<Topup> tOPUP) {
        this.tOPUP = tOPUP;
    }

    public List<_3G4G> get3G4G() {
        return _3G4G;
    }

    public void set3G4G(List<_3G4G> _3G4G) {
        this._3G4G = _3G4G;
    }

    public List<RATECUTTER> getRATECUTTER() {
        return rATECUTTER;
    }

    public void setRATECUTTER(List<RATECUTTER> rATECUTTER) {
        this.rATECUTTER = rATECUTTER;
    }

    public List<_2G> get2G() {
        return _2G;
    }

    public void set2G(List<_2G> _2G) {
        this._2G = _2G;
    }

    public List<SmsModel> getSMS() {
        return sMS;
    }

    public void setSMS(List<SmsModel> sMS) {
        this.sMS = sMS;
    }

    public List<Romaing> getRomaing() {
        return romaing;
    }

    public void setRomaing(List<Romaing> romaing) {
        this.romaing = romaing;
    }

    public List<COMBO> getCOMBO() {
        return cOMBO;
    }

    public void setCOMBO(List<COMBO> cOMBO) {
        this.cOMBO = cOMBO;
    }
}
