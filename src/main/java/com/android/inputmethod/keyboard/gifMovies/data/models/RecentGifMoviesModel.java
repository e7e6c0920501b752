/*
 * Describes one recently used GIF as an entry of the shared GIF model. Its id, address, size and
 * provider are answered straight from its fields, and getFixedWidth wraps size and address into a
 * FixedWidth. It can go through a Parcel, but only the id, address, size and provider travel; the
 * recorded time and the pack id do not.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel;
import com.android.inputmethod.keyboard.gifMovies.model.FixedWidth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentGifMoviesModel extends BuggyModel implements Parcelable {

    public static final Creator<RecentGifMoviesModel> CREATOR = new Creator<RecentGifMoviesModel>() {
        @Override
        public RecentGifMoviesModel createFromParcel(Parcel source) {
            return new RecentGifMoviesModel(source);
        }

        @Override
        public RecentGifMoviesModel[] newArray(int size) {
            return new RecentGifMoviesModel[size];
        }
    };
    public String id;
    /**
     * Set whenever the object is built, including when it is rebuilt from a Parcel. An unparcelled
     * copy therefore carries the time of unparcelling unless setTimestamp is called afterwards.
     */
    public long timestamp = System.currentTimeMillis();
    /**
     * Only height and width carry Gson annotations; the other fields have none.
     */
    @Expose
    @SerializedName("height")
    private Integer height;
    @Expose
    @SerializedName("width")
    private Integer width;
    private String provider;
    private String gifUrl;
    /**
     * Defaults to 0 and is not parcelled, so a copy read from a Parcel always has 0 here.
     */
    private Integer gifPackId = 0;

    public RecentGifMoviesModel(String id, String gifUrl, Integer height, Integer width, String provider) {
        this.id = id;
        this.gifUrl = gifUrl;
        this.height = height;
        this.width = width;
        this.provider = provider;
    }

    /**
     * Reads in the same order that writeToParcel writes: id, gifUrl, height, width, provider.
     */
    protected RecentGifMoviesModel(Parcel in) {
        this.id = in.readString();
        this.gifUrl = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.provider = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getGifPackId() {
        return gifPackId;
    }

    public void setGifPackId(Integer gifPackId) {
        this.gifPackId = gifPackId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.gifUrl);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.provider);
    }

    @Override
    public String getGifId() {
        return id;
    }

    /**
     * getBuggyUrl and getUrl both answer with gifUrl, because this model keeps a single address.
     */
    @Override
    public String getBuggyUrl() {
        return gifUrl;
    }

    @Override
    public String getUrl() {
        return gifUrl;
    }

    @Override
    public FixedWidth getFixedWidth() {
        // Builds a new FixedWidth on each call from the current height, width and gifUrl.
        return new FixedWidth(height, width, gifUrl);
    }

    @Override
    public String getProvider() {
        return provider;
    }
}
