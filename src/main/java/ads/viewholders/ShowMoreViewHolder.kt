/*
 * Wraps either contact-tile binding in a suggestion view holder whose bind changes nothing, so the
 * layout shows as inflated.
 */
package ads.viewholders

import androidx.viewbinding.ViewBinding
import ads.colors.AdsColors
import ads.databinding.ContactTileBinding
import ads.databinding.ContactTileLegacyBinding

class ShowMoreViewHolder : BaseSuggestionViewHolder<ViewBinding> {
    constructor(itemView: ContactTileBinding, adsColors: AdsColors?) : super(itemView)
    constructor(itemView: ContactTileLegacyBinding, adsColors: AdsColors?) : super(itemView)
    fun bind() {

    }

}
