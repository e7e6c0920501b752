/*
 * Runs on the main thread after a failed crop save and closes the crop screen through its cancel
 * handler.
 */
package com.quadarix.bobbleapp.activities;

class CancelSaveRunnable implements Runnable {
    final SaveProfileImageTask task;

    CancelSaveRunnable(SaveProfileImageTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.onCancelTapped(task.view);
    }
}
