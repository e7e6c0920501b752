/*
 * A LinearLayout subclass built only through the three-argument view constructor, with slots for a
 * context and a CloudLoginListener.
 */
package com.quadarix.bobbleapp.views.topViews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.callbacks.CloudLoginListener

class NetworkRelationTopView : LinearLayout {

    lateinit var mContext: Context
    lateinit var listener: CloudLoginListener

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
