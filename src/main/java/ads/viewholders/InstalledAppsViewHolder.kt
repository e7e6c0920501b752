/*
 * Binds an installed-app suggestion into one of three layouts; the constructor used picks the
 * views and fixes uiType. bind resets the card and wires the click and impression callbacks before
 * choosing the icon. An ad icon URL stored in InstalledAppsManager for the app's package is loaded
 * with Glide. Otherwise any Glide request on the view is cleared and the package manager's icon is
 * used. The name is passed through trimAtSeparator except in the browser layout, where the full
 * name goes to a separate title view.
 */
package ads.viewholders

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout
import contacts.fetch.InstalledAppsManager
import contacts.fetch.setImageViewSize
import contacts.fetch.trimAtSeparator
import ads.mint.AppInfo
import ads.colors.AdsColors
import ads.style.IconSize
import ads.display.UiType
import ads.items.InstalledAdSuggestion
import ads.databinding.BrowserItemBinding
import ads.databinding.CardItemBinding
import ads.databinding.OldSuggestionItemView

internal class InstalledAppsViewHolder : BaseSuggestionViewHolder<ViewBinding> {

    private val defaultCard: ImpressionConstraintLayout
    private val defaultIcon: ShapeableImageView
    private val titleText: TextView
    private val context = itemView.rootView.context
    private val onItemClickListener: (position: Int) -> Unit
    /**
     * Set only by the old-layout constructor; while it is null, bind skips resizing.
     */
    private var iconSizeSuggestion: IconSize? = null
    var impressionListener: (() -> Unit)? = null
    private val uiType: UiType
    /**
     * Set only by the browser constructor; bind writes the title here and hides titleText instead.
     */
    private var browserTitleText: TextView? = null
    private var adsColors: AdsColors?

    constructor(
        itemView: CardItemBinding,
        onItemClickListener: (position: Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {

        this.onItemClickListener = onItemClickListener
        defaultCard = itemView.defaultCard
        defaultIcon = itemView.defaultSmartIconImageView
        titleText = itemView.defaultSuggestionContent
        uiType = UiType.NEW_UI
        this.adsColors = adsColors
    }

    constructor(
        itemView: OldSuggestionItemView,
        onItemClickListener: (position: Int) -> Unit,
        iconSizeSmartSuggestion: IconSize?,
        adsColors: AdsColors?
    ) : super(itemView) {

        this.onItemClickListener = onItemClickListener
        defaultCard = itemView.defaultCardOld
        defaultIcon = itemView.defaultSmartIconImageViewOld
        titleText = itemView.defaultSuggestionContentOld
        iconSizeSuggestion = iconSizeSmartSuggestion
        uiType = UiType.OLD_UI
        this.adsColors = adsColors
    }

    constructor(
        itemView: BrowserItemBinding,
        onItemClickListener: (position: Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {

        this.onItemClickListener = onItemClickListener
        defaultCard = itemView.impressionParentLayout
        defaultIcon = itemView.defaultIconBrowserUi
        titleText = itemView.tvMainTitle
        uiType = UiType.BROWSER_UI
        browserTitleText = itemView.tvBrowserTitle
        this.adsColors = adsColors
    }

    fun bind(
        item: InstalledAdSuggestion
    ) {
        //reset the card to its initial look
        val appInfo = item.appInfo
        defaultCard.reset()
        defaultCard.setOnClickListener(this::onCardClicked)
        defaultCard.onImpression = { impressionListener?.invoke() }
        // Any exception while loading the icon is caught, so the rest of bind always runs. For
        // example, getApplicationIcon throws when the package is not installed, and the icon is
        // then cleared.
        try {
            if (GeneralUtils.isValidContextForGlide(context)) {
                val imageUrl = findAdImageUrl(appInfo)
                // glideBuilder is non-null exactly when an ad icon URL was found; the Target
                // returned by into serves only as that signal.
                val glideBuilder = imageUrl?.let {
                    Glide.with(context).load(it).into(defaultIcon)
                }
                if (glideBuilder == null) {
                    // Clearing first cancels a Glide load started by an earlier bind of this
                    // recycled view, so it cannot later overwrite the package icon.
                    Glide.with(context).clear(defaultIcon)
                    defaultIcon.setImageDrawable(context.packageManager.getApplicationIcon(appInfo.pName))
                }
            }
        } catch (e: Exception) {
            defaultIcon.setImageDrawable(null)
        }

        var text = appInfo.appName
        // Non-browser layouts show whatever trimAtSeparator returns, while the browser layout
        // keeps appName whole.
        if (uiType != UiType.BROWSER_UI) {
            text = trimAtSeparator(text)
        }
        titleText.text = text
        // titleText is made INVISIBLE rather than GONE, so it keeps its space while
        // browserTitleText shows the name.
        if (uiType == UiType.BROWSER_UI)
        {
            browserTitleText?.let {
                it.text = text
                it.visibility = View.VISIBLE
            }
            titleText.visibility = View.INVISIBLE
        }
        // Unlike contact suggestions, only the icon itself is resized here; no other views are
        // adjusted.
        iconSizeSuggestion?.run {
            setImageViewSize(size, defaultIcon, itemView.context)
        }
        // Runs for every layout; outside the old layout the size argument is null.
        applyIconShape(defaultIcon, uiType, iconSizeSuggestion)
    }

    private fun findAdImageUrl(installedAppsAds: AppInfo): String? {
        // Returns null when adsByPackage is null, when it has no entry for pName, or when that
        // entry's iconURL is null. In every one of these cases bind falls back to the installed
        // icon.
        val installedAppsAdsData = InstalledAppsManager.adsByPackage
        return installedAppsAdsData?.get(installedAppsAds.pName)?.iconURL
    }

    private fun onCardClicked(view: View) {
        // adapterPosition is read when the click happens, not when the item was bound.
        onItemClickListener(adapterPosition)
    }
}
