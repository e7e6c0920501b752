/*
 * Shows a stats screenshot whose file path arrives in the launching intent, previews it with
 * rounded corners, and lists share targets in a horizontal row. The adapter calls back into
 * shareToApp with the chosen activity. That method logs the share, wraps the same file in a
 * content URI and sends it straight to that activity. The fields filled from intent extras in
 * onCreate are the state that shareToApp later reads.
 */
package marathi.keyboard.marathi.stickers.app.stats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.io.FileInputStream;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.activities.BobbleBaseActivity;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;
import marathi.keyboard.marathi.stickers.app.util.ToastHelper;
import marathi.keyboard.marathi.stickers.app.util.DisplayUtils;

public class StatsShareActivity extends BobbleBaseActivity implements ShareTargetListener {

    private String screenshotPath;
    private String shareText;
    private String cardType;
    private String storyType;
    Bitmap screenshotBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before any content is set, so this runs ahead of
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        screenshotBitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }

        if (getIntent() != null) {
            cardType = getIntent().getStringExtra("card_type");
            storyType = getIntent().getStringExtra("story_type");
            // The extra key "screenshot.png" holds the file path, not image data.
            screenshotPath = getIntent().getStringExtra("screenshot.png");
            shareText = getIntent().getStringExtra("share_text");
        } else {
            screenshotPath = "";
            shareText = "";
            cardType = "";
            storyType = "";
        }
        setContentView(R.layout.activity_stats_share);
        ((AppCompatImageButton) findViewById(R.id.cross)).setOnClickListener(v -> {
            onCloseClicked(v);
        });
        // finish only schedules closing and the method keeps running. An empty or null path then
        // fails inside decodeScreenshot, which returns null, so onCreate exits at the null check
        // below.
        if (StringUtils.isNullOrEmpty(screenshotPath)) {
            ToastHelper.getInstance().showToast("Error Parsing Image");
            finish();
        }

        screenshotBitmap = decodeScreenshot(screenshotPath);
        ShareTargetAdapter shareTargetAdapter = new ShareTargetAdapter(this, this, "image/*");
        RecyclerView rv_Share = findViewById(R.id.rv_share);
        ImageView screenshot = findViewById(R.id.screenshot);
        // When decoding fails, the adapter is never attached, so no share targets appear and the
        // preview stays blank.
        if (screenshotBitmap == null) {
            return;
        }

        RequestBuilder<Drawable> glideLoader = Glide.with(this)
                .load(screenshotBitmap);
        // The 12 dp corner radius is converted to pixels for the current screen density.
        glideLoader.transform(new RoundedCorners(DisplayUtils.dpToPx(12.0f, this)))
                .into(screenshot);

        rv_Share.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_Share.setAdapter(shareTargetAdapter);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    @Override
    public void shareToApp(ActivityInfo targetInfo) {
        // The URI comes from the app's FileProvider authority. getUriForFile throws if the file
        // lies outside the provider's configured paths.
        Uri uri = getShareUri(this, screenshotPath);
        StatsLogger.logShareEvent(cardType, storyType, targetInfo.applicationInfo.packageName);

        // Using an explicit component sends the intent to the picked activity directly, with no
        // system chooser.
        final ComponentName name = new ComponentName(targetInfo.applicationInfo.packageName, targetInfo.name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        // setFlags replaces any earlier flags, so the read grant is added afterwards. The grant
        // lets the receiving app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setComponent(name);
        startActivity(intent);
        finish();
    }

    /**
     * Returns null on any failure, such as a null path or a missing file. BitmapFactory also
     * yields null when the bytes are not a decodable image.
     */
    private Bitmap decodeScreenshot(String screenshotPath) {
        try {
            File file = new File(screenshotPath);
            try (FileInputStream in = new FileInputStream(file)) {
                Bitmap screenshot = BitmapFactory.decodeStream(in);
                return screenshot;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Uri getShareUri(Context context, String screenshotPath) {
        String FILE_PROVIDER_AUTHORITY = "marathi.keyboard.marathi.stickers.app.fileprovider";
        File target = new File(screenshotPath);
        return FileProvider.getUriForFile(
                context,
                FILE_PROVIDER_AUTHORITY,
                target);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
