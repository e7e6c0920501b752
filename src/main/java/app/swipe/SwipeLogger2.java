/*
 * Collects keyboard proximity layouts on a dedicated handler thread, batches them into files on
 * disk and uploads those files. The public methods switchSession, closeSession and syncSwipes only
 * post a numbered message to LoggerThread, whose handler runs the SwipeSessionManager or
 * SwipeFiles step, so session and file work happens on that thread. A session start records the
 * current keyboard layout into currentSwipe, a session close moves it into pendingSwipes unless it
 * repeats a pending or already synced layout, and once enough are pending they are written
 * together as one JSON file in the cipher directory. An upload moves a batch of those files into
 * the uploading directory, and the network callback posts a message that either deletes the batch
 * or moves it back. startLogger must run before any posting method, which otherwise throws.
 */
package app.swipe;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.BobbleApp;

import com.androidnetworking.interfaces.StringRequestListener;

import com.androidnetworking.error.ANError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.prefs.KeyboardPref;

import app.util.AppUtils2;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.NetworkDataUtils;

public class SwipeLogger2 {

    public static final String TAG = "c";
    /**
     * Single shared logger, created on the first getInstance call.
     */
    private static SwipeLogger2 instance;
    /**
     * Created by the constructor but not started; startLogger starts it.
     */
    private LoggerThread loggerThread;

