/*
 * Shows every question under the "faq" node of Firebase Realtime Database in a RecyclerView, with
 * the last key at the top, and rotates a three-item tip selector on a timer. onCreateView
 * registers a value listener that rebuilds the list on each change, marks a question liked when
 * its key is in the local "questionLiked" list, and installs a new QuestionAdapter only when a
 * user is signed in. onDestroyView removes that listener, and onResume and onPause start and stop
 * the timer. Question and author-image clicks open AnswerActivity or ViewProfileActivity.
 */
package com.rennetix.bapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.roundview.RoundTextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rennetix.bapp.AnswerActivity;
import com.rennetix.bapp.App;
import com.rennetix.bapp.LoginActivity;
import com.rennetix.bapp.R;
import com.rennetix.bapp.TinyDB;
import com.rennetix.bapp.ViewProfileActivity;
import com.rennetix.bapp.adaptor.QuestionAdapter;
import com.rennetix.bapp.interfaces.QuestionClickListner;
import com.rennetix.bapp.model.QuestionModel;
import com.rennetix.bapp.views.NavTextView;
import com.roughike.swipeselector.SwipeItem;
import com.roughike.swipeselector.SwipeSelector;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionFragment extends Fragment implements QuestionClickListner {

    private RecyclerView recyclerView;
    private NavTextView signintext;
    private RoundTextView signinbutton;
    private QuestionAdapter mAdapter;
    private SwipeSelector swipeSelector;
    private DatabaseReference myRef;
    private ValueEventListener listener;

    /**
     * Index of the tip to show next; the runnable updates it.
     */
    private int page = 0;
    private Handler handler;
    /**
     * Interval between tip changes, five seconds.
     */
    private int delay = 5000; //milliseconds
    /**
     * Moves the tip selector forward and reschedules itself, cycling 0, 1, 2, 0. When the selected
     * item's value is 2 the page resets to 0; otherwise it steps by one.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if((Integer) swipeSelector.getSelectedItem().value == 2 ){
                page = 0;
            }else{
                page = page+1;
            }
            swipeSelector.selectItemAt(page);
            // Re-posting from inside run keeps the loop going until onPause removes the callback.
            handler.postDelayed(this, delay);
        }
    };

    public QuestionFragment(){
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        // Created here because onResume posts to it. A Handler made on the main thread runs the
        // runnable on the main thread.
        handler = new Handler();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        signintext = (NavTextView) v.findViewById(R.id.signinmesg);
        signinbutton = (RoundTextView) v.findViewById(R.id.continue_login);

        signinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        final LottieAnimationView animationView = (LottieAnimationView) v.findViewById(R.id.animation_view);
        swipeSelector = (SwipeSelector) v.findViewById(R.id.swipeSelector);
        swipeSelector.setVisibility(View.GONE);
        // The item values 0 to 2 are the indexes that the runnable cycles through.
        swipeSelector.setItems(
                new SwipeItem(0, "Drink Water", "Drink atleast 4-5 Glass of water for healthy screen"),
                new SwipeItem(1, "Eat fruits & Vegetables", "Fruits and Veggies promote a healthy body & skin"),
                new SwipeItem(2, "Excercise", "Exercise improve blood circulation"));

        myRef = FirebaseDatabase.getInstance().getReference("faq");

        if(FirebaseAuth.getInstance().getCurrentUser()==null){
            animationView.setAnimation("fail.json");
            animationView.loop(true);
            animationView.playAnimation();
        }else{
            signinbutton.setVisibility(View.GONE);
            signintext.setVisibility(View.GONE);
        }
        // A persistent listener, removed with the view: every change anywhere under "faq" rebuilds
        // the whole list and creates a new adapter.
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<QuestionModel> questions = new ArrayList<>();
                // Uses the application context, so reading the liked list does not depend on the
                // fragment still being attached.
                TinyDB tinydb = new TinyDB(App.getAppContext());
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    QuestionModel post = postSnapshot.getValue(QuestionModel.class);
                    // The key is not part of the stored value, so it is copied from the snapshot;
                    // likes and clicks rely on it.
                    post.setKey(postSnapshot.getKey());
                    // The loop ends with true if any stored key matches and false otherwise; a
                    // false set for an earlier key is overwritten when a later key matches. With
                    // no stored list, the liked value read from the database is kept.
                    if(tinydb.getListString("questionLiked")!=null && tinydb.getListString("questionLiked").size()>0) {
                        for(int i=0;i<tinydb.getListString("questionLiked").size();i++){
                            if(postSnapshot.getKey().equals(tinydb.getListString("questionLiked").get(i))){
                                post.setLiked(true);
                                break;
                            }else{
                                post.setLiked(false);
                            }
                        }
                    }
                    questions.add(post);
                    Log.e("Get Data", post.getDescription());

                }
                // Children are read in key order, so reversing puts the last key at the top.
                Collections.reverse(questions);

                // Signed-out users keep the sign-in prompt, and no adapter is set for them.
                if(FirebaseAuth.getInstance().getCurrentUser()!=null){
                    signinbutton.setVisibility(View.GONE);
                    signintext.setVisibility(View.GONE);
                    animationView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mAdapter = new QuestionAdapter(questions,QuestionFragment.this, getActivity());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Signed-out users already see the fail animation from onCreateView.
                if(FirebaseAuth.getInstance().getCurrentUser()!=null) {
                    animationView.setAnimation("fail.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener added in onCreateView, so later changes do not touch views of a
        // destroyed layout.
        myRef.removeEventListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip rotation runs only while the fragment is resumed; onPause removes it.
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    /**
     * Stores the text under "msg" in the arguments, which the system keeps when it re-creates the
     * fragment.
     */
    public static QuestionFragment newInstance(String text) {

        QuestionFragment f = new QuestionFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onQuestionClick(QuestionModel model) {
        Intent i = new Intent(getActivity(), AnswerActivity.class);
        i.putExtra("question", model);
        startActivity(i);
    }

    @Override
    public void onProfileImageClick(String userName, QuestionModel model) {
        Intent i = new Intent(getActivity(), ViewProfileActivity.class);
        i.putExtra("question", model);
        i.putExtra("key", userName);
        startActivity(i);
    }
}
