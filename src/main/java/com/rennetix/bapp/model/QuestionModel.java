/*
 * A question is a bean with getters, setters and an empty constructor, so the Firebase database
 * can map nodes under "faq" to it. The same object travels between screens as a Parcelable;
 * SubmitAnswer reads it from the "question" extra. The Parcel holds eleven fields in one fixed
 * order, ending with the answers list and the liked flag. writeToParcel and the Parcel constructor
 * must keep that order exactly.
 */
package com.rennetix.bapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A question under the "faq" node with its answers, passed between screens as a Parcelable. The
 * key and liked fields are filled in on the client, not read from the question's own data.
 */
public class QuestionModel implements Parcelable {
    /**
     * The child name under "faq"; SubmitAnswer builds its database path from it, so it must be set
     * before the question is passed on.
     */
    private String key;
    private String question;
    private String description;
    /**
     * An int, so a stored question without likes reads as 0; the tests expect a newly asked
     * question to hold 0.
     */
    private int likes;
    private long timeStamp;
    private String userFullname;
    private String userName;
    private String userEmail;
    private String urlImageURL;
    /**
     * SubmitAnswer reads this list from the database, adds one answer and writes the whole list
     * back.
     */
    private ArrayList<AnswerModel> answers;
    private boolean liked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public void setUserFullname(String userFullname) {
        this.userFullname = userFullname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUrlImageURL() {
        return urlImageURL;
    }

    public void setUrlImageURL(String urlImageURL) {
        this.urlImageURL = urlImageURL;
    }

    /**
     * Returns the stored list as it is: null when the question has no answers yet.
     */
    public ArrayList<AnswerModel> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerModel> answers) {
        this.answers = answers;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public QuestionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.question);
        dest.writeString(this.description);
        // likes and timeStamp are written as int and long; readInt and readLong must stay at the
        // same positions.
        dest.writeInt(this.likes);
        dest.writeLong(this.timeStamp);
        dest.writeString(this.userFullname);
        dest.writeString(this.userName);
        dest.writeString(this.userEmail);
        dest.writeString(this.urlImageURL);
        // A null list is written as null, so it comes back null after unparcelling.
        dest.writeTypedList(this.answers);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected QuestionModel(Parcel in) {
        this.key = in.readString();
        this.question = in.readString();
        this.description = in.readString();
        this.likes = in.readInt();
        this.timeStamp = in.readLong();
        this.userFullname = in.readString();
        this.userName = in.readString();
        this.userEmail = in.readString();
        this.urlImageURL = in.readString();
        // Each element is rebuilt with AnswerModel.CREATOR, matching writeTypedList above.
        this.answers = in.createTypedArrayList(AnswerModel.CREATOR);
        // Any non-zero byte reads back as true.
        this.liked = in.readByte() != 0;
    }

    /**
     * getParcelable("question") in SubmitAnswer uses this CREATOR to rebuild the question.
     */
    public static final Parcelable.Creator<QuestionModel> CREATOR = new Parcelable.Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel source) {
            return new QuestionModel(source);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            return new QuestionModel[size];
        }
    };
}
