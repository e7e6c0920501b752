package com.quadarix.bobbleapp.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of the GIF and emoji panels, the GIF pack screen and the theme tiles. It scrolls vertically
 * as a GridLayoutManager does; the theme tiles' grid, nested inside the scrolling themes list,
 * is measured to its full height there and so shows all its tiles.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
