/*
 * Registers two periodic WorkManager jobs and then the state-machine work on a common background
 * thread, so callers return at once. Each private scheduler first asks AppUtils2 whether work
 * under its tag is not running. Only then does it build the request and enqueue it as unique
 * periodic work named by the tag with REPLACE, so a new enqueue replaces existing work of that
 * name. Scheduling is skipped without notice when WorkManager or the built request is null.
 */
package app.util;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import androidx.work.WorkManager;

import app.task.ThreadManager;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.acd.AcidUploadWorker;
import com.quadarix.bobbleapp.services.BackgroundWorker;

import java.util.concurrent.Callable;

public final class JobScheduler {

    private static void scheduleBackgroundWorkerJob() {

        String tag = "BackgroundWorker_Job";

        // The literal equals tag, so the running check and the unique work name refer to the same
        // work.
        if (AppUtils2.isWorkNotRunning("BackgroundWorker_Job")) {
            PeriodicWorkRequest request = BackgroundWorker.buildRequest(tag);
            WorkManager workManager = BobbleApp.getWorkManager();
            if (workManager != null && request != null) {
                workManager.enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.REPLACE, request);
            }
        }
    }

    private static void scheduleAcidUploadJob() {
        String tag = "ACID_UPLOADER_JOB";
        if (AppUtils2.isWorkNotRunning(tag)) {
            // The frequency is read from preferences each time this runs, so a changed value
            // applies at the next enqueue.
            int acidFrequency = BobbleApp.getInstance().getPrefs().acidFrequency().get();
            PeriodicWorkRequest request = AcidUploadWorker.buildRequest(tag, acidFrequency);
            WorkManager workManager = BobbleApp.getWorkManager();
            if (workManager != null && request != null) {
                workManager.enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.REPLACE, request);
            }
        }
    }

    public static void scheduleJobs() {
        // Runs off the calling thread. If the background worker step throws, the later steps are
        // skipped, and the exception stays in the discarded future.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Object call() {
                JobScheduler.runBackgroundWorker();
                JobScheduler.runAcidUpload();
                AppUtils2.scheduleStateMachineWork();
                return null;
            }
        });
    }

    static void runBackgroundWorker() {
        scheduleBackgroundWorkerJob();
    }

    static void runAcidUpload() {
        scheduleAcidUploadJob();
    }

}
