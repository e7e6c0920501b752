package com.quadarix.bobbleapp.customisation;

import com.quadarix.bobbleapp.topbar.IconType;

import app.topbar.StripPosition;

/**
 * Process-wide flags shared by the customisation views. DropView clears analyticsPending and
 * newUser on detach.
 */
public class CustomiseState {
    public static boolean quickLock = false;
    public static  boolean hasEmptyVisibleSlot = false;
    public static String minLimitReached = "min_limit_reached";
    public static boolean visibleLayoutChanged = false;
    public static boolean newUser = false;
    public static  boolean analyticsPending = false;
    /**
     * A null icon counts as fixed, the same as the five listed types.
     */
    public static boolean isFixedIcon(IconType t) {
        if (t == null ||
                t == IconType.STICKERS || t == IconType.CUSTOMISE || t == IconType.MORE
                || t == IconType.BRAND || t == IconType.LANGUAGE_SWITCH
        ) return true;
        return false;
    }

    public static class ItemConfig {
        public boolean visible = false,locked;
        public int order = -1, row, column;
        public StripPosition stripPosition;
        public IconType icon , targetIcon;
        public IconStripAdapter adapter;
        public int slot, rank, position;
    }
}
