/*
 * Decides which per-language resource files a keyboard layout still needs and queues background
 * WorkManager jobs to fetch them or to rebuild a merged dictionary. A caller passes a LayoutsModel
 * to requestDownload or downloadLanguages. needsDownload compares each remote URL with the locally
 * recorded URI (and checks the version). If anything differs, scheduleModelDownloads enqueues one
 * LanguageWorker job per changed file and may append a DictionaryMergeWorker job to a shared merge
 * chain. enqueueMergedDictionaryDeletion queues a separate merge-worker job under its own unique
 * name. The target directory for each job is chosen from the download type and created on disk
 * before the job is queued.
 */
package com.quadarix.bobbleapp.languages;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.language.LanguageLayoutUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ConditionUtils;

import app.prefs.AppPrefs;

public class LanguageDownloader {

    /**
     * Identifies which resource a queued job fetches. It is sent to the worker as its ordinal
     * position, not its name, so the order of these constants is part of the data each job
     * receives.
     */
    public enum DownloadType {
        TYPE_DICTIONARY,
        TYPE_EMOJI_MAPPING,
        TYPE_LATIN_EMOJI_MAPPING,
        TYPE_APPNEXT_PLAYSTORE_MAPPING,
        TYPE_APPNEXT_BROWSER_MAPPING,
        TYPE_APPNEXT_PLAYSTORE_DICTIONARY,
        TYPE_APPNEXT_BROWSER_DICTIONARY,
        TYPE_TRANSLITERATION_MAPPING_URL,
        TYPE_TRANSLITERATION_REGEX_MAPPING_URL,
        TYPE_MERGED_DICTIONARY,
        TYPE_EMOJI_SUGGESTION_MODEL_RESOURCES_URL,
        TYPE_COMBINED_EMOJI_SUGGESTION_MODEL_RESOURCES,
        TYPE_TRANSLITERATION_MODEL_URL,
        TYPE_WORD_PREDICTION_MODEL_RESOURCES_URL,
        TYPE_MERGED_PREDICTION_MODEL_RESOURCE_URI
    }

    /**
     * Lazily created by getInstance and shared by every caller; the class keeps no other state
     * between calls.
     */
    private static LanguageDownloader instance = null;

    // 获取表情预测目录
    private String getEmojiPredictionDirectory() {
        // Builds filesDir/bobble_keyboard_language_1/emoji_prediction. The number in the folder
        // name is the fixed literal 1, not the layout's language id, so every language shares this
        // one folder.
        File mainDir;
        String filesDirPath = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath();
        mainDir = new File(filesDirPath, "bobble_keyboard_language_" + 1 + File.separator + "emoji_prediction");
        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        return mainDir.getAbsolutePath();
    }

    // 排队下载
    private void enqueueDownload(LayoutsModel layoutsModel, String url, DownloadType downloadType) {
        // With no WorkManager available, the request is silently dropped and nothing is created on
        // disk.
        WorkManager workManager = BobbleApp.getWorkManager();
        if (workManager == null) {
            return;
        }

        // Starts from the per-language folder, which is also the fallback when a type-specific
        // folder cannot be resolved.
        String downloadDir = getLanguageDirectory(layoutsModel.getLanguageId());

        if (downloadType == DownloadType.TYPE_MERGED_DICTIONARY) {
            downloadDir = getMergedDirectory();
        }
        if (downloadType == DownloadType.TYPE_EMOJI_SUGGESTION_MODEL_RESOURCES_URL) {
            downloadDir = getEmojiPredictionDirectory();
        }
        if (downloadType == DownloadType.TYPE_WORD_PREDICTION_MODEL_RESOURCES_URL) {
            // Word-prediction archives get a folder named after the zip file. getUnzipDirectory
            // returns an empty string when the URL has no ".zip", so the blank check below
            // restores the language folder.
            downloadDir = getUnzipDirectory(layoutsModel.getLanguageId(), url);
        }

        //if download dir is ""
        if (ConditionUtils.isBlank(downloadDir)) {
            downloadDir = getLanguageDirectory(layoutsModel.getLanguageId());
        }

        // The job runs only while a network connection is present; WorkManager holds it until
        // then.
        Constraints networkConstraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Everything the worker needs travels in this Data map, including the layout's current
        // version, so the worker does not have to reload the layout.
        Data data = new Data.Builder()
                .putLong("key_language_id", layoutsModel.getLanguageId())
                .putString("key_language_code", layoutsModel.getLanguageCode())
                .putLong("key_layout_id", layoutsModel.getId())
                .putString("key_language_url", url)
                .putString("key_language_download_dir", downloadDir)
                .putInt("key_language_url_type", downloadType.ordinal())
                .putLong("key_language_version", layoutsModel.getCurrentVersion())
                .build();
        OneTimeWorkRequest downloadLanguageRequest = new OneTimeWorkRequest.Builder(LanguageWorker.class)
                .setInputData(data)
                .setConstraints(networkConstraint)
                .build();
        // The unique name is the type name plus the URL, for example TYPE_DICTIONARY_ followed by
        // the URL. With KEEP, a second request for the same type and URL, while one is still
        // pending or running, is ignored instead of starting a duplicate download.
        workManager.enqueueUniqueWork(downloadType.name() + "_" + url, ExistingWorkPolicy.KEEP, downloadLanguageRequest);
    }

