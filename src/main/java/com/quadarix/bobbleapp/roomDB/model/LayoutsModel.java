/*
 * Holds one keyboard layout of one language as a single flat record: identity and display names,
 * server URLs of downloadable resources, local paths of downloaded copies, checksums, version
 * numbers and UI flags. A record is built from the two network objects by fromLanguageLayout,
 * duplicated by the copy constructor, and sent between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle every field in the same sequence. Most
 * local-path getters pass the stored value through ScopedStorageMigration.replaceOldPath, while
 * setters, the Parcel code and the field itself keep the raw value. The mode predicates classify
 * the layout by its case-insensitive type string.
 */
package com.quadarix.bobbleapp.roomDB.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.quadarix.bobbleapp.languages.data.network.model.ApiKeyboardLanguages;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageLayouts;

import app.analytics.LanguageResources;

import app.language.LanguageLayoutUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.content.ScopedStorageMigration;

import app.util.Constants;
import app.util.KeyboardPrefs;

/**
 * Plain mutable model with no synchronization, so instances shared across threads need outside
 * coordination; getters and setters map one-to-one onto the private fields below.
 */
public class LayoutsModel implements Parcelable {

    /**
     * Identifier of the layout, taken from ApiLanguageLayouts; it is the first field compared by
     * equalsa and the only value the single-argument constructor sets.
     */
    private long id;

    /**
     * Identifier of the language the layout belongs to, taken from ApiKeyboardLanguages;
     * fromLanguageLayout compares it with the active language id to decide the downloaded flag.
     */
    private long languageId;
    private String languageName;
    private String languageLocale;
    private String languageCode;
    /**
     * Fields ending in URL are remote addresses copied from the API in fromLanguageLayout, while
     * the matching fields ending in Uri or URI are never set there and only get values through
     * their setters, the copy constructor or a Parcel.
     */
    private String dictionaryURL;
    private String keywordEmojiMappingURL;
    private String latinKeywordEmojiMappingURL;
    /**
     * Raw stored path; getDictionaryUri returns it rewritten by replaceOldPath, so reading the
     * field and calling the getter can give different strings.
     */
    private String dictionaryUri;
    private String dictionaryFileChecksum;
    private String keywordEmojiMappingUri;
    private String latinKeywordEmojiMappingUri;

    /**
     * Server version copied from the API, compared strictly in equalsa together with localVersion.
     */
    private int currentVersion;
    /**
     * Not filled by fromLanguageLayout, so a freshly built model has 0 here until setLocalVersion
     * is called.
     */
    private int localVersion;
    /**
     * Free-form type string; isIndicMode, isTransliterationMode, isVarnmalaMode and isMacaronian
     * each compare it case-insensitively, and a null type makes all of them return false.
     */
    private String type;
    private String identifier;
    private String shortName;
    private String fullName;
    private String description;
    /**
     * Stored as the Arrays.toString text of the API array, for example the array hi, ok becomes
     * "[hi, ok]"; it stays null when the API array is null or empty.
     */
    private String defaultSuggestions;
    private String transliterationRegexMappingURL;
    private String transliterationRegexMappingUri;
    private String transliterationMappingURL;
    private String transliterationMappingUri;
    private String transliterationMappingFileChecksum;
    private String transliterationCharacterMappingURL;
    private String transliterationCharacterMappingUri;
    private String transliterationCharacterMappingFileChecksum;
    private String mergedDictionaryUri;
    private String mergedDictionaryFileChecksum;

    /**
     * Defaults to false; fromLanguageLayout sets it only for the active language, and the Parcel
     * code stores it as one byte.
     */
    private boolean isDownloaded = false;
    private boolean isPopular = false;
    /**
     * Int position carried through the Parcel and the copy constructor; no code here derives it,
     * it comes only from setCurrentPosition.
     */
    private int currentPosition = 0;
    private String previewImageURL;
    private String darkModePreviewImageURL;
    private boolean autoSelect = false;
    private boolean autoDownload = false;
    /**
     * Text produced by ShortcutParcelable.serialize from the API shortcuts, or null when the API
     * gave none.
     */
    private String shortcuts;
    /**
     * Milliseconds from System.currentTimeMillis shifted by the caller's offset when built by
     * fromLanguageLayout.
     */
    private long localTimestamp;
    private int punctuations;
    private boolean isSuggested;
    private String characterIdentifier;
    private String emojiSuggestionModelResourcesFileURL;
    private String emojiSuggestionModelResourcesFileUri;
    private String combinedEmojiSuggestionModelResourcesFileUri;
    private String telriRexModelResourcesFileURL;
    private String telriRexModelResourcesFileUri;
    private String telriRexResourcesFileChecksum;
    private String appnextBrowserCategoryMappingFileChecksum;
    private String appnextBrowserCategoryMappingURL;
    private String appnextPlaystoreCategoryMappingFileChecksum;
    private String appnextPlaystoreCategoryMappingURL;
    private String appnextPlaystoreCategoryMappingURI;
    private String appnextBrowserCategoryMappingURI;
    private String appnextBrowserCategoryDictionaryURL;
    private String appnextBrowserCategoryDictionaryURI;
    private String appnextBrowserCategoryDictionaryFileChecksum;
    private String appnextPlaystoreCategoryDictionaryFileChecksum;
    private String appnextPlaystoreCategoryDictionaryURL;
    private String appnextPlaystoreCategoryDictionaryURI;
    private String transliterationModelURL;
    private String transliterationModelURI;
    /**
     * Ordered list of strings; the copy constructor and the setter store the given reference
     * rather than a new list, so later edits through one holder are visible to the other.
     */
    private List<String> transliterationAlgoUsageOrders;
    /**
     * Defaults to 30 for models made by the no-argument or id constructor; fromLanguageLayout
     * replaces it with the API value.
     */
    private int personalizedDictionaryDecayMinThreshold = 30;
    private String mergedTelriRexModelResourcesFileUri;

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must keep
     * that name and stay public static final.
     */
    public static final Parcelable.Creator<LayoutsModel> CREATOR = new Parcelable.Creator<LayoutsModel>() {
        @Override
        public LayoutsModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the Parcel in the exact write
            // sequence.
            return new LayoutsModel(source);
        }

