/*
 * Binds a contact suggestion into one of three card layouts; the constructor used maps that
 * layout's views onto shared fields and fixes uiType. bind resets the card and wires the click and
 * impression callbacks. It then loads the contact photo with Glide over a colour tile picked by
 * position, sets the subtype icon and bolds the typed text inside the name. When there is no
 * photo, it shows the name's first letter instead. WhatsApp icons arrive through a Deferred in a
 * coroutine, so bind cancels any pending job from an earlier bind before starting another.
 */
package ads.viewholders

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout
import com.quadarix.smart_suggestions.R
import com.quadarix.smart_suggestions.data.enums.ContactType
import contacts.fetch.applySuggestionIconSize
import contacts.fetch.cleanDisplayText
import contacts.fetch.setImageViewSize
import ads.colors.AdsColors
import ads.style.IconSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ads.display.UiType
import ads.items.ContactSuggestionItem
import ads.databinding.BrowserItemBinding
import ads.databinding.CardItemBinding
import ads.databinding.OldSuggestionItemView
import java.util.Locale

/**
 * Supports the new, old and browser layouts.
 */
internal class ContactViewHolder : BaseSuggestionViewHolder<ViewBinding> {

    private val defaultCard: ImpressionConstraintLayout
    private val subtypeIcon: ImageView
    private val defaultIcon: ShapeableImageView
    private val titleText: TextView
    private val defaultIconText: TextView
    private val context: Context = itemView.rootView.context
    private val onItemClickListener: (position: Int) -> Unit
    /**
     * Awaited in bind only for WhatsApp contacts; once completed, each await returns the same
     * value at once.
     */
    private val whatsAppIconDeferred: Deferred<Drawable?>
    private val scope: CoroutineScope
    /**
     * Holds the launch that sets the WhatsApp icon, so the next bind of this recycled holder can
     * cancel it before it writes an icon meant for a different contact.
     */
    private var subtypeIconJob: Job? = null
    /**
     * Set only by the old-layout constructor; while it is null, bind skips every size adjustment.
     */
    private var iconSizeSuggestion: IconSize? = null
    private val verticalBarrier: Barrier
    private val horizontalBarrier: Barrier
    private val uiType: UiType
    /**
     * Called from the card's onImpression callback; nothing happens while it is null.
     */
    var impressionListener: (() -> Unit)? = null
    /**
     * Set only by the browser constructor; bind writes the title here and hides titleText instead.
     */
    private var browserTitleText: TextView? = null
    private var adsColors: AdsColors?

    internal constructor(
        itemView: CardItemBinding,
        onItemClickListener: (position: Int) -> Unit,
        scope: CoroutineScope,
        whatsAppIconDrawableDeferred: Deferred<Drawable?>,
        adsColors: AdsColors?
    ) : super(itemView) {
        this.onItemClickListener = onItemClickListener
        this.defaultCard = itemView.defaultCard
        this.defaultIcon = itemView.defaultSmartIconImageView
        this.titleText = itemView.defaultSuggestionContent
        this.whatsAppIconDeferred = whatsAppIconDrawableDeferred
        this.scope = scope
        this.subtypeIcon = itemView.ivSubtype
        this.defaultIconText = itemView.tvIconDefaultOld
        this.verticalBarrier = itemView.verticalBarrier
        this.horizontalBarrier = itemView.horizontalBarrier
        // bind branches on uiType to pick the title view, and passes it to applyIconShape.
        this.uiType = UiType.NEW_UI
        this.adsColors = adsColors
    }

    internal constructor(
        itemView: OldSuggestionItemView,
        onItemClickListener: (position: Int) -> Unit,
        iconSizeSmartSuggestion: IconSize?,
        scope: CoroutineScope,
        whatsAppIconDrawableDeferred: Deferred<Drawable?>,
        adsColors: AdsColors?
    ) : super(itemView) {
        this.onItemClickListener = onItemClickListener
        this.scope = scope
        this.defaultCard = itemView.defaultCardOld
        this.defaultIcon = itemView.defaultSmartIconImageViewOld
        this.titleText = itemView.defaultSuggestionContentOld
        this.iconSizeSuggestion = iconSizeSmartSuggestion
        this.whatsAppIconDeferred = whatsAppIconDrawableDeferred
        this.subtypeIcon = itemView.ivSubtypeOld
        this.defaultIconText = itemView.tvIconDefaultOld
        this.verticalBarrier = itemView.verticalBarrier
        this.horizontalBarrier = itemView.horizontalBarrier
        this.uiType = UiType.OLD_UI
        this.adsColors = adsColors
    }

    internal constructor(
        itemView: BrowserItemBinding,
        onItemClickListener: (position: Int) -> Unit,
        scope: CoroutineScope,
        whatsAppIconDrawableDeferred: Deferred<Drawable?>,
        adsColors: AdsColors?
    ) : super(itemView) {
        this.onItemClickListener = onItemClickListener
        this.scope = scope
        this.defaultCard = itemView.impressionParentLayout
        this.defaultIcon = itemView.defaultIconBrowserUi
        this.titleText = itemView.tvMainTitle
        this.subtypeIcon = itemView.ivSubtype
        this.verticalBarrier = itemView.verticalBarrier
        this.horizontalBarrier = itemView.horizontalBarrier
        this.whatsAppIconDeferred = whatsAppIconDrawableDeferred
        this.defaultIconText = itemView.tvDefaultIcon
        this.uiType = UiType.BROWSER_UI
        this.browserTitleText = itemView.tvBrowserTitle
        this.adsColors = adsColors
    }

