// Stand-in for Firebase Authentication (a sign-in service is not rebuilt): a signed-in user.
package com.google.firebase.auth;

/**
 * A user known by email.
 */
public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
