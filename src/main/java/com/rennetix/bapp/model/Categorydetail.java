/*
 * Gson fills the fields from the JSON keys named in SerializedName. MyPagerAdapter hands each
 * parsed entry to FactFragment through its Parcelable form. Parcel order is title, desc, type,
 * likes, imagepath, and writeToParcel and the Parcel constructor must keep that same order.
 */
package com.rennetix.bapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "categorydetail" array, Parcelable so a pager page can take it
 * as an argument.
 */
public class Categorydetail implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * likes is an int, so an entry without a "likes" key parses as 0, never null.
     */
    @SerializedName("likes")
    @Expose
    private int likes;
    @SerializedName("imagepath")
    @Expose
    private String imagepath;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * likes is the only field with a setter, so it is the one value changed after parsing.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getImagepath() {
        return imagepath;
    }

    /**
     * The empty constructor lets Gson create an entry before setting its fields.
     */
    public Categorydetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.type);
        // likes is written as an int between strings; it must be read back with readInt at the
        // same position, or every later field is read wrongly.
        dest.writeInt(this.likes);
        dest.writeString(this.imagepath);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected Categorydetail(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.type = in.readString();
        // Must match the writeInt in writeToParcel; a readString here would shift every later
        // field.
        this.likes = in.readInt();
        this.imagepath = in.readString();
    }

    public static final Parcelable.Creator<Categorydetail> CREATOR = new Parcelable.Creator<Categorydetail>() {
        @Override
        public Categorydetail createFromParcel(Parcel source) {
            return new Categorydetail(source);
        }

        @Override
        public Categorydetail[] newArray(int size) {
            return new Categorydetail[size];
        }
    };
}
