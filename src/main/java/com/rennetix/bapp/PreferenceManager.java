package com.rennetix.bapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings: the terms flag and the signed-in user's profile as JSON.
 */
public class PreferenceManager {

    private static PreferenceManager singleton;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences("bapp", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager getSingleton() {
        if (singleton == null) {
            singleton = new PreferenceManager(App.getAppContext());
        }
        return singleton;
    }

    /**
     * True until the terms are accepted once.
     */
    public boolean getshowterms() {
        return preferences.getBoolean("showterms", true);
    }

    public void setshowterms(boolean showterms) {
        preferences.edit().putBoolean("showterms", showterms).apply();
    }

    /**
     * The saved profile JSON, or null when none is saved.
     */
    public String getUserdata() {
        return preferences.getString("userdata", null);
    }

    public void setUserdata(String userdata) {
        preferences.edit().putString("userdata", userdata).apply();
    }
}
