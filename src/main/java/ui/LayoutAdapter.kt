/*
 * Shows keyboard layouts as RecyclerView rows, each with a preview image, a title and a toggle.
 * updateList swaps in a new list and rebinds every row. bindItem fills a row and wires its click
 * and touch handlers. Both handlers go through updateCheckState, which asks the listener what
 * state the toggle should show. A row whose id equals the active layout id never changes state.
 */
package ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.model.LayoutItemState
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import app.language.LanguageLayoutUtils
import app.util.AppUtils2
import app.util.DebugLog
import app.util.ViewUtils
import databinding.ViewLayoutItemBinding

class LayoutAdapter(
    private val context: Context,
    private val listener: OnLayoutSelectedListener?
) : RecyclerView.Adapter<LayoutAdapter.LayoutViewHolder>() {

    /**
     * Holds the list passed to updateList by reference, not as a copy.
     */
    private var layoutItems: ArrayList<LayoutItemState> = ArrayList()
    private var placeholderColors: List<Int> = ArrayList()
    private val cornerRadiusPx = ViewUtils.dpToPx(6f, context)

    /**
     * If reading the colour array fails, the exception is logged and placeholderColors stays an
     * empty list.
     */
    init {
        try {
            val colorsArray = context.resources.getIntArray(R.array.bobble_content_placeholder_colors_app)
            placeholderColors = AppUtils2.toIntegerList(colorsArray)
        } catch (e: Exception) {
            DebugLog.printStackTrace(e)
        }
    }


    private fun getCheckedDrawable(isChecked: Boolean): Drawable? {
        val drawable = if (isChecked) R.drawable.ic_selected_tangerine else R.drawable.ic_selected_unchecked
        return ContextCompat.getDrawable(context, drawable)
    }

    /**
     * Passes the toggle's current state to the listener and shows whatever it returns; with no
     * listener the state stays the same. The button is redrawn only when the returned value
     * differs. The stored selectedState is not touched here.
     */
    private fun updateCheckState(selectable: Boolean, state: LayoutItemState, binding: ViewLayoutItemBinding) {
        if (selectable) {
            val isChecked = listener?.onLayoutSelected(state.layoutsModel, binding.layoutToggleBtn.isChecked)
                ?: binding.layoutToggleBtn.isChecked
            if (isChecked != binding.layoutToggleBtn.isChecked) {
                binding.layoutToggleBtn.isChecked = isChecked
                binding.layoutToggleBtn.background = getCheckedDrawable(isChecked)
            }
        }
    }

    interface OnLayoutSelectedListener {
        fun onLayoutSelected(layoutsModel: LayoutsModel, isChecked: Boolean): Boolean
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindItem(holder: LayoutViewHolder, position: Int) {
        val binding = holder.binding
        val state = layoutItems[position]

        // When only one item in the list, enlarge it.
        if (layoutItems.size == 1) {
            // Applied only when the list has exactly one row: the image becomes 202 by 157 dp, and
            // the title gets a 150 dp minimum width with 4 dp left and 30 dp right padding.
            binding.keyboardImageView.apply {
                layoutParams.width = ViewUtils.dpToPx(202f, context)
                layoutParams.height = ViewUtils.dpToPx(157f, context)
            }
            binding.layoutTitle.apply {
                minWidth = ViewUtils.dpToPx(150f, context)
                setPadding(
                    ViewUtils.dpToPx(4f, context),
                    0,
                    ViewUtils.dpToPx(30f, context),
                    0
                )
            }
        }

        binding.mostPopularLang.visibility = View.INVISIBLE
        // Falls back to shortName when fullName is empty.
        binding.layoutTitle.text = state.layoutsModel.fullName.ifEmpty {  state.layoutsModel.shortName }
        binding.layoutToggleBtn.isChecked = state.selectedState
        binding.layoutToggleBtn.background = getCheckedDrawable(state.selectedState)

        val previewUrl = state.layoutsModel.previewImageURL
        val seededDrawable = LanguageLayoutUtils.getSeededPreviewDrawableLight(context, state.id)

        // A non-zero seeded drawable id takes priority over the preview URL, and 0 means no seeded
        // drawable. Either image gets corners rounded by 6 dp.
        Glide.with(context)
            .load(seededDrawable.takeIf { it != 0 } ?: previewUrl)
            .placeholder(R.drawable.default_layout_preview_light)
            .apply(RequestOptions().transform(RoundedCorners(cornerRadiusPx)))
            .into(binding.keyboardImageView)

        val activeLayoutId = LanguageLayoutUtils.getActiveLayoutId()
        // The id is compared as an Int, so the currently active layout's row ignores clicks and
        // touches.
        val selectable = state.id.toInt() != activeLayoutId
        binding.root.setOnClickListener {
            onItemClick(selectable, state, binding, it)
        }
        binding.layoutToggleBtn.setOnTouchListener { view, event ->
            onItemTouch(selectable, state, binding, view, event)
        }
    }

    private fun onItemClick(
        selectable: Boolean,
        itemState: LayoutItemState,
        binding: ViewLayoutItemBinding,
        view: View?
    ) {
        updateCheckState(selectable, itemState, binding)
    }

    /**
     * Calls performClick on every touch event it receives, but only ACTION_DOWN runs
     * updateCheckState. Returning true consumes all events, so the toggle's own touch handling
     * does not run.
     */
    private fun onItemTouch(
        selectable: Boolean,
        itemState: LayoutItemState,
        binding: ViewLayoutItemBinding,
        view: View?,
        motionEvent: MotionEvent
    ): Boolean {
        view?.performClick()
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> updateCheckState(selectable, itemState, binding)
        }
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutViewHolder {
        val binding = ViewLayoutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LayoutViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(layoutStateList: ArrayList<LayoutItemState>) {
        // notifyDataSetChanged rebinds all rows, so every row's size, image and handlers are set
        // again.
        this.layoutItems = layoutStateList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LayoutViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int = layoutItems.size

    class LayoutViewHolder(val binding: ViewLayoutItemBinding) : RecyclerView.ViewHolder(binding.root)
}
