/*
 * Feeds a horizontal list of keyboard layout cards, keeping its own sorted copy of the layouts it
 * is given. Each bound card shows either a raw animation resource (transliteration mode only) or a
 * Glide-loaded preview image, a title, and a highlight when its id matches the stored
 * user-selected layout id. The original card colour is saved in the card's tag at creation so that
 * bindSelection can restore it on recycled views. A tap logs either a keyboard or an onboarding
 * layout event, depending on a UI preference, and then notifies the listener set through
 * setListener.
 */
package app.layoutswitch

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.language.LanguageLayoutUtils
import app.layoutswitch.LayoutSwitchView.LayoutSwitchListener
import app.prefs.UiPrefs
import app.util.AppUtils2
import app.util.ConditionUtils
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import com.quadarix.bobblesdk.core.utils.ContextUtils
import databinding.LayoutSwitchBinding

class LayoutSwitchAdapter(private val mContext: Context) : RecyclerView.Adapter<LayoutViewHolder>() {
    /**
     * Internal copy that updateList replaces and sorts; the list passed in by the caller is never
     * modified.
     */
    private val layoutList = ArrayList<LayoutsModel>()
    /**
     * May stay null; clicks are still tracked, and the allowed flag is reported as false in that
     * case.
     */
    private var listener: LayoutSwitchListener? = null

    private fun bindSelection(holder: LayoutViewHolder, selected: Boolean) {
        // The selected state highlights the card colour; otherwise the card's original colour is
        // restored. The toggle's checked state is set in both cases.
        if (selected) {
            holder.binding.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.primary_color))
        } else {
            (holder.binding.cardView.tag as? ColorStateList)?.let { holder.binding.cardView.setCardBackgroundColor(it) }
        }
        holder.binding.layoutToggleBtn.isChecked = selected
    }

    /**
     * Recycled holders are fully rebound here, including the click listener and the selection
     * state.
     */
    private fun bindLayoutItem(holder: LayoutViewHolder, position: Int) {
        val layout = layoutList[position]
        with(layout) {

            val isDarkMode = ContextUtils.isDarkMode(mContext)
            val animation = when {
                // A resource id of 0 means no animation, which sends the item to the image path
                // below.
                isTransliterationMode -> LanguageLayoutUtils.getRawResourceId(mContext, languageCode, type, isDarkMode)
                else -> 0
            }
            when {
                animation != 0 -> holder.binding.lottieView.setAnimation(animation)
                else -> {
                    // Glide is skipped when the context is no longer alive, which leaves the view
                    // with whatever it last showed.
                    if (AppUtils2.isContextAlive(mContext)) {
                        // A seeded preview drawable is preferred when its id is non-zero;
                        // otherwise the dark or light preview URL is chosen to match the current
                        // mode.
                        Glide.with(mContext).load(LanguageLayoutUtils.getSeededPreviewDrawable(mContext, id, isDarkMode).takeIf { it != 0 }
                            ?: if (isDarkMode) darkModePreviewImageURL else previewImageURL)
                            .placeholder(R.drawable.en_us_inscript)
                            .into(holder.binding.lottieView)
                    }
                }
            }

            // Falls back to the description when fullName is blank.
            holder.binding.layoutTitle.text = when {
                ConditionUtils.isBlank(fullName) -> description
                else -> fullName
            }

            // The position passed on is the one captured at bind time, together with the bound
            // model.
            holder.itemView.setOnClickListener { onItemClicked(this, this@LayoutSwitchAdapter, position, it) }

            // Highlighting follows the stored preference, not any state kept in the adapter.
            bindSelection(holder, id == LayoutSwitchPrefs.getInstance().getUserSelectedLayoutId())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutViewHolder {
        LayoutSwitchBinding.inflate(LayoutInflater.from(mContext), parent, false).let {
            // Saves the inflated card's original colour so that bindSelection can restore it after
            // a recycled card was highlighted; without it, a highlighted colour would carry over
            // to other items.
            it.cardView.tag = it.cardView.cardBackgroundColor
            return LayoutViewHolder(it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: List<LayoutsModel>) {
        // Clearing before adding keeps repeated calls from appending duplicate entries.
        layoutList.clear()
        layoutList.addAll(list)
        layoutList.sortWith(LayoutTypeComparator())

        // Logs the caller's list in its original order, since only the internal copy was sorted;
        // this runs on every update.
        LayoutSwitchTracker.trackLayoutsSaved("mr", list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LayoutViewHolder, position: Int) {
        bindLayoutItem(holder, position)
    }

    fun setListener(listener: LayoutSwitchListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = layoutList.size

    // Orders layouts by type: transliteration, then varnmala, then inscript
    class LayoutTypeComparator : Comparator<LayoutsModel> {
        /**
         * Example: varnmala vs inscript gives -1 and inscript vs varnmala gives 1. Unknown types
         * sort after all known types and compare as 0 with each other.
         */
        override fun compare(o1: LayoutsModel, o2: LayoutsModel): Int {
            return when {

                // For example, transliteration compared with transliteration gives 0, and
                // transliteration compared with anything else gives -1, so transliteration items
                // come first.
                o1.type == "transliteration" -> if (o2.type == "transliteration") 0 else -1
                o1.type == "varnmala" -> {
                    when (o2.type) {
                        "transliteration" -> 1
                        "varnmala" -> 0
                        else -> -1
                    }
                }
                o1.type == "inscript" -> {
                    when (o2.type) {
                        "transliteration" -> 1
                        "varnmala" -> 1
                        "inscript" -> 0
                        else -> -1
                    }
                }
                else -> if (o2.type == "transliteration" || o2.type == "varnmala" || o2.type == "inscript") 1 else 0
            }
        }
    }

    companion object {
        /**
         * Picks the keyboard-home event once the main activity has been visited and the onboarding
         * event before that. Both report whether switching is allowed, defaulting to false with no
         * listener, and then the listener receives the layout and position.
         */
        private fun onItemClicked(
            layout: LayoutsModel,
            adapter: LayoutSwitchAdapter,
            position: Int,
            view: View
        ) {
            if (UiPrefs.getInstance().isMainActivityVisited()) {
                LayoutSwitchTracker.trackKeyboardLayoutAdded(
                    false,
                    layout.languageCode,
                    listOf(layout),
                    adapter.listener?.isLayoutSwitchAllowed() ?: false
                )
            } else {
                LayoutSwitchTracker.trackOnboardingLayoutsAdded(
                    listOf(layout),
                    adapter.listener?.isLayoutSwitchAllowed() ?: false
                )
            }
            adapter.listener?.let {
                it.onLayoutSelected(layout, position)
            }
        }
    }
}
