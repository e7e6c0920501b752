/*
 * A yearly stats summary card built from a MyStat, showing emoji and sticker usage, the top three
 * moods and the typing duration. init inflates stat_summary_view and sets the hashtag and the
 * share colour. It then loads the background and fills each section, hiding those whose data is
 * null. Sharing is a timed sequence on a lazily created Handler: hide the share button and show
 * the hashtag, capture the card 100 ms later and open StatsShareActivity, then restore the button
 * after another 100 ms. Detaching from the window clears Glide's memory cache.
 */
package com.quadarix.bobbleapp.stats.views;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.inputmethod.keyboard.emoji.Emoji;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.stats.ModelClasses.EmojiUsage;
import com.quadarix.bobbleapp.stats.ModelClasses.MoodIndex;
import com.quadarix.bobbleapp.stats.ModelClasses.MyStat;
import com.quadarix.bobbleapp.stats.ModelClasses.Stat;
import com.quadarix.bobbleapp.stats.ModelClasses.StickerUsage;
import com.quadarix.bobbleapp.stats.ModelClasses.TypingSummary;
import com.quadarix.bobbleapp.stats.StatsShareActivity;
import com.quadarix.bobbleapp.stats.StoryActivity;

import app.head.HeadStore;
import app.imagestory.EmojiStatView;
import app.model.MediaType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

import app.util.AppUtils2;
import app.util.DebouncedClickListener;
import app.util.ImageUtils;
import app.util.NetworkDataUtils;
import app.util.ViewUtils;

