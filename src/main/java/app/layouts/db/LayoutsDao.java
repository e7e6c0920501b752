/*
 * Declares the data-access operations for LayoutsModel records. They cover lookups by id, by a
 * list of ids, by language id and by download or suggestion flags. There are single and batch
 * inserts, plus an update and a delete that report counts or ids. Setters cover position, order,
 * local version and enabled state, followed by a long run of per-language path updates and path
 * replacements keyed by an old path.
 */
package app.layouts.db;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.List;

public interface LayoutsDao {
  /**
   * Takes a list of ids, unlike getLayoutsById below, which takes one id and still returns a list.
   */
  public List<LayoutsModel> getLayoutsByIds(List<Long> ids);

  /**
   * Has the same parameter as getLayoutsByLanguage; the declarations alone do not show how their
   * results differ.
   */
  public List<LayoutsModel> getLayoutsByLanguageId(long languageId);

  public int setCurrentPosition(long languageId, long position);

  public List<LayoutsModel> getLayoutsByFlags(boolean isSuggested, boolean isDownloaded);

  public List<LayoutsModel> getLayoutsByLanguage(long languageId);

  public void insertLayout(LayoutsModel layoutsModel);

  public List<LayoutsModel> getLayoutsById(final long id);

  /**
   * The flag comes first, then the id. setLayoutsEnabledByIds reverses this, with the ids first,
   * so callers must check which one they are calling.
   */
  public void setLayoutEnabled(final boolean isDownloaded, final long id);

  public int deleteLayoutItem(final LayoutsModel layoutModel);

  /**
   * Returns an array of longs, while insertLayout returns nothing.
   */
  public long[] insertLayouts(final List<LayoutsModel> layoutsModels);

  public void setLayoutsEnabledByIds(final List<Long> ids, final boolean isDownloaded);

  public List<LayoutsModel> getLayoutsByFlag(final boolean isDownloaded);

  public List<LayoutsModel> getAllLayouts();

  public int updateLayoutItem(LayoutsModel model);

  public void setLayoutOrder(long languageId, int layoutOrder);

  /**
   * Each update method from here on takes a language id and one value to set.
   */
  public void updateLocalVersion(long languageId, int localVersion);

  public void updateDictionaryPath(long languageId, String path);

  public void updateEmojiMappingPath(long languageId, String path);

  public void updateLatinEmojiMappingPath(long languageId, String path);

  public void updateTransliterationMappingPath(long languageId, String path);

  public void updateTransliterationModelPath(long languageId, String path);

  public void updateTransliterationRegexMappingPath(final long languageId, final String path);

  public void updateMergedPredictionModelPath(long languageId, String path);

  public void updateMergedDictionaryPath(long languageId, String path);

  public void updateEmojiSuggestionModelPath(final long languageId, final String path);

  public void updateCombinedEmojiSuggestionModelPath(final long languageId, final String path);

  public void updateTelriRexModelPath(long languageId, String path);

  public void updateAppnextBrowserMappingPath(final long languageId, final String path);

  public void updateAppnextBrowserDictionaryPath(final long languageId, final String path);

  public void updateAppnextPlaystoreMappingPath(final long languageId, final String path);

  public void updateAppnextPlaystoreDictionaryPath(final long languageId, final String path);

  /**
   * The replace methods take no id, only an old path and a new path, so their scope is decided by
   * the implementation, not by a key passed in.
   */
  public void replaceDictionaryPaths(final String oldPath, final String newPath);

  public void replaceEmojiMappingPaths(String oldPath, String newPath);

  public void replaceLatinEmojiMappingPaths(String oldPath, String newPath);

  public void replaceTransliterationRegexMappingPaths(String oldPath, String newPath);

  public void replaceTransliterationMappingPaths(final String oldPath, final String newPath);

  public void replaceTransliterationCharacterMappingPaths(String oldPath, String newPath);

  public void replaceEmojiSuggestionModelPaths(final String oldPath, final String newPath);

  public void replaceMergedDictionaryPaths(final String oldPath, final String newPath);

  public void replaceTelriRexModelPaths(final String oldPath, final String newPath);

  public void replaceAppnextPlaystoreMappingPaths(final String oldPath, final String newPath);

  public void replaceAppnextBrowserMappingPaths(String oldPath, String newPath);

  public void replaceAppnextPlaystoreDictionaryPaths(String oldPath, String newPath);

  public void replaceAppnextBrowserDictionaryPaths(String oldPath, String newPath);

  public void replaceTransliterationModelPaths(String oldPath, String newPath);

  public void replaceCombinedEmojiSuggestionModelPaths(final String oldPath, final String newPath);
}