    /**
     * Runs twelve independent URL-versus-stored-URI checks and enqueues one download per changed
     * resource. Each check is separate, so one call can queue anywhere from zero to twelve jobs.
     */
    private void scheduleModelDownloads(LayoutsModel layout) {
        String dictionaryUrl = layout.getDictionaryURL();
        String emojiMappingUrl = layout.getKeywordEmojiMappingURL();
        String latinEmojiMappingUrl = layout.getLatinKeywordEmojiMappingURL();
        String transliterationRegexUrl = layout.getTransliterationRegexMappingURL();
        String transliterationMappingUrl = layout.getTransliterationMappingURL();
        String emojiPredictionUrl = layout.getEmojiSuggestionModelResourcesFileURL();
        String telriRexUrl = layout.getTelriRexModelResourcesFileURL();
        String appnextBrowserMappingUrl = layout.getAppnextBrowserCategoryMappingURL();
        String appnextPlaystoreMappingUrl = layout.getAppnextPlaystoreCategoryMappingURL();
        String appnextBrowserDictionaryUrl = layout.getAppnextBrowserCategoryDictionaryURL();
        String appnextPlaystoreDictionaryUrl = layout.getAppnextPlaystoreCategoryDictionaryURL();
        String transliterationModelZipUrl = layout.getTransliterationModelURL();

        if (isUrlChanged(dictionaryUrl, layout.getDictionaryUri()))
            enqueueDownload(layout, dictionaryUrl, DownloadType.TYPE_DICTIONARY);

        if (isUrlChanged(emojiMappingUrl, layout.getKeywordEmojiMappingUri()))
            enqueueDownload(layout, emojiMappingUrl, DownloadType.TYPE_EMOJI_MAPPING);

        if (isUrlChanged(latinEmojiMappingUrl, layout.getLatinKeywordEmojiMappingUri()))
            enqueueDownload(layout, latinEmojiMappingUrl, DownloadType.TYPE_LATIN_EMOJI_MAPPING);

        if (isUrlChanged(transliterationMappingUrl, layout.getTransliterationMappingUri()))
            enqueueDownload(layout, transliterationMappingUrl, DownloadType.TYPE_TRANSLITERATION_MAPPING_URL);

        if (isUrlChanged(transliterationRegexUrl, layout.getTransliterationRegexMappingUri()))
            enqueueDownload(layout, transliterationRegexUrl, DownloadType.TYPE_TRANSLITERATION_REGEX_MAPPING_URL);

        if (isUrlChanged(emojiPredictionUrl, layout.getEmojiSuggestionModelResourcesFileUri()))
            enqueueDownload(layout, emojiPredictionUrl, DownloadType.TYPE_EMOJI_SUGGESTION_MODEL_RESOURCES_URL);

        if (isUrlChanged(telriRexUrl, layout.getTelriRexModelResourcesFileUri()))
            enqueueDownload(layout, telriRexUrl, DownloadType.TYPE_WORD_PREDICTION_MODEL_RESOURCES_URL);

        if (isUrlChanged(appnextBrowserMappingUrl, layout.getAppnextBrowserCategoryMappingURI()))
            enqueueDownload(layout, appnextBrowserMappingUrl, DownloadType.TYPE_APPNEXT_BROWSER_MAPPING);

        if (isUrlChanged(appnextPlaystoreMappingUrl, layout.getAppnextPlaystoreCategoryMappingURI()))
            enqueueDownload(layout, appnextPlaystoreMappingUrl, DownloadType.TYPE_APPNEXT_PLAYSTORE_MAPPING);

        if (isUrlChanged(appnextBrowserDictionaryUrl, layout.getAppnextBrowserCategoryDictionaryURI()))
            enqueueDownload(layout, appnextBrowserDictionaryUrl, DownloadType.TYPE_APPNEXT_BROWSER_DICTIONARY);

        if (isUrlChanged(appnextPlaystoreDictionaryUrl, layout.getAppnextPlaystoreCategoryDictionaryURI()))
            enqueueDownload(layout, appnextPlaystoreDictionaryUrl, DownloadType.TYPE_APPNEXT_PLAYSTORE_DICTIONARY);

        // The transliteration model is compared with its ".zip" suffix stripped from the new URL,
        // because the stored URI points at the unzipped result.
        if (isFileChanged(transliterationModelZipUrl, layout.getTransliterationModelURI(), true))
            enqueueDownload(layout, transliterationModelZipUrl, DownloadType.TYPE_TRANSLITERATION_MODEL_URL);

        // 如果 layout 不是活动布局且语言不是英语，则执行词典合并
        if (layout.getId() != LanguageLayoutUtils.getActiveLayoutId() && !layout.getLanguageCode().startsWith("en")) {
            // This merge request is queued whether or not any file above was enqueued. It joins
            // the shared merge chain rather than replacing earlier merges.
            enqueueDictionaryMerge(layout, layout.getLanguageId());
        }
    }

