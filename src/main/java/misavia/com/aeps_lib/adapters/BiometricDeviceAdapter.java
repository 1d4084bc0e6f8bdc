/*
 * Shows each biometric provider as a tile labelled with its name. When a tile is tapped,
 * TileAdapter highlights it and hands the provider on to the listener given at construction.
 */
package misavia.com.aeps_lib.adapters;

import android.content.Context;

import java.util.List;

import misavia.com.aeps_lib.BiometricProvider;

/** The fingerprint devices the agent may pick from. */
public class BiometricDeviceAdapter extends TileAdapter<BiometricProvider> {
    private final BiometricProviderListener listener;

    public interface BiometricProviderListener {
        void onBiometricDeviceSelected(BiometricProvider biometricProvider);
    }

    public BiometricDeviceAdapter(Context context, BiometricProviderListener listener, List<BiometricProvider> providers) {
        super(providers);
        this.listener = listener;
    }

    @Override
    String label(BiometricProvider item) {
        return item.getName();
    }

    @Override
    void onPicked(BiometricProvider item) {
        // Runs only after a tap that TileAdapter accepted, so never while the form is locked.
        listener.onBiometricDeviceSelected(item);
    }
}
