/*
 * Drives a capture screen laid over a CameraView: the send button starts and stops GIF, video or
 * photo capture, the facing button switches lenses, swipes and a filter list pick filters, and
 * FXControls sliders forward effect values. onAttachedToWindow must run first, because it finds
 * the CameraView by the id given in XML, builds the filter adapter and registers
 * CaptureListenerImpl, and most handlers rely on these. Camera callbacks go through
 * CaptureListenerImpl and are posted to the UI thread, where they clear pending-stop flags, hide
 * the saving overlay and refresh the send button. A one-second tick counts captureProgress down
 * and ends a capture at zero.
 */
package com.brirera.moments.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirera.moments.views.common.HorizontalSelector;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.nativeapi.fx.BobbleFXAssetResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.InviteClickListener;

import app.icons.StripIconHelper;

import adapters.ColorDetector;

import app.util.NetworkDataUtils;
import app.util.AppUtils2;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;

import app.analytics.ThemeManager;

import camera.CameraController;

import filters.FxFilterFactory;

import tracking.EventTracker;
import tracking.ScrollListener;

import callbacks.CaptureCallback;

/**
 * Manages moments capture actions.
 * Controls the interplay between CameraView and FXControls.
 */

public class CameraControls extends LinearLayout implements HorizontalSelector.ModeChangeListener, FXControls.ControlListener, ColorDetector.ItemSelectListener {

    private static final String TAG = CameraControls.class.getSimpleName();

    /**
     * Capture modes; toString gives each constant's own name, and these strings key getFilterNames
     * and are matched against the mode selector's selection in onItemChanged.
     */
    public enum MediaType {
        GIF, PHOTO, VIDEO;
        public static MediaType getDefault() {
            return GIF;
        }

        @Override
        public String toString() {
            switch (this) {
                case GIF:
                    return "GIF";
                case VIDEO:
                    return "VIDEO";
                case PHOTO:
                    return "PHOTO";
                default:
                    return "";
            }
        }
    }

    /**
     * Countdown limits in 10 ms units, set by setVideoMaxProgress and setGIFMaxProgress; being
     * static, one setter call changes them for every instance, and they stay 0 until a setter
     * runs.
     */
    private static int videoMaxProgress;
    private static int gifMaxProgress;
    private ColorDetector filterAdapter;
    private LinearLayoutManager filterLayoutManager;
    /**
     * When true, applyFxFilters rebuilds the filter list from the fx directory; it is set by
     * setShouldRefreshList and cleared after a successful rebuild.
     */
    public boolean shouldRefreshList = false;

    public interface CaptureListener {
        void onCaptureStarted();
        void onCaptureStopped();
    }

    /**
     * Countdown start for captureProgress in 10 ms units, chosen by configureMediaType for the
     * current mode.
     */
    private int maxDuration;
    private long progressStep;
    private long holdThreshold;  // minimum capture time before a stop tap takes effect
    /**
     * gifStartTime and videoStartTime hold the wall-clock start used to measure how long a capture
     * has run when the stop tap arrives.
     */
    private long gifStartTime;
    /**
     * The pending flags are set while a stop is deferred until holdThreshold passes, so repeat
     * taps in that window schedule nothing more; camera callbacks or the tick clear them.
     */
    private boolean isGifStopPending;
    /**
     * Set by the first send tap and cleared in this class only through resetCapturing, so every
     * later tap is treated as a stop request.
     */
    private boolean isCapturing;
    private long videoStartTime;
    private boolean isVideoStopPending;
    private boolean touchEnabled;  // enables touch handling on the send and facing buttons
    private boolean isSwitchingFacing;  // set while a facing switch is in progress

