/*
 * Wraps the layouts DAO of the Room database behind a lazily created singleton, reading layout
 * rows and changing their boolean flag and resource paths. Plain methods run their query on the
 * caller's thread. Methods returning Single only build it, so no query runs until it is
 * subscribed, and it then runs on whatever scheduler the subscriber picks. Several methods update
 * the flag for lists of ids and then read back the flagged rows, so the returned list reflects the
 * change just made. Disabling layouts can also move the user-selected layout in LayoutSwitchPrefs
 * and record a deleted language in LanguagePrefs.
 */
package data.layouts;

import com.quadarix.bobbleapp.languages.LanguageDownloader;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.language.LanguageLayoutUtils;
import app.language.LanguagePrefs;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.layoutswitch.LayoutSwitchPrefs;

import app.util.DebugLog;

/**
 * Singleton over the accessory DAO of BobbleRoomDB. Methods returning Single do their DAO work inside
 * the Callable passed to Single.o.
 */
public class LayoutRepository {

    /**
     * Fetched once in the constructor, so every call goes through the same database instance.
     */
    private final BobbleRoomDB db;
    private static LayoutRepository instance;

    private LayoutRepository() {
        db = BobbleRoomDB.Companion.getInstance();
    }

    /**
     * synchronized keeps two threads from each building an instance on first use.
     */
    public static synchronized LayoutRepository getInstance() {
        if (instance == null) {
            instance = new LayoutRepository();
        }
        return instance;
    }

    /**
     * Returns the loaded rows in the order of ids, not the DAO's order: ids [5, 2] with rows
     * loaded as [2, 5] give [5, 2]. An id with no row is dropped, and a repeated id yields its row
     * twice.
     */
    private List<LayoutsModel> resolveLayouts(List<Long> ids) {
        List<LayoutsModel> loadedLayouts =
                db.getLayoutsDao().getLayoutsByIds(ids);
        List<LayoutsModel> resolvedLayouts = new ArrayList<>();
        for (long id : ids) {
            for (LayoutsModel layout : loadedLayouts) {
                if (id == layout.getId()) {
                    resolvedLayouts.add(layout);
                    break;
                }
            }
        }
        return resolvedLayouts;
    }

    /**
     * Sets the flag on the row keyed by languageId, clears it on every selectedIds row, and
     * returns all rows whose flag is set. A null or empty selectedIds skips the clearing.
     */
    private List<LayoutsModel> applyLayoutSelection(final long languageId,
            final List<Long> selectedIds) {
        db.getLayoutsDao().setLayoutEnabled(true, languageId);
        if (selectedIds != null && selectedIds.size() > 0) {
            db.getLayoutsDao().setLayoutsEnabledByIds(selectedIds, false);
        }
        return db.getLayoutsDao().getLayoutsByFlag(true);
    }

    /**
     * Enables come before disables, so an id in both lists ends disabled. Any non-empty toDisable
     * records languageId as deleted in LanguagePrefs. The result is the rows of languageId after
     * both updates.
     */
    private List<LayoutsModel> updateLanguageSelection(
            final List<Long> toEnable,
            final List<Long> toDisable,
            final long languageId) {
        if (toEnable != null && toEnable.size() > 0) {
            db.getLayoutsDao().setLayoutsEnabledByIds(toEnable, true);
        }
        if (toDisable != null && toDisable.size() > 0) {
            db.getLayoutsDao().setLayoutsEnabledByIds(toDisable, false);
            // Only the first id that matches the user's chosen layout is handled, because the loop
            // stops there.
            for (long id : toDisable) {
                // Disabling the user's chosen layout moves that choice to the first Indic layout
                // still selected, or resets it to -1 when none is left.
                if (id == LayoutSwitchPrefs.getInstance().getUserSelectedLayoutId()) {
                    long nextId = -1L;
                    // The flagged rows are read after the disables above, so the replacement
                    // cannot be a layout that was just turned off.
                    for (LayoutsModel layout : db.getLayoutsDao().getLayoutsByFlag(true)) {
                        if (layout.getLanguageId() != LanguageLayoutUtils.getActiveLanguageId()
                                && !layout.isMacaronian()) {
                            nextId = layout.getId();
                            break;
                        }
                    }
                    LayoutSwitchPrefs.getInstance().setUserSelectedLayoutId(nextId);
                    break;
                }
            }
            LanguagePrefs.getInstance().addDeletedLanguage(String.valueOf(languageId));
            LanguagePrefs.getInstance().apply();
        }
        return db.getLayoutsDao().getLayoutsByLanguage(languageId);
    }

    /**
     * Unlike updateLanguageSelection, neither list is checked for null or empty. The disable runs
     * second, so an id in both lists ends disabled.
     */
    private List<LayoutsModel> reorderLayouts(final List<Long> ids,
            final List<Long> disabledIds) {
        db.getLayoutsDao().setLayoutsEnabledByIds(ids, true);
        db.getLayoutsDao().setLayoutsEnabledByIds(disabledIds, false);
        return db.getLayoutsDao().getLayoutsByFlag(true);
    }

