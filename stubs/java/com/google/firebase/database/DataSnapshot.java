// Stand-in for Firebase Realtime Database (a server not served here): a copy of the data at
// one location of the in-process tree.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data read from one location; node is a private copy (TreeMaps and plain leaves) or null.
 */
public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    /** Map of children, List when the keys are "0".."n-1", String, Long, Double, Boolean or null. */
    public Object getValue() {
        return value(node);
    }

    /** The value mapped onto cls by field names, null when there is no data. */
    public <T> T getValue(Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(getValue()), cls);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    private static Object value(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = new LinkedHashMap<>();
        boolean list = true;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            list &= e.getKey().equals(String.valueOf(map.size()));
            map.put((String) e.getKey(), value(e.getValue()));
        }
        return list ? new ArrayList<>(map.values()) : map;
    }
}
