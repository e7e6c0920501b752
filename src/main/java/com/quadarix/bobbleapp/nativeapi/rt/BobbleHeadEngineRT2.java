/*
 * Runs a native head-rendering engine on its own looper thread and lets other threads drive it by
 * posting messages. start() spawns the thread. Its run() builds a 400 x 400 graphics context and
 * engine, then publishes a handler. Each request method sends to that handler only while holding
 * mReadyFence. Callers describe changes in an EngineData, whose setters record a value and a
 * change flag, and the engine thread applies only flagged values. getHeadImage and
 * getCombinedImage block on a one-shot latch until the engine thread fills a result object, while
 * updateHeadImage and stop return at once.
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
import java.util.concurrent.CountDownLatch;

/**
 * start() hands this instance to a new Thread. The engine and context fields are written in run()
 * and otherwise used only by the handler's methods on that thread.
 */
public class BobbleHeadEngineRT2 implements Runnable {
    /**
     * Message codes dispatched by the handler's switch; any other value reaches its default branch
     * and throws.
     */
    private static final int MSG_HEAD = 1;
    private static final int MSG_UPDATE = 2;
    private static final int MSG_COMBINED = 3;
    private static final int MSG_STOP = 4;

    /**
     * Monitor guarding mRunning and the handler's lifetime. start() waits on it, run() notifies it
     * after setup and holds it during shutdown, and each send takes it, so no message is posted to
     * a handler that is being cleared.
     */
    private final Object mReadyFence = new Object();

    /**
     * Created on the engine thread in run() and cleared there after the loop ends; under the fence
     * it is non-null exactly while mRunning is true.
     */
    private volatile BobbleHeadEngineRT2Handler mHandler;
    /**
     * Only read or written while holding mReadyFence; start(), stop() and the request methods use
     * it to decide whether the handler may be used.
     */
    private boolean mRunning;
    /**
     * Null when setup in run() failed. The handlers then answer each blocking request with the
     * result's default error and drop updates.
     */
    private BobbleHeadEngineRT2NativeAPI mHeadEngineRT2;
    private BobbleGraphicsContext mGraphicsContext;

    /**
     * Change set for one engine pass. A setter stores its value and raises its flag only when the
     * value is accepted, so a rejected value leaves any earlier value and flag in place. Setters
     * return this for chaining. Nothing in this class resets a flag, so reusing an instance
     * re-applies every value set so far.
     */
    public static class EngineData {
        boolean mIsChangeOriginalImage = false;
        boolean mIsChangeCombinedImage = false;
        boolean mIsChangeGender = false;
        boolean mIsChangeFeaturePoints = false;
        boolean mIsChangeFaceTemplate = false;
        boolean mIsChangeHairTemplate = false;
        boolean mIsChangeBeardTemplate = false;
        boolean mIsChangeFaceColor = false;
        boolean mIsChangeFaceWhiteColor = false;
        boolean mIsChangeFaceLipColor = false;
        boolean mIsChangeAccessoryTemplate = false;
        boolean mIsChangeExpressionTemplate = false;
        boolean mIsChangeEnableDisableBeard = false;
        boolean mIsChangeEnableDisableAccessory = false;
        boolean mIsChangeEnableDisableExpression = false;

        private String mOriginalImageData;
        private String mCombinedImageData;
        private String mGenderData;
        private ArrayList<Point> mFeaturePointsData;
        private String mFaceTemplateData;
        private String mHairTemplateData;
        private String mBeardTemplateData;
        private String mFaceColorData;
        private String mFaceWhiteColorData;
        private String mFaceLipColorData;
        private String mAccessoryTemplateData;
        private String mExpressionTemplateData;
        private boolean mEnableDisableAccessory;
        private boolean mEnableDisableBeardData;
        private boolean mEnableDisableExpression;

        public EngineData setOriginalImage(String imageData) {
            // Null or empty strings are ignored; the other string setters below follow the same
            // rule.
            if (imageData == null || imageData.isEmpty())
                return this;

            mOriginalImageData = imageData;
            mIsChangeOriginalImage = true;

            return this;
        }

        public EngineData setCombinedImage(String imageData) {
            if (imageData == null || imageData.isEmpty())
                return this;

            mCombinedImageData = imageData;
            mIsChangeCombinedImage = true;

            return this;
        }

