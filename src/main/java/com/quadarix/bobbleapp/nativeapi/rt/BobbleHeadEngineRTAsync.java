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

public class BobbleHeadEngineRTAsync implements Runnable {
    /**
     * The Handler we post messages on.
     */
    private volatile BobbleHeadEngineRTAsyncHandler mHandler;
    /**
     * State lock to control the starting and stopping of this thread.
     */
    private final Object mReadyFence = new Object();
    /**
     * Reference to the RT HeadEngine Object which is not thread safe.
     */
    private BobbleHeadEngineRT mHeadEngineRT;
    /**
     * Quality of the head image with which every RT instance is initialised.
     */
    private int mQuality = BobbleHeadEngineRTAsync.Quality.QUALITY_MEDIUM;
    /**
     * Context which contains the EGL object to create a context that would be shared by all the contexts which would be used in this project
     */
    private BobbleGraphicsContext mGraphicsContext;
    /**
     * Use to know whether the thread is running or not.
     */
    private boolean mRunning;

    /**
     * Each id must be unique, because the clear*UpdateTasks methods drop pending work with
     * removeMessages(what).
     */
    private static final int MSG_STOP = 0;
    private static final int MSG_SET_COMBINED_LAYER = 1;
    private static final int MSG_SET_EXPRESSION = 2;
    private static final int MSG_SET_ACCESSORY = 3;
    private static final int MSG_SET_PARAMETER = 4;
    private static final int MSG_SET_PARAMETER_RANGE = 5;
    private static final int MSG_SET_COLOR = 6;
    private static final int MSG_SET_COMPOSITION = 7;
    private static final int MSG_GET_HEAD = 8;
    private static final int MSG_UPDATE_VIEW = 9;
    private static final int MSG_EDIT_FACE_CUT = 10;
    private static final int MSG_EDIT_VIEW = 11;
    private static final int MSG_RESET_EDIT = 12;
    private static final int MSG_SAVE_COMBINED_LAYER = 13;
    private static final int MSG_UPDATE_SKIN = 14;
    private static final int MSG_UPDATE_DEFAULTS = 15;
    private static final int MSG_GET_CANVAS_RECT = 16;
    private static final int MSG_SYNC_QUEUE = 17;
    private static final int MSG_UNDO_EDIT = 18;
    private static final int MSG_DONE_EDIT = 19;
    private static final int MSG_GET_CROP_RECT = 20;
    private static final int MSG_GET_DEFAULT_CUT_AREA = 21;
    private static final int MSG_GET_CURRENT_CUT_AREA = 22;

    /**
     * Each value is used as both the width and the height of the graphics context and the engine,
     * for example QUALITY_HIGH gives 640 x 640.
     */
    public static class Quality {
        public static final int QUALITY_LOW = 240;
        public static final int QUALITY_MEDIUM = 400;
        public static final int QUALITY_HIGH = 640;
    }

    public BobbleHeadEngineRTAsync() {
        this.mQuality = Quality.QUALITY_MEDIUM;
    }

    /**
     * iQuality becomes the width and height passed to the graphics context and engine in run(). It
     * is read only when the thread starts.
     */
    public BobbleHeadEngineRTAsync(int iQuality) {
        this.mQuality = iQuality;
    }

    private static class BobbleHeadEngineRTAsyncHandler extends Handler {
        private WeakReference<BobbleHeadEngineRTAsync> mWeakRunner;