        @Override
        public LayoutsModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new LayoutsModel[size];
        }
    };

    /**
     * Reads fields strictly in the sequence writeToParcel wrote them; inserting, removing or
     * reordering one read without the matching write shifts every later value into the wrong
     * field.
     */
    protected LayoutsModel(Parcel in) {
        this.id = in.readLong();
        this.languageId = in.readLong();
        this.languageName = in.readString();
        this.languageLocale = in.readString();
        this.languageCode = in.readString();
        this.dictionaryURL = in.readString();
        this.keywordEmojiMappingURL = in.readString();
        this.latinKeywordEmojiMappingURL = in.readString();
        this.dictionaryUri = in.readString();
        this.dictionaryFileChecksum = in.readString();
        this.keywordEmojiMappingUri = in.readString();
        this.latinKeywordEmojiMappingUri = in.readString();
        this.currentVersion = in.readInt();
        this.localVersion = in.readInt();
        this.type = in.readString();
        this.identifier = in.readString();
        this.shortName = in.readString();
        this.fullName = in.readString();
        this.description = in.readString();
        this.defaultSuggestions = in.readString();
        this.transliterationRegexMappingURL = in.readString();
        this.transliterationRegexMappingUri = in.readString();
        this.transliterationMappingURL = in.readString();
        this.transliterationMappingUri = in.readString();
        this.transliterationMappingFileChecksum = in.readString();
        this.transliterationCharacterMappingURL = in.readString();
        this.transliterationCharacterMappingUri = in.readString();
        this.transliterationCharacterMappingFileChecksum = in.readString();
        this.mergedDictionaryUri = in.readString();
        this.mergedDictionaryFileChecksum = in.readString();
        // Booleans travel as one byte each; any nonzero byte reads back as true, matching the 1 or
        // 0 written by writeToParcel.
        this.isDownloaded = in.readByte() != 0;
        this.currentPosition = in.readInt();
        this.autoSelect = in.readByte() != 0;
        this.autoDownload = in.readByte() !=0;
        this.isPopular = in.readByte() !=0;
        this.shortcuts = in.readString();
        this.previewImageURL = in.readString();
        this.darkModePreviewImageURL = in.readString();
        this.localTimestamp = in.readLong();
        this.punctuations = in.readInt();
        this.isSuggested = in.readByte() !=0;
        this.characterIdentifier = in.readString();
        this.emojiSuggestionModelResourcesFileURL = in.readString();
        this.emojiSuggestionModelResourcesFileUri = in.readString();
        this.combinedEmojiSuggestionModelResourcesFileUri = in.readString();
        this.telriRexModelResourcesFileURL = in.readString();
        this.telriRexModelResourcesFileUri = in.readString();
        this.telriRexResourcesFileChecksum = in.readString();
        this.appnextBrowserCategoryMappingFileChecksum = in.readString();
        this.appnextBrowserCategoryMappingURL = in.readString();
        this.appnextPlaystoreCategoryMappingFileChecksum = in.readString();
        this.appnextPlaystoreCategoryMappingURL = in.readString();
        this.appnextPlaystoreCategoryMappingURI = in.readString();
        this.appnextBrowserCategoryMappingURI = in.readString();
        this.appnextBrowserCategoryDictionaryURL = in.readString();
        this.appnextBrowserCategoryDictionaryURI = in.readString();
        this.appnextBrowserCategoryDictionaryFileChecksum = in.readString();
        this.appnextPlaystoreCategoryDictionaryFileChecksum = in.readString();
        this.appnextPlaystoreCategoryDictionaryURL = in.readString();
        this.appnextPlaystoreCategoryDictionaryURI = in.readString();
        this.transliterationModelURL = in.readString();
        this.transliterationModelURI = in.readString();
        // readStringList fills an existing list instead of returning one, so a list must exist
        // before the call; on a fresh instance this branch always runs because the field has no
        // initializer.
        if (this.transliterationAlgoUsageOrders == null) {
            this.transliterationAlgoUsageOrders = new ArrayList<>();
        }
        // When the writer's list was null, writeStringList records a negative count and this read
        // adds nothing, so the rebuilt model holds an empty list rather than null.
        in.readStringList(this.transliterationAlgoUsageOrders);
        // Read after the list, which is the same position writeToParcel used; the threshold
        // default of 30 is overwritten by whatever was written.
        this.personalizedDictionaryDecayMinThreshold = in.readInt();
        this.mergedTelriRexModelResourcesFileUri = in.readString();
    }

    /**
     * Builds a model by taking per-language data (language identity, dictionary, emoji,
     * transliteration and category resources, checksums, version, threshold, suggested flag) from
     * the language object and per-layout data (id, type, names, description, default suggestions,
     * flags, preview images) from the layout object. Local path fields, localVersion, the merged
     * dictionary and merged checksum fields and the punctuation int are left at their defaults.
     * Both arguments are dereferenced right away, so neither may be null.
     */
    public static LayoutsModel fromLanguageLayout(ApiLanguageLayouts apiLanguageLayouts, ApiKeyboardLanguages apiKeyboardLanguages, int timeOffset) {
        // Starts from the no-argument constructor, so every field not assigned below keeps its
        // declared default, such as false flags, position 0 and threshold 30.
        LayoutsModel model = new LayoutsModel();
        model.id = apiLanguageLayouts.getId();
        model.languageId = apiKeyboardLanguages.getId();
        model.languageName = apiKeyboardLanguages.getName();
        model.languageLocale = apiKeyboardLanguages.getLocale();
        model.languageCode = apiKeyboardLanguages.getCode();
        model.dictionaryURL = apiKeyboardLanguages.getDictionaryURL();
        model.dictionaryFileChecksum = apiKeyboardLanguages.getDictionaryFileChecksum();
        model.keywordEmojiMappingURL = apiKeyboardLanguages.getKeywordEmojiMappingURL();
        model.latinKeywordEmojiMappingURL = apiKeyboardLanguages.getLatinKeywordEmojiMappingURL();
        model.transliterationMappingURL = apiKeyboardLanguages.getTransliterationMappingURL();
        model.transliterationMappingFileChecksum = apiKeyboardLanguages.getTransliterationMappingFileChecksum();
        model.transliterationCharacterMappingFileChecksum = apiKeyboardLanguages.getTransliterationCharacterMappingFileChecksum();
        model.transliterationRegexMappingURL = apiKeyboardLanguages.getTransliterationRegexMappingURL();
        model.transliterationCharacterMappingURL = apiKeyboardLanguages.getTransliterationCharacterMappingURL();
        model.currentVersion = apiKeyboardLanguages.getCurrentVersion();
        model.appnextPlaystoreCategoryMappingURL = apiKeyboardLanguages.getAppnextPlaystoreCategoryMappingURL();
        model.appnextPlaystoreCategoryMappingFileChecksum = apiKeyboardLanguages.getAppnextPlaystoreCategoryMappingFileChecksum();
        model.appnextBrowserCategoryMappingURL = apiKeyboardLanguages.getAppnextBrowserCategoryMappingURL();
        model.appnextBrowserCategoryMappingFileChecksum = apiKeyboardLanguages.getAppnextBrowserCategoryMappingFileChecksum();
        model.appnextPlaystoreCategoryDictionaryURL = apiKeyboardLanguages.getAppnextPlaystoreCategoryDictionaryURL();
        model.appnextPlaystoreCategoryDictionaryFileChecksum = apiKeyboardLanguages.getAppnextPlaystoreCategoryDictionaryFileChecksum();
        model.appnextBrowserCategoryDictionaryURL = apiKeyboardLanguages.getAppnextBrowserCategoryDictionaryURL();
        model.appnextBrowserCategoryDictionaryFileChecksum = apiKeyboardLanguages.getAppnextBrowserCategoryDictionaryFileChecksum();
        // Stores the API's list reference directly, so the model and the API object share one list
        // instance.
        model.transliterationAlgoUsageOrders = apiKeyboardLanguages.getTransliterationAlgoUsageOrders();
        model.personalizedDictionaryDecayMinThreshold = apiKeyboardLanguages.getPersonalizedDictionaryDecayMinThreshold();

        model.type = apiLanguageLayouts.getType();
        model.identifier = apiLanguageLayouts.getIdentifier();
        model.shortName = apiLanguageLayouts.getShortname();
        model.fullName = apiLanguageLayouts.getFullname();
        model.description = apiLanguageLayouts.getDescription();
        // The suggested flag comes from the language object even though the surrounding fields
        // come from the layout object.
        model.isSuggested = apiKeyboardLanguages.isSuggested();
        model.characterIdentifier = apiLanguageLayouts.getCharacterIdentifier();

        // Only a non-null, non-empty array is converted; an empty array leaves the field null
        // rather than producing the string "[]".
        if (apiLanguageLayouts.getDefaultSuggestions() != null && apiLanguageLayouts.getDefaultSuggestions().length > 0) {
            model.defaultSuggestions = Arrays.toString(apiLanguageLayouts.getDefaultSuggestions());
        }
        // autoSelect and isPopular follow the layout object, while autoDownload is forced to false
        // whatever the API says.
        model.autoSelect = apiLanguageLayouts.isAutoSelect();
        model.autoDownload = false;
        model.isPopular = apiLanguageLayouts.isPopular();

        // A model for the language currently active in LanguageLayoutUtils is treated as already
        // downloaded; every other language stays not downloaded until setDownloaded is called.
        if (apiKeyboardLanguages.getId() == LanguageLayoutUtils.getActiveLanguageId()) {
            model.setDownloaded(true);
        }

        // Shortcuts are serialized only when present, so a missing list leaves the field null
        // instead of an empty serialized value.
        if (apiKeyboardLanguages.getShortcuts() != null && apiKeyboardLanguages.getShortcuts() != null) {
            model.shortcuts = ShortcutParcelable.serialize(apiKeyboardLanguages.getShortcuts());
        }

        // The offset is added in milliseconds; for example a clock of 1,000,000 with an offset of
        // -500 gives 999,500. Because the offset is an int, it can shift the time by at most about
        // 24.8 days either way.
        model.localTimestamp = System.currentTimeMillis() + timeOffset;

        // These URL and checksum fields complete the downloadable resources; their local Uri
        // counterparts are filled later through setters.
        model.emojiSuggestionModelResourcesFileURL = apiKeyboardLanguages.getEmojiSuggestionModelResourcesFileURL();
        model.transliterationModelURL = apiKeyboardLanguages.getTransliterationModelURL();
        model.telriRexModelResourcesFileURL = apiKeyboardLanguages.getTelriRexModelResourcesFileURL();
        model.telriRexResourcesFileChecksum = apiKeyboardLanguages.getTelriRexResourcesFileChecksum();

        model.previewImageURL = apiLanguageLayouts.getPreviewImageURL();
        model.darkModePreviewImageURL = apiLanguageLayouts.getDarkModePreviewImageURL();

        return model;
    }

    /**
     * Custom comparison under a separate name, so it is not used by collections or by equals,
     * which stay identity based. Version numbers and id must match exactly; the string fields are
     * compared leniently, and fields not listed, such as names, type, paths and flags, are
     * ignored. It is not symmetric: a model with dictionaryURL null accepts any other
     * dictionaryURL, but the reverse call compares the strings.
     */
    public boolean equalsa(Object object) {
        if (object == null) {
            return false;
        }
        // Exact class match, so a subclass instance never matches a LayoutsModel even with
        // identical fields.
        if (getClass() != object.getClass()) {
            return false;
        }
        LayoutsModel model = (LayoutsModel) object;
        if (id != model.id) {
            return false;
        }
        if (currentVersion != model.currentVersion) {
            return false;
        }
        if (localVersion != model.localVersion) {
            return false;
        }
        // dictionaryURL is checked only when this model's value is non-null; a null here counts as
        // a match whatever the other side holds.
        if (dictionaryURL != null && !dictionaryURL.equals(model.dictionaryURL)) {
            return false;
        }
        // For description, dictionary checksum and keyword emoji URL, a null on either side counts
        // as a match; only two non-null unequal strings make the result false.
        if (description != null && model.description != null && !description.equals(model.description)) {
            return false;
        }
        if (dictionaryFileChecksum != null && model.dictionaryFileChecksum != null && !dictionaryFileChecksum.equals(model.dictionaryFileChecksum)) {
            return false;
        }
        if (keywordEmojiMappingURL != null && model.keywordEmojiMappingURL != null && !keywordEmojiMappingURL.equals(model.keywordEmojiMappingURL)) {
            return false;
        }
        return true;
    }

    /**
     * Builds a full language layout through LanguageResources on every call, passing this model
     * and its language code, and reports whether its vocabulary type is the English constant;
     * callers in hot paths should cache the result.
     */
    public boolean isQwerty() {
        return LanguageResources.getInstance().buildLanguageLayout(languageCode, this).languageVocabType == Constants.Language.ENGLISH;
    }

    public boolean isIndicMode() {
        // Null-safe check: a null type returns false instead of throwing.
        return (getType() != null && getType().equalsIgnoreCase("indic"));
    }

    public boolean isTransliterationMode() {
        return (getType() != null && getType().equalsIgnoreCase("transliteration"));
    }

    /**
     * True for the varnmala type in any language, and for the inscript type only when the language
     * code is si_LK. The language code is read only on the inscript branch, where it must be
     * non-null because equalsIgnoreCase is called on it directly.
     */
    public boolean isVarnmalaMode() {
        return (getType() != null) &&
                (getType().equalsIgnoreCase("varnmala") ||
                        (getType().equalsIgnoreCase("inscript") && getLanguageCode().equalsIgnoreCase("si_LK")));
    }

    public boolean isMacaronian() {
        // Null-safe, case-insensitive match against the macaronic type string.
        return (getType() != null && getType().equalsIgnoreCase("macaronic"));
    }

    /**
     * Derives the value from KeyboardPrefs.getSentenceSeparator using the language code and the
     * given Resources, rather than from the stored punctuations int.
     */
    public int getPunctuations(Resources resources) {
        return KeyboardPrefs.getSentenceSeparator(languageCode, resources);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.languageId);
        dest.writeString(this.languageName);
        dest.writeString(this.languageLocale);
        dest.writeString(this.languageCode);
        dest.writeString(this.dictionaryURL);
        dest.writeString(this.keywordEmojiMappingURL);
        dest.writeString(this.latinKeywordEmojiMappingURL);
        dest.writeString(this.dictionaryUri);
        dest.writeString(this.dictionaryFileChecksum);
        dest.writeString(this.keywordEmojiMappingUri);
        dest.writeString(this.latinKeywordEmojiMappingUri);
        dest.writeInt(this.currentVersion);
        dest.writeInt(this.localVersion);
        dest.writeString(this.type);
        dest.writeString(this.identifier);
        dest.writeString(this.shortName);
        dest.writeString(this.fullName);
        dest.writeString(this.description);
        dest.writeString(this.defaultSuggestions);
        dest.writeString(this.transliterationRegexMappingURL);
        dest.writeString(this.transliterationRegexMappingUri);
        dest.writeString(this.transliterationMappingURL);
        dest.writeString(this.transliterationMappingUri);
        dest.writeString(this.transliterationMappingFileChecksum);
        dest.writeString(this.transliterationCharacterMappingURL);
        dest.writeString(this.transliterationCharacterMappingUri);
        dest.writeString(this.transliterationCharacterMappingFileChecksum);
        dest.writeString(this.mergedDictionaryUri);
        dest.writeString(this.mergedDictionaryFileChecksum);
        // Booleans become 1 or 0 bytes because the constructor rebuilds them with a nonzero test.
        dest.writeByte((byte) (this.isDownloaded ? 1 : 0));
        dest.writeInt(this.currentPosition);
        dest.writeByte((byte) (this.autoSelect ? 1 : 0));
        dest.writeByte((byte) (this.autoDownload ? 1 : 0));
        dest.writeByte((byte) (this.isPopular ? 1 : 0));
        // shortcuts, preview images and timestamp sit between the flag bytes and the punctuation
        // int on both sides; keep that run aligned with the constructor.
        dest.writeString(this.shortcuts);
        dest.writeString(this.previewImageURL);
        dest.writeString(this.darkModePreviewImageURL);
        dest.writeLong(this.localTimestamp);
        dest.writeInt(this.punctuations);
        dest.writeByte((byte) (this.isSuggested ? 1 : 0));
        dest.writeString(this.characterIdentifier);
        dest.writeString(this.emojiSuggestionModelResourcesFileURL);
        dest.writeString(this.emojiSuggestionModelResourcesFileUri);
        dest.writeString(this.combinedEmojiSuggestionModelResourcesFileUri);
        dest.writeString(this.telriRexModelResourcesFileURL);
        dest.writeString(this.telriRexModelResourcesFileUri);
        dest.writeString(this.telriRexResourcesFileChecksum);
        dest.writeString(this.appnextBrowserCategoryMappingFileChecksum);
        dest.writeString(this.appnextBrowserCategoryMappingURL);
        dest.writeString(this.appnextPlaystoreCategoryMappingFileChecksum);
        dest.writeString(this.appnextPlaystoreCategoryMappingURL);
        // Must stay in the same order as the Parcel constructor reads them
        dest.writeString(this.appnextPlaystoreCategoryMappingURI);
        dest.writeString(this.appnextBrowserCategoryMappingURI);
        dest.writeString(this.appnextBrowserCategoryDictionaryURL);
        dest.writeString(this.appnextBrowserCategoryDictionaryURI);
        dest.writeString(this.appnextBrowserCategoryDictionaryFileChecksum);
        dest.writeString(this.appnextPlaystoreCategoryDictionaryFileChecksum);
        dest.writeString(this.appnextPlaystoreCategoryDictionaryURL);
        dest.writeString(this.appnextPlaystoreCategoryDictionaryURI);
        dest.writeString(this.transliterationModelURL);
        dest.writeString(this.transliterationModelURI);
        // A null list is written as a negative count and arrives as an empty list on the reading
        // side.
        dest.writeStringList(this.transliterationAlgoUsageOrders);
        dest.writeInt(this.personalizedDictionaryDecayMinThreshold);
        // Last value in the stream; any new field should be appended after it here and after its
        // read in the constructor.
        dest.writeString(this.mergedTelriRexModelResourcesFileUri);
    }

    /**
     * Leaves every field at its declared default; fromLanguageLayout starts from this constructor
     * and then fills fields one by one.
     */
    public LayoutsModel() {
    }

    /**
     * Copy constructor. Fields whose getters call ScopedStorageMigration.replaceOldPath are copied
     * as rewritten paths, not as the raw stored values. The transliteration mapping Uri fields and
     * mergedTelriRexModelResourcesFileUri are copied unchanged.
     */
    public LayoutsModel(LayoutsModel layoutsModel) {
        // Copies mostly through getters, so each getter's behaviour, including any path rewriting,
        // decides the value stored in the new model.
        id = layoutsModel.getId();
        languageId = layoutsModel.getLanguageId();
        languageName = layoutsModel.getLanguageName();
        languageLocale = layoutsModel.getLanguageLocale();
        languageCode = layoutsModel.getLanguageCode();
        currentVersion = layoutsModel.getCurrentVersion();
        localVersion = layoutsModel.getLocalVersion();
        type = layoutsModel.getType();
        identifier = layoutsModel.getIdentifier();
        shortName = layoutsModel.getShortName();
        fullName = layoutsModel.getFullName();
        description = layoutsModel.getDescription();
        defaultSuggestions = layoutsModel.getDefaultSuggestions();
        dictionaryURL = layoutsModel.getDictionaryURL();
        // The stored copy is the rewritten path, so the new model's raw field differs from the
        // source's raw field whenever replaceOldPath changed it.
        dictionaryUri = layoutsModel.getDictionaryUri();
        dictionaryFileChecksum = layoutsModel.getDictionaryFileChecksum();
        keywordEmojiMappingURL = layoutsModel.getKeywordEmojiMappingURL();
        keywordEmojiMappingUri = layoutsModel.getKeywordEmojiMappingUri();
        latinKeywordEmojiMappingURL = layoutsModel.getLatinKeywordEmojiMappingURL();
        latinKeywordEmojiMappingUri = layoutsModel.getLatinKeywordEmojiMappingUri();
        transliterationRegexMappingURL = layoutsModel.getTransliterationRegexMappingURL();
        transliterationRegexMappingUri = layoutsModel.getTransliterationRegexMappingUri();
        transliterationMappingURL = layoutsModel.getTransliterationMappingURL();
        transliterationMappingUri = layoutsModel.getTransliterationMappingUri();
        transliterationMappingFileChecksum = layoutsModel.getTransliterationMappingFileChecksum();
        transliterationCharacterMappingURL = layoutsModel.getTransliterationCharacterMappingURL();
        transliterationCharacterMappingUri = layoutsModel.getTransliterationCharacterMappingUri();
        transliterationCharacterMappingFileChecksum = layoutsModel.getTransliterationCharacterMappingFileChecksum();
        mergedDictionaryUri = layoutsModel.getMergedDictionaryUri();
        mergedDictionaryFileChecksum = layoutsModel.getMergedDictionaryFileChecksum();
        // Booleans, punctuations, the list, threshold and merged model path are read from the
        // fields directly rather than through getters.
        isDownloaded = layoutsModel.isDownloaded;
        isPopular = layoutsModel.isPopular;
        currentPosition = layoutsModel.getCurrentPosition();
        previewImageURL = layoutsModel.getPreviewImageURL();
        darkModePreviewImageURL = layoutsModel.getDarkModePreviewImageURL();
        autoSelect = layoutsModel.autoSelect;
        autoDownload = layoutsModel.autoDownload;
        shortcuts = layoutsModel.getShortcuts();
        localTimestamp = layoutsModel.getLocalTimestamp();
        this.isSuggested = layoutsModel.isSuggested;
        this.characterIdentifier = layoutsModel.getCharacterIdentifier();
        this.emojiSuggestionModelResourcesFileURL = layoutsModel.getEmojiSuggestionModelResourcesFileURL();
        this.emojiSuggestionModelResourcesFileUri = layoutsModel.getEmojiSuggestionModelResourcesFileUri();
        this.combinedEmojiSuggestionModelResourcesFileUri = layoutsModel.getCombinedEmojiSuggestionModelResourcesFileUri();
        this.telriRexModelResourcesFileURL = layoutsModel.getTelriRexModelResourcesFileURL();
        this.telriRexModelResourcesFileUri = layoutsModel.getTelriRexModelResourcesFileUri();
        this.telriRexResourcesFileChecksum = layoutsModel.getTelriRexResourcesFileChecksum();
        this.appnextPlaystoreCategoryMappingURL = layoutsModel.getAppnextPlaystoreCategoryMappingURL();
        this.appnextPlaystoreCategoryMappingURI = layoutsModel.getAppnextPlaystoreCategoryMappingURI();
        this.appnextPlaystoreCategoryMappingFileChecksum = layoutsModel.getAppnextPlaystoreCategoryMappingFileChecksum();
        this.appnextBrowserCategoryMappingURL = layoutsModel.getAppnextBrowserCategoryMappingURL();
        this.appnextBrowserCategoryMappingURI = layoutsModel.getAppnextBrowserCategoryMappingURI();
        this.appnextBrowserCategoryMappingFileChecksum = layoutsModel.getAppnextBrowserCategoryMappingFileChecksum();
        this.appnextPlaystoreCategoryDictionaryURL = layoutsModel.getAppnextPlaystoreCategoryDictionaryURL();
        this.appnextPlaystoreCategoryDictionaryURI = layoutsModel.getAppnextPlaystoreCategoryDictionaryURI();
        this.appnextPlaystoreCategoryDictionaryFileChecksum = layoutsModel.getAppnextPlaystoreCategoryDictionaryFileChecksum();
        this.appnextBrowserCategoryDictionaryURL = layoutsModel.getAppnextBrowserCategoryDictionaryURL();
        this.appnextBrowserCategoryDictionaryURI = layoutsModel.getAppnextBrowserCategoryDictionaryURI();
        this.appnextBrowserCategoryDictionaryFileChecksum = layoutsModel.getAppnextBrowserCategoryDictionaryFileChecksum();
        this.transliterationModelURI = layoutsModel.getTransliterationModelURI();
        this.transliterationModelURL = layoutsModel.getTransliterationModelURL();
        this.punctuations = layoutsModel.punctuations;
        // Shares the source's list instance instead of copying its elements.
        this.transliterationAlgoUsageOrders = layoutsModel.transliterationAlgoUsageOrders;
        this.personalizedDictionaryDecayMinThreshold = layoutsModel.personalizedDictionaryDecayMinThreshold;
        this.mergedTelriRexModelResourcesFileUri = layoutsModel.mergedTelriRexModelResourcesFileUri;
    }

    /**
     * Sets only the id, leaving all other fields at their defaults, with the threshold at 30.
     */
    public LayoutsModel(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageLocale() {
        return languageLocale;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getDictionaryURL() {
        return dictionaryURL;
    }

    /**
     * Returns the stored path rewritten by ScopedStorageMigration.replaceOldPath; setDictionaryUri
     * and the Parcel code keep the raw value.
     */
    public String getDictionaryUri() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(dictionaryUri);
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public String getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDescription() {
        return description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguageId(long languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLanguageLocale(String languageLocale) {
        this.languageLocale = languageLocale;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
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

    /**
     * Stores the value as given; any rewriting happens only when it is read back through
     * getDictionaryUri.
     */
    public void setDictionaryUri(String dictionaryUri) {
        this.dictionaryUri = dictionaryUri;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getPreviewImageURL() {
        return previewImageURL;
    }

    public String getDarkModePreviewImageURL() {
        return darkModePreviewImageURL;
    }

    /**
     * Also set automatically by fromLanguageLayout for the active language.
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setPreviewImageURL(String previewImageURL) {
        this.previewImageURL = previewImageURL;
    }

    public void setDarkModePreviewImageURL(String darkModePreviewImageURL) {
        this.darkModePreviewImageURL = darkModePreviewImageURL;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    /**
     * Returns the bracketed Arrays.toString text, not an array; callers must parse it, and it is
     * null when the API had no suggestions.
     */
    public String getDefaultSuggestions() {
        return defaultSuggestions;
    }

    public void setDefaultSuggestions(String defaultSuggestions) {
        this.defaultSuggestions = defaultSuggestions;
    }

    public void setShortcuts(String shortcuts) {
        this.shortcuts = shortcuts;
    }

    /**
     * Returns the serialized text from ShortcutParcelable.serialize, or null when none was
     * supplied.
     */
    public String getShortcuts() {
        return shortcuts;
    }

    /**
     * Value in milliseconds, already including the offset passed to fromLanguageLayout.
     */
    public long getLocalTimestamp() {
        return localTimestamp;
    }

    public void setLocalTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /**
     * Always false for models straight from fromLanguageLayout; only setAutoDownload, a copy or a
     * Parcel can make it true.
     */
    public boolean isAutoDownload() {
        return autoDownload;
    }

    public String getTransliterationCharacterMappingURL() {
        return transliterationCharacterMappingURL;
    }

    public void setTransliterationCharacterMappingURL(String transliterationCharacterMappingURL) {
        this.transliterationCharacterMappingURL = transliterationCharacterMappingURL;
    }

    public String getTransliterationMappingURL() {
        return transliterationMappingURL;
    }

    public void setTransliterationMappingURL(String transliterationMappingURL) {
        this.transliterationMappingURL = transliterationMappingURL;
    }

    public String getMergedDictionaryUri() {
        // Rewritten path like the other migrated getters; the merged dictionary checksum beside it
        // is returned as stored.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(mergedDictionaryUri);
    }

    public void setMergedDictionaryUri(String mergedDictionaryUri) {
        this.mergedDictionaryUri = mergedDictionaryUri;
    }

    public boolean isPopular() {
        return isPopular;
    }

    public void setPopular(boolean popular) {
        isPopular = popular;
    }

    public String getKeywordEmojiMappingURL() {
        return keywordEmojiMappingURL;
    }

    public void setKeywordEmojiMappingURL(String keywordEmojiMappingURL) {
        this.keywordEmojiMappingURL = keywordEmojiMappingURL;
    }

    public String getKeywordEmojiMappingUri() {
        // The plain and Latin keyword emoji paths both pass through replaceOldPath on read.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(keywordEmojiMappingUri);
    }

    public void setKeywordEmojiMappingUri(String keywordEmojiMappingUri) {
        this.keywordEmojiMappingUri = keywordEmojiMappingUri;
    }

    public String getLatinKeywordEmojiMappingURL() {
        return latinKeywordEmojiMappingURL;
    }

    public void setLatinKeywordEmojiMappingURL(String latinKeywordEmojiMappingURL) {
        this.latinKeywordEmojiMappingURL = latinKeywordEmojiMappingURL;
    }

    public String getLatinKeywordEmojiMappingUri() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(latinKeywordEmojiMappingUri);
    }

    public void setLatinKeywordEmojiMappingUri(String latinKeywordEmojiMappingUri) {
        this.latinKeywordEmojiMappingUri = latinKeywordEmojiMappingUri;
    }

    /**
     * Returned as stored, without replaceOldPath, unlike the dictionary and emoji paths.
     */
    public String getTransliterationMappingUri() {
        return transliterationMappingUri;
    }

    public void setTransliterationMappingUri(String transliterationMappingUri) {
        this.transliterationMappingUri = transliterationMappingUri;
    }

    public String getTransliterationCharacterMappingUri() {
        return transliterationCharacterMappingUri;
    }

    public void setTransliterationCharacterMappingUri(String transliterationCharacterMappingUri) {
        this.transliterationCharacterMappingUri = transliterationCharacterMappingUri;
    }

    public String getTransliterationRegexMappingURL() {
        return transliterationRegexMappingURL;
    }

    public void setTransliterationRegexMappingURL(String transliterationRegexMappingURL) {
        this.transliterationRegexMappingURL = transliterationRegexMappingURL;
    }

    /**
     * Also returned unchanged; the regex, mapping and character mapping paths of transliteration
     * all skip the rewrite.
     */
    public String getTransliterationRegexMappingUri() {
        return transliterationRegexMappingUri;
    }

    public void setTransliterationRegexMappingUri(String transliterationRegexMappingUri) {
        this.transliterationRegexMappingUri = transliterationRegexMappingUri;
    }

    public void setTransliterationMappingFileChecksum(String transliterationMappingFileChecksum) {
        this.transliterationMappingFileChecksum = transliterationMappingFileChecksum;
    }

    public String getTransliterationMappingFileChecksum() {
        return transliterationMappingFileChecksum;
    }

    public void setTransliterationCharacterMappingFileChecksum(String transliterationCharacterMappingFileChecksum) {
        this.transliterationCharacterMappingFileChecksum = transliterationCharacterMappingFileChecksum;
    }

    public String getTransliterationCharacterMappingFileChecksum() {
        return transliterationCharacterMappingFileChecksum;
    }

    public void setMergedDictionaryFileChecksum(String mergedDictionaryFileChecksum) {
        this.mergedDictionaryFileChecksum = mergedDictionaryFileChecksum;
    }

    public String getMergedDictionaryFileChecksum() {
        return mergedDictionaryFileChecksum;
    }

    /**
     * Returns 30 unless an API value, a setter, a copy or a Parcel replaced it.
     */
    public int getPersonalizedDictionaryDecayMinThreshold() {
        return personalizedDictionaryDecayMinThreshold;
    }

    public void setPersonalizedDictionaryDecayMinThreshold(int personalizedDictionaryDecayMinThreshold) {
        this.personalizedDictionaryDecayMinThreshold = personalizedDictionaryDecayMinThreshold;
    }

    public boolean isSuggested() {
        return isSuggested;
    }

    public void setSuggested(boolean suggested) {
        isSuggested = suggested;
    }

    public String getCharacterIdentifier() {
        return characterIdentifier;
    }

    public void setCharacterIdentifier(String characterIdentifier) {
        this.characterIdentifier = characterIdentifier;
    }

    public String getEmojiSuggestionModelResourcesFileURL() {
        return emojiSuggestionModelResourcesFileURL;
    }

    public void setEmojiSuggestionModelResourcesFileURL(String emojiSuggestionModelResourcesFileURL) {
        this.emojiSuggestionModelResourcesFileURL = emojiSuggestionModelResourcesFileURL;
    }

    public String getTelriRexResourcesFileChecksum() {
        return telriRexResourcesFileChecksum;
    }

    public void setTelriRexResourcesFileChecksum(String telriRexResourcesFileChecksum) {
        this.telriRexResourcesFileChecksum = telriRexResourcesFileChecksum;
    }

    public String getTelriRexModelResourcesFileURL() {
        return telriRexModelResourcesFileURL;
    }

    public void setTelriRexModelResourcesFileURL(String telriRexModelResourcesFileURL) {
        this.telriRexModelResourcesFileURL = telriRexModelResourcesFileURL;
    }

    public String getEmojiSuggestionModelResourcesFileUri() {
        // Both the single and the combined emoji suggestion paths, and the telriRex model path,
        // are rewritten on read.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(emojiSuggestionModelResourcesFileUri);
    }

    public void setEmojiSuggestionModelResourcesFileUri(String emojiSuggestionModelResourcesFileUri) {
        this.emojiSuggestionModelResourcesFileUri = emojiSuggestionModelResourcesFileUri;
    }

    public String getTelriRexModelResourcesFileUri() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(telriRexModelResourcesFileUri);
    }

    public void setTelriRexModelResourcesFileUri(String telriRexModelResourcesFileUri) {
        this.telriRexModelResourcesFileUri = telriRexModelResourcesFileUri;
    }

    public String getCombinedEmojiSuggestionModelResourcesFileUri() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(combinedEmojiSuggestionModelResourcesFileUri);
    }

    public void setCombinedEmojiSuggestionModelResourcesFileUri(String combinedEmojiSuggestionModelResourcesFileUri) {
        this.combinedEmojiSuggestionModelResourcesFileUri = combinedEmojiSuggestionModelResourcesFileUri;
    }

    public String getAppnextPlaystoreCategoryMappingURL() {
        return appnextPlaystoreCategoryMappingURL;
    }

    public void setAppnextPlaystoreCategoryMappingURL(String appnextPlaystoreCategoryMappingURL) {
        this.appnextPlaystoreCategoryMappingURL = appnextPlaystoreCategoryMappingURL;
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

    public String getAppnextBrowserCategoryMappingFileChecksum() {
        return appnextBrowserCategoryMappingFileChecksum;
    }

    public void setAppnextBrowserCategoryMappingFileChecksum(String appnextBrowserCategoryMappingFileChecksum) {
        this.appnextBrowserCategoryMappingFileChecksum = appnextBrowserCategoryMappingFileChecksum;
    }

    public String getAppnextPlaystoreCategoryMappingURI() {
        // The category mapping and category dictionary paths are rewritten on read, while their
        // URLs and checksums are returned as stored.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(appnextPlaystoreCategoryMappingURI);
    }

    public void setAppnextPlaystoreCategoryMappingURI(String appnextPlaystoreCategoryMappingURI) {
        this.appnextPlaystoreCategoryMappingURI = appnextPlaystoreCategoryMappingURI;
    }

    public String getAppnextBrowserCategoryMappingURI() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(appnextBrowserCategoryMappingURI);
    }

    public void setAppnextBrowserCategoryMappingURI(String appnextBrowserCategoryMappingURI) {
        this.appnextBrowserCategoryMappingURI = appnextBrowserCategoryMappingURI;
    }

    public String getAppnextBrowserCategoryDictionaryURL() {
        return appnextBrowserCategoryDictionaryURL;
    }

    public void setAppnextBrowserCategoryDictionaryURL(String appnextBrowserCategoryDictionaryURL) {
        this.appnextBrowserCategoryDictionaryURL = appnextBrowserCategoryDictionaryURL;
    }

    public String getAppnextBrowserCategoryDictionaryURI() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(appnextBrowserCategoryDictionaryURI);
    }

    public void setAppnextBrowserCategoryDictionaryURI(String appnextBrowserCategoryDictionaryURI) {
        this.appnextBrowserCategoryDictionaryURI = appnextBrowserCategoryDictionaryURI;
    }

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

    public String getAppnextPlaystoreCategoryDictionaryURL() {
        return appnextPlaystoreCategoryDictionaryURL;
    }

    public void setAppnextPlaystoreCategoryDictionaryURL(String appnextPlaystoreCategoryDictionaryURL) {
        this.appnextPlaystoreCategoryDictionaryURL = appnextPlaystoreCategoryDictionaryURL;
    }

    public String getAppnextPlaystoreCategoryDictionaryURI() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(appnextPlaystoreCategoryDictionaryURI);
    }

    public void setAppnextPlaystoreCategoryDictionaryURI(String appnextPlaystoreCategoryDictionaryURI) {
        this.appnextPlaystoreCategoryDictionaryURI = appnextPlaystoreCategoryDictionaryURI;
    }

    public String getTransliterationModelURL() {
        return transliterationModelURL;
    }

    public void setTransliterationModelURL(String transliterationModelURL) {
        this.transliterationModelURL = transliterationModelURL;
    }

    public String getTransliterationModelURI() {
        // The transliteration model path is rewritten, unlike the transliteration mapping paths
        // above.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(transliterationModelURI);
    }

    public void setTransliterationModelURI(String transliterationModelURI) {
        this.transliterationModelURI = transliterationModelURI;
    }

    /**
     * Returns the live list, so changes made by the caller alter this model and any copy sharing
     * the same list.
     */
    public List<String> getTransliterationAlgoUsageOrders() {
        return transliterationAlgoUsageOrders;
    }

    public void setTransliterationAlgoUsageOrders(List<String> transliterationAlgoUsageOrders) {
        this.transliterationAlgoUsageOrders = transliterationAlgoUsageOrders;
    }

    /**
     * Returned as stored, without replaceOldPath, unlike getTelriRexModelResourcesFileUri.
     */
    public String getMergedTelriRexModelResourcesFileUri() {
        return mergedTelriRexModelResourcesFileUri;
    }

    public void setMergedTelriRexModelResourcesFileUri(String mergedTelriRexModelResourcesFileUri) {
        this.mergedTelriRexModelResourcesFileUri = mergedTelriRexModelResourcesFileUri;
    }
}