    private SwipeLogger2(Context context) {
        loggerThread = new LoggerThread("ProximityInfoHandlerThread", context);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; only the first call's
     * context is used, later contexts are ignored and the thread keeps the first one.
     */
    public static synchronized SwipeLogger2 getInstance(Context context) {
        if (instance == null) {
            instance = new SwipeLogger2(context);
        }
        return instance;
    }

    /**
     * A Java thread can be started only once, so after stopLogger has ended this thread, start
     * throws IllegalThreadStateException, the catch prints it and the logger stays stopped.
     */
    public void startLogger() {
        try {
            if (!loggerThread.isAlive()) {
                loggerThread.start();
                DebugLog.logDebug(TAG, "started");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * quitSafely lets messages already due be handled before the looper ends; messages posted
     * after that are not delivered.
     */
    public void stopLogger() {
        try {
            if (loggerThread.isAlive()) {
                loggerThread.quitSafely();
                DebugLog.logDebug(TAG, "stopped");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the three values into a Bundle under the key constants the handler reads back, then
     * posts message 1, so the keyboard is recorded later on the logger thread, after this returns.
     * It can block until the thread's handler exists, and throws if the thread is not alive.
     */
    public void switchSession(String packageName, String field, String languageCode) throws Exception {
        if (!loggerThread.isAlive()) {
            throw new Exception("ProximityInfoLogger is not alive");
        }

        Bundle data = new Bundle();
        data.putString(this.packageNameKey, packageName);
        data.putString(this.inputTypeKey, field);
        data.putString(this.langCodeKey, languageCode);

        Message message = new Message();
        message.what = this.whatSwitchSession;
        message.setData(data);

        loggerThread.postMessage(message);
        DebugLog.logDebug(TAG, "switchToNewSession called from ProximityInfoLogger");
    }

    /**
     * Posts message 2, which ends the current session on the logger thread; the same liveness rule
     * as switchSession applies.
     */
    public void closeSession() throws Exception {
        if (!loggerThread.isAlive()) {
            throw new Exception("ProximityInfoLogger is not alive");
        }

        Message msg = new Message();
        msg.what = this.whatCloseSession;
        loggerThread.postMessage(msg);
        DebugLog.logDebug(TAG, "closeCurrentSession called from ProximityInfoLogger");
    }

    /**
     * Posts message 3. It is also called from the logger thread itself, after a file is written
     * and after a successful upload, where it queues a new message rather than running the upload
     * inline.
     */
    public void syncSwipes() throws Exception {
        if (!loggerThread.isAlive()) {
            throw new Exception("ProximityInfoLogger is not alive");
        }

        Message msg = new Message();
        msg.what = whatSyncSession;
        loggerThread.postMessage(msg);
    }

    /**
     * Posts message 4, which empties the uploading directory; used after the server reports
     * success.
     */
    private void sendDeleteUploadFiles() throws Exception {
        if (!loggerThread.isAlive()) {
            throw new Exception("ProximityInfoLogger is not alive");
        }

        Message message = new Message();
        message.what = 4;
        loggerThread.postMessage(message);
    }

    /**
     * Posts message 5, which the handler maps to moveBackToCipher, returning the uploading files
     * to the cipher directory for a later batch; used on an error or on a response without
     * success.
     */
    private void sendMoveFilesToUpload() throws Exception {
        if (!loggerThread.isAlive()) {
            throw new Exception("ProximityInfoLogger is not alive");
        }

        Message message = new Message();
        message.what = 5;
        loggerThread.postMessage(message);
    }

    /**
     * Handler thread whose looper runs every logger message; the context given at construction is
     * passed to each session and file step.
     */
    private class LoggerThread extends HandlerThread {

        /**
         * Volatile so a posting thread sees the handler assigned on the logger thread; postMessage
         * waits on this object until it is set.
         */
        private volatile Handler handler;
        private Context context;

        private LoggerThread(String name, Context context) {
            super(name);

            this.context = context;
        }

        /**
         * Null messages are dropped. handler is assigned in onLooperPrepared, on the new thread, so
         * a message sent right after the start waits for it.
         */
        void postMessage(Message msg) throws InterruptedException {
            if (msg != null) {
                synchronized (this) {
                    while (handler == null) {
                        wait();
                    }
                }
                // The send happens outside the lock, because the handler is assigned once and
                // never replaced.
                handler.sendMessage(msg);
            }
        }

        @Override
        protected void onLooperPrepared() {
            // Bound to this thread's looper, so the cases run here one message at a time, in
            // posting order.
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);

                    // Each case catches its own exception, so a failing step is printed and later
                    // messages are still handled; a what value outside 1 to 5 is ignored.
                    switch (message.what) {
                        case MSG_SWITCH_NEW_SESSION:
                            try {
                                // Reads the values back under the same keys switchSession stored
                                // them under.
                                String packageName = message.getData().getString(packageNameKey);
                                String field = message.getData().getString(inputTypeKey);
                                String langCode = message.getData().getString(langCodeKey);
                                SwipeSessionManager.startSession(context, packageName, field, langCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Logged whether or not the session start threw.
                            DebugLog.logDebug(TAG, "MSG_SWITCH_NEW_SESSION received by BobbleSwipeHandlerThread");
                            break;
                        case MSG_CLOSE_SESSION:
                            try {
                                SwipeSessionManager.finishSwipe();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DebugLog.logDebug(TAG, "MSG_CLOSE_SESSION received by BobbleSwipeHandlerThread");
                            break;
                        case MSG_SYNC_SWIPE_TO_SERVER:
                            try {
                                SwipeSessionManager.syncSwipes(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DebugLog.logDebug(TAG, "MSG_SYNC_SWIPE_TO_SERVER received by BobbleSwipeHandlerThread");
                            break;
                        case MSG_DELETE_FILES:
                            try {
                                SwipeFiles.deleteUploadFiles(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DebugLog.logDebug(TAG, "MSG_DELETE_FILES_IN_UPLOADING_DIR received by BobbleSwipeHandlerThread");
                            break;
                        case MSG_MOVE_FILES_TO_CIPHER_DIR:
                            try {
                                SwipeFiles.moveBackToCipher(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DebugLog.logDebug(TAG, "MSG_MOVE_FILES_CIPHER_TO_UPLOADING_DIR received by BobbleSwipeHandlerThread");
                            break;
                    }
                }
            };
            // Wakes every postMessage call blocked in wait now that the handler is set; notifyAll
            // must hold the same monitor they wait on.
            synchronized (this) {
                notifyAll();
            }
        }
    }

    /**
     * Sent as message.what by the posting methods; each must equal the MSG_ constant the handler
     * switches on for that step.
     */
    private final int whatSwitchSession = 1;
    private final int whatCloseSession = 2;
    private final int whatSyncSession = 3;

    // bundle data keys
    private final String packageNameKey = "KEY_PROXIMITY_INFO_PACKAGE_NAME";
    private final String inputTypeKey = "KEY_PROXIMITY_INFO_INPUT_TYPE";
    private final String langCodeKey = "KEY_PROXIMITY_INFO_LANG_CODE";

    // Messages
    private final static int MSG_SWITCH_NEW_SESSION = 1;
    private final static int MSG_CLOSE_SESSION = 2;
    private final static int MSG_SYNC_SWIPE_TO_SERVER = 3;
    private final static int MSG_DELETE_FILES = 4;
    private final static int MSG_MOVE_FILES_TO_CIPHER_DIR = 5;

    /*
    MODULE SwipeFiles
     */
    private static class SwipeFiles {
        /**
         * Waiting files live in proximityInfo/cipher/ under the app's files directory and move to
         * proximityInfo/uploading/ while a request is in flight; writeCipherFile names them with
         * the .bin extension.
         */
        private static String baseDirName = "proximityInfo";
        private static String cipherDirName = "cipher";
        private static String uploadDirName = "uploading";
        private static String fileExtension = ".bin";

        /**
         * Returns true only when a new file was created and fully written. If a file of that name
         * already exists, createNewFile returns false, nothing is written and false is returned.
         * The text is encoded with the platform default charset, as getBytes() with no argument
         * does.
         */
        private static boolean writeCipherFile(Context context, String fileName, String fileContent) {
            boolean fileCreated = false;
            try {
                // mkdirs creates the proximityInfo and cipher levels together when they are
                // missing.
                File cipherDir = new File(getCipherDir(context));
                if (!cipherDir.exists()) {
                    cipherDir.mkdirs();
                }

                File file = new File(cipherDir, fileName + fileExtension);
                boolean newFile = file.createNewFile();
                if (newFile) {
                    FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
                    try {
                        byte[] bytes = fileContent.getBytes();
                        out.write(bytes);
                    } finally {
                        // Closing in finally releases the stream even when the write fails; that
                        // exception then reaches the outer catch and fileCreated stays false.
                        out.close();
                    }
                    fileCreated = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                deleteCipherFile(context, fileName);
            }
            return fileCreated;
        }

        /**
         * Deletes the named entry in the cipher directory, recursively, when it exists;
         * collectCipherFiles passes full file names here.
         */
        private static void deleteCipherFile(Context context, String fileName) {
            String fileDir = getCipherDir(context);
            File fileName1 = new File(fileDir + "/" + fileName);
            if (fileName1.exists()) {
                FileUtils2.deleteRecursively(fileName1);
            }
        }

        /**
         * Deletes every entry in the uploading directory; listFiles returns null when the
         * directory is missing, and then nothing is done.
         */
        private static void deleteUploadFiles(Context context) {
            String basePath = getUploadDir(context);

            File[] files = new File(basePath).listFiles();
            if (files != null)
                for (File file : files) {
                    FileUtils2.deleteRecursively(file);
                    DebugLog.logDebug(TAG, "deleted file from upload dir " + file.getName());
                }
        }

        /**
         * Counts the entries directly inside the cipher directory, or returns 0 when that
         * directory does not exist; recordSwipe compares this count with maxFiles to decide
         * whether to sync.
         */
        private static int countCipherFiles(Context context) {
            String basePath = getCipherDir(context);

            File[] files = new File(basePath).listFiles();
            if (!new File(basePath).exists()) {
                return 0;
            } else {
                return files.length;
            }
        }

        /**
         * Builds one upload batch: walks the cipher directory, moves each non-empty file into the
         * uploading directory and stops after the file that brings the running size to 50,000
         * bytes or more, while empty files are deleted and reported. For example, files of 30,000,
         * 25,000 and 10,000 bytes in listing order: the first gives 30,000 and the loop goes on,
         * the second gives 55,000 and the loop stops, leaving the third for a later batch.
         * listFiles gives no guaranteed order, so which files join a batch is not fixed.
         */
        private static Set<File> collectCipherFiles(Context context) {
            String baseEncryptedPath = getCipherDir(context);
            String baseUploadPath = getUploadDir(context);

            File cipherDir = new File(baseEncryptedPath);
            File uploadDir = new File(baseUploadPath);

            // mkdir creates only the last directory level; if proximityInfo itself is missing it
            // fails, but then the cipher directory has no files and the set comes back empty.
            if (!uploadDir.exists()) {
                uploadDir.mkdir();
            }
            long cipherFileSizeCount = 0;
            // Holds the moved files at their new paths, which the upload attaches; TreeSet orders
            // them by path.
            Set<File> lastFile = new TreeSet<>();

            File[] cipherFileList = cipherDir.listFiles();
            if (cipherFileList != null)
                for (File fileName : cipherFileList) {
                    if (fileName.length() != 0) {
                        cipherFileSizeCount = cipherFileSizeCount + fileName.length();
                        lastFile.add(moveToUploadDir(context, fileName));
                        DebugLog.logDebug(TAG, "cipherFileSizeCount = " + cipherFileSizeCount + ", last file = " + lastFile);
                    } else {
                        DebugLog.logDebug(TAG, "file found with size 0 bytes, name =  " + fileName.getName() + " status : deleted");
                        deleteCipherFile(context, fileName.getName());
                        AppUtils2.logError(TAG, new Exception("file found with size 0 bytes, name =  " + fileName.getName() + " status : deleted"));
                    }
                    // 50 kb or 50,000b
                    if (cipherFileSizeCount >= 50000) {
                        // The check runs after the move, so a batch can go past 50,000 bytes by up
                        // to one file, and a first file larger than that is sent on its own.
                        break;
                    }
                }
            return lastFile;
        }

        /**
         * Moves the file to the same name in the uploading directory and returns the new location,
         * which the batch set and the request use.
         */
        private static File moveToUploadDir(Context context, File file) {
            String basePath = getUploadDir(context) + file.getName();
            FileUtils2.moveFile(file.getPath(), basePath, true);

            DebugLog.logDebug(TAG, "moved file to upload dir " + file.getName());
            return new File(basePath);
        }

        /**
         * Returns every file in the uploading directory to the cipher directory under the same
         * name, so a failed batch can be collected again by a later sync.
         */
        private static void moveBackToCipher(Context context) {
            String baseEncryptedPath = getCipherDir(context);
            String baseUploadPath = getUploadDir(context);

            File[] files = new File(baseUploadPath).listFiles();
            if (files != null)
                for (File file : files) {
                    FileUtils2.moveFile(file.getPath(), baseEncryptedPath + file.getName(), true);
                    DebugLog.logDebug(TAG, "moved file back to cipher dir " + file.getName());
                }
        }

        /**
         * Both directory paths end with a slash, so callers append a file name directly.
         */
        private static String getCipherDir(Context context) {
            return context.getFilesDir() + "/" + baseDirName + "/" + cipherDirName + "/";
        }

        private static String getUploadDir(Context context) {
            return context.getFilesDir() + "/" + baseDirName + "/" + uploadDirName + "/";
        }
    }

    /*
    MODULE SESSION MANAGER
     */
    static class SwipeSessionManager {

        // default max pending entries before they are written to a cipher file.
        private static int maxSwipes = 2;

        // default max cipher files to sync.
        private static int maxFiles = 2;
        /**
         * Layout of the session in progress; startSession sets it and finishSwipe clears it.
         */
        private static ProximityConfig currentSwipe;

        /**
         * Finished layouts waiting to be written; finishSwipe adds to it and recordSwipe writes
         * and clears it. A copy-on-write list can be iterated while it is being changed without a
         * ConcurrentModificationException.
         */
        private static CopyOnWriteArrayList<ProximityConfig> pendingSwipes = new CopyOnWriteArrayList<>();

        /**
         * False while an upload request is in flight; it is static so it spans every call, and
         * both network callbacks set it back to true.
         */
        private static boolean canUpload = true;

        /**
         * Always replaces currentSwipe with a new config, even when logging is off, in which case
         * nothing is recorded into it.
         */
        private static void startSession(Context context, String packageName, String field, String languageCode) {
            try {
                currentSwipe = new ProximityConfig();
                if (BobbleApp.getInstance().getPrefs().getSwipeLoggingEnabledPref().getValue()) {
                    recordSwipe(context, packageName, field, languageCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Ends the session: a config without proximity info is dropped, and with logging on, a
         * layout already marked synced, or matching a pending one on height, width, orientation
         * and language compared case-insensitively, is not added again; for example a pending 1080
         * by 700 portrait layout for en blocks a new one for EN. currentSwipe is cleared on every
         * path, so a second call does nothing.
         */
        private static void finishSwipe() {
            if (currentSwipe != null) {
                if (currentSwipe.getProximityInfo() == null) {
                    currentSwipe = null;
                    return;
                }
                if (BobbleApp.getInstance().getPrefs().getSwipeLoggingEnabledPref().getValue()) {
                    try {
                        DebugLog.logDebug(TAG, "proximity json : " + currentSwipe.toJsonObject().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // do not save duplicate data
                    if (KeyboardPref.getInstance().isProximityInfoSynced(currentSwipe.getKeyboardWidth(), currentSwipe.getKeyboardHeight(),
                            currentSwipe.getOrientation(), currentSwipe.getLanguageCode())) {
                        currentSwipe = null;
                        return;
                    }

                    boolean isExists = false;
                    for (ProximityConfig proximityConfig : pendingSwipes) {
                        if (proximityConfig.getKeyboardHeight() == currentSwipe.getKeyboardHeight()
                                && proximityConfig.getKeyboardWidth() == currentSwipe.getKeyboardWidth()
                                && proximityConfig.getOrientation() == currentSwipe.getOrientation()
                                && proximityConfig.getLanguageCode().equalsIgnoreCase(currentSwipe.getLanguageCode())) {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        pendingSwipes.add(currentSwipe);
                    }
                }

                currentSwipe = null;
            }
        }

        /**
         * Fills currentSwipe with the session's app, field and language plus the current
         * keyboard's proximity info, orientation, height and device width, then checks whether
         * enough layouts are pending to write a file. The count covers only finished sessions,
         * since the current one joins pendingSwipes in finishSwipe. For example, with maxSwipes 2
         * and two layouts pending, the third session start writes both into one file, marks each
         * synced and clears the list.
         */
        private static void recordSwipe(Context context, String packageName, String field, String languageCode) {
            if (currentSwipe == null) {
                currentSwipe = new ProximityConfig();
            }

            currentSwipe.setInputField(field);
            currentSwipe.setPackageName(packageName);
            currentSwipe.setLanguageCode(languageCode);

            Keyboard keyboard = KeyboardSwitcher.getInstance().getKeyboard();
            if (keyboard != null)
                currentSwipe.setProximityInfo(keyboard.getProximityInfo());
            currentSwipe.setOrientation(Settings.getInstance().getCurrent().mDisplayOrientation);
            currentSwipe.setKeyboardHeight(KeyboardSwitcher.getInstance().getKeyBoardHeight());
            currentSwipe.setKeyboardWidth(KeyboardPref.getInstance().getDeviceWidth());

            AppSettings preferences = null;
            if (BobbleApp.getInstance() != null) {
                preferences = BobbleApp.getInstance().getPrefs();
            }
            // One id is shared by every config: a random UUID is generated once when the stored
            // value is empty, then saved so later sessions reuse it.
            String proximityId = preferences.getSessionIdPref().getValue().toString();

            if (proximityId.isEmpty()) {
                proximityId = UUID.randomUUID().toString();
                preferences.getSessionIdPref().setValue(proximityId);
            }

            currentSwipe.setProximityId(proximityId);

            // The limits are read again from preferences on each recording, replacing the defaults
            // of 2.
            maxSwipes = preferences.getMaxSwipesPref().getValue();
            maxFiles = preferences.getMaxFilesPref().getValue();
            String appVersion = String.valueOf(preferences.getAppVersionPref().getValue());

            if (pendingSwipes.size() >= maxSwipes) {
                // Layouts are marked synced only after the file is written, so a failed write
                // keeps them pending for the next attempt, while the marks stop finishSwipe from
                // queuing the same layout again.
                if (encryptAndSave(context, appVersion)) {
                    for (ProximityConfig proximityConfig : pendingSwipes) {
                        KeyboardPref.getInstance().setProximityInfoSynced(proximityConfig.getKeyboardWidth(),
                                proximityConfig.getKeyboardHeight(), proximityConfig.getOrientation(), proximityConfig.getLanguageCode(), true);
                    }
                    KeyboardPref.getInstance().commitChanges();
                    pendingSwipes.clear();
                }

                // Reached only inside the pending-count branch; syncSwipes posts a message to this
                // same thread, so the upload starts after the current message finishes.
                if (SwipeFiles.countCipherFiles(context) >= maxFiles) {
                    if (context != null)
                        try {
                            SwipeLogger2.getInstance(context).syncSwipes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        }

        /**
         * Writes the pending configs as one JSON object whose data key holds the array, in a file
         * named from the app version, a dash and the current time in milliseconds; returns true
         * only when writeCipherFile created and wrote the file.
         */
        private static boolean encryptAndSave(Context context, String appVersion) {
            boolean encrypted = false;
            try {
                JSONObject proximityJSONObject = new JSONObject();
                proximityJSONObject.put("data", toJsonArray());
                String fileName = appVersion + "-" + System.currentTimeMillis();

                if (SwipeFiles.writeCipherFile(context, fileName, proximityJSONObject.toString())) {
                    DebugLog.logDebug(TAG, "encryptFileToCipherDir true file : " + fileName);
                    encrypted = true;
                } else {
                    DebugLog.logDebug(TAG, "encryptFileToCipherDir false, file : " + fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encrypted;
        }

        /**
         * Handles message 3; while the logging preference is off it does nothing, and files stay
         * in the cipher directory.
         */
        public static void syncSwipes(Context context) {

            try {
                if (BobbleApp.getInstance().getPrefs().getSwipeLoggingEnabledPref().getValue()) {
                    uploadSwipes(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Uploads need share support and a network, and only one upload may be in flight. The
         * batch is moved into uploading/ before the request. An error, or a response without
         * "success", moves it back to cipher/. A response containing "success" deletes it and
         * queues another sync for the next batch.
         */
        private static void uploadSwipes(Context context) {
            if (AppUtils2.isShareSupported() && NetworkDataUtils.isNetworkConnected(context)) {
                // A sync arriving while a request is in flight does nothing, and the files stay
                // where they are until a later sync.
                if (canUpload) {
                    Set<File> files = SwipeFiles.collectCipherFiles(context);

                    // With no files no request is made and the flag stays true; otherwise it goes
                    // false before the request is built, so overlapping syncs skip.
                    if (files.isEmpty()) {
                        canUpload = true;
                        return;
                    } else {
                        canUpload = false;
                    }

                    BobbleApp bobbleApp = BobbleApp.getInstance();

                    // Fallback values sent when the application instance or its preferences are
                    // missing.
                    String appVersion = "unknown";
                    String advId = "unknown";

                    AppSettings preferences = null;
                    if (bobbleApp != null) {
                        preferences = BobbleApp.getInstance().getPrefs();
                        if (preferences != null) {
                            appVersion = String.valueOf(preferences.getAppVersionPref().getValue());
                            advId = preferences.getAdvertisingIdPref().getOrDefault("unknown");
                        }
                    }

                    final ANRequest.MultiPartBuilder apiRequestBuilder = AndroidNetworking.upload("https://service.example/v4/logs/storeProximityInfo")
                            .setTag("uploadProximityInfo")
                            .addMultipartParameter("appVersion", appVersion)
                            .addMultipartParameter("deviceId", DeviceInfoPrefs.getInstance().getDeviceId())
                            .addMultipartParameter("deviceType", "android")
                            .addMultipartParameter("sdkVersion", Build.VERSION.RELEASE)
                            .addMultipartParameter("advertisingId", advId)
                            .addMultipartParameter("screenHeight", String.valueOf(KeyboardPref.getInstance().getScreenHeight()))
                            .addMultipartParameter("screenWidth", String.valueOf(KeyboardPref.getInstance().getScreenWidth()))
                            .addMultipartParameter("clientId", AppPrefs.getInstance().getClientId())
                            .setPriority(Priority.HIGH);

                    // Each file becomes its own multipart part, named by its file name.
                    for (File file : files) {
                        apiRequestBuilder.addMultipartFile(file.getName(), file);
                    }

                    apiRequestBuilder.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            // The move back is posted to the logger thread as a message rather
                            // than done inside this callback.
                            try {
                                if (BobbleApp.getInstance() != null) {
                                    SwipeLogger2.getInstance(BobbleApp.getInstance()).sendMoveFilesToUpload();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Reset in finally, so a failure to post the move still allows
                                // later uploads.
                                canUpload = true;
                                if (error != null && error.getMessage() != null) {
                                    DebugLog.logDebug(TAG, error.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                // Only a body containing success deletes the batch; the follow-up
                                // sync then uploads the next batch, so the cipher directory is
                                // drained one batch per round trip.
                                if (context != null && response.contains("success")) {
                                    SwipeLogger2.getInstance(context).sendDeleteUploadFiles();
                                    SwipeLogger2.getInstance(context).syncSwipes();
                                } else {
                                    SwipeLogger2.getInstance(context).sendMoveFilesToUpload();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                canUpload = true;
                            }
                        }
                    });
                }
            }
        }

        /**
         * Serializes pendingSwipes in list order; an exception stops the loop, and the array holds
         * the configs serialized before it.
         */
        private static JSONArray toJsonArray() {
            JSONArray jsonSentences = new JSONArray();

            try {
                for (ProximityConfig proximityConfig : pendingSwipes) {
                    jsonSentences.put(proximityConfig.toJsonObject());
                }
                DebugLog.logDebug(TAG, "ProximityInfoWriter nativeWriterCalled jsonSentences: " + jsonSentences.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonSentences;
        }
    }
}
