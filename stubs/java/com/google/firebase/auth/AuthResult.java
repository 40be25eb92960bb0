// Stand-in for Firebase Authentication (a sign-in service is not rebuilt): a sign-in's result.
package com.google.firebase.auth;

/**
 * The outcome of a successful sign-in.
 */
public interface AuthResult {

    FirebaseUser getUser();
}
