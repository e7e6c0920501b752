/*
 * Stores and loads StickerItem objects as rows of the 72-column SQLite table
 * BOBBLE_KEYBOARD_LANGUAGE, using greenDAO's AbstractDao with a Long primary key. createTable
 * builds the full schema, and the add*Columns helpers extend tables created with fewer columns.
 * bindValues writes an entity into a prepared statement. readEntity builds or refills an entity
 * from a cursor row. One rule links all of these: a column's ordinal in Properties equals its
 * position in createTable, its bind index minus one in bindValues, and its cursor offset in
 * readEntity, so changing any of these means changing every one of them.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO data-access object for the BOBBLE_KEYBOARD_LANGUAGE table. Each row maps to one
 * StickerItem, and the row's _id is read and written through the item's getParentId and
 * setParentId.
 */
public class BrireRaLanguageDao extends AbstractDao<StickerItem, Long> {

    /**
     * Used only by the ALTER TABLE migration helpers. createTable and dropTable spell the same
     * table name as a literal, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "BOBBLE_KEYBOARD_LANGUAGE";

    /**
     * Column metadata for greenDAO queries. Each Property holds the ordinal, Java type, property
     * name, a primary-key flag and the SQL column name. Ordinals run from 0 to 71 without gaps,
     * and each ordinal must match the column's position in createTable and its offset in both
     * readEntity methods.
     */
    public static class Properties {
        /**
         * The only Property flagged as primary key. It maps to _id, the INTEGER PRIMARY KEY
         * AUTOINCREMENT column, which SQLite treats as the rowid.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Boxed Integer, so the column may hold NULL. readEntity checks isNull before calling
         * getInt and passes null through.
         */
        public final static Property languageId = new Property(1, Integer.class, "languageId", false, "LANGUAGE_ID");
        public final static Property languageCode = new Property(2, String.class, "languageCode", false, "LANGUAGE_CODE");
        public final static Property languageTerritory = new Property(3, String.class, "languageTerritory", false, "LANGUAGE_TERRITORY");
        public final static Property languageName = new Property(4, String.class, "languageName", false, "LANGUAGE_NAME");
        public final static Property languageNativeName = new Property(5, String.class, "languageNativeName", false, "LANGUAGE_NATIVE_NAME");
        public final static Property currentVersion = new Property(6, Integer.class, "currentVersion", false, "CURRENT_VERSION");
        public final static Property resourceUrl = new Property(7, String.class, "resourceUrl", false, "RESOURCE_URL");
        public final static Property recommendationScore = new Property(8, Integer.class, "recommendationScore", false, "RECOMMENDATION_SCORE");
        /**
         * The property name string spells URL in capitals, while the field name uses Url. Query
         * builders match on the Property object, and the column name is DICTIONARY_FILE_URL.
         */
        public final static Property dictionaryFileUrl = new Property(9, String.class, "dictionaryFileURL", false, "DICTIONARY_FILE_URL");
        /**
         * Primitive long properties correspond to NOT NULL DEFAULT 0 columns. For this reason
         * bindValues always binds them, and readEntity reads them with getLong and no null check.
         */
        public final static Property dictionaryFileUpdatedLocalTimestamp = new Property(10, long.class, "dictionaryFileUpdatedLocalTimestamp", false, "DICTIONARY_FILE_UPDATED_LOCAL_TIMESTAMP");
        public final static Property dictionaryFileUpdatedTimestamp = new Property(11, long.class, "dictionaryFileUpdatedTimestamp", false, "DICTIONARY_FILE_UPDATED_TIMESTAMP");
        public final static Property transliterationMappingV1FileUrl = new Property(12, String.class, "transliterationMappingV1FileURL", false, "TRANSLITERATION_MAPPING_V1_FILE_URL");
        public final static Property transliterationMappingV1FileUpdatedLocalTimeStamp = new Property(13, long.class, "transliterationMappingV1FileUpdatedLocalTimeStamp", false, "TRANSLITERATION_MAPPING_V1_FILE_UPDATED_LOCAL_TIME_STAMP");
        public final static Property transliterationMappingV1FileUpdatedTimestamp = new Property(14, long.class, "transliterationMappingV1FileUpdatedTimestamp", false, "TRANSLITERATION_MAPPING_V1_FILE_UPDATED_TIMESTAMP");
        public final static Property transliterationMappingV2FileUrl = new Property(15, String.class, "transliterationMappingV2FileURL", false, "TRANSLITERATION_MAPPING_V2_FILE_URL");
        public final static Property transliterationMappingV2FileUpdatedLocalTimeStamp = new Property(16, long.class, "transliterationMappingV2FileUpdatedLocalTimeStamp", false, "TRANSLITERATION_MAPPING_V2_FILE_UPDATED_LOCAL_TIME_STAMP");
        public final static Property transliterationMappingV2FileUpdatedTimestamp = new Property(17, long.class, "transliterationMappingV2FileUpdatedTimestamp", false, "TRANSLITERATION_MAPPING_V2_FILE_UPDATED_TIMESTAMP");
        public final static Property transliterationMappingV3FileUrl = new Property(18, String.class, "transliterationMappingV3FileURL", false, "TRANSLITERATION_MAPPING_V3_FILE_URL");
        public final static Property transliterationMappingV3FileUpdatedLocalTimeStamp = new Property(19, long.class, "transliterationMappingV3FileUpdatedLocalTimeStamp", false, "TRANSLITERATION_MAPPING_V3_FILE_UPDATED_LOCAL_TIME_STAMP");
        public final static Property transliterationMappingV3FileUpdatedTimestamp = new Property(20, long.class, "transliterationMappingV3FileUpdatedTimestamp", false, "TRANSLITERATION_MAPPING_V3_FILE_UPDATED_TIMESTAMP");
        public final static Property transliterationNeuralNetworkModelFileUrl = new Property(21, String.class, "transliterationNeuralNetworkModelFileURL", false, "TRANSLITERATION_NEURAL_NETWORK_MODEL_FILE_URL");
        public final static Property transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp = new Property(22, long.class, "transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp", false, "TRANSLITERATION_NEURAL_NETWORK_MODEL_FILE_UPDATED_LOCAL_TIME_STAMP");
        public final static Property transliterationNeuralNetworkModelFileUpdatedTimestamp = new Property(23, long.class, "transliterationNeuralNetworkModelFileUpdatedTimestamp", false, "TRANSLITERATION_NEURAL_NETWORK_MODEL_FILE_UPDATED_TIMESTAMP");
        public final static Property transliterationTargetVocabularyFileUrl = new Property(24, String.class, "transliterationTargetVocabularyFileURL", false, "TRANSLITERATION_TARGET_VOCABULARY_FILE_URL");
        public final static Property transliterationTargetVocabularyFileUpdatedLocalTimeStamp = new Property(25, long.class, "transliterationTargetVocabularyFileUpdatedLocalTimeStamp", false, "TRANSLITERATION_TARGET_VOCABULARY_FILE_UPDATED_LOCAL_TIME_STAMP");
        public final static Property transliterationTargetVocabularyFileUpdatedTimestamp = new Property(26, long.class, "transliterationTargetVocabularyFileUpdatedTimestamp", false, "TRANSLITERATION_TARGET_VOCABULARY_FILE_UPDATED_TIMESTAMP");
        public final static Property transliterationEnglishVocabularyFileUrl = new Property(27, String.class, "transliterationEnglishVocabularyFileURL", false, "TRANSLITERATION_ENGLISH_VOCABULARY_FILE_URL");
        public final static Property transliterationEnglishVocabularyFileUpdatedLocalTimeStamp = new Property(28, long.class, "transliterationEnglishVocabularyFileUpdatedLocalTimeStamp", false, "TRANSLITERATION_ENGLISH_VOCABULARY_FILE_UPDATED_LOCAL_TIME_STAMP");
        public final static Property transliterationEnglishVocabularyFileUpdatedTimestamp = new Property(29, long.class, "transliterationEnglishVocabularyFileUpdatedTimestamp", false, "TRANSLITERATION_ENGLISH_VOCABULARY_FILE_UPDATED_TIMESTAMP");
        public final static Property keywordEmojiMappingFileUrl = new Property(30, String.class, "keywordEmojiMappingFileURL", false, "KEYWORD_EMOJI_MAPPING_FILE_URL");
        public final static Property keywordEmojiMappingFileUpdatedLocalTimeStamp = new Property(31, long.class, "keywordEmojiMappingFileUpdatedLocalTimeStamp", false, "KEYWORD_EMOJI_MAPPING_FILE_UPDATED_LOCAL_TIME_STAMP");
        public final static Property keywordEmojiMappingFileUpdatedTimestamp = new Property(32, long.class, "keywordEmojiMappingFileUpdatedTimestamp", false, "KEYWORD_EMOJI_MAPPING_FILE_UPDATED_TIMESTAMP");
        public final static Property pureDictionaryFileUrl = new Property(33, String.class, "pureDictionaryFileURL", false, "PURE_DICTIONARY_FILE_URL");
        public final static Property pureDictionaryFileUpdatedLocalTimestamp = new Property(34, long.class, "pureDictionaryFileUpdatedLocalTimestamp", false, "PURE_DICTIONARY_FILE_UPDATED_LOCAL_TIMESTAMP");
        public final static Property pureDictionaryFileUpdatedTimestamp = new Property(35, long.class, "pureDictionaryFileUpdatedTimestamp", false, "PURE_DICTIONARY_FILE_UPDATED_TIMESTAMP");
        public final static Property latinDictionaryFileUrl = new Property(36, String.class, "latinDictionaryFileURL", false, "LATIN_DICTIONARY_FILE_URL");
        public final static Property latinDictionaryFileUpdatedLocalTimestamp = new Property(37, long.class, "latinDictionaryFileUpdatedLocalTimestamp", false, "LATIN_DICTIONARY_FILE_UPDATED_LOCAL_TIMESTAMP");
        public final static Property latinDictionaryFileUpdatedTimestamp = new Property(38, long.class, "latinDictionaryFileUpdatedTimestamp", false, "LATIN_DICTIONARY_FILE_UPDATED_TIMESTAMP");
        public final static Property latinKeywordEmojiMappingFileUrl = new Property(39, String.class, "latinKeywordEmojiMappingFileURL", false, "LATIN_KEYWORD_EMOJI_MAPPING_FILE_URL");
        public final static Property latinKeywordEmojiMappingFileUpdatedLocalTimestamp = new Property(40, long.class, "latinKeywordEmojiMappingFileUpdatedLocalTimestamp", false, "LATIN_KEYWORD_EMOJI_MAPPING_FILE_UPDATED_LOCAL_TIMESTAMP");
        public final static Property latinKeywordEmojiMappingFileUpdatedTimestamp = new Property(41, long.class, "latinKeywordEmojiMappingFileUpdatedTimestamp", false, "LATIN_KEYWORD_EMOJI_MAPPING_FILE_UPDATED_TIMESTAMP");
        /**
         * Boxed Float, stored in a REAL column. bindValues widens the value to double and
         * readEntity narrows it back with getFloat. Only this column declares a default (0.185).
         * The LOW, MEDIUM and HIGH columns have none.
         */
        public final static Property autoCorrectThreshold = new Property(42, Float.class, "autoCorrectThreshold", false, "AUTO_CORRECT_THRESHOLD");
        public final static Property autoCorrectThresholdLow = new Property(43, Float.class, "autoCorrectThresholdLow", false, "AUTO_CORRECT_THRESHOLD_LOW");
        public final static Property autoCorrectThresholdMedium = new Property(44, Float.class, "autoCorrectThresholdMedium", false, "AUTO_CORRECT_THRESHOLD_MEDIUM");
        public final static Property autoCorrectThresholdHigh = new Property(45, Float.class, "autoCorrectThresholdHigh", false, "AUTO_CORRECT_THRESHOLD_HIGH");
        /**
         * Booleans are stored as INTEGER 1 or 0. Reading tests for non-zero, so any stored
         * non-zero value loads as true.
         */
        public final static Property isValidDictionary = new Property(46, boolean.class, "isValidDictionary", false, "IS_VALID_DICTIONARY");
        public final static Property isValidPureDictionary = new Property(47, boolean.class, "isValidPureDictionary", false, "IS_VALID_PURE_DICTIONARY");
        public final static Property isDownloaded = new Property(48, boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property isSelected = new Property(49, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property enableTransliteration = new Property(50, boolean.class, "enableTransliteration", false, "ENABLE_TRANSLITERATION");
        public final static Property isInTransliteration = new Property(51, boolean.class, "isInTransliteration", false, "IS_IN_TRANSLITERATION");
        /**
         * The only NOT NULL column in createTable without a DEFAULT, so every write must supply a
         * value. bindValues always binds index 53 for it.
         */
        public final static Property downloadedAt = new Property(52, long.class, "downloadedAt", false, "DOWNLOADED_AT");
        public final static Property isAutoDownloaded = new Property(53, boolean.class, "isAutoDownloaded", false, "IS_AUTO_DOWNLOADED");
        /**
         * A primitive long in a NOT NULL DEFAULT 0 column, always bound at index 55.
         */
        public final static Property indexOrder = new  Property(54, long.class, "indexOrder", false, "INDEX_ORDER");
        /**
         * This column and the next are added to older tables by addLanguageDescriptionColumns.
         * Both are nullable TEXT, so rows that existed before the upgrade read back as null.
         */
        public final static Property languageDescription =  new Property(55, String.class, "languageDescription", false, "LANGUAGE_DESCRIPTION");
        public final static Property transiliterationDescription =  new Property(56, String.class, "transiliterationDescription", false, "TRANSILITERATION_DESCRIPTION");
        /**
         * This column and the two timestamp columns after it are added to older tables by
         * addTransliterationMappingV4Columns.
         */
        public final static Property transliterationMappingV4FileUrl = new Property(57, String.class, "transliterationMappingV4FileURL", false, "TRANSLITERATION_MAPPING_V4_FILE_URL");
        public final static Property transliterationMappingV4FileUpdatedLocalTimeStamp = new Property(58, long.class, "transliterationMappingV4FileUpdatedLocalTimeStamp", false, "TRANSLITERATION_MAPPING_V4_FILE_UPDATED_LOCAL_TIME_STAMP");
        public final static Property transliterationMappingV4FileUpdatedTimestamp = new Property(59, long.class, "transliterationMappingV4FileUpdatedTimestamp", false, "TRANSLITERATION_MAPPING_V4_FILE_UPDATED_TIMESTAMP");
        /**
         * Nullable TEXT, added to older tables by addShortcutsColumn.
         */
        public final static Property shortcuts = new Property(60, String.class, "shortcuts", false, "SHORTCUTS");
        /**
         * Ordinals 61 through 69 are the nine checksum columns that addChecksumColumns creates on
         * older tables, in the same order. Rows that existed before the upgrade hold NULL in them.
         */
        public final static Property dictionaryFileChecksum = new Property(61, String.class, "dictionaryFileChecksum", false, "DICTIONARY_FILE_CHECKSUM");
        public final static Property transliterationMappingV1FileChecksum = new Property(62, String.class, "transliterationMappingV1FileChecksum", false, "TRANSLITERATION_MAPPING_V1_FILE_CHECKSUM");
        public final static Property transliterationMappingV2FileChecksum = new Property(63, String.class, "transliterationMappingV2FileChecksum", false, "TRANSLITERATION_MAPPING_V2_FILE_CHECKSUM");
        public final static Property transliterationMappingV3FileChecksum = new Property(64, String.class, "transliterationMappingV3FileChecksum", false, "TRANSLITERATION_MAPPING_V3_FILE_CHECKSUM");
        public final static Property transliterationMappingV4FileChecksum = new Property(65, String.class, "transliterationMappingV4FileChecksum", false, "TRANSLITERATION_MAPPING_V4_FILE_CHECKSUM");
        public final static Property keywordEmojiMappingFileChecksum = new Property(66, String.class, "keywordEmojiMappingFileChecksum", false, "KEYWORD_EMOJI_MAPPING_FILE_CHECKSUM");
        public final static Property pureDictionaryFileChecksum = new Property(67, String.class, "pureDictionaryFileChecksum", false, "PURE_DICTIONARY_FILE_CHECKSUM");
        public final static Property latinDictionaryFileChecksum = new Property(68, String.class, "latinDictionaryFileChecksum", false, "LATIN_DICTIONARY_FILE_CHECKSUM");
        public final static Property latinKeywordEmojiMappingFileChecksum = new Property(69, String.class, "latinKeywordEmojiMappingFileChecksum", false, "LATIN_KEYWORD_EMOJI_MAPPING_FILE_CHECKSUM");
        /**
         * This column and ordinal 71 are the last two columns.
         * addTransliterationCharacterMappingColumns adds them to older tables.
         */
        public final static Property transliterationCharacterMappingUrl = new Property(70, String.class, "transliterationCharacterMappingURL", false, "TRANSLITERATION_CHARACTER_MAPPING_URL");
        public final static Property transliterationCharacterMappingFileChecksum = new Property(71, String.class, "transliterationCharacterMappingFileChecksum", false, "TRANSLITERATION_CHARACTER_MAPPING_FILE_CHECKSUM");
    }


    /**
     * The DaoConfig supplies the table's column and statement setup, and the DaoSession links this
     * DAO to the rest of the session. Both go straight to AbstractDao.
     */
    public BrireRaLanguageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left untouched without error. Such a
        // table keeps whatever columns it already had, and the add*Columns helpers must bring it
        // up to date.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines ordinals 0 to 71, which Properties, bindValues and readEntity
        // all rely on. DEFAULT clauses take effect only for inserts that leave the column out.
        // When _id is not supplied, AUTOINCREMENT assigns a rowid above any value previously used.
        db.execSQL("CREATE TABLE " + constraint + "\"BOBBLE_KEYBOARD_LANGUAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LANGUAGE_ID\" INTEGER," + // 1: languageId
                "\"LANGUAGE_CODE\" TEXT," + // 2: languageCode
                "\"LANGUAGE_TERRITORY\" TEXT," + // 3: languageTerritory
                "\"LANGUAGE_NAME\" TEXT," + // 4: languageName
                "\"LANGUAGE_NATIVE_NAME\" TEXT," + // 5: languageNativeName
                "\"CURRENT_VERSION\" INTEGER," + // 6: currentVersion
                "\"RESOURCE_URL\" TEXT," + // 7: resourceUrl
                "\"RECOMMENDATION_SCORE\" INTEGER DEFAULT 0," + // 8: recommendationScore
                "\"DICTIONARY_FILE_URL\" TEXT," + // 9: dictionaryFileUrl
                "\"DICTIONARY_FILE_UPDATED_LOCAL_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 10: dictionaryFileUpdatedLocalTimestamp
                "\"DICTIONARY_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 11: dictionaryFileUpdatedTimestamp
                "\"TRANSLITERATION_MAPPING_V1_FILE_URL\" TEXT," + // 12: transliterationMappingV1FileUrl
                "\"TRANSLITERATION_MAPPING_V1_FILE_UPDATED_LOCAL_TIME_STAMP\" INTEGER NOT NULL DEFAULT 0," + // 13: transliterationMappingV1FileUpdatedLocalTimeStamp
                "\"TRANSLITERATION_MAPPING_V1_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 14: transliterationMappingV1FileUpdatedTimestamp
                "\"TRANSLITERATION_MAPPING_V2_FILE_URL\" TEXT," + // 15: transliterationMappingV2FileUrl
                "\"TRANSLITERATION_MAPPING_V2_FILE_UPDATED_LOCAL_TIME_STAMP\" INTEGER NOT NULL DEFAULT 0," + // 16: transliterationMappingV2FileUpdatedLocalTimeStamp
                "\"TRANSLITERATION_MAPPING_V2_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 17: transliterationMappingV2FileUpdatedTimestamp
                "\"TRANSLITERATION_MAPPING_V3_FILE_URL\" TEXT," + // 18: transliterationMappingV3FileUrl
                "\"TRANSLITERATION_MAPPING_V3_FILE_UPDATED_LOCAL_TIME_STAMP\" INTEGER NOT NULL DEFAULT 0," + // 19: transliterationMappingV3FileUpdatedLocalTimeStamp
                "\"TRANSLITERATION_MAPPING_V3_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 20: transliterationMappingV3FileUpdatedTimestamp
                "\"TRANSLITERATION_NEURAL_NETWORK_MODEL_FILE_URL\" TEXT," + // 21: transliterationNeuralNetworkModelFileUrl
                "\"TRANSLITERATION_NEURAL_NETWORK_MODEL_FILE_UPDATED_LOCAL_TIME_STAMP\" INTEGER NOT NULL DEFAULT 0," + // 22: transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp
                "\"TRANSLITERATION_NEURAL_NETWORK_MODEL_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 23: transliterationNeuralNetworkModelFileUpdatedTimestamp
                "\"TRANSLITERATION_TARGET_VOCABULARY_FILE_URL\" TEXT," + // 24: transliterationTargetVocabularyFileUrl
                "\"TRANSLITERATION_TARGET_VOCABULARY_FILE_UPDATED_LOCAL_TIME_STAMP\" INTEGER NOT NULL DEFAULT 0," + // 25: transliterationTargetVocabularyFileUpdatedLocalTimeStamp
                "\"TRANSLITERATION_TARGET_VOCABULARY_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 26: transliterationTargetVocabularyFileUpdatedTimestamp
                "\"TRANSLITERATION_ENGLISH_VOCABULARY_FILE_URL\" TEXT," + // 27: transliterationEnglishVocabularyFileUrl
                "\"TRANSLITERATION_ENGLISH_VOCABULARY_FILE_UPDATED_LOCAL_TIME_STAMP\" INTEGER NOT NULL DEFAULT 0," + // 28: transliterationEnglishVocabularyFileUpdatedLocalTimeStamp
                "\"TRANSLITERATION_ENGLISH_VOCABULARY_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 29: transliterationEnglishVocabularyFileUpdatedTimestamp
                "\"KEYWORD_EMOJI_MAPPING_FILE_URL\" TEXT," + // 30: keywordEmojiMappingFileUrl
                "\"KEYWORD_EMOJI_MAPPING_FILE_UPDATED_LOCAL_TIME_STAMP\" INTEGER NOT NULL DEFAULT 0," + // 31: keywordEmojiMappingFileUpdatedLocalTimeStamp
                "\"KEYWORD_EMOJI_MAPPING_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 32: keywordEmojiMappingFileUpdatedTimestamp
                "\"PURE_DICTIONARY_FILE_URL\" TEXT," + // 33: pureDictionaryFileUrl
                "\"PURE_DICTIONARY_FILE_UPDATED_LOCAL_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 34: pureDictionaryFileUpdatedLocalTimestamp
                "\"PURE_DICTIONARY_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 35: pureDictionaryFileUpdatedTimestamp
                "\"LATIN_DICTIONARY_FILE_URL\" TEXT," + // 36: latinDictionaryFileUrl
                "\"LATIN_DICTIONARY_FILE_UPDATED_LOCAL_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 37: latinDictionaryFileUpdatedLocalTimestamp
                "\"LATIN_DICTIONARY_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 38: latinDictionaryFileUpdatedTimestamp
                "\"LATIN_KEYWORD_EMOJI_MAPPING_FILE_URL\" TEXT," + // 39: latinKeywordEmojiMappingFileUrl
                "\"LATIN_KEYWORD_EMOJI_MAPPING_FILE_UPDATED_LOCAL_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 40: latinKeywordEmojiMappingFileUpdatedLocalTimestamp
                "\"LATIN_KEYWORD_EMOJI_MAPPING_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 41: latinKeywordEmojiMappingFileUpdatedTimestamp
                "\"AUTO_CORRECT_THRESHOLD\" REAL DEFAULT 0.185," + // 42: autoCorrectThreshold
                "\"AUTO_CORRECT_THRESHOLD_LOW\" REAL," + // 43: autoCorrectThresholdLow
                "\"AUTO_CORRECT_THRESHOLD_MEDIUM\" REAL," + // 44: autoCorrectThresholdMedium
                "\"AUTO_CORRECT_THRESHOLD_HIGH\" REAL," + // 45: autoCorrectThresholdHigh
                "\"IS_VALID_DICTIONARY\" INTEGER NOT NULL DEFAULT 0," + // 46: isValidDictionary
                "\"IS_VALID_PURE_DICTIONARY\" INTEGER NOT NULL DEFAULT 0," + // 47: isValidPureDictionary
                "\"IS_DOWNLOADED\" INTEGER NOT NULL DEFAULT 0," + // 48: isDownloaded
                "\"IS_SELECTED\" INTEGER NOT NULL DEFAULT 0," + // 49: isSelected
                "\"ENABLE_TRANSLITERATION\" INTEGER NOT NULL DEFAULT 0," + // 50: enableTransliteration
                "\"IS_IN_TRANSLITERATION\" INTEGER NOT NULL DEFAULT 0," + // 51: isInTransliteration
                "\"DOWNLOADED_AT\" INTEGER NOT NULL," + // 52: downloadedAt
                "\"IS_AUTO_DOWNLOADED\" INTEGER NOT NULL DEFAULT 0," + // 53: isAutoDownloaded
                "\"INDEX_ORDER\" INTEGER NOT NULL DEFAULT 0," + // 54: indexOrder
                "\"LANGUAGE_DESCRIPTION\" TEXT," + //55: languageDescription
                "\"TRANSILITERATION_DESCRIPTION\" TEXT," +//56: transiliterationDescription
                "\"TRANSLITERATION_MAPPING_V4_FILE_URL\" TEXT," + // 57: transliterationMappingV4FileUrl
                "\"TRANSLITERATION_MAPPING_V4_FILE_UPDATED_LOCAL_TIME_STAMP\" INTEGER NOT NULL DEFAULT 0," + // 58: transliterationMappingV4FileUpdatedLocalTimeStamp
                "\"TRANSLITERATION_MAPPING_V4_FILE_UPDATED_TIMESTAMP\" INTEGER NOT NULL DEFAULT 0," + // 59: transliterationMappingV4FileUpdatedTimestamp
                "\"SHORTCUTS\" TEXT," + // 60: shortcuts
                "\"DICTIONARY_FILE_CHECKSUM\" TEXT," + // 61: dictionaryFileChecksum
                "\"TRANSLITERATION_MAPPING_V1_FILE_CHECKSUM\" TEXT," + // 62: transliterationMappingV1FileChecksum
                "\"TRANSLITERATION_MAPPING_V2_FILE_CHECKSUM\" TEXT," + // 63: transliterationMappingV2FileChecksum
                "\"TRANSLITERATION_MAPPING_V3_FILE_CHECKSUM\" TEXT," + // 64: transliterationMappingV3FileChecksum
                "\"TRANSLITERATION_MAPPING_V4_FILE_CHECKSUM\" TEXT," + // 65: transliterationMappingV4FileChecksum
                "\"KEYWORD_EMOJI_MAPPING_FILE_CHECKSUM\" TEXT," + // 66: keywordEmojiMappingFileChecksum
                "\"PURE_DICTIONARY_FILE_CHECKSUM\" TEXT," + // 67: pureDictionaryFileChecksum
                "\"LATIN_DICTIONARY_FILE_CHECKSUM\" TEXT," + // 68: latinDictionaryFileChecksum
                "\"LATIN_KEYWORD_EMOJI_MAPPING_FILE_CHECKSUM\" TEXT," + // 69: latinKeywordEmojiMappingFileChecksum
                "\"TRANSLITERATION_CHARACTER_MAPPING_URL\" TEXT," + // 70: transliterationCharacterMappingUrl
                "\"TRANSLITERATION_CHARACTER_MAPPING_FILE_CHECKSUM\" TEXT);"); // 71: transliterationCharacterMappingFileChecksum
    }
    /**
     * Upgrades a table created before the description columns existed by adding
     * LANGUAGE_DESCRIPTION and TRANSILITERATION_DESCRIPTION as nullable TEXT.
     */
    public static void addLanguageDescriptionColumns(Database db) {
        // Statements run in order, and the first exception jumps to the catch block. For example,
        // if LANGUAGE_DESCRIPTION already exists, SQLite rejects it as a duplicate column and the
        // second ALTER is never run.
        try {
            // TABLENAME is wrapped in single quotes here, while createTable uses double quotes
            // around the same name.
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'LANGUAGE_DESCRIPTION' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSILITERATION_DESCRIPTION' " + "TEXT");
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller's upgrade continues whether or
            // not the columns were added.
            e.printStackTrace();
        }
    }

