/*
 * Builds per-group emoji lists from the bundled emoji.json asset and keeps two filtered views of
 * each group: a "full" one of emojis the device or EmojiCompat can draw, and a "system" one chosen
 * by platform version or Paint glyph support. A lookup map keyed by the base emoji serves only the
 * full set. Skin choices from the popup are queued in memory and written to a JSON file by sync(),
 * and initialise reads that file back to apply saved default skins. The single instance is built
 * when the class loads, and reInit rebuilds it when EmojiCompat was not ready during the last
 * build.
 */
package com.android.inputmethod.keyboard.emoji;

import android.graphics.Paint;
import android.os.Build;

import androidx.core.graphics.PaintCompat;

import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;

import io.reactivex.Completable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.emoji2.text.EmojiCompat;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.AppUtils2;

public class EmojiUnicodeMapper {

    private static final String TAG = EmojiUnicodeMapper.class.getSimpleName();
    /**
     * Relative to the app files directory; loadUserDefaultEmoji reads it and sync writes it.
     */
    private static final String SYNC_PATH = "user_emoji" + File.separator + "skin_mapping.emoji";
    /**
     * Built eagerly, so initialise runs on whichever thread first triggers class initialisation.
     */
    private static final EmojiUnicodeMapper emojiUnicodeMapper = new EmojiUnicodeMapper();
    /**
     * Each inner list is one asset group, and both lists keep the same group index.
     */
    private List<List<Emoji>> unicodeFullList = new ArrayList<>();
    private List<List<Emoji>> unicodeSystemList = new ArrayList<>();
    private HashMap<Emoji.Fitzpatrick, Emoji> unicodeMap = new HashMap<>();
    /**
     * Popup clicks add to this queue while sync's action drains it on another thread, hence the
     * concurrent map.
     */
    private final ConcurrentHashMap<String, String> defaultEmojiToBeSynced = new ConcurrentHashMap<>();
    private boolean isReloadRequired;

    EmojiUnicodeMapper() {
        initialise();
    }