    public CameraControls(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CaptureListener captureListener;

    /**
     * Id of the CameraView read from the XML attribute; -1 means none was given, and
     * onAttachedToWindow then wires nothing.
     */
    private int cameraViewId = -1;
    private final Context context;
    private final AppSettings settings;

    /**
     * filterNames is the name snapshot taken at attach time and filterItems the matching adapter
     * entries; filterItems.get(selectedIndex) gives the name used for logging and
     * getCurrentFilterName.
     */
    private final ArrayList<String> filterNames;
    private final ArrayList<InviteClickListener> filterItems;
    /**
     * selectedIndex is the position of the applied filter in the current mode's name list, and
     * filterCount is that list's size, used to wrap swipes.
     */
    private int selectedIndex;
    private int filterCount;
    private CameraView cameraView;
    private MediaType mediaType;

    // View Level things

    private ImageView facingButton;
    private final Button sendButton;
    private final ProgressBar captureProgress;
    private final FXControls filterControls;
    private final View controlsLayout;
    private final View savingLayout;
    private final ProgressBar mediaProgress;
    private final RecyclerView filterMenu;
    private final View viewMargin;

    private boolean hasScrolled = false;
    private ScrollListener filterScrollListener;
    /**
     * CameraView that already has a CaptureListenerImpl registered, so re-attaching does not add a
     * second one.
     */
    private CameraView callbackTarget;

    /**
     * Label and value of each slider of the filter in use when the last photo was saved, as
     * objects with name and value keys.
     */
    private JSONArray filterValues;
    private String videoUuid;
    private String gifUuid;
    private String photoUuid;
    private String sessionId;
    private String packageName;
    private long recordStartTime;
    private long lastCaptureTime;
    /**
     * Receives camera events; each one that touches views does so inside post(), so the updates
     * run on the UI thread whichever thread delivers the callback.
     */
    private final class CaptureListenerImpl implements CaptureCallback {
        @Override
        public void onIdle() {
            // ignore for now
        }

        @Override
        public void onError(Exception exception) {
            // ignore for now
        }

        @Override
        public void onSwitchComplete() {
            // Ends the lens switch; until this runs, onFacingTouch ignores further releases.
            post(() -> finishFacingSwitch());
        }

        @Override
        public void onSnapshotTaken(Bitmap image) {
            post(() -> hideSaving());
        }

        @Override
        public void onPhotoSaved(File path) {
            photoUuid = UUID.randomUUID().toString();
            String filterName =  cameraView.getFilterNames(mediaType.toString()).get(selectedIndex);
            String cameraFacing = cameraView.getCameraFacing().toString();

            // The filter is looked up by selectedIndex in the current mode's name list.
            // filterValues is replaced only when that filter has sliders; with none, the previous
            // array stays. A JSONException on one entry is printed and the object is still added,
            // possibly missing keys.
            if(cameraView.getFilter(filterName).getControls().size() > 0) {
                filterValues = new JSONArray();
                for(FXControls.FxControl filterValue : cameraView.getFilter(filterName).getControls()) {
                    JSONObject values = new JSONObject();
                    try{
                        values.put("name",filterValue.getLabel());
                        values.put("value",filterValue.getProgress());
                    }catch(JSONException e) {
                        e.printStackTrace();
                    }
                    filterValues.put(values);
                }
            }
            post(() -> onSaveComplete());
        }

        @Override
        public void onRecordingStarted() {
            lastCaptureTime = System.currentTimeMillis();
            post(() -> {
                fillMediaProgress();
            });
        }
        @Override
        public void onVideoStarted() {
            recordStartTime = System.currentTimeMillis();
            post(() -> resetMediaProgress());
        }

        @Override
        public void onGifStarted() {
            gifUuid = UUID.randomUUID().toString();
            post(() -> completeMediaProgress());
        }

        @Override
        public void onRecordProgress(final float progress) {
            post(() -> updateProgress(progress));
        }

        @Override
        public void onVideoSaved(File savedPath, File thumbnailPath) {
            videoUuid = UUID.randomUUID().toString();
            // A saved video runs the same cleanup as a stopped GIF: the GIF stop flag, progress
            // bar and saving overlay are reset and the send state refreshed.
            post(() -> onGifStopped());
        }

        private void onGifStopped() {
            isGifStopPending = false;
            refreshSendStateLater();
            captureProgress.setVisibility(View.INVISIBLE);
            savingLayout.setVisibility(View.GONE);
        }

        private void hideSaving() {
            savingLayout.setVisibility(View.GONE);
            refreshSendStateLater();
        }

        /**
         * Called after a photo save; besides hiding the overlay it clears isVideoStopPending, so a
         * later video stop tap is honoured again.
         */
        private void onSaveComplete() {
            savingLayout.setVisibility(View.GONE);
            refreshSendStateLater();
            isVideoStopPending = false;
            captureProgress.setVisibility(View.INVISIBLE);
        }

        private void updateProgress(float progress) {
            // Scales the callback's progress to mediaProgress, whose max is set to 1000 in the
            // constructor; 0.25 gives 250.
            mediaProgress.setProgress((int)(progress*1000));
        }

        private void resetMediaProgress() {
            mediaProgress.setProgress(0);
        }

        private void fillMediaProgress() {
            mediaProgress.setProgress(1000);
        }

        private void completeMediaProgress() {
            mediaProgress.setProgress(1000);
        }

        private void finishFacingSwitch() {
            controlsLayout.setVisibility(View.VISIBLE);
            savingLayout.setVisibility(View.GONE);
            // Sliders are reset after the lens change, and isSwitchingFacing is cleared last so
            // that onFacingTouch accepts the next switch.
            filterControls.resetControls();
            isSwitchingFacing = false;
        }
    }

    /**
     * Builds the fx filter directory path from the platform separator and lets AppPrefs resolve it
     * to a full path; applyFxFilters loads file-based filters from it.
     */
    private String getFxDir() {
        final AppPrefs filePrefs = AppPrefs.getInstance();
        String filters_fx_path = File.separator + "resources" + File.separator + "filters" + File.separator + "fx";
        return filePrefs.resolveFilePath(filters_fx_path);
    }


    /**
     * Each call schedules exactly one tick a second later; onProgressTick reschedules itself while
     * progress remains, so one call per capture start drives the whole countdown.
     */
    private void scheduleTick() {
        postDelayed(() -> onProgressTick(), 1000);
    }

    // Counts the capture progress down once per second and stops the capture when it runs out
    private void onProgressTick() {
        // Runs the countdown only while the camera is paused or recording.
        if(cameraView.isPaused() || cameraView.isRecording()) {
            // Takes 1000 off per tick for GIF, which starts at 2000 and so reaches 0 on the
            // second tick, about 2 s after starting. Video takes off one second in 10 ms units.
            captureProgress.setProgress(captureProgress.getProgress() - (mediaType == MediaType.VIDEO ? 100 : 1000));

            if (captureProgress.getProgress() > 0) {
                scheduleTick();
            } else {
                // At zero the tick ends the capture itself, using the same camera calls as the
                // stop branches of onCaptureTouch, and schedules no further tick.
                if (cameraView.isPaused()) {
                    cameraView.pauseRecording();
                    controlsLayout.setVisibility(GONE);
                    savingLayout.setVisibility(VISIBLE);
                } else if (cameraView.isRecording()) {
                    cameraView.stopRecording();
                    if(captureListener!=null) {
                        captureListener.onCaptureStopped();
                    }
                }
            }
        } else {
            // The camera is neither paused nor recording, so the capture already ended: both
            // deferred-stop flags are cleared and the bar hidden, and no new tick is scheduled,
            // which ends this chain.
            refreshSendStateLater();
            isVideoStopPending = false;
            isGifStopPending = false;
            captureProgress.setVisibility(INVISIBLE);
        }
    }

    /**
     * Posting runs refreshSendState on the UI thread after the work already queued, so it reads
     * the recording state once earlier posted updates have run.
     */
    private void refreshSendStateLater() {
        post(() -> refreshSendState());
    }

    private void refreshSendState() {
        // Only GIF mode changes the button: it is disabled while the camera records and enabled
        // otherwise or when no camera is attached yet; photo and video modes leave it as it is.
        if(mediaType == MediaType.GIF) {
            if(cameraView!=null){
                if (cameraView.isRecording()) {
                    setSendButtonState(false);
                } else {
                    setSendButtonState(true);
                }
            } else {
                setSendButtonState(true);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachCameraCallbacks() {
        // Registers the camera listener once per CameraView, while the touch listener is set every
        // time, since setOnTouchListener replaces the previous one.
        if (cameraView != callbackTarget) {
            cameraView.addListener(new CaptureListenerImpl());
            callbackTarget = cameraView;
        }
        cameraView.setOnTouchListener((view,event) -> onFilterSwipe(view,event));
    }

    /**
     * X of the last press, compared with the release X to tell a swipe from a tap.
     */
    private float downX, upX;
    private boolean onFilterSwipe(View view, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                float deltaX = upX - downX;
                // Only a horizontal move of more than 70 pixels counts: pressing at 100 and
                // releasing at 200 gives 100 and picks the previous filter; releasing at 150 gives
                // 50 and is ignored.
                if (Math.abs(deltaX) > 70) {
                    // left to right swipe: previous filter, wrapping to the last one
                    if (deltaX > 0) {
                        if(selectedIndex>0)selectedIndex--;
                        else if(selectedIndex == 0) {
                            // From the first filter with filterCount 5, this wraps to index 4.
                            selectedIndex = filterCount-1;
                        }
                        // With no filters the wrap sets selectedIndex to -1 and this range check
                        // skips applying; otherwise the new filter is applied, its sliders rebuilt
                        // and the list scrolled and highlighted to match.
                        if(selectedIndex<filterCount && selectedIndex>=0) {
                            String filterName = cameraView.getFilterNames(mediaType.toString()).get(selectedIndex);
                            filterControls.clearControls();
                            filterControls.addControls(cameraView.applyFilter(filterName));
                            filterMenu.smoothScrollToPosition(selectedIndex);
                            filterAdapter.setSelectedPosition(selectedIndex);
                            filterAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // right to left swipe: next filter, wrapping to the first one
                        if(selectedIndex<filterCount-1)selectedIndex++;
                        else selectedIndex = 0;
                        // With filterCount 0 the index becomes 0, which fails this check too, so
                        // nothing is applied.
                        if(selectedIndex<filterCount  && selectedIndex>=0) {
                            String filterName =  cameraView.getFilterNames(mediaType.toString()).get(selectedIndex);
                            filterControls.clearControls();
                            filterControls.addControls(cameraView.applyFilter(filterName));
                            filterMenu.smoothScrollToPosition(selectedIndex);
                            filterAdapter.setSelectedPosition(selectedIndex);
                            filterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture delivered here
        // so that ACTION_UP arrives; the camera view's own onTouchEvent is not called.
        return true;
    }

    /**
     * Switches lens on release: front goes to back, or back to front, only if the other lens is in
     * getSupportedFacing; a lens with no supported counterpart stays put. Releases during a switch
     * are ignored until onSwitchComplete clears isSwitchingFacing.
     */
    private boolean onFacingTouch(View view, MotionEvent event) {
        handlePressAnimation(view, event);
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(isSwitchingFacing) {
                // first complete previous switching, then can try again
                return true;
            }
            boolean switched = false;
            if(cameraView.getCameraFacing() == CameraController.LensFacing.FRONT) {
                if(cameraView.getSupportedFacing().contains(CameraController.LensFacing.BACK)) {
                    switched = true;
                    isSwitchingFacing = true;
                    EventTracker.logCameraSwitch("front","rear",packageName);
                    cameraView.setFacing(CameraController.LensFacing.BACK);
                }
            }

            // The switched flag keeps this second check from switching straight back when the
            // first branch has just set BACK, so each release changes the lens at most once.
            if(!switched) {
                if(cameraView.getCameraFacing() == CameraController.LensFacing.BACK) {
                    if(cameraView.getSupportedFacing().contains(CameraController.LensFacing.FRONT)) {
                        switched = true;
                        isSwitchingFacing = true;
                        EventTracker.logCameraSwitch("rear","front",packageName);
                        cameraView.setFacing(CameraController.LensFacing.FRONT);
                    }
                }
            }

            // Runs after any release that was not ignored, switched or not, so the icon follows
            // getCameraFacing.
            updateFacingIcon();
        }

        return true;
    }

    private boolean onSendTouch(View view, MotionEvent event) {
        // While input is restricted, a release only shows the not-supported message and plays the
        // release animation; returning false leaves the event unconsumed and starts no capture.
        if(event.getAction() == MotionEvent.ACTION_UP && StripIconHelper.INSTANCE.isRestrictedInput()) {
            StripIconHelper.INSTANCE.showNotSupportedMessage(context, packageName);
            handlePressAnimation(view, event);
            refreshSendStateLater();
            return false;
        }
        // Other events, and releases when input is allowed, reach capture handling only while
        // touchEnabled is set.
        if(touchEnabled) {
            return onCaptureTouch(view, event);
        }
        return false;
    }

    /**
     * A release toggles capture: the first one starts the current mode and sets isCapturing, and
     * later ones request a stop. Press and release each play the scale animation, and the method
     * consumes every event.
     */
    private boolean onCaptureTouch(View view, MotionEvent event) {
        handlePressAnimation(view, event);
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(!isCapturing) {
                isCapturing = true;
                if (mediaType == MediaType.PHOTO) {
                    // Photo mode runs no countdown; finishProcessing is the only camera call made.
                    cameraView.finishProcessing();
                } else if (mediaType == MediaType.VIDEO) {
                    // configureMediaType must run before the countdown reads maxDuration and
                    // before a stop tap reads holdThreshold.
                    configureMediaType(mediaType);
                    captureProgress.setMax(maxDuration);
                    captureProgress.setProgress(maxDuration);
                    captureProgress.setVisibility(INVISIBLE);
                    videoStartTime = System.currentTimeMillis();
                    cameraView.resumeRecording();
                    scheduleTick();
                } else if(mediaType == MediaType.GIF) {
                    configureMediaType(mediaType);
                    // GIF uses a fixed 2000 rather than maxDuration and disables the send button
                    // while recording.
                    captureProgress.setMax(2000);
                    captureProgress.setProgress(2000);
                    captureProgress.setVisibility(INVISIBLE);
                    setSendButtonState(false);
                    gifStartTime = System.currentTimeMillis();
                    cameraView.startRecording();
                    scheduleTick();
                    // Analytics logging is skipped when selectedIndex is outside filterItems, such
                    // as when the list is empty.
                    if(selectedIndex < filterItems.size() && selectedIndex>= 0) {
                        EventTracker.logGifCapture(filterItems.get(selectedIndex).getName() ,packageName, cameraView.getCameraFacing() == CameraController.LensFacing.BACK ? "rear" : "front" );
                    }
                    if(captureListener!=null) {
                        captureListener.onCaptureStarted();
                    }
                }
            } else {
                if(isCapturing){
                    // A paused camera is read as a running video and a recording one as a running
                    // GIF; each branch is skipped while its stop is already pending.
                    if(!isVideoStopPending && cameraView.isPaused()){
                        long videoDuration = System.currentTimeMillis() - videoStartTime;
                        if(videoDuration >= holdThreshold) {
                            captureProgress.setVisibility(INVISIBLE);
                            cameraView.pauseRecording();
                            controlsLayout.setVisibility(GONE);
                            savingLayout.setVisibility(VISIBLE);
                        } else {
                            // stop once the minimum capture time has passed
                            if(!isVideoStopPending) {
                                isVideoStopPending = true;
                                // Waits only for the rest of the threshold: a video tap 250 ms in,
                                // with holdThreshold 1000, posts the stop 750 ms later.
                                postDelayed(() -> stopVideoDelayed(), holdThreshold - videoDuration);
                            }
                        }
                    } else if(!isGifStopPending && cameraView.isRecording()) {
                        long gifDuration = System.currentTimeMillis() - gifStartTime;
                        if(gifDuration >= holdThreshold) {
                            setSendButtonState(true);
                            captureProgress.setVisibility(INVISIBLE);
                            cameraView.stopRecording();
                            if(captureListener!=null) {
                                captureListener.onCaptureStopped();
                            }
                        } else {
                            // stop once the minimum capture time has passed
                            if(!isGifStopPending) {
                                isGifStopPending = true;
                                // With the GIF threshold of 300 ms, a tap 200 ms after the start
                                // posts stopGifDelayed 100 ms later.
                                postDelayed(() -> stopGifDelayed(), holdThreshold - gifDuration);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Deferred GIF stop doing what an on-time stop tap does; isGifStopPending stays set until a
     * camera callback or onProgressTick clears it.
     */
    private void stopGifDelayed() {
        setSendButtonState(true);
        captureProgress.setVisibility(INVISIBLE);
        cameraView.stopRecording();
        if(captureListener!=null) {
            captureListener.onCaptureStopped();
        }
    }

    /**
     * Deferred video stop; isVideoStopPending is cleared later by onSaveComplete or
     * onProgressTick.
     */
    private void stopVideoDelayed() {
        captureProgress.setVisibility(INVISIBLE);
        cameraView.pauseRecording();
    }

    /**
     * Shrinks a button to 80% on press and springs it back to full size on release, each over 300
     * ms with overshoot; other actions leave the scale alone.
     */
    private void handlePressAnimation(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animatePressDown(view);
                break;
            case MotionEvent.ACTION_UP:
                animateRelease(view);
                break;
        }
    }

    private void animateRelease(View view) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    private void animatePressDown(View view) {
        view.animate()
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * Rebuilds the filter list for the current mode: resets selectedIndex to 0, applies the first
     * filter and shows its sliders, then fills the adapter. Names whose getFilter is null are
     * skipped, so the adapter can hold fewer entries than filterCount. Does nothing before a
     * CameraView is attached, and needs filterAdapter, which onAttachedToWindow creates before
     * calling it.
     */
    private void loadFilters() {
        ArrayList<InviteClickListener> list = new ArrayList<>();
        if (cameraView == null) {
            return;
        }
        List<String> filterNames = cameraView.getFilterNames(mediaType.toString());
        filterCount = filterNames.size();
        selectedIndex = 0;
        this.filterNames.clear();
        filterAdapter.clearItems();
        filterControls.clearControls();
        if (filterNames.size() > selectedIndex && selectedIndex>=0) {
            String filterName = filterNames.get(selectedIndex);
            filterControls.addControls(cameraView.applyFilter(filterName));
        }

        for (String filterName : cameraView.getFilterNames(mediaType.toString())) {
            InviteClickListener inviteItem = new InviteClickListener();
            if (cameraView.getFilter(filterName) != null) {
                if (cameraView.getFilter(filterName).getAssetResource().isAsset) {
                    String assetUri = cameraView.getFilter(filterName).getAssetResource().resource;
                    inviteItem.setName(filterName);
                    inviteItem.setResource(assetUri);
                    inviteItem.setAsset(true);
                } else {
                    String fileUri = cameraView.getFilter(filterName).getAssetResource().resource;
                    inviteItem.setName(filterName);
                    inviteItem.setResource(fileUri);
                    inviteItem.setAsset(false);
                }
                list.add(inviteItem);
            }
        }
        filterAdapter.addItems(list);
    }

    /**
     * Sets countdown length, step and minimum capture time per mode; PHOTO has no case, so earlier
     * values stay. maxDuration is in 10 ms units, so a gifMaxProgress of 250 is 2.5 s, while
     * holdThreshold is in milliseconds.
     */
    private void configureMediaType(MediaType mediaType) {
        switch (mediaType) {
            case GIF:
                this.maxDuration = gifMaxProgress;
                this.progressStep = 10;
                this.holdThreshold = 300;
                break;
            case VIDEO:
                this.maxDuration = videoMaxProgress;
                this.progressStep = 10;
                this.holdThreshold = 1000;
                break;
        }
    }

    /**
     * Reapplies the theme's background on every call, then shows full-white text and the normal
     * icon when enabled, or text at alpha 0x99 (about 60%) and the disabled icon when not.
     */
    private void setSendButtonState(boolean enabled) {
        sendButton.setEnabled(enabled);
        if(ThemeManager.getInstance().getCurrentTheme().isLightTheme()){
            sendButton.setBackgroundResource(R.drawable.button_camera_capture_light);
        }else{
            sendButton.setBackgroundResource(R.drawable.button_camera_capture_dark);
        }
        if(enabled) {
            sendButton.setTextColor(Color.parseColor("#ffffffff"));
            sendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera,0,0,0);
        } else {
            sendButton.setTextColor(Color.parseColor("#99ffffff"));
            sendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera_disabled,0,0,0);
        }
    }

    /**
     * Asks the adapter for more filters; hasScrolled makes later scroll ends in the listener set
     * up in onAttachedToWindow skip the request.
     */
    private void onFilterListScrolled() {
        filterAdapter.loadMoreFilters();
        hasScrolled = true;
    }

    /**
     * Picks the icon from the current lens and tints it by theme: semi-transparent black on light
     * themes, white on dark.
     */
    private void updateFacingIcon() {

        if(cameraView.getCameraFacing() == CameraController.LensFacing.FRONT) {
            facingButton.setImageResource(R.drawable.moments_facing_front);
        } else {
            facingButton.setImageResource(R.drawable.moments_icon_facing_back);
        }
        if(ThemeManager.getInstance().getCurrentTheme().isLightTheme()){
            DrawableCompat.setTint(facingButton.getDrawable(), Color.parseColor("#90000000"));
        } else {
            DrawableCompat.setTint(facingButton.getDrawable(), Color.WHITE);
        }
    }

    /**
     * Mode selector callback; each known mode stores the type, queues a send-state refresh and
     * reloads the filters, while any other string changes nothing.
     */
    @Override
    public void onItemChanged(String selection) {
        if(selection.equals(MediaType.GIF.toString())) {
            this.mediaType = MediaType.GIF;
            refreshSendStateLater();
            loadFilters();
        } else if(selection.equals(MediaType.PHOTO.toString())) {
            this.mediaType = MediaType.PHOTO;
            refreshSendStateLater();
            loadFilters();
        } else if(selection.equals(MediaType.VIDEO.toString())) {
            this.mediaType = MediaType.VIDEO;
            refreshSendStateLater();
            loadFilters();
        }
    }

    /**
     * Forwards a slider change to the camera; changes that arrive before a CameraView is attached
     * are dropped.
     */
    @Override
    public void onControlChanged(String filterName, String propertyName, float value) {
        if(cameraView!=null){
            cameraView.setEffectValue(filterName, propertyName, value);
        }
    }

    /**
     * Adapter tap: stores the tapped position as selectedIndex so that swipes continue from it,
     * applies the filter by name and logs the choice with the current lens.
     */
    @Override
    public void onItemSelected(String filterName, int position) {
        if(cameraView!=null){
            selectedIndex = position;
            filterControls.clearControls();
            filterControls.addControls(cameraView.applyFilter(filterName));
            EventTracker.logFilterSelect(filterName, packageName, cameraView.getCameraFacing() == CameraController.LensFacing.BACK ? "rear" : "front");
        }
    }

    /**
     * Wires everything once the view is in a window, because the CameraView is found by id from
     * the root view and may sit elsewhere in the hierarchy. Nothing happens when no id was given
     * or when the id does not belong to a CameraView.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(cameraViewId!=-1)  {
            View v = getRootView().findViewById(cameraViewId);
            if(v instanceof CameraView) {
                cameraView = (CameraView)v;
                filterNames.clear();
                filterNames.addAll(cameraView.getFilterNames(mediaType.toString()));
                // With fx mode off, installs a filter factory over bundled assets and applies its
                // default filter; a failure is logged and setup continues with the camera's
                // current filters.
                if(!settings.fxModeEnabled().getValue().booleanValue()){
                    try {
                        FxFilterFactory filterFactory = new FxFilterFactory(context.getAssets(), new BobbleFXAssetResource(true, "fx"));
                        cameraView.setFilterFactory(filterFactory);
                        filterControls.clearControls();
                        filterControls.addControls(cameraView.applyFilter(filterFactory.getDefaultFilterName()));
                    }catch (Exception e){
                        AppUtils2.logError(TAG,e);
                    }
                }
                // filterItems is built from the names captured above, keeping only those that
                // getFilter resolves.
                filterItems.clear();
                for (String filterName : filterNames) {
                    InviteClickListener inviteItem = new InviteClickListener();
                    if (cameraView.getFilter(filterName) != null) {
                        if (cameraView.getFilter(filterName).getAssetResource().isAsset) {
                            String assetUri = cameraView.getFilter(filterName).getAssetResource().resource;
                            inviteItem.setName(filterName);
                            inviteItem.setResource(assetUri);
                            inviteItem.setAsset(true);
                        } else {
                            String fileUri = cameraView.getFilter(filterName).getAssetResource().resource;
                            inviteItem.setName(filterName);
                            inviteItem.setResource(fileUri);
                            inviteItem.setAsset(false);
                        }
                        filterItems.add(inviteItem);
                    }
                }

                selectedIndex = 0;
                filterCount = cameraView.getFilterNames(mediaType.toString()).size();
                // The adapter reports taps back through onItemSelected.
                filterAdapter = new ColorDetector(context, filterItems);
                filterAdapter.setItemSelectListener(this);

                filterLayoutManager = new LinearLayoutManager(context);
                filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                viewMargin.setVisibility(View.VISIBLE);
                // filterMenu gets this adapter only when it has none yet; otherwise the list is
                // just made visible.
                if (filterMenu.getAdapter() != null) {
                    filterMenu.setVisibility(VISIBLE);
                }
                filterMenu.setLayoutManager(filterLayoutManager);
                if (filterMenu.getAdapter() == null)
                    filterMenu.setAdapter(filterAdapter);
                else
                    filterMenu.setVisibility(VISIBLE);
                // Plays slide_out_left on the list with fill-after, so its end state holds; the
                // list is made visible as the animation starts.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
                animation.setFillAfter(true);
                filterMenu.setAnimation(animation);
                animation.start();
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        filterMenu.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The old scroll listener is removed first so that repeated attaches do not stack
                // listeners on filterMenu.
                if (filterScrollListener != null) {
                    filterMenu.removeOnScrollListener(filterScrollListener);
                }
                filterScrollListener = new ScrollListener(filterLayoutManager) {
                    @Override
                    public void onScrollEnd() {
                        // Loads more filters at the first scroll end only, and only with fx mode
                        // off and a network connection.
                        if (!hasScrolled && !settings.fxModeEnabled().getValue()) {
                            if (NetworkDataUtils.isNetworkConnected(getContext())) {
                                onFilterListScrolled();
                            }
                        }
                    }

                };
                filterMenu.addOnScrollListener(filterScrollListener);
                // loadFilters needs the adapter created above, and attachCameraCallbacks and
                // updateFacingIcon need cameraView, so these run last.
                loadFilters();
                attachCameraCallbacks();
                updateFacingIcon();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public CameraControls(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the layout into this view first; every findViewById below depends on it.
        LayoutInflater.from(getContext()).inflate(R.layout.moments_controls, this);
        this.context = context;

        this.filterNames = new ArrayList<String>();
        this.filterItems = new ArrayList<InviteClickListener>();
        this.facingButton = (ImageView) findViewById(R.id.facingButton);
        this.sendButton = (Button) findViewById(R.id.sendButton);
        this.captureProgress = (ProgressBar) findViewById(R.id.captureProgress);
        this.filterControls = (FXControls) findViewById(R.id.filterControls);
        this.controlsLayout = findViewById(R.id.controlsLayout);
        this.savingLayout = findViewById(R.id.savingLayout);
        this.mediaProgress = (ProgressBar) findViewById(R.id.mediaProgress);
        this.filterMenu = findViewById(R.id.filter_menu_recyclerView);
        this.viewMargin = findViewById(R.id.viewMargin);
        // mediaProgress uses 0 to 1000 to match the scaling in updateProgress; captureProgress
        // starts from the static videoMaxProgress, which is 0 if setVideoMaxProgress has not run.
        mediaProgress.setMax(1000);
        mediaProgress.setProgress(0);
        mediaProgress.setSecondaryProgress(0);
        captureProgress.setMax(videoMaxProgress);
        captureProgress.setProgress(videoMaxProgress);
        captureProgress.setSecondaryProgress(0);

        settings = BobbleApp.getInstance().getPrefs();
        mediaType = MediaType.getDefault();
        refreshSendStateLater();
        filterControls.setListener(this);
        if (attrs != null) {
            // Reads the camera view id from the first CameraControls styleable attribute,
            // defaulting to -1; the TypedArray is recycled even if reading fails.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CameraControls, 0, 0);

            try {
                this.cameraViewId = a.getResourceId(0, -1);
            } finally {
                a.recycle();
            }
        }
        // The send button delegates to onSendTouch, and the facing button reaches onFacingTouch
        // only while touchEnabled is set.
        sendButton.setOnTouchListener((view,event) -> onSendTouch(view,event));

        facingButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (touchEnabled) {
                    return onFacingTouch(view, event);
                }
                return false;
            }
        });
    }

    /**
     * Converts milliseconds to 10 ms units with a floor of 30 (300 ms): 2500 gives 250, and 200
     * gives 30. Being static, the value applies to every instance.
     */
    public void setGIFMaxProgress(int milliseconds) {
        if (milliseconds < 300) {
            gifMaxProgress = 30;
        } else {
            gifMaxProgress = (int) (milliseconds / 10);
        }
    }

    /**
     * Same conversion with a floor of 100 (1000 ms): 15000 gives 1500, and 500 gives 100.
     */
    public void setVideoMaxProgress(int milliseconds) {
        if (milliseconds < 1000) {
            videoMaxProgress = 100;
        } else {
            videoMaxProgress = (int) (milliseconds / 10);
        }
    }

    public void setTouchEnabled(boolean enable) {
        this.touchEnabled = enable;
    }
    /**
     * Must be called after a capture ends; until then onCaptureTouch treats every release as a
     * stop request and starts nothing.
     */
    public void resetCapturing() {
        this.isCapturing = false;
    }
    /**
     * Returns an empty string when selectedIndex is outside filterItems.
     */
    public String getCurrentFilterName() {
        if(selectedIndex < filterItems.size() && selectedIndex>= 0) {
            return filterItems.get(selectedIndex).getName();
        }
        return "";
    }
    /**
     * Needs filterAdapter, which exists only after onAttachedToWindow has found the CameraView.
     */
    public List<String> getViewedFilterList() {
        return filterAdapter.getViewedFilters();
    }

    /**
     * Switches the camera to file-based filters from getFxDir and rebuilds the adapter list, only
     * when fx mode is on and a refresh was requested. shouldRefreshList is cleared only after
     * success, so after a logged failure the next call tries again. Unlike loadFilters, every name
     * is marked as a file resource.
     */
    public void applyFxFilters () {
        if(settings.fxModeEnabled().getValue() && shouldRefreshList) {
            try {
                FxFilterFactory filterFactory = new FxFilterFactory(context.getAssets(), new BobbleFXAssetResource(false, getFxDir()));
                cameraView.setFilterFactory(filterFactory);
                filterControls.clearControls();
                filterControls.addControls(cameraView.applyFilter(filterFactory.getDefaultFilterName()));
                cameraView.setPackageName(packageName);
                ArrayList<InviteClickListener> list = new ArrayList<>();
                for (String filterName : cameraView.getFilterNames(mediaType.toString())) {
                    InviteClickListener inviteItem = new InviteClickListener();
                    String fileUri = cameraView.getFilter(filterName).getAssetResource().resource;
                    inviteItem.setName(filterName);
                    inviteItem.setResource(fileUri);
                    inviteItem.setAsset(false);
                    list.add(inviteItem);
                }
                filterCount = list.size();
                filterAdapter.resetItems();
                filterAdapter.addItems(list);
                shouldRefreshList = false;
            }catch (Exception e){
                AppUtils2.logError(TAG,e);
            }
        }
    }
    public void setCameraControlsInterface(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public void setSessionID(String sessionId){
        this.sessionId = sessionId;
    }
    public void setShouldRefreshList(boolean fxModeStatus) {
        this.shouldRefreshList = fxModeStatus;
    }
}
