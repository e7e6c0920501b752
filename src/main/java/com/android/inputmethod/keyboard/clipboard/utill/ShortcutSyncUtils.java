/*
 * Converts the keyboard's saved shortcut phrases and marked clips to and from a JSON sync payload.
 * getShortcutsJSON reads all phrases and the marked clips from the Room database and builds an
 * object with "shortcuts", "clips" and "appVersion". setShortcuts takes an already parsed
 * KeyboardShortcutsModel and adds incoming entries as new rows. It also pushes every incoming clip
 * into ClipboardPrefs.
 */
package com.android.inputmethod.keyboard.clipboard.utill;

import com.android.inputmethod.keyboard.clipboard.model.ClipboardModel;
import com.android.inputmethod.keyboard.clipboard.model.KeyboardShortcutsModel;
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.android.inputmethod.keyboard.clipboard.prefs.ClipboardPrefs;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class ShortcutSyncUtils {
    public static final String TAG = "ShortcutSyncUtil";

    public static JSONObject getShortcutsJSON() {
        BobbleRoomDB.Companion companion = BobbleRoomDB.Companion;
        List<PhraseModel> shortcuts = companion.getInstance().getPhraseDao().getAll();
        List<ClipboardModel> clips = companion.getInstance().getClipboardDao().getByMarked(true);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayClips = new JSONArray();
        JSONArray jsonArrayShortcuts = new JSONArray();
        // Each item becomes an object with "text" and "usedAt". A JSONException on one item is
        // printed, and only that item is left out of the array.
        for (PhraseModel shortcut : shortcuts) {
            try {
                JSONObject jsonObjectShortcut = new JSONObject();
                jsonObjectShortcut.put("text", shortcut.getPhrase());
                jsonObjectShortcut.put("usedAt", shortcut.getTimestamp());
                jsonArrayShortcuts.put(jsonObjectShortcut);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (ClipboardModel clip : clips) {
            try {
                JSONObject jsonObjectClip = new JSONObject();
                jsonObjectClip.put("text", clip.getClipboard());
                jsonObjectClip.put("usedAt", clip.getTimestamp());
                jsonArrayClips.put(jsonObjectClip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Empty arrays are left out rather than sent as []. For example, with no marked clips
            // and two phrases, the result has a two-entry "shortcuts" array and "appVersion", but
            // no "clips" key.
            if (jsonArrayClips.length() > 0) {
                jsonObject.put("clips", jsonArrayClips);
            }
            if (jsonArrayShortcuts.length() > 0) {
                jsonObject.put("shortcuts", jsonArrayShortcuts);
            }
            // appVersion is added even when both lists are empty.
            jsonObject.put("appVersion", AppUtils.getVersionCode(BobbleApp.getInstance().getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Merges synced data into local storage. Nothing is deleted. Incoming items whose text (trimmed,
     * for shortcuts) exactly matches an existing row are skipped, and the existing rows are read
     * once before each loop.
     */
    public static void setShortcuts(KeyboardShortcutsModel model) {
        if (model == null) {
            return;
        }
        if (model.getClips() != null && model.getClips().size() > 0) {
            List<ClipboardModel> clips = BobbleRoomDB.Companion.getInstance().getClipboardDao().getAll();
            if (clips == null) {
                clips = new ArrayList<>();
            }
            for (int i = 0; i < model.getClips().size(); i++) {
                // Every incoming clip is written to ClipboardPrefs and applied before the
                // duplicate check, including texts the database already holds; apply runs once per
                // clip.
                ClipboardPrefs.Companion.getInstance().putClipboard(model.getClips().get(i).getText());
                ClipboardPrefs.Companion.getInstance().apply();
                boolean isExist = false;
                int j = 0;
                // Each incoming clip is compared against every stored row in turn. The comparison
                // is exact, with no trimming and no case folding.
                while (true) {
                    if (j >= clips.size()) {
                        break;
                    } else if (clips.get(j).getClipboard().equals(model.getClips().get(i).getText())) {
                        isExist = true;
                        break;
                    } else {
                        j++;
                    }
                }
                // The list read before the loop doesn't gain the rows inserted here, so two equal
                // texts in the same incoming batch are both inserted.
                if (!isExist) {
                    ClipboardModel clipboardModel = new ClipboardModel(model.getClips().get(i).getText(), 0, true, model.getClips().get(i).getUsedAt().longValue());
                    BobbleRoomDB.Companion.getInstance().getClipboardDao().insertItem(clipboardModel);
                }
            }
        }
        if (model.getShortcuts() != null && model.getShortcuts().size() > 0) {
            List<PhraseModel> shortcuts = BobbleRoomDB.Companion.getInstance().getPhraseDao().getAll();
            if (shortcuts == null) {
                shortcuts = new ArrayList<>();
            }
            for (int i = 0; i < model.getShortcuts().size(); i++) {
                boolean isExist = false;
                int j = 0;
                while (true) {
                    if (j >= shortcuts.size()) {
                        break;
                    } else if (shortcuts.get(j).getPhrase().equals(model.getShortcuts().get(i).getText().trim())) {
                        isExist = true;
                        break;
                    } else {
                        j++;
                    }
                }
                if (!isExist) {
                    // New phrases are stored trimmed, with the incoming usedAt as their timestamp.
                    PhraseModel phraseModel = new PhraseModel(model.getShortcuts().get(i).getText().trim(), 0, model.getShortcuts().get(i).getUsedAt());
                    BobbleRoomDB.Companion.getInstance().getPhraseDao().insert(phraseModel);
                }
            }
        }
    }
}
