package app.swipe;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.quadarix.bobbleapp.api.ApiEndPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.prefs.DeviceInfoPrefs;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.NetworkDataUtils;

/**
 * Process-wide singleton that records swipe-typed words per typing session (the word, its trail,
 * whether it was rejected or replaced) and uploads the closed sessions. Every step runs on one
 * HandlerThread, in the order it was sent.
 */
public class SwipeLogger {

    public static final String TAG = "SwipeLogger";
    private static SwipeLogger instance;
    private final Context context;
    private final HandlerThread loggerThread;
    private Handler handler;
    private SwipeSession currentSession;
    private boolean uploading = false;

    private SwipeLogger(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loggerThread = new HandlerThread("BobbleSwipeHandlerThread");
    }

    public static synchronized SwipeLogger getInstance(Context context) {
        if (instance == null) {
            instance = new SwipeLogger(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (!loggerThread.isAlive() && handler == null) {
            loggerThread.start();
            handler = new Handler(loggerThread.getLooper());
            DebugLog.logDebug(TAG, "started");
        }
    }

    public synchronized void stop() {
        if (loggerThread.isAlive()) {
            post(this::saveCurrentSession);
            loggerThread.quitSafely();
        }
    }

    public void switchToNewSession(final String packageName, final String field, final String languageCode) {
        post(() -> {
            saveCurrentSession();
            SwipeSession session = new SwipeSession();
            session.setPackageName(packageName);
            session.setField(field);
            session.setLanguageCode(languageCode != null ? languageCode : "");
            session.setTimestamp(System.currentTimeMillis());
            session.setOrientation(context.getResources().getConfiguration().orientation);
            session.setSwipes(new ArrayList<>());
            currentSession = session;
        });
    }

    public void switchToNewSwipe(final String text, final String trail) {
        post(() -> {
            if (currentSession == null) return;
            SwipeItem item = new SwipeItem();
            item.setText(text);
            item.setTrail(trail);
            currentSession.getSwipes().add(item);
        });
    }

    public void logTextRejection(final boolean isRejected) {
        post(() -> {
            SwipeItem item = lastSwipe();
            if (item != null) item.setRejected(isRejected);
        });
    }

    public void logTextReplace(final String replacedText) {
        post(() -> {
            SwipeItem item = lastSwipe();
            if (item != null) item.setReplacedText(replacedText);
        });
    }

    public void closeCurrentSession() {
        post(this::saveCurrentSession);
    }

    /**
     * Uploads the saved sessions; with force, even while an earlier upload has not answered yet.
     */
    public void syncSwipeToServer(final boolean force) {
        post(() -> uploadSessions(force));
    }

    private void post(Runnable step) {
        if (handler == null || !loggerThread.isAlive()) {
            DebugLog.logDebug(TAG, "SwipeLogger is not alive");
            return;
        }
        handler.post(step);
    }

    private SwipeItem lastSwipe() {
        if (currentSession == null || currentSession.getSwipes() == null || currentSession.getSwipes().isEmpty()) {
            return null;
        }
        return currentSession.getSwipes().get(currentSession.getSwipes().size() - 1);
    }

    /**
     * A session without swipes is dropped; otherwise it is written as one JSON file.
     */
    private void saveCurrentSession() {
        SwipeSession session = currentSession;
        currentSession = null;
        if (session == null || session.getSwipes() == null || session.getSwipes().isEmpty()) {
            return;
        }
        try {
            File dir = getSessionDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, session.getTimestamp() + ".json");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(session.toJson().toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadSessions(boolean force) {
        if ((uploading && !force) || !NetworkDataUtils.isNetworkConnected(context)) {
            return;
        }
        final File[] files = getSessionDir().listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        uploading = true;
        final ANRequest.MultiPartBuilder builder = AndroidNetworking.upload(ApiEndPoint.LOG_SWIPE)
                .setTag("uploadSwipes")
                .addMultipartParameter("deviceId", DeviceInfoPrefs.getInstance().getDeviceId())
                .addMultipartParameter("deviceType", "android")
                .addMultipartParameter("sdkVersion", Build.VERSION.RELEASE)
                .setPriority(Priority.LOW);
        for (File file : files) {
            builder.addMultipartFile(file.getName(), file);
        }
        builder.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {
                uploading = false;
            }

            @Override
            public void onResponse(String response) {
                uploading = false;
                if (response != null && response.contains("success")) {
                    post(() -> {
                        for (File file : files) {
                            FileUtils2.deleteRecursively(file);
                        }
                    });
                }
            }
        });
    }

    private File getSessionDir() {
        return new File(context.getFilesDir(), "swipeSessions");
    }
}
