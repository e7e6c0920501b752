/*
 * Shows a list of suggestion items in a RecyclerView, picking one of several layouts and view
 * holders for each item. getItemViewType maps each wrapper's suggestion class to a number.
 * onCreateViewHolder turns that number plus the current UI type into an inflated binding and a
 * holder, sizing tiles and cards from the screen width. onBindViewHolder fills the holder and
 * hooks its impression callback back to reportImpression. The UI type, icon size and current text
 * are mutable adapter state read only at creation or bind time, so holders made or bound before a
 * change keep the old values.
 */
package app.suggest

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.R
import com.quadarix.smart_suggestions.data.smart_suggestion.BobbleAdItem
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import com.quadarix.smart_suggestions.presentation.QuickSearchView
import com.quadarix.smart_suggestions.presentation.QuickSearchView.SuggestionItemWrapper
import contacts.fetch.getScreenWidth
import contacts.fetch.isKnownAdApp
import ads.viewholders.AlternatingLayoutViewHolder
import ads.viewholders.ClipboardSuggestionViewHolder
import ads.viewholders.ContactViewHolder
import ads.viewholders.ContactsPermissionViewHolder
import ads.viewholders.InstalledAppsViewHolder
import ads.viewholders.InstalledAppsViewHolder2
import ads.viewholders.PlaceholderViewHolder
import ads.viewholders.ShowMoreViewHolder
import ads.viewholders.SmartSuggestionAdViewHolder
import ads.viewholders.SubtypeSuggestionViewHolder
import ads.viewholders.SuggestionCardViewHolder
import ads.viewholders.ViewHolderException
import ads.viewholders.WebSearchViewHolder
import java.security.InvalidParameterException
import ads.mint.AdsInitPayload
import ads.style.IconSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import ads.display.UiType
import ads.items.AdSuggestion
import ads.items.ClipboardItem
import ads.items.ContactItem2
import ads.items.ContactSuggestionItem
import ads.items.ContactSuggestionItem2
import ads.items.InlineAdItem
import ads.items.InstalledAdSuggestion
import ads.items.MiAdSuggestion
import ads.databinding.BrowserItemBinding
import ads.databinding.CardItemBinding
import ads.databinding.ContactCardBinding
import ads.databinding.ContactPermissionItemView
import ads.databinding.ContactTileBinding
import ads.databinding.ContactTileLegacyBinding
import ads.databinding.ContactsPermissionItemView
import ads.databinding.EmptyItemBinding
import ads.databinding.OldSuggestionItemView
import ads.databinding.ShortcutCardBinding
import ads.databinding.ShortcutTileBinding

/**
 * The coroutine scope and the deferred icon drawable go only to contact holders. The click
 * listener goes to most holders. The payload's colors go to every holder, and its package name
 * picks the tile layout for view type 7.
 */
