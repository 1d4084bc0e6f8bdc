package misavia.com.aeps_lib.adapters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bank tile of an AEPS tab ("providerBanks", "lastUsedBanks"): its id (provider id, or the bank
 * code of a recently used bank) and display name.
 */
public class ProviderBankModel {

    @SerializedName("provider_id")
    @Expose
    private long providerId;

    @SerializedName("bank_name")
    @Expose
    private String bankName;

    public long getProviderId() {
        return providerId;
    }

    public String getBankName() {
        return bankName;
    }
}
