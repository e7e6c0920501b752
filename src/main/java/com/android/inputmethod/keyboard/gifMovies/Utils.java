/*
 * Small static helpers for the movie GIF views. They provide a global click throttle, haptic
 * feedback through the main keyboard view, conversion of an int array to a list, HTML-to-Spanned
 * parsing across API levels, a check that a Context can still host a Glide load, and dark mode
 * detection.
 */
package com.android.inputmethod.keyboard.gifMovies;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.MainKeyboardView;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static final long CLICK_TIME_INTERVAL = 1200;
    /**
     * Set when the class is loaded, so a click within 1200 ms of that moment is refused.
     */
    private static long mLastClickTime = System.currentTimeMillis();


    /**
     * Uses one shared timestamp for all callers, and a refused click does not move it. Clicks at
     * 1000, 1800 and 2300 ms return true, false and true, because 800 < 1200 and 1300 ≥ 1200.
     */
    public static boolean canProceedWithClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < CLICK_TIME_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    public static void checkForVibrationOnClick() {
        MainKeyboardView keyboardView = KeyboardSwitcher.getInstance().getMainKeyboardView();
        AudioAndHapticFeedbackManager.getInstance().performHapticFeedback(keyboardView);
    }


    public static List<Integer> getArrayInListFormat(int[] stringList) {
        List<Integer> mList = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (stringList != null && stringList.length > 0) {
            for (int llist : stringList) {
                mList.add(llist);
            }
        }
        return mList;
    }


    public  static Spanned getHTMLFormattedSpannedString(String htmlString) {
        // From API 24 the flagged overload is used; older releases only have the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return  Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlString);
        }
    }

    public static boolean isValidContextForGlide(final Context context) {
        Activity activity;
        if (context == null) {
            return false;
        }
        // Non-Activity contexts, such as the application context, always pass this check.
        if (context instanceof Activity) {
            activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSystemInDarkMode(Context context){
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
