package com.quadarix.bobbleapp.roomDB.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;

/**
 * Turns a layout's shortcut phrases into the single text column LayoutsModel stores, a JSON
 * array, and back.
 */
public class ShortcutParcelable {

    public static String serialize(String[] shortcuts) {
        if (shortcuts == null)
            return null;
        return new JSONArray(Arrays.asList(shortcuts)).toString();
    }

    /**
     * Null for null or unreadable text.
     */
    public static String[] deserialize(String shortcuts) {
        if (shortcuts == null)
            return null;
        try {
            JSONArray array = new JSONArray(shortcuts);
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.optString(i);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
