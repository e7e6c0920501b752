package com.android.inputmethod.keyboard.clipboard.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.language.KeyboardOnEditor
import com.quadarix.bobbleapp.R
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.MainLooper.waitFor

/** The phrases panel of the keyboard's clipboard: saved phrases and super app shortcuts, loaded when the panel opens. */
@RunWith(RobolectricTestRunner::class)
class PhraseTest {

    @After
    fun stop() {
        RxJavaPlugins.reset()
        KeyboardOnEditor.forgetTheEventLogger()
    }

    @Test
    fun openingThePanelWaitsForTheSuperAppsOffTheKeyboardsThread() {
        val keyboard = KeyboardOnEditor()
        var waitedOnMainThread = false
        RxJavaPlugins.setFailOnNonBlockingScheduler(true)
        RxJavaPlugins.setOnBeforeBlocking {
            if (Looper.myLooper() == Looper.getMainLooper()) waitedOnMainThread = true
            false
        }
        val recyclerView = RecyclerView(keyboard.ime)
        Phrase(keyboard.ime).setDefaultRecyclerView(recyclerView, View.inflate(keyboard.ime, R.layout.dialog_delete_shortcut, null))
        waitFor { recyclerView.adapter != null }
        assertFalse(waitedOnMainThread)
    }
}