    /**
     * Queues a DictionaryMergeWorker job for one language, writing into the merged folder. It uses
     * the same connected-network constraint as the file downloads.
     */
    private void enqueueDictionaryMerge(LayoutsModel currentLayout, long language) {
        WorkManager workManager = BobbleApp.getWorkManager();
        if (workManager == null) {
            return;
        }
        String downloadDir = getMergedDirectory();
        Constraints networkConstraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        String[] latinLangIds = LanguageLayoutUtils.getLatinLanguageIds();
        List<String> languageIds = new ArrayList<>(Arrays.asList(latinLangIds));
        // The merge is forced only for a Latin-list language whose local version lags behind its
        // current version. For example, local 2 and current 3 gives true; local 3 and current 3
        // gives false.
        boolean forceMerge = languageIds.contains(String.valueOf(language)) && currentLayout.getLocalVersion() < currentLayout.getCurrentVersion();

        Data data = new Data.Builder()
                .putString("key_language_download_dir", downloadDir)
                .putLong("key_language_to_merge", language)
                .putBoolean("forced_download", forceMerge)
                .build();
        OneTimeWorkRequest mergeDictionaryRequest = new OneTimeWorkRequest.Builder(DictionaryMergeWorker.class)
                .setInputData(data)
                .setConstraints(networkConstraint)
                .build();
        // APPEND adds this job to the end of the "LanguageMergeWorkManager" chain. Merges for
        // several languages therefore run one after another in call order instead of overwriting
        // each other.
        WorkContinuation workContinuation = workManager.beginUniqueWork("LanguageMergeWorkManager", ExistingWorkPolicy.APPEND, mergeDictionaryRequest);
        workContinuation.enqueue();
    }

