package com.android.inputmethod.keyboard.emoji;

import intro.KeyboardIntroPopUp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsLogger;
import app.analytics.PackageFilter2;
import app.analytics.ThemeManager;
import app.callbacks.DirectSharingListener;
import app.keyboard.EmojiManager;
import app.keyboard.StickerListener;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.EmojiStickerPrefs;
import app.prefs.IntentPrefs;
import app.prefs.KeyboardPref;
import app.stickers.AnimatedBigMojiCreator;
import campaign.CampaignActionLauncher;
import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobblesdk.core.views.CustomViewPager;
import com.quadarix.bobbleapp.custom.RoundCornerImageView;
import com.quadarix.bobbleapp.database.ItemDetails;
import com.quadarix.bobbleapp.model.ImpressionTracker;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.speechToTextIme.RippleBackground;

import stickers.StickerConfig;

import ime.prediction.ClipboardHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.disposables.CompositeDisposable;

import survey.SurveyManager;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.ImpressionTrackerParser;
import app.util.NetworkDataUtils;
import app.util.PlacementIds;
import app.util.PromptUris;
import app.util.TypingStats;
import app.util.ViewUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class EmojiNumberRowView extends LinearLayout {
    private int emojiType;
    private final Context mContext;
    private View emojiNumberLayout;
    private CustomViewPager mViewPager;
    private View mPagerView;
    private AppCompatImageView mPage1MarkerView;
    private AppCompatImageView mPage2MarkerView;
    private Drawable enableDotIcon;
    private Drawable disableDotIcon;
    private Drawable enableDotIconDark;
    private Drawable disableDotIconDark;
    private boolean wasLastThemeLight;
    // Count down used for the emoji as sticker phases
    private CountDownTimer countDownTimer;
    private static final int EMOJI_ROW_TAG = 1;
    private static final int NUMBER_ROW_TAG = 2;
    private EmojiPageAdapter mViewPagerAdapter;
    private EmojiNumberRowInterface mListener;
    private LinearLayout mEmojiLayout;

    private AppCompatImageView mCircleTwo;
    private LinearLayout mAdLayout;
    private String mApiRequestIdentifier;

    private View emojiBar;
    private View numberBar;
    private RoundCornerImageView iconView;
    private final CompositeDisposable disposable = new CompositeDisposable();
    private int current_ad_number = 0;
    private Handler mUpdateViewPagerHandler = new Handler();
    private PopupWindow popupWindowDemo;
    private int currentAdNumber = 0;
    String placementId = PlacementIds.resolvePlacementId("AppNextSDK", "app_discovery", "", "native", Constants.ShareSource.KEYBOARD);
    private boolean adLoaded = false;
    private PopupWindow popupWindowTutorial;

    /**
     * Below two are added in view pager, as a different type of row.
     */
    private String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

    //keeping default emoji as 😘, 😂, 😍, 💋, 👌, 😭, 😁, 👍, 🙏
    private String[] emojis = {"\uD83D\uDE18", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDC8B", "\uD83D\uDC4C", "\uD83D\uDE2D", "\uD83D\uDE01", "\uD83D\uDC4D", "\uD83D\uDE4F"};

    private ArrayList<String> mNumberList    = new ArrayList<>(Arrays.asList(numbers));
    private ArrayList<String> mEmojiList     = new ArrayList<>(Arrays.asList(emojis));
    private ArrayList<String> mTopEmojiExpression = new ArrayList<>(Arrays.asList(emojis));
    private HashSet<String> faceEmojis       = new HashSet<>(Arrays.asList(emojis));
    /**
     * This many top-ranked face emojis are held back for the later fill passes of setEmojiDataOld.
     */
    private int mPermissibleFaceEmojisNo     = 4;
    /**
     * OTF suggestions leave this many slots unfilled. setInitialEmojis clamps the value.
     */
    private int mPreviousWordEmojiRetainer   = 0;
    /**
     * This holds one source label per row position, indexed by each item's tag, and is used only
     * in analytics and sticker share labels.
     */
    private ArrayList<String> emojiSelectedFrom = new ArrayList<>(10);

    private int mPreviousState = ViewPager.SCROLL_STATE_IDLE;
    private boolean mUserScroll = false;

    // Emoji as Sticker setting : EAS COUNT and TimeFactor initialised with defaults
    // Values are updated in updatePreferences()
    private int EMOJI_AS_STICKER_PHASE_COUNT = -1;// Disabling default EAS
    private int EMOJI_AS_STICKER_TIME_FACTOR = 300;
    private int mEmojiMaxWidth = 512;
    private int mEmojiMinWidth = 100;

    // Default initial EAS phase.
    private int mEmojiAsStickerCurrentPhase = 1;
    // To check if long click is there on TOUCH
    private boolean isLongClickFlag = false;
    // Ignores initial touch event if less than this , for not more than one sticker.
    private long mLastOnLongClickTime = 0L;

    // Point declared for EMOJI_AS_STICKER
    private Point mTouchEmojiPointActionDown = new Point(0, 0);
    private Point mTouchEmojiPointActionUp = new Point(0, 0);

    private EmojiTextView stickerPopupChildTextView;
    private PopupWindow popupWindowEmojiAsSticker;

    public enum ROW_TYPE {
        TYPE_EMOJI, TYPE_NUMBER, TYPE_BLANK
    }

    public EmojiNumberRowView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EmojiNumberRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EmojiNumberRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void dismissPopupWindowEAS(){
        if(popupWindowEmojiAsSticker != null) {
                popupWindowEmojiAsSticker.dismiss();
                popupWindowEmojiAsSticker = null;
        }

    }




    private void emojiRowRenderer(LinearLayout layout, List<String> list){

        // The list is cut to the configured maximum with subList. That is a view of the caller's
        // list, and it is only read.
        if (list.size() > KeyboardPref.getInstance().getMaxEmojiCount()) {
            list = list.subList(0, KeyboardPref.getInstance().getMaxEmojiCount());
        }

       try {
           DebugLog.logVerbose("ENVL emojiRowRenderer called with layout children = " + layout.getChildCount() + ", list = " + list);
           if(layout.getChildCount() == 0){
               for(String emoji : list){
                   // indexOf returns the first match, so duplicate entries would share the tag of
                   // the first occurrence. That tag later indexes emojiSelectedFrom.
                   layout.addView(getEmojiOrNumberItemView(emoji, list.indexOf(emoji), true));
               }
       }else {
               // Once the row has children, only their text is rewritten. The child count never
               // changes here, so extra list entries are not shown and surplus children keep their
               // old text.
               int index = 0;
               for(String emoji : list){
                   // A child that is not an EmojiTextView throws here, and the catch below logs
                   // it.
                   TextView emojiTextView = (EmojiTextView) layout.getChildAt(index);
                   if (emojiTextView != null) {
                       if (!emoji.equals(emojiTextView.getText().toString())) {
                           emojiTextView.setText(emoji);
                       }
                   }
                   index++;
               }
           }
       }catch (Exception e){
           DebugLog.logError("EmojiNumberRowView", e.getMessage(), e);
       }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View getEmojiOrNumberItemView(String text, final int index, boolean isEmoji){
        final TextView view;
        if(isEmoji){
            view = new EmojiTextView(mContext);
        }else {
            view = new TextView(mContext);
        }
        // Weight 1 gives each item an equal share of the row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(params);
        view.setTag(index);
        if(isEmoji){
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        }
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        if(theme != null && theme.isLightTheme()){
            // Only number items record the theme. instantiateItem compares this flag against the
            // current theme to decide whether the cached number row can be reused.
            if(isEmoji == false){
                wasLastThemeLight = true;
            }
            view.setTextColor(Color.BLACK);
        }
        else {
            if(isEmoji == false){
                wasLastThemeLight = false;
            }
            view.setTextColor(Color.WHITE);

        }

        if(theme != null) {
            view.setBackground(setKeyBackground(theme));
        }

        // The sound setting is read once when the item is built.
        boolean soundOn = KeyboardSwitcher.getInstance().getBrireRa().getSettings().getCurrent().mSoundOn;
        view.setSoundEffectsEnabled(soundOn);
        view.setOnClickListener(view1 -> {
            AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, view);
            LayoutsModel currentlayoutsModel = ActiveLanguages.getInstance().getCurrentLayout();
            String languageCode = currentlayoutsModel.getLanguageCode();
            JSONObject jsonObject = new JSONObject();
            try {
                languageCode = currentlayoutsModel.isTransliterationMode() ? LanguageLayoutUtils.appendMergedLanguages(languageCode)+"_transliterated" : LanguageLayoutUtils.appendMergedLanguages(languageCode);
                jsonObject.put("language", languageCode);
                jsonObject.put("dictionaryVersion", LanguageLayoutUtils.getVersionString());
                jsonObject.put("layoutId", LanguageLayoutUtils.getCurrentLayoutId());
                jsonObject.put("languageId", LanguageLayoutUtils.getCurrentLanguageId());
                jsonObject.put("index", view.getTag().toString());
                jsonObject.put("emoji", view.getText().toString());
                // The tag holds the item's index into emojiSelectedFrom, the list of source
                // labels. If the index is out of range, the exception is caught and the fields
                // already put are kept.
                jsonObject.put("type",emojiSelectedFrom.get(Integer.parseInt(view.getTag().toString())));
            } catch (Exception e) {
                e.printStackTrace();
            }

                LayoutInflater layoutInflater
                        = (LayoutInflater)mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.popup_emoji_and_number_row, null);
                RelativeLayout popupEmojiRowRelativeLayout = popupView.findViewById(R.id.popup_emoji_row_relative_layout);
                popupEmojiRowRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight()));
                ((TextView)popupEmojiRowRelativeLayout.findViewById(R.id.popup_emoji_number_text)).setText(view.getText().toString());

                Settings.getInstance().getCurrent();
                final boolean isPasswordField = KeyboardSwitcher.getInstance().isSecureField();
                if(isEmoji){
                    TypingStats.recordEmojiBarEmoji();
                    String emoji = view.getText().toString();
                    String beforeEmoji = ClipboardHistory.getInstance().getCurrentText();
                    mListener.onEmojiTap(emoji);
                    long timestamp = System.currentTimeMillis();
                    String afterEmoji = ClipboardHistory.getInstance().getCurrentText();
                    // Text length is compared before and after the tap to detect replacement,
                    // counting UTF-16 units, so a surrogate-pair emoji adds 2. For example, "hi "
                    // (3) plus a 2-unit emoji gives 5, so no replacement. If "hi" was swapped for
                    // the emoji, the text is 3 long, and 3 is not 5.
                    boolean isWordReplaced = afterEmoji.length() != (beforeEmoji.length() + emoji.length());
                    try {
                        jsonObject.put("num_typed_chars", beforeEmoji.trim().length());
                        jsonObject.put("is_word_replaced", isWordReplaced ? 1 : 0);
                        jsonObject.put("id", timestamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(isWordReplaced)mListener.onEmojiReplacementEvent(timestamp);
                    AnalyticsLogger.getInstance().addAccumulatedCount(1);
                    // Analytics are not logged for password fields.
                    if (!isPasswordField) {
                        AnalyticsLogger.getInstance().logEvent("keyboard view", "Emoji shared", "top_row", jsonObject.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }
                } else{
                    mListener.onTextTap(view.getText().toString());
                    if (!isPasswordField) {
                        AnalyticsLogger.getInstance().logEvent("keyboard view", "Number_used", "top_row", jsonObject.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }
            }
            });

        //  long click only if isEmoji
        if(isEmoji) {
            try {

                view.setOnLongClickListener((View v) ->
                                            {
                                                try {
                                                    String emoji = view.getText().toString();
                                                    JSONObject jsonObjectEmoji = new JSONObject();
                                                    jsonObjectEmoji.put("emoji_id", view.getText().toString());

                                                    HashMap<String, Integer> imageUrls       = EmojiManager.getInstance().getImageIds();
                                                    if(imageUrls.containsKey(emoji)) {
                                                        Integer image_id = imageUrls.get(emoji);
                                                        jsonObjectEmoji.put("image_id", (image_id == null) ? JSONObject.NULL:image_id);
                                                    } else {
                                                        jsonObjectEmoji.put("image_id", JSONObject.NULL);
                                                    }

                                                    jsonObjectEmoji.put("type",emojiSelectedFrom.get(Integer.parseInt(view.getTag().toString())));
                                                    jsonObjectEmoji.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
                                                    jsonObjectEmoji.put("hold_time", ViewConfiguration.getLongPressTimeout());
                                                    jsonObjectEmoji.put("position",mEmojiList.indexOf(emoji));
                                                    AnalyticsLogger.getInstance().logEvent("kb_home", "content", "long_press_emoji_bar", jsonObjectEmoji.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Settings mSettings = Settings.getInstance();
                                                // Wait for 1.2 seconds before the next long-press
                                                long timeInterval = SystemClock.elapsedRealtime() - mLastOnLongClickTime;
                                                // Long presses closer than 1200 ms apart on the
                                                // monotonic clock are ignored. Returning false
                                                // leaves the press unconsumed.
                                                if (timeInterval < 1200) {
                                                    return false;
                                                }

                                                // Dont trigger if EMOJI_AS_STICKER_PHASE_COUNT is -1
                                                if (EMOJI_AS_STICKER_PHASE_COUNT == -1) return false;
                                                // A sticker is offered only if the target app
                                                // accepts image sharing, or if the field allows GIF
                                                // and sticker icons and the package is shareable and
                                                // is not the one excluded by name.
                                                if (!AppUtils.canShareStickers(mContext, KeyboardSwitcher.getInstance().getCurrentPackageName(), KeyboardSwitcher.getInstance().getBrireRa().getInputAttributes().getEditorInfo()) &&
                                                        !(mSettings.getCurrent().mInputAttributes.canShowGifAndStickerIcon &&
                                                        PackageFilter2.getInstance().isShareablePackage(KeyboardSwitcher.getInstance().getCurrentPackageName()) &&
                                                        !KeyboardSwitcher.getInstance().getCurrentPackageName().equalsIgnoreCase("marathi.keyboard.marathi.stickers.app"))) {
                                                    return false;
                                                }

                                                LayoutInflater layoutInflater
                                                        = (LayoutInflater)mContext
                                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                View popupView = layoutInflater.inflate(R.layout.popup_emoji_as_sticker, null);
                                                stickerPopupChildTextView = popupView.findViewById(R.id.popup_emoji_sticker_view);


                                                // After  TimeFactor*PhaseCount Ms call OnFinishEAS then nulify itself.
                                                countDownTimer = new CountDownTimer(EMOJI_AS_STICKER_PHASE_COUNT * EMOJI_AS_STICKER_TIME_FACTOR, EMOJI_AS_STICKER_TIME_FACTOR) {
                                                    @Override
                                                    public void onFinish() {
                                                        // Sends the sticker for the phase reached so far
                                                        try {
                                                            int selected_for = Integer.parseInt(view.getTag().toString());
                                                            if (selected_for < emojiSelectedFrom.size())
                                                                sendBigMoji(view.getText().toString(),emojiSelectedFrom.get(Integer.parseInt(view.getTag().toString())));
                                                            else
                                                                sendBigMoji(view.getText().toString(),"global_and_suggested");
                                                            // The reset must come after sendBigMoji.
                                                            // performEmojiSound checks isLongClickFlag and the
                                                            // current phase, and the reset clears the flag and
                                                            // sets the phase back to 1.
                                                            mResetEmojiAnimationsAndOthers(stickerPopupChildTextView);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        if (millisUntilFinished != 1) mEmojiAsStickerCurrentPhase = mEmojiAsStickerCurrentPhase + 1;
                                                    }
                                                };// End countDownTimer
                                                // first phase is start so no initial STOP sound.
                                                AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound(view.getText().toString(), false);
                                                // Longclick made, latesttime is current Time.
                                                mLastOnLongClickTime = SystemClock.elapsedRealtime();
                                                // Resetting all the animatons in background then UI
                                                mResetEmojiAnimationsAndOthers(stickerPopupChildTextView);
                                                isLongClickFlag = true;
                                                stickerPopupChildTextView.setText(view.getText().toString());
                                                Rect location = new Rect();
                                                view.getGlobalVisibleRect(location);
                                                popupWindowEmojiAsSticker = new PopupWindow(popupView,  view.getWidth()*3, view.getHeight()*9, false);
                                                popupWindowEmojiAsSticker.setAnimationStyle(R.style.popup_window_animation);
                                                // The popup is three item widths wide and starts one
                                                // width to the left, so the pressed item sits in its
                                                // middle column. Its top is 5.5 item heights above
                                                // the item. For a 40x50 item at (200, 1000), the
                                                // popup is 120x450 at (160, 725).
                                                popupWindowEmojiAsSticker.showAtLocation(view, Gravity.TOP|Gravity.START, location.left - view.getWidth(), (int)(location.top - (5.5*view.getHeight())));
                                                countDownTimer.start();
                                                // The scale animation starts after the timer, and
                                                // both last phase count times time factor.
                                                mScaleAndTranslatePopupTextView(stickerPopupChildTextView);
                                                return true;
                                            }
                                           ); // end long click listener
            // OnTouch Listener.
                view.setOnTouchListener((View v, MotionEvent event) ->
                                        {
                                            // This listener does nothing unless emoji-as-sticker
                                            // is enabled. It always returns false, so the view
                                            // still delivers its own click and long-click events.
                                            if (EMOJI_AS_STICKER_PHASE_COUNT == -1) return false;
                                            /*Initial  DOWN event: Initializing mTouchEmojiPointActionDown. On ACTION UP or CANCEL doing emoji as sticker if(isLongClickFlag) is true*/
                                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                mTouchEmojiPointActionDown = new Point((int) event.getX(), (int) event.getY());
                                            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                                mTouchEmojiPointActionUp = new Point((int) event.getX(), (int) event.getY());
                                                if (countDownTimer != null) countDownTimer.cancel();
                                                // Distance for divergence
                                                double dist = Math.sqrt(Math.pow((mTouchEmojiPointActionDown.x - mTouchEmojiPointActionUp.x), 2) + Math.pow((mTouchEmojiPointActionDown.y - mTouchEmojiPointActionUp.y), 2));
                                                if (isLongClickFlag) {
                                                // Calling onFinish directly sends the sticker for
                                                // the phase reached at release instead of waiting
                                                // out the timer. isLongClickFlag is set only after
                                                // countDownTimer is assigned, so the timer is never
                                                // null here. When the timer has already finished on
                                                // its own, the reset inside onFinish has cleared the
                                                // flag, so release does not send a second sticker.
                                                countDownTimer.onFinish();
                                                }
                                            }
                                            return false;
                                        }

                                       ); // End touch listener
        }catch (Exception e) {
                e.printStackTrace();
            }
        } // end if




        return view;
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
                emojiNumberLayout = inflater.inflate(R.layout.layout_emoji_number_row, this);
                mViewPager = (CustomViewPager) findViewById(R.id.viewPager);
                mPagerView = (View) findViewById(R.id.pagerMenu);
                mPage1MarkerView = (AppCompatImageView) findViewById(R.id.firstPage);
                mPage2MarkerView = (AppCompatImageView) findViewById(R.id.secondPage);

                mViewPagerAdapter = new EmojiPageAdapter();
                mViewPager.setAdapter(mViewPagerAdapter);
                setupViewPager(mViewPager);
                // Sticker settings are read here, before any long press can use the phase count.
                updatePreferences();

                // One empty label is added per default emoji so tag lookups into emojiSelectedFrom
                // are in range from the start.
                for (String s : emojis) {
                    emojiSelectedFrom.add("");
                }
        }
    }


    class EmojiPageAdapter extends PagerAdapter {

        private Map<Integer, LinearLayout> layoutCache = new HashMap<>();
        private ImageView emojiDropdownArrow;
        private RelativeLayout emojiIntentLayout;
        private RelativeLayout numberIntentLayout;

        /**
         * mutate() gives this drawable its own state, so the color filter does not tint other uses
         * of the same resource.
         */
        private Drawable changeDrawableColor(Context context, int btnBackground, int color){
            Drawable drawable = ContextCompat.getDrawable(context, btnBackground).mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            return drawable;
        }

        private void updateEmojiData(){
            DebugLog.logVerbose("ENVL updateEmojiData");
            if(layoutCache.get(0) != null){
                emojiRowRenderer(layoutCache.get(0), mEmojiList);
            }
        }

        private void updateIntentLayout(ItemDetails intentCampaign, int position){
            try {
                if (ConditionUtils.isNotNull(intentCampaign)) {
                    RelativeLayout intentLayout;
                    // Page 0 uses the emoji row's intent view and any other page uses the number
                    // row's. If that page was never built, the view is null and the catch below
                    // absorbs the failure.
                    if (position == 0){
                        intentLayout = emojiIntentLayout;
                    }else{
                        intentLayout = numberIntentLayout;
                    }

                    intentLayout.setVisibility(View.VISIBLE);
                    final TextView intentTextView = intentLayout.findViewById(R.id.intentTextView);
                    SimpleDraweeView intentImageView = intentLayout.findViewById(R.id.intentImageView);
                    if(ConditionUtils.isNotBlank(intentCampaign.getAuthor())) {
                        // Color.parseColor throws on a malformed color. The catch below then stops
                        // the whole update.
                        intentLayout.setBackground(changeDrawableColor(mContext, R.drawable.background_search_bar, Color.parseColor(intentCampaign.getAuthor())));
                    }
                    if(ConditionUtils.isNotBlank(intentCampaign.getLicense())) {
                        intentTextView.setTextColor(Color.parseColor(intentCampaign.getLicense()));
                    }

                    String[] suggestions = null;
                    if(ConditionUtils.isNotBlank(intentCampaign.getLanguage()))
                        suggestions = new Gson().fromJson(intentCampaign.getLanguage(), String[].class);
                    if(suggestions != null && suggestions.length > 0){
                        intentTextView.setText(suggestions[new Random().nextInt(suggestions.length)]);
                        intentTextView.setVisibility(View.VISIBLE);
                    }else if (ConditionUtils.isNotBlank(intentCampaign.getImageUrl())) {
                        intentTextView.setText(intentCampaign.getImageUrl());
                        intentTextView.setVisibility(View.VISIBLE);
                    }
                    if (ConditionUtils.isNotBlank(intentCampaign.getThumbnailUrl())) {
                        intentImageView.setImageURI(PromptUris.toUri(mContext, intentCampaign.getThumbnailUrl()));
                        intentImageView.setVisibility(View.VISIBLE);
                    }
                    else
                        intentImageView.setVisibility(View.GONE);

                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Bobble Intent icon shown", "bobble_intent_icon_shown", String.valueOf(intentCampaign.getId()), System.currentTimeMillis(), Constants.StepCount.THREE);

                    RelativeLayout finalIntentLayout = intentLayout;
                    intentLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentPrefs intentPrefs = IntentPrefs.getInstance();
                            // The campaign is removed from the detected list before launch, and
                            // the view is hidden.
                            intentPrefs.removeDetectedCampaign(intentCampaign.getId());
                            intentPrefs.apply();
                            finalIntentLayout.setVisibility(View.GONE);
                            CampaignActionLauncher.handleCampaignActions(mContext, intentCampaign);
                        }
                    });

                    // The intent view hides itself after the campaign's duration, so 5 seconds
                    // gives 5000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalIntentLayout.setVisibility(View.GONE);
                        }
                    },intentCampaign.getUsageCount()*1000);

                }
            } catch (Exception jsonSyntaxException) {
                jsonSyntaxException.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Page 0 is the emoji row and page 1 the number row.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return (view == o);
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View layout;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (position == 0) {
                // emojiBar is built once and reused until notifyChangeEmojiRow(true) clears it.
                if(emojiBar == null) {
                    layout = emojiBar = inflater.inflate(R.layout.layout_emoji_row, null);
                    mEmojiLayout = (LinearLayout) layout.findViewById(R.id.emojiLayout);
                    emojiIntentLayout = (RelativeLayout) layout.findViewById(R.id.intentLayout);
                    Theme theme = ThemeManager.getInstance().getCurrentTheme();
                    emojiDropdownArrow = layout.findViewById(R.id.emojiDropdownImageView);
                    loadMoreIconDrawable(emojiDropdownArrow, (theme != null) && theme.isLightTheme());
                    layout.setOnClickListener((View view) -> {
                        KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
                        // The tap does nothing while the emoji palettes are already showing.
                        if (keyboardSwitcher.isShowingEmojiPalettes()) {
                            return;
                        }
                        keyboardSwitcher.onCodeInput(-11, 16384, -1);
                        AnalyticsLogger.getInstance().logEvent("keyboard view", "Emoji Arrow Tapped", "emoji_arrow_tapped", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    });
                    mEmojiLayout.setTag(EMOJI_ROW_TAG);
                    if(layoutCache.get(position) == null){
                        layoutCache.put(position, mEmojiLayout);
                    }
                }else {
                    layout = emojiBar;
                }
                // The emoji row is re-rendered on every instantiation so it picks up changes to
                // mEmojiList.
                emojiRowRenderer(mEmojiLayout, mEmojiList);

            } else {

                // The cached number row is reused only when wasLastThemeLight equals
                // isCurrentThemeLight(), that is, when the theme has not changed since its items
                // were built. Otherwise the row is inflated again so the hard-coded black or white
                // text matches the theme.
                if(numberBar != null && wasLastThemeLight != !ThemeManager.getInstance().isCurrentThemeLight()){
                    layout = numberBar;
                }else {
                    layout = numberBar = inflater.inflate(R.layout.layout_number_row, null);
                    LinearLayout mNumberLayout = layout.findViewById(R.id.numberLayout);
                    numberIntentLayout = (RelativeLayout) layout.findViewById(R.id.intentLayout);
                    mNumberLayout.setTag(NUMBER_ROW_TAG);

                    numberRowRenderer(mNumberLayout, mNumberList);

                }
            }



            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the container detaches the view. emojiBar and numberBar keep their references
            // for reuse.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate
            // both pages. This is how updateEmojiRowRunnable refreshes the row.
            return POSITION_NONE;
        }
    }

    private void sendBigMojiShareEvent(String text, String shareType){
        try {
            boolean isRecent = EmojiPersonalizationUtils.isRecentEmoji(text, emojiType);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("emoji_id", text.toString());

            HashMap<String, Integer> imageUrls       = EmojiManager.getInstance().getImageIds();
            if(imageUrls.containsKey(text)) {
                Integer image_id = imageUrls.get(text);
                jsonObject.put("image_id", (image_id == null) ? JSONObject.NULL:image_id);
            } else {
                jsonObject.put("image_id", JSONObject.NULL);
            }

            jsonObject.put("session_id", BrireRa.sessionId);
            jsonObject.put("shared_package", KeyboardSwitcher.getInstance().getCurrentPackageName());
            jsonObject.put("is_recent", (isRecent ? 1:0));
            AnalyticsLogger.getInstance().logEvent("kb_emoji_bar", "content", "bigmoji_shared", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);

            // For impression tracking
            HashMap<String, String> impressionTrackers       = EmojiManager.getInstance().getImpressionTrackers();
            // Impression trackers are logged only for emojis that have them.
            if(impressionTrackers != null && impressionTrackers.get(text) != null)
                ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(impressionTrackers.get(text)), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMoreIconDrawable(ImageView view, boolean isLightTheme){
        if(view == null)return;
        String moreEmojiIconUrl;

        if (isLightTheme) {
            moreEmojiIconUrl = ContentSuggestionPrefs.getInstance().getMoreEmojiIconUrlLight();
        } else {
            moreEmojiIconUrl = ContentSuggestionPrefs.getInstance().getMoreEmojiIconUrlDark();
        }

        // The bundled arrow is used when no URL is set, remote icons are off, there is no network,
        // or image downloads are not allowed.
        if(ConditionUtils.isBlank(moreEmojiIconUrl) || !AppUtils2.isRemoteIconEnabled(mContext) || !NetworkDataUtils.isNetworkConnected(mContext) || !AppUtils2.isImageDownloadAllowed(mContext)){
            if(isLightTheme){
                view.setImageResource(R.drawable.down_arrow_light);
            }
            else{
                view.setImageResource(R.drawable.down_arrow_dark);
            }
        }
        else{
            if(isLightTheme) {
                Glide.with(mContext).load(moreEmojiIconUrl).placeholder(ContextCompat.getDrawable(mContext, R.drawable.down_arrow_light)).error(ContextCompat.getDrawable(mContext, R.drawable.down_arrow_light)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view);
            } else {
                Glide.with(mContext).load(moreEmojiIconUrl).placeholder(ContextCompat.getDrawable(mContext, R.drawable.down_arrow_dark)).error(ContextCompat.getDrawable(mContext, R.drawable.down_arrow_dark)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view);
            }
        }

    }

    private void numberRowRenderer(LinearLayout layout, List<String>list){
        try {
            DebugLog.logVerbose("ENVL numberRowRenderer called with layout children = " + layout.getChildCount() + ", list = " + list);
            if (layout.getChildCount() == 0) {
                for (String number : list) {
                    layout.addView(getEmojiOrNumberItemView(number, list.indexOf(number), false));
                }
            } else {
                int index = 0;
                for (String number : list) {
                    TextView textView = (TextView) layout.getChildAt(index);
                    if (textView != null) {
                        if (!number.equals(textView.getText().toString())) {
                            textView.setText(number);
                        }
                    }
                    index++;
                }
            }
        }catch (Exception e){
            DebugLog.logError("EmojiNumberRowView", e.getMessage(), e);
        }
    }

    private StateListDrawable setKeyBackground(Theme theme){
        StateListDrawable stateListDrawable = new StateListDrawable();

        if (theme != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_empty}, new ColorDrawable(Color.parseColor(theme.getKeyboardBackgroundColor())));
        }

        Drawable pressedDrawable;
        int pressedColor;

        if(theme != null && theme.isLightTheme()){
            // 0x4D is 77 of 255, about 30% opacity, for the black or white press overlay.
            pressedColor = Color.parseColor("#4D000000");

            pressedDrawable = new ColorDrawable(pressedColor);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        }
        else{
            pressedColor = Color.parseColor("#4DFFFFFF");

            pressedDrawable = new ColorDrawable(pressedColor);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        }
        return stateListDrawable;
    }


    private void setupViewPager(ViewPager viewPager) {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // mUserScroll is true from a drag that turns into settling until settling reaches
                // idle. onPageSelected fires during settling, so swipes report true. A
                // programmatic setCurrentItem goes from idle straight to settling and reports
                // false.
                if(mPreviousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    mUserScroll = true;
                } else if(mPreviousState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                    mUserScroll = false;
                }
                mPreviousState = state;
            }

            @Override
            public void onPageSelected(int position) {


                if(mListener != null) {
                    mListener.onRowStateChange(position, mUserScroll);
                }
                updateTheme();
            }
        });
    }

    public ArrayList<String> getCurrentEmojiList(){
        return mEmojiList;
    }

    public void notifyChangeEmojiRow(boolean clear){
        // Clearing emojiBar forces the emoji page to be inflated again on the next refresh.
        if (clear) this.emojiBar = null;
        mUpdateViewPagerHandler.removeCallbacksAndMessages(null);
        // Dropping any pending refresh first collapses a burst of calls into one adapter refresh
        // 100 ms after the last call.
        mUpdateViewPagerHandler.postDelayed(updateEmojiRowRunnable, 100);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposable.dispose();
        // A refresh posted before detach is dropped so it cannot run against a detached view.
        mUpdateViewPagerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The result keeps list1's order, including its duplicates.
     */
    public List<String> intersection(List<String> list1, List<String> list2) {
        List<String> list = new ArrayList<>();
        for (String t : list1) {
            if (list2.contains(t)) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * list1 is extended in place and returned. Its order is kept and missing items are appended.
     */
    public List<String> union(List<String> list1, List<String> list2) {
        for (String s : list2) {
            if(!list1.contains(s)) {
                list1.add(s);
            }
        }
        return list1;
    }

    public List<String> union(List<String> list1, HashSet<String> list2) {
        for (String s : list2) {
            if(!list1.contains(s)) {
                list1.add(s);
            }
        }
        return list1;
    }

    public List<String> getStringArray(String[] strArray){
        // The result is a fixed-size list backed by the array.
        return Arrays.asList(strArray);
    }

    private final Runnable updateEmojiRowRunnable = new Runnable() {
        @Override
        public void run() {
            if(mViewPagerAdapter != null) {
                mViewPagerAdapter.notifyDataSetChanged();
            }
        }
    };



    public boolean isCurrentRowEmoji(){
        return mViewPager.getCurrentItem() == 0;
    }

    private void sendBigMoji(String emoji, String imgLabel){
        String packageName = KeyboardSwitcher.getInstance().getCurrentPackageName();
        // Animation is used only when the target package supports animated stickers and a GIF or
        // WebP exists for the emoji. Otherwise a static sticker is sent.
        boolean isWhatsAppPackage = packageName != null && AppUtils2.isWhatsAppPackage(packageName);
        boolean isBigmojiAnimationFound = EmojiManager.getInstance().getGifUrls().containsKey(emoji) || EmojiManager.getInstance().getWebpUrls().containsKey(emoji);
        DebugLog.logDebug("BigMojiDebugging", "For txt:" + emoji + ":hasAnimation:"+isBigmojiAnimationFound);
        if(isWhatsAppPackage&&isBigmojiAnimationFound){
            DebugLog.logDebug("BigMojiDebugging", "Sending animation For txt:" + emoji);
            sendBigMojiAnimation(emoji, imgLabel);
        }else{
            DebugLog.logDebug("BigMojiDebugging", "Sending sticker For txt:" + emoji);
            sendBigMojiSticker(emoji, imgLabel);
        }
        KeyboardSwitcher.getInstance().updateMoodData(emoji);
    }

    public void sendBigMoji(String emoji){
        String packageName = KeyboardSwitcher.getInstance().getCurrentPackageName();
        boolean isWhatsAppPackage = packageName != null && AppUtils2.isWhatsAppPackage(packageName);
        boolean isBigmojiAnimationFound = EmojiManager.getInstance().getGifUrls().containsKey(emoji) || EmojiManager.getInstance().getWebpUrls().containsKey(emoji);
        DebugLog.logDebug("BigMojiDebugging", "For txt:" + emoji + ":hasAnimation:"+isBigmojiAnimationFound);
        if(isWhatsAppPackage&&isBigmojiAnimationFound){
            DebugLog.logDebug("BigMojiDebugging", "Sending animation For txt:" + emoji);
            sendBigMojiAnimation(emoji, "emoji_quick_reply");
        }else{
            DebugLog.logDebug("BigMojiDebugging", "Sending sticker For txt:" + emoji);
            // A quick-reply sticker is rendered at phase 4, and the default phase 1 is restored
            // afterwards.
            mEmojiAsStickerCurrentPhase = 4;
            sendBigMojiSticker(emoji, "emoji_quick_reply");
            mEmojiAsStickerCurrentPhase = 1;
        }
        KeyboardSwitcher.getInstance().updateMoodData(emoji);
    }


    private void sendBigMojiAnimation(String text, String imgLabel){

        performEmojiSound(text); // Pass emoji/text here for playing unicodes or stickers' sounds
        String downloadedGif = EmojiManager.getInstance().getWebpUrls().get(text);

        Uri gifUri = null;
        // A downloaded WebP is shared directly if the file exists and is under the size limit. A
        // successful share returns early and skips the GIF path.
        if(FileUtils2.hasDrawableResource(mContext, downloadedGif) && new File(downloadedGif).length() < ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()){
            gifUri = AppUtils2.getUriForGif(mContext, downloadedGif);
            final DirectSharingListener directSharingListener = KeyboardSwitcher.getInstance();
            if(gifUri != null && directSharingListener != null && directSharingListener.shareGif(gifUri, "")){
                ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
                EmojiStickerPrefs.getInstance().setFeatureUsed(true);
                sendBigMojiShareEvent(text, imgLabel);
                if (popupWindowEmojiAsSticker != null)
                    AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, popupWindowEmojiAsSticker.getContentView());
                HashMap<String, String> emojiIds = EmojiManager.getInstance().getEmojiIds();
                if(emojiIds != null && emojiIds.containsKey(text)){
                    String id = emojiIds.get(text);
                    if(ConditionUtils.isNotBlank(id)){
                        SurveyManager.getInstance().markSurveyShown(id);
                    }
                }
                return;
            }
        }

        String gifUrl = EmojiManager.getInstance().getGifUrls().get(text);
        // Without a GIF URL, a static image is shared instead.
        if(ConditionUtils.isBlank(gifUrl)){
            shareBigMojiImage(text, imgLabel);
        }else {
            StickerListener sticker = null;
            // An emoji that has its own watermark list uses the first entry. Only emojis without a
            // key fall back to "default", so an empty own list leaves no watermark.
            if(EmojiManager.getInstance().getWatermarks().containsKey(text)){
                ArrayList<StickerListener> stickers = EmojiManager.getInstance().getWatermarks().get(text);
                if(stickers != null && stickers.size() > 0)
                    sticker = stickers.get(0);
            }
            else{
                ArrayList<StickerListener> stickers = EmojiManager.getInstance().getWatermarks().get("default");
                if(stickers != null && stickers.size() > 0)
                    sticker = stickers.get(0);
            }
            AnimatedBigMojiCreator.createBigMoji(text, gifUrl, sticker, KeyboardSwitcher.getInstance().getCurrentPackageName(), (gifPath, isSuccess) ->
            {
                // A missing result path or a failed share falls back to the static image.
                if(gifPath == null){
                    shareBigMojiImage(text, imgLabel);
                }else{
                    Uri animatedGifUri = AppUtils2.getUriForGif(mContext, gifPath);
                    final DirectSharingListener directSharingListener = KeyboardSwitcher.getInstance();
                    if(animatedGifUri != null && directSharingListener != null && directSharingListener.shareGif(animatedGifUri, "")){
                        ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
                        EmojiStickerPrefs.getInstance().setFeatureUsed(true);
                        sendBigMojiShareEvent(text, imgLabel);
                        if (popupWindowEmojiAsSticker != null)
                            AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, popupWindowEmojiAsSticker.getContentView());
                        HashMap<String, String> emojiIds = EmojiManager.getInstance().getEmojiIds();
                        if(emojiIds != null && emojiIds.containsKey(text)){
                            String id = emojiIds.get(text);
                            if(ConditionUtils.isNotBlank(id)){
                                SurveyManager.getInstance().markSurveyShown(id);
                            }
                        }
                    }
                    else{
                        shareBigMojiImage(text, imgLabel);
                    }
                }
            });
        }
    }

    private  void performEmojiSound(String emoji){
        // The stop sound always plays first. The emoji sound follows only during a long press that
        // has passed phase 1.
        performInitialStopSound();
        if ((mEmojiAsStickerCurrentPhase > 1) && (isLongClickFlag)){
            AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound(emoji, true);
        }
    }

    private void sendBigMojiSticker(String emoji, String imgLabel){

        performEmojiSound(emoji); // Pass emoji/text here for playing unicodes or stickers' sounds
        shareBigMojiImage(emoji, imgLabel);
    }

    private void shareBigMojiImage(String text, String imgLabel){

        // Nothing is shared when the listener refuses it.
        if(!mListener.canBigmojiShare()) return;
        String shareType = "unicode";
        Uri emojiSharedUri;
        Bitmap bobbleBitmap;
        Bitmap emoji_image;
        // A server image for the current phase is preferred. If it cannot be built, the emoji is
        // drawn locally, and either way it is prepared at 512.
        if(EmojiManager.getInstance().getImageUrls().containsKey(text)){
            emoji_image = ImageUtils.loadScaledBitmapFile((String) EmojiManager.getInstance().getImageUrls().get(text), mEmojiAsStickerCurrentPhase, mEmojiMaxWidth, mEmojiMinWidth, EMOJI_AS_STICKER_PHASE_COUNT);
            if(emoji_image != null){
                bobbleBitmap = ImageUtils.centerOnSquare(emoji_image, 512, text, mContext);
                shareType = "server";
            }else{
                emoji_image = ImageUtils.renderTextToBitmap(text, mEmojiAsStickerCurrentPhase, mEmojiMaxWidth, mEmojiMinWidth, EMOJI_AS_STICKER_PHASE_COUNT);
                bobbleBitmap = ImageUtils.centerOnSquare(emoji_image, 512, text, mContext);
            }
        }else{

            emoji_image = ImageUtils.renderTextToBitmap(text, mEmojiAsStickerCurrentPhase, mEmojiMaxWidth, mEmojiMinWidth, EMOJI_AS_STICKER_PHASE_COUNT);
            bobbleBitmap = ImageUtils.centerOnSquare(emoji_image, 512, text, mContext);
        }

            // A missing bitmap or URI ends the share before any counter, preference or event is
            // updated.
            if(bobbleBitmap == null) return;
            emojiSharedUri = ImageUtils.saveBitmapAsWebp(bobbleBitmap);
            if (emojiSharedUri == null) return;
            ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
            AppUtils2.shareSticker(KeyboardSwitcher.getInstance().getCurrentPackageName(), mContext, "", KeyboardSwitcher.getInstance(), emojiSharedUri);
        if (popupWindowEmojiAsSticker != null)
            AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, popupWindowEmojiAsSticker.getContentView());

        EmojiStickerPrefs.getInstance().setFeatureUsed(true);
        sendBigMojiShareEvent(text, imgLabel);

        // The survey for an emoji is marked shown only when the server image was used.
        if(shareType.equalsIgnoreCase("server")){
            HashMap<String, String> emojiIds = EmojiManager.getInstance().getEmojiIds();
            if(emojiIds != null && emojiIds.containsKey(text)){
                String id = emojiIds.get(text);
                if(ConditionUtils.isNotBlank(id)){
                    SurveyManager.getInstance().markSurveyShown(id);
                }
            }
        }


    }

    private  void performInitialStopSound(){
        AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound("Stop", false);
    }

    private void mResetEmojiAnimationsAndOthers(TextView emoTextView){
        emoTextView.clearAnimation();
        dismissPopupWindowEAS();
        isLongClickFlag = false;
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(emoTextView, "scaleX", 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(emoTextView, "scaleY", 1f);
        ObjectAnimator scaleDownYtrans = ObjectAnimator.ofFloat(emoTextView, "translationY", 0);
        // Zero-duration animators snap the popup text back to scale 1 and no vertical offset at
        // once.
        scaleDownX.setDuration(0);
        scaleDownY.setDuration(0);
        scaleDownYtrans.setDuration(0);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY).with(scaleDownYtrans);
        scaleDown.start();
        // The phase goes back to 1 so the next long press or share starts from the first phase.
        mEmojiAsStickerCurrentPhase = 1;
    }

    private void mScaleAndTranslatePopupTextView(TextView emoTextView){
        ObjectAnimator scaleDownXUp = ObjectAnimator.ofFloat(emoTextView, "scaleX", 4f);
        ObjectAnimator scaleDownYUp = ObjectAnimator.ofFloat(emoTextView, "scaleY", 4f);
        ObjectAnimator transYUp = ObjectAnimator.ofFloat(emoTextView, "translationY", -194f);
        ObjectAnimator transXUp = ObjectAnimator.ofFloat(emoTextView, "translationX", 0f, 3f, 5f, 3f, 0f, -3f, -5f, -3f, 0f);
        // The scale-up and rise last as long as the press timer, 1200 ms for 4 phases of 300 ms.
        // Callers reach this only when the phase count is not -1, since setDuration rejects
        // negative values.
        scaleDownXUp.setDuration(EMOJI_AS_STICKER_TIME_FACTOR*EMOJI_AS_STICKER_PHASE_COUNT);
        scaleDownYUp.setDuration(EMOJI_AS_STICKER_TIME_FACTOR*EMOJI_AS_STICKER_PHASE_COUNT);
        transYUp.setDuration(EMOJI_AS_STICKER_TIME_FACTOR*EMOJI_AS_STICKER_PHASE_COUNT);
        // Each shake cycle is 50 ms and runs 51 times, once plus 50 reversed repeats, about 2550
        // ms. It runs alongside the scale-up.
        transXUp.setRepeatCount(50);
        transXUp.setRepeatMode(ValueAnimator.REVERSE);
        transXUp.setDuration(50);
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleDownXUp).with(scaleDownYUp).with(transYUp).with(transXUp);
        scaleUp.start();
    }

    public void setType(ROW_TYPE type, boolean shouldEnablePagingState, boolean shouldAutoAnimate) {
        int currentState = 1; // Default state is the emoji row.
        if (type == ROW_TYPE.TYPE_BLANK) {
            currentState = 1;
            mViewPager.setVisibility(GONE);

        } else if (type == ROW_TYPE.TYPE_EMOJI) {
            currentState = 1;
            mViewPager.setVisibility(VISIBLE);


        } else if (type == ROW_TYPE.TYPE_NUMBER) {
            currentState = 2;
            mViewPager.setVisibility(VISIBLE);

        }

        // The number row is selected without animation. Emoji and blank rows scroll smoothly.
        boolean smoothScroll = (type == ROW_TYPE.TYPE_NUMBER) ? false:true;
        // Pages are 0-based, so state 1 is the emoji page and state 2 the number page. The blank
        // type keeps page 0 but hides the pager.
        mViewPager.setCurrentItem(currentState - 1, smoothScroll);
        notifyChangeEmojiRow(false);

        // One flag controls both the page dots and swipe paging.
        mPagerView.setVisibility(shouldEnablePagingState ? VISIBLE:INVISIBLE);
        mViewPager.setPagingEnabled(shouldEnablePagingState);

    }

    public void updateTheme(){

        int currentItem = mViewPager.getCurrentItem();
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
            if(mViewPagerAdapter != null) {
                loadMoreIconDrawable(mViewPagerAdapter.emojiDropdownArrow, (theme != null) && theme.isLightTheme());
            }

        if (theme != null && theme.isLightTheme()){
            // The drawables of the other theme are cleared so a later switch loads them again. The
            // current theme's drawables are loaded once and cached.
            enableDotIconDark = null;
            disableDotIconDark = null;
            if(enableDotIcon == null){
                enableDotIcon =  ContextCompat.getDrawable(mContext, R.drawable.circle_emojirow_sel);
            }
            if(disableDotIcon == null){
                disableDotIcon =  ContextCompat.getDrawable(mContext, R.drawable.circle_emojirow_unsel);
            }
            if(currentItem == 0){
                mPage1MarkerView.setImageDrawable(enableDotIcon);
                mPage2MarkerView.setImageDrawable(disableDotIcon);
            }
            else if(currentItem == 1){
                mPage2MarkerView.setImageDrawable(enableDotIcon);
                mPage1MarkerView.setImageDrawable(disableDotIcon);
            }
        }
        else {
            enableDotIcon = null;
            disableDotIcon = null;
            if(enableDotIconDark == null){
                enableDotIconDark =  ContextCompat.getDrawable(mContext, R.drawable.circle_emojirow_sel_dark);
            }
            if(disableDotIconDark == null){
                disableDotIconDark =  ContextCompat.getDrawable(mContext, R.drawable.circle_emojirow_unsel_dark);
            }
            if(currentItem == 0){
                mPage1MarkerView.setImageDrawable(enableDotIconDark);
                mPage2MarkerView.setImageDrawable(disableDotIconDark);
            }
            else if(currentItem == 1){
                mPage2MarkerView.setImageDrawable(enableDotIconDark);
                mPage1MarkerView.setImageDrawable(disableDotIconDark);
            }
        }

    }

    public void updatePreferences() {
        StickerConfig stickerConfig = EmojiManager.getStickerConfig();
        EMOJI_AS_STICKER_PHASE_COUNT = stickerConfig.getPhaseCount();
        EMOJI_AS_STICKER_TIME_FACTOR = stickerConfig.getTimeFactor();
        mEmojiMaxWidth = stickerConfig.getMaxWidth();
        mEmojiMinWidth = stickerConfig.getMinWidth();
        // Emoji-as-sticker is turned off with -1 when the field cannot show GIFs or stickers or
        // when the feature is disabled. This overrides the configured phase count.
        if (!Settings.getInstance().getCurrent().mInputAttributes.canShowGifAndStickerIcon || !AppUtils2.isEmojiAsStickerEnabled(mContext)) {
            EMOJI_AS_STICKER_PHASE_COUNT = -1;
        }
    }

    public void dismissBigMojiTutorial() {
        // Both windows are dismissed only if both have been created.
        if (popupWindowDemo != null && popupWindowTutorial != null) {
            if (popupWindowDemo.isShowing()) {
                popupWindowDemo.dismiss();
            }
            if (popupWindowTutorial.isShowing()) {
                popupWindowTutorial.dismiss();
            }
        }
    }

    public boolean updateIntentView(ItemDetails itemDetails){

        // The result is false only when the pager is missing. Otherwise the layout is updated for
        // the current page.
        if(mViewPager == null)
            return false;

        mViewPagerAdapter.updateIntentLayout(itemDetails, mViewPager.getCurrentItem());
        return true;
    }


    public void setDefaultEmojis() {
        // This replaces the array used to restore defaults. Lists built from it at construction
        // are not changed.
        emojis = EmojiManager.getInstance().getDefaultEmojis();
    }

    public void setEmojiType(@Emoji.EmojiType int emojiType){
        this.emojiType = emojiType;
    }
    public void setEmojiDataOld(HashSet<String> emojis, boolean isEmojiTypingInWord) {
        DebugLog.logVerbose("ENVL setEmojiData called with emojis = "+ emojis +", mode = " + isEmojiTypingInWord);
        if(mViewPager != null && emojis != null){
            if (!isEmojiTypingInWord) {
                // now comparing with emojis
                if (!emojis.isEmpty()) {
                    //creating recent emojis
                    HashSet<String> recentEmojisHashSet = new LinkedHashSet<>();
                    KeyboardPref keyboardPref = KeyboardPref.getInstance();

                    if (!keyboardPref.getRecentEmojiStrings().isEmpty()) {
                        try {
                            JSONArray jsonArray = new JSONArray(keyboardPref.getRecentEmojiStrings());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (!recentEmojisHashSet.contains(jsonArray.getString(i))) {
                                    recentEmojisHashSet.add(jsonArray.getString(i));

                                }
                            }// end for

                            // Keep only the recent emojis that are also top emojis
                            recentEmojisHashSet.retainAll(new HashSet<>(mTopEmojiExpression));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }



                    // The set keeps the order of mTopEmojiExpression and then keeps only the
                    // suggested ones. The first few become the face emojis held back for the third
                    // pass.
                    HashSet<String>     mOrderedEmojis      = new LinkedHashSet<>(mTopEmojiExpression);
                    ArrayList<String> finalSupportedEmojis  = new ArrayList<>();
                    // preserving only face emojis
                    mOrderedEmojis.retainAll(emojis);
                    // Retaining at most first mPermissibleFaceEmojisNo (default 4) number of face emojis
                    int count = Math.min(mPermissibleFaceEmojisNo, mOrderedEmojis.size());
                    HashSet<String> commonEmos = new HashSet<>();
                    Iterator<String> orderedEmojisIterator = mOrderedEmojis.iterator();
                    while (count > 0 && orderedEmojisIterator.hasNext()) {
                        String emoji = orderedEmojisIterator.next();
                        commonEmos.add(emoji);
                        count--;
                    }
                    final int          allowedEmojis    = KeyboardPref.getInstance().getMaxEmojiCount();
                    int inserted = 0;
                    // These are the slots left for OTF and current-row emojis. For example, 8
                    // allowed with 4 face emojis leaves 4.
                    int emojitosuggest = allowedEmojis - mPermissibleFaceEmojisNo;


                    // First priority, facerelated emojis suggested by OTF
                    for (String emoji : emojis) {
                        if(Emoji.isValid(emoji, emojiType)) {

                        // The OTF pass is also capped by allowedEmojis minus
                        // mPreviousWordEmojiRetainer.
                        if(!commonEmos.contains(emoji) && inserted < emojitosuggest && inserted < allowedEmojis - mPreviousWordEmojiRetainer) {
                            finalSupportedEmojis.add(emoji);
                            // add(index, …) inserts and shifts older labels right, so this pass's
                            // labels sit at indices 0 to inserted - 1.
                            emojiSelectedFrom.add(inserted, "OTF");
                            inserted++;
                        }
                        if(inserted >= emojitosuggest) {
                            break;
                        }
                    }
                    }
                    // There are not enough OTF Suggestions.
                    // Second priority, insert emojis from the current list
                    if (inserted < emojitosuggest)  {
                        // The current row fills the remaining OTF slots. A label of "global" or
                        // "previously_suggested" records whether the emoji is one of the defaults.
                        orderedEmojisIterator = mEmojiList.iterator();
                        while(orderedEmojisIterator.hasNext()) {
                            String emoji = orderedEmojisIterator.next();
                            if(!finalSupportedEmojis.contains(emoji)) {
                                if(inserted < emojitosuggest) {
                                    finalSupportedEmojis.add(emoji);
                                    if (faceEmojis.contains(emoji)) emojiSelectedFrom.add(inserted, "global");
                                    else emojiSelectedFrom.add(inserted, "previously_suggested");
                                    inserted++;
                                }
                            }

                            if(inserted >= (emojitosuggest)) {
                                break;
                            }
                        }
                    }

                    // Third priority, insert top emojis that were also suggested
                    for (String emoji : commonEmos) {
                        if(Emoji.isValid(emoji, emojiType)) {

                        if(inserted < allowedEmojis) {
                            finalSupportedEmojis.add(emoji);
                            emojiSelectedFrom.add(inserted, "global_and_suggested");
                            inserted++;
                        }
                            if (inserted >= allowedEmojis) {
                                break;
                            }
                        }
                    }
                    // Fourth priority, recent emojis
                    if (inserted < allowedEmojis) {
                        // Recent emojis come from the stored JSON array and are limited to top
                        // emojis. They only fill what is left under allowedEmojis.
                        for (String emoji : recentEmojisHashSet) {
                            if (!finalSupportedEmojis.contains(emoji)) {
                                if (inserted < allowedEmojis) {
                                    finalSupportedEmojis.add(emoji);
                                    emojiSelectedFrom.add(inserted, "recent_and_global");
                                    inserted++;
                                }
                            }
                        }
                    }

                    if(inserted < allowedEmojis) {
                        for (String emoji : faceEmojis) {
                        if(!finalSupportedEmojis.contains(emoji)) {
                            if(inserted < allowedEmojis) {
                                finalSupportedEmojis.add(emoji);
                                emojiSelectedFrom.add(inserted, "global");
                                inserted++;
                            }
                        }
                    }
                    }


                    // Finally assign / update emojis
                    int index = 0;
                    // set only overwrites, so index must stay below mEmojiList.size(). The row
                    // keeps its length.
                    for (String s :
                            finalSupportedEmojis) {
                        if(index < allowedEmojis) {
                            mEmojiList.set(index, s);
                            index++;
                        }
                    }
                }
                else {
                    // open set to default emojis
                    int index = 0;
                    // With no suggestions, the default array is copied back over the row, stopping
                    // at the row's current length.
                    for (String s :
                            this.emojis) {
                        if (index >= mEmojiList.size()) break;
                        mEmojiList.set(index, s);
                        emojiSelectedFrom.add(index, "global");
                        index++;
                    }
                }
            } else {
                // word emoji mode.
                // To place the emoji of word typed at the end of the emoji list
                int index = 6;
                for (String s :
                        emojis) {
                    if(!Emoji.isValid(s, emojiType)) continue;
                    if(mEmojiList.contains(s)) continue;
                    if (index >= mEmojiList.size()) break;
                    mEmojiList.set(index, s);
                    index++;
                }
            }
            mViewPager.setCurrentItem(1);
            if (mViewPager.getAdapter() == null) {
                mViewPager.setAdapter(mViewPagerAdapter);
            }
            mViewPagerAdapter.updateEmojiData();
            mPage1MarkerView.setVisibility(VISIBLE);
            mPage1MarkerView.setVisibility(VISIBLE);
        }

    }


    public void setEmojiDataNew(LinkedHashSet<String> suggestedEmojis, boolean isEmojiTypingInWord) {
        DebugLog.logVerbose("ENVL setEmojiData called with emojis = " + suggestedEmojis + ", mode = " + isEmojiTypingInWord);
        if (mViewPager != null && suggestedEmojis != null) {
            final int allowedEmojis = KeyboardPref.getInstance().getMaxEmojiCount();
            if (!suggestedEmojis.isEmpty()) {
                try {

                    mEmojiList.clear();
                    // We need to arrange the positions of suggested default and words emojis
                    // First priority - Personalised emojis, Alias, Universally used pref. + Recent emoji
                    // Second priority - Emoji words, i.e. data corresponding to matching word
                    // Third priority - Non-personalised or universal pref. emojis.
                    LinkedHashSet<String> recentEmojis = EmojiPersonalizationUtils.getEmojis(emojiType);

                    // This branch runs when there are at most allowedEmojis suggestions. Recent
                    // emojis are then appended to the caller's set to fill it. LinkedHashSet keeps
                    // the suggestions first and ignores repeats.
                    if (suggestedEmojis.size() < allowedEmojis + 1) {

                        ArrayList<String> sourceEmojis = new ArrayList<>();
                        sourceEmojis.addAll(EmojiPersonalizationUtils.getEmojiWordListEvent());
                        sourceEmojis.addAll(EmojiPersonalizationUtils.getEmojiListEventType());
                        // subList requires at least allowedEmojis source labels. With fewer, it
                        // throws, the catch below runs, and mEmojiList stays cleared.
                        emojiSelectedFrom = new ArrayList<>(sourceEmojis.subList(0, allowedEmojis));

                        // Add recent emojis to suggested emojis  to avoid repetition
                        suggestedEmojis.addAll(recentEmojis);
                    }
                        else
                            emojiSelectedFrom = EmojiPersonalizationUtils.getEmojiWordListEvent();

                    // The capacity is only a sizing hint. The list holds every suggestion, and it
                    // is cut down on the next line.
                    List<String> sourceEmojis = new ArrayList<>(allowedEmojis + 1);
                    sourceEmojis.addAll(suggestedEmojis);
                    // subList needs at least allowedEmojis entries in the combined set. With
                    // fewer, it throws and mEmojiList stays cleared from above.
                    mEmojiList = new ArrayList<>(sourceEmojis.subList(0, allowedEmojis));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {

                    mEmojiList.clear();
                    LinkedHashSet<String> recentEmojis = EmojiPersonalizationUtils.getEmojis(emojiType);
                    emojiSelectedFrom = EmojiPersonalizationUtils.getEmojiListEventType();
                    mEmojiList = new ArrayList<>(recentEmojis);

                    // if we are still not able to get upto permissible limit, we get default emojis worldwide
                    if(mEmojiList.size() < allowedEmojis){

                        for(String s : EmojiManager.getInstance().getDefaultEmojis()){
                            // Defaults fill the row only up to allowedEmojis. Each one also
                            // appends a "global" label so the labels follow the list.
                            if(mEmojiList.size() == allowedEmojis)break;
                            if(!Emoji.isValid(s, emojiType) || mEmojiList.contains(s))continue;
                            mEmojiList.add(s);
                            emojiSelectedFrom.add("global");
                        }
                    }

                    if (!mEmojiList.isEmpty()) {
                        /* If user has manually swapped emojis, giving preference to that */
                        String emoji;
                        HashMap<String, Integer> emojiPositions = EmojiManager.getInstance().getEmojiPositions();
                        for(String s : emojiPositions.keySet()){
                            if(s == null || emojiPositions.get(s) == null)continue;
                            try {
                                int position = emojiPositions.get(s);
                                // The emoji is removed before the validity checks. An entry that
                                // is empty or invalid for emojiType is therefore dropped from the
                                // row, not moved.
                                mEmojiList.remove(s);
                                if (!s.isEmpty()) {
                                    emoji = s;
                                } else {
                                    continue;
                                }
                                if(!Emoji.isValid(emoji, emojiType))continue;

                                // add throws when the saved position exceeds the current size. The
                                // catch skips only that entry.
                                mEmojiList.add(position, emoji);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // This subList also needs at least allowedEmojis entries, otherwise the
                        // outer catch runs.
                        mEmojiList = new ArrayList<>(mEmojiList.subList(0, allowedEmojis));
                    }
                }
                catch (Exception e){e.printStackTrace();}
            }
            // When the emoji page exists it is updated in place. Otherwise the adapter builds it
            // from mEmojiList.
            if(mEmojiLayout != null){
                emojiRowRenderer(mEmojiLayout, mEmojiList);
            }else {
                mViewPagerAdapter.notifyDataSetChanged();
            }
            mPage1MarkerView.setVisibility(VISIBLE);
            mPage2MarkerView.setVisibility(VISIBLE);
        }
    }

    public void setListener(EmojiNumberRowInterface mListener) {
        this.mListener = mListener;
    }

    public interface EmojiNumberRowInterface {
        void onTextTap(String text);

        void onEmojiTap(String text);

        void onEmojiReplacementEvent(long id);

        /**
         * Returning false makes shareBigMojiImage return without sharing.
         */
        boolean canBigmojiShare();

        /**
         * internalScrolling carries mUserScroll, which is true for swipes.
         */
        void onRowStateChange(int currentItem, boolean internalScrolling);
    }



    public void setInitialEmojis(ArrayList<String> suggestions) {
        // Suggestions are appended after the defaults, so the defaults keep precedence in the
        // face-emoji order.
        mTopEmojiExpression.addAll(suggestions);
        mPermissibleFaceEmojisNo = BobbleApp.getInstance().getPrefs().permissibleFaceEmojiCount().get(4);
        mPreviousWordEmojiRetainer = BobbleApp.getInstance().getPrefs().previousWordEmojiRetainerCount().get(0);
        // The retained count is clamped so it never exceeds the slots not reserved for face
        // emojis. For example, max 8, face 4 and a preference of 6 gives 4.
        mPreviousWordEmojiRetainer = Math.min(KeyboardPref.getInstance().getMaxEmojiCount()-mPermissibleFaceEmojisNo,mPreviousWordEmojiRetainer);
    }

    public void showEAASTutorialAtPosition(int count, KeyboardIntroPopUp animationInstance, Context context){
        boolean isEmojiRow = isCurrentRowEmoji();
        if(mContext == null)return;
        if(mEmojiList== null || mEmojiList.size() == 0)return;
        if(mEmojiLayout == null)return;
        // The tutorial is skipped off the emoji page, in landscape, and when emoji-as-sticker is
        // disabled. It anchors on the second emoji, index 1.
        if(!isEmojiRow || mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || EMOJI_AS_STICKER_PHASE_COUNT == -1 || !AppUtils2.isEmojiAsStickerEnabled(mContext)) return; // Only show tutorial on Emoji row
        if(animationInstance != null){

            if(mEmojiLayout.getChildAt(1) != null && mEmojiLayout.getChildAt(1).isShown()) {
                animationInstance.show(R.string.bigmoji_intro, ViewUtils.getScreenLocation(mEmojiLayout.getChildAt(1)),"TOP_LEFT",context);
            }

        }
        else if(animationInstance != null){
            if(mEmojiLayout.getChildAt(1) != null && mEmojiLayout.getChildAt(1).isShown()) {
                animationInstance.show(R.string.bigmoji_intro, ViewUtils.getScreenLocation(mEmojiLayout.getChildAt(1)),"TOP_LEFT",context);
            }
        }
        else{
            final int index = 1;
            long handAndTextTime = EmojiStickerPrefs.getInstance().getTutorialEmojiPopupInterval();
            long hideDelay = EmojiStickerPrefs.getInstance().getTutorialTimeout();
            EmojiStickerPrefs.getInstance().getTutorialText();
            final long tempTime = System.currentTimeMillis();

            LayoutInflater layoutInflater
                    = (LayoutInflater)mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupTutorialView = layoutInflater.inflate(R.layout.emoji_tutorial_hand, null);
                final TextView tutorial_text_emoji_as_sticker = popupTutorialView.findViewById(R.id.tutorial_text_emoji_as_sticker);
                tutorial_text_emoji_as_sticker.setText("Long Press\nto see the magic");

                View popupChildView = layoutInflater.inflate(R.layout.popup_emoji_as_sticker, null);
                final EmojiTextView tempText = popupChildView.findViewById(R.id.popup_emoji_sticker_view);
                tempText.setText(mEmojiList.get(index));

                RippleBackground rippleEffectEmojiasSticker = popupTutorialView.findViewById(R.id.rippleEffectEmojiasSticker);
                rippleEffectEmojiasSticker.startRippleAnimation();

                popupWindowTutorial = new PopupWindow(popupTutorialView,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, false);

                // The demo popup is one third of the row width wide and one row width tall.
                popupWindowDemo = new PopupWindow(popupChildView,
                        emojiNumberLayout.getWidth()/3,
                        emojiNumberLayout.getWidth(), false);

                if(mEmojiLayout != null && mEmojiLayout.getChildCount() > index && mEmojiLayout.getChildAt(index) != null) {
                                                            // A touch on either popup dismisses both and logs
                                                            // the time elapsed since scheduling.
                                                            popupTutorialView.setOnTouchListener(new OnTouchListener() {
                                                                 @SuppressLint("ClickableViewAccessibility")
                                                                 @Override
                                                                 public boolean onTouch(View v, MotionEvent event) {
                                                                     if(popupWindowDemo.isShowing()) {
                                                                         popupWindowDemo.dismiss();
                                                                     }
                                                                     if(popupWindowTutorial.isShowing()) {
                                                                         popupWindowTutorial.dismiss();
                                                                     }
                                                                     try {
                                                                         JSONObject jsonObject = new JSONObject();
                                                                         jsonObject.put("reason", "user_clicked_somewhere");
                                                                         jsonObject.put("duration", System.currentTimeMillis() - tempTime);
                                                                         AnalyticsLogger.getInstance().logEvent("kb_home", "content", "disappeared_emoji_as_sticker_tutorial", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);
                                                                     } catch (Exception e) {
                                                                         e.printStackTrace();
                                                                     }

                                                                     return true;
                                                                 }
                                                             }
                                                            );

                                popupChildView.setOnTouchListener((View v, MotionEvent event) ->
                                        {
                                            if(popupWindowDemo.isShowing()) {
                                                popupWindowDemo.dismiss();
                                            }
                                            if(popupWindowTutorial.isShowing()) {
                                                popupWindowTutorial.dismiss();
                                            }
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("reason", "user_clicked_somewhere");
                                                jsonObject.put("duration", System.currentTimeMillis() - tempTime);
                                                AnalyticsLogger.getInstance().logEvent("kb_home", "content", "disappeared_emoji_as_sticker_tutorial", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return true;
                                        }
                                );
                // Set Focus out false
                popupWindowTutorial.setFocusable(false);
                popupWindowTutorial.setOutsideTouchable(true);
                popupWindowTutorial.setBackgroundDrawable(new ColorDrawable());

                popupWindowDemo.setFocusable(false);
                popupWindowDemo.setOutsideTouchable(true);
                popupWindowDemo.setBackgroundDrawable(new ColorDrawable());

                //will show the long press tray
                int delay = 400;
                // The hand popup appears 400 ms after this call, offset 7 dp left and 5 dp up from
                // the emoji.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        final Rect location = new Rect();
                        mEmojiLayout.getChildAt(index).getGlobalVisibleRect(location);
                        if(popupWindowTutorial != null) {
                            popupWindowTutorial.showAtLocation(KeyboardSwitcher.getInstance().getVisibleKeyboardView(), Gravity.TOP | Gravity.START, location.left - ViewUtils.dpToPx(7, mContext), location.top - ViewUtils.dpToPx(5, mContext));
                        }
                        //will show the emoji to long press
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The demo appears only if the hand is still showing, the keyboard
                                // is open, and the session number equals the one this tutorial was
                                // scheduled for.
                                if(popupWindowTutorial != null && popupWindowTutorial.isShowing() && KeyboardSwitcher.getInstance().isKeyboardOpen() && count == KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific()) {
                                    // The demo is centered on the emoji: x is centerX - width / 2
                                    // and y is top - height / 2.
                                    popupWindowDemo.showAtLocation(KeyboardSwitcher.getInstance().getVisibleKeyboardView(), Gravity.TOP | Gravity.START, (location.centerX() - popupWindowDemo.getWidth()/2), location.top - popupWindowDemo.getHeight()/2);
                                    mScaleAndTranslatePopupTextView(tempText);
                                }
                            }
                        }, handAndTextTime);
                        // The shown count and session are recorded when the hand actually appears,
                        // not when the tutorial is scheduled.
                        EmojiStickerPrefs.getInstance().setTutorialShownCount(EmojiStickerPrefs.getInstance().getTutorialShownCount() + 1);
                        EmojiStickerPrefs.getInstance().setLastTutorialShownSession(count);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("displayed_at", "session_number_" + count);
                            AnalyticsLogger.getInstance().logEvent("kb_home", "content", "displayed_emoji_as_sticker_tutorial", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, delay);

                // Dismisses the tutorial after the timeout.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(popupWindowTutorial != null && popupWindowTutorial.isShowing()) {
                                popupWindowTutorial.dismiss();
                            try{
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("reason", "timeout");
                                jsonObject.put("duration", System.currentTimeMillis() - tempTime);
                                AnalyticsLogger.getInstance().logEvent("kb_home", "content", "disappeared_emoji_as_sticker_tutorial", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(popupWindowDemo != null && popupWindowDemo.isShowing()) {
                                popupWindowDemo.dismiss();
                        }
                    }
                }, hideDelay + delay);
                // Dismissing the hand also dismisses the demo.
                popupWindowTutorial.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                          @Override
                                                          public void onDismiss() {
                                                              if(popupWindowDemo != null && popupWindowDemo.isShowing()) {
                                                                      popupWindowDemo.dismiss();
                                                              }
                                                          }
                                                      }
                );
                // The tutorial window is registered with the switcher, and this session is
                // recorded as the last prompt session.
                KeyboardSwitcher.getInstance().currentTutorialWindow = popupWindowTutorial;
                KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            }
        }
    }

}
