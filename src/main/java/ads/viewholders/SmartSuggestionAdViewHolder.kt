/*
 * Binds a campaign ad item into one of three row layouts: the new card, the old suggestion view or
 * the browser row. Each constructor maps its binding's views onto shared fields and records a
 * UiType. bind() then runs one path for all layouts and branches only on uiType, iconSize and
 * shouldTruncate. It loads the images with Glide, wires a debounced click that reports the adapter
 * position, sets the title text (optionally cut at the first separator), and last applies icon
 * size and shape.
 */
package ads.viewholders

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.quadarix.bobblesdk.core.utils.DebounceOnClickListener
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.bobblesdk.core.utils.It
import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout
import com.quadarix.smart_suggestions.data.smart_suggestion.BobbleAdItem
import contacts.fetch.applySuggestionIconSize
import contacts.fetch.setImageViewSize
import java.util.regex.Pattern
import ads.colors.AdsColors
import ads.style.IconSize
import ads.display.UiType
import ads.databinding.BrowserItemBinding
import ads.databinding.CardItemBinding
import ads.databinding.OldSuggestionItemView

internal class SmartSuggestionAdViewHolder : BaseSuggestionViewHolder<ViewBinding> {

    private val cardLayout: ImpressionConstraintLayout
    private val smartIconImageView: ShapeableImageView
    private val contentTextView: TextView
    private val subtypeImageView: AppCompatImageView
    private val onItemClickListener: (position: Int) -> Unit
    private val defaultIconTextView: TextView
    private val verticalBarrier: Barrier
    private val horizontalBarrier: Barrier
    /**
     * Fixed per constructor; it selects the browser-only text handling in bind() and is passed to
     * applyIconShape.
     */
    private val uiType: UiType
    /**
     * Set only by the browser constructor. In the other two layouts both stay null, so their ?.
     * calls in bind() do nothing.
     */
    private var titleTextView: TextView? = null
    private var subtitleTextView: TextView? = null
    /**
     * Set only by the old-layout constructor. When null, bind() skips all size adjustments.
     */
    private var iconSize: IconSize? = null
    private val adsColors: AdsColors?
    private val context: Context = itemView.rootView.context
    var impressionCallback: (() -> Unit)? = null
    /**
     * Character class matching one hyphen, backslash, vertical bar, colon or en dash.
     */
    private val pattern: Pattern = Pattern.compile("[-\\\\|:–]")
    /**
     * The default differs by layout: true for the card and old layouts, false for the browser row.
     */
    private val shouldTruncate: Boolean

    constructor(
        itemView: CardItemBinding,
        onItemClickListener: (position: Int) -> Unit,
        adsColors: AdsColors?,
        shouldTruncate: Boolean = true
    ) : super(itemView) {
        this.onItemClickListener = onItemClickListener
        this.cardLayout = itemView.defaultCard
        this.smartIconImageView = itemView.defaultSmartIconImageView
        this.contentTextView = itemView.defaultSuggestionContent
        this.subtypeImageView = itemView.ivSubtype
        this.defaultIconTextView = itemView.tvIconDefaultOld
        this.verticalBarrier = itemView.verticalBarrier
        this.horizontalBarrier = itemView.horizontalBarrier
        this.uiType = UiType.NEW_UI
        this.adsColors = adsColors
        this.shouldTruncate = shouldTruncate
    }

    constructor(
        itemView: OldSuggestionItemView,
        onItemClickListener: (position: Int) -> Unit,
        iconSizeSmartSuggestion: IconSize?,
        adsColors: AdsColors?,
        shouldTruncate: Boolean = true
    ) : super(itemView) {
        this.onItemClickListener = onItemClickListener
        this.cardLayout = itemView.defaultCardOld
        this.smartIconImageView = itemView.defaultSmartIconImageViewOld
        this.contentTextView = itemView.defaultSuggestionContentOld
        this.subtypeImageView = itemView.ivSubtypeOld
        this.iconSize = iconSizeSmartSuggestion
        this.defaultIconTextView = itemView.tvIconDefaultOld
        this.verticalBarrier = itemView.verticalBarrier
        this.horizontalBarrier = itemView.horizontalBarrier
        this.uiType = UiType.OLD_UI
        this.adsColors = adsColors
        this.shouldTruncate = shouldTruncate
    }

