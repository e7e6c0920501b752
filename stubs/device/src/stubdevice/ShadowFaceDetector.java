package stubdevice;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plain stand-in for the device's face detector (android.media.FaceDetector, whose native engine Robolectric does not
 * have, so that it finds no face): a Robolectric shadow, built with the tests and installed by the start, that finds
 * one face in the middle of the picture, facing the camera, its eyes a sixth of the picture's shorter side apart.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {

    @RealObject private FaceDetector detector;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        if (faces.length == 0) return 0;
        FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                ClassParameter.from(FaceDetector.class, detector));
        ReflectionHelpers.setField(face, "mConfidence", 1f);
        ReflectionHelpers.setField(face, "mMidPointX", bitmap.getWidth() / 2f);
        ReflectionHelpers.setField(face, "mMidPointY", bitmap.getHeight() / 2f);
        ReflectionHelpers.setField(face, "mEyesDist", Math.min(bitmap.getWidth(), bitmap.getHeight()) / 6f);
        faces[0] = face;
        return 1;
    }
}
