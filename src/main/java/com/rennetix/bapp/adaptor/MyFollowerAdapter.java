/*
 * Feeds a RecyclerView with one my_follower_item row per User, showing the upper-cased first name
 * and the profile picture. Rows bind by position from the list passed in, and the item count is
 * that list's size.
 */
package com.rennetix.bapp.adaptor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennetix.bapp.R;
import com.rennetix.bapp.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyFollowerAdapter extends RecyclerView.Adapter<MyFollowerAdapter.MyViewHolder> {

    private ArrayList<User> userList;
    private final Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView username;
        public CircleImageView profileimage;

        public MyViewHolder(View view) {
            super(view);
            // The generic findViewById needs no cast. If either id is missing from the row layout,
            // the field is null.
            username = view.findViewById(R.id.username);
            profileimage = view.findViewById(R.id.profileimage);

        }
    }


    public MyFollowerAdapter(ArrayList<User> userList, final Context context) {
        this.userList = userList;
        // The Context is fixed at construction and used for Glide and for the placeholder
        // drawable.
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_follower_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final User user = userList.get(position);
        // The first name must be non-null, and toUpperCase uses the device's default locale.
        holder.username.setText(user.getFirestname().toUpperCase());
        // Loads into the circular view with the person drawable as placeholder and no transition.
        // The new load replaces the recycled row's image.
        Glide.with(context).load(user.getProfileImageURL()).
                placeholder(ContextCompat.getDrawable(context, R.drawable.person)).
                dontAnimate()
                .into(holder.profileimage);


    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
