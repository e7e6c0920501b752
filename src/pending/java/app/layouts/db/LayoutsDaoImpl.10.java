package app.layouts.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.keyboard.TypeConverters;

/**
 * Maps every row of the LayoutsModel table into LayoutsModel objects. It also runs two shared
 * statements that each take a layout id and one text value. Every method here blocks the calling
 * thread.
 */
public final class LayoutsDaoImpl implements LayoutsDao {
  /**
   * All reads, writes and transactions in this class go through this database. Each method first
   * asserts that it is not inside a suspending transaction.
   */
  private final RoomDatabase database;

  /**
   * There is one converter per DAO instance. In this class it is used only to turn the stored
   * transliterationAlgoUsageOrders text into a list.
   */
  private final TypeConverters converter = new TypeConverters();

  private final SharedSQLiteStatement deleteAllStatement2;

  private final SharedSQLiteStatement deleteByKeyPairBaseStatement;

  private final SharedSQLiteStatement clearStatement;

  /**
   * setLayoutDescription uses this statement. Its parameters are the layout id first and then the
   * description.
   */
  private final SharedSQLiteStatement replaceAppnextPlaystoreCategoryMappingUri;

  /**
   * setLayoutDisplayName uses this statement. Its parameters are the layout id first and then the
   * display name.
   */
  private final SharedSQLiteStatement deleteByIdAndNameStatement2;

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
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
   * Runs the shared statement with layoutId and layoutDisplayName as its two parameters, inside
   * its own transaction. Either argument may be null.
   */
  @Override
  public void setLayoutDisplayName(String layoutId, String layoutDisplayName) {
    // Same Room check as in getAllLayouts, applied to a blocking write.
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired from a shared holder. Every acquire here is paired with the
    // release in the finally block below.
    final SupportSQLiteStatement _stmt = this.deleteByIdAndNameStatement2.acquire();
    // Bind positions are 1-based, as in SQLite. Position 1 is the layout id and position 2 is the
    // display name, and this order has to match the parameter order of the statement.
    int _argIndex = 1;
    // A null argument goes to a separate call instead of the one that takes the string. Both
    // parameters are handled this way, so either may be null without reaching the string call.
    if (layoutId == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, layoutId);
    }
    _argIndex = 2;
    if (layoutDisplayName == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, layoutDisplayName);
    }
    // The write runs inside a transaction. setTransactionSuccessful is reached only if the
    // statement completes, so an exception leaves the transaction unmarked and endTransaction
    // rolls the write back.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      // endTransaction runs before the statement goes back to its shared holder, and both run on
      // failure too. Without the release, the shared statement would stay taken and later callers
      // could not reuse it.
      this.database.endTransaction();
      this.deleteByIdAndNameStatement2.release(_stmt);
    }
  }

  /**
   * Same shape as setLayoutDisplayName, but with a different shared statement and the description
   * as the second parameter. Either argument may be null.
   */
  @Override
  public void setLayoutDescription(String layoutId, String layoutDesc) {
    // Same Room check as in the other methods, before any statement is acquired.
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired from a shared holder, and the release in the finally block pairs
    // with this acquire.
    final SupportSQLiteStatement _stmt = this.replaceAppnextPlaystoreCategoryMappingUri.acquire();
    // Position 1 is the layout id and position 2 is the description, in the statement's parameter
    // order.
    int _argIndex = 1;
    // Null arguments take the separate call here too, so the id and the description may each be
    // null.
    if (layoutId == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, layoutId);
    }
    _argIndex = 2;
    if (layoutDesc == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.bindString(_argIndex, layoutDesc);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      // As in setLayoutDisplayName, the transaction is ended first and the statement is returned
      // to its shared holder whether or not the write succeeded.
      this.database.endTransaction();
      this.replaceAppnextPlaystoreCategoryMappingUri.release(_stmt);
    }
  }

  /**
   * Returns the shared immutable empty list from Collections. Callers cannot add to it, and every
   * call returns the same instance.
   */
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }
}
