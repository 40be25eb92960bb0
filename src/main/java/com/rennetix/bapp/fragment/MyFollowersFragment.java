/*
 * Lists, as plain rows in a LinearLayout, the users whose keys appear in the following list of the
 * profile held by UserDatamanagement. It makes one single read of user/<key> for each key. Each
 * reply that maps to a user adds a row with the upper-cased first name and the avatar, followed by
 * a one-pixel separator. The host activity, captured in onAttach, supplies the context for Glide,
 * toasts and separators.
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

public class MyFollowersFragment extends Fragment {
    private LinearLayout LView;
    private HomeActivity activity;
    private RecyclerView recyclerView;
    private User managedUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be HomeActivity, and any other host throws ClassCastException
        // here.
        activity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.my_followers_fragment, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.myfollowerrv);
        LView = (LinearLayout) v.findViewById(R.id.myfollowerlv);
        managedUser = UserDatamanagement.getInstance().getUserProfileData();
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("user");
        // A null list adds no rows. Keys are used as child paths unchanged.
        if (managedUser.getFollowingList() != null) {
            for (int i = 0; i < managedUser.getFollowingList().size(); i++) {
                // Each key gets its own one-time read, and rows are appended in the order the
                // replies arrive.
                myRef.child(managedUser.getFollowingList().get(i)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.i("ContentValues", "onDataChange: ");
                        Gson gson = new Gson();
                        // A missing node gives a null value, which becomes the JSON "null", and
                        // Gson turns that back into a null User.
                        String json = gson.toJson(dataSnapshot.getValue());
                        User response = gson.fromJson(json, User.class);
                        // Skipped too once the fragment has left its activity, which may be destroyed.
                        if (response != null && isAdded()) {
                            // Inflated with no parent, so the item root's layout attributes are
                            // not applied, and addView gives it LinearLayout's default parameters.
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
                        // A failed read shows the database error message in a short toast, and the
                        // reads for other keys still go ahead.
                        Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        return v;
    }

    /**
     * Builds a full-width grey line one pixel high, which is added after each row.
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
