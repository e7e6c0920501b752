/*
 * Carries one keyboard language as parsed from a network JSON response, with either Gson or Moshi
 * doing the binding. It is a mutable bean: each private field has a plain getter and setter, and
 * nothing is validated. Any field the JSON omits stays null, zero or false, except the decay
 * threshold, which starts at 30. Most fields bind to the JSON key equal to their Java name, and
 * four are remapped with a pair of annotations, one per library. Nested layout entries arrive as a
 * list of ApiLanguageLayouts, and most other fields are download URLs paired with checksum
 * strings.
 */
package com.quadarix.bobbleapp.languages.data.network.model;

import com.squareup.moshi.Json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Binding is reflective, so the expected JSON shape is tied to the field names below; renaming an
 * unannotated field changes which key it reads, with no compile error.
 */
public class ApiKeyboardLanguages {
    private String locale;

    private String code;

    private String name;

    /**
     * Each element is built by the same JSON library as a nested object; the list is null, not
     * empty, when the response has no layouts key.
     */
    private List<ApiLanguageLayouts> layouts;

    @SerializedName("smartSuggestionsBrowserCategoryDictionaryV2URL")
    @Json(name = "smartSuggestionsBrowserCategoryDictionaryV2URL")
    private String appnextBrowserCategoryDictionaryURL;

    /**
     * Remapped the same way as the URL above, so a JSON object that uses the Java field name as
     * its key leaves this null.
     */
    @SerializedName("smartSuggestionsBrowserCategoryDictionaryV2FileChecksum")
    @Json(name = "smartSuggestionsBrowserCategoryDictionaryV2FileChecksum")
    private String appnextBrowserCategoryDictionaryFileChecksum;

    /**
     * Same remapping pattern as the browser pair, applied to the playstore dictionary URL and its
     * checksum below.
     */
    @SerializedName("smartSuggestionsPlaystoreCategoryDictionaryV2URL")
    @Json(name = "smartSuggestionsPlaystoreCategoryDictionaryV2URL")
    private String appnextPlaystoreCategoryDictionaryURL;

    @SerializedName("smartSuggestionsPlaystoreCategoryDictionaryV2FileChecksum")
    @Json(name = "smartSuggestionsPlaystoreCategoryDictionaryV2FileChecksum")
    private String appnextPlaystoreCategoryDictionaryFileChecksum;

    /**
     * From here on no field is annotated, so each JSON key must match the field name exactly, case
     * included.
     */
    private String appnextBrowserCategoryMappingFileChecksum;

    private String appnextPlaystoreCategoryMappingFileChecksum;

    private String appnextBrowserCategoryMappingURL;

    private String appnextPlaystoreCategoryMappingURL;

    /**
     * URL and checksum are independent strings, and setting one does not touch the other.
     */
    private String dictionaryURL;

    private String dictionaryFileChecksum;

    private String telriRexModelResourcesFileURL;

    private String telriRexResourcesFileChecksum;

    private String emojiSuggestionModelResourcesFileURL;

    private String keywordEmojiMappingURL;

    private String latinKeywordEmojiMappingURL;

    private String transliterationMappingURL;

    private String transliterationMappingFileChecksum;

    private String transliterationRegexMappingURL;

    private String transliterationCharacterMappingFileChecksum;

    private String transliterationCharacterMappingURL;

    private String transliterationModelURL;

    /**
     * Kept in the JSON array's order; the getter hands back this same list, so sorting or editing
     * it in place changes this object.
     */
    private List<String> transliterationAlgoUsageOrders;

    /**
     * Public, unlike the other fields, so code can write it without the setter; it stays 0 when
     * the JSON has no id key.
     */
    public long id;

    
    /**
     * Null when absent; the setter stores the caller's array and the getter returns it, so both
     * share one array instance.
     */
    private String[] shortcuts;

    /**
     * Stays 0 when the JSON has no currentVersion key, so 0 cannot be told apart from a missing
     * value.
     */
    private int currentVersion;

    /**
     * The initializer runs in the implicit no-arg constructor, which both libraries use when one
     * exists, so an absent key leaves 30; any JSON value, including 0, overrides it.
     */
    private int personalizedDictionaryDecayMinThreshold = 30;

