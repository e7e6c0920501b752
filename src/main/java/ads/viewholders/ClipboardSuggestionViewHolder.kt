/*
 * Binds a clipboard item into the browser-style row. The clipboard text goes into tvTitle, the
 * other two text views are hidden, and a clipboard icon is set. Clicks pass the adapter position
 * to the listener. Each impression updates the shared clipboard data, then notifies the host app
 * and the optional impressionCallback.
 */
package ads.viewholders

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.R
import ads.colors.AdsColors
import clipboard.ClipboardData
import ads.items.ClipboardItem
import ads.databinding.BrowserItemBinding

internal class ClipboardSuggestionViewHolder(
    viewBinding: BrowserItemBinding,
    private val onItemClickListener: (position: Int) -> Unit,
    private val adsColors: AdsColors?
) : BaseSuggestionViewHolder<BrowserItemBinding>(viewBinding) {
    private val binding = viewBinding

    /**
     * Optional hook, run at the end of each impression after the host app has been notified.
     */
    var impressionCallback: (() -> Unit)? = null
    fun bind(item: ClipboardItem, clipboardData: ClipboardData?) {
        with(binding) {
            tvTitle.setText(item.text)
            tvTitle.visibility = View.VISIBLE

            impressionParentLayout.setOnClickListener { handleClick(this@ClipboardSuggestionViewHolder, it) }
            // Reset runs before the new impression handler is assigned for this binding.
            impressionParentLayout.reset()
            impressionParentLayout.onImpression = {
                // The clipboard suggestion stops being shown after two impressions.
                clipboardData?.apply {
                    impressionTracked = true
                    impressionCount = impressionCount + 1
                    // Example: the first impression raises the count from 0 to 1 and the item
                    // keeps showing. The second makes it 2, hides it and clears the SDK-wide
                    // clipboard data. A null clipboardData skips the counting but the host is
                    // still notified.
                    if (impressionCount >= 2) {
                        shouldShow = false
                        DirectAdsSDK.clipBoardData = null
                    }
                }
                DirectAdsSDK.adsAppInterface.onClipboardImpression()
                impressionCallback?.invoke()
            }
            // INVISIBLE rather than GONE keeps their space in the row.
            tvMainTitle.visibility = View.INVISIBLE
            tvSubtitle.visibility = View.INVISIBLE
            defaultIconBrowserUi.setImageDrawable(
                AppCompatResources.getDrawable(
                    root.context,
                    R.drawable.smart_suggeston_ic_smart_suggestion_clipboard
                )
            )

            defaultIconBrowserUi.setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    /**
     * The view argument is unused. The position is read at click time, so it is the holder's
     * current adapter position, not the one it had at bind.
     */
    private fun handleClick(holder: ClipboardSuggestionViewHolder, it: View?) {
        holder.onItemClickListener(holder.adapterPosition)
    }
}
