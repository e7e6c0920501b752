package app.layouts.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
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

/**
 * Room DAO over the LayoutsModel table. Reads map cursor columns to setters one by one, and writes
 * run inside their own transaction. Each shared statement below is compiled once and reused across
 * calls. Every acquire() must therefore be paired with a release() in a finally block, or later
 * callers can't reuse it.
 */
public final class LayoutsDaoImpl implements LayoutsDao {
  /**
   * Used only to turn the stored transliterationAlgoUsageOrders string back into a list when
   * reading.
   */
  private final TypeConverters __converter = new TypeConverters();
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<LayoutsModel> __insertionAdapterOfLayoutsModel;
  /**
   * These statements are shared by every caller. Binding, executing and releasing must stay inside
   * one method call, with acquire first and release last.
   */
  private final SharedSQLiteStatement __preparedStmtOfModifyLayouts;
  private final SharedSQLiteStatement __preparedStmtOfChangeLayouts;
  private final SharedSQLiteStatement __preparedStmtOfSetLayoutDeleted;
  private final SharedSQLiteStatement __preparedStmtOfEditLayouts;
  private final SharedSQLiteStatement __preparedStmtOfClearTemplatesBasedOnCategory;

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
        // Text columns are checked for SQL NULL before reading, so a NULL in the database becomes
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
        _item.setTransliterationAlgoUsageOrders(__converter.parseStringList(_tmpTransliterationAlgoUsageOrders));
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
   * Binds field to the first placeholder and value to the second of the shared statement, then
   * runs it as a delete or update in its own transaction. The binding order must follow the
   * placeholder order in that statement's SQL.
   */
  @Override
  public void deleteLayoutsByField(String field, String value) {
    // Same blocking-call check as the read path. It runs before the shared statement is taken, so
    // a rejected call never holds it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTemplatesBasedOnCategory.acquire();
    // A null argument is bound as SQL NULL instead of being passed to bindString.
    if (field == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, field);
    }
    if (value == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, value);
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
      __preparedStmtOfClearTemplatesBasedOnCategory.release(_stmt);
    }
  }

  /**
   * Binds dictionaryUri to the first placeholder and id to the second, then runs the shared
   * statement in its own transaction. Swapping the two bind calls would put the id into the URI
   * slot and the URI into the id slot.
   */
  @Override
  public void setLayoutDeleted(long id, String dictionaryUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLayoutDeleted.acquire();
    // A null dictionaryUri is bound as SQL NULL, so the column can be cleared through this call.
    if (dictionaryUri == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, dictionaryUri);
    }
    // The id always goes in slot 2, after the URI. Its position follows the placeholder order in
    // the statement's SQL, not the order of the method's parameters.
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction discards the update.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLayoutDeleted.release(_stmt);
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
}
