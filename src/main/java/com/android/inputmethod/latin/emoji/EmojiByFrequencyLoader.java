/*
 * Keeps one in-memory table of emoji usage and turns it into the ranked list of emojis shown to
 * the user. The table is loaded once from a JSON file under the app files directory when the class
 * is first used. Inserts mark the table dirty, and sync() writes it back only when it is dirty.
 * getUsedEmojis ranks by frequency and then recency, keeps only emojis valid for the requested
 * version, pads short results with the default emojis from getTopNineEmoji through union, and caps
 * the result at the keyboard's maximum emoji count. A list of "frequently_used" or "global" labels
 * is rebuilt alongside so that positions in the result can be tagged.
 */
package com.android.inputmethod.latin.emoji;

import com.android.inputmethod.keyboard.emoji.Emoji;
import com.android.inputmethod.keyboard.emoji.EmojiUnicodeMapper;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;

import app.keyboard.EmojiManager;

import io.reactivex.Completable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.AppUtils2;

import app.prefs.KeyboardPref;

/**
 * Emoji that is used most frequently by user
 */
public class EmojiByFrequencyLoader {

    private static final String TAG = "EmojiByFrequencyLoader";
    private static final String SYNC_PATH = "user_emoji" + File.separator + "recent.emoji";
    /**
     * Created eagerly during class initialisation, so the constructor's file read runs the first
     * time the class is touched, on whichever thread that is.
     */
    private static final EmojiByFrequencyLoader sInstance = new EmojiByFrequencyLoader();
    /**
     * Cache of default emojis filled by getTopNineEmoji; once it is non-empty it is returned
     * unchanged, even if the maximum emoji count later changes.
     */
    private final ArrayList<Emoji> emojiArrayList = new ArrayList<>();
    /**
     * Labels indexed like the emoji list last built by getTopNineEmoji, union or getUsedEmojis;
     * entries are inserted by position, so a position beyond the current size throws
     * IndexOutOfBoundsException.
     */
    private final ArrayList<String> emojiListEventType = new ArrayList<>();
    private final EmojiByFrequencyMap emojiSuggestionsResult;
    /**
     * Set by every insertEmoji call, even one that then fails, and cleared only after sync writes
     * the file successfully.
     */
    private boolean isDirty = false;

    private EmojiByFrequencyLoader() {
        emojiSuggestionsResult = loadUserRecentEmojis();
    }

    public static EmojiByFrequencyLoader getInstance() {
        return sInstance;
    }

    public static void init() {
    }

    private EmojiByFrequencyMap loadUserRecentEmojis() {
        EmojiByFrequencyMap emojiByFrequencyMap = null;
        try {
            File recentEmojiFile = new File(AppUtils2.getFilesDirectory(BobbleApp.getInstance()), SYNC_PATH);
            String json = FileUtils2.readFileText(recentEmojiFile.getAbsolutePath());
            emojiByFrequencyMap = BobbleApp.getInstance().getGson().fromJson(json, new TypeToken<EmojiByFrequencyMap>() {
            }.getType());
        } catch (Exception e) {
            // A missing file, unreadable text or bad JSON all end here; the stack trace is printed
            // and the method falls through to the empty-map fallback.
            e.printStackTrace();
        }

        // Gson returns null for empty input, so an empty file also yields a fresh empty map.
        return (emojiByFrequencyMap != null) ? emojiByFrequencyMap : new EmojiByFrequencyMap();
    }

    private static HashMap<Emoji, EmojiInfo> sortByValue(ConcurrentHashMap<Emoji.Fitzpatrick, EmojiInfo> unsortMap, @Emoji.EmojiType final int emojiVersion) {

        List<Map.Entry<Emoji.Fitzpatrick, EmojiInfo>> list =
                new LinkedList<>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list,
                (o1, o2) -> {
                    // Orders by frequency descending, then by order descending, so among equal
                    // counts the larger order value comes first; for example freq 3/order 100,
                    // freq 3/order 200 and freq 5/order 50 sort as the freq 5 entry, then order
                    // 200, then order 100.
                    if (o1.getValue().getFrequency() < o2.getValue().getFrequency())
                        return 1;
                    else if (o1.getValue().getFrequency() > o2.getValue().getFrequency())
                        return -1;
                    else {
                        if (o1.getValue().getFrequency() == o2.getValue().getFrequency()) {
                            if (o2.getValue().getOrder() < o1.getValue().getOrder())
                                return -1;
                            else if (o2.getValue().getOrder() > o1.getValue().getOrder())
                                return 1;
                            else {
                                long t1 = o2.getValue().getOrder();
                                long t2 = o1.getValue().getOrder();
                                return 0;
                            }
                        }
                    }
                    return 0;
                });

