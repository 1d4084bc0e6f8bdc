/*
 * Stand-in for a fingerprint scanner with its RD (registered device) service app, which cannot be
 * had here. The app starts the RD service's INFO request (action in.gov.uidai.rdservice.fp.INFO),
 * then its CAPTURE request (action in.gov.uidai.rdservice.fp.CAPTURE, extra PID_OPTIONS); answer()
 * gives the result Intent the RD service app returns: RD_SERVICE_INFO (+ DEVICE_INFO) XML with
 * status READY, or PID_DATA XML — a capture with Resp errCode 0, DeviceInfo, Skey, Hmac and Data,
 * or, for a device made with an error code, only Resp with that errCode and errInfo. Tests hand the
 * answer back as the host would: shadowOf(activity).receiveResult(request, RESULT_OK, answer).
 */
package backend;

import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

public class RdServiceDevice {
    private static final String INFO = "in.gov.uidai.rdservice.fp.INFO";
    private static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    private final String errCode;
    private final String errInfo;
    private final SecureRandom random = new SecureRandom();

    /** A device whose captures succeed. */
    public RdServiceDevice() {
        this("0", "Capture Success");
    }

    /** A device whose captures end with this error, e.g. ("720", "Device not ready"). */
    public RdServiceDevice(String errCode, String errInfo) {
        this.errCode = errCode;
        this.errInfo = errInfo;
    }

    /** The result Intent of the RD service for the INFO or CAPTURE request. */
    public Intent answer(Intent request) {
        Intent result = new Intent();
        String deviceInfo = "<DeviceInfo dpId=\"DEMO.DP\" rdsId=\"DEMO.RDS.001\" rdsVer=\"1.0.4\" mi=\"FP100\""
                + " mc=\"" + base64(64) + "\" dc=\"5f1e7d0c-demo-4c2a-9b1d-rdservice\"/>";
        if (INFO.equals(request.getAction())) {
            result.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Demo fingerprint RD service\">"
                    + "<Interface id=\"CAPTURE\" path=\"" + CAPTURE + "\"/>"
                    + "<Interface id=\"DEVICEINFO\" path=\"" + INFO + "\"/></RDService>");
            result.putExtra("DEVICE_INFO", deviceInfo);
        } else if (CAPTURE.equals(request.getAction())) {
            if (request.getStringExtra("PID_OPTIONS") == null) {
                result.putExtra("PID_DATA", "<PidData><Resp errCode=\"710\" errInfo=\"Missing PID options\"/></PidData>");
            } else if (!"0".equals(errCode)) {
                result.putExtra("PID_DATA", "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"" + errInfo + "\"/></PidData>");
            } else {
                result.putExtra("PID_DATA", "<?xml version=\"1.0\"?><PidData>"
                        + "<Resp errCode=\"0\" errInfo=\"" + errInfo + "\" fCount=\"1\" fType=\"2\" nmPoints=\"38\" qScore=\"74\"/>"
                        + deviceInfo
                        + "<Skey ci=\"20250929\">" + base64(256) + "</Skey>"
                        + "<Hmac>" + base64(48) + "</Hmac>"
                        + "<Data type=\"X\">" + base64(512) + "</Data></PidData>");
            }
        }
        return result;
    }

    private String base64(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return new String(Base64.getEncoder().encode(data), StandardCharsets.US_ASCII);
    }
}
