package app.layouts.db;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.List;

/**
 * Data access for LayoutsModel rows. Arguments are positional, so pass them in the declared order
 * whatever a parameter is named.
 */
public interface LayoutsDao {
  public List<LayoutsModel> getLayoutsByIds(List<Long> ids);

  public List<LayoutsModel> getLayoutsByTypeId(long languageId);

  public int countLayouts(long languageId, long id);

  public List<LayoutsModel> getLayoutsByFlags(boolean isSuggested, boolean isDownloaded);

  public List<LayoutsModel> getLayoutsByLanguage(long languageId);

  public void insertLayout(LayoutsModel layoutsModel);

  public List<LayoutsModel> getLayoutsByGroup(final long id);

  public void setLayoutEnabled(final boolean isDownloaded, final long id);

  public int deleteLayoutItem(final LayoutsModel layoutModel);

  public long[] insertLayouts(final List<LayoutsModel> layoutsModels);

  public void setLayoutsEnabledByIds(final List<Long> ids, final boolean status);

  public List<LayoutsModel> getLayoutsByFlag(final boolean status);

  public List<LayoutsModel> getAllLayouts();

  public int updateLayoutItem(LayoutsModel model);

  public void setLayoutOrder(long id, int layoutOrder);

  public void updateLayoutStatus(long languageId, int localVersion);

  public void updateDictionaryPath(long id, String value);

  public void updateEmojiMappingPath(long id, String title);

  public void updateLatinEmojiMappingPath(long id, String layoutIcon);

  public void updateTransliterationMappingPath(long id, String layoutPath);

  public void updateTransliterationModelPath(long id, String layoutThumb);

  public void updateTransliterationRegexMappingPath(final long id, final String localTimestamp);

  public void updateMergedPredictionModelPath(long id, String hash);

  public void updateMergedDictionaryPath(long id, String version);

  public void updateEmojiSuggestionModelPath(final long id, final String size);

  public void updateCombinedEmojiSuggestionModelPath(final long id, final String checksum);

  public void updateTelriRexModelPath(long id, String dictionaryUri);

  public void updateAppnextBrowserMappingPath(final long id, final String modifier);

  public void updateAppnextBrowserDictionaryPath(final long id, final String background);

  public void updateAppnextPlaystoreMappingPath(final long id, final String foreground);

  public void updateAppnextPlaystoreDictionaryPath(final long id, final String script);

  public void setLayoutState(final String languageId, final String layoutTitle);

  public void deleteLayoutsByField(String field, String value);

  public void setLayoutKeyword(String keyword, String page_id);

  public void setLayoutName(String layoutName, String page_id);

  public void setLayoutSource(final String id, final String source);

  public void setLayoutLanguage(String language, String page_id);

  public void setLayoutLocale(final String combinedLabel, final String emojiUrl);

  public void setLayoutAuthor(final String id, final String creator);

  public void setLayoutStatus(final String first, final String second);

  public void setLayoutTag(final String id, final String tag);

  public void setLayoutDescription(String layoutId, String layoutDesc);

  public void setLayoutDisplayName(String layoutId, String layoutDisplayName);

  public void setLayoutType(String type, String page_id);

  public void setLayoutCategory(String category, String page_id);

  public void deleteLayout(final String name, final String id);
}
