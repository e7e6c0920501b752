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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import app.analytics.ThemeManager;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowImagePipelineExperiments.class)
public class CustomThemeTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private ThemeActivity themes;
    private ShadowActivity.IntentForResult crop;

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** Opens the themes screen with the keyboard up, picks the photo from the add tile's gallery and opens its crop screen. */
    private CustomThemeActivity cropScreenFor(Bitmap picture) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InstalledApp.answering(new Intent(Intent.ACTION_PICK).setType("image/*"), "com.example.gallery", "com.example.gallery.Pick", null);
        File photo = new File(app.getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new KeyboardOnEditor();

        themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        waitFor(() -> ThemeActivityTest.myThemesPicture(themes, 0) != null, Duration.ofMillis(300));
        View add = ThemeActivityTest.myThemesPicture(themes, 0);
        assertNotNull(add);
        add.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(themes).getNextStartedActivityForResult();
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        crop = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(CustomThemeActivity.class.getName(), crop.intent.getComponent().getClassName());
        return Robolectric.buildActivity(CustomThemeActivity.class, crop.intent).setup().get();
    }

    /** Hands the crop screen's result back to the themes screen, as the system does once it finishes. */
    private void returnFrom(CustomThemeActivity cropScreen) throws Exception {
        shadowOf(themes).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        idle();
        waitFor(() -> "customTheme".equals(ThemeManager.getInstance().getCurrentTheme().getThemeName()));
    }

    @Test
    public void aPickedPhotoBecomesTheKeyboardsBackground() throws Exception {
        Bitmap beach = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        beach.eraseColor(0xFFE91E63);
        CustomThemeActivity cropScreen = cropScreenFor(beach);
        cropScreen.findViewById(R.id.custom_fragment_1_next_btn).performClick();
        returnFrom(cropScreen);

        int custom = ThemeManager.getInstance().getCurrentTheme().getThemeId();
        // its tile in My themes, after the add tile, shows the photo and is marked as the current theme
        waitFor(() -> ThemeActivityTest.centreOf(ThemeActivityTest.myThemesPicture(themes, 1)) == 0xFFE91E63, Duration.ofMillis(300));
        assertEquals(View.VISIBLE, ((View) ThemeActivityTest.myThemesPicture(themes, 1).getParent()).findViewById(R.id.themeSelected).getVisibility());
        // the keyboard wears it again when the system starts it anew, the photo behind its keys
        KeyboardOnEditor again = new KeyboardOnEditor();
        assertEquals(custom, ThemeManager.getInstance().getCurrentTheme().getThemeId());
        assertEquals(View.VISIBLE, again.inputView.findViewById(R.id.custom_background_image).getVisibility());
    }

    @Test
    public void theCropChoosesThePartOfThePhotoThatIsStored() throws Exception {
        // red on its left three fifths, blue on the rest; the crop window first shows the middle, red and blue
        Bitmap photo = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFFF0000);
        Canvas right = new Canvas(photo);
        right.clipRect(120, 0, 200, 40);
        right.drawColor(0xFF0000FF);
        CustomThemeActivity cropScreen = cropScreenFor(photo);
        idle();
        // a finger drags the photo left by most of the crop view's width, so the window shows only blue
        View window = cropScreen.getWindow().getDecorView();
        View cropView = cropScreen.findViewById(R.id.image_cropper);
        int[] at = new int[2];
        cropView.getLocationInWindow(at);
        float y = at[1] + cropView.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + cropView.getWidth() * 0.9f, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, at[0] + cropView.getWidth() * 0.1f, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, at[0] + cropView.getWidth() * 0.1f, y, 0));
        HomeTabsTest.tap(cropScreen, cropScreen.findViewById(R.id.custom_fragment_1_next_btn));
        idle();
        returnFrom(cropScreen);

        // the stored background, which the keyboard draws behind its keys, is the blue part alone
        Bitmap stored = BitmapFactory.decodeFile(ThemeManager.getInstance().getCurrentTheme().getStoredThemeBackgroundImage());
        assertEquals(0xFF0000FF, stored.getPixel(0, 0));
        assertEquals(0xFF0000FF, stored.getPixel(stored.getWidth() - 1, stored.getHeight() - 1));
        // and the theme's tile shows blue where the whole photo would show red
        waitFor(() -> ThemeActivityTest.centreOf(ThemeActivityTest.myThemesPicture(themes, 1)) == 0xFF0000FF, Duration.ofMillis(300));
    }
}
