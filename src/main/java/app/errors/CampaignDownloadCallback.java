/*
 * Handles the result of a campaign image download. On success it starts a thread that resizes and
 * applies the image, and stores the file's absolute path in the given preference. On failure it
 * only logs the error. Its fields carry everything CampaignRunnable reads.
 */
package app.errors;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import android.content.Context;

import java.io.File;

import app.prefs.StringPrefField;
import app.util.DebugLog;


class CampaignDownloadCallback implements DownloadListener {

   final ResourceManager resourceManager;
   /**
    * 1 applies the image as the dark background and 2 as the light one. Any other value applies
    * nothing.
    */
   final int target;
   final File imageFile;
   final Context context;
   final StringPrefField prefField;

   @Override
   public void onDownloadComplete() {
      DebugLog.logDebug("ResourceDownloader", "Campaign download complete");
      (new Thread(new CampaignRunnable(this))).start();
      // The path is stored right after the thread starts, without waiting for it, so the
      // preference can hold the path before the resize has rewritten the file.
      this.prefField.set(this.imageFile.getAbsolutePath());
   }

   @Override
   public void onError(ANError downloadError) {
      ErrorResponseParser.logErrorResponse(downloadError, "requestCampaignContent");
   }

   CampaignDownloadCallback(ResourceManager resourceManager, int target, File imageFile, Context context, StringPrefField prefField) {
      this.resourceManager = resourceManager;
      this.target = target;
      this.imageFile = imageFile;
      this.context = context;
      this.prefField = prefField;
   }
}
