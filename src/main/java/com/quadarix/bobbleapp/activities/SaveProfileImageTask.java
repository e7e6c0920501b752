/*
 * Crops the editor's current image on a worker thread, saves it as a file and posts the outcome to
 * the main thread. ShowSavedResultRunnable returns the saved path to the caller, while
 * CancelSaveRunnable closes the screen when any step throws. Views are only touched by those
 * runnables, never on the worker thread.
 */
package com.quadarix.bobbleapp.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import java.util.concurrent.Callable;

import app.task.ThreadManager;

import app.util.MediaUtils;

class SaveProfileImageTask implements Callable {
    final EditProfileImageActivity activity;
    final ProgressBar progressBar;
    final View view;

    SaveProfileImageTask(EditProfileImageActivity activity, ProgressBar saveProgressBar, View v) {
        this.activity = activity;
        this.progressBar = saveProgressBar;
        this.view = v;
    }

    public Object call() {
        String imagePath = null;
        try {
            // The crop is read from the activity's view on this worker thread, so the activity
            // must still hold its cropView when the task runs.
            Bitmap croppedBitmap = activity.cropView.getCroppedBitmap();
            imagePath = MediaUtils.saveBitmapToGallery(activity.context, croppedBitmap, "temp_user_profile");
            final String newImagePath = imagePath;
            // The result is posted to the main thread because it changes views and finishes the
            // activity.
            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new ShowSavedResultRunnable(this, newImagePath));
        } catch (Exception ex) {
            // Any exception from cropping or saving ends in the editor's cancel path, and no
            // result is set.
            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new CancelSaveRunnable(this));
        }
        return null;
    }
}
