package com.rennetix.bapp;

import android.app.Application;
import android.content.Context;

import st.lowlevel.storo.StoroBuilder;

/**
 * Application subclass that exposes a static context and sets up the Storo cache.
 */
public class App extends Application {
    /**
     * Keep a reference to the application context.
     */
    private static App appInstance; // singleton
    /**
     * Get the application context
     */
    public static Context getAppContext() {
        // Valid only after onCreate has set appInstance.
        return appInstance.getBaseContext();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        // Runs once per process, before any activity starts.
        StoroBuilder.configure(80971520L).setDefaultCacheDirectory(this).initialize();
    }
}