        // LinkedHashMap keeps the sorted order for callers that iterate it, despite the HashMap
        // return type.
        HashMap<Emoji, EmojiInfo> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<Emoji.Fitzpatrick, EmojiInfo> entry : list) {
            // Each key's string is mapped to its unified Emoji, and keys with no mapping or not
            // valid for emojiVersion are dropped; when two keys map to the same Emoji, the map
            // keeps the first key's position but the later, lower-ranked entry's EmojiInfo.
            final Emoji unifiedEmoji = EmojiUnicodeMapper.getInstance().get(entry.getKey().getEmoji());
            if (unifiedEmoji != null && unifiedEmoji.isValid(emojiVersion))
                sortedMap.put(unifiedEmoji, entry.getValue());
        }
        return sortedMap;
    }

    public void getAllEmojisShowLog() {
        // Version 0 is used both for the validity filter and for the logged default emoji string.
        HashMap<Emoji, EmojiInfo> results = sortByValue(emojiSuggestionsResult, 0);
        for (Map.Entry<Emoji, EmojiInfo> entry : results.entrySet()) {
            DebugLog.logInfo(TAG, "Emoji " + entry.getKey().getDefaultEmoji(0) + "Frequency " + entry.getValue().getFrequency());
        }
        DebugLog.logInfo("Emoji Map Size ", "" + results.size());
    }

    public HashMap<Emoji, EmojiInfo> getAllEmojiMap(@Emoji.EmojiType int emojiVersion) {
        return sortByValue(emojiSuggestionsResult, emojiVersion);
    }

    public ArrayList<String> getEmojiListEventType() {
        return emojiListEventType;
    }

    public void setEmojiEventType(int pos, String eventt) {
        emojiListEventType.add(pos, eventt);
    }

    public void clearEmojiEventType() {
        emojiListEventType.clear();
    }

    public ArrayList<Emoji> getTopNineEmoji() {

        // Filled only once: the first call with an empty cache walks the default emojis, skipping
        // strings with no Emoji mapping, until the maximum count is reached, and adds "global"
        // labels at the same positions without clearing earlier labels.
        if (emojiArrayList.size() != 0) {
            return emojiArrayList;
        } else {
            String[] emojiStringArray = EmojiManager.getInstance().getDefaultEmojis();
            int i = 0;
            for (String itemEmoji : emojiStringArray) {
                if (emojiArrayList.size() < KeyboardPref.getInstance().getMaxEmojiCount()) {
                    final Emoji mDetailEmoji = EmojiUnicodeMapper.getInstance().get(itemEmoji);
                    if (mDetailEmoji != null) {
                        emojiArrayList.add(mDetailEmoji);
                        setEmojiEventType(i, "global");
                        i++;
                    }
                }
            }
        }
        return emojiArrayList;
    }

    /**
     * Stores the given info as is, replacing any entry under an equal key; exceptions are
     * swallowed.
     */
    public void insertEmoji(String emoji, EmojiInfo emojiInfo) {
        try {
            isDirty = true;
            Emoji.Fitzpatrick fitzpatrick = new Emoji.Fitzpatrick(emoji);
            emojiSuggestionsResult.put(fitzpatrick, emojiInfo);
        } catch (Exception e) {

        }
    }

    public void insertEmoji(String emoji) {
        try {
            isDirty = true;
            Emoji.Fitzpatrick fitzpatrick = new Emoji.Fitzpatrick(emoji);
            // A new EmojiInfo with frequency 1 and the current time replaces any existing entry
            // under an equal key, so repeated use does not raise the stored frequency through this
            // method.
            emojiSuggestionsResult.put(fitzpatrick, new EmojiInfo(1, System.currentTimeMillis()));
        } catch (Exception e) {

        }
    }

    // API to get used emoji
    public LinkedHashSet<Emoji> getUsedEmojis(@Emoji.EmojiType int emojiVersion) {
        // Ranked by frequency then recency and filtered to emojiVersion.
        HashMap<Emoji, EmojiInfo> results = getAllEmojiMap(emojiVersion);
        LinkedHashSet<Emoji> emojiResult = new LinkedHashSet<>(results.keySet());
        List<Emoji> emojis = new ArrayList<>(emojiResult);
        //Added Top Nine emoji on first priorty if emoji frequncy is minimum
        if (!emojis.isEmpty()) {
            // Fewer used emojis than the maximum are padded with defaults; with a maximum of 9 and
            // 4 used emojis, union writes 4 "frequently_used" and 5 "global" labels, appends the
            // defaults and drops duplicates, and the cut below keeps the first 9.
            if (emojis.size() < KeyboardPref.getInstance().getMaxEmojiCount()) {
                emojis = union(emojis, getTopNineEmoji());
            } else {
                // Used emojis alone fill the cap, so every position is labelled "frequently_used",
                // including those past the cap that the cut below removes.
                clearEmojiEventType();
                for (int i = 0; i < emojis.size(); i++) {
                    setEmojiEventType(i, "frequently_used");
                }
            }
        }
        if (!emojis.isEmpty()) {
            // subList takes at most getMaxEmojiCount() entries, or all of them when there are fewer.
            return new LinkedHashSet<>(emojis.subList(0, Math.min(emojis.size(), KeyboardPref.getInstance().getMaxEmojiCount())));
        } else {
            // No used emojis are valid for this version, so the defaults are returned and the
            // labels stay as getTopNineEmoji left them.
            return new LinkedHashSet<>(getTopNineEmoji());
        }
    }

    public LinkedHashSet<String> getUsedEmojisString(@Emoji.EmojiType int emojiVersion) {
        LinkedHashSet<String> emojiString = new LinkedHashSet<>();
        // Any exception stops the conversion and returns the strings collected so far.
        try {
            LinkedHashSet<Emoji> usedEmojis = getUsedEmojis(emojiVersion);
            for (Emoji emoji : usedEmojis) {
                emojiString.add(emoji.getDefaultEmoji(emojiVersion));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emojiString;
    }

    /**
     * Writes the recent emoji frequencies to file when they have changed.
     */
    public Completable sync() {

        // The emptiness and dirty checks run when sync is called, not when the Completable is
        // subscribed; the file write itself happens only on subscription, on the subscriber's
        // thread.
        if (emojiSuggestionsResult.size() != 0 && isDirty) {
            return Completable.fromAction(() -> {
                try {
                    File recentEmojiFile = new File(AppUtils2.getFilesDirectory(BobbleApp.getInstance()), SYNC_PATH);
                    String json = BobbleApp.getInstance().getGson().toJson(emojiSuggestionsResult);
                    FileUtils2.writeFileText(recentEmojiFile.getAbsolutePath(), json);
                    // Reached only after a successful write, so a failed write leaves the data
                    // marked dirty for the next sync.
                    isDirty = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            return Completable.complete();
        }
    }

    /**
     * Make the union between emoji arrayList
     */
    public List<Emoji> union(List<Emoji> list1, List<Emoji> list2) {
        // Rebuilds labels from scratch: the first list1.size() positions are "frequently_used",
        // then "global" labels are added only while the count is below list2.size(), so list1 of 4
        // and list2 of 9 gives 9 labels, and list1 of 9 or more gives no "global" labels.
        clearEmojiEventType();
        try {
            for (int i = 0; i < list1.size(); i++) {
                setEmojiEventType(i, "frequently_used");
            }
            for (int i = emojiListEventType.size(); i < list2.size(); i++) {
                setEmojiEventType(i, "global");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mutates and returns list1 itself; list2 is only read, so the cached defaults passed by
        // getUsedEmojis are left as they were.
        list1.addAll(list2);

        // LinkedHashSet keeps each emoji's first occurrence, so used emojis stay ahead of matching
        // defaults.
        LinkedHashSet<Emoji> set = new LinkedHashSet<>(list1);

        // clear the list
        list1.clear();

        // add the elements of set with no duplicates to the list
        list1.addAll(set);

        // return the list
        return list1;
    }
}