        public BobbleHeadEngineRTAsyncHandler(BobbleHeadEngineRTAsync runner) {
            mWeakRunner = new WeakReference<>(runner);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            // The handler holds the runner only weakly and is a static class, so a queued message
            // does not keep the runner alive. If the runner has been collected, the message is
            // dropped without any callback.
            BobbleHeadEngineRTAsync runner = mWeakRunner.get();
            if (runner != null) {
                switch (what) {
                    case MSG_SET_COMBINED_LAYER:
                        runner.handleSetCombinedLayer((SetCombinedLayerMessageData) obj);
                        break;
                    case MSG_SET_EXPRESSION:
                        runner.handleSetExpression((String) obj);
                        break;
                    case MSG_SET_ACCESSORY:
                        runner.handleSetAccessory((String) obj);
                        break;
                    case MSG_SET_PARAMETER:
                        runner.handleSetParameter((SetParameterMessageData) obj);
                        break;
                    case MSG_SET_PARAMETER_RANGE:
                        runner.handleSetParameterRange((SetParameterRangeMessageData) obj);
                        break;
                    case MSG_SET_COLOR:
                        runner.handleSetColor((SetColorMessageData) obj);
                        break;
                    case MSG_SET_COMPOSITION:
                        runner.handleSetComposition((SetCompositionMessageData) obj);
                        break;
                    case MSG_GET_HEAD:
                        runner.handleGetImage((GetHeadMessageData) obj);
                        break;
                    case MSG_UPDATE_VIEW:
                        runner.handleUpdateView((BobbleHeadEngineRTViewer) obj);
                        break;
                    case MSG_EDIT_FACE_CUT:
                        runner.handleEditFaceCut((EditFaceCutMessageData) obj);
                        break;
                    case MSG_EDIT_VIEW:
                        runner.handleEnableDisableEditorView((Boolean) obj);
                        break;
                    case MSG_RESET_EDIT:
                        runner.handleResetEdit();
                        break;
                    case MSG_SAVE_COMBINED_LAYER:
                        runner.handleSaveCombinedLayer((SaveCombinedLayerMessageData) obj);
                        break;
                    case MSG_UPDATE_SKIN:
                        runner.handleUpdateSkin();
                        break;
                    case MSG_UPDATE_DEFAULTS:
                        runner.handleSetDefaults((String) obj);
                        break;
                    case MSG_GET_CANVAS_RECT:
                        runner.handleGetCanvasRect((GetCanvasRectData) obj);
                        break;
                    case MSG_SYNC_QUEUE:
                        runner.handleSync((BobbleHeadEngineRTAsyncCallbackHandler)obj);
                        break;
                    case MSG_UNDO_EDIT:
                        runner.handleUndoEdit();
                        break;
                    case MSG_DONE_EDIT:
                        runner.handleDoneEdit();
                        break;
                    case MSG_GET_CROP_RECT:
                        runner.handleGetFaceCropRect((BobbleHeadEngineRTAsyncCallbackHandler)obj);
                        break;
                    case MSG_GET_DEFAULT_CUT_AREA:
                        runner.handleGetDefaultFaceCutArea((BobbleHeadEngineRTAsyncCallbackHandler)obj);
                        break;
                    case MSG_GET_CURRENT_CUT_AREA:
                        runner.handleGetCurrentFaceCutArea((BobbleHeadEngineRTAsyncCallbackHandler)obj);
                        break;
                    case MSG_STOP:
                        // quit() makes Looper.loop() in run() return, and run() then clears
                        // mRunning and mHandler.
                        Looper.myLooper().quit();
                        break;
                    default:
                        // An unknown what throws on the engine thread. Every id sent here needs a
                        // matching case.
                        throw new RuntimeException("Unhandled msg what=" + what);
                }
            }
        }
    }


