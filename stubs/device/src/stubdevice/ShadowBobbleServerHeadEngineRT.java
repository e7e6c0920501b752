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

    private static Engine engine(long r) {
        Engine engine = ENGINES.get(r);
        return engine == null ? new Engine() : engine;
    }

    @Implementation
    protected long nativeCreateInstance() {
        long r = NEXT.getAndIncrement();
        ENGINES.put(r, new Engine());
        return r;
    }

    @Implementation
    protected void nativeDelete(long r) {
        ENGINES.remove(r);
    }

    @Implementation
    protected void nativeSetHeadImageLayer(long r, String layerPath, ArrayList<Point> featurePoints, String gender) {
        setLayer(r, layerPath == null ? null : BitmapFactory.decodeFile(layerPath), featurePoints);
    }

    @Implementation
    protected void nativeSetHeadImageLayerMat(long r, long headImage, ArrayList<Point> featurePoints, String gender) {
        setLayer(r, ShadowBobbleMat.bitmap(headImage), featurePoints);
    }

    private static void setLayer(long r, Bitmap picture, ArrayList<Point> featurePoints) {
        Engine engine = engine(r);
        engine.picture = picture;
        engine.points = new ArrayList<>();
        if (featurePoints != null) {
            for (Point point : featurePoints) engine.points.add(new Point(point));
        }
    }

    @Implementation
    protected long nativeGetImage(long r) {
        return ShadowBobbleMat.register(engine(r).picture);
    }

    @Implementation
    protected long nativeGetProcessedImage(long r) {
        return ShadowBobbleMat.register(engine(r).picture);
    }

    @Implementation
    protected Rect nativeGetUpdatedFaceRect(long r) {
        Bitmap picture = engine(r).picture;
        return picture == null ? new Rect() : new Rect(0, 0, picture.getWidth(), picture.getHeight());
    }

    @Implementation
    protected ArrayList<Point> nativeGetUpdatedFeaturePoints(long r) {
        ArrayList<Point> points = new ArrayList<>();
        for (Point point : engine(r).points) points.add(new Point(point));
        return points;
    }

    @Implementation
    protected boolean nativeHasError(long r) {
        return engine(r).picture == null;
    }

    @Implementation
    protected String nativeGetErrorMessage(long r) {
        return engine(r).picture == null ? "no head picture" : "";
    }
}
