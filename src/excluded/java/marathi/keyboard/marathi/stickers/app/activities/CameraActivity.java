/*
 * Takes a photo with the device camera, or lets the user pick an image from the gallery, and
 * passes the result on to FaceAndGenderSelectionActivity. Each onResume checks camera permission
 * and then starts a preview in one of two ways, chosen by a device-manufacturer check. One way
 * opens android.hardware.Camera directly. The other builds front and rear camera fragments after a
 * 500 ms delay. Captured bitmaps go into the CameraSession singleton, which onCreate empties
 * first. Gallery images come back through onActivityResult with one of two request codes, and the
 * frontCamera flag is shared by the switch methods, the picture callback and openFaceSelection.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.commonsware.cwac.camera.g;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.ac.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.ac.KeyboardPrefs;
import marathi.keyboard.marathi.stickers.app.activities.others.GalleryBottomEducationActivity;
import marathi.keyboard.marathi.stickers.app.af.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.af.CameraSession;
import marathi.keyboard.marathi.stickers.app.custom.CameraFragment;
import marathi.keyboard.marathi.stickers.app.custom.CameraPreview;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.AppLogger;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;
import marathi.keyboard.marathi.stickers.app.util.PreferenceUtils;
import marathi.keyboard.marathi.stickers.app.util.ToastHelper;

/**
 * Camera Activity
 */
public class CameraActivity extends BobbleBaseActivity {
  /**
   * Application settings from BobbleApp, read for the gallery-education flag and for the sync
   * state in onBackPressed.
   */
  AppPreferences2 settings;
  /**
   * Holds the Uri returned by the image picker or document picker under getContentRequestCode.
   */
  Uri imageUri;
  /**
   * Request code for the picker that returns an image; onActivityResult tells it apart from
   * pickActivityRequestCode (1).
   */
  private final int getContentRequestCode = 2;
  /**
   * Request code for the ACTION_PICK_ACTIVITY chooser, whose result data is the Intent of the app
   * the user chose, which is then launched with code 2.
   */
  private final int pickActivityRequestCode = 1;
  private CameraPreview cameraPreview;
  private FrameLayout mainFrame;
  private Context context;
  private ImageButton takePictureButton, switchCameraButton, albumButton;
  private RelativeLayout rootLayout;
  /**
   * Re-entry guard for both switch methods; it is set and cleared within one call.
   */
  private boolean switching = false;
  /**
   * The first two are rebuilt on each fragment-path startCameraPreview; currentFragment is
   * whichever of them was last committed into R.id.mainCamera, and stopCameraPreview nulls all
   * three.
   */
  private com.commonsware.cwac.camera.a_2 frontCameraFragment, rearCameraFragment, currentFragment;
  /**
   * Fragment-path capture result: the bitmap is stored as the captured bitmap in CameraSession
   * before openFaceSelection, which finishes this activity.
   */
  private CameraFragment.PhotoSaveListener photoSaveListener = new CameraFragment.PhotoSaveListener() {
    @Override public void onPhotoSaved(Bitmap b) {
      AppLogger.debug("CameraActivity", "onPhotoSaved");
      CameraSession.getInstance().setCapturedBitmap(b);
      openFaceSelection("camera", null);
    }
  };

  /**
   * Request code matched in onRequestPermissionsResult; any other code is passed to the
   * superclass.
   */
  private final int permissionRequestCode = 100;
  /**
   * Used only on the direct-Camera path; a new one is made each time a camera is opened there.
   */
  private Camera.PictureCallback pictureCallback;
  /**
   * frontCamera starts true and becomes false when only one camera exists; hasMultipleCameras is
   * evaluated once, when the activity object is created.
   */
  private boolean frontCamera = true, hasMultipleCameras = Camera.getNumberOfCameras() > 1, previewEnabled = true;
  /**
   * Non-null only on the direct-Camera path; released in releaseCamera, stopCameraPreview and
   * switchCameraDevice.
   */
  private Camera camera;
  private String selfieMode, fromActivity, landing, source;
  /**
   * characterIdToBeReplaced defaults to 0; headCharacterCategoryType stays 0 unless the intent is
   * present, in which case a missing extra gives 1. Both are forwarded to face selection.
   */
  private long characterIdToBeReplaced = 0L, headCharacterCategoryType;

