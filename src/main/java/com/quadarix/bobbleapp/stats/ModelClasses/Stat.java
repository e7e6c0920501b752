/*
 * Base model for stat cards. It defines stat type names as string constants and holds the display
 * fields the cards share: colors, image URLs, hashtag, share text and lists of string maps for
 * titles and captions. getRandomMap picks one map from such a list, either at a given index or at
 * random. Subclasses add the fields for each stat type.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Stat {
    /**
     * The type field is a plain String, so nothing in this class ties it to these constants or to
     * the Type enum.
     */
    public static final String EMOJI_USAGE = "emoji_usage";
    public static final String HEAD_USAGE = "head_usage";
    public static final String INTRODUCTION = "introduction";
    public static final String MOOD_INDEX = "mood_index";
    public static final String OVERALL = "overall";
    public static final String STICKER_USAGE = "sticker_usage";
    public static final String STORIES = "stories";
    public static final String TYPING_SUMMARY = "typing_summary";
    public static final String USER_STORY = "user_story";
    public static final String WHATS_MY_MOOD = "whats_my_mood";
    private String actionButtonBackgroundColor;
    private HashMap<String, String> actionText;
    private String actionTextColor;
    private String backgroundImageURL;
    /**
     * Each list holds alternative maps, and getRandomMap chooses one of them.
     */
    private List<HashMap<String, String>> captions;
    private String hashtag;
    private String logoURL;
    private List<HashMap<String, String>> shareCaptions;
    private String shareText;
    private List<HashMap<String, String>> shareTitles;
    private List<HashMap<String, String>> titles;
    private String type;

    public enum Type {
        STORY,
        SUMMARY
    }

    /**
     * Returns one map from the list. An index of -1 means pick at random.
     */
    public static HashMap<String, String> getRandomMap(List<HashMap<String, String>> list, int index) {
        // When the list is null or empty, it builds a new map {"en": ""}, so callers still get a
        // non-null map with an "en" entry.
        if (list == null || list.isEmpty()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("en", "");
            return hashMap;
        } else if (index != -1) {
            return list.get(index);
        } else {
            // Creates a new Random on each call. nextInt(size) gives 0 to size-1, so a list of 3
            // yields index 0, 1 or 2.
            return list.get(new Random().nextInt(list.size()));
        }
    }

    public List<HashMap<String, String>> getTitles() {
        return this.titles;
    }

    public String getBackgroundImageURL() {
        return this.backgroundImageURL;
    }

    public List<HashMap<String, String>> getShareTitles() {
        return this.shareTitles;
    }

    public List<HashMap<String, String>> getShareCaptions() {
        return this.shareCaptions;
    }

    public String getShareText() {
        return this.shareText;
    }

    public String getHashtag() {
        return this.hashtag;
    }

    public String getActionButtonBackgroundColor() {
        return this.actionButtonBackgroundColor;
    }

    public String getActionTextColor() {
        return this.actionTextColor;
    }

    public HashMap<String, String> getActionText() {
        return this.actionText;
    }

    public List<HashMap<String, String>> getCaptions() {
        return this.captions;
    }

    public String getLogoURL() {
        return this.logoURL;
    }

    public String getType() {
        return this.type;
    }

    public void setCaptions(List<HashMap<String, String>> captions) {
        this.captions = captions;
    }

    public void setShareCaptions(List<HashMap<String, String>> shareCaptions) {
        this.shareCaptions = shareCaptions;
    }

    public void setTitles(List<HashMap<String, String>> titles) {
        this.titles = titles;
    }

    public void setBackgroundImageURL(String backgroundImageURL) {
        this.backgroundImageURL = backgroundImageURL;
    }

    public void setShareTitles(List<HashMap<String, String>> shareTitles) {
        this.shareTitles = shareTitles;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public void setActionButtonBackgroundColor(String actionButtonBackgroundColor) {
        this.actionButtonBackgroundColor = actionButtonBackgroundColor;
    }

    public void setActionTextColor(String actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public void setActionText(HashMap<String, String> actionText) {
        this.actionText = actionText;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public void setType(String type) {
        this.type = type;
    }
}