class QuickSearchAdapter(
    private val scope: CoroutineScope,
    private val onItemClickListener: (Int) -> Unit,
    private val whatsAppIconDrawableDeferred: Deferred<Drawable?>,
    private var uiType: UiType,
    private val adsInitPayLoad: AdsInitPayload
) : ListAdapter<SuggestionItemWrapper, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Null until setIconSize is called. It is handed only to the constructors of OLD_UI holders
     * for types 0, 2, 3, 4, 5 and 10, so it takes effect for holders created after it is set.
     */
    private var iconSize: IconSize? = null
    /**
     * Query text passed to contact and web search holders when they bind; changing it does not by
     * itself refresh holders that are already bound.
     */
    private var currentText = ""
    /**
     * Called by reportImpression with the wrapper and its live position whenever a bound holder
     * fires its impression hook. While it is null, impressions are dropped.
     */
    var itemClickCallback: ((adWrapper: QuickSearchView.SuggestionItemWrapper, index: Int) -> Unit)? =
        null

    companion object {
        /**
         * DiffUtil callback used by submitList to work out which rows were added, removed, moved
         * or changed between two lists.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<SuggestionItemWrapper>() {
            // Identity is the wrapper's own equals, so two wrappers that differ in any field
            // equals compares count as different items. DiffUtil then shows a remove plus an
            // insert rather than an in-place change.
            override fun areItemsTheSame(
                oldItem: SuggestionItemWrapper,
                newItem: SuggestionItemWrapper
            ): Boolean = oldItem == newItem

            // Only consulted for pairs that areItemsTheSame accepted, and compares just the
            // wrapped suggestion; a false result makes DiffUtil rebind the existing holder.
            override fun areContentsTheSame(
                oldItem: SuggestionItemWrapper,
                newItem: SuggestionItemWrapper
            ): Boolean = oldItem.smartSuggestionItem == newItem.smartSuggestionItem

        }
    }

    /**
     * Stores the text only; visible holders show it once they are rebound, for example after a new
     * list is submitted.
     */
    fun setCurrentText(currentText: String) {
        this.currentText = currentText
    }

    /**
     * Reaches only OLD_UI holders created after the call, because the size goes into their
     * constructors in onCreateViewHolder and not into bind.
     */
    fun setIconSize(iconSize: IconSize) {
        this.iconSize = iconSize
    }

    /**
     * Changes the layout family chosen in onCreateViewHolder and the width factor in
     * applyTileWidth. View type numbers do not encode the UI type, so holders already created or
     * pooled for a type keep the layout they were inflated with.
     */
    fun setUiType(type: UiType) {
        uiType = type
    }

    /**
     * Sets the root view's width to a fixed share of the screen width; a null view is ignored. The
     * cast relies on the binding being inflated against the RecyclerView parent, which gives the
     * view RecyclerView.LayoutParams.
     */
    private fun applyTileWidth(context: Context, view: View?) {
        view?.apply {
            val lp =
                layoutParams as RecyclerView.LayoutParams
            // screen width
            val size = getScreenWidth(context)

            // Example: on a 1080 px wide screen NEW_UI gives 1080 × 0.205 = 221.4, truncated to
            // 221 px. The other UI types give 216 px, so about five tiles span the screen.
            val viewWidth = if (uiType == UiType.NEW_UI) {
                size * 0.205
            } else {
                size * 0.20
            }.toInt()

            // Reassigning layoutParams, rather than only mutating the object, makes the view
            // request a new layout with the new width.
            layoutParams = lp.apply {
                width = viewWidth
            }
        }
    }

    /**
     * Widens a card to take the space the other items leave, but only when that space is wide
     * enough; otherwise the inflated width stays. totalSuggestions is the whole list size
     * including this card, so totalSuggestions − 1 is the count of other items, each assumed to be
     * one tile plus both margins wide.
     */
    private fun applyCardWidth(context: Context, view: View?, totalSuggestions: Int) {
        view?.apply {
            val lp =
                layoutParams as RecyclerView.LayoutParams
            // screen width
            val size = getScreenWidth(context)

            // The 0.205 factor is used for every UI type that calls this method.
            val cardSize = size * 0.205
            val margins = context.resources.getDimensionPixelSize(
                R.dimen.default_quick_search_card_margins
            ) * 2  // left + right

            val itemWidth = (cardSize).toInt() + margins

            // Example: with width 1080, a card of 221 px and a margin dimension of, say, 8 px,
            // itemWidth is 237. With 3 items the leftover is 1080 − 2 × 237 = 606, at least 474,
            // so the card becomes 606 px wide. With 4 items it is 369 and the width is left alone.
            val remainingNextCardWidth = (size - (totalSuggestions - 1) * itemWidth)

            // let the card fill the leftover width when that is at least two items wide
            if (remainingNextCardWidth >= (itemWidth * 2)) {
                // The params object is mutated in place without reassignment; the view comes
                // straight from inflation here and has not been laid out yet.
                lp.width = remainingNextCardWidth
            }
        }
    }


    /**
     * Branches are tested top to bottom, so an item that matches more than one class gets the
     * first number. Every number returned must have a case in onCreateViewHolder; 1 is never
     * returned. An unlisted suggestion class throws here before any holder is made.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position).smartSuggestionItem) {
        is BobbleAdItem -> 3
        is ContactSuggestionItem -> 0
        is InstalledAdSuggestion -> 4
        is AdSuggestion -> 2
        is InlineAdItem -> 5
        is ContactSuggestionItem2 -> 6
        is ContactItem2 -> 7
        is WebSearchItem -> 8
        is ClipboardItem -> 9
        is MiAdSuggestion -> 10
        else -> throw InvalidParameterException()
    }

    /**
     * Reads the position when the callback fires, not at bind time, so the reported wrapper stays
     * right after items move. NO_POSITION means the holder was removed or its position is pending,
     * and getItem cannot take it, so the impression is dropped.
     */
    private fun reportImpression(holder: RecyclerView.ViewHolder) {
        val current = holder.adapterPosition
        if (current != RecyclerView.NO_POSITION) {
            itemClickCallback?.invoke(getItem(current), current)
        }
    }

    /**
     * Runs on every bind, including rebinds of recycled holders. Each branch reassigns the
     * holder's impression hook, replacing the one left from its previous item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // index is fixed at bind time, while each callback reads the holder's current position
        // when it fires.
        val index = holder.adapterPosition
        // Dispatch is on the holder class rather than the view type. Each cast assumes the
        // suggestion class that getItemViewType paired with that holder's type, so the two
        // mappings must stay in step or the cast throws.
        when (holder) {
            is ContactViewHolder -> {
                holder.bind(
                    getItem(index).smartSuggestionItem as ContactSuggestionItem, currentText
                )
                holder.impressionListener = {
                    reportImpression(holder)
                }
            }
            is SmartSuggestionAdViewHolder -> {
                holder.bind(getItem(index).smartSuggestionItem as BobbleAdItem)
                holder.impressionCallback = {
                    reportImpression(holder)
                }
            }
            is InstalledAppsViewHolder -> {
                holder.bind(getItem(index).smartSuggestionItem as InstalledAdSuggestion)
                holder.impressionListener = {
                    reportImpression(holder)
                }
            }
            is SubtypeSuggestionViewHolder -> {
                holder.bind(getItem(index).smartSuggestionItem as AdSuggestion)
                holder.impressionCallback = {
                    reportImpression(holder)
                }
            }
            is InstalledAppsViewHolder2 -> {
                // This holder's bind takes no item, so nothing from the wrapped InlineAdItem is
                // passed to it here.
                holder.bind()
                holder.impressionCallback = {
                    reportImpression(holder)
                }

            }
            is ContactsPermissionViewHolder -> {
                holder.bind(getItem(index).smartSuggestionItem as ContactSuggestionItem2)

                holder.impressionListener = {
                    reportImpression(holder)
                }

            }
            is PlaceholderViewHolder -> {
                // Placeholder, show-more and alternating-layout holders all come from view type 7
                // and get no impression hook, so items of that type never reach itemClickCallback.
                holder.bind()
            }

            is ShowMoreViewHolder -> {
                holder.bind()
            }
            is AlternatingLayoutViewHolder -> {
                // Takes no item or position argument; what it toggles is decided inside the
                // holder.
                holder.toggleLayoutByPosition()
            }
            is WebSearchViewHolder->{
                holder.bind(getItem(index).smartSuggestionItem as WebSearchItem,currentText)
                holder.impressionCallback = {
                    reportImpression(holder)
                }
            }
            is ClipboardSuggestionViewHolder->{
                // Pairs the item with the SDK-wide clipboard data as it is at bind time, so the
                // holder shows whatever that value holds when it is bound or rebound.
                holder.bind(getItem(index).smartSuggestionItem as ClipboardItem, DirectAdsSDK.clipBoardData)
                holder.impressionCallback = {
                    reportImpression(holder)
                }
            }
            is SuggestionCardViewHolder->{
                holder.bind(getItem(index).smartSuggestionItem as MiAdSuggestion)
                (getItem(index).smartSuggestionItem as MiAdSuggestion).getAdsViewController().apply {
                    // The controller is attached to holder.itemView.rootView. That is the top of
                    // whatever hierarchy the item view is in at bind time, or the item view itself
                    // if it has no parent yet. Load and show then follow in that order on every
                    // bind, rebinds included.
                    bindRootView(holder.itemView.rootView)
                    loadAd()
                    showAd()
                }
                holder.impressionCallback = {
                    reportImpression(holder)
                }
            }
        }
    }

    /**
     * Builds a holder for a number from getItemViewType, choosing the binding by uiType at this
     * moment. BROWSER_UI branches never adjust width, so browser rows keep their inflated width.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                when (uiType) {
                    UiType.NEW_UI -> {
                        CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                            .also {
                                applyTileWidth(parent.context, it.root)
                            }.let {
                                ContactViewHolder(
                                    it,
                                    onItemClickListener,
                                    scope,
                                    whatsAppIconDrawableDeferred,
                                    adsInitPayLoad.adsColors
                                )
                            }
                    }
                    // OLD_UI constructors also take iconSize, which is still null if setIconSize
                    // has not been called yet.
                    UiType.OLD_UI -> {
                        OldSuggestionItemView.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyTileWidth(parent.context, it.root)
                        }.let {
                            ContactViewHolder(
                                it,
                                onItemClickListener,
                                iconSize,
                                scope,
                                whatsAppIconDrawableDeferred,
                                adsInitPayLoad.adsColors
                            )
                        }
                    }
                    UiType.BROWSER_UI -> {
                        BrowserItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).let {
                            ContactViewHolder(
                                it,
                                onItemClickListener,
                                scope,
                                whatsAppIconDrawableDeferred,
                                adsInitPayLoad.adsColors
                            )
                        }
                    }
                }

            }
            // Types 3, 2, 10 and 4 follow the same three-way pattern as type 0 and differ only in
            // the holder class. None of them receives the scope or the deferred drawable.
            3 -> {
                when (uiType) {
                    UiType.NEW_UI -> {
                        CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                            .also {
                                applyTileWidth(parent.context, it.root)
                            }.let {
                                SmartSuggestionAdViewHolder(
                                    it, onItemClickListener, adsInitPayLoad.adsColors
                                )
                            }
                    }
                    UiType.OLD_UI -> {
                        OldSuggestionItemView.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyTileWidth(parent.context, it.root)
                        }.let {
                            SmartSuggestionAdViewHolder(
                                it, onItemClickListener, iconSize, adsInitPayLoad.adsColors
                            )
                        }

                    }
                    UiType.BROWSER_UI -> {
                        BrowserItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).let {
                            SmartSuggestionAdViewHolder(
                                it, onItemClickListener, adsInitPayLoad.adsColors
                            )
                        }

                    }
                }
            }
            2 -> {
                when (uiType) {
                    UiType.NEW_UI -> {
                        CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                            .also {
                                applyTileWidth(parent.context, it.root)
                            }.let {
                                SubtypeSuggestionViewHolder(
                                    it, onItemClickListener, adsInitPayLoad.adsColors
                                )
                            }

                    }
                    UiType.OLD_UI -> {
                        OldSuggestionItemView.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyTileWidth(parent.context, it.root)
                        }.let {
                            SubtypeSuggestionViewHolder(
                                it, onItemClickListener, iconSize, adsInitPayLoad.adsColors
                            )
                        }
                    }
                    UiType.BROWSER_UI -> {
                        BrowserItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).let {
                            SubtypeSuggestionViewHolder(
                                it, onItemClickListener, adsInitPayLoad.adsColors
                            )
                        }
                    }
                }
            }
            10 -> {
                when (uiType) {
                    UiType.NEW_UI -> {
                        CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                            .also {
                                applyTileWidth(parent.context, it.root)
                            }.let {
                                SuggestionCardViewHolder(
                                    it, onItemClickListener, adsInitPayLoad.adsColors
                                )
                            }
                    }
                    UiType.OLD_UI -> {
                        OldSuggestionItemView.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyTileWidth(parent.context, it.root)
                        }.let {
                            SuggestionCardViewHolder(
                                it, onItemClickListener, iconSize, adsInitPayLoad.adsColors
                            )
                        }
                    }
                    UiType.BROWSER_UI -> {
                        BrowserItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).let {
                            SuggestionCardViewHolder(
                                it, onItemClickListener, adsInitPayLoad.adsColors
                            )
                        }
                    }
                }
            }
            4 -> {
                when (uiType) {
                    UiType.NEW_UI -> {
                        CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                            .also {
                                applyTileWidth(parent.context, it.root)
                            }.let {
                                InstalledAppsViewHolder(
                                    it, onItemClickListener, adsInitPayLoad.adsColors
                                )
                            }
                    }
                    UiType.OLD_UI -> {
                        OldSuggestionItemView.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyTileWidth(parent.context, it.root)
                        }.let {
                            InstalledAppsViewHolder(
                                it, onItemClickListener, iconSize, adsInitPayLoad.adsColors
                            )
                        }
                    }
                    UiType.BROWSER_UI -> {
                        BrowserItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).let {
                            InstalledAppsViewHolder(
                                it, onItemClickListener, adsInitPayLoad.adsColors
                            )
                        }
                    }
                }
            }
            // Shortcut layouts replace the card and item view for NEW_UI and OLD_UI, and the tile
            // width is applied to both.
            5 -> {
                when (uiType) {
                    UiType.NEW_UI -> {
                        ShortcutCardBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyTileWidth(parent.context, it.root)
                        }.let {
                            InstalledAppsViewHolder2(
                                it, onItemClickListener, adsInitPayLoad.adsColors
                            )
                        }
                    }
                    UiType.OLD_UI -> {
                        ShortcutTileBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyTileWidth(parent.context, it.root)
                        }.let {
                            InstalledAppsViewHolder2(
                                it, onItemClickListener, iconSize, adsInitPayLoad.adsColors
                            )
                        }

                    }
                    UiType.BROWSER_UI -> {
                        BrowserItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).let {
                            InstalledAppsViewHolder2(
                                it, onItemClickListener, adsInitPayLoad.adsColors
                            )
                        }
                    }
                }
            }
            // Permission cards are sized by applyCardWidth, using the list size at the moment the
            // holder is created. A holder rebound after the list grows or shrinks keeps the width
            // it got then.
            6 -> {
                when (uiType) {
                    UiType.NEW_UI -> {
                        ContactsPermissionItemView.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyCardWidth(parent.context, it.root, currentList.size)
                        }.let {
                            ContactsPermissionViewHolder(
                                it, onItemClickListener, adsInitPayLoad.adsColors
                            )
                        }
                    }
                    UiType.OLD_UI -> {
                        ContactPermissionItemView.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyCardWidth(parent.context, it.root, currentList.size)
                        }.let {
                            ContactsPermissionViewHolder(
                                it, onItemClickListener, adsInitPayLoad.adsColors
                            )
                        }
                    }
                    // An item of this type in BROWSER_UI makes holder creation throw rather than
                    // yielding an empty row.
                    UiType.BROWSER_UI -> {
                        throw ViewHolderException("Can't show permission Item on detailsCard")
                    }
                }
            }
            // Each UI type gets a different holder class for ContactItem2, and none of them takes
            // the click listener.
            7 -> {
                when (uiType) {
                    UiType.NEW_UI -> {
                        ContactCardBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).also {
                            applyTileWidth(parent.context, it.root)
                        }.let {
                            PlaceholderViewHolder(
                                it, adsInitPayLoad.adsColors
                            )
                        }
                    }
                    UiType.OLD_UI -> {

                        // The payload's package name chooses between the two tile bindings; both
                        // feed the same ShowMoreViewHolder and get the same tile width.
                        if (isKnownAdApp(adsInitPayLoad.currentPackageName)) {
                            ContactTileBinding.inflate(
                                LayoutInflater.from(parent.context), parent, false
                            ).also {
                                applyTileWidth(parent.context, it.root)
                            }.let {
                                ShowMoreViewHolder(
                                    it,
                                    adsInitPayLoad.adsColors
                                )
                            }
                        } else
                            ContactTileLegacyBinding.inflate(
                                LayoutInflater.from(parent.context), parent, false
                            ).also {
                                applyTileWidth(parent.context, it.root)
                            }.let {
                                ShowMoreViewHolder(
                                    it,
                                    adsInitPayLoad.adsColors
                                )
                            }
                    }
                    UiType.BROWSER_UI -> {
                        EmptyItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        ).let {
                            AlternatingLayoutViewHolder(it,adsInitPayLoad.adsColors)
                        }
                    }
                }
            }
            // Web search (8) and clipboard (9) items have only a browser layout. In the other UI
            // types the item throws instead of being skipped.
            8 ->{
                when (uiType) {
                    UiType.NEW_UI -> {
                        throw ViewHolderException("Web Search Item is not applicable to card")
                    }
                    UiType.OLD_UI -> {
                        throw ViewHolderException("Web Search Item is not applicable to tile")
                    }
                    UiType.BROWSER_UI -> {
                        BrowserItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).let {
                            WebSearchViewHolder(it,onItemClickListener,adsInitPayLoad.adsColors)
                        }
                    }
                }
            }
            9->{
                when (uiType) {
                    UiType.NEW_UI -> {
                        throw ViewHolderException("clipBoard Item is not applicable to card")
                    }
                    UiType.OLD_UI -> {
                        throw ViewHolderException("clipBoard Item is not applicable to tile")
                    }
                    UiType.BROWSER_UI -> {
                        BrowserItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        ).let {
                            ClipboardSuggestionViewHolder(it,onItemClickListener,adsInitPayLoad.adsColors)
                        }
                    }
                }
            }
            else -> {
                // Reached for 1 or any other number that getItemViewType never returns.
                throw ViewHolderException("Undefined Item Added to CalsaRen adapter")
            }
        }
}
