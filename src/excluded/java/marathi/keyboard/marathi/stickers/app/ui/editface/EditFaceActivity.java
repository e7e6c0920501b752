/*
 * Runs the face-editing screen, where a captured head is refined with four tools. The face and
 * hair sliders send thresholds to the native head engine through EditFacePresenter, while the
 * erase and add tools paint strokes on a DrawingView overlay. onCreate reads the intent extras and
 * passes them to the presenter's init. onStart starts the engine and restores state; onStop clears
 * touches and resets the presenter. Every finished stroke moves the reset/undo state forward and
 * asks the presenter to apply the drawing. Saving starts a presenter save and a 60-second poll
 * timer, and the presenter's onHeadSaved callback leads on to MainActivity.
 */
package marathi.keyboard.marathi.stickers.app.ui.editface;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleHeadEngineRT;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleHeadEngineRTViewer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.activities.BobbleBaseActivity;
import marathi.keyboard.marathi.stickers.app.activities.CameraActivity;
import marathi.keyboard.marathi.stickers.app.activities.MainActivity;
import marathi.keyboard.marathi.stickers.app.helper.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.helper.CameraSession;
import marathi.keyboard.marathi.stickers.app.custom.DrawingView;
import marathi.keyboard.marathi.stickers.app.custom.EraserStroke;
import marathi.keyboard.marathi.stickers.app.database.Face;
import marathi.keyboard.marathi.stickers.app.database.repository.CharacterRepository;
import marathi.keyboard.marathi.stickers.app.ui.base.ToolbarState;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.AppLogger;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;
import marathi.keyboard.marathi.stickers.app.util.DisplayUtils;
import marathi.keyboard.marathi.stickers.app.util.FacePointUtils;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;
import marathi.keyboard.marathi.stickers.app.util.ToastHelper;
import marathi.keyboard.marathi.stickers.app.prompt.HeadPromptLogger;
import marathi.keyboard.marathi.stickers.app.prompt.PromptType;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the presenter's EditFaceView and also handles tool-bar clicks, slider changes and
 * drawing-view events. Its UI state lives in fields that several callbacks read and write:
 * currentTool, the per-tool progress values and resetState.
 */
