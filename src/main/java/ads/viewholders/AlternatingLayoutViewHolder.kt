/*
 * Shows one of two stacked views in an empty row, picked by whether the holder's adapter position
 * is even or odd. toggleLayoutByPosition has to be called after the holder has a position.
 */
package ads.viewholders

import android.view.View
import ads.colors.AdsColors
import ads.databinding.EmptyItemBinding

internal class AlternatingLayoutViewHolder(
    private val viewBinding: EmptyItemBinding,
    adsColors: AdsColors?
) : BaseSuggestionViewHolder<EmptyItemBinding>(viewBinding) {

    fun toggleLayoutByPosition() {
        // A negative odd position such as -1 gives -1 % 2 == -1, not 0, so it takes the odd
        // branch. INVISIBLE keeps the hidden view's space, so the row size stays the same.
        if (adapterPosition % 2 == 0) {
            viewBinding.evenPositionView.visibility = View.VISIBLE
            viewBinding.oddPositionView.visibility = View.INVISIBLE
        } else {
            viewBinding.evenPositionView.visibility = View.INVISIBLE
            viewBinding.oddPositionView.visibility = View.VISIBLE
        }
    }
}