    private synchronized void initialise() {
        long time1 = System.currentTimeMillis();
        try {
            // Results go into temporaries and are assigned only at the end, so a top-level parse
            // failure leaves the previously assigned lists unchanged.
            List<List<Emoji>> tempEmojiFullList = new ArrayList<>();
            List<List<Emoji>> tempEmojiSystemList = new ArrayList<>();
            HashMap<Emoji.Fitzpatrick, Emoji> tempUnicodeMap = new HashMap<>();
            // Without EmojiCompat the full check relies on Paint alone, so the flag records that a
            // later rebuild may find more emojis.
            isReloadRequired = !BobbleApp.emojiCompatReady;
            Paint paint = new Paint();
            String json = AppUtils2.readAssetAsString(BobbleApp.getInstance(), "emoji.json");
            // A missing asset returns early and leaves the fields as they were, which is empty on
            // the first build.
            if (json == null) {
                return;
            }
            JSONArray groups = new JSONArray(json);
            ConcurrentHashMap<String, String> userDefaultEmoji = loadUserDefaultEmoji();
            DebugLog.logDebug(TAG, userDefaultEmoji.toString());
            for (int i = 0; i < groups.length(); i++) {
                List<Emoji> emojiSystem = new ArrayList<>();
                List<Emoji> emojiFull = new ArrayList<>();
                JSONArray emojiArray = groups.getJSONObject(i).getJSONArray("emojis");
                for (int j = 0; j < emojiArray.length(); j++) {
                    // A malformed entry is skipped on its own rather than dropping the whole
                    // group.
                    try {
                        JSONObject unicodeObject = emojiArray.getJSONObject(j);
                        String emoji = unicodeObject.getString("e");
                        int version = unicodeObject.getInt("v");
                        boolean isCompatible = isFullCompatible(emoji, paint);
                        boolean isSystemCompatible = isSystemCompatible(emoji, version, paint);
                        if(isCompatible || isSystemCompatible) {
                            List<String> alternates = new ArrayList<>();
                            List<String> systemAlternates = new ArrayList<>();
                            // Variants are optional, and each variant is tested separately, so one
                            // base emoji can have different alternates in the full and system
                            // lists.
                            JSONArray alternate = unicodeObject.optJSONArray("t");
                            if (alternate != null) {
                                for (int pos = 0; pos < alternate.length(); pos++) {
                                    String variant = alternate.getJSONObject(pos).getString("e");
                                    int variantVersion = alternate.getJSONObject(pos).getInt("v");
                                    if(isFullCompatible(variant, paint)) {
                                        alternates.add(variant);
                                    }
                                    if(isSystemCompatible(variant, variantVersion, paint)) {
                                        systemAlternates.add(variant);
                                    }
                                }
                            }
                            Emoji emojiObj = new Emoji(emoji, alternates, systemAlternates, isSystemCompatible);
                            if(userDefaultEmoji.containsKey(emoji)) {
                                String defaultEmoji = userDefaultEmoji.get(emoji);
                                // A saved default is applied only when isValid accepts it for this
                                // emoji.
                                if(emojiObj.isValid(defaultEmoji)) {
                                    emojiObj.setDefaultSkin(defaultEmoji);
                                }
                            }
                            // The same Emoji object can sit in both lists, so a skin change made
                            // through one view shows in the other.
                            if (isSystemCompatible) {
                                emojiSystem.add(emojiObj);
                            }
                            if(isCompatible) {
                                emojiFull.add(emojiObj);
                                // Only full-compatible emojis are mapped, so get() returns null
                                // for system-only ones.
                                tempUnicodeMap.put(new Emoji.Fitzpatrick(emoji), emojiObj);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Groups are added even when empty, keeping positions aligned with the asset
                // order.
                tempEmojiFullList.add(emojiFull);
                tempEmojiSystemList.add(emojiSystem);
            }
            this.unicodeFullList = tempEmojiFullList;
            this.unicodeSystemList = tempEmojiSystemList;
            this.unicodeMap = tempUnicodeMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time2 = System.currentTimeMillis();
        DebugLog.logDebug(TAG, "Init time: " + (time2-time1) + ", thread: " + Thread.currentThread().getName());
    }

    /**
     * On Android M the glyph check is skipped: release 6.0.1 accepts versions up to M (23), and
     * other M releases accept only up to LOLLIPOP_MR1 (22). Elsewhere, a version at or below
     * SDK_INT passes outright; for example, version 24 on SDK 26 passes, while version 28 on SDK
     * 26 needs Paint to report a glyph.
     */
    private boolean isSystemCompatible(String emoji, int version, Paint paint) {
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if("6.0.1".equals(Build.VERSION.RELEASE)) {
                return version <= Build.VERSION_CODES.M;
            } else {
                return version <= Build.VERSION_CODES.LOLLIPOP_MR1;
            }
        } else {
            return version <= Build.VERSION.SDK_INT || PaintCompat.hasGlyph(paint, emoji);
        }
    }

    /**
     * A failed read or parse, or a null result, yields an empty map, so callers never receive
     * null.
     */
    private ConcurrentHashMap<String, String> loadUserDefaultEmoji() {
        try {
            String data = FileUtils2.readFileText(new File(AppUtils2.getFilesDirectory(BobbleApp.getInstance()), SYNC_PATH).getAbsolutePath());
            ConcurrentHashMap<String, String> defaultMap = BobbleApp.getInstance().getGson().fromJson(
                    data, new TypeToken<ConcurrentHashMap<String, String>>() {
                    }.getType());
            if(defaultMap != null) {
                return defaultMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ConcurrentHashMap<>();
    }

    /**
     * Empty on purpose: calling it triggers class initialisation and with it the eager
     * construction.
     */
    public static void init() {}
    public static void reInit() {
        if(emojiUnicodeMapper.isReloadRequired) {
            emojiUnicodeMapper.initialise();
        }
    }
    public static EmojiUnicodeMapper getInstance() {
        return emojiUnicodeMapper;
    }

    /**
     * Passes when Paint can draw the text, or, once EmojiCompat is ready, when EmojiCompat reports
     * a glyph for it.
     */
    private boolean isFullCompatible(String text, Paint paint) {
        return PaintCompat.hasGlyph(paint, text)
                || (BobbleApp.emojiCompatReady && EmojiCompat.get().hasEmojiGlyph(text));
    }

    /**
     * Type 0 selects the full list. Any other type, or a position past the end of the full list,
     * falls through to the system list, and an empty list is returned when both are out of range.
     */
    public List<Emoji> getEmoticonList(int position, @Emoji.EmojiType int type) {
        if(type == 0 && unicodeFullList != null && position < unicodeFullList.size()) {
            return unicodeFullList.get(position);
        }
        if(unicodeSystemList != null && position < unicodeSystemList.size()) {
            return unicodeSystemList.get(position);
        }
        return new ArrayList<Emoji>();
    }

    /**
     * A later choice for the same emoji replaces the earlier one, and nothing is persisted until
     * sync runs.
     */
    public void addDefaultEmojiMapping(String emoji, String defaultSkin) {
        defaultEmojiToBeSynced.put(emoji, defaultSkin);
    }

    public Emoji get(String emoji) {
        return this.unicodeMap.get(new Emoji.Fitzpatrick(emoji));
    }

    /**
     * Type 0 reports the full group count unless the full list is empty, in which case the system
     * count is used.
     */
    public int length(int emojiType) {
        return emojiType == 0 && !unicodeFullList.isEmpty() ? unicodeFullList.size() : unicodeSystemList.size();
    }

    /**
     * Persists queued skin choices off the caller's thread. They are merged into the file's
     * current map, so mappings saved earlier survive, and the written entries leave the queue
     * only after the write returns.
     */
    public Completable sync() {
        return Completable.fromAction(() -> {
            try {
                // With nothing queued the file is neither read nor written.
                if(defaultEmojiToBeSynced.isEmpty()) {
                    return;
                }
                File temp = new File(AppUtils2.getFilesDirectory(BobbleApp.getInstance()), SYNC_PATH);
                ConcurrentHashMap<String, String> fileMap = loadUserDefaultEmoji();
                // The snapshot fixes which entries are written, so choices added during the write
                // are not removed afterwards.
                HashMap<String, String> snapshot = new HashMap<>(defaultEmojiToBeSynced);
                fileMap.putAll(snapshot);
                String data = BobbleApp.getInstance().getGson().toJson(fileMap);
                DebugLog.logDebug(TAG, "sync() called: " + data);
                FileUtils2.writeFileText(temp.getAbsolutePath(), data);
                for (Map.Entry<String, String> entry : snapshot.entrySet()) {
                    // The two-argument remove drops an entry only if its value is unchanged, so a
                    // newer choice for the same emoji made during the write stays queued.
                    defaultEmojiToBeSynced.remove(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                // A failed write is only logged, and the queue keeps its entries for the next
                // sync.
                e.printStackTrace();
            }
        });
    }

}