    internal fun bind(
        item: ContactSuggestionItem,
        currentText: String
    ) {
        //reset the card to its initial look
        defaultCard.reset()

        val contactItem = item.contactItem
        // Both callbacks are reassigned on each bind; the click handler reads adapterPosition when
        // the click happens, not when the item was bound.
        defaultCard.setOnClickListener(this::onCardClicked)
        defaultCard.onImpression = { impressionListener?.invoke() }
        // When the context fails this check, this bind leaves defaultIcon untouched. Otherwise the
        // placeholder and error tiles both use the same position-based colour, so a slow or
        // failing load shows a coloured square.
        if (GeneralUtils.isValidContextForGlide(context)) {
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions()
                        .placeholder(
                            ColorDrawable(
                                getPlaceholderColor(
                                    with(ContextUtils) { context.changeTheme(false) }, adapterPosition
                                )
                            )
                        ).error(
                            ColorDrawable(
                                getPlaceholderColor(
                                    with(ContextUtils) { context.changeTheme(false) }, adapterPosition
                                )
                            )
                        )
                )
                .load(contactItem.imageUrl)
                .into(defaultIcon)
        }
        // Cancelling first means a slow await from the previous contact cannot replace the icon
        // set below.
        subtypeIconJob?.cancel()
        if (item.contactItem.type == ContactType.WHATSAPP) {
            subtypeIconJob = scope.launch {
                // Suspends until the Deferred completes; a null result clears the subtype icon.
                subtypeIcon.setImageDrawable(whatsAppIconDeferred.await())
            }
        } else {
            // Every type other than WHATSAPP gets the telephone drawable synchronously.
            subtypeIcon.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.smart_suggeston_telephone)
            )
        }

        val formattedText = cleanDisplayText(currentText)
        // Example: name "Anna Lee" with typed text "lee" matches at index 5 ignoring case, so
        // characters 5 to 8 turn bold. With no match, highlightMatch returns null and the plain
        // name is shown.
        val highlightedText = highlightMatch(contactItem.name, formattedText)
        val hasValidHighlight = highlightedText?.isNotEmpty() == true
        val displayText: CharSequence = if (hasValidHighlight) highlightedText!! else contactItem.name
        titleText.text = displayText
        // In the browser layout the text goes to browserTitleText. titleText is made INVISIBLE
        // rather than GONE, so it still takes up its space in the layout.
        if (uiType == UiType.BROWSER_UI)
        {
            browserTitleText?.let {
                it.text = displayText
                it.visibility = View.VISIBLE
            }
            titleText.visibility = View.INVISIBLE
        }
        // Without an image URL the first character of the name is shown, title-cased when it is
        // lowercase: "john" gives "J". An empty name gives empty text.
        if (contactItem.imageUrl == null) {
            var text = contactItem.name.getOrNull(0)?.toString() ?: ""
            if (text.isNotEmpty()) {
                text =
                    (if (text[0].isLowerCase()) text[0]
                        .titlecase(Locale.UK) else text[0].toString()) + text.substring(1)
            }
            defaultIconText.text = text
            defaultIconText.visibility = View.VISIBLE
        } else {
            defaultIconText.visibility = View.GONE
        }
        // Only the old layout reaches this block. It resizes the photo and then passes the size on
        // to the subtype icon, the initial-letter text and both barriers.
        iconSizeSuggestion?.run {
            setImageViewSize(size, defaultIcon, itemView.context)
            applySuggestionIconSize(
                itemView.context,
                this,
                subtypeIcon,
                defaultIconText,
                verticalBarrier,
                horizontalBarrier
            )
        }
        // Runs for every layout; outside the old layout the size argument is null.
        applyIconShape(defaultIcon, uiType, iconSizeSuggestion)
    }

    private fun highlightMatch(name: String, textOnField: String): SpannableString? {
        // Case-insensitive search from the start of the name; only the first occurrence is bolded.
        val startIndex = name.indexOf(textOnField, 0, true);
        return if (startIndex >= 0) {
            val highlighted = SpannableString(name)
            val boldSpan = StyleSpan(Typeface.BOLD)
            highlighted.setSpan(boldSpan, startIndex, startIndex + textOnField.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            highlighted
        } else {
            null; // No match found
        }
    }

    private fun getPlaceholderColor(context: Context, position: Int): Int {
        val placeholderColors: IntArray = context.resources.getIntArray(
            com.quadarix.bobblesdk.core.R.array.bobble_core_placeholder_colors
        )
        // Position modulo the array length cycles through the colours: with 4 colours, position 6
        // picks index 2.
        return placeholderColors[position % placeholderColors.size]
    }

    //     methods for view/click listeners below
    private fun onCardClicked(view: View) {
        // Reports the position the adapter holds now, read at click time.
        onItemClickListener(adapterPosition)
    }
}