    /**
     * The null check inside the class lock keeps two threads that pass the first check together
     * from each building an instance.
     */
    public static LanguageDownloader getInstance() {
        if (instance == null) {
            synchronized (LanguageDownloader.class) {
                if (instance == null) {
                    instance = new LanguageDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private LanguageDownloader() {

    }

    // 检查 URL 是否发生了变化
    private boolean isUrlChanged(String url, String uri) {
        // Compares file names with the extension kept; only the transliteration model comparison
        // strips ".zip".
        return isFileChanged(url, uri, false);
    }

    // 获取语言目录
    private String getLanguageDirectory(long languageId) {
        // Each level is created in turn (resources, then languages, then the language folder),
        // giving for language 12 a path ending in resources/languages/bobble_keyboard_language_12.
        // The results of mkdirs are not checked.
        String resourceLanguagePath = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources");
        new File(resourceLanguagePath).mkdirs();

        resourceLanguagePath += File.separator + "languages";
        new File(resourceLanguagePath).mkdirs();

        resourceLanguagePath += File.separator + "bobble_keyboard_language_" + languageId;
        new File(resourceLanguagePath).mkdirs();

        return resourceLanguagePath;
    }

    // 获取合并目录
    private String getMergedDirectory() {
        // Same layout as getLanguageDirectory, except that the last folder is the shared
        // bobble_keyboard_language_merged instead of a per-language one.
        String resourceLanguagePath = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources");
        new File(resourceLanguagePath).mkdirs();

        resourceLanguagePath += File.separator + "languages";
        new File(resourceLanguagePath).mkdirs();

        resourceLanguagePath += File.separator + "bobble_keyboard_language_merged";
        new File(resourceLanguagePath).mkdirs();

        return resourceLanguagePath;
    }

    // 获取解压目录
    private String getUnzipDirectory(long languageId, String url) {
        try {
            // Takes the text after the last slash and drops everything from the last ".zip". For
            // example, ".../model_v2.zip" for language 4 yields
            // filesDir/bobble_keyboard_language_4/model_v2.
            String zipName = url.substring(url.lastIndexOf("/") + 1);
            String unZipDirName = zipName.substring(0, zipName.lastIndexOf(".zip"));
            File mainDir;
            String filesDirPath = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath();
            mainDir = new File(filesDirPath, "bobble_keyboard_language_" + languageId + File.separator + unZipDirName);

            if (!mainDir.exists()) {
                mainDir.mkdirs();
            }
            return mainDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 检查是否需要下载
    private boolean needsDownload(LayoutsModel layout) {
        // Runs the same twelve checks as scheduleModelDownloads plus a version check, and reports
        // whether at least one of them fires.
        String dictionaryUrl = layout.getDictionaryURL();
        String emojiMappingUrl = layout.getKeywordEmojiMappingURL();
        String latinEmojiMappingUrl = layout.getLatinKeywordEmojiMappingURL();
        String transliterationRegexUrl = layout.getTransliterationRegexMappingURL();
        String transliterationMappingUrl = layout.getTransliterationMappingURL();
        String emojiPredictionUrl = layout.getEmojiSuggestionModelResourcesFileURL();
        String telriRexUrl = layout.getTelriRexModelResourcesFileURL();
        String appnextBrowserMappingUrl = layout.getAppnextBrowserCategoryMappingURL();
        String appnextPlaystoreMappingUrl = layout.getAppnextPlaystoreCategoryMappingURL();
        String appnextBrowserDictionaryUrl = layout.getAppnextBrowserCategoryDictionaryURL();
        String appnextPlaystoreDictionaryUrl = layout.getAppnextPlaystoreCategoryDictionaryURL();
        String transliterationModelZipUrl = layout.getTransliterationModelURL();

        int fileCount = 0;

        if (isUrlChanged(dictionaryUrl, layout.getDictionaryUri())) {
            fileCount++;
        }
        if (isUrlChanged(emojiMappingUrl, layout.getKeywordEmojiMappingUri())) {
            fileCount++;
        }
        if (isUrlChanged(latinEmojiMappingUrl, layout.getLatinKeywordEmojiMappingUri())) {
            fileCount++;
        }
        if (isUrlChanged(transliterationMappingUrl, layout.getTransliterationMappingUri())) {
            fileCount++;
        }
        if (isUrlChanged(transliterationRegexUrl, layout.getTransliterationRegexMappingUri())) {
            fileCount++;
        }
        if (isUrlChanged(emojiPredictionUrl, layout.getEmojiSuggestionModelResourcesFileUri())) {
            fileCount++;
        }
        if (isUrlChanged(telriRexUrl, layout.getTelriRexModelResourcesFileUri())) {
            fileCount++;
        }
        // This check has no matching download in scheduleModelDownloads. It only makes the layout
        // count as needing work, which leads scheduleModelDownloads to evaluate its merge
        // condition.
        if (isVersionOutdated(layout, layout.getLanguageId())) {
            fileCount++;
        }
        if (isUrlChanged(appnextBrowserMappingUrl, layout.getAppnextBrowserCategoryMappingURI())) {
            fileCount++;
        }
        if (isUrlChanged(appnextPlaystoreMappingUrl, layout.getAppnextPlaystoreCategoryMappingURI())) {
            fileCount++;
        }
        if (isUrlChanged(appnextBrowserDictionaryUrl, layout.getAppnextBrowserCategoryDictionaryURI())) {
            fileCount++;
        }
        if (isUrlChanged(appnextPlaystoreDictionaryUrl, layout.getAppnextPlaystoreCategoryDictionaryURI())) {
            fileCount++;
        }
        if (isFileChanged(transliterationModelZipUrl, layout.getTransliterationModelURI(), true)) {
            fileCount++;
        }

        return (fileCount > 0);
    }

    // 检查文件是否发生了变化
    private boolean isFileChanged(String newUrl, String oldUrl, boolean removeExtension) {
        // Exactly one side blank counts as changed, in either direction: a resource added or a
        // resource removed. Both blank falls through to the final false.
        if (ConditionUtils.isBlank(newUrl) && ConditionUtils.isNotBlank(oldUrl)) {
            return true;
        } else if (ConditionUtils.isNotBlank(newUrl) && ConditionUtils.isBlank(oldUrl)) {
            return true;
        } else if (ConditionUtils.isNotBlank(newUrl) && ConditionUtils.isNotBlank(oldUrl)) {
            // replace removes every ".zip" occurrence anywhere in the new URL, and only the new
            // URL is altered, never the stored one.
            if (removeExtension) {
                newUrl = newUrl.replace(".zip", "");
            }
            // Only the final path segment of each side is compared, case-insensitively, so a
            // change of host or folder with the same file name is not a change by itself.
            String newUrlFileName = newUrl.substring(newUrl.lastIndexOf("/") + 1);
            String currUrlFileName = oldUrl.substring(oldUrl.lastIndexOf("/") + 1);
            // Identical names still count as changed when FileUtils2.hasDrawableResource reports
            // false for the stored URI. Different names are always changed.
            if ((newUrlFileName.equalsIgnoreCase(currUrlFileName)) && !FileUtils2.hasDrawableResource(BobbleApp.getInstance().getApplicationContext(), oldUrl)) {
                return true;
            } else return !newUrlFileName.equalsIgnoreCase(currUrlFileName);
        }
        return false;
    }

    // 检查版本是否过期
    private boolean isVersionOutdated(LayoutsModel layout, long languageId) {

        // The Latin id list arrives as strings, so the numeric id is turned into a string before
        // the lookup.
        String[] latinLangIds = LanguageLayoutUtils.getLatinLanguageIds();
        List<String> languageIds = new ArrayList<>(Arrays.asList(latinLangIds));
        boolean isLatinLanguage = languageIds.contains(String.valueOf(languageId));

        // For a Latin-list language, equal versions mean up to date (for example, local 4 and
        // current 4 gives false) and a lower local version means outdated.
        if (isLatinLanguage) {
            if (layout.getLocalVersion() == layout.getCurrentVersion()) {
                return false;
            }
            if (layout.getLocalVersion() < layout.getCurrentVersion()) {
                return true;
            }
        }
        // Reached by non-Latin languages and by Latin ones whose local version exceeds the current
        // one. The result then depends only on whether the Latin id list holds exactly three
        // entries.
        if (languageIds.size() != 3) {
            return true;
        }
        return false;
    }


    // 入队合并字典删除
    public void enqueueMergedDictionaryDeletion(List<LayoutsModel> remainingLanguages) {
        // Queues the merge-worker deletion job only when at least one remaining layout belongs to
        // the Latin list; otherwise it returns without queuing anything.
        WorkManager workManager = BobbleApp.getWorkManager();
        if (workManager == null) {
            return;
        }
        boolean mergeRequired = false;

        String[] latinLangIds = LanguageLayoutUtils.getLatinLanguageIds();
        List<String> languageIds = new ArrayList<>(Arrays.asList(latinLangIds));

        List<String> latinLanguageMerged = LanguageLayoutUtils.getMergedDownloadLanguageCodes();
        for (LayoutsModel downloadedLanguage : remainingLanguages) {
            String currentLanguageId = String.valueOf(downloadedLanguage.getLanguageId());
            String currentlangCode = downloadedLanguage.getLanguageCode();
            if (languageIds.contains(currentLanguageId)) {
                mergeRequired = true;
            }
            // Each remaining layout's code is removed from the merged-codes list, so whatever is
            // left afterwards are codes no longer among the remaining layouts. For example, merged
            // codes a, b and c with remaining codes a and b leave only c.
            latinLanguageMerged.remove(currentlangCode);
        }

        if (mergeRequired == false) {
            return;
        }

        // A network connection is required only when some merged code is left over after the
        // removals; with none left, the job has no network constraint.
        boolean needsNetwork = (latinLanguageMerged.size() != 0);
        String downloadDir = getMergedDirectory();
        Constraints.Builder networkConstraintBuilder = new Constraints.Builder();
        if (needsNetwork) {
            networkConstraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        }
        Data data = new Data.Builder()
                .putString("key_language_download_dir", downloadDir)
                .putBoolean("key_language_to_delete", true)
                .putBoolean("forced_download", false)
                .build();
        OneTimeWorkRequest mergeDictionaryRequest = new OneTimeWorkRequest.Builder(DictionaryMergeWorker.class)
                .setInputData(data)
                .setConstraints(networkConstraintBuilder.build())
                .build();
        // REPLACE cancels any pending or running job under this name and runs this one. Only the
        // most recent deletion request survives.
        WorkContinuation workContinuation = workManager.beginUniqueWork("LanguageMergeWorkManagerDelete", ExistingWorkPolicy.REPLACE, mergeDictionaryRequest);
        workContinuation.enqueue();
    }

    // 请求下载
    public void requestDownload(LayoutsModel layout) {
        // Handles a single layout directly, with no de-duplication by language.
        DebugLog.logDebug("LanguageDebugging", "Download Request for language :" + layout.getLanguageId());
        if (needsDownload(layout)) {
            scheduleModelDownloads(layout);
        } else {
            // When nothing needs fetching, the current version is copied into the local version,
            // so later version checks and forceMerge see the two as equal.
            if (layout.getCurrentVersion() != layout.getLocalVersion()) {
                layout.setLocalVersion(layout.getCurrentVersion());
            }
        }
    }

    // 下载语言
    public void downloadLanguages(List<LayoutsModel> uniqueLanguages) {

        // De-duplicates by language id, keeping the first layout seen for each. For example, ids
        // 3, 3 and 7 leave two layouts, the first one with id 3 and the one with id 7.
        List<LayoutsModel> uniqueLayouts = new ArrayList<>();
        List<Long> languageIds = new ArrayList<>();
        for (LayoutsModel layout : uniqueLanguages) {
            if (languageIds.contains(layout.getLanguageId())) {
                continue;
            }
            languageIds.add(layout.getLanguageId());
            uniqueLayouts.add(layout);
        }

        // Each unique layout follows the same path as requestDownload: schedule downloads if
        // anything changed, otherwise align the local version with the current one.
        for (LayoutsModel layout : uniqueLayouts) {
            if (needsDownload(layout)) {
                scheduleModelDownloads(layout);
            } else {
                if (layout.getCurrentVersion() != layout.getLocalVersion()) {
                    layout.setLocalVersion(layout.getCurrentVersion());
                }
            }
        }
    }
}
