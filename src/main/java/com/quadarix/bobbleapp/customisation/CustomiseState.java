/*
 * Holds process-wide customisation flags as public static fields that any class may read or change
 * without locking. It also provides a check for icons that cannot be moved and a mutable record of
 * one strip item and its drag. DropView clears newUser and consumes analyticsPending when it
 * leaves the window, and it compares incoming event strings against minLimitReached.
 */
package com.quadarix.bobbleapp.customisation;

import com.quadarix.bobbleapp.topbar.IconType;

import app.topbar.StripPosition;

public class CustomiseState {
    public static boolean quickLock = false;
    public static  boolean hasEmptyVisibleSlot = false;
    public static String minLimitReached = "min_limit_reached";
    public static boolean visibleLayoutChanged = false;
    public static boolean newUser = false;
    public static  boolean analyticsPending = false;
    /** True while the keyboard's top bar is open for customisation. */
    public static boolean isCustomising = false;
    public static boolean customisationFinished = false;
    public static boolean customisationChanged = false;
    public static boolean isCustomised = false;
    public static boolean openedFromTopBar = false;
    /** Set while the suggestion strip shows the customisation drop targets. */
    public static boolean isActive = false;
    public static boolean isRemovable = false;
    public static boolean needsThemeReload = false;
    public static boolean forceLeftStripVisible = false;
    /**
     * Returns true for null and for exactly five icon types. Every other type counts as not fixed.
     */
    public static boolean isFixedIcon(IconType t) {
        if (t == null ||
                t == IconType.STICKERS || t == IconType.CUSTOMISE || t == IconType.MORE
                || t == IconType.BRAND || t == IconType.LANGUAGE_SWITCH
        ) return true;
        return false;
    }

    /**
     * Plain mutable holder with public fields and no methods. order and originalIndex start at -1,
     * the other ints at 0, and the object references at null until a caller fills them.
     */
    public static class ItemConfig {
        public boolean visible = false,locked;
        public int order = -1, row, column;
        public StripPosition stripPosition;
        public IconType icon , targetIcon;
        public IconStripAdapter adapter;
        public int slot, rank, position;
        // The state of one icon drag, filled by IconStripAdapter when the drag starts.
        public StripPosition type;
        public IconType iconType, replacementIconType;
        public int centerX, centerY, dragX, dragY, realIconCount;
        public int originalIndex = -1;
        public boolean inserted, replaced;
    }
}
