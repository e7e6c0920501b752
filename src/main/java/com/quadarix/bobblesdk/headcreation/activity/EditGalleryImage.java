/*
 * Loads the image whose URI arrives in the launch intent, fixes its EXIF orientation and scales it
 * to the screen on the SDK scheduler, then shows it in a crop view and runs face detection to
 * place the face on it. The flow is onCreate, then loadBitmapFromUri, then onBitmapLoaded, then
 * showImageViews and detectFaces, then onFaceDetected, with a progress dialog shown from onCreate
 * until detection ends. The rotate and next taps do nothing until imageReady is set. Next saves
 * the crop as a JPEG and finishes with code 10 and the file URI. Back and load errors finish with
 * 11, and the two face exceptions finish with 12 or 13. Every Rx subscription goes into one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.quadarix.bobblesdk.headcreation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.FileUtil;
import com.quadarix.bobblesdk.headcreation.R;
import com.quadarix.bobblesdk.headcreation.custom.FaceDetectionHelper;
import com.quadarix.bobblesdk.headcreation.custom.GalleryMaskView;
import com.quadarix.bobblesdk.headcreation.custom.TouchImageView;
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents;
import com.quadarix.bobblesdk.headcreation.exceptions.FaceNotDetectedException;
import com.quadarix.bobblesdk.headcreation.exceptions.MultipleFaceDetectedException;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.quadarix.bobblesdk.headcreation.utils.BitmapSaver;
import com.quadarix.bobblesdk.headcreation.utils.DebouncedClickListener;
import com.quadarix.bobblesdk.headcreation.utils.ExifUtils;
import com.quadarix.bobblesdk.headcreation.utils.FaceCropper;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import java.io.File;

/**
 * This class is responsible for showing the head editor screen
 * with the selected image from the gallery by the user.
 */
public class EditGalleryImage extends LocaleAwareActivity {
    private Uri imageUri;
    private TouchImageView cropView;
    private Bitmap bitmap;
    private AppCompatImageView rotateButton;
    private AppCompatImageView nextButton;
    /**
     * Set by setOutputUri partway through the save chain, so the save error handler can still read
     * it, and it may still be null there.
     */
    private Uri outputUri;
    private TextView centerText;
    private TextView imageText;
    private GalleryMaskView maskView;
    /**
     * Becomes true only in showImageViews, once a bitmap exists; until then the rotate and next
     * taps return at once.
     */
    private boolean imageReady = false;
    private ProgressDialog progressDialog;
    private boolean fromKeyboard;
    private String uniqueIdentifier;
    /**
     * Holds the load, detection, save and rotate subscriptions, so onDestroy can stop them all
     * from calling back into a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs on the main thread after loadScaledBitmap succeeds; face detection starts only once the
     * bitmap is stored and shown.
     */
    private void onBitmapLoaded(Bitmap bitmap) {
        this.bitmap = bitmap;
        showImageViews();
        detectFaces();
    }

    private void onImageLoadError(Throwable e) {
        BLog.d("EditGalleryImage", "Error in picking image from gallery", e);
        showProgress(false, "");
        // Code 11 is the same result the back button returns.
        finishWithResultCode(11);
    }

    /**
     * Replaces the shared bitmap field with a copy turned 90 degrees, so later crops and
     * detections see the rotated image, for example 1080x720 becomes 720x1080; it runs on the SDK
     * scheduler.
     */
    private Bitmap rotateBitmap() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    private void detectFaces() {
        // The helper emits a pair of detected faces and a float; detectFace turns it into the best
        // face rectangle on the SDK scheduler, and the result is delivered on the main thread.
        disposables.add(FaceDetectionHelper.detectFacesAsync(bitmap, 5, true)
                .map(this::detectFace)
                .subscribeOn(BobbleHeadSDK.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFaceDetected, this::onFaceDetectionError));
    }

