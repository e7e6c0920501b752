package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import app.util.AppUtils2;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.HomeTabsTest;
import com.quadarix.bobbleapp.activities.ThemeActivity;
import com.quadarix.bobbleapp.topbar.TopBarTest;
import data.layouts.LayoutRepository;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import testing.LocalApi;

/** The language layout prompt on a chat field, then the dark theme picked in the themes screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePromptThemeTest {

    private LocalApi mApi;

    @After
    public void stop() throws Exception {
        if (mApi != null) mApi.stop();
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** The keyboard comes up on the field again and shows the language layout prompt at its top (a minute at most). */
    private static View showAndWaitForPrompt(KeyboardOnEditor keyboard) {
        keyboard.reopen();
        keyboard.ime.onWindowShown();
        KeyboardOnEditor.waitFor(() -> keyboard.ime.mInputView.findViewById(R.id.prompt_text) != null);
        return keyboard.ime.mInputView.findViewById(R.id.prompt_text);
    }

    /**
     * The dark theme's tile in "My themes" (after the add tile and the white theme), or null until the screen shows the
     * server's category too: the screen builds its list again once the server has answered.
     */
    private static View darkTile(ThemeActivity themes) {
        RecyclerView categories = themes.findViewById(R.id.keyboard_themes_recycler_view_fragment);
        RecyclerView.ViewHolder myThemes = categories.getAdapter() == null || categories.getAdapter().getItemCount() < 2 ? null
                : categories.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder tile = myThemes == null ? null
                : ((RecyclerView) myThemes.itemView.findViewById(R.id.each_section_themes)).findViewHolderForAdapterPosition(2);
        return tile == null ? null : tile.itemView.findViewById(R.id.themes);
    }

    @Test
    public void afterTheLanguagePromptAThemeChangeLetsTheKeyboardRestAndALaterPromptStays() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        LayoutRepository.getInstance().updateLanguageSelectionAsync(List.of(106L, 107L), List.of(105L), 27).blockingGet();
        ActiveLanguages.getInstance().updateLayouts(LayoutRepository.getInstance().getSavedLayouts(), false);
        ActiveLanguages.getInstance().selectLayoutById(135);
        AppUtils2.recordPrivacyAccepted("onboarding", true);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        keyboard.editorInfo.packageName = "com.whatsapp";
        keyboard.ime.onStartInputView(keyboard.editorInfo, false);
        TopBarTest.showWindow(keyboard);
        KeyboardOnEditor.type("hi ");
        showAndWaitForPrompt(keyboard);
        View promptedInput = keyboard.ime.mInputView;

        // the user picks the dark theme in the themes screen, a finger on its tile
        mApi = LocalApi.start((path, query) -> !path.endsWith("/themes/getList") ? "{}"
                : "{\"themeCategories\": [{\"themeCategoryId\": 2, \"themeCategoryName\": \"Pictures\", \"themes\": []}]}");
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        KeyboardOnEditor.waitFor(() -> darkTile(themes) != null);
        HomeTabsTest.tap(themes, darkTile(themes));

        // the keyboard takes the theme (a new input view) and its main thread comes to rest: run a task at a time, so
        // that a layout that keeps asking for the next one fails the test instead of hanging it
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int tasks = 0; keyboard.ime.mInputView == promptedInput || !main.isIdle(); tasks++) {
            assertTrue("the main thread never rests", tasks < 2_000);
            main.runOneTask();
        }

        // shown later, the prompt stays at the top of the keyboard
        View prompt = showAndWaitForPrompt(keyboard);
        KeyboardOnEditor.idle();
        assertTrue(prompt.isShown());
    }
}
