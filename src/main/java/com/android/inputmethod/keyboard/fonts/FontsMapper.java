package com.android.inputmethod.keyboard.fonts;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Restyles text in the keyboard's font styles and back. Each font is a stored ServerFontsModel
 * whose characterMappings is a JSON object from a plain character to its styled form, for
 * example {"a":"ⓐ","b":"ⓑ"}. "Basic" is the plain style and changes nothing.
 */
public class FontsMapper {
    public static final String BASIC = "Basic";

    private static FontsMapper instance;

    /** Font name to its mapping; plain character to styled text. */
    private final Map<String, Map<String, String>> mappings = new ConcurrentHashMap<>();
    private final Map<Integer, String> fontIdToName = new ConcurrentHashMap<>();

    private FontsMapper() {
    }

    public static synchronized FontsMapper getInstance() {
        if (instance == null) {
            instance = new FontsMapper();
            instance.setFontNameIdMapping();
        }
        return instance;
    }

    /**
     * Reloads the font ids and names from the database and drops the cached mappings, so fonts
     * added or removed since are seen.
     */
    public void setFontNameIdMapping() {
        fontIdToName.clear();
        mappings.clear();
        try {
            for (ServerFontsModel font : BobbleRoomDB.Companion.getInstance().getServerFontsDao().getFontList()) {
                if (font.getName() != null) {
                    fontIdToName.put(font.getFontId(), font.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getAllFontNames() {
        List<String> names = new ArrayList<>();
        names.add(BASIC);
        names.addAll(fontIdToName.values());
        return names;
    }

    public String getNameFromFontId(int fontId) {
        String name = fontIdToName.get(fontId);
        return name != null ? name : BASIC;
    }

    public int getIdFromFontName(String fontName) {
        for (Map.Entry<Integer, String> entry : fontIdToName.entrySet()) {
            if (entry.getValue().equals(fontName)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    public String getCurrentFont() {
        String font = BobbleApp.getInstance().getPrefs().currentFont().get();
        return font == null || font.isEmpty() ? BASIC : font;
    }

    public void setCurrentFont(String fontName) {
        BobbleApp.getInstance().getPrefs().currentFont().set(fontName);
    }

    /**
     * The text in the given font. Callers that pass the current language instead of a font name
     * get the text in the current font.
     */
    public String getNameWithFont(String text, String fontOrLanguage) {
        String font = isFont(fontOrLanguage) ? fontOrLanguage : getCurrentFont();
        return restyle(text, font, false);
    }

    /**
     * The text in the given font, with emoji and other symbols kept as they are.
     */
    public String getNameWithFontExcludeEmoji(String text, String fontName) {
        return restyle(text, fontName, true);
    }

    /**
     * The plain text of a text written in the given font.
     */
    public String getBasicFont(String text, String fontName) {
        Map<String, String> mapping = mappingOf(fontName);
        if (text == null || mapping == null) {
            return text;
        }
        Map<String, String> reverse = new HashMap<>();
        int longest = 0;
        for (Map.Entry<String, String> entry : mapping.entrySet()) {
            reverse.put(entry.getValue(), entry.getKey());
            longest = Math.max(longest, entry.getValue().length());
        }
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String match = null;
            for (int length = Math.min(longest, text.length() - i); length > 0 && match == null; length--) {
                match = reverse.get(text.substring(i, i + length));
                if (match != null) {
                    plain.append(match);
                    i += length;
                }
            }
            if (match == null) {
                plain.append(text.charAt(i));
                i++;
            }
        }
        return plain.toString();
    }

    private boolean isFont(String name) {
        return BASIC.equals(name) || fontIdToName.containsValue(name);
    }

    private String restyle(String text, String fontName, boolean keepSymbols) {
        Map<String, String> mapping = mappingOf(fontName);
        if (text == null || mapping == null) {
            return text;
        }
        StringBuilder styled = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            boolean symbol = Character.getType(codePoint) == Character.OTHER_SYMBOL || Character.isSupplementaryCodePoint(codePoint);
            String mapped = keepSymbols && symbol ? null : mapping.get(character);
            styled.append(mapped != null ? mapped : character);
            i += Character.charCount(codePoint);
        }
        return styled.toString();
    }

    private Map<String, String> mappingOf(String fontName) {
        if (fontName == null || BASIC.equals(fontName)) {
            return null;
        }
        Map<String, String> mapping = mappings.get(fontName);
        if (mapping == null) {
            mapping = new HashMap<>();
            try {
                String json = BobbleRoomDB.Companion.getInstance().getServerFontsDao().getCharacterMappingFromName(fontName);
                if (json != null && !json.trim().isEmpty()) {
                    JSONObject object = new JSONObject(json);
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        mapping.put(key, object.getString(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mappings.put(fontName, mapping);
        }
        return mapping.isEmpty() ? null : mapping;
    }
}
