/*
 * View helpers: loading file images into Drawables with an optional caller-owned cache, hiding the
 * soft keyboard, reading a view's screen position, converting dp to pixels and inflating vector
 * drawables.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.quadarix.bobbleapp.BobbleApp;

import java.util.HashMap;

public final class ViewUtils {

    public static Drawable createDrawableFromFile(String filePath) {
        Drawable drawable;
        try {
            // A null bitmap from decodeFile still becomes a BitmapDrawable; null is returned only
            // when an exception is caught.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            drawable = new BitmapDrawable(BobbleApp.getInstance().getAppContext().getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

    public static Drawable getCachedDrawable(HashMap<String, Drawable> hashMap, String path) {
        // Uses containsKey rather than a null test, so a cached null from a failed load is
        // returned again without retrying the file.
        if (hashMap.containsKey(path)) {
            return hashMap.get(path);
        }
        Drawable createDrawableFromFile = createDrawableFromFile(path);
        hashMap.put(path, createDrawableFromFile);
        return createDrawableFromFile;
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            View currentFocus = activity.getCurrentFocus();
            // With no focused view, a new View is made just to supply a window token.
            if (currentFocus == null) {
                currentFocus = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Point getScreenLocation(View view) {
        // Filled by getLocationOnScreen with x then y.
        int[] iArr = new int[2];

        if (view == null) {
            return null;
        }
        try {
            view.getLocationOnScreen(iArr);
            return new Point(iArr[0], iArr[1]);
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5, giving 28.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int intDpToPx(int dp, Context context) {
        // Same rounding as dpToPx, for whole dp values.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static Drawable getVectorDrawable(Context context, int resId, Resources.Theme theme) {
        return VectorDrawableCompat.create(context.getResources(), resId, theme);
    }

}
