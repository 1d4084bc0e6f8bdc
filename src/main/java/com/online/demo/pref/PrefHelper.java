/*
 * Keeps the signed-in user's login id, password, user id, agent id, selected plan, serialized user
 * data, filter model and logged-in flag under named keys in the preference file chosen by the
 * constructor argument. Each string getter returns an empty string, and the flag returns false,
 * when its key was never written. clearPref resets only the flag, user data, user id and filter
 * model, so login id, password, agent id and selected plan survive it.
 */
package com.online.demo.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper extends BasePrefManager{
    private static final String PREF_PACKAGE_NAME = "com.online.justrecharge";
    private static SharedPreferences mSharedPref;
    private static final String LOGIN_ID = "login_id";
    private static final String LOGIN_PASSWORD = "login_password";
    private static final String USER_ID = "user_id";
    private static final String USER_DATA = "user_data";
    private static final String USER_FILTER_MODEL = "user_filter_model";

    private static final String AGENT_ID = "agent_id";
    private static final String USER_IS_LOGGED_IN = "user_logged_in";
    private static final String SELECTED_PLANE = "selected_plane";

    private String loginId;
    private String loginPassword;
    private String userId;
    private String userFilterModel;
    private String userAgentId;
    private String userSelectedPlan;
    private String userData;
    private boolean isLoggedIn;
    private boolean isFingerPrintAuthentication;

    /**
     * All getters and setters use the store that super opens with prefPackageName, so two
     * instances given different names read and write separate files.
     */
    public PrefHelper(Context context, String prefPackageName) {
        super(context, prefPackageName);
        if (mSharedPref == null) {
            mSharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        new BasePrefManager(context, PREF_PACKAGE_NAME);
    }

    public String getLoginId() {
        return getString(LOGIN_ID, "");
    }

    public void setLoginId(String mobileEmail) {
        putString(LOGIN_ID, mobileEmail);
    }

    public String getLoginPassword() {
        return getString(LOGIN_PASSWORD, "");
    }

    public void setLoginPassword(String loginPassword) {
        putString(LOGIN_PASSWORD, loginPassword);
    }

    public String getUserId() {
        return getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public String getUserAgentId() {
        return getString(AGENT_ID, "");
    }

    public void setUserAgentId(String userAgentId) {
        putString(AGENT_ID, userAgentId);
    }

    public String getUserSelectedPlan() {
        return getString(SELECTED_PLANE, "");
    }

    public void setUserSelectedPlan(String userSelectedPlan) {
        putString(SELECTED_PLANE, userSelectedPlan);
    }

    public String getUserData() {
        return getString(USER_DATA, "");
    }

    public void setUserData(String userData) {
        putString(USER_DATA, userData);
    }

    /**
     * getBoolean falls back to false, so a key that was never written reads as logged out.
     */
    public boolean getLoggedIn() {
        return getBoolean(USER_IS_LOGGED_IN, false);
    }

    /**
     * The parameter is a boxed Boolean: passing null makes putBoolean fail inside its try, and the
     * stored flag is left unchanged.
     */
    public void setLoggedIn(Boolean isLoggedIn) {
        putBoolean(USER_IS_LOGGED_IN, isLoggedIn);
    }

    public String getUserFilterModel() {
        return getString(USER_FILTER_MODEL, "");
    }

    public void setUserFilterModel(String userFilterModel) {
        putString(USER_FILTER_MODEL, userFilterModel);
    }


    /**
     * Writes false and empty strings instead of removing keys, so the getters afterwards return
     * the same values as for keys never set. Each setter call does its own apply.
     */
    public void clearPref() {
        setLoggedIn(false);
        setUserData("");
        setUserId("");
        setUserFilterModel("");
    }
}
