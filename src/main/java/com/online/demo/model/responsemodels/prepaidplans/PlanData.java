/*
 * Holds prepaid plan lists grouped by category, as Gson fills them from one JSON object with one
 * list per category key. A field stays null when its key is missing from the JSON. Getters and
 * setters pass the list reference straight through, so callers must null-check before they
 * iterate.
 */
package com.online.demo.model.responsemodels.prepaidplans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanData implements Serializable {

    @SerializedName("TOPUP")
    @Expose
    private List<Topup> topup = null;
    @SerializedName("3G/4G")
    @Expose
    private List<_3G4G> _3G4G = null;
    @SerializedName("RATE CUTTER")
    @Expose
    private List<RATECUTTER> rateCutter = null;
    @SerializedName("2G")
    @Expose
    private List<_2G> _2G = null;
    @SerializedName("SMS")
    @Expose
    private List<SmsModel> sms = null;
    /**
     * The key is spelled "Romaing" and has to stay that way to match the payload.
     */
    @SerializedName("Romaing")
    @Expose
    private List<Romaing> romaing = null;
    @SerializedName("COMBO")
    @Expose
    private List<COMBO> combo = null;

    public List<Topup> getTOPUP() {
        return topup;
    }

    public void setTOPUP(List<Topup> topup) {
        this.topup = topup;
    }

    public List<_3G4G> get3G4G() {
        return _3G4G;
    }

    public void set3G4G(List<_3G4G> _3G4G) {
        this._3G4G = _3G4G;
    }

    public List<RATECUTTER> getRATECUTTER() {
        return rateCutter;
    }

    public void setRATECUTTER(List<RATECUTTER> rateCutter) {
        this.rateCutter = rateCutter;
    }

    public List<_2G> get2G() {
        return _2G;
    }

    public void set2G(List<_2G> _2G) {
        this._2G = _2G;
    }

    public List<SmsModel> getSMS() {
        return sms;
    }

    public void setSMS(List<SmsModel> sms) {
        this.sms = sms;
    }

    public List<Romaing> getRomaing() {
        return romaing;
    }

    public void setRomaing(List<Romaing> romaing) {
        this.romaing = romaing;
    }

    public List<COMBO> getCOMBO() {
        return combo;
    }

    public void setCOMBO(List<COMBO> combo) {
        this.combo = combo;
    }
}
