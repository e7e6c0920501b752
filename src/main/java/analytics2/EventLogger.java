/*
 * Takes analytics events in the background and uploads them in batches. logEvent and flush only
 * post messages to a dedicated HandlerThread, and that thread does all the file and network work
 * in the order the messages were posted. Events are buffered, appended five or more at a time to a
 * log file in the app files directory, then rotated into a dump directory. On upload, files move
 * from dump to uploading, then are deleted on success or moved back to dump on failure.
 * startThread must run first; until then logEvent and flush throw.
 */
package analytics2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.AnalyticsEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.util.AppUtils2;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.NetworkDataUtils;

import com.androidnetworking.AndroidNetworking;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;

public class EventLogger {

    /**
     * The shared logger is built on the first getInstance call, and the Context passed then is
     * used for every later write and upload.
     */
    private static EventLogger INSTANCE = null;
    /**
     * These are the message codes handled on the background thread: MESSAGE_LOG appends one event,
     * and MESSAGE_UPLOAD rotates the log and uploads.
     */
    private final int MESSAGE_LOG = 1;
    private final int MESSAGE_UPLOAD = 2;

    /**
     * logEvent stores the event's toString() text under this Bundle key, and the handler reads it
     * back from the same key.
     */
    private final String LOG_BUNDLE_KEY = "EVENTS_LOG";

    private EventHandlerThread handlerThread = null;


    /**
     * Creates the background thread without starting it.
     */
    private EventLogger(Context context) {
        handlerThread = new EventHandlerThread("AppEventHandlerThread", context);
    }

