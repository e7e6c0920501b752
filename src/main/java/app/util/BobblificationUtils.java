package app.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Character;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.model.BobbleData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Head data for the legacy faces (a face photo without an SDK head) and the conversions the head
 * engine needs.
 */
public final class BobblificationUtils {

    private BobblificationUtils() {
    }

    /** "RRGGBB" (with or without "#") as "#BBGGRR", the channel order of the native engine. */
    public static String reverseColorHex(String hex) {
        String rgb = hex.startsWith("#") ? hex.substring(1) : hex;
        if (rgb.length() < 6) {
            return "#000000";
        }
        return "#" + rgb.substring(4, 6) + rgb.substring(2, 4) + rgb.substring(0, 2);
    }

    /**
     * The face landmarks of a head's point map (JSON of index to point), in index order, each
     * scaled and then moved by the given amounts.
     */
    public static List<Point> parseFeaturePoints(String facePointMap, float scaleX, float scaleY, int offsetX, int offsetY) {
        List<Point> points = new ArrayList<>();
        if (ConditionUtils.isBlank(facePointMap)) {
            return points;
        }
        Type type = new TypeToken<Map<Long, Point>>() {
        }.getType();
        Map<Long, Point> map = BobbleApp.getInstance().getGson().fromJson(facePointMap, type);
        if (map == null) {
            return points;
        }
        for (Point point : new TreeMap<>(map).values()) {
            points.add(new Point((int) (point.x * scaleX) + offsetX, (int) (point.y * scaleY) + offsetY));
        }
        return points;
    }

    /**
     * The head of a legacy face: its stored head image, with the neck and eye positions the face
     * records (as parts of the image).
     */
    public static BobbleData getHeadData(Context context, TemplateActor actor, Face face, Character character,
                                         Long expressionId, Constants.ShareSource shareSource, Long wigId) {
        BobbleData data = new BobbleData();
        if (face == null) {
            return data;
        }
        long start = System.currentTimeMillis();
        data.path = face.getHeadImage(null);
        data.faceOverNeckX = face.getFaceOverNeckX();
        data.faceOverNeckY = face.getFaceOverNeckY();
        data.eyeCenterX = (face.getLeftEyeX() + face.getRightEyeX()) / 2f;
        data.eyeCenterY = (face.getLeftEyeY() + face.getRightEyeY()) / 2f;
        if (data.path != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(data.path, bounds);
            data.headRectWidth = bounds.outWidth;
            data.headRectheight = bounds.outHeight;
        }
        data.headRenderingTime = System.currentTimeMillis() - start;
        return data;
    }
}
