/*
 * Adapts a locally stored text entry to the category model. Its int id is exposed as the category
 * id string, and its text is exposed as the category name. The entry can be sent through a Parcel,
 * and its timestamp can be set from a small offset at construction.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.inputmethod.keyboard.gifMovies.model.BuggyCategoryModel;

public class BuggyLocalModel extends BuggyCategoryModel implements Parcelable {

    public static final Creator<BuggyLocalModel> CREATOR = new Creator<BuggyLocalModel>() {
        @Override
        public BuggyLocalModel createFromParcel(Parcel source) {
            return new BuggyLocalModel(source);
        }

        @Override
        public BuggyLocalModel[] newArray(int size) {
            return new BuggyLocalModel[size];
        }
    };
    public int id;
    public long timeStamp;
    public String gifText;

    public BuggyLocalModel(String gifText, int id) {
        this.gifText = gifText;
        this.id = id;
    }

    /**
     * Stamps the entry at the current time plus time * 10 milliseconds. For example, time = 3
     * gives now + 30 ms. The two-argument constructor leaves timeStamp at 0.
     */
    public BuggyLocalModel(String gifText, int id, int time) {
        this.gifText = gifText;
        this.id = id;
        timeStamp = System.currentTimeMillis() + time * 10;
    }

    /**
     * Reads id, gifText and timeStamp in the same order that writeToParcel writes them. Changing
     * one order without the other shifts every field.
     */
    protected BuggyLocalModel(Parcel in) {
        this.id = in.readInt();
        this.gifText = in.readString();
        this.timeStamp = in.readLong();
    }

    @Override
    public String getCategoryId() {
        return String.valueOf(id);
    }

    public String getGifText() {
        return gifText;
    }

    public void setGifText(String gifText) {
        this.gifText = gifText;
    }

    @Override
    public String getCategoryName() {
        return gifText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.gifText);
        dest.writeLong(this.timeStamp);
    }
}
