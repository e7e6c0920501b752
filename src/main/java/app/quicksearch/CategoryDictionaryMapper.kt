/*
 * Looks up scored categories for a typed string in a binary category dictionary, which is picked
 * by the active keyboard layout and by the kind of app being typed into. loadCategoriesDictionary
 * opens the dictionary file on the IO dispatcher. getCategorySuggestionsWithScore passes the open
 * dictionary to CategoryFetcher, and closeDictionary releases it. All three share the nullable
 * dictionary field, so a different file is opened only after a close.
 */
package app.quicksearch

import ads.DictionaryMapper
import ads.mint.CategoryKey
import app.language.ActiveLanguages
import com.android.inputmethod.latin.utils.LocaleUtils
import com.android.inputmethod.latin.ReadOnlyBinaryDictionary
import com.quadarix.bobblesdk.core.utils.FileUtil
import contacts.fetch.resolveStoreType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import calsaren.enums.SourceType

/**
 * Mapper class to fetch Category For a given string from the internal dictionary
 * */
class CategoryDictionaryMapper : DictionaryMapper {

    companion object

    /**
     * Stays null until a load opens a file ending in ".dict", and becomes null again on close.
     */
    private var dictionary: ReadOnlyBinaryDictionary? = null
    private var languageCode: String = "en"
    /**
     * Only a non-empty path updates this, so an empty path keeps the previous name.
     */
    private var fileName: String = ""
    private var dictionaryLookup: CategoryFetcher = CategoryFetcher()

    /**
     * closes the dictionary dictionary
     */
    override fun closeDictionary() {
        dictionary?.close()
        dictionary = null
    }

    /**
     * @param inputString to Find the suggestions
     * @return category suggestions found in the dictionary with their scores
     */
    override suspend fun getCategorySuggestionsWithScore(inputString: String): Map<CategoryKey, Float> {
        // With no dictionary open, the result is an empty map rather than an error.
        return dictionary?.let { dictionaryLookup.getCategories(it, inputString) } ?: emptyMap()

    }

    /**
     * loads the category dictionary
     */
    override suspend fun loadCategoriesDictionary(packageName: String) {
        withContext(Dispatchers.IO) {
            // An open dictionary is kept as is, so switching language or store type needs
            // closeDictionary first.
            if (dictionary == null) {
                val activeModel = ActiveLanguages.getInstance().currentLayout
                languageCode = activeModel.languageCode ?: "en"
                val appType = resolveStoreType(packageName)
                // Play Store and App Store targets use the store dictionary; every other type,
                // such as launcher or contact, uses the browser dictionary.
                val filePath = if (appType == SourceType.PLAY_STORE || appType == SourceType.APP_STORE) {
                    activeModel.appnextPlaystoreCategoryDictionaryURI
                } else {
                    activeModel.appnextBrowserCategoryDictionaryURI
                }
                if (!filePath.isNullOrEmpty()) {
                    // Keeps the part after the last separator, e.g. "/d/cat_en.dict" gives
                    // "cat_en.dict"; with no separator, index -1 plus 1 keeps the whole path.
                    fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1)
                    // Other extensions record the name but leave the dictionary null, so the next
                    // load tries again.
                    if (filePath.endsWith(".dict")) {
                        // Maps the whole file, from offset 0 to its size, with a locale built from
                        // the layout's language code.
                        dictionary = ReadOnlyBinaryDictionary(filePath, 0, FileUtil.size(filePath), false, LocaleUtils.constructLocaleFromString(languageCode), "main")
                    }
                } else {
                    dictionary = null
                }
            }
        }
    }

    /**
     * @return name of the file which the dictionary uses.
     */
    override fun getFileName(): String {
        return fileName
    }
}
