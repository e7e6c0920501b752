/*
 * Plays key sounds and haptic feedback for key presses through one shared instance. init must run
 * first to get the AudioManager and Vibrator services, and settings must be supplied through
 * onSettingsChanged or onSoundAndVibrateChange before any haptic call, because those calls read
 * them directly. The cached mSoundOn flag gates key sounds and is recomputed from settings and
 * ringer mode whenever either changes. A theme can mute key sounds or supply its own per-key clips
 * through SoundManager; otherwise the system keypress effects play. Emoji-as-sticker sounds pick a
 * named clip from the emoji code, with default fallbacks.
 */
package com.android.inputmethod.indic;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.android.inputmethod.indic.settings.SettingsValues;
import com.android.inputmethod.keyboard.Key;
import com.quadarix.bobbleapp.model.Theme;

import app.keyboard.EmojiManager;

import app.analytics.ThemeManager;

import java.io.File;
import java.util.Map;

import app.util.ConditionUtils;

/**
 * This class gathers audio feedback and haptic feedback functions.
 *
 * This class will control feedback features according to the settings.
 */
public final class AudioAndHapticFeedbackManager {
    private static final AudioAndHapticFeedbackManager sInstance =
            new AudioAndHapticFeedbackManager();
    /**
     * Both services stay null until init runs, and the methods that use them return early while
     * they are null.
     */
    private AudioManager mAudioManager;
    private Vibrator mVibrator;
    /**
     * Last settings passed to onSettingsChanged or onSoundAndVibrateChange; null until one of them
     * is called.
     */
    private SettingsValues mSettingsValues;

    public static AudioAndHapticFeedbackManager getInstance() {
        return sInstance;
    }

    /**
     * Cached result of reevaluateIfSoundIsOn. It is false until settings arrive, and
     * performAudioFeedback plays nothing while it is false.
     */
    private boolean mSoundOn;

    private AudioAndHapticFeedbackManager() {
        // Intentional empty constructor for singleton.
    }

    public static void init(Context context) {
        sInstance.initInternal(context);
    }

    private void initInternal(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Make sure the sound manager is created
        SoundManager.getInstance();
    }

    /**
     * Sound counts as on only if settings exist, enable sound, and the ringer is in normal mode.
     * Silent or vibrate ringer modes turn it off even when the setting is on.
     */
    private boolean reevaluateIfSoundIsOn() {
        if (mSettingsValues == null || !mSettingsValues.mSoundOn || mAudioManager == null) {
            return false;
        }
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public boolean getIfMediaVolumeOn() {
        if(mSettingsValues==null||mAudioManager==null)
            return false;
        // True only when the music stream volume is above zero. Settings must be present but are
        // not otherwise read.
        return !(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)<=0);
    }

    /**
     * Load or unload audio resources according to new settings.
     * @param settingsValues the current values of the settings.
     */
    public void onSettingsChanged(final SettingsValues settingsValues) {
        mSettingsValues = settingsValues;
        mSoundOn = reevaluateIfSoundIsOn();
    }

