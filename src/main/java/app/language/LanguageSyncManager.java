/*
 * Synchronizes the layouts table with the language schema fetched from the API, then starts
 * downloads for the enabled layouts. fetchLanguageSchema is the entry point. It is gated on the
 * seeded flag and a throttle interval, runs the request and processSchema on an IO thread, and
 * records the call time on the main thread. processSchema flattens the API languages into
 * LayoutsModel rows, and syncLayouts compares them by id with the stored rows. Stored rows absent
 * from the API are deleted with their files, API rows not yet stored are inserted, and every API
 * row is then updated with device-side state carried over, with changed transliteration orders and
 * decay thresholds also pushed into ActiveLanguages.
 */
package app.language;

import com.quadarix.bobbleapp.languages.LanguageDownloader;
import com.quadarix.bobbleapp.languages.data.network.model.ApiKeyboardLanguages;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageLayouts;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageSchema;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.FileUtils2;
import app.util.ConditionUtils;

import app.prefs.AppPrefs;

import app.prefs.ApiCallPrefs;

import api.ApiClient;

public class LanguageSyncManager {
    /**
     * Created on the first getInstance call.
     */
    private static LanguageSyncManager instance;

    /**
     * Inserts one row at a time. An exception stops the remaining inserts and is only logged,
     * while rows inserted before it stay in place.
     */
    private void insertLayouts(List<LayoutsModel> layoutsModelList) {
        try {
            for (LayoutsModel layoutsModel : layoutsModelList) {
                BobbleRoomDB.Companion.getInstance().getLayoutsDao().insertLayout(layoutsModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs two passes over languages. The first copies transliteration URLs, checksums and the
     * model URL from each layout up to its language when they are non-null, and with several
     * layouts the last non-null value wins. The second builds one LayoutsModel per layout, in
     * order, so every row of a language sees the language-level values merged from all of that
     * language's layouts.
     */
    private List<LayoutsModel> convertToLayouts(List<ApiKeyboardLanguages> languages) {
        List<LayoutsModel> models = new ArrayList<>();
        int index = 0;
        for (ApiKeyboardLanguages language :
                languages) {
            List<ApiLanguageLayouts> layouts =
                    language.getLayouts();
            if (layouts != null) {

                for (ApiLanguageLayouts layout : layouts) {

                    if (layout.getTransliterationMappingURL() != null) {
                        language.setTransliterationMappingURL(layout.getTransliterationMappingURL());
                    }

                    if (layout.getTransliterationRegexMappingURL() != null) {
                        language.setTransliterationRegexMappingURL(layout.getTransliterationRegexMappingURL());
                    }

                    if (layout.getTransliterationCharacterMappingURL() != null) {
                        language.setTransliterationCharacterMappingURL(layout.getTransliterationCharacterMappingURL());
                    }
                    if (layout.getTransliterationMappingFileChecksum() != null) {
                        language.setTransliterationMappingFileChecksum(layout.getTransliterationMappingFileChecksum());
                    }
                    if (layout.getTransliterationCharacterMappingFileChecksum() != null) {
                        language.setTransliterationCharacterMappingFileChecksum(layout.getTransliterationCharacterMappingFileChecksum());
                    }
                    if (layout.getTransliterationModelFileURL() != null) {
                        language.setTransliterationModelURL(layout.getTransliterationModelFileURL());
                    }
                    // Writes the same object back at its own index, so this call leaves the list
                    // unchanged.
                    languages.set(index, language);

                }
            }
            index++;
        }
        // The third argument starts at 1 and doubles for each layout across all languages: 1, 2,
        // 4, 8. As an int, it becomes Integer.MIN_VALUE at the 32nd layout and 0 from the 33rd on.
        int layoutId = 1;
        for (ApiKeyboardLanguages language :
                languages) {
            List<ApiLanguageLayouts> layouts =
                    language.getLayouts();
            if (layouts != null) {
                for (ApiLanguageLayouts layout :
                        layouts) {
                    models.add(LayoutsModel.fromLanguageLayout(layout, language, layoutId));
                    layoutId = layoutId * 2;
                }
            }
        }

        return models;
    }

    /**
     * Each layout's language directory is deleted before its row is deleted. An exception stops
     * the rest of the list and is only logged.
     */
    private void updateLayoutsInDb(List<LayoutsModel> newLayouts) {
        try {
            for (LayoutsModel layoutsModel : newLayouts) {
                FileUtils2.deletePath(getLanguageDirectory(layoutsModel.getLanguageId()));
                BobbleRoomDB.Companion.getInstance().getLayoutsDao().deleteLayoutItem(layoutsModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored layouts whose id is absent from the API list; syncLayouts hands these to
     * updateLayoutsInDb for removal. Both lists are scanned in nested loops.
     */
    private List<LayoutsModel> findNewLayouts(List<LayoutsModel> apiLayouts, List<LayoutsModel> dbLayouts) {
        List<LayoutsModel> newLayoutsList = new ArrayList<>();
        try {
            for (LayoutsModel layout : dbLayouts) {
                boolean found = false;
                for (LayoutsModel l : apiLayouts) {
                    if (layout.getId() == l.getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) newLayoutsList.add(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newLayoutsList;
    }

    /**
     * Returns the API layouts whose id has no stored row; syncLayouts passes these to
     * insertLayouts.
     */
    private List<LayoutsModel> findRemovedLayouts(List<LayoutsModel> apiLayouts, List<LayoutsModel> dbLayouts) {
        List<LayoutsModel> removedLayoutsList = new ArrayList<>();
        try {
            for (LayoutsModel l : apiLayouts) {
                boolean found = false;
                for (LayoutsModel layout : dbLayouts) {
                    if (layout.getId() == l.getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) removedLayoutsList.add(l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return removedLayoutsList;
    }

    public static LanguageSyncManager getInstance() {
        if (instance == null) {
            synchronized (LanguageSyncManager.class) {
                instance = new LanguageSyncManager();
            }
        }
        return instance;
    }

    /**
     * Builds the path private files/resources/languages/bobble_keyboard_language_<id> and creates
     * each level on the way, so the returned directory exists even before anything is downloaded
     * into it. For id 7, the last part is bobble_keyboard_language_7.
     */
    private String getLanguageDirectory(long id) {
        String resourceDirectory = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources");
        new File(resourceDirectory).mkdirs();
        String languagesDirectory = resourceDirectory + File.separator + "languages";
        new File(languagesDirectory).mkdirs();
        String languageBaseDir = languagesDirectory + File.separator + "bobble_keyboard_language_" + id;
        new File(languageBaseDir).mkdirs();
        return languageBaseDir;
    }

    /**
     * Called inside the Rx map on the IO thread, so the database and file work in syncLayouts runs
     * off the main thread. A null schema, a null language list or an empty one skips syncing
     * entirely.
     */
    private List<LayoutsModel> processSchema(ApiLanguageSchema schema) {
        if (schema != null && schema.getKeyboardLanguages() != null && schema.getKeyboardLanguages().size() > 0) {
            List<LayoutsModel> layoutsList = convertToLayouts(schema.getKeyboardLanguages());
            syncLayouts(layoutsList);
        }
        // The result is always an empty list: the work is done as side effects, and onSuccess
        // ignores the value.
        return new ArrayList<>();

    }

    /**
     * Order matters. Deletions and insertions run before mergeLocalState so that every API row
     * exists in the table when it is updated. The enabled-layout query runs last so that downloads
     * see the merged rows.
     */
    private void syncLayouts(List<LayoutsModel> layoutsList) {
        List<LayoutsModel> oldLayouts = BobbleRoomDB.Companion.getInstance().getLayoutsDao().getAllLayouts();
        // Both diffs are computed from the same snapshot read above, before any write.
        List<LayoutsModel> newLayouts = findNewLayouts(layoutsList, oldLayouts);
        List<LayoutsModel> removedLayouts = findRemovedLayouts(layoutsList, oldLayouts);
        updateLayoutsInDb(newLayouts);
        insertLayouts(removedLayouts);
        mergeLocalState(layoutsList, oldLayouts);
        List<LayoutsModel> enabledLanguages =
                BobbleRoomDB.Companion
                        .getInstance()
                        .getLayoutsDao()
                        .getLayoutsByFlag(true);
        // Downloads are requested for the rows returned by getLayoutsByFlag(true), read after the
        // merge.
        LanguageDownloader.getInstance().downloadLanguages(enabledLanguages);
    }

    /**
     * For layouts already stored, device-side state (position, download flag, local version and file URIs) is
     * carried onto the API model before writing, so downloaded files stay linked. Layouts with no
     * stored match keep the API values.
     */
    private void mergeLocalState(List<LayoutsModel> layoutsList, List<LayoutsModel> oldLayouts) {
        try {
            // The offset added to the clock for each row runs 1, 11, 21 and so on. Rows written in
            // one pass therefore get distinct local timestamps that increase in list order, even
            // within the same millisecond.
            int timestamp = 1;
            for (LayoutsModel layout :
                    layoutsList) {
                for (LayoutsModel oldLayout :
                        oldLayouts) {
                    if (layout.getId() == oldLayout.getId()) {
                        layout.setCurrentPosition(oldLayout.getCurrentPosition());
                        layout.setDownloaded(oldLayout.isDownloaded());
                        layout.setLocalVersion(oldLayout.getLocalVersion());
                        layout.setDictionaryUri(oldLayout.getDictionaryUri());
                        layout.setKeywordEmojiMappingUri(oldLayout.getKeywordEmojiMappingUri());
                        layout.setLatinKeywordEmojiMappingUri(oldLayout.getLatinKeywordEmojiMappingUri());
                        layout.setTransliterationMappingUri(oldLayout.getTransliterationMappingUri());
                        layout.setTransliterationRegexMappingUri(oldLayout.getTransliterationRegexMappingUri());
                        layout.setMergedDictionaryUri(oldLayout.getMergedDictionaryUri());
                        layout.setEmojiSuggestionModelResourcesFileUri(oldLayout.getEmojiSuggestionModelResourcesFileUri());
                        layout.setTelriRexModelResourcesFileUri(oldLayout.getTelriRexModelResourcesFileUri());
                        layout.setAppnextPlaystoreCategoryMappingURI(oldLayout.getAppnextPlaystoreCategoryMappingURI());
                        layout.setAppnextBrowserCategoryMappingURI(oldLayout.getAppnextBrowserCategoryMappingURI());
                        layout.setAppnextPlaystoreCategoryDictionaryURI(oldLayout.getAppnextPlaystoreCategoryDictionaryURI());
                        layout.setAppnextBrowserCategoryDictionaryURI(oldLayout.getAppnextBrowserCategoryDictionaryURI());
                        layout.setTransliterationModelURI(oldLayout.getTransliterationModelURI());
                        // Compared against the stored row; only differing orders are pushed to
                        // ActiveLanguages, and the API orders are what this row keeps.
                        boolean updateTransliterationOrdersInSession = !ConditionUtils.listsEqual(layout.getTransliterationAlgoUsageOrders(), oldLayout.getTransliterationAlgoUsageOrders());
                        if (updateTransliterationOrdersInSession) {
                            ActiveLanguages.getInstance().updateTransliterationOrders(layout);
                        }
                        // The threshold is not copied from the stored row, so the API value is
                        // saved, and it is pushed to ActiveLanguages when it differs.
                        boolean updateDecayThreshold = layout.getPersonalizedDictionaryDecayMinThreshold() != oldLayout.getPersonalizedDictionaryDecayMinThreshold();
                        if (updateDecayThreshold) {
                            ActiveLanguages.getInstance().updateDecayThreshold(layout);
                        }

                        // Only the first stored row with this id is merged.
                        break;
                    }
                }
                layout.setLocalTimestamp(System.currentTimeMillis() + timestamp);
                // Runs for every API row, matched or not, including rows that syncLayouts has just
                // inserted.
                BobbleRoomDB.Companion.getInstance().getLayoutsDao().updateLayoutItem(layout);
                timestamp += 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * forceCall skips the throttle, and cachedCall goes straight to ApiClient. Nothing happens
     * until the language data has been seeded.
     */
    public void fetchLanguageSchema(boolean forceCall, boolean cachedCall) {
        if (!LanguagePrefs.getInstance().isLanguageSeeded())
            return;
        long previousTimestamp = ApiCallPrefs.getInstance().getLastConfigCallTimestamp();
        // The interval is stored in seconds: a value of 3600 becomes 3,600,000 ms, so a call 10
        // minutes after the last one returns early.
        long interval = ApiCallPrefs.getInstance().getKbRequestLanguageApiRequestInterval() * 1000L;
        // A previous timestamp of 0 means no call has succeeded yet, so the throttle does not
        // apply.
        if (!forceCall && previousTimestamp > 0 && (System.currentTimeMillis() - previousTimestamp < interval)) {
            return;
        }
        ApiClient.getInstance()
                .getLanguageSchema(cachedCall)
                .subscribeOn(Schedulers.io())
                .map(this::processSchema)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<LayoutsModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<LayoutsModel> layoutsModels) {
                        // The time is saved only on success, so a failed call does not delay the
                        // next attempt.
                        ApiCallPrefs.getInstance().setLastConfigCallTimestamp(System.currentTimeMillis());
                        ApiCallPrefs.getInstance().apply();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised by the request or by processSchema end up here and are
                        // only printed.
                        e.printStackTrace();
                    }
                });
    }
}
