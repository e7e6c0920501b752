/*
 * Binds a fixed tile with no item data that leads to the installed apps, in one of three layouts
 * chosen by the constructor. Each constructor maps its binding's views onto shared fields and
 * fixes uiType. Only the browser constructor supplies a label and an outer image, and only the
 * tile constructor supplies an IconSize. bind then wires click and impression hooks to the root
 * layout, picks icons and label text by uiType, and resizes the icon when an IconSize is present.
 */
package ads.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.quadarix.bobblesdk.core.utils.ViewUtil
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout
import com.quadarix.smart_suggestions.R
import ads.colors.AdsColors
import ads.style.IconSize
import ads.databinding.BrowserItemBinding
import ads.databinding.ShortcutCardBinding
import ads.databinding.ShortcutTileBinding
import ads.display.UiType

class InstalledAppsViewHolder2 : BaseSuggestionViewHolder<ViewBinding> {
    private val permissionLayout: ImpressionConstraintLayout
    private var onItemClickListener: (Int) -> Unit
    private val iconView: ImageView
    private var labelView: TextView? = null
    private var outerImageView: AppCompatImageView? = null
    /**
     * The impression hook reads this each time it fires, so it may be assigned before or after
     * bind.
     */
    var impressionCallback: (() -> Unit)? = null
    private val uiType: UiType
    private var iconSize: IconSize? = null
    private var adsColors: AdsColors? = null


    constructor(
        itemView: ShortcutCardBinding,
        mOnItemClickListener: (Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {
        permissionLayout = itemView.clAppPermission
        onItemClickListener = mOnItemClickListener
        iconView = itemView.ivAppPermission
        uiType = UiType.NEW_UI
        this.adsColors = adsColors
    }

    constructor(
        itemView: ShortcutTileBinding,
        mOnItemClickListener: (Int) -> Unit,
        iconSizeSmartSuggestion: IconSize?,
        adsColors: AdsColors?
    ) : super(itemView) {
        permissionLayout = itemView.clAppPermission
        onItemClickListener = mOnItemClickListener
        iconSize = iconSizeSmartSuggestion
        iconView = itemView.ivAppPermission
        uiType = UiType.OLD_UI
        this.adsColors = adsColors
    }

    constructor(
        itemView: BrowserItemBinding,
        mOnItemClickListener: (Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {
        permissionLayout = itemView.impressionParentLayout
        onItemClickListener = mOnItemClickListener
        iconView = itemView.defaultIconBrowserUi
        labelView = itemView.tvTitle
        outerImageView = itemView.ivOuterImage
        uiType = UiType.BROWSER_UI
        this.adsColors = adsColors
    }

    fun bind() {
        permissionLayout.setOnClickListener {
            // adapterPosition is read at click time, so the listener gets the holder's current
            // position, or RecyclerView.NO_POSITION once the holder is detached from its item.
            onItemClickListener.invoke(adapterPosition)
        }
        permissionLayout.reset()
        permissionLayout.onImpression = {
            impressionCallback?.invoke()
        }

        if (uiType == UiType.BROWSER_UI) {
            iconView.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context, R.drawable.smart_suggeston_icon_installed_app
                )
            )
            outerImageView?.let { outerImageView ->
                val params = outerImageView.layoutParams.apply {
                    // The cast throws unless the image sits in a ConstraintLayout, and it also
                    // smart-casts the params so setMargins is available.
                    this as ConstraintLayout.LayoutParams
                    width = 113.dp // Width specified in DP
                    height = ConstraintLayout.LayoutParams.MATCH_PARENT // Height set to match parent
                    val margin = 5.dp
                    setMargins(margin, margin, margin, margin)
                }
                // Reassigning the params makes the view apply the new width and margins.
                outerImageView.layoutParams = params
                outerImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context, R.drawable.smart_suggeston_outer_image
                    )
                )
            }
            labelView?.apply {
                text = itemView.context.resources.getText(R.string.smart_suggestions_show_my_apps)
                visibility = View.VISIBLE
                invalidate()
            }
        } else {
            // The new and old layouts both show the dotted add icon and leave the label alone,
            // since labelView is null for them.
            iconView.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context, R.drawable.smart_suggeston_ic_add_dotted_grey
                )
            )
        }

        // Only the tile constructor sets iconSize, so this resize runs just for the old layout.
        // Width and height get the same pixel value, which keeps the icon square.
        iconSize?.let { iconSizeSmartSuggestion ->
            val calculatedSize = ViewUtil.dpToPx(iconSizeSmartSuggestion.size, itemView.context)
            iconView.layoutParams.width = calculatedSize
            iconView.layoutParams.height = calculatedSize
        }
    }

}
