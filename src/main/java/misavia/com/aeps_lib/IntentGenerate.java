package misavia.com.aeps_lib;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Starts zxing's QR scanner for the Aadhaar QR code. With forSupportFragmentT the result comes
 * back to that fragment's onActivityResult, where IntentIntegrator.parseActivityResult reads it.
 */
public class IntentGenerate {
    private IntentIntegrator integrator;

    public IntentGenerate(Activity activity) {
        integrator = new IntentIntegrator(activity);
    }

    public IntentGenerate forSupportFragmentT(Fragment fragment) {
        integrator = IntentIntegrator.forSupportFragment(fragment);
        return this;
    }

    public void startScannerForResult() {
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Scan the QR code on the Aadhaar card");
        integrator.setBeepEnabled(false);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }
}
