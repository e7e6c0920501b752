/*
 * Runs the same bind flow as the subtype holder, but reads the icon URL and title from the
 * suggestion's view controller instead of a localized name map. bind resets the card, loads the
 * icon with Glide, installs impression and click hooks, writes the title, and finally sizes and
 * rounds the icon.
 */
package ads.viewholders

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout
import ads.colors.AdsColors
import ads.style.IconSize
import ads.databinding.BrowserItemBinding
import ads.databinding.CardItemBinding
import ads.databinding.OldSuggestionItemView
import ads.items.MiAdSuggestion
import ads.display.UiType
import contacts.fetch.setImageViewSize

/**
 * Binds a MiAdSuggestion into one of three layouts. The constructor chosen fixes uiType for the
 * holder's life, and only the old-UI constructor supplies an IconSize.
 */
class SuggestionCardViewHolder : BaseSuggestionViewHolder<ViewBinding> {

    private val hostContext: Context
    private val onItemClickListener: (Int) -> Unit
    private val cardLayout: ImpressionConstraintLayout
    private val iconImageView: ShapeableImageView
    private val titleView: TextView
    var impressionCallback: (() -> Unit)? = null
    /**
     * Set once by the constructor and checked in bind to decide where the title shows and which
     * corner radius applies.
     */
    private val uiType: UiType
    private var iconSize: IconSize? = null
    private var adsColors: AdsColors? = null
    private var browserTitleView: TextView? = null

    constructor(
        itemView: CardItemBinding,
        onItemClickListener: (Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {
        // this.itemView is the holder's root view, not the binding parameter, and its root view's
        // context is kept for Glide.
        hostContext = this.itemView.rootView.context
        this.onItemClickListener = onItemClickListener
        cardLayout = itemView.defaultCard
        iconImageView = itemView.defaultSmartIconImageView
        titleView = itemView.defaultSuggestionContent
        uiType = UiType.NEW_UI
        this.adsColors = adsColors
    }

    constructor(
        itemView: OldSuggestionItemView,
        onItemClickListener: (Int) -> Unit,
        iconSizeSmartSuggestion: IconSize?,
        adsColors: AdsColors?
    ) : super(itemView) {
        hostContext = this.itemView.rootView.context
        this.onItemClickListener = onItemClickListener
        cardLayout = itemView.defaultCardOld
        iconImageView = itemView.defaultSmartIconImageViewOld
        titleView = itemView.defaultSuggestionContentOld
        iconSize = iconSizeSmartSuggestion
        uiType = UiType.OLD_UI
        this.adsColors = adsColors
    }

    constructor(
        itemView: BrowserItemBinding,
        onItemClickListener: (Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {
        hostContext = this.itemView.rootView.context
        this.onItemClickListener = onItemClickListener
        cardLayout = itemView.impressionParentLayout
        iconImageView = itemView.defaultIconBrowserUi
        titleView = itemView.tvMainTitle
        uiType = UiType.BROWSER_UI
        browserTitleView = itemView.tvTitle
        this.adsColors = adsColors
    }

    fun bind(item: MiAdSuggestion) {
        // The controller supplies iconUrl and title, and nothing else on the item is read.
        val viewData = item.getAdsViewController()
        cardLayout.reset()

        // An unusable context skips the load, which leaves the earlier item's drawable on a
        // recycled holder.
        if (GeneralUtils.isValidContextForGlide(hostContext)) {
            Glide.with(hostContext)
                .load(viewData.iconUrl)
                .placeholder(
                    ColorDrawable(
                        GeneralUtils.getRandomDrawableColor(hostContext)
                    )
                )
                .into(iconImageView)
        }

        // The hook looks up impressionCallback when it fires, so assigning it after bind still
        // works.
        cardLayout.onImpression = {
            impressionCallback?.invoke()
        }
        cardLayout.setOnClickListener {
            // adapterPosition is taken at click time and can be RecyclerView.NO_POSITION once the
            // holder is detached.
            onItemClickListener.invoke(adapterPosition)
        }

        titleView.text = viewData.title
        if (uiType == UiType.BROWSER_UI) {
            browserTitleView?.apply {
                text = viewData.title
                visibility = View.VISIBLE
            }
            // INVISIBLE rather than GONE keeps tvMainTitle's space in the layout while tvTitle
            // shows the text.
            titleView.visibility = View.INVISIBLE
        }

        // Set the size of the icon
        iconSize?.let { iconSizeSmartSuggestion ->
            setImageViewSize(iconSizeSmartSuggestion.size, iconImageView, itemView.context)
        }

        // For OLD_UI this throws when the old-UI constructor got a null IconSize, while the new
        // and browser layouts use fixed radii.
        applyIconShape(iconImageView, uiType, iconSize)
    }
}
