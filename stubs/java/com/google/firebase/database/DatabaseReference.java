// Stand-in for Firebase Realtime Database (a server not served here): a writable location in
// the in-process tree.
package com.google.firebase.database;

import com.google.gson.Gson;

/**
 * A path in the database that can be written and removed.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    /** The reference at a relative path, which may contain "/". */
    public DatabaseReference child(String path) {
        StringBuilder p = new StringBuilder(this.path);
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(s);
        }
        return new DatabaseReference(db, p.toString());
    }

    /** A child with a new key that sorts after the keys pushed before it. Writes nothing. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /** The last path segment, null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the value, mapped by field names as Gson does; null or empty removes the node. */
    public void setValue(Object value) {
        db.set(path, FirebaseDatabase.plain(new Gson().toJsonTree(value)));
    }

    public void removeValue() {
        db.set(path, null);
    }
}
