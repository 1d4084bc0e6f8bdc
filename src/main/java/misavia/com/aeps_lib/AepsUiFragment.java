/*
 * Builds and runs one tab of a transaction form from argument strings, checks what the user
 * enters, and hands capture and submission to the hosting AepsHome activity. onCreate stores the
 * argument strings. onCreateView finds the views and binds them. bindViews reads the tab JSON to
 * show or hide the mobile and amount inputs, then starts PrepareViewData, which parses the bank
 * list in the background and fills the bank spinner and the four grids. Capture validates the form
 * and launches the biometric intent from AepsHome; onActivityResult parses the returned PID XML,
 * passes it to AepsHome, and on success submits and locks the form through captureSuccess. The
 * adapters call back through the listener methods to set bank, amount and device, and
 * fragmentBecameVisible, also run by Reset, clears and unlocks the form.
 */
package misavia.com.aeps_lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import misavia.com.aeps_lib.adapters.BiometricDeviceAdapter;
import misavia.com.aeps_lib.adapters.FastCashAdapter;
import misavia.com.aeps_lib.adapters.ProviderBankAdapter;
import misavia.com.aeps_lib.adapters.ProviderBankModel;
import misavia.com.aeps_lib.adapters.RecentUsedBankAdapter;

/**
 * Serves as its own click listener and as the listener for all four adapters, so each adapter
 * built in PrepareViewData gets this fragment as its callback. fragmentBecameVisible comes from
 * AepsHome.FragmentInterface, which lets the host reset the form.
 */
public class AepsUiFragment extends Fragment implements View.OnClickListener, AepsHome.FragmentInterface, BiometricDeviceAdapter.BiometricProviderListener, ProviderBankAdapter.ProviderChangeListener, RecentUsedBankAdapter.BankSelectListener, FastCashAdapter.AmountSelectListener {
    /**
     * bankNameCode holds the BANK_NAME_CODE value of the chosen bank, and an empty string means
     * none is chosen. device_type starts from the arguments and is replaced by
     * onBiometricDeviceSelected. tabKey names the boolean flag that each bank entry must have set
     * to true to be listed in this tab.
     */
    private String bankNameCode, biometricFormat, marginType, bankData, settlementType, tabKey, device_type;
    private TextView focusThief, note, tvTncCustomer, tvTncAgent;
    private EditText etMobileNo, etAadhaarNo, etAmount;
    private Spinner spnDeviceType;
    private RecyclerView providerBanks, lastUsedBank, fastWithdrawal, deviceType;
    private RelativeLayout deviceTypeLay;
    private ImageButton imgbtnScanner;
    private Button btnCapture, btnSubmit, btnReset;
    private ImageView imgFinger;
    private SearchableSpinner spnBank;
    private ArrayAdapter<String> bankAdapter;
    private ProviderBankAdapter proBankAdapter;
    private RecentUsedBankAdapter usedBankAdapter;
    private FastCashAdapter cashAdapter;
    private BiometricDeviceAdapter bioDeviceAdapter;
    /**
     * Maps a provider id, cast to int, to the bank names offered under that provider. It is filled
     * only when the tab has provider banks, and onProviderChanged reads it to refill the spinner.
     */
    private HashMap<Integer, ArrayList<String>> hashMapBanks;
    /**
     * Maps a bank display name to its key in the bank list JSON. The spinner shows names, and this
     * map turns the selected name back into the code that is sent. If two banks share a name, the
     * key read last wins.
     */
    private HashMap<String, String> BANK_NAME_CODE;
    /**
     * Biometric providers parsed from jsonBiometricProviders. A non-empty list shows the device
     * grid and makes validateRequest demand a device choice.
     */
    private ArrayList<BiometricProvider> providerList;
    /**
     * minAmount and maxAmount are set only when the tab has an amount input. mobNoPrefixArray is
     * set only when the mobile input is requested, and an empty array accepts any first digit.
     */
    private int minAmount, maxAmount, mobNoPrefixArray[];
    private CheckBox cbTncCustomer, cbTncAgent;
    private LinearLayout llSubmit, mobileInputLay, amountLay;
    private IntentGenerate qrScan;
    /**
     * jsonBiometricProviders and noteMessage start as empty strings, but onCreate replaces them
     * with the bundle values, which are null when a key is absent.
     */
    private String fragmentData, jsonBiometricProviders = "", noteMessage = "";
    /**
     * Reusable buffer for the error report sent from onActivityResult. It is cleared after each
     * send, so reports do not pile up.
     */
    private StringBuilder reportData;
    /**
     * Shown while the tab has provider banks and hidden by onProviderChanged once a provider is
     * picked.
     */
    private View viewBlocker;