    /**
     * This method initialises the HeadEngineRT Object
     * It also creates the thread that would be used for handling the different messages at the end it goes into a message loop.
     */
    @Override
    public void run() {
        // Looper.prepare() must run before the handler is constructed, because a Handler binds to
        // the looper of the thread that creates it. Without it, every message would go to another
        // thread's queue, or the constructor would throw.
        Looper.prepare();
        synchronized (mReadyFence) {
            try {
                // The graphics context is created and activated on this thread before the engine
                // is built and initialised. mQuality is used as both width and height, so
                // QUALITY_MEDIUM gives 400 x 400 for the context and the engine.
                mGraphicsContext = new BobbleGraphicsContext(mQuality, mQuality);
                mGraphicsContext.activate();
                mHeadEngineRT = new BobbleHeadEngineRT();
                mHeadEngineRT.init(mQuality, mQuality);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The handler is created and mRunning is set even when setup above threw. start()
            // therefore returns normally, and each later handle* call then fails inside its own
            // try block instead of on the caller's thread.
            mHandler = new BobbleHeadEngineRTAsyncHandler(this);
            mRunning = true;
            mReadyFence.notify();
        }
        // This blocks and handles every queued message on this thread, so mHeadEngineRT, which is
        // not thread safe, is only touched here. It returns only after MSG_STOP calls quit().
        Looper.loop();

        // Both were made on this thread and are released here, before mRunning clears, so a new
        // start() cannot have replaced them yet; it makes new ones. Either is null when setup
        // above failed on the first run.
        if (mHeadEngineRT != null) {
            mHeadEngineRT.dispose();
        }
        if (mGraphicsContext != null) {
            mGraphicsContext.release();
        }

        // Once the loop has quit, the public methods see mRunning false and return without using
        // the now-null handler.
        synchronized (mReadyFence) {
            mRunning = false;
            mHandler = null;
        }
    }

    /**
     * this method returns the global shared bobble context which is used in every gl context
     * @return BobbleGraphicsContext
     */
    public BobbleGraphicsContext getSharedContext(){
        // Returns null before start() or after the loop has stopped. The field itself is read
        // outside the lock.
        synchronized (mReadyFence) {
            if (!mRunning){
                return null;
            }
        }
        return mGraphicsContext;
    }

    /**
     * This method start the new thread by saying run
     * once the thread creation is called this method wait for the mRunning flag to be set by the thread itself.
     */
    public void start() {
        synchronized (mReadyFence) {
            // A second start() while the thread runs would create another engine and looper, so it
            // returns early.
            if (mRunning) {
                // May been have called multiple times -- ignore.
                return;
            }
            new Thread(this).start();
            boolean interrupted = false;
            while (!mRunning) {
                try {
                    // start() still holds mReadyFence when the new thread starts, and run() cannot
                    // enter its own synchronized block until wait() releases the lock. So the notify()
                    // in run() cannot fire before this wait() begins. Once mRunning is true, mHandler
                    // is already set.
                    mReadyFence.wait();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * This is a method to stop the messaging loop.
     */
    public void stop() {
        // Like every public call here, this does nothing before start() or after the loop has
        // stopped.
        BobbleHeadEngineRTAsyncHandler handler;
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
            handler = mHandler;
        }
        // MSG_STOP is queued behind every message sent before it, so that earlier work is handled
        // first. quit() discards anything queued after it.
        handler.sendMessage(handler.obtainMessage(MSG_STOP));
    }

    /**
     * Reads the handler once: a loop that ends after the caller's running check leaves it null,
     * and the message is then dropped as the loop would drop it.
     */
    private void sendToEngine(int what, Object obj) {
        BobbleHeadEngineRTAsyncHandler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * Set the combined Layer by setting the start of the path of the combined Layer.
     * @param mainPath the path of the bobblehead
     * @param gender the gender to be applied on the head
     */
    public void setCombinedLayer(String mainPath,  ArrayList<Point> featurePoints, String gender){
        // Calls made before start() or after stop() are ignored without any error.
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        // featurePoints is passed by reference and read later on the engine thread. This class
        // does not copy it.
        SetCombinedLayerMessageData oData = new SetCombinedLayerMessageData();
        oData.path = mainPath;
        oData.featurePoints = featurePoints;
        oData.gender = gender;
        sendToEngine(MSG_SET_COMBINED_LAYER, oData);
    }

    private void handleSetCombinedLayer(SetCombinedLayerMessageData data) {
        try {
            mHeadEngineRT.setCombinedLayer(data.path, data.featurePoints, data.gender);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class SetCombinedLayerMessageData {
        String path;
        ArrayList<Point> featurePoints;
        String gender;
    }

    /**
     * Sets the expression to be applied on the head.
     * @param expressionName
     */
    public void setExpression(String expressionName){
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        // The name is passed unchanged to the engine on its own thread. Any failure there is only
        // printed, not reported back.
        sendToEngine(MSG_SET_EXPRESSION, expressionName);
    }

    private void handleSetExpression(String expressionName) {
        try {
            mHeadEngineRT.setExpression(expressionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the accessory on the head.
     * @param jsonString the accessory passed on to the head engine
     */
    public void setAccessory(String jsonString){
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        sendToEngine(MSG_SET_ACCESSORY, jsonString);
    }

    private void handleSetAccessory(String jsonString) {
        try {
            mHeadEngineRT.setAccessory(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the value of a parameter on the head.
     * @param value
     * @param parameter
     */
    public void setParameter(int value, String parameter){
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        SetParameterMessageData oData = new SetParameterMessageData();
        oData.value = value;
        oData.parameter = parameter;
        sendToEngine(MSG_SET_PARAMETER, oData);
    }

    private void handleSetParameter(SetParameterMessageData data) {
        try {
            mHeadEngineRT.setParameter(data.value, data.parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SetParameterMessageData {
        int value;
        String parameter;
    }


    /**
     * Sets the range of a parameter.
     * @param min minimum value
     * @param max maximum value
     * @param parameter
     */
    public void setParameterRange(float min, float max, String parameter){
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        SetParameterRangeMessageData oData = new SetParameterRangeMessageData();
        oData.min = min;
        oData.max = max;
        oData.parameter = parameter;
        sendToEngine(MSG_SET_PARAMETER_RANGE, oData);
    }

    private void handleSetParameterRange(SetParameterRangeMessageData data) {
        try {
            mHeadEngineRT.setParameterRange(data.min, data.max, data.parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SetParameterRangeMessageData {
        float min;
        float max;
        String parameter;
    }

    /**
     * sets a color on the head
     * @param color the color value
     * @param keyForColor the key the color is set for
     */
    public void setColor(String color, String keyForColor){
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        SetColorMessageData oData = new SetColorMessageData();
        oData.value = color;
        oData.type = keyForColor;
        sendToEngine(MSG_SET_COLOR, oData);
    }

    private void handleSetColor(SetColorMessageData data) {
        try {
            mHeadEngineRT.setColor(data.value, data.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SetColorMessageData {
        String value;
        String type;
    }

    /**
     * Sets a composition flag on the head.
     * @param value the flag to set.
     * @param keyForComposition the composition type the flag is set for.
     */
    public void setComposition(boolean value, String keyForComposition){
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        SetCompositionMessageData oData = new SetCompositionMessageData();
        oData.flag = value;
        oData.type = keyForComposition;
        sendToEngine(MSG_SET_COMPOSITION, oData);
    }

    private void handleSetComposition(SetCompositionMessageData data) {
        try {
            mHeadEngineRT.setComposition(data.flag, data.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SetCompositionMessageData {
        boolean flag;
        String type;
    }

    /**
     * Get image gets the image from the RT Async class.
     * @param handler
     */
    public void getImage(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        // With no handler there is nobody to receive the result, so nothing is queued.
        if (handler == null) return;
        GetHeadMessageData data = new GetHeadMessageData();
        data.handler = handler;
        sendToEngine(MSG_GET_HEAD, data);
    }

    private void handleGetImage(GetHeadMessageData data) {
        try {

            // If any engine call here throws, no MSG_HEAD is sent and the callback gets no reply
            // for this request.
            BobbleHeadEngineRTAsyncCallbackHandler.HeadData headData = new BobbleHeadEngineRTAsyncCallbackHandler.HeadData();
            headData.headImage = mHeadEngineRT.getImage();
            headData.headFeaturePoints = mHeadEngineRT.getUpdatedFeaturePoints();
            headData.headRect = mHeadEngineRT.getUpdatedFaceRect();
            headData.hasError = mHeadEngineRT.hasError();
            headData.errorMessage = mHeadEngineRT.getErrorMessage();
            data.handler.sendMessage(data.handler.obtainMessage(BobbleHeadEngineRTAsyncCallbackHandler.MSG_HEAD, headData));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To get the Canvas Bounding Box rectangle of the head.
     * @param handler
     */
    public void getCanvasRect(BobbleHeadEngineRTAsyncCallbackHandler handler){
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        if (handler == null) return;
        GetCanvasRectData data = new GetCanvasRectData();
        data.handler = handler;
        sendToEngine(MSG_GET_CANVAS_RECT, data);
    }

    private void handleGetCanvasRect(GetCanvasRectData data) {
        try {
            Rect rect = mHeadEngineRT.getCanvasBoundingRect();
            data.handler.sendMessage(data.handler.obtainMessage(BobbleHeadEngineRTAsyncCallbackHandler.MSG_CANVAS_RECT, rect));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method just syncs the queue that is being processed.
     * @param handler handler which will handle the message.
     */
    public void sync(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        // A null handler would leave nothing to reply to, so no sync message is queued.
        if (handler == null) return;
        sendToEngine(MSG_SYNC_QUEUE, handler);
    }

    /**
     * Messages are handled in the order they were sent, so this reply reaches the callback only
     * after every message queued before the sync has been handled.
     */
    private void handleSync(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        try {
            handler.sendMessage(handler.obtainMessage(BobbleHeadEngineRTAsyncCallbackHandler.MSG_SYNC_QUEUE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the face crop rect.
     * @param handler
     */
    public void getFaceCropRect(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        if (handler == null) return;
        // The reply is the engine's updated face rect, sent as MSG_HEAD_RECT.
        sendToEngine(MSG_GET_CROP_RECT, handler);
    }

    private void handleGetFaceCropRect(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        try {
            Rect bobbleRect = mHeadEngineRT.getUpdatedFaceRect();
            handler.sendMessage(handler.obtainMessage(BobbleHeadEngineRTAsyncCallbackHandler.MSG_HEAD_RECT, bobbleRect));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get the default face cut area on the canvas
     * @param handler handler which will handle the methods.
     */
    public void getDefaultFaceCutArea(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        if (handler == null) return;
        sendToEngine(MSG_GET_DEFAULT_CUT_AREA, handler);
    }

    private void handleGetDefaultFaceCutArea(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        try {
            double defaultFaceCutArea = mHeadEngineRT.getDefaultFaceCutArea();
            // The double is boxed to a Double to travel as msg.obj. The receiver must cast obj to
            // Double.
            handler.sendMessage(handler.obtainMessage(BobbleHeadEngineRTAsyncCallbackHandler.MSG_DEFAULT_CUT_AREA, defaultFaceCutArea));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the current cut area on the canvas
     * @param handler
     */
    public void getCurrentFaceCutArea(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        if (handler == null) return;
        sendToEngine(MSG_GET_CURRENT_CUT_AREA, handler);
    }

    private void handleGetCurrentFaceCutArea(BobbleHeadEngineRTAsyncCallbackHandler handler) {
        try {
            double currentArea = mHeadEngineRT.getCurrentFaceCutArea();
            handler.sendMessage(handler.obtainMessage(BobbleHeadEngineRTAsyncCallbackHandler.MSG_CURRENT_CUT_AREA, currentArea));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SaveCombinedLayerMessageData {
        public String path;
        public BobbleHeadEngineRTAsyncCallbackHandler handler;
    }

    private class GetHeadMessageData {
        public BobbleHeadEngineRTAsyncCallbackHandler handler;
    }

    private class GetCanvasRectData {
        public BobbleHeadEngineRTAsyncCallbackHandler handler;
    }

    /**
     *
     * @param viewer the viewer that gets updated with the current texture.
     */
    public void updateView(BobbleHeadEngineRTViewer viewer) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        if (viewer == null) return;
        sendToEngine(MSG_UPDATE_VIEW, viewer);
    }

    /**
     * Empties the message queue containing messages of type MSG_UPDATE_VIEW
     */
    public void clearViewUpdateTasks() {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
            // Dropping pending view updates lets a caller keep only the newest updateView() request.
            // Any update already being handled still runs.
            mHandler.removeMessages(MSG_UPDATE_VIEW);
        }
    }

    /**
     * Empties the message queue containing messages of type MSG_SET_PARAMETER
     */
    public void clearParameterUpdateTasks() {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
            // Only pending MSG_SET_PARAMETER messages are removed, which discards parameter values not
            // yet applied to the engine. Range updates stay queued.
            mHandler.removeMessages(MSG_SET_PARAMETER);
        }
    }

    /**
     * Empties the message queue containing messages of type MSG_SET_COMBINED_LAYER
     */
    public void clearCombinedLayerUpdateTasks() {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
            // Pending combined-layer loads are dropped. A load already in progress on the engine
            // thread is not interrupted.
            mHandler.removeMessages(MSG_SET_COMBINED_LAYER);
        }
    }

    private void handleUpdateView(BobbleHeadEngineRTViewer viewer) {
        try {
            // The viewer is updated on the engine thread with the engine's current texture, not on
            // the thread that called updateView().
            viewer.update(mHeadEngineRT.getTexture());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Edit the face cut.
     * The boolean tells if this is a erase or unerase operation.
     * @param editImage Mat with the edit layer.
     * @param headRect the rect of the head that is currently selected.
     * @param isUnErase for erase and unerase
     */
    public void editFaceCut(BobbleMat editImage, Rect headRect, boolean isUnErase) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        // The mat and rect are stored by reference and used later on the engine thread. This class
        // does not copy them.
        EditFaceCutMessageData data = new EditFaceCutMessageData();
        data.editLayer = editImage;
        data.headRect = headRect;
        data.isUnErase = isUnErase;
        sendToEngine(MSG_EDIT_FACE_CUT, data);
    }

    private class EditFaceCutMessageData {
        public BobbleMat editLayer;
        public Rect headRect;
        public boolean isUnErase;
    }

    private void handleEditFaceCut(EditFaceCutMessageData data) {
        try {
            mHeadEngineRT.editFaceCut(data.editLayer, data.headRect, data.isUnErase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undo last edit done by the user.
     */
    public void undoFaceCut() {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        sendToEngine(MSG_UNDO_EDIT, null);
    }

    private void handleUndoEdit() {
        try {
            mHeadEngineRT.undoFaceCut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the face cut edits done by the user.
     */
    public void doneFaceCut() {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        sendToEngine(MSG_DONE_EDIT, null);
    }

    private void handleDoneEdit() {
        try {
            mHeadEngineRT.doneFaceCut();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enables or disables the editor view.
     * @param enable true to enable, false to disable
     */
    public void enableDisableEditorView(boolean enable) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        // The flag is boxed so it can travel as msg.obj, and it is unboxed again in
        // handleEnableDisableEditorView.
        sendToEngine(MSG_EDIT_VIEW, Boolean.valueOf(enable));
    }

    private void handleEnableDisableEditorView(Boolean data) {
        try {
            mHeadEngineRT.enableDisableEditorView(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the face cut edits.
     */
    public void resetFaceCut() {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        sendToEngine(MSG_RESET_EDIT, null);
    }

    private void handleResetEdit() {
        try {
            mHeadEngineRT.resetFaceCut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the combined layer to the given path.
     * @param path path to save the combined layer to.
     * @param handler handler responsible to provide callback, may be null.
     */
    public void saveCombinedLayer(String path, BobbleHeadEngineRTAsyncCallbackHandler handler) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        SaveCombinedLayerMessageData data = new SaveCombinedLayerMessageData();
        data.path = path;
        data.handler = handler;
        sendToEngine(MSG_SAVE_COMBINED_LAYER, data);
    }

    private void handleSaveCombinedLayer(SaveCombinedLayerMessageData data) {
        try {
            mHeadEngineRT.saveCombinedLayer(data.path);
            // The handler may be null. The callback is sent only when saveCombinedLayer() returns
            // without throwing.
            if (data.handler != null) {
                data.handler.sendMessage(data.handler.obtainMessage(BobbleHeadEngineRTAsyncCallbackHandler.MSG_SAVE_COMBINED_LAYER));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSkin() {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        // The engine refreshes its skin when this message is handled. No callback is sent.
        sendToEngine(MSG_UPDATE_SKIN, null);
    }

    private void handleUpdateSkin() {
        try {
            mHeadEngineRT.updateSkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDefaults(String jsonString) {
        synchronized (mReadyFence) {
            if (!mRunning){
                return;
            }
        }
        // The JSON is handled as the engine's defaults in queue order, so it applies only to
        // messages queued after it.
        sendToEngine(MSG_UPDATE_DEFAULTS, jsonString);
    }

    private void handleSetDefaults(String jsonString) {
        try {
            mHeadEngineRT.setDefaults(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results are delivered on the looper this handler was created with. The MSG_* ids below are
     * separate from the private engine ids, and MSG_HEAD is 0.
     */
    public static class BobbleHeadEngineRTAsyncCallbackHandler extends Handler {
        public static final int MSG_SAVE_COMBINED_LAYER = 1;
        public static final int MSG_SYNC_QUEUE = 2;
        public static final int MSG_HEAD = 0;
        public static final int MSG_CANVAS_RECT = 3;
        public static final int MSG_HEAD_RECT = 4;
        public static final int MSG_DEFAULT_CUT_AREA = 5;
        public static final int MSG_CURRENT_CUT_AREA = 6;

        /**
         * All fields are overwritten in handleGetImage. The defaults only describe an object that
         * was never filled.
         */
        public static class HeadData {
            public BobbleMat headImage = null;
            public ArrayList<Point> headFeaturePoints = new ArrayList<>();
            public Rect headRect = new Rect();
            public boolean hasError = false;
            public String errorMessage = "";
        }

    }
}