        public EngineData setGender(String genderVal) {
            if (genderVal == null || genderVal.isEmpty())
                return this;

            mGenderData = genderVal;
            mIsChangeGender = true;

            return this;
        }

        public EngineData setFeaturePoints(ArrayList<Point> featurePoints) {
            // A list with fewer than 72 points is rejected as a whole. For example, 71 points
            // leave mIsChangeFeaturePoints false, which also blocks the base-image step in the
            // handlers, since that step needs this flag.
            if (featurePoints == null || featurePoints.size() < 72)
                return this;

            mFeaturePointsData = featurePoints;
            mIsChangeFeaturePoints = true;

            return this;
        }

        public EngineData setFaceTemplate(String faceTemplate) {
            if (faceTemplate == null || faceTemplate.isEmpty())
                return this;

            mFaceTemplateData = faceTemplate;
            mIsChangeFaceTemplate = true;

            return this;
        }

        public EngineData setHairTemplate(String hairTemplate) {
            if (hairTemplate == null || hairTemplate.isEmpty())
                return this;

            mHairTemplateData = hairTemplate;
            mIsChangeHairTemplate = true;

            return this;
        }

        public EngineData setBeardTemplate(String beardTemplate) {
            if (beardTemplate == null || beardTemplate.isEmpty())
                return this;

            mBeardTemplateData = beardTemplate;
            mIsChangeBeardTemplate = true;

            return this;
        }

        public EngineData setFaceColor(String faceColor) {
            if (faceColor == null || faceColor.isEmpty())
                return this;

            mFaceColorData = faceColor;
            mIsChangeFaceColor = true;

            return this;
        }

        public EngineData setFaceWhiteColor(String faceWhiteColor) {
            if (faceWhiteColor == null || faceWhiteColor.isEmpty())
                return this;

            mFaceWhiteColorData = faceWhiteColor;
            mIsChangeFaceWhiteColor = true;

            return this;
        }


        public EngineData setFaceLipsColor(String lipsColor) {
            if (lipsColor == null || lipsColor.isEmpty())
                return this;

            mFaceLipColorData = lipsColor;
            mIsChangeFaceLipColor = true;

            return this;
        }

        public EngineData setAccessoryTemplate(String accessoryTemplate) {
            if (accessoryTemplate == null || accessoryTemplate.isEmpty())
                return this;

            mAccessoryTemplateData = accessoryTemplate;
            mIsChangeAccessoryTemplate = true;

            return this;
        }

        public EngineData setExpressionTemplate(String expressionTemplate) {
            if (expressionTemplate == null || expressionTemplate.isEmpty())
                return this;

            mExpressionTemplateData = expressionTemplate;
            mIsChangeExpressionTemplate = true;

            return this;
        }

        public EngineData setEnableDisableBeard(boolean enable) {
            // Boolean setters have no rejection case: any call, even with false, marks the flag so
            // the handlers apply it.
            mEnableDisableBeardData = enable;
            mIsChangeEnableDisableBeard = true;
            return this;
        }

        public EngineData setEnableDisableAccessory(boolean enable) {
            mEnableDisableAccessory = enable;
            mIsChangeEnableDisableAccessory = true;
            return this;
        }

        public EngineData setEnableDisableExpression(boolean enable) {
            mEnableDisableExpression = enable;
            mIsChangeEnableDisableExpression = true;
            return this;
        }


        String getFaceColor(){
            return mFaceColorData;
        }

        String getFaceWhiteColor(){
            return mFaceWhiteColorData;
        }

        String getFaceLipColor(){
            return mFaceLipColorData;
        }

        boolean getEnableDisableBeard(){
            return mEnableDisableBeardData;
        }

        boolean getEnableDisableAccessory() {
            return mEnableDisableAccessory;
        }

        boolean getEnableDisableExpression() {
            return mEnableDisableExpression;
        }

        public String getOriginalImage() {
            return mOriginalImageData;
        }

        public String getCombinedImage() {
            return mCombinedImageData;
        }

        public String getGender() {
            return mGenderData;
        }

        public ArrayList<Point> getFeaturePoints() {
            return mFeaturePointsData;
        }

        public String getFaceTemplate() {
            return mFaceTemplateData;
        }

        public String getHairTemplate() {
            return mHairTemplateData;
        }

        public String getBeardTemplate() {
            return mBeardTemplateData;
        }

        String getAccessoriesTemplate() {
            return mAccessoryTemplateData;
        }

