package misavia.com.aeps_lib;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fingerprint device the agent may use, from the AEPS configuration's "biometricProviders":
 * its display name and the device type value sent to AepsHome.checkBiometricProvider.
 */
public class BiometricProvider {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("value")
    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
