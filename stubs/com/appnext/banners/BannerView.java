/*
 * Stand-in for the Appnext ads SDK (com.appnext.sdk), which no registry serves here: the members the
 * project calls, written from its callers. No ad is served: each load reports an AppnextError.
 */
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot that stays empty. */
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