    /**
     * The collections are created here, before any view exists, so that the background task and
     * the listeners can add to them without null checks.
     */
    public AepsUiFragment() {
        this.bankNameCode = "";
        this.marginType = "";
        this.hashMapBanks = new HashMap<>();
        this.BANK_NAME_CODE = new HashMap<>();
        this.providerList = new ArrayList<>();
        this.reportData = new StringBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read as a string. A key missing from the bundle leaves its field null, and
        // a missing bundle leaves all of them unset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bankData = bundle.getString("jsonBankList");

            device_type = bundle.getString("device_type");
            biometricFormat = bundle.getString("biometricFormat");

            fragmentData = bundle.getString("tabData");
            settlementType = bundle.getString("txn_settle_type");
            jsonBiometricProviders = bundle.getString("jsonBiometricProviders");
            noteMessage = bundle.getString("noteMessage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // findViews must run before bindViews, because bindViews sets listeners and text on the
        // fields that findViews assigns.
        View view = inflater.inflate(R.layout.fgmt_aeps, container, false);
        findViews(view);
        bindViews();
        return view;
    }

    private void findViews(View view) {
        focusThief = view.findViewById(R.id.focus_thief);
        providerBanks = view.findViewById(R.id.providerBanks);
        mobileInputLay = view.findViewById(R.id.mobile_input_lay);
        etMobileNo = view.findViewById(R.id.etMobileNo);
        etAadhaarNo = view.findViewById(R.id.etAadhaarNo);
        imgbtnScanner = view.findViewById(R.id.imgbtn_scanner);
        lastUsedBank = view.findViewById(R.id.lastUsedBankList);
        spnBank = view.findViewById(R.id.spnBank);
        amountLay = view.findViewById(R.id.amount_lay);
        fastWithdrawal = view.findViewById(R.id.fastWithdrawal);
        etAmount = view.findViewById(R.id.etAmount);
        deviceType = view.findViewById(R.id.deviceTypeList);
        deviceTypeLay = view.findViewById(R.id.deviceTypeLay);
        spnDeviceType = view.findViewById(R.id.spnDeviceType);
        cbTncCustomer = view.findViewById(R.id.cb_tnc_customer);
        tvTncCustomer = view.findViewById(R.id.tvTncCustomer);
        cbTncAgent = view.findViewById(R.id.cb_tnc_agent);
        tvTncAgent = view.findViewById(R.id.tvTncAgent);
        imgFinger = view.findViewById(R.id.imgFinger);
        btnCapture = view.findViewById(R.id.btnCapture);
        llSubmit = view.findViewById(R.id.ll_submit);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnReset = view.findViewById(R.id.btnReset);
        viewBlocker = view.findViewById(R.id.viewBlocker);
        note = view.findViewById(R.id.note);
    }

    private void bindViews() {
        imgbtnScanner.setOnClickListener(this);
        btnCapture.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        tvTncCustomer.setOnClickListener(this);
        tvTncAgent.setOnClickListener(this);

        note.setText(noteMessage);

        // Three of the grids get three columns here. The provider bank grid gets its layout
        // manager later in PrepareViewData, because its column count depends on how many providers
        // there are.
        RecyclerView.LayoutManager lastUsedBanksLM = new GridLayoutManager(getActivity(), 3);
        RecyclerView.LayoutManager fastWithdrawLM = new GridLayoutManager(getActivity(), 3);
        RecyclerView.LayoutManager deviceTypesLM = new GridLayoutManager(getActivity(), 3);

        lastUsedBank.setLayoutManager(lastUsedBanksLM);
        fastWithdrawal.setLayoutManager(fastWithdrawLM);
        deviceType.setLayoutManager(deviceTypesLM);

        try {
            JSONObject fragDataJSON = new JSONObject(fragmentData);
            // focusThief and viewBlocker become visible only when providerBanks is present and
            // non-empty. When the key is absent, their visibility stays as the layout sets it.
            if (fragDataJSON.has("providerBanks")) {
                JSONArray providerBankArray = fragDataJSON.optJSONArray("providerBanks");
                if (providerBankArray == null || providerBankArray.length() == 0) {
                    focusThief.setVisibility(View.GONE);
                    viewBlocker.setVisibility(View.GONE);
                } else {
                    focusThief.setVisibility(View.VISIBLE);
                    viewBlocker.setVisibility(View.VISIBLE);
                }
            }
            // tabKey is required. getString throws when it is missing, which skips everything
            // below, including PrepareViewData, and shows the Error.1102 dialog instead.
            tabKey = fragDataJSON.getString("tabKey");

            if (fragDataJSON.has("CustomerMobileNumber") && fragDataJSON.getBoolean("CustomerMobileNumber")) {
                mobileInputLay.setVisibility(View.VISIBLE);
                etMobileNo.setVisibility(View.VISIBLE);

                // Each entry is an allowed first digit of the mobile number. For example,
                // [6,7,8,9] rejects "5123456789" in isNoPrefixValid, while an empty array puts no
                // limit on the first digit.
                JSONArray jsonArray = fragDataJSON.getJSONArray("mobNoPrefixArray");
                if (jsonArray.length() > 0) {
                    mobNoPrefixArray = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mobNoPrefixArray[i] = jsonArray.getInt(i);
                    }
                } else mobNoPrefixArray = new int[]{};
            } else {
                mobileInputLay.setVisibility(View.GONE);
                etMobileNo.setVisibility(View.GONE);
            }

            // minAmt and maxAmt are read only when the amount input is on. Otherwise both stay 0,
            // which does no harm because validateRequest checks the amount only while etAmount is
            // shown.
            if (fragDataJSON.has("amount") && fragDataJSON.getBoolean("amount")) {
                amountLay.setVisibility(View.VISIBLE);
                etAmount.setVisibility(View.VISIBLE);
                minAmount = fragDataJSON.getInt("minAmt");
                maxAmount = fragDataJSON.getInt("maxAmt");
            } else {
                amountLay.setVisibility(View.GONE);
                etAmount.setVisibility(View.GONE);
            }
            // Started after tabKey is set, because doInBackground filters banks by that key.
            // doInBackground never reads the string argument.
            new PrepareViewData().execute("testing");
        } catch (Exception e) {
            Utility.showMessageDialogue(getActivity(), (e.getCause() + " : " + e.getMessage()), "Error.1102");
            e.printStackTrace();
        }

        // Once the mobile number reaches 10 characters, focus jumps to the Aadhaar field, so the
        // user can keep typing without tapping.
        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 10) {
                    etAadhaarNo.requestFocus();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here with this fragment as the target, so scan results arrive in this fragment's
        // onActivityResult.
        qrScan = new IntentGenerate(getActivity());
        qrScan.forSupportFragmentT(this);

        // validateRequest treats a selected item equal to this same string as "no bank chosen".
        spnBank.setTitle(getResources().getString(R.string.payment_sdus_bank));

        spnBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected name is trimmed and looked up in BANK_NAME_CODE.
                // usedBankAdapter.updateClick receives the code parsed as a long, so the update
                // happens only when the name maps to a non-empty code. Either way, capture becomes
                // clickable again.
                bankNameCode = BANK_NAME_CODE.get(spnBank.getSelectedItem().toString().trim());
                if (usedBankAdapter != null && bankNameCode != null && !bankNameCode.isEmpty()) {
                    usedBankAdapter.updateClick(Long.parseLong(bankNameCode));
                }

                btnCapture.setClickable(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                btnCapture.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view's identity with each field.
        if (v == imgbtnScanner) {
            qrScan.startScannerForResult();
        } else if (v == btnCapture) {
            try {
                // Capture is made unclickable while the form is validated and the intent launched.
                // It is made clickable again when validation fails or there is no activity. After
                // a launch it stays off until a result or a selection listener turns it back on.
                btnCapture.setClickable(false);
                if (validateRequest()) {
                    if (getActivity() != null) {
                        // AepsHome builds the capture intent from the chosen device and format. A
                        // null intent launches nothing.
                        Intent callBioIntent = ((AepsHome) getActivity()).checkBiometricProvider(device_type, biometricFormat);
                        if (callBioIntent != null)
                            startActivityForResult(callBioIntent, ((AepsHome) getActivity()).getRequestCode());
                    } else btnCapture.setClickable(true);
                } else btnCapture.setClickable(true);
            } catch (Exception e) {

                Utility.showMessageDialogue(getActivity(), "EXCEPTION- " + e.getMessage(), "EXCEPTION");
            }
        } else if (v == btnSubmit) {
            btnSubmit.setClickable(false);
            if (validateRequest()) {

                try {
                    // Hidden inputs are sent as their empty text. The bank is sent as its code
                    // from BANK_NAME_CODE, and tabvalue is the tab key in upper case.
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("bc_aadharNo", etAadhaarNo.getText().toString());
                    jsonBody.put("bank", BANK_NAME_CODE.get(spnBank.getSelectedItem().toString()));
                    jsonBody.put("amount", etAmount.getText().toString());
                    jsonBody.put("typefor", marginType);
                    jsonBody.put("scanner_device", device_type);
                    jsonBody.put("user_mobileno", etMobileNo.getText().toString());
                    jsonBody.put("tabvalue", tabKey.toUpperCase());

                    // The body goes to the host only while an activity is attached. Submit becomes
                    // clickable again afterwards.
                    if (getActivity() != null) ((AepsHome) getActivity()).submitRequest(jsonBody);
                    btnSubmit.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (v == btnReset) {
            // Reset reuses the same routine the host calls when the tab becomes visible.
            fragmentBecameVisible();
        } else if (v == tvTncCustomer) {
            Utility.displayFinishAlert(getActivity(), getResources().getString(R.string.aeps_tnc_customer), false);
        } else if (v == tvTncAgent) {
            Utility.displayFinishAlert(getActivity(), getResources().getString(R.string.aeps_tnc_agent), false);
        }
    }

    /**
     * Checks run in a fixed order: mobile number, Aadhaar number, bank, amount, device, then the
     * two terms checkboxes. Each stage runs only while every earlier stage has passed, so at most
     * one toast appears and focus moves to the first bad field. Returns true only if every check
     * passes.
     */
    private boolean validateRequest() {
        boolean isValid = true;
        String aadharNo = etAadhaarNo.getText().toString().trim();

        // isShown is true only when the view and all its ancestors are visible, so a hidden mobile
        // layout skips this check.
        if (etMobileNo.isShown()) {
            String userMobileno = etMobileNo.getText().toString().trim();

            if (TextUtils.isEmpty(userMobileno)) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_customer_mobile), Toast.LENGTH_SHORT).show();
                etMobileNo.requestFocus();
            } else if (!isNoPrefixValid(userMobileno.substring(0, 1)) || Double.parseDouble(userMobileno) <= 0) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.valid_customer_mobile), Toast.LENGTH_SHORT).show();
                etMobileNo.requestFocus();
            } else if (userMobileno.length() < 10) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.ten_digit_mobile), Toast.LENGTH_SHORT).show();
                etMobileNo.requestFocus();
            }
        }

        if (isValid) {
            if (TextUtils.isEmpty(aadharNo)) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_aadhaar_number), Toast.LENGTH_SHORT).show();
                etAadhaarNo.requestFocus();
            } else if (Double.parseDouble(aadharNo) <= 0 || etAadhaarNo.getText().toString().substring(0, 1).equals("0") || etAadhaarNo.getText().toString().substring(0, 1).equals("1")) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_valid_adhar), Toast.LENGTH_SHORT).show();
                etAadhaarNo.requestFocus();
            } else if (aadharNo.length() < 12) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.twenter_adhar), Toast.LENGTH_SHORT).show();
                etAadhaarNo.requestFocus();
            } else if (AepsHome.adhaarVerifyReruired && !VerhoeffAlgorithm.validateVerhoeff(aadharNo)) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_valid_adhar), Toast.LENGTH_SHORT).show();
                etAadhaarNo.requestFocus();
            } else if (spnBank.getSelectedItem().toString().equals(getResources().getString(R.string.payment_sdus_bank))) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.select_bank_option), Toast.LENGTH_SHORT).show();
            }
        }

        // The amount is parsed as an int and checked in order: above zero, not above maxAmount,
        // not below minAmount. With min 100 and max 10000, "20000" gets the max message and "50"
        // gets the min message.
        if (isValid && etAmount.isShown()) {
            String amount = etAmount.getText().toString().trim();

            if (TextUtils.isEmpty(amount)) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_amount), Toast.LENGTH_SHORT).show();
                etAmount.requestFocus();
            } else if (Integer.parseInt(amount) <= 0) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_valid_amount), Toast.LENGTH_SHORT).show();
                etAmount.requestFocus();
            } else if (Integer.parseInt(amount) > maxAmount) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_less_amount).concat(" ").concat(String.valueOf(maxAmount)), Toast.LENGTH_SHORT).show();
                etAmount.requestFocus();
            } else if (Integer.parseInt(amount) < minAmount) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_more_amount).concat(" ").concat(String.valueOf(minAmount)), Toast.LENGTH_SHORT).show();
                etAmount.requestFocus();
            }
        }

        if (isValid) {
            // A device must be chosen only when providers were supplied. device_type is empty
            // until a device is picked, unless the arguments supplied one.
            if (providerList.size() > 0 && device_type.isEmpty()) {
                isValid = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.select_device_provider), Toast.LENGTH_SHORT).show();
                spnDeviceType.requestFocus();
            } else if (cbTncCustomer.getVisibility() == View.VISIBLE && !cbTncCustomer.isChecked()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_aeps_customer_tnc), Toast.LENGTH_SHORT).show();
                isValid = false;
            } else if (cbTncAgent.getVisibility() == View.VISIBLE && !cbTncAgent.isChecked()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_aeps_agent_tnc), Toast.LENGTH_SHORT).show();
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Returns true for any digit when the prefix array is empty. Otherwise it parses the digit and
     * scans the array for a match; for example, "9" against [6,7,8,9] returns true.
     */
    private boolean isNoPrefixValid(String startDigit) {
        boolean valid = false;
        if (mobNoPrefixArray.length < 1) valid = true;
        else {
            int newNum = Integer.parseInt(startDigit);
            for (int j : mobNoPrefixArray) {
                if (j == newNum) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IntentIntegrator.parseActivityResult returns non-null only for its own scan request
        // code. Scan results take the first branch, and every other request code falls to the else
        // branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), "Result Not Found", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The QR content is XML. XML.toJSONObject turns the attributes of
                    // PrintLetterBarcodeData into keys, and its uid fills the Aadhaar field. A
                    // missing element or attribute throws and shows the Invalid QR toast.
                    JSONObject xmlJSONObj = XML.toJSONObject(result.getContents());
                    JSONObject jsonObject = xmlJSONObj.getJSONObject("PrintLetterBarcodeData");
                    String uid = jsonObject.getString("uid");

                    etAadhaarNo.setText(uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Invalid QR Code", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Request 1000 resets the form only when the result is RESULT_OK. Any other result
            // code is ignored.
            if (requestCode == 1000) {
                if (resultCode == Activity.RESULT_OK)
                    fragmentBecameVisible();
            } else if (requestCode == 1100) {
                if (getActivity() != null) {
                    Intent callBioIntent = ((AepsHome) getActivity()).verifyActivityResult(requestCode, data, biometricFormat);
                    if (callBioIntent != null)
                        startActivityForResult(callBioIntent, ((AepsHome) getActivity()).getRequestCode());
                    else {
                        AepsHome.showMessage(getActivity(), "Some error occurred!");
                        btnCapture.setClickable(true);
                    }
                }
            } else if (requestCode == 1200 || requestCode == 1500
                    || requestCode == 3500 || requestCode == 4500
                    || requestCode == 5500 || requestCode == 1300) {
                // Capture results from the biometric scanner apps carry the PID XML
                // A cancelled capture returns no data intent, which counts as an empty response.
                String pidDataXml = data == null ? null : data.getStringExtra("PID_DATA");
                // The PID XML is read along PidData, then Resp, then errCode. The whole parsed
                // object is passed to AepsHome before errCode is checked, so the host already has
                // it when the submit below runs.
                if (pidDataXml != null) {
                    try {
                        JSONObject jsonObjPidData = XML.toJSONObject(pidDataXml);
                        JSONObject jsonResp = jsonObjPidData.getJSONObject("PidData").getJSONObject("Resp");
                        String errCode = jsonResp.getString("errCode");
                        if (getActivity() != null)
                            ((AepsHome) getActivity()).updatePidJson(jsonObjPidData);
                        // On errCode "0", submit runs first through onClick, which validates again
                        // and calls submitRequest while the inputs are still enabled.
                        // captureSuccess then locks the form.
                        if (errCode.equals("0")) {
                            onClick(btnSubmit);
                            captureSuccess();
                        } else if (jsonResp.has("errInfo")) {
                            String errInfo = jsonResp.getString("errInfo");
                            if (!TextUtils.isEmpty(errInfo))
                                AepsHome.showMessage(this, errInfo);
                        }
                    } catch (JSONException e) {
                        // A parse failure is sent through Utility.sendReportEmail with the text
                        // collected in reportData. The buffer is then emptied, so the next report
                        // starts fresh.
                        reportData.append("Excep message: ").append(e.getMessage()).append(", Cause: ").append(e.getMessage());
                        Utility.sendReportEmail(getActivity(), "onActivityResultCW()", reportData.toString());
                        reportData.setLength(0);
                        e.printStackTrace();
                    }
                } else {
                    // Reached when no data intent came back or it carried no PID_DATA extra.
                    Utility.showMessageDialogue(getActivity(), "Empty Response!", "PID DATA XML");
                }

            } else {
                // Any other request code counts as a failed capture. A result code of
                // RESULT_CANCELED is reported as aborted; anything else asks for a device to be
                // connected.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Utility.showMessageDialogue(getActivity(), "Scan Failed/Aborted!", "CAPTURE RESULT");
                } else {
                    Utility.showMessageDialogue(getActivity(), "Please Connect Device", "RESULT");
                }
            }

            // After every result that is not a QR scan, the soft keyboard is hidden from whichever
            // view holds focus.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Locks the form after a successful capture. It disables the inputs and spinners, ticks both
     * terms checkboxes, hides the submit layout, and sets each adapter's isViewClickable flag to
     * false so grid taps are ignored. fragmentBecameVisible undoes all of this.
     */
    private void captureSuccess() {
        Toast.makeText(getActivity(), "Capture Success", Toast.LENGTH_SHORT).show();
        imgFinger.setImageResource(R.drawable.biometric_icon);

        imgFinger.setVisibility(View.VISIBLE);
        btnCapture.setVisibility(View.VISIBLE);
        llSubmit.setVisibility(View.GONE);

        etAadhaarNo.setEnabled(false);
        etMobileNo.setEnabled(false);
        etAmount.setEnabled(false);
        spnBank.setEnabled(false);
        spnDeviceType.setEnabled(false);
        cbTncCustomer.setChecked(true);
        cbTncAgent.setChecked(true);

        if (usedBankAdapter != null) usedBankAdapter.isViewClickable = false;
        if (bioDeviceAdapter != null) bioDeviceAdapter.isViewClickable = false;
        if (proBankAdapter != null) proBankAdapter.isViewClickable = false;
        if (cashAdapter != null) cashAdapter.isViewClickable = false;
    }

    /**
     * Clears the three inputs, re-enables them and the spinners, moves the bank spinner back to
     * position 0, hides the fingerprint image, and makes capture clickable again. All four
     * adapters accept taps again. The checkbox states, bankNameCode and device_type are left as
     * they are.
     */
    @Override
    public void fragmentBecameVisible() {
        etAadhaarNo.setText("");
        etAmount.setText("");
        etMobileNo.setText("");
        etAadhaarNo.setEnabled(true);
        etMobileNo.setEnabled(true);
        etAmount.setEnabled(true);
        spnBank.setEnabled(true);
        spnBank.setSelection(0);
        spnDeviceType.setEnabled(true);
        spnDeviceType.requestFocus();

        imgFinger.setVisibility(View.GONE);
        btnCapture.setVisibility(View.VISIBLE);
        btnCapture.setClickable(true);
        llSubmit.setVisibility(View.GONE);

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (usedBankAdapter != null) usedBankAdapter.isViewClickable = true;
        if (bioDeviceAdapter != null) bioDeviceAdapter.isViewClickable = true;
        if (proBankAdapter != null) proBankAdapter.isViewClickable = true;
        if (cashAdapter != null) cashAdapter.isViewClickable = true;
    }

    /**
     * Each selection callback makes capture clickable again, so a new attempt can start after a
     * lock-out from an earlier one.
     */
    @Override
    public void onAmountSelect(String amount) {
        btnCapture.setClickable(true);
        etAmount.setText(amount);
    }

    @Override
    public void onBiometricDeviceSelected(BiometricProvider biometricProvider) {
        btnCapture.setClickable(true);
        // The provider's value becomes the device_type that checkBiometricProvider and the request
        // body use.
        device_type = biometricProvider.getValue();
    }

    @Override
    public void onBankSelect(ProviderBankModel providerBankModel) {
        btnCapture.setClickable(true);
        // The code is taken from the provider id, and the spinner moves to the bank's name.
        // ArrayAdapter.getPosition returns -1 when that name is not among the spinner's current
        // items.
        bankNameCode = String.valueOf(providerBankModel.getProviderId());
        spnBank.setSelection(bankAdapter.getPosition(providerBankModel.getBankName()));
    }

    /**
     * The blocker is hidden on the first pick. The spinner items are then replaced with this
     * provider's banks from hashMapBanks, and the bank chosen before is reselected if its name
     * appears in the new list. A provider missing from the map leaves the spinner empty and shows
     * a toast.
     */
    @Override
    public void onProviderChanged(ProviderBankModel providerBankModel) {

        if (viewBlocker.getVisibility() == View.VISIBLE) viewBlocker.setVisibility(View.GONE);

        if (bankAdapter != null) {
            bankAdapter.clear();
            bankAdapter.notifyDataSetChanged();

            // The long provider id is cast to int to match the map keys; for example, 12L looks up
            // key 12.
            if (hashMapBanks.containsKey((int) providerBankModel.getProviderId())) {
                bankAdapter.addAll(hashMapBanks.get((int) providerBankModel.getProviderId()));
                bankAdapter.notifyDataSetChanged();

                String bankName = "";
                if (bankNameCode != null && !bankNameCode.isEmpty()) {
                    // Reverse lookup: scans the name-to-code map for the first entry whose code
                    // equals bankNameCode, to find the name to select.
                    for (Map.Entry<String, String> entry : BANK_NAME_CODE.entrySet()) {
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        if (bankNameCode.equals(entry.getValue())) {
                            bankName = entry.getKey();
                            break;
                        }
                    }
                }
                if (!bankName.isEmpty()) {
                    spnBank.setSelection(bankAdapter.getPosition(bankName));
                }
            } else {
                Toast.makeText(getActivity(), "This provider is temporarily unavailable", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a progress dialog in onPreExecute, parses the data and builds the adapters in
     * doInBackground, and attaches them on the main thread in onPostExecute. doInBackground always
     * returns null, and the result is not used.
     */
    class PrepareViewData extends AsyncTask<String, String, String> {
        private ProgressDialog ringProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ringProgressDialog = Utility.getProgressDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // bankData is an object keyed by bank code. Each value holds bank_name, a boolean
                // per tab key, and optionally a boolean per provider id.
                JSONObject jsonBankList = new JSONObject(bankData);
                JSONObject fragDataJSON = new JSONObject(fragmentData);
                // A tab without the providerBanks key has no providers, as an empty array.
                String providerBankArray = fragDataJSON.optJSONArray("providerBanks") == null ? "[]" : fragDataJSON.optJSONArray("providerBanks").toString();

                Gson gson = new Gson();
                Type providerBankType = new TypeToken<ArrayList<ProviderBankModel>>() {
                }.getType();
                ArrayList<ProviderBankModel> providerBankList = gson.fromJson(providerBankArray, providerBankType);

                ArrayList<String> listBank = new ArrayList<>();
                Iterator iterator = jsonBankList.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    JSONObject bankDetail = jsonBankList.getJSONObject(key);
                    // A bank is listed only when its tabKey flag is true. With providers, it goes
                    // under each provider whose id key is true. For example, {"bank_name":"X",
                    // tab:true, "1":true, "2":false} puts X under provider 1 only. Without
                    // providers, it goes straight into listBank for the spinner.
                    if (bankDetail.getBoolean(tabKey)) {
                        String bankName = bankDetail.getString("bank_name");
                        BANK_NAME_CODE.put(bankName, key);

                        if (providerBankList.size() > 0) {
                            for (ProviderBankModel bankModel : providerBankList) {
                                if (bankDetail.has(String.valueOf(bankModel.getProviderId()))
                                        && bankDetail.getBoolean(String.valueOf(bankModel.getProviderId()))) {

                                    if (hashMapBanks.containsKey((int) bankModel.getProviderId())) {
                                        ArrayList<String> bankNameList = hashMapBanks.get((int) bankModel.getProviderId());
                                        bankNameList.add(bankName);
                                        hashMapBanks.put((int) bankModel.getProviderId(), bankNameList);
                                    } else {
                                        ArrayList<String> bankNameList = new ArrayList<>();
                                        bankNameList.add(bankName);
                                        hashMapBanks.put((int) bankModel.getProviderId(), bankNameList);
                                    }
                                }
                            }
                        } else listBank.add(bankName);
                    }
                }

                // Parsed only when the array is non-empty. Otherwise providerList stays the empty
                // list from the constructor.
                JSONArray biometricProviders = new JSONArray(jsonBiometricProviders);
                if (biometricProviders.length() > 0) {
                    Type listType = new TypeToken<List<BiometricProvider>>() {
                    }.getType();
                    providerList = new Gson().fromJson(biometricProviders.toString(), listType);
                }

                try {
                    bioDeviceAdapter = new BiometricDeviceAdapter(getActivity(), AepsUiFragment.this, providerList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    RecyclerView.LayoutManager providerBanksLM;
                    // The column count equals the number of providers, capped at 3 and never below
                    // 1. Two providers give 2 columns, five give 3, and none gives 1.
                    if (providerBankList.size() < 3) {
                        // A grid needs at least one column, also for an empty provider list.
                        providerBanksLM = new GridLayoutManager(getActivity(), Math.max(providerBankList.size(), 1));
                    } else {
                        providerBanksLM = new GridLayoutManager(getActivity(), 3);
                    }

                    // This runs in the background, so the view is changed on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            providerBanks.setLayoutManager(providerBanksLM);
                        }
                    });

                    proBankAdapter = new ProviderBankAdapter(getActivity(), AepsUiFragment.this, providerBankList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With providers, the spinner starts empty and is filled by onProviderChanged.
                // Without providers, it holds every bank that passed the tab filter.
                if (providerBankList.size() > 0) {
                    bankAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_item, new ArrayList<String>());
                } else {
                    bankAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_item, listBank);
                }

                bankAdapter.setDropDownViewResource(R.layout.spinner_dopdown_item);

                try {
                    Type lastUsedBankType = new TypeToken<ArrayList<ProviderBankModel>>() {
                    }.getType();
                    // lastUsedBanks and fastCash are optional. When a key is missing, its adapter
                    // stays null and its grid is left without items.
                    if (fragDataJSON.has("lastUsedBanks")) {
                        ArrayList<ProviderBankModel> lastUsedBankList = gson.fromJson(fragDataJSON.getJSONArray("lastUsedBanks").toString(), lastUsedBankType);
                        usedBankAdapter = new RecentUsedBankAdapter(getActivity(), AepsUiFragment.this, lastUsedBankList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (fragDataJSON.has("fastCash")) {
                        Type fastCashType = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        ArrayList<String> fastCashList = gson.fromJson(fragDataJSON.getJSONArray("fastCash").toString(), fastCashType);
                        cashAdapter = new FastCashAdapter(AepsUiFragment.this, fastCashList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);

            // Created in onPostExecute, so it runs its posts on the main thread.
            Handler handler = new Handler();

            // Each adapter is attached at once by the calls below, then again by these posts at
            // 100, 400, 600, 800 and 1000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spnBank.setAdapter(bankAdapter);
                }
            }, 100);

            // The device-type layout is shown only when biometric providers were supplied, as
            // validateRequest then asks for a device choice.
            if (providerList.size() > 0) deviceTypeLay.setVisibility(View.VISIBLE);
            else deviceTypeLay.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deviceType.setAdapter(bioDeviceAdapter);
                }
            }, 400);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    providerBanks.setAdapter(proBankAdapter);
                }
            }, 600);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastUsedBank.setAdapter(usedBankAdapter);
                }
            }, 800);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fastWithdrawal.setAdapter(cashAdapter);
                }
            }, 1000);

            spnBank.setAdapter(bankAdapter);
            deviceType.setAdapter(bioDeviceAdapter);
            providerBanks.setAdapter(proBankAdapter);
            lastUsedBank.setAdapter(usedBankAdapter);
            fastWithdrawal.setAdapter(cashAdapter);

            try {
                // The dialog is closed before bankData is parsed again. An exception from parsing,
                // or from the dismiss, shows the Error 2101 dialog.
                ringProgressDialog.dismiss();
                JSONObject jsonBankData = new JSONObject(bankData);
                if (jsonBankData.has("typeOptions")) {
                    jsonBankData.getJSONObject("typeOptions");
                }
            } catch (Exception e) {
                Utility.showMessageDialogue(getActivity(), e.getMessage(), "Error 2101");
                e.printStackTrace();
            }
        }
    }
}
