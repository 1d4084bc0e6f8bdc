/*
 * Holds one transaction history entry that Gson fills from JSON and that can be passed between
 * Android components as a Parcelable. Gson sets the nineteen string fields by the keys in their
 * SerializedName annotations. writeToParcel flattens those fields into a Parcel, and CREATOR
 * rebuilds an object from it through the protected constructor. The two sides share no tags or
 * lengths, so they work only while both handle the fields in the same fixed order.
 */
package com.online.demo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The only declared constructor takes a Parcel, so the class has no no-argument constructor; Gson
 * then creates instances without running any constructor, and fields whose keys are absent from
 * the JSON stay null.
 */
public class AllHistory implements Parcelable {

    /**
     * Each SerializedName value is the exact, case-sensitive JSON key. Expose matters only when
     * the Gson instance is built to skip fields without it; in that case, removing it drops the
     * field from both parsing and output.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("circle_name")
    @Expose
    private String circleName;
    @SerializedName("disputed")
    @Expose
    private String disputed;
    @SerializedName("ip_address")
    @Expose
    private String ipAddress;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("opid")
    @Expose
    private String opid;
    @SerializedName("provider_name")
    @Expose
    private String providerName;
    @SerializedName("provider_type")
    @Expose
    private String providerType;
    /**
     * This field and its accessors keep the underscore form of the key, unlike the camel-case
     * fields around it, so callers use getProvider_image and setProvider_image.
     */
    @SerializedName("provider_image")
    @Expose
    private String provider_image;
    @SerializedName("recharge_path")
    @Expose
    private String rechargePath;
    @SerializedName("ref_number")
    @Expose
    private String refNumber;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This is a separate key from amount, and the class never computes either value from the
     * other.
     */
    @SerializedName("total_amount")
    @Expose
    private String total_amount;
    @SerializedName("transaction_date")
    @Expose
    private String transactionDate;
    @SerializedName("transaction_details")
    @Expose
    private String transactionDetails;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    /**
     * Both balances are stored as the strings delivered. Nothing checks that they differ by
     * amount, and any arithmetic needs the caller to parse them first.
     */
    @SerializedName("user_new_balance")
    @Expose
    private String userNewBalance;
    @SerializedName("user_old_balance")
    @Expose
    private String userOldBalance;
    @SerializedName("wallet_id")
    @Expose
    private String walletId;

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Each readString takes the
     * next slot, so adding, removing or reordering a field on one side only shifts every later
     * value into the wrong field. A null that was written reads back as null.
     */
    protected AllHistory(Parcel in) {
        amount = in.readString();
        circleName = in.readString();
        disputed = in.readString();
        ipAddress = in.readString();
        mobileNumber = in.readString();
        opid = in.readString();
        providerName = in.readString();
        providerType = in.readString();
        provider_image = in.readString();
        rechargePath = in.readString();
        refNumber = in.readString();
        status = in.readString();
        total_amount = in.readString();
        transactionDate = in.readString();
        transactionDetails = in.readString();
        transactionType = in.readString();
        userNewBalance = in.readString();
        userOldBalance = in.readString();
        walletId = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to allocate a typed array;
     * for example, newArray(3) returns three null slots to be filled.
     */
    public static final Creator<AllHistory> CREATOR = new Creator<AllHistory>() {
        @Override
        public AllHistory createFromParcel(Parcel in) {
            return new AllHistory(in);
        }

        @Override
        public AllHistory[] newArray(int size) {
            return new AllHistory[size];
        }
    };

    /**
     * The accessors do no parsing or checking, so a null left by a missing JSON key passes
     * straight through to callers.
     */
    public String getProvider_image() {
        return provider_image;
    }

    public void setProvider_image(String provider_image) {
        this.provider_image = provider_image;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    public String getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(String transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getRechargePath() {
        return rechargePath;
    }

    public void setRechargePath(String rechargePath) {
        this.rechargePath = rechargePath;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisputed() {
        return disputed;
    }

    public void setDisputed(String disputed) {
        this.disputed = disputed;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getUserOldBalance() {
        return userOldBalance;
    }

    public void setUserOldBalance(String userOldBalance) {
        this.userOldBalance = userOldBalance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserNewBalance() {
        return userNewBalance;
    }

    public void setUserNewBalance(String userNewBalance) {
        this.userNewBalance = userNewBalance;
    }

    /**
     * Returns 0 because the Parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(amount);
        parcel.writeString(circleName);
        parcel.writeString(disputed);
        parcel.writeString(ipAddress);
        parcel.writeString(mobileNumber);
        parcel.writeString(opid);
        parcel.writeString(providerName);
        parcel.writeString(providerType);
        parcel.writeString(provider_image);
        parcel.writeString(rechargePath);
        parcel.writeString(refNumber);
        parcel.writeString(status);
        parcel.writeString(total_amount);
        parcel.writeString(transactionDate);
        parcel.writeString(transactionDetails);
        parcel.writeString(transactionType);
        parcel.writeString(userNewBalance);
        parcel.writeString(userOldBalance);
        parcel.writeString(walletId);
    }
}
