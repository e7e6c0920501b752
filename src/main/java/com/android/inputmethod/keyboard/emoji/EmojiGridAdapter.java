/*
 * Backs a RecyclerView grid of emoji cells. A tap types the cell's emoji, except that an emoji
 * with skin types and no chosen skin opens a variant popup instead. Unless the emoji-as-sticker
 * feature is switched off, a long press shows a growing preview and shares the emoji as a sticker
 * when the finger lifts or a timer runs out. Sharing goes through sendBigMoji, which chooses an
 * animated share or a static bitmap sticker, and each successful path logs a share event. The
 * long-press state lives in adapter fields shared by every cell: the popup window, phase counter,
 * long-click flag and last long-click time. mResetEmojiAnimationsAndOthers puts that state back to
 * its start, updateList fills the grid, and selfDestroy drops the keyboard listener and closes any
 * open preview.
 */
package com.android.inputmethod.keyboard.emoji;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.emoji.EmojiByFrequencyLoader;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.ImpressionTracker;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;

import app.keyboard.EmojiManager;
import app.keyboard.MultiClickListener;
import app.keyboard.StickerListener;

import app.analytics.AnalyticsLogger;

import app.callbacks.ClickListener;
import app.callbacks.DirectSharingListener;

import app.animation.ResultCallback;

import app.stickers.AnimatedBigMojiCreator;

import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;

import app.prefs.ContentSuggestionPrefs;
import app.prefs.EmojiStickerPrefs;

import survey.SurveyManager;

import stickers.StickerConfig;

import app.util.AppUtils2;
import app.util.Constants;
import app.util.ConditionUtils;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.ImpressionTrackerParser;
import app.util.TypingStats;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements VariantsPopupInterface so that the EmojiVariantPopup built in the constructor can
 * call onVariantSelection when the user picks a skin variant.
 */
public class EmojiGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements EmojiVariantPopup.VariantsPopupInterface {

    private final Context mContext;
    /**
     * A value of -1 marks the list built from EmojiPersonalizationUtils.getAllEmojiMap. For that
     * list, updateList reloads on every call and taps are not passed to
     * AppUtils2.recordEmojiUsage.
     */
    private final int category;
    /**
     * Not final because selfDestroy sets it to null. Every text-input call checks it for null
     * first.
     */
    private KeyboardActionListener listener;
    private List<Emoji> currentItems;
    private final EmojiVariantPopup variantPopup;
    /**
     * Not used for layout here; it is only passed on to variantPopup.show.
     */
    private int padding;
    private final LayoutInflater inflater;
    private PopupWindow popupWindowEmojiAsSticker;
    private OnEmojiSelectListener mEmojiSelectListener;
    /**
     * Set once the category's fixed list has loaded, so later updateList calls for that category
     * skip the reload and the notifyDataSetChanged.
     */
    private boolean isUpdated = false;
    /**
     * These defaults are replaced by the StickerConfig values in updatePreferences. A phase count
     * of -1 switches off the whole long-press sticker feature, and every listener-setup and event
     * branch checks for that value.
     */
    private int EMOJI_AS_STICKER_PHASE_COUNT = 3, EMOJI_AS_STICKER_TIME_FACTOR = 300;
    /**
     * A single inflated preview view reused by every PopupWindow this adapter creates. Only one
     * preview can show at a time, and dismissPopupWindowEAS must run before a new window takes the
     * view.
     */
    private final View stickerPopupView;
    private final EmojiTextView stickerPopupChildTextView;
    /**
     * Written by each cell's touch listener on down and on up/cancel, and shared across all cells.
     */
    private Point mTouchEmojiPointActionDown = new Point(0, 0), mTouchEmojiPointActionUp = new Point(0, 0);
    /**
     * Starts at 1 and grows by one on each CountDownTimer tick. shareBigMojiImage uses it to size
     * the bitmap, and performEmojiSound uses it to decide whether to play the sticker sound.
     */
    private int mEmojiAsStickerCurrentPhase = 1;
    private int mEmojiMaxWidth = 512;
    private int mEmojiMinWidth = 100;
    /**
     * True from the moment a long press starts the preview until mResetEmojiAnimationsAndOthers
     * clears it. The touch listener checks it to know whether a lift should send the sticker.
     */
    private boolean isLongClickFlag = false;
    /**
     * Elapsed-realtime stamp of the last accepted long press, used to ignore a new long press that
     * comes within 1200 ms.
     */
    private long mLastOnLongClickTime = 0;
    private final int emojiType;

