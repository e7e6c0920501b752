/*
 * Inflates the clipboard_view layout and places a RecyclerViewContent inside the
 * clipboard_parent_layout RelativeLayout it finds there. Each constructor stores the context and
 * then runs the same setup.
 */
package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.quadarix.bobbleapp.R

class ClipboardView : LinearLayout {

    private lateinit var mContext: Context
    private lateinit var mParentLayout: RelativeLayout
    private lateinit var mRecyclerViewContent: RecyclerViewContent

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        mContext = context
        init()
    }

    /**
     * The order matters here: the parent layout has to be inflated and looked up before
     * initRecyclerView runs, because that method adds its child to mParentLayout.
     */
    private fun init() {
        val inflater: LayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.clipboard_view, this)
        mParentLayout = findViewById<RelativeLayout>(R.id.clipboard_parent_layout)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // A new RecyclerViewContent is built from the stored context on each setup and appended as
        // the last child of the parent layout.
        mRecyclerViewContent = RecyclerViewContent(mContext)
        mParentLayout.addView(mRecyclerViewContent)
    }
}
