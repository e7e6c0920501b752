/*
 * Gives every suggestion holder one shared way to round a ShapeableImageView's corners by UiType,
 * and subclasses call applyIconShape at the end of bind, after sizing the icon. Each branch starts
 * from the view's current shape through toBuilder, so only the corner sizes change and other shape
 * settings are kept.
 */
package ads.viewholders

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView
import com.quadarix.bobblesdk.core.utils.dp
import ads.style.IconSize
import ads.display.UiType

open class BaseSuggestionViewHolder<T : ViewBinding>(private val binding: T) :
    RecyclerView.ViewHolder(binding.root) {
    fun applyIconShape(
        defaultIconImageView: ShapeableImageView,
        uiType: UiType,
        iconSize: IconSize?
    ) {
        // Any UiType other than these three leaves the shape unchanged.
        when (uiType) {
            UiType.NEW_UI -> {
                defaultIconImageView.shapeAppearanceModel =
                    defaultIconImageView.shapeAppearanceModel.toBuilder().setAllCornerSizes(12.dp.toFloat()).build()
            }

            UiType.OLD_UI -> {
                // The old UI takes its corner size from the configured icon size
                val newShapeAppearance = iconSize?.let {
                    defaultIconImageView.shapeAppearanceModel.toBuilder()
                        .setAllCornerSizes(it.cornerRadius.dp.toFloat())
                        .build()
                } ?: throw IllegalStateException("Invalid value for iconSizeSmartSuggestion in old ui")
                defaultIconImageView.shapeAppearanceModel = newShapeAppearance
            }

            UiType.BROWSER_UI -> {
                defaultIconImageView.shapeAppearanceModel =
                    defaultIconImageView.shapeAppearanceModel.toBuilder().setAllCornerSizes(6.dp.toFloat()).build()
            }

            else -> {
            }
        }
    }
}
