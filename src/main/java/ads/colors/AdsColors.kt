package ads.colors

import androidx.annotation.ColorInt

/** Theme colours of the quick search strip; a null colour keeps the layout's own. */
data class AdsColors(
    @ColorInt val cardBackgroundColor: Int?,
    @ColorInt val titleColor: Int?,
    @ColorInt val subtitleColor: Int?,
    @ColorInt val stripBackgroundColor: Int?,
    @ColorInt val tileBackgroundColor: Int?,
)
