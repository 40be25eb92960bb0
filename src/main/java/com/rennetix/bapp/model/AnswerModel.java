/*
 * An answer has three string fields and an empty constructor, so the Firebase database can fill it
 * when it maps a question's "answers" list. As a Parcelable, its fields are written and read in
 * the same fixed order: answer, userName, userImageURL. A new field must go at the same position
 * in both methods.
 */
package com.rennetix.bapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer to a question, stored in the question's "answers" list and passed along with it as a
 * Parcelable.
 */
public class AnswerModel implements Parcelable {
    private String answer;
    private String userName;
    private String userImageURL;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    /**
     * The database mapping and the Parcel constructor both need a way to build an empty answer
     * first.
     */
    public AnswerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer);
        dest.writeString(this.userName);
        dest.writeString(this.userImageURL);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected AnswerModel(Parcel in) {
        this.answer = in.readString();
        this.userName = in.readString();
        this.userImageURL = in.readString();
    }

    /**
     * QuestionModel passes this CREATOR to createTypedArrayList to rebuild each answer in its
     * list.
     */
    public static final Parcelable.Creator<AnswerModel> CREATOR = new Parcelable.Creator<AnswerModel>() {
        @Override
        public AnswerModel createFromParcel(Parcel source) {
            return new AnswerModel(source);
        }

        @Override
        public AnswerModel[] newArray(int size) {
            return new AnswerModel[size];
        }
    };
}
