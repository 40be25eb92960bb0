// Stand-in for Firebase Authentication (a sign-in service is not rebuilt): any non-empty email
// and password sign in, locally.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Holds the signed-in user, null until a sign-in succeeds.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser user;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** Succeeds for any non-empty email and password; fails otherwise. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new Exception("Email and password must not be empty"));
        }
        FirebaseUser signedIn = new FirebaseUser(email);
        user = signedIn;
        return Tasks.forResult(() -> signedIn);
    }
}
