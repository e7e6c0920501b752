package app.layouts.db;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.List;

/**
 * Data access for LayoutsModel rows. Arguments are positional, so pass them in the declared order
 * whatever a parameter is named.
 */
public interface LayoutsDao {
  public long[] insertLayouts(final List<LayoutsModel> layoutModels);

  public List<LayoutsModel> getAllLayouts();

  public List<LayoutsModel> getLayoutsByTypeId(final long typeId);

  public List<LayoutsModel> getLayoutsByParent(final long parentId);

  public List<LayoutsModel> getLayoutsByLanguage(final long languageId);

  public List<LayoutsModel> getLayoutsByFlags(final boolean deleted, final boolean viewed);

  public List<LayoutsModel> getLayoutsByFlag(final boolean enabled);

  public List<LayoutsModel> getLayoutsByGroup(final long types);

  public int countLayouts(final long typeId, final long parentId);

  public List<LayoutsModel> getLayoutsByIds(final List<Long> themeIds);

  /**
   * Takes the flag first and the id second, while setLayoutsEnabledByIds takes the ids first and
   * the value second.
   */
  public void setLayoutEnabled(final boolean enable, final long id);

  public void setLayoutsEnabledByIds(final List<Long> ids, final boolean value);

  public void setLayoutDosyncing(final long sync, final String value);

  public void setLayoutSync(final long deleteSync, final String names);

  public void setLayoutName(final String name, final String url);

  public void setLayoutTitleById(final long title, final String desc);

  public void setLayoutDisplayName(final String dName,
      final String description);

  public void setLayoutTag(final String tag, final String packhash);

  public void setLayoutKeyword(final String fbground, final String pageUrl);

  public void setLayoutCategory(final String data, final String authUrl);

  public void setLayoutType(final String layoutType, final String src);

  public void setLayoutState(final long state, final String authorId);

  public void setLayoutSource(final String src, final String pss);

  public void setLayoutStatus(final long status, final String deletePerm);

  public void setLayoutLocale(final String locale, final String tag);

  public void setLayoutIcon(final long tag, final String img);

  public void setLayoutLanguage(final String timestamp, final String cats);

  public void deleteLayoutsByField(final String data, final String locale);

  public void setLayoutUrlById(final long storageType, final String isUrl);

  public void setLayoutPath(final long typeLocale, final String pathlang);

  public void setLayoutBackground(final long bg, final String dspNm);

  public void setLayoutThumb(final long sync, final String thumbnail);

  public void setLayoutVersion(final long theme, final String preview);

  public void setLayoutDescription(final String timestamp, final String dbId);

  public void setLayoutModifier(final String lang, final String loc);

  public void setLayoutHash(final String img, final String tag);

  public void setLayoutPreview(final String imgUrl, final String path);

  public void setLayoutForeground(final long fgImg, final String img);

  public void setLayoutAuthor(final String title, final String uri);

  public void setLayoutScript(final long deletedTime, final String fname);

  public void setLayoutSize(final long quality, final String foreignAlphaInterpolator);

  public void deleteLayout(final long data, final String img);

  public void deleteLayoutItem(final LayoutsModel layoutItem);

  public void setLayoutDeleted(final long id, final int deleted);

  public int countLayoutItem(final LayoutsModel layoutModel);

  public int updateLayoutItem(final LayoutsModel layoutModel);
}
