/*
 * Shows another user's profile and lets the signed-in user follow or unfollow them. onCreate takes
 * the viewed user from a QuestionModel in the intent and fills in the name and picture. It then
 * reads that user's node under "user" once to get the join date and counts, and chooses the follow
 * button's click action. Each click runs two steps in order. First comes a synchronous update of
 * the signed-in user's own record, which is shared through the UserDatamanagement singleton and
 * stored as JSON through PreferenceManager. Then a single read of the viewed user's node starts,
 * and its callback rewrites their follower data and closes the screen.
 */
package com.rennetix.bapp;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennetix.bapp.model.QuestionModel;
import com.rennetix.bapp.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ViewProfileActivity extends AppCompatActivity {

    /**
     * The viewed user's question entry, set once in onCreate. Its getUserName() is the child key
     * for every read and write on the viewed user's side.
     */
    private QuestionModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profile);
        CircleImageView iv = (CircleImageView) findViewById(R.id.profile_picture);


        // The launching intent must carry a QuestionModel under "question". If the intent has no
        // extras bundle, getExtras() returns null and this line throws.
        model = getIntent().getExtras().getParcelable("question");
        ((TextView) findViewById(R.id.name)).setText(model.getUserFullname().toUpperCase());
        // "?sz=250" is appended to the image URL as a query string. The person drawable shows
        // until the load completes, and dontAnimate turns off Glide's transition.
        Glide.with(this).load(model.getUrlImageURL() + "?sz=250").placeholder(ContextCompat.getDrawable(this, R.drawable.person))
                .dontAnimate()
                .into(iv);
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("user");
        // A single read of user/<userName>. The callback runs later on the main thread, so the
        // title and count views are filled after onCreate has returned.
        Query profileQuery = mDatabase.child(model.getUserName());
        profileQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Gson gson = new Gson();
                // The snapshot value is a tree of maps and lists. Writing it out as JSON and
                // parsing that as User maps the stored field names onto the model. getDate formats
                // the member-since value as epoch milliseconds, and the count line reads like "3
                // Followers  5 Followings".
                String json = gson.toJson(dataSnapshot.getValue());
                User response = gson.fromJson(json, User.class);
                ((TextView) findViewById(R.id.title)).setText("Since " + getDate(response.getMemberSince(), "dd MMMM yyyy"));
                ((TextView) findViewById(R.id.tv_followers_count)).setText(response.getFollowers() + " Followers  " + response.getFollowings() + " Followings");

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read leaves the title and count text as laid out and only shows the
                // error message.
                Toast.makeText(ViewProfileActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // The click action is chosen once, from the signed-in user's following list at creation
        // time. Only a non-empty list that contains the viewed username relabels the button
        // "Following" and wires unfollow. A null or empty list, or one without the name, wires
        // follow and keeps the laid-out label.
        if (UserDatamanagement.getInstance().getUserProfileData().getFollowingList() != null && UserDatamanagement.getInstance().getUserProfileData().getFollowingList().size() > 0)
            if (UserDatamanagement.getInstance().getUserProfileData().getFollowingList().contains(model.getUserName())) {
                ((RoundTextView) findViewById(R.id.follow)).setText("Following");
                findViewById(R.id.follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The own-record update runs first and synchronously. The follower-side
                        // call only starts a read, and its callback is what relabels the button
                        // and closes the screen.
                        removeupdateuserProfile();
                        removeupdateFollowerProfile();
                    }
                });

            } else {
                findViewById(R.id.follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same order as unfollow: the own following list and count change first,
                        // then the read that adds the follower entry starts.
                        updateuserProfile();
                        updateFollowerProfile();
                    }
                });
            }
        else {
            findViewById(R.id.follow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reached when the following list is null or empty, so follow is the only
                    // action offered.
                    updateuserProfile();
                    updateFollowerProfile();
                }
            });
        }


    }

    /**
     * Removes the signed-in user from the viewed user's followers. The entry is the signed-in
     * username up to its first "@". The username must contain "@", because an indexOf result of -1
     * makes substring throw.
     */
    private void removeupdateFollowerProfile() {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("user");
        Query profileQuery = mDatabase.child(model.getUserName());
        profileQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Gson gson = new Gson();
                String json = gson.toJson(dataSnapshot.getValue());
                User response = gson.fromJson(json, User.class);
                ArrayList<String> updatedList;
                // A node without followersList gives null here. The empty list then skips the
                // removal, but the label change and finish below still run.
                if (response.getFollowersList() == null) {
                    updatedList = new ArrayList<>();
                } else {
                    updatedList = response.getFollowersList();
                }
                    if (updatedList.size() > 0 && updatedList.contains(UserDatamanagement.getInstance().getUserProfileData().getUsername().substring(0,UserDatamanagement.getInstance().getUserProfileData().getUsername().indexOf("@")))) {
                        updatedList.remove(UserDatamanagement.getInstance().getUserProfileData().getUsername().substring(0,UserDatamanagement.getInstance().getUserProfileData().getUsername().indexOf("@")));
                        // The count is lowered from the value just read and floored at zero: 3
                        // writes 2, and 0 writes 0.
                        if (response.getFollowers() > 0)
                            mDatabase.child(model.getUserName()).child("followers").setValue(response.getFollowers() - 1);
                        else
                            mDatabase.child(model.getUserName()).child("followers").setValue(0);

                        // The whole remaining list is written back, replacing the stored list
                        // rather than deleting one child.
                        mDatabase.child(model.getUserName()).child("followersList").setValue(updatedList);
                    }

                ((RoundTextView) findViewById(R.id.follow)).setText("Follow");
                // Runs only after the single read returns, so the screen closes even when nothing
                // was removed. If the read is cancelled, the screen stays open and shows the error.
                finish();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ViewProfileActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the viewed user from the signed-in user's following list and lowers the count. It
     * then stores the whole user record as JSON through PreferenceManager and writes the count and
     * list to the database. Storing and writing happen even when the name was not in the list.
     */
    private void removeupdateuserProfile() {
        User userData = UserDatamanagement.getInstance().getUserProfileData();
        ArrayList<String> updatedList;
        if (userData.getFollowingList() == null) {
            updatedList = new ArrayList<>();
        } else {
            updatedList = userData.getFollowingList();
        }
        // The count goes down only when a name was actually removed, floored at zero: 1 becomes 0,
        // and 0 stays 0.
        if (updatedList.size() > 0 && updatedList.contains(model.getUserName())) {
            updatedList.remove(model.getUserName());
            userData.setFollowingList(updatedList);
            if (userData.getFollowings() > 0)
                userData.setFollowings(userData.getFollowings() - 1);
            else
                userData.setFollowings(0);

        }
        // User's Uri fields are written through the registered UriSerializer; the plain Gson used
        // for reads registers none.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new UriSerializer())
                .create();
        String json = gson.toJson(userData);

        PreferenceManager.getSingleton().setUserdata(json);
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("user");
        // The signed-in user's key is the email's part before "@" with every dot removed, so a
        // local part "jo.ann" gives "joann". The viewed user's key instead comes straight from the
        // QuestionModel.
        String userId = userData.getUserEmail().substring(0, userData.getUserEmail().indexOf("@")).replace(".", "");
        mDatabase.child(userId).child("followings").setValue(userData.getFollowings());
        // The list goes under "followingslist", a separate child from the "followings" count.
        mDatabase.child(userId).child("followingslist").setValue(updatedList);


    }

    /**
     * Adds the signed-in user to the viewed user's followers after a fresh single read, then
     * relabels the button and closes the screen. The entry is the username up to its first "@", as
     * in removeupdateFollowerProfile.
     */
    private void updateFollowerProfile() {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("user");
        Query profileQuery = mDatabase.child(model.getUserName());
        profileQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Gson gson = new Gson();
                String json = gson.toJson(dataSnapshot.getValue());
                User response = gson.fromJson(json, User.class);
                ArrayList<String> updatedList;
                if (response.getFollowersList() == null) {
                    updatedList = new ArrayList<>();
                } else {
                    updatedList = response.getFollowersList();
                }
                // An entry that is already present is skipped, so a repeated follow does not raise
                // the count twice.
                if (!updatedList.contains(UserDatamanagement.getInstance().getUserProfileData().getUsername().substring(0, UserDatamanagement.getInstance().getUserProfileData().getUsername().indexOf("@")))) {
                    updatedList.add(UserDatamanagement.getInstance().getUserProfileData().getUsername().substring(0, UserDatamanagement.getInstance().getUserProfileData().getUsername().indexOf("@")));

                    // The new count is the value just read plus one: 7 writes 8.
                    mDatabase.child(model.getUserName()).child("followers").setValue(response.getFollowers() + 1);

                    mDatabase.child(model.getUserName()).child("followersList").setValue(updatedList);
                }
                ((RoundTextView) findViewById(R.id.follow)).setText("Following");
                // Closes the screen once the read returns, whether or not an entry was added. A
                // cancelled read keeps the screen open and shows the error.
                finish();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ViewProfileActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Adds the viewed username to the shared User's following list and raises the count. It then
     * stores the record and writes both values the same way removeupdateuserProfile does.
     */
    private void updateuserProfile() {
        User userData = UserDatamanagement.getInstance().getUserProfileData();
        ArrayList<String> updatedList;
        if (userData.getFollowingList() == null) {
            updatedList = new ArrayList<>();
        } else {
            updatedList = userData.getFollowingList();
        }
        // Only a newly added name raises the count, so 2 followings become 3. A name already
        // present leaves both unchanged, but the stored record and database values are still
        // rewritten.
        if (!updatedList.contains(model.getUserName())) {
            updatedList.add(model.getUserName());
            userData.setFollowingList(updatedList);
            userData.setFollowings(userData.getFollowings() + 1);
        }
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new UriSerializer())
                .create();
        String json = gson.toJson(userData);

        PreferenceManager.getSingleton().setUserdata(json);
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("user");
        String userId = userData.getUserEmail().substring(0, userData.getUserEmail().indexOf("@")).replace(".", "");
        mDatabase.child(userId).child("followings").setValue(userData.getFollowings());
        mDatabase.child(userId).child("followingslist").setValue(updatedList);


    }

    /**
     * Formats epoch milliseconds in the device's default zone and locale. With "dd MMMM yyyy" this
     * gives a two-digit day, the full month name and a four-digit year.
     */
    private static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Public and taking a View, which is the shape an android:onClick layout attribute needs. It
     * closes the screen without any write.
     */
    public void dismiss(View v) {
        finish();
    }
}
