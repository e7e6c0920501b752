package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The keyboard's keys for the current language and layout, read from the layout sets in res/xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardLayoutSetTest {

    private static KeyboardLayoutSet layoutSet(String extraValue, int inputType) {
        EditorInfo editor = new EditorInfo();
        editor.inputType = inputType;
        InputMethodSubtype subtype = new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("mr_IN").setSubtypeMode("keyboard").setSubtypeExtraValue(extraValue).build();
        return new KeyboardLayoutSet.Builder(RuntimeEnvironment.getApplication(), editor)
                .setKeyboardGeometry(1080, 800).setSubtype(subtype).build();
    }

    @Test
    public void qwertySheetsHoldLettersShiftedLettersAndSymbols() {
        KeyboardLayoutSet set = layoutSet("KeyboardLayoutSet=qwerty", InputType.TYPE_CLASS_TEXT);
        Keyboard letters = set.getKeyboard(KeyboardId.ELEMENT_ALPHABET);
        Key q = letters.getKey('q');
        assertNotNull(q);
        assertEquals(q, letters.getKeyAt(q.getX() + q.getWidth() / 2, q.getY() + q.getHeight() / 2));
        assertNull(letters.getKey('Q'));
        assertNotNull(set.getKeyboard(KeyboardId.ELEMENT_ALPHABET_MANUAL_SHIFTED).getKey('Q'));
        assertNotNull(set.getKeyboard(KeyboardId.ELEMENT_SYMBOLS).getKey('1'));
    }

    @Test
    public void marathiVarnamalaLayoutHasDevanagariKeys() {
        Keyboard letters = layoutSet("KeyboardLayoutSet=varnamala_marathi", InputType.TYPE_CLASS_TEXT)
                .getKeyboard(KeyboardId.ELEMENT_ALPHABET);
        assertEquals("varnamala_marathi", letters.mId.mLayoutSetName);
        assertNotNull(letters.getKey('\u0915'));
        assertNull(letters.getKey('q'));
    }

    @Test
    public void phoneEditorsGetThePhoneSheetAndUnknownLayoutsFallBackToQwerty() {
        assertEquals(KeyboardId.ELEMENT_PHONE, layoutSet("KeyboardLayoutSet=qwerty", InputType.TYPE_CLASS_PHONE)
                .getKeyboard(KeyboardId.ELEMENT_ALPHABET).mId.mElementId);
        Keyboard fallback = layoutSet("KeyboardLayoutSet=no_such_layout", InputType.TYPE_CLASS_TEXT)
                .getKeyboard(KeyboardId.ELEMENT_ALPHABET);
        assertEquals("qwerty", fallback.mId.mLayoutSetName);
        assertNotNull(fallback.getKey('q'));
    }
}
