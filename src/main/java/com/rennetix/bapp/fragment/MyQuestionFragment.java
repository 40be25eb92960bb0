/*
 * Shows the questions whose keys are stored on the profile returned by UserDatamanagement, each
 * read once from the "faq" node of Firebase Realtime Database. onCreateView registers one
 * single-value listener per key. Each callback inflates a question row, fills it from a
 * QuestionModel parsed through Gson, wires the like, profile and detail clicks, and appends the
 * row with a separator to a vertical LinearLayout. updateUI is a second path that loads the same
 * keys into a list shown in a RecyclerView through QuestionAdapter. Clicks on a question or its
 * author image open AnswerActivity or ViewProfileActivity with the model as an extra.
 */
package com.rennetix.bapp.fragment;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.rennetix.bapp.AnswerActivity;
import com.rennetix.bapp.HomeActivity;
import com.rennetix.bapp.LoginActivity;
import com.rennetix.bapp.R;
import com.rennetix.bapp.TinyDB;
import com.rennetix.bapp.UserDatamanagement;
import com.rennetix.bapp.ViewProfileActivity;
import com.rennetix.bapp.adaptor.QuestionAdapter;
import com.rennetix.bapp.interfaces.QuestionClickListner;
import com.rennetix.bapp.model.AnswerModel;
import com.rennetix.bapp.model.QuestionModel;
import com.rennetix.bapp.model.User;
import com.rennetix.bapp.views.NavTextView;
import com.roughike.swipeselector.SwipeSelector;
import com.sdsmdg.harjot.vectormaster.VectorMasterView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements QuestionClickListner so that both the inline rows and QuestionAdapter send clicks
 * back to onQuestionClick and onProfileImageClick.
 */
public class MyQuestionFragment extends Fragment implements QuestionClickListner {

    private RecyclerView recyclerView;
    /**
     * Vertical container that onCreateView fills with question rows and separators; it is shown
     * when a question callback arrives.
     */
    private LinearLayout LView;
    private NavTextView signintext;
    private LottieAnimationView animationView;
    private RoundTextView signinbutton;
    private QuestionAdapter mAdapter;
    /**
     * Filled by the listeners in LoadQuestionsTask and shared with the adapter built in
     * onPostExecute.
     */
    private ArrayList<QuestionModel> myQuestionList;
    /**
     * Host activity captured in onAttach; Glide and getViewSeparator use it as their context.
     */
    private HomeActivity activity;
    private SwipeSelector swipeSelector;

    private View v;

    public MyQuestionFragment(){

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast means the fragment can only be attached to a HomeActivity; any other host
        // throws ClassCastException here.
        activity = (HomeActivity) context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (v != null) {
            }
        }
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_category, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        LView = (LinearLayout) v.findViewById(R.id.myquestionlv);

        signintext = (NavTextView) v.findViewById(R.id.signinmesg);
        signinbutton = (RoundTextView) v.findViewById(R.id.continue_login);

        // Opens LoginActivity and finishes the host, so Back does not return to this screen.
        signinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        animationView = (LottieAnimationView) v.findViewById(R.id.animation_view);
        swipeSelector = (SwipeSelector) v.findViewById(R.id.swipeSelector);
        // The tip selector in the shared layout is hidden, and this fragment never fills it.
        swipeSelector.setVisibility(View.GONE);

        // Signed out, the fail animation plays beside the sign-in prompt; signed in, the prompt is
        // hidden. Questions below are loaded in either case.
        if(FirebaseAuth.getInstance().getCurrentUser()==null){
            animationView.setAnimation("fail.json");
            animationView.loop(true);
            animationView.playAnimation();
        }else{
            signinbutton.setVisibility(View.GONE);
            signintext.setVisibility(View.GONE);
        }
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("faq");
        final User user = UserDatamanagement.getInstance().getUserProfileData();

