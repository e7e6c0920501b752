/*
 * Shows relation options in a horizontal grid RecyclerView whose span is derived from the
 * available width and tightened when the item count is a perfect square. Call setupAdapter first,
 * because the data and listener setters only reach an adapter that already exists. Then call
 * updateSpanFromWidth, which sets span and the first layout manager; later data assignments rerun
 * the span check.
 */
package com.quadarix.bobblesdk.headcreation.screens.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.adapter.RelationsAdapter
import com.quadarix.bobblesdk.headcreation.databinding.HeadOptionsScreenBinding
import com.quadarix.bobblesdk.headcreation.pojo.RelationTable
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt

internal class HeadOptionsView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var adapter: RelationsAdapter? = null
    var listener: Function2<String, String?, Any?>? = null
    var data: RelationTable? = null
        set(value) {
            field = value
            value?.apply {
                adapter?.relationsData = this
                // The span is only rechecked once updateSpanFromWidth has set it, so span is never
                // null inside updateSpanCount.
                span?.apply {
                    updateSpanCount(size())
                }
            }
        }

    var binding: HeadOptionsScreenBinding = HeadOptionsScreenBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This is looked up after binding has inflated the layout into this view, so the field order
     * must stay.
     */
    var recyclerView: RecyclerView = findViewById(R.id.recycler_view)
    var span: Int? = null

    // For a perfect square item count, limits the span to the square's side (at most 2)
    private fun updateSpanCount(size: Int) {
        // Size 9 gives 3.0, and 3*3 matches, so span drops to at most 2; size 1 gives span 1; size
        // 5 fails the check and leaves both span and the layout manager untouched.
        val sqrt = floor(sqrt(size.toDouble()))
        if (sqrt.times(sqrt) == size.toDouble()) {
            span?.apply {
                span = this.coerceAtMost(min(sqrt.toInt(), 2))
            }
            setLayoutManager(GridLayoutManager(context, span!!, GridLayoutManager.HORIZONTAL, false))
        }
    }

    fun updateSpanFromWidth(width: Int) {
        val widthDp = context.resources.getDimension(R.dimen.bobble_head_options_height) + 2 * context.resources.getDimension(
            R.dimen.bobble_head_options_margin
        )
        // getDimension returns pixels, so width must be in pixels too. For width 300 and an item
        // extent of 100, this gives (3.0 - 0.5).toInt() = 2 before coerceIn is applied.
        span = (width / widthDp - 0.5).toInt().coerceIn(1, 2)
        // Reapplies the square rule to the new span when data is already present.
        data?.apply {
            updateSpanCount(size())
        }
        setLayoutManager(GridLayoutManager(context, span!!, GridLayoutManager.HORIZONTAL, false))
    }

    fun setupAdapter(hasShadow: Boolean, hasText: Boolean) {
        adapter = RelationsAdapter(context, hasShadow, hasText)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    fun setOptionSelectedListener(relationListener: Function2<String, String?, Any?>) {
        listener = relationListener
        adapter?.listener = relationListener
    }

    /**
     * Does nothing until span is set; a later updateSpanFromWidth, or a perfect-square data
     * update, resets the orientation to horizontal.
     */
    fun setOrientation(orientation: Int) {
        span?.apply {
            setLayoutManager(GridLayoutManager(context, this, orientation, false))
        }
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

}
