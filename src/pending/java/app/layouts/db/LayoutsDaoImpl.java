package app.layouts.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.keyboard.TypeConverters;

/**
 * Data access for the LayoutsModel table. Whole-row writes go through three entity adapters, and
 * single-column writes go through shared statements built in the constructor. Every statement
 * binds its parameters by position, so the order and count of "?" in each query string is the
 * contract that callers and bind code must follow.
 */
public final class LayoutsDaoImpl implements LayoutsDao {
    // Converts list columns to their stored string form
    private final TypeConverters converter = new TypeConverters();

    /**
     * Every adapter and shared statement below is created against this one database and runs only
     * on it.
     */
    private final RoomDatabase __db;
    /**
     * Writes a whole LayoutsModel row. All 64 columns are bound on every insert, so a replaced row
     * keeps nothing from the row it replaces.
     */
    private final EntityInsertionAdapter<LayoutsModel> __insertionAdapterOfLayoutsModel;
    /**
     * Deletes by id alone; every other field of the passed entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<LayoutsModel> __deletionAdapterOfLayoutsModel;
    /**
     * Rewrites all 64 columns of the row whose id equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<LayoutsModel> __updateAdapterOfLayoutsModel;
    /**
     * Each shared statement compiles its fixed query once and reuses it, so every call must bind
     * all of its parameters again before executing. Read each field's query string in the
     * constructor to see which column it writes and how its rows are chosen.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById_1;
    private final SharedSQLiteStatement __preparedStmtOfUpdateDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateKeywordEmojiMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfClearLayouts;
    private final SharedSQLiteStatement __preparedStmtOfUpdateShortcuts;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndLabel;
    private final SharedSQLiteStatement __preparedStmtOfUpdateChecksumById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteLayout;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllLayouts;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndKey;
    private final SharedSQLiteStatement __preparedStmtOfUpdateCombinedEmojiSuggestionModelResourcesFileUri;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfUpdateDictionaryUri_1;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAppnextBrowserCategoryMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndName;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAppnextBrowserCategoryDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndGroup;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;
    private final SharedSQLiteStatement __preparedStmtOfClear;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKeyPair_Base;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKeyPair_Alt;
    private final SharedSQLiteStatement __preparedStmtOfReplaceTransliterationMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFirstAndSecondTag;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFirstAndSecondKey;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFirstAndSecondName;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFirstAndSecondName_1;
    private final SharedSQLiteStatement __preparedStmtOfReplaceAppnextPlaystoreCategoryMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndName_1;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKeyPairAlt;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKeyPairBase;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndCode;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndLabel_1;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndType;

    /**
     * Every adapter and statement is created here up front. Each query string is compiled only
     * when its statement is first used.
     */
    public LayoutsDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Bind positions 1 to 64 follow the column list in createQuery one for one. Adding,
        // removing or reordering a column means changing the bind calls, the column list and the
        // count of "?" together, and making the same change in the update adapter below.
        this.__insertionAdapterOfLayoutsModel = new EntityInsertionAdapter<LayoutsModel>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final LayoutsModel entity) {
                // Primitive getters such as id and languageId are bound directly and have no NULL
                // case, so an unset primitive is stored as whatever value the model holds.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getLanguageId());
                // Every nullable String column follows this pattern: a null getter result binds
                // SQL NULL, and anything else is bound as text. The null check is needed because
                // the framework's bindString rejects a null argument.
                if (entity.getLanguageName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLanguageName());
                }
                if (entity.getLanguageLocale() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLanguageLocale());
                }
                if (entity.getLanguageCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLanguageCode());
                }
                statement.bindLong(6, entity.getCurrentVersion());
                statement.bindLong(7, entity.getLocalVersion());
                if (entity.getType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getType());
                }
                if (entity.getIdentifier() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getIdentifier());
                }
                if (entity.getShortName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getShortName());
                }
                if (entity.getFullName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getFullName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getDescription());
                }
                if (entity.getDefaultSuggestions() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getDefaultSuggestions());
                }
                if (entity.getDictionaryURL() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getDictionaryURL());
                }
                if (entity.getDictionaryUri() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getDictionaryUri());
                }
                if (entity.getDictionaryFileChecksum() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getDictionaryFileChecksum());
                }
                if (entity.getKeywordEmojiMappingURL() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getKeywordEmojiMappingURL());
                }
                if (entity.getKeywordEmojiMappingUri() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getKeywordEmojiMappingUri());
                }
                if (entity.getLatinKeywordEmojiMappingURL() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLatinKeywordEmojiMappingURL());
                }
                if (entity.getLatinKeywordEmojiMappingUri() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getLatinKeywordEmojiMappingUri());
                }
                if (entity.getTransliterationRegexMappingURL() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getTransliterationRegexMappingURL());
                }
                if (entity.getTransliterationRegexMappingUri() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getTransliterationRegexMappingUri());
                }
                if (entity.getTransliterationMappingURL() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getTransliterationMappingURL());
                }
                if (entity.getTransliterationMappingUri() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getTransliterationMappingUri());
                }
                if (entity.getTransliterationMappingFileChecksum() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getTransliterationMappingFileChecksum());
                }
                if (entity.getTransliterationCharacterMappingURL() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getTransliterationCharacterMappingURL());
                }
                if (entity.getTransliterationCharacterMappingUri() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getTransliterationCharacterMappingUri());
                }
                if (entity.getTransliterationCharacterMappingFileChecksum() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getTransliterationCharacterMappingFileChecksum());
                }
                if (entity.getMergedDictionaryUri() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getMergedDictionaryUri());
                }
                if (entity.getMergedDictionaryFileChecksum() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getMergedDictionaryFileChecksum());
                }
                // SQLite has no boolean type, so flags are stored as 1 or 0. Anything that filters
                // on isDownloaded, isPopular, autoSelect, autoDownload or isSuggested must compare
                // with those integers.
                final int _tmp = entity.isDownloaded() ? 1 : 0;
                statement.bindLong(31, _tmp);
                final int _tmp_1 = entity.isPopular() ? 1 : 0;
                statement.bindLong(32, _tmp_1);
                statement.bindLong(33, entity.getCurrentPosition());
                final int _tmp_2 = entity.isAutoSelect() ? 1 : 0;
                statement.bindLong(34, _tmp_2);
                final int _tmp_3 = entity.isAutoDownload() ? 1 : 0;
                statement.bindLong(35, _tmp_3);
                if (entity.getShortcuts() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getShortcuts());
                }
                // Bound as a long, so the full 64-bit value is kept without truncation.
                statement.bindLong(37, entity.getLocalTimestamp());
                final int _tmp_4 = entity.isSuggested() ? 1 : 0;
                statement.bindLong(38, _tmp_4);
                if (entity.getCharacterIdentifier() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.getCharacterIdentifier());
                }
                if (entity.getEmojiSuggestionModelResourcesFileURL() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, entity.getEmojiSuggestionModelResourcesFileURL());
                }
                if (entity.getEmojiSuggestionModelResourcesFileUri() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, entity.getEmojiSuggestionModelResourcesFileUri());
                }
                if (entity.getCombinedEmojiSuggestionModelResourcesFileUri() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, entity.getCombinedEmojiSuggestionModelResourcesFileUri());
                }
                if (entity.getTelriRexModelResourcesFileURL() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.getTelriRexModelResourcesFileURL());
                }
                if (entity.getTelriRexModelResourcesFileUri() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindString(44, entity.getTelriRexModelResourcesFileUri());
                }
                if (entity.getTelriRexResourcesFileChecksum() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, entity.getTelriRexResourcesFileChecksum());
                }
                if (entity.getAppnextPlaystoreCategoryMappingURL() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, entity.getAppnextPlaystoreCategoryMappingURL());
                }
                if (entity.getAppnextPlaystoreCategoryMappingURI() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, entity.getAppnextPlaystoreCategoryMappingURI());
                }
                if (entity.getAppnextPlaystoreCategoryMappingFileChecksum() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindString(48, entity.getAppnextPlaystoreCategoryMappingFileChecksum());
                }
                if (entity.getAppnextBrowserCategoryMappingURL() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindString(49, entity.getAppnextBrowserCategoryMappingURL());
                }
                if (entity.getAppnextBrowserCategoryMappingURI() == null) {
                    statement.bindNull(50);
                } else {
                    statement.bindString(50, entity.getAppnextBrowserCategoryMappingURI());
                }
                if (entity.getAppnextBrowserCategoryMappingFileChecksum() == null) {
                    statement.bindNull(51);
                } else {
                    statement.bindString(51, entity.getAppnextBrowserCategoryMappingFileChecksum());
                }
                if (entity.getAppnextPlaystoreCategoryDictionaryURL() == null) {
                    statement.bindNull(52);
                } else {
                    statement.bindString(52, entity.getAppnextPlaystoreCategoryDictionaryURL());
                }
                if (entity.getAppnextPlaystoreCategoryDictionaryURI() == null) {
                    statement.bindNull(53);
                } else {
                    statement.bindString(53, entity.getAppnextPlaystoreCategoryDictionaryURI());
                }
                if (entity.getAppnextPlaystoreCategoryDictionaryFileChecksum() == null) {
                    statement.bindNull(54);
                } else {
                    statement.bindString(54, entity.getAppnextPlaystoreCategoryDictionaryFileChecksum());
                }
                if (entity.getAppnextBrowserCategoryDictionaryURL() == null) {
                    statement.bindNull(55);
                } else {
                    statement.bindString(55, entity.getAppnextBrowserCategoryDictionaryURL());
                }
                if (entity.getAppnextBrowserCategoryDictionaryURI() == null) {
                    statement.bindNull(56);
                } else {
                    statement.bindString(56, entity.getAppnextBrowserCategoryDictionaryURI());
                }
                if (entity.getAppnextBrowserCategoryDictionaryFileChecksum() == null) {
                    statement.bindNull(57);
                } else {
                    statement.bindString(57, entity.getAppnextBrowserCategoryDictionaryFileChecksum());
                }
                if (entity.getTransliterationModelURL() == null) {
                    statement.bindNull(58);
                } else {
                    statement.bindString(58, entity.getTransliterationModelURL());
                }
                if (entity.getTransliterationModelURI() == null) {
                    statement.bindNull(59);
                } else {
                    statement.bindString(59, entity.getTransliterationModelURI());
                }
                statement.bindLong(60, entity.getPersonalizedDictionaryDecayMinThreshold());
                if (entity.getPreviewImageURL() == null) {
                    statement.bindNull(61);
                } else {
                    statement.bindString(61, entity.getPreviewImageURL());
                }
                if (entity.getDarkModePreviewImageURL() == null) {
                    statement.bindNull(62);
                } else {
                    statement.bindString(62, entity.getDarkModePreviewImageURL());
                }
                // The list is stored as a JSON string made by the converter. If the converter
                // returns null, the column stores NULL.
                final String _tmp_5 = converter.stringListToJson(entity.getTransliterationAlgoUsageOrders());
                if (_tmp_5 == null) {
                    statement.bindNull(63);
                } else {
                    statement.bindString(63, _tmp_5);
                }
                // Position 64 is the last column and matches the 64th "?" in the insert query.
                if (entity.getMergedTelriRexModelResourcesFileUri() == null) {
                    statement.bindNull(64);
                } else {
                    statement.bindString(64, entity.getMergedTelriRexModelResourcesFileUri());
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that when the new row clashes with an existing one on a
                // unique or primary key constraint, SQLite deletes the old row and inserts this
                // one. A duplicate key is therefore replaced rather than rejected, and every
                // column takes the new value, including those bound as NULL.
                return "INSERT OR REPLACE INTO `LayoutsModel` (`id`,`languageId`,`languageName`,`languageLocale`,`languageCode`,`currentVersion`,`localVersion`,`type`,`identifier`,`shortName`,`fullName`,`description`,`defaultSuggestions`,`dictionaryURL`,`dictionaryUri`,`dictionaryFileChecksum`,`keywordEmojiMappingURL`,`keywordEmojiMappingUri`,`latinKeywordEmojiMappingURL`,`latinKeywordEmojiMappingUri`,`transliterationRegexMappingURL`,`transliterationRegexMappingUri`,`transliterationMappingURL`,`transliterationMappingUri`,`transliterationMappingFileChecksum`,`transliterationCharacterMappingURL`,`transliterationCharacterMappingUri`,`transliterationCharacterMappingFileChecksum`,`mergedDictionaryUri`,`mergedDictionaryFileChecksum`,`isDownloaded`,`isPopular`,`currentPosition`,`autoSelect`,`autoDownload`,`shortcuts`,`localTimestamp`,`isSuggested`,`characterIdentifier`,`emojiSuggestionModelResourcesFileURL`,`emojiSuggestionModelResourcesFileUri`,`combinedEmojiSuggestionModelResourcesFileUri`,`telriRexModelResourcesFileURL`,`telriRexModelResourcesFileUri`,`telriRexResourcesFileChecksum`,`appnextPlaystoreCategoryMappingURL`,`appnextPlaystoreCategoryMappingURI`,`appnextPlaystoreCategoryMappingFileChecksum`,`appnextBrowserCategoryMappingURL`,`appnextBrowserCategoryMappingURI`,`appnextBrowserCategoryMappingFileChecksum`,`appnextPlaystoreCategoryDictionaryURL`,`appnextPlaystoreCategoryDictionaryURI`,`appnextPlaystoreCategoryDictionaryFileChecksum`,`appnextBrowserCategoryDictionaryURL`,`appnextBrowserCategoryDictionaryURI`,`appnextBrowserCategoryDictionaryFileChecksum`,`transliterationModelURL`,`transliterationModelURI`,`personalizedDictionaryDecayMinThreshold`,`previewImageUrl`,`darkModePreviewImageURL`,`transliterationAlgoUsageOrders`,`mergedTelriRexModelResourcesFileUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Only the id is bound. A row is removed only when its id matches.
        this.__deletionAdapterOfLayoutsModel = new EntityDeletionOrUpdateAdapter<LayoutsModel>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final LayoutsModel entity) {
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                // Deleting an id that has no row affects zero rows and raises no error.
                return "DELETE FROM `LayoutsModel` WHERE `id` = ?";
            }
        };
        // Binds the same 64 columns in the same order as the insert adapter, then binds the id a
        // second time for the WHERE clause.
        this.__updateAdapterOfLayoutsModel = new EntityDeletionOrUpdateAdapter<LayoutsModel>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final LayoutsModel entity) {
                // Position 1 sets the id column and position 65 selects the row. Both come from
                // entity.getId(), so the id column is written with its own value and never changes
                // through this adapter.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getLanguageId());
                if (entity.getLanguageName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLanguageName());
                }
                if (entity.getLanguageLocale() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLanguageLocale());
                }
                if (entity.getLanguageCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLanguageCode());
                }
                statement.bindLong(6, entity.getCurrentVersion());
                statement.bindLong(7, entity.getLocalVersion());
                if (entity.getType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getType());
                }
                if (entity.getIdentifier() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getIdentifier());
                }
                if (entity.getShortName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getShortName());
                }
                if (entity.getFullName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getFullName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getDescription());
                }
                if (entity.getDefaultSuggestions() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getDefaultSuggestions());
                }
                if (entity.getDictionaryURL() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getDictionaryURL());
                }
                if (entity.getDictionaryUri() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getDictionaryUri());
                }
                if (entity.getDictionaryFileChecksum() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getDictionaryFileChecksum());
                }
                if (entity.getKeywordEmojiMappingURL() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getKeywordEmojiMappingURL());
                }
                if (entity.getKeywordEmojiMappingUri() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getKeywordEmojiMappingUri());
                }
                if (entity.getLatinKeywordEmojiMappingURL() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLatinKeywordEmojiMappingURL());
                }
                if (entity.getLatinKeywordEmojiMappingUri() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getLatinKeywordEmojiMappingUri());
                }
                if (entity.getTransliterationRegexMappingURL() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getTransliterationRegexMappingURL());
                }
                if (entity.getTransliterationRegexMappingUri() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getTransliterationRegexMappingUri());
                }
                if (entity.getTransliterationMappingURL() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getTransliterationMappingURL());
                }
                if (entity.getTransliterationMappingUri() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getTransliterationMappingUri());
                }
                if (entity.getTransliterationMappingFileChecksum() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getTransliterationMappingFileChecksum());
                }
                if (entity.getTransliterationCharacterMappingURL() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getTransliterationCharacterMappingURL());
                }
                if (entity.getTransliterationCharacterMappingUri() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getTransliterationCharacterMappingUri());
                }
                if (entity.getTransliterationCharacterMappingFileChecksum() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getTransliterationCharacterMappingFileChecksum());
                }
                if (entity.getMergedDictionaryUri() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getMergedDictionaryUri());
                }
                if (entity.getMergedDictionaryFileChecksum() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getMergedDictionaryFileChecksum());
                }
                // Uses the same 1/0 flag encoding as the insert adapter. The two must stay the
                // same, or an updated row would read back differently from an inserted one.
                final int _tmp = entity.isDownloaded() ? 1 : 0;
                statement.bindLong(31, _tmp);
                final int _tmp_1 = entity.isPopular() ? 1 : 0;
                statement.bindLong(32, _tmp_1);
                statement.bindLong(33, entity.getCurrentPosition());
                final int _tmp_2 = entity.isAutoSelect() ? 1 : 0;
                statement.bindLong(34, _tmp_2);
                final int _tmp_3 = entity.isAutoDownload() ? 1 : 0;
                statement.bindLong(35, _tmp_3);
                if (entity.getShortcuts() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getShortcuts());
                }
                statement.bindLong(37, entity.getLocalTimestamp());
                final int _tmp_4 = entity.isSuggested() ? 1 : 0;
                statement.bindLong(38, _tmp_4);
                if (entity.getCharacterIdentifier() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.getCharacterIdentifier());
                }
                if (entity.getEmojiSuggestionModelResourcesFileURL() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, entity.getEmojiSuggestionModelResourcesFileURL());
                }
                if (entity.getEmojiSuggestionModelResourcesFileUri() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, entity.getEmojiSuggestionModelResourcesFileUri());
                }
                if (entity.getCombinedEmojiSuggestionModelResourcesFileUri() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, entity.getCombinedEmojiSuggestionModelResourcesFileUri());
                }
                if (entity.getTelriRexModelResourcesFileURL() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.getTelriRexModelResourcesFileURL());
                }
                if (entity.getTelriRexModelResourcesFileUri() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindString(44, entity.getTelriRexModelResourcesFileUri());
                }
                if (entity.getTelriRexResourcesFileChecksum() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, entity.getTelriRexResourcesFileChecksum());
                }
                if (entity.getAppnextPlaystoreCategoryMappingURL() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, entity.getAppnextPlaystoreCategoryMappingURL());
                }
                if (entity.getAppnextPlaystoreCategoryMappingURI() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, entity.getAppnextPlaystoreCategoryMappingURI());
                }
                if (entity.getAppnextPlaystoreCategoryMappingFileChecksum() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindString(48, entity.getAppnextPlaystoreCategoryMappingFileChecksum());
                }
                if (entity.getAppnextBrowserCategoryMappingURL() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindString(49, entity.getAppnextBrowserCategoryMappingURL());
                }
                if (entity.getAppnextBrowserCategoryMappingURI() == null) {
                    statement.bindNull(50);
                } else {
                    statement.bindString(50, entity.getAppnextBrowserCategoryMappingURI());
                }
                if (entity.getAppnextBrowserCategoryMappingFileChecksum() == null) {
                    statement.bindNull(51);
                } else {
                    statement.bindString(51, entity.getAppnextBrowserCategoryMappingFileChecksum());
                }
                if (entity.getAppnextPlaystoreCategoryDictionaryURL() == null) {
                    statement.bindNull(52);
                } else {
                    statement.bindString(52, entity.getAppnextPlaystoreCategoryDictionaryURL());
                }
                if (entity.getAppnextPlaystoreCategoryDictionaryURI() == null) {
                    statement.bindNull(53);
                } else {
                    statement.bindString(53, entity.getAppnextPlaystoreCategoryDictionaryURI());
                }
                if (entity.getAppnextPlaystoreCategoryDictionaryFileChecksum() == null) {
                    statement.bindNull(54);
                } else {
                    statement.bindString(54, entity.getAppnextPlaystoreCategoryDictionaryFileChecksum());
                }
                if (entity.getAppnextBrowserCategoryDictionaryURL() == null) {
                    statement.bindNull(55);
                } else {
                    statement.bindString(55, entity.getAppnextBrowserCategoryDictionaryURL());
                }
                if (entity.getAppnextBrowserCategoryDictionaryURI() == null) {
                    statement.bindNull(56);
                } else {
                    statement.bindString(56, entity.getAppnextBrowserCategoryDictionaryURI());
                }
                if (entity.getAppnextBrowserCategoryDictionaryFileChecksum() == null) {
                    statement.bindNull(57);
                } else {
                    statement.bindString(57, entity.getAppnextBrowserCategoryDictionaryFileChecksum());
                }
                if (entity.getTransliterationModelURL() == null) {
                    statement.bindNull(58);
                } else {
                    statement.bindString(58, entity.getTransliterationModelURL());
                }
                if (entity.getTransliterationModelURI() == null) {
                    statement.bindNull(59);
                } else {
                    statement.bindString(59, entity.getTransliterationModelURI());
                }
                statement.bindLong(60, entity.getPersonalizedDictionaryDecayMinThreshold());
                if (entity.getPreviewImageURL() == null) {
                    statement.bindNull(61);
                } else {
                    statement.bindString(61, entity.getPreviewImageURL());
                }
                if (entity.getDarkModePreviewImageURL() == null) {
                    statement.bindNull(62);
                } else {
                    statement.bindString(62, entity.getDarkModePreviewImageURL());
                }
                // Uses the same JSON conversion as on insert, so an updated row stores the list in
                // the same form.
                final String _tmp_5 = converter.stringListToJson(entity.getTransliterationAlgoUsageOrders());
                if (_tmp_5 == null) {
                    statement.bindNull(63);
                } else {
                    statement.bindString(63, _tmp_5);
                }
                if (entity.getMergedTelriRexModelResourcesFileUri() == null) {
                    statement.bindNull(64);
                } else {
                    statement.bindString(64, entity.getMergedTelriRexModelResourcesFileUri());
                }
                // This extra parameter beyond the 64 columns is the value for WHERE id = ?. It
                // must stay last because it matches the last "?" in the query.
                statement.bindLong(65, entity.getId());
            }

            @Override
            public String createQuery() {
                // UPDATE OR ABORT means a constraint violation stops this statement and undoes
                // only its own changes. An entity whose id has no row updates nothing and raises
                // no error.
                return "UPDATE OR ABORT `LayoutsModel` SET `id` = ?,`languageId` = ?,`languageName` = ?,`languageLocale` = ?,`languageCode` = ?,`currentVersion` = ?,`localVersion` = ?,`type` = ?,`identifier` = ?,`shortName` = ?,`fullName` = ?,`description` = ?,`defaultSuggestions` = ?,`dictionaryURL` = ?,`dictionaryUri` = ?,`dictionaryFileChecksum` = ?,`keywordEmojiMappingURL` = ?,`keywordEmojiMappingUri` = ?,`latinKeywordEmojiMappingURL` = ?,`latinKeywordEmojiMappingUri` = ?,`transliterationRegexMappingURL` = ?,`transliterationRegexMappingUri` = ?,`transliterationMappingURL` = ?,`transliterationMappingUri` = ?,`transliterationMappingFileChecksum` = ?,`transliterationCharacterMappingURL` = ?,`transliterationCharacterMappingUri` = ?,`transliterationCharacterMappingFileChecksum` = ?,`mergedDictionaryUri` = ?,`mergedDictionaryFileChecksum` = ?,`isDownloaded` = ?,`isPopular` = ?,`currentPosition` = ?,`autoSelect` = ?,`autoDownload` = ?,`shortcuts` = ?,`localTimestamp` = ?,`isSuggested` = ?,`characterIdentifier` = ?,`emojiSuggestionModelResourcesFileURL` = ?,`emojiSuggestionModelResourcesFileUri` = ?,`combinedEmojiSuggestionModelResourcesFileUri` = ?,`telriRexModelResourcesFileURL` = ?,`telriRexModelResourcesFileUri` = ?,`telriRexResourcesFileChecksum` = ?,`appnextPlaystoreCategoryMappingURL` = ?,`appnextPlaystoreCategoryMappingURI` = ?,`appnextPlaystoreCategoryMappingFileChecksum` = ?,`appnextBrowserCategoryMappingURL` = ?,`appnextBrowserCategoryMappingURI` = ?,`appnextBrowserCategoryMappingFileChecksum` = ?,`appnextPlaystoreCategoryDictionaryURL` = ?,`appnextPlaystoreCategoryDictionaryURI` = ?,`appnextPlaystoreCategoryDictionaryFileChecksum` = ?,`appnextBrowserCategoryDictionaryURL` = ?,`appnextBrowserCategoryDictionaryURI` = ?,`appnextBrowserCategoryDictionaryFileChecksum` = ?,`transliterationModelURL` = ?,`transliterationModelURI` = ?,`personalizedDictionaryDecayMinThreshold` = ?,`previewImageUrl` = ?,`darkModePreviewImageURL` = ?,`transliterationAlgoUsageOrders` = ?,`mergedTelriRexModelResourcesFileUri` = ? WHERE `id` = ?";
            }
        };
        // Changes a single row, chosen by id rather than languageId. Position 1 is the flag value,
        // which should be 1 or 0 to match the adapters' encoding, and position 2 is the id.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET isDownloaded = ? WHERE id = ?";
            }
        };
        // Sets currentPosition on every row with the given languageId, not just one row, so all
        // layouts sharing that language end up with the same position. Position 1 is the value and
        // position 2 is the languageId.
        this.__preparedStmtOfDeleteById_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET currentPosition = ? WHERE languageId = ?";
            }
        };
        // This starts a run of single-column setters keyed by languageId. In each one, position 1
        // is the new value and position 2 is the languageId. Every row of that language changes,
        // binding NULL at position 1 clears the column, and a languageId with no rows changes
        // nothing.
        this.__preparedStmtOfUpdateDictionaryUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET dictionaryUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateKeywordEmojiMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET keywordEmojiMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfClearLayouts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET latinKeywordEmojiMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateShortcuts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfDeleteByIdAndLabel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationModelURI=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateChecksumById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationRegexMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfDeleteLayout = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationCharacterMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfDeleteAllLayouts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET mergedDictionaryUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfDeleteByIdAndKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET emojiSuggestionModelResourcesFileUri=? WHERE languageId = ?";
            }
        };
        // This column also has an all-rows text replacement form further down. This keyed form
        // sets the value for one languageId only.
        this.__preparedStmtOfUpdateCombinedEmojiSuggestionModelResourcesFileUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET combinedEmojiSuggestionModelResourcesFileUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET telriRexModelResourcesFileUri=? WHERE languageId = ?";
            }
        };
        // Sets the integer localVersion for every row of a language, leaving currentVersion
        // untouched. After this call the two columns can differ for the same row.
        this.__preparedStmtOfUpdateDictionaryUri_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET localVersion=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateAppnextBrowserCategoryMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextBrowserCategoryMappingURI=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfDeleteByIdAndName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextPlaystoreCategoryMappingURI=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateAppnextBrowserCategoryDictionaryUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextBrowserCategoryDictionaryURI=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfDeleteByIdAndGroup = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextPlaystoreCategoryDictionaryURI=? WHERE languageId = ?";
            }
        };
        // This starts a run of replace updates with no WHERE clause, so every row in the table is
        // rewritten. SQLite's replace(X, Y, Z) substitutes every occurrence of Y in X with Z:
        // position 1 is the text to find and position 2 is its replacement. For example, with
        // "/old/" and "/new/", "/data/old/dict.bin" becomes "/data/new/dict.bin", and
        // "/old/a/old/" becomes "/new/a/new/" because all matches change, not just a leading one.
        this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET dictionaryUri = `REPLACE`(dictionaryUri, ? , ?)";
            }
        };
        // A row whose column is NULL stays NULL. If either bound argument is NULL, replace returns
        // NULL, so the column becomes NULL in every row.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET keywordEmojiMappingUri = `REPLACE`(keywordEmojiMappingUri, ? , ?)";
            }
        };
        // Text that does not contain the search string is written back unchanged, yet the row
        // still counts among the rows updated.
        this.__preparedStmtOfDeleteByKeyPair_Base = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET latinKeywordEmojiMappingUri = `REPLACE`(latinKeywordEmojiMappingUri, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByKeyPair_Alt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationRegexMappingUri = `REPLACE`(transliterationRegexMappingUri, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceTransliterationMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationMappingUri = `REPLACE`(transliterationMappingUri, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByFirstAndSecondTag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationCharacterMappingUri = `REPLACE`(transliterationCharacterMappingUri, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByFirstAndSecondKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET mergedDictionaryUri = `REPLACE`(mergedDictionaryUri, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByFirstAndSecondName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET emojiSuggestionModelResourcesFileUri = `REPLACE`(emojiSuggestionModelResourcesFileUri, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByFirstAndSecondName_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET telriRexModelResourcesFileUri = `REPLACE`(telriRexModelResourcesFileUri, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceAppnextPlaystoreCategoryMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextPlaystoreCategoryMappingURI = `REPLACE`(appnextPlaystoreCategoryMappingURI, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByIdAndName_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextBrowserCategoryMappingURI = `REPLACE`(appnextBrowserCategoryMappingURI, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByKeyPairAlt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextPlaystoreCategoryDictionaryURI = `REPLACE`(appnextPlaystoreCategoryDictionaryURI, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByKeyPairBase = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextBrowserCategoryDictionaryURI = `REPLACE`(appnextBrowserCategoryDictionaryURI, ? , ?)";
            }
        };
        this.__preparedStmtOfDeleteByIdAndCode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationModelURI = `REPLACE`(transliterationModelURI, ? , ?)";
            }
        };
        // This is the all-rows text replacement for combinedEmojiSuggestionModelResourcesFileUri.
        // The keyed setter for the same column, earlier in the constructor, changes only one
        // language.
        this.__preparedStmtOfDeleteByIdAndLabel_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET combinedEmojiSuggestionModelResourcesFileUri = `REPLACE`(combinedEmojiSuggestionModelResourcesFileUri, ? , ?)";
            }
        };
        // Unlike the replace statements just above, this one is keyed by languageId and sets a
        // whole value rather than substituting text. Position 1 is the new value and position 2 is
        // the languageId.
        this.__preparedStmtOfDeleteByIdAndType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET mergedTelriRexModelResourcesFileUri = ? WHERE languageId= ?";
            }
        };
    }
}
