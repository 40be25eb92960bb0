/*
 * Shows one question passed in the intent extras under "question", along with its answers in a
 * list. A star toggle keeps the like count in step in two places: it writes the count to the
 * question's node under "faq", and it records the question key in a local TinyDB list under
 * "questionLiked". A button opens SubmitAnswer with the same question. The options menu lets the
 * question's owner delete it. If the extra is missing, the screen closes at once.
 */
package com.rennetix.bapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.rennetix.bapp.adaptor.AnswerAdapter;
import com.rennetix.bapp.model.AnswerModel;
import com.rennetix.bapp.model.QuestionModel;

import java.util.ArrayList;
import java.util.Collections;

public class AnswerActivity extends AppCompatActivity {


    /**
     * The question shown on this screen, shared by the like callbacks, the answer button and both
     * menu methods. When it is null, onCreate finishes and onCreateOptionsMenu returns false.
     */
    QuestionModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        getSupportActionBar().setElevation(0);
        // The intent must carry extras, because getExtras() is dereferenced straight away. The
        // "question" value is read back as a Parcelable QuestionModel.
        model =getIntent().getExtras().getParcelable("question");
        if (model!=null) {


            final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.answerlist);
            final TextView title = (TextView) findViewById(R.id.firstquestion);
            final LikeButton likeButton = (LikeButton) findViewById(R.id.star_button);
            // The stored liked flag is applied before any listener is attached, so restoring the
            // button's state writes nothing to the database or to TinyDB.
            likeButton.setLiked(model.isLiked());
            final TextView askedby = (TextView) findViewById(R.id.firstanswer);
            final TextView firstquestiondesc = (TextView) findViewById(R.id.firstquestiondesc);

            // A local store shared by both like callbacks. It holds the keys of questions liked on
            // this device.
            final TinyDB tinydb = new TinyDB(this);
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("faq");
                    // The new count comes from the likes value kept on the model, not from a fresh
                    // read. For example, 4 gives 5, and an unlike then gives 4 again.
                    model.setLikes(model.getLikes() + 1);
                    mDatabase.child(model.getKey()).child("likes").setValue(model.getLikes());
                    // An existing non-empty list gets the key appended; otherwise a new
                    // one-element list is stored. ArrayList.add does not check for an existing
                    // entry, so liking the same key twice stores it twice.
                    if(tinydb.getListString("questionLiked")!=null && tinydb.getListString("questionLiked").size()>0) {
                        ArrayList<String> likeQuestionList =tinydb.getListString("questionLiked");
                        likeQuestionList.add(model.getKey());
                        tinydb.putListString("questionLiked",likeQuestionList);
                    }else {
                        ArrayList<String> likeQuestionList = new ArrayList<>();
                        likeQuestionList.add(model.getKey());
                        tinydb.putListString("questionLiked",likeQuestionList);
                    }
                    model.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("faq");
                    // The count is clamped at zero. For example, 3 gives 2, 1 gives 0, and 0 also
                    // gives 0, because -1 is not greater than 0.
                    model.setLikes(model.getLikes()-1 >0 ? model.getLikes()-1 : 0 );
                    mDatabase.child(model.getKey()).child("likes").setValue(model.getLikes());
                    if(tinydb.getListString("questionLiked")!=null && tinydb.getListString("questionLiked").size()>0) {
                        ArrayList<String> likeQuestionList =  tinydb.getListString("questionLiked");
                        // remove(Object) drops only the first matching key. The list without it is
                        // then written back under the same name.
                        likeQuestionList.remove(model.getKey());
                        tinydb.putListString("questionLiked",likeQuestionList);
                    }else {
                        ArrayList<String> likeQuestionList =new ArrayList<>();
                        likeQuestionList.remove(model.getKey());
                        tinydb.putListString("questionLiked",likeQuestionList);
                    }
                    // The model's flag is updated after the writes, so a later pass through
                    // SubmitAnswer carries the current state.
                    model.setLiked(false);
                }
            });

            // Passes the same model object under the same "question" extra name this screen reads.
            findViewById(R.id.fab_answer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(AnswerActivity.this, SubmitAnswer.class);
                    i.putExtra("question", model);
                    startActivity(i);

                }
            });

            title.setText(model.getQuestion());
            askedby.setText("Asked by - " + model.getUserFullname());
            firstquestiondesc.setText(model.getDescription());


            // When the question has no answers list, no adapter is set and the list view stays
            // empty.
            if (model.getAnswers() != null) {
                ArrayList<AnswerModel> answers = model.getAnswers();
                // The list returned by getAnswers is reversed in place before it reaches the
                // adapter. For example, [a, b, c] is shown as c, b, a.
                Collections.reverse(answers);
                final AnswerAdapter mAdapter = new AnswerAdapter(answers, this);
                final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            }
        }else {
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu appears only when the signed-in user's email equals the question's stored
        // email. Returning false keeps the menu hidden.
        if(model!=null && model.getUserEmail().equals(FirebaseAuth.getInstance().getCurrentUser().getEmail())) {
            getMenuInflater().inflate(R.menu.mainquestion, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // deletes the question
            case R.id.action_signout:
                // Removes the whole question node at faq/<key>, answers and likes included, then
                // closes the screen.
                FirebaseDatabase.getInstance().getReference().child("faq").child(model.getKey()).removeValue();
                finish();
                break;
            default:
                break;
        }

        // Returns true for every item, including ones not handled in the switch.
        return true;
    }
}