    /**
     * Binds to the JSON key isSuggested, the field name, while the accessors are named
     * setSuggested and isSuggested.
     */
    private boolean isSuggested;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }


    public void setShortcuts(String[] shortcuts) {
        this.shortcuts = shortcuts;
    }

    public String[] getShortcuts() {
        return shortcuts;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<ApiLanguageLayouts> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<ApiLanguageLayouts> layouts) {
        this.layouts = layouts;
    }

    /**
     * Backed by the field whose JSON key is
     * calsaRenBrowserCategoryDictionaryV2FileChecksum.
     */
    public String getAppnextBrowserCategoryDictionaryFileChecksum() {
        return appnextBrowserCategoryDictionaryFileChecksum;
    }

    public void setAppnextBrowserCategoryDictionaryFileChecksum(String appnextBrowserCategoryDictionaryFileChecksum) {
        this.appnextBrowserCategoryDictionaryFileChecksum = appnextBrowserCategoryDictionaryFileChecksum;
    }

    public String getAppnextPlaystoreCategoryDictionaryFileChecksum() {
        return appnextPlaystoreCategoryDictionaryFileChecksum;
    }

    public void setAppnextPlaystoreCategoryDictionaryFileChecksum(String appnextPlaystoreCategoryDictionaryFileChecksum) {
        this.appnextPlaystoreCategoryDictionaryFileChecksum = appnextPlaystoreCategoryDictionaryFileChecksum;
    }

    public String getDictionaryURL() {
        return dictionaryURL;
    }

    public void setDictionaryURL(String dictionaryURL) {
        this.dictionaryURL = dictionaryURL;
    }

    public String getDictionaryFileChecksum() {
        return dictionaryFileChecksum;
    }

    public void setDictionaryFileChecksum(String dictionaryFileChecksum) {
        this.dictionaryFileChecksum = dictionaryFileChecksum;
    }

    public List<String> getTransliterationAlgoUsageOrders() {
        return transliterationAlgoUsageOrders;
    }

    public void setTransliterationAlgoUsageOrders(List<String> transliterationAlgoUsageOrders) {
        this.transliterationAlgoUsageOrders = transliterationAlgoUsageOrders;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setSuggested(boolean suggested) {
        isSuggested = suggested;
    }

    public boolean isSuggested() {
        return isSuggested;
    }

    /**
     * Returns the value read from calsaRenBrowserCategoryDictionaryV2URL despite the
     * appnext name.
     */
    public String getAppnextBrowserCategoryDictionaryURL() {
        return appnextBrowserCategoryDictionaryURL;
    }

    public void setAppnextBrowserCategoryDictionaryURL(String appnextBrowserCategoryDictionaryURL) {
        this.appnextBrowserCategoryDictionaryURL = appnextBrowserCategoryDictionaryURL;
    }

    /**
     * Returns the value read from calsaRenPlaystoreCategoryDictionaryV2URL.
     */
    public String getAppnextPlaystoreCategoryDictionaryURL() {
        return appnextPlaystoreCategoryDictionaryURL;
    }

    public void setAppnextPlaystoreCategoryDictionaryURL(String appnextPlaystoreCategoryDictionaryURL) {
        this.appnextPlaystoreCategoryDictionaryURL = appnextPlaystoreCategoryDictionaryURL;
    }

    /**
     * The URL and checksum use different stems, telriRexModelResources and telriRexResources, and
     * each reads the key equal to its own field name.
     */
    public String getTelriRexModelResourcesFileURL() {
        return telriRexModelResourcesFileURL;
    }

    public void setTelriRexModelResourcesFileURL(String telriRexModelResourcesFileURL) {
        this.telriRexModelResourcesFileURL = telriRexModelResourcesFileURL;
    }

    public String getTelriRexResourcesFileChecksum() {
        return telriRexResourcesFileChecksum;
    }

    public void setTelriRexResourcesFileChecksum(String telriRexResourcesFileChecksum) {
        this.telriRexResourcesFileChecksum = telriRexResourcesFileChecksum;
    }

    public String getEmojiSuggestionModelResourcesFileURL() {
        return emojiSuggestionModelResourcesFileURL;
    }

    public void setEmojiSuggestionModelResourcesFileURL(String emojiSuggestionModelResourcesFileURL) {
        this.emojiSuggestionModelResourcesFileURL = emojiSuggestionModelResourcesFileURL;
    }

    public String getKeywordEmojiMappingURL() {
        return keywordEmojiMappingURL;
    }

    public void setKeywordEmojiMappingURL(String keywordEmojiMappingURL) {
        this.keywordEmojiMappingURL = keywordEmojiMappingURL;
    }

    public String getLatinKeywordEmojiMappingURL() {
        return latinKeywordEmojiMappingURL;
    }

    public void setLatinKeywordEmojiMappingURL(String latinKeywordEmojiMappingURL) {
        this.latinKeywordEmojiMappingURL = latinKeywordEmojiMappingURL;
    }

    /**
     * These transliteration fields belong to the language; ApiLanguageLayouts holds its own
     * transliteration URLs and checksums, and this class does not merge the two sets.
     */
    public String getTransliterationMappingURL() {
        return transliterationMappingURL;
    }

    public void setTransliterationMappingURL(String transliterationMappingURL) {
        this.transliterationMappingURL = transliterationMappingURL;
    }

    public String getTransliterationMappingFileChecksum() {
        return transliterationMappingFileChecksum;
    }

    public void setTransliterationMappingFileChecksum(String transliterationMappingFileChecksum) {
        this.transliterationMappingFileChecksum = transliterationMappingFileChecksum;
    }

    public String getTransliterationRegexMappingURL() {
        return transliterationRegexMappingURL;
    }

    public void setTransliterationRegexMappingURL(String transliterationRegexMappingURL) {
        this.transliterationRegexMappingURL = transliterationRegexMappingURL;
    }

    public String getTransliterationCharacterMappingFileChecksum() {
        return transliterationCharacterMappingFileChecksum;
    }

    public void setTransliterationCharacterMappingFileChecksum(String transliterationCharacterMappingFileChecksum) {
        this.transliterationCharacterMappingFileChecksum = transliterationCharacterMappingFileChecksum;
    }

    public String getTransliterationCharacterMappingURL() {
        return transliterationCharacterMappingURL;
    }

    public void setTransliterationCharacterMappingURL(String transliterationCharacterMappingURL) {
        this.transliterationCharacterMappingURL = transliterationCharacterMappingURL;
    }

    public String getTransliterationModelURL() {
        return transliterationModelURL;
    }

    public void setTransliterationModelURL(String transliterationModelURL) {
        this.transliterationModelURL = transliterationModelURL;
    }

    /**
     * Returns 30 unless the JSON or the setter supplied another value.
     */
    public int getPersonalizedDictionaryDecayMinThreshold() {
        return personalizedDictionaryDecayMinThreshold;
    }

    /**
     * Accepts any int, including negatives; no range is enforced here.
     */
    public void setPersonalizedDictionaryDecayMinThreshold(int personalizedDictionaryDecayMinThreshold) {
        this.personalizedDictionaryDecayMinThreshold = personalizedDictionaryDecayMinThreshold;
    }

    /**
     * The mapping checksums and URLs below carry no annotations, so they read keys spelled exactly
     * as these fields, appnext prefix included.
     */
    public String getAppnextBrowserCategoryMappingFileChecksum() {
        return appnextBrowserCategoryMappingFileChecksum;
    }

    public void setAppnextBrowserCategoryMappingFileChecksum(String appnextBrowserCategoryMappingFileChecksum) {
        this.appnextBrowserCategoryMappingFileChecksum = appnextBrowserCategoryMappingFileChecksum;
    }

    public String getAppnextPlaystoreCategoryMappingFileChecksum() {
        return appnextPlaystoreCategoryMappingFileChecksum;
    }

    public void setAppnextPlaystoreCategoryMappingFileChecksum(String appnextPlaystoreCategoryMappingFileChecksum) {
        this.appnextPlaystoreCategoryMappingFileChecksum = appnextPlaystoreCategoryMappingFileChecksum;
    }

    public String getAppnextBrowserCategoryMappingURL() {
        return appnextBrowserCategoryMappingURL;
    }

    public void setAppnextBrowserCategoryMappingURL(String appnextBrowserCategoryMappingURL) {
        this.appnextBrowserCategoryMappingURL = appnextBrowserCategoryMappingURL;
    }

    public String getAppnextPlaystoreCategoryMappingURL() {
        return appnextPlaystoreCategoryMappingURL;
    }

    public void setAppnextPlaystoreCategoryMappingURL(String appnextPlaystoreCategoryMappingURL) {
        this.appnextPlaystoreCategoryMappingURL = appnextPlaystoreCategoryMappingURL;
    }
}
