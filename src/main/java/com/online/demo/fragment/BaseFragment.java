/*
 * Base for fragments that need preferences or request JSON. getPref builds a PrefHelper on the
 * application context, named by the package name. The two builders return JSON strings for a
 * merchant header (id, current timestamp, key) and an AEPS body (agent id, service, version,
 * mobile, email). If a put throws, the trace is printed and the JSON built so far is still
 * returned.
 */
package com.online.demo.fragment;

import androidx.fragment.app.Fragment;

import com.online.demo.pref.PrefHelper;

import org.json.JSONObject;

import misavia.com.aeps_lib.Utility;

class BaseFragment extends Fragment {

    String headerKey = "YOUR_HEADER_KEY";
    String bodyKey = "YOUR_BODY_KEY";
    int REQ_CODE_AEPS = 1001;


    public PrefHelper getPref() {
        // Needs an attached activity, since getActivity is dereferenced. A new helper is built on
        // every call.
        return new PrefHelper(getActivity().getApplicationContext(), getActivity().getApplicationContext().getPackageName());
    }

    public String getHeaderJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantId", "YOUR_MERCHANT_ID");
            jsonObject.put("Timestamp", Utility.getCurrentTimeStamp());
            jsonObject.put("merchantKey", "YOUR_MERCHANT_KEY");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObject.toString();
    }

    public String getBodyJson(String mobile, String email, String agentId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AgentId", agentId);
            jsonObject.put("merchantService", "AEPS");
            jsonObject.put("Version", "1.0");
            jsonObject.put("Mobile", mobile);
            jsonObject.put("Email", email);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObject.toString();
    }
}
