/*
 * Holds a contact-card layout but binds nothing to it; bind() leaves every view unchanged.
 */
package ads.viewholders

import ads.colors.AdsColors
import ads.databinding.ContactCardBinding

internal class PlaceholderViewHolder(
    viewBinding: ContactCardBinding,
    adsColors: AdsColors?
) : BaseSuggestionViewHolder<ContactCardBinding>(viewBinding) {


    fun bind() {

    }
}
