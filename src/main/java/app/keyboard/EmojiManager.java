/*
 * Parses several JSON settings strings from EmojiStickerPrefs into lookup maps keyed by emoji
 * string, and exposes them through one lazily created instance. Each load method reads one
 * setting. Where media is involved, it resolves each URL through FileCache and keeps only entries
 * whose WaterMark has a local path. The constructor runs the loaders once in a fixed order. The
 * public load methods can be called again to re-read preferences, and the getters hand out the
 * current objects. The static refreshStickerConfig and getStickerConfig keep one StickerConfig
 * built from the same preferences, independent of any instance.
 */
package app.keyboard;

import com.android.inputmethod.keyboard.emoji.EmojiUnicodeMapper;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.WaterMark;

import app.dao.FileCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;

import app.prefs.EmojiStickerPrefs;
import app.prefs.KeyboardPref;

import stickers.StickerConfig;

public class EmojiManager {

    /**
     * Created only by getInstance; stickerConfig below is static, so it can be built or refreshed
     * before any instance exists.
     */
    private static EmojiManager instance;
    private static StickerConfig stickerConfig;
    private HashMap<String, String> audioUrls = new HashMap<>();
    private HashMap<String, String> imageUrls = new HashMap<>();
    private HashMap<String, String> gifUrls = new HashMap<>();
    private HashMap<String, String> webpUrls = new HashMap<>();
    /**
     * emojiIds, impressionTrackers, shareTrackers and imageIds are filled by loadImageUrls but
     * never reassigned there, so a reload adds or overwrites entries and leaves earlier keys in
     * place.
     */
    private HashMap<String, String> emojiIds = new HashMap<>();
    private HashMap<String, String> impressionTrackers = new HashMap<>();
    private HashMap<String, String> shareTrackers = new HashMap<>();
    private HashMap<String, Integer> imageIds = new HashMap<>();
    /**
     * Each emoji maps to its own list of StickerListener placements, each built from a url plus
     * top, width and left values.
     */
    private HashMap<String, ArrayList<StickerListener>> watermarks = new HashMap<>();
    /**
     * Built-in fallback of nine emoji strings; loadDefaultEmojis repeats the same nine literals
     * for its empty-preference and top-up cases.
     */
    private String[] defaultEmojis = new String[]{"\ud83d\ude18", "\ud83d\ude02", "\ud83d\ude0d", "\ud83d\udc8b", "\ud83d\udc4c", "\ud83d\ude2d", "\ud83d\ude01", "\ud83d\udc4d", "\ud83d\ude4f"};
    /**
     * Starts empty so getEmojiPositions has a map to sort even if the preference never parses.
     */
    private HashMap<String, Integer> emojiPositions = new HashMap<>();

    /**
     * The constructor's last step rebuilds the static config, even if getStickerConfig had already
     * built one.
     */
    private EmojiManager() {
        loadImageUrls();
        loadWatermarks();
        loadSounds();
        loadDefaultEmojis();
        loadEmojiPositions();
        refreshStickerConfig();
    }

    /**
     * Synchronized on the class so concurrent first calls build a single instance; the load
     * methods themselves carry no synchronization.
     */
    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /**
     * Builds the config on first use; later calls return the same object until
     * refreshStickerConfig replaces it.
     */
    public static synchronized StickerConfig getStickerConfig() {
        if (stickerConfig == null) {
            refreshStickerConfig();
        }
        return stickerConfig;
    }

    public static synchronized void refreshStickerConfig() {
        DebugLog.logDebug("BigMojiDebugging", "updateEmojiAsStickerPref");

        int totalStages = EmojiStickerPrefs.getInstance().getNumPhases();
        // Splits the share timeout evenly over the phases with integer division, e.g. 3000 and 4
        // phases give 750. A phase count of zero makes this line throw ArithmeticException.
        int waitTime = EmojiStickerPrefs.getInstance().getShareTimeoutInterval() / totalStages;

        int maxSize = EmojiStickerPrefs.getInstance().getMaxEmojiWidth();
        int maxMediaSize = EmojiStickerPrefs.getInstance().getMinEmojiWidth();

        // When any setting is unset the stage count becomes -1, while waitTime keeps the value
        // computed from the real phase count.
        if (EmojiStickerPrefs.getInstance().hasUnsetSetting()) {
            totalStages = -1;
        }

        stickerConfig = new StickerConfig(totalStages, waitTime, maxSize, maxMediaSize);
    }

