/*
 * Runs on the main thread after a crop save, hides the progress bar, returns the saved path to the
 * caller when there is one, and closes the crop screen.
 */
package com.quadarix.bobbleapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ShowSavedResultRunnable implements Runnable {
    final SaveProfileImageTask task;
    final String imagePath;

    ShowSavedResultRunnable(SaveProfileImageTask task, String imagePath) {
        this.task = task;
        this.imagePath = imagePath;
    }

    public void run() {
        task.progressBar.setVisibility(View.GONE);
        // A null path finishes without setting a result, so the caller sees Activity's default
        // RESULT_CANCELED and changes nothing.
        if (imagePath != null) {
            Intent intent = new Intent();
            intent.putExtra("profileImagePath", imagePath);
            task.activity.setResult(Activity.RESULT_OK, intent);
        }
        task.activity.finish();
    }
}