  /**
   * Binds views, reads the launch extras, wires the buttons and empties CameraSession; the camera
   * itself is started only in onResume.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera);
    context = this;
    // Getting Reference to AppPreferences2
    settings = BobbleApp.getInstance().getSettings();

    // Inflate View objects
    rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
    mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
    rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);

    albumButton = (ImageButton) findViewById(R.id.albumButton);
    switchCameraButton = (ImageButton) findViewById(R.id.switchCameraButton);
    takePictureButton = (ImageButton) findViewById(R.id.takePictureButton);
    previewEnabled = true;
    // Retrieving the intent extras
    if (getIntent() != null) {
      // Extras are read only when an intent is present; otherwise the strings stay null and the
      // longs keep their field defaults.
      fromActivity = getIntent().getStringExtra("fromActivity");
      selfieMode = getIntent().getStringExtra("selfieMode");
      characterIdToBeReplaced = getIntent().getLongExtra("characterIdToBeReplaced", 0);
      landing = getIntent().getStringExtra("landing");
      source = getIntent().getStringExtra("source");
      // A missing extra gives category type 1.
      headCharacterCategoryType = getIntent().getLongExtra("head_character_category_type", 1);
    }
    // Opening the gallery picker directly if selfieMode is equal to gallery
    if (null != selfieMode && selfieMode.equalsIgnoreCase("gallery")) {
      // Gallery mode opens the picker at once. onResume then requests camera permission only when
      // selfieMode is null or "camera", so this mode never prompts for it.
      pickFromGallery();
    }

    // Logged only when launched from the edit-face screen; the comparison ignores case.
    if (null != fromActivity && fromActivity.equalsIgnoreCase("editFaceActivity")) {
      AnalyticsTracker.getInstance().logEvent("head_creation", "feature", "camera_via_change_image_landed", "",
          System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
    }

    // Setting on click listener for Album button
    albumButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickFromGallery();
      }
    });

    // Setting on click listener for Switch Camera button
    switchCameraButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The same manufacturer check also decides the path in takePictureButton and
        // startCameraPreview, so all three must stay in agreement or a switch will act on a camera
        // that was never opened.
        if (PreferenceUtils.getDeviceManufacturer(context).contains("ASUS")) {
          switchCameraDevice();
        } else {
          switchFragmentCamera();
        }
        AnalyticsTracker.getInstance().logEvent("Camera screen", "Camera direction switch", "cam_switch", "",
            System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
      }
    });

    // Setting on click listener for Root layout of the activity
    rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Consumes clicks on the root layout
      }
    });

    // Setting on click listener for Fragment Camera take pic button
    takePictureButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The direct capture runs only when a Camera is open; otherwise it falls through to
        // takePhotoWithFragment, which returns early when no fragment is showing.
        if (PreferenceUtils.getDeviceManufacturer(context).contains("ASUS") && camera != null) {
          try {
            camera.takePicture(null, null, pictureCallback);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          takePhotoWithFragment();
        }
        // The front/back label reflects frontCamera at the moment of the click.
        AnalyticsTracker.getInstance().logEvent("Camera screen", "Camera Click",
            frontCamera ? "cam_click_front" : "cam_click_back", "",
            System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
      }
    });

    // To clean the Image, if it is present in CameraSession
    clearCameraSession();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    // The preview starts on every resume because onPause stops it.
    previewEnabled = true;
    // Check for the camera permission before accessing the camera.  If the
    // permission is not granted yet, request permission.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      // When permission is already granted, the preview starts and the open event is logged.
      startCameraPreview();
      AnalyticsTracker.getInstance().logEvent("Camera screen", "Open Camera", "open_camera", "",
          System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
    } else if (selfieMode == null || selfieMode.equalsIgnoreCase("camera")){
      requestCameraPermission();
    }
  }

  /**
   * Empties CameraSession before a new capture. The captured and original bitmaps are only set to
   * null, while the cropped, face, head, mask, preview and result bitmaps are recycled first.
   */
  private void clearCameraSession() {
    if (CameraSession.getInstance().getCapturedBitmap() != null) {
      CameraSession.getInstance().setCapturedBitmap(null);
    }
    if (CameraSession.getInstance().getOriginalBitmap() != null) {
      CameraSession.getInstance().setOriginalBitmap(null);
    }
    if (CameraSession.getInstance().getCroppedBitmap() != null) {
      CameraSession.getInstance().getCroppedBitmap().recycle();
      CameraSession.getInstance().setCroppedBitmap(null);
    }
    if (CameraSession.getInstance().getFaceBitmap() != null) {
      CameraSession.getInstance().getFaceBitmap().recycle();
      CameraSession.getInstance().setFaceBitmap(null);
    }
    if (CameraSession.getInstance().getHeadBitmap() != null) {
      CameraSession.getInstance().getHeadBitmap().recycle();
      CameraSession.getInstance().setHeadBitmap(null);
    }
    if (CameraSession.getInstance().getMaskBitmap() != null) {
      CameraSession.getInstance().getMaskBitmap().recycle();
      CameraSession.getInstance().setMaskBitmap(null);
    }
    if (CameraSession.getInstance().getPreviewBitmap() != null) {
      CameraSession.getInstance().getPreviewBitmap().recycle();
      CameraSession.getInstance().setPreviewBitmap(null);
    }
    if (CameraSession.getInstance().getResultBitmap() != null) {
      CameraSession.getInstance().getResultBitmap().recycle();
      CameraSession.getInstance().setResultBitmap(null);
    }
  }