    /**
     * Writes filePath into the column for fileType on the rows of language lid. A type with no
     * case leaves every column unchanged, and a null fileType throws NullPointerException from the
     * enum switch.
     */
    public void updateResourcePath(long lid, LanguageDownloader.DownloadType fileType, String filePath,
                                   int version) {
        DebugLog.logDebug("LanguageDebugging",
                "updateResourcePath:languageId" + lid + ":fileType:" + fileType + ":path:" + filePath);
        switch (fileType) {
            case TYPE_DICTIONARY:
                db.getLayoutsDao().updateDictionaryPath(lid, filePath);
                break;

            case TYPE_MERGED_DICTIONARY:
                db.getLayoutsDao().updateMergedDictionaryPath(lid, filePath);
                break;

            case TYPE_LATIN_EMOJI_MAPPING:
                db.getLayoutsDao().updateLatinEmojiMappingPath(lid, filePath);
                break;

            case TYPE_EMOJI_MAPPING:
                db.getLayoutsDao().updateEmojiMappingPath(lid, filePath);
                break;

            case TYPE_TRANSLITERATION_MAPPING_URL:
                db.getLayoutsDao().updateTransliterationMappingPath(lid, filePath);
                break;

            case TYPE_TRANSLITERATION_REGEX_MAPPING_URL:
                db.getLayoutsDao().updateTransliterationRegexMappingPath(lid, filePath);
                break;

            case TYPE_EMOJI_SUGGESTION_MODEL_RESOURCES_URL:
                db.getLayoutsDao().updateEmojiSuggestionModelPath(lid, filePath);
                break;

            case TYPE_COMBINED_EMOJI_SUGGESTION_MODEL_RESOURCES:
                db.getLayoutsDao().updateCombinedEmojiSuggestionModelPath(lid, filePath);
                break;

            case TYPE_WORD_PREDICTION_MODEL_RESOURCES_URL:
                db.getLayoutsDao().updateTelriRexModelPath(lid, filePath);
                break;

            case TYPE_APPNEXT_BROWSER_MAPPING:
                db.getLayoutsDao().updateAppnextBrowserMappingPath(lid, filePath);
                break;

            case TYPE_APPNEXT_PLAYSTORE_MAPPING:
                db.getLayoutsDao().updateAppnextPlaystoreMappingPath(lid, filePath);
                break;

            case TYPE_APPNEXT_BROWSER_DICTIONARY:
                db.getLayoutsDao().updateAppnextBrowserDictionaryPath(lid, filePath);
                break;

            case TYPE_APPNEXT_PLAYSTORE_DICTIONARY:
                db.getLayoutsDao().updateAppnextPlaystoreDictionaryPath(lid, filePath);
                break;

            case TYPE_TRANSLITERATION_MODEL_URL:
                // Every ".zip" in the path is removed before storing, so "model_v3.zip" is stored
                // as "model_v3".
                String modelversion = filePath.replace(".zip", "");
                db.getLayoutsDao().updateTransliterationModelPath(lid, modelversion);
                break;

            case TYPE_MERGED_PREDICTION_MODEL_RESOURCE_URI:
                db.getLayoutsDao().updateMergedPredictionModelPath(lid, filePath);
                break;
        }
    }

    /**
     * Layouts of language id 1 come first, then those of languageId, so asking for 1 returns its
     * layouts twice. addAll changes the list the DAO returned.
     */
    public List<LayoutsModel> getDefaultAndLanguageLayouts(long languageId) {
        List<LayoutsModel> layouts = db.getLayoutsDao().getLayoutsByLanguageId(1);
        layouts.addAll(db.getLayoutsDao().getLayoutsByLanguageId(languageId));
        return layouts;
    }

    public LayoutsModel getLayout(long code) {
        List<LayoutsModel> layouts = db.getLayoutsDao().getLayoutsById(code);
        // A null or empty DAO result gives null; otherwise the first row is returned.
        return (layouts != null && layouts.size() > 0) ? layouts.get(0) : null;
    }

    /**
     * Inserts the list only when its first entry's id is not -1 and no stored row has the flag
     * false. An empty list throws IndexOutOfBoundsException from get(0).
     */
    public void saveIfNoneSaved(List<LayoutsModel> layoutsList) {
            if (layoutsList.get(0).getId() != -1
                    && db.getLayoutsDao().getLayoutsByFlag(false).size() == 0) {
                db.getLayoutsDao().insertLayouts(layoutsList);
            }
    }

    private List<LayoutsModel> getLayoutsByLanguage(long languageId) {
        return db.getLayoutsDao().getLayoutsByLanguage(languageId);
    }