    public EmojiGridAdapter(Context mContext, int category, KeyboardActionListener listener, StickerConfig config, int padding, int emojiType, OnEmojiSelectListener mEmojiSelectListener) {
        this.mContext = mContext;
        this.category = category;
        this.listener = listener;
        this.mEmojiSelectListener = mEmojiSelectListener;
        currentItems = new ArrayList<>();
        // The popup keeps this adapter as its callback target, so a variant chosen there comes
        // back through onVariantSelection.
        variantPopup = new EmojiVariantPopup(this);
        this.padding = padding;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view goes straight into a PopupWindow rather than
        // into the grid.
        stickerPopupView = inflater.inflate(R.layout.popup_emoji_as_sticker, null);
        stickerPopupChildTextView = stickerPopupView.findViewById(R.id.popup_emoji_sticker_view);
        this.emojiType = emojiType;
        // Must run last, because it reads mContext and the input attributes to decide whether to
        // set the phase count to -1.
        updatePreferences(config);
    }

    /**
     * Sets the field to null after dismissing, so the later null checks in the share paths skip
     * haptic feedback once the preview is closed.
     */
    private void dismissPopupWindowEAS() {
        if (popupWindowEmojiAsSticker != null) {
            popupWindowEmojiAsSticker.dismiss();
            popupWindowEmojiAsSticker = null;
        }
    }