    /**
     * The Context is used only when the instance is first built; any Context passed on later calls
     * is ignored.
     */
    public static EventLogger getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new EventLogger(context);
        }
        return INSTANCE;
    }

    /**
     * Queues the event as text and returns at once; the write happens later on the background
     * thread. Throws if the thread was never started or has already quit.
     */
    public void logEvent(AnalyticsEvent event) throws Exception {
        if (handlerThread.isAlive()) {
            Bundle b = new Bundle();
            b.putString(LOG_BUNDLE_KEY, event.toString());
            Message m = new Message();
            m.what = MESSAGE_LOG;
            m.setData(b);
            handlerThread.postMessage(m);
        } else {
            throw new Exception("AppEventLogger is not alive");
        }
    }

    /**
     * Starts the background thread only when it is not already running; a call while it runs does
     * nothing.
     */
    public void startThread() {
        if (handlerThread != null) {
            if (!handlerThread.isAlive()) {
                handlerThread.start();
            }
        }
    }

    /**
     * quitSafely lets the messages already due be handled before the looper stops, so events
     * posted before this call still reach the writer.
     */
    public void stopThread() {
        if (handlerThread != null) {
            if (handlerThread.isAlive()) {
                handlerThread.quitSafely();
            }
        }
    }

    /**
     * Posts an upload request with no payload. The background thread then rotates the current log
     * into the dump directory and uploads it. Throws if the thread is not alive.
     */
    public void flush() throws Exception {
        if (handlerThread.isAlive()) {
            Message m = new Message();
            m.what = MESSAGE_UPLOAD;
            handlerThread.postMessage(m);
        } else {
            throw new Exception("AppEventLogger is not alive");
        }
    }

    /**
     * Thread that owns the looper. Its handler is created in onLooperPrepared and then receives
     * every log and upload message, so the work runs one message at a time.
     */
    private class EventHandlerThread extends HandlerThread {

        /**
         * Declared volatile so callers of postMessage on other threads see the value set on this
         * thread. It stays null until the looper is ready.
         */
        private volatile Handler handler;

        Context context;

        /**
         * Creates a new EventHandlerThread.
         *
         * @param name of thread
         */
        public EventHandlerThread(String name, Context context) {
            super(name);
            this.context = context;
        }

        /**
         * Null messages are dropped; any other message blocks the caller until the handler exists
         * and is then queued.
         */
        public void postMessage(Message m) {
            if (m != null) {
                // The handler is made on this thread once its looper is prepared; a message sent
                // right after start() waits for it.
                synchronized (this) {
                    while (handler == null && isAlive()) {
                        try {
                            wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                handler.sendMessage(m);
            }
        }

        @Override
        protected void onLooperPrepared() {
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Messages whose what code is neither constant match no case and are ignored.
                    switch (msg.what) {
                        case MESSAGE_LOG: {
                            EventLogWriter.writeEvent(msg.getData().getString(LOG_BUNDLE_KEY), context);
                            break;
                        }
                        case MESSAGE_UPLOAD: {
                            EventLogWriter.flushAndUpload(context);
                            break;
                        }
                    }
                }
            };
            // Wakes any postMessage caller waiting on this same thread object, now that the
            // handler is set.
            synchronized (this) {
                notifyAll();
            }
        }
    }

    /**
     * Holds static buffer and file state. Its only callers in this file run on the background
     * thread's handler, so its state is changed one message at a time.
     */
    private static class EventLogWriter {
        private static FileWriter writer;
        /**
         * Events received but not yet written to the file.
         */
        private static CopyOnWriteArrayList<String> pendingEvents = new CopyOnWriteArrayList<>();
        /**
         * Characters plus newlines appended since the last rotation. It is counted in memory
         * starting from zero and compared against 50,000.
         */
        private static long currentFileSize = 0L;
        /**
         * Set false while a batch is being sent and back to true when the request finishes,
         * whether it succeeds or fails.
         */
        private static boolean canUpload = true;

        /**
         * rotate the event log file into the dump directory and reset the file size
         */
        public static void rotateLogFile(Context context) {
            try {
                String logFileName = context.getFilesDir() + "/eventslog.txt";
                // The rotated file is named after the current time in milliseconds and placed in
                // the dump directory.
                String rotatedFileName = EventFileManager.getDumpDir(context) + String.valueOf(System.currentTimeMillis()) + ".txt";
                File dir = new File(EventFileManager.getDumpDir(context));
                File logFileObj = new File(logFileName);

                // mkdir creates only the last path level, directly inside the app files directory.
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // If no log file exists, nothing has been written since the last rotation, so
                // nothing moves and the size counter is left as it is.
                if (logFileObj.exists()) {
                    FileUtils2.moveFile(
                            logFileName,
                            rotatedFileName, true
                    );

                    //reset file size on file rotation
                    currentFileSize = 0;
                }

            } catch (Exception e) {
                // Errors here are reported and swallowed, so flushAndUpload still goes on to
                // upload what is already in the dump directory.
                e.printStackTrace();
                AppUtils2.logError("AppEventLogger", e);
            }
        }

        /**
         * write passed event to log, if pending events buffer size >= 5
         */
        public static void writeEvent(String event, Context context) {
            try {
                // Nothing touches the file until five events are pending. Example: calls one to
                // four only add to the list, and call five writes all five lines and clears the
                // list.
                pendingEvents.add(event);

                if (pendingEvents.size() >= 5) {

                    String logFileName = context.getFilesDir() + "/eventslog.txt";
                    File logFileObj = new File(logFileName);

                    //create log if does not exists
                    if (!logFileObj.exists()) {
                        logFileObj.createNewFile();
                    }

                    //write events
                    if (currentFileSize < 50000) {
                        // The batch is written only while the counter is under 50,000. Otherwise
                        // the log is rotated and the counter reset, and the events stay pending.
                        // Example: with the counter at 50,120 and 5 pending, the log rotates and
                        // the counter drops to 0; the next call then has 6 pending and writes all
                        // 6 to a fresh file.
                        writer = new FileWriter(logFileObj, true);
                        for (String eventJson : pendingEvents) {
                            // length() counts UTF-16 characters, not bytes; the +1 covers the
                            // newline.
                            currentFileSize += eventJson.length() + 1;
                            writer.write(eventJson);
                            writer.write("\n");
                            DebugLog.logDebug("AppEventLogger", " log write called " + eventJson);
                        }
                        writer.flush();
                        // The buffer is cleared only after flush succeeds; if an IOException is
                        // thrown, the pending list is left as it is.
                        pendingEvents.clear();
                    } else {
                        // not writing here, log file is full
                        // rotate the log file
                        rotateLogFile(context);
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The last writer created is closed after every call. Closing an already closed
                // stream has no effect, so calls that write nothing do no harm here.
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * rotate log and upload batches to backend
         */
        public static void flushAndUpload(Context context) {
            try {
                // Rotating first turns everything logged so far into a dump file, so that file is
                // part of this upload.
                rotateLogFile(context);
                uploadPendingEvents(context);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils2.logError("AppEventLogger", e);
            }
        }

        /**
         * move a batch of about 50K from the dump directory for upload,
         * delete it on success and move it back to the dump directory on failure
         */
        private static void uploadPendingEvents(Context context) {
            // Uploads only when sharing is supported, the network is connected and no batch is in
            // flight. Otherwise the files wait in the dump directory for a later flush.
            if (AppUtils2.isShareSupported() && NetworkDataUtils.isNetworkConnected(context) && canUpload) {
                Set<File> fileToBeUploaded = EventFileManager.moveDumpFilesForUpload(context);
                // An empty batch means the dump directory is drained, which ends the upload chain.
                if (fileToBeUploaded.isEmpty()) {
                    canUpload = true;
                    return;
                }
                canUpload = false;
                AppSettings appSettings = BobbleApp.getInstance().getPrefs();

                // The same device, version and client ids are sent both as headers and as
                // multipart fields.
                HashMap analyticsFields = new HashMap<>();
                analyticsFields.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                analyticsFields.put("appVersion", String.valueOf(appSettings.appVersionCode().get()));
                analyticsFields.put("clientId", AppPrefs.getInstance().getClientId());

                ANRequest.MultiPartBuilder request =
                        AndroidNetworking
                                .upload("https://log-api.service.example/v4/logs/events")
                                .addHeaders(analyticsFields)
                                .addMultipartParameter("deviceId", DeviceInfoPrefs.getInstance().getDeviceId())
                                .addMultipartParameter("appVersion", String.valueOf(appSettings.appVersionCode().get()))
                                .addMultipartParameter("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()))
                                .addMultipartParameter("sdkVersion", android.os.Build.VERSION.RELEASE)
                                .addMultipartParameter("clientId", AppPrefs.getInstance().getClientId())
                                .setTag("uploadEvents")
                                .setPriority(Priority.HIGH);

                // Each file becomes one multipart part named after its file name.
                for (File file : fileToBeUploaded) {
                    request.addMultipartFile(file.getName(), file);
                }

                // executeForString blocks this background thread until the response arrives, so
                // log messages posted meanwhile wait behind the upload.
                ANResponse response = request.build().executeForString();
                // After a success the method calls itself to send the next batch. This repeats
                // until the dump directory is empty, a check above fails, or a request fails.
                if (response.isSuccess()) {
                    try {
                        EventFileManager.deleteUploadedFiles(context);
                    } finally {
                        canUpload = true;
                        uploadPendingEvents(context);
                        DebugLog.logDebug("AppEventLogger", "event file uploaded. file : " + fileToBeUploaded);
                    }
                } else {
                    // On failure, every file in the uploading directory goes back to dump, and
                    // nothing is retried until the next flush.
                    final Exception error = response.getError();
                    //restore files if any failure
                    try {
                        EventFileManager.restoreUploadingFiles(context);
                    } finally {
                        canUpload = true;
                        if (error != null && error.getMessage() != null) {
                            DebugLog.logDebug("AppEventLogger", error.getMessage());
                        }
                    }

                }
            }
        }
    }

    /**
     * Manages the two directories: dump holds finished log files, and uploading holds the batch
     * currently being sent.
     */
    private static class EventFileManager {

        /**
         * get directory path for files which are created,
         * but not yet uploaded. i.e. ready to upload
         *
         * @return dir path
         */
        private static String getDumpDir(Context context) {
            return context.getFilesDir() + "/dump/";
        }

        /**
         * get directory path for files which are marked for upload
         *
         * @return dir path
         */
        private static String getUploadingDir(Context context) {
            return context.getFilesDir() + "/uploading/";
        }

        /**
         * move limited files from dump directory to uploading directory
         * total data size being moved is about 50KB
         *
         * @return set of files to be uploaded
         */
        static Set<File> moveDumpFilesForUpload(Context context) {
            // Moves files until their summed length reaches 50,000 bytes, and the file that
            // crosses the mark is still included. Example: files of 30,000 and 25,000 bytes both
            // move (55,000 in total), and then the loop stops.
            String dumpDirPath = getDumpDir(context);
            String uploadingDirPath = getUploadingDir(context);
            // The TreeSet returns the moved files ordered by path.
            Set<File> fileSet = new TreeSet<>();
            long dumpFileSizeCount = 0L;

            File dumpDir = new File(dumpDirPath);
            File uploadingDir = new File(uploadingDirPath);

            // create uplodaing dir if does not exists
            if (!uploadingDir.exists()) {
                uploadingDir.mkdir();
            }

            // listFiles returns null when the dump directory does not exist yet, and then the set
            // comes back empty. The order of the files it lists is not fixed.
            File[] fileToBeUploaded = dumpDir.listFiles();
            if (fileToBeUploaded != null) {
                for (File file : fileToBeUploaded) {

                    //add file to set
                    dumpFileSizeCount += file.length();
                    fileSet.add(moveFileToUploadDir(context, file));

                    DebugLog.logDebug("AppEventLogger", "dumpFileSizeCount = " + dumpFileSizeCount + ", last file = " + fileSet);
                    if (dumpFileSizeCount >= 50000L) {
                        break;
                    }
                }
            }
            return fileSet;
        }

        /**
         * Returns the new location, because the File passed in no longer points at the moved file.
         */
        private static File moveFileToUploadDir(Context context, File file) {
            String filePath = getUploadingDir(context) + file.getName();
            FileUtils2.moveFile(file.getPath(), filePath, true);
            DebugLog.logDebug("AppEventLogger", "moved file to upload dir " + file.getName());
            return new File(filePath);
        }

        /**
         * Moves every file in uploading back to dump under the same name; if uploading cannot be
         * listed, nothing happens.
         */
        static void restoreUploadingFiles(Context context) {
            String dumpDirPath = getDumpDir(context);
            String uploadingDirPath = getUploadingDir(context);

            File uploadingDir = new File(uploadingDirPath);
            File[] filesToBeRestored = uploadingDir.listFiles();
            if (filesToBeRestored != null) {
                for (File file : filesToBeRestored) {
                    FileUtils2.moveFile(file.getPath(), dumpDirPath + file.getName(), true);
                    DebugLog.logDebug("AppEventLogger", "moved file back to dump dir " + file.getName());
                }
            }
        }

        /**
         * Deletes everything in the uploading directory, not only the set that was just sent.
         */
        public static void deleteUploadedFiles(Context context) {
            String uploadingDirPath = getUploadingDir(context);
            File uploadingDir = new File(uploadingDirPath);
            File[] filesToBeDeleted = uploadingDir.listFiles();

            if (filesToBeDeleted != null) {
                for (File file : filesToBeDeleted) {

                    FileUtils2.deleteRecursively(file);
                    DebugLog.logDebug("AppEventLogger", "deleted file from upload dir " + file.getName());
                }
            }
        }
    }
}
