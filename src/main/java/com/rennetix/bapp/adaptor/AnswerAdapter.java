/*
 * Feeds a RecyclerView with one answer_item row per AnswerModel, showing the answer text, author
 * name and author picture. Rows bind by position straight from the list given to the constructor,
 * and the item count is that list's size.
 */
package com.rennetix.bapp.adaptor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennetix.bapp.AnswerActivity;
import com.rennetix.bapp.R;
import com.rennetix.bapp.model.AnswerModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied. Items added to the caller's list appear only after the
     * adapter is notified.
     */
    private ArrayList<AnswerModel> answerList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView firstAnswer, username;

        CircleImageView iv;
        public CardView card;

        public MyViewHolder(View view) {
            super(view);
            firstAnswer = (TextView) view.findViewById(R.id.firstanswer);
            username = (TextView) view.findViewById(R.id.username);
            iv = (CircleImageView) view.findViewById(R.id.profileimage);
        }
    }


    public AnswerAdapter(ArrayList<AnswerModel> answerList, AnswerActivity answerActivity) {
        this.answerList = answerList;
        // The activity serves as the Context for Glide loads and for the placeholder drawable.
        this.context = answerActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.answer_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AnswerModel answer = answerList.get(position);
        holder.firstAnswer.setText(answer.getAnswer());
        holder.username.setText(answer.getUserName());
        // The load replaces any image left in the recycled row, and the person drawable shows
        // until the new image arrives.
        Glide.with(context).load(answer.getUserImageURL()).placeholder(ContextCompat.getDrawable(context, R.drawable.person))
                .dontAnimate()
                .into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }
}