    /**
     * Only the dialog is hidden; the image stays on screen and can still be rotated and cropped
     * without a face rectangle. An empty detection also lands here, because detectFace then
     * returns null and an RxJava 2 map does not accept a null result.
     */
    private void onFaceDetectionError(Throwable e) {
        showProgress(false, "");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, imageUri stays null and onCreate cancels the activity.
        if (intent != null) {
            imageUri = intent.getData();
            uniqueIdentifier = intent.getStringExtra("headCreationUniqueIdentifier");
            fromKeyboard = intent.getBooleanExtra("isFromKeyboard", false);
        }
    }

    private void showImageViews() {
        // Without a bitmap, the controls stay hidden and imageReady stays false.
        if (bitmap == null) {
            return;
        }
        cropView.setLocked(true);
        imageReady = true;
        centerText.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        imageText.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        cropView.setImageBitmap(bitmap);
    }

    /**
     * Create intent with the given values for this Activity
     *
     * @param intent               Intent which is reused
     * @param imageUri             Input image
     * @param uniqueIdentifier     A unique string for associating an id with the create head session
     * @param isFromKeyBoard       Set it true if the activity is called from the keyboard
     */
    public static void createLaunchIntent(Intent intent,
                                          Uri imageUri,
                                          String uniqueIdentifier,
                                          boolean isFromKeyBoard) {
        // These extra keys must match the ones readIntentExtras reads.
        intent.setData(imageUri);
        intent.putExtra("headCreationUniqueIdentifier", uniqueIdentifier);
        intent.putExtra("isFromKeyboard", isFromKeyBoard);
    }

