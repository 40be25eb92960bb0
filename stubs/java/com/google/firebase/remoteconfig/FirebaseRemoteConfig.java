// Stand-in for Firebase Remote Config (a server not served here): values come from the defaults
// XML resource only, since a fetch brings no server values.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * String values by key, read from a defaults map resource.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Replaces the values with the entries of a defaultsMap XML resource. */
    public void setDefaults(int xmlResId) {
        values.clear();
        try (XmlResourceParser p = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null, key = null, value = "";
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = p.getName();
                } else if (e == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = p.getText();
                } else if (e == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = p.getText();
                } else if (e == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(p.getName())) {
                        if (key != null) values.put(key, value);
                        key = null;
                        value = "";
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read defaults resource " + xmlResId, e);
        }
    }

    /** Completes successfully with nothing fetched. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so nothing is activated. */
    public boolean activateFetched() {
        return false;
    }

    /** The value for key, "" when absent. */
    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }
}
