/*
 * Inflates a single tagged-item layout that shows a tag label with a cancel icon. Tapping the icon
 * clears the companion flag shouldShowTagItem and passes the label's current text to the listener.
 * The flag lives in the companion object, so all instances share it, and TaggedItemDummyView sets
 * it as well. reset restores it to true.
 */
package com.android.inputmethod.keyboard.gifMovies.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quadarix.bobbleapp.R

class TaggedItemView : RelativeLayout {

    private lateinit var taggedText: TextView
    private lateinit var cleanText: ImageView
    private var mContext: Context? = null
    private var mTaggedItemViewListener: TaggedItemViewListener? = null


    constructor(
        context: Context?
    ) : super(context) {
        mContext = context
        init()
    }
    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init()
    }

    fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.view_single_tagged_item,
            this
        )
        taggedText = findViewById(R.id.tagged_text)
        cleanText = findViewById(R.id.cancel_tagged)
        cleanText.setOnClickListener {
            // Clears the class-wide flag, so one tap affects every instance until reset is called.
            shouldShowTagItem = false
            mTaggedItemViewListener?.clickOnDeleteTagItem(taggedText.text.toString())
        }
    }

    fun setListener(mTaggedItemViewListener: TaggedItemViewListener?) {
        this.mTaggedItemViewListener = mTaggedItemViewListener
    }

    fun setTextInTaggedText(text: String) {
        taggedText.text = text
    }

    companion object {
        var shouldShowTagItem: Boolean = true

        public fun reset() {
            shouldShowTagItem = true
        }

    }

    /**
     * Called only from the cancel icon's click handler, after the shared flag has been cleared.
     */
    interface TaggedItemViewListener {
        fun clickOnDeleteTagItem(tagName: String)

    }

}