    /**
     * Adds the URL column and both timestamp columns for transliteration mapping V4, which are
     * ordinals 57 to 59.
     */
    public static void addTransliterationMappingV4Columns(Database db) {
        try {
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_MAPPING_V4_FILE_URL' " + "TEXT");
            // Because of DEFAULT 0, SQLite fills this new column with 0 in every existing row.
            // readEntity can therefore read it with getLong and no null check. Unlike createTable,
            // this ALTER does not add NOT NULL.
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_MAPPING_V4_FILE_UPDATED_LOCAL_TIME_STAMP' " + "INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_MAPPING_V4_FILE_UPDATED_TIMESTAMP' " + "INTEGER DEFAULT 0");
        } catch (Exception e) {
            // As in the other helpers, any failure is only printed, and columns listed after the
            // failing statement are not added.
            e.printStackTrace();
        }
    }

    /**
     * Adds the nullable SHORTCUTS column (ordinal 60) to an older table. A failure, such as the
     * column already existing, is printed and ignored.
     */
    public static void addShortcutsColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'SHORTCUTS' " + "TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the nine checksum columns (ordinals 61 to 69) in one block. All are nullable TEXT with
     * no default.
     */
    public static void addChecksumColumns(Database db) {
        try {
            // Existing rows get NULL in each new checksum column, and readEntity maps NULL to a
            // Java null.
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'DICTIONARY_FILE_CHECKSUM' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_MAPPING_V1_FILE_CHECKSUM' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_MAPPING_V2_FILE_CHECKSUM' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_MAPPING_V3_FILE_CHECKSUM' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_MAPPING_V4_FILE_CHECKSUM' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'KEYWORD_EMOJI_MAPPING_FILE_CHECKSUM' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'PURE_DICTIONARY_FILE_CHECKSUM' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'LATIN_DICTIONARY_FILE_CHECKSUM' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'LATIN_KEYWORD_EMOJI_MAPPING_FILE_CHECKSUM' " + "TEXT");
        } catch (Exception e) {
            // One exception anywhere in the nine statements stops the remaining ones and is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Adds the last two columns, the transliteration character mapping URL and checksum (ordinals
     * 70 and 71), as nullable TEXT.
     */
    public static void addTransliterationCharacterMappingColumns(Database db) {
        try {
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_CHARACTER_MAPPING_URL' " + "TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD " + "'TRANSLITERATION_CHARACTER_MAPPING_FILE_CHECKSUM' " + "TEXT");
        } catch (Exception e) {
            // A failure is printed and swallowed. If the URL column already exists, the checksum
            // column is not attempted.
            e.printStackTrace();
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is missing. With ifExists set
        // to true, a missing table is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOBBLE_KEYBOARD_LANGUAGE\"";
        db.execSQL(sql);
    }

    /**
     * Writes every column of the entity into a greenDAO DatabaseStatement. Bind indexes are
     * one-based, so index n fills the column at ordinal n minus 1. For example, index 13 fills
     * TRANSLITERATION_MAPPING_V1_FILE_URL at ordinal 12.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerItem entity) {
        // Statements can be reused between entities, and SQLite keeps old bindings until they are
        // cleared. Without this call, a null field in this entity would keep the previous entity's
        // value. After clearing, every parameter skipped below is bound as SQL NULL.
        stmt.clearBindings();
 
        // Fills the _id column. When getParentId is null, the parameter stays NULL and SQLite
        // assigns a new rowid on insert. A non-null value is stored as the key.
        Long id = entity.getParentId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The Integer from getSortOrder is widened to long for LANGUAGE_ID (ordinal 1). A null
        // value leaves NULL.
        Integer languageId = entity.getSortOrder();
        if (languageId != null) {
            stmt.bindLong(2, languageId);
        }
 
        // Indexes 3 to 6 fill the four nullable TEXT columns LANGUAGE_CODE, LANGUAGE_TERRITORY,
        // LANGUAGE_NAME and LANGUAGE_NATIVE_NAME from getName, getTitle, getSubtitle and
        // getDescription, in that order.
        String languageCode = entity.getName();
        if (languageCode != null) {
            stmt.bindString(3, languageCode);
        }
 
        String languageTerritory = entity.getTitle();
        if (languageTerritory != null) {
            stmt.bindString(4, languageTerritory);
        }
 
        String languageName = entity.getSubtitle();
        if (languageName != null) {
            stmt.bindString(5, languageName);
        }
 
        String languageNativeName = entity.getDescription();
        if (languageNativeName != null) {
            stmt.bindString(6, languageNativeName);
        }
 
        // Index 7 fills CURRENT_VERSION from getPriority. Index 9 below fills RECOMMENDATION_SCORE
        // from getVersion.
        Integer currentVersion = entity.getPriority();
        if (currentVersion != null) {
            stmt.bindLong(7, currentVersion);
        }
 
        String resourceUrl = entity.getThumbnailUrl();
        if (resourceUrl != null) {
            stmt.bindString(8, resourceUrl);
        }
 
        Integer recommendationScore = entity.getVersion();
        if (recommendationScore != null) {
            stmt.bindLong(9, recommendationScore);
        }
 
        // Index 10 fills DICTIONARY_FILE_URL (ordinal 9) from getImageUrl.
        String dictionaryFileUrl = entity.getImageUrl();
        if (dictionaryFileUrl != null) {
            stmt.bindString(10, dictionaryFileUrl);
        }
        // Indexes 11 and 12 fill the two dictionary timestamp columns, which are NOT NULL. They
        // are bound unconditionally from the primitive getters getCreatedAt and getUpdatedAt.
        stmt.bindLong(11, entity.getCreatedAt());
        stmt.bindLong(12, entity.getUpdatedAt());
 
        // From here on the code repeats one group shape: a nullable URL string at index 3k+1, then
        // two always-bound longs. For example, index 13 is the V1 mapping URL and indexes 14 and
        // 15 are its two timestamps.
        String postSearchVersion = entity.getRemotePath();
        if (postSearchVersion != null) {
            stmt.bindString(13, postSearchVersion);
        }
        // Ordinals 13 and 14 are the V1 mapping's local and remote update timestamps. They are
        // read back in readEntity through setDownloadedBytes and setTotalBytes.
        stmt.bindLong(14, entity.getDownloadedBytes());
        stmt.bindLong(15, entity.getTotalBytes());
 
        // Index 16 is TRANSLITERATION_MAPPING_V2_FILE_URL (ordinal 15), and indexes 17 and 18 are
        // its timestamps.
        String stickerPackVersion = entity.getHash();
        if (stickerPackVersion != null) {
            stmt.bindString(16, stickerPackVersion);
        }
        stmt.bindLong(17, entity.getStartTime());
        stmt.bindLong(18, entity.getEndTime());
 
        // Index 19 is TRANSLITERATION_MAPPING_V3_FILE_URL (ordinal 18), and indexes 20 and 21 are
        // its timestamps.
        String position = entity.getTag();
        if (position != null) {
            stmt.bindString(19, position);
        }
        stmt.bindLong(20, entity.getUsageCount());
        stmt.bindLong(21, entity.getLastUsed());
 
        // Index 22 fills TRANSLITERATION_NEURAL_NETWORK_MODEL_FILE_URL (ordinal 21), whatever the
        // local variable is called. Indexes 23 and 24 are that model's two timestamps.
        String transliterationMappingV1FileUrl = entity.getLicense();
        if (transliterationMappingV1FileUrl != null) {
            stmt.bindString(22, transliterationMappingV1FileUrl);
        }
        stmt.bindLong(23, entity.getRank());
        stmt.bindLong(24, entity.getScore());
 
        // Index 25 fills TRANSLITERATION_TARGET_VOCABULARY_FILE_URL (ordinal 24) from getColor.
        // Indexes 26 and 27 are its timestamps.
        String transliterationMappingV1FileUpdatedLocalTimeStamp = entity.getColor();
        if (transliterationMappingV1FileUpdatedLocalTimeStamp != null) {
            stmt.bindString(25, transliterationMappingV1FileUpdatedLocalTimeStamp);
        }
        stmt.bindLong(26, entity.getWidth());
        stmt.bindLong(27, entity.getHeight());
 
        // Index 28 fills TRANSLITERATION_ENGLISH_VOCABULARY_FILE_URL (ordinal 27) from getFormat.
        // Indexes 29 and 30 are its timestamps.
        String transliterationMappingV1FileUpdatedTimestamp = entity.getFormat();
        if (transliterationMappingV1FileUpdatedTimestamp != null) {
            stmt.bindString(28, transliterationMappingV1FileUpdatedTimestamp);
        }
        stmt.bindLong(29, entity.getSizeBytes());
        stmt.bindLong(30, entity.getDownloadCount());
 
        // Index 31 fills KEYWORD_EMOJI_MAPPING_FILE_URL (ordinal 30) from getLanguage. Indexes 32
        // and 33 are its timestamps.
        String transliterationMappingV2FileUrl = entity.getLanguage();
        if (transliterationMappingV2FileUrl != null) {
            stmt.bindString(31, transliterationMappingV2FileUrl);
        }
        stmt.bindLong(32, entity.getOffsetX());
        stmt.bindLong(33, entity.getOffsetY());
 
        // Index 34 fills PURE_DICTIONARY_FILE_URL (ordinal 33) from getRegion. Indexes 35 and 36
        // are its timestamps.
        String transliterationMappingV2FileUpdatedLocalTimeStamp = entity.getRegion();
        if (transliterationMappingV2FileUpdatedLocalTimeStamp != null) {
            stmt.bindString(34, transliterationMappingV2FileUpdatedLocalTimeStamp);
        }
        stmt.bindLong(35, entity.getStartOffset());
        stmt.bindLong(36, entity.getEndOffset());
 
        // Index 37 fills LATIN_DICTIONARY_FILE_URL (ordinal 36) from getSlug. Indexes 38 and 39
        // are its timestamps.
        String transliterationMappingV2FileUpdatedTimestamp = entity.getSlug();
        if (transliterationMappingV2FileUpdatedTimestamp != null) {
            stmt.bindString(37, transliterationMappingV2FileUpdatedTimestamp);
        }
        stmt.bindLong(38, entity.getViewCount());
        stmt.bindLong(39, entity.getLikeCount());
 
        // Index 40 fills LATIN_KEYWORD_EMOJI_MAPPING_FILE_URL (ordinal 39) from getCaption.
        // Indexes 41 and 42 are its timestamps, which ends the URL-and-timestamps groups.
        String transliterationMappingV3FileUrl = entity.getCaption();
        if (transliterationMappingV3FileUrl != null) {
            stmt.bindString(40, transliterationMappingV3FileUrl);
        }
        stmt.bindLong(41, entity.getFadeInMs());
        stmt.bindLong(42, entity.getFadeOutMs());
 
        // Indexes 43 to 46 fill the four REAL columns AUTO_CORRECT_THRESHOLD, LOW, MEDIUM and
        // HIGH. Each Float is widened to double by bindDouble. A null Float stays NULL, so
        // readEntity gets null back.
        Float transliterationMappingV3FileUpdatedLocalTimeStamp = entity.getScaleX();
        if (transliterationMappingV3FileUpdatedLocalTimeStamp != null) {
            stmt.bindDouble(43, transliterationMappingV3FileUpdatedLocalTimeStamp);
        }
 
        Float transliterationMappingV3FileUpdatedTimestamp = entity.getScaleY();
        if (transliterationMappingV3FileUpdatedTimestamp != null) {
            stmt.bindDouble(44, transliterationMappingV3FileUpdatedTimestamp);
        }
 
        Float transliterationNeuralNetworkModelFileUrl = entity.getRotation();
        if (transliterationNeuralNetworkModelFileUrl != null) {
            stmt.bindDouble(45, transliterationNeuralNetworkModelFileUrl);
        }
 
        Float transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp = entity.getOpacity();
        if (transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp != null) {
            stmt.bindDouble(46, transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp);
        }
        // Indexes 47 to 52 fill the six boolean columns from IS_VALID_DICTIONARY to
        // IS_IN_TRANSLITERATION. true is written as 1L and false as 0L, which readEntity decodes
        // with a non-zero test.
        stmt.bindLong(47, entity.isFeatured() ? 1L: 0L);
        stmt.bindLong(48, entity.isPremium() ? 1L: 0L);
        stmt.bindLong(49, entity.isHidden() ? 1L: 0L);
        stmt.bindLong(50, entity.isLocked() ? 1L: 0L);
        stmt.bindLong(51, entity.isAnimated() ? 1L: 0L);
        stmt.bindLong(52, entity.isVisible() ? 1L: 0L);
        // Index 53 fills DOWNLOADED_AT, which is NOT NULL with no default, so binding it
        // unconditionally is what lets inserts succeed.
        stmt.bindLong(53, entity.getModifiedAt());
        // Index 54 is IS_AUTO_DOWNLOADED, encoded as 1 or 0. Index 55 is INDEX_ORDER, a plain
        // long.
        stmt.bindLong(54, entity.isSynced() ? 1L: 0L);
        stmt.bindLong(55, entity.getSyncedAt());
 
        // Indexes 56 and 57 fill LANGUAGE_DESCRIPTION and TRANSILITERATION_DESCRIPTION from
        // getChecksum and getEncoding. On a table that predates addLanguageDescriptionColumns,
        // these columns do not exist.
        String targetVocabularyFileUrl = entity.getChecksum();
        if (targetVocabularyFileUrl != null) {
            stmt.bindString(56, targetVocabularyFileUrl);
        }
 
        String targetVocabularyFileUpdatedLocalTimeStamp = entity.getEncoding();
        if (targetVocabularyFileUpdatedLocalTimeStamp != null) {
            stmt.bindString(57, targetVocabularyFileUpdatedLocalTimeStamp);
        }
 
        // Index 58 fills TRANSLITERATION_MAPPING_V4_FILE_URL (ordinal 57), and indexes 59 and 60
        // fill its two timestamps.
        String targetVocabularyFileUpdatedTimestamp = entity.getPackName();
        if (targetVocabularyFileUpdatedTimestamp != null) {
            stmt.bindString(58, targetVocabularyFileUpdatedTimestamp);
        }
        stmt.bindLong(59, entity.getInstalledAt());
        stmt.bindLong(60, entity.getExpiresAt());
 
        // Index 61 fills SHORTCUTS (ordinal 60) from getNotes.
        String englishVocabularyFileUrl = entity.getNotes();
        if (englishVocabularyFileUrl != null) {
            stmt.bindString(61, englishVocabularyFileUrl);
        }
 
        // Indexes 62 to 70 fill the nine checksum columns in ordinal order 61 to 69, starting with
        // DICTIONARY_FILE_CHECKSUM here. Each string is bound only when non-null.
        String englishVocabularyFileUpdatedLocalTimeStamp = entity.getLocalPath();
        if (englishVocabularyFileUpdatedLocalTimeStamp != null) {
            stmt.bindString(62, englishVocabularyFileUpdatedLocalTimeStamp);
        }
 
        String englishVocabularyFileUpdatedTimestamp = entity.getPreviewUrl();
        if (englishVocabularyFileUpdatedTimestamp != null) {
            stmt.bindString(63, englishVocabularyFileUpdatedTimestamp);
        }
 
        String keywordEmojiMappingFileUrl = entity.getIconUrl();
        if (keywordEmojiMappingFileUrl != null) {
            stmt.bindString(64, keywordEmojiMappingFileUrl);
        }
 
        String keywordEmojiMappingFileUpdatedLocalTimeStamp = entity.getCategory();
        if (keywordEmojiMappingFileUpdatedLocalTimeStamp != null) {
            stmt.bindString(65, keywordEmojiMappingFileUpdatedLocalTimeStamp);
        }
 
        String keywordEmojiMappingFileUpdatedTimestamp = entity.getAuthor();
        if (keywordEmojiMappingFileUpdatedTimestamp != null) {
            stmt.bindString(66, keywordEmojiMappingFileUpdatedTimestamp);
        }
 
        // Index 67 is KEYWORD_EMOJI_MAPPING_FILE_CHECKSUM (ordinal 66). Indexes 68, 69 and 70 are
        // the pure dictionary, latin dictionary and latin keyword emoji checksums.
        String pureDictionaryFileUrl = entity.getLocale();
        if (pureDictionaryFileUrl != null) {
            stmt.bindString(67, pureDictionaryFileUrl);
        }
 
        String pureDictionaryFileUpdatedLocalTimestamp = entity.getKeyword();
        if (pureDictionaryFileUpdatedLocalTimestamp != null) {
            stmt.bindString(68, pureDictionaryFileUpdatedLocalTimestamp);
        }
 
        String pureDictionaryFileUpdatedTimestamp = entity.getShareUrl();
        if (pureDictionaryFileUpdatedTimestamp != null) {
            stmt.bindString(69, pureDictionaryFileUpdatedTimestamp);
        }
 
        String latinDictionaryFileUrl = entity.getBannerUrl();
        if (latinDictionaryFileUrl != null) {
            stmt.bindString(70, latinDictionaryFileUrl);
        }
 
        // Index 71 fills TRANSLITERATION_CHARACTER_MAPPING_URL (ordinal 70).
        String latinDictionaryFileUpdatedLocalTimestamp = entity.getSourceUrl();
        if (latinDictionaryFileUpdatedLocalTimestamp != null) {
            stmt.bindString(71, latinDictionaryFileUpdatedLocalTimestamp);
        }
 
        // Index 72 is the last parameter and fills TRANSLITERATION_CHARACTER_MAPPING_FILE_CHECKSUM
        // (ordinal 71). The statement must declare exactly 72 parameters for this index to be
        // valid.
        String latinDictionaryFileUpdatedTimestamp = entity.getBackupUrl();
        if (latinDictionaryFileUpdatedTimestamp != null) {
            stmt.bindString(72, latinDictionaryFileUpdatedTimestamp);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, written against Android's SQLiteStatement.
     * Both bodies must stay identical in order and getters, or the two write paths would store
     * different data.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerItem entity) {
        // Clears the previous entity's bindings so that skipped nulls become SQL NULL instead of
        // stale values.
        stmt.clearBindings();
 
        // Index 1 is _id. Leaving it unbound on insert lets SQLite generate the key, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getParentId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer languageId = entity.getSortOrder();
        if (languageId != null) {
            stmt.bindLong(2, languageId);
        }
 
        String languageCode = entity.getName();
        if (languageCode != null) {
            stmt.bindString(3, languageCode);
        }
 
        String languageTerritory = entity.getTitle();
        if (languageTerritory != null) {
            stmt.bindString(4, languageTerritory);
        }
 
        String languageName = entity.getSubtitle();
        if (languageName != null) {
            stmt.bindString(5, languageName);
        }
 
        String languageNativeName = entity.getDescription();
        if (languageNativeName != null) {
            stmt.bindString(6, languageNativeName);
        }
 
        Integer currentVersion = entity.getPriority();
        if (currentVersion != null) {
            stmt.bindLong(7, currentVersion);
        }
 
        String resourceUrl = entity.getThumbnailUrl();
        if (resourceUrl != null) {
            stmt.bindString(8, resourceUrl);
        }
 
        Integer recommendationScore = entity.getVersion();
        if (recommendationScore != null) {
            stmt.bindLong(9, recommendationScore);
        }
 
        String dictionaryFileUrl = entity.getImageUrl();
        if (dictionaryFileUrl != null) {
            stmt.bindString(10, dictionaryFileUrl);
        }
        // Indexes 11 and 12 are NOT NULL timestamp columns, so they are bound unconditionally.
        stmt.bindLong(11, entity.getCreatedAt());
        stmt.bindLong(12, entity.getUpdatedAt());
 
        String postSearchVersion = entity.getRemotePath();
        if (postSearchVersion != null) {
            stmt.bindString(13, postSearchVersion);
        }
        stmt.bindLong(14, entity.getDownloadedBytes());
        stmt.bindLong(15, entity.getTotalBytes());
 
        String stickerPackVersion = entity.getHash();
        if (stickerPackVersion != null) {
            stmt.bindString(16, stickerPackVersion);
        }
        stmt.bindLong(17, entity.getStartTime());
        stmt.bindLong(18, entity.getEndTime());
 
        String position = entity.getTag();
        if (position != null) {
            stmt.bindString(19, position);
        }
        stmt.bindLong(20, entity.getUsageCount());
        stmt.bindLong(21, entity.getLastUsed());
 
        String transliterationMappingV1FileUrl = entity.getLicense();
        if (transliterationMappingV1FileUrl != null) {
            stmt.bindString(22, transliterationMappingV1FileUrl);
        }
        stmt.bindLong(23, entity.getRank());
        stmt.bindLong(24, entity.getScore());
 
        String transliterationMappingV1FileUpdatedLocalTimeStamp = entity.getColor();
        if (transliterationMappingV1FileUpdatedLocalTimeStamp != null) {
            stmt.bindString(25, transliterationMappingV1FileUpdatedLocalTimeStamp);
        }
        stmt.bindLong(26, entity.getWidth());
        stmt.bindLong(27, entity.getHeight());
 
        String transliterationMappingV1FileUpdatedTimestamp = entity.getFormat();
        if (transliterationMappingV1FileUpdatedTimestamp != null) {
            stmt.bindString(28, transliterationMappingV1FileUpdatedTimestamp);
        }
        stmt.bindLong(29, entity.getSizeBytes());
        stmt.bindLong(30, entity.getDownloadCount());
 
        String transliterationMappingV2FileUrl = entity.getLanguage();
        if (transliterationMappingV2FileUrl != null) {
            stmt.bindString(31, transliterationMappingV2FileUrl);
        }
        stmt.bindLong(32, entity.getOffsetX());
        stmt.bindLong(33, entity.getOffsetY());
 
        String transliterationMappingV2FileUpdatedLocalTimeStamp = entity.getRegion();
        if (transliterationMappingV2FileUpdatedLocalTimeStamp != null) {
            stmt.bindString(34, transliterationMappingV2FileUpdatedLocalTimeStamp);
        }
        stmt.bindLong(35, entity.getStartOffset());
        stmt.bindLong(36, entity.getEndOffset());
 
        String transliterationMappingV2FileUpdatedTimestamp = entity.getSlug();
        if (transliterationMappingV2FileUpdatedTimestamp != null) {
            stmt.bindString(37, transliterationMappingV2FileUpdatedTimestamp);
        }
        stmt.bindLong(38, entity.getViewCount());
        stmt.bindLong(39, entity.getLikeCount());
 
        String transliterationMappingV3FileUrl = entity.getCaption();
        if (transliterationMappingV3FileUrl != null) {
            stmt.bindString(40, transliterationMappingV3FileUrl);
        }
        stmt.bindLong(41, entity.getFadeInMs());
        stmt.bindLong(42, entity.getFadeOutMs());
 
        Float transliterationMappingV3FileUpdatedLocalTimeStamp = entity.getScaleX();
        if (transliterationMappingV3FileUpdatedLocalTimeStamp != null) {
            stmt.bindDouble(43, transliterationMappingV3FileUpdatedLocalTimeStamp);
        }
 
        Float transliterationMappingV3FileUpdatedTimestamp = entity.getScaleY();
        if (transliterationMappingV3FileUpdatedTimestamp != null) {
            stmt.bindDouble(44, transliterationMappingV3FileUpdatedTimestamp);
        }
 
        Float transliterationNeuralNetworkModelFileUrl = entity.getRotation();
        if (transliterationNeuralNetworkModelFileUrl != null) {
            stmt.bindDouble(45, transliterationNeuralNetworkModelFileUrl);
        }
 
        Float transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp = entity.getOpacity();
        if (transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp != null) {
            stmt.bindDouble(46, transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp);
        }
        // Boolean columns 47 to 52 are written as 1L or 0L.
        stmt.bindLong(47, entity.isFeatured() ? 1L: 0L);
        stmt.bindLong(48, entity.isPremium() ? 1L: 0L);
        stmt.bindLong(49, entity.isHidden() ? 1L: 0L);
        stmt.bindLong(50, entity.isLocked() ? 1L: 0L);
        stmt.bindLong(51, entity.isAnimated() ? 1L: 0L);
        stmt.bindLong(52, entity.isVisible() ? 1L: 0L);
        stmt.bindLong(53, entity.getModifiedAt());
        stmt.bindLong(54, entity.isSynced() ? 1L: 0L);
        // Index 55 is INDEX_ORDER, taken from getSyncedAt and read back by setSyncedAt.
        stmt.bindLong(55, entity.getSyncedAt());
 
        String targetVocabularyFileUrl = entity.getChecksum();
        if (targetVocabularyFileUrl != null) {
            stmt.bindString(56, targetVocabularyFileUrl);
        }
 
        String targetVocabularyFileUpdatedLocalTimeStamp = entity.getEncoding();
        if (targetVocabularyFileUpdatedLocalTimeStamp != null) {
            stmt.bindString(57, targetVocabularyFileUpdatedLocalTimeStamp);
        }
 
        String targetVocabularyFileUpdatedTimestamp = entity.getPackName();
        if (targetVocabularyFileUpdatedTimestamp != null) {
            stmt.bindString(58, targetVocabularyFileUpdatedTimestamp);
        }
        stmt.bindLong(59, entity.getInstalledAt());
        stmt.bindLong(60, entity.getExpiresAt());
 
        String englishVocabularyFileUrl = entity.getNotes();
        if (englishVocabularyFileUrl != null) {
            stmt.bindString(61, englishVocabularyFileUrl);
        }
 
        String englishVocabularyFileUpdatedLocalTimeStamp = entity.getLocalPath();
        if (englishVocabularyFileUpdatedLocalTimeStamp != null) {
            stmt.bindString(62, englishVocabularyFileUpdatedLocalTimeStamp);
        }
 
        String englishVocabularyFileUpdatedTimestamp = entity.getPreviewUrl();
        if (englishVocabularyFileUpdatedTimestamp != null) {
            stmt.bindString(63, englishVocabularyFileUpdatedTimestamp);
        }
 
        String keywordEmojiMappingFileUrl = entity.getIconUrl();
        if (keywordEmojiMappingFileUrl != null) {
            stmt.bindString(64, keywordEmojiMappingFileUrl);
        }
 
        String keywordEmojiMappingFileUpdatedLocalTimeStamp = entity.getCategory();
        if (keywordEmojiMappingFileUpdatedLocalTimeStamp != null) {
            stmt.bindString(65, keywordEmojiMappingFileUpdatedLocalTimeStamp);
        }
 
        String keywordEmojiMappingFileUpdatedTimestamp = entity.getAuthor();
        if (keywordEmojiMappingFileUpdatedTimestamp != null) {
            stmt.bindString(66, keywordEmojiMappingFileUpdatedTimestamp);
        }
 
        String pureDictionaryFileUrl = entity.getLocale();
        if (pureDictionaryFileUrl != null) {
            stmt.bindString(67, pureDictionaryFileUrl);
        }
 
        String pureDictionaryFileUpdatedLocalTimestamp = entity.getKeyword();
        if (pureDictionaryFileUpdatedLocalTimestamp != null) {
            stmt.bindString(68, pureDictionaryFileUpdatedLocalTimestamp);
        }
 
        String pureDictionaryFileUpdatedTimestamp = entity.getShareUrl();
        if (pureDictionaryFileUpdatedTimestamp != null) {
            stmt.bindString(69, pureDictionaryFileUpdatedTimestamp);
        }
 
        String latinDictionaryFileUrl = entity.getBannerUrl();
        if (latinDictionaryFileUrl != null) {
            stmt.bindString(70, latinDictionaryFileUrl);
        }
 
        String latinDictionaryFileUpdatedLocalTimestamp = entity.getSourceUrl();
        if (latinDictionaryFileUpdatedLocalTimestamp != null) {
            stmt.bindString(71, latinDictionaryFileUpdatedLocalTimestamp);
        }
 
        String latinDictionaryFileUpdatedTimestamp = entity.getBackupUrl();
        if (latinDictionaryFileUpdatedTimestamp != null) {
            // Index 72 is the last column, the character mapping checksum.
            stmt.bindString(72, latinDictionaryFileUpdatedTimestamp);
        }
    }

    /**
     * greenDAO calls this to find an entity's primary key, for example for updates, deletes and
     * the identity scope.
     */
    @Override
    public Long getKey(StickerItem entity) {
        // A null entity yields a null key instead of throwing. An entity that was never inserted
        // also returns null, because its parent id is still unset.
        if(entity != null) {
            return entity.getParentId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already holds a database key. Unlike getKey, it has no null
     * guard, so the entity must be non-null.
     */
    @Override
    public boolean hasKey(StickerItem entity) {
        // A null parent id means the row has not been stored yet. updateKeyAfterInsert sets it
        // after a successful insert.
        return entity.getParentId() != null;
    }

    /**
     * Builds a new StickerItem from one cursor row. offset is the cursor index where this table's
     * columns begin, so column ordinal i is read at offset + i. For example, with offset 0,
     * LANGUAGE_CODE comes from cursor column 2.
     */
    @Override
    public StickerItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 71. Nullable columns use isNull first and
        // pass null. NOT NULL longs use getLong directly. Booleans decode getShort != 0, so a
        // stored 2 would also load as true.
        StickerItem entity = new StickerItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // languageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // languageCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // languageTerritory
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // languageName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // languageNativeName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // currentVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resourceUrl
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // recommendationScore
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dictionaryFileUrl
            cursor.getLong(offset + 10), // dictionaryFileUpdatedLocalTimestamp
            cursor.getLong(offset + 11), // dictionaryFileUpdatedTimestamp
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // transliterationMappingV1FileUrl
            cursor.getLong(offset + 13), // transliterationMappingV1FileUpdatedLocalTimeStamp
            cursor.getLong(offset + 14), // transliterationMappingV1FileUpdatedTimestamp
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // transliterationMappingV2FileUrl
            cursor.getLong(offset + 16), // transliterationMappingV2FileUpdatedLocalTimeStamp
            cursor.getLong(offset + 17), // transliterationMappingV2FileUpdatedTimestamp
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // transliterationMappingV3FileUrl
            cursor.getLong(offset + 19), // transliterationMappingV3FileUpdatedLocalTimeStamp
            cursor.getLong(offset + 20), // transliterationMappingV3FileUpdatedTimestamp
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // transliterationNeuralNetworkModelFileUrl
            cursor.getLong(offset + 22), // transliterationNeuralNetworkModelFileUpdatedLocalTimeStamp
            cursor.getLong(offset + 23), // transliterationNeuralNetworkModelFileUpdatedTimestamp
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // transliterationTargetVocabularyFileUrl
            cursor.getLong(offset + 25), // transliterationTargetVocabularyFileUpdatedLocalTimeStamp
            cursor.getLong(offset + 26), // transliterationTargetVocabularyFileUpdatedTimestamp
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // transliterationEnglishVocabularyFileUrl
            cursor.getLong(offset + 28), // transliterationEnglishVocabularyFileUpdatedLocalTimeStamp
            cursor.getLong(offset + 29), // transliterationEnglishVocabularyFileUpdatedTimestamp
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // keywordEmojiMappingFileUrl
            cursor.getLong(offset + 31), // keywordEmojiMappingFileUpdatedLocalTimeStamp
            cursor.getLong(offset + 32), // keywordEmojiMappingFileUpdatedTimestamp
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // pureDictionaryFileUrl
            cursor.getLong(offset + 34), // pureDictionaryFileUpdatedLocalTimestamp
            cursor.getLong(offset + 35), // pureDictionaryFileUpdatedTimestamp
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // latinDictionaryFileUrl
            cursor.getLong(offset + 37), // latinDictionaryFileUpdatedLocalTimestamp
            cursor.getLong(offset + 38), // latinDictionaryFileUpdatedTimestamp
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // latinKeywordEmojiMappingFileUrl
            cursor.getLong(offset + 40), // latinKeywordEmojiMappingFileUpdatedLocalTimestamp
            cursor.getLong(offset + 41), // latinKeywordEmojiMappingFileUpdatedTimestamp
            cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42), // autoCorrectThreshold
            cursor.isNull(offset + 43) ? null : cursor.getFloat(offset + 43), // autoCorrectThresholdLow
            cursor.isNull(offset + 44) ? null : cursor.getFloat(offset + 44), // autoCorrectThresholdMedium
            cursor.isNull(offset + 45) ? null : cursor.getFloat(offset + 45), // autoCorrectThresholdHigh
            cursor.getShort(offset + 46) != 0, // isValidDictionary
            cursor.getShort(offset + 47) != 0, // isValidPureDictionary
            cursor.getShort(offset + 48) != 0, // isDownloaded
            cursor.getShort(offset + 49) != 0, // isSelected
            cursor.getShort(offset + 50) != 0, // enableTransliteration
            cursor.getShort(offset + 51) != 0, // isInTransliteration
            cursor.getLong(offset + 52), // downloadedAt
            cursor.getShort(offset + 53) != 0, // isAutoDownloaded
            cursor.getLong(offset + 54),  //indexOrder
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // languageDescription
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // transiliterationDescription
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // transliterationMappingV4FileUrl
            cursor.getLong(offset + 58), // transliterationMappingV4FileUpdatedLocalTimeStamp
            cursor.getLong(offset + 59), // transliterationMappingV4FileUpdatedTimestamp
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // shortcuts
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // dictionaryFileChecksum
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // transliterationMappingV1FileChecksum
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // transliterationMappingV2FileChecksum
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // transliterationMappingV3FileChecksum
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // transliterationMappingV4FileChecksum
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // keywordEmojiMappingFileChecksum
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // pureDictionaryFileChecksum
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // latinDictionaryFileChecksum
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // latinKeywordEmojiMappingFileChecksum
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // transliterationCharacterMappingUrl
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71) // transliterationCharacterMappingFileChecksum
        );
        // The instance is returned without being attached. Caching in greenDAO's identity scope is
        // left to AbstractDao.
        return entity;
    }
     