    /**
     * Builds the long-press analytics payload. image_id is JSON null both when the emoji has no
     * entry in getImageIds and when its entry is null, so the key is always present. Any failure
     * while building or logging is printed and ignored, so a long press never breaks on analytics.
     */
    private void longPressEvent(CharSequence text) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("emoji_id", text.toString());
            HashMap<String, Integer> imageIds = EmojiManager.getInstance().getImageIds();
            if (imageIds.containsKey(text.toString())) {
                Integer imageId = imageIds.get(text.toString());
                jsonObject.put("image_id", imageId == null ? JSONObject.NULL : imageId);
            } else {
                jsonObject.put("image_id", JSONObject.NULL);
            }
            jsonObject.put("type", "");
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            // Records the platform's long-press timeout, not the real time the finger was held.
            jsonObject.put("hold_time", ViewConfiguration.getLongPressTimeout());
            jsonObject.put("position", "");
            AnalyticsLogger.getInstance().logEvent("kb_emoji_screen", "content", "long_press_emoji_bar", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the preview to its start. It clears running animations, dismisses the popup, clears
     * the long-click flag, and snaps scale back to 1 and translationY back to 0 with zero-length
     * animators. It also sets the phase back to 1, so the next long press starts from the smallest
     * size.
     */
    private void mResetEmojiAnimationsAndOthers(TextView stickerPopupChildTextView) {
        stickerPopupChildTextView.clearAnimation();
        dismissPopupWindowEAS();
        isLongClickFlag = false;
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(stickerPopupChildTextView, "scaleX", 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(stickerPopupChildTextView, "scaleY", 1f);
        ObjectAnimator scaleTranslationY = ObjectAnimator.ofFloat(stickerPopupChildTextView, "translationY", 0);
        scaleDownX.setDuration(0);
        scaleDownY.setDuration(0);
        scaleTranslationY.setDuration(0);
        AnimatorSet scaleUpDown = new AnimatorSet();
        scaleUpDown.play(scaleDownX).with(scaleDownY).with(scaleTranslationY);
        scaleUpDown.start();
        mEmojiAsStickerCurrentPhase = 1;

    }

    /**
     * Grows the preview text to four times its size and lifts it 194 px over TIME_FACTOR ×
     * PHASE_COUNT ms. With the defaults that is 300 × 3 = 900 ms, the same length as the
     * CountDownTimer, so the full size is reached when the timer ends.
     */
    private void mScaleAndTranslatePopupTextView(TextView stickerPopupChildTextView) {

        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(stickerPopupChildTextView, "scaleX", 4f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(stickerPopupChildTextView, "scaleY", 4f);
        ObjectAnimator scaleTranslationUpY = ObjectAnimator.ofFloat(stickerPopupChildTextView, "translationY", -194);

        // Small horizontal shake while the sticker grows
        ObjectAnimator scaleTranslationX = ObjectAnimator.ofFloat(stickerPopupChildTextView, "translationX", 0, 3, 5, 3, 0, -3, -5, -3, 0);

        scaleUpX.setDuration(EMOJI_AS_STICKER_TIME_FACTOR * EMOJI_AS_STICKER_PHASE_COUNT);
        scaleUpY.setDuration(EMOJI_AS_STICKER_TIME_FACTOR * EMOJI_AS_STICKER_PHASE_COUNT);
        scaleTranslationUpY.setDuration(EMOJI_AS_STICKER_TIME_FACTOR * EMOJI_AS_STICKER_PHASE_COUNT);
        // Reverse mode with 50 repeats gives 51 runs of 50 ms, about 2.55 s of shaking. That
        // outlasts the 900 ms growth at the defaults, so the shake goes on until the reset clears
        // the animation.
        scaleTranslationX.setRepeatCount(50);
        scaleTranslationX.setRepeatMode(ValueAnimator.REVERSE);
        scaleTranslationX.setDuration(50);
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleUpX).with(scaleUpY).with(scaleTranslationUpY).with(scaleTranslationX);
        scaleUp.start();

    }

    /**
     * The only holder type onCreateViewHolder builds, which is why onBindViewHolder can cast
     * without checking.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        public EmojiTextView emojiText;
        private RelativeLayout emojiTextContainer;
        private ImageView variantCheck;

        public ViewHolderOne(View view) {
            super(view);
            emojiText = view.findViewById(R.id.emojiText);
            emojiTextContainer = view.findViewById(R.id.emojiTextContiner);
            variantCheck = view.findViewById(R.id.variantAvailable);
        }
    }

    /**
     * Always stops any sticker sound that is playing first. It then plays the sticker sound only
     * if a long press is active and at least one phase has passed (phase > 1), so a send right at
     * the start of a hold stays silent.
     */
    private void performEmojiSound(String emojiUnicode) {
        performInitialStopSound();
        if ((!(mEmojiAsStickerCurrentPhase > 1)) || !isLongClickFlag) {
            return;
        }
        AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound(emojiUnicode, true);
    }

    /**
     * Chooses an animated share only when AppUtils2.isWhatsAppPackage accepts the current package
     * and the emoji has a GIF or WebP URL. In every other case, including a null package name, it
     * shares a static sticker. updateMoodData runs whichever path is taken.
     */
    private void sendBigMoji(String emojiUnicode, String type, final int position) {
        String packageName = KeyboardSwitcher.getInstance().getCurrentPackageName();
        boolean isValidPackage = (packageName != null) && (AppUtils2.isWhatsAppPackage(packageName));
        boolean isGifAvailable = EmojiManager.getInstance().getGifUrls().containsKey(emojiUnicode) || EmojiManager.getInstance().getWebpUrls().containsKey(emojiUnicode);
        if (isValidPackage && isGifAvailable) {
            sendBigMojiAnimation(emojiUnicode, type, position);
        } else {
            sendBigMojiSticker(emojiUnicode, type, position);
        }
        KeyboardSwitcher.getInstance().updateMoodData(emojiUnicode);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setUpViewHolderOne(EmojiGridAdapter.ViewHolderOne holder, final int position) {
        try {
            final Emoji emoji = currentItems.get(holder.getAdapterPosition());
            holder.emojiText.setText(emoji.getDefaultEmoji(emojiType));
            if (emoji.hasSkinTypes(emojiType)) {
                holder.variantCheck.setVisibility(View.VISIBLE);

                // MultiClickListener separates single and double taps. A double tap always opens
                // the variant popup, while a single tap types the emoji only after a skin has been
                // chosen.
                holder.emojiTextContainer.setOnClickListener(new MultiClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, holder.emojiTextContainer);

                        // With no skin chosen yet, a single tap acts like a double tap and opens
                        // the variant popup instead of typing.
                        if (!emoji.isSkinSelected()) {
                            onDoubleClick(v);
                            return;
                        }

                        TypingStats.recordEmoji();
                        if (listener != null)
                            listener.onTextInput(emoji.getDefaultEmoji(emojiType), 0);
                        mEmojiSelectListener.onEmojiSelect(emoji.getEmoji());
                        // Category -1 items come from the usage map itself, so they are not
                        // recorded again.
                        if (category != -1) {
                            AppUtils2.recordEmojiUsage(currentItems.get(position));
                        }

                        // onEmojiClicked is held back in email, password and visible-password
                        // fields.
                        if (!Settings.getInstance().getCurrent().mInputAttributes.mIsEmail && !Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField && !Settings.getInstance().getCurrent().mInputAttributes.mIsVisiblePasswordField) {
                            if(listener!=null)
                                listener.onEmojiClicked(true);
                        }
                        LayoutsModel model = ActiveLanguages.getInstance().getCurrentLayout();
                        String lang = model.getLanguageCode();
                        String splitLang = LanguageLayoutUtils.appendMergedLanguages(lang);
                        // The language key gets a "_transliterated" suffix in transliteration
                        // mode. properties then looks like
                        // "language:<key>::languageId:<id>::layoutId:<id>::dictionaryVersion:<v>",
                        // and the event label is "emoji:<emoji>::" followed by that string.
                        String langKey = String.format("language:%s", model.isTransliterationMode() ? splitLang + "_transliterated" : splitLang);
                        String properties = String.format(langKey + "::languageId:%s::layoutId:%s::dictionaryVersion:%s",
                                LanguageLayoutUtils.getCurrentLanguageId(), LanguageLayoutUtils.getCurrentLayoutId(), LanguageLayoutUtils.getVersionString());
                        AnalyticsLogger.getInstance().logEvent("keyboard view", "Emoji shared",
                                "emoji_layout", emoji.getDefaultEmoji(emojiType) != null ? "emoji:" + emoji.getDefaultEmoji(emojiType) + "::" + properties : properties, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }

                    @Override
                    public void onDoubleClick(View v) {
                        try {
                            // Only emojis that actually have a skin list open the popup.
                            // onCancelInput runs before the popup is shown.
                            if (emoji.getSkinTypes(emojiType) != null) {

                                if (listener != null)
                                    listener.onCancelInput();
                                variantPopup.show(v, emoji, position, padding, emojiType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

                // Long-press stickers are set up only when updatePreferences left the feature on.
                // Otherwise the cell gets only its click listener.
                if (EMOJI_AS_STICKER_PHASE_COUNT != -1) {

                    // Each tick grows the sticker by one phase; when it finishes the emoji is shared as a sticker
                    final CountDownTimer countDownTimer = new CountDownTimer(EMOJI_AS_STICKER_TIME_FACTOR * EMOJI_AS_STICKER_PHASE_COUNT, EMOJI_AS_STICKER_TIME_FACTOR) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each tick raises the phase that shareBigMojiImage uses to size the
                            // sticker, so a longer hold gives a larger image, up to the end of the
                            // timer.
                            if (millisUntilFinished != 1) mEmojiAsStickerCurrentPhase += 1;
                        }

                        @Override
                        public void onFinish() {
                            // Sends the sticker before resetting, because the reset sets the phase
                            // back to 1 and clears the long-click flag, and the send reads both.
                            // Clearing the flag also stops the touch listener from sending a
                            // second time when the finger lifts after the timer has already
                            // finished.
                            try {
                                sendBigMoji(holder.emojiText.getText().toString(), "global", position);
                                mResetEmojiAnimationsAndOthers(stickerPopupChildTextView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    holder.emojiTextContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public boolean onLongClick(View v) {

                            // A long press within 1200 ms of the last accepted one returns false
                            // and is not consumed. The platform may then treat the release as an
                            // ordinary tap.
                            if (SystemClock.elapsedRealtime() - mLastOnLongClickTime < 1200) {
                                return false;
                            }
                            if (EMOJI_AS_STICKER_PHASE_COUNT != -1) {
                                AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound(holder.emojiText.getText().toString(), false);
                                mLastOnLongClickTime = SystemClock.elapsedRealtime();
                                // Clears any preview left from an earlier press before this one
                                // sets the flag and the text.
                                mResetEmojiAnimationsAndOthers(stickerPopupChildTextView);
                                isLongClickFlag = true;
                                longPressEvent(holder.emojiText.getText());
                                stickerPopupChildTextView.setText(holder.emojiText.getText().toString());
                                final Rect location = new Rect();
                                v.getGlobalVisibleRect(location);
                                // The preview is 3 cells wide and 9 cells tall. It is placed one
                                // cell width to the left and 5.5 cell heights above the cell's
                                // visible top. Example: a 100×120 cell at (200, 900) gives a
                                // 300×1080 popup at (100, 240), centred over the cell
                                // horizontally.
                                popupWindowEmojiAsSticker = new PopupWindow(stickerPopupView, v.getWidth() * 3, v.getHeight() * 9, false);
                                popupWindowEmojiAsSticker.setAnimationStyle(R.style.popup_window_animation);
                                popupWindowEmojiAsSticker.showAtLocation(v, Gravity.START | Gravity.TOP, location.left - v.getWidth(), (int) (location.top - (5.5 * v.getHeight())));
                                // The timer and the growth animation start together, so the phase
                                // and the visible size move up side by side.
                                countDownTimer.start();
                                mScaleAndTranslatePopupTextView(stickerPopupChildTextView);
                                return true;
                            }

                            return false;
                        }
                    });

                    // Always returns false, so the events still reach the click and long-click
                    // handling. The listener only tracks the touch points and decides whether a
                    // lift should send the sticker.
                    holder.emojiTextContainer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (EMOJI_AS_STICKER_PHASE_COUNT != -1) {

                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    mTouchEmojiPointActionDown = new Point((int) event.getX(), (int) event.getY());
                                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    mTouchEmojiPointActionUp = new Point((int) event.getX(), (int) event.getY());
                                    // Lifting or cancelling always stops the timer. If a long
                                    // press is active, onFinish is called directly, so the sticker
                                    // is sent at whatever phase the hold reached.
                                    countDownTimer.cancel();

                                    final double distance = Math.sqrt(Math.pow(mTouchEmojiPointActionDown.x - mTouchEmojiPointActionUp.x, 2) + Math.pow(mTouchEmojiPointActionDown.y - mTouchEmojiPointActionUp.y, 2));
                                    if (isLongClickFlag) countDownTimer.onFinish();
                                }

                            }
                            return false;
                        }
                    });

                }
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so every cell keeps the
                // same layout.
                holder.variantCheck.setVisibility(View.INVISIBLE);

                // Emojis without skin types have no variant step, so a plain click listener types
                // the emoji at once. Its logging matches the skin-type branch.
                holder.emojiTextContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, holder.emojiTextContainer);
                        TypingStats.recordEmoji();
                        if (listener != null)
                            listener.onTextInput(emoji.getDefaultEmoji(emojiType), 0);
                        mEmojiSelectListener.onEmojiSelect(emoji.getEmoji());
                        if (category != -1) {
                            AppUtils2.recordEmojiUsage(currentItems.get(position));
                        }

                        if (!Settings.getInstance().getCurrent().mInputAttributes.mIsEmail && !Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField && !Settings.getInstance().getCurrent().mInputAttributes.mIsVisiblePasswordField) {
                            if(listener!=null)
                                listener.onEmojiClicked(true);
                        }
                        LayoutsModel model = ActiveLanguages.getInstance().getCurrentLayout();
                        String lang = model.getLanguageCode();
                        String splitLang = LanguageLayoutUtils.appendMergedLanguages(lang);
                        String langKey = String.format("language:%s", model.isTransliterationMode() ? splitLang + "_transliterated" : splitLang);
                        String properties = String.format(langKey + "::languageId:%s::layoutId:%s::dictionaryVersion:%s",
                                LanguageLayoutUtils.getCurrentLanguageId(), LanguageLayoutUtils.getCurrentLayoutId(), LanguageLayoutUtils.getVersionString());
                        AnalyticsLogger.getInstance().logEvent("keyboard view", "Emoji shared",
                                "emoji_layout", emoji.getDefaultEmoji(emojiType) != null ? "emoji:" + emoji.getDefaultEmoji(emojiType) + "::" + properties : properties, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }
                });

                if (EMOJI_AS_STICKER_PHASE_COUNT != -1) {

                    // Same timer as the skin-type branch: TIME_FACTOR × PHASE_COUNT ms with one
                    // phase added per tick.
                    final CountDownTimer countDownTimer = new CountDownTimer(EMOJI_AS_STICKER_TIME_FACTOR * EMOJI_AS_STICKER_PHASE_COUNT, EMOJI_AS_STICKER_TIME_FACTOR) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (millisUntilFinished != 1) mEmojiAsStickerCurrentPhase += 1;
                        }

                        @Override
                        public void onFinish() {
                            try {
                                sendBigMoji(holder.emojiText.getText().toString(), "global", position);
                                mResetEmojiAnimationsAndOthers(stickerPopupChildTextView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    holder.emojiTextContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public boolean onLongClick(View v) {
                            // Unlike the skin-type branch, the analytics event is logged before
                            // the sound, and any exception is caught. After an exception the
                            // method returns true, which consumes the long press without a
                            // preview.
                            try {
                                if (SystemClock.elapsedRealtime() - mLastOnLongClickTime < 1200) {
                                    return false;
                                }
                                if (EMOJI_AS_STICKER_PHASE_COUNT != -1) {
                                    longPressEvent(holder.emojiText.getText());
                                    AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound(holder.emojiText.getText().toString(), false);
                                    mLastOnLongClickTime = SystemClock.elapsedRealtime();
                                    mResetEmojiAnimationsAndOthers(stickerPopupChildTextView);
                                    isLongClickFlag = true;
                                    stickerPopupChildTextView.setText(holder.emojiText.getText().toString());
                                    final Rect location = new Rect();
                                    v.getGlobalVisibleRect(location);
                                    popupWindowEmojiAsSticker = new PopupWindow(stickerPopupView, v.getWidth() * 3, v.getHeight() * 9, false);
                                    popupWindowEmojiAsSticker.setAnimationStyle(R.style.popup_window_animation);
                                    popupWindowEmojiAsSticker.showAtLocation(v, Gravity.START | Gravity.TOP, location.left - v.getWidth(), (int) (location.top - (5.5 * v.getHeight())));
                                    countDownTimer.start();
                                    mScaleAndTranslatePopupTextView(stickerPopupChildTextView);
                                    return true;
                                }
                                return false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });

                    // Same lift handling as the skin-type branch. A lift during an active long
                    // press sends the sticker at the current phase.
                    holder.emojiTextContainer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (EMOJI_AS_STICKER_PHASE_COUNT != -1) {

                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    mTouchEmojiPointActionDown = new Point((int) event.getX(), (int) event.getY());
                                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    mTouchEmojiPointActionUp = new Point((int) event.getX(), (int) event.getY());
                                    countDownTimer.cancel();
                                    final double distance = Math.sqrt(Math.pow(mTouchEmojiPointActionDown.x - mTouchEmojiPointActionUp.x, 2) +
                                            Math.pow(mTouchEmojiPointActionDown.y - mTouchEmojiPointActionUp.y, 2));
                                    if (isLongClickFlag) countDownTimer.onFinish();

                                }

                            }
                            return false;
                        }
                    });

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries three routes in order. First a local WebP file smaller than
     * getMaxAnimatedWebpShareSize, shared straight away. Then a GIF built by
     * AnimatedBigMojiCreator, shared when its callback returns. Finally a static image through
     * shareBigMojiImage. A failure at any step falls through to the next route.
     */
    private void sendBigMojiAnimation(String emojiUnicode, String type, int position) {
        performEmojiSound(emojiUnicode);
        String webpUrl = EmojiManager.getInstance().getWebpUrls().get(emojiUnicode);
        // new File(...).length() returns 0 for a file that does not exist, so the size test alone
        // never rejects a missing file; hasDrawableResource has to pass as well.
        if(FileUtils2.hasDrawableResource(mContext,webpUrl)&&new File(webpUrl).length()<ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()){
            Uri uri = AppUtils2.getUriForGif(mContext, webpUrl);
            DirectSharingListener mSharingListener = KeyboardSwitcher.getInstance();
            // Counts, usage flags, the share event and the survey mark are recorded only after
            // shareGif reports success.
            if (uri != null && mSharingListener != null && mSharingListener.shareGif(uri, "")) {
                ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
                EmojiStickerPrefs.getInstance().setFeatureUsed(true);
                sendBigMojiShareEvent(emojiUnicode);
                if (popupWindowEmojiAsSticker != null)
                    AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, popupWindowEmojiAsSticker.getContentView());
                HashMap<String, String> emojiIds = EmojiManager.getInstance().getEmojiIds();
                if (emojiIds != null && emojiIds.containsKey(emojiUnicode)) {
                    String emojiId = emojiIds.get(emojiUnicode);
                    if (ConditionUtils.isNotEmpty(emojiId))
                        SurveyManager.getInstance().markSurveyShown(emojiId);
                }
                return;
            }
        }
       
        // With no GIF URL the static image is the only remaining route.
        String url = EmojiManager.getInstance().getGifUrls().get(emojiUnicode);
        if (ConditionUtils.isEmpty(url)) {
            shareBigMojiImage(emojiUnicode, type, position);
            return;
        }

        ArrayList<StickerListener> list = null;
        StickerListener stickerListener = null;
        // Uses the first watermark listener set for this emoji, or the first one under the
        // "default" key. stickerListener stays null if the list it picks is missing or empty.
        if (EmojiManager.getInstance().getWatermarks().containsKey(emojiUnicode)) {
            list = EmojiManager.getInstance().getWatermarks().get(emojiUnicode);
            if (list != null && list.size() > 0) {
                stickerListener = list.get(0);
            }
        } else {
            list = EmojiManager.getInstance().getWatermarks().get("default");
            if (list != null && list.size() > 0) {
                stickerListener = list.get(0);
            }
        }


        AnimatedBigMojiCreator.createBigMoji(emojiUnicode, url, stickerListener, KeyboardSwitcher.getInstance().getCurrentPackageName(), new ResultCallback() {
            @Override
            public void onResult(String s, boolean isLoadedFromCache) {
                // A null path means the animated sticker could not be made, so the static image is
                // shared instead.
                if (s == null) {
                    shareBigMojiImage(emojiUnicode, type, position);
                    return;
                }
                Uri uri = AppUtils2.getUriForGif(mContext, s);
                DirectSharingListener mSharingListener = KeyboardSwitcher.getInstance();
                if (uri != null && mSharingListener != null && mSharingListener.shareGif(uri, "")) {
                    ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
                    EmojiStickerPrefs.getInstance().setFeatureUsed(true);
                    sendBigMojiShareEvent(emojiUnicode);
                    if (popupWindowEmojiAsSticker != null)
                        AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, popupWindowEmojiAsSticker.getContentView());
                    HashMap<String, String> emojiIds = EmojiManager.getInstance().getEmojiIds();
                    if (emojiIds != null && emojiIds.containsKey(emojiUnicode)) {
                        String emojiId = emojiIds.get(emojiUnicode);
                        if (ConditionUtils.isNotEmpty(emojiId))
                            SurveyManager.getInstance().markSurveyShown(emojiId);
                    }
                } else {
                    shareBigMojiImage(emojiUnicode, type, position);
                }
            }
        });

    }

