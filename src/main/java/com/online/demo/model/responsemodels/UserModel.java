/*
 * Gson model of a user's profile answer: a message, contact details, company and district, the two
 * balances, the agent id and the profile picture value. Every field stays as the server's string,
 * and a missing key leaves its field null. Unlike the other answers it has no error field, so the
 * message is the only status it carries.
 */
package com.online.demo.model.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModel {

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("company")
    @Expose
    private String company;

    @SerializedName("district")
    @Expose
    private String district;

    /**
     * A string such as "1500.50", not a number; parse it before doing any arithmetic.
     */
    @SerializedName("amount_balance")
    @Expose
    private String amountBalance;

    @SerializedName("aeps_balance")
    @Expose
    private String aepsBalance;

    /**
     * Keeps the snake_case name of its JSON key, as its getter does.
     */
    @SerializedName("aeps_agent_id")
    @Expose
    private String aeps_agent_id;

    @SerializedName("my_profile_pic")
    @Expose
    private String myProfilePic;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getDistrict() {
        return district;
    }

    public String getAmountBalance() {
        return amountBalance;
    }

    public String getAepsBalance() {
        return aepsBalance;
    }

    public String getAeps_agent_id() {
        return aeps_agent_id;
    }

    public String getMyProfilePic() {
        return myProfilePic;
    }
}
