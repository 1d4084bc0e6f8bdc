/*
 * Drives the AEPS flow for the host app: it fetches the agent's configuration, builds one tab per
 * configured service, and brokers each tab's fingerprint capture and transaction. Network calls go
 * through post, which runs them one at a time on a single background thread and returns the parsed
 * JSON, or null, on the main thread. The capture state lives in deviceType, requestCode and
 * pidJson. A tab must call checkBiometricProvider, then verifyActivityResult with the INFO result,
 * then updatePidJson with the captured PID data, and finally submitRequest, which consumes that
 * data.
 */
package misavia.com.aeps_lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The AEPS screen. Started with the extras "header" and "body" (the host app's JSON, encrypted by
 * Utility) and "receipt"; sends them to the AEPS service (base URL: system property
 * "aeps.base.url") for the agent's configuration and shows one AepsUiFragment tab per service.
 * Its tabs go through it for the fingerprint capture: the RD service INFO request (1100), then
 * the CAPTURE request of the device's RD service app, then the transaction with the PID data.
 */
public class AepsHome extends AppCompatActivity {
    /** Whether the Aadhaar number must pass the Verhoeff check (from the configuration). */
    public static boolean adhaarVerifyReruired = true;

    /** Implemented by the tabs: told when the tab becomes the visible one. */
    public interface FragmentInterface {
        /**
         * Called only for a tab that the pager has already instantiated and that still has a view,
         * when it becomes the selected page.
         */
        void fragmentBecameVisible();
    }

    private static final String RD_INFO = "in.gov.uidai.rdservice.fp.INFO";
    private static final String RD_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    /**
     * Request code of the INFO step; each capture step uses its device's own code, so
     * verifyActivityResult can tell the INFO result apart.
     */
    private static final int REQUEST_INFO = 1100;
    /** Device type: its RD service app's package and the request code of its capture. */
    private static final Map<String, String> RD_PACKAGES = new HashMap<>();
    /**
     * Has the same keys as RD_PACKAGES because device() is the only place that fills either map,
     * so a type known to one is known to the other.
     */
    private static final Map<String, Integer> CAPTURE_CODES = new HashMap<>();

    static {
        device("MORPHO", "com.scl.rdservice", 1200);
        device("MANTRA", "com.mantra.rdservice", 1300);
        device("STARTEK", "com.acpl.registersdk", 1500);
        device("SECUGEN", "com.secugen.rdservice", 3500);
        device("TATVIK", "com.tatvik.bio.tmf20", 4500);
        device("PRECISION", "com.precision.pb510.rdservice", 5500);
    }

    /**
     * Registers a device type under its upper-case key in both maps; checkBiometricProvider
     * upper-cases the caller's type to match.
     */
    private static void device(String type, String rdPackage, int captureCode) {
        RD_PACKAGES.put(type, rdPackage);
        CAPTURE_CODES.put(type, captureCode);
    }

    /**
     * header and body are passed unchanged into every request; deviceType is the upper-cased type
     * of the last call to checkBiometricProvider that accepted its type.
     */
    private String header, body, deviceType;
    private boolean receipt;
    /**
     * Starts at 1100 and changes only in checkBiometricProvider (back to 1100) and
     * verifyActivityResult (to the device's capture code).
     */
    private int requestCode = REQUEST_INFO;
    /**
     * PID data set by updatePidJson and cleared by each submitRequest.
     */
    private JSONObject pidJson;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab fragments by page position, filled as the pager instantiates them, so onPageSelected can
     * reach the live fragment.
     */
    private final SparseArray<Fragment> tabs = new SparseArray<>();
    /**
     * A single thread, so configuration and transaction requests run one after another in the
     * order they are made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts results back to the main thread, where the dialogs and toasts in the callbacks must
     * run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private interface ResultCallback {
        /** response is null when the service could not be reached or answered no JSON. */
        void onResult(JSONObject response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_home);
        tabLayout = findViewById(R.id.aeps_tabs);
        viewPager = findViewById(R.id.aeps_pager);
        // Missing extras leave header and body null and receipt false.
        header = getIntent().getStringExtra("header");
        body = getIntent().getStringExtra("body");
        receipt = getIntent().getBooleanExtra("receipt", false);

