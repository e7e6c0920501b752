/*
 * Shows a saved story from a file path passed in the launching intent, as a looping-free video, an
 * animated GIF or a static image, above a horizontal list of share targets. The intent extras set
 * the media path, the format and the analytics fields. A blank path ends the screen with a toast.
 * Picking a target shares the media through StoryShareHelper and logs the share together with the
 * chosen app's package name.
 */
package com.quadarix.bobbleapp.stats;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleBaseActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.model.MediaType;

import app.share.ShareTargetAdapter;
import app.share.ShareTargetListener;
import app.share.StoryAnalytics;

import app.story.StoryShareHelper;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.ConditionUtils;
import app.util.ToastHelper;
import app.util.ViewUtils;

public class StatsShareActivity extends BobbleBaseActivity implements ShareTargetListener {

  private String screenshotPath;
  private String shareText;
  private String cardType;
  private String storyType;
  /**
   * This and storyFormat below are only defaults. The intent extras overwrite them, and only
   * storyFormat is restored if the extra is blank.
   */
  private String storyFormatType = MediaType.STATIC.name();
  private long storyId = -1;
  private long storyLandingId = -1;
  private String storyFormat = "image/*";
  private VideoView videoView;
  private ProgressBar progressLoader;
  private String headIds = "";
  private String screenName = "";
  private boolean isFromIcon = false;
  private String internalStoryType = "";

  /**
   * finish is called after super as well, which ends the activity even when super does not.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  Bitmap screenshotBitmap;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, or the framework throws.
    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    screenshotBitmap = null;
    getWindow().setEnterTransition(new Explode());
    getWindow().setExitTransition(new Explode());

    // Missing string extras become null, missing ids stay -1 and a missing flag is false. Note the
    // media path is read from the key "screenshot.png".
    if (getIntent() != null) {
      cardType = getIntent().getStringExtra("card_type");
      storyType = getIntent().getStringExtra("story_type");
      screenshotPath = getIntent().getStringExtra("screenshot.png");
      shareText = getIntent().getStringExtra("share_text");
      storyFormat = getIntent().getStringExtra("story_format");
      storyFormatType = getIntent().getStringExtra("story_format_type");
      storyId = getIntent().getLongExtra("story_id", -1);
      storyLandingId = getIntent().getLongExtra("story_landing_id", -1);
      headIds = getIntent().getStringExtra("head_ids");
      isFromIcon = getIntent().getBooleanExtra("is_from_icon", false);
      internalStoryType = getIntent().getStringExtra("internal_story_type");
      screenName = getIntent().getStringExtra("screen_name");
    } else {
      screenshotPath = "";
      shareText = "";
      cardType = "";
      storyType = "";
    }
    // Only these two fields are normalized. Other string extras may stay null and are passed to
    // analytics as they are.
    if (ConditionUtils.isBlank(internalStoryType)) {
      internalStoryType = "";
    }
    if (ConditionUtils.isBlank(storyFormat)) {
      storyFormat = "image/*";
    }
    setContentView(R.layout.activity_stats_share);
    videoView = findViewById(R.id.video_view);
    progressLoader = findViewById(R.id.progress_loader);
    AppCompatImageButton close = findViewById(R.id.cross);
    close.setOnClickListener(this::onCloseClicked);

    // Checked after setContentView so the toast and finish run on a built screen. The return stops
    // all media and list setup.
    if (ConditionUtils.isBlank(screenshotPath)) {
      ToastHelper.getInstance().show("Error Parsing Image");
      finish();
      return;
    }

    // The adapter receives this activity as both context and target listener, along with the
    // format string.
    ShareTargetAdapter shareTargetAdapter = new ShareTargetAdapter(this, this, storyFormat);
    RecyclerView recyclerView = findViewById(R.id.rv_share);
    ImageView screenShot = findViewById(R.id.screenshot);

    // Formats are matched by substring, e.g. "video/mp4" plays as video, "image/gif" loads as an
    // animated GIF, and anything else loads as a static image.
    if (storyFormat.contains("video")) {
      MediaController mediacontroller = new MediaController(this);
      videoView.setVideoPath(screenshotPath);
      // The controller is attached but hidden, so no playback controls appear. The loader stays up
      // until onVideoInfo reports the first rendered frame.
      mediacontroller.setVisibility(View.GONE);
      videoView.setMediaController(mediacontroller);
      videoView.start();
      videoView.setVisibility(View.VISIBLE);
      progressLoader.setVisibility(View.VISIBLE);

      videoView.setOnInfoListener(this::onVideoInfo);

      screenShot.setVisibility(View.GONE);
    } else {
      if (storyFormat.contains("gif")) {
          // GIFs get 5 dp rounded corners and Glide's default caching.
          RequestBuilder request = (RequestBuilder) Glide.with(this)
                  .asGif()
                  .load(screenshotPath)
                  .transform(new RoundedCorners(ViewUtils.intDpToPx(5, this)));
          request.into(screenShot);
      } else {
          ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                  .load(screenshotPath)
                  .diskCacheStrategy(DiskCacheStrategy.NONE)
                  .skipMemoryCache(true))
                  .transform(new RoundedCorners(ViewUtils.intDpToPx(10, this))))
                  .into(screenShot);
      }
    }

    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(shareTargetAdapter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (videoView.getVisibility() == View.VISIBLE) {
      videoView.stopPlayback();
      videoView.start();
    }
  }

  @Override
  public void onTargetSelected(ActivityInfo activityInfo) {

    // The media is shared to the chosen app first, then the share is logged with that app's
    // package name.
    StoryShareHelper.INSTANCE.shareToApp(
        StatsShareActivity.this,
        storyFormat,
        screenshotPath,
        shareText,
        activityInfo);

    StoryAnalytics.logStoryShared(
        screenName,
        cardType,
        storyType,
        activityInfo.applicationInfo.packageName,
        storyId,
        headIds,
        storyFormatType,
        storyLandingId,
        isFromIcon,
        internalStoryType);
  }

  private void onCloseClicked(View view) {
    onBackPressed();
  }

  /**
   * Returning true marks the first-frame event as handled. All other info events return false.
   */
  private boolean onVideoInfo(MediaPlayer iMediaPlayer, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
      // Invoked when the video starts playing
      progressLoader.setVisibility(View.GONE);
      return true;
    }
    return false;
  }
}
