package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.analytics.ThemeManager;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubdevice.ShadowImagePipelineExperiments;
import testing.LocalApi;

/** The themes screen: a tile tapped in "My themes" becomes the theme the keyboard draws with. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void tappingTheDarkThemeInMyThemesMakesItTheKeyboardsTheme() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        idle();
        // in light mode the keyboard starts on the white theme
        assertEquals(67, ThemeManager.getInstance().getCurrentTheme().getThemeId());

        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // tile 0 creates a theme from a photo; then the seeded white (67) and dark (801) themes
        waitFor(() -> myThemesPicture(activity, 2) != null, Duration.ofMillis(300));
        View tile = myThemesPicture(activity, 2);
        assertNotNull(tile);
        tile.performClick();
        idle();

        assertEquals(801, (int) BobbleApp.getInstance().getPrefs().currentThemeId().get());
        // the tap loads the tapped theme, saved or seeded, for the keyboard
        waitFor(() -> ThemeManager.getInstance().getCurrentTheme().getThemeId() == 801);
        // the keyboard reads the theme again when it comes up on the next field
        keyboard.reopen();
        idle();
        assertEquals(801, ThemeManager.getInstance().getCurrentTheme().getThemeId());
    }

    @Test
    public void theKeyboardStepsShowOnlyWhileAnotherKeyboardIsTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        ThemeActivity ours = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, ours.findViewById(R.id.keyboardLayout).getVisibility());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        ThemeActivity another = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, another.findViewById(R.id.keyboardLayout).getVisibility());
    }

    @Test
    public void theStepsAreDoneOnceThisKeyboardIsEnabledAndMadeTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        idle();
        View steps = controller.get().findViewById(R.id.keyboardLayout);
        assertEquals(View.VISIBLE, steps.getVisibility());
        // the user turns this keyboard on in the settings and comes back: Step 1 reads done
        InputMethodInfo ours = InputMethodInfo.class.getConstructor(String.class, String.class, CharSequence.class, String.class)
                .newInstance(app.getPackageName(), "com.quadarix.bobbleapp.services.BrireRa", "Marathi Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(ours));
        controller.pause().resume();
        idle();
        assertEquals("_  " + app.getString(R.string.done_c), ((TextView) controller.get().findViewById(R.id.enable_step_1)).getText().toString());
        // then picks it as the default: the steps go away
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        idle();
        assertEquals(View.GONE, steps.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowImagePipelineExperiments.class)
    public void myThemesTilesShowTheirPictures() throws Exception {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // the add tile, then the seeded white (67) and dark (801) themes, each drawn from its own picture
        int[] pictures = {0xFF00B9B7, 0xFFCFD4DC, 0xFF243137};
        for (int i = 0; i < pictures.length; i++) {
            int position = i;
            waitFor(() -> centreOf(myThemesPicture(activity, position)) == pictures[position], Duration.ofMillis(300));
        }
    }

    /** The picture view of a tile in "My themes" once the screen has laid it out, or null. */
    static View myThemesPicture(ThemeActivity activity, int position) {
        RecyclerView categories = activity.findViewById(R.id.keyboard_themes_recycler_view_fragment);
        RecyclerView.ViewHolder myThemes = categories.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder tile = myThemes == null ? null
                : ((RecyclerView) myThemes.itemView.findViewById(R.id.each_section_themes)).findViewHolderForAdapterPosition(position);
        return tile == null ? null : tile.itemView.findViewById(R.id.themes);
    }

    public static int centreOf(View view) {
        if (view == null || view.getWidth() == 0) return 0;
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThemeFromTheServerDressesTheKeyboardOnceDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the server's "Pictures" category: a dark theme drawn over a picture that is downloaded when picked
        LocalApi[] api = new LocalApi[1];
        api[0] = LocalApi.start((path, query) -> !path.endsWith("/themes/getList") ? "{}"
                : "{\"themeCategories\": [{\"themeCategoryId\": 2, \"themeCategoryName\": \"Pictures\", \"numPreviewThemes\": 1, \"themes\": [{"
                + "\"themeId\": 9004, \"themeName\": \"Night sky\", \"themeType\": \"image\", \"isLightTheme\": false,"
                + " \"keyboardBackgroundColor\": \"#1A1446\", \"keyBackgroundColor\": \"#2A2266\", \"keyTextColor\": \"#FFFFFF\","
                + " \"emojiRowBackgroundColor\": \"#1A1446\", \"suggestionsBarBackgroundColor\": \"#150F3A\","
                + " \"themeBackgroundImageXHDPIURL\": \"" + api[0].url("/files/night.png") + "\"}]}]}");
        ByteArrayOutputStream night = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3F51B5);
        picture.compress(Bitmap.CompressFormat.PNG, 100, night);
        api[0].serve("/files/night.png", night.toByteArray());
        try {
            // the user agreed to the keyboard's consent
            BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
            KeyboardOnEditor keyboard = new KeyboardOnEditor();
            idle();
            ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
            RecyclerView.ViewHolder[] tile = {null};
            waitFor(() -> {
                // the user scrolls down to the server's category, below "My themes"
                RecyclerView categories = activity.findViewById(R.id.keyboard_themes_recycler_view_fragment);
                categories.scrollToPosition(1);
                RecyclerView.ViewHolder pictures = categories.findViewHolderForAdapterPosition(1);
                return pictures != null && (tile[0] = ((RecyclerView) pictures.itemView.findViewById(R.id.each_section_themes)).findViewHolderForAdapterPosition(0)) != null;
            }, Duration.ofMillis(300));
            assertNotNull(tile[0]);
            // the served theme's tile shows its preview at the row's height
            assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.theme_item_height), tile[0].itemView.findViewById(R.id.themes).getHeight());
            tile[0].itemView.findViewById(R.id.themes).performClick();

            // once its picture is downloaded the keyboard on the field wears it, the picture behind its keys
            waitFor(() -> BobbleApp.getInstance().getPrefs().currentThemeId().get() == 9004);
            idle();
            assertEquals(9004, ThemeManager.getInstance().getCurrentTheme().getThemeId());
            assertEquals(View.VISIBLE, keyboard.ime.mInputView.findViewById(R.id.custom_background_image).getVisibility());
            // shown on the next field, the keyboard draws the picture's colour between its keys
            keyboard.reopen();
            KeyboardOnEditor.showTheWindow(keyboard.ime);
            View frame = keyboard.ime.mInputView.findViewById(R.id.main_keyboard_frame);
            waitFor(() -> ((ImageView) frame.findViewById(R.id.custom_background_image)).getDrawable() != null);
            Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            frame.draw(new Canvas(drawn));
            View keys = frame.findViewById(R.id.keyboard_view);
            assertEquals(0xFF3F51B5, drawn.getPixel(2, keys.getTop() + keys.getHeight() / 2));
        } finally {
            api[0].stop();
        }
    }
}