        // With no stored keys no listener is registered, so nothing hides the animation view.
        if(user.getQuestionKeys() != null) {
            for (int i = 0; i < user.getQuestionKeys().size(); i++) {
                // addListenerForSingleValueEvent fires once and then detaches, so rows do not
                // refresh after later changes. Rows are appended in the order the callbacks
                // arrive.
                myRef.child(user.getQuestionKeys().get(i)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Get Post object and use the values to update the UI
                        animationView.setVisibility(View.GONE);
                        // Runs on every callback, including one whose data turns out to be null.
                        LView.setVisibility(View.VISIBLE);

                        Log.i(TAG, "onDataChange: ");

                        // Inflated with no parent, so the row gets default layout params when it
                        // is added to LView.
                        View child = inflater.inflate(R.layout.question_item, null);

                        TextView question_title = (TextView) child.findViewById(R.id.firstquestion);
                        TextView question_sub_title = (TextView) child.findViewById(R.id.firstanswer);
                        TextView questionuser_name = (TextView) child.findViewById(R.id.username);
                        TextView questionasked_time = (TextView) child.findViewById(R.id.askedtime);
                        TextView total_likes = (TextView) child.findViewById(R.id.total_likes);
                        TextView total_response = (TextView) child.findViewById(R.id.total_response);

                        ImageView seemore = (ImageView) child.findViewById(R.id.seemore);
                        CircleImageView profileimage = (CircleImageView) child.findViewById(R.id.profileimage);
                        VectorMasterView heart_vector = (VectorMasterView) child.findViewById(R.id.heart_vector);
                        LikeButton star_button = (LikeButton) child.findViewById(R.id.star_button);

                        // Round-trips the snapshot's raw value through Gson to build a
                        // QuestionModel. A key with no data gives a null value, which serialises
                        // to "null" and parses back to a null post.
                        Gson gson = new Gson();
                        String json = gson.toJson(dataSnapshot.getValue());
                        final QuestionModel post = gson.fromJson(json, QuestionModel.class);
                        // Skipped too once the fragment has left its activity, which may be destroyed.
                        if(post != null && isAdded()){
                            question_title.setText(post.getQuestion());
                            // The subtitle shows the last answer in the list. With 3 answers it
                            // shows the text of the answer at index 2 and the label "3 comments".
                            if(post.getAnswers() == null || post.getAnswers().isEmpty()){
                                question_sub_title.setText("No answers yet. Go ahead and be the first one");
                                total_response.setVisibility(View.GONE);
                            }else {
                                total_response.setVisibility(View.VISIBLE);
                                question_sub_title.setText(post.getAnswers().get(post.getAnswers().size() - 1).getAnswer());
                                total_response.setText(post.getAnswers().size() + " comments");
                            }
                            questionuser_name.setText(post.getUserName());
                            // The timestamp is in milliseconds; getDate formats it.
                            questionasked_time.setText(getDate(post.getTimeStamp(), "dd MMM yyyy"));
                            seemore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onQuestionClick(post);
                                }
                            });

                            // Uses the activity from onAttach as Glide's context; the person
                            // drawable is shown until the image loads.
                            Glide.with(activity).load(post.getUrlImageURL())
                                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.person))
                                    .dontAnimate().into(profileimage);
                            profileimage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onProfileImageClick(post.getUserName(), post);
                                }
                            });
                            // The initial heart state comes from the liked flag on the model as
                            // parsed from the database.
                            if (post.isLiked()) {
                                star_button.setLiked(true);
                            } else {
                                star_button.setLiked(false);
                            }

                            total_likes.setText(post.getLikes() + " Likes");
                            star_button.setOnLikeListener(new OnLikeListener() {
                                @Override
                                public void liked(LikeButton likeButton) {
                                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("faq");
                                    // The new count is computed from the likes value kept on the
                                    // row's post, not the current server value. Concurrent likes
                                    // from other clients overwrite each other.
                                    post.setLikes(post.getLikes() + 1);
                                    // Writes only the likes child under the question's key, so the
                                    // other fields of the question stay unchanged.
                                    mDatabase.child(post.getKey()).child("likes").setValue(post.getLikes());
                                    total_likes.setText(post.getLikes() + " Likes");
                                    // Records the key in the local "questionLiked" list, which
                                    // QuestionFragment reads to mark liked questions. A missing or
                                    // empty list is replaced by a new list holding only this key.
                                    TinyDB tinydb = new TinyDB(getActivity());
                                    if(tinydb.getListString("questionLiked") !=null && tinydb.getListString("questionLiked").size()>0) {
                                        ArrayList<String> likeQuestionList = tinydb.getListString("questionLiked");
                                        likeQuestionList.add(post.getKey());
                                        tinydb.putListString("questionLiked", likeQuestionList);
                                    }else{
                                        ArrayList<String> likeQuestionList = new ArrayList<>();
                                        likeQuestionList.add(post.getKey());
                                        tinydb.putListString("questionLiked", likeQuestionList);
                                    }
                                    post.setLiked(true);
                                }

                                @Override
                                public void unLiked(LikeButton likeButton) {
                                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("faq");
                                    // Clamped at zero: 1 becomes 0, and 0 stays 0 instead of going
                                    // to -1.
                                    post.setLikes(post.getLikes() - 1 > 0 ? post.getLikes() - 1 : 0);
                                    mDatabase.child(post.getKey()).child("likes").setValue(post.getLikes());
                                    total_likes.setText(post.getLikes() + " Likes");
                                    TinyDB tinydb = new TinyDB(getActivity());
                                    if(tinydb.getListString("questionLiked") !=null && tinydb.getListString("questionLiked").size()>0) {
                                        ArrayList<String> likeQuestionList = tinydb.getListString("questionLiked");
                                        // remove(Object) drops only the first matching key.
                                        likeQuestionList.remove(post.getKey());
                                        tinydb.putListString("questionLiked", likeQuestionList);
                                    }else{
                                        ArrayList<String> likeQuestionList = new ArrayList<>();
                                        likeQuestionList.remove(post.getKey());
                                        tinydb.putListString("questionLiked", likeQuestionList);
                                    }
                                    post.setLiked(false);
                                }
                            });
                            // Each row is appended together with a separator, so every row is
                            // followed by a line.
                            LView.addView(child);
                            LView.addView(getViewSeparator());


                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A read failure switches to the looping fail animation; the animation
                        // view stays visible on this path.
                        animationView.setAnimation("fail.json");
                        animationView.loop(true);
                        animationView.playAnimation();
                    }
                });
            }
        }
        return v;
    }
    /**
     * Builds a full-width grey line one pixel high. It uses the activity from onAttach as context,
     * so the fragment must be attached.
     */
    private View getViewSeparator() {
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#A8A4A1"));
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();


    }
    /**
     * Formats an epoch time in milliseconds with the given pattern in the device's default time
     * zone and locale; "dd MMM yyyy" gives a two-digit day, an abbreviated month name and a
     * four-digit year.
     */
    private static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Alternative loader that fills the RecyclerView through LoadQuestionsTask. Each call creates
     * a new task because an AsyncTask can execute only once.
     */
    public void updateUI(){
        LoadQuestionsTask task = new LoadQuestionsTask();
        task.execute("http://www.vogella.com/index.html");
    }

    /**
     * The background step only registers listeners; onPostExecute runs on the main thread and
     * builds the adapter.
     */
    private class LoadQuestionsTask extends AsyncTask<String, Void, ArrayList<QuestionModel>> {
        @Override
        protected ArrayList<QuestionModel> doInBackground(String... urls) {

            // Firebase listeners fire later on the main thread. doInBackground returns right after
            // registering them, so the list is usually still empty when onPostExecute builds the
            // adapter, and items added afterwards are notified to it.
            myQuestionList = new ArrayList<QuestionModel>();
            User user = UserDatamanagement.getInstance().getUserProfileData();
            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("faq");

            if(user.getQuestionKeys() != null) {
                for (int i = 0; i < user.getQuestionKeys().size(); i++) {
                    myRef.child(user.getQuestionKeys().get(i)).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Log.i(TAG, "onDataChange: ");
                            Gson gson = new Gson();
                            String json = gson.toJson(dataSnapshot.getValue());
                            QuestionModel post = gson.fromJson(json, QuestionModel.class);
                            // post is null for a key with no data, and is skipped.
                            if (post != null) {
                                myQuestionList.add(post);
                                // The null check covers results that arrive before onPostExecute
                                // has built the adapter. Those results are in the list when the
                                // adapter is created.
                                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                }

            }
            return myQuestionList;
        }

        @Override
        protected void onPostExecute(ArrayList<QuestionModel> result) {
            // Hides the animation and shows the list even if no question has arrived yet.
            animationView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Uses the field, not result. Both refer to the same list, so later additions made by
            // the listeners land in the adapter's list and are notified.
            mAdapter = new QuestionAdapter(myQuestionList, MyQuestionFragment.this, getActivity());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onQuestionClick(QuestionModel model) {
        // The model travels as the "question" extra, so QuestionModel must be Serializable or
        // Parcelable for putExtra to accept it.
        Intent i = new Intent(getActivity(), AnswerActivity.class);
        i.putExtra("question", model);
        startActivity(i);
    }

    @Override
    public void onProfileImageClick(String userName, QuestionModel model) {
        // Passes the author's user name under "key" along with the question.
        Intent i = new Intent(getActivity(), ViewProfileActivity.class);
        i.putExtra("question", model);
        i.putExtra("key", userName);
        startActivity(i);
    }

}