    constructor(
        itemView: BrowserItemBinding,
        onItemClickListener: (position: Int) -> Unit,
        adsColors: AdsColors?,
        shouldTruncate: Boolean = false
    ) : super(itemView) {
        this.onItemClickListener = onItemClickListener
        this.cardLayout = itemView.impressionParentLayout
        this.smartIconImageView = itemView.defaultIconBrowserUi
        this.contentTextView = itemView.tvMainTitle
        this.subtypeImageView = itemView.ivSubtype
        this.verticalBarrier = itemView.verticalBarrier
        this.horizontalBarrier = itemView.horizontalBarrier
        this.defaultIconTextView = itemView.tvDefaultIcon
        this.uiType = UiType.BROWSER_UI
        // The mapping is crossed: titleTextView holds tvSubtitle and subtitleTextView holds
        // tvTitle.
        this.titleTextView = itemView.tvSubtitle
        this.subtitleTextView = itemView.tvTitle
        this.adsColors = adsColors
        this.shouldTruncate = shouldTruncate
    }

    fun bind(item: BobbleAdItem) {
        // Reset runs before the new impression handler replaces the previous binding's one.
        cardLayout.reset()
        cardLayout.onImpression = {
            impressionCallback?.invoke()
        }
        val suggestion = item.campaignAdModel
        // The main icon loads only when the context passes this check. A random colour fills it
        // until the image arrives.
        if (GeneralUtils.isValidContextForGlide(context)) {
            Glide.with(context)
                .load(suggestion.iconURL)
                .placeholder(ColorDrawable(GeneralUtils.getRandomDrawableColor(context)))
                .into(smartIconImageView)
        }

        val subtypeUrl = suggestion.deeplink
        val iconAspectRatio = suggestion.providerIconAspectRatio

        // The deeplink is loaded as an image into the subtype icon. When it is null, that icon is
        // hidden and no load runs.
        if (subtypeUrl == null) {
            subtypeImageView.visibility = View.GONE
        }

        subtypeUrl?.let {
            subtypeImageView.visibility = View.VISIBLE
            Glide.with(context)
                .load(it)
                .into(subtypeImageView)
        }
        // Applied even when the subtype icon is hidden.
        setIconAspectRatio(subtypeImageView, iconAspectRatio)
        // Taps within 2000 ms of a handled tap are ignored. The position is read when the click
        // fires.
        cardLayout.setOnClickListener(object :
            DebounceOnClickListener(2000L) {
            override fun onDebounceClick(v: View?) {
                onItemClickListener(adapterPosition)
            }
        })
        if (shouldTruncate) {
            setTruncatedText(contentTextView, suggestion.title)
        } else {
            contentTextView.text = suggestion.title ?: ""
        }

        // Browser row only. With a subtitle, tvMainTitle shows the title, tvSubtitle shows the
        // subtitle and tvTitle is hidden. Without one, both are hidden and only tvTitle shows the
        // untruncated title.
        if (uiType == UiType.BROWSER_UI) {
            if (item.campaignAdModel.subTitle != null) {
                titleTextView?.visibility = View.VISIBLE
                contentTextView.visibility = View.VISIBLE
                subtitleTextView?.visibility = View.INVISIBLE
                titleTextView?.text = item.campaignAdModel.subTitle
            } else {
                contentTextView.visibility = View.INVISIBLE
                titleTextView?.visibility = View.INVISIBLE
                subtitleTextView?.apply {
                    text = suggestion.title ?: ""
                    visibility = View.VISIBLE
                }
            }
        }
        // Old layout only: sizes the main icon, then the subtype icon, the default-icon text and
        // the barriers from the same size.
        iconSize?.let { size ->
            setImageViewSize(
                size.size,
                smartIconImageView,
                itemView.context
            )
            applySuggestionIconSize(
                itemView.context,
                size,
                subtypeImageView,
                defaultIconTextView,
                verticalBarrier,
                horizontalBarrier
            )
        }
        // Runs for every layout after any resizing, with iconSize possibly null.
        applyIconShape(smartIconImageView, uiType, iconSize)
    }

    // Shows only the part before the first separator character, when there is one.
    private fun setTruncatedText(textView: TextView, value: String?) {
        // value!! is reached only when the check passes. Otherwise the matcher runs on an empty
        // string, which holds no separator, so the text is set from value unchanged.
        val matcher = if (It.isNotEmpty(value)) pattern.matcher(value!!) else pattern.matcher("")
        if (matcher.find()) {
            // Example: "Shop – Deals" gives the prefix "Shop " with its trailing space kept.
            val truncatedText = value?.subSequence(0, matcher.start()).toString()
            if (It.isNotEmpty(value) && It.isNotEmpty(truncatedText)) {
                textView.text = truncatedText
            } else {
                // Falls back to the full value when the check on value or on the prefix fails.
                textView.text = value
            }
        } else {
            textView.text = value
        }
    }

    /**
     * The cast throws unless the view sits in a ConstraintLayout. Example: 1.5 gives
     * dimensionRatio "1.5:1", width 1.5 times height. Assigning the params back makes the view use
     * the new ratio.
     */
    private fun setIconAspectRatio(imageView: ImageView, aspectRatio: Float) {
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "${aspectRatio}:1"
        imageView.layoutParams = layoutParams
    }
}
