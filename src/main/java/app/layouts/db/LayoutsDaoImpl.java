package app.layouts.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.keyboard.TypeConverters;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
    private final SharedSQLiteStatement __preparedStmtOfUpdateIsDownloaded;
    private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentPosition;
    private final SharedSQLiteStatement __preparedStmtOfUpdateDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateKeywordEmojiMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLatinKeywordEmojiMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTransliterationMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTransliterationModelUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTransliterationRegexMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTransliterationCharacterMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateMergedDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateEmojiSuggestionModelResourcesFileUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateCombinedEmojiSuggestionModelResourcesFileUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTelriRexModelResourcesFileUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLocalVersion;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAppnextBrowserCategoryMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAppnextPlaystoreCategoryMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAppnextBrowserCategoryDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAppnextPlaystoreCategoryDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceKeywordEmojiMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceLatinKeywordEmojiMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceTransliterationRegexMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceTransliterationMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceTransliterationCharacterMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceMergedDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceEmojiSuggestionModelResourcesFileUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceTelriRexModelResourcesFileUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceAppnextPlaystoreCategoryMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceAppnextBrowserCategoryMappingUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceAppnextPlaystoreCategoryDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceAppnextBrowserCategoryDictionaryUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceTransliterationModelUri;
    private final SharedSQLiteStatement __preparedStmtOfReplaceCombinedEmojiSuggestionModelResourcesFileUri;
    private final SharedSQLiteStatement __preparedStmtOfUpdateMergedTelriRexModelResourcesFileUri;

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
        this.__preparedStmtOfUpdateIsDownloaded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET isDownloaded = ? WHERE id = ?";
            }
        };
        // Sets currentPosition on every row with the given languageId, not just one row, so all
        // layouts sharing that language end up with the same position. Position 1 is the value and
        // position 2 is the languageId.
        this.__preparedStmtOfUpdateCurrentPosition = new SharedSQLiteStatement(__db) {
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
        this.__preparedStmtOfUpdateLatinKeywordEmojiMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET latinKeywordEmojiMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateTransliterationMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateTransliterationModelUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationModelURI=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateTransliterationRegexMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationRegexMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateTransliterationCharacterMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationCharacterMappingUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateMergedDictionaryUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET mergedDictionaryUri=? WHERE languageId = ?";
            }
        };
        this.__preparedStmtOfUpdateEmojiSuggestionModelResourcesFileUri = new SharedSQLiteStatement(__db) {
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
        this.__preparedStmtOfUpdateTelriRexModelResourcesFileUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET telriRexModelResourcesFileUri=? WHERE languageId = ?";
            }
        };
        // Sets the integer localVersion for every row of a language, leaving currentVersion
        // untouched. After this call the two columns can differ for the same row.
        this.__preparedStmtOfUpdateLocalVersion = new SharedSQLiteStatement(__db) {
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
        this.__preparedStmtOfUpdateAppnextPlaystoreCategoryMappingUri = new SharedSQLiteStatement(__db) {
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
        this.__preparedStmtOfUpdateAppnextPlaystoreCategoryDictionaryUri = new SharedSQLiteStatement(__db) {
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
        this.__preparedStmtOfReplaceDictionaryUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET dictionaryUri = `REPLACE`(dictionaryUri, ? , ?)";
            }
        };
        // A row whose column is NULL stays NULL. If either bound argument is NULL, replace returns
        // NULL, so the column becomes NULL in every row.
        this.__preparedStmtOfReplaceKeywordEmojiMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET keywordEmojiMappingUri = `REPLACE`(keywordEmojiMappingUri, ? , ?)";
            }
        };
        // Text that does not contain the search string is written back unchanged, yet the row
        // still counts among the rows updated.
        this.__preparedStmtOfReplaceLatinKeywordEmojiMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET latinKeywordEmojiMappingUri = `REPLACE`(latinKeywordEmojiMappingUri, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceTransliterationRegexMappingUri = new SharedSQLiteStatement(__db) {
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
        this.__preparedStmtOfReplaceTransliterationCharacterMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationCharacterMappingUri = `REPLACE`(transliterationCharacterMappingUri, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceMergedDictionaryUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET mergedDictionaryUri = `REPLACE`(mergedDictionaryUri, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceEmojiSuggestionModelResourcesFileUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET emojiSuggestionModelResourcesFileUri = `REPLACE`(emojiSuggestionModelResourcesFileUri, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceTelriRexModelResourcesFileUri = new SharedSQLiteStatement(__db) {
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
        this.__preparedStmtOfReplaceAppnextBrowserCategoryMappingUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextBrowserCategoryMappingURI = `REPLACE`(appnextBrowserCategoryMappingURI, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceAppnextPlaystoreCategoryDictionaryUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextPlaystoreCategoryDictionaryURI = `REPLACE`(appnextPlaystoreCategoryDictionaryURI, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceAppnextBrowserCategoryDictionaryUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET appnextBrowserCategoryDictionaryURI = `REPLACE`(appnextBrowserCategoryDictionaryURI, ? , ?)";
            }
        };
        this.__preparedStmtOfReplaceTransliterationModelUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET transliterationModelURI = `REPLACE`(transliterationModelURI, ? , ?)";
            }
        };
        // This is the all-rows text replacement for combinedEmojiSuggestionModelResourcesFileUri.
        // The keyed setter for the same column, earlier in the constructor, changes only one
        // language.
        this.__preparedStmtOfReplaceCombinedEmojiSuggestionModelResourcesFileUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET combinedEmojiSuggestionModelResourcesFileUri = `REPLACE`(combinedEmojiSuggestionModelResourcesFileUri, ? , ?)";
            }
        };
        // Unlike the replace statements just above, this one is keyed by languageId and sets a
        // whole value rather than substituting text. Position 1 is the new value and position 2 is
        // the languageId.
        this.__preparedStmtOfUpdateMergedTelriRexModelResourcesFileUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LayoutsModel SET mergedTelriRexModelResourcesFileUri = ? WHERE languageId= ?";
            }
        };
    }

  /**
   * Returns the rows whose id is in ids. There is no ORDER BY, so the result order is whatever
   * SQLite yields, not the order of ids. A null list throws at ids.size(). Duplicate ids do not
   * duplicate rows, because IN matches each row at most once.
   */
  @Override
  public List<LayoutsModel> getLayoutsByIds(List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds one "?" per element, so the SQL text changes with the list length. For ids [3, 7, 9]
    // the query is "SELECT * FROM LayoutsModel WHERE id IN (?,?,?)". An empty list gives "IN ()",
    // which SQLite accepts and which matches no rows, so the method returns an empty list.
    _stringBuilder.append("SELECT * FROM LayoutsModel WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list is the only source of arguments, hence the leading 0. The count must equal the
    // number of placeholders appended above. SQLite caps bound parameters per statement, so a very
    // long ids list can fail here or when preparing the query.
    final int _argCount = 0 + _inputSize;
    // Draws a query object from Room's shared pool. It must be released exactly once, which the
    // finally block does, and must not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters are numbered from 1. The loop binds them in list order, so for [3, 7, 9]
    // position 1 gets 3 and position 3 gets 9.
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds SQL NULL. "id IN (NULL)" never matches, because comparing with NULL
      // is never true, so null elements simply add no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // This is a blocking query. Room throws here if the call runs inside a suspending transaction,
    // which would otherwise deadlock on the transaction's connection.
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor as returned instead of copying it into memory. null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // The finally block closes the cursor and returns the query to the pool on every path,
    // including a missing column or a throwing setter.
    try {
      // Column positions are resolved once, before the row loop. If any listed column is absent
      // from the table, getColumnIndexOrThrow throws IllegalArgumentException before a single row
      // is read. A column added to the model must therefore also exist in the schema.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfLanguageLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "languageLocale");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersion");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDefaultSuggestions = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSuggestions");
      final int _cursorIndexOfDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryURL");
      final int _cursorIndexOfDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryUri");
      final int _cursorIndexOfDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryFileChecksum");
      final int _cursorIndexOfKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingURL");
      final int _cursorIndexOfKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingUri");
      final int _cursorIndexOfLatinKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingURL");
      final int _cursorIndexOfLatinKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingUri");
      final int _cursorIndexOfTransliterationRegexMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingURL");
      final int _cursorIndexOfTransliterationRegexMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingUri");
      final int _cursorIndexOfTransliterationMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingURL");
      final int _cursorIndexOfTransliterationMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingUri");
      final int _cursorIndexOfTransliterationMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingFileChecksum");
      final int _cursorIndexOfTransliterationCharacterMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingURL");
      final int _cursorIndexOfTransliterationCharacterMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingUri");
      final int _cursorIndexOfTransliterationCharacterMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingFileChecksum");
      final int _cursorIndexOfMergedDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryUri");
      final int _cursorIndexOfMergedDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryFileChecksum");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
      final int _cursorIndexOfAutoSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSelect");
      final int _cursorIndexOfAutoDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDownload");
      final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
      final int _cursorIndexOfLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localTimestamp");
      final int _cursorIndexOfIsSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCharacterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "characterIdentifier");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileURL");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "combinedEmojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfTelriRexModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileURL");
      final int _cursorIndexOfTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileUri");
      final int _cursorIndexOfTelriRexResourcesFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexResourcesFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURL");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURI");
      final int _cursorIndexOfAppnextBrowserCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURL");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURI");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryFileChecksum");
      final int _cursorIndexOfTransliterationModelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURL");
      final int _cursorIndexOfTransliterationModelURI = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURI");
      final int _cursorIndexOfPersonalizedDictionaryDecayMinThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "personalizedDictionaryDecayMinThreshold");
      // The column is spelled previewImageUrl here, while the setter below uses the URL spelling.
      // The lookup goes by this string, so renaming the column means changing it here.
      final int _cursorIndexOfPreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageUrl");
      final int _cursorIndexOfDarkModePreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "darkModePreviewImageURL");
      final int _cursorIndexOfTransliterationAlgoUsageOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationAlgoUsageOrders");
      final int _cursorIndexOfMergedTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedTelriRexModelResourcesFileUri");
      // Presizing to the row count avoids regrowing the list while rows are read.
      final List<LayoutsModel> _result = new ArrayList<LayoutsModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LayoutsModel _item_1;
        final long _tmpId;
        // id is the only value passed through the constructor. Every other column is applied
        // afterwards through setters, in the column order above.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1 = new LayoutsModel(_tmpId);
        final long _tmpLanguageId;
        // Numeric columns are read without an isNull check. A NULL stored there reaches the model
        // as whatever the cursor returns for it, which is 0 for SQLite-backed cursors, not as a
        // distinct missing value.
        _tmpLanguageId = _cursor.getLong(_cursorIndexOfLanguageId);
        _item_1.setLanguageId(_tmpLanguageId);
        final String _tmpLanguageName;
        // Text columns are checked with isNull first, so a SQL NULL arrives as a Java null. Every
        // text column below follows the same pattern.
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        _item_1.setLanguageName(_tmpLanguageName);
        final String _tmpLanguageLocale;
        if (_cursor.isNull(_cursorIndexOfLanguageLocale)) {
          _tmpLanguageLocale = null;
        } else {
          _tmpLanguageLocale = _cursor.getString(_cursorIndexOfLanguageLocale);
        }
        _item_1.setLanguageLocale(_tmpLanguageLocale);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        _item_1.setLanguageCode(_tmpLanguageCode);
        final int _tmpCurrentVersion;
        // Both version columns are read with getInt into int fields, so stored values must fit in
        // 32 bits.
        _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
        _item_1.setCurrentVersion(_tmpCurrentVersion);
        final int _tmpLocalVersion;
        _tmpLocalVersion = _cursor.getInt(_cursorIndexOfLocalVersion);
        _item_1.setLocalVersion(_tmpLocalVersion);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item_1.setType(_tmpType);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item_1.setIdentifier(_tmpIdentifier);
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        _item_1.setShortName(_tmpShortName);
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        _item_1.setFullName(_tmpFullName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item_1.setDescription(_tmpDescription);
        final String _tmpDefaultSuggestions;
        if (_cursor.isNull(_cursorIndexOfDefaultSuggestions)) {
          _tmpDefaultSuggestions = null;
        } else {
          _tmpDefaultSuggestions = _cursor.getString(_cursorIndexOfDefaultSuggestions);
        }
        _item_1.setDefaultSuggestions(_tmpDefaultSuggestions);
        final String _tmpDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfDictionaryURL)) {
          _tmpDictionaryURL = null;
        } else {
          _tmpDictionaryURL = _cursor.getString(_cursorIndexOfDictionaryURL);
        }
        _item_1.setDictionaryURL(_tmpDictionaryURL);
        final String _tmpDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfDictionaryUri)) {
          _tmpDictionaryUri = null;
        } else {
          _tmpDictionaryUri = _cursor.getString(_cursorIndexOfDictionaryUri);
        }
        _item_1.setDictionaryUri(_tmpDictionaryUri);
        final String _tmpDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfDictionaryFileChecksum)) {
          _tmpDictionaryFileChecksum = null;
        } else {
          _tmpDictionaryFileChecksum = _cursor.getString(_cursorIndexOfDictionaryFileChecksum);
        }
        _item_1.setDictionaryFileChecksum(_tmpDictionaryFileChecksum);
        final String _tmpKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingURL)) {
          _tmpKeywordEmojiMappingURL = null;
        } else {
          _tmpKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfKeywordEmojiMappingURL);
        }
        _item_1.setKeywordEmojiMappingURL(_tmpKeywordEmojiMappingURL);
        final String _tmpKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingUri)) {
          _tmpKeywordEmojiMappingUri = null;
        } else {
          _tmpKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfKeywordEmojiMappingUri);
        }
        _item_1.setKeywordEmojiMappingUri(_tmpKeywordEmojiMappingUri);
        final String _tmpLatinKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingURL)) {
          _tmpLatinKeywordEmojiMappingURL = null;
        } else {
          _tmpLatinKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingURL);
        }
        _item_1.setLatinKeywordEmojiMappingURL(_tmpLatinKeywordEmojiMappingURL);
        final String _tmpLatinKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingUri)) {
          _tmpLatinKeywordEmojiMappingUri = null;
        } else {
          _tmpLatinKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingUri);
        }
        _item_1.setLatinKeywordEmojiMappingUri(_tmpLatinKeywordEmojiMappingUri);
        final String _tmpTransliterationRegexMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingURL)) {
          _tmpTransliterationRegexMappingURL = null;
        } else {
          _tmpTransliterationRegexMappingURL = _cursor.getString(_cursorIndexOfTransliterationRegexMappingURL);
        }
        _item_1.setTransliterationRegexMappingURL(_tmpTransliterationRegexMappingURL);
        final String _tmpTransliterationRegexMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingUri)) {
          _tmpTransliterationRegexMappingUri = null;
        } else {
          _tmpTransliterationRegexMappingUri = _cursor.getString(_cursorIndexOfTransliterationRegexMappingUri);
        }
        _item_1.setTransliterationRegexMappingUri(_tmpTransliterationRegexMappingUri);
        final String _tmpTransliterationMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingURL)) {
          _tmpTransliterationMappingURL = null;
        } else {
          _tmpTransliterationMappingURL = _cursor.getString(_cursorIndexOfTransliterationMappingURL);
        }
        _item_1.setTransliterationMappingURL(_tmpTransliterationMappingURL);
        final String _tmpTransliterationMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingUri)) {
          _tmpTransliterationMappingUri = null;
        } else {
          _tmpTransliterationMappingUri = _cursor.getString(_cursorIndexOfTransliterationMappingUri);
        }
        _item_1.setTransliterationMappingUri(_tmpTransliterationMappingUri);
        final String _tmpTransliterationMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingFileChecksum)) {
          _tmpTransliterationMappingFileChecksum = null;
        } else {
          _tmpTransliterationMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationMappingFileChecksum);
        }
        _item_1.setTransliterationMappingFileChecksum(_tmpTransliterationMappingFileChecksum);
        final String _tmpTransliterationCharacterMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingURL)) {
          _tmpTransliterationCharacterMappingURL = null;
        } else {
          _tmpTransliterationCharacterMappingURL = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingURL);
        }
        _item_1.setTransliterationCharacterMappingURL(_tmpTransliterationCharacterMappingURL);
        final String _tmpTransliterationCharacterMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingUri)) {
          _tmpTransliterationCharacterMappingUri = null;
        } else {
          _tmpTransliterationCharacterMappingUri = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingUri);
        }
        _item_1.setTransliterationCharacterMappingUri(_tmpTransliterationCharacterMappingUri);
        final String _tmpTransliterationCharacterMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingFileChecksum)) {
          _tmpTransliterationCharacterMappingFileChecksum = null;
        } else {
          _tmpTransliterationCharacterMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingFileChecksum);
        }
        _item_1.setTransliterationCharacterMappingFileChecksum(_tmpTransliterationCharacterMappingFileChecksum);
        final String _tmpMergedDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryUri)) {
          _tmpMergedDictionaryUri = null;
        } else {
          _tmpMergedDictionaryUri = _cursor.getString(_cursorIndexOfMergedDictionaryUri);
        }
        _item_1.setMergedDictionaryUri(_tmpMergedDictionaryUri);
        final String _tmpMergedDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryFileChecksum)) {
          _tmpMergedDictionaryFileChecksum = null;
        } else {
          _tmpMergedDictionaryFileChecksum = _cursor.getString(_cursorIndexOfMergedDictionaryFileChecksum);
        }
        _item_1.setMergedDictionaryFileChecksum(_tmpMergedDictionaryFileChecksum);
        final boolean _tmpIsDownloaded;
        final int _tmp;
        // Booleans are stored as integers. Any nonzero value reads as true, so a stored 2 gives
        // true and only 0 gives false. The same rule applies to every flag column below.
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp != 0;
        _item_1.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsPopular;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPopular);
        _tmpIsPopular = _tmp_1 != 0;
        _item_1.setPopular(_tmpIsPopular);
        final int _tmpCurrentPosition;
        _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
        _item_1.setCurrentPosition(_tmpCurrentPosition);
        final boolean _tmpAutoSelect;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAutoSelect);
        _tmpAutoSelect = _tmp_2 != 0;
        _item_1.setAutoSelect(_tmpAutoSelect);
        final boolean _tmpAutoDownload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAutoDownload);
        _tmpAutoDownload = _tmp_3 != 0;
        _item_1.setAutoDownload(_tmpAutoDownload);
        final String _tmpShortcuts;
        if (_cursor.isNull(_cursorIndexOfShortcuts)) {
          _tmpShortcuts = null;
        } else {
          _tmpShortcuts = _cursor.getString(_cursorIndexOfShortcuts);
        }
        _item_1.setShortcuts(_tmpShortcuts);
        final long _tmpLocalTimestamp;
        // The timestamp is read with getLong, so it keeps its full 64-bit range, unlike the int
        // columns.
        _tmpLocalTimestamp = _cursor.getLong(_cursorIndexOfLocalTimestamp);
        _item_1.setLocalTimestamp(_tmpLocalTimestamp);
        final boolean _tmpIsSuggested;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSuggested);
        _tmpIsSuggested = _tmp_4 != 0;
        _item_1.setSuggested(_tmpIsSuggested);
        final String _tmpCharacterIdentifier;
        if (_cursor.isNull(_cursorIndexOfCharacterIdentifier)) {
          _tmpCharacterIdentifier = null;
        } else {
          _tmpCharacterIdentifier = _cursor.getString(_cursorIndexOfCharacterIdentifier);
        }
        _item_1.setCharacterIdentifier(_tmpCharacterIdentifier);
        final String _tmpEmojiSuggestionModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileURL)) {
          _tmpEmojiSuggestionModelResourcesFileURL = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileURL = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileURL);
        }
        _item_1.setEmojiSuggestionModelResourcesFileURL(_tmpEmojiSuggestionModelResourcesFileURL);
        final String _tmpEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileUri)) {
          _tmpEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileUri);
        }
        _item_1.setEmojiSuggestionModelResourcesFileUri(_tmpEmojiSuggestionModelResourcesFileUri);
        final String _tmpCombinedEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri)) {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri);
        }
        _item_1.setCombinedEmojiSuggestionModelResourcesFileUri(_tmpCombinedEmojiSuggestionModelResourcesFileUri);
        final String _tmpTelriRexModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileURL)) {
          _tmpTelriRexModelResourcesFileURL = null;
        } else {
          _tmpTelriRexModelResourcesFileURL = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileURL);
        }
        _item_1.setTelriRexModelResourcesFileURL(_tmpTelriRexModelResourcesFileURL);
        final String _tmpTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileUri)) {
          _tmpTelriRexModelResourcesFileUri = null;
        } else {
          _tmpTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileUri);
        }
        _item_1.setTelriRexModelResourcesFileUri(_tmpTelriRexModelResourcesFileUri);
        final String _tmpTelriRexResourcesFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTelriRexResourcesFileChecksum)) {
          _tmpTelriRexResourcesFileChecksum = null;
        } else {
          _tmpTelriRexResourcesFileChecksum = _cursor.getString(_cursorIndexOfTelriRexResourcesFileChecksum);
        }
        _item_1.setTelriRexResourcesFileChecksum(_tmpTelriRexResourcesFileChecksum);
        final String _tmpAppnextPlaystoreCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURL)) {
          _tmpAppnextPlaystoreCategoryMappingURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURL);
        }
        _item_1.setAppnextPlaystoreCategoryMappingURL(_tmpAppnextPlaystoreCategoryMappingURL);
        final String _tmpAppnextPlaystoreCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURI)) {
          _tmpAppnextPlaystoreCategoryMappingURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURI);
        }
        _item_1.setAppnextPlaystoreCategoryMappingURI(_tmpAppnextPlaystoreCategoryMappingURI);
        final String _tmpAppnextPlaystoreCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum)) {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum);
        }
        _item_1.setAppnextPlaystoreCategoryMappingFileChecksum(_tmpAppnextPlaystoreCategoryMappingFileChecksum);
        final String _tmpAppnextBrowserCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURL)) {
          _tmpAppnextBrowserCategoryMappingURL = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURL);
        }
        _item_1.setAppnextBrowserCategoryMappingURL(_tmpAppnextBrowserCategoryMappingURL);
        final String _tmpAppnextBrowserCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURI)) {
          _tmpAppnextBrowserCategoryMappingURI = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURI);
        }
        _item_1.setAppnextBrowserCategoryMappingURI(_tmpAppnextBrowserCategoryMappingURI);
        final String _tmpAppnextBrowserCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum)) {
          _tmpAppnextBrowserCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum);
        }
        _item_1.setAppnextBrowserCategoryMappingFileChecksum(_tmpAppnextBrowserCategoryMappingFileChecksum);
        final String _tmpAppnextPlaystoreCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL)) {
          _tmpAppnextPlaystoreCategoryDictionaryURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL);
        }
        _item_1.setAppnextPlaystoreCategoryDictionaryURL(_tmpAppnextPlaystoreCategoryDictionaryURL);
        final String _tmpAppnextPlaystoreCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI)) {
          _tmpAppnextPlaystoreCategoryDictionaryURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI);
        }
        _item_1.setAppnextPlaystoreCategoryDictionaryURI(_tmpAppnextPlaystoreCategoryDictionaryURI);
        final String _tmpAppnextPlaystoreCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum)) {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum);
        }
        _item_1.setAppnextPlaystoreCategoryDictionaryFileChecksum(_tmpAppnextPlaystoreCategoryDictionaryFileChecksum);
        final String _tmpAppnextBrowserCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURL)) {
          _tmpAppnextBrowserCategoryDictionaryURL = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURL);
        }
        _item_1.setAppnextBrowserCategoryDictionaryURL(_tmpAppnextBrowserCategoryDictionaryURL);
        final String _tmpAppnextBrowserCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURI)) {
          _tmpAppnextBrowserCategoryDictionaryURI = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURI);
        }
        _item_1.setAppnextBrowserCategoryDictionaryURI(_tmpAppnextBrowserCategoryDictionaryURI);
        final String _tmpAppnextBrowserCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum)) {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum);
        }
        _item_1.setAppnextBrowserCategoryDictionaryFileChecksum(_tmpAppnextBrowserCategoryDictionaryFileChecksum);
        final String _tmpTransliterationModelURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURL)) {
          _tmpTransliterationModelURL = null;
        } else {
          _tmpTransliterationModelURL = _cursor.getString(_cursorIndexOfTransliterationModelURL);
        }
        _item_1.setTransliterationModelURL(_tmpTransliterationModelURL);
        final String _tmpTransliterationModelURI;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURI)) {
          _tmpTransliterationModelURI = null;
        } else {
          _tmpTransliterationModelURI = _cursor.getString(_cursorIndexOfTransliterationModelURI);
        }
        _item_1.setTransliterationModelURI(_tmpTransliterationModelURI);
        final int _tmpPersonalizedDictionaryDecayMinThreshold;
        _tmpPersonalizedDictionaryDecayMinThreshold = _cursor.getInt(_cursorIndexOfPersonalizedDictionaryDecayMinThreshold);
        _item_1.setPersonalizedDictionaryDecayMinThreshold(_tmpPersonalizedDictionaryDecayMinThreshold);
        final String _tmpPreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfPreviewImageURL)) {
          _tmpPreviewImageURL = null;
        } else {
          _tmpPreviewImageURL = _cursor.getString(_cursorIndexOfPreviewImageURL);
        }
        _item_1.setPreviewImageURL(_tmpPreviewImageURL);
        final String _tmpDarkModePreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfDarkModePreviewImageURL)) {
          _tmpDarkModePreviewImageURL = null;
        } else {
          _tmpDarkModePreviewImageURL = _cursor.getString(_cursorIndexOfDarkModePreviewImageURL);
        }
        _item_1.setDarkModePreviewImageURL(_tmpDarkModePreviewImageURL);
        final String _tmpTransliterationAlgoUsageOrders;
        if (_cursor.isNull(_cursorIndexOfTransliterationAlgoUsageOrders)) {
          _tmpTransliterationAlgoUsageOrders = null;
        } else {
          _tmpTransliterationAlgoUsageOrders = _cursor.getString(_cursorIndexOfTransliterationAlgoUsageOrders);
        }
        // The raw text goes to the converter as is, including null. What a NULL or malformed
        // column becomes in the model is therefore decided by parseStringList.
        _item_1.setTransliterationAlgoUsageOrders(converter.parseStringList(_tmpTransliterationAlgoUsageOrders));
        final String _tmpMergedTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfMergedTelriRexModelResourcesFileUri)) {
          _tmpMergedTelriRexModelResourcesFileUri = null;
        } else {
          _tmpMergedTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfMergedTelriRexModelResourcesFileUri);
        }
        _item_1.setMergedTelriRexModelResourcesFileUri(_tmpMergedTelriRexModelResourcesFileUri);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing comes before release so the cursor is finished with the query before the query
      // returns to the shared pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LayoutsModel> getLayoutsByLanguageId(long languageId) {
      // ORDER BY localTimestamp is ascending, so callers can rely on the first element having
      // the smallest timestamp. Rows with equal timestamps have no guaranteed relative order.
      final String _sql = "SELECT * FROM LayoutsModel WHERE languageId = ? ORDER BY localTimestamp";
      // The query comes from a pool and has room for exactly one bound argument, matching the
      // single placeholder. It must be released in the finally block so it goes back to the
      // pool.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, languageId);
      // This is Room's check that a blocking DAO call is not made from inside a suspending
      // transaction. It runs before the query, so a misuse fails before any __db work
      // starts.
      __db.assertNotSuspendingTransaction();
      // No cancellation signal is passed, so the query runs to completion once started.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
          // Each column index is looked up by name once, before the loop, rather than once per
          // row. Any column name missing from the result throws here. Because this happens
          // inside the try, the cursor and statement are still released.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfLanguageLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "languageLocale");
          final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersion");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDefaultSuggestions = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSuggestions");
          final int _cursorIndexOfDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryURL");
          final int _cursorIndexOfDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryUri");
          final int _cursorIndexOfDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryFileChecksum");
          final int _cursorIndexOfKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingURL");
          final int _cursorIndexOfKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingUri");
          final int _cursorIndexOfLatinKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingURL");
          final int _cursorIndexOfLatinKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingUri");
          final int _cursorIndexOfTransliterationRegexMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingURL");
          final int _cursorIndexOfTransliterationRegexMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingUri");
          final int _cursorIndexOfTransliterationMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingURL");
          final int _cursorIndexOfTransliterationMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingUri");
          final int _cursorIndexOfTransliterationMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingFileChecksum");
          final int _cursorIndexOfTransliterationCharacterMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingURL");
          final int _cursorIndexOfTransliterationCharacterMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingUri");
          final int _cursorIndexOfTransliterationCharacterMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingFileChecksum");
          final int _cursorIndexOfMergedDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryUri");
          final int _cursorIndexOfMergedDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryFileChecksum");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
          final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
          final int _cursorIndexOfAutoSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSelect");
          final int _cursorIndexOfAutoDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDownload");
          final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
          final int _cursorIndexOfLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localTimestamp");
          final int _cursorIndexOfIsSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
          final int _cursorIndexOfCharacterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "characterIdentifier");
          final int _cursorIndexOfEmojiSuggestionModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileURL");
          final int _cursorIndexOfEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileUri");
          final int _cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "combinedEmojiSuggestionModelResourcesFileUri");
          final int _cursorIndexOfTelriRexModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileURL");
          final int _cursorIndexOfTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileUri");
          final int _cursorIndexOfTelriRexResourcesFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexResourcesFileChecksum");
          final int _cursorIndexOfAppnextPlaystoreCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURL");
          // The name string here differs from the variable name. The string is what must match
          // the table column.
          final int _cursorIndexOfAppnextPlaystoreCategoryMappingURIIos = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURI");
          final int _cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingFileChecksum");
          final int _cursorIndexOfAppnextBrowserCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURL");
          final int _cursorIndexOfAppnextBrowserCategoryMappingURIIos = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURI");
          final int _cursorIndexOfAppnextBrowserCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingFileChecksum");
          final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURL");
          final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURIIos = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURI");
          final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryFileChecksum");
          final int _cursorIndexOfAppnextBrowserCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURL");
          final int _cursorIndexOfAppnextBrowserCategoryDictionaryURIIos = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURI");
          final int _cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryFileChecksum");
          final int _cursorIndexOfTransliterationModelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURL");
          final int _cursorIndexOfTransliterationModelURI = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURI");
          final int _cursorIndexOfPersonalizedDictionaryDecayMinThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "personalizedDictionaryDecayMinThreshold");
          // This column name is spelled in a different case from the matching setter and from
          // darkModePreviewImageURL. The string must stay exactly as the table declares it.
          final int _cursorIndexOfPreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageUrl");
          final int _cursorIndexOfDarkModePreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "darkModePreviewImageURL");
          final int _cursorIndexOfTransliterationAlgoUsageOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationAlgoUsageOrders");
          final int _cursorIndexOfMergedTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedTelriRexModelResourcesFileUri");
          // The list is presized to the cursor's row count, so a result of 3 rows allocates
          // capacity 3 and never grows.
          final List<LayoutsModel> _result = new ArrayList<LayoutsModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
              final LayoutsModel _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              // The id is passed to the constructor, and every other field is filled through
              // setters. The model therefore needs no constructor that takes all columns.
              _item = new LayoutsModel(_tmpId);
              final long _tmpLanguageId;
              _tmpLanguageId = _cursor.getLong(_cursorIndexOfLanguageId);
              _item.setLanguageId(_tmpLanguageId);
              final String _tmpLanguageName;
              // Nullable text columns are checked with isNull first, so a SQL NULL becomes a
              // Java null rather than depending on getString for NULL cells.
              if (_cursor.isNull(_cursorIndexOfLanguageName)) {
                  _tmpLanguageName = null;
              } else {
                  _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
              }
              _item.setLanguageName(_tmpLanguageName);
              final String _tmpLanguageLocale;
              if (_cursor.isNull(_cursorIndexOfLanguageLocale)) {
                  _tmpLanguageLocale = null;
              } else {
                  _tmpLanguageLocale = _cursor.getString(_cursorIndexOfLanguageLocale);
              }
              _item.setLanguageLocale(_tmpLanguageLocale);
              final String _tmpLanguageCode;
              if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
                  _tmpLanguageCode = null;
              } else {
                  _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
              }
              _item.setLanguageCode(_tmpLanguageCode);
              final int _tmpCurrentVersion;
              // Integer and long columns are read without an isNull check. They are only
              // meaningful if the table never stores NULL in them.
              _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
              _item.setCurrentVersion(_tmpCurrentVersion);
              final int _tmpLocalVersion;
              _tmpLocalVersion = _cursor.getInt(_cursorIndexOfLocalVersion);
              _item.setLocalVersion(_tmpLocalVersion);
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                  _tmpType = null;
              } else {
                  _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _item.setType(_tmpType);
              final String _tmpIdentifier;
              if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                  _tmpIdentifier = null;
              } else {
                  _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
              }
              _item.setIdentifier(_tmpIdentifier);
              final String _tmpShortName;
              if (_cursor.isNull(_cursorIndexOfShortName)) {
                  _tmpShortName = null;
              } else {
                  _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
              }
              _item.setShortName(_tmpShortName);
              final String _tmpFullName;
              if (_cursor.isNull(_cursorIndexOfFullName)) {
                  _tmpFullName = null;
              } else {
                  _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
              }
              _item.setFullName(_tmpFullName);
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
              } else {
                  _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              _item.setDescription(_tmpDescription);
              final String _tmpDefaultSuggestions;
              if (_cursor.isNull(_cursorIndexOfDefaultSuggestions)) {
                  _tmpDefaultSuggestions = null;
              } else {
                  _tmpDefaultSuggestions = _cursor.getString(_cursorIndexOfDefaultSuggestions);
              }
              _item.setDefaultSuggestions(_tmpDefaultSuggestions);
              final String _tmpDictionaryURL;
              if (_cursor.isNull(_cursorIndexOfDictionaryURL)) {
                  _tmpDictionaryURL = null;
              } else {
                  _tmpDictionaryURL = _cursor.getString(_cursorIndexOfDictionaryURL);
              }
              _item.setDictionaryURL(_tmpDictionaryURL);
              final String _tmpDictionaryUri;
              if (_cursor.isNull(_cursorIndexOfDictionaryUri)) {
                  _tmpDictionaryUri = null;
              } else {
                  _tmpDictionaryUri = _cursor.getString(_cursorIndexOfDictionaryUri);
              }
              _item.setDictionaryUri(_tmpDictionaryUri);
              final String _tmpDictionaryFileChecksum;
              if (_cursor.isNull(_cursorIndexOfDictionaryFileChecksum)) {
                  _tmpDictionaryFileChecksum = null;
              } else {
                  _tmpDictionaryFileChecksum = _cursor.getString(_cursorIndexOfDictionaryFileChecksum);
              }
              _item.setDictionaryFileChecksum(_tmpDictionaryFileChecksum);
              final String _tmpKeywordEmojiMappingURL;
              if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingURL)) {
                  _tmpKeywordEmojiMappingURL = null;
              } else {
                  _tmpKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfKeywordEmojiMappingURL);
              }
              _item.setKeywordEmojiMappingURL(_tmpKeywordEmojiMappingURL);
              final String _tmpKeywordEmojiMappingUri;
              if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingUri)) {
                  _tmpKeywordEmojiMappingUri = null;
              } else {
                  _tmpKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfKeywordEmojiMappingUri);
              }
              _item.setKeywordEmojiMappingUri(_tmpKeywordEmojiMappingUri);
              final String _tmpLatinKeywordEmojiMappingURL;
              if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingURL)) {
                  _tmpLatinKeywordEmojiMappingURL = null;
              } else {
                  _tmpLatinKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingURL);
              }
              _item.setLatinKeywordEmojiMappingURL(_tmpLatinKeywordEmojiMappingURL);
              final String _tmpLatinKeywordEmojiMappingUri;
              if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingUri)) {
                  _tmpLatinKeywordEmojiMappingUri = null;
              } else {
                  _tmpLatinKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingUri);
              }
              _item.setLatinKeywordEmojiMappingUri(_tmpLatinKeywordEmojiMappingUri);
              final String _tmpTransliterationRegexMappingURL;
              if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingURL)) {
                  _tmpTransliterationRegexMappingURL = null;
              } else {
                  _tmpTransliterationRegexMappingURL = _cursor.getString(_cursorIndexOfTransliterationRegexMappingURL);
              }
              _item.setTransliterationRegexMappingURL(_tmpTransliterationRegexMappingURL);
              final String _tmpTransliterationRegexMappingUri;
              if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingUri)) {
                  _tmpTransliterationRegexMappingUri = null;
              } else {
                  _tmpTransliterationRegexMappingUri = _cursor.getString(_cursorIndexOfTransliterationRegexMappingUri);
              }
              _item.setTransliterationRegexMappingUri(_tmpTransliterationRegexMappingUri);
              final String _tmpTransliterationMappingURL;
              if (_cursor.isNull(_cursorIndexOfTransliterationMappingURL)) {
                  _tmpTransliterationMappingURL = null;
              } else {
                  _tmpTransliterationMappingURL = _cursor.getString(_cursorIndexOfTransliterationMappingURL);
              }
              _item.setTransliterationMappingURL(_tmpTransliterationMappingURL);
              final String _tmpTransliterationMappingUri;
              if (_cursor.isNull(_cursorIndexOfTransliterationMappingUri)) {
                  _tmpTransliterationMappingUri = null;
              } else {
                  _tmpTransliterationMappingUri = _cursor.getString(_cursorIndexOfTransliterationMappingUri);
              }
              _item.setTransliterationMappingUri(_tmpTransliterationMappingUri);
              final String _tmpTransliterationMappingFileChecksum;
              if (_cursor.isNull(_cursorIndexOfTransliterationMappingFileChecksum)) {
                  _tmpTransliterationMappingFileChecksum = null;
              } else {
                  _tmpTransliterationMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationMappingFileChecksum);
              }
              _item.setTransliterationMappingFileChecksum(_tmpTransliterationMappingFileChecksum);
              final String _tmpTransliterationCharacterMappingURL;
              if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingURL)) {
                  _tmpTransliterationCharacterMappingURL = null;
              } else {
                  _tmpTransliterationCharacterMappingURL = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingURL);
              }
              _item.setTransliterationCharacterMappingURL(_tmpTransliterationCharacterMappingURL);
              final String _tmpTransliterationCharacterMappingUri;
              if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingUri)) {
                  _tmpTransliterationCharacterMappingUri = null;
              } else {
                  _tmpTransliterationCharacterMappingUri = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingUri);
              }
              _item.setTransliterationCharacterMappingUri(_tmpTransliterationCharacterMappingUri);
              final String _tmpTransliterationCharacterMappingFileChecksum;
              if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingFileChecksum)) {
                  _tmpTransliterationCharacterMappingFileChecksum = null;
              } else {
                  _tmpTransliterationCharacterMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingFileChecksum);
              }
              _item.setTransliterationCharacterMappingFileChecksum(_tmpTransliterationCharacterMappingFileChecksum);
              final String _tmpMergedDictionaryUri;
              if (_cursor.isNull(_cursorIndexOfMergedDictionaryUri)) {
                  _tmpMergedDictionaryUri = null;
              } else {
                  _tmpMergedDictionaryUri = _cursor.getString(_cursorIndexOfMergedDictionaryUri);
              }
              _item.setMergedDictionaryUri(_tmpMergedDictionaryUri);
              final String _tmpMergedDictionaryFileChecksum;
              if (_cursor.isNull(_cursorIndexOfMergedDictionaryFileChecksum)) {
                  _tmpMergedDictionaryFileChecksum = null;
              } else {
                  _tmpMergedDictionaryFileChecksum = _cursor.getString(_cursorIndexOfMergedDictionaryFileChecksum);
              }
              _item.setMergedDictionaryFileChecksum(_tmpMergedDictionaryFileChecksum);
              final boolean _tmpIsDownloaded;
              final int _tmp;
              // Booleans are stored as integers, and any nonzero value reads as true. A stored 2
              // gives true and only 0 gives false.
              _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
              _tmpIsDownloaded = _tmp != 0;
              _item.setDownloaded(_tmpIsDownloaded);
              final boolean _tmpIsPopular;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsPopular);
              _tmpIsPopular = _tmp_1 != 0;
              _item.setPopular(_tmpIsPopular);
              final int _tmpCurrentPosition;
              _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
              _item.setCurrentPosition(_tmpCurrentPosition);
              final boolean _tmpAutoSelect;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfAutoSelect);
              _tmpAutoSelect = _tmp_2 != 0;
              _item.setAutoSelect(_tmpAutoSelect);
              final boolean _tmpAutoDownload;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfAutoDownload);
              _tmpAutoDownload = _tmp_3 != 0;
              _item.setAutoDownload(_tmpAutoDownload);
              final String _tmpShortcuts;
              if (_cursor.isNull(_cursorIndexOfShortcuts)) {
                  _tmpShortcuts = null;
              } else {
                  _tmpShortcuts = _cursor.getString(_cursorIndexOfShortcuts);
              }
              _item.setShortcuts(_tmpShortcuts);
              final long _tmpLocalTimestamp;
              _tmpLocalTimestamp = _cursor.getLong(_cursorIndexOfLocalTimestamp);
              _item.setLocalTimestamp(_tmpLocalTimestamp);
              final boolean _tmpIsSuggested;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSuggested);
              _tmpIsSuggested = _tmp_4 != 0;
              _item.setSuggested(_tmpIsSuggested);
              final String _tmpCharacterIdentifier;
              if (_cursor.isNull(_cursorIndexOfCharacterIdentifier)) {
                  _tmpCharacterIdentifier = null;
              } else {
                  _tmpCharacterIdentifier = _cursor.getString(_cursorIndexOfCharacterIdentifier);
              }
              _item.setCharacterIdentifier(_tmpCharacterIdentifier);
              final String _tmpEmojiSuggestionModelResourcesFileURL;
              if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileURL)) {
                  _tmpEmojiSuggestionModelResourcesFileURL = null;
              } else {
                  _tmpEmojiSuggestionModelResourcesFileURL = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileURL);
              }
              _item.setEmojiSuggestionModelResourcesFileURL(_tmpEmojiSuggestionModelResourcesFileURL);
              final String _tmpEmojiSuggestionModelResourcesFileUri;
              if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileUri)) {
                  _tmpEmojiSuggestionModelResourcesFileUri = null;
              } else {
                  _tmpEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileUri);
              }
              _item.setEmojiSuggestionModelResourcesFileUri(_tmpEmojiSuggestionModelResourcesFileUri);
              final String _tmpCombinedEmojiSuggestionModelResourcesFileUri;
              if (_cursor.isNull(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri)) {
                  _tmpCombinedEmojiSuggestionModelResourcesFileUri = null;
              } else {
                  _tmpCombinedEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri);
              }
              _item.setCombinedEmojiSuggestionModelResourcesFileUri(_tmpCombinedEmojiSuggestionModelResourcesFileUri);
              final String _tmpTelriRexModelResourcesFileURL;
              if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileURL)) {
                  _tmpTelriRexModelResourcesFileURL = null;
              } else {
                  _tmpTelriRexModelResourcesFileURL = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileURL);
              }
              _item.setTelriRexModelResourcesFileURL(_tmpTelriRexModelResourcesFileURL);
              final String _tmpTelriRexModelResourcesFileUri;
              if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileUri)) {
                  _tmpTelriRexModelResourcesFileUri = null;
              } else {
                  _tmpTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileUri);
              }
              _item.setTelriRexModelResourcesFileUri(_tmpTelriRexModelResourcesFileUri);
              final String _tmpTelriRexResourcesFileChecksum;
              if (_cursor.isNull(_cursorIndexOfTelriRexResourcesFileChecksum)) {
                  _tmpTelriRexResourcesFileChecksum = null;
              } else {
                  _tmpTelriRexResourcesFileChecksum = _cursor.getString(_cursorIndexOfTelriRexResourcesFileChecksum);
              }
              _item.setTelriRexResourcesFileChecksum(_tmpTelriRexResourcesFileChecksum);
              final String _tmpAppnextPlaystoreCategoryMappingURL;
              if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURL)) {
                  _tmpAppnextPlaystoreCategoryMappingURL = null;
              } else {
                  _tmpAppnextPlaystoreCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURL);
              }
              _item.setAppnextPlaystoreCategoryMappingURL(_tmpAppnextPlaystoreCategoryMappingURL);
              final String _tmpAppnextPlaystoreCategoryMappingURIIos;
              if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURIIos)) {
                  _tmpAppnextPlaystoreCategoryMappingURIIos = null;
              } else {
                  _tmpAppnextPlaystoreCategoryMappingURIIos = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURIIos);
              }
              _item.setAppnextPlaystoreCategoryMappingURI(_tmpAppnextPlaystoreCategoryMappingURIIos);
              final String _tmpAppnextPlaystoreCategoryMappingFileChecksum;
              if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum)) {
                  _tmpAppnextPlaystoreCategoryMappingFileChecksum = null;
              } else {
                  _tmpAppnextPlaystoreCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum);
              }
              _item.setAppnextPlaystoreCategoryMappingFileChecksum(_tmpAppnextPlaystoreCategoryMappingFileChecksum);
              final String _tmpAppnextBrowserCategoryMappingURL;
              if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURL)) {
                  _tmpAppnextBrowserCategoryMappingURL = null;
              } else {
                  _tmpAppnextBrowserCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURL);
              }
              _item.setAppnextBrowserCategoryMappingURL(_tmpAppnextBrowserCategoryMappingURL);
              final String _tmpAppnextBrowserCategoryMappingURIIos;
              if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURIIos)) {
                  _tmpAppnextBrowserCategoryMappingURIIos = null;
              } else {
                  _tmpAppnextBrowserCategoryMappingURIIos = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURIIos);
              }
              _item.setAppnextBrowserCategoryMappingURI(_tmpAppnextBrowserCategoryMappingURIIos);
              final String _tmpAppnextBrowserCategoryMappingFileChecksum;
              if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum)) {
                  _tmpAppnextBrowserCategoryMappingFileChecksum = null;
              } else {
                  _tmpAppnextBrowserCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum);
              }
              _item.setAppnextBrowserCategoryMappingFileChecksum(_tmpAppnextBrowserCategoryMappingFileChecksum);
              final String _tmpAppnextPlaystoreCategoryDictionaryURL;
              if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL)) {
                  _tmpAppnextPlaystoreCategoryDictionaryURL = null;
              } else {
                  _tmpAppnextPlaystoreCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL);
              }
              _item.setAppnextPlaystoreCategoryDictionaryURL(_tmpAppnextPlaystoreCategoryDictionaryURL);
              final String _tmpAppnextPlaystoreCategoryDictionaryURIIos;
              if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURIIos)) {
                  _tmpAppnextPlaystoreCategoryDictionaryURIIos = null;
              } else {
                  _tmpAppnextPlaystoreCategoryDictionaryURIIos = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURIIos);
              }
              _item.setAppnextPlaystoreCategoryDictionaryURI(_tmpAppnextPlaystoreCategoryDictionaryURIIos);
              final String _tmpAppnextPlaystoreCategoryDictionaryFileChecksum;
              if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum)) {
                  _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = null;
              } else {
                  _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum);
              }
              _item.setAppnextPlaystoreCategoryDictionaryFileChecksum(_tmpAppnextPlaystoreCategoryDictionaryFileChecksum);
              final String _tmpAppnextBrowserCategoryDictionaryURL;
              if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURL)) {
                  _tmpAppnextBrowserCategoryDictionaryURL = null;
              } else {
                  _tmpAppnextBrowserCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURL);
              }
              _item.setAppnextBrowserCategoryDictionaryURL(_tmpAppnextBrowserCategoryDictionaryURL);
              final String _tmpAppnextBrowserCategoryDictionaryURIIos;
              if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURIIos)) {
                  _tmpAppnextBrowserCategoryDictionaryURIIos = null;
              } else {
                  _tmpAppnextBrowserCategoryDictionaryURIIos = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURIIos);
              }
              _item.setAppnextBrowserCategoryDictionaryURI(_tmpAppnextBrowserCategoryDictionaryURIIos);
              final String _tmpAppnextBrowserCategoryDictionaryFileChecksum;
              if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum)) {
                  _tmpAppnextBrowserCategoryDictionaryFileChecksum = null;
              } else {
                  _tmpAppnextBrowserCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum);
              }
              _item.setAppnextBrowserCategoryDictionaryFileChecksum(_tmpAppnextBrowserCategoryDictionaryFileChecksum);
              final String _tmpTransliterationModelURL;
              if (_cursor.isNull(_cursorIndexOfTransliterationModelURL)) {
                  _tmpTransliterationModelURL = null;
              } else {
                  _tmpTransliterationModelURL = _cursor.getString(_cursorIndexOfTransliterationModelURL);
              }
              _item.setTransliterationModelURL(_tmpTransliterationModelURL);
              final String _tmpTransliterationModelURIIos;
              if (_cursor.isNull(_cursorIndexOfTransliterationModelURI)) {
                  _tmpTransliterationModelURIIos = null;
              } else {
                  _tmpTransliterationModelURIIos = _cursor.getString(_cursorIndexOfTransliterationModelURI);
              }
              _item.setTransliterationModelURI(_tmpTransliterationModelURIIos);
              // The threshold is an int read straight from the column, with no range check
              // applied here.
              final int _tmpPersonalizedDictionaryDecayMinThreshold;
              _tmpPersonalizedDictionaryDecayMinThreshold = _cursor.getInt(_cursorIndexOfPersonalizedDictionaryDecayMinThreshold);
              _item.setPersonalizedDictionaryDecayMinThreshold(_tmpPersonalizedDictionaryDecayMinThreshold);
              final String _tmpPreviewImageURL;
              if (_cursor.isNull(_cursorIndexOfPreviewImageURL)) {
                  _tmpPreviewImageURL = null;
              } else {
                  _tmpPreviewImageURL = _cursor.getString(_cursorIndexOfPreviewImageURL);
              }
              _item.setPreviewImageURL(_tmpPreviewImageURL);
              final String _tmpDarkModePreviewImageURL;
              if (_cursor.isNull(_cursorIndexOfDarkModePreviewImageURL)) {
                  _tmpDarkModePreviewImageURL = null;
              } else {
                  _tmpDarkModePreviewImageURL = _cursor.getString(_cursorIndexOfDarkModePreviewImageURL);
              }
              _item.setDarkModePreviewImageURL(_tmpDarkModePreviewImageURL);
              final String _tmp_5;
              // The ordering list is stored as a single text column. A NULL cell is passed to
              // the converter as null, and the converter decides what list, if any, results.
              if (_cursor.isNull(_cursorIndexOfTransliterationAlgoUsageOrders)) {
                  _tmp_5 = null;
              } else {
                  _tmp_5 = _cursor.getString(_cursorIndexOfTransliterationAlgoUsageOrders);
              }
              // The converter instance is owned by this DAO and reused for every row, not
              // created per item.
              _item.setTransliterationAlgoUsageOrders(converter.parseStringList(_tmp_5));
              final String _tmpMergedTelriRexModelResourcesFileUri;
              if (_cursor.isNull(_cursorIndexOfMergedTelriRexModelResourcesFileUri)) {
                  _tmpMergedTelriRexModelResourcesFileUri = null;
              } else {
                  _tmpMergedTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfMergedTelriRexModelResourcesFileUri);
              }
              _item.setMergedTelriRexModelResourcesFileUri(_tmpMergedTelriRexModelResourcesFileUri);
              // Each row is added only after all of its columns have been copied, so a failure
              // mid-row leaves no half-filled item in the result.
              _result.add(_item);
          }
          return _result;
      } finally {
          _cursor.close();
          _statement.release();
      }
  }

  @Override
  public int setCurrentPosition(long languageId, long position) {
      __db.assertNotSuspendingTransaction();
      // The shared statement compiles its SQL once and hands out that same statement while it is
      // not in use. Every acquire must be paired with the release in the finally block below, or
      // later callers cannot reuse it.
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentPosition.acquire();
      int _argIndex = 1;
      // Parameters are bound by position, not by the order of the method's arguments: slot 1
      // takes position and slot 2 takes languageId. For languageId = 5 and position = 12, slot 1 gets 12 and
      // slot 2 gets 5. The order must match the placeholders in the statement's SQL.
      _stmt.bindLong(_argIndex, position);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, languageId);
      __db.beginTransaction();
      try {
          // This returns the number of rows the statement changed. That is 0 when no row
          // matches, never a row count read by a query.
          final int _result = _stmt.executeUpdateDelete();
          // This is marked only after the statement succeeds. If executeUpdateDelete throws,
          // endTransaction runs without it and the change is rolled back.
          __db.setTransactionSuccessful();
          return _result;
      } finally {
          // This ends the transaction before the statement is released, so the statement is
          // never handed back while its work is still open.
          __db.endTransaction();
          __preparedStmtOfUpdateCurrentPosition.release(_stmt);
      }
  }

  @Override
  public List<LayoutsModel> getLayoutsByFlags(boolean isSuggested, boolean isDownloaded) {
    // Both flags must match exactly. Rows come back oldest localTimestamp first. SQLite does not
    // define the order of rows that share the same localTimestamp, so callers must not rely on a
    // stable order among ties.
    final String _sql = "SELECT * FROM LayoutsModel WHERE isSuggested = ? AND isDownloaded = ? ORDER BY localTimestamp ASC";
    // The 2 is the number of bind arguments and must equal the count of ? placeholders in _sql. If
    // you add a filter to the query, raise this number and bind the new argument as well.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indices are 1-based: index 1 fills the first ? (isSuggested) and index 2 fills the
    // second (isDownloaded). Swapping them would silently filter on the wrong flag.
    int _argIndex = 1;
    // SQLite has no boolean type, so each flag is bound as an integer. For example, isSuggested =
    // true and isDownloaded = false bind 1 and 0, so only rows with isSuggested = 1 AND
    // isDownloaded = 0 are returned.
    final int _tmp = isSuggested ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = isDownloaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // This is a blocking read, and the check runs before the query starts. It rejects the call
    // while a suspending transaction is open, so the read never runs inside one.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so once the query starts it runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // The try/finally closes the cursor even if reading a column or building a model throws
    // partway through. A failed read then propagates with no partial list returned.
    try {
      // All column indices are computed once, before the row loop, and reused for every row. The
      // strings must match the table's column names exactly, since SELECT * carries no fixed
      // column order this code could rely on.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfLanguageLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "languageLocale");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersion");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDefaultSuggestions = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSuggestions");
      final int _cursorIndexOfDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryURL");
      final int _cursorIndexOfDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryUri");
      final int _cursorIndexOfDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryFileChecksum");
      final int _cursorIndexOfKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingURL");
      final int _cursorIndexOfKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingUri");
      final int _cursorIndexOfLatinKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingURL");
      final int _cursorIndexOfLatinKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingUri");
      final int _cursorIndexOfTransliterationRegexMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingURL");
      final int _cursorIndexOfTransliterationRegexMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingUri");
      final int _cursorIndexOfTransliterationMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingURL");
      final int _cursorIndexOfTransliterationMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingUri");
      final int _cursorIndexOfTransliterationMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingFileChecksum");
      final int _cursorIndexOfTransliterationCharacterMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingURL");
      final int _cursorIndexOfTransliterationCharacterMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingUri");
      final int _cursorIndexOfTransliterationCharacterMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingFileChecksum");
      final int _cursorIndexOfMergedDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryUri");
      final int _cursorIndexOfMergedDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryFileChecksum");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
      final int _cursorIndexOfAutoSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSelect");
      final int _cursorIndexOfAutoDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDownload");
      final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
      final int _cursorIndexOfLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localTimestamp");
      final int _cursorIndexOfIsSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCharacterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "characterIdentifier");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileURL");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "combinedEmojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfTelriRexModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileURL");
      final int _cursorIndexOfTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileUri");
      final int _cursorIndexOfTelriRexResourcesFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexResourcesFileChecksum");
      // These columns spell URI in capitals while others in the table use Uri. Each string must
      // keep the exact spelling of its own column.
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURL");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURI");
      final int _cursorIndexOfAppnextBrowserCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURL");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURI");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryFileChecksum");
      final int _cursorIndexOfTransliterationModelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURL");
      final int _cursorIndexOfTransliterationModelURI = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURI");
      final int _cursorIndexOfPersonalizedDictionaryDecayMinThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "personalizedDictionaryDecayMinThreshold");
      final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageUrl");
      final int _cursorIndexOfDarkModePreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "darkModePreviewImageURL");
      final int _cursorIndexOfTransliterationAlgoUsageOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationAlgoUsageOrders");
      final int _cursorIndexOfMergedTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedTelriRexModelResourcesFileUri");
      // The list is presized to the row count, so 5 matching rows give capacity 5 with no
      // regrowth. When nothing matches, the caller gets an empty list, never null.
      final List<LayoutsModel> _result = new ArrayList<LayoutsModel>(_cursor.getCount());
      // The cursor starts before the first row. Each moveToNext advances one row and returns false
      // after the last, which ends the loop.
      while (_cursor.moveToNext()) {
        final LayoutsModel _item;
        final long _tmpId;
        // Primitive columns (long, int, and the 0/1 flags) are read without an isNull check. A
        // NULL in one of them is stored as whatever getLong or getInt yields, and is never told
        // apart from a real value.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The id is the only value given through the constructor. Every other column is applied
        // afterwards through a setter, so the model must allow all of them to be set after
        // construction.
        _item = new LayoutsModel(_tmpId);
        final long _tmpLanguageId;
        _tmpLanguageId = _cursor.getLong(_cursorIndexOfLanguageId);
        _item.setLanguageId(_tmpLanguageId);
        final String _tmpLanguageName;
        // String columns check isNull first so that a SQL NULL reaches the model as a Java null.
        // Every nullable text column below follows this same two-branch pattern.
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        _item.setLanguageName(_tmpLanguageName);
        final String _tmpLanguageLocale;
        if (_cursor.isNull(_cursorIndexOfLanguageLocale)) {
          _tmpLanguageLocale = null;
        } else {
          _tmpLanguageLocale = _cursor.getString(_cursorIndexOfLanguageLocale);
        }
        _item.setLanguageLocale(_tmpLanguageLocale);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        _item.setLanguageCode(_tmpLanguageCode);
        final int _tmpCurrentVersion;
        // currentVersion and localVersion are both read as plain ints and copied as stored.
        // Nothing here compares them or checks them against each other.
        _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
        _item.setCurrentVersion(_tmpCurrentVersion);
        final int _tmpLocalVersion;
        _tmpLocalVersion = _cursor.getInt(_cursorIndexOfLocalVersion);
        _item.setLocalVersion(_tmpLocalVersion);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        _item.setShortName(_tmpShortName);
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        _item.setFullName(_tmpFullName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpDefaultSuggestions;
        if (_cursor.isNull(_cursorIndexOfDefaultSuggestions)) {
          _tmpDefaultSuggestions = null;
        } else {
          _tmpDefaultSuggestions = _cursor.getString(_cursorIndexOfDefaultSuggestions);
        }
        _item.setDefaultSuggestions(_tmpDefaultSuggestions);
        final String _tmpDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfDictionaryURL)) {
          _tmpDictionaryURL = null;
        } else {
          _tmpDictionaryURL = _cursor.getString(_cursorIndexOfDictionaryURL);
        }
        _item.setDictionaryURL(_tmpDictionaryURL);
        final String _tmpDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfDictionaryUri)) {
          _tmpDictionaryUri = null;
        } else {
          _tmpDictionaryUri = _cursor.getString(_cursorIndexOfDictionaryUri);
        }
        _item.setDictionaryUri(_tmpDictionaryUri);
        final String _tmpDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfDictionaryFileChecksum)) {
          _tmpDictionaryFileChecksum = null;
        } else {
          _tmpDictionaryFileChecksum = _cursor.getString(_cursorIndexOfDictionaryFileChecksum);
        }
        _item.setDictionaryFileChecksum(_tmpDictionaryFileChecksum);
        final String _tmpKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingURL)) {
          _tmpKeywordEmojiMappingURL = null;
        } else {
          _tmpKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfKeywordEmojiMappingURL);
        }
        _item.setKeywordEmojiMappingURL(_tmpKeywordEmojiMappingURL);
        final String _tmpKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingUri)) {
          _tmpKeywordEmojiMappingUri = null;
        } else {
          _tmpKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfKeywordEmojiMappingUri);
        }
        _item.setKeywordEmojiMappingUri(_tmpKeywordEmojiMappingUri);
        final String _tmpLatinKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingURL)) {
          _tmpLatinKeywordEmojiMappingURL = null;
        } else {
          _tmpLatinKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingURL);
        }
        _item.setLatinKeywordEmojiMappingURL(_tmpLatinKeywordEmojiMappingURL);
        final String _tmpLatinKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingUri)) {
          _tmpLatinKeywordEmojiMappingUri = null;
        } else {
          _tmpLatinKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingUri);
        }
        _item.setLatinKeywordEmojiMappingUri(_tmpLatinKeywordEmojiMappingUri);
        final String _tmpTransliterationRegexMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingURL)) {
          _tmpTransliterationRegexMappingURL = null;
        } else {
          _tmpTransliterationRegexMappingURL = _cursor.getString(_cursorIndexOfTransliterationRegexMappingURL);
        }
        _item.setTransliterationRegexMappingURL(_tmpTransliterationRegexMappingURL);
        final String _tmpTransliterationRegexMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingUri)) {
          _tmpTransliterationRegexMappingUri = null;
        } else {
          _tmpTransliterationRegexMappingUri = _cursor.getString(_cursorIndexOfTransliterationRegexMappingUri);
        }
        _item.setTransliterationRegexMappingUri(_tmpTransliterationRegexMappingUri);
        final String _tmpTransliterationMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingURL)) {
          _tmpTransliterationMappingURL = null;
        } else {
          _tmpTransliterationMappingURL = _cursor.getString(_cursorIndexOfTransliterationMappingURL);
        }
        _item.setTransliterationMappingURL(_tmpTransliterationMappingURL);
        final String _tmpTransliterationMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingUri)) {
          _tmpTransliterationMappingUri = null;
        } else {
          _tmpTransliterationMappingUri = _cursor.getString(_cursorIndexOfTransliterationMappingUri);
        }
        _item.setTransliterationMappingUri(_tmpTransliterationMappingUri);
        final String _tmpTransliterationMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingFileChecksum)) {
          _tmpTransliterationMappingFileChecksum = null;
        } else {
          _tmpTransliterationMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationMappingFileChecksum);
        }
        _item.setTransliterationMappingFileChecksum(_tmpTransliterationMappingFileChecksum);
        final String _tmpTransliterationCharacterMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingURL)) {
          _tmpTransliterationCharacterMappingURL = null;
        } else {
          _tmpTransliterationCharacterMappingURL = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingURL);
        }
        _item.setTransliterationCharacterMappingURL(_tmpTransliterationCharacterMappingURL);
        final String _tmpTransliterationCharacterMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingUri)) {
          _tmpTransliterationCharacterMappingUri = null;
        } else {
          _tmpTransliterationCharacterMappingUri = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingUri);
        }
        _item.setTransliterationCharacterMappingUri(_tmpTransliterationCharacterMappingUri);
        final String _tmpTransliterationCharacterMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingFileChecksum)) {
          _tmpTransliterationCharacterMappingFileChecksum = null;
        } else {
          _tmpTransliterationCharacterMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingFileChecksum);
        }
        _item.setTransliterationCharacterMappingFileChecksum(_tmpTransliterationCharacterMappingFileChecksum);
        final String _tmpMergedDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryUri)) {
          _tmpMergedDictionaryUri = null;
        } else {
          _tmpMergedDictionaryUri = _cursor.getString(_cursorIndexOfMergedDictionaryUri);
        }
        _item.setMergedDictionaryUri(_tmpMergedDictionaryUri);
        final String _tmpMergedDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryFileChecksum)) {
          _tmpMergedDictionaryFileChecksum = null;
        } else {
          _tmpMergedDictionaryFileChecksum = _cursor.getString(_cursorIndexOfMergedDictionaryFileChecksum);
        }
        _item.setMergedDictionaryFileChecksum(_tmpMergedDictionaryFileChecksum);
        final boolean _tmpIsDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        // Any nonzero stored value reads as true, so a row holding 2 in isDownloaded comes back as
        // downloaded. The WHERE clause only matches the exact values 1 and 0, so that same row
        // would never be selected by passing true for isDownloaded. Keep writers storing 0 or 1
        // only.
        _tmpIsDownloaded = _tmp_2 != 0;
        _item.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsPopular;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPopular);
        _tmpIsPopular = _tmp_3 != 0;
        _item.setPopular(_tmpIsPopular);
        final int _tmpCurrentPosition;
        // currentPosition is a plain int with no null check, like the other primitive columns.
        _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
        _item.setCurrentPosition(_tmpCurrentPosition);
        final boolean _tmpAutoSelect;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAutoSelect);
        _tmpAutoSelect = _tmp_4 != 0;
        _item.setAutoSelect(_tmpAutoSelect);
        final boolean _tmpAutoDownload;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAutoDownload);
        _tmpAutoDownload = _tmp_5 != 0;
        _item.setAutoDownload(_tmpAutoDownload);
        final String _tmpShortcuts;
        if (_cursor.isNull(_cursorIndexOfShortcuts)) {
          _tmpShortcuts = null;
        } else {
          _tmpShortcuts = _cursor.getString(_cursorIndexOfShortcuts);
        }
        _item.setShortcuts(_tmpShortcuts);
        // This is the same column the query sorts on. It is read as a long, so values beyond int
        // range come through intact.
        final long _tmpLocalTimestamp;
        _tmpLocalTimestamp = _cursor.getLong(_cursorIndexOfLocalTimestamp);
        _item.setLocalTimestamp(_tmpLocalTimestamp);
        final boolean _tmpIsSuggested;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsSuggested);
        _tmpIsSuggested = _tmp_6 != 0;
        _item.setSuggested(_tmpIsSuggested);
        final String _tmpCharacterIdentifier;
        if (_cursor.isNull(_cursorIndexOfCharacterIdentifier)) {
          _tmpCharacterIdentifier = null;
        } else {
          _tmpCharacterIdentifier = _cursor.getString(_cursorIndexOfCharacterIdentifier);
        }
        _item.setCharacterIdentifier(_tmpCharacterIdentifier);
        final String _tmpEmojiSuggestionModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileURL)) {
          _tmpEmojiSuggestionModelResourcesFileURL = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileURL = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileURL);
        }
        _item.setEmojiSuggestionModelResourcesFileURL(_tmpEmojiSuggestionModelResourcesFileURL);
        final String _tmpEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileUri)) {
          _tmpEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileUri);
        }
        _item.setEmojiSuggestionModelResourcesFileUri(_tmpEmojiSuggestionModelResourcesFileUri);
        final String _tmpCombinedEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri)) {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri);
        }
        _item.setCombinedEmojiSuggestionModelResourcesFileUri(_tmpCombinedEmojiSuggestionModelResourcesFileUri);
        final String _tmpTelriRexModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileURL)) {
          _tmpTelriRexModelResourcesFileURL = null;
        } else {
          _tmpTelriRexModelResourcesFileURL = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileURL);
        }
        _item.setTelriRexModelResourcesFileURL(_tmpTelriRexModelResourcesFileURL);
        final String _tmpTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileUri)) {
          _tmpTelriRexModelResourcesFileUri = null;
        } else {
          _tmpTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileUri);
        }
        _item.setTelriRexModelResourcesFileUri(_tmpTelriRexModelResourcesFileUri);
        final String _tmpTelriRexResourcesFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTelriRexResourcesFileChecksum)) {
          _tmpTelriRexResourcesFileChecksum = null;
        } else {
          _tmpTelriRexResourcesFileChecksum = _cursor.getString(_cursorIndexOfTelriRexResourcesFileChecksum);
        }
        _item.setTelriRexResourcesFileChecksum(_tmpTelriRexResourcesFileChecksum);
        final String _tmpAppnextPlaystoreCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURL)) {
          _tmpAppnextPlaystoreCategoryMappingURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURL);
        }
        _item.setAppnextPlaystoreCategoryMappingURL(_tmpAppnextPlaystoreCategoryMappingURL);
        final String _tmpAppnextPlaystoreCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURI)) {
          _tmpAppnextPlaystoreCategoryMappingURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURI);
        }
        _item.setAppnextPlaystoreCategoryMappingURI(_tmpAppnextPlaystoreCategoryMappingURI);
        final String _tmpAppnextPlaystoreCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum)) {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryMappingFileChecksum(_tmpAppnextPlaystoreCategoryMappingFileChecksum);
        final String _tmpAppnextBrowserCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURL)) {
          _tmpAppnextBrowserCategoryMappingURL = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURL);
        }
        _item.setAppnextBrowserCategoryMappingURL(_tmpAppnextBrowserCategoryMappingURL);
        final String _tmpAppnextBrowserCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURI)) {
          _tmpAppnextBrowserCategoryMappingURI = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURI);
        }
        _item.setAppnextBrowserCategoryMappingURI(_tmpAppnextBrowserCategoryMappingURI);
        final String _tmpAppnextBrowserCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum)) {
          _tmpAppnextBrowserCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum);
        }
        _item.setAppnextBrowserCategoryMappingFileChecksum(_tmpAppnextBrowserCategoryMappingFileChecksum);
        final String _tmpAppnextPlaystoreCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL)) {
          _tmpAppnextPlaystoreCategoryDictionaryURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURL(_tmpAppnextPlaystoreCategoryDictionaryURL);
        final String _tmpAppnextPlaystoreCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI)) {
          _tmpAppnextPlaystoreCategoryDictionaryURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURI(_tmpAppnextPlaystoreCategoryDictionaryURI);
        final String _tmpAppnextPlaystoreCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum)) {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryDictionaryFileChecksum(_tmpAppnextPlaystoreCategoryDictionaryFileChecksum);
        final String _tmpAppnextBrowserCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURL)) {
          _tmpAppnextBrowserCategoryDictionaryURL = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURL);
        }
        _item.setAppnextBrowserCategoryDictionaryURL(_tmpAppnextBrowserCategoryDictionaryURL);
        final String _tmpAppnextBrowserCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURI)) {
          _tmpAppnextBrowserCategoryDictionaryURI = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURI);
        }
        _item.setAppnextBrowserCategoryDictionaryURI(_tmpAppnextBrowserCategoryDictionaryURI);
        final String _tmpAppnextBrowserCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum)) {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum);
        }
        _item.setAppnextBrowserCategoryDictionaryFileChecksum(_tmpAppnextBrowserCategoryDictionaryFileChecksum);
        final String _tmpTransliterationModelURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURL)) {
          _tmpTransliterationModelURL = null;
        } else {
          _tmpTransliterationModelURL = _cursor.getString(_cursorIndexOfTransliterationModelURL);
        }
        _item.setTransliterationModelURL(_tmpTransliterationModelURL);
        final String _tmpTransliterationModelURI;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURI)) {
          _tmpTransliterationModelURI = null;
        } else {
          _tmpTransliterationModelURI = _cursor.getString(_cursorIndexOfTransliterationModelURI);
        }
        _item.setTransliterationModelURI(_tmpTransliterationModelURI);
        final int _tmpPersonalizedDictionaryDecayMinThreshold;
        // The threshold is an int with no null check, so a missing value cannot be told apart from
        // the value that getInt returns for NULL.
        _tmpPersonalizedDictionaryDecayMinThreshold = _cursor.getInt(_cursorIndexOfPersonalizedDictionaryDecayMinThreshold);
        _item.setPersonalizedDictionaryDecayMinThreshold(_tmpPersonalizedDictionaryDecayMinThreshold);
        final String _tmpPreviewImageUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewImageUrl)) {
          _tmpPreviewImageUrl = null;
        } else {
          _tmpPreviewImageUrl = _cursor.getString(_cursorIndexOfPreviewImageUrl);
        }
        // The column is spelled previewImageUrl but the setter is setPreviewImageURL. If you
        // rename either side, check the pairing by hand, because the casing does not line up.
        _item.setPreviewImageURL(_tmpPreviewImageUrl);
        final String _tmpDarkModePreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfDarkModePreviewImageURL)) {
          _tmpDarkModePreviewImageURL = null;
        } else {
          _tmpDarkModePreviewImageURL = _cursor.getString(_cursorIndexOfDarkModePreviewImageURL);
        }
        _item.setDarkModePreviewImageURL(_tmpDarkModePreviewImageURL);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfTransliterationAlgoUsageOrders)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfTransliterationAlgoUsageOrders);
        }
        // The column holds a single string that converter.parseStringList turns into the model's
        // list. When the column is NULL, null is passed straight to the converter, so the model
        // gets whatever that method returns for null. The writing side has to produce a string
        // this parser accepts.
        _item.setTransliterationAlgoUsageOrders(converter.parseStringList(_tmp_7));
        final String _tmpMergedTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfMergedTelriRexModelResourcesFileUri)) {
          _tmpMergedTelriRexModelResourcesFileUri = null;
        } else {
          _tmpMergedTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfMergedTelriRexModelResourcesFileUri);
        }
        _item.setMergedTelriRexModelResourcesFileUri(_tmpMergedTelriRexModelResourcesFileUri);
        // Rows are appended in cursor order, so the list keeps the ascending localTimestamp order
        // from the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed here on both the normal and the exception path. The returned list
      // holds only copied values, so it stays usable after the cursor is gone.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every layout for the given language except those whose type is macaronic. If nothing
   * matches, the result is an empty list, never null. All columns are copied into each
   * LayoutsModel, so adding a column to the table means adding a read here too.
   */
  @Override
  public List<LayoutsModel> getLayoutsByLanguage(long languageId) {
    // IS NOT treats NULL as an ordinary value, so rows whose type is NULL are still returned. A
    // plain != would drop them, because NULL != x is NULL rather than true.
    String _sql = "SELECT * FROM LayoutsModel WHERE languageId = ? and type IS NOT \"macaronic\"";
    // The 1 is the number of bind arguments and must match the count of ? placeholders in _sql.
    // The query object comes from a pool and is handed back in the finally block.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes are 1-based, so the languageId goes into the first and only placeholder.
    _statement.bindLong(_argIndex, languageId);
    // This is a blocking read. Room's check rejects it when the thread is inside a suspending
    // (coroutine) transaction, where a blocking call would sit outside that transaction.
    __db.assertNotSuspendingTransaction();
    // false leaves the rows in the live cursor instead of copying them into memory first, so the
    // cursor has to stay open until the loop finishes. null means the query can't be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once per query rather than once per row. Each lookup throws
      // if the column is missing, so renaming a column in the table without changing these strings
      // fails here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfLanguageLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "languageLocale");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersion");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDefaultSuggestions = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSuggestions");
      final int _cursorIndexOfDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryURL");
      final int _cursorIndexOfDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryUri");
      final int _cursorIndexOfDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryFileChecksum");
      final int _cursorIndexOfKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingURL");
      final int _cursorIndexOfKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingUri");
      final int _cursorIndexOfLatinKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingURL");
      final int _cursorIndexOfLatinKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingUri");
      final int _cursorIndexOfTransliterationRegexMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingURL");
      final int _cursorIndexOfTransliterationRegexMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingUri");
      final int _cursorIndexOfTransliterationMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingURL");
      final int _cursorIndexOfTransliterationMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingUri");
      final int _cursorIndexOfTransliterationMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingFileChecksum");
      final int _cursorIndexOfTransliterationCharacterMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingURL");
      final int _cursorIndexOfTransliterationCharacterMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingUri");
      final int _cursorIndexOfTransliterationCharacterMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingFileChecksum");
      final int _cursorIndexOfMergedDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryUri");
      final int _cursorIndexOfMergedDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryFileChecksum");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
      final int _cursorIndexOfAutoSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSelect");
      final int _cursorIndexOfAutoDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDownload");
      final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
      final int _cursorIndexOfLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localTimestamp");
      final int _cursorIndexOfIsSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCharacterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "characterIdentifier");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileURL");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "combinedEmojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfTelriRexModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileURL");
      final int _cursorIndexOfTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileUri");
      final int _cursorIndexOfTelriRexResourcesFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexResourcesFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURL");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURI");
      final int _cursorIndexOfAppnextBrowserCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURL");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURI");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryFileChecksum");
      final int _cursorIndexOfTransliterationModelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURL");
      final int _cursorIndexOfTransliterationModelURI = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURI");
      final int _cursorIndexOfPersonalizedDictionaryDecayMinThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "personalizedDictionaryDecayMinThreshold");
      // The string must match the column name as stored, which is spelled previewImageUrl. It does
      // not follow the spelling of the model's setter.
      final int _cursorIndexOfPreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageUrl");
      final int _cursorIndexOfDarkModePreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "darkModePreviewImageURL");
      final int _cursorIndexOfTransliterationAlgoUsageOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationAlgoUsageOrders");
      final int _cursorIndexOfMergedTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedTelriRexModelResourcesFileUri");
      // Pre-sizing to the row count avoids regrowing the list. With zero rows the list is empty
      // and the loop below never runs.
      final List<LayoutsModel> _result = new ArrayList<LayoutsModel>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext() lands on row one. It
      // returns false when the rows run out, or at once for an empty result.
      while (_cursor.moveToNext()) {
        final LayoutsModel _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The id is the only value passed through the constructor. Every other column is set
        // afterwards, so the id must be read first.
        _item = new LayoutsModel(_tmpId);
        _item.setLanguageId(_cursor.getLong(_cursorIndexOfLanguageId));
        final String _tmpLanguageName;
        // Text columns are checked for SQL NULL before reading, so a NULL in the __db becomes
        // a Java null on the model rather than depending on what getString does with NULL.
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        _item.setLanguageName(_tmpLanguageName);
        final String _tmpLanguageLocale;
        if (_cursor.isNull(_cursorIndexOfLanguageLocale)) {
          _tmpLanguageLocale = null;
        } else {
          _tmpLanguageLocale = _cursor.getString(_cursorIndexOfLanguageLocale);
        }
        _item.setLanguageLocale(_tmpLanguageLocale);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        _item.setLanguageCode(_tmpLanguageCode);
        // Integer and long columns get no NULL check. Whatever the cursor's getInt or getLong
        // gives for a NULL cell is stored as-is.
        _item.setCurrentVersion(_cursor.getInt(_cursorIndexOfCurrentVersion));
        _item.setLocalVersion(_cursor.getInt(_cursorIndexOfLocalVersion));
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        _item.setShortName(_tmpShortName);
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        _item.setFullName(_tmpFullName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpDefaultSuggestions;
        if (_cursor.isNull(_cursorIndexOfDefaultSuggestions)) {
          _tmpDefaultSuggestions = null;
        } else {
          _tmpDefaultSuggestions = _cursor.getString(_cursorIndexOfDefaultSuggestions);
        }
        _item.setDefaultSuggestions(_tmpDefaultSuggestions);
        final String _tmpDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfDictionaryURL)) {
          _tmpDictionaryURL = null;
        } else {
          _tmpDictionaryURL = _cursor.getString(_cursorIndexOfDictionaryURL);
        }
        _item.setDictionaryURL(_tmpDictionaryURL);
        final String _tmpDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfDictionaryUri)) {
          _tmpDictionaryUri = null;
        } else {
          _tmpDictionaryUri = _cursor.getString(_cursorIndexOfDictionaryUri);
        }
        _item.setDictionaryUri(_tmpDictionaryUri);
        final String _tmpDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfDictionaryFileChecksum)) {
          _tmpDictionaryFileChecksum = null;
        } else {
          _tmpDictionaryFileChecksum = _cursor.getString(_cursorIndexOfDictionaryFileChecksum);
        }
        _item.setDictionaryFileChecksum(_tmpDictionaryFileChecksum);
        final String _tmpKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingURL)) {
          _tmpKeywordEmojiMappingURL = null;
        } else {
          _tmpKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfKeywordEmojiMappingURL);
        }
        _item.setKeywordEmojiMappingURL(_tmpKeywordEmojiMappingURL);
        final String _tmpKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingUri)) {
          _tmpKeywordEmojiMappingUri = null;
        } else {
          _tmpKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfKeywordEmojiMappingUri);
        }
        _item.setKeywordEmojiMappingUri(_tmpKeywordEmojiMappingUri);
        final String _tmpLatinKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingURL)) {
          _tmpLatinKeywordEmojiMappingURL = null;
        } else {
          _tmpLatinKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingURL);
        }
        _item.setLatinKeywordEmojiMappingURL(_tmpLatinKeywordEmojiMappingURL);
        final String _tmpLatinKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingUri)) {
          _tmpLatinKeywordEmojiMappingUri = null;
        } else {
          _tmpLatinKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingUri);
        }
        _item.setLatinKeywordEmojiMappingUri(_tmpLatinKeywordEmojiMappingUri);
        final String _tmpTransliterationRegexMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingURL)) {
          _tmpTransliterationRegexMappingURL = null;
        } else {
          _tmpTransliterationRegexMappingURL = _cursor.getString(_cursorIndexOfTransliterationRegexMappingURL);
        }
        _item.setTransliterationRegexMappingURL(_tmpTransliterationRegexMappingURL);
        final String _tmpTransliterationRegexMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingUri)) {
          _tmpTransliterationRegexMappingUri = null;
        } else {
          _tmpTransliterationRegexMappingUri = _cursor.getString(_cursorIndexOfTransliterationRegexMappingUri);
        }
        _item.setTransliterationRegexMappingUri(_tmpTransliterationRegexMappingUri);
        final String _tmpTransliterationMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingURL)) {
          _tmpTransliterationMappingURL = null;
        } else {
          _tmpTransliterationMappingURL = _cursor.getString(_cursorIndexOfTransliterationMappingURL);
        }
        _item.setTransliterationMappingURL(_tmpTransliterationMappingURL);
        final String _tmpTransliterationMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingUri)) {
          _tmpTransliterationMappingUri = null;
        } else {
          _tmpTransliterationMappingUri = _cursor.getString(_cursorIndexOfTransliterationMappingUri);
        }
        _item.setTransliterationMappingUri(_tmpTransliterationMappingUri);
        final String _tmpTransliterationMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingFileChecksum)) {
          _tmpTransliterationMappingFileChecksum = null;
        } else {
          _tmpTransliterationMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationMappingFileChecksum);
        }
        _item.setTransliterationMappingFileChecksum(_tmpTransliterationMappingFileChecksum);
        final String _tmpTransliterationCharacterMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingURL)) {
          _tmpTransliterationCharacterMappingURL = null;
        } else {
          _tmpTransliterationCharacterMappingURL = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingURL);
        }
        _item.setTransliterationCharacterMappingURL(_tmpTransliterationCharacterMappingURL);
        final String _tmpTransliterationCharacterMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingUri)) {
          _tmpTransliterationCharacterMappingUri = null;
        } else {
          _tmpTransliterationCharacterMappingUri = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingUri);
        }
        _item.setTransliterationCharacterMappingUri(_tmpTransliterationCharacterMappingUri);
        final String _tmpTransliterationCharacterMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingFileChecksum)) {
          _tmpTransliterationCharacterMappingFileChecksum = null;
        } else {
          _tmpTransliterationCharacterMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingFileChecksum);
        }
        _item.setTransliterationCharacterMappingFileChecksum(_tmpTransliterationCharacterMappingFileChecksum);
        final String _tmpMergedDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryUri)) {
          _tmpMergedDictionaryUri = null;
        } else {
          _tmpMergedDictionaryUri = _cursor.getString(_cursorIndexOfMergedDictionaryUri);
        }
        _item.setMergedDictionaryUri(_tmpMergedDictionaryUri);
        final String _tmpMergedDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryFileChecksum)) {
          _tmpMergedDictionaryFileChecksum = null;
        } else {
          _tmpMergedDictionaryFileChecksum = _cursor.getString(_cursorIndexOfMergedDictionaryFileChecksum);
        }
        _item.setMergedDictionaryFileChecksum(_tmpMergedDictionaryFileChecksum);
        final boolean _tmpIsDownloaded;
        // Booleans are stored as integers. Any non-zero value reads as true, so 1 and 2 both give
        // true and only 0 gives false.
        _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
        _item.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular) != 0;
        _item.setPopular(_tmpIsPopular);
        _item.setCurrentPosition(_cursor.getInt(_cursorIndexOfCurrentPosition));
        final boolean _tmpAutoSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoSelect);
        _tmpAutoSelect = _tmp != 0;
        _item.setAutoSelect(_tmpAutoSelect);
        final boolean _tmpAutoDownload;
        _tmpAutoDownload = _cursor.getInt(_cursorIndexOfAutoDownload) != 0;
        _item.setAutoDownload(_tmpAutoDownload);
        final String _tmpShortcuts;
        if (_cursor.isNull(_cursorIndexOfShortcuts)) {
          _tmpShortcuts = null;
        } else {
          _tmpShortcuts = _cursor.getString(_cursorIndexOfShortcuts);
        }
        _item.setShortcuts(_tmpShortcuts);
        _item.setLocalTimestamp(_cursor.getLong(_cursorIndexOfLocalTimestamp));
        final boolean _tmpIsSuggested;
        _tmpIsSuggested = _cursor.getInt(_cursorIndexOfIsSuggested) != 0;
        _item.setSuggested(_tmpIsSuggested);
        final String _tmpCharacterIdentifier;
        if (_cursor.isNull(_cursorIndexOfCharacterIdentifier)) {
          _tmpCharacterIdentifier = null;
        } else {
          _tmpCharacterIdentifier = _cursor.getString(_cursorIndexOfCharacterIdentifier);
        }
        _item.setCharacterIdentifier(_tmpCharacterIdentifier);
        final String _tmpEmojiSuggestionModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileURL)) {
          _tmpEmojiSuggestionModelResourcesFileURL = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileURL = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileURL);
        }
        _item.setEmojiSuggestionModelResourcesFileURL(_tmpEmojiSuggestionModelResourcesFileURL);
        final String _tmpEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileUri)) {
          _tmpEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileUri);
        }
        _item.setEmojiSuggestionModelResourcesFileUri(_tmpEmojiSuggestionModelResourcesFileUri);
        final String _tmpCombinedEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri)) {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri);
        }
        _item.setCombinedEmojiSuggestionModelResourcesFileUri(_tmpCombinedEmojiSuggestionModelResourcesFileUri);
        final String _tmpTelriRexModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileURL)) {
          _tmpTelriRexModelResourcesFileURL = null;
        } else {
          _tmpTelriRexModelResourcesFileURL = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileURL);
        }
        _item.setTelriRexModelResourcesFileURL(_tmpTelriRexModelResourcesFileURL);
        final String _tmpTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileUri)) {
          _tmpTelriRexModelResourcesFileUri = null;
        } else {
          _tmpTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileUri);
        }
        _item.setTelriRexModelResourcesFileUri(_tmpTelriRexModelResourcesFileUri);
        final String _tmpTelriRexResourcesFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTelriRexResourcesFileChecksum)) {
          _tmpTelriRexResourcesFileChecksum = null;
        } else {
          _tmpTelriRexResourcesFileChecksum = _cursor.getString(_cursorIndexOfTelriRexResourcesFileChecksum);
        }
        _item.setTelriRexResourcesFileChecksum(_tmpTelriRexResourcesFileChecksum);
        final String _tmpAppnextPlaystoreCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURL)) {
          _tmpAppnextPlaystoreCategoryMappingURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURL);
        }
        _item.setAppnextPlaystoreCategoryMappingURL(_tmpAppnextPlaystoreCategoryMappingURL);
        final String _tmpAppnextPlaystoreCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURI)) {
          _tmpAppnextPlaystoreCategoryMappingURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURI);
        }
        _item.setAppnextPlaystoreCategoryMappingURI(_tmpAppnextPlaystoreCategoryMappingURI);
        final String _tmpAppnextPlaystoreCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum)) {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryMappingFileChecksum(_tmpAppnextPlaystoreCategoryMappingFileChecksum);
        final String _tmpAppnextBrowserCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURL)) {
          _tmpAppnextBrowserCategoryMappingURL = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURL);
        }
        _item.setAppnextBrowserCategoryMappingURL(_tmpAppnextBrowserCategoryMappingURL);
        final String _tmpAppnextBrowserCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURI)) {
          _tmpAppnextBrowserCategoryMappingURI = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURI);
        }
        _item.setAppnextBrowserCategoryMappingURI(_tmpAppnextBrowserCategoryMappingURI);
        final String _tmpAppnextBrowserCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum)) {
          _tmpAppnextBrowserCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum);
        }
        _item.setAppnextBrowserCategoryMappingFileChecksum(_tmpAppnextBrowserCategoryMappingFileChecksum);
        final String _tmpAppnextPlaystoreCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL)) {
          _tmpAppnextPlaystoreCategoryDictionaryURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURL(_tmpAppnextPlaystoreCategoryDictionaryURL);
        final String _tmpAppnextPlaystoreCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI)) {
          _tmpAppnextPlaystoreCategoryDictionaryURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURI(_tmpAppnextPlaystoreCategoryDictionaryURI);
        final String _tmpAppnextPlaystoreCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum)) {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryDictionaryFileChecksum(_tmpAppnextPlaystoreCategoryDictionaryFileChecksum);
        final String _tmpAppnextBrowserCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURL)) {
          _tmpAppnextBrowserCategoryDictionaryURL = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURL);
        }
        _item.setAppnextBrowserCategoryDictionaryURL(_tmpAppnextBrowserCategoryDictionaryURL);
        final String _tmpAppnextBrowserCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURI)) {
          _tmpAppnextBrowserCategoryDictionaryURI = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURI);
        }
        _item.setAppnextBrowserCategoryDictionaryURI(_tmpAppnextBrowserCategoryDictionaryURI);
        final String _tmpAppnextBrowserCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum)) {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum);
        }
        _item.setAppnextBrowserCategoryDictionaryFileChecksum(_tmpAppnextBrowserCategoryDictionaryFileChecksum);
        final String _tmpTransliterationModelURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURL)) {
          _tmpTransliterationModelURL = null;
        } else {
          _tmpTransliterationModelURL = _cursor.getString(_cursorIndexOfTransliterationModelURL);
        }
        _item.setTransliterationModelURL(_tmpTransliterationModelURL);
        final String _tmpTransliterationModelURI;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURI)) {
          _tmpTransliterationModelURI = null;
        } else {
          _tmpTransliterationModelURI = _cursor.getString(_cursorIndexOfTransliterationModelURI);
        }
        _item.setTransliterationModelURI(_tmpTransliterationModelURI);
        // Read as a primitive int with no NULL check, like the version and position columns.
        _item.setPersonalizedDictionaryDecayMinThreshold(_cursor.getInt(_cursorIndexOfPersonalizedDictionaryDecayMinThreshold));
        final String _tmpPreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfPreviewImageURL)) {
          _tmpPreviewImageURL = null;
        } else {
          _tmpPreviewImageURL = _cursor.getString(_cursorIndexOfPreviewImageURL);
        }
        _item.setPreviewImageURL(_tmpPreviewImageURL);
        final String _tmpDarkModePreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfDarkModePreviewImageURL)) {
          _tmpDarkModePreviewImageURL = null;
        } else {
          _tmpDarkModePreviewImageURL = _cursor.getString(_cursorIndexOfDarkModePreviewImageURL);
        }
        _item.setDarkModePreviewImageURL(_tmpDarkModePreviewImageURL);
        final String _tmpTransliterationAlgoUsageOrders;
        if (_cursor.isNull(_cursorIndexOfTransliterationAlgoUsageOrders)) {
          _tmpTransliterationAlgoUsageOrders = null;
        } else {
          _tmpTransliterationAlgoUsageOrders = _cursor.getString(_cursorIndexOfTransliterationAlgoUsageOrders);
        }
        // This column holds a serialized string. The converter turns it back into a list, and a
        // NULL cell is passed to the converter unchanged.
        _item.setTransliterationAlgoUsageOrders(converter.parseStringList(_tmpTransliterationAlgoUsageOrders));
        final String _tmpMergedTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfMergedTelriRexModelResourcesFileUri)) {
          _tmpMergedTelriRexModelResourcesFileUri = null;
        } else {
          _tmpMergedTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfMergedTelriRexModelResourcesFileUri);
        }
        _item.setMergedTelriRexModelResourcesFileUri(_tmpMergedTelriRexModelResourcesFileUri);
        // Rows are added in cursor order. The query has no ORDER BY, so the order isn't guaranteed
        // by SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs after the return value is computed and also on any exception, so the cursor is always
      // closed. The pooled query is released only after the cursor is done with it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes one LayoutsModel through the insertion adapter inside a transaction. If the insert
   * throws, nothing is committed. How a conflicting id is handled is decided by the adapter's own
   * SQL, not here.
   */
  @Override
  public void insertLayout(LayoutsModel layoutsModel) {
    // Checked before the transaction starts, so a rejected call opens nothing that would need
    // closing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLayoutsModel.insert(layoutsModel);
      // Reached only when the insert returned normally. An exception skips it, and endTransaction
      // then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row whose id column equals the argument, matching on id and not on any group
   * column. When nothing matches, the result is an empty list, never null.
   */
  @Override
  public List<LayoutsModel> getLayoutsById(final long id) {
    final String _sql = "SELECT * FROM LayoutsModel WHERE id = ?";
    // The 1 is the number of bound arguments and must equal the count of ? placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room rejects blocking DAO calls made from inside a suspending transaction; this check fails
    // fast before any query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are computed once, before the row loop, and reused for every row. A
      // column added to the entity needs its own position here and a matching read inside the
      // loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfLanguageLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "languageLocale");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersion");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDefaultSuggestions = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSuggestions");
      final int _cursorIndexOfDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryURL");
      final int _cursorIndexOfDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryUri");
      final int _cursorIndexOfDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryFileChecksum");
      final int _cursorIndexOfKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingURL");
      final int _cursorIndexOfKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingUri");
      final int _cursorIndexOfLatinKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingURL");
      final int _cursorIndexOfLatinKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingUri");
      final int _cursorIndexOfTransliterationRegexMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingURL");
      final int _cursorIndexOfTransliterationRegexMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingUri");
      final int _cursorIndexOfTransliterationMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingURL");
      final int _cursorIndexOfTransliterationMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingUri");
      final int _cursorIndexOfTransliterationMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingFileChecksum");
      final int _cursorIndexOfTransliterationCharacterMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingURL");
      final int _cursorIndexOfTransliterationCharacterMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingUri");
      final int _cursorIndexOfTransliterationCharacterMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingFileChecksum");
      final int _cursorIndexOfMergedDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryUri");
      final int _cursorIndexOfMergedDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryFileChecksum");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
      final int _cursorIndexOfAutoSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSelect");
      final int _cursorIndexOfAutoDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDownload");
      final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
      final int _cursorIndexOfLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localTimestamp");
      final int _cursorIndexOfIsSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCharacterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "characterIdentifier");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileURL");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "combinedEmojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfTelriRexModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileURL");
      final int _cursorIndexOfTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileUri");
      final int _cursorIndexOfTelriRexResourcesFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexResourcesFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURL");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURI");
      final int _cursorIndexOfAppnextBrowserCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURL");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURI");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryFileChecksum");
      final int _cursorIndexOfTransliterationModelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURL");
      final int _cursorIndexOfTransliterationModelURI = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURI");
      final int _cursorIndexOfPersonalizedDictionaryDecayMinThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "personalizedDictionaryDecayMinThreshold");
      // The column is spelled previewImageUrl, while the setter ends in URL. A rename must keep
      // the column spelling, not the setter's.
      final int _cursorIndexOfPreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageUrl");
      final int _cursorIndexOfDarkModePreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "darkModePreviewImageURL");
      final int _cursorIndexOfTransliterationAlgoUsageOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationAlgoUsageOrders");
      final int _cursorIndexOfMergedTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedTelriRexModelResourcesFileUri");
      // The list is sized to the row count up front, so it does not need to grow while the rows
      // are added.
      final List<LayoutsModel> _result = new ArrayList<LayoutsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LayoutsModel _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The id is passed through the constructor, while every other column is applied through a
        // setter after construction.
        _item = new LayoutsModel(_tmpId);
        final long _tmpLanguageId;
        // Numeric columns are read with no isNull check, unlike the text columns, so these columns
        // are expected to hold a value.
        _tmpLanguageId = _cursor.getLong(_cursorIndexOfLanguageId);
        _item.setLanguageId(_tmpLanguageId);
        final String _tmpLanguageName;
        // Text columns keep SQL NULL as a Java null rather than reading it as a string. The same
        // pattern repeats for every nullable text column below.
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        _item.setLanguageName(_tmpLanguageName);
        final String _tmpLanguageLocale;
        if (_cursor.isNull(_cursorIndexOfLanguageLocale)) {
          _tmpLanguageLocale = null;
        } else {
          _tmpLanguageLocale = _cursor.getString(_cursorIndexOfLanguageLocale);
        }
        _item.setLanguageLocale(_tmpLanguageLocale);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        _item.setLanguageCode(_tmpLanguageCode);
        final int _tmpCurrentVersion;
        _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
        _item.setCurrentVersion(_tmpCurrentVersion);
        final int _tmpLocalVersion;
        _tmpLocalVersion = _cursor.getInt(_cursorIndexOfLocalVersion);
        _item.setLocalVersion(_tmpLocalVersion);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        _item.setShortName(_tmpShortName);
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        _item.setFullName(_tmpFullName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpDefaultSuggestions;
        if (_cursor.isNull(_cursorIndexOfDefaultSuggestions)) {
          _tmpDefaultSuggestions = null;
        } else {
          _tmpDefaultSuggestions = _cursor.getString(_cursorIndexOfDefaultSuggestions);
        }
        _item.setDefaultSuggestions(_tmpDefaultSuggestions);
        final String _tmpDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfDictionaryURL)) {
          _tmpDictionaryURL = null;
        } else {
          _tmpDictionaryURL = _cursor.getString(_cursorIndexOfDictionaryURL);
        }
        _item.setDictionaryURL(_tmpDictionaryURL);
        final String _tmpDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfDictionaryUri)) {
          _tmpDictionaryUri = null;
        } else {
          _tmpDictionaryUri = _cursor.getString(_cursorIndexOfDictionaryUri);
        }
        _item.setDictionaryUri(_tmpDictionaryUri);
        final String _tmpDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfDictionaryFileChecksum)) {
          _tmpDictionaryFileChecksum = null;
        } else {
          _tmpDictionaryFileChecksum = _cursor.getString(_cursorIndexOfDictionaryFileChecksum);
        }
        _item.setDictionaryFileChecksum(_tmpDictionaryFileChecksum);
        final String _tmpKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingURL)) {
          _tmpKeywordEmojiMappingURL = null;
        } else {
          _tmpKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfKeywordEmojiMappingURL);
        }
        _item.setKeywordEmojiMappingURL(_tmpKeywordEmojiMappingURL);
        final String _tmpKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingUri)) {
          _tmpKeywordEmojiMappingUri = null;
        } else {
          _tmpKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfKeywordEmojiMappingUri);
        }
        _item.setKeywordEmojiMappingUri(_tmpKeywordEmojiMappingUri);
        final String _tmpLatinKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingURL)) {
          _tmpLatinKeywordEmojiMappingURL = null;
        } else {
          _tmpLatinKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingURL);
        }
        _item.setLatinKeywordEmojiMappingURL(_tmpLatinKeywordEmojiMappingURL);
        final String _tmpLatinKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingUri)) {
          _tmpLatinKeywordEmojiMappingUri = null;
        } else {
          _tmpLatinKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingUri);
        }
        _item.setLatinKeywordEmojiMappingUri(_tmpLatinKeywordEmojiMappingUri);
        final String _tmpTransliterationRegexMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingURL)) {
          _tmpTransliterationRegexMappingURL = null;
        } else {
          _tmpTransliterationRegexMappingURL = _cursor.getString(_cursorIndexOfTransliterationRegexMappingURL);
        }
        _item.setTransliterationRegexMappingURL(_tmpTransliterationRegexMappingURL);
        final String _tmpTransliterationRegexMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingUri)) {
          _tmpTransliterationRegexMappingUri = null;
        } else {
          _tmpTransliterationRegexMappingUri = _cursor.getString(_cursorIndexOfTransliterationRegexMappingUri);
        }
        _item.setTransliterationRegexMappingUri(_tmpTransliterationRegexMappingUri);
        final String _tmpTransliterationMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingURL)) {
          _tmpTransliterationMappingURL = null;
        } else {
          _tmpTransliterationMappingURL = _cursor.getString(_cursorIndexOfTransliterationMappingURL);
        }
        _item.setTransliterationMappingURL(_tmpTransliterationMappingURL);
        final String _tmpTransliterationMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingUri)) {
          _tmpTransliterationMappingUri = null;
        } else {
          _tmpTransliterationMappingUri = _cursor.getString(_cursorIndexOfTransliterationMappingUri);
        }
        _item.setTransliterationMappingUri(_tmpTransliterationMappingUri);
        final String _tmpTransliterationMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingFileChecksum)) {
          _tmpTransliterationMappingFileChecksum = null;
        } else {
          _tmpTransliterationMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationMappingFileChecksum);
        }
        _item.setTransliterationMappingFileChecksum(_tmpTransliterationMappingFileChecksum);
        final String _tmpTransliterationCharacterMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingURL)) {
          _tmpTransliterationCharacterMappingURL = null;
        } else {
          _tmpTransliterationCharacterMappingURL = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingURL);
        }
        _item.setTransliterationCharacterMappingURL(_tmpTransliterationCharacterMappingURL);
        final String _tmpTransliterationCharacterMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingUri)) {
          _tmpTransliterationCharacterMappingUri = null;
        } else {
          _tmpTransliterationCharacterMappingUri = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingUri);
        }
        _item.setTransliterationCharacterMappingUri(_tmpTransliterationCharacterMappingUri);
        final String _tmpTransliterationCharacterMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingFileChecksum)) {
          _tmpTransliterationCharacterMappingFileChecksum = null;
        } else {
          _tmpTransliterationCharacterMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingFileChecksum);
        }
        _item.setTransliterationCharacterMappingFileChecksum(_tmpTransliterationCharacterMappingFileChecksum);
        final String _tmpMergedDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryUri)) {
          _tmpMergedDictionaryUri = null;
        } else {
          _tmpMergedDictionaryUri = _cursor.getString(_cursorIndexOfMergedDictionaryUri);
        }
        _item.setMergedDictionaryUri(_tmpMergedDictionaryUri);
        final String _tmpMergedDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryFileChecksum)) {
          _tmpMergedDictionaryFileChecksum = null;
        } else {
          _tmpMergedDictionaryFileChecksum = _cursor.getString(_cursorIndexOfMergedDictionaryFileChecksum);
        }
        _item.setMergedDictionaryFileChecksum(_tmpMergedDictionaryFileChecksum);
        // Flags are stored as integers. Any nonzero value reads as true: 1 or 2 give true, and
        // only 0 gives false. isPopular, autoSelect, autoDownload and isSuggested follow the same
        // rule.
        final boolean _tmpIsDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp != 0;
        _item.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsPopular;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPopular);
        _tmpIsPopular = _tmp_1 != 0;
        _item.setPopular(_tmpIsPopular);
        final int _tmpCurrentPosition;
        _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
        _item.setCurrentPosition(_tmpCurrentPosition);
        final boolean _tmpAutoSelect;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAutoSelect);
        _tmpAutoSelect = _tmp_2 != 0;
        _item.setAutoSelect(_tmpAutoSelect);
        final boolean _tmpAutoDownload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAutoDownload);
        _tmpAutoDownload = _tmp_3 != 0;
        _item.setAutoDownload(_tmpAutoDownload);
        // Shortcuts are kept as the raw stored string, with no conversion applied.
        final String _tmpShortcuts;
        if (_cursor.isNull(_cursorIndexOfShortcuts)) {
          _tmpShortcuts = null;
        } else {
          _tmpShortcuts = _cursor.getString(_cursorIndexOfShortcuts);
        }
        _item.setShortcuts(_tmpShortcuts);
        // The timestamp is read as a long here. Writes to it elsewhere are not required to use the
        // same type.
        final long _tmpLocalTimestamp;
        _tmpLocalTimestamp = _cursor.getLong(_cursorIndexOfLocalTimestamp);
        _item.setLocalTimestamp(_tmpLocalTimestamp);
        final boolean _tmpIsSuggested;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSuggested);
        _tmpIsSuggested = _tmp_4 != 0;
        _item.setSuggested(_tmpIsSuggested);
        final String _tmpCharacterIdentifier;
        if (_cursor.isNull(_cursorIndexOfCharacterIdentifier)) {
          _tmpCharacterIdentifier = null;
        } else {
          _tmpCharacterIdentifier = _cursor.getString(_cursorIndexOfCharacterIdentifier);
        }
        _item.setCharacterIdentifier(_tmpCharacterIdentifier);
        final String _tmpEmojiSuggestionModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileURL)) {
          _tmpEmojiSuggestionModelResourcesFileURL = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileURL = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileURL);
        }
        _item.setEmojiSuggestionModelResourcesFileURL(_tmpEmojiSuggestionModelResourcesFileURL);
        final String _tmpEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileUri)) {
          _tmpEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileUri);
        }
        _item.setEmojiSuggestionModelResourcesFileUri(_tmpEmojiSuggestionModelResourcesFileUri);
        final String _tmpCombinedEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri)) {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri);
        }
        _item.setCombinedEmojiSuggestionModelResourcesFileUri(_tmpCombinedEmojiSuggestionModelResourcesFileUri);
        final String _tmpTelriRexModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileURL)) {
          _tmpTelriRexModelResourcesFileURL = null;
        } else {
          _tmpTelriRexModelResourcesFileURL = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileURL);
        }
        _item.setTelriRexModelResourcesFileURL(_tmpTelriRexModelResourcesFileURL);
        final String _tmpTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileUri)) {
          _tmpTelriRexModelResourcesFileUri = null;
        } else {
          _tmpTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileUri);
        }
        _item.setTelriRexModelResourcesFileUri(_tmpTelriRexModelResourcesFileUri);
        final String _tmpTelriRexResourcesFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTelriRexResourcesFileChecksum)) {
          _tmpTelriRexResourcesFileChecksum = null;
        } else {
          _tmpTelriRexResourcesFileChecksum = _cursor.getString(_cursorIndexOfTelriRexResourcesFileChecksum);
        }
        _item.setTelriRexResourcesFileChecksum(_tmpTelriRexResourcesFileChecksum);
        final String _tmpAppnextPlaystoreCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURL)) {
          _tmpAppnextPlaystoreCategoryMappingURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURL);
        }
        _item.setAppnextPlaystoreCategoryMappingURL(_tmpAppnextPlaystoreCategoryMappingURL);
        final String _tmpAppnextPlaystoreCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURI)) {
          _tmpAppnextPlaystoreCategoryMappingURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURI);
        }
        _item.setAppnextPlaystoreCategoryMappingURI(_tmpAppnextPlaystoreCategoryMappingURI);
        final String _tmpAppnextPlaystoreCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum)) {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryMappingFileChecksum(_tmpAppnextPlaystoreCategoryMappingFileChecksum);
        final String _tmpAppnextBrowserCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURL)) {
          _tmpAppnextBrowserCategoryMappingURL = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURL);
        }
        _item.setAppnextBrowserCategoryMappingURL(_tmpAppnextBrowserCategoryMappingURL);
        final String _tmpAppnextBrowserCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURI)) {
          _tmpAppnextBrowserCategoryMappingURI = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURI);
        }
        _item.setAppnextBrowserCategoryMappingURI(_tmpAppnextBrowserCategoryMappingURI);
        final String _tmpAppnextBrowserCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum)) {
          _tmpAppnextBrowserCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum);
        }
        _item.setAppnextBrowserCategoryMappingFileChecksum(_tmpAppnextBrowserCategoryMappingFileChecksum);
        final String _tmpAppnextPlaystoreCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL)) {
          _tmpAppnextPlaystoreCategoryDictionaryURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURL(_tmpAppnextPlaystoreCategoryDictionaryURL);
        final String _tmpAppnextPlaystoreCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI)) {
          _tmpAppnextPlaystoreCategoryDictionaryURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURI(_tmpAppnextPlaystoreCategoryDictionaryURI);
        final String _tmpAppnextPlaystoreCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum)) {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryDictionaryFileChecksum(_tmpAppnextPlaystoreCategoryDictionaryFileChecksum);
        final String _tmpAppnextBrowserCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURL)) {
          _tmpAppnextBrowserCategoryDictionaryURL = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURL);
        }
        _item.setAppnextBrowserCategoryDictionaryURL(_tmpAppnextBrowserCategoryDictionaryURL);
        final String _tmpAppnextBrowserCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURI)) {
          _tmpAppnextBrowserCategoryDictionaryURI = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURI);
        }
        _item.setAppnextBrowserCategoryDictionaryURI(_tmpAppnextBrowserCategoryDictionaryURI);
        final String _tmpAppnextBrowserCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum)) {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum);
        }
        _item.setAppnextBrowserCategoryDictionaryFileChecksum(_tmpAppnextBrowserCategoryDictionaryFileChecksum);
        final String _tmpTransliterationModelURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURL)) {
          _tmpTransliterationModelURL = null;
        } else {
          _tmpTransliterationModelURL = _cursor.getString(_cursorIndexOfTransliterationModelURL);
        }
        _item.setTransliterationModelURL(_tmpTransliterationModelURL);
        final String _tmpTransliterationModelURI;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURI)) {
          _tmpTransliterationModelURI = null;
        } else {
          _tmpTransliterationModelURI = _cursor.getString(_cursorIndexOfTransliterationModelURI);
        }
        _item.setTransliterationModelURI(_tmpTransliterationModelURI);
        // This threshold is an integer column read directly, with no null handling.
        final int _tmpPersonalizedDictionaryDecayMinThreshold;
        _tmpPersonalizedDictionaryDecayMinThreshold = _cursor.getInt(_cursorIndexOfPersonalizedDictionaryDecayMinThreshold);
        _item.setPersonalizedDictionaryDecayMinThreshold(_tmpPersonalizedDictionaryDecayMinThreshold);
        final String _tmpPreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfPreviewImageURL)) {
          _tmpPreviewImageURL = null;
        } else {
          _tmpPreviewImageURL = _cursor.getString(_cursorIndexOfPreviewImageURL);
        }
        _item.setPreviewImageURL(_tmpPreviewImageURL);
        final String _tmpDarkModePreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfDarkModePreviewImageURL)) {
          _tmpDarkModePreviewImageURL = null;
        } else {
          _tmpDarkModePreviewImageURL = _cursor.getString(_cursorIndexOfDarkModePreviewImageURL);
        }
        _item.setDarkModePreviewImageURL(_tmpDarkModePreviewImageURL);
        final String _tmpTransliterationAlgoUsageOrders;
        if (_cursor.isNull(_cursorIndexOfTransliterationAlgoUsageOrders)) {
          _tmpTransliterationAlgoUsageOrders = null;
        } else {
          _tmpTransliterationAlgoUsageOrders = _cursor.getString(_cursorIndexOfTransliterationAlgoUsageOrders);
        }
        // The converter receives the raw text, including null when the column is NULL, so the
        // converter alone decides what a missing value becomes.
        _item.setTransliterationAlgoUsageOrders(converter.parseStringList(_tmpTransliterationAlgoUsageOrders));
        final String _tmpMergedTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfMergedTelriRexModelResourcesFileUri)) {
          _tmpMergedTelriRexModelResourcesFileUri = null;
        } else {
          _tmpMergedTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfMergedTelriRexModelResourcesFileUri);
        }
        _item.setMergedTelriRexModelResourcesFileUri(_tmpMergedTelriRexModelResourcesFileUri);
        _result.add(_item);
      }
      // The list is returned from inside try, so the finally block still closes the cursor and
      // releases the query before the caller receives it.
      return _result;
    } finally {
      // The cursor is closed first and the query released second. This happens on every path,
      // including when a getter throws partway through a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the shared update statement with the flag as argument 1 and the row id as argument 2.
   */
  @Override
  public void setLayoutEnabled(final boolean isDownloaded, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDownloaded.acquire();
    int _argIndex = 1;
    // The boolean is written as 1 or 0, which is the same encoding the read path decodes with !=
    // 0.
    final int _tmp = isDownloaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // The same bindLong call binds both the int flag and the long id.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsDownloaded.release(_stmt);
    }
  }

  /**
   * Passes the model to the deletion adapter inside a transaction and returns the number of rows
   * that adapter reports as affected. The result is 0 when no stored row matches the model.
   */
  @Override
  public int deleteLayoutItem(final LayoutsModel layoutModel) {
    int _result = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count accumulates from 0, so the returned value is exactly what this one handle call
      // reported.
      _result += __deletionAdapterOfLayoutsModel.handle(layoutModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    // Returned only after endTransaction, so the count reflects a committed change. If the call
    // throws, the change is rolled back and no count is returned.
    return _result;
  }

  /**
   * Inserts the whole list in a single transaction, so a failure on any element rolls back the
   * elements inserted before it.
   */
  @Override
  public long[] insertLayouts(final List<LayoutsModel> layoutsModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in list order, so ids[i] belongs to layoutsModels.get(i).
      long[] _result = __insertionAdapterOfLayoutsModel.insertAndReturnIdsArray(layoutsModels);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setLayoutsEnabledByIds(final List<Long> ids, final boolean isDownloaded) {
    // Room rejects this blocking call if a suspending transaction is active, because the call
    // would not take part in that transaction.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE LayoutsModel SET isDownloaded = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = ids.size();
    // There is one "?" per id, separated by commas. For ids [7, 9] the SQL is "UPDATE LayoutsModel
    // SET isDownloaded = ? WHERE id IN (?,?)" with three parameters. An empty list gives IN (),
    // which matches no row. Each id uses one SQLite host parameter, so a list longer than SQLite's
    // parameter limit makes compileStatement fail.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text changes with the list length, so this statement is compiled on every call and
    // never comes from the shared statements below.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Bind order follows placeholder order in the text. The SET value is parameter 1, so the ids
    // must start at 2. For [7, 9], 7 goes to index 2 and 9 to index 3.
    _stmt.bindLong(_argIndex, isDownloaded ? 1L : 0L);
    _argIndex = 2;
    for (Long _item : ids) {
      // A null id is bound as SQL NULL. Because id IN (NULL) is never true, a null element changes
      // no row, and the other ids are still updated.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The update runs in its own transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back. Ending the transaction is
    // also when Room's invalidation tracker sees that LayoutsModel changed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LayoutsModel> getLayoutsByFlag(final boolean isDownloaded) {
    // Rows are ordered by currentPosition, and localTimestamp breaks ties. For example, (position
    // 2, time 5), (1, 9) and (1, 3) come back as (1, 3), (1, 9), (2, 5).
    final String _sql = "SELECT * FROM LayoutsModel WHERE isDownloaded = ? ORDER BY currentPosition ASC, localTimestamp ASC";
    // The query object comes from Room's pool, sized for one argument. It has to be released in
    // finally, or the pooled entry is never reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The isDownloaded flag is compared as 1 or 0, matching how setLayoutsEnabledByIds writes
    // isDownloaded.
    _statement.bindLong(_argIndex, isDownloaded ? 1L : 0L);
    __db.assertNotSuspendingTransaction();
    // The query runs without a transaction. The cursor is not copied first, and passing null means
    // it cannot be cancelled through a signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, before the loop, not per row.
      // getColumnIndexOrThrow throws if any listed column is absent, so every name here must exist
      // in LayoutsModel's table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfLanguageLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "languageLocale");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersion");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDefaultSuggestions = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSuggestions");
      final int _cursorIndexOfDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryURL");
      final int _cursorIndexOfDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryUri");
      final int _cursorIndexOfDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryFileChecksum");
      final int _cursorIndexOfKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingURL");
      final int _cursorIndexOfKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingUri");
      final int _cursorIndexOfLatinKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingURL");
      final int _cursorIndexOfLatinKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingUri");
      final int _cursorIndexOfTransliterationRegexMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingURL");
      final int _cursorIndexOfTransliterationRegexMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingUri");
      final int _cursorIndexOfTransliterationMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingURL");
      final int _cursorIndexOfTransliterationMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingUri");
      final int _cursorIndexOfTransliterationMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingFileChecksum");
      final int _cursorIndexOfTransliterationCharacterMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingURL");
      final int _cursorIndexOfTransliterationCharacterMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingUri");
      final int _cursorIndexOfTransliterationCharacterMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingFileChecksum");
      final int _cursorIndexOfMergedDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryUri");
      final int _cursorIndexOfMergedDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryFileChecksum");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
      final int _cursorIndexOfAutoSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSelect");
      final int _cursorIndexOfAutoDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDownload");
      final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
      final int _cursorIndexOfLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localTimestamp");
      final int _cursorIndexOfIsSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCharacterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "characterIdentifier");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileURL");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "combinedEmojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfTelriRexModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileURL");
      final int _cursorIndexOfTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileUri");
      final int _cursorIndexOfTelriRexResourcesFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexResourcesFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURL");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURI");
      final int _cursorIndexOfAppnextBrowserCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURL");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURI");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryFileChecksum");
      final int _cursorIndexOfTransliterationModelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURL");
      final int _cursorIndexOfTransliterationModelURI = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURI");
      final int _cursorIndexOfPersonalizedDictionaryDecayMinThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "personalizedDictionaryDecayMinThreshold");
      final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageUrl");
      final int _cursorIndexOfDarkModePreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "darkModePreviewImageURL");
      final int _cursorIndexOfTransliterationAlgoUsageOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationAlgoUsageOrders");
      final int _cursorIndexOfMergedTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedTelriRexModelResourcesFileUri");
      // The list is presized to the cursor's row count, so adding rows never grows it.
      final List<LayoutsModel> _result = new ArrayList<LayoutsModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LayoutsModel _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The id is the only value given to the constructor. Every other column is applied through
        // a setter afterwards.
        _item = new LayoutsModel(_tmpId);
        final long _tmpLanguageId;
        // Primitive columns are read without a null check. A NULL in languageId, the version
        // fields, currentPosition, localTimestamp or the threshold is read as 0 by SQLite cursors.
        _tmpLanguageId = _cursor.getLong(_cursorIndexOfLanguageId);
        _item.setLanguageId(_tmpLanguageId);
        final String _tmpLanguageName;
        // String columns are tested with isNull first so that a stored NULL reaches the model as
        // null.
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        _item.setLanguageName(_tmpLanguageName);
        final String _tmpLanguageLocale;
        if (_cursor.isNull(_cursorIndexOfLanguageLocale)) {
          _tmpLanguageLocale = null;
        } else {
          _tmpLanguageLocale = _cursor.getString(_cursorIndexOfLanguageLocale);
        }
        _item.setLanguageLocale(_tmpLanguageLocale);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        _item.setLanguageCode(_tmpLanguageCode);
        final int _tmpCurrentVersion;
        // Both version fields are read as int. A value stored beyond int range would not survive
        // getInt intact.
        _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
        _item.setCurrentVersion(_tmpCurrentVersion);
        final int _tmpLocalVersion;
        _tmpLocalVersion = _cursor.getInt(_cursorIndexOfLocalVersion);
        _item.setLocalVersion(_tmpLocalVersion);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        _item.setShortName(_tmpShortName);
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        _item.setFullName(_tmpFullName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpDefaultSuggestions;
        if (_cursor.isNull(_cursorIndexOfDefaultSuggestions)) {
          _tmpDefaultSuggestions = null;
        } else {
          _tmpDefaultSuggestions = _cursor.getString(_cursorIndexOfDefaultSuggestions);
        }
        _item.setDefaultSuggestions(_tmpDefaultSuggestions);
        final String _tmpDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfDictionaryURL)) {
          _tmpDictionaryURL = null;
        } else {
          _tmpDictionaryURL = _cursor.getString(_cursorIndexOfDictionaryURL);
        }
        _item.setDictionaryURL(_tmpDictionaryURL);
        final String _tmpDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfDictionaryUri)) {
          _tmpDictionaryUri = null;
        } else {
          _tmpDictionaryUri = _cursor.getString(_cursorIndexOfDictionaryUri);
        }
        _item.setDictionaryUri(_tmpDictionaryUri);
        final String _tmpDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfDictionaryFileChecksum)) {
          _tmpDictionaryFileChecksum = null;
        } else {
          _tmpDictionaryFileChecksum = _cursor.getString(_cursorIndexOfDictionaryFileChecksum);
        }
        _item.setDictionaryFileChecksum(_tmpDictionaryFileChecksum);
        final String _tmpKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingURL)) {
          _tmpKeywordEmojiMappingURL = null;
        } else {
          _tmpKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfKeywordEmojiMappingURL);
        }
        _item.setKeywordEmojiMappingURL(_tmpKeywordEmojiMappingURL);
        final String _tmpKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingUri)) {
          _tmpKeywordEmojiMappingUri = null;
        } else {
          _tmpKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfKeywordEmojiMappingUri);
        }
        _item.setKeywordEmojiMappingUri(_tmpKeywordEmojiMappingUri);
        final String _tmpLatinKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingURL)) {
          _tmpLatinKeywordEmojiMappingURL = null;
        } else {
          _tmpLatinKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingURL);
        }
        _item.setLatinKeywordEmojiMappingURL(_tmpLatinKeywordEmojiMappingURL);
        final String _tmpLatinKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingUri)) {
          _tmpLatinKeywordEmojiMappingUri = null;
        } else {
          _tmpLatinKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingUri);
        }
        _item.setLatinKeywordEmojiMappingUri(_tmpLatinKeywordEmojiMappingUri);
        final String _tmpTransliterationRegexMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingURL)) {
          _tmpTransliterationRegexMappingURL = null;
        } else {
          _tmpTransliterationRegexMappingURL = _cursor.getString(_cursorIndexOfTransliterationRegexMappingURL);
        }
        _item.setTransliterationRegexMappingURL(_tmpTransliterationRegexMappingURL);
        final String _tmpTransliterationRegexMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingUri)) {
          _tmpTransliterationRegexMappingUri = null;
        } else {
          _tmpTransliterationRegexMappingUri = _cursor.getString(_cursorIndexOfTransliterationRegexMappingUri);
        }
        _item.setTransliterationRegexMappingUri(_tmpTransliterationRegexMappingUri);
        final String _tmpTransliterationMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingURL)) {
          _tmpTransliterationMappingURL = null;
        } else {
          _tmpTransliterationMappingURL = _cursor.getString(_cursorIndexOfTransliterationMappingURL);
        }
        _item.setTransliterationMappingURL(_tmpTransliterationMappingURL);
        final String _tmpTransliterationMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingUri)) {
          _tmpTransliterationMappingUri = null;
        } else {
          _tmpTransliterationMappingUri = _cursor.getString(_cursorIndexOfTransliterationMappingUri);
        }
        _item.setTransliterationMappingUri(_tmpTransliterationMappingUri);
        final String _tmpTransliterationMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingFileChecksum)) {
          _tmpTransliterationMappingFileChecksum = null;
        } else {
          _tmpTransliterationMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationMappingFileChecksum);
        }
        _item.setTransliterationMappingFileChecksum(_tmpTransliterationMappingFileChecksum);
        final String _tmpTransliterationCharacterMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingURL)) {
          _tmpTransliterationCharacterMappingURL = null;
        } else {
          _tmpTransliterationCharacterMappingURL = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingURL);
        }
        _item.setTransliterationCharacterMappingURL(_tmpTransliterationCharacterMappingURL);
        final String _tmpTransliterationCharacterMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingUri)) {
          _tmpTransliterationCharacterMappingUri = null;
        } else {
          _tmpTransliterationCharacterMappingUri = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingUri);
        }
        _item.setTransliterationCharacterMappingUri(_tmpTransliterationCharacterMappingUri);
        final String _tmpTransliterationCharacterMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingFileChecksum)) {
          _tmpTransliterationCharacterMappingFileChecksum = null;
        } else {
          _tmpTransliterationCharacterMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingFileChecksum);
        }
        _item.setTransliterationCharacterMappingFileChecksum(_tmpTransliterationCharacterMappingFileChecksum);
        final String _tmpMergedDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryUri)) {
          _tmpMergedDictionaryUri = null;
        } else {
          _tmpMergedDictionaryUri = _cursor.getString(_cursorIndexOfMergedDictionaryUri);
        }
        _item.setMergedDictionaryUri(_tmpMergedDictionaryUri);
        final String _tmpMergedDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryFileChecksum)) {
          _tmpMergedDictionaryFileChecksum = null;
        } else {
          _tmpMergedDictionaryFileChecksum = _cursor.getString(_cursorIndexOfMergedDictionaryFileChecksum);
        }
        _item.setMergedDictionaryFileChecksum(_tmpMergedDictionaryFileChecksum);
        final boolean _tmpIsDownloaded;
        final int _tmp;
        // Booleans are stored as integers. Any non-zero value counts as true, so 1 or 2 both give
        // true and only 0 gives false. The same rule applies to the four flags below.
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp != 0;
        _item.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsPopular;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPopular);
        _tmpIsPopular = _tmp_1 != 0;
        _item.setPopular(_tmpIsPopular);
        final int _tmpCurrentPosition;
        _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
        _item.setCurrentPosition(_tmpCurrentPosition);
        final boolean _tmpAutoSelect;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAutoSelect);
        _tmpAutoSelect = _tmp_2 != 0;
        _item.setAutoSelect(_tmpAutoSelect);
        final boolean _tmpAutoDownload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAutoDownload);
        _tmpAutoDownload = _tmp_3 != 0;
        _item.setAutoDownload(_tmpAutoDownload);
        final String _tmpShortcuts;
        if (_cursor.isNull(_cursorIndexOfShortcuts)) {
          _tmpShortcuts = null;
        } else {
          _tmpShortcuts = _cursor.getString(_cursorIndexOfShortcuts);
        }
        _item.setShortcuts(_tmpShortcuts);
        final long _tmpLocalTimestamp;
        _tmpLocalTimestamp = _cursor.getLong(_cursorIndexOfLocalTimestamp);
        _item.setLocalTimestamp(_tmpLocalTimestamp);
        final boolean _tmpIsSuggested;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSuggested);
        _tmpIsSuggested = _tmp_4 != 0;
        _item.setSuggested(_tmpIsSuggested);
        final String _tmpCharacterIdentifier;
        if (_cursor.isNull(_cursorIndexOfCharacterIdentifier)) {
          _tmpCharacterIdentifier = null;
        } else {
          _tmpCharacterIdentifier = _cursor.getString(_cursorIndexOfCharacterIdentifier);
        }
        _item.setCharacterIdentifier(_tmpCharacterIdentifier);
        final String _tmpEmojiSuggestionModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileURL)) {
          _tmpEmojiSuggestionModelResourcesFileURL = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileURL = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileURL);
        }
        _item.setEmojiSuggestionModelResourcesFileURL(_tmpEmojiSuggestionModelResourcesFileURL);
        final String _tmpEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileUri)) {
          _tmpEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileUri);
        }
        _item.setEmojiSuggestionModelResourcesFileUri(_tmpEmojiSuggestionModelResourcesFileUri);
        final String _tmpCombinedEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri)) {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri);
        }
        _item.setCombinedEmojiSuggestionModelResourcesFileUri(_tmpCombinedEmojiSuggestionModelResourcesFileUri);
        final String _tmpTelriRexModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileURL)) {
          _tmpTelriRexModelResourcesFileURL = null;
        } else {
          _tmpTelriRexModelResourcesFileURL = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileURL);
        }
        _item.setTelriRexModelResourcesFileURL(_tmpTelriRexModelResourcesFileURL);
        final String _tmpTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileUri)) {
          _tmpTelriRexModelResourcesFileUri = null;
        } else {
          _tmpTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileUri);
        }
        _item.setTelriRexModelResourcesFileUri(_tmpTelriRexModelResourcesFileUri);
        final String _tmpTelriRexResourcesFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTelriRexResourcesFileChecksum)) {
          _tmpTelriRexResourcesFileChecksum = null;
        } else {
          _tmpTelriRexResourcesFileChecksum = _cursor.getString(_cursorIndexOfTelriRexResourcesFileChecksum);
        }
        _item.setTelriRexResourcesFileChecksum(_tmpTelriRexResourcesFileChecksum);
        final String _tmpAppnextPlaystoreCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURL)) {
          _tmpAppnextPlaystoreCategoryMappingURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURL);
        }
        _item.setAppnextPlaystoreCategoryMappingURL(_tmpAppnextPlaystoreCategoryMappingURL);
        final String _tmpAppnextPlaystoreCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURI)) {
          _tmpAppnextPlaystoreCategoryMappingURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURI);
        }
        _item.setAppnextPlaystoreCategoryMappingURI(_tmpAppnextPlaystoreCategoryMappingURI);
        final String _tmpAppnextPlaystoreCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum)) {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryMappingFileChecksum(_tmpAppnextPlaystoreCategoryMappingFileChecksum);
        final String _tmpAppnextBrowserCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURL)) {
          _tmpAppnextBrowserCategoryMappingURL = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURL);
        }
        _item.setAppnextBrowserCategoryMappingURL(_tmpAppnextBrowserCategoryMappingURL);
        final String _tmpAppnextBrowserCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURI)) {
          _tmpAppnextBrowserCategoryMappingURI = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURI);
        }
        _item.setAppnextBrowserCategoryMappingURI(_tmpAppnextBrowserCategoryMappingURI);
        final String _tmpAppnextBrowserCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum)) {
          _tmpAppnextBrowserCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum);
        }
        _item.setAppnextBrowserCategoryMappingFileChecksum(_tmpAppnextBrowserCategoryMappingFileChecksum);
        final String _tmpAppnextPlaystoreCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL)) {
          _tmpAppnextPlaystoreCategoryDictionaryURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURL(_tmpAppnextPlaystoreCategoryDictionaryURL);
        final String _tmpAppnextPlaystoreCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI)) {
          _tmpAppnextPlaystoreCategoryDictionaryURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURI(_tmpAppnextPlaystoreCategoryDictionaryURI);
        final String _tmpAppnextPlaystoreCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum)) {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryDictionaryFileChecksum(_tmpAppnextPlaystoreCategoryDictionaryFileChecksum);
        final String _tmpAppnextBrowserCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURL)) {
          _tmpAppnextBrowserCategoryDictionaryURL = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURL);
        }
        _item.setAppnextBrowserCategoryDictionaryURL(_tmpAppnextBrowserCategoryDictionaryURL);
        final String _tmpAppnextBrowserCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURI)) {
          _tmpAppnextBrowserCategoryDictionaryURI = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURI);
        }
        _item.setAppnextBrowserCategoryDictionaryURI(_tmpAppnextBrowserCategoryDictionaryURI);
        final String _tmpAppnextBrowserCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum)) {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum);
        }
        _item.setAppnextBrowserCategoryDictionaryFileChecksum(_tmpAppnextBrowserCategoryDictionaryFileChecksum);
        final String _tmpTransliterationModelURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURL)) {
          _tmpTransliterationModelURL = null;
        } else {
          _tmpTransliterationModelURL = _cursor.getString(_cursorIndexOfTransliterationModelURL);
        }
        _item.setTransliterationModelURL(_tmpTransliterationModelURL);
        final String _tmpTransliterationModelURI;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURI)) {
          _tmpTransliterationModelURI = null;
        } else {
          _tmpTransliterationModelURI = _cursor.getString(_cursorIndexOfTransliterationModelURI);
        }
        _item.setTransliterationModelURI(_tmpTransliterationModelURI);
        final int _tmpPersonalizedDictionaryDecayMinThreshold;
        _tmpPersonalizedDictionaryDecayMinThreshold = _cursor.getInt(_cursorIndexOfPersonalizedDictionaryDecayMinThreshold);
        _item.setPersonalizedDictionaryDecayMinThreshold(_tmpPersonalizedDictionaryDecayMinThreshold);
        final String _tmpPreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfPreviewImageUrl)) {
          _tmpPreviewImageURL = null;
        } else {
          _tmpPreviewImageURL = _cursor.getString(_cursorIndexOfPreviewImageUrl);
        }
        // Reads from the column previewImageUrl but sets the model's previewImageURL. The column
        // name and the setter name differ in case, so renaming either one means updating this
        // line.
        _item.setPreviewImageURL(_tmpPreviewImageURL);
        final String _tmpDarkModePreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfDarkModePreviewImageURL)) {
          _tmpDarkModePreviewImageURL = null;
        } else {
          _tmpDarkModePreviewImageURL = _cursor.getString(_cursorIndexOfDarkModePreviewImageURL);
        }
        _item.setDarkModePreviewImageURL(_tmpDarkModePreviewImageURL);
        // This column holds text, not a list. A NULL is passed to the converter unchanged, and the
        // list the model gets is whatever parseStringList returns for it.
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfTransliterationAlgoUsageOrders)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfTransliterationAlgoUsageOrders);
        }
        final List<String> _tmpTransliterationAlgoUsageOrders;
        // The converter is a field of this DAO, so every row goes through the same instance.
        _tmpTransliterationAlgoUsageOrders = converter.parseStringList(_tmp_5);
        _item.setTransliterationAlgoUsageOrders(_tmpTransliterationAlgoUsageOrders);
        final String _tmpMergedTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfMergedTelriRexModelResourcesFileUri)) {
          _tmpMergedTelriRexModelResourcesFileUri = null;
        } else {
          _tmpMergedTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfMergedTelriRexModelResourcesFileUri);
        }
        _item.setMergedTelriRexModelResourcesFileUri(_tmpMergedTelriRexModelResourcesFileUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a getter
      // or setter throws partway through a row.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LayoutsModel> getAllLayouts() {
    // Rows are ordered by currentPosition, and rows with equal positions by localTimestamp, both
    // ascending. For example, positions 0, 1, 1 with timestamps 50, 90, 20 come back as (0,50),
    // (1,20), (1,90). Rows equal in both columns have no defined order between them.
    final String _sql = "SELECT * FROM LayoutsModel ORDER BY currentPosition ASC, localTimestamp ASC";
    // There are zero bind arguments because the query has no placeholders. The query object comes
    // from Room's shared pool and is handed back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is Room's check that a blocking read is not issued inside a suspending transaction. It
    // throws instead of running the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column position is resolved by name once, before the loop, so each row is read
      // through fixed indexes. When a column is added or renamed, this block, the name strings and
      // the setter calls below have to change together.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfLanguageLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "languageLocale");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersion");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDefaultSuggestions = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSuggestions");
      final int _cursorIndexOfDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryURL");
      final int _cursorIndexOfDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryUri");
      final int _cursorIndexOfDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryFileChecksum");
      final int _cursorIndexOfKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingURL");
      final int _cursorIndexOfKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "keywordEmojiMappingUri");
      final int _cursorIndexOfLatinKeywordEmojiMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingURL");
      final int _cursorIndexOfLatinKeywordEmojiMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "latinKeywordEmojiMappingUri");
      final int _cursorIndexOfTransliterationRegexMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingURL");
      final int _cursorIndexOfTransliterationRegexMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationRegexMappingUri");
      final int _cursorIndexOfTransliterationMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingURL");
      final int _cursorIndexOfTransliterationMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingUri");
      final int _cursorIndexOfTransliterationMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationMappingFileChecksum");
      final int _cursorIndexOfTransliterationCharacterMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingURL");
      final int _cursorIndexOfTransliterationCharacterMappingUri = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingUri");
      final int _cursorIndexOfTransliterationCharacterMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationCharacterMappingFileChecksum");
      final int _cursorIndexOfMergedDictionaryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryUri");
      final int _cursorIndexOfMergedDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedDictionaryFileChecksum");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
      final int _cursorIndexOfAutoSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSelect");
      final int _cursorIndexOfAutoDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDownload");
      final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
      final int _cursorIndexOfLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localTimestamp");
      final int _cursorIndexOfIsSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCharacterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "characterIdentifier");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileURL");
      final int _cursorIndexOfEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "combinedEmojiSuggestionModelResourcesFileUri");
      final int _cursorIndexOfTelriRexModelResourcesFileURL = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileURL");
      final int _cursorIndexOfTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexModelResourcesFileUri");
      final int _cursorIndexOfTelriRexResourcesFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "telriRexResourcesFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURL");
      final int _cursorIndexOfAppnextBrowserCategoryMappingURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingURI");
      final int _cursorIndexOfAppnextBrowserCategoryMappingFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryMappingFileChecksum");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURL");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryURI");
      final int _cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextPlaystoreCategoryDictionaryFileChecksum");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURL = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURL");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryURI = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryURI");
      final int _cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "appnextBrowserCategoryDictionaryFileChecksum");
      final int _cursorIndexOfTransliterationModelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURL");
      final int _cursorIndexOfTransliterationModelURI = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationModelURI");
      final int _cursorIndexOfPersonalizedDictionaryDecayMinThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "personalizedDictionaryDecayMinThreshold");
      // This column is looked up as "previewImageUrl", which is spelled differently from the
      // setPreviewImageURL setter. The lookup string has to match the column name as the table
      // declares it, so renaming the model property alone does not change what is read here.
      final int _cursorIndexOfPreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageUrl");
      final int _cursorIndexOfDarkModePreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "darkModePreviewImageURL");
      final int _cursorIndexOfTransliterationAlgoUsageOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationAlgoUsageOrders");
      final int _cursorIndexOfMergedTelriRexModelResourcesFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mergedTelriRexModelResourcesFileUri");
      // The list is sized from getCount, so it does not regrow while rows are added. An empty
      // table yields an empty list; the method never returns null.
      final List<LayoutsModel> _result = new ArrayList<LayoutsModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LayoutsModel _item;
        final long _tmpId;
        // Long and int columns are read without the isNull check that the text columns get, so a
        // NULL in one of them never reaches the model as null. These columns need a value in every
        // row.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The id is the only value passed to the constructor. Every other column is applied
        // afterwards through its own setter.
        _item = new LayoutsModel(_tmpId);
        final long _tmpLanguageId;
        _tmpLanguageId = _cursor.getLong(_cursorIndexOfLanguageId);
        _item.setLanguageId(_tmpLanguageId);
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        _item.setLanguageName(_tmpLanguageName);
        final String _tmpLanguageLocale;
        if (_cursor.isNull(_cursorIndexOfLanguageLocale)) {
          _tmpLanguageLocale = null;
        } else {
          _tmpLanguageLocale = _cursor.getString(_cursorIndexOfLanguageLocale);
        }
        _item.setLanguageLocale(_tmpLanguageLocale);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        _item.setLanguageCode(_tmpLanguageCode);
        final int _tmpCurrentVersion;
        _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
        _item.setCurrentVersion(_tmpCurrentVersion);
        final int _tmpLocalVersion;
        _tmpLocalVersion = _cursor.getInt(_cursorIndexOfLocalVersion);
        _item.setLocalVersion(_tmpLocalVersion);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        _item.setShortName(_tmpShortName);
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        _item.setFullName(_tmpFullName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpDefaultSuggestions;
        if (_cursor.isNull(_cursorIndexOfDefaultSuggestions)) {
          _tmpDefaultSuggestions = null;
        } else {
          _tmpDefaultSuggestions = _cursor.getString(_cursorIndexOfDefaultSuggestions);
        }
        _item.setDefaultSuggestions(_tmpDefaultSuggestions);
        final String _tmpDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfDictionaryURL)) {
          _tmpDictionaryURL = null;
        } else {
          _tmpDictionaryURL = _cursor.getString(_cursorIndexOfDictionaryURL);
        }
        _item.setDictionaryURL(_tmpDictionaryURL);
        final String _tmpDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfDictionaryUri)) {
          _tmpDictionaryUri = null;
        } else {
          _tmpDictionaryUri = _cursor.getString(_cursorIndexOfDictionaryUri);
        }
        _item.setDictionaryUri(_tmpDictionaryUri);
        final String _tmpDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfDictionaryFileChecksum)) {
          _tmpDictionaryFileChecksum = null;
        } else {
          _tmpDictionaryFileChecksum = _cursor.getString(_cursorIndexOfDictionaryFileChecksum);
        }
        _item.setDictionaryFileChecksum(_tmpDictionaryFileChecksum);
        final String _tmpKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingURL)) {
          _tmpKeywordEmojiMappingURL = null;
        } else {
          _tmpKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfKeywordEmojiMappingURL);
        }
        _item.setKeywordEmojiMappingURL(_tmpKeywordEmojiMappingURL);
        final String _tmpKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfKeywordEmojiMappingUri)) {
          _tmpKeywordEmojiMappingUri = null;
        } else {
          _tmpKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfKeywordEmojiMappingUri);
        }
        _item.setKeywordEmojiMappingUri(_tmpKeywordEmojiMappingUri);
        final String _tmpLatinKeywordEmojiMappingURL;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingURL)) {
          _tmpLatinKeywordEmojiMappingURL = null;
        } else {
          _tmpLatinKeywordEmojiMappingURL = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingURL);
        }
        _item.setLatinKeywordEmojiMappingURL(_tmpLatinKeywordEmojiMappingURL);
        final String _tmpLatinKeywordEmojiMappingUri;
        if (_cursor.isNull(_cursorIndexOfLatinKeywordEmojiMappingUri)) {
          _tmpLatinKeywordEmojiMappingUri = null;
        } else {
          _tmpLatinKeywordEmojiMappingUri = _cursor.getString(_cursorIndexOfLatinKeywordEmojiMappingUri);
        }
        _item.setLatinKeywordEmojiMappingUri(_tmpLatinKeywordEmojiMappingUri);
        final String _tmpTransliterationRegexMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingURL)) {
          _tmpTransliterationRegexMappingURL = null;
        } else {
          _tmpTransliterationRegexMappingURL = _cursor.getString(_cursorIndexOfTransliterationRegexMappingURL);
        }
        _item.setTransliterationRegexMappingURL(_tmpTransliterationRegexMappingURL);
        final String _tmpTransliterationRegexMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationRegexMappingUri)) {
          _tmpTransliterationRegexMappingUri = null;
        } else {
          _tmpTransliterationRegexMappingUri = _cursor.getString(_cursorIndexOfTransliterationRegexMappingUri);
        }
        _item.setTransliterationRegexMappingUri(_tmpTransliterationRegexMappingUri);
        final String _tmpTransliterationMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingURL)) {
          _tmpTransliterationMappingURL = null;
        } else {
          _tmpTransliterationMappingURL = _cursor.getString(_cursorIndexOfTransliterationMappingURL);
        }
        _item.setTransliterationMappingURL(_tmpTransliterationMappingURL);
        final String _tmpTransliterationMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingUri)) {
          _tmpTransliterationMappingUri = null;
        } else {
          _tmpTransliterationMappingUri = _cursor.getString(_cursorIndexOfTransliterationMappingUri);
        }
        _item.setTransliterationMappingUri(_tmpTransliterationMappingUri);
        final String _tmpTransliterationMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationMappingFileChecksum)) {
          _tmpTransliterationMappingFileChecksum = null;
        } else {
          _tmpTransliterationMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationMappingFileChecksum);
        }
        _item.setTransliterationMappingFileChecksum(_tmpTransliterationMappingFileChecksum);
        final String _tmpTransliterationCharacterMappingURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingURL)) {
          _tmpTransliterationCharacterMappingURL = null;
        } else {
          _tmpTransliterationCharacterMappingURL = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingURL);
        }
        _item.setTransliterationCharacterMappingURL(_tmpTransliterationCharacterMappingURL);
        final String _tmpTransliterationCharacterMappingUri;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingUri)) {
          _tmpTransliterationCharacterMappingUri = null;
        } else {
          _tmpTransliterationCharacterMappingUri = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingUri);
        }
        _item.setTransliterationCharacterMappingUri(_tmpTransliterationCharacterMappingUri);
        final String _tmpTransliterationCharacterMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTransliterationCharacterMappingFileChecksum)) {
          _tmpTransliterationCharacterMappingFileChecksum = null;
        } else {
          _tmpTransliterationCharacterMappingFileChecksum = _cursor.getString(_cursorIndexOfTransliterationCharacterMappingFileChecksum);
        }
        _item.setTransliterationCharacterMappingFileChecksum(_tmpTransliterationCharacterMappingFileChecksum);
        final String _tmpMergedDictionaryUri;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryUri)) {
          _tmpMergedDictionaryUri = null;
        } else {
          _tmpMergedDictionaryUri = _cursor.getString(_cursorIndexOfMergedDictionaryUri);
        }
        _item.setMergedDictionaryUri(_tmpMergedDictionaryUri);
        final String _tmpMergedDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfMergedDictionaryFileChecksum)) {
          _tmpMergedDictionaryFileChecksum = null;
        } else {
          _tmpMergedDictionaryFileChecksum = _cursor.getString(_cursorIndexOfMergedDictionaryFileChecksum);
        }
        _item.setMergedDictionaryFileChecksum(_tmpMergedDictionaryFileChecksum);
        final boolean _tmpIsDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
        // Booleans are stored as integers, and any nonzero value reads as true. So 1 and 2 both
        // give true, and only 0 gives false. isPopular, autoSelect, autoDownload and isSuggested
        // below follow the same rule.
        _tmpIsDownloaded = _tmp != 0;
        _item.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsPopular;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPopular);
        _tmpIsPopular = _tmp_1 != 0;
        _item.setPopular(_tmpIsPopular);
        final int _tmpCurrentPosition;
        // currentPosition is one of the two sort keys of the query above, so the list comes back
        // ordered by this value.
        _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
        _item.setCurrentPosition(_tmpCurrentPosition);
        final boolean _tmpAutoSelect;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAutoSelect);
        _tmpAutoSelect = _tmp_2 != 0;
        _item.setAutoSelect(_tmpAutoSelect);
        final boolean _tmpAutoDownload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAutoDownload);
        _tmpAutoDownload = _tmp_3 != 0;
        _item.setAutoDownload(_tmpAutoDownload);
        final String _tmpShortcuts;
        if (_cursor.isNull(_cursorIndexOfShortcuts)) {
          _tmpShortcuts = null;
        } else {
          _tmpShortcuts = _cursor.getString(_cursorIndexOfShortcuts);
        }
        _item.setShortcuts(_tmpShortcuts);
        final long _tmpLocalTimestamp;
        // localTimestamp breaks ties between rows with equal currentPosition in the query's
        // ordering.
        _tmpLocalTimestamp = _cursor.getLong(_cursorIndexOfLocalTimestamp);
        _item.setLocalTimestamp(_tmpLocalTimestamp);
        final boolean _tmpIsSuggested;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSuggested);
        _tmpIsSuggested = _tmp_4 != 0;
        _item.setSuggested(_tmpIsSuggested);
        final String _tmpCharacterIdentifier;
        if (_cursor.isNull(_cursorIndexOfCharacterIdentifier)) {
          _tmpCharacterIdentifier = null;
        } else {
          _tmpCharacterIdentifier = _cursor.getString(_cursorIndexOfCharacterIdentifier);
        }
        _item.setCharacterIdentifier(_tmpCharacterIdentifier);
        final String _tmpEmojiSuggestionModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileURL)) {
          _tmpEmojiSuggestionModelResourcesFileURL = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileURL = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileURL);
        }
        _item.setEmojiSuggestionModelResourcesFileURL(_tmpEmojiSuggestionModelResourcesFileURL);
        final String _tmpEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfEmojiSuggestionModelResourcesFileUri)) {
          _tmpEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfEmojiSuggestionModelResourcesFileUri);
        }
        _item.setEmojiSuggestionModelResourcesFileUri(_tmpEmojiSuggestionModelResourcesFileUri);
        final String _tmpCombinedEmojiSuggestionModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri)) {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = null;
        } else {
          _tmpCombinedEmojiSuggestionModelResourcesFileUri = _cursor.getString(_cursorIndexOfCombinedEmojiSuggestionModelResourcesFileUri);
        }
        _item.setCombinedEmojiSuggestionModelResourcesFileUri(_tmpCombinedEmojiSuggestionModelResourcesFileUri);
        final String _tmpTelriRexModelResourcesFileURL;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileURL)) {
          _tmpTelriRexModelResourcesFileURL = null;
        } else {
          _tmpTelriRexModelResourcesFileURL = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileURL);
        }
        _item.setTelriRexModelResourcesFileURL(_tmpTelriRexModelResourcesFileURL);
        final String _tmpTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfTelriRexModelResourcesFileUri)) {
          _tmpTelriRexModelResourcesFileUri = null;
        } else {
          _tmpTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfTelriRexModelResourcesFileUri);
        }
        _item.setTelriRexModelResourcesFileUri(_tmpTelriRexModelResourcesFileUri);
        final String _tmpTelriRexResourcesFileChecksum;
        if (_cursor.isNull(_cursorIndexOfTelriRexResourcesFileChecksum)) {
          _tmpTelriRexResourcesFileChecksum = null;
        } else {
          _tmpTelriRexResourcesFileChecksum = _cursor.getString(_cursorIndexOfTelriRexResourcesFileChecksum);
        }
        _item.setTelriRexResourcesFileChecksum(_tmpTelriRexResourcesFileChecksum);
        final String _tmpAppnextPlaystoreCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURL)) {
          _tmpAppnextPlaystoreCategoryMappingURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURL);
        }
        _item.setAppnextPlaystoreCategoryMappingURL(_tmpAppnextPlaystoreCategoryMappingURL);
        final String _tmpAppnextPlaystoreCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingURI)) {
          _tmpAppnextPlaystoreCategoryMappingURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingURI);
        }
        _item.setAppnextPlaystoreCategoryMappingURI(_tmpAppnextPlaystoreCategoryMappingURI);
        final String _tmpAppnextPlaystoreCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum)) {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryMappingFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryMappingFileChecksum(_tmpAppnextPlaystoreCategoryMappingFileChecksum);
        final String _tmpAppnextBrowserCategoryMappingURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURL)) {
          _tmpAppnextBrowserCategoryMappingURL = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURL);
        }
        _item.setAppnextBrowserCategoryMappingURL(_tmpAppnextBrowserCategoryMappingURL);
        final String _tmpAppnextBrowserCategoryMappingURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingURI)) {
          _tmpAppnextBrowserCategoryMappingURI = null;
        } else {
          _tmpAppnextBrowserCategoryMappingURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingURI);
        }
        _item.setAppnextBrowserCategoryMappingURI(_tmpAppnextBrowserCategoryMappingURI);
        final String _tmpAppnextBrowserCategoryMappingFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum)) {
          _tmpAppnextBrowserCategoryMappingFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryMappingFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryMappingFileChecksum);
        }
        _item.setAppnextBrowserCategoryMappingFileChecksum(_tmpAppnextBrowserCategoryMappingFileChecksum);
        final String _tmpAppnextPlaystoreCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL)) {
          _tmpAppnextPlaystoreCategoryDictionaryURL = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURL);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURL(_tmpAppnextPlaystoreCategoryDictionaryURL);
        final String _tmpAppnextPlaystoreCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI)) {
          _tmpAppnextPlaystoreCategoryDictionaryURI = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryURI);
        }
        _item.setAppnextPlaystoreCategoryDictionaryURI(_tmpAppnextPlaystoreCategoryDictionaryURI);
        final String _tmpAppnextPlaystoreCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum)) {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextPlaystoreCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextPlaystoreCategoryDictionaryFileChecksum);
        }
        _item.setAppnextPlaystoreCategoryDictionaryFileChecksum(_tmpAppnextPlaystoreCategoryDictionaryFileChecksum);
        final String _tmpAppnextBrowserCategoryDictionaryURL;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURL)) {
          _tmpAppnextBrowserCategoryDictionaryURL = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURL = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURL);
        }
        _item.setAppnextBrowserCategoryDictionaryURL(_tmpAppnextBrowserCategoryDictionaryURL);
        final String _tmpAppnextBrowserCategoryDictionaryURI;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryURI)) {
          _tmpAppnextBrowserCategoryDictionaryURI = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryURI = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryURI);
        }
        _item.setAppnextBrowserCategoryDictionaryURI(_tmpAppnextBrowserCategoryDictionaryURI);
        final String _tmpAppnextBrowserCategoryDictionaryFileChecksum;
        if (_cursor.isNull(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum)) {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = null;
        } else {
          _tmpAppnextBrowserCategoryDictionaryFileChecksum = _cursor.getString(_cursorIndexOfAppnextBrowserCategoryDictionaryFileChecksum);
        }
        _item.setAppnextBrowserCategoryDictionaryFileChecksum(_tmpAppnextBrowserCategoryDictionaryFileChecksum);
        final String _tmpTransliterationModelURL;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURL)) {
          _tmpTransliterationModelURL = null;
        } else {
          _tmpTransliterationModelURL = _cursor.getString(_cursorIndexOfTransliterationModelURL);
        }
        _item.setTransliterationModelURL(_tmpTransliterationModelURL);
        final String _tmpTransliterationModelURI;
        if (_cursor.isNull(_cursorIndexOfTransliterationModelURI)) {
          _tmpTransliterationModelURI = null;
        } else {
          _tmpTransliterationModelURI = _cursor.getString(_cursorIndexOfTransliterationModelURI);
        }
        _item.setTransliterationModelURI(_tmpTransliterationModelURI);
        // This int is read without a null check, like the other numeric columns, so the column
        // needs a value in every row.
        final int _tmpPersonalizedDictionaryDecayMinThreshold;
        _tmpPersonalizedDictionaryDecayMinThreshold = _cursor.getInt(_cursorIndexOfPersonalizedDictionaryDecayMinThreshold);
        _item.setPersonalizedDictionaryDecayMinThreshold(_tmpPersonalizedDictionaryDecayMinThreshold);
        final String _tmpPreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfPreviewImageURL)) {
          _tmpPreviewImageURL = null;
        } else {
          _tmpPreviewImageURL = _cursor.getString(_cursorIndexOfPreviewImageURL);
        }
        _item.setPreviewImageURL(_tmpPreviewImageURL);
        final String _tmpDarkModePreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfDarkModePreviewImageURL)) {
          _tmpDarkModePreviewImageURL = null;
        } else {
          _tmpDarkModePreviewImageURL = _cursor.getString(_cursorIndexOfDarkModePreviewImageURL);
        }
        _item.setDarkModePreviewImageURL(_tmpDarkModePreviewImageURL);
        // The raw text is read into a temporary first, with the same null check as the other text
        // columns, so a NULL column reaches the converter as null rather than as a string.
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfTransliterationAlgoUsageOrders)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfTransliterationAlgoUsageOrders);
        }
        final List<String> _tmpTransliterationAlgoUsageOrders;
        // The list column is stored as one string and turned into a List only here. A NULL column
        // reaches parseStringList as null, so the converter has to accept null. Anything that
        // writes this column has to use the same string format that parseStringList reads, or the
        // list will not round-trip.
        _tmpTransliterationAlgoUsageOrders = converter.parseStringList(_tmp_5);
        _item.setTransliterationAlgoUsageOrders(_tmpTransliterationAlgoUsageOrders);
        final String _tmpMergedTelriRexModelResourcesFileUri;
        if (_cursor.isNull(_cursorIndexOfMergedTelriRexModelResourcesFileUri)) {
          _tmpMergedTelriRexModelResourcesFileUri = null;
        } else {
          _tmpMergedTelriRexModelResourcesFileUri = _cursor.getString(_cursorIndexOfMergedTelriRexModelResourcesFileUri);
        }
        _item.setMergedTelriRexModelResourcesFileUri(_tmpMergedTelriRexModelResourcesFileUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when building a row throws, so a mapping
      // failure leaves neither open. After release the query belongs to the pool again and must
      // not be used.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the shared immutable empty list from Collections. Callers cannot add to it, and every
   * call returns the same instance.
   */
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public int updateLayoutItem(LayoutsModel model) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      int total;
      try {
          // The adapter returns how many rows it updated, which is 0 when no stored row matches
          // the model, so callers can tell a miss from a hit.
          total = __updateAdapterOfLayoutsModel.handle(model) + 0;
          __db.setTransactionSuccessful();
      } finally {
          // Without setTransactionSuccessful, for example when handle throws, this rolls the
          // update back and total is never returned.
          __db.endTransaction();
      }
      return total;
  }

  @Override
  public void setLayoutOrder(long languageId, int layoutOrder) {
      // Runs on the calling thread and may block on the __db lock, so it must not be used
      // for a call made inside a suspending transaction.
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateCurrentPosition.acquire();
      // The int order is widened to long, since bindLong is the only integer binder. For
      // example, an order of 3 is bound as 3L.
      stmt.bindLong(1, layoutOrder);
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCurrentPosition.release(stmt);
      }
  }

  @Override
  public void updateLocalVersion(long languageId, int localVersion) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateLocalVersion.acquire();
      stmt.bindLong(1, localVersion);
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateLocalVersion.release(stmt);
      }
  }

  @Override
  public void updateDictionaryPath(long languageId, String path) {
      // Fails fast if called while a suspending transaction is open on this thread, instead of
      // blocking inside it.
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateDictionaryUri.acquire();
      // bindString does not accept null, so a null path is stored as SQL NULL through bindNull.
      if (path == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, path);
      }
      // Bind indices are 1-based and follow placeholder order: index 1 is the new path, index 2
      // the key. Swapping them writes into the wrong placeholder.
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          // The count of changed rows is discarded, so a languageId that matches nothing passes
          // silently.
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          // The transaction ends before the statement is released, and both happen even when the
          // update throws. A statement that is never released cannot be handed out again by
          // acquire.
          __db.endTransaction();
          __preparedStmtOfUpdateDictionaryUri.release(stmt);
      }
  }

  @Override
  public void updateEmojiMappingPath(long languageId, String path) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateKeywordEmojiMappingUri.acquire();
      if (path == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, path);
      }
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateKeywordEmojiMappingUri.release(stmt);
      }
  }

  @Override
  public void updateLatinEmojiMappingPath(long languageId, String path) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateLatinKeywordEmojiMappingUri.acquire();
      if (path == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, path);
      }
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateLatinKeywordEmojiMappingUri.release(stmt);
      }
  }

  @Override
  public void updateTransliterationMappingPath(long languageId, String path) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateTransliterationMappingUri.acquire();
      // A null path clears the stored value rather than leaving it unchanged.
      if (path == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, path);
      }
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTransliterationMappingUri.release(stmt);
      }
  }

  @Override
  public void updateTransliterationModelPath(long languageId, String path) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateTransliterationModelUri.acquire();
      if (path == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, path);
      }
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTransliterationModelUri.release(stmt);
      }
  }

  /**
   * Runs the transliterationRegexMappingUri-by-languageId statement with path as argument 1 and languageId as argument 2. A
   * null path is bound with bindNull.
   */
  @Override
  public void updateTransliterationRegexMappingPath(final long languageId, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTransliterationRegexMappingUri.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, languageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTransliterationRegexMappingUri.release(_stmt);
    }
  }

  /**
   * A null path is written as NULL, the same as the other string setters.
   */
  @Override
  public void updateMergedPredictionModelPath(long languageId, String path) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateMergedTelriRexModelResourcesFileUri.acquire();
      if (path == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, path);
      }
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMergedTelriRexModelResourcesFileUri.release(stmt);
      }
  }

  @Override
  public void updateMergedDictionaryPath(long languageId, String path) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfUpdateMergedDictionaryUri.acquire();
      if (path == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, path);
      }
      stmt.bindLong(2, languageId);
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMergedDictionaryUri.release(stmt);
      }
  }

  /**
   * The new path takes position 1 and languageId takes
   * position 2. The statement's placeholders must follow the same order. languageId is a primitive long
   * here, so it can never bind NULL, while a null path binds SQL NULL.
   */
  @Override
  public void updateEmojiSuggestionModelPath(final long languageId, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEmojiSuggestionModelResourcesFileUri.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, languageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEmojiSuggestionModelResourcesFileUri.release(_stmt);
    }
  }

  /**
   * Binds the path at position 1 and the long languageId at position 2, matching the order used by
   * the other path setters. A null path binds SQL NULL. As with the other writes, nothing reports
   * whether a row was changed.
   */
  @Override
  public void updateCombinedEmojiSuggestionModelPath(final long languageId, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCombinedEmojiSuggestionModelResourcesFileUri.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, languageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCombinedEmojiSuggestionModelResourcesFileUri.release(_stmt);
    }
  }

  /**
   * Binds path to the first placeholder and languageId to the second, then runs the shared
   * statement in its own transaction. Swapping the two bind calls would put the languageId into the URI
   * slot and the URI into the languageId slot.
   */
  @Override
  public void updateTelriRexModelPath(long languageId, String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTelriRexModelResourcesFileUri.acquire();
    // A null path is bound as SQL NULL, so the column can be cleared through this call.
    if (path == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, path);
    }
    // The languageId always goes in slot 2, after the URI. Its position follows the placeholder order in
    // the statement's SQL, not the order of the method's parameters.
    _stmt.bindLong(2, languageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction discards the update.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTelriRexModelResourcesFileUri.release(_stmt);
    }
  }

  @Override
  public void updateAppnextBrowserMappingPath(final long languageId, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppnextBrowserCategoryMappingUri.acquire();
    int _argIndex = 1;
    // A null path is written as SQL NULL rather than as an empty string.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, languageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to its owner even if the update or the transaction failed.
      __preparedStmtOfUpdateAppnextBrowserCategoryMappingUri.release(_stmt);
    }
  }

  @Override
  public void updateAppnextBrowserDictionaryPath(final long languageId, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppnextBrowserCategoryDictionaryUri.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, languageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAppnextBrowserCategoryDictionaryUri.release(_stmt);
    }
  }

  @Override
  public void updateAppnextPlaystoreMappingPath(final long languageId, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppnextPlaystoreCategoryMappingUri.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, languageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAppnextPlaystoreCategoryMappingUri.release(_stmt);
    }
  }

  @Override
  public void updateAppnextPlaystoreDictionaryPath(final long languageId, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppnextPlaystoreCategoryDictionaryUri.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, languageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAppnextPlaystoreCategoryDictionaryUri.release(_stmt);
    }
  }

  /**
   * Runs the dictionaryUri replace statement with oldPath as argument 1 and newPath as
   * argument 2. Swapping them would bind each value to the other placeholder.
   */
  @Override
  public void replaceDictionaryPaths(final String oldPath, final String newPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceDictionaryUri.acquire();
    int _argIndex = 1;
    // A null argument goes to bindNull and a non-null one to bindString. The two cases stay separate
    // so that a null is never passed to bindString.
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    // Binding happens before the transaction opens, so only the execution itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // The transaction is marked successful only after execution returns. If execution throws,
      // endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, and both happen even when
      // execution throws.
      __db.endTransaction();
      __preparedStmtOfReplaceDictionaryUri.release(_stmt);
    }
  }

  /**
   * Binds oldPath to the first placeholder and newPath to the second of the shared statement, then
   * runs it as a delete or update in its own transaction. The binding order must follow the
   * placeholder order in that statement's SQL.
   */
  @Override
  public void replaceEmojiMappingPaths(String oldPath, String newPath) {
    // Same blocking-call check as the read path. It runs before the shared statement is taken, so
    // a rejected call never holds it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceKeywordEmojiMappingUri.acquire();
    // A null argument is bound as SQL NULL instead of being passed to bindString.
    if (oldPath == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, oldPath);
    }
    if (newPath == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, newPath);
    }
    // The transaction is opened after binding, so only the execution itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marking success is what makes endTransaction commit. If executeUpdateDelete throws, this
      // line is skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, so the shared statement isn't
      // handed to another caller while this transaction is still open.
      __db.endTransaction();
      __preparedStmtOfReplaceKeywordEmojiMappingUri.release(_stmt);
    }
  }

  @Override
  public void replaceLatinEmojiMappingPaths(String oldPath, String newPath) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfReplaceLatinKeywordEmojiMappingUri.acquire();
      if (oldPath == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, oldPath);
      }
      if (newPath == null) {
          stmt.bindNull(2);
      } else {
          stmt.bindString(2, newPath);
      }
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfReplaceLatinKeywordEmojiMappingUri.release(stmt);
      }
  }

  @Override
  public void replaceTransliterationRegexMappingPaths(String oldPath, String newPath) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfReplaceTransliterationRegexMappingUri.acquire();
      if (oldPath == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, oldPath);
      }
      if (newPath == null) {
          stmt.bindNull(2);
      } else {
          stmt.bindString(2, newPath);
      }
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfReplaceTransliterationRegexMappingUri.release(stmt);
      }
  }

  /**
   * Binds oldPath at position 1 and newPath at position 2, the same order as replaceAppnextPlaystoreMappingPaths.
   * Each null argument binds SQL NULL.
   */
  @Override
  public void replaceTransliterationMappingPaths(final String oldPath, final String newPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceTransliterationMappingUri.acquire();
    int _argIndex = 1;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReplaceTransliterationMappingUri.release(_stmt);
    }
  }

  @Override
  public void replaceTransliterationCharacterMappingPaths(String oldPath, String newPath) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfReplaceTransliterationCharacterMappingUri.acquire();
      if (oldPath == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, oldPath);
      }
      if (newPath == null) {
          stmt.bindNull(2);
      } else {
          stmt.bindString(2, newPath);
      }
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfReplaceTransliterationCharacterMappingUri.release(stmt);
      }
  }

  /**
   * Runs the emojiSuggestionModelResourcesFileUri replace statement with oldPath as argument 1 and
   * newPath as argument 2.
   */
  @Override
  public void replaceEmojiSuggestionModelPaths(final String oldPath, final String newPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceEmojiSuggestionModelResourcesFileUri.acquire();
    int _argIndex = 1;
    // Each argument is bound separately, and either one may be null.
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReplaceEmojiSuggestionModelResourcesFileUri.release(_stmt);
    }
  }

  /**
   * Binds oldPath at position 1 and newPath at position 2. The statement's placeholders must follow
   * this order, or the old and new paths would swap roles.
   */
  @Override
  public void replaceMergedDictionaryPaths(final String oldPath, final String newPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceMergedDictionaryUri.acquire();
    int _argIndex = 1;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReplaceMergedDictionaryUri.release(_stmt);
    }
  }

  @Override
  public void replaceTelriRexModelPaths(final String oldPath, final String newPath) {
    __db.assertNotSuspendingTransaction();
    // A SharedSQLiteStatement hands out its cached statement when free and a new one otherwise.
    // Every acquire here must be paired with the release in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceTelriRexModelResourcesFileUri.acquire();
    int _argIndex = 1;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens in finally, after endTransaction, so the shared statement returns to its
      // owner even when the update throws. Releasing it earlier could let another caller rebind it
      // while it is still running.
      __preparedStmtOfReplaceTelriRexModelResourcesFileUri.release(_stmt);
    }
  }

  /**
   * Runs the shared appnextPlaystoreCategoryMappingURI replace statement with oldPath at position 1 and newPath at position 2. The statement's
   * placeholders must appear in that order. Both are bound as text. A null
   * argument binds SQL NULL rather than throwing.
   */
  @Override
  public void replaceAppnextPlaystoreMappingPaths(final String oldPath, final String newPath) {
    __db.assertNotSuspendingTransaction();
    // Taken from the shared slot. If another caller still holds it, acquire gives this call its
    // own statement, so concurrent writes do not share bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceAppnextPlaystoreCategoryMappingUri.acquire();
    int _argIndex = 1;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    // Binding happens before the transaction opens, so only the execution itself runs inside it.
    __db.beginTransaction();
    try {
      // The returned count of changed rows is discarded. A call that matches no row finishes
      // silently, and the caller cannot tell it apart from a successful change.
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls back. An exception from executeUpdateDelete
      // therefore skips it and leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, so the statement is not handed to
      // another caller while this transaction is still open.
      __db.endTransaction();
      __preparedStmtOfReplaceAppnextPlaystoreCategoryMappingUri.release(_stmt);
    }
  }

  /**
   * Same shape as replaceAppnextPlaystoreDictionaryPaths, but with a different shared statement.
   * Either argument may be null.
   */
  @Override
  public void replaceAppnextBrowserMappingPaths(String oldPath, String newPath) {
    // Same Room check as in the other methods, before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired from a shared holder, and the release in the finally block pairs
    // with this acquire.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfReplaceAppnextBrowserCategoryMappingUri.acquire();
    // Position 1 is the old path and position 2 is the new path, in the statement's parameter
    // order.
    int _argIndex = 1;
    // Null arguments take the separate call here too, so the old and the new path may each be
    // null.
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // As in replaceAppnextPlaystoreDictionaryPaths, the transaction is ended first and the statement is returned
      // to its shared holder whether or not the write succeeded.
      __db.endTransaction();
      this.__preparedStmtOfReplaceAppnextBrowserCategoryMappingUri.release(_stmt);
    }
  }

  /**
   * Runs the shared statement with oldPath and newPath as its two parameters, inside
   * its own transaction. Either argument may be null.
   */
  @Override
  public void replaceAppnextPlaystoreDictionaryPaths(String oldPath, String newPath) {
    // Same Room check as in getAllLayouts, applied to a blocking write.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired from a shared holder. Every acquire here is paired with the
    // release in the finally block below.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfReplaceAppnextPlaystoreCategoryDictionaryUri.acquire();
    // Bind positions are 1-based, as in SQLite. Position 1 is the old path and position 2 is the
    // new path, and this order has to match the parameter order of the statement.
    int _argIndex = 1;
    // A null argument goes to a separate call instead of the one that takes the string. Both
    // parameters are handled this way, so either may be null without reaching the string call.
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    // The write runs inside a transaction. setTransactionSuccessful is reached only if the
    // statement completes, so an exception leaves the transaction unmarked and endTransaction
    // rolls the write back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before the statement goes back to its shared holder, and both run on
      // failure too. Without the release, the shared statement would stay taken and later callers
      // could not reuse it.
      __db.endTransaction();
      this.__preparedStmtOfReplaceAppnextPlaystoreCategoryDictionaryUri.release(_stmt);
    }
  }

  @Override
  public void replaceAppnextBrowserDictionaryPaths(String oldPath, String newPath) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfReplaceAppnextBrowserCategoryDictionaryUri.acquire();
      if (oldPath == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, oldPath);
      }
      if (newPath == null) {
          stmt.bindNull(2);
      } else {
          stmt.bindString(2, newPath);
      }
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfReplaceAppnextBrowserCategoryDictionaryUri.release(stmt);
      }
  }

  @Override
  public void replaceTransliterationModelPaths(String oldPath, String newPath) {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement stmt = __preparedStmtOfReplaceTransliterationModelUri.acquire();
      if (oldPath == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, oldPath);
      }
      // Both parameters may be null, and each gets its own bindNull at its own index: 1 for the
      // old path, 2 for the new path.
      if (newPath == null) {
          stmt.bindNull(2);
      } else {
          stmt.bindString(2, newPath);
      }
      __db.beginTransaction();
      try {
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
      } finally {
          __db.endTransaction();
          __preparedStmtOfReplaceTransliterationModelUri.release(stmt);
      }
  }

  /**
   * Binds oldPath at position 1 and newPath at position 2, both as text. A null argument binds SQL NULL.
   * The number of changed rows is discarded, so a path found in no row is not
   * reported. The update runs in its own transaction and is rolled back if execution throws.
   */
  @Override
  public void replaceCombinedEmojiSuggestionModelPaths(final String oldPath, final String newPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceCombinedEmojiSuggestionModelResourcesFileUri.acquire();
    int _argIndex = 1;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReplaceCombinedEmojiSuggestionModelResourcesFileUri.release(_stmt);
    }
  }
}
