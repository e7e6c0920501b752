/*
 * A background WorkManager job that asks a server for one dictionary combining several languages
 * and installs it, plus optional emoji and prediction models, for the active language. doWork
 * reads its input Data and takes one of two paths. It either merges one named language, or a
 * forced set, through downloadMergedDictionaryForLanguage, or it resets the merge and rebuilds it
 * from the active languages through downloadForActiveLanguages. Both paths build a list of
 * language ids and call requestMergedDictionary, which queries the server and passes the JSON to
 * processMergedDictionaryResponse to download files and record their paths. State is shared
 * through the LanguagePrefs, LayoutRepository and ActiveLanguages singletons, and broadcasts tell
 * other components to reload.
 */
package com.quadarix.bobbleapp.languages;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.inputmethod.latin.utils.FileUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import de.greenrobot.event.EventBus;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.language.LanguagePrefs;
import data.layouts.LayoutRepository;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANResponse;
import app.prefs.AppPrefs;
import app.util.AppUtils;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ZipUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictionaryMergeWorker extends Worker {

    /**
     * Log tag used for every debug line in this worker.
     */
    private static final String DOMAIN = "MergedDownload";

    public DictionaryMergeWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Data data = getInputData();
        // Without a download directory the job fails outright instead of retrying, since a retry
        // would get the same input.
        String downloadPath = data.getString("key_language_download_dir");
        if (ConditionUtils.isBlank(downloadPath))
            return Result.failure();
        // -1 is the sentinel for "no language to merge"; the deletion and forced flags default to
        // false when absent.
        long languageToMerge = data.getLong("key_language_to_merge", (long) -1);
        boolean isDeleting = data.getBoolean("key_language_to_delete", false);
        boolean isForced = data.getBoolean("forced_download",false);

        // With nothing requested the job succeeds without touching any stored state.
        if (!isForced && languageToMerge == -1 && !isDeleting)
            return Result.success();

        try {
            boolean isUpdated;
            // A forced run goes down this path even when no language id was given, in which case
            // -1 is passed on.
            if (isForced||languageToMerge != -1) {
                isUpdated = downloadMergedDictionaryForLanguage(downloadPath, languageToMerge, isForced);
                // The reload event is only posted when a new merged dictionary was actually
                // installed.
                if (isUpdated)
                    EventBus.getDefault().post("reloadEnglishLayout");
            } else {
                // Reset path, taken for deletion: the stored merged id, merged version and
                // prediction model path are cleared and persisted before the merge is rebuilt from
                // the remaining active languages.
                DebugLog.logDebug(DOMAIN, "DictionaryMergeWorer : reset");
                LanguagePrefs.getInstance().setMergedLatinFileId("");
                LanguagePrefs.getInstance().setMergedLatinDictVersion(0);
                LayoutRepository.getInstance().updateResourcePath(LanguageLayoutUtils.getActiveLanguageId(), LanguageDownloader.DownloadType.TYPE_MERGED_PREDICTION_MODEL_RESOURCE_URI, "", -1);
                LanguagePrefs.getInstance().apply();
                isUpdated = downloadForActiveLanguages(downloadPath);
                // Posted whatever the rebuild returned, because the reset above already changed
                // stored state.
                EventBus.getDefault().post("reloadEnglishLayout");
            }
            // Re-reads the active layout after either path so the in-memory copy in
            // ActiveLanguages matches what was written to the repository.
            LayoutsModel currentLayout = LayoutRepository.getInstance().getLayout(LanguageLayoutUtils.getActiveLayoutId());
            ActiveLanguages.getInstance().updateLanguage(currentLayout);
            if (isUpdated) {
                Intent aiDictionaryIntent = new Intent();
                aiDictionaryIntent.setAction("com.reload.aidictionary");
                // Two broadcasts are sent: one for the AI dictionary, and one for the typing
                // dictionary, which goes out only when the current layout is the active one.
                BobbleApp.getInstance().getApplicationContext().sendBroadcast(aiDictionaryIntent);
                sendReloadDictionaryBroadcast();

            }
        } catch (Exception e) {
            // Any exception, including the "Failed to connect to server" ones thrown by the
            // helpers, makes WorkManager run the job again later.
            return Result.retry();
        }
        return Result.success();
    }

    /**
     * Builds a list of at most three language ids with the active language first, then the
     * languages of other active layouts in their list order, and requests a merge for it.
     */
    private boolean downloadForActiveLanguages(String downloadPath) throws Exception {
        //First update active language Id dict uri to empty for forcing download
        LayoutRepository.getInstance().updateResourcePath(LanguageLayoutUtils.getActiveLanguageId(), LanguageDownloader.DownloadType.TYPE_MERGED_DICTIONARY, "", -1);
        // The repository was just changed, so the active layout is reloaded into ActiveLanguages
        // before its layouts are read.
        LayoutsModel activeLayout = LayoutRepository.getInstance().getLayout(LanguageLayoutUtils.getActiveLayoutId());
        ActiveLanguages.getInstance().updateLanguage(activeLayout);
        List<String> languageIds = new ArrayList<>();
        languageIds.add(String.valueOf(LanguageLayoutUtils.getActiveLanguageId()));
        // Example: active language 1 and layouts with languages 1, 5, 5, 7, 9 give ["1","5","7"],
        // since 1 and the repeat 5 are skipped and the loop stops at three ids.
        for (LayoutsModel layout:ActiveLanguages.getInstance().getLayouts()) {
            if (layout.getLanguageId()==LanguageLayoutUtils.getActiveLanguageId())
                continue;
            String id = String.valueOf(layout.getLanguageId());
            if (!languageIds.contains(id))
                languageIds.add(id);
            if (languageIds.size()==3)
                break;
        }
        // Returns true, so doWork still sends the reload broadcasts even though nothing was
        // downloaded.
        if (languageIds.size()==1) // if only active language then skip
            return true;

        // Not forced, but the caller has already cleared the stored merged id before this request.
        return requestMergedDictionary(downloadPath, languageIds,false);
    }

    /**
     * Returns false without any network call when the language isn't among the active layouts or,
     * unless forced, when it is already listed or the list already holds three ids.
     */
    private boolean downloadMergedDictionaryForLanguage(String downloadPath, long languageId, boolean isForced) throws Exception {
        DebugLog.logDebug(DOMAIN, "checkAndDownloadMergedDictionary:" + languageId);
        //get all latin languageIds.
        String[] latin = LanguageLayoutUtils.getLatinLanguageIds();
        String activeId = String.valueOf(LanguageLayoutUtils.getActiveLanguageId());
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list and ids are
        // inserted below.
        List<String> languageIds = new ArrayList<>(Arrays.asList(latin));
        DebugLog.logDebug(DOMAIN, "checkAndDownloadMergedDictionary:" + languageIds.toString());

        if (!languageIds.contains(activeId)) {
            // Example: Latin ids ["4","6"] with active id "1" become ["1","4","6"].
            languageIds.add(0, activeId);  //Add active Id at first place
        }
        List<LayoutsModel> activeLanguages = new ArrayList<>(ActiveLanguages.getInstance().getLayouts());
        boolean contains = false;
        // Scans a copy of the active layouts for one whose language id matches the requested one.
        for (LayoutsModel activeLanguage : activeLanguages) {
            if (activeLanguage.getLanguageId() == languageId) {
                contains = true;
                break;
            }
        }
        if (!contains)  // Not in active languages exit now
            return false;

        if (!isForced&&languageIds.contains(String.valueOf(languageId))) { //if already in merge ignore recache
            return false;
        }

        if (!isForced&&languageIds.size() == 3) { // already at top 3 languages. ignore further.
            return false;
        }

        // Example: ["1","4"] with language 6 not forced becomes ["1","4","6"]. When forced,
        // neither limit applies, so the list can exceed three ids.
        if (!languageIds.contains(String.valueOf(languageId))) { //Add current languageId as fill up
            languageIds.add(String.valueOf(languageId));
        }

        return requestMergedDictionary(downloadPath, languageIds, isForced);
    }

    /**
     * Compares the returned language combination with the one stored in LanguagePrefs, downloads
     * the merged dictionary and then the optional emoji and prediction model archives, and records
     * their paths on the active language. Returns true only when the dictionary itself was
     * installed.
     */
    private boolean processMergedDictionaryResponse(JSONObject jsonObject, String downloadPath, boolean forceRedownload) throws Exception {
        //Check if this will be an update or first time download
        JSONArray combinedLanguageIds = jsonObject.getJSONArray("combinedLanguageIds");
        // Joins the returned ids with commas, e.g. [1,4,6] becomes "1,4,6", to match the format
        // stored by setMergedLatinFileId.
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < combinedLanguageIds.length(); i++) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append(combinedLanguageIds.getInt(i));
        }

        String presentMergeLanguages = LanguagePrefs.getInstance().getMergedLatinFileId();
        String emojiMappingUrl="";
        if (!forceRedownload) {
            // If the same combination is already installed and the run isn't forced, nothing is
            // downloaded, including the emoji and prediction models.
            if (presentMergeLanguages.equalsIgnoreCase(sb.toString()))
                return false;
        }
        //Download files
        boolean isDictionaryUpdated = false;

        // requestMergedDictionary only calls this method when the JSON has this key, so getString
        // does not throw here for a missing key.
        String dictionaryUrl = jsonObject.getString("combinedDictionaryURL");
        if (jsonObject.has("combinedEmojiSuggestionModelResourcesFileURL")) {
            emojiMappingUrl = jsonObject.getString("combinedEmojiSuggestionModelResourcesFileURL");
        }
        if (ConditionUtils.isNotBlank(dictionaryUrl)) {

            //Delete old emoji prediction folder
            File oldEmojiPredictionFolder = new File(BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() + File.separator + "bobble_keyboard_language_merged" + File.separator + "emoji_prediction");
            if (oldEmojiPredictionFolder.exists())
                FileUtils.deleteRecursively(oldEmojiPredictionFolder);

            DebugLog.logDebug(DOMAIN, "Starting Download of Typing Dictionary:" + sb);
            // The last path segment becomes the local file name, e.g. ".../dict/merged.bin" gives
            // "merged.bin"; a URL without "/" is used whole.
            String fileName = dictionaryUrl.substring(dictionaryUrl.lastIndexOf("/") + 1);
            ANResponse apiResponse = AndroidNetworking.download(dictionaryUrl, downloadPath, fileName).build().executeForDownload();
            if (!apiResponse.isSuccess()) {
                // Thrown before any stored state changes, so doWork retries with the previous
                // merge still recorded.
                throw new Exception("Failed to connect to server");
            } else {
                //Now update the typing dictionary tables
                for (int i = 0; i < combinedLanguageIds.length(); i++) {
                    int langId = combinedLanguageIds.getInt(i);
                    if (langId != LanguageLayoutUtils.getActiveLanguageId()) {
                        //Mark all layers as updated here
                        List<LayoutsModel> layoutsModelList = LayoutRepository.getInstance().getLanguageLayouts(langId);
                        if (layoutsModelList.size() > 0) {
                            int version = layoutsModelList.get(0).getCurrentVersion();
                            LayoutRepository.getInstance().updateLocalVersion(langId, version);
                            for (LayoutsModel model : layoutsModelList) {
                                model.setLocalVersion(model.getCurrentVersion());
                                ActiveLanguages.getInstance().updateLanguage(model);
                            }
                        }
                    }
                }

                //Now update merged dictionary path for the active language
                String fileUri = downloadPath + File.separator + fileName;
                // The merged file path is stored only on the active language, which owns the
                // merged dictionary.
                LayoutRepository.getInstance().updateResourcePath(LanguageLayoutUtils.getActiveLanguageId(), LanguageDownloader.DownloadType.TYPE_MERGED_DICTIONARY, fileUri, -1);
                isDictionaryUpdated = true;
                DebugLog.logDebug(DOMAIN, "DictionaryMergeWorer : updateMerge:" + sb);
                // Recording the combination here lets a later identical response be skipped by the
                // check above.
                LanguagePrefs.getInstance().setMergedLatinFileId(sb.toString());
                if (jsonObject.has("combinedDictionaryVersion")) {
                    // A bad version value is only printed; the dictionary stays installed.
                    try {
                        int version = jsonObject.getInt("combinedDictionaryVersion");
                        LanguagePrefs.getInstance().setMergedLatinDictVersion(version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Persists the id and version written above.
                LanguagePrefs.getInstance().apply();

                //Refresh the active layout
                DebugLog.logDebug(DOMAIN, "AllActiveLayouts size : " + ActiveLanguages.getInstance().getLayouts().size());

                LayoutsModel currentLayout = LayoutRepository.getInstance().getLayout(LanguageLayoutUtils.getActiveLayoutId());
                ActiveLanguages.getInstance().updateLanguage(currentLayout);

                File test = new File(fileUri);
                if (test.exists()) {
                    // Clears every other file in the download directory, keeping only the newly
                    // downloaded dictionary.
                    FileUtils2.deletePathExcept(test.getParentFile().getAbsolutePath(), fileUri);
                }

                DebugLog.logDebug(DOMAIN, "Finished Download of Typing Dictionary:" + sb);
            }
        }
        // Emoji model: downloaded into the fixed emoji_prediction folder. A failed download only
        // skips this step and does not throw, unlike the dictionary download.
        if (ConditionUtils.isNotBlank(emojiMappingUrl)) {

            File oldEmojiPredictionFolder;
            String fileName = emojiMappingUrl.substring(emojiMappingUrl.lastIndexOf("/") + 1);
            //Download to new location

            oldEmojiPredictionFolder = new File(
                    BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath(),
                    "bobble_keyboard_language_merged" + File.separator + "emoji_prediction");
            if (!oldEmojiPredictionFolder.exists()) {
                // Recreated because the folder may have been deleted above.
                oldEmojiPredictionFolder.mkdirs();
            }
            String formattedPath = oldEmojiPredictionFolder.getAbsolutePath();

            ANResponse apiResponse = AndroidNetworking.download(emojiMappingUrl, formattedPath, fileName).build().executeForDownload();
            if (apiResponse.isSuccess()) {
                try {
                    // A failed unzip clears the stored emoji model path.
                    boolean unzipped = ZipUtils.unzipModel(formattedPath + File.separator + fileName, formattedPath, true, fileName);
                    // The stored path is the archive path inside the folder, not the extracted
                    // contents.
                    String filepath = unzipped ? formattedPath + File.separator + fileName : "";
                    LayoutRepository.getInstance().updateResourcePath(LanguageLayoutUtils.getActiveLanguageId(), LanguageDownloader.DownloadType.TYPE_COMBINED_EMOJI_SUGGESTION_MODEL_RESOURCES, filepath, -1);
                } catch (Exception ignored) {

                }
            }
        }
        // Prediction model: fetched when its URL differs from the stored one (case ignored) or
        // when the stored model directory has no files.
        if (jsonObject.has("combinedTelriRexModelResourcesFileURL")) {
            String modelPredictionUrl = jsonObject.getString("combinedTelriRexModelResourcesFileURL");
            boolean isPredictionAlreadyUpdated;
            if(modelPredictionUrl!=null){
                isPredictionAlreadyUpdated = modelPredictionUrl.equalsIgnoreCase(LanguagePrefs.getInstance().getMergedTelriRexUrl());
            }
            else{
                // A null URL clears the model directory and its stored path and tells consumers to
                // reload the AI dictionary.
                FileUtils.deleteRecursively(new File(getPredictionModelDirectory()));
                LayoutRepository.getInstance().updateResourcePath(LanguageLayoutUtils.getActiveLanguageId(), LanguageDownloader.DownloadType.TYPE_MERGED_PREDICTION_MODEL_RESOURCE_URI, "", -1);
                Intent aiDictionaryIntent = new Intent();
                aiDictionaryIntent.setAction("com.reload.aidictionary");
                BobbleApp.getInstance().getApplicationContext().sendBroadcast(aiDictionaryIntent);
                isPredictionAlreadyUpdated=false;
            }
            File file = null;
            String modelDirectory = null;
            boolean isPredictionFilePathExists = false;
            int activeLanguageId=LanguageLayoutUtils.getActiveLanguageId();
            // The files check runs only when a model path is stored; it then needs the path's
            // parent directory to list at least one entry.
            if (ConditionUtils.isNotBlank(LanguageLayoutUtils.getMergedModelUri(LanguageLayoutUtils.getActiveLayoutId()))) {
                file = new File(getPredictionModelDirectory());
                isPredictionFilePathExists = file.listFiles() != null && file.listFiles().length > 0;
            }
            if (!isPredictionAlreadyUpdated||!isPredictionFilePathExists){
                // On a new URL the old model is deleted and its path cleared first, and a reload
                // broadcast lets consumers drop the old model before the download.
                if (!isPredictionAlreadyUpdated){
                    FileUtils.deleteRecursively(new File(getPredictionModelDirectory()));
                    LayoutRepository.getInstance().updateResourcePath(activeLanguageId, LanguageDownloader.DownloadType.TYPE_MERGED_PREDICTION_MODEL_RESOURCE_URI, "", -1);
                    Intent aiDictionaryIntent = new Intent();
                    aiDictionaryIntent.setAction("com.reload.aidictionary");
                    BobbleApp.getInstance().getApplicationContext().sendBroadcast(aiDictionaryIntent);
                }
                String fileName = modelPredictionUrl.substring(modelPredictionUrl.lastIndexOf("/") + 1);
                // The folder is the file name without its extension, e.g. "model_v2.zip" gives
                // "model_v2"; a name with no dot makes substring throw, which doWork turns into a
                // retry.
                String predictionFolderName = fileName.substring(0, fileName.lastIndexOf("."));
                modelDirectory = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() + File.separator + "bobble_keyboard_language_merged" + File.separator + predictionFolderName;
                File oldEmojiPredictionFolder = new File(modelDirectory);
                if (!oldEmojiPredictionFolder.exists())
                    oldEmojiPredictionFolder.mkdirs();
                String formattedPath = oldEmojiPredictionFolder.getAbsolutePath();
                ANResponse modelPredictionResponse = AndroidNetworking.download(modelPredictionUrl, formattedPath, fileName).build().executeForDownload();
                if (modelPredictionResponse.isSuccess()) {
                    try {
                        // The path is recorded whenever unzipModel returns without throwing.
                        ZipUtils.unzipModel(formattedPath + File.separator + fileName, formattedPath, true, fileName);
                        String filepath = formattedPath + File.separator + fileName;
                        LayoutRepository.getInstance().updateResourcePath(activeLanguageId, LanguageDownloader.DownloadType.TYPE_MERGED_PREDICTION_MODEL_RESOURCE_URI, filepath, -1);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                        // On any unpacking error the stored path is cleared so no broken model is
                        // used.
                        LayoutRepository.getInstance().updateResourcePath(activeLanguageId,
                                LanguageDownloader.DownloadType.TYPE_MERGED_PREDICTION_MODEL_RESOURCE_URI, "", -1);
                    }finally {
                        // Runs whether unpacking succeeded or not, so consumers always reload
                        // after a successful download.
                        LanguagePrefs.getInstance().apply();
                        Intent aiDictionaryIntent = new Intent();
                        aiDictionaryIntent.setAction("com.reload.aidictionary");
                        BobbleApp.getInstance().getApplicationContext().sendBroadcast(aiDictionaryIntent);
                    }
                }else{
                    // A failed model download doesn't throw; consumers are still told to reload.
                    Intent aiDictionaryIntent=new Intent();
                    aiDictionaryIntent.setAction("com.reload.aidictionary");
                    BobbleApp.getInstance().getApplicationContext().sendBroadcast(aiDictionaryIntent);
                }
            }
        }
        // Only the dictionary step decides the result; the emoji and prediction model steps never
        // change it.
        return isDictionaryUpdated;
    }

    /**
     * Sends a blocking GET with device and app details plus the comma-joined language ids, and
     * processes the reply only when it has the URL, timestamp and language-id keys; otherwise
     * returns false.
     */
    private boolean requestMergedDictionary(String downloadPath, List<String> languageIds, boolean forceRedownload) throws Exception {
        DebugLog.logDebug(DOMAIN, "Starting Download of Languages:" + languageIds);
        // e.g. ["1","4","6"] becomes the query value for keyboardLanguageIds.
        String joinedLangStr = LanguageLayoutUtils.joinWithComma(languageIds);
        Context context = BobbleApp.getInstance().getApplicationContext();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deviceId", AppUtils.getDeviceId(context));
        hashMap.put("appVersion", String.valueOf(AppUtils.getVersionCode(context)));
        hashMap.put("sdkVersion", Build.VERSION.RELEASE);
        hashMap.put("deviceType", "android");
        hashMap.put("clientId", AppPrefs.getInstance().getClientId());
        hashMap.put("keyboardLanguageIds", joinedLangStr);
        // Runs synchronously, which is allowed because doWork runs on a WorkManager background
        // thread.
        ANResponse response = AndroidNetworking.get("https://api.dictionary-service.example/v4/languages/getCombinedDictionary").addQueryParameter(hashMap).build().executeForJSONObject();
        if (!response.isSuccess()) {
            // Caught in doWork and turned into Result.retry.
            throw new Exception("Failed to connect to server");
        }
        JSONObject jsonObject = (JSONObject) response.getResult();
        if (jsonObject != null && jsonObject.has("combinedDictionaryURL") && jsonObject.has("combinedDictionaryFileUpdatedTimestamp") && jsonObject.has("combinedLanguageIds")) {
            return processMergedDictionaryResponse(jsonObject, downloadPath, forceRedownload);

        }
        return false;
    }

    /**
     * Returns the parent directory of the stored merged model path for the active layout, or ""
     * when no path is stored, e.g. ".../merged/model_v2/model_v2.zip" gives ".../merged/model_v2".
     */
    private static String getPredictionModelDirectory(){
        String modelUri = LanguageLayoutUtils.getMergedModelUri(LanguageLayoutUtils.getActiveLayoutId());
        if (ConditionUtils.isBlank(modelUri)) return "";
        int i = modelUri.lastIndexOf(File.separator);
        modelUri = modelUri.substring(0,i);
        return modelUri;
    }

    /**
     * The typing dictionary reload is broadcast only while the current layout is the active
     * layout.
     */
    private void sendReloadDictionaryBroadcast() {
        DebugLog.logDebug(DOMAIN, "Sending Reload Broadcast");
        if (LanguageLayoutUtils.getCurrentLayoutId() == LanguageLayoutUtils.getActiveLayoutId()) {
            Intent intent = new Intent();
            intent.setAction("com.reload.dictionary");
            BobbleApp.getInstance().getApplicationContext().sendBroadcast(intent);
        }
    }
}
