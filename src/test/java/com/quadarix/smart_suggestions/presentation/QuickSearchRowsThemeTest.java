package com.quadarix.smart_suggestions.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.activities.HomeTabsTest;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.smart_suggestions.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;

/** Quick search's rows: the name below its picture tile (contacts app, home screen search), in the keyboard theme's colour. */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchRowsThemeTest {

    private LocalApi mApi;

    @After
    public void stop() throws Exception {
        if (mApi != null) mApi.stop();
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** The row of this name, once it shows. */
    private static View row(KeyboardOnEditor keyboard, String name) {
        KeyboardOnEditor.waitFor(() -> QuickSearchOnField.tiles(keyboard).toString().contains(name));
        RecyclerView list = keyboard.ime.getWindow().getWindow().getDecorView().findViewById(R.id.rv_CalsaRenContent);
        for (int i = 0; ; i++) if (QuickSearchOnField.tiles(keyboard).get(i).contains(name)) return list.getChildAt(i);
    }

    /** The theme at this place of the themes tab's "My themes" (1 White, 2 Dark) tapped, then the keyboard shown on the field again. */
    private static void pickTheme(KeyboardOnEditor keyboard, Activity home, int place) {
        KeyboardOnEditor.waitFor(() -> tile(home, place) != null);
        HomeTabsTest.tap(home, tile(home, place));
        KeyboardOnEditor.idle();
        keyboard.ime.onWindowHidden();
        keyboard.reopen();
        keyboard.ime.onWindowShown();
    }

    private static View tile(Activity home, int place) {
        RecyclerView categories = home.findViewById(com.quadarix.bobbleapp.R.id.keyboard_themes_recycler_view_fragment);
        RecyclerView.ViewHolder myThemes = categories.getAdapter() == null || categories.getAdapter().getItemCount() < 2 ? null
                : categories.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder tile = myThemes == null ? null : ((RecyclerView) myThemes.itemView
                .findViewById(com.quadarix.bobbleapp.R.id.each_section_themes)).findViewHolderForAdapterPosition(place);
        return tile == null ? null : tile.itemView.findViewById(com.quadarix.bobbleapp.R.id.themes);
    }

    /** The keyboard is the default input method, and the test contacts are there with leave to read them. */
    private static void allowContacts() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        Robolectric.setupContentProvider(ContactSuggestionsTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Home on its themes tab, the server's themes list holding no themes of its own: "My themes" is the keyboard's. */
    private Activity themesTab() throws Exception {
        mApi = LocalApi.start((path, query) -> !path.endsWith("/themes/getList") ? "{}"
                : "{\"themeCategories\": [{\"themeCategoryId\": 2, \"themeCategoryName\": \"Pictures\", \"themes\": []}]}");
        Intent themesTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("landing", "themes");
        return Robolectric.buildActivity(MainActivity.class, themesTab).setup().get();
    }

    @Test
    public void anAppsNameLiesBelowItsTileOnTheHomeScreensSearch() {
        QuickSearchTest.install("com.example.notes", "Notes");
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.sec.android.app.launcher", InputType.TYPE_CLASS_TEXT, 0);
        View row = row(keyboard, "Notes");
        Rect tile = new Rect();
        Rect name = new Rect();
        row.findViewById(R.id.defaultSmartIconImageViewOld).getHitRect(tile);
        row.findViewById(R.id.defaultSuggestionContentOld).getHitRect(name);
        assertFalse("name " + name + " over tile " + tile, Rect.intersects(tile, name));
    }

    @Test
    public void theNameLiesBelowItsTileAndTakesTheWhiteThemesColourAfterDark() throws Exception {
        allowContacts();
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.android.contacts",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER, EditorInfo.IME_ACTION_SEARCH);
        View row = row(keyboard, "Asha Patil");
        Rect tile = new Rect();
        Rect name = new Rect();
        row.findViewById(R.id.defaultSmartIconImageView).getHitRect(tile);
        row.findViewById(R.id.defaultSuggestionContent).getHitRect(name);
        assertFalse("name " + name + " over tile " + tile, Rect.intersects(tile, name));

        Activity home = themesTab();
        pickTheme(keyboard, home, 2);
        pickTheme(keyboard, home, 1);
        assertEquals(0xFF212121, ((TextView) row(keyboard, "Asha Patil").findViewById(R.id.defaultSuggestionContent)).getCurrentTextColor());
    }

    @Test
    public void showMyContactsLiesBelowItsPicture() {
        Robolectric.setupContentProvider(ContactSuggestionsTest.Contacts.class, ContactsContract.AUTHORITY);
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.android.contacts",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER, EditorInfo.IME_ACTION_SEARCH);
        View row = row(keyboard, "Show My Contacts");
        Rect picture = new Rect();
        Rect text = new Rect();
        row.findViewById(R.id.permissionImage).getHitRect(picture);
        row.findViewById(R.id.showMyContacts).getHitRect(text);
        assertTrue("text " + text + " not below picture " + picture, text.top >= picture.bottom);
    }

    @Test
    public void aContactsLetterReadsOnItsTileOnTheHomeScreensSearchInDark() throws Exception {
        allowContacts();
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.sec.android.app.launcher", InputType.TYPE_CLASS_TEXT, 0);
        pickTheme(keyboard, themesTab(), 2);
        View row = row(keyboard, "Asha Patil");
        int tile = ((ColorDrawable) ((ImageView) row.findViewById(R.id.defaultSmartIconImageViewOld)).getDrawable()).getColor();
        int letter = ((TextView) row.findViewById(R.id.tvIconDefaultOld)).getCurrentTextColor();
        assertTrue(Integer.toHexString(letter) + " on " + Integer.toHexString(tile), ColorUtils.calculateContrast(letter, tile) >= 4.5);
    }
}
