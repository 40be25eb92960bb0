// Stand-in for Firebase Realtime Database (a server not served here): a read failure, which
// the in-process database never raises.
package com.google.firebase.database;

/**
 * Why a read was cancelled.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
