/*
 * Turns the async runner's message-and-callback interface into blocking calls. Each request is
 * posted to this object's own looper thread together with a CountDownLatch of one, and the caller
 * waits on that latch. On the looper thread, the handler queues layer, accessory and expression
 * changes on the async runner. It then asks for either the head image or a sync reply through a
 * callback Handler created on the same thread, and that callback stores the result and releases
 * the latch. start() must have run before requests are accepted, and stop() posts MSG_STOP under
 * the same fence that guards request posting.
 */
package com.quadarix.bobbleapp.nativeapi.rt;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class BobbleServerHeadEngineRTSync implements Runnable {
    /**
     * Setting skip to true keeps the handlers from sending accessory and expression; a null or
     * empty accessory or expression is also left unsent.
     */
    public static class HeadCreationData {
        public String tone = null;
        public String shade = null;
        public String highlight = null;
        public String white = null;
        public String lip = null;
        public String accessory = null;
        public String expression = null;
        public int faceParameter = -1;
        public int hairParameter = -1;
        public boolean skip = false;
    }

    /**
     * The head layer is replaced only when combinedLayer, featurePoints and gender are all
     * non-null and non-empty; a null data sends no accessory or expression.
     */
    public static class HeadChangeData {
        public HeadCreationData data;
        public String combinedLayer;
        public ArrayList<Point> featurePoints;
        public String gender;
        public String defaults;
    }

    /**
     * Pairs a request with its latch and a result slot; the slot is written on the looper thread
     * before countDown, so the caller sees it once await returns.
     */
    private static class InternalHeadCreationData {
        public HeadCreationData data;
        public CountDownLatch latch;
        public BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData head;
    }

    private static class InternalHeadChangeData {
        public HeadChangeData data;
        public CountDownLatch latch;
        public BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData head;
    }

    /**
     * CHANGE_HEAD_T returns the resulting head; CHANGE_HEAD_F only waits until the changes are
     * applied.
     */
    private final static int MSG_CREATE_HEAD = 1;
    private final static int MSG_CHANGE_HEAD_T = 2;
    private final static int MSG_CHANGE_HEAD_F = 3;

    private final static int MSG_STOP = 4;

    private final Object mReadyFence = new Object();
    private volatile BobbleServerHeadEngineRTSyncHandler mHandler;
    private boolean mRunning;
    // Set once stop() has queued MSG_STOP; no further requests are queued after it.
    private boolean mStopRequested;
    /**
     * Held weakly, so this wrapper does not keep the async runner alive; a collected runner makes
     * requests return at once.
     */
    private WeakReference<BobbleServerHeadEngineRTAsync> mRunner;

    public BobbleServerHeadEngineRTSync(BobbleServerHeadEngineRTAsync runner) {
        mRunner = new WeakReference<>(runner);
    }

    /**
     * Same shape as the async runner's handler: weakly bound, with messages dropped once this
     * object is collected.
     */
    private static class BobbleServerHeadEngineRTSyncHandler extends Handler {
        private WeakReference<BobbleServerHeadEngineRTSync> mWeakRunner;

        public BobbleServerHeadEngineRTSyncHandler(BobbleServerHeadEngineRTSync runner) {
            mWeakRunner = new WeakReference<>(runner);
        }

        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            Object object = msg.obj;

            BobbleServerHeadEngineRTSync runner = mWeakRunner.get();

            if (runner == null) {
                return;
            }

            switch (type) {
                case MSG_STOP: {
                    // Ends the loop in run(), which then clears mRunning and mHandler.
                    Looper.myLooper().quit();
                    break;
                }
                case MSG_CREATE_HEAD: {
                    runner.handleGetHead((InternalHeadCreationData) object);
                    break;
                }
                case MSG_CHANGE_HEAD_T: {
                    runner.handleGetHead((InternalHeadChangeData) object);
                    break;
                }
                case MSG_CHANGE_HEAD_F: {
                    runner.handleChangeHead((InternalHeadChangeData) object);
                    break;
                }
                default: {
                    throw new RuntimeException("Unhandled msg what=" + type);
                }
            }
        }
    }

    // Queues a request's accessory and expression; empty ones are not sent.
    private static void queueAccessoryAndExpression(BobbleServerHeadEngineRTAsync runner, HeadCreationData data) {
        // Each call goes through the async runner's own running check, so a stopped runner drops
        // them.
        if (data.accessory != null && !data.accessory.isEmpty()) {
            runner.setAccessory(data.accessory);
        }
        if (data.expression != null && !data.expression.isEmpty()) {
            runner.setExpression(data.expression);
        }
    }

    private void handleChangeHead(InternalHeadChangeData data) {
        final InternalHeadChangeData finalData = data;

        BobbleServerHeadEngineRTAsync runner = mRunner.get();

        // A collected runner, or one not running (its shared context is then null), would never
        // reply, so the caller is released now instead of staying in await().
        if (runner == null || runner.getSharedContext() == null) {
            data.latch.countDown();
            return;
        }

        // All three must be present; for example, an empty featurePoints list leaves the current
        // layer in place while accessory and expression still go through.
        if (data.data.combinedLayer != null && !data.data.combinedLayer.isEmpty() && data.data.featurePoints != null && !data.data.featurePoints.isEmpty() && data.data.gender != null && !data.data.gender.isEmpty()) {
            runner.setCombinedLayer(data.data.combinedLayer, data.data.featurePoints, data.data.gender);
        }

        if (data.data.data != null && !data.data.data.skip) {
            queueAccessoryAndExpression(runner, data.data.data);
        }

        // Posted after setCombinedLayer, accessory and expression on the same async queue, so the
        // sync reply means they have been applied.
        runner.sync(new BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The callback was created on this looper thread, so this runs here after
                // handleChangeHead has returned; only the caller, not this thread, is blocked
                // meanwhile.
                if (msg.what == BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.MSG_SYNC_QUEUE) {
                    finalData.latch.countDown();
                }
            }
        });
    }

    private void handleGetHead(InternalHeadCreationData data) {
        final InternalHeadCreationData finalData = data;

        BobbleServerHeadEngineRTAsync runner = mRunner.get();

        // As in handleChangeHead; getHead then returns null.
        if (runner == null || runner.getSharedContext() == null) {
            data.latch.countDown();
            return;
        }

        // Only the accessory and the expression reach the server engine; it has no colours or
        // thresholds. Both are queued before getImage, so the returned head shows them.
        if (!data.data.skip) {
            // Skipped when skip is set, leaving the head's accessory and expression as they were.
            queueAccessoryAndExpression(runner, data.data);
        }

        // The no-argument Handler binds to this thread's looper, so the MSG_HEAD reply is handled
        // here once this method returns.
        runner.getImage(new BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.MSG_HEAD) {
                    // Stored before countDown, so the waiting caller reads it after await.
                    finalData.head = (BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData) msg.obj;
                    finalData.latch.countDown();
                }
            }
        });
    }

    private void handleGetHead(InternalHeadChangeData data) {
        final InternalHeadChangeData finalData = data;

        BobbleServerHeadEngineRTAsync runner = mRunner.get();

        // As in handleChangeHead; getHead then returns null.
        if (runner == null || runner.getSharedContext() == null) {
            data.latch.countDown();
            return;
        }

        if (data.data.combinedLayer != null && !data.data.combinedLayer.isEmpty() && data.data.featurePoints != null && !data.data.featurePoints.isEmpty() && data.data.gender != null && !data.data.gender.isEmpty()) {
            runner.setCombinedLayer(data.data.combinedLayer, data.data.featurePoints, data.data.gender);
        }

        // A null creation data counts as nothing to send, the same outcome as skip.
        boolean skip = data.data.data != null && data.data.data.skip;

        if (data.data.data != null && !skip) {
            queueAccessoryAndExpression(runner, data.data.data);
        }

        // Posted after setCombinedLayer, accessory and expression, so the returned head already
        // reflects them.
        runner.getImage(new BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.MSG_HEAD) {
                    finalData.head = (BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData) msg.obj;
                    finalData.latch.countDown();
                }
            }
        });
    }

    //Note This method is blocking call don't call it from main thread
    public void changeHead(HeadChangeData data) {

        // This first check returns early; the check is repeated under the fence before posting,
        // because stop() may run in between.
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
        }

        if (data == null) {
            return;
        }

        try {
            InternalHeadChangeData internalData = new InternalHeadChangeData();
            internalData.data = data;
            // Count of one: released by the sync reply or by the early release when the runner is
            // gone or stopped.
            internalData.latch = new CountDownLatch(1);
            synchronized (mReadyFence) {
                // Posting under the fence orders this against stop(): the request is either queued
                // ahead of MSG_STOP or not queued at all.
                if (!mRunning || mStopRequested) {
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE_HEAD_F, internalData));
            }
            // An interrupt while waiting is printed, the interrupt flag is restored and the method returns.
            internalData.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Note This method is blocking call don't call it from main thread
    public BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData getHead(HeadCreationData data) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return null;
            }
        }

        if (data == null) {
            return null;
        }

        try {
            InternalHeadCreationData internalData = new InternalHeadCreationData();
            internalData.data = data;

            internalData.latch = new CountDownLatch(1);

            synchronized (mReadyFence) {
                if (!mRunning || mStopRequested) {
                    return null;
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_CREATE_HEAD, internalData));
            }

            // Waits with no timeout until the MSG_HEAD reply or the early release.
            internalData.latch.await();

            // Either set by the MSG_HEAD reply, or null if the wait was interrupted or the async
            // runner was gone or stopped.
            return internalData.head;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //Note This method is blocking call don't call it from main thread
    public BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData getHead(HeadChangeData data) {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return null;
            }
        }

        if (data == null) {
            return null;
        }

        try {
            InternalHeadChangeData internalData = new InternalHeadChangeData();
            internalData.data = data;
            internalData.latch = new CountDownLatch(1);
            synchronized (mReadyFence) {
                if (!mRunning || mStopRequested) {
                    return null;
                }
                // Uses the T code, so handleGetHead posts getImage after the changes and the
                // resulting head comes back.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE_HEAD_T, internalData));
            }
            internalData.latch.await();
            // Null when the runner was gone or stopped; otherwise the head after the layer,
            // accessory and expression changes.
            return internalData.head;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void run() {
        // Prepared before the handler is built, so the handler binds to this thread.
        Looper.prepare();

        synchronized (mReadyFence) {
            mHandler = new BobbleServerHeadEngineRTSyncHandler(this);
            mRunning = true;
            // Reset so that a restart after stop() accepts requests again.
            mStopRequested = false;
            // Wakes start(), which has been waiting since it launched this thread.
            mReadyFence.notify();
        }

        Looper.loop();

        synchronized (mReadyFence) {
            // After the loop, request methods see mRunning false and return at once.
            mRunning = false;
            mHandler = null;
        }
    }

    public void start() {
        synchronized (mReadyFence) {
            if (mRunning) {
                return;
            }

            // As in the async runner, run() cannot notify before this wait releases the fence.
            Thread t = new Thread(this);
            t.start();
            try {
                mReadyFence.wait();
            } catch (InterruptedException e) {
                // An interrupt returns early; requests made before setup finishes return without
                // effect.
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }

            // Set under the fence that request posting checks, so no request is queued behind
            // MSG_STOP.
            mStopRequested = true;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP));
        }
    }

}