public class OverAllView
  extends ConstraintLayout
{
  private final Context context;
  EmojiUsage emojiUsage;
  private LinearLayout hashtagLayout;
  private TextView hashtagTextView;
  /**
   * Created on the first share click and reused by both delayed steps of the share sequence.
   */
  Handler handler;
  MoodIndex moodIndex;
  ConstraintLayout rootLayout;
  String screenName;
  private TextView shareTextView;
  Stat stat;
  StickerUsage stickerUsage;
  TypingSummary typingSummary;
  
  /**
   * This constructor leaves every stat field null. In that case init uses the fallback colour,
   * hides the mood and typing sections and the emoji title, and loads no background.
   */
  public OverAllView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }
  
  public OverAllView(Context context, MyStat myStat, boolean isPreview, String screenName)
  {
    super(context);
    this.context = context;
    this.moodIndex = myStat.moodIndex;
    this.emojiUsage = myStat.emojiUsage;
    this.stickerUsage = myStat.stickerUsage;
    this.typingSummary = myStat.typingSummary;
    this.stat = myStat.overall;
    this.screenName = screenName;
    init();
  }
  
  private void init()
  {
    // inflate with an attaching root returns that root, so rootLayout is this view itself, and the
    // screenshot captures the whole card.
    this.rootLayout = ((ConstraintLayout)LayoutInflater.from(this.context).inflate(R.layout.stat_summary_view, this));
    this.hashtagLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.hashtag));
    this.hashtagTextView = ((TextView)this.hashtagLayout.findViewById(R.id.tv_hash_tag));
    LinearLayout emojiStickerContainer = (LinearLayout)this.rootLayout.findViewById(R.id.emoji_sticker_container);
    final LinearLayout shareLayout = (LinearLayout)this.rootLayout.findViewById(R.id.share_ll);
    this.shareTextView = ((TextView)shareLayout.findViewById(R.id.share_textview));
    setHashtag();
    String actionTextColor;
    // When stat is null, the fallback colour matches the one setActionTextColor uses when a colour
    // fails to parse.
    if (this.stat != null) {
      actionTextColor = this.stat.getActionTextColor();
    } else {
      actionTextColor = "#8059c0";
    }
    setActionTextColor(actionTextColor);
    shareLayout.setOnClickListener(new DebouncedClickListener()
    {
      private void restoreCard(LinearLayout layout)
      {
        // Undoes the pre-capture state: the share button comes back, the hashtag is hidden again
        // and any still-pending callbacks are dropped.
        layout.setVisibility(View.VISIBLE);
        OverAllView.this.hashtagLayout.setVisibility(View.INVISIBLE);
        OverAllView.this.handler.removeCallbacksAndMessages(null);
      }
      
      private void shareScreenshot(LinearLayout layout)
      {
        // The capture runs while the share button is invisible and the hashtag is visible, so the
        // saved image carries the hashtag instead of the button.
        Bitmap screenshot = ImageUtils.viewToBitmap(OverAllView.this.rootLayout);
        String screenshotPath = ImageUtils.saveBitmap(OverAllView.this.context, screenshot);
        Intent intent = new Intent(OverAllView.this.context, StatsShareActivity.class);
        intent.putExtra("screenshot.png", screenshotPath);
        intent.putExtra("head_ids", "");
        intent.putExtra("story_format_type", MediaType.STATIC.name());
        intent.putExtra("screen_name", OverAllView.this.screenName);
        String shareText;
        if (OverAllView.this.stat != null) {
          shareText = OverAllView.this.stat.getShareText();
        } else {
          shareText = "";
        }
        intent.putExtra("share_text", shareText);
        // The cast requires this view's context to be a StoryActivity; any other context throws a
        // ClassCastException here.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((StoryActivity)OverAllView.this.context, OverAllView.this.rootLayout, "screenshot");
        if (options != null) {
          OverAllView.this.context.startActivity(intent, options.toBundle());
        } else {
          OverAllView.this.context.startActivity(intent);
        }
        // The handler is already non-null here because onDebounceClick created it before posting
        // this step.
        OverAllView.this.handler.removeCallbacksAndMessages(null);
        OverAllView overAllView = OverAllView.this;
        if (overAllView.handler == null) {
          overAllView.handler = new Handler();
        }
        // Bring the share button back once the screenshot has been taken
        OverAllView.this.handler.postDelayed(() -> restoreCard(layout), 100L);
      }
      
      @Override
      public void onDebounceClick(View view)
      {
        // Hide the share button and show the hashtag so the screenshot shows the hashtag only
        shareLayout.setVisibility(View.INVISIBLE);
        OverAllView.this.hashtagLayout.setVisibility(View.VISIBLE);
        OverAllView overAllView = OverAllView.this;
        if (overAllView.handler == null) {
          overAllView.handler = new Handler();
        }
        // The capture waits 100 ms after the visibility changes, the same delay later used for
        // restoring the card.
        OverAllView.this.handler.postDelayed(() -> shareScreenshot(shareLayout), 100L);
      }
    });
    loadBackgroundImage();
    setUpStickerAndEmojiContainer(emojiStickerContainer);
    setUpMoodIndex();
    setUpTypingSummary();
  }
  
  private void loadBackgroundImage()
  {
    if (this.stat == null) {
      return;
    }
    if (!AppUtils2.isContextAlive(this.context)) {
      return;
    }
    int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
    int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
    // When online, the remote background is loaded with the bundled image as a placeholder,
    // skipping the memory cache. When offline, only the bundled drawable is loaded. Both are
    // requested at the full display size.
    if (NetworkDataUtils.isNetworkConnected(this.context)) {
      Glide.with(this.context).load(this.stat.getBackgroundImageURL()).placeholder(R.drawable.ic_overall_stats).skipMemoryCache(true).into(new CustomTarget<Drawable>(widthPixels, heightPixels)
      {
        @Override
        public void onLoadCleared(Drawable drawable) {}
        
        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition)
        {
          OverAllView.this.rootLayout.setBackground(drawable);
        }
      });
      return;
    }
    Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_overall_stats)).into(new CustomTarget<Drawable>(widthPixels, heightPixels)
    {
      @Override
      public void onLoadCleared(Drawable drawable) {}
      
      @Override
      public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition)
      {
        OverAllView.this.rootLayout.setBackground(drawable);
      }
    });
  }
  
  private void setHashtag()
  {
    Stat currentStat = this.stat;
    // The hashtag text is replaced only when it is non-empty; otherwise the layout's own text
    // stays.
    if ((currentStat != null) && (currentStat.getHashtag() != null) && (!this.stat.getHashtag().isEmpty())) {
      this.hashtagTextView.setText(this.stat.getHashtag());
    }
  }
  
  private void setUpMoodIndex()
  {
    if (this.moodIndex == null)
    {
      this.rootLayout.findViewById(R.id.mood_index_container).setVisibility(View.GONE);
      return;
    }
    int cornerRadius = ViewUtils.dpToPx(8, this.context);
    ImageView[] moodImages = new ImageView[3];
    moodImages[0] = ((ImageView)this.rootLayout.findViewById(R.id.mood0image));
    moodImages[1] = ((ImageView)this.rootLayout.findViewById(R.id.mood1image));
    moodImages[2] = ((ImageView)this.rootLayout.findViewById(R.id.mood2image));
    TextView[] percentViews = new TextView[3];
    percentViews[0] = ((TextView)this.rootLayout.findViewById(R.id.mood0textview));
    percentViews[1] = ((TextView)this.rootLayout.findViewById(R.id.mood1textview));
    percentViews[2] = ((TextView)this.rootLayout.findViewById(R.id.mood2textview));
    TextView[] nameViews = new TextView[3];
    nameViews[0] = ((TextView)this.rootLayout.findViewById(R.id.mood0textview0));
    nameViews[1] = ((TextView)this.rootLayout.findViewById(R.id.mood1textview1));
    nameViews[2] = ((TextView)this.rootLayout.findViewById(R.id.mood2textview2));
    String gender = HeadStore.INSTANCE.getGenderTag();
    List<MoodIndex.MoodCategories> moodCategories = this.moodIndex.getMoodCategories();
    int index = 0;
    // Exactly three categories are read, so a list with fewer than three throws an
    // IndexOutOfBoundsException from get.
    while (index < 3)
    {
      MoodIndex.MoodCategories category = moodCategories.get(index);
      int placeholderRes = -1;
      // Placeholders are matched by name ignoring case. Any other name keeps -1, which is used as
      // the placeholder and offline resource id.
      if (category.getName().equalsIgnoreCase("happy")) {
        placeholderRes = R.drawable.bg_happy_man;
      } else if (category.getName().equalsIgnoreCase("romantic")) {
        placeholderRes = R.drawable.bg_romantic_man;
      } else if (category.getName().equalsIgnoreCase("sad")) {
        placeholderRes = R.drawable.bg_sad_man;
      }
      if (AppUtils2.isContextAlive(this.context)) {
        if (NetworkDataUtils.isNetworkConnected(this.context)) {
          // A gender tag of exactly "female" picks the female image URL, and every other tag picks
          // the male one.
          Glide.with(this.context).load(gender.equals("female") ? category.getFemaleBackgroundImageURL() : category.getMaleBackgroundImageURL()).placeholder(placeholderRes).apply(new RequestOptions().transform(new RoundedCorners(cornerRadius))).into(moodImages[index]);
        } else {
          Glide.with(this.context).load(Integer.valueOf(placeholderRes)).apply(new RequestOptions().transform(new RoundedCorners(cornerRadius))).into(moodImages[index]);
        }
      }
      // For example, a percentage of 42 shows as "42%". The English locale keeps the digits ASCII
      // whatever the device language.
      percentViews[index].setText(String.format(Locale.ENGLISH, "%d%%", new Object[] { Integer.valueOf(category.getPercentage()) }));
      // Unlike the placeholder match above, translateMood compares names case-sensitively.
      nameViews[index].setText(translateMood(category.getName()));
      index += 1;
    }
  }
  
  private void setUpStickerAndEmojiContainer(LinearLayout container)
  {
    // With neither usage present, the title is hidden and nothing is added to the container.
    if ((this.emojiUsage == null) && (this.stickerUsage == null))
    {
      this.rootLayout.findViewById(R.id.title).setVisibility(View.INVISIBLE);
      return;
    }
    EmojiUsage emojis = this.emojiUsage;
    if (emojis != null)
    {
      // An empty emoji list with no stickers hides the title, but the method still goes on to
      // build the emoji view.
      if ((emojis.getEmojis().size() == 0) && ((this.stickerUsage == null) || (this.stickerUsage.getStickers().size() == 0))) {
        this.rootLayout.findViewById(R.id.title).setVisibility(View.INVISIBLE);
      }
      ArrayList<EmojiUsage.Emojis> validEmojis = new ArrayList<>();
      Iterator<EmojiUsage.Emojis> iterator = emojis.getEmojis().iterator();
      while (iterator.hasNext())
      {
        EmojiUsage.Emojis emoji = iterator.next();
        // Only emojis that pass Emoji.isValid are handed to the emoji view.
        if (Emoji.isValid(emoji.getEmoji(), 0)) {
          validEmojis.add(emoji);
        }
      }
      StickerUsage stickers = this.stickerUsage;
      boolean noStickers = true;
      if ((stickers != null) && (stickers.getStickers().size() != 0)) {
        noStickers = false;
      }
      EmojiStatView emojiStatView = new EmojiStatView(this.context, validEmojis, Stat.Type.SUMMARY, noStickers);
      // The check uses the unfiltered list. For example, five emojis that all fail validation
      // still add an EmojiStatView, with an empty list.
      if (this.emojiUsage.getEmojis().size() != 0) {
        container.addView(emojiStatView);
      }
    }
    StickerUsage usage = this.stickerUsage;
    // The sticker view is added only when stickers exist and HeadStore has a self or
    // friends-and-family head. It gets weight 1 so it fills the space left beside the emoji view.
    if ((usage != null) && (usage.getStickers() != null) && (this.stickerUsage.getStickers().size() > 0) && (HeadStore.INSTANCE.hasSelfOrFnfHeads())) {
      container.addView(new StickerStatView(this.context, this.stickerUsage.getStickers(), Stat.Type.SUMMARY), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
    }
  }
  
  private void setUpTypingSummary()
  {
    LinearLayout summaryLayout = (LinearLayout)this.rootLayout.findViewById(R.id.ll_summary_view);
    if (this.typingSummary == null)
    {
      summaryLayout.setVisibility(View.GONE);
      return;
    }
    // The shared background drawable is tinted with a multiply filter of rgb(79, 54, 234) before
    // it is set on the summary row.
    Drawable background = ContextCompat.getDrawable(this.context, R.drawable.white_button_background_language);
    background.setColorFilter(Color.rgb(79, 54, 234), PorterDuff.Mode.MULTIPLY);
    summaryLayout.setBackground(background);
    ((TextView)this.rootLayout.findViewById(R.id.time)).setText(String.valueOf(this.typingSummary.getTotalTypingDuration()));
  }
  
  private String translateMood(String mood)
  {
    // Only the exact strings "Happy", "Sad" and "Romantic" map to localized strings; any other
    // name comes back unchanged, so "happy" stays as it is.
    if (!mood.equals("Happy"))
    {
      if (!mood.equals("Sad"))
      {
        if (mood.equals("Romantic")) {
          return this.context.getResources().getString(R.string.romantic);
        }
      }
      else {
        return this.context.getResources().getString(R.string.sad);
      }
    }
    else {
      return this.context.getResources().getString(R.string.happy);
    }
    return mood;
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Glide's whole memory cache is cleared, including images held for other views in the app.
    Glide.get(this.context).clearMemory();
  }
  
  /**
   * Colours both the share text and its start compound drawable.
   */
  public void setActionTextColor(String color)
  {
    Drawable[] compoundDrawables = this.shareTextView.getCompoundDrawablesRelative();
    try
    {
      // Color.parseColor throws for a string it cannot parse, and the catch then applies the
      // fallback colour to both the text and the drawable.
      this.shareTextView.setTextColor(Color.parseColor(color));
      if (compoundDrawables[0] != null) {
        compoundDrawables[0].setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
      }
    }
    catch (Exception e)
    {
      this.shareTextView.setTextColor(Color.parseColor("#8059c0"));
      if (compoundDrawables[0] != null) {
        compoundDrawables[0].setColorFilter(Color.parseColor("#8059c0"), PorterDuff.Mode.SRC_ATOP);
      }
    }
  }
}
