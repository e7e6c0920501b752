package com.quadarix.bobblesdk.core.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Unit conversions and view helpers of the SDK.
 */
public class ViewUtil {

    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPx((float) dp, context);
    }

    public static float PxToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float PxToDp(int px, Context context) {
        return PxToDp((float) px, context);
    }

    /**
     * Percentage (0 to 100) of the view's area that is shown on screen.
     */
    public static int getVisiblePercentage(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        long visibleArea = (long) rect.width() * rect.height();
        long totalArea = (long) view.getWidth() * view.getHeight();
        return (int) (visibleArea * 100 / totalArea);
    }

    public static void detachViewFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
