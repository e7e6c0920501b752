/*
 * Fills the browser-style row with one web search suggestion. bind picks the icon from the
 * suggestion's WebSearchTypes, cleans the text typed so far, and colors its first match inside the
 * suggested search string through highlightSearchText. It shows the result in tvTitle while hiding
 * tvMainTitle and constraintLayout2, then wires click and impression hooks.
 */
package ads.viewholders

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.smart_suggestions.R
import com.quadarix.smart_suggestions.data.enums.WebSearchTypes
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import ads.colors.AdsColors
import ads.databinding.BrowserItemBinding
import androidx.appcompat.content.res.AppCompatResources
import contacts.fetch.cleanDisplayText

class WebSearchViewHolder(
    viewBinding: BrowserItemBinding, onItemClickListener: (Int) -> Unit, adsColors: AdsColors?
) : BaseSuggestionViewHolder<BrowserItemBinding>(viewBinding) {
    private val binding = viewBinding
    private val onItemClickListener = onItemClickListener
    var impressionCallback: (() -> Unit)? = null
    private val adsColors: AdsColors? = adsColors


    fun bind(item: WebSearchItem, text: String) {
        binding.apply {
            // Recent and trending searches get their own icons, and any other type gets the search
            // icon.
            when (item.webSearchType) {
                WebSearchTypes.RECENT_WEB_SEARCH -> {
                    defaultIconBrowserUi.setImageDrawable(
                        AppCompatResources.getDrawable(
                            binding.root.context,
                            R.drawable.smart_suggeston_ic_recent_web_search
                        )
                    )

                }

                WebSearchTypes.TRENDING_WEB_SEARCH -> {
                    defaultIconBrowserUi.setImageDrawable(
                        AppCompatResources.getDrawable(
                            binding.root.context,
                            R.drawable.smart_suggestion_trending_web
                        )
                    )

                }

                else -> {
                    defaultIconBrowserUi.setImageDrawable(
                        AppCompatResources.getDrawable(
                            binding.root.context, R.drawable.smart_suggeston_search_icon_ss
                        )
                    )
                }
            }
            // Padding is set on every bind, so it overrides any padding from the layout or an
            // earlier item.
            defaultIconBrowserUi.setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            val textOnField = cleanDisplayText(text)
            // With searchString weather and typed text rain, highlightSearchText returns null and
            // the plain string is shown. An empty span also falls back to the plain string.
            val name =
                highlightSearchText(item.suggestion.searchString, textOnField)?.takeIf { it.isNotEmpty() } ?: item.suggestion.searchString
            tvTitle.text = name
            tvTitle.visibility = View.VISIBLE
            // INVISIBLE keeps the hidden views' space in the layout, unlike GONE.
            tvMainTitle.visibility = View.INVISIBLE
            constraintLayout2.visibility = View.INVISIBLE
            impressionParentLayout.setOnClickListener {
                // The position is read when clicked, so it follows moves made after bind and may
                // be RecyclerView.NO_POSITION after detach.
                onItemClickListener.invoke(adapterPosition)
            }
            impressionParentLayout.reset()
            // The hook reads impressionCallback when it fires, so it can be assigned after bind.
            impressionParentLayout.onImpression = {
                impressionCallback?.invoke()
            }

        }
    }

    // Colors the first case-insensitive match of the typed text inside the suggestion
    private fun highlightSearchText(name: String, textOnField: String): SpannableString? {
        // Matching ignores case. The result is null when the typed text is absent or the match
        // ends past name.length. For name weather (length 7), typed wea colors 0..3 and typed
        // weathe colors 0..6.
        val indexOfText = name.indexOf(textOnField, 0, true)
        if (indexOfText < 0) {
            return null
        }
        if (textOnField.length + indexOfText > name.length) {
            return null
        }
        val nameSpan = SpannableString(name)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match uncolored.
        nameSpan.setSpan(
            ForegroundColorSpan(binding.root.context.resources.getColor(R.color.web_search_span)),
            indexOfText,
            indexOfText + textOnField.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return nameSpan
    }
}
