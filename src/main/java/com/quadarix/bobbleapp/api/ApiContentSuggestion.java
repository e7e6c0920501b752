/*
 * Public fields hold a suggestion's type, data and id, with three string constants defined
 * alongside.
 */
package com.quadarix.bobbleapp.api;

public class ApiContentSuggestion {
    public static final String CONTENT_STICKER = "sticker";
    public static final String CONTENT_BOBBLE_ANIMATION = "bobbleAnimation";
    public static final String CONTENT_BUGGY ="buggyContent";
    public String type;
    public String data;
    public long id;
}