public class EditFaceActivity extends BobbleBaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, DrawingView.DrawingViewListener,
        EditFaceView {

    /**
     * Log tag used by showProgressBar.
     */
    private static final String TAG = EditFaceActivity.class.getSimpleName();
    /**
     * Tool identifiers held in currentTool. They are compile-time constants because they serve as
     * case labels in the switches of onClick, onProgressChanged, updateToolSelection, the tutorial
     * methods and currentToolKey.
     */
    private final int faceTool = 0;
    private final int hairTool = 1;
    private final int eraseTool = 2;
    private final int addTool = 3;
    private final int fadeDurationMs = 800;
    /**
     * Sets the length of the first slider sweep in animateSliderTo and the extra start delay of
     * the second sweep.
     */
    private final int tickIntervalMs = 1000;
    /**
     * Used both for the header-title scale-in and for the final glide of the slider animation.
     */
    private final int animationDurationMs = 800;
    /**
     * Static, so its value belongs to the class rather than to one activity instance. onCreate
     * sets it back to faceTool, and resumePendingAdd reads it in onStart.
     */
    private static int currentTool;
    /**
     * Settings object fetched from the application in onCreate and handed to the presenter's init.
     */
    public AppPreferences2 appComponent;
    /**
     * Mirrors the add mode last sent to the presenter, so tool clicks call setAddMode only when
     * the mode actually changes.
     */
    private static boolean addModeActive;
    private Toolbar toolbar;
    private TextureView textureView;
    public DrawingView drawingView;
    private LinearLayout faceLayout;
    private LinearLayout hairLayout;
    private LinearLayout eraseLayout;
    private LinearLayout tutorialLayout;
    private RelativeLayout resetUndoLayout;
    private LinearLayout addLayout;
    private TextView resetButton;
    private EditFacePresenter<EditFaceView> presenter;
    /**
     * Each tool keeps its own slider value (0..100), and the slider is set back to that value when
     * the tool is selected. The face and hair values are engine thresholds. The erase and add
     * values pick the brush width. logSliderEvents reports all four values.
     */
    private int faceProgress = 0;
    private int hairProgress = 0;
    private int eraseProgress = 0;
    private int addProgress = 0;
    private ImageView infoImage;
    private ImageView faceImage;
    private ImageView hairImage;
    private ImageView eraseImage;
    private ImageView addImage;
    private ImageView undoImage;
    private AppCompatSeekBar propertySeekBar;
    private TextView headerText;
    private TextView faceText;
    private TextView hairText;
    private TextView eraseText;
    private TextView addText;
    private GifImageView tutorialGifView;
    private GifDrawable eraserGif;
    private GifDrawable addGif;
    private TextView optionSelectedTitle;
    protected ProgressDialog progressDialog;
    private CountDownTimer saveTimer;
    /**
     * Filled only when an existing character is edited (isFirstTime false); on the first-time path
     * it stays null when passed to init.
     */
    private Long characterId;
    public boolean isFirstTime;
    private boolean isFromSplash;
    /**
     * Face landmark points. They come from the intent on the first-time path, or from the stored
     * Face otherwise.
     */
    private List<Point> featurePoints;
    // Reset/undo button state: 0 = nothing to undo, 1 = reset available, 2 and 3 = undo available
    private int resetState = 0;
    public String gender;
    /**
     * Stays null when the intent or the stored face gives no non-empty path.
     */
    private String gpuCombinedLayerPath;
    private boolean touchActive = false;
    /**
     * Timings that default to 10 when the extra is absent. They are read only on the first-time
     * path and are reported by logSliderEvents.
     */
    private long timeTakenOne = 10;
    private long timeTakenGrabCut = 10;
    /**
     * Defaults to 0 when the extra is absent and is passed through to the presenter's init.
     */
    private long characterIdToBeReplaced = 0;
    private LinearLayout changeImageLayout;
    private LinearLayout saveNextLayout;
    private ImageView changeImageIcon;
    private ImageView nextIcon;
    /**
     * Keeps "gallery" only on the existing-character path, because the first-time path overwrites
     * it with the extra, which may be null.
     */
    private String imageType = "gallery";
    private long characterCategoryType;
    /**
     * Checked by both timer callbacks so that nothing runs once cancelSaveTimer has cancelled the
     * timer.
     */
    private boolean timerCancelled = false;
    private String ageSegmentIdentifier = "";
    /**
     * Holds the most recent mask from getMaskBitmap. Each call recycles the previous bitmap, so a
     * caller must not use an earlier returned mask after calling again.
     */
    private Bitmap combinedBitmap;
    /**
     * Created in onCreate and reconfigured for every mask render in getMaskBitmap.
     */
    private Paint strokePaint;

    /**
     * Gives the base activity the presenter as its ToolbarState.
     */
    @Override
    public ToolbarState getBasePresenter() {
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_face);
        // The presenter is created and attached before any view lookups, so later callbacks that
        // call getPresenter() find an instance.
        initPresenter();
        appComponent = BobbleApp.getInstance().getSettings();
        toolbar = findViewById(R.id.toolbar);
        textureView = findViewById(R.id.texture_view);
        drawingView = findViewById(R.id.drawing_view);
        resetButton = findViewById(R.id.reset_button);
        faceLayout = findViewById(R.id.face_layout);
        hairLayout = findViewById(R.id.hair_layout);
        eraseLayout = findViewById(R.id.erase_layout);
        tutorialLayout = findViewById(R.id.tutorial_layout);
        resetUndoLayout = findViewById(R.id.linearLayoutResetUndo);
        addLayout = findViewById(R.id.add_layout);
        infoImage = findViewById(R.id.image_info);
        faceImage = findViewById(R.id.face_image);
        hairImage = findViewById(R.id.hair_image);
        eraseImage = findViewById(R.id.erase_image);
        addImage = findViewById(R.id.add_image);
        undoImage = findViewById(R.id.undo_image);
        propertySeekBar = findViewById(R.id.property_seekBar);
        headerText = toolbar.findViewById(R.id.tv_header);
        faceText = findViewById(R.id.face_text);
        hairText = findViewById(R.id.hair_text);
        eraseText = findViewById(R.id.erase_text);
        addText = findViewById(R.id.add_text);
        tutorialGifView = findViewById(R.id.tutorial_drawee_view);
        optionSelectedTitle = findViewById(R.id.option_selected_title);
        // One dialog is reused for every show and hide in showProgressBar.
        progressDialog = new ProgressDialog(this, R.style.default_dialog_theme);

        changeImageLayout = findViewById(R.id.changeImage);
        saveNextLayout = findViewById(R.id.saveNext);
        changeImageIcon = findViewById(R.id.changeImageIcon);
        nextIcon = findViewById(R.id.nextIcon);
        setIconDrawable(nextIcon, R.drawable.nextlayouticon);
        setIconDrawable(changeImageIcon, R.drawable.ic_change_image);
        setIconDrawable(undoImage, R.drawable.ic_undo_icon);

        // Runs after changeImageLayout and saveNextLayout are looked up, because it registers
        // listeners on them.
        setupListeners();

        drawingView.setListener(this);
        faceLayout.setOnClickListener(this);
        hairLayout.setOnClickListener(this);
        eraseLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        resetUndoLayout.setOnClickListener(this);
        infoImage.setOnClickListener(this);
        propertySeekBar.setOnSeekBarChangeListener(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        headerText.setText(R.string.edit_face);
        // Must run before the init call at the end of onCreate, because it fills the fields passed
        // there.
        readIntentExtras();
        currentTool = faceTool;
        optionSelectedTitle.setText(R.string.face_title_text);
        infoImage.setVisibility(View.GONE);
        // Reset here because the static flag could still hold the value from an earlier instance.
        addModeActive = false;
        textureView.setOpaque(false);
        // Starting brush of 8 dp. Once the slider moves in erase or add mode, onProgressChanged
        // replaces it with a width from the slider formula.
        drawingView.setEraserSize(DisplayUtils.dpToPx(8, this));
        drawingView.initialize();
        // The overlay stays hidden and untouchable until the erase or add tool is chosen.
        drawingView.setVisibility(View.INVISIBLE);
        // Fixes the slider range at 0..100. The animateSliderTo sweep and the brush-size formula
        // both assume this range.
        propertySeekBar.setMax(100);
        strokePaint =new EraserStroke();
        strokePaint.setDither(true);
        // Draws the face tool as selected to match currentTool set above.
        updateToolSelection();
        // Called last, once every field it reads has been filled in from the intent and the
        // layout.
        getPresenter().init(appComponent, isFirstTime, characterId, gpuCombinedLayerPath, featurePoints, gender, ageSegmentIdentifier,
                imageType, timeTakenOne, timeTakenGrabCut, characterIdToBeReplaced, this);
    }

    /**
     * Wires the two bottom actions. "Change image" discards the cached capture and goes back to
     * the camera. "Save/next" goes to onSaveClicked.
     */
    private void setupListeners() {
        changeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsTracker.getInstance().logEvent(
                        "head_creation",
                        "feature",
                        "change_image_button_clicked",
                        "",
                        (System.currentTimeMillis() / 1000),
                        Analytics.Priority.THREE
                );
                // Clears the cached full and cropped images so that the camera screen starts
                // without a previous capture.
                if (CameraSession.getInstance().getImage() != null) {
                    CameraSession.getInstance().setImage(null);
                }
                if (CameraSession.getInstance().getCroppedImage() != null) {
                    CameraSession.getInstance().setCroppedImage(null);
                }
                Intent intent = new Intent(EditFaceActivity.this, CameraActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the camera as the root of a fresh task,
                // removing this screen and anything below it; finish() then ends this instance as
                // well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                intent.putExtra("fromActivity", "editFaceActivity");
                // Passes the original landing extra on unchanged, so it survives the trip back
                // through the camera.
                intent.putExtra("landing", getIntent().getStringExtra("landing"));
                startActivity(intent);
                finish();

            }
        });

        saveNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClicked();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_face, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (StringUtils.isNotNull(getPresenter())) {
            getPresenter().startEngine();
            getPresenter().restoreState();
            resumePendingAdd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (StringUtils.isNotNull(getPresenter())) {
            clearDrawingTouch();
            getPresenter().reset();
        }
    }

    /**
     * Waits up to 60 seconds, polling once per second, for the presenter to report that the
     * combined bitmap was saved. On the first tick where it is saved, the timer cancels itself,
     * sends the presenter's pivot and clears the saved flag. If it is never saved, onFinish still
     * sends the pivot and logs an error. For example, a save that finishes after about 3 s is
     * handled on roughly the third tick.
     */
    private void startSaveTimer() {
        // Any timer already running is cancelled first, so only one countdown polls at a time.
        if (saveTimer != null) {
            saveTimer.cancel();
            saveTimer = null;
        }
        saveTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (getPresenter().isCombinedBitmapSaved() && !timerCancelled) {
                    cancelSaveTimer();
                    setPivot(getPresenter().getPivot().x, getPresenter().getPivot().y);
                    getPresenter().setCombinedBitmapSaved(false);
                }
            }

            @Override
            public void onFinish() {
                if (!getPresenter().isCombinedBitmapSaved() && !timerCancelled) {
                    setPivot(getPresenter().getPivot().x, getPresenter().getPivot().y);
                    AnalyticsTracker.getInstance().logEvent("ERROR LOG", "COMBINED BITMAP NOT SAVED", "in_60_seconds", "", (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);

                }
            }
        };
        saveTimer.start();
    }

    /**
     * Does nothing when no timer exists. Otherwise it stops the countdown and raises
     * timerCancelled so neither callback acts afterwards.
     */
    private void cancelSaveTimer() {
        if (saveTimer != null) {
            saveTimer.cancel();
            timerCancelled = true;
            saveTimer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    public void initPresenter() {
        presenter = new EditFacePresenter<>();
        presenter.attachView(this);
    }

    public EditFacePresenter<EditFaceView> getPresenter() {
        return presenter;
    }

    @Override
    public void setEngineViewer(BobbleHeadEngineRTViewer bobbleHeadEngineRTViewer) {
        textureView.setSurfaceTextureListener(bobbleHeadEngineRTViewer);
    }

    /**
     * Renders every recorded stroke into a new bitmap the size of the drawing view: an opaque
     * black background with each stroke in opaque blue, round joins and caps, and that stroke's
     * own width. The drawing view must already be laid out, because Bitmap.createBitmap throws on
     * a width or height of zero.
     */
    @Override
    public Bitmap getMaskBitmap() {
        ArrayList<Pair<Path, EraserStroke>> paths = drawingView.getPaths();
        if (combinedBitmap != null) {
            combinedBitmap.recycle();
            combinedBitmap = null;
        }
        if (combinedBitmap == null) {
            combinedBitmap = Bitmap.createBitmap(drawingView.getWidth(), drawingView.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas combinedCanvas = new Canvas(combinedBitmap);
        combinedCanvas.drawColor(Color.argb(255, 0, 0, 0));
        // This brush-sized width is a default only; inside the loop each stroke's recorded width
        // replaces it.
        strokePaint.setStrokeWidth(drawingView.getEraserSize());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.argb(255, 0, 0, 255));
        Path mPath;
        for (Pair<Path, EraserStroke> eraserStrokePair : paths) {
            mPath = eraserStrokePair.first;
            strokePaint.setStrokeWidth(eraserStrokePair.second.getStrokeWidth());
            combinedCanvas.drawPath(mPath, strokePaint);
        }

        return combinedBitmap;
    }

    @Override
    public void clearDrawingTouch() {
        if (drawingView != null) {
            drawingView.clearTouch();
        }
    }

    /**
     * Gives the texture view's rectangle in the drawing view's coordinates by subtracting the two
     * on-screen origins. For example, a 600x600 texture at screen (40, 300) with the drawing view
     * at (0, 200) gives Rect(40, 100, 640, 700).
     */
    @Override
    public Rect getTextureBounds() {
        int[] location = new int[2];
        int[] drawingLoc = new int[2];
        textureView.getLocationOnScreen(location);
        drawingView.getLocationOnScreen(drawingLoc);
        int left = location[0] - drawingLoc[0];
        int top = location[1] - drawingLoc[1];
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        return new Rect(left, top, width + left, height + top);
    }

    @Override
    public void setDrawingBounds(Rect boundingRect) {
        drawingView.setBounds(boundingRect);
    }

    @Override
    public void logSliderEvents(String eventVal) {
        if (eventVal.equals("Edit slider adjusted")) {
            AnalyticsTracker.getInstance().logEvent("Avatar Creation Screen", "Avatarification Process", "avatarification_process", "time_one_" + timeTakenOne, (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
            AnalyticsTracker.getInstance().logEvent("Avatar Creation Screen", "Grab Cut Process", "grab_cut_process", String.valueOf(timeTakenGrabCut), (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
        }
        AnalyticsTracker.getInstance().logEvent("Eraser Screen", "Erase done", "erase_done", eventVal.equals("Edit slider adjusted") ? "edit" : "re_edit", (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
        AnalyticsTracker.getInstance().logEvent("Eraser Screen", eventVal, "face_cleaner_slider_adjusted", getPresenter().getDefaultFaceThreshold() + "_" + faceProgress, (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
        AnalyticsTracker.getInstance().logEvent("Eraser Screen", eventVal, "hair_details_slider_adjusted", getPresenter().getDefaultHairThreshold() + "_" + hairProgress, (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
        AnalyticsTracker.getInstance().logEvent("Eraser Screen", eventVal, "erase_face_area_slider_adjusted", String.valueOf(eraseProgress), (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
        AnalyticsTracker.getInstance().logEvent("Eraser Screen", eventVal, "add_face_area_slider_adjusted", String.valueOf(addProgress), (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);

    }

    @Override
    public void onHeadSaved() {
        UiThreadImmediateExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                navigateToMain();
            }
        });
    }

    @Override
    public void setThresholds(int faceParamVal, int hairParamVal) {
        faceProgress = faceParamVal;
        hairProgress = hairParamVal;
        if (AppUtils.shouldShowTutorial("face_tutorial")) {
            animateSliderTo(faceProgress);
        } else {
            propertySeekBar.setProgress(faceProgress);
        }
    }

    @Override
    public int getFaceThreshold() {
        return faceProgress;
    }

    @Override
    public int getHairThreshold() {
        return hairProgress;
    }

    @Override
    public void onFaceTooSmall() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.getInstance().show(R.string.too_small_face);
            }
        });

        switch (resetState) {
            case 1:
                resetState = 0;
                showResetUndo(false);
                break;
            case 2:
                resetState = 1;
                resetButton.setText(R.string.reset);
                break;
            case 3:
                resetState = 2;
                break;
        }

    }

    @Override
    public void onTouchStart() {
        touchActive = true;
    }

    @Override
    public void onTouchEnd() {
        touchActive = false;
    }

    @Override
    public boolean isTouching() {
        return touchActive;
    }

    @Override
    public void retakePhoto() {
        ToastHelper.getInstance().show(R.string.retake_photo_please);

        AnalyticsTracker.getInstance().logEvent("ERROR LOG", "HEAR RT FALLBACK", "head_rt_fallback", "", (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);

        Intent intent = new Intent(this, CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("landing", getIntent().getStringExtra("landing"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onDrawingChanged() {
        switch (resetState) {
            case 0:
                undoImage.setVisibility(View.GONE);
                resetState = 1;
                resetButton.setText(R.string.reset);
                break;
            case 1:
                resetState = 2;
                undoImage.setVisibility(View.VISIBLE);
                resetButton.setText(getString(R.string.undo).toUpperCase());
                break;
            case 2:
                resetState = 3;
                undoImage.setVisibility(View.VISIBLE);
                resetButton.setText(getString(R.string.undo).toUpperCase());
                break;
        }
        hideEraserEducation();
        getPresenter().applyDrawing();
    }

    @Override
    public void showResetUndo(boolean show) {
        if (show) {
            resetUndoLayout.setVisibility(View.VISIBLE);
        } else {
            resetUndoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.face_layout:
                // Face and hair hide the overlay and clear any touch, and they leave add mode,
                // because their sliders act on the engine rather than on drawn strokes.
                infoImage.setVisibility(View.GONE);
                hideEraserEducation();
                currentTool = faceTool;
                optionSelectedTitle.setText(R.string.face_title_text);
                if (AppUtils.shouldShowTutorial("face_tutorial")) {
                    animateSliderTo(faceProgress);
                } else {
                    propertySeekBar.setProgress(faceProgress);
                }
                if (drawingView != null) {
                    drawingView.setVisibility(View.INVISIBLE);
                    drawingView.clearTouch();
                }
                // Calls setAddMode only when the flag is set, keeping the presenter calls paired
                // with the flag.
                if (addModeActive) {
                    getPresenter().setAddMode(false);
                    addModeActive = false;
                }
                AnalyticsTracker.getInstance().logEvent("Eraser Screen", "Head RT tools visited", "face_cleaner_button_tapped", "", (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);

                break;

            case R.id.hair_layout:
                infoImage.setVisibility(View.GONE);
                hideEraserEducation();
                currentTool = hairTool;
                optionSelectedTitle.setText(R.string.hair_title_text);
                // Unlike the face tool, hair never plays the tutorial slider animation.
                propertySeekBar.setProgress(hairProgress);
                if (drawingView != null) {
                    drawingView.setVisibility(View.INVISIBLE);
                    drawingView.clearTouch();
                }
                if (addModeActive) {
                    getPresenter().setAddMode(false);
                    addModeActive = false;
                }
                AnalyticsTracker.getInstance().logEvent("Eraser Screen", "Head RT tools visited", "hair_details_button_tapped", "", (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);

                break;

            case R.id.erase_layout:
                // Erase and add differ only in the add flag given to the drawing view and the
                // presenter. Both show the info icon and, the first time, the title animation and
                // tutorial.
                infoImage.setVisibility(View.VISIBLE);
                currentTool = eraseTool;
                if (AppUtils.shouldShowTutorial("erase_tutorial")) {
                    animateHeaderTitle(true);
                    showEraserEducation();
                } else {
                    hideEraserEducation();
                }
                optionSelectedTitle.setText(R.string.eraser_title_text);
                propertySeekBar.setProgress(eraseProgress);

                if (drawingView != null) {
                    drawingView.setVisibility(View.VISIBLE);
                    drawingView.clearTouch();
                    drawingView.setAddMode(false);
                }
                if (addModeActive) {
                    getPresenter().setAddMode(false);
                    addModeActive = false;
                }
                AnalyticsTracker.getInstance().logEvent("Eraser Screen", "Head RT tools visited", "erase_face_area_button_tapped", "", (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);

                break;

            case R.id.add_layout:
                infoImage.setVisibility(View.VISIBLE);
                currentTool = addTool;
                if (AppUtils.shouldShowTutorial("add_tutorial")) {
                    animateHeaderTitle(true);
                    showEraserEducation();
                } else {
                    hideEraserEducation();
                }
                optionSelectedTitle.setText(R.string.add_title_text);
                propertySeekBar.setProgress(addProgress);
                if (drawingView != null) {
                    drawingView.setVisibility(View.VISIBLE);
                    drawingView.clearTouch();
                    drawingView.setAddMode(true);
                }
                if (!addModeActive) {
                    getPresenter().setAddMode(true);
                    addModeActive = true;
                }
                AnalyticsTracker.getInstance().logEvent("Eraser Screen", "Head RT tools visited", "add_face_area_button_tapped", "", (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);

                break;

            case R.id.image_info:
                // Toggles the tutorial panel.
                if (tutorialLayout.getVisibility() != View.VISIBLE)
                    showEraserEducation();
                else
                    hideEraserEducation();
                break;

            case R.id.linearLayoutResetUndo:
                // In state 1 a tap resets the presenter and discards every path. In states 2 and 3
                // it undoes one step and moves down one level, and the undo icon stays visible
                // only while a further undo remains (state 2).
                switch (resetState) {
                    case 1:
                        resetState = 0;
                        getPresenter().reset();
                        if (drawingView != null) {
                            drawingView.clearPaths();
                        }
                        AnalyticsTracker.getInstance().logEvent("Eraser Screen", "Reset button tapped", "reset_button_tapped", currentToolKey(), (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
                        undoImage.setVisibility(View.GONE);
                        break;
                    case 2:
                        resetState = 1;
                        resetButton.setText(getString(R.string.reset));
                        getPresenter().undo();
                        AnalyticsTracker.getInstance().logEvent("Eraser Screen", "Undo button tapped", "undo_button_tapped", currentToolKey(), (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
                        undoImage.setVisibility(View.GONE);
                        break;
                    case 3:
                        resetState = 2;
                        resetButton.setText(getString(R.string.undo).toUpperCase());
                        getPresenter().undo();
                        AnalyticsTracker.getInstance().logEvent("Eraser Screen", "Undo button tapped", "undo_button_tapped", currentToolKey(), (System.currentTimeMillis() / 1000), Analytics.Priority.THREE);
                        undoImage.setVisibility(View.VISIBLE);
                        break;
                }
                if (drawingView != null) {
                    drawingView.clearTouch();
                }
                hideEraserEducation();
                break;
        }
        updateToolSelection();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (currentTool) {
            case faceTool:
                faceProgress = progress;
                getPresenter().setParameter(faceProgress, BobbleHeadEngineRT.Parameter.PhotoCopyThreshold);
                break;
            case hairTool:
                hairProgress = progress;
                getPresenter().setParameter(hairProgress, BobbleHeadEngineRT.Parameter.GlobalThreshold);
                break;
            case eraseTool:
                eraseProgress = progress;
                if (drawingView != null) {
                    drawingView.setEraserSize(DisplayUtils.dpToPx((int) (3 + progress * 0.07) * 2, this));
                    drawingView.invalidate();
                }
                break;
            case addTool:
                addProgress = progress;
                if (drawingView != null) {
                    drawingView.setEraserSize(DisplayUtils.dpToPx((int) (3 + progress * 0.07) * 2, this));
                    drawingView.invalidate();
                }
                break;
        }
    }


    /**
     * No work is needed at the start or end of a drag, since onProgressChanged already handles
     * every value.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Drawing start and finish notifications take no action here.
     */
    @Override
    public void onDrawStarted(boolean touchVal) {

    }

    @Override
    public void onDrawFinished(boolean touchVal) {

    }


    /**
     * Shows an indeterminate, non-cancelable spinner with the message, or dismisses it. Any
     * exception from building, showing or dismissing the dialog is caught and ignored, so callers
     * never see one.
     */
    public void showProgressBar(final boolean progress, final String message) {
        AppLogger.log(TAG, "showProgressBar");
        try {
            if (progress) {
                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(true);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the head category type: it defaults to 1 on the first-time path and stays 0 on the
     * existing-character path.
     */
    public void setPivot(float x, float y) {
        getPresenter().setPivot(x, y, characterCategoryType);
    }

    /**
     * Fills the fields passed to init in one of two ways. A first-time creation reads gender,
     * landmarks, timings, layer path and category straight from the intent. Editing an existing
     * character loads it by characterId and takes its gender, landmarks and layer path from the
     * stored Face.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            isFirstTime = intent.getBooleanExtra("isFirstTime", false);
            isFromSplash = intent.getBooleanExtra("isFromSplash", false);
            if (isFirstTime) {
                gender = intent.getStringExtra("selectedGender");
                ageSegmentIdentifier = intent.getStringExtra("ageSegmentIdentifier");
                // Unchecked cast of the Serializable extra; it yields null when the extra is
                // absent.
                featurePoints = (List<Point>) getIntent().getSerializableExtra("featurePoints");
                timeTakenOne = intent.getLongExtra("timeTakenOne", 10);
                timeTakenGrabCut = intent.getLongExtra("timeTakenGrabCut", 10);
                imageType = intent.getStringExtra("imageType");
                gpuCombinedLayerPath = intent.getStringExtra("gpu_combined_layer_path");
                characterIdToBeReplaced = intent.getLongExtra("characterIdToBeReplaced", 0);
                characterCategoryType = intent.getLongExtra("head_character_category_type", 1);
            } else {
                characterId = intent.getLongExtra("characterId", 0);
                // Loads by the id extra, which is 0 when the extra is absent.
                marathi.keyboard.marathi.stickers.app.database.Character character = CharacterRepository.getCharacter(characterId);
                Face face = character.getFace();
                gender = character.getGender();
                ageSegmentIdentifier = intent.getStringExtra("ageSegmentIdentifier");
                featurePoints = FacePointUtils.scalePoints(face.getFeaturePoints(), 1.0, 1.0, 0, 0);
                // Only a non-empty stored path replaces the field, so it otherwise stays null.
                if (!TextUtils.isEmpty(face.getGpuCombinedLayerPath())) {
                    gpuCombinedLayerPath = face.getGpuCombinedLayerPath();
                }

            }
        }
    }

    /**
     * When the presenter allows a save, add mode is switched off first, then the save runs behind
     * a spinner while the timer polls for the combined bitmap. Otherwise the presenter cleans up
     * and the user is sent back to the camera.
     */
    private void onSaveClicked() {
        if (getPresenter().canSave()) {
            getPresenter().setAddMode(false);
                    getPresenter().save();
            showProgressBar(true, getResources().getString(R.string.progress_bar_saving_bobble));
            startSaveTimer();
        } else {
            getPresenter().cleanUp();
            retakePhoto();
        }
    }

    /**
     * Finishes head creation. It starts MainActivity as a new task root with the first-time and
     * landing extras, releases the drawing view and sets the static headCreated flag. It also
     * reports a conversion, dismisses the spinner and finishes this screen.
     */
    private void navigateToMain() {

        HeadPromptLogger.log(PromptType.HEAD_PROMPT);
        Intent mainActivityIntent = new Intent(EditFaceActivity.this, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainActivityIntent.putExtra("isFirstTime", isFirstTime);
        mainActivityIntent.putExtra("landing", getIntent().getStringExtra("landing"));
        startActivity(mainActivityIntent);
        if (drawingView != null) {
            drawingView.release();
            // After this, the methods that check drawingView for null skip it.
            drawingView =null;
        }
        MainActivity.headCreated = true;
        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", true);
        showProgressBar(false, "");
        finish();
    }

    /**
     * Shows the tutorial panel for the erase or add tool with a scale-in animation and that tool's
     * GIF; any other tool hides it. Each GIF is read from assets on first use and kept for reuse,
     * and a failed read is printed and leaves the panel without a new image.
     */
    private void showEraserEducation() {
        // Hiding the panel first makes the visibility check below pass, so the panel animates in
        // again even if it was already showing.
        tutorialLayout.setVisibility(View.GONE);

        if (tutorialLayout.getVisibility() != View.VISIBLE) {
            try {

                switch (currentTool) {

                    case eraseTool:
                        tutorialLayout.setVisibility(View.VISIBLE);
                        tutorialLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_info_dialog));
                        if (eraserGif == null) {
                            eraserGif = new GifDrawable(getAssets(), "eraser_gif.gif");
                        }
                        tutorialGifView.setImageDrawable(eraserGif);

                        AnalyticsTracker.getInstance().logEvent("Eraser Screen",
                                "Eraser Education",
                                "eraser_education",
                                "eraser_tab",
                                (System.currentTimeMillis() / 1000),
                                Analytics.Priority.THREE);
                        break;

                    case addTool:
                        tutorialLayout.setVisibility(View.VISIBLE);
                        tutorialLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_info_dialog));
                        if (addGif == null) {
                            addGif = new GifDrawable(getAssets(), "add_gif.gif");
                        }
                        tutorialGifView.setImageDrawable(addGif);

                        AnalyticsTracker.getInstance().logEvent("Eraser Screen",
                                "Eraser Education",
                                "eraser_education",
                                "add_tab",
                                (System.currentTimeMillis() / 1000),
                                Analytics.Priority.THREE);
                        break;
                    default:
                        hideEraserEducation();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Acts only while the panel is visible. It logs a "got it" event for the erase or add tab,
     * then plays the scale-out animation and hides the panel.
     */
    private void hideEraserEducation() {
        if (tutorialLayout.getVisibility() == View.VISIBLE) {
            switch (currentTool) {
                case eraseTool:
                    AnalyticsTracker.getInstance().logEvent("Eraser Screen",
                            "Eraser Education",
                            "eraser_education_got_it",
                            "eraser_tab",
                            (System.currentTimeMillis() / 1000),
                            Analytics.Priority.THREE);
                    break;
                case addTool:
                    AnalyticsTracker.getInstance().logEvent("Eraser Screen",
                            "Eraser Education",
                            "eraser_education_got_it",
                            "add_tab",
                            (System.currentTimeMillis() / 1000),
                            Analytics.Priority.THREE);
                    break;
            }
            tutorialLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scaleout_info_dialog));
            tutorialLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the current tool with the selected icon, the circular background and the primary
     * text colour, and resets the other three to white backgrounds and inactive colours. The erase
     * and add branches also switch the drawing view state, to 0 and 1 respectively.
     */
    private void updateToolSelection() {
        switch (currentTool) {
            case faceTool:
                setIconResource(hairImage, R.drawable.ic_hair_option);
                setIconResource(faceImage, R.drawable.ic_face_option_selected);
                setIconResource(eraseImage, R.drawable.ic_eraser_option);
                setIconResource(addImage, R.drawable.ic_add_option);
                faceImage.setBackgroundResource(R.drawable.background_circular_image);
                hairImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                eraseImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                addImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                faceText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                hairText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                eraseText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                addText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                break;


            case hairTool:
                faceImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                hairImage.setBackgroundResource(R.drawable.background_circular_image);
                eraseImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                addImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                faceText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                hairText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                eraseText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                addText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                setIconResource(hairImage, R.drawable.ic_hair_option_selected);
                setIconResource(faceImage, R.drawable.ic_face_option);
                setIconResource(eraseImage, R.drawable.ic_eraser_option);
                setIconResource(addImage, R.drawable.ic_add_option);
                break;


            case eraseTool:
                faceImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                hairImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                eraseImage.setBackgroundResource(R.drawable.background_circular_image);
                addImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                faceText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                hairText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                eraseText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                addText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                setIconResource(hairImage, R.drawable.ic_hair_option);
                setIconResource(faceImage, R.drawable.ic_face_option);
                setIconResource(eraseImage, R.drawable.ic_eraser_option_selected);
                setIconResource(addImage, R.drawable.ic_add_option);
                drawingView.setDrawaingViewState(0);
                break;


            case addTool:
                faceImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                hairImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                eraseImage.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                addImage.setBackgroundResource(R.drawable.background_circular_image);
                faceText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                hairText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                eraseText.setTextColor(ContextCompat.getColor(this, R.color.inactive_option_text_color));
                addText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                setIconResource(hairImage, R.drawable.ic_hair_option);
                setIconResource(faceImage, R.drawable.ic_face_option);
                setIconResource(eraseImage, R.drawable.ic_eraser_option);
                setIconResource(addImage, R.drawable.ic_add_option_selected);
                drawingView.setDrawaingViewState(1);
                break;


        }
    }

    /**
     * With true, it scales the selected-option title up from nothing over animationDurationMs.
     * With false, it stops the animation and leaves the title collapsed.
     */
    private void animateHeaderTitle(boolean show) {
        if (show) {

            optionSelectedTitle.setScaleX(0f);
            optionSelectedTitle.setScaleY(0f);

            optionSelectedTitle.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(animationDurationMs)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        } else {
            optionSelectedTitle.clearAnimation();
            optionSelectedTitle.setScaleX(0f);
            optionSelectedTitle.setScaleY(0f);
        }
    }

    /**
     * Plays a demo on the slider. After 800 ms it sweeps from 0 to the maximum over 1000 ms, then
     * glides from the maximum to finalVal over 800 ms, starting at 1800 ms. Each step fires
     * onProgressChanged, so the current tool's engine value follows the sweep. The tool buttons
     * are disabled for about 2.6 s so a tool switch cannot send the animated values to a different
     * tool. For example, finalVal 40 ends at 40.
     */
    private void animateSliderTo(final int finalVal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                faceLayout.setEnabled(false);
                hairLayout.setEnabled(false);
                eraseLayout.setEnabled(false);
                addLayout.setEnabled(false);
                animateHeaderTitle(true);
                // Reads the maximum when the runnable runs, so the sweep follows the slider's
                // range (100, set in onCreate).
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, propertySeekBar.getMax());
                valueAnimator.setDuration(tickIntervalMs);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int animatedValue = (int) valueAnimator.getAnimatedValue();
                        propertySeekBar.setProgress(animatedValue);
                    }
                });
                valueAnimator.setStartDelay(800);
                valueAnimator.start();

                ValueAnimator valueAnimatorLast = ValueAnimator.ofInt(propertySeekBar.getMax(), finalVal);
                valueAnimatorLast.setDuration(animationDurationMs);
                valueAnimatorLast.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int animatedValue = (int) valueAnimator.getAnimatedValue();
                        propertySeekBar.setProgress(animatedValue);
                    }
                });
                // Starts only after the first sweep's delay and duration have passed, so the two
                // animators do not fight over the slider.
                valueAnimatorLast.setStartDelay(800 + tickIntervalMs);
                // The tool buttons are re-enabled only when the last animator ends.
                valueAnimatorLast.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        faceLayout.setEnabled(true);
                        hairLayout.setEnabled(true);
                        eraseLayout.setEnabled(true);
                        addLayout.setEnabled(true);
                    }
                });
                valueAnimatorLast.start();

            }
        });


    }

    /**
     * Gives the analytics label for the current tool in reset and undo events; an unknown tool
     * gives an empty string.
     */
    private String currentToolKey() {
        switch (currentTool) {
            case faceTool:
                return "face_cleaner";
            case hairTool:
                return "hair_details";
            case eraseTool:
                return "erase_face_area";
            case addTool:
                return "add_face_area";
            default:
                return "";
        }
    }

    /**
     * Resends add mode after onStart, because onStop's presenter reset may have cleared it while
     * the add tool stayed selected.
     */
    public void resumePendingAdd() {
        if (currentTool == addTool) {
            getPresenter().setAddMode(true);
        }
    }

    /**
     * Sets the icon from a resource id; updateToolSelection uses it for the selected and
     * unselected tool icons.
     */
    private void setIconResource(ImageView imageView, int drawableResId) {
        imageView.setImageResource(drawableResId);
    }

    /**
     * Loads the icon through DisplayUtils with the activity theme instead of by plain resource id;
     * onCreate uses it for the next, change-image and undo icons.
     */
    private void setIconDrawable(ImageView imageView, int drawableResId) {
        Drawable icon = DisplayUtils.getDrawable(this, drawableResId, getTheme());
        imageView.setImageDrawable(icon);
    }
}
