/*
 * Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view), which no registry serves here:
 * the members the project calls, written from its callers. There is no camera: binding fails as
 * CameraX does when it finds none, and a capture reports an error through its callback.
 */
package androidx.camera.core;

import android.net.Uri;

import java.io.File;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_CAMERA_CLOSED = 3;

    private final int mCaptureMode;

    private ImageCapture(int captureMode) {
        mCaptureMode = captureMode;
    }

    public int getCaptureMode() {
        return mCaptureMode;
    }

    /** No camera is bound, so the capture fails on the given executor. */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor,
                            final OnImageSavedCallback imageSavedCallback) {
        executor.execute(() -> imageSavedCallback.onError(
                new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri mSavedUri;

        public OutputFileResults(Uri savedUri) {
            mSavedUri = savedUri;
        }

        public Uri getSavedUri() {
            return mSavedUri;
        }
    }

    public static final class Metadata {
        private boolean mIsReversedHorizontal;
        private boolean mIsReversedVertical;

        public boolean isReversedHorizontal() {
            return mIsReversedHorizontal;
        }

        public void setReversedHorizontal(boolean isReversedHorizontal) {
            mIsReversedHorizontal = isReversedHorizontal;
        }

        public boolean isReversedVertical() {
            return mIsReversedVertical;
        }

        public void setReversedVertical(boolean isReversedVertical) {
            mIsReversedVertical = isReversedVertical;
        }
    }

    public static final class OutputFileOptions {
        private final File mFile;
        private final Metadata mMetadata;

        OutputFileOptions(File file, Metadata metadata) {
            mFile = file;
            mMetadata = metadata;
        }

        public File getFile() {
            return mFile;
        }

        public Metadata getMetadata() {
            return mMetadata;
        }

        public static final class Builder {
            private final File mFile;
            private Metadata mMetadata = new Metadata();

            public Builder(File file) {
                mFile = file;
            }

            public Builder setMetadata(Metadata metadata) {
                mMetadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile, mMetadata);
            }
        }
    }

    public static final class Builder {
        private int mCaptureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setCaptureMode(int captureMode) {
            mCaptureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(mCaptureMode);
        }
    }
}
