/*
 * Records one searched text and where the search came from, stamped with the time the object is
 * built.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models;

public class ContentSearchedModel {

    /**
     * Boxed so it can stay null; no constructor here sets it.
     */
    public Long id;

    public long timeStamp;

    public String gifText;

    public String comeFrom;

    public ContentSearchedModel(String gif, String comeFrom) {
        this.gifText = gif;
        this.comeFrom = comeFrom;
        timeStamp = System.currentTimeMillis();
    }

    public String getGifText() {
        return gifText;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setGifText(String gifText) {
        this.gifText = gifText;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
