/*
 * Turns an inflated row of camera buttons into controls for a CameraView that lives elsewhere in
 * the same window, found through resource ids given as XML attributes. The constructor wires each
 * button to a handler that runs only while touchEnabled is true. onAttachedToWindow finds the
 * CameraView and the flash overlay, sets up gestures and registers a CameraListener. When the
 * camera opens, that listener fills the supported-mode sets, and the flash, HDR and white-balance
 * handlers step only through modes in those sets. The capturing, switching and stopPending flags,
 * together with the mode selector's lock, keep a capture, a facing switch and a photo/video switch
 * from overlapping.
 */
package com.brirera.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;
import com.otaliastudios.cameraview.Grid;
import com.otaliastudios.cameraview.Hdr;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.WhiteBalance;
import com.quadarix.bobbleapp.R;

import app.analytics.AnalyticsLogger;
import app.prefs.AppPrefs;
import app.util.Constants;
import app.util.AppUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Contains controls for click & recording image and videos,
 * Rotate camera between front and back mode, Switch between
 * image/video mode, Set flash, grid, awb, hdr settings.
 */

public class KeyboardCameraControlsView extends LinearLayout implements
        KeyboardCameraModesView.OnModeChangeListener {

    /**
     * Assigned only in onAttachedToWindow, and only when cameraViewId resolves to a CameraView;
     * every touch handler and icon helper reads the camera state through it.
     */
    private CameraView cameraView;
    /**
     * Created and registered on attach, then removed and nulled on detach, so the camera does not
     * keep calling back into a detached view.
     */
    private CameraListener cameraListener;
    /**
     * -1 means the attribute was missing; onAttachedToWindow skips the lookup in that case.
     */
    private int cameraViewId = -1;
    /**
     * -1 means no overlay id was given, so flashOverlay is never looked up.
     */
    private int flashOverlayId = -1;
    /**
     * The full-screen view that showCaptureFlash fades in and out during facing and mode switches.
     */
    private View flashOverlay;

    /**
     * Empty until onCameraOpened replaces it with what the camera reports. While it is empty, no
     * flash change ever matches and updateFlashVisibility hides the button.
     */
    private Set<Flash> supportedFlashModes = new HashSet<>();
    private Set<Hdr> supportedHdrModes = new HashSet<>();
    private Set<WhiteBalance> supportedWhiteBalanceModes = new HashSet<>();
    /**
     * Consulted by onFacingTouch so that a switch is only attempted toward a facing the device
     * reports.
     */
    private Set<Facing> supportedFacings = new HashSet<>();

    private ImageView facingButton;
    private ImageView gridButton;
    private ImageView hdrButton;
    private ImageView whiteBalanceButton;
    private ImageView settingsButton;
    private ImageView flashButton;

    private ImageView captureButton;
    private KeyboardCameraModesView modeSelector;
    private ProgressBar captureProgress;

    private View flashButtonContainer;
    private View hdrButtonContainer;
    private View whiteBalanceButtonContainer;
    private View settingsContainer;

    /**
     * Defaults to false, so every button ignores touches until the owner calls
     * setTouchEnabled(true).
     */
    private boolean touchEnabled;
    /**
     * Set by a facing switch or a mode change to block another facing switch. It is cleared only
     * when the showCaptureFlash fade-out ends, roughly 1 second later.
     */
    private boolean switching;
    /**
     * Set by the first capture tap. It is cleared only by resetCapturing, so later taps are
     * treated as stop requests until the owner resets it.
     */
    private boolean capturing;
    /**
     * True while a deferred stop Runnable is waiting. This keeps repeated taps from posting more
     * stops. onVideoTaken or the countdown's final tick clears it.
     */
    private boolean stopPending;
    /**
     * Wall-clock milliseconds when recording started. The stop branch of onCaptureTouch compares
     * against it to enforce the minimum length.
     */
    private long recordStartTime;

    private Context context;

    /**
     * Used when the view is inflated from XML; delegates with a default style attribute of 0.
     */
    public KeyboardCameraControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardCameraControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children, so the findViewById
        // calls below can locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.keyboard_camera_controls, this);
        this.context = context;
        facingButton = findViewById(R.id.facingButton);
        gridButton = findViewById(R.id.gridButton);
        hdrButton = findViewById(R.id.hdrButton);
        whiteBalanceButton = findViewById(R.id.wbButton);
        settingsButton = findViewById(R.id.settingsButton);
        flashButton = findViewById(R.id.flashButton);

        captureButton = findViewById(R.id.captureButton);
        modeSelector = findViewById(R.id.modeSelector);
        captureProgress = findViewById(R.id.captureProgress);

        flashButtonContainer = findViewById(R.id.flashButtonContainer);
        hdrButtonContainer = findViewById(R.id.hdrButtonContainer);
        whiteBalanceButtonContainer = findViewById(R.id.wbButtonContainer);
        settingsContainer = findViewById(R.id.settingsContainer);

        // The bar counts 3000 units, and countdownRecording removes one every 10 ms. A full bar
        // therefore gives a recording cap of about 3000 × 10 ms = 30 seconds, or longer if posted
        // ticks run late.
        captureProgress.setMax(3000);
        captureProgress.setProgress(3000);
        captureProgress.setSecondaryProgress(0);

        // These exact strings are what onModeChanged compares against, so renaming an item here
        // means changing it there as well.
        modeSelector.addItem("PHOTO");
        modeSelector.addItem("VIDEO");
        modeSelector.setModeChangeListener(this);

        // Without attributes both ids stay -1, and the view never finds a camera or an overlay.
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.KeyboardCameraControlsView, 0, 0);
            try {
                // Index 0 and index 1 are positions in the KeyboardCameraControlsView styleable
                // array, read in that order. A missing attribute yields the -1 default.
                cameraViewId = array.getResourceId(0, -1);
                flashOverlayId = array.getResourceId(1, -1);
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                array.recycle();
            }
        }

        // Every button listener follows the same pattern: it forwards to its handler only while
        // touchEnabled is true, and otherwise returns false so the event stays unconsumed and the
        // camera is not touched.
        captureButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled) {
                    return onCaptureTouch(v, event);
                }
                return false;
            }
        });
        facingButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled) {
                    return onFacingTouch(v, event);
                }
                return false;
            }
        });
        flashButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled) {
                    return onFlashTouch(v, event);
                }
                return false;
            }
        });
        gridButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled) {
                    return onGridTouch(v, event);
                }
                return false;
            }
        });
        hdrButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled) {
                    return onHdrTouch(v, event);
                }
                return false;
            }
        });
        whiteBalanceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled) {
                    return onWhiteBalanceTouch(v, event);
                }
                return false;
            }
        });
        settingsButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled) {
                    return onSettingsTouch(v, event);
                }
                return false;
            }
        });
    }

    /**
     * Fades the overlay in over 100 ms, holds it for 800 ms, then fades it out over 100 ms, about
     * 1 second in all. The final callback hides the overlay, clears switching and unlocks the mode
     * selector, and nothing else in this class resets switching.
     */
    private void showCaptureFlash() {
        flashOverlay.setAlpha(0);
        flashOverlay.setVisibility(VISIBLE);

        flashOverlay.animate()
                .alpha(1F)
                .setStartDelay(0)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        flashOverlay.animate()
                                .alpha(0F)
                                .setStartDelay(800)
                                .setDuration(100)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Using GONE instead of leaving alpha at 0 takes the
                                        // overlay out of layout and touch handling after each
                                        // flash.
                                        flashOverlay.setVisibility(GONE);
                                        switching = false;
                                        modeSelector.setLocked(false);
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    /**
     * Resetting the rotation to 0 first makes each 360-degree turn end upright, even if a previous
     * spin was cut off partway.
     */
    private void spinView(View view) {
        view.setRotation(0);
        view.animate()
                .rotationBy(360)
                .setDuration(400)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * Shrinks the button to 80% as press feedback; growView reverses this on release.
     */
    private void shrinkView(View view) {
        view.animate()
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    private void growView(View view) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * The 120 ms delay swaps the drawable partway through the 400 ms spin, so the new icon appears
     * while the button is turning.
     */
    private void setIconWithAnimation(final ImageView view, final int icon) {
        spinView(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(icon);
            }
        }, 120);
    }

    /**
     * Only ACTION_DOWN and ACTION_UP change the scale; ACTION_MOVE and every other action leave it
     * as it is.
     */
    private void animateTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                shrinkView(v);
                break;
            case MotionEvent.ACTION_UP:
                growView(v);
                break;
        }
    }

    /**
     * Acts only on ACTION_UP. When capturing is false, the tap starts a picture or a video
     * depending on the session type. When capturing is true, the tap is treated as a request to
     * stop the video. Returning true consumes the DOWN event, so the UP event of the same gesture
     * still arrives here.
     */
    private boolean onCaptureTouch(View v, MotionEvent e) {
        animateTouch(v, e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (!capturing) {
                // Locking the selector before starting stops a session-type change mid-capture.
                // The picture path unlocks it in onPictureTaken, and the video path unlocks it in
                // onVideoTaken or at the countdown's last tick.
                capturing = true;
                modeSelector.setLocked(true);

                if (cameraView.getSessionType() == SessionType.PICTURE) {
                    cameraView.capturePicture();
                } else if (cameraView.getSessionType() == SessionType.VIDEO) {
                    captureButton.setImageResource(R.drawable.keyboard_camera_button_video_capturing);
                    // The countdown leaves the bar lower each time, so it is refilled to 3000 at
                    // the start of every recording.
                    captureProgress.setMax(3000);
                    captureProgress.setProgress(3000);
                    captureProgress.setVisibility(VISIBLE);
                    recordStartTime = System.currentTimeMillis();
                    // Writes to the app's public directory under a name built from "keycam_", a
                    // timestamp and ".mp4".
                    cameraView.startCapturingVideo(
                            new File(
                                    AppPrefs.getInstance().getPublicDirectory()
                                            + File.separator +
                                            "keycam_" + AppUtils.getTimestampForFile() + ".mp4"
                            )
                    );
                    // Starts the 10 ms tick loop that drains the bar and stops recording when the
                    // bar reaches 0.
                    countdownRecording();
                }
            } else {
                // In picture mode isCapturingVideo is false, so taps made while capturing is still
                // true do nothing here.
                if (capturing && !stopPending) {
                    if (cameraView.isCapturingVideo()) {
                        long timeNow = System.currentTimeMillis();
                        long difference = timeNow - recordStartTime;
                        // A video lasts at least 3 seconds; an earlier stop is deferred until then
                        if (difference >= 3000) {
                            // Immediate stop: restores the idle icon and hides the bar.
                            // onVideoTaken and the countdown's next tick then clear stopPending
                            // and unlock the selector.
                            captureButton.setImageResource(R.drawable.keyboard_camera_button_video);
                            captureProgress.setVisibility(INVISIBLE);
                            cameraView.stopCapturingVideo();
                        } else {
                            // Set before posting so that further taps during the wait cannot queue
                            // more stop Runnables.
                            stopPending = true;
                            // Example: a stop tap 1200 ms after the start posts this Runnable with
                            // a 3000 − 1200 = 1800 ms delay, so recording ends about 3 seconds
                            // after it began.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    captureButton.setImageResource(R.drawable.keyboard_camera_button_video);
                                    captureProgress.setVisibility(INVISIBLE);
                                    cameraView.stopCapturingVideo();
                                }
                            }, 3000 - difference);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Toggles between front and back on ACTION_UP, ignoring taps while a previous switch or mode
     * change is still flashing. The switch happens only if the opposite facing is in
     * supportedFacings.
     */
    private boolean onFacingTouch(View v, MotionEvent e) {
        animateTouch(v, e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (!switching) {
                if (cameraView.getFacing() == Facing.FRONT &&
                        supportedFacings.contains(Facing.BACK)) {
                    // Sets switching and locks the selector before changing facing. The overlay
                    // started below is what later clears both.
                    switching = true;
                    modeSelector.setLocked(true);
                    cameraView.setFacing(Facing.BACK);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_back);
                    // Logs the new facing with the time in whole seconds since the epoch.
                    AnalyticsLogger.getInstance().logEvent(
                            "Keyboard camera screen",
                            "Camera switched",
                            "camera_switched",
                            "back",
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE);
                } else {
                    if (cameraView.getFacing() == Facing.BACK &&
                            supportedFacings.contains(Facing.FRONT)) {
                        switching = true;
                        modeSelector.setLocked(true);
                        cameraView.setFacing(Facing.FRONT);
                        setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_front);
                        AnalyticsLogger.getInstance().logEvent(
                                "Keyboard camera screen",
                                "Camera switched",
                                "camera_switched",
                                "front",
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.THREE);
                    }
                }
                // Runs whether or not the facing changed. On a device reporting a single facing, a
                // tap still plays the overlay and ends with switching cleared and the selector
                // unlocked.
                showCaptureFlash();
            }
        }
        return true;
    }

    /**
     * On ACTION_UP, steps the flash through the cycle OFF → AUTO → ON → TORCH → OFF, skipping
     * modes missing from supportedFlashModes. Example: with {OFF, ON}, OFF skips AUTO and goes to
     * ON, then ON skips TORCH and returns to OFF. If no other mode is supported, the flash and its
     * icon stay unchanged.
     */
    private boolean onFlashTouch(View v, MotionEvent e) {
        animateTouch(v, e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Each branch tries the remaining modes in cycle order and never re-selects the
            // current one.
            if (cameraView.getFlash() == Flash.OFF) {
                if (supportedFlashModes.contains(Flash.AUTO)) {
                    cameraView.setFlash(Flash.AUTO);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_auto);
                } else if (supportedFlashModes.contains(Flash.ON)) {
                    cameraView.setFlash(Flash.ON);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_on);
                } else if (supportedFlashModes.contains(Flash.TORCH)) {
                    cameraView.setFlash(Flash.TORCH);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_torch);
                }
            } else if (cameraView.getFlash() == Flash.AUTO) {
                if (supportedFlashModes.contains(Flash.ON)) {
                    cameraView.setFlash(Flash.ON);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_on);
                } else if (supportedFlashModes.contains(Flash.TORCH)) {
                    cameraView.setFlash(Flash.TORCH);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_torch);
                } else {
                    if (supportedFlashModes.contains(Flash.OFF)) {
                        cameraView.setFlash(Flash.OFF);
                        setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_off);
                    }
                }
            } else if (cameraView.getFlash() == Flash.ON) {
                if (supportedFlashModes.contains(Flash.TORCH)) {
                    cameraView.setFlash(Flash.TORCH);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_torch);
                } else if (supportedFlashModes.contains(Flash.OFF)) {
                    cameraView.setFlash(Flash.OFF);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_off);
                } else if (supportedFlashModes.contains(Flash.AUTO)) {
                    cameraView.setFlash(Flash.AUTO);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_auto);
                }
            } else if (cameraView.getFlash() == Flash.TORCH) {
                if (supportedFlashModes.contains(Flash.OFF)) {
                    cameraView.setFlash(Flash.OFF);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_off);
                } else if (supportedFlashModes.contains(Flash.AUTO)) {
                    cameraView.setFlash(Flash.AUTO);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_auto);
                } else if (supportedFlashModes.contains(Flash.ON)) {
                    cameraView.setFlash(Flash.ON);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_flash_on);
                }
            }
        }
        return true;
    }

    /**
     * Toggles between no grid and a 3×3 grid without checking any supported set. Any grid value
     * other than OFF goes to OFF.
     */
    private boolean onGridTouch(View v, MotionEvent e) {
        animateTouch(v, e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (cameraView.getGrid() == Grid.OFF) {
                cameraView.setGrid(Grid.DRAW_3X3);
                setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_grid_on);
            } else {
                cameraView.setGrid(Grid.OFF);
                setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_grid_off);
            }
        }
        return true;
    }

    /**
     * Flips HDR between OFF and ON only when the target mode is in supportedHdrModes. Otherwise
     * the tap gives only the press animation.
     */
    private boolean onHdrTouch(View v, MotionEvent e) {
        animateTouch(v, e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (cameraView.getHdr() == Hdr.OFF) {
                if (supportedHdrModes.contains(Hdr.ON)) {
                    cameraView.setHdr(Hdr.ON);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_hdr_on);
                }
            } else if (cameraView.getHdr() == Hdr.ON) {
                if (supportedHdrModes.contains(Hdr.OFF)) {
                    cameraView.setHdr(Hdr.OFF);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_hdr_off);
                }
            }
        }
        return true;
    }

    /**
     * Shows or hides the settings row on ACTION_UP. Only GONE counts as hidden, so an INVISIBLE
     * row is switched to GONE.
     */
    private boolean onSettingsTouch(View v, MotionEvent e) {
        animateTouch(v, e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (settingsContainer.getVisibility() == GONE) {
                settingsContainer.setVisibility(VISIBLE);
            } else {
                settingsContainer.setVisibility(GONE);
            }
            // Every non-picture session is logged as a video-mode tap.
            if (cameraView.getSessionType() == SessionType.PICTURE) {
                AnalyticsLogger.getInstance().logEvent(
                        "Keyboard camera screen",
                        "Camera settings tapped",
                        "image_mode_settings_tapped",
                        "",
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
            } else {
                AnalyticsLogger.getInstance().logEvent(
                        "Keyboard camera screen",
                        "Camera settings tapped",
                        "video_mode_settings_tapped",
                        "",
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
            }
        }
        return true;
    }

    /**
     * On ACTION_UP, steps white balance through the cycle AUTO → INCANDESCENT → FLUORESCENT →
     * DAYLIGHT → CLOUDY → AUTO, skipping modes missing from supportedWhiteBalanceModes. Example:
     * with {AUTO, DAYLIGHT}, AUTO goes to DAYLIGHT, then DAYLIGHT skips CLOUDY and returns to
     * AUTO.
     */
    private boolean onWhiteBalanceTouch(View v, MotionEvent e) {
        animateTouch(v, e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Each branch tries the other four modes in cycle order starting after the current
            // one. A value not listed here leaves the setting unchanged.
            if (cameraView.getWhiteBalance() == WhiteBalance.AUTO) {
                if (supportedWhiteBalanceModes.contains(WhiteBalance.INCANDESCENT)) {
                    cameraView.setWhiteBalance(WhiteBalance.INCANDESCENT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_incandescent);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.FLUORESCENT)) {
                    cameraView.setWhiteBalance(WhiteBalance.FLUORESCENT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_fluorescent);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.DAYLIGHT)) {
                    cameraView.setWhiteBalance(WhiteBalance.DAYLIGHT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_daylight);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.CLOUDY)) {
                    cameraView.setWhiteBalance(WhiteBalance.CLOUDY);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_cloudy);
                }
            } else if (cameraView.getWhiteBalance() == WhiteBalance.INCANDESCENT) {
                if (supportedWhiteBalanceModes.contains(WhiteBalance.FLUORESCENT)) {
                    cameraView.setWhiteBalance(WhiteBalance.FLUORESCENT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_fluorescent);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.DAYLIGHT)) {
                    cameraView.setWhiteBalance(WhiteBalance.DAYLIGHT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_daylight);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.CLOUDY)) {
                    cameraView.setWhiteBalance(WhiteBalance.CLOUDY);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_cloudy);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.AUTO)) {
                    cameraView.setWhiteBalance(WhiteBalance.AUTO);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_auto);
                }
            } else if (cameraView.getWhiteBalance() == WhiteBalance.FLUORESCENT) {
                if (supportedWhiteBalanceModes.contains(WhiteBalance.DAYLIGHT)) {
                    cameraView.setWhiteBalance(WhiteBalance.DAYLIGHT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_daylight);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.CLOUDY)) {
                    cameraView.setWhiteBalance(WhiteBalance.CLOUDY);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_cloudy);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.AUTO)) {
                    cameraView.setWhiteBalance(WhiteBalance.AUTO);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_auto);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.INCANDESCENT)) {
                    cameraView.setWhiteBalance(WhiteBalance.INCANDESCENT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_incandescent);
                }
            } else if (cameraView.getWhiteBalance() == WhiteBalance.DAYLIGHT) {
                if (supportedWhiteBalanceModes.contains(WhiteBalance.CLOUDY)) {
                    cameraView.setWhiteBalance(WhiteBalance.CLOUDY);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_cloudy);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.AUTO)) {
                    cameraView.setWhiteBalance(WhiteBalance.AUTO);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_auto);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.INCANDESCENT)) {
                    cameraView.setWhiteBalance(WhiteBalance.INCANDESCENT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_incandescent);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.FLUORESCENT)) {
                    cameraView.setWhiteBalance(WhiteBalance.FLUORESCENT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_fluorescent);
                }
            } else if (cameraView.getWhiteBalance() == WhiteBalance.CLOUDY) {
                if (supportedWhiteBalanceModes.contains(WhiteBalance.AUTO)) {
                    cameraView.setWhiteBalance(WhiteBalance.AUTO);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_auto);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.INCANDESCENT)) {
                    cameraView.setWhiteBalance(WhiteBalance.INCANDESCENT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_incandescent);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.FLUORESCENT)) {
                    cameraView.setWhiteBalance(WhiteBalance.FLUORESCENT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_fluorescent);
                } else if (supportedWhiteBalanceModes.contains(WhiteBalance.DAYLIGHT)) {
                    cameraView.setWhiteBalance(WhiteBalance.DAYLIGHT);
                    setIconWithAnimation((ImageView) v, R.drawable.keyboard_camera_wb_daylight);
                }
            }
        }
        return true;
    }

    /**
     * Called once the camera is found on attach. It starts in picture mode and maps pinch to zoom,
     * tap to focus with a marker, and vertical scroll to exposure correction.
     */
    private void configureCamera() {
        cameraView.setSessionType(SessionType.PICTURE);
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.FOCUS_WITH_MARKER);
        cameraView.mapGesture(Gesture.SCROLL_VERTICAL, GestureAction.EXPOSURE_CORRECTION);
    }

    /**
     * Every non-FRONT facing shows the back icon. Like the other update*Icon helpers, it sets the
     * drawable directly with no spin animation.
     */
    private void updateFacingIcon() {
        if (cameraView.getFacing() == Facing.FRONT) {
            facingButton.setImageResource(R.drawable.keyboard_camera_front);
        } else {
            facingButton.setImageResource(R.drawable.keyboard_camera_back);
        }
    }
    /**
     * A flash value not matched here leaves the current icon in place.
     */
    private void updateFlashIcon() {
        if (cameraView.getFlash() == Flash.OFF) {
            flashButton.setImageResource(R.drawable.keyboard_camera_flash_off);
        } else if (cameraView.getFlash() == Flash.AUTO) {
            flashButton.setImageResource(R.drawable.keyboard_camera_flash_auto);
        } else if (cameraView.getFlash() == Flash.ON) {
            flashButton.setImageResource(R.drawable.keyboard_camera_flash_on);
        } else if (cameraView.getFlash() == Flash.TORCH) {
            flashButton.setImageResource(R.drawable.keyboard_camera_flash_torch);
        }
    }

    /**
     * Only ON and OFF change the icon; any other value keeps the previous drawable.
     */
    private void updateHdrIcon() {
        if (cameraView.getHdr() == Hdr.ON) {
            hdrButton.setImageResource(R.drawable.keyboard_camera_hdr_on);
        } else if (cameraView.getHdr() == Hdr.OFF) {
            hdrButton.setImageResource(R.drawable.keyboard_camera_hdr_off);
        }
    }

    private void updateWhiteBalanceIcon() {
        if (cameraView.getWhiteBalance() == WhiteBalance.AUTO) {
            whiteBalanceButton.setImageResource(R.drawable.keyboard_camera_wb_auto);
        } else if (cameraView.getWhiteBalance() == WhiteBalance.CLOUDY) {
            whiteBalanceButton.setImageResource(R.drawable.keyboard_camera_wb_cloudy);
        } else if (cameraView.getWhiteBalance() == WhiteBalance.DAYLIGHT) {
            whiteBalanceButton.setImageResource(R.drawable.keyboard_camera_wb_daylight);
        } else if (cameraView.getWhiteBalance() == WhiteBalance.FLUORESCENT) {
            whiteBalanceButton.setImageResource(R.drawable.keyboard_camera_wb_fluorescent);
        } else if (cameraView.getWhiteBalance() == WhiteBalance.INCANDESCENT) {
            whiteBalanceButton.setImageResource(R.drawable.keyboard_camera_wb_incandescent);
        }
    }

    /**
     * Called after a mode change, after a picture or video is taken, and when the countdown sees
     * that recording has ended.
     */
    private void updateCaptureIcon() {
        // For any non-picture session the icon depends on cameraView.isCapturingVideo().
        if (cameraView.getSessionType() == SessionType.PICTURE) {
            captureButton.setImageResource(R.drawable.keyboard_camera_button_photo);
        } else {
            if (cameraView.isCapturingVideo()) {
                captureButton.setImageResource(R.drawable.keyboard_camera_button_video_capturing);
            } else {
                captureButton.setImageResource(R.drawable.keyboard_camera_button_video);
            }
        }
    }

    /**
     * With zero or one supported mode, a tap could never change the flash, so the whole container
     * is hidden.
     */
    private void updateFlashVisibility() {
        if (supportedFlashModes.size() <= 1) {
            flashButtonContainer.setVisibility(GONE);
        } else {
            flashButtonContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Also hidden unless ON is supported, since onHdrTouch can only switch to ON from OFF.
     */
    private void updateHdrVisibility() {
        if (supportedHdrModes.size() <= 1 || !supportedHdrModes.contains(Hdr.ON)) {
            hdrButtonContainer.setVisibility(GONE);
        } else {
            hdrButtonContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Same rule as flash: the button is hidden when there is nothing to cycle to.
     */
    private void updateWhiteBalanceVisibility() {
        if (supportedWhiteBalanceModes.size() <= 1) {
            whiteBalanceButtonContainer.setVisibility(GONE);
        } else {
            whiteBalanceButtonContainer.setVisibility(VISIBLE);
        }
    }

    // Counts the progress bar down while recording and stops the video once it runs out
    private void countdownRecording() {
        // Each tick re-posts itself instead of looping, so the UI thread stays free and the call
        // stack does not grow. At 10 ms a tick, a full bar of 3000 lasts about 30 seconds.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // While cameraView.isCapturingVideo() returns true the countdown keeps going. The first tick
                // where it returns false ends the loop and restores the idle capture UI.
                if (cameraView.isCapturingVideo()) {
                    // Removes one unit of the bar's 3000 per tick.
                    captureProgress.setProgress(captureProgress.getProgress()-1);
                    if (captureProgress.getProgress() > 0) {
                        countdownRecording();
                    } else {
                        // No further tick is posted after this stop. onVideoTaken then restores
                        // the icon, hides the bar, clears stopPending and unlocks the selector.
                        cameraView.stopCapturingVideo();
                    }
                } else {
                    // Reached when a user stop, immediate or deferred, ended the recording before
                    // the bar emptied. It sets the same state as onVideoTaken, so the end result
                    // does not depend on which of the two runs first.
                    updateCaptureIcon();
                    stopPending = false;
                    captureProgress.setVisibility(INVISIBLE);
                    modeSelector.setLocked(false);
                }
            }
        }, 10);
    }

    /**
     * The listener keeps the mode sets, icons and lock state in step with the camera's lifecycle
     * and capture results.
     */
    private void registerCameraListener() {
        cameraListener = new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions events) {
                super.onCameraOpened(events);
                // With no options, the previous sets stay as they are, which is empty on the first
                // open, and nothing is refreshed.
                if(events == null)
                    return;
                // The sets are replaced wholesale, so modes from a previously opened camera do not
                // carry over.
                supportedFlashModes = events.getSupportedFlash();
                supportedHdrModes = events.getSupportedHdr();
                supportedWhiteBalanceModes = events.getSupportedWhiteBalance();
                supportedFacings = events.getSupportedFacing();

                // Visibility must follow the new sets, and the icons are refreshed because those
                // set on attach were based on state read before the camera opened.
                updateFlashVisibility();
                updateHdrVisibility();
                updateWhiteBalanceVisibility();
                updateFacingIcon();
                updateFlashIcon();
                updateHdrIcon();
                updateWhiteBalanceIcon();
            }

            @Override
            public void onPictureTaken(byte[] data) {
                super.onPictureTaken(data);
                // Only the selector is unlocked here. capturing stays true, so the next capture
                // tap will not take a picture until the owner calls resetCapturing.
                modeSelector.setLocked(false);
                updateCaptureIcon();
            }

            @Override
            public void onVideoTaken(File file) {
                super.onVideoTaken(file);

                // Restores the idle capture UI once the file is written, however the recording was
                // stopped.
                updateCaptureIcon();
                stopPending = false;
                captureProgress.setVisibility(INVISIBLE);
                modeSelector.setLocked(false);
            }
        };
        // Must be removed on detach; onDetachedFromWindow does this using the cameraListener
        // field.
        cameraView.addCameraListener(cameraListener);
    }

    /**
     * Receives the selector's item string, which must be one of the two added in the constructor;
     * any other string is ignored. The selector is locked and switching is set before the overlay
     * starts, and the overlay's fade-out later releases both.
     */
    @Override
    public void onModeChanged(String mode) {
        if (mode.equals("PHOTO")) {
            switching = true;
            modeSelector.setLocked(true);
            AnalyticsLogger.getInstance().logEvent(
                    "Keyboard camera screen",
                    "Mode selected",
                    "image_mode_selected",
                    "",
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE);
            showCaptureFlash();
            // Changing the session type after the overlay starts lets the flash cover the preview
            // during the switch.
            cameraView.setSessionType(SessionType.PICTURE);
            updateCaptureIcon();
        } else if (mode.equals("VIDEO")) {
            switching = true;
            modeSelector.setLocked(true);
            AnalyticsLogger.getInstance().logEvent(
                    "Keyboard camera screen",
                    "Mode selected",
                    "video_mode_selected",
                    "",
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE);
            showCaptureFlash();
            cameraView.setSessionType(SessionType.VIDEO);
            updateCaptureIcon();
        }
    }

    /**
     * Gates every button listener wired in the constructor. Until this is called with true, taps
     * have no effect on the camera.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * The only place capturing becomes false. The owner has to call it after a capture before
     * another capture tap can start one.
     */
    public void resetCapturing() {
        capturing = false;
    }

    /**
     * Reads the current flash, grid, white balance and HDR values and returns them as a JSON
     * object string with the keys flash, grid, white_balance and hdr, for example
     * {"flash":"auto","grid":"off","white_balance":"auto","hdr":"off"}. Values with no mapping
     * become "unknown", and any exception makes it return "".
     */
    public String getSettingsJSON() {
        String settingFlash = "";
        String settingGrid = "";
        // Kept as is when white balance is AUTO, because the mapping below only runs for values
        // other than AUTO.
        String settingWB = "auto";
        // Overwritten by every branch below, so this initial value never reaches the output.
        String settingHDR = "on";

        try {
            if (cameraView.getFlash() == Flash.OFF) {
                settingFlash = "off";
            } else if (cameraView.getFlash() == Flash.ON) {
                settingFlash = "on";
            } else if (cameraView.getFlash() == Flash.AUTO) {
                settingFlash = "auto";
            } else if (cameraView.getFlash() == Flash.TORCH) {
                settingFlash = "torch";
            } else {
                settingFlash = "unknown";
            }

            if (cameraView.getGrid() == Grid.OFF) {
                settingGrid = "off";
            } else if (cameraView.getGrid() == Grid.DRAW_3X3) {
                settingGrid = "on";
            } else {
                settingGrid = "unknown";
            }

            if (cameraView.getWhiteBalance() != WhiteBalance.AUTO) {
                if (cameraView.getWhiteBalance() == WhiteBalance.DAYLIGHT) {
                    settingWB = "daylight";
                } else if (cameraView.getWhiteBalance() == WhiteBalance.INCANDESCENT) {
                    settingWB = "incandescent";
                } else if (cameraView.getWhiteBalance() == WhiteBalance.FLUORESCENT) {
                    settingWB = "fluorescent";
                } else if (cameraView.getWhiteBalance() == WhiteBalance.CLOUDY) {
                    settingWB = "cloudy";
                } else {
                    settingWB = "unknown";
                }
            }

            if (cameraView.getHdr() == Hdr.OFF) {
                settingHDR = "off";
            } else if (cameraView.getHdr() == Hdr.ON) {
                settingHDR = "on";
            } else {
                settingHDR = "unknown";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flash", settingFlash);
            jsonObject.put("grid", settingGrid);
            jsonObject.put("white_balance", settingWB);
            jsonObject.put("hdr", settingHDR);
            // The key order in the returned string follows JSONObject's own ordering, not the
            // order of the put calls.
            return jsonObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Finds the CameraView and overlay through the root view, so both must already be in the same
     * window hierarchy when this view is attached. The icons are set here from the current camera
     * state, then refreshed again by onCameraOpened once supported options are known.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cameraViewId != -1) {
            View v = getRootView().findViewById(cameraViewId);
            // A missing view or a view of another type leaves cameraView unset, and no
            // configuration or listener is applied.
            if (v instanceof CameraView) {
                cameraView = (CameraView) v;
                configureCamera();
                registerCameraListener();

                updateFacingIcon();
                updateFlashIcon();
                updateHdrIcon();
                updateWhiteBalanceIcon();
            }
        }
        if (flashOverlayId != -1) {
            View v = getRootView().findViewById(flashOverlayId);
            // Keeps the previous overlay reference if the id does not resolve in this window.
            if (v != null) {
                flashOverlay = v;
            }
        }
    }

    /**
     * The cameraView reference is kept, so on the next attach the lookup replaces it and a fresh
     * listener is registered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cameraView != null && cameraListener != null) {
            cameraView.removeCameraListener(cameraListener);
        }
        cameraListener = null;
    }
}
