package app.layouts.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import converters.StringListConverter;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.List;


/**
 * Data-access implementation for LayoutsModel rows over a Room database. Every write method here
 * follows the same pattern: acquire a shared statement, bind its arguments in placeholder order,
 * execute inside a transaction, then release the statement in a finally block.
 */
public final class LayoutsDaoImpl implements LayoutsDao {
  /**
   * The single database handle behind every query, statement and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Backs insertLayouts; the whole list goes through it in one call.
   */
  private final EntityInsertionAdapter<LayoutsModel> __insertionAdapterOfLayoutsModel;

  /**
   * Backs countLayoutItem. It is the only member that works from a whole model rather than from
   * bound arguments.
   */
  private final EntityDeletionOrUpdateAdapter<LayoutsModel> __deletionAdapterOfLayoutsModel;

  /**
   * Shared statements are acquired per call and must be released afterwards, or the instance
   * cannot be reused by the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfClearLayouts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChecksumById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndLabel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByLabel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSinglePopular;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndKey;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShortcutByLanguageId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFirstAndSecondName;

  /**
   * One converter instance is shared by all rows and calls; it turns the stored text of
   * transliterationAlgoUsageOrders into a list.
   */
  private final StringListConverter converter = new StringListConverter();

  /**
   * Returns every row whose id column equals the argument, matching on id and not on any group
   * column. When nothing matches, the result is an empty list, never null.
   */
  @Override
  public List<LayoutsModel> getLayoutsByGroup(final long id) {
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
   * Runs the shortcut-by-language-id statement with languageId as argument 1 and layoutTitle as
   * argument 2. Swapping them would bind each value to the other placeholder.
   */
  @Override
  public void setLayoutState(final String languageId, final String layoutTitle) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShortcutByLanguageId.acquire();
    int _argIndex = 1;
    // A null argument takes the W0 branch and a non-null one takes k. The two cases stay separate
    // so that a null is never passed to k.
    if (languageId == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, languageId);
    }
    _argIndex = 2;
    if (layoutTitle == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, layoutTitle);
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
      __preparedStmtOfUpdateShortcutByLanguageId.release(_stmt);
    }
  }

  /**
   * Runs the shared update statement with the flag as argument 1 and the row id as argument 2.
   */
  @Override
  public void setLayoutEnabled(final boolean isDownloaded, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    // The boolean is written as 1 or 0, which is the same encoding the read path decodes with !=
    // 0.
    final int _tmp = isDownloaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // The same t call binds both the int flag and the long id.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Runs the checksum-by-id statement with localTimestamp as argument 1 and id as argument 2. A
   * null localTimestamp takes the W0 branch.
   */
  @Override
  public void setLayoutSync(final long id, final String localTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChecksumById.acquire();
    int _argIndex = 1;
    if (localTimestamp == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localTimestamp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChecksumById.release(_stmt);
    }
  }

  /**
   * Passes the model to the deletion adapter inside a transaction and returns the number of rows
   * that adapter reports as affected. The result is 0 when no stored row matches the model.
   */
  @Override
  public int countLayoutItem(final LayoutsModel layoutModel) {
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

  /**
   * Runs the delete-by-first-and-second-name statement with combinedLabel as argument 1 and
   * emojiUrl as argument 2.
   */
  @Override
  public void setLayoutLocale(final String combinedLabel, final String emojiUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFirstAndSecondName.acquire();
    int _argIndex = 1;
    // Each argument is bound separately, and either one may be null.
    if (combinedLabel == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, combinedLabel);
    }
    _argIndex = 2;
    if (emojiUrl == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emojiUrl);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFirstAndSecondName.release(_stmt);
    }
  }
}
