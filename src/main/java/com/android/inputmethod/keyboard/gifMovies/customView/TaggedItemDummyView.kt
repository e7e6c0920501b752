/*
 * Inflates the dummy tagged-item layout, keeps its tag label and cancel icon, and makes the card
 * fully transparent. Tapping the cancel icon clears TaggedItemView's shared flag rather than this
 * class's own. It then hands the label text to the listener. The listener is read at click time,
 * so setListener may be called at any point after construction.
 */
package com.android.inputmethod.keyboard.gifMovies.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.quadarix.bobbleapp.R

class TaggedItemDummyView : RelativeLayout {

    private lateinit var taggedText: TextView
    private lateinit var cleanText: ImageView
    private var mContext: Context? = null
    private var mTaggedItemViewListener: TaggedItemViewListener? = null

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(
        context: Context?
    ) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init()
    }

    public fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.view_single_dummy_tagged_item,
            this
        )
        taggedText = findViewById(R.id.tagged_text)
        cleanText = findViewById(R.id.cancel_tagged)
        // Alpha 0 hides the card visually while it still takes up layout space and can still
        // receive touches.
        findViewById<CardView>(R.id.card_view).setAlpha(0.0F)
        cleanText.setOnClickListener {
            // Updates the flag of TaggedItemView, not this view's own
            TaggedItemView.shouldShowTagItem = false
            mTaggedItemViewListener?.clickOnDeleteTagItem(taggedText.text.toString())
        }
    }

    fun setListener(mTaggedItemViewListener: TaggedItemViewListener?) {
        this.mTaggedItemViewListener = mTaggedItemViewListener
    }

    /**
     * Works only after init has set taggedText. Every constructor calls init, so any constructed
     * instance qualifies.
     */
    fun setTextInTaggedText(text: String) {
        taggedText.text = text
    }

    companion object {
        /**
         * Separate from TaggedItemView's flag. The click handler here never changes it, and reset
         * only sets it back to true.
         */
        var shouldShowTagItem: Boolean = true

        public fun reset() {
            shouldShowTagItem = true
        }

    }

    /**
     * A distinct type from TaggedItemView.TaggedItemViewListener, despite the identical signature.
     */
    interface TaggedItemViewListener {
        fun clickOnDeleteTagItem(tagName: String)

    }

}
