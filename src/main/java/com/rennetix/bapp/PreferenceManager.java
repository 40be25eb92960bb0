package com.rennetix.bapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings: the terms flag and the signed-in user's profile as JSON.
 */
public class PreferenceManager {

    private static final PreferenceManager singleton = new PreferenceManager();

    public static PreferenceManager getSingleton() {
        return singleton;
    }

    /**
     * Taken from the running App on each call.
     */
    private SharedPreferences preferences() {
        return App.getAppContext().getSharedPreferences("bapp", Context.MODE_PRIVATE);
    }

    /**
     * True until the terms are accepted once.
     */
    public boolean getshowterms() {
        return preferences().getBoolean("showterms", true);
    }

    public void setshowterms(boolean showterms) {
        preferences().edit().putBoolean("showterms", showterms).apply();
    }

    /**
     * The saved profile JSON, or null when none is saved.
     */
    public String getUserdata() {
        return preferences().getString("userdata", null);
    }

    public void setUserdata(String userdata) {
        preferences().edit().putString("userdata", userdata).apply();
    }
}
