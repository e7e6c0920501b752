package ads.mint

import ads.CategoryDictionaryMapper
import ads.colors.AdsColors

/**
 * adsColors may be null; all other fields are required.
 */
data class AdsInitPayload(
    val currentPackageName: String,
    val currentTextOnField: String,
    val adsColors: AdsColors?,
    val categoryDictionaryMapper: CategoryDictionaryMapper
)
