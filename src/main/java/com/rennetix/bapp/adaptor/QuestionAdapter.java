/*
 * Binds a list of question models to cards in a RecyclerView, one row per list entry. Each bind
 * fills the texts from the model and sends taps on the "see more" icon and the avatar to the
 * QuestionClickListner given at construction. It also wires the like button. Liking or unliking
 * changes the model's count and liked flag, writes the new count to faq/<key>/likes in Firebase,
 * and adds or removes the key in the "questionLiked" string list kept through TinyDB.
 */
package com.rennetix.bapp.adaptor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.rennetix.bapp.R;
import com.rennetix.bapp.TinyDB;
import com.rennetix.bapp.interfaces.QuestionClickListner;
import com.rennetix.bapp.model.QuestionModel;
import com.sdsmdg.harjot.vectormaster.VectorMasterView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.MyViewHolder> {

    /**
     * The list passed to the constructor is kept as given, and rows and their count are read from
     * it at bind time.
     */
    private ArrayList<QuestionModel> questionList;
    private QuestionClickListner clickListener;
    private final Context context;

    /**
     * Formats an epoch-millisecond time with the given pattern in the device's default locale and
     * time zone. With "dd MMM yyyy" it gives a two-digit day, a short month name and a four-digit
     * year.
     */
    private static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Looks up each row view once, so every later bind reuses these references instead of
     * searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, username, askedtime, totalLikes, firstAnswer, totalComments;
        public CircleImageView profileimage;
        public VectorMasterView like;
        public CardView card;
        public LikeButton likeButton;
        ImageView seemore;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.firstquestion);
            firstAnswer = view.findViewById(R.id.firstanswer);
            username = view.findViewById(R.id.username);
            askedtime = view.findViewById(R.id.askedtime);
            totalLikes = view.findViewById(R.id.total_likes);
            totalComments = view.findViewById(R.id.total_response);
            seemore = view.findViewById(R.id.seemore);
            profileimage = view.findViewById(R.id.profileimage);
            like = view.findViewById(R.id.heart_vector);
            likeButton = view.findViewById(R.id.star_button);
        }
    }


    public QuestionAdapter(ArrayList<QuestionModel> questionList, QuestionClickListner clickListener, Context context) {
        this.questionList = questionList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Nothing is cleared between binds, so each branch below sets every view it touches,
        // because holders are recycled.
        QuestionModel question = questionList.get(position);
        holder.title.setText(question.getQuestion());

        // A null or empty answer list hides the comment count.
        if (question.getAnswers() == null || question.getAnswers().isEmpty()) {
            holder.firstAnswer.setText("No answers yet. Go ahead and be the first one");
            holder.totalComments.setVisibility(View.GONE);
        } else {
            holder.totalComments.setVisibility(View.VISIBLE);
            // Shows the last entry of the answer list, not the first. For example, with three
            // answers the text at index 2 is shown and the count reads "3 comments".
            holder.firstAnswer.setText(question.getAnswers().get(question.getAnswers().size() - 1).getAnswer());
            holder.totalComments.setText(question.getAnswers().size() + " comments");
        }
        holder.username.setText(question.getUserFullname());
        // The model's timestamp is read as milliseconds since the epoch.
        holder.askedtime.setText(getDate(question.getTimeStamp(), "dd MMM yyyy"));
        // The listener captures the model bound here, so a recycled holder reports whichever
        // question was bound to it last.
        holder.seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onQuestionClick(question);
            }
        });

        // The person drawable shows while the avatar loads, and dontAnimate turns off Glide's
        // fade-in.
        Glide.with(context).load(question.getUrlImageURL()).placeholder(ContextCompat.getDrawable(context, R.drawable.person)).dontAnimate().into(holder.profileimage);
        holder.profileimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onProfileImageClick(question.getUserName(),question);
            }
        });
        // The button state comes from the model before this bind's listener is attached.
        holder.likeButton.setLiked(question.isLiked());
        holder.totalLikes.setText(question.getLikes() + " Likes");
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("faq");
                // Writes the count kept on the local model plus one, and shows it, so an unlike
                // within the same bind returns to the starting value.
                question.setLikes(question.getLikes() + 1);
                mDatabase.child(question.getKey()).child("likes").setValue(question.getLikes());
                holder.totalLikes.setText(question.getLikes() + " Likes");
                // TinyDB keeps the liked keys as a string list. The key is appended without
                // checking for it, so the same key can end up stored more than once. A missing or
                // empty list is replaced by a new list holding only this key.
                TinyDB tinydb = new TinyDB(context);
                if (tinydb.getListString("questionLiked") != null && tinydb.getListString("questionLiked").size() > 0) {
                    ArrayList<String> likeQuestionList = tinydb.getListString("questionLiked");
                    likeQuestionList.add(question.getKey());
                    tinydb.putListString("questionLiked", likeQuestionList);
                } else {
                    ArrayList<String> likeQuestionList = new ArrayList<>();
                    likeQuestionList.add(question.getKey());
                    tinydb.putListString("questionLiked", likeQuestionList);
                }
                // The flag is set on the model last, so the next bind of this question restores
                // the liked state on the button.
                question.setLiked(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("faq");
                // Mirrors liked(): stores the model count minus one, never below zero.
                question.setLikes(question.getLikes() - 1 > 0 ? question.getLikes() - 1 : 0);
                // Worked case: with 0 likes, 0 - 1 is not above zero, so 0 is written and "0
                // Likes" is shown.
                mDatabase.child(question.getKey()).child("likes").setValue(question.getLikes());
                holder.totalLikes.setText(question.getLikes() + " Likes");
                TinyDB tinydb = new TinyDB(context);
                if (tinydb.getListString("questionLiked") != null && tinydb.getListString("questionLiked").size() > 0) {
                    ArrayList<String> likeQuestionList = tinydb.getListString("questionLiked");
                    // remove drops only the first matching occurrence of the key.
                    likeQuestionList.remove(question.getKey());
                    tinydb.putListString("questionLiked", likeQuestionList);
                } else {
                    // With no stored list, or an empty one, nothing is removed and an empty list
                    // is written back.
                    ArrayList<String> likeQuestionList = new ArrayList<>();
                    likeQuestionList.remove(question.getKey());
                    tinydb.putListString("questionLiked", likeQuestionList);
                }
                question.setLiked(false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }
}
