/*
 * Lists, as plain rows in a LinearLayout, the users whose keys appear in the followers list of the
 * profile held by UserDatamanagement. For each entry it strips the dots and reads user/<key> once.
 * Each reply that maps to a user adds a row with the upper-cased first name and the avatar,
 * followed by a one-pixel separator. The host activity, captured in onAttach, is the context for
 * Glide, toasts and separators.
 */
package com.rennetix.bapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.rennetix.bapp.HomeActivity;
import com.rennetix.bapp.R;
import com.rennetix.bapp.UserDatamanagement;
import com.rennetix.bapp.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFollowingFragment extends Fragment {
    private LinearLayout LView;
    private HomeActivity activity;
    private RecyclerView recyclerView;
    private User managedUser;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.my_followers_fragment, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.myfollowerrv);
        LView = (LinearLayout) v.findViewById(R.id.myfollowerlv);
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("user");
        managedUser = UserDatamanagement.getInstance().getUserProfileData();
        // A null followers list adds no rows, and the view comes back empty.
        if (managedUser.getFollowersList() != null) {
            for (int i = 0; i < managedUser.getFollowersList().size(); i++) {
                // Every '.' is removed before the entry is used as a child key, since Realtime
                // Database keys cannot contain '.'. For example, "a.b" reads user/ab.
                myRef.child(managedUser.getFollowersList().get(i).replace(".", "")).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.i("ContentValues", "onDataChange: ");
                        Gson gson = new Gson();
                        // The snapshot value goes through JSON so that Gson can map it onto User.
                        String json = gson.toJson(dataSnapshot.getValue());
                        User response = gson.fromJson(json, User.class);
                        // Missing users deserialize to null and are skipped without a row, as are
                        // replies after the fragment has left its activity.
                        if (response != null && isAdded()) {
                            // Inflated with no parent, so LinearLayout gives the row its default
                            // parameters when it is added.
                            View view = inflater.inflate(R.layout.my_follower_item, null);
                            TextView username = (TextView) view.findViewById(R.id.username);
                            CircleImageView profileimage = view.findViewById(R.id.profileimage);
                            username.setText(response.getFirestname().toUpperCase());
                            Glide.with(activity).load(response.getProfileImageURL()).placeholder(ContextCompat.getDrawable(activity, R.drawable.person)).dontAnimate().into(profileimage);

                            LView.addView(view);
                            LView.addView(getViewSeparator());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read shows the error message in a short toast, and the other
                        // entries still load.
                        Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to be HomeActivity, and another host throws ClassCastException on this
        // cast.
        activity = (HomeActivity) context;
    }

    /**
     * Builds a full-width grey divider one pixel high, which is added after each user row.
     */
    private View getViewSeparator() {
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#A8A4A1"));

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
