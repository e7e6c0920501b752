package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.widget.RelativeLayout

/**
 * The content area that ClipboardView adds under its parent layout.
 */
class RecyclerViewContent(context: Context) : RelativeLayout(context)
