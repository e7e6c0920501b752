/*
 * Rewrites stored file paths after a storage location changes by replacing every occurrence of
 * fromPath with toPath. The rewrite covers three theme preferences, then the resource URIs of each
 * enabled language layout and the merged model URI. The replacement is a plain substring replace,
 * so a stored string is changed wherever fromPath appears in it. Null or blank preferences and
 * null URIs are left as they are.
 */
package app.content

import app.language.LanguagePrefs
import com.quadarix.bobbleapp.BobbleApp
import app.prefs.AppSettings

object FilePathMigrator {

    /**
     * Theme preferences are rewritten first, then layout paths. Each step can also be called on
     * its own.
     */
    fun migratePaths(fromPath: String, toPath: String) {
        migratePreferencePaths(fromPath, toPath)
        migrateLayoutPaths(fromPath, toPath)
    }

    fun migratePreferencePaths(fromPath: String, toPath: String) {
        val prefs: AppSettings = BobbleApp.getInstance().prefs
        val customThemePref = prefs.customThemesPref().readValue("")
        if (customThemePref != null && !customThemePref.isBlank()) {
            // With fromPath "/old" and toPath "/new", "/old/theme/a.png" becomes
            // "/new/theme/a.png".
            prefs.customThemesPref().set(customThemePref.replace(fromPath, toPath))
        }
        val customThemePathPref = prefs.customThemeImagePath().readValue("")
        if (customThemePathPref != null && !customThemePathPref.isBlank()) {
            prefs.customThemeImagePath().set(customThemePathPref.replace(fromPath, toPath))
        }
        val createThemeImagePathPref = prefs.lastThemeImagePath().readValue("")
        if (createThemeImagePathPref != null && !createThemeImagePathPref.isBlank()) {
            prefs.lastThemeImagePath().set(createThemeImagePathPref.replace(fromPath, toPath))
        }
    }

    fun migrateLayoutPaths(fromPath:String, toPath:String) {
        var prefs = LanguagePrefs.getInstance()


        // Each non-null URI field is rewritten in place on the layout objects. The whole list is
        // then saved once through saveEnabledLayouts.
        prefs.enabledLayouts?.let {
            for (layout in it) {
                layout.dictionaryUri?.let {
                    layout.dictionaryUri = it.replace(fromPath, toPath)
                }
                layout.keywordEmojiMappingUri?.let {
                    layout.keywordEmojiMappingUri = it.replace(fromPath, toPath)
                }
                layout.latinKeywordEmojiMappingUri?.let {
                    layout.latinKeywordEmojiMappingUri = it.replace(fromPath, toPath)
                }
                layout.transliterationRegexMappingUri?.let {
                    layout.transliterationRegexMappingUri = it.replace(fromPath, toPath)
                }
                layout.transliterationMappingUri?.let {
                    layout.transliterationMappingUri = it.replace(fromPath, toPath)
                }
                layout.transliterationCharacterMappingUri?.let {
                    layout.transliterationCharacterMappingUri = it.replace(fromPath, toPath)
                }
                layout.telriRexModelResourcesFileUri?.let {
                    layout.telriRexModelResourcesFileUri = it.replace(fromPath, toPath)
                }
                layout.combinedEmojiSuggestionModelResourcesFileUri?.let {
                    layout.combinedEmojiSuggestionModelResourcesFileUri = it.replace(fromPath, toPath)
                }
                layout.emojiSuggestionModelResourcesFileUri?.let {
                    layout.emojiSuggestionModelResourcesFileUri = it.replace(fromPath, toPath)
                }
            }
            prefs.saveEnabledLayouts(it)
        }

        // Rewritten separately from the layouts, even when there are no enabled layouts.
        prefs.mergedTelriRexUri?.let {
            prefs.mergedTelriRexUri = it.replace(fromPath, toPath)
        }

        // Persists the changed language preferences, including the merged URI set above.
        prefs.apply()
    }
}
