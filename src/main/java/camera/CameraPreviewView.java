package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirera.seltedor.SelteDorModel;
import com.quadarix.bobbleapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.seltedor.SelteDorManager;
import app.util.AppUtils2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The in-keyboard camera: a live preview from CameraController with a capture button, a button back
 * to the keyboard and one to the saved personalised stickers. While it shows, the IME window is at
 * full brightness so the face is lit; the window's own brightness comes back when it closes. When
 * the controller reports an error (no camera, or one that fails), the preview area says so.
 */
public class CameraPreviewView extends FrameLayout implements CameraController.CameraCallback, TextureView.SurfaceTextureListener {

    private static final String TAG = "CameraPreviewView";

    public interface Listener {
        void onContentShare(String shareImagePath, String altImagePath, String ymCategory, String ymSource);

        void onKeyboardPress();

        void onSelteDorGalleryTap(List<SelteDorModel> list);

        float setScreenBrightness();

        void resetScreenBrightness(float screenBrightness);
    }

    private final String packageName;
    private final TextureView previewView;
    private final TextView messageView;
    private final CameraController cameraController;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Listener listener;
    private float previousBrightness = -1f;

    public CameraPreviewView(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
        setBackgroundColor(Color.BLACK);
        previewView = new TextureView(context);
        previewView.setSurfaceTextureListener(this);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER);
        controls.addView(button(context, R.string.camera_preview_keyboard, v -> {
            if (listener != null) {
                listener.onKeyboardPress();
            }
        }));
        controls.addView(button(context, R.string.camera_preview_capture, v -> capture()));
        controls.addView(button(context, R.string.camera_preview_gallery, v -> openGallery()));
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        cameraController = new CameraController(context, this);
    }

    private Button button(Context context, int text, OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            previousBrightness = listener.setScreenBrightness();
        }
        if (cameraController.getAvailableLensFacings().isEmpty()) {
            showMessage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        cameraController.closeCamera();
        if (listener != null) {
            listener.resetScreenBrightness(previousBrightness);
        }
        super.onDetachedFromWindow();
    }

    /** The current preview frame, saved as a WebP sticker and handed on for sharing. */
    private void capture() {
        Bitmap frame = cameraController.isCameraOpened() ? previewView.getBitmap() : null;
        if (frame == null || listener == null) {
            return;
        }
        try {
            File dir = new File(getContext().getFilesDir(), "seltedor");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".webp");
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.WEBP, 90, out);
            }
            listener.onContentShare(file.getAbsolutePath(), null, "photo", packageName);
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }
    }

    private void openGallery() {
        disposables.add(SelteDorManager.getInstance().fetchYouMojis()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (listener != null) {
                        listener.onSelteDorGalleryTap(list);
                    }
                }, e -> AppUtils2.logError(TAG, e)));
    }

    private void showMessage() {
        messageView.setText(R.string.camera_preview_no_camera);
        messageView.setVisibility(VISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        cameraController.openCamera(CameraController.LensFacing.FRONT, new Size(width, height));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        cameraController.closeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onCameraOpening() {
    }

    @Override
    public void onCameraOpened() {
        post(() -> {
            if (previewView.isAvailable()) {
                cameraController.startPreview(previewView.getSurfaceTexture());
            }
        });
    }

    @Override
    public void onCameraError(Exception exception) {
        AppUtils2.logError(TAG, exception);
        post(this::showMessage);
    }

    @Override
    public void onCameraClosed() {
    }
}