        String getExpressionTemplate() {
            return mExpressionTemplateData;
        }

        /**
         * The handlers use a getter's value only when the matching flag here is set; otherwise the
         * value is never sent to the engine.
         */
        boolean isChangeOriginalImage() {
            return mIsChangeOriginalImage;
        }

        boolean isChangeCombinedImage() {
            return mIsChangeCombinedImage;
        }

        boolean isChangeGender() {
            return mIsChangeGender;
        }

        boolean isChangeFeaturePoints() {
            return mIsChangeFeaturePoints;
        }

        boolean isChangeFaceTemplate() {
            return mIsChangeFaceTemplate;
        }

        boolean isChangeHairTemplate() {
            return mIsChangeHairTemplate;
        }

        boolean isChangeBeardTemplate() {
            return mIsChangeBeardTemplate;
        }

        boolean isChangeFaceColor() {
            return mIsChangeFaceColor;
        }

        boolean isChangeFaceWhiteColor(){ return mIsChangeFaceWhiteColor; }

        boolean isChangeFaceLipColor(){ return mIsChangeFaceLipColor; }

        boolean isChangeEnableDisableBeard(){
            return mIsChangeEnableDisableBeard;
        }

        boolean isChangeEnableDisableAccessory() {
            return mIsChangeEnableDisableAccessory;
        }

        boolean isChangeEnableDisableExpression() {
            return mIsChangeEnableDisableExpression;
        }

        boolean isChangeAccessoryTemplate() {
            return mIsChangeAccessoryTemplate;
        }

        boolean isChangeExpressionTemplate() {
            return mIsChangeExpressionTemplate;
        }
    }

    /**
     * Result of getCombinedImage. It starts out marked as an error, so if the engine thread
     * releases the caller without filling it (no engine after a failed setup), the caller sees
     * hasError() true with the default message.
     */
    public static class CombinedImageData {
        private BobbleMat mCombinedImage;
        private boolean mHasError;
        private String mErrorMessage;

        public CombinedImageData() {
            mCombinedImage = null;
            mHasError = true;
            mErrorMessage = "no data set";
        }

        public BobbleMat getCombinedImage() {
            return mCombinedImage;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public boolean hasError() {
            return mHasError;
        }

        public CombinedImageData setCombinedImage(BobbleMat mat) {
            mCombinedImage = mat;
            return this;
        }

        public CombinedImageData setErrorMessage(String error) {
            mErrorMessage = error;
            return this;
        }

        public CombinedImageData setHasError(boolean hasError) {
            mHasError = hasError;
            return this;
        }
    }



    /**
     * Result of getHeadImage. Like CombinedImageData it starts as an error. Until it is filled,
     * the points list and Rect are empty objects rather than null, but the image is null.
     */
    public static class HeadImageData {
        private BobbleMat mHeadImage;
        private ArrayList<Point> mHeadFeaturePoints;
        private Rect mHeadRect;
        private boolean mHasError;
        private String mErrorMessage;

        public HeadImageData() {
            mHeadImage = null;
            mHeadFeaturePoints = new ArrayList<>();
            mHeadRect = new Rect();
            mHasError = true;
            mErrorMessage = "not generated";
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public ArrayList<Point> getHeadFeaturePoints() {
            return mHeadFeaturePoints;
        }

        public BobbleMat getHeadImage() {
            return mHeadImage;
        }

        public Rect getHeadRect() {
            return mHeadRect;
        }

        public boolean hasError() {
            return mHasError;
        }

        public HeadImageData setErrorMessage(String error) {
            mErrorMessage = error;
            return this;
        }

        public HeadImageData setHasError(boolean hasError) {
            mHasError = hasError;
            return this;
        }

        public HeadImageData setHeadFeaturePoints(ArrayList<Point> featurePoints) {
            mHeadFeaturePoints = featurePoints;
            return this;
        }

        public HeadImageData setHeadImage(BobbleMat mat) {
            mHeadImage = mat;
            return this;
        }

        public HeadImageData setHeadRect(Rect rect) {
            mHeadRect = rect;
            return this;
        }
    }

