package app.layouts.db;

import androidx.room.EntityInsertionAdapter;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.keyboard.TypeConverters;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LayoutsDaoImpl implements LayoutsDao {

    // Converts between the stored text form and the list form of transliterationAlgoUsageOrders.
    private final TypeConverters converter = new TypeConverters();

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LayoutsModel> insertionAdapter;

    // This single compiled statement is shared by every call to countLayouts. Calls take it with
    // acquire and hand it back with release.
    private final SharedSQLiteStatement deleteStatement2;

    @Override
    public List<LayoutsModel> getLayoutsByTypeId(long languageId) {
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
        // transaction. It runs before the query, so a misuse fails before any database work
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
    public int countLayouts(long languageId, long id) {
        __db.assertNotSuspendingTransaction();
        // The shared statement compiles its SQL once and hands out that same statement while it is
        // not in use. Every acquire must be paired with the release in the finally block below, or
        // later callers cannot reuse it.
        final SupportSQLiteStatement _stmt = deleteStatement2.acquire();
        int _argIndex = 1;
        // Parameters are bound by position, not by the order of the method's arguments: slot 1
        // takes id and slot 2 takes languageId. For languageId = 5 and id = 12, slot 1 gets 12 and
        // slot 2 gets 5. The order must match the placeholders in the statement's SQL.
        _stmt.bindLong(_argIndex, id);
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
            deleteStatement2.release(_stmt);
        }
    }

}
