package com.rennetix.bapp;

import com.google.gson.Gson;
import com.rennetix.bapp.model.User;

/**
 * Reads the signed-in user's profile saved by PreferenceManager.setUserdata.
 */
public class UserDatamanagement {

    private static final UserDatamanagement instance = new UserDatamanagement();

    public static UserDatamanagement getInstance() {
        return instance;
    }

    /**
     * A fresh copy of the saved profile, or a new empty User when none is saved.
     */
    public User getUserProfileData() {
        String json = PreferenceManager.getSingleton().getUserdata();
        return json == null ? new User() : new Gson().fromJson(json, User.class);
    }
}
