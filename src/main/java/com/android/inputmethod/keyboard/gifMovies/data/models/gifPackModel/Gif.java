/*
 * Maps one GIF of a pack from JSON and answers the shared GIF model's questions from it. Its
 * address and size come from one of two nested size variants, each holding a Gif_ with the
 * address. The small variant is used when present, and the tiny one otherwise. getUrl goes through
 * getFixedWidth, while getBuggyUrl reads the same address directly. The object can be sent through
 * a Parcel.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel;
import com.android.inputmethod.keyboard.gifMovies.model.FixedWidth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gif extends BuggyModel implements Parcelable {

    public static final Creator<Gif> CREATOR = new Creator<Gif>() {
        @Override
        public Gif createFromParcel(Parcel in) {
            return new Gif(in);
        }

        @Override
        public Gif[] newArray(int size) {
            return new Gif[size];
        }
    };
    @Expose
    @SerializedName("gifId")
    private String gifId;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("provider")
    private String provider;
    @Expose
    @SerializedName("fixedWidthTiny")
    private FixedWidthTiny fixedWidthTiny;
    @Expose
    @SerializedName("fixedWidthSmall")
    private FixedWidthSmall fixedWidthSmall;

    /**
     * Only gifId, fixedWidthTiny, fixedWidthSmall and provider are parcelled, in this order to
     * match writeToParcel. url comes back null after a round trip.
     */
    protected Gif(Parcel in) {
        gifId = (String) in.readValue(String.class.getClassLoader());
        fixedWidthTiny = (FixedWidthTiny) in.readValue(FixedWidthTiny.class.getClassLoader());
        fixedWidthSmall = (FixedWidthSmall) in.readValue(FixedWidthSmall.class.getClassLoader());
        provider = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Used by Gson. All fields start null, so every address method returns null until a size
     * variant is set.
     */
    public Gif() {
    }

    @Override
    public String getGifId() {
        return gifId;
    }

    public void setGifId(String gifId) {
        this.gifId = gifId;
    }

    public FixedWidthTiny getFixedWidthTiny() {
        return fixedWidthTiny;
    }

    public void setFixedWidthTiny(FixedWidthTiny fixedWidthTiny) {
        this.fixedWidthTiny = fixedWidthTiny;
    }

    public FixedWidthSmall getFixedWidthSmall() {
        return fixedWidthSmall;
    }

    public void setFixedWidthSmall(FixedWidthSmall fixedWidthSmall) {
        this.fixedWidthSmall = fixedWidthSmall;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(gifId);
        dest.writeValue(fixedWidthTiny);
        dest.writeValue(fixedWidthSmall);
        dest.writeValue(provider);
    }

    @Override
    public String getBuggyUrl() {
        // Stays null, and is returned when neither variant is set or when reading the address
        // throws.
        String urls = null;
        // A size variant without a Gif_ makes getGif() return null, and the getUrl call on it
        // throws. The catch prints the exception, and the method then returns null without trying
        // the tiny variant.
        try {
            if (fixedWidthSmall != null) {
                return fixedWidthSmall.getGif().getUrl();
            }
            if (fixedWidthTiny != null) {
                return fixedWidthTiny.getGif().getUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }

    @Override
    public String getUrl() {
        // Calls getFixedWidth twice, so two FixedWidth objects are built. The result is null when
        // neither variant is set.
        return getFixedWidth() != null ? getFixedWidth().getUrl() : null;
    }

    @Override
    public FixedWidth getFixedWidth() {
        // Checks small before tiny, the same preference getBuggyUrl uses, so both methods report
        // the same address when both variants exist.
        if (fixedWidthSmall != null) {
            return new FixedWidth(fixedWidthSmall.getHeight(), fixedWidthSmall.getWidth(), fixedWidthSmall.getGif().getUrl());
        } else if (fixedWidthTiny != null) {
            return new FixedWidth(fixedWidthTiny.getHeight(), fixedWidthTiny.getWidth(), fixedWidthTiny.getGif().getUrl());
        } else {
            return null;
        }
    }

    @Override
    public String getProvider() {
        return provider;
    }
}