    /**
     * Waits for the engine thread to open the latch. An interrupt does not end the wait; the
     * interrupt status is restored once the result is in.
     */
    private static void awaitResult(CountDownLatch latch) {
        boolean interrupted = false;
        // await() is retried after each interrupt because the engine thread may not yet have
        // filled the result object that the caller reads next.
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Pairs a result with a one-shot latch. The calling thread creates it and waits; the engine
     * thread fills the result and calls done(). Because countDown() happens-before the return of
     * await(), the caller sees the engine thread's writes to the result.
     */
    private static class InternalCombinedImageData {
        private CombinedImageData mCombinedImageData;
        private CountDownLatch mLatch;

        public InternalCombinedImageData() {
            mCombinedImageData = new CombinedImageData();
            mLatch = new CountDownLatch(1);
        }

        public void waitForCombinedData() {
            awaitResult(mLatch);
        }

        public void  done() {
            mLatch.countDown();
        }

        public CombinedImageData getCombinedImageData() {
            return mCombinedImageData;
        }
    }

    /**
     * Same handshake as InternalCombinedImageData, also carrying the EngineData that the engine
     * thread applies before producing the head image.
     */
    private static class InternalHeadImageData {
        private HeadImageData mHeadImageData;
        private EngineData mEngineData;
        private CountDownLatch mLatch;

        public InternalHeadImageData(EngineData engineData) {
            mEngineData = engineData;
            mHeadImageData = new HeadImageData();
            mLatch = new CountDownLatch(1);
        }

        public void waitForHeadData() {
            awaitResult(mLatch);
        }

        public void  done() {
            mLatch.countDown();
        }

        public EngineData getEngineData() {
            return mEngineData;
        }

        public HeadImageData getHeadImageData() {
            return mHeadImageData;
        }
    }

    /**
     * Dispatches messages on the engine thread. It is built in run() after Looper.prepare(), so
     * the no-argument Handler constructor binds it to that thread's looper. The engine is held
     * weakly; once it has been collected, incoming messages are dropped.
     */
    private static class BobbleHeadEngineRT2Handler extends Handler {
        private WeakReference<BobbleHeadEngineRT2> mWeakRunner;

        public BobbleHeadEngineRT2Handler(BobbleHeadEngineRT2 headEngine) {
            mWeakRunner = new WeakReference<>(headEngine);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            Object obj = inputMessage.obj;

            BobbleHeadEngineRT2 headEngine = mWeakRunner.get();
            if (headEngine == null) {
                return;
            }

            switch (what) {
                case MSG_HEAD:
                    InternalHeadImageData internalHeadImageData = (InternalHeadImageData) obj;
                    headEngine.handleGetHeadImage(internalHeadImageData);
                    break;
                case MSG_UPDATE:
                    EngineData engineData = (EngineData) obj;
                    headEngine.handleUpdateHeadImage(engineData);
                    break;
                case MSG_COMBINED:
                    InternalCombinedImageData internalCombinedImageData = (InternalCombinedImageData) obj;
                    headEngine.handleGetCombinedImage(internalCombinedImageData);
                    break;
                case MSG_STOP:
                    // Ends Looper.loop() in run(), which then runs the shutdown block. Messages
                    // already queued are still processed first.
                    Looper.myLooper().quitSafely();
                    break;
                default:
                    // Thrown on the engine thread, so it propagates out of Looper.loop() and
                    // run().
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    /**
     * Runs on the engine thread for MSG_COMBINED. Without an engine it releases the caller with
     * the default error result. Otherwise it fetches the combined image and copies the engine's
     * own error state. An exception instead marks the result as an error with the exception's
     * message, which may be null.
     */
    private void handleGetCombinedImage(InternalCombinedImageData internalCombinedImageData) {
        if (internalCombinedImageData == null) return;

        if (mHeadEngineRT2 == null) {
            internalCombinedImageData.done();
            return;
        }

        CombinedImageData combinedImageData = internalCombinedImageData.getCombinedImageData();
        try {
            BobbleMat combinedImage = mHeadEngineRT2.getCombinedImage();
            combinedImageData.setCombinedImage(combinedImage)
                    .setHasError(mHeadEngineRT2.hasError())
                    .setErrorMessage(mHeadEngineRT2.getErrorMessage());
        } catch (Exception e) {
            combinedImageData
                    .setHasError(true)
                    .setErrorMessage(e.getMessage());
        }

        // Reached whether or not the engine call threw, so the caller waiting in getCombinedImage
        // always returns here.
        internalCombinedImageData.done();
    }

    /**
     * Runs on the engine thread for MSG_HEAD. It applies the flagged EngineData values in a fixed
     * order, then reads the head image, feature points, face rect and error state back into the
     * caller's result.
     */
    private void handleGetHeadImage(InternalHeadImageData internalHeadImageData) {
        if (mHeadEngineRT2 == null) {
            if (internalHeadImageData != null) internalHeadImageData.done();
            return;
        }

        if (internalHeadImageData == null) return;

        EngineData engineData = internalHeadImageData.getEngineData();
        HeadImageData headImageData = internalHeadImageData.getHeadImageData();

        try {
            // The original image takes precedence: when both the original and combined sets are
            // complete, only the original is sent. Each path also needs feature points and gender
            // flagged, so flagging only an image sends nothing.
            if (engineData.isChangeOriginalImage() && engineData.isChangeFeaturePoints() && engineData.isChangeGender()) {
                mHeadEngineRT2.setOriginalImage(engineData.getOriginalImage(), engineData.getFeaturePoints(), engineData.getGender());
            } else if (engineData.isChangeCombinedImage() && engineData.isChangeFeaturePoints() && engineData.isChangeGender()) {
                mHeadEngineRT2.setCombinedImage(engineData.getCombinedImage(), engineData.getFeaturePoints(), engineData.getGender());
            }

            if (engineData.isChangeFaceTemplate()) {
                mHeadEngineRT2.setFaceTemplate(engineData.getFaceTemplate());
            }

            if (engineData.isChangeHairTemplate()) {
                mHeadEngineRT2.setHairTemplate(engineData.getHairTemplate());
            }

            if (engineData.isChangeBeardTemplate()) {
                // A new beard template switches the beard composition on before the template is
                // set.
                mHeadEngineRT2.setComposition(true, BobbleHeadEngineRT2NativeAPI.Composition.Beard);
                mHeadEngineRT2.setBeard(engineData.getBeardTemplate());
            }
            // Only white and lip colour changes trigger a skin update
            boolean isChanged = false;
            if (engineData.isChangeFaceColor()) {
                mHeadEngineRT2.setColor(engineData.getFaceColor(), BobbleHeadEngineRT2NativeAPI.Color.Face);
            }
            if (engineData.isChangeFaceWhiteColor()) {
                mHeadEngineRT2.setColor(engineData.getFaceWhiteColor(), BobbleHeadEngineRT2NativeAPI.Color.White);
                isChanged = true;
            }
            if (engineData.isChangeFaceLipColor()) {
                mHeadEngineRT2.setColor(engineData.getFaceLipColor(), BobbleHeadEngineRT2NativeAPI.Color.Lip);
                isChanged = true;
            }
            if(isChanged){
                mHeadEngineRT2.updateSkin();
            }


            // Explicit enable or disable runs after the template steps, so it wins. For example,
            // setBeardTemplate(b) with setEnableDisableBeard(false) sets the beard composition
            // true, sends b, then sets it false.
            if (engineData.isChangeEnableDisableBeard()) {
                mHeadEngineRT2.setComposition(engineData.getEnableDisableBeard(), BobbleHeadEngineRT2NativeAPI.Composition.Beard);
            }

            if (engineData.isChangeExpressionTemplate()) {
                mHeadEngineRT2.setComposition(true, BobbleHeadEngineRT2NativeAPI.Composition.Expression);
                mHeadEngineRT2.setExpression(engineData.getExpressionTemplate());
            }

            if (engineData.isChangeAccessoryTemplate()) {
                mHeadEngineRT2.setComposition(true, BobbleHeadEngineRT2NativeAPI.Composition.Accessory);
                mHeadEngineRT2.setAccessory(engineData.getAccessoriesTemplate());
            }

            if (engineData.isChangeEnableDisableAccessory()) {
                mHeadEngineRT2.setComposition(engineData.getEnableDisableAccessory(), BobbleHeadEngineRT2NativeAPI.Composition.Accessory);
            }

            if (engineData.isChangeEnableDisableExpression()) {
                mHeadEngineRT2.setComposition(engineData.getEnableDisableExpression(), BobbleHeadEngineRT2NativeAPI.Composition.Expression);
            }

            // Read after all changes so the result reflects this pass; the error state copied is
            // whatever the engine reports after these calls.
            BobbleMat headImage = mHeadEngineRT2.getHeadImage();
            headImageData.setHeadImage(headImage)
                    .setHeadFeaturePoints(mHeadEngineRT2.getUpdatedFeaturePoints())
                    .setHeadRect(mHeadEngineRT2.getUpdatedFaceRect())
                    .setErrorMessage(mHeadEngineRT2.getErrorMessage())
                    .setHasError(mHeadEngineRT2.hasError());
        } catch (Exception e) {
            // An exception in any step skips the remaining steps; changes already sent to the
            // engine stay applied.
            headImageData.setHasError(true).setErrorMessage(e.getMessage());
        }

        // Reached on each path with a non-null request, so the caller blocked in getHeadImage
        // returns.
        internalHeadImageData.done();
    }

    /**
     * Same steps and order as handleGetHeadImage, but no result is read and no caller waits, since
     * updateHeadImage has already returned. An exception skips the steps after it and is caught
     * without being reported.
     */
    private void handleUpdateHeadImage(EngineData engineData) {
        if (mHeadEngineRT2 == null) return;

        if (engineData == null) return;

        try {
            // As in handleGetHeadImage, the original image wins over the combined image when both
            // sets are complete.
            if (engineData.isChangeOriginalImage() && engineData.isChangeFeaturePoints() && engineData.isChangeGender()) {
                mHeadEngineRT2.setOriginalImage(engineData.getOriginalImage(), engineData.getFeaturePoints(), engineData.getGender());
            } else if (engineData.isChangeCombinedImage() && engineData.isChangeFeaturePoints() && engineData.isChangeGender()) {
                mHeadEngineRT2.setCombinedImage(engineData.getCombinedImage(), engineData.getFeaturePoints(), engineData.getGender());
            }

            if (engineData.isChangeFaceTemplate()) {
                mHeadEngineRT2.setFaceTemplate(engineData.getFaceTemplate());
            }

            if (engineData.isChangeHairTemplate()) {
                mHeadEngineRT2.setHairTemplate(engineData.getHairTemplate());
            }

            if (engineData.isChangeBeardTemplate()) {
                mHeadEngineRT2.setComposition(true, BobbleHeadEngineRT2NativeAPI.Composition.Beard);
                mHeadEngineRT2.setBeard(engineData.getBeardTemplate());
            }

            boolean isChanged = false;
            if (engineData.isChangeFaceColor()) {
              mHeadEngineRT2.setColor(engineData.getFaceColor(), BobbleHeadEngineRT2NativeAPI.Color.Face);
            }
            if (engineData.isChangeFaceWhiteColor()) {
                mHeadEngineRT2.setColor(engineData.getFaceWhiteColor(), BobbleHeadEngineRT2NativeAPI.Color.White);
                isChanged = true;
            }
            if (engineData.isChangeFaceLipColor()) {
                mHeadEngineRT2.setColor(engineData.getFaceLipColor(), BobbleHeadEngineRT2NativeAPI.Color.Lip);
                isChanged = true;
            }
            if(isChanged){
                mHeadEngineRT2.updateSkin();
            }



            // Runs after the beard template step, so an explicit false here overrides the implicit
            // true set there.
            if (engineData.isChangeEnableDisableBeard()) {
                mHeadEngineRT2.setComposition(engineData.getEnableDisableBeard(), BobbleHeadEngineRT2NativeAPI.Composition.Beard);
            }

            if (engineData.isChangeExpressionTemplate()) {
                mHeadEngineRT2.setComposition(true, BobbleHeadEngineRT2NativeAPI.Composition.Expression);
                mHeadEngineRT2.setExpression(engineData.getExpressionTemplate());
            }

            if (engineData.isChangeAccessoryTemplate()) {
                mHeadEngineRT2.setComposition(true, BobbleHeadEngineRT2NativeAPI.Composition.Accessory);
                mHeadEngineRT2.setAccessory(engineData.getAccessoriesTemplate());
            }

            if (engineData.isChangeEnableDisableAccessory()) {
                mHeadEngineRT2.setComposition(engineData.getEnableDisableAccessory(), BobbleHeadEngineRT2NativeAPI.Composition.Accessory);
            }

            if (engineData.isChangeEnableDisableExpression()) {
                mHeadEngineRT2.setComposition(engineData.getEnableDisableExpression(), BobbleHeadEngineRT2NativeAPI.Composition.Expression);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Blocks until the engine thread answers. Returns null when the engine isn't running or the
     * send is refused. It must not be called on the engine thread itself, because that thread
     * could never handle the message while it waits here.
     */
    public CombinedImageData getCombinedImage() {
        InternalCombinedImageData internalCombinedImageData = new InternalCombinedImageData();

        // Sent under the lock, so the shutdown in run() cannot clear the handler between the
        // running check and this send. A looper that has already quit refuses the message.
        synchronized (mReadyFence) {
            if (!mRunning
                    || !mHandler.sendMessage(mHandler.obtainMessage(MSG_COMBINED, internalCombinedImageData))) {
                return null;
            }
        }
        // The wait happens outside the lock, so other callers and the shutdown block in run() are
        // not held up by a pending request.
        internalCombinedImageData.waitForCombinedData();
        return internalCombinedImageData.getCombinedImageData();
    }

    /**
     * Blocking counterpart of updateHeadImage. It returns null for a null EngineData or a stopped
     * engine; otherwise it returns the filled result, which may itself report an error.
     */
    public HeadImageData getHeadImage(EngineData engineData) {
        if (engineData == null) return null;

        InternalHeadImageData internalHeadImageData = new InternalHeadImageData(engineData);

        synchronized (mReadyFence) {
            if (!mRunning
                    || !mHandler.sendMessage(mHandler.obtainMessage(MSG_HEAD, internalHeadImageData))) {
                return null;
            }
        }
        // Same rule as getCombinedImage: calling this on the engine thread would wait for a
        // message that thread can never process.
        internalHeadImageData.waitForHeadData();
        return internalHeadImageData.getHeadImageData();
    }

    // Runs the engine on its own looper thread; start() blocks until the handler is ready.
    @Override
    public void run() {
        // Must come before the handler is created, since the handler binds to this thread's
        // looper.
        Looper.prepare();

        // Setup runs under the fence, so start(), waiting on it, sees mRunning only after the
        // handler and engine fields are set.
        synchronized (mReadyFence) {
            try {
                // The context and the engine both use a fixed 400 x 400 size, and the context is
                // activated before the engine is initialised.
                mGraphicsContext = new BobbleGraphicsContext(400, 400);
                mGraphicsContext.activate();
                mHeadEngineRT2 = new BobbleHeadEngineRT2NativeAPI();
                mHeadEngineRT2.init(400, 400);
            } catch (Exception e) {
                e.printStackTrace();
                // No engine is used, neither a half-made one nor one left from an earlier run, so
                // each request comes back as an error.
                mHeadEngineRT2 = null;
            }
            // The handler is created and mRunning is set even when setup failed, so start() still
            // returns and requests get error results rather than null.
            mHandler = new BobbleHeadEngineRT2Handler(this);
            mRunning = true;
            mReadyFence.notify();
        }

        // Handles messages here until MSG_STOP quits the looper.
        Looper.loop();

        synchronized (mReadyFence) {
            // Cleared under the fence, so a sender either posts before this point or sees mRunning
            // false and returns.
            mRunning = false;
            mHandler = null;

            try {
                // Any failure here is ignored, so the shutdown block still completes.
                mGraphicsContext.deactivate();
            } catch (Exception e) {}
        }
    }

    /**
     * Starts the engine thread and waits until run() has finished setup. A second call while
     * running returns at once. After stop(), mRunning stays true until the old thread's loop has
     * ended, so an immediate start() can return without starting anything.
     */
    public void start() {
        synchronized (mReadyFence) {
            if (mRunning) {
                return;
            }

            new Thread(this).start();

            boolean interrupted = false;
            while (!mRunning) {
                try {
                    // wait() releases the fence so run() can enter its setup block, and the loop
                    // covers spurious wakeups.
                    mReadyFence.wait();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    // An interrupt doesn't end the wait, since returning before setup would leave
                    // the handler unset; the status is restored afterwards.
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Queues MSG_STOP and returns without waiting for the thread to end; the shutdown block in
     * run() clears mRunning later. When the engine isn't running this does nothing.
     */
    public void stop() {
        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP));
        }
    }

    /**
     * Queues the EngineData itself, not a copy, and returns at once, so changes to the instance
     * afterwards can affect what the engine thread applies. Nothing reports whether the update
     * succeeded.
     */
    public void updateHeadImage(EngineData engineData) {
        if (engineData == null) return;

        synchronized (mReadyFence) {
            if (!mRunning) {
                return;
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE, engineData));
        }
    }
}
