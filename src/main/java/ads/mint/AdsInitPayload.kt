/*
 * Immutable holder grouping a package name, the text on a field, nullable colors and a category
 * mapper.
 */
package ads.mint

import ads.DictionaryMapper
import ads.colors.AdsColors

data class AdsInitPayload(
    val currentPackageName: String,
    val currentTextOnField: String,
    val adsColors: AdsColors?,
    val categoryDictionaryMapper: DictionaryMapper
)
