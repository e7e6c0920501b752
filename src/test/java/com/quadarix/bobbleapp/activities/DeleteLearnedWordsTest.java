package com.quadarix.bobbleapp.activities;

import static app.language.KeyboardOnEditor.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import app.language.KeyboardOnEditor;
import com.android.inputmethod.indic.SuggestedWords;
import com.quadarix.bobbleapp.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Deleting the learned words in the privacy settings: after the number is confirmed the keyboard forgets the words it learned. */
@RunWith(RobolectricTestRunner.class)
public class DeleteLearnedWordsTest {

    public static List<String> strip(KeyboardOnEditor keyboard) {
        SuggestedWords words = keyboard.ime.getInputLogic().mSuggestedWords;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) list.add(words.getWord(i));
        return list;
    }

    @Test
    public void aConfirmedDeletionMakesTheKeyboardForgetATypedWord() {
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        type("namaste see you ");
        type("nam");
        assertTrue(strip(keyboard).toString(), strip(keyboard).contains("namaste"));

        PrivacySettingsActivity privacy = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        privacy.findViewById(R.id.delete_learned_words_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String number = ((TextView) confirm.findViewById(R.id.dialog_delete_learned_words_random_number)).getText().toString();
        ((EditText) confirm.findViewById(R.id.delete_learned_words_number_edit_text)).setText(number);
        confirm.findViewById(R.id.delete_learned_words_confirm_text).performClick();
        assertFalse(confirm.isShowing());

        type(" nam");
        assertFalse(strip(keyboard).toString(), strip(keyboard).contains("namaste"));
    }
}
