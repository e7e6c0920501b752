/*
 * A WorkManager job that downloads one resource file for one language layout and records it. It
 * checks the file against the layout's stored MD5 checksum and unpacks some resource types. It
 * then writes the new path and version to LayoutRepository, refreshes ActiveLanguages and deletes
 * the file it replaces. Missing input ends the job as a success that does nothing, while network,
 * checksum and unpack failures make WorkManager retry. Each outcome is logged as a download event
 * through SessionIdHelper.
 */
package com.quadarix.bobbleapp.languages;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.languages.LanguageDownloader.DownloadType;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import analytics2.SessionIdHelper;
import app.language.ActiveLanguages;
import app.language.LanguagePrefs;
import data.layouts.LayoutRepository;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.ANRequest;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.TypingStats;
import app.util.ZipUtils;
import java.io.File;

public class LanguageWorker extends Worker {

   public LanguageWorker(Context context, WorkerParameters params) {
      super(context, params);
   }

   @Override
   public Result doWork() {
      Data data = getInputData();
      // Each id and type defaults to -1 when absent; the version defaults to -1 as well but is
      // passed through unchecked.
      long languageId = data.getLong("key_language_id", -1L);
      String languageCode = data.getString("key_language_code");
      long layoutId = data.getLong("key_layout_id", -1L);
      String downloadUrl = data.getString("key_language_url");
      String downloadPath = data.getString("key_language_download_dir");
      int downloadType = data.getInt("key_language_url_type", -1);
      int downloadVersion = data.getInt("key_language_version", -1);
      DebugLog.logNotice("DownloadLanguageId", Long.toString(layoutId));
      // Incomplete input succeeds instead of failing or retrying, so a bad request is simply
      // dropped; the download directory is not checked here.
      if (languageId == -1 || layoutId==-1||!ConditionUtils.isNotBlank(downloadUrl) || downloadType == -1) return Result.success();
      // The stored int is an index into DownloadType.values(), so the enum's constant order must
      // match what the scheduler wrote.
      DownloadType type = DownloadType.values()[downloadType];
      String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
      // Only building the request happens outside the try; a thrown network error during execution
      // is logged and retried.
      ANRequest downloadRequest = AndroidNetworking.download(downloadUrl, downloadPath, fileName).build();
      DebugLog.logDebug("LanguageDebugging","WorkManager:Starting download of url:"+downloadUrl);
      ANResponse apiResponse;
      try {
         SessionIdHelper.INSTANCE.logDownloadEvent(String.valueOf(languageId), type.name(), "download_requested", null);
         apiResponse = downloadRequest.executeForDownload();
      } catch (Exception e) {
         SessionIdHelper.INSTANCE.logDownloadEvent(String.valueOf(languageId), type.name(), "exception", e.getMessage());
         return Result.retry();
      }
      if (apiResponse.isSuccess()) {
         DebugLog.logDebug("LanguageDebugging","WorkManager:Download success of url:"+downloadUrl);
         DebugLog.logDebug("LanguageDebugging","Updating language:"+languageId+":url:"+downloadUrl+":uri:"+downloadPath + File.separator + fileName);
         boolean isSuccess = true;
         // Read before any update, so uri still holds the path of the file this download will
         // replace.
         LayoutsModel model = LayoutRepository.getInstance().getLayout(layoutId);
         String uri = getUriForType(model, type);
         String checkSum = getChecksumForType(model, type);
         final String downloadedChecksum = FileUtils2.computeMd5(downloadPath + File.separator + fileName);
         // Verification is skipped when the expected checksum is blank or the text "null";
         // otherwise the MD5 of the file must match, case ignored.
         boolean notVerified = ConditionUtils.isNotBlank(checkSum) && !checkSum.equalsIgnoreCase("null") && !checkSum.equalsIgnoreCase(downloadedChecksum);
         if (notVerified) {
            // The bad file is removed before the retry so the next attempt downloads it again.
            FileUtils2.deletePath(downloadPath + File.separator + fileName);
            SessionIdHelper.INSTANCE.logDownloadEvent(String.valueOf(languageId), type.name(), "download_failed", "checksum failed");
            return Result.retry();
         } else {
            if (type == DownloadType.TYPE_EMOJI_SUGGESTION_MODEL_RESOURCES_URL) {
               // The unpack result is not checked for this type and does not change isSuccess.
               ZipUtils.unzipModel(downloadPath + File.separator + fileName, downloadPath, true, fileName);
            }
            if (type == DownloadType.TYPE_TRANSLITERATION_MODEL_URL) {
               // Only this type's unpack result decides success; the stored name drops ".zip",
               // e.g. "translit.zip" becomes "translit", so the path points at the extracted
               // content.
               isSuccess = ZipUtils.unzip(downloadPath + File.separator + fileName, downloadPath);
               fileName = fileName.replace(".zip", "");
            }
            if (isSuccess) {
               // The path is written before the word prediction model is unpacked and written
               // again after that step.
               LayoutRepository.getInstance().updateResourcePath(languageId, type, downloadPath + File.separator + fileName, downloadVersion);
               if (type == DownloadType.TYPE_WORD_PREDICTION_MODEL_RESOURCES_URL) {
                  ZipUtils.unzipModel(downloadPath + File.separator + fileName, downloadPath, true, fileName);
                  Intent aiDictionaryIntent=new Intent();
                  aiDictionaryIntent.setAction("com.reload.aidictionary");
                  BobbleApp.getInstance().getApplicationContext().sendBroadcast(aiDictionaryIntent);
               }
               LayoutRepository.getInstance().updateResourcePath(languageId, type, downloadPath + File.separator + fileName, downloadVersion);

               // Re-read so the analytics events and ActiveLanguages get the versions just
               // written.
               LayoutsModel updatedModel = LayoutRepository.getInstance().getLayout(layoutId);
               if (type == DownloadType.TYPE_DICTIONARY) {
                  TypingStats.sendDictionaryUpdatedEvent(layoutId, updatedModel.getCurrentVersion());
               } else if (type == DownloadType.TYPE_TRANSLITERATION_MAPPING_URL) {
                  TypingStats.sendTransliterationDictionaryEvent(layoutId, updatedModel.getCurrentVersion());
               }

               //Update in all layouts
               ActiveLanguages.getInstance().updateLanguage(updatedModel);
               if (type == DownloadType.TYPE_EMOJI_MAPPING || type == DownloadType.TYPE_LATIN_EMOJI_MAPPING) {
                  LayoutsModel layoutsModel = ActiveLanguages.getInstance().getCurrentLayout();
                  // Resets the emoji-mapping flag for the current layout, which may differ from
                  // the layout just downloaded.
                  LanguagePrefs.getInstance().setEmojiMappingUpdated(layoutsModel.getId(), false);
                  LanguagePrefs.getInstance().apply();
               }
               // The old file is deleted only when a path was stored and it differs from the new
               // one, case ignored, so re-downloading to the same path keeps the file.
               if (ConditionUtils.isNotBlank(uri) && ConditionUtils.isDifferentIgnoreCase(uri, downloadPath + File.separator + fileName)) {
                  FileUtils2.deletePath( uri);
               }
               SessionIdHelper.INSTANCE.logDownloadEvent(String.valueOf(languageId), type.name(), "download_success", null);
               return Result.success();
            } else return Result.retry();
         }
      } else {
         // The error message is sent with the event when the response has one, otherwise null is
         // sent.
         String messages = apiResponse.getError() != null ? apiResponse.getError().getMessage() : null;
         SessionIdHelper.INSTANCE.logDownloadEvent(String.valueOf(languageId), type.name(), "download_failed", messages);
         return Result.retry();
      }

   }

