package app.productlisting

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.super_app_module.R

/**
 * Every item gets right and bottom space, and even positions also get left space. In two columns
 * with space = 8, the left edge, the gutter and the right edge are each 8.
 */
class GridSpacingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.right = space
        outRect.bottom = space

        // Aligns the discount label visibility of the two items in a row
        val discount = view.findViewById<TextView>(R.id.discount)
        // GridLayoutManager extends LinearLayoutManager, so a grid passes this cast. Any other
        // manager throws ClassCastException.
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val childPosition = parent.getChildLayoutPosition(view)
        // This is null when the left item is not laid out, and then visibility is left unchanged.
        val siblingView = layoutManager.findViewByPosition(childPosition - 1)

        if (discount != null && discount.visibility == View.VISIBLE) {
            // Odd positions are the right column, and position - 1 is the left item in the same
            // row. If either item shows a discount, the other keeps the label's space so the row's
            // cards line up.
            if (parent.getChildLayoutPosition(view) % 2 == 1 && siblingView != null) {
                siblingView.findViewById<TextView>(R.id.discount).let {
                    if (it.visibility != View.VISIBLE) it.visibility = View.INVISIBLE
                }
            }
        } else if (discount != null && discount.visibility != View.VISIBLE) {
            if (parent.getChildLayoutPosition(view) % 2 == 1 && siblingView != null) {
                if (siblingView.findViewById<TextView>(R.id.discount).visibility == View.VISIBLE) {
                    val currentView = layoutManager.findViewByPosition(childPosition)
                    currentView?.findViewById<TextView>(R.id.discount)?.visibility = View.INVISIBLE
                } else {
                    siblingView.findViewById<TextView>(R.id.discount).visibility = View.GONE
                }
            }
        }
        if (parent.getChildLayoutPosition(view) % 2 == 0) outRect.left = space

    }
}
