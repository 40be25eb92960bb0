/*
 * Lets the user write a question and stores it under "faq", then records it in the user's profile.
 * On submit, trimmed title and description must both be non-empty. The first submit shows a terms
 * dialog, and accepting it clears the PreferenceManager flag. The steps then run as a chain of
 * callbacks. submitQuestion writes the question under a new push key. A single read of "faq" then
 * triggers updateuserProfile. That method updates the profile in memory, in preferences and under
 * "user". After its own single read, it writes the key list, shows a toast and finishes.
 */
package com.rennetix.bapp;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennetix.bapp.model.QuestionModel;
import com.rennetix.bapp.model.User;

import java.util.ArrayList;
import java.util.Calendar;

public class AskQuestionActivity extends AppCompatActivity {



    /**
     * A banner ad, loaded once when the screen is created.
     */
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so input made only of whitespace counts as empty and
                // leads to the toast below.
                final String questionTitle = ((EditText) findViewById(R.id.question_title)).getText().toString().trim();
                final String questionDesc = ((EditText) findViewById(R.id.question_description)).getText().toString().trim();
                if(!TextUtils.isEmpty(questionTitle) && !TextUtils.isEmpty(questionDesc)) {
                    // While the flag is set, nothing is submitted until "Accept" is pressed.
                    // Accepting clears the flag first, so later submits skip the dialog. Closing
                    // the dialog any other way submits nothing.
                    if( PreferenceManager.getSingleton().getshowterms()) {
                        new MaterialStyledDialog.Builder(AskQuestionActivity.this)

                                .setTitle("Terms & Conditions")
                                .setStyle(Style.HEADER_WITH_ICON)
                                .setIcon(R.drawable.terms_use)
                                .setDescription("We review your Questions regularly. In case if we find any explicit content, we reserve the right to delete the content and in some cases may suspend the account.")
                                .setPositiveText("Accept")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        PreferenceManager.getSingleton().setshowterms(false);
                                        submitQuestion(questionTitle, questionDesc);
                                    }
                                })

                                .show();
                    }else {
                        submitQuestion(questionTitle, questionDesc);
                    }
                }else {
                    Toast.makeText(AskQuestionActivity.this, "Please enter your question and description", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    /**
     * Builds a new QuestionModel from the two texts and the cached profile, writes it, then moves
     * on to updateuserProfile once a read of "faq" completes.
     */
    private void submitQuestion(String questionTitle, String questionDesc) {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("faq");
        // push().getKey() creates a new child key on the client. The same key becomes both the
        // node name and the model's key field, so the two always match.
        final String key = mDatabase.push().getKey();
        QuestionModel model = new QuestionModel();
        model.setKey(key);
        // Starts with an empty answers list, not null.
        model.setAnswers(new ArrayList<>());
        model.setQuestion(questionTitle);
        model.setLikes(0);
        model.setDescription(questionDesc);
        // Milliseconds since the epoch at submit time.
        model.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        model.setUserFullname(UserDatamanagement.getInstance().getUserProfileData().getFirestname());
        model.setUserName(UserDatamanagement.getInstance().getUserProfileData().getUserEmail()
                .substring(0, UserDatamanagement.getInstance().getUserProfileData().getUserEmail().indexOf("@")).replace(".", ""));
        model.setUserEmail(UserDatamanagement.getInstance().getUserProfileData().getUserEmail());
        model.setUrlImageURL(UserDatamanagement.getInstance().getUserProfileData().getProfileImageURL());
        mDatabase.child(key).setValue(model);

        // The callback for this one-time read of the whole "faq" node is what starts the profile
        // update. If the read is cancelled, the profile is left unchanged.
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                updateuserProfile(key);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Appends the new key to the user's question keys and adds one to the asked count. It then
     * saves the profile as JSON in preferences and mirrors the count and the key list under
     * user/<id>.
     */
    private void updateuserProfile(final String key) {

        User userData = UserDatamanagement.getInstance().getUserProfileData();
        ArrayList<String> list;
        // A profile with no key list yet starts a fresh one.
        if(userData.getQuestionKeys()==null) {
            list = new ArrayList<>();
        }else {
            list = userData.getQuestionKeys();
        }
        list.add(key);
        userData.setQuestionKeys(list);
        userData.setQuestionAsked(userData.getQuestionAsked() + 1);

        // UriSerializer is registered for Uri, so any Uri values in the user data are written
        // through it when the profile is turned into JSON.
        Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
        String userDataJson = gson.toJson(userData);

        PreferenceManager.getSingleton().setUserdata(userDataJson);
        final DatabaseReference mDatabase2 = FirebaseDatabase.getInstance().getReference("user");
        // The id is derived the same way as userName in submitQuestion, so "user/<id>" matches the
        // name stored on the question.
        final String userId=  userData.getUserEmail().substring(0, userData.getUserEmail().indexOf("@")).replace(".","");

        mDatabase2.child(userId).child("questionAsked").setValue(userData.getQuestionAsked());
        final ArrayList<String> finalList = list;
        // The key list is written, and the screen finished, only after this one-time read of
        // "user" succeeds. If the read is cancelled, only the count has been written and the
        // screen stays open.
        mDatabase2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Toast.makeText(AskQuestionActivity.this, "Question Submitted Successfully!",Toast.LENGTH_SHORT).show();
                mDatabase2.child(userId).child("questionAskedKeys").setValue(finalList);
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }



}
