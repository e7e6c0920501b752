package com.quadarix.bobbleapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.imagecropper.CropView;
import com.quadarix.bobbleapp.model.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.analytics.ThemeManager;
import app.fragments.ThemeCropFragment;

/**
 * Makes a keyboard theme from the picture in the intent's data: ThemeCropFragment shows it, Next
 * stores the part under its crop window as the background of a copy of the current theme, saves
 * that theme as the current one and returns it as JSON under "customTheme".
 */
public class CustomThemeActivity extends BobbleBaseActivity implements ThemeCropFragment.OnCropActionListener {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_theme);
        bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            finish();
            return;
        }
        ThemeCropFragment fragment = new ThemeCropFragment();
        fragment.setBitmap(bitmap);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCropResult(Bundle transform) {
    }

    @Override
    public void onNextClicked() {
        try {
            int themeId = (int) (System.currentTimeMillis() / 1000);
            File dir = new File(getFilesDir(), "customThemes");
            dir.mkdirs();
            File file = new File(dir, themeId + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((CropView) findViewById(R.id.image_cropper)).getCroppedBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Theme theme = new Theme(ThemeManager.getInstance().getCurrentTheme());
            theme.setThemeId(themeId);
            theme.setThemeName("customTheme");
            theme.setThemeType("image");
            theme.setStoredThemeBackgroundImage(file.getAbsolutePath());
            theme.setThemePreviewImage(file.getAbsolutePath());

            Gson gson = BobbleApp.getInstance().getGson();
            List<Theme> saved = null;
            try {
                saved = gson.fromJson(BobbleApp.getInstance().getPrefs().customThemes().get(), new TypeToken<List<Theme>>() {
                }.getType());
            } catch (Exception ignored) {
            }
            if (saved == null) {
                saved = new ArrayList<>();
            }
            saved.add(theme);
            BobbleApp.getInstance().getPrefs().customThemes().put(gson.toJson(saved));
            BobbleApp.getInstance().getPrefs().currentThemeId().put(themeId);

            Intent result = new Intent();
            result.putExtra("customTheme", gson.toJson(theme));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
