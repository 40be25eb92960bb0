/*
 * Shows the category list from the Firebase "category" node under a three-page swipe banner whose
 * titles and descriptions come from Remote Config. A live database listener is added in
 * onCreateView and removed in onDestroyView, and it rebuilds the list on every change. A Handler
 * runnable, posted in onResume and removed in onPause, moves the banner on every five seconds.
 * Tapping a category opens CategoryDetailActivity with that category's id and title.
 */
package com.rennetix.bapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.rennetix.bapp.CategoryDetailActivity;
import com.rennetix.bapp.R;
import com.rennetix.bapp.adaptor.CategoryAdapter;
import com.rennetix.bapp.interfaces.CategoryClickListner;
import com.rennetix.bapp.model.Bcategory;
import com.roughike.swipeselector.SwipeItem;
import com.roughike.swipeselector.SwipeSelector;

public class CategoryFragment extends Fragment implements CategoryClickListner {
    private CategoryAdapter mAdapter;
    private RecyclerView recyclerView;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Counter for the banner position the runnable selects next. It counts on its own and goes
     * back to 0 only when the banner is on the item whose value is 2.
     */
    private int page = 0;
    private SwipeSelector swipeSelector;
    /**
     * Milliseconds between automatic banner advances.
     */
    private int delay = 5000;
    private Handler handler;
    private DatabaseReference myRef;
    private ValueEventListener listener;
    /**
     * Steps through pages 0, 1 and 2, then back to 0 once the selected item's value is 2. If the
     * user swipes back to item 0 while page is 2, the next tick gives 3, which is clamped to 2, so
     * item 2 is selected. The runnable reposts itself, so it keeps running until onPause removes
     * it.
     */
    private Runnable runnable = new Runnable() {
        @Override public void run() {
            if ((int) swipeSelector.getSelectedItem().value == 2) {
                page = 0;
            } else {
                page = page + 1;
            }
            if (page == 3) {
                page = page - 1;
            }
            swipeSelector.selectItemAt(page); // Move to next page
            handler.postDelayed(this, delay);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_category, container, false);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // fetch(0) asks for fresh values with no cache age, and they are activated only on
        // success. The callback runs after this method has returned. So setItems below reads the
        // defaults or values activated earlier, and newly fetched text appears only when a later
        // view is created.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                }
            }
        });

        // Created on the main thread, so the runnable updates the selector on the UI thread.
        // onResume and onPause use it, which relies on the view having been created first.
        handler = new Handler();


        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        v.findViewById(R.id.signinmesg).setVisibility(View.GONE);
        v.findViewById(R.id.continue_login).setVisibility(View.GONE);
        final LottieAnimationView animationView = (LottieAnimationView) v.findViewById(R.id.animation_view);
        swipeSelector = (SwipeSelector) v.findViewById(R.id.swipeSelector);
        // Item values 0 to 2 match the page indexes that the runnable selects.
        swipeSelector.setItems(
                new SwipeItem(0, mFirebaseRemoteConfig.getString("category_swipe_title_1"),
                        mFirebaseRemoteConfig.getString("category_swipe_description_1")),
                new SwipeItem(1, mFirebaseRemoteConfig.getString("category_swipe_title_2"),
                        mFirebaseRemoteConfig.getString("category_swipe_description_2")),
                new SwipeItem(2, mFirebaseRemoteConfig.getString("category_swipe_title_3"),
                        mFirebaseRemoteConfig.getString("category_swipe_description_3"))
        );


        myRef = FirebaseDatabase.getInstance().getReference("category");
        // Listens until the view is destroyed, so every change to "category" rebuilds the adapter
        // and layout manager.
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Gson gson = new Gson();
                // The snapshot value is turned into JSON and back so that Gson can map it onto
                // Bcategory.
                String s = gson.toJson(dataSnapshot.getValue());
                Bcategory response = gson.fromJson(s, Bcategory.class);
                animationView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Each change builds a new adapter and layout manager instead of updating the old
                // ones.
                mAdapter = new CategoryAdapter(response.getCategory(), CategoryFragment.this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            }


            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read replaces the loading animation with a looping failure
                // animation.
                animationView.setAnimation("fail.json");
                animationView.loop(true);
                animationView.playAnimation();

            }


        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the live listener so that no callbacks touch this view after it is gone.
        myRef.removeEventListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    /**
     * Stores the given text in the arguments under the key "msg".
     */
    public static CategoryFragment newInstance(String text) {

        CategoryFragment f = new CategoryFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCategoryClick(String categoryId, String title) {
        // CategoryAdapter calls this on a tap, and the id and title are passed as the extras "id"
        // and "title".
        Intent i = new Intent(getActivity(), CategoryDetailActivity.class);
        i.putExtra("id", categoryId);
        i.putExtra("title", title);
        startActivity(i);
    }
}
