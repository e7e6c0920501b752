package com.quadarix.bobbleapp.services;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The keyboard service shown on a chat app's text field, as the screens that the keyboard opens find it. */
public final class KeyboardOnAnEditor {

    public final BrireRa ime;
    public final EditorInfo info = new EditorInfo();

    public KeyboardOnAnEditor() {
        ime = Robolectric.buildService(BrireRa.class).create().get();
        EditText editor = new EditText(RuntimeEnvironment.getApplication());
        editor.setInputType(InputType.TYPE_CLASS_TEXT);
        info.packageName = "com.example.chat";
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        ime.setInputView(ime.onCreateInputView());
        ime.onStartInputView(info, false);
    }

    /** The keyboard goes down and comes up again on the field. */
    public void reopen() {
        ime.onFinishInputView(true);
        ime.onStartInputView(info, false);
    }
}
