/*
 * Maps tone slots, keyed by the int constants, to colour strings; any slot never put reads back as
 * DEFAULTS.
 */
package com.quadarix.bobbleapp.nativeapi.tone;

import java.util.HashMap;

public class BobbleTone {
    private HashMap<Integer, String> data;

    public static final int FEATURE_BLACK = 0;
    public static final int SHADE = 1;
    public static final int TONE = 2;
    public static final int HIGHLIGHT = 3;
    public static final int EYE_WHITE = 4;

    public static final String DEFAULTS = "#000000";

    public BobbleTone() {
        data = new HashMap<>();
    }

    /**
     * A slot explicitly put with null returns null, not the default.
     */
    public String get(int tone) {
        if (data.containsKey(tone)) {
            return data.get(tone);
        }

        return DEFAULTS;
    }

    public void put(int tone, String color) {
        data.put(tone, color);
    }
}