    /**
     * Refresh sound and vibrate settings.
     */
    public void onSoundAndVibrateChange(final SettingsValues settingsValues, final View buttonView) {
        // Plays one sound with code 0, which maps to the standard keypress effect. If vibration is
        // on, it then vibrates for the configured duration when that is zero or more, and also
        // triggers the view's keyboard-tap haptic, so both kinds of feedback run once with the new
        // values.
        mSettingsValues = settingsValues;
        mSoundOn = reevaluateIfSoundIsOn();
        performAudioFeedback(0);
        if (!mSettingsValues.mVibrateOn) {
            return;
        }
        if (mSettingsValues.mKeypressVibrationDuration
                >= 0) {
            vibrate(mSettingsValues.mKeypressVibrationDuration);
        }
        if (buttonView != null) {
            try {
                // FLAG_IGNORE_GLOBAL_SETTING makes the view give haptic feedback even when system
                // haptic feedback is disabled. Any exception is caught and printed.
                buttonView.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void performAudioFeedback(final int code) {
        if (!mSoundOn) {
            return;
        }

        Theme theme = ThemeManager.getInstance().getCurrentTheme();

        // A theme setting of keyboardKeySound that is explicitly false mutes all key sounds; a
        // null value leaves them on.
        if(theme != null && theme.getSettings() != null && theme.getSettings().getKeyboardKeySound() != null && !theme.getSettings().getKeyboardKeySound()) {
            return;
        }

        // Themes with their own sound effects play them instead of the system key sounds
        if(theme != null && theme.getSoundEffects() != null && theme.getSoundEffects().length > 0) {
            String keyName = "";
            // Example: Key.CODE_DELETE maps to "delete", 10 to "enter" and 32 to "space". Codes
            // without a case leave keyName empty and fall through to the system sounds.
            switch (code) {
                case Key.CODE_DELETE:
                    keyName = "delete";
                    break;
                case 10:
                    keyName = "enter";
                    break;
                case -14:
                case -13:
                    keyName = "mode_switcher";
                    break;
                case -12:
                case -2:
                case Key.CODE_SHIFT:
                    keyName = "shift";
                    break;
                case 32:
                    keyName = "space";
                    break;
                case -10:
                    keyName = "language_switcher";
                    break;
            }

            // The theme clip plays only if SoundManager has loaded one under that name; otherwise
            // the system effect below plays instead.
            if(ConditionUtils.isNotBlank(keyName) && SoundManager.getInstance().getSoundPoolMap().containsKey(keyName)) {
                SoundManager.getInstance().playSound(keyName);
                return;
            }
        }
        final AudioManager am = mAudioManager;
        if (am == null) {
            return;
        }

        if (!mSoundOn) {
            return;
        }

        // Delete, 10 and 32 get their own system effects. Every other code, including 0, plays the
        // standard keypress effect at the volume from settings.
        int sound = AudioManager.FX_KEYPRESS_STANDARD;
        switch (code) {
            case Key.CODE_DELETE:
                sound = AudioManager.FX_KEYPRESS_DELETE;
                break;
            case 10:
                sound = AudioManager.FX_KEYPRESS_RETURN;
                break;
            case 32:
                sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                break;
        }
        am.playSoundEffect(sound, mSettingsValues.mKeypressSoundVolume);
    }

    /**
     * set sound of Emoji as Sticker if User enabled keyboardKeySound
     * @param code  the emoji code, or "Stop" / "Cancel"
     * @param sendSound whether the send sound is wanted rather than the enlarge sound
     */
    public void performEmojiAsStickerSound(String code, boolean sendSound){

        Theme theme = ThemeManager.getInstance().getCurrentTheme();

        if(theme != null && theme.getSettings() != null && theme.getSettings().getKeyboardKeySound() != null && !theme.getSettings().getKeyboardKeySound()) {
            return;
        }
        String audioCode = null;
        // "Stop" and "Cancel" are matched ignoring case and skip the URL lookup.
        if(code.equalsIgnoreCase("Stop")) audioCode = "Stop";
        else if (code.equalsIgnoreCase("Cancel")) audioCode = "Cancel";
        else {
            // Searches the audio URL keys, ignoring case, for the emoji code followed by
            // "sendAudioURL" or "enlargeAudioURL". For example, code "abc" with sendSound true
            // matches "abcsendAudioURL". A match whose URL is null plays nothing.
            for (Map.Entry<String, String> entry : EmojiManager.getInstance().getAudioUrls().entrySet()) {
                if (entry.getKey().equalsIgnoreCase(code + (sendSound ? "sendAudioURL" : "enlargeAudioURL"))) {
                    audioCode = entry.getKey();
                    if(entry.getValue() == null){
                        return;
                    }
                    break;
                }
            }
        }

        if(audioCode == null){
            // Without a match, a default URL entry is used only when its file exists on disk and
            // its kind matches sendSound.
            if(EmojiManager.getInstance().getAudioUrls().containsKey("defaultsendAudioURL") && EmojiManager.getInstance().getAudioUrls().get("defaultsendAudioURL") != null && new File(EmojiManager.getInstance().getAudioUrls().get("defaultsendAudioURL")).exists() && sendSound) {
                audioCode = "defaultsendAudioURL";
            } else if(EmojiManager.getInstance().getAudioUrls().containsKey("defaultenlargeAudioURL") && EmojiManager.getInstance().getAudioUrls().get("defaultenlargeAudioURL") != null && new File(EmojiManager.getInstance().getAudioUrls().get("defaultenlargeAudioURL")).exists() && !sendSound){
                audioCode = "defaultenlargeAudioURL";
            }
        }

        // Last resort: the built-in names "DefaultSend" or "DefaultEnlarge" are passed to
        // SoundManager.
        if(audioCode == null){
            if(sendSound) audioCode = "DefaultSend";
            else{
                audioCode = "DefaultEnlarge";
            }
        }

        // Only "Stop" stops playback; "Cancel" is passed to playEmojiAsStickerSound like any other
        // clip name.
        if(audioCode.equals("Stop")){
            SoundManager.getInstance().stopEmojiAsStickerSound();
        } else {
            SoundManager.getInstance().playEmojiAsStickerSound(audioCode);
        }

    }

    public boolean hasVibrator() {
        return mVibrator != null && mVibrator.hasVibrator();
    }



    /**
     * Haptic feedback runs before audio feedback.
     */
    public void performHapticAndAudioFeedback(final int code, final View viewToPerformHapticFeedbackOn) {
        performHapticFeedback(viewToPerformHapticFeedbackOn);
        performAudioFeedback(code);
    }

    public void onRingerModeChanged() {
        // When the system ringer mode is changed, the volume that is used in
        // {@link AudioManager#playSoundEffect(int)} and
        // {@link AudioManager#playSoundEffect(int,int)} is also changed.
        // Therefore, we may need to reevaluate if sound is on when the ringer mode is changed.
        mSoundOn = reevaluateIfSoundIsOn();
    }

    public void performHapticFeedback(final View viewToPerformHapticFeedbackOn) {
        if (!mSettingsValues.mVibrateOn) {
            return;
        }
        // A duration of zero or more uses the Vibrator directly. A negative duration defers to the
        // view's system keyboard-tap haptic, and nothing happens if the view is null.
        if (mSettingsValues.mKeypressVibrationDuration
                >= 0) {
            vibrate(mSettingsValues.mKeypressVibrationDuration);
        } else {
            // Go ahead with the system default
            if (viewToPerformHapticFeedbackOn != null) {
                try {
                    viewToPerformHapticFeedbackOn.performHapticFeedback(
                            HapticFeedbackConstants.KEYBOARD_TAP,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing before init. A NullPointerException from the vibrate call is caught and
     * printed.
     */
    public void vibrate(final long milliseconds) {
        if (mVibrator == null) {
            return;
        }
        try {
            mVibrator.vibrate(milliseconds);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
