// Stand-in for Firebase Realtime Database (a server not served here): a readable location in
// the in-process tree.
package com.google.firebase.database;

/**
 * Reads the data at one path; listeners are called later on the main looper.
 */
public class Query {

    final FirebaseDatabase db;
    /** Path without leading or trailing "/", "" for the root. */
    final String path;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    /**
     * Sends the current data now and again after every write at, below or above this path, until
     * removeEventListener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(path, listener, true);
        return listener;
    }

    /** Stops the listener added here; a snapshot already on its way is dropped too. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    /** Sends the current data once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(path, listener, false);
    }
}