    public void loadEmojiPositions() {
        String pref = EmojiStickerPrefs.getInstance().getBrandedEmojis();
        // An empty preference clears the positions; a non-empty one replaces them only after the
        // whole array has parsed.
        if (!pref.isEmpty()) {
            HashMap<String, Integer> positions = new HashMap<>();
            try {
                JSONArray arr = new JSONArray(pref);
                // An empty JSON array returns early and leaves the previous positions in place,
                // unlike the empty string case.
                if (arr.length() == 0) {
                    return;
                }
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Objects missing either key are skipped; a repeated emoji keeps the position
                    // from its last occurrence.
                    if (obj.has("emoji") && obj.has("position")) {
                        positions.put(obj.getString("emoji"), obj.getInt("position"));
                    }
                }
                emojiPositions = positions;
            } catch (Exception e) {
                // Malformed JSON or a non-integer position lands here before the assignment, so
                // the old map stays.
                e.printStackTrace();
            }
        } else {
            emojiPositions = new HashMap<>();
        }
    }

    /**
     * The result lists the configured emojis first, then built-ins, capped at the keyboard's max
     * count, and keeps only strings EmojiUnicodeMapper recognises.
     */
    public void loadDefaultEmojis() {
        String mojis = EmojiStickerPrefs.getInstance().getDefaultEmojis();
        if (!mojis.isEmpty()) {
            List<String> list = new ArrayList<>();
            int maxEmojiCount = KeyboardPref.getInstance().getMaxEmojiCount();
            // Parsed with the app's Gson; a syntax error is not caught here and propagates to the
            // caller, including the constructor.
            List<String> emojis = (List<String>) BobbleApp.getInstance().getGson().fromJson(mojis, new TypeToken<List<String>>() {
            }.getType());
            // A JSON null parses to null and leaves defaultEmojis unchanged.
            if (emojis != null) {
                for (String emoji : emojis) {
                    // Duplicates inside the preference list are kept; only the top-up from
                    // built-ins checks contains.
                    if (list.size() >= maxEmojiCount) {
                        break;
                    } else if (EmojiUnicodeMapper.getInstance().get(emoji) != null) {
                        list.add(emoji);
                    }
                }
                // Top-up example: with a max count of 6 and three recognised configured emojis, up
                // to three built-ins are appended in listed order, skipping any already present.
                if (list.size() < maxEmojiCount) {
                    String[] defaultEmojis = new String[]{"\ud83d\ude18", "\ud83d\ude02", "\ud83d\ude0d", "\ud83d\udc8b", "\ud83d\udc4c", "\ud83d\ude2d", "\ud83d\ude01", "\ud83d\udc4d", "\ud83d\ude4f"};
                    for (String emoji : defaultEmojis) {
                        if (list.size() >= maxEmojiCount) {
                            break;
                        } else if (EmojiUnicodeMapper.getInstance().get(emoji) != null && !list.contains(emoji)) {
                            list.add(emoji);
                        }
                    }
                }
                this.defaultEmojis = (String[]) list.toArray(new String[0]);
                return;
            }
            return;
        }
        // Only the empty-preference case resets to the full built-in list.
        defaultEmojis = new String[]{"\ud83d\ude18", "\ud83d\ude02", "\ud83d\ude0d", "\ud83d\udc8b", "\ud83d\udc4c", "\ud83d\ude2d", "\ud83d\ude01", "\ud83d\udc4d", "\ud83d\ude4f"};
    }

    public void loadImageUrls() {
        DebugLog.logDebug("BigMojiDebugging", "updateImagesAsSticker");
        try {
            // New maps are assigned rather than cleared, so a caller still holding a map from an
            // earlier getter call keeps the old contents.
            this.imageUrls = new HashMap<>();
            this.gifUrls = new HashMap<>();
            this.webpUrls = new HashMap<>();
            if (ConditionUtils.isBlank(EmojiStickerPrefs.getInstance().getPictureAndEmojis())) {
                return;
            }
            JSONArray jsonimages = new JSONArray(EmojiStickerPrefs.getInstance().getPictureAndEmojis());
            if (jsonimages.length() <= 0) {
                return;
            }
            WaterMark image;
            // Every emoji listed in one object receives the same media paths and metadata from
            // that object.
            for (int i = 0; i < jsonimages.length(); i++) {
                JSONObject emoji = jsonimages.getJSONObject(i);
                if (emoji.has("emojis")) {
                    JSONArray emojis = emoji.getJSONArray("emojis");
                    if (emojis.length() != 0) {
                        for (int j = 0; j < emojis.length(); j++) {
                            // FileCache.getFile runs once per emoji, so an object listing several
                            // emojis looks its URL up repeatedly; an entry appears only when a
                            // local path comes back.
                            if (emoji.has("url")) {
                                image = FileCache.getFile(emoji.optString("url"));
                                if (!(image == null || image.getLocalPath() == null)) {
                                    this.imageUrls.put(emojis.getString(j), image.getLocalPath());
                                }
                            }
                            if (emoji.has("gifURL")) {
                                image = FileCache.getFile(emoji.optString("gifURL"));
                                if (!(image == null || image.getLocalPath() == null)) {
                                    this.gifUrls.put(emojis.getString(j), image.getLocalPath());
                                }
                            }
                            if (emoji.has("webpURL")) {
                                image = FileCache.getFile(emoji.optString("webpURL"));
                                if (!(image == null || image.getLocalPath() == null)) {
                                    this.webpUrls.put(emojis.getString(j), image.getLocalPath());
                                }
                            }
                            // Only values org.json parses as Integer are stored; a quoted number
                            // or other type is skipped.
                            if (emoji.has("imageId")) {
                                try {
                                    Object imageIdObject = emoji.get("imageId");
                                    if (imageIdObject instanceof Integer) {
                                        this.imageIds.put(emojis.getString(j), (Integer) imageIdObject);
                                    }
                                } catch (Exception e) {
                                    AppUtils2.logError(EmojiManager.class.getSimpleName(), e);
                                }
                            }
                            // Values whose text is "null" in any letter case are treated as
                            // absent.
                            if (emoji.has("id") && !emoji.getString("id").equalsIgnoreCase("null")) {
                                this.emojiIds.put(emojis.getString(j), emoji.getString("id"));
                            }
                            if (emoji.has("impressionTrackers") && !emoji.getString("impressionTrackers").equalsIgnoreCase("null")) {
                                this.impressionTrackers.put(emojis.getString(j), emoji.getString("impressionTrackers"));
                            }
                            if (emoji.has("shareTrackers") && !emoji.getString("shareTrackers").equalsIgnoreCase("null")) {
                                this.shareTrackers.put(emojis.getString(j), emoji.getString("shareTrackers"));
                            }
                        }
                    }
                }
            }
        } catch (Exception e2) {
            // Any parse error stops the whole load, keeping whatever entries were added before it.
            e2.printStackTrace();
        }
    }

    public void loadSounds() {
        DebugLog.logDebug("BigMojiDebugging", "updateSounds");
        try {
            int j;
            // Both sound kinds share this one map, told apart by the suffix appended to the emoji
            // key.
            this.audioUrls = new HashMap<>();
            if (ConditionUtils.isBlank(EmojiStickerPrefs.getInstance().getSoundAndEmojis())) {
                return;
            }
            JSONArray jsonsounds = new JSONArray(EmojiStickerPrefs.getInstance().getSoundAndEmojis());
            if (jsonsounds.length() <= 0) {
                return;
            }
            for (int i = 0; i < jsonsounds.length(); i++) {
                JSONObject emoji = jsonsounds.getJSONObject(i);
                if (emoji.has("emojis")) {
                    JSONArray emojis = emoji.getJSONArray("emojis");
                    if (emojis.length() != 0) {
                        for (j = 0; j < emojis.length(); j++) {
                            try {
                                // Example key: an emoji E with an enlarge sound is stored under E
                                // followed by enlargeAudioURL.
                                WaterMark audio = FileCache.getFile(emoji.getString("enlargeAudioURL"));
                                if (!(audio == null || audio.getLocalPath() == null)) {
                                    this.audioUrls.put(emojis.getString(j) + "enlargeAudioURL", audio.getLocalPath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A missing URL key or a throwing lookup stores an explicit null,
                                // so containsKey is true while get returns null. A lookup that
                                // returns no local path adds nothing instead.
                                this.audioUrls.put(emojis.getString(j) + "enlargeAudioURL", null);
                            }
                            try {
                                WaterMark audio2 = FileCache.getFile(emoji.getString("sendAudioURL"));
                                if (!(audio2 == null || audio2.getLocalPath() == null)) {
                                    this.audioUrls.put(emojis.getString(j) + "sendAudioURL", audio2.getLocalPath());
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                this.audioUrls.put(emojis.getString(j) + "sendAudioURL", null);
                            }
                        }
                    }
                }
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    public void loadWatermarks() {
        DebugLog.logDebug("BigMojiDebugging", "updateWatermarks");
        try {
            // Rebuilt from scratch; a blank or empty setting leaves it empty.
            this.watermarks = new HashMap<>();
            if (ConditionUtils.isBlank(EmojiStickerPrefs.getInstance().getWatermarkAndEmojis())) {
                return;
            }
            JSONArray jsonwatermarks = new JSONArray(EmojiStickerPrefs.getInstance().getWatermarkAndEmojis());
            if (jsonwatermarks.length() == 0) {
                return;
            }
            for (int i = 0; i < jsonwatermarks.length(); i++) {
                JSONObject emoji = jsonwatermarks.getJSONObject(i);
                if (emoji.has("emojis")) {
                    JSONArray emojis = emoji.getJSONArray("emojis");
                    if (emojis.length() > 0) {
                        for (int j = 0; j < emojis.length(); j++) {
                            // Once emojis is non-empty, placements must be present; its absence
                            // throws and ends the whole load. It is reparsed for each emoji, so
                            // every emoji gets a distinct list.
                            JSONArray placements = emoji.getJSONArray("placements");
                            ArrayList<StickerListener> placementsList = new ArrayList<>();
                            for (int k = 0; k < placements.length(); k++) {
                                JSONObject placement = placements.getJSONObject(k);
                                // Each placement needs all four keys; a missing one aborts the
                                // rest of the load through the outer catch.
                                placementsList.add(new StickerListener(placement.getString("url"), placement.getDouble("top"), placement.getDouble("width"), placement.getDouble("left")));
                            }
                            this.watermarks.put(emojis.getString(j), placementsList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, Integer> getEmojiPositions() {
        // The positions are passed through AppUtils2.sortMapByValue on every call, rather than the
        // field being returned directly.
        return AppUtils2.sortMapByValue(emojiPositions, true);
    }

    public String[] getDefaultEmojis() {
        // Returns the live array; loadDefaultEmojis swaps in a new array rather than editing this
        // one.
        return defaultEmojis;
    }

    public HashMap<String, String> getGifUrls() {
        // These getters return the current map objects directly, so a caller's changes are visible
        // to every other caller until a load assigns a new map.
        return gifUrls;
    }

    public HashMap<String, String> getEmojiIds() {
        return emojiIds;
    }

    public HashMap<String, Integer> getImageIds() {
        return imageIds;
    }

    public HashMap<String, String> getImpressionTrackers() {
        return impressionTrackers;
    }


    public HashMap<String, String> getImageUrls() {
        return imageUrls;
    }

    public HashMap<String, String> getShareTrackers() {
        return shareTrackers;
    }

    public HashMap<String, String> getAudioUrls() {
        return audioUrls;
    }

    public HashMap<String, ArrayList<StickerListener>> getWatermarks() {
        return watermarks;
    }

    public HashMap<String, String> getWebpUrls() {
        return webpUrls;
    }
}
