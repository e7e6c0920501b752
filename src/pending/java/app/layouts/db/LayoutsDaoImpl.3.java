package app.layouts.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.List;

import converter.DbTypeConverter;

/**
 * Room-backed implementation of LayoutsDao over the database held in __db. The read method builds
 * its query per call because the IN list varies in length. Each write method reuses one shared
 * prepared statement and runs it in its own transaction.
 */
public final class LayoutsDaoImpl implements LayoutsDao {
  private final RoomDatabase __db;

  /**
   * One reusable statement per write method. acquire() hands out the cached statement when it is
   * free, and every acquire below is paired with a release in a finally block so the statement
   * goes back to the cache even when execution throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetLayoutTag;

  private final SharedSQLiteStatement __preparedStmtOfSetLayoutSize;

  private final SharedSQLiteStatement __preparedStmtOfSetLayoutChecksum;

  private final SharedSQLiteStatement __preparedStmtOfSetLayoutSource;

  private final SharedSQLiteStatement __preparedStmtOfSetLayoutAuthor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLayout;

  /**
   * Turns the stored text of the transliterationAlgoUsageOrders column into the list the model
   * expects. Only the read path below uses it.
   */
  private final DbTypeConverter converter = new DbTypeConverter();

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

  /**
   * Runs the shared tag statement with id at position 1 and tag at position 2. The statement's
   * placeholders must appear in that order. Here id is a String and is bound as text. A null
   * argument binds SQL NULL rather than throwing.
   */
  @Override
  public void setLayoutTag(final String id, final String tag) {
    __db.assertNotSuspendingTransaction();
    // Taken from the shared slot. If another caller still holds it, acquire gives this call its
    // own statement, so concurrent writes do not share bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLayoutTag.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tag);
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
      __preparedStmtOfSetLayoutTag.release(_stmt);
    }
  }

  /**
   * The binding order is the reverse of setLayoutTag: the new size takes position 1 and id takes
   * position 2. The statement's placeholders must follow the same order. id is a primitive long
   * here, so it can never bind NULL, while a null size binds SQL NULL.
   */
  @Override
  public void setLayoutSize(final long id, final String size) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLayoutSize.acquire();
    int _argIndex = 1;
    if (size == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, size);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLayoutSize.release(_stmt);
    }
  }

  /**
   * Binds the checksum at position 1 and the long id at position 2, matching the order used by
   * setLayoutSize. A null checksum binds SQL NULL. As with the other writes, nothing reports
   * whether a row was changed.
   */
  @Override
  public void setLayoutChecksum(final long id, final String checksum) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLayoutChecksum.acquire();
    int _argIndex = 1;
    if (checksum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, checksum);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLayoutChecksum.release(_stmt);
    }
  }

  /**
   * Binds id at position 1 and source at position 2, the same order as setLayoutTag and the
   * opposite of setLayoutSize. id is text here as well. Each null argument binds SQL NULL.
   */
  @Override
  public void setLayoutSource(final String id, final String source) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLayoutSource.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (source == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, source);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLayoutSource.release(_stmt);
    }
  }

  /**
   * Binds id at position 1 and creator at position 2. The statement's placeholders must follow
   * this order, or the author value would be matched against the id column and vice versa.
   */
  @Override
  public void setLayoutAuthor(final String id, final String creator) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLayoutAuthor.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (creator == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, creator);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLayoutAuthor.release(_stmt);
    }
  }

  /**
   * Binds name at position 1 and id at position 2, both as text. A null argument binds SQL NULL.
   * The number of deleted rows is discarded, so deleting something that does not exist is not
   * reported. The deletion runs in its own transaction and is rolled back if execution throws.
   */
  @Override
  public void deleteLayout(final String name, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLayout.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLayout.release(_stmt);
    }
  }
}
