package app.layouts.db;

import androidx.room.EntityDeletionOrUpdateAdapter;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.keyboard.TypeConverters;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for LayoutsModel rows. Each query binds its arguments, reads every column of the
 * matching rows by name, and builds one LayoutsModel per row.
 */
public final class LayoutsDaoImpl implements LayoutsDao {
  /**
   * One converter instance per DAO. In this method it is used only to turn the stored
   * transliterationAlgoUsageOrders string into a list.
   */
  private final TypeConverters converter = new TypeConverters();
  /**
   * The database every query in this class runs against. It also checks that the transaction is in
   * a suitable state before the blocking read.
   */
  private final RoomDatabase __db;
  private final EntityDeletionOrUpdateAdapter<LayoutsModel> __adapterOfLayoutsModel;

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
}
