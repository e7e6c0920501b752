/*
 * Supplies the built-in lists for the clipboard panel. One list holds three fixed clips from
 * string resources. The other holds shortcut phrases defined by the active keyboard layout,
 * optionally headed by a location entry. Nothing here reads from or writes to the database.
 */
package com.android.inputmethod.keyboard.clipboard.utill;

import android.content.Context;

import com.android.inputmethod.keyboard.clipboard.model.ClipboardModel;
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.ShortcutParcelable;

import app.language.ActiveLanguages;

import java.util.ArrayList;
import java.util.List;

import app.prefs.FontRepliesPrefs;
import app.prefs.QuickReplyPrefs;
import app.util.AppUtils2;
import app.util.ConditionUtils;

public class ClipboardUtils {
    public static List<ClipboardModel> defaultClips(Context context) {
        List<ClipboardModel> list = new ArrayList<>();
        list.add(new ClipboardModel(context.getString(R.string.default_clipboard_1), false));
        list.add(new ClipboardModel(context.getString(R.string.default_clipboard_2), false));
        list.add(new ClipboardModel(context.getString(R.string.default_clipboard_3), false));
        return list;
    }

    public static ArrayList<PhraseModel> defaultShortcuts(Context context) {
        ArrayList<PhraseModel> shortcutsList = new ArrayList<>();
        // A null shortcut string adds no layout entries. Blank entries are dropped after
        // deserializing, so entries "a", "" and "b" give two models, each with id 1 and temp 0.
        String shortcuts = ActiveLanguages.getInstance().getCurrentLayout().getShortcuts();
        if (shortcuts != null) {
            String[] shortcutArray = ShortcutParcelable.deserialize(shortcuts);
            if (shortcutArray.length > 0) {
                for (String shortcut : shortcutArray) {
                    if (ConditionUtils.isNotBlank(shortcut)) {
                        PhraseModel phraseModel = new PhraseModel();
                        phraseModel.setId(1);
                        phraseModel.setPhrase(shortcut);
                        phraseModel.setTemp(0);
                        phraseModel.setTimestamp();
                        phraseModel.setDefault(true);
                        shortcutsList.add(phraseModel);
                    }
                }
            }
        }
        if (QuickReplyPrefs.getInstance().isCurrentLocationShortcutEnabled()) {
            PhraseModel locationShortcut = new PhraseModel();
            locationShortcut.setId(1);
            locationShortcut.setTemp(1);
            locationShortcut.setTimestamp();
            locationShortcut.setDefault(true);
            locationShortcut.setLocal(true);
            // The phrase is empty when location permission is missing, or when GPS is off and no
            // last known address is stored. For example, permission granted with GPS off and a
            // saved address gives the non-empty phrase.
            if (!AppUtils2.isLocationPermissionGranted(context, true) || (!AppUtils2.isGpsEnabled(context) && FontRepliesPrefs.getInstance().getLastKnownAddress().isEmpty())) {
                locationShortcut.setPhrase("");
            } else {
                locationShortcut.setPhrase("y");
            }
            // Index 0 puts the location entry ahead of all layout shortcuts.
            shortcutsList.add(0, locationShortcut);
        }
        return shortcutsList;
    }
}