   /**
    * Any type without a case returns "", which makes doWork skip checksum verification, so
    * reordering DownloadType constants changes which checksum each type is checked against.
    */
   private String getChecksumForType(LayoutsModel model, DownloadType type) {
      // Checksums are selected by the type's ordinal position
      switch (type.ordinal()) {
         case 0:
            return model.getDictionaryFileChecksum();
         case 7:
            return model.getTransliterationMappingFileChecksum();
         case 3:
            return model.getAppnextPlaystoreCategoryMappingFileChecksum();
         case 5:
            return model.getAppnextPlaystoreCategoryDictionaryFileChecksum();
         case 4:
            return model.getAppnextBrowserCategoryMappingFileChecksum();
         case 6:
            return model.getAppnextBrowserCategoryDictionaryFileChecksum();
         default:
            return "";
      }
   }

   /**
    * Returns the path currently stored on the layout for the type; types without a case return "",
    * so doWork deletes no old file for them.
    */
   private String getUriForType(LayoutsModel model, DownloadType type) {
      switch (type) {
         case TYPE_DICTIONARY:
            return model.getDictionaryUri();
         case TYPE_EMOJI_MAPPING:
            return model.getKeywordEmojiMappingUri();
         case TYPE_LATIN_EMOJI_MAPPING:
            return model.getLatinKeywordEmojiMappingUri();
         case TYPE_TRANSLITERATION_MAPPING_URL:
            return model.getTransliterationMappingUri();
         case TYPE_TRANSLITERATION_MODEL_URL:
            return model.getTransliterationModelURI();
         case TYPE_TRANSLITERATION_REGEX_MAPPING_URL:
            return model.getTransliterationRegexMappingUri();
         case TYPE_EMOJI_SUGGESTION_MODEL_RESOURCES_URL:
            return model.getEmojiSuggestionModelResourcesFileUri();
         case TYPE_WORD_PREDICTION_MODEL_RESOURCES_URL:
            return model.getTelriRexModelResourcesFileUri();
         case TYPE_MERGED_DICTIONARY:
            return model.getMergedDictionaryUri();
         case TYPE_APPNEXT_BROWSER_MAPPING:
            return model.getAppnextBrowserCategoryMappingURI();
         case TYPE_APPNEXT_PLAYSTORE_MAPPING:
            return model.getAppnextPlaystoreCategoryMappingURI();
         case TYPE_APPNEXT_BROWSER_DICTIONARY:
            return model.getAppnextBrowserCategoryDictionaryURI();
         case TYPE_APPNEXT_PLAYSTORE_DICTIONARY:
            return model.getAppnextPlaystoreCategoryDictionaryURI();
         default:
            return "";
      }
   }
}