        // Shown until the configuration answer arrives; the callback dismisses it on every branch.
        ProgressDialog progress = Utility.getProgressDialog(this);
        // Three failure cases show an alert through displayFinishAlert instead of tabs: no answer
        // or a non-JSON reply, a status other than SUCCESS, or a configuration that showTabs
        // cannot read.
        post("configuration", identity(), response -> {
            progress.dismiss();
            if (response == null) {
                Utility.displayFinishAlert(this, getString(R.string.aeps_service_unreachable), true);
            } else if (!"SUCCESS".equals(response.optString("status"))) {
                Utility.displayFinishAlert(this, response.optString("message"), true);
            } else {
                try {
                    showTabs(response);
                } catch (JSONException e) {
                    Utility.displayFinishAlert(this, e.getMessage(), true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the worker from taking new requests; a request already running still finishes, but
        // post skips its callback once the activity is destroyed.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Requires tabs and bankList in the configuration and throws JSONException without them. Other
     * keys fall back to defaults: biometricFormat becomes "0", and a missing biometricProviders
     * array becomes "[]".
     */
    private void showTabs(JSONObject config) throws JSONException {
        // Defaults to true when the configuration has no verifyAadhaar key.
        adhaarVerifyReruired = config.optBoolean("verifyAadhaar", true);
        JSONArray services = config.getJSONArray("tabs");
        JSONArray providers = config.optJSONArray("biometricProviders");
        List<Bundle> arguments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < services.length(); i++) {
            JSONObject tab = services.getJSONObject(i);
            Bundle bundle = new Bundle();
            // Every tab gets the same bank list and settings; only tabData differs between tabs.
            bundle.putString("jsonBankList", config.getJSONObject("bankList").toString());
            bundle.putString("device_type", config.optString("deviceType"));
            bundle.putString("biometricFormat", config.optString("biometricFormat", "0"));
            bundle.putString("tabData", tab.toString());
            bundle.putString("txn_settle_type", config.optString("settlementType"));
            bundle.putString("jsonBiometricProviders", providers == null ? "[]" : providers.toString());
            bundle.putString("noteMessage", config.optString("noteMessage"));
            arguments.add(bundle);
            // Falls back to tabKey when tabName is missing, and to an empty title when both are.
            titles.add(tab.optString("tabName", tab.optString("tabKey")));
        }
        // With this behaviour only the visible tab is resumed; the others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a new AepsUiFragment with its position's arguments; the pager
                // calls this only when it has no fragment for that position yet.
                AepsUiFragment fragment = new AepsUiFragment();
                fragment.setArguments(arguments.get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return arguments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super may return a fragment the FragmentManager already holds, so the map is
                // updated here rather than in getItem.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                tabs.put(position, fragment);
                return fragment;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A tab that has not been created yet, or whose view is gone, is skipped.
                Fragment fragment = tabs.get(position);
                if (fragment instanceof FragmentInterface && fragment.getView() != null) {
                    ((FragmentInterface) fragment).fragmentBecameVisible();
                }
            }
        });
    }

    /** The RD service INFO request of this device type's RD service app (request code 1100). */
    public Intent checkBiometricProvider(String deviceType, String format) {
        // Upper-cased with the root locale, so "mantra" matches MANTRA whatever the device
        // language; a null type becomes "" and is rejected.
        String type = deviceType == null ? "" : deviceType.toUpperCase(Locale.ROOT);
        if (!RD_PACKAGES.containsKey(type)) {
            // For an unknown type it shows a toast and returns null, leaving deviceType and
            // requestCode as they were.
            showMessage(this, getString(R.string.aeps_unsupported_device) + " " + deviceType);
            return null;
        }
        this.deviceType = type;
        // Reset to 1100 so that a retry after an earlier capture starts again from the INFO step.
        requestCode = REQUEST_INFO;
        return new Intent(RD_INFO).setPackage(RD_PACKAGES.get(type));
    }

    /**
     * Reads the RD_SERVICE_INFO reply of the INFO request: when the device is READY, the CAPTURE
     * request asking for one finger in the given PID format ("0"/XML or "1"/protobuf), and the
     * device's capture request code becomes getRequestCode(); otherwise null.
     */
    public Intent verifyActivityResult(int requestCode, Intent data, String format) {
        // Ignores the results of other requests, and goes no further unless checkBiometricProvider
        // has accepted a device first.
        if (requestCode != REQUEST_INFO || data == null || deviceType == null) return null;
        String info = data.getStringExtra("RD_SERVICE_INFO");
        if (info == null) return null;
        try {
            // The RD service answers in XML; converting it lets the status attribute be read as a
            // JSON value. A missing RDService element, or a status other than READY (case
            // ignored), yields null.
            JSONObject rdService = XML.toJSONObject(info).getJSONObject("RDService");
            if (!"READY".equalsIgnoreCase(rdService.optString("status"))) return null;
        } catch (JSONException e) {
            return null;
        }
        // Any value other than "1" or "protobuf" in any case, null included, falls back to "0".
        String pidFormat = "1".equals(format) || "PROTOBUF".equalsIgnoreCase(format) ? "1" : "0";
        // Asks for one finger (fCount), with iCount and pCount both zero and a 10000 ms timeout.
        String pidOptions = "<?xml version=\"1.0\"?><PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\""
                + " pCount=\"0\" format=\"" + pidFormat + "\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\"/>"
                + "<CustOpts/></PidOptions>";
        // Cannot be null here, because deviceType was checked against RD_PACKAGES, whose keys
        // CAPTURE_CODES shares; for MANTRA this becomes 1300.
        this.requestCode = CAPTURE_CODES.get(deviceType);
        return new Intent(RD_CAPTURE).setPackage(RD_PACKAGES.get(deviceType)).putExtra("PID_OPTIONS", pidOptions);
    }

    /**
     * The code a tab should start the last returned intent with, so that its result can be matched
     * to the right step.
     */
    public int getRequestCode() {
        return requestCode;
    }

    /** The PID data of the latest capture, sent with the next transaction. */
    public void updatePidJson(JSONObject pidJson) {
        this.pidJson = pidJson;
    }

    /** Sends the tab's transaction with the PID data of the capture and shows the result. */
    public void submitRequest(JSONObject txn) {
        // A new identity object on each call, so every request starts from header and body alone.
        JSONObject request = identity();
        try {
            request.put("txn", txn);
            // Without a capture the key is still sent, holding JSON null.
            request.put("pidData", pidJson == null ? JSONObject.NULL : pidJson);
        } catch (JSONException e) {
            showMessage(this, e.getMessage());
            return;
        }
        // A PID block is good for one transaction only.
        pidJson = null;
        ProgressDialog progress = Utility.getProgressDialog(this);
        post("transaction", request, response -> {
            progress.dismiss();
            showResult(response);
        });
    }

    /**
     * Four outcomes: no answer; a non-SUCCESS status with the server's message; success with a
     * receipt dialog when the receipt extra was true; or success with only a toast of the message.
     */
    private void showResult(JSONObject response) {
        if (response == null) {
            Utility.showMessageDialogue(this, getString(R.string.aeps_service_unreachable), getString(R.string.aeps_txn_failed));
        } else if (!"SUCCESS".equals(response.optString("status"))) {
            Utility.showMessageDialogue(this, response.optString("message"), getString(R.string.aeps_txn_failed));
        } else if (receipt) {
            Utility.showMessageDialogue(this, receiptText(response.optJSONObject("data")), getString(R.string.aeps_receipt_title));
        } else {
            showMessage(this, response.optString("message"));
        }
    }

    /**
     * Adds one "Label: value" line for each known key present in data, in the fixed order below,
     * then one line per statement entry. For example, data {"amount":"500","rrn":"4711"} gives
     * "Amount: 500\nRRN: 4711". A null data gives an empty string.
     */
    private String receiptText(JSONObject data) {
        StringBuilder text = new StringBuilder();
        if (data == null) return text.toString();
        String[][] lines = {{"service", "Service"}, {"status", "Status"}, {"bank_name", "Bank"}, {"aadhaar", "Aadhaar"},
                {"mobile", "Customer mobile"}, {"amount", "Amount"}, {"balance", "Account balance"},
                {"txn_id", "Transaction id"}, {"rrn", "RRN"}, {"date", "Date"}};
        for (String[] line : lines) {
            if (data.has(line[0])) text.append(line[1]).append(": ").append(data.optString(line[0])).append('\n');
        }
        JSONArray statement = data.optJSONArray("statement");
        // Each statement entry prints its date, type and amount separated by two spaces; a missing
        // key prints as an empty string.
        for (int i = 0; statement != null && i < statement.length(); i++) {
            JSONObject entry = statement.optJSONObject(i);
            text.append(entry.optString("date")).append("  ").append(entry.optString("type"))
                    .append("  ").append(entry.optString("amount")).append('\n');
        }
        // trim drops the newline after the last line.
        return text.toString().trim();
    }

    /**
     * The header and body extras that start every request body. A null extra leaves its key out,
     * because put with a null value removes the key.
     */
    private JSONObject identity() {
        JSONObject request = new JSONObject();
        try {
            request.put("header", header);
            request.put("body", body);
        } catch (JSONException e) {
            Log.e("AepsHome", "identity", e);
        }
        return request;
    }

    /** POSTs the JSON to the AEPS service off the main thread; the callback runs on it. */
    private void post(String path, JSONObject request, ResultCallback callback) {
        // The base is read on every call, so changing the system property redirects later
        // requests. The path is appended as is, so the base needs its trailing slash.
        String url = System.getProperty("aeps.base.url", "http://127.0.0.1:8080/aeps/") + path;
        executor.execute(() -> {
            JSONObject response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Timeouts of 15 s to connect and 30 s to read turn a stalled service into a null
                // result instead of a blocked worker.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                // For a status of 400 or above the error body is still read, so a JSON error
                // answer reaches the callback with its status and message.
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
                    in.close();
                    // A body that is not JSON throws here and leaves response null.
                    response = new JSONObject(text.toString("UTF-8"));
                }
                connection.disconnect();
            } catch (Exception e) {
                Log.e("AepsHome", "AEPS service " + path, e);
            }
            // Copied into an effectively final local so the lambda can capture it.
            JSONObject result = response;
            mainHandler.post(() -> {
                // Skipped after destruction, so callbacks never touch the views or dialogs of a
                // destroyed activity.
                if (!isDestroyed()) callback.onResult(result);
            });
        });
    }

    /**
     * A null context, such as the one a detached fragment returns, shows nothing.
     */
    public static void showMessage(Context context, String message) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Fragment fragment, String message) {
        showMessage(fragment.getActivity(), message);
    }
}