  /**
   * Requests the Camera permission. If a rationale should be shown, an AlertDialog
   * explains the request first, otherwise it is requested directly.
   */
  private void requestCameraPermission() {
    // The "view" event is logged before either branch, so it counts every request, with or without
    // the rationale dialog.
    AnalyticsTracker.getInstance().logEvent("Android 6.0 permissions", "Camera Permission", "camera_permission",
        "view", System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
    // The rationale flag is true when the user denied the permission before without choosing not
    // to be asked again; the dialog's positive button then sends the same request as the else
    // branch.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
      AppLogger.info("test", "Displaying camera permission rationale to provide additional context.");

      final AlertDialog.Builder builder = new AlertDialog.Builder(this);

      // Display a AlertDialog with an explanation and a Button to trigger the request.
      builder.setMessage(getResources().getString(R.string.bobble_camera_permission))
          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // Request the permission
              ActivityCompat.requestPermissions(CameraActivity.this, new String[] {
                      Manifest.permission.CAMERA
              },
                  permissionRequestCode);
            }
          })
          .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override public void onClick(final DialogInterface dialog, int which) {
              dialog.cancel();
              // Declining in the rationale dialog closes the screen without opening the camera.
              finish();
            }
          });
      final AlertDialog alertDialog = builder.create();

      // Button colours are set in the show listener because the dialog's buttons are only
      // available once it is showing.
      alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override public void onShow(DialogInterface arg) {
          alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
              getResources().getColor(R.color.content_cta));
          alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
              getResources().getColor(R.color.content_cta));
        }
      });
      alertDialog.show();
    } else {
      // Request the permission. The result will be received in onRequestPermissionResult().
      ActivityCompat.requestPermissions(this, new String[] {
              Manifest.permission.CAMERA
      }, permissionRequestCode);
    }
  }

  /**
   * Callback received when a permissions request has been completed.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Only the camera request code is handled here.
    if (requestCode == permissionRequestCode) {
      AppLogger.info("test", "Received response for Camera permission request.");

      // Check if the only required permission has been granted
      if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Camera permission has been granted, preview can be displayed
        startCameraPreview();
        // On a grant, the preview starts and both the "allow" and the open-camera events are
        // logged.
        AnalyticsTracker.getInstance().logEvent("Android 6.0 permissions", "Camera Permission",
            "camera_permission", "allow", System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
        AnalyticsTracker.getInstance().logEvent("Camera screen", "Open Camera", "open_camera", "",
            System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
      } else {
        //Permission not granted
        AnalyticsTracker.getInstance().logEvent("Android 6.0 permissions", "Camera Permission",
            "camera_permission", "deny", System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
        // Any denial, including an empty result array from an interrupted request, finishes the
        // activity.
        finish();
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Stopping here releases the camera, or tears down the fragments, while the activity is in the
    // background; onResume starts it again.
    stopCameraPreview();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Handles the results of the activity picker and of the image picker.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // There are two steps: the chooser result (code 1) carries the Intent of the chosen app, which
    // is then started for an image (code 2).
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == pickActivityRequestCode) {
      if (data != null) {
        try {
          // Launches the app the user picked in the chooser; its image comes back under
          // getContentRequestCode.
          startActivityForResult(data, getContentRequestCode);
          // Scheduled after the picker starts, so the education screen appears over it.
          showGalleryEducation();
        } catch (final Exception e) {
          // If the chosen app cannot be started, only a toast is shown and the camera screen
          // stays.
          ToastHelper.getInstance().show(R.string.error_choose_another_app);
        }
      } else {
        if (null != selfieMode && selfieMode.equalsIgnoreCase("gallery")) {
          // In gallery mode a cancelled chooser closes the activity; in other modes the camera
          // screen stays.
          finish();
        }
      }
    } else if (requestCode == getContentRequestCode) {
      if (data != null) {
        imageUri = data.getData();
        // A null Uri, or one whose name fails the extension check in isImageUri, shows a toast and
        // keeps the user here.
        if (imageUri != null && isImageUri(imageUri)) {
          AnalyticsTracker.getInstance().logEvent("Camera screen", "Import from gallery", "gallery_import",
              "success", System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
          // A supported image is passed on by its Uri and this activity finishes.
          openFaceSelection("gallery", imageUri);
        } else {
          // Displaying a toast for image not supported
          ToastHelper.getInstance().show(context.getResources().getString(R.string.image_not_supported));
          AnalyticsTracker.getInstance().logEvent("Camera screen", "Import from gallery", "gallery_import",
              "failed", System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
        }
      } else {
        if (null != selfieMode && selfieMode.equalsIgnoreCase("gallery")) {
          // A cancelled picker in gallery mode also finishes the activity.
          finish();
        }
      }
    }
  }

  /**
   * Starts camera preview
   */
  private void startCameraPreview() {
    // Opens the preview on one of two paths, chosen by the manufacturer check.
    AppLogger.debug("CameraActivity", "startCameraPreview");
    if (PreferenceUtils.getDeviceManufacturer(context).contains("ASUS")) {
      try {
        // Releasing first keeps one Camera held at a time, since Camera.open fails while a camera
        // is still in use.
        releaseCamera();
        if (hasMultipleCameras) {
          // Id 1 is opened when several cameras exist. With one camera, id 0 is used, the switch
          // button is hidden and frontCamera becomes false.
          camera = Camera.open(1);
        } else {
          camera = Camera.open(0);
          switchCameraButton.setVisibility(View.GONE);
          frontCamera = false;
        }
        setMaxPictureSize(camera);
        pictureCallback = createPictureCallback();
        // Rotates the preview by 90 degrees for portrait display.
        camera.setDisplayOrientation(90);
        cameraPreview = new CameraPreview(context, camera);
        // Index 0 places the preview beneath the other children of mainFrame. Any exception on
        // this path is printed and leaves no preview.
        mainFrame.addView(cameraPreview, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Handler test = new Handler();
      // The fragment path runs 500 ms later; until then currentFragment is null, so a capture tap
      // does nothing.
      test.postDelayed(new Runnable() {
        @Override public void run() {
          CameraFragment frontFragment = new CameraFragment(context, photoSaveListener);
          // Only the front fragment is told to use the front-facing camera; the rear one keeps its
          // default.
          frontFragment.setUseFrontFacingCamera(true);
          CameraFragment rearFragment = new CameraFragment(context, photoSaveListener);

          frontCameraFragment = new com.commonsware.cwac.camera.a_2();
          frontCameraFragment.a(frontFragment);

          rearCameraFragment = new com.commonsware.cwac.camera.a_2();
          rearCameraFragment.a(rearFragment);
          // With several cameras the front fragment is shown first with the front icon; otherwise
          // the rear one is shown and the switch button is hidden.
          if (hasMultipleCameras) {
            currentFragment = frontCameraFragment;
            switchCameraButton.setImageResource(R.drawable.head_creation_camera_front);
          } else {
            switchCameraButton.setVisibility(View.GONE);
            currentFragment = rearCameraFragment;
          }
          try {
            // A commit can throw once the activity state is saved, for example if it pauses during
            // the delay; the exception is printed and nothing is shown.
            getFragmentManager().beginTransaction()
                .replace(R.id.mainCamera, currentFragment)
                .commit();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }, 500);
    }
  }

  /**
   * Releases the existing instance of the camera
   */
  private void releaseCamera() {
    // The field is nulled after release so later checks for an open camera see none.
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  /**
   * Determines the max supported size of a camera frame provided by the given camera and sets this
   * size to the camera parameters.
   *
   * @param camera The camera object to query and set the max frame size on
   */
  private void setMaxPictureSize(Camera camera) {
    // Picks the supported picture size with the greatest width, keeping the first one on ties;
    // height plays no part. For example, from 640x480, 1920x1080 and 1280x720 it picks 1920x1080.
    // get(0) expects a non-empty list.
    Camera.Parameters parameters = camera.getParameters();
    List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();
    Camera.Size max = supportedSizes.get(0);
    for (int i = 0; i < supportedSizes.size(); i++) {
      if (supportedSizes.get(i).width > max.width) {
        max = supportedSizes.get(i);
      }
    }
    parameters.setPictureSize(max.width, max.height);
    camera.setParameters(parameters);
  }

  /**
   * Stops and releases the camera if it is currently being used under the hood.
   */
  private void stopCameraPreview() {
    AppLogger.debug("CameraActivity", "stopCameraPreview");
    // Fragment teardown runs only when all three fragment fields are set. Otherwise a directly
    // opened Camera is released and its preview view removed. After teardown, switchFragmentCamera
    // finds null fragments and shows a toast.
    if (rearCameraFragment != null && frontCameraFragment != null && currentFragment != null) {
      currentFragment = null;
      frontCameraFragment.a((com.commonsware.cwac.camera.b_2) null);
      rearCameraFragment.a((com.commonsware.cwac.camera.b_2) null);
      rearCameraFragment.onDetach();
      frontCameraFragment.onDetach();
      rearCameraFragment = null;
      frontCameraFragment = null;
    } else if (camera != null) {
      camera.release();
      camera = null;
      if (cameraPreview != null) {
        mainFrame.removeView(cameraPreview);
      }
    }
  }

  /**
   * Called for choosing an image from gallery
   */
  private void pickFromGallery() {
    // Wraps an ACTION_PICK image intent in an ACTION_PICK_ACTIVITY chooser whose result returns
    // under code 1.
    try {
      Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      pickIntent.putExtra("landing", landing);
      pickIntent.putExtra("source", source);
      final Intent chooseIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
      chooseIntent.putExtra(Intent.EXTRA_TITLE, "Continue using...");
      chooseIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
      // When no app resolves the pick intent, the exception is thrown on purpose to reach the
      // document-picker fallback.
      if (canHandleIntent(this, pickIntent)) {
        startActivityForResult(chooseIntent, pickActivityRequestCode);
      } else {
        throw new ActivityNotFoundException("Activity not found");
      }
    } catch (final ActivityNotFoundException e) {
      // No activity can pick images, fall back to the document picker.
      openDocumentPicker();
    }
    // The "started" event is logged on both the chooser path and the fallback path.
    AnalyticsTracker.getInstance().logEvent("Camera screen", "Import from gallery", "gallery_import", "started",
        System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
  }

  /**
   * Opens a document picker for displaying images
   */
  private void openDocumentPicker() {
    Intent getContentIntent;
    try {
      // KitKat and later use ACTION_OPEN_DOCUMENT, older versions ACTION_GET_CONTENT; both return
      // under getContentRequestCode.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        getContentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      } else {
        getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
      }
      getContentIntent.setType("image/*");
      // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
      getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
      getContentIntent.putExtra("landing", landing);
      getContentIntent.putExtra("source", source);
      startActivityForResult(getContentIntent, getContentRequestCode);
      // The education screen is scheduled only when the picker started without throwing.
      showGalleryEducation();
    } catch (final ActivityNotFoundException e) {
      ToastHelper.getInstance().show(R.string.no_app_found_to_images_display);
    } catch (Exception e) {
      ToastHelper.getInstance().show(R.string.some_error_occured);
    }
  }

  /**
   * Checks whether the activity intent can be handled
   *
   * @param context context
   * @param intent Intent
   * @return true or false
   */
  private static boolean canHandleIntent(Context context, Intent intent) {
    // Returns true only when at least one activity resolves the intent; a RuntimeException from
    // the package manager gives false.
    try {
      final List<ResolveInfo> resolveInfo = context.getPackageManager()
          .queryIntentActivities(intent,
              PackageManager.GET_RESOLVED_FILTER);
      if (resolveInfo != null && resolveInfo.size() != 0) {
        return true;
      }
    } catch (final RuntimeException e) {
    }
    return false;
  }

  private void showGalleryEducation() {
    // Runs only while the preference is true. The 800 ms delay lets the picker start first, and
    // FLAG_ACTIVITY_NO_HISTORY keeps the education screen off the back stack once the user leaves
    // it.
    if (settings.showGalleryEducation().get()) {
      Handler test = new Handler();
      test.postDelayed(new Runnable() {
        @Override public void run() {
          try {
            Intent intent = new Intent(CameraActivity.this,
                GalleryBottomEducationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            CameraActivity.this.startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }, 800);
    }
  }

  /**
   * Switches the camera
   */
  private void switchFragmentCamera() {
    // Swaps the committed fragment between front and rear, with frontCamera tracking which one is
    // shown.
    if (switching) {
      return;
    }
    if (currentFragment != null) {
      // The fragment on screen is paused before it is replaced.
      currentFragment.onPause();
    }
    switching = true;
    if (frontCamera) {
      currentFragment = rearCameraFragment;
      // A null target means stopCameraPreview has torn the fragments down; the user gets a toast
      // and frontCamera is left unchanged.
      if (currentFragment == null) {
        ToastHelper.getInstance().show(getResources().getString(R.string.unable_to_switch_camera));
        switching = false;
        return;
      }
      try {
        getFragmentManager().beginTransaction().replace(R.id.mainCamera, currentFragment).commit();
        switchCameraButton.setImageResource(R.drawable.head_creation_camera_rear);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // frontCamera flips even when the commit threw.
      frontCamera = false;
    } else {
      currentFragment = frontCameraFragment;
      if (currentFragment == null) {
        ToastHelper.getInstance().show(getResources().getString(R.string.unable_to_switch_camera));
        switching = false;
        return;
      }
      try {
        getFragmentManager().beginTransaction().replace(R.id.mainCamera, currentFragment).commit();
        switchCameraButton.setImageResource(R.drawable.head_creation_camera_front);
      } catch (Exception e) {

      }
      frontCamera = true;
    }

    switching = false;
  }

  /**
   * Switches the cameras. Used only for asus devices
   */
  private void switchCameraDevice() {
    // Releases the open Camera and opens the other id: from front it opens 0 and sets frontCamera
    // false; from rear it opens 1 and sets it true.
    if (switching) {
      return;
    }

    switching = true;
    if (camera != null) {
      camera.release();
    }
    if (frontCamera) {
      camera = Camera.open(0);
      camera.setDisplayOrientation(90);
      setMaxPictureSize(camera);
      if (cameraPreview != null) {
        // The existing preview view is handed the new Camera; the button icon changes only when
        // that preview exists.
        cameraPreview.setCamera(camera);
        switchCameraButton.setImageResource(R.drawable.head_creation_camera_rear);
      }
      // A new callback is made for the newly opened camera.
      pictureCallback = createPictureCallback();
      frontCamera = false;
    } else {
      camera = Camera.open(1);
      camera.setDisplayOrientation(90);
      setMaxPictureSize(camera);
      if (cameraPreview != null) {
        cameraPreview.setCamera(camera);
        switchCameraButton.setImageResource(R.drawable.head_creation_camera_front);
      }
      pictureCallback = createPictureCallback();
      frontCamera = true;
    }

    switching = false;
    AnalyticsTracker.getInstance().logEvent("Camera screen", "Camera direction switch", "cam_switch", "",
        System.currentTimeMillis() / 1000L, Analytics.Level.THREE);
  }

  /**
   * Click photo using fragment
   */
  private void takePhotoWithFragment() {
    // Returns without action when no fragment is showing, such as after onPause or before the 500
    // ms delay in startCameraPreview has run.
    try {
      if (currentFragment == null) {
        return;
      }
      g camRequest = new g(currentFragment.a());
      camRequest.a(true);
      camRequest.b(false);
      // The requested picture width and height come from KeyboardPrefs.
      camRequest.a(KeyboardPrefs.getInstance().getPictureWidth(),
          KeyboardPrefs.getInstance().getPictureHeight());
      currentFragment.a(camRequest);
      // The file name is "Photo_" followed by the local time in yyyyMMdd_HHmmss form and ".jpg";
      // it is set on the CameraFragment after the request has been handed over.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
      String currentDateandTime = sdf.format(new Date());
      ((CameraFragment) currentFragment.a()).setPhotoFileName(
          "Photo_" + currentDateandTime + ".jpg");
    } catch (Exception e) {
      // Any exception in building or sending the request is logged through AppUtils.
      AppUtils.logException("CameraActivity", e);
    }
  }

  /**
   * Checks whether an image is compatible to display or not
   *
   * @param uri Uri
   * @return boolean value
   */
  private boolean isImageUri(Uri uri) {
    // Accepts an image by file extension only. A null cursor uses the Uri's own path, a DATA
    // column supplies a file path, and otherwise DISPLAY_NAME is checked.
    boolean result = false;
    String filePath;
    try {
      Cursor cursor = getContentResolver().query(uri, null, null, null, null);
      if (cursor == null) {
        filePath = uri.getPath();
      } else {
        cursor.moveToFirst();
        final int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        // Without a DATA column the display name decides. The extension is the text after the last
        // dot, or the whole name when there is no dot, since -1 + 1 = 0. So "noext" is tested as
        // "noext" and fails.
        if (idx < 0) {
          String fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
          // The pattern accepts only these exact spellings: "a.JPEG" passes, "a.Jpg" fails.
          if (fileName.substring(fileName.lastIndexOf(".") + 1).matches("(jpg|png|bmp|jpeg|JPG|PNG|BMP|JPEG)")) {
            result = true;
            cursor.close();
            return result;
          }
          cursor.close();
          return result;
        }

        filePath = cursor.getString(idx);
        cursor.close();
      }

      // The same extension rule is applied to the path, e.g. "IMG.PNG" gives "PNG" and true, while
      // "clip.mp4" gives false; a null path, or any exception, leaves the result false.
      if (filePath != null) {
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (extension.matches("(jpg|png|bmp|jpeg|JPG|PNG|BMP|JPEG)")) {
          result = true;
        } else {
          result = false;
        }
      }
    } catch (Exception e) {

    }
    return result;
  }

  /**
   * Invoked onBackPressed
   */
  @Override
  public void onBackPressed() {
    // When launched from syncActivity with sync enabled, an unfinished sync goes to SyncActivity
    // and a finished one returns to MainActivity. Every path then finishes this activity.
    super.onBackPressed();
    if (null != fromActivity && fromActivity.equals("syncActivity") && settings.syncEnabled().get() && !settings.syncCompleted().get()) {
      startActivity(new Intent(this, SyncActivity.class).putExtra("fromActivity", "syncActivity"));
      overridePendingTransition(0, 0);
    } else if (null != fromActivity && fromActivity.equals("syncActivity") && settings.syncEnabled().get() && settings.syncCompleted().get()) {
      returnToMain(landing);
    } else if (null != fromActivity && fromActivity.equals("mainActivity")) {
      // Nothing to do when coming from MainActivity
    }
    finish();
  }

  /**
   * Use to return back to the main activity
   *
   * @param source String Value
   */
  private void returnToMain(String source) {
    // NEW_TASK with CLEAR_TASK clears the current task, so MainActivity becomes its root.
    Intent b = new Intent(this, MainActivity.class);
    b.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // The parameter carries the landing value; the separate source field is forwarded as "source".
    if (source != null) b.putExtra("landing", source);
    if (this.source != null) b.putExtra("source", this.source);
    startActivity(b);
    overridePendingTransition(0, 0);
  }

  /**
   * This method will get called when album button is clicked or the image on camera is captured.
   *
   * @param imageFrom String Value
   * @param uri       Uri
   */
  private void openFaceSelection(String imageFrom, Uri uri) {
    // Forwards the launch extras plus where the image came from. A gallery image goes as the
    // intent data with imageType "gallery". A camera image gets "camera" or "backCamera" from
    // frontCamera. A gallery call with a null Uri sets neither.
    boolean isFromSplash = getIntent() != null && getIntent().getBooleanExtra("isFromSplash", false);
    Intent intent = new Intent(context, FaceAndGenderSelectionActivity.class);
    intent.putExtra("isFromSplash", isFromSplash);
    if (imageFrom.equals("gallery") && uri != null) {
      intent.setData(uri);
      intent.putExtra("imageType", "gallery");
      intent.putExtra("imageTakenFrom", imageFrom);
    } else if (imageFrom.equals("camera")) {
      intent.putExtra("imageTakenFrom", imageFrom);
      intent.putExtra("imageType", frontCamera ? "camera" : "backCamera");
    }

    if (null != selfieMode) {
      intent.putExtra("selfieMode", selfieMode);
    }
    intent.putExtra("fromActivity", fromActivity);
    intent.putExtra("characterIdToBeReplaced", characterIdToBeReplaced);
    intent.putExtra("landing", landing);
    intent.putExtra("source", source);
    intent.putExtra("head_character_category_type", headCharacterCategoryType);
    startActivity(intent);
    overridePendingTransition(0, 0);
    // Finishing here means Back on the face screen does not return to the camera.
    finish();
  }

  /**
   * Decodes the JPEG bytes and turns the image upright before storing it. Front camera: a -90
   * degree turn followed by a horizontal mirror. Rear camera: a 90 degree turn. For example, a
   * 4000x3000 capture becomes 3000x4000.
   */
  private Camera.PictureCallback createPictureCallback() {
    return new Camera.PictureCallback() {
      @Override public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (frontCamera) {
          Matrix matrix = new Matrix();
          matrix.setRotate(-90);
          Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
              bitmap.getHeight(), matrix, true);
          Matrix flipHorizontalMatrix = new Matrix();
          flipHorizontalMatrix.preScale(-1f, 1f);
          CameraSession.getInstance().setCapturedBitmap(Bitmap.createBitmap(rotated, 0, 0, rotated.getWidth(),
              rotated.getHeight(), flipHorizontalMatrix, true));
          // The intermediate bitmaps are recycled once the final copy is stored, so only the
          // result stays in CameraSession.
          bitmap.recycle();
          rotated.recycle();
        } else {
          Matrix matrix = new Matrix();
          matrix.setRotate(90);
          Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
              bitmap.getHeight(), matrix, true);
          CameraSession.getInstance().setCapturedBitmap(rotated);
          bitmap.recycle();
        }
        openFaceSelection("camera", null);
      }
    };
  }
}
