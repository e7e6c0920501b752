/*
 * Custom view holding a horizontal, snapping RecyclerView of layout cards with prev and next
 * arrows. A scroll listener records the first completely visible item in
 * currentVisibleItemOfRecycler and updates the arrows' alpha and enabled state from it. Arrow
 * clicks smooth-scroll one item from that recorded index and turn interaction on in the listener,
 * and detaching from the window turns it off. Setting layoutListener also hands it to the adapter,
 * so card taps and arrow clicks reach the same listener.
 */
package app.layoutswitch

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.quadarix.bobbleapp.custom.ZOomLinearLayoutManager
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import databinding.LayoutSwitchBinding2

class LayoutSwitchView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null
) : ConstraintLayout(context, attributes) {
    private var binding: LayoutSwitchBinding2 =
        LayoutSwitchBinding2.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts at -1, so arrow clicks are ignored and the arrows keep their initial state until the
     * first scroll reports a visible item.
     */
    var currentVisibleItemOfRecycler: Int = -1

    val adapter: LayoutSwitchAdapter = LayoutSwitchAdapter(context)

    /**
     * The setter forwards the listener to the adapter so that card taps reach the same object.
     */
    var layoutListener: LayoutSwitchListener? = null
        set(value) {
            field = value
            adapter.setListener(value)
        }

    private val clickListener = View.OnClickListener { view ->
        onArrowClicked(this, view)
    }

    init {
        init(context)
    }

    private fun init(context: Context) {
        binding.layoutSwitchRecycler.adapter = adapter
        // Built even in landscape, because the scroll listener keeps it as its fallback manager.
        val layoutManager = ZOomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false, binding.layoutSwitchRecycler)

        // Landscape uses a plain horizontal manager instead of the zooming one
        binding.layoutSwitchRecycler.layoutManager = when {
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ->
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            else -> layoutManager
        }

        binding.layoutSwitchRecycler.addOnScrollListener(LayoutScrollListener(layoutManager, this))

        binding.prev.setOnClickListener(clickListener)
        binding.next.setOnClickListener(clickListener)

        // Snapping makes scrolls settle on a single card, which keeps the first completely visible
        // position meaningful for the arrows.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.layoutSwitchRecycler)
        // Records in prefs that the layout selection UI has been shown, once per constructed view.
        LayoutSwitchPrefs.getInstance().setUserLayoutSelectionDisplayed(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        layoutListener?.setInteractionEnabled(false)
    }

    fun setLayoutList(layoutList: List<LayoutsModel>) {
        // A single layout shrinks the list to wrap its content and hides both arrows; larger lists
        // keep the layout params they already have.
        if (layoutList.size == 1) {
            binding.layoutSwitchRecycler.layoutParams = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            binding.prev.visibility = View.GONE
            binding.next.visibility = View.GONE
        }
        (binding.layoutSwitchRecycler.adapter as LayoutSwitchAdapter).updateList(layoutList)
    }

    fun setRootBackground(@ColorInt color: Int) {
        binding.root.setBackgroundColor(color)
    }

    private fun updateArrowState(currentVisibleItemOfRecycler: Int) {
        val adapter = binding.layoutSwitchRecycler.adapter as LayoutSwitchAdapter
        val itemCount: Int = adapter.itemCount
        // Positions outside the list, such as the initial -1, leave the arrows unchanged.
        if (currentVisibleItemOfRecycler in 0 until itemCount) {
            when (currentVisibleItemOfRecycler) {
                0 -> {
                    binding.prev.alpha = 0.2f
                    binding.prev.isEnabled = false
                    binding.next.alpha = 1f
                    binding.next.isEnabled = true
                }
                // For example, with 5 items, position 4 dims next and enables prev; with 1 item,
                // position 0 matches the first branch instead.
                itemCount - 1 -> {
                    binding.next.alpha = 0.2f
                    binding.next.isEnabled = false
                    binding.prev.alpha = 1f
                    binding.prev.isEnabled = true
                }
                else -> {
                    binding.next.alpha = 1f
                    binding.prev.alpha = 1f
                    binding.next.isEnabled = true
                    binding.prev.isEnabled = true
                }
            }
        }
    }

    /**
     * A tag of "PREV" scrolls back and any other tag scrolls forward, each by one item from the
     * recorded position and only while the clicked arrow is enabled.
     */
    private fun onArrowClicked(layoutSwitchView: LayoutSwitchView, view: View) {
        val adapter = layoutSwitchView.binding.layoutSwitchRecycler.adapter ?: return
        layoutSwitchView.layoutListener?.setInteractionEnabled(true)
        val itemCount = adapter.itemCount
        if (layoutSwitchView.currentVisibleItemOfRecycler in 0 until itemCount) {
            when(view.tag) {
                "PREV" -> if (view.isEnabled) {
                    layoutSwitchView.binding.layoutSwitchRecycler.smoothScrollToPosition(
                        layoutSwitchView.currentVisibleItemOfRecycler - 1
                    )
                }
                else -> if (view.isEnabled) {
                    layoutSwitchView.binding.layoutSwitchRecycler.smoothScrollToPosition(
                        layoutSwitchView.currentVisibleItemOfRecycler + 1
                    )
                }
            }
        }
    }

    private fun onVisibleItemChanged(layoutSwitchView: LayoutSwitchView, position: Int) {
        layoutSwitchView.updateArrowState(position)
    }

    class LayoutScrollListener(private val manager: ZOomLinearLayoutManager, private val switchView: LayoutSwitchView) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Uses the recycler's current manager when it is a LinearLayoutManager and otherwise
            // falls back to the one given at construction.
            val currentFirstVisibleItem = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                ?: manager.findFirstCompletelyVisibleItemPosition()
            // Ignores repeat positions and NO_POSITION, so the arrows update only when the visible
            // item really changes.
            if (switchView.currentVisibleItemOfRecycler != currentFirstVisibleItem && currentFirstVisibleItem != RecyclerView.NO_POSITION) {
                switchView.currentVisibleItemOfRecycler = currentFirstVisibleItem
                switchView.onVisibleItemChanged(switchView, currentFirstVisibleItem)
            }
        }
    }

    /**
     * onLayoutSelected receives card taps, setInteractionEnabled is told about arrow clicks and
     * detachment, and isLayoutSwitchAllowed is reported with the tap analytics.
     */
    interface LayoutSwitchListener {
        fun onLayoutSelected(layout: LayoutsModel, position: Int)

        fun setInteractionEnabled(interactionEnabled: Boolean)

        fun isLayoutSwitchAllowed(): Boolean
    }
}