    /**
     * Plays the sound while the long-press flag and phase are still set, then shares a static
     * bitmap sized by the current phase.
     */
    private void sendBigMojiSticker(String emojiUnicode, String type, int position) {
        performEmojiSound(emojiUnicode);
        shareBigMojiImage(emojiUnicode, type, position);
    }

    /**
     * Logs a bigmoji_shared event carrying the emoji, its image id (JSON null if unknown), the
     * session id from BrireRa, the package shared to, and is_recent as 1 or 0. If the emoji has a
     * share-tracker URL, the parsed trackers are logged as well. Errors are printed and ignored.
     */
    private void sendBigMojiShareEvent(String emojiUnicode) {
        try {
            boolean mRecentStatusFlag = false;
            mRecentStatusFlag = EmojiPersonalizationUtils.isRecentEmoji(emojiUnicode, emojiType);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("emoji_id", emojiUnicode);
            HashMap<String, Integer> imageIds = EmojiManager.getInstance().getImageIds();
            if (imageIds.containsKey(emojiUnicode)) {
                Integer imageId = imageIds.get(emojiUnicode);
                jsonObject.put("image_id", imageId == null ? JSONObject.NULL : imageId);
            } else {
                jsonObject.put("image_id", JSONObject.NULL);
            }
            jsonObject.put("session_id", BrireRa.sessionId);
            jsonObject.put("shared_package", KeyboardSwitcher.getInstance().getCurrentPackageName());
            jsonObject.put("is_recent", mRecentStatusFlag == true ? 1 : 0);
            AnalyticsLogger.getInstance().logEvent("kb_emoji_screen", "content", "bigmoji_shared", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);

            HashMap<String, String> shareTrackers = EmojiManager.getInstance().getShareTrackers();
            if (shareTrackers != null && shareTrackers.get(emojiUnicode) != null) {
                String shareTrackerUrl = shareTrackers.get(emojiUnicode);
                ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(shareTrackerUrl), null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a sticker bitmap and shares it. If getImageUrls has a file for the emoji and it
     * loads, that image is scaled by phase between mEmojiMinWidth and mEmojiMaxWidth. Otherwise
     * the emoji text is drawn at the same scale. Either result is then centred on a 512-px square.
     */
    private void shareBigMojiImage(String emojiUnicode, String type, int position) {
        Bitmap scaledBitmap = null;
        boolean isLoadedFromServer = false;
        if (EmojiManager.getInstance().getImageUrls().containsKey(emojiUnicode)) {

            String url = EmojiManager.getInstance().getImageUrls().get(emojiUnicode);
            Bitmap bigMojiBitmap = ImageUtils.loadScaledBitmapFile(url, mEmojiAsStickerCurrentPhase, mEmojiMaxWidth, mEmojiMinWidth, EMOJI_AS_STICKER_PHASE_COUNT);
            if (bigMojiBitmap != null) {
                // Records that the image came from the stored file. Only in that case is the
                // emoji's survey marked as shown at the end.
                isLoadedFromServer = true;
                scaledBitmap = ImageUtils.centerOnSquare(bigMojiBitmap, 512, emojiUnicode,mContext);
            } else {
                scaledBitmap = ImageUtils.centerOnSquare(ImageUtils.renderTextToBitmap(emojiUnicode, mEmojiAsStickerCurrentPhase, mEmojiMaxWidth, mEmojiMinWidth, EMOJI_AS_STICKER_PHASE_COUNT),512,emojiUnicode,mContext);
            }

        } else {

            scaledBitmap = ImageUtils.centerOnSquare(ImageUtils.renderTextToBitmap(emojiUnicode, mEmojiAsStickerCurrentPhase, mEmojiMaxWidth, mEmojiMinWidth, EMOJI_AS_STICKER_PHASE_COUNT), 512, emojiUnicode, mContext);
        }
        // Returns with nothing shared and no count or event recorded if the bitmap could not be
        // built or saved.
        if (scaledBitmap == null) return;

        final Uri imageUri = ImageUtils.saveBitmapAsWebp(scaledBitmap);
        if (imageUri == null)
            return;

        ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
        // Shares to the current package with the keyboard switcher as the sharing target. The
        // count above has already gone up by this point, whatever shareSticker does.
        AppUtils2.shareSticker(KeyboardSwitcher.getInstance().getCurrentPackageName(), mContext, "", KeyboardSwitcher.getInstance(), imageUri);


        if (popupWindowEmojiAsSticker != null)
            AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, popupWindowEmojiAsSticker.getContentView());

        EmojiStickerPrefs.getInstance().setFeatureUsed(true);
        sendBigMojiShareEvent(emojiUnicode);
        if (isLoadedFromServer) {
            HashMap<String, String> emojiIds = EmojiManager.getInstance().getEmojiIds();
            if (emojiIds != null && emojiIds.containsKey(emojiUnicode)) {
                String emojiId = emojiIds.get(emojiUnicode);
                if (ConditionUtils.isNotEmpty(emojiId))
                    SurveyManager.getInstance().markSurveyShown(emojiId);
            }
        }

    }

    /**
     * Afterwards taps still log and notify mEmojiSelectListener, but nothing is typed, because
     * every listener call is guarded by a null check.
     */
    public void selfDestroy() {
        dismissPopupWindowEAS();
        listener = null;
    }

    /**
     * For category -1 the list is rebuilt on every call from the keys of getAllEmojiMap and cut to
     * the first 40. For any other category the fixed list is loaded once and later calls do
     * nothing.
     */
    public void updateList() {
        if (category == -1) {
            ArrayList<Emoji> mapped = new ArrayList<>(EmojiPersonalizationUtils.getAllEmojiMap(emojiType).keySet());
            if (mapped.size() > 40)
                currentItems = mapped.subList(0, 40);
            else
                currentItems = mapped;
            notifyDataSetChanged();
        } else if (!isUpdated) {
            currentItems = EmojiUnicodeMapper.getInstance().getEmoticonList(category, emojiType);
            notifyDataSetChanged();
            isUpdated = true;
        }

    }

    /**
     * Passes the "Stop" key so that any sticker sound still playing is silenced before a new one
     * may start.
     */
    private void performInitialStopSound() {
        AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound("Stop", false);
    }

    /**
     * Copies the phase count, time factor and size limits from config. It then sets the phase
     * count to -1 when the input field may not show GIF and sticker icons or when emoji-as-sticker
     * is disabled, which removes the long-press listeners from every cell bound afterwards.
     */
    private void updatePreferences(StickerConfig config) {
        EMOJI_AS_STICKER_PHASE_COUNT = config.getPhaseCount();
        EMOJI_AS_STICKER_TIME_FACTOR = config.getTimeFactor();
        mEmojiMaxWidth = config.getMaxWidth();
        mEmojiMinWidth = config.getMinWidth();
        if (!Settings.getInstance().getCurrent().mInputAttributes.canShowGifAndStickerIcon || !AppUtils2.isEmojiAsStickerEnabled(mContext)) {
            EMOJI_AS_STICKER_PHASE_COUNT = -1;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so a null from getEmoticonList leaves the grid empty instead
        // of crashing.
        return currentItems == null ? 0 : currentItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setUpViewHolderOne((ViewHolderOne) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the cell the parent's layout
        // params without adding it, since RecyclerView adds it itself.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_grid_item, parent, false);
        return new ViewHolderOne(view);
    }

    /**
     * Called by the variant popup. It records the emoji for typing stats and frequency, types the
     * chosen variant, gives haptic feedback, and rebinds the cell so its text is read again from
     * getDefaultEmoji.
     */
    @Override
    public void onVariantSelection(Emoji emoji, int position) {
        TypingStats.recordEmoji();
        EmojiByFrequencyLoader.getInstance().insertEmoji(emoji.getEmoji());
        // Reads the field once, so the null check and the call below use the same reference.
        KeyboardActionListener listener = this.listener;
        if (listener != null)
            listener.onTextInput(emoji.getDefaultEmoji(emojiType), 0);
        AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(-1, null);
        notifyItemChanged(position);
        // Notified last, after the list cell has been marked for rebinding.
        mEmojiSelectListener.onEmojiSelect(emoji.getEmoji());
    }
}
