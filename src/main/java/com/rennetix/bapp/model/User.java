/*
 * Holds a user's profile: names, email, counts of questions and follows, key lists, country, date
 * of birth and FCM id. It can travel between Android components as a Parcel. writeToParcel and the
 * Parcel constructor handle the same sixteen fields in the same order, and that order is what lets
 * a user be read back correctly. Two accessor pairs share each of the questionAskedKeys and
 * followingslist fields, and only some getters replace a null list with an empty one.
 */
package com.rennetix.bapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class User implements Parcelable {
    private int questionAnswered;
    private int questionAsked;
    private int followers;
    private int followings;
    private String username;
    private String userEmail;
    private String firestname;
    private String lastName;
    private String profileImageURL;
    private long memberSince;
    /**
     * Reached through both get/setQuestionAskedKeys and get/setQuestionKeys; only getQuestionKeys
     * creates an empty list when it is null.
     */
    private ArrayList<String> questionAskedKeys;
    /**
     * Reached through both get/setFollowingslist and get/setFollowingList; only getFollowingList
     * creates an empty list when it is null.
     */
    private ArrayList<String> followingslist;
    private ArrayList<String> followersList;
    private String country;
    private String dob;
    private String fcmId;

    public String getFcmId() {
        return fcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public ArrayList<String> getQuestionAskedKeys() {
        return questionAskedKeys;
    }

    public void setQuestionAskedKeys(ArrayList<String> questionAskedKeys) {
        this.questionAskedKeys = questionAskedKeys;
    }

    public ArrayList<String> getFollowingslist() {
        return followingslist;
    }

    public void setFollowingslist(ArrayList<String> followingslist) {
        this.followingslist = followingslist;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Stores the new empty list in the field, so a caller that adds to the returned list changes
     * this user.
     */
    public ArrayList<String> getFollowingList() {
        if (followingslist == null) {
            followingslist = new ArrayList<>();
        }
        return followingslist;
    }

    public void setFollowingList(ArrayList<String> followingList) {
        this.followingslist = followingList;
    }

    /**
     * Same lazy creation as getFollowingList, so callers can add followers without a null check.
     */
    public ArrayList<String> getFollowersList() {
        if (followersList == null) {
            followersList = new ArrayList<>();
        }
        return followersList;
    }

    public void setFollowersList(ArrayList<String> followersList) {
        this.followersList = followersList;
    }

    public ArrayList<String> getQuestionKeys() {
        if (questionAskedKeys == null) {
            questionAskedKeys = new ArrayList<>();
        }
        return questionAskedKeys;
    }

    public void setQuestionKeys(ArrayList<String> questionKeys) {
        this.questionAskedKeys = questionKeys;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getFirestname() {
        return firestname;
    }

    public void setFirestname(String firestname) {
        this.firestname = firestname;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getQuestionAsked() {
        return questionAsked;
    }

    public void setQuestionAsked(int questionAsked) {
        this.questionAsked = questionAsked;
    }

    public int getQuestionAnswered() {
        return questionAnswered;
    }

    public void setQuestionAnswered(int questionAnswered) {
        this.questionAnswered = questionAnswered;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowings() {
        return followings;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public long getMemberSince() {
        return memberSince;
    }

    public void setMemberSince(long memberSince) {
        this.memberSince = memberSince;
    }

    /**
     * Leaves every count at zero and every reference null until the setters fill them.
     */
    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.userEmail);
        dest.writeString(this.firestname);
        dest.writeString(this.lastName);
        dest.writeInt(this.questionAsked);
        dest.writeInt(this.questionAnswered);
        dest.writeString(this.profileImageURL);
        dest.writeInt(this.followers);
        dest.writeInt(this.followings);
        dest.writeLong(this.memberSince);
        // A null list is written as a marker, and createStringArrayList reads it back as null, so
        // the lazy getters still apply after a round trip.
        dest.writeStringList(this.questionAskedKeys);
        dest.writeStringList(this.followingslist);
        dest.writeStringList(this.followersList);
        dest.writeString(this.country);
        dest.writeString(this.dob);
        dest.writeString(this.fcmId);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; the ints and the long must line up,
     * or every later field is misread.
     */
    protected User(Parcel in) {
        this.username = in.readString();
        this.userEmail = in.readString();
        this.firestname = in.readString();
        this.lastName = in.readString();
        this.questionAsked = in.readInt();
        this.questionAnswered = in.readInt();
        this.profileImageURL = in.readString();
        this.followers = in.readInt();
        this.followings = in.readInt();
        this.memberSince = in.readLong();
        this.questionAskedKeys = in.createStringArrayList();
        this.followingslist = in.createStringArrayList();
        this.followersList = in.createStringArrayList();
        this.country = in.readString();
        this.dob = in.readString();
        this.fcmId = in.readString();

    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a User from a Parcel.
     * newArray serves typed arrays of users.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
