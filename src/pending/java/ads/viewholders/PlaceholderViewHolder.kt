package ads.viewholders

import model.AdsColors
import databinding.ContactCardBinding

internal class PlaceholderViewHolder(
    viewBinding: ContactCardBinding,
    adsColors: AdsColors?
) : BaseSuggestionViewHolder<ContactCardBinding>(viewBinding) {


    /**
     * Intentionally sets nothing. The card is shown exactly as inflated.
     */
    fun bind() {

    }
}
