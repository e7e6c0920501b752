package ads

import ads.mint.CategoryKey

/**
 * Maps typed text to ad categories with scores, from a category dictionary loaded for the app
 * being typed in. The keyboard hands one in with AdsInitPayload.
 */
interface DictionaryMapper {
    suspend fun loadCategoriesDictionary(packageName: String)
    suspend fun getCategorySuggestionsWithScore(inputString: String): Map<CategoryKey, Float>
    fun getFileName(): String
    fun closeDictionary()
}
