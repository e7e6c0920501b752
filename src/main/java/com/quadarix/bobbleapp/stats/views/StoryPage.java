/*
 * Builds one full-screen story card from a Stat. The constructor stores its inputs, and init then
 * inflates the layout, works out the language code and fills the title, caption, background,
 * action button, hashtag and logo. Titles and captions are both looked up with the same
 * titleIndex, which is drawn once in the constructor. Tapping share switches the page to its share
 * look. About 100 ms later the root layout is captured as a bitmap and opened in
 * StatsShareActivity, and about 100 ms after that the story look is restored. The listener is
 * paused while the background image loads and is resumed when Glide delivers the image, fails or
 * clears it.
 */
package com.quadarix.bobbleapp.stats.views;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.language.ActiveLanguages;
import app.model.MediaType;
import app.share.StoryAnalytics;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.stats.ModelClasses.Stat;
import com.quadarix.bobbleapp.stats.StatsShareActivity;
import com.quadarix.bobbleapp.stats.StoryActivity;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.util.AppUtils2;
import app.util.ImageUtils;
import app.util.NetworkDataUtils;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class StoryPage extends ConstraintLayout {


    /**
     * Sent as the screen name in the share analytics event and in the share intent.
     */
    String screenName;
    /**
     * Created on first use by showShareView. It carries the delayed share launch and the delayed
     * reset back to the story look.
     */
    Handler handler;
    private Context context;
    private View overlayView;
    private RelativeLayout loaderContainer;
    private ConstraintLayout rootLayout;
    private LinearLayout contentLayout;
    private ImageView logoView;
    private TextView hashtagView;
    private TextView titleView;
    private TextView captionView;
    private LinearLayout shareButton;
    private TextView shareTextView;
    private Stat stat;
    /**
     * Drawn once from the size of the titles list and reused for titles, share titles, captions
     * and share captions. With three titles it is 0, 1 or 2; with no titles it is 0.
     */
    private int titleIndex;
    private StoryPageListener listener;
    /**
     * Holds only a language code. setTitle recomputes it every time titles are set, and captions
     * and action text read the value it leaves.
     */
    private String locale;
    /**
     * When true, the language follows the keyboard's current layout instead of the app locale
     * preference.
     */
    private boolean isPreviewMode;

    public StoryPage(Context context, View overlayView, Stat stat, StoryPageListener listener, boolean isPreviewMode, String screenName) {
        super(context);
        this.context = context;
        this.overlayView = overlayView;
        this.stat = stat;
        this.isPreviewMode = isPreviewMode;
        this.screenName = screenName;
        // Random.nextInt throws on a bound of zero, so a null or empty titles list skips it and
        // uses index 0.
        if (stat.getTitles() != null && stat.getTitles().size() > 0)
            this.titleIndex = new Random().nextInt(stat.getTitles().size());
        else
            this.titleIndex = 0;
        this.listener = listener;
        // init reads every field assigned above, so it must run after they are all set.
        init();
    }

    public StoryPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this page as the root attaches the layout and returns the root, so
        // rootLayout is the page itself.
        rootLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.story_page, this);
        // The view with id hashtag holds the logo and the hashtag text. It is made visible only in
        // the share look, so they appear in the captured image but not in the normal story.
        contentLayout = rootLayout.findViewById(R.id.hashtag);
        View loaderView = rootLayout.findViewById(R.id.loaderView);
        loaderContainer = (RelativeLayout) loaderView;
        ProgressBar spinner = loaderView.findViewById(R.id.progress_bar);
        spinner.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
        logoView = contentLayout.findViewById(R.id.bobble_logo);
        hashtagView = contentLayout.findViewById(R.id.tv_hash_tag);
        // In preview mode the language comes from the keyboard's active layout; otherwise it comes
        // from the app locale preference.
        locale = isPreviewMode ? ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale() : BobbleApp.getInstance().getPrefs().getAppLocale().get();
        // Only the language part of the locale is kept, because the stat's text maps are keyed by
        // language code.
        locale = LocaleUtils.constructLocaleFromString(locale).getLanguage();
        // The loader backdrop reuses the action text colour string.
        setBackgroundColorForProgress(stat.getActionTextColor());
        titleView = rootLayout.findViewById(R.id.title);
        captionView = rootLayout.findViewById(R.id.caption);

        RelativeLayout layout = rootLayout.findViewById(R.id.middleContainer);
        shareButton = rootLayout.findViewById(R.id.share_ll);
        shareTextView = rootLayout.findViewById(R.id.share_textview);

        // The overlay is optional. When it is given, it sits in the middle container between the
        // title area and the share button.
        if (overlayView != null) {
            layout.addView(overlayView);
        }

        // setBackgroundImage pauses the listener right away. The listener stays paused until one
        // of the Glide callbacks resumes it.
        setTitle(stat.getTitles());
        setCaption(stat.getCaptions());
        setBackgroundImage(stat.getBackgroundImageURL());
        setActionTextColor(stat.getActionTextColor());
        setActionButtonBackgroundColor(stat.getActionButtonBackgroundColor());
        setActionText(stat.getActionText());
        setHashtag();
        loadLogo();

        shareButton.setOnClickListener(view -> {
            onShareClicked(view);
        });
    }

    private void onShareClicked(View v) {
        String storyType = stat.getType();
        // Logs the share with the stat type as the story type, plus the current package name from
        // the keyboard switcher and a static media type.
        StoryAnalytics.logEvent("user_stats_story_shared", screenName, "year_review", storyType, KeyboardSwitcher.getInstance().getCurrentPackageName(), "", -1L, "", MediaType.STATIC.name().toLowerCase(), -1L, false, "");
        // The stat type goes in as storyFormatType and year_review as tileType.
        // launchShareActivity therefore puts year_review under card_type and the stat type under
        // story_type.
        showShareView(listener, stat.getType(), "year_review");
    }

    /**
     * Switches back to the story look and drops every callback still queued on the handler.
     */
    private void resetStory() {
        showStoryView();
        handler.removeCallbacksAndMessages(null);
    }

    private void launchShareActivity(String tileType, String storyFormatType, StoryPageListener listener) {
        // This runs 100 ms after showShareView swapped the texts and visibilities, so the captured
        // bitmap shows the share look.
        Bitmap bitmap = ImageUtils.viewToBitmap(rootLayout);
        String fileName = ImageUtils.saveBitmap(context, bitmap);
        Intent intent = new Intent(context, StatsShareActivity.class);
        // The saved file name travels under the key screenshot.png.
        intent.putExtra("screenshot.png", fileName);
        intent.putExtra("share_text", stat.getShareText());
        intent.putExtra("head_ids", "");
        intent.putExtra("card_type", tileType);
        intent.putExtra("story_type", storyFormatType);
        intent.putExtra("story_format_type", MediaType.STATIC.name());
        intent.putExtra("screen_name", this.screenName);

        // The cast needs the page to have been created with a StoryActivity context. The name
        // screenshot pairs rootLayout with the shared element on the next screen.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(((StoryActivity) context), rootLayout, "screenshot");
        if (options != null) {
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
        // Drops the callbacks still queued, then schedules the return to the story look 100 ms
        // after the share screen is started.
        handler.removeCallbacksAndMessages(null);
        if (this.handler == null) this.handler = new Handler();
        handler.postDelayed(() ->
                resetStory(), 100);
        if (listener != null)
            listener.onShareLaunched();
    }

    /**
     * The bundled horizontal logo shows while the URL loads and stays if the load fails.
     */
    private void loadLogo() {
        Glide.with(context)
                .load(stat.getLogoURL())
                .placeholder(R.drawable.bobble_logo_horizontal)
                .error(R.drawable.bobble_logo_horizontal)
                .into(logoView);
    }

    private void setHashtag() {
        // A null or empty hashtag leaves the layout's own text in place.
        if (stat.getHashtag() != null && !stat.getHashtag().isEmpty()) {
            hashtagView.setText(stat.getHashtag());
        }
    }


    /**
     * Any string that Color.parseColor cannot read, including null, gives the default colour.
     */
    private void setBackgroundColorForProgress(String colorHex) {
        int defaultColor = Color.parseColor("#8059c0");
        try {
            int color = Color.parseColor(colorHex);
            loaderContainer.setBackgroundColor(color);
        } catch (Exception e) {
            loaderContainer.setBackgroundColor(defaultColor);
        }
    }

    /**
     * Story look: the share button is visible, the regular titles and captions are shown, and the
     * logo and hashtag block is hidden.
     */
    public void showStoryView() {
        shareButton.setVisibility(VISIBLE);
        setTitle(stat.getTitles());
        setCaption(stat.getCaptions());
        contentLayout.setVisibility(INVISIBLE);
    }

    /**
     * Keeps the listener so the delayed launch can report onShareLaunched. The visibility changes
     * here are the opposite of showStoryView.
     */
    public void showShareView(StoryPageListener listener, String storyFormatType, String tileType) {
        this.listener = listener;
        shareButton.setVisibility(INVISIBLE);
        contentLayout.setVisibility(VISIBLE);
        setTitle(stat.getShareTitles());
        setCaption(stat.getShareCaptions());
        // The share activity launch is posted 100 ms ahead so the new texts and visibilities can
        // draw before the capture.
        if (this.handler == null) this.handler = new Handler();
        handler.postDelayed(() ->
                launchShareActivity(tileType, storyFormatType, listener), 100);
    }

    /**
     * The button background drawable is tinted by MULTIPLY with the given colour.
     */
    public void setActionButtonBackgroundColor(String colorHex) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.white_button_background_language, context.getTheme());

        // A null value or the text "null" gets a white tint. Such values then also fail parseColor
        // below, and the catch applies white again.
        if (colorHex == null || colorHex.equals("null")) {
            if (drawable != null)
                drawable.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.MULTIPLY);
            shareButton.setBackground(drawable);
        }

        // Any colour string that parseColor rejects falls back to a white tint.
        try {
            int color = Color.parseColor(colorHex);
            if (drawable != null)
                drawable.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
            shareButton.setBackground(drawable);
        } catch (Exception e) {
            if (drawable != null)
                drawable.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.MULTIPLY);
            shareButton.setBackground(drawable);
        }
    }


    public void setActionText(HashMap<String, String> map) {
        // Without an action text map, the share button is removed from the layout entirely.
        if (map == null) {
            shareButton.setVisibility(GONE);
        } else {
            // Falls back to en when the current language has no entry. For example, with locale hi
            // and the map {en=Share}, the button shows Share.
            String lang = map.containsKey(locale) ? locale : "en";
            String actionText = map.get(lang);

            // A missing or empty value, or the literal text "null", hides the button.
            if (actionText == null || actionText.equals("null") || actionText.isEmpty()) {
                shareButton.setVisibility(GONE);
            } else {
                shareTextView.setText(actionText);
            }
        }
    }

    public void setActionTextColor(String colorHex) {

        // Index 0 of the relative compound drawables is the start drawable, which is tinted with
        // the same colour as the text.
        Drawable[] pk = shareTextView.getCompoundDrawablesRelative();

        try {
            int color = Color.parseColor(colorHex);
            shareTextView.setTextColor(color);

            if (pk[0] != null)
                pk[0].setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        } catch (
                Exception e) {
            // A colour that cannot be parsed falls back to the default colour for both the text
            // and the start drawable.
            shareTextView.setTextColor(Color.parseColor("#8059c0"));

            if (pk[0] != null)
                pk[0].setColorFilter(Color.parseColor("#8059c0"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setBackgroundImage(String url) {
        // Paused here. Each Glide callback below resumes it, whether the image loads, fails or is
        // cleared.
        if (listener != null)
            listener.pause();

        int defaultImage = R.drawable.story_back;

        // Picks the bundled image for the stat type. It is used only when there is no network, and
        // unknown types keep story_back.
        switch (stat.getType()) {
            case "head_usage":
            case "mood_index":
                defaultImage = R.drawable.ic_stats_pink;
                break;
            case "sticker_usage":
            case "typing_summary":
                defaultImage = R.drawable.ic_stats_violet;
                break;
            case "emoji_usage":
                defaultImage = R.drawable.ic_stats_green;
                break;
            case "overall":
                defaultImage = R.drawable.ic_overall_stats;
                break;
            case "introduction":
                defaultImage = R.drawable.ic_intro;
                break;
        }

        // Returns before any Glide request when AppUtils2 reports that the context is not alive.
        if (!AppUtils2.isContextAlive(context))
            return;
        // The targets are sized to the full display, so Glide decodes the background at screen
        // resolution.
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // When online, the URL is loaded with the intro image as placeholder, error and null-URL
        // fallback, whatever the stat type.
        if (NetworkDataUtils.isNetworkConnected(context)) {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.ic_intro)
                    .error(R.drawable.ic_intro)
                    .fallback(R.drawable.ic_intro)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null)
                                listener.resume();
                            // Returning false lets Glide go on and hand the result or the error
                            // drawable to the target.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null)
                                listener.resume();
                            return false;
                        }
                    }).into(new CustomTarget<Drawable>(width, height) {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                    if (listener != null)
                        listener.resume();
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The image replaces the background of the whole page, behind all of its
                    // content.
                    rootLayout.setBackground(resource);
                    if (listener != null)
                        listener.resume();
                }
            });
        } else {
            // Without a connection, use the bundled background for this story type
            Glide.with(context)
                    .load(defaultImage)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null)
                                listener.resume();
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null)
                                listener.resume();
                            return false;
                        }
                    }).into(new CustomTarget<Drawable>(width, height) {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                    if (listener != null)
                        listener.resume();
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    rootLayout.setBackground(resource);
                    if (listener != null)
                        listener.resume();
                }
            });
        }
    }

    public void setCaption(List<HashMap<String, String>> caption) {
        // Uses titleIndex so that the caption is taken from the same position as the title.
        HashMap<String, String> hashMap = Stat.getRandomMap(caption, this.titleIndex);
        String lang = hashMap.containsKey(locale) ? locale : "en";
        String captionForTitles = hashMap.get(lang);
        // Html.fromHtml renders any markup in the caption, such as bold or line breaks.
        captionView.setText(Html.fromHtml(captionForTitles));
    }


    public void setTitle(List<HashMap<String, String>> title) {
        // Reading the language again here lets a change in layout or preference show up whenever
        // titles are refreshed, for example on each switch between the story and share looks.
        locale = isPreviewMode ? ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale() : BobbleApp.getInstance().getPrefs().getAppLocale().get();
        locale = LocaleUtils.constructLocaleFromString(locale).getLanguage();

        HashMap<String, String> map = Stat.getRandomMap(title, this.titleIndex);
        String lang = map.containsKey(locale) ? locale : "en";
        String titleForTitles = map.get(lang);
        // The chosen language entry is rendered as HTML, the same way as captions.
        titleView.setText(Html.fromHtml(titleForTitles));
    }


    /**
     * Implemented by the story host. pause and resume bracket background loading, and
     * onShareLaunched fires after the share screen is started.
     */
    public interface StoryPageListener {
        void pause();

        void resume();

        void onShareLaunched();
    }

}
