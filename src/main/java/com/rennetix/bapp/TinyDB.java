package com.rennetix.bapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps string lists in the default SharedPreferences, one JSON entry a key.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The stored list, or an empty list when the key is absent.
     */
    public ArrayList<String> getListString(String key) {
        return new Gson().fromJson(preferences.getString(key, "[]"),
                new TypeToken<ArrayList<String>>() { }.getType());
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