    private List<LayoutsModel> getAllLayouts() {
        return db.getLayoutsDao().getLayoutsByFlag(true);
    }

    public Single<Long> setCurrentPositionAsync(long languageId, long position) {
        // The update runs only on subscription, and the Single emits the changed-row count.
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                // The DAO's count of changed rows is widened from int to long.
                return (long) db.getLayoutsDao().setCurrentPosition(languageId, position);
            }
        });
    }

    public Single<List<LayoutsModel>> updateLayoutsAsync(
            final long languageId, final List<Long> selectedIds) {
        return Single.fromCallable(() -> applyLayoutSelection(languageId, selectedIds));
    }

    /**
     * Sets the flag for the single row id at once on the caller's thread.
     */
    public void setLayoutFlag(boolean turnOn, long id) {
        db.getLayoutsDao().setLayoutEnabled(turnOn, id);
    }

    public Single<List<LayoutsModel>> reorderLayoutsAsync(
            final List<Long> ids, final List<Long> disabledIds) {
        return Single.fromCallable(() -> reorderLayouts(ids, disabledIds));
    }

    public Single<List<LayoutsModel>> updateLanguageSelectionAsync(
            final List<Long> toEnable, final List<Long> toDisable, final long languageId) {
        return Single.fromCallable(() -> updateLanguageSelection(toEnable, toDisable, languageId));
    }


    /**
     * Sets the flag for ids to selected, then returns the flagged rows with the active layout
     * moved to index 0.
     */
    public Single<List<LayoutsModel>> selectLayouts(List<Long> ids, boolean selected) {
        return Single.fromCallable(new Callable<List<LayoutsModel>>() {
            @Override
            public List<LayoutsModel> call() {
                db.getLayoutsDao().setLayoutsEnabledByIds(ids, selected);
                List<LayoutsModel> layoutsModels = db.getLayoutsDao().getLayoutsByFlag(true);
                // Move the active layout to the front of the list.
                for (LayoutsModel layout : layoutsModels) {
                    if (layout.getId() == LanguageLayoutUtils.getActiveLayoutId()) {
                        // The break right after this removal ends the for-each before its iterator
                        // sees the change, which avoids a ConcurrentModificationException.
                        layoutsModels.remove(layout);
                        layoutsModels.add(0, layout);
                        break;
                    }
                }
                return layoutsModels;
            }
        });
    }

    public void deleteLayout(LayoutsModel layout) {
        db.getLayoutsDao().deleteLayoutItem(layout);
    }

    public void updateLocalVersion(long languageId, int localVersion) {
        db.getLayoutsDao().updateLocalVersion(languageId, localVersion);
    }

    public List<LayoutsModel> getSavedLayouts() {
        return db.getLayoutsDao().getLayoutsByFlag(true);
    }

    public List<LayoutsModel> getLanguageLayouts(long languageId) {
        return db.getLayoutsDao().getLayoutsByLanguageId(languageId);
    }

    /**
     * Runs the same DAO query as getLanguageLayouts.
     */
    public List<LayoutsModel> getLayoutsWithFlag(long languageId) {
        return db.getLayoutsDao().getLayoutsByLanguageId(languageId);
    }

    public Single<List<LayoutsModel>> getLayoutsByLanguageAsync(
            final long languageId) {
        return Single.fromCallable(() -> getLayoutsByLanguage(languageId));
    }

    public Single<List<LayoutsModel>> loadAllLayouts() {
        return Single.fromCallable(new Callable<List<LayoutsModel>>() {
            @Override
            public List<LayoutsModel> call() {
                return db.getLayoutsDao().getAllLayouts();
            }
        });
    }

    /**
     * Same query as getSavedLayouts, but deferred until subscription.
     */
    public Single<List<LayoutsModel>> getLayoutsAsync() {
        return Single.fromCallable(() -> getAllLayouts());
    }

    /**
     * Deferred form of resolveLayouts, so the result keeps the order of ids.
     */
    public Single<List<LayoutsModel>> getLayoutsByIdsAsync(List<Long> ids) {
        return Single.fromCallable(() -> resolveLayouts(ids));
    }

    /**
     * Differs from getDisabledLayoutsAsync only in the first flag passed to getLayoutsByFlags.
     */
    public Single<List<LayoutsModel>> getEnabledLayoutsAsync() {
        return Single.fromCallable(new Callable<List<LayoutsModel>>() {
            @Override
            public List<LayoutsModel> call() {
                return db.getLayoutsDao().getLayoutsByFlags(true, false);
            }
        });
    }

    public Single<List<LayoutsModel>> getDisabledLayoutsAsync() {
        return Single.fromCallable(new Callable<List<LayoutsModel>>() {
            @Override
            public List<LayoutsModel> call() {
                return db.getLayoutsDao().getLayoutsByFlags(false, false);
            }
        });
    }
}
