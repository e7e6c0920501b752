/*
 * Applies the downloaded campaign image on its own thread. A target of 1 makes it the dark
 * background and 2 makes it the light one. Any other target does nothing.
 */
package app.errors;

class CampaignRunnable implements Runnable {
   final CampaignDownloadCallback callback;

   @Override
   public void run() {
      if (this.callback.target == 1) {
         this.callback.resourceManager.applyCampaignImage(this.callback.imageFile.getAbsolutePath(), true, this.callback.context);
      } else if (this.callback.target == 2) {
         this.callback.resourceManager.applyCampaignImage(this.callback.imageFile.getAbsolutePath(), false, this.callback.context);
      }

   }


   CampaignRunnable(CampaignDownloadCallback callback) {
      this.callback = callback;
   }
}
