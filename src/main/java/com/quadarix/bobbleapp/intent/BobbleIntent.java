/*
 * Holds an intent name and a version string, filled by Gson from the "intent" and "version" JSON
 * keys and passed between Android components as a Parcelable.
 */
package com.quadarix.bobbleapp.intent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BobbleIntent implements Parcelable {
    /**
     * Rebuilds instances from a Parcel through the private constructor, which reads the two fields
     * back.
     */
    public static final Creator<BobbleIntent> CREATOR = new Creator<BobbleIntent>() {
        @Override
        public BobbleIntent createFromParcel(Parcel in) {
            return new BobbleIntent(in);
        }

        @Override
        public BobbleIntent[] newArray(int size) {
            return new BobbleIntent[size];
        }
    };
    @Expose
    @SerializedName("intent")
    private String intent;
    @Expose
    @SerializedName("version")
    private String version;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private constructor reads fields in this exact order, so any new field must be added
        // at the same position on both sides.
        dest.writeValue(this.intent);
        dest.writeValue(this.version);
    }

    private BobbleIntent(Parcel in) {
        this.intent = (String) in.readValue(String.class.getClassLoader());
        this.version = (String) in.readValue(String.class.getClassLoader());
    }

    public BobbleIntent() {
    }

    public String getIntent() {
        return this.intent;
    }

    public String getVersion() {
        return this.version;
    }
}
