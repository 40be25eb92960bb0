// Stand-in for Firebase Realtime Database (a server not served here): the callback for reads.
package com.google.firebase.database;

/**
 * Receives the data at a location, on the main looper.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    /** Never called by the stand-in: local reads do not fail. */
    void onCancelled(DatabaseError error);
}
