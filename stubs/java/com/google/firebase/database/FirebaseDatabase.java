// Stand-in for Firebase Realtime Database (a server not served here): an in-process JSON tree,
// optionally loaded from the file named by the "firebase.database" system property; push keys in
// Firebase's format.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The database: a tree of TreeMaps (object nodes) and Long/Double/String/Boolean leaves.
 */
public class FirebaseDatabase {

    /** Key order: 32-bit integer keys first, numerically, then the other keys as strings. */
    static final Comparator<String> ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    /** Firebase's push-key alphabet, in ASCII order. */
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Object[]> listeners = new ArrayList<>();
    private long lastMillis;
    private int seq;

    private FirebaseDatabase() {
        String file = System.getProperty("firebase.database");
        if (file != null) {
            try (Reader in = Files.newBufferedReader(Paths.get(file))) {
                root = plain(JsonParser.parseReader(in));
            } catch (IOException e) {
                throw new RuntimeException("Cannot read " + file, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * A key in Firebase's push format, so that it sorts after keys made earlier in that format and
     * after the keys pushed before it: the creation millis as 8 characters of KEY_CHARS, then 12
     * characters counting the keys made in the same millisecond.
     */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastMillis);
        seq = now == lastMillis ? seq + 1 : 0;
        lastMillis = now;
        char[] key = new char[20];
        long n = seq;
        for (int i = 19; i >= 8; i--, n >>>= 6) key[i] = KEY_CHARS.charAt((int) (n & 63));
        for (int i = 7; i >= 0; i--, now >>>= 6) key[i] = KEY_CHARS.charAt((int) (now & 63));
        return new String(key);
    }

    /** Writes a plain value (null removes) and tells the listeners on related paths. */
    synchronized void set(String path, Object value) {
        root = put(root, segments(path), 0, value);
        for (Object[] l : listeners) {
            String p = (String) l[0];
            if (p.isEmpty() || path.isEmpty() || p.equals(path)
                    || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                post(p, (ValueEventListener) l[1], l);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        Object[] entry = keep ? new Object[] {path, listener} : null;
        if (keep) listeners.add(entry);
        post(path, listener, entry);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
    }

    /**
     * Posts a snapshot of the data at path, taken now, to the main looper; for a kept listener
     * (entry not null) only while it is still registered.
     */
    private void post(String path, ValueEventListener listener, Object[] entry) {
        Object node = root;
        for (String s : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
        DataSnapshot snapshot = new DataSnapshot(key, copy(node));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (entry == null || registered(entry)) listener.onDataChange(snapshot);
        });
    }

    private synchronized boolean registered(Object[] entry) {
        return listeners.contains(entry);
    }

    /** Returns node with value put at segs[i..]; empty maps collapse to null. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        if (!(node instanceof Map)) {
            if (value == null) return node;
            node = new TreeMap<String, Object>(ORDER);
        }
        Map<String, Object> map = (Map<String, Object>) node;
        Object child = put(map.get(segs[i]), segs, i + 1, value);
        if (child == null) map.remove(segs[i]); else map.put(segs[i], child);
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = new TreeMap<>(ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
        return map;
    }

    /** Converts Gson JSON into a plain tree value; arrays become "0","1",... maps, empties null. */
    static Object plain(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            BigDecimal d = p.getAsBigDecimal();
            try {
                return d.longValueExact();
            } catch (ArithmeticException e) {
                return d.doubleValue();
            }
        }
        Map<String, Object> map = new TreeMap<>(ORDER);
        if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                Object v = plain(json.getAsJsonArray().get(i));
                if (v != null) map.put(String.valueOf(i), v);
            }
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                Object v = plain(e.getValue());
                if (v != null) map.put(e.getKey(), v);
            }
        }
        return map.isEmpty() ? null : map;
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static Integer asInt(String key) {
        try {
            int n = Integer.parseInt(key);
            return String.valueOf(n).equals(key) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
