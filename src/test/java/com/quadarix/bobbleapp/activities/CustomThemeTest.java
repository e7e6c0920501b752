package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import app.analytics.ThemeManager;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubdevice.ShadowImagePipelineExperiments;
import testing.InstalledApp;
import org.robolectric.shadows.ShadowActivity;

/** A keyboard theme made from a photo: the themes screen's add tile, the gallery's picture, the crop screen's Next. */
@RunWith(RobolectricTestRunner.class)
public class CustomThemeTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowImagePipelineExperiments.class)
    public void aPickedPhotoBecomesTheKeyboardsBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InstalledApp.answering(new Intent(Intent.ACTION_PICK).setType("image/*"), "com.example.gallery", "com.example.gallery.Pick", null);
        File photo = new File(app.getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap beach = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            beach.eraseColor(0xFFE91E63);
            beach.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        KeyboardOnEditor keyboard = new KeyboardOnEditor();

        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        waitFor(() -> ThemeActivityTest.myThemesPicture(themes, 0) != null, Duration.ofMillis(300));
        View add = ThemeActivityTest.myThemesPicture(themes, 0);
        assertNotNull(add);
        add.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(themes).getNextStartedActivityForResult();
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(CustomThemeActivity.class.getName(), crop.intent.getComponent().getClassName());
        CustomThemeActivity cropScreen = Robolectric.buildActivity(CustomThemeActivity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.custom_fragment_1_next_btn).performClick();
        shadowOf(themes).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        idle();

        waitFor(() -> "customTheme".equals(ThemeManager.getInstance().getCurrentTheme().getThemeName()));
        int custom = ThemeManager.getInstance().getCurrentTheme().getThemeId();
        // its tile in My themes, after the add tile, shows the photo and is marked as the current theme
        waitFor(() -> ThemeActivityTest.centreOf(ThemeActivityTest.myThemesPicture(themes, 1)) == 0xFFE91E63, Duration.ofMillis(300));
        assertEquals(View.VISIBLE, ((View) ThemeActivityTest.myThemesPicture(themes, 1).getParent()).findViewById(R.id.themeSelected).getVisibility());
        // the keyboard wears it again when the system starts it anew, the photo behind its keys
        KeyboardOnEditor again = new KeyboardOnEditor();
        assertEquals(custom, ThemeManager.getInstance().getCurrentTheme().getThemeId());
        assertEquals(View.VISIBLE, again.inputView.findViewById(R.id.custom_background_image).getVisibility());
    }
}
