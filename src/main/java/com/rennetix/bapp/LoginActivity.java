/*
 * Sign-in runs in two asynchronous steps. The button handler checks the fields and calls Firebase
 * Auth. On success, loadProfile reads the user's node under "user" once and creates it when
 * missing. It then saves the profile as JSON through PreferenceManager, where UserDatamanagement
 * later reads it, and replaces this screen with HomeActivity. The typed name is used only when a
 * new profile is created.
 */
package com.rennetix.bapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennetix.bapp.model.User;

import java.util.Calendar;

/**
 * Signs in with name, email and password, loads or creates the profile under "user" and saves it
 * locally, then opens HomeActivity again.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and email are trimmed, the password is not, so spaces in a password still
                // count.
                final String name = ((EditText) findViewById(R.id.login_name)).getText().toString().trim();
                final String email = ((EditText) findViewById(R.id.login_email)).getText().toString().trim();
                String password = ((EditText) findViewById(R.id.login_password)).getText().toString();
                // All three fields are required, even though only a first sign-in uses the name.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, "Please enter your name, email and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener is tied to this activity, so the callback runs in the context of
                // the login screen.
                FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    loadProfile(name, email);
                                } else {
                                    Toast.makeText(LoginActivity.this, "Sign in failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Profiles are keyed by the email before "@" without dots; a new one is written for a first
     * sign-in.
     */
    private void loadProfile(final String name, final String email) {
        final DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("user")
                .child(email.substring(0, email.indexOf("@")).replace(".", ""));
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The Gson instance gets UriSerializer, so any Uri in the profile is saved as its
                // string form.
                Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
                User user = dataSnapshot.getValue(User.class);
                // A null snapshot value means no node exists at this key, which is a first
                // sign-in. The new profile stores the full email as username, the typed name as
                // first name, and the current time in milliseconds as member-since.
                if (user == null) {
                    user = new User();
                    user.setUsername(email);
                    user.setUserEmail(email);
                    user.setFirestname(name);
                    user.setMemberSince(Calendar.getInstance().getTimeInMillis());
                    // The write is not awaited; the local copy below is saved either way.
                    userRef.setValue(user);
                }
                // The profile is saved before HomeActivity starts, so the next screens already
                // find it through UserDatamanagement.
                PreferenceManager.getSingleton().setUserdata(gson.toJson(user));
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                // Finishing takes the login screen off the back stack.
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
