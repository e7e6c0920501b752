/*
 * Runs a server head engine on its own looper thread and lets other threads queue work for it.
 * start() spawns the thread and waits on mReadyFence until run() has built a graphics context and
 * the engine at a square size set by the quality, published the handler and set mRunning. Most
 * public methods check mRunning under the fence and post a message; the handler then runs the
 * matching handle method on the engine thread, in the order the messages were posted. Results go
 * back as messages to a callback Handler that the caller supplies. stop() posts MSG_STOP; once the
 * loop ends, the engine and context are released and start() may run again.
 */
package com.quadarix.bobbleapp.nativeapi.rt;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsContext;
import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BobbleServerHeadEngineRTAsync implements Runnable {
    /**
     * Each value is used as both width and height of the graphics context and the engine, so
     * QUALITY_LOW gives 240 by 240.
     */
    public static class Quality {
        public final static int QUALITY_HIGH = 640;
        public final static int QUALITY_MEDIUM = 400;
        public final static int QUALITY_LOW = 240;
    }

    /**
     * Request codes read by the engine-thread handler; a code with no case makes it throw.
     */
    private final static int MSG_STOP = 0;
    private final static int MSG_SET_COMBINED_LAYER = 1;
    private final static int MSG_SET_EXPRESSION = 2;
    private final static int MSG_SET_ACCESSORY = 3;
    private final static int MSG_GET_HEAD = 8;
    private final static int MSG_UPDATE_VIEW = 9;
    private final static int MSG_SYNC_QUEUE = 17;

    private final static int MSG_GET_CROP_RECT = 20;

    /**
     * Holds the runner weakly, so queued messages do not keep it reachable; once it is collected,
     * each message is dropped unhandled.
     */
    private static class BobbleServerHeadEngineRTAsyncHandler extends Handler {
        private WeakReference<BobbleServerHeadEngineRTAsync> mWeakRunner;

        public BobbleServerHeadEngineRTAsyncHandler(BobbleServerHeadEngineRTAsync runner) {
            mWeakRunner = new WeakReference<>(runner);
        }

        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            Object object = msg.obj;

            BobbleServerHeadEngineRTAsync runner = mWeakRunner.get();

            if (runner == null) {
                return;
            }

            switch (type) {
                case MSG_STOP: {
                    // Ends Looper.loop() in run(), which then releases the engine; messages still
                    // queued are discarded without being handled.
                    Looper.myLooper().quit();
                    break;
                }
                case MSG_SET_COMBINED_LAYER: {
                    runner.handleSetCombinedLayer((SetCombinedLayerMessageData) object);
                    break;
                }
                case MSG_SET_EXPRESSION: {
                    runner.handleSetExpression((String) object);
                    break;
                }
                case MSG_SET_ACCESSORY: {
                    runner.handleSetAccessory((String) object);
                    break;
                }
                case MSG_GET_HEAD: {
                    runner.handleGetImage((GetHeadMessageData) object);
                    break;
                }
                case MSG_UPDATE_VIEW: {
                    runner.handleUpdateView((BobbleServerHeadEngineRTViewer) object);
                    break;
                }
                case MSG_SYNC_QUEUE: {
                    runner.handleSync((BobbleServerHeadEngineRTAsyncCallbackHandler) object);
                    break;
                }
                case MSG_GET_CROP_RECT: {
                    runner.handleGetFaceCropRect((BobbleServerHeadEngineRTAsyncCallbackHandler) object);
                    break;
                }
                default: {
                    throw new RuntimeException("Unhandled msg what=" + type);
                }
            }
        }
    }

    /**
     * Callers subclass this and override handleMessage to receive replies; the replies run on the
     * looper of the thread that created the handler.
     */
    public static class BobbleServerHeadEngineRTAsyncCallbackHandler extends Handler {
        /**
         * Reply codes; this class sends only MSG_HEAD, MSG_HEAD_RECT and MSG_SYNC_QUEUE.
         */
        public final static int MSG_HEAD = 0;
        public final static int MSG_SAVE_COMBINED_LAYER = 1;
        public final static int MSG_SYNC_QUEUE = 2;

        public final static int MSG_CANVAS_RECT = 3;
        public final static int MSG_HEAD_RECT = 4;
        public final static int MSG_DEFAULT_CUT_AREA = 5;
        public final static int MSG_CURRENT_CUT_AREA = 6;

        /**
         * Filled on the engine thread and handed to the caller as the obj of a MSG_HEAD reply;
         * hasError and errorMessage carry the engine's error state at the moment of reading.
         */
        public static class HeadData {
            public BobbleMat headImage = null;
            public ArrayList<Point> headFeaturePoints = new ArrayList<>();
            public Rect headRect = new Rect();
            public boolean hasError = false;
            public String errorMessage = "";
        }
    }

    private class SaveCombinedLayerMessageData {
        public String path;
        public BobbleServerHeadEngineRTAsyncCallbackHandler handler;
    }

    private class GetCanvasRectData {
        public BobbleServerHeadEngineRTAsyncCallbackHandler handler;
    }

    private class EditFaceCutMessageData {
        public boolean isUnErase;
        public Rect headRect;
        public BobbleMat editLayer;
    }

    private class SetCombinedLayerMessageData {
        public String path;
        public ArrayList<Point> featurePoints;
        public String gender;
    }

    private class SetCompositionMessageData {
        public String type;
        public boolean flag;
    }

    private class SetColorMessageData {
        public String type;
        public String value;
    }

    private class SetParameterRangeMessageData {
        public String parameter;
        public float min;
        public float max;
    }

    private class SetParameterMessageData {
        public String parameter;
        public int value;
    }

    private class GetHeadMessageData {
        public BobbleServerHeadEngineRTAsyncCallbackHandler handler;
    }

    /**
     * Written by the engine thread and read without the fence by sendToEngine, hence volatile.
     */
    private volatile BobbleServerHeadEngineRTAsyncHandler mHandler;
    /**
     * Guards mRunning and the start/run handshake: start() waits on it, and run() notifies it once
     * setup ends.
     */
    private final Object mReadyFence = new Object();
    /**
     * True only from successful setup until the loop has ended and the engine has been released.
     */
    private boolean mRunning;
    private BobbleServerHeadEngineRT mHeadEngineRT;
    private BobbleGraphicsContext mGraphicsContext;
    private int mQuality = Quality.QUALITY_MEDIUM;

    public BobbleServerHeadEngineRTAsync() {
    }

    public BobbleServerHeadEngineRTAsync(int quality) {
        this.mQuality = quality;
    }

    /**
     * Replies with the engine's current face rect as the message obj; if the engine call throws,
     * the trace is printed and no reply is sent.
     */
    private void handleGetFaceCropRect(BobbleServerHeadEngineRTAsyncCallbackHandler handler) {
        try {
            Rect r = mHeadEngineRT.getUpdatedFaceRect();

            Message message = handler.obtainMessage(BobbleServerHeadEngineRTAsyncCallbackHandler.MSG_HEAD_RECT, r);
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleGetImage(GetHeadMessageData getHeadMessageData) {
        try {
            BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData headData = new BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData();
            // All five reads happen back to back on the engine thread, so the snapshot reflects
            // every request handled before this one and none after it.
            headData.headImage = mHeadEngineRT.getImage();
            headData.headFeaturePoints = mHeadEngineRT.getUpdatedFeaturePoints();
            headData.headRect = mHeadEngineRT.getUpdatedFaceRect();
            headData.hasError = mHeadEngineRT.hasError();
            headData.errorMessage = mHeadEngineRT.getErrorMessage();

            // Reached only if every read succeeded; an exception skips the reply entirely.
            getHeadMessageData.handler.sendMessage(getHeadMessageData.handler.obtainMessage(BobbleServerHeadEngineRTAsyncCallbackHandler.MSG_HEAD, headData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSetAccessory(String value) {
        try {
            mHeadEngineRT.setAccessory(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSetCombinedLayer(SetCombinedLayerMessageData data) {
        try {
            mHeadEngineRT.setHeadImageLayer(data.path, data.featurePoints, data.gender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSetDefaults(String defaultsPath) {
        try {
            new StringBuilder().append("handleSetDefaults: ").append(defaultsPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSetExpression(String value) {
        try {
            mHeadEngineRT.setExpression(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies at once; since the queue is handled in order, the reply tells the caller that every
     * message posted before the sync has been handled.
     */
    private void handleSync(BobbleServerHeadEngineRTAsyncCallbackHandler handler) {
        try {
            Message message = handler.obtainMessage(BobbleServerHeadEngineRTAsyncCallbackHandler.MSG_SYNC_QUEUE);
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUpdateView(BobbleServerHeadEngineRTViewer viewer) {
        try {
            // Runs on the engine thread, where the graphics context was activated, so the viewer
            // gets the texture on that thread.
            viewer.update(mHeadEngineRT.getTexture());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the handler once: a loop that ends after the caller's running check leaves it null,
     * and the message is then dropped as the loop would drop it.
     */
    private void sendToEngine(int what, Object obj) {
        BobbleServerHeadEngineRTAsyncHandler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * Drops queued view updates that have not started; one already being handled finishes. The
     * fence keeps mHandler non-null while mRunning is seen true.
     */
    public void clearViewUpdateTasks() {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
            mHandler.removeMessages(MSG_UPDATE_VIEW);
        }
    }

    public void getFaceCropRect(BobbleServerHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        // A null handler is dropped, since the reply would have nowhere to go.
        if (handler == null) {
            return;
        }

        sendToEngine(MSG_GET_CROP_RECT, handler);
    }

    public void getImage(BobbleServerHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        if (handler == null) {
            return;
        }

        GetHeadMessageData getHeadMessageData = new GetHeadMessageData();
        getHeadMessageData.handler = handler;

        sendToEngine(MSG_GET_HEAD, getHeadMessageData);
    }

    /**
     * Returns null when not running; the sync wrapper uses that null to detect a stopped runner.
     */
    public BobbleGraphicsContext getSharedContext() {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return null;
            }
        }

        return mGraphicsContext;
    }

    @Override
    public void run() {
        // Must come before the handler is created, since the handler binds to this thread's
        // looper.
        Looper.prepare();

        // Setup happens while holding the fence, so start() resumes only after mHandler and
        // mRunning are set. If setup throws, the trace is printed and start() resumes without
        // the runner becoming ready.
        synchronized (mReadyFence) {
            try {
                // Context first, then engine, both square at mQuality; with the default this is
                // 400 by 400.
                mGraphicsContext = new BobbleGraphicsContext(mQuality, mQuality);
                mGraphicsContext.activate();
                mHeadEngineRT = new BobbleServerHeadEngineRT();
                mHeadEngineRT.init(mQuality, mQuality);

            } catch (Exception e) {
                e.printStackTrace();
                // Wakes start() even on failure; mRunning stays false and mHandler null, so every
                // later request is ignored.
                mReadyFence.notify();
                return;
            }

            mHandler = new BobbleServerHeadEngineRTAsyncHandler(this);
            mRunning = true;
            mReadyFence.notify();
        }

        // Blocks here, handling messages until MSG_STOP quits the looper.
        Looper.loop();

        // Both were made on this thread and are released here, before mRunning clears, so a new
        // start() cannot have replaced them yet; it makes new ones.
        mHeadEngineRT.dispose();
        mGraphicsContext.release();

        synchronized (mReadyFence) {
            mRunning = false;
            // Once cleared, start() can launch a new thread with a fresh engine.
            mHandler = null;
        }
    }

    public void setAccessory(String accessory) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        sendToEngine(MSG_SET_ACCESSORY, accessory);
    }

    public void setCombinedLayer(String path, ArrayList<Point> featurePoints, String gender) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        SetCombinedLayerMessageData data = new SetCombinedLayerMessageData();
        data.path = path;
        data.featurePoints = featurePoints;
        data.gender = gender;

        sendToEngine(MSG_SET_COMBINED_LAYER, data);
    }

    public void setExpression(String expression) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        sendToEngine(MSG_SET_EXPRESSION, expression);
    }

    /**
     * The new thread cannot enter run()'s synchronized block until wait() releases the fence, so
     * its notify never comes before this wait.
     */
    public void start() {
        synchronized (mReadyFence) {
            if (mRunning) {
                return;
            }

            Thread t = new Thread(this);
            t.start();
            try {
                mReadyFence.wait();
            } catch (InterruptedException e) {
                // An interrupt returns early, possibly before the runner is ready; later calls
                // then see mRunning false until setup completes.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns without waiting for the loop to end; requests posted before MSG_STOP are handled
     * first.
     */
    public void stop() {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        sendToEngine(MSG_STOP, null);
    }

    public void sync(BobbleServerHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        if (handler == null) {
            return;
        }

        sendToEngine(MSG_SYNC_QUEUE, handler);
    }

    public void updateView(BobbleServerHeadEngineRTViewer viewer) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        // A null viewer is ignored, since the handler would call update on it.
        if (viewer == null) {
            return;
        }

        sendToEngine(MSG_UPDATE_VIEW, viewer);
    }
}