    private void initViews() {
        getWindow().setStatusBarColor(Color.BLACK);
        imageText = findViewById(R.id.imageText);
        centerText = findViewById(R.id.centerText);
        rotateButton = findViewById(R.id.rotateImageView);
        nextButton = findViewById(R.id.nextIconView);
        cropView = findViewById(R.id.image_cropper);
        maskView = findViewById(R.id.gallery_mask_view);
        AppCompatImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
                HeadCreationEvents.INSTANCE.logBackButtonPressed(uniqueIdentifier, getAnalyticsScreen(), fromKeyboard);
            }
        });
    }

    private Bitmap loadScaledBitmap(Uri imageUri) throws IOException {
        // EXIF orientation is applied before the size is measured, so the scaling below uses the
        // upright width and height.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        bitmap = ExifUtils.fixOrientation(imageUri, bitmap);
        int height = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;
        // The ratio comes from the image's longer side and the matching screen side. On a
        // 1080x1920 screen, a 3000x4000 image uses 1920/4000 = 0.48 and becomes 1440x1920, while a
        // 4000x3000 image uses 1080/4000 = 0.27 and becomes 1080x810. Images within both screen
        // bounds are returned unscaled.
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            float ratio;
            if (bitmap.getHeight() > bitmap.getWidth()) {
                ratio = height * 1.0f / bitmap.getHeight();
            } else {
                ratio = width * 1.0f / bitmap.getWidth();
            }
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) (ratio * bitmap.getWidth()),
                    (int) (ratio * bitmap.getHeight()), false);
        }
        return bitmap;
    }

    private RectF detectFace(Pair<FaceDetector.Face[], Float> facePair) throws FaceNotDetectedException {
        // The pair's float goes to FaceCropper together with the faces array and the current
        // bitmap.
        if (facePair.first.length > 0) {
            return FaceCropper.getBestFaceRect(bitmap, facePair.first, facePair.second);
        }
        return null;
    }

    private void onFaceDetected(RectF faceRect) {
        // Hides the loading dialog that onCreate opened.
        cropView.setFace(faceRect);
        showProgress(false, "");
    }

    public void finishWithResultCode(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public void finishWithResultAndUri(int resultCode, Uri data) {
        Intent intent = new Intent();
        intent.setData(data);
        setResult(resultCode, intent);
        finish();
    }

    public void finishWithOutput(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        // Code 10 marks a successful crop; every other exit path uses 11, 12, 13 or
        // RESULT_CANCELED.
        setResult(10, intent);
        finish();
    }

    protected void showProgress(boolean show, String message) {
        // Any call before onCreate creates the dialog does nothing.
        if (progressDialog == null) {
            return;
        }
        try {
            if (show) {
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
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        showProgress(false, "");
        finishWithResultCode(11);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_layout);
        initViews();
        readIntentExtras();
        // The dialog must exist before showProgress below, or the loading spinner would silently
        // not appear.
        progressDialog = new ProgressDialog(this);
        // Orientation stays unlocked on Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        showProgress(true, "Loading ....");
        // The spinner is already showing here; onDestroy dismisses it after this early finish.
        if (imageUri == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        disposables.add(loadBitmapFromUri(imageUri)
                .subscribeOn(BobbleHeadSDK.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBitmapLoaded, this::onImageLoadError));
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops load or save callbacks from reaching views and finish calls after
        // destruction.
        disposables.dispose();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Save the cropped image and return
     */
    public void onNextTapped(View view) {
        if (!imageReady) {
            return;
        }
        HeadCreationEvents.INSTANCE.logCropDone(uniqueIdentifier, getAnalyticsScreen(), fromKeyboard);
        // The crop is taken on the main thread before the chain starts, so the background work
        // never touches the view.
        Bitmap croppedBitmap = cropView.getCroppedBitmap();
        // Whatever exists at this path is deleted before the JPEG is saved, so each save starts
        // from an empty location.
        String path = FileUtil.join(BobbleHeadSDK.INSTANCE.rootDir, "face_edits");
        Single.fromCallable(() -> prepareOutputDirectory(path))
                .flatMap(outputPath -> saveFaceEdit(croppedBitmap, outputPath))
                .map(Uri::fromFile)
                .map(this::setOutputUri)
                .subscribeOn(BobbleHeadSDK.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Uri>() {
                    @Override
                    public void onError(Throwable e) {
                        // The chain's error reaches this handler on the main thread.
                        BLog.d("S2APIHelper", "Error in creating head", e);
                        // These two exception types end the activity with 12 or 13, any other
                        // error ends it with 11.
                        // outputUri is still null if the failure came before setOutputUri ran.
                        if (e instanceof FaceNotDetectedException) {
                            finishWithResultAndUri(12, outputUri);
                        } else if (e instanceof MultipleFaceDetectedException) {
                            finishWithResultAndUri(13, outputUri);
                        } else {
                            finishWithResultCode(11);
                        }
                    }

                    @Override
                    public void onSuccess(Uri uri) {
                        finishWithOutput(uri);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * Rotate the image by 90 degrees in Clockwise direction and replace it with the existing image
     */
    public void onRotateTapped(View view) {
        if (!imageReady) {
            return;
        }
        HeadCreationEvents.INSTANCE.logPictureRotated(uniqueIdentifier, getAnalyticsScreen(), fromKeyboard);
        // rotateBitmap returns the field itself, so onSuccess reads the same bitmap through
        // EditGalleryImage.this.bitmap.
        Single.fromCallable(this::rotateBitmap)
                .subscribeOn(BobbleHeadSDK.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The crop view is set up again and zoom is re-enabled before it is handed
                        // the rotated image.
                        cropView.setup(EditGalleryImage.this);
                        cropView.zoomEnabled = true;
                        cropView.setImageBitmap(EditGalleryImage.this.bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLog.d("S2APIHelper", "Error in creating head", e);
                        finishWithResultCode(11);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    private static String prepareOutputDirectory(String path) {
        // Returns the path unchanged so the Single can pass it on to saveFaceEdit.
        FileUtil.delete(path);
        return path;
    }

    private static Single<File> saveFaceEdit(Bitmap croppedBitmap, String outputPath) {
        return BitmapSaver.saveJpeg(croppedBitmap, outputPath);
    }

    private Uri setOutputUri(Uri outputUri) {
        // The URI is recorded as a side effect and passed through unchanged to the subscriber.
        this.outputUri = outputUri;
        return outputUri;
    }

    private Single<Bitmap> loadBitmapFromUri(Uri imageUri) {
        return Single.fromCallable(() -> loadScaledBitmap(imageUri));
    }

    private String getAnalyticsScreen() {
        // Every analytics event from this screen uses this name to tell keyboard launches from app
        // launches.
        return (fromKeyboard) ? "kb_head_creation_crop_screen" : "app_head_creation_crop_screen";
    }

}
