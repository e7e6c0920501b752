package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

/**
 * The keyboard's height for the current orientation and the size the user chose ("short",
 * "tall", ...; "normal" when none).
 */
public abstract class OrientationSizer {

    /** The rows of the default layout, which getDefaultHeight divides the height by. */
    private static final int DEFAULT_ROWS = 4;

    abstract int getLandscapeHeight(Context context, String sizeVariation);

    abstract int getPortraitHeight(Context context, String sizeVariation);

    public static int getKeyboardHeight(Context context) {
        String sizeVariation = BobbleApp.getInstance().getPrefs().getKeyboardHeight().get();
        if (ConditionUtils.isBlank(sizeVariation)) {
            sizeVariation = "normal";
        }
        OrientationSizer sizer = KeyboardHeightCalculator.getInstance();
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? sizer.getLandscapeHeight(context, sizeVariation)
                : sizer.getPortraitHeight(context, sizeVariation);
    }

    /** The height of one row of the default keyboard. */
    public static int getDefaultHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float ratio = context.getResources().getFraction(R.fraction.config_default_keyboard_height, 1, 1);
        return (int) (ratio * Math.min(metrics.widthPixels, metrics.heightPixels)) / DEFAULT_ROWS;
    }
}
