/*
 * The question comes from the intent once, in onCreate. On submit, the typed text and the locally
 * saved profile become an AnswerModel. The question's node under "faq" is read once by its key,
 * the answer is added to that node's list, the whole "answers" list is written back, and the
 * screen closes.
 */
package com.rennetix.bapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rennetix.bapp.model.AnswerModel;
import com.rennetix.bapp.model.QuestionModel;
import com.rennetix.bapp.model.User;

import java.util.ArrayList;

/**
 * Adds an answer, with the signed-in user's name and image, to the question in the "question"
 * extra, then closes.
 */
public class SubmitAnswer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_answer);
        // Extras must be present, and the question must carry its key, because that key forms the
        // database path below.
        final QuestionModel model = getIntent().getExtras().getParcelable("question");

        findViewById(R.id.submit_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ((EditText) findViewById(R.id.answer_text)).getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(SubmitAnswer.this, "Please enter your answer", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The name and image come from the profile JSON saved at sign-in, not from the
                // database.
                User user = UserDatamanagement.getInstance().getUserProfileData();
                final AnswerModel answer = new AnswerModel();
                answer.setAnswer(text);
                answer.setUserName(user.getFirestname());
                answer.setUserImageURL(user.getProfileImageURL());
                // The stored question is read again, so answers added since it was opened stay.
                final DatabaseReference questionRef = FirebaseDatabase.getInstance().getReference("faq").child(model.getKey());
                questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        QuestionModel stored = dataSnapshot.getValue(QuestionModel.class);
                        // A missing node or a question with no answers both start a new empty
                        // list. A question with 2 stored answers is written back with 3.
                        ArrayList<AnswerModel> answers = stored == null || stored.getAnswers() == null
                                ? new ArrayList<AnswerModel>() : stored.getAnswers();
                        answers.add(answer);
                        // Only the "answers" child is written, so the question's other fields stay
                        // as stored.
                        questionRef.child("answers").setValue(answers);
                        // The screen closes as soon as the write is issued, without waiting for it
                        // to finish.
                        finish();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        });
    }
}
