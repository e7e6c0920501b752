package stubdevice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleServerHeadEngineRT;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for the native server head engine behind BobbleServerHeadEngineRT (a renderer; the native library
 * bobble_native_api is not here): a Robolectric shadow, built with the tests and installed by the start, that draws no
 * expression or accessory (those calls, like init, do nothing). Its image is the head layer's picture as given, its
 * face rect that whole picture and its updated feature points the points given; its mats are ShadowBobbleMat's.
 */
@Implements(BobbleServerHeadEngineRT.class)
public class ShadowBobbleServerHeadEngineRT {

    /** One engine's head layer: its picture and points. */
    private static final class Engine {
        Bitmap picture;
        ArrayList<Point> points = new ArrayList<>();
    }

    private static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private static Engine engine(long reference) {
        Engine engine = ENGINES.get(reference);
        return engine == null ? new Engine() : engine;
    }

    @Implementation
    protected long nativeCreateInstance() {
        long reference = NEXT.getAndIncrement();
        ENGINES.put(reference, new Engine());
        return reference;
    }

    @Implementation
    protected void nativeDelete(long reference) {
        ENGINES.remove(reference);
    }

    @Implementation
    protected void nativeSetHeadImageLayer(long reference, String layerPath, ArrayList<Point> featurePoints, String gender) {
        setLayer(reference, layerPath == null ? null : BitmapFactory.decodeFile(layerPath), featurePoints);
    }

    @Implementation
    protected void nativeSetHeadImageLayerMat(long reference, long headImage, ArrayList<Point> featurePoints, String gender) {
        setLayer(reference, ShadowBobbleMat.bitmap(headImage), featurePoints);
    }

    private static void setLayer(long reference, Bitmap picture, ArrayList<Point> featurePoints) {
        Engine engine = engine(reference);
        engine.picture = picture;
        engine.points = new ArrayList<>();
        if (featurePoints != null) {
            for (Point point : featurePoints) engine.points.add(new Point(point));
        }
    }

    @Implementation
    protected long nativeGetImage(long reference) {
        return ShadowBobbleMat.register(engine(reference).picture);
    }

    @Implementation
    protected long nativeGetProcessedImage(long reference) {
        return ShadowBobbleMat.register(engine(reference).picture);
    }

    @Implementation
    protected Rect nativeGetUpdatedFaceRect(long reference) {
        Bitmap picture = engine(reference).picture;
        return picture == null ? new Rect() : new Rect(0, 0, picture.getWidth(), picture.getHeight());
    }

    @Implementation
    protected ArrayList<Point> nativeGetUpdatedFeaturePoints(long reference) {
        ArrayList<Point> points = new ArrayList<>();
        for (Point point : engine(reference).points) points.add(new Point(point));
        return points;
    }

    @Implementation
    protected boolean nativeHasError(long reference) {
        return engine(reference).picture == null;
    }

    @Implementation
    protected String nativeGetErrorMessage(long reference) {
        return engine(reference).picture == null ? "no head picture" : "";
    }
}
