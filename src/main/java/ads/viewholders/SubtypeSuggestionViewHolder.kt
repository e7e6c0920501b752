/*
 * Binds an AdSuggestion's icon and localized name into one of three layouts, and the constructor
 * fixes which views are used and the uiType. bind resets the card and starts the Glide icon load.
 * It then resolves the name through a chain of language keys, wires click and impression hooks,
 * and sets the title. Last, it sizes the icon when an IconSize exists and rounds it through
 * applyIconShape.
 */
package ads.viewholders

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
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
import ads.items.AdSuggestion
import ads.display.UiType
import contacts.fetch.setImageViewSize
import contacts.fetch.trimAtSeparator

class SubtypeSuggestionViewHolder : BaseSuggestionViewHolder<ViewBinding> {

    private val hostContext: Context
    private val onItemClickListener: (Int) -> Unit
    private val cardLayout: ImpressionConstraintLayout
    private val iconImageView: ShapeableImageView
    private val titleView: TextView
    private val subtypeImageView: ImageView
    /**
     * Both language keys are private and never changed here, so every lookup in bind uses "en".
     */
    private var language = "en"
    private var fallbackLanguage = "en"
    var impressionCallback: (() -> Unit)? = null
    private val uiType: UiType
    private var iconSize: IconSize? = null
    private var adsColors: AdsColors? = null
    private var browserTitleView: TextView? = null

    constructor(
        itemView: CardItemBinding,
        onItemClickListener: (Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {
        // this.itemView is the holder's root View from RecyclerView.ViewHolder, not the binding
        // parameter of the same name.
        hostContext = this.itemView.rootView.context
        this.onItemClickListener = onItemClickListener
        cardLayout = itemView.defaultCard
        iconImageView = itemView.defaultSmartIconImageView
        titleView = itemView.defaultSuggestionContent
        subtypeImageView = itemView.ivSubtype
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
        subtypeImageView = itemView.ivSubtypeOld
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
        subtypeImageView = itemView.ivSubtype
        uiType = UiType.BROWSER_UI
        browserTitleView = itemView.tvTitle
        this.adsColors = adsColors
    }

    fun bind(item: AdSuggestion) {
        val viewData = item.data

        cardLayout.reset()
        // Load image
        val hostContext = hostContext
        // When the context is not usable, no load starts and the icon keeps whatever drawable it
        // showed for an earlier item.
        if (GeneralUtils.isValidContextForGlide(hostContext)) {
            Glide.with(hostContext)
                .load(viewData.iconURL)
                .placeholder(
                    ColorDrawable(
                        GeneralUtils.getRandomDrawableColor(hostContext)
                    )
                )
                .into(iconImageView)
        }

        // Set name
        var name = viewData.name[language] ?: ""
        if (name.isEmpty()) {
            name = viewData.name[fallbackLanguage] ?: ""
        }

        // The hook reads impressionCallback when it fires, so a callback set after bind is still
        // used.
        cardLayout.onImpression = {
            impressionCallback?.invoke()
        }

        // Because language, fallbackLanguage and this key are all "en", a name map with no "en"
        // entry, for example one holding only a "hi" entry, ends as an empty title.
        if (name.isEmpty()) {
            name = viewData.name["en"] ?: ""
        }
        name = trimAtSeparator(name)

        cardLayout.setOnClickListener {
            onItemClickListener.invoke(adapterPosition)
        }


        titleView.text = name
        if (uiType == UiType.BROWSER_UI) {
            browserTitleView?.apply {
                text = name
                visibility = View.VISIBLE
            }
            // INVISIBLE keeps the main title's space in the layout while only tvTitle shows the
            // name.
            titleView.visibility = View.INVISIBLE
        }
        // Only the old-UI constructor sets iconSize, and it must be non-null there, since
        // applyIconShape below throws for OLD_UI without one.
        iconSize?.let { iconSizeSmartSuggestion ->
            setImageViewSize(iconSizeSmartSuggestion.size, iconImageView, itemView.context)
        }
        applyIconShape(iconImageView, uiType, iconSize)
    }
}
