/*
 * Builds a centered StaticLayout for a whole CharSequence at a given width.
 */
package com.quadarix.bobblesdk.core.utils

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

fun newStaticLayout(text: CharSequence, textPaint: TextPaint, width: Int): StaticLayout {
    // Spans 0 to text.length so all text is laid out; add 0 and multiplier 1 keep the default line
    // height.
    return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .setLineSpacing(0.0f, 1.0f)
        .setIncludePad(true)
        .build()
}
