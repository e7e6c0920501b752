/*
 * Runs the emoji start-up work once on an io thread: the mapper and frequency loader are
 * initialised, then three migrations move older stored emoji data forward one format at a time.
 * The order matters, because migration1 writes the recent emoji list that migration2 reads, and
 * migration2 writes the suggested-loader value that migration3 reads and finally feeds into the
 * mapper and loader. Each migration catches its own exceptions, so one failing still lets the next
 * run.
 */
package com.android.inputmethod.keyboard.emoji;

import com.android.inputmethod.latin.emoji.EmojiByFrequencyLoader;
import com.android.inputmethod.latin.emoji.EmojiInfo;
import com.quadarix.bobbleapp.model.DeprecatedModels;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;

import app.util.ConditionUtils;

import app.prefs.KeyboardPref;

public class EmojiAsyncTask {

  public static void initialise() {

    Completable.fromAction(
            () -> {
              // Both must be ready before migration3, which looks emojis up in the mapper and
              // inserts them into the loader.
              EmojiUnicodeMapper.init();
              EmojiByFrequencyLoader.init();
              migration1();
              migration2();
              migration3();
            })
        .subscribeOn(Schedulers.io())
        .subscribe();
  }

  private static void migration3() {

    try {
      String oldFreqEmojis = KeyboardPref.getInstance().getSuggestedLoaderEmojis();
      if (ConditionUtils.isBlank(oldFreqEmojis)) {
        return;
      }
      JSONArray oldFreqEmojiJson = new JSONArray(oldFreqEmojis);

      for (int i = 0; i < oldFreqEmojiJson.length(); i++) {
        // Each entry is a two-item array: an object with the emoji string, then an object with its
        // frequency and order.
        JSONArray emojiInfoJson = oldFreqEmojiJson.getJSONArray(i);
        String emoji = emojiInfoJson.getJSONObject(0).getString("emoji");
        int mFreq = emojiInfoJson.getJSONObject(1).getInt("mFrequency");
        long mOrder = emojiInfoJson.getJSONObject(1).getLong("mOrder");
        Emoji mappedEmoji = EmojiUnicodeMapper.getInstance().get(emoji);
        // Emojis the mapper does not know are dropped; a known one keeps the stored, possibly
        // toned, string as its base's default skin.
        if (mappedEmoji != null) {
          mappedEmoji.setDefaultSkin(emoji);
          EmojiUnicodeMapper.getInstance().addDefaultEmojiMapping(mappedEmoji.getEmoji(), emoji);
          EmojiByFrequencyLoader.getInstance().insertEmoji(emoji, new EmojiInfo(mFreq, mOrder));
        }
      }

      EmojiUnicodeMapper.getInstance().sync().subscribe();
      EmojiByFrequencyLoader.getInstance().sync().subscribe();
      KeyboardPref.getInstance().clearSuggestionCaches();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void migration2() {

    try {
      if (!KeyboardPref.getInstance().getRecentEmojis().isEmpty()) {
        List<DeprecatedModels.EmojiOld> list = KeyboardPref.getInstance().getRecentEmojis();
        DeprecatedModels.EmojiByFrequencyMapOld map = new DeprecatedModels.EmojiByFrequencyMapOld();
        for (int i = 0; i < list.size(); i++) {
          // Every recent emoji gets frequency 1 and an order that drops by one per position, so
          // list order survives as descending order values: three items read at time t get t, t-1
          // and t-2.
          map.put(list.get(i), new EmojiInfo(1, System.currentTimeMillis() - i));
        }
        new StringBuilder().append("Size of Migrate Map ").append(map.size());
        KeyboardPref.getInstance().setSuggestedLoaderEmojis(map);
        KeyboardPref.getInstance().commitChanges();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void migration1() {

    try {

      if (!KeyboardPref.getInstance().getRecentEmoticons().isEmpty()) {
        JSONArray jsonArray =
            new JSONArray(KeyboardPref.getInstance().getRecentEmoticons());
        List<DeprecatedModels.EmojiOld> mRecentEmoticons = new ArrayList<>(0);
        for (int i = 0; i < jsonArray.length(); i++) {
          // The same string fills both text fields of each old-format entry.
          mRecentEmoticons.add(
              new DeprecatedModels.EmojiOld(
                  jsonArray.get(i).toString(), jsonArray.get(i).toString(), null));
        }
        KeyboardPref.getInstance().setRecentEmojis(mRecentEmoticons);
        KeyboardPref.getInstance().commitChanges();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void reInitialise() {
    // Only the mapper is rebuilt, on the computation scheduler; the loader and the migrations are
    // not rerun.
    Completable.fromAction(EmojiUnicodeMapper::reInit).subscribeOn(Schedulers.computation()).subscribe();
  }
}