    /**
     * Refills an existing StickerItem in place, for example when an entity is refreshed. Each
     * setter receives the ordinal whose bind index bindValues fills from the matching getter. For
     * example, ordinal 12 goes to setRemotePath and is written from getRemotePath at index 13.
     */
    @Override
    public void readEntity(Cursor cursor, StickerItem entity, int offset) {
        // Overwrites the key too, so the refreshed instance always carries the row's current _id.
        entity.setParentId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortOrder(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriority(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setThumbnailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVersion(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Ordinals 10 and 11 are NOT NULL DEFAULT 0 timestamps, so getLong is called without a
        // null check.
        entity.setCreatedAt(cursor.getLong(offset + 10));
        entity.setUpdatedAt(cursor.getLong(offset + 11));
        entity.setRemotePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDownloadedBytes(cursor.getLong(offset + 13));
        entity.setTotalBytes(cursor.getLong(offset + 14));
        entity.setHash(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStartTime(cursor.getLong(offset + 16));
        entity.setEndTime(cursor.getLong(offset + 17));
        entity.setTag(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUsageCount(cursor.getLong(offset + 19));
        entity.setLastUsed(cursor.getLong(offset + 20));
        entity.setLicense(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRank(cursor.getLong(offset + 22));
        entity.setScore(cursor.getLong(offset + 23));
        entity.setColor(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setWidth(cursor.getLong(offset + 25));
        entity.setHeight(cursor.getLong(offset + 26));
        entity.setFormat(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSizeBytes(cursor.getLong(offset + 28));
        entity.setDownloadCount(cursor.getLong(offset + 29));
        entity.setLanguage(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOffsetX(cursor.getLong(offset + 31));
        entity.setOffsetY(cursor.getLong(offset + 32));
        entity.setRegion(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setStartOffset(cursor.getLong(offset + 34));
        entity.setEndOffset(cursor.getLong(offset + 35));
        entity.setSlug(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setViewCount(cursor.getLong(offset + 37));
        entity.setLikeCount(cursor.getLong(offset + 38));
        entity.setCaption(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setFadeInMs(cursor.getLong(offset + 40));
        entity.setFadeOutMs(cursor.getLong(offset + 41));
        // Ordinals 42 to 45 are the REAL threshold columns. NULL stays null, and any other value
        // is read as a float.
        entity.setScaleX(cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42));
        entity.setScaleY(cursor.isNull(offset + 43) ? null : cursor.getFloat(offset + 43));
        entity.setRotation(cursor.isNull(offset + 44) ? null : cursor.getFloat(offset + 44));
        entity.setOpacity(cursor.isNull(offset + 45) ? null : cursor.getFloat(offset + 45));
        // Ordinals 46 to 51 are boolean columns, and any non-zero stored value sets true.
        entity.setFeatured(cursor.getShort(offset + 46) != 0);
        entity.setPremium(cursor.getShort(offset + 47) != 0);
        entity.setHidden(cursor.getShort(offset + 48) != 0);
        entity.setLocked(cursor.getShort(offset + 49) != 0);
        entity.setAnimated(cursor.getShort(offset + 50) != 0);
        entity.setVisible(cursor.getShort(offset + 51) != 0);
        // Ordinal 52 is DOWNLOADED_AT and ordinal 54 is INDEX_ORDER. Both are NOT NULL, so they
        // are read with getLong directly.
        entity.setModifiedAt(cursor.getLong(offset + 52));
        entity.setSynced(cursor.getShort(offset + 53) != 0);
        entity.setSyncedAt(cursor.getLong(offset + 54));
        // Ordinals 55 to 71 are the later TEXT columns, from the descriptions through the
        // checksums. Each stays null where the row has NULL, as it does for rows present before
        // the matching ALTER helper ran.
        entity.setChecksum(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setEncoding(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setPackName(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setInstalledAt(cursor.getLong(offset + 58));
        entity.setExpiresAt(cursor.getLong(offset + 59));
        entity.setNotes(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setLocalPath(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setPreviewUrl(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setIconUrl(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setCategory(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setAuthor(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setLocale(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setKeyword(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setShareUrl(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setBannerUrl(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setSourceUrl(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        // Ordinal 71 is the last column. A cursor with fewer than offset + 72 columns would fail
        // here.
        entity.setBackupUrl(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
     }
    
    /**
     * After an insert, greenDAO passes in the new SQLite rowid. Because _id is the INTEGER PRIMARY
     * KEY, the rowid equals the stored _id.
     */
    @Override
    protected final Long updateKeyAfterInsert(StickerItem entity, long rowId) {
        // Copies the generated key into the entity, so a later getKey or hasKey call sees it as
        // stored. Without this line, the item would still report a null key after insert.
        entity.setParentId(rowId);
        // The returned key is what AbstractDao uses when it attaches the entity to its identity
        // scope.
        return rowId;
    }
    
    /**
     * Reads just the primary key from a cursor row, so greenDAO can check its identity scope
     * before building a full entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column ordinal 0 at the given offset. A NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
    /**
     * Tells AbstractDao that StickerItem instances may be changed in place, which
     * updateKeyAfterInsert and the in-place readEntity both do through setters.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        // A constant true, so no entity of this type is treated as read-only.
        return true;
    }
    
}
