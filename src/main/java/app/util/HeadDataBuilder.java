/*
 * Produces a rendered bobble head image and its layout anchors, reusing a cached bitmap when one
 * exists. buildHeadData gathers accessories, add-on order, tone, wig data and expression ids from
 * a JSONObject or a TemplateActor, and folds them into a cache key. On a hit it returns the
 * ImageCache bitmap, with layout values restored from AppSettings. On a miss it calls renderHead,
 * which layers wig and accessory assets and an expression onto the head through the native head
 * engine; the layout JSON and bitmap are then stored under the same key. When no bitmap results,
 * the head's own image path is returned.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.AccessoryEntity;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.database.WigV2;
import com.quadarix.bobbleapp.model.BobbleData;
import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsContext;
import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleServerHeadEngineRT;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleServerHeadEngineRTSync;
import com.quadarix.bobbleapp.nativeapi.tone.BobbleTone;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.analytics.EntityCache;
import app.analytics.ImageCache;
import app.dao.AccessoryDao;
import app.dao.AssetRepository;
import app.prefs.AppSettings;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadDataBuilder {
    /**
     * Only a JSONObject or a TemplateActor contributes data; any other object keeps just the head
     * and clears expressionId. The expressionId argument survives only for JSONObject input, and
     * wigV2Id is read only there, because a TemplateActor supplies its own expression and wig.
     * Each parse step catches its own exception and leaves its value null, so a malformed field
     * drops out of the key and the render without aborting the call.
     */
    public static BobbleData buildHeadData(Context context, Object object, BobbleHead head,Long expressionId, Constants.ShareSource shareSource, Long wigV2Id) {
        JSONArray addOnsOrder = null;
        JSONArray accessories = null;
        BobbleTone colorSet = null;
        JSONArray wigCacheValue = null;
        AppSettings sharedPreferenceUtils = BobbleApp.getInstance().getAppSettings();
        String cacheKey = null;
        long startTime = System.currentTimeMillis();

        // Both stay null unless a source supplies them; string concatenation writes a null id into
        // the cache key as "null".
        Long expressionIdPrimary = null, expressionIdSecondary = null;

        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            if (jsonObject.has("accessories")) {
                try {
                    accessories = jsonObject.getJSONArray("accessories");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A wig counts only when its type matches one of Constants.wigModels, ignoring case.
            // Its info array then becomes wigCacheValue and its id becomes cacheKey. The
            // repository is tried first, and EntityCache only when the repository returns null.
            if (wigV2Id != null) {
                try {
                    WigV2 wigTemplate = AssetRepository.findWig(wigV2Id);
                    if (wigTemplate != null) {
                        for (String filter : Constants.wigModels) {
                            if (filter.equalsIgnoreCase(wigTemplate.getWigType())) {
                                wigCacheValue = new JSONArray(wigTemplate.getWigInfo());
                                cacheKey = String.valueOf(wigV2Id);
                                break;
                            }
                        }
                    } else if (EntityCache.getInstance().wigById.containsKey(wigV2Id)) {
                        wigTemplate = EntityCache.getInstance().wigById.get(wigV2Id);
                        for (String filter : Constants.wigModels) {
                            if (filter.equalsIgnoreCase(wigTemplate.getWigType())) {
                                wigCacheValue = new JSONArray(wigTemplate.getWigInfo());
                                cacheKey = String.valueOf(wigV2Id);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject.has("faceProperties")) {
                try {
                    JSONObject faceProperties = jsonObject.getJSONObject("faceProperties");
                    if (faceProperties.has("addOnsOrder")) {
                        try {
                            addOnsOrder = faceProperties.getJSONArray("addOnsOrder");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject.has("expressionV2Primary")) {
                try {
                    // A JSON null reads back through getString as the text "null", so this check
                    // leaves the id unset for an explicit null as well as for a missing key.
                    if (jsonObject.get("expressionV2Primary") != null && !jsonObject.getString("expressionV2Primary").equalsIgnoreCase("null")) {
                        expressionIdPrimary = jsonObject.getLong("expressionV2Primary");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject.has("expressionV2Secondary")) {
                try {
                    if (jsonObject.get("expressionV2Secondary") != null && !jsonObject.getString("expressionV2Secondary").equalsIgnoreCase("null")) {
                        expressionIdSecondary = jsonObject.getLong("expressionV2Secondary");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (object instanceof TemplateActor) {
            TemplateActor templateActor = (TemplateActor) object;
            if (templateActor.getAccessories() != null && !templateActor.getAccessories().isEmpty()) {
                try {
                    accessories = new JSONArray(templateActor.getAccessories());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the JSON branch, a wig the repository does not return is not looked up in
            // EntityCache.
            if (templateActor.getActorWig() != null) {
                try {
                    WigV2 wigTemplate = AssetRepository.findWig(templateActor.getActorWig());
                    if (wigTemplate != null) {
                        for (String filter : Constants.wigModels) {
                            if (filter.equalsIgnoreCase(wigTemplate.getWigType())) {
                                wigCacheValue = new JSONArray(wigTemplate.getWigInfo());
                                cacheKey = String.valueOf(templateActor.getActorWig());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (templateActor.getActorFaceProperty() != null && !templateActor.getActorFaceProperty().isEmpty()) {
                try {
                    JSONObject templateActorJson = new JSONObject(templateActor.getActorFaceProperty());
                    if (templateActorJson.has("addOnsOrder")) {
                        try {
                            addOnsOrder = templateActorJson.getJSONArray("addOnsOrder");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // filterProperties fills tone slots 2, 1 and 3, while slots 0 and 4 always get
                    // fixed constants. If a colour key is missing, the catch leaves colorSet
                    // partly filled but non-null, so it still reaches the key and the renderer.
                    if (templateActorJson.has("filterProperties")) {
                        try {
                            JSONObject filterProperties = templateActorJson.getJSONObject("filterProperties");
                            colorSet = new BobbleTone();
                            colorSet.put(2, BobblificationUtils.reverseColorHex(filterProperties.getString("mainColor")));
                            colorSet.put(1, BobblificationUtils.reverseColorHex(filterProperties.getString("shadeColor")));
                            colorSet.put(3, BobblificationUtils.reverseColorHex(filterProperties.getString("highlightColor")));
                            colorSet.put(0, BobblificationUtils.reverseColorHex("000000"));
                            colorSet.put(4, BobblificationUtils.reverseColorHex("F5FAFF"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (templateActor.getExpressionV2Primary() != null) {
                try {
                    expressionIdPrimary = templateActor.getExpressionV2Primary();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (templateActor.getExpressionV2Secondary() != null) {
                try {
                    expressionIdSecondary = templateActor.getExpressionV2Secondary();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The actor's own expression id replaces the argument, even when it is null.
            if (templateActor.getExpressionId() != null) {
                expressionId = templateActor.getExpressionId();
            } else {
                expressionId = null;
            }

        } else {
            expressionId = null;
        }
        // Default order when neither source gave one. It also enters the cache key, so a defaulted
        // order and an identical explicit order share cached images.
        if (addOnsOrder == null) {
            try {
                addOnsOrder = new JSONArray("[\"wigs\", \"accessories\"]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cache key made of head, expressions, accessories, add-on order and tone
        String imageId = "bobbleFace_" + head.getHeadId() + "_" + expressionIdPrimary + "_" + expressionIdSecondary + "_" + expressionId;
        // For head 7, primary 3, no secondary or plain expression, accessories [12, 40] and the
        // default order, the key starts as bobbleFace_7_3_null_null. After the next two loops it
        // becomes bobbleFace_7_3_null_null_12_40_wigs_accessories.
        if (accessories != null) {
            try {
                // getInt throws on a non-numeric entry, and the catch keeps whatever ids were
                // already appended.
                for (int i = 0; i < accessories.length(); i++) {
                    imageId = imageId + "_" + accessories.getInt(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (addOnsOrder != null) {
            try {
                for (int i = 0; i < addOnsOrder.length(); i++) {
                    imageId = imageId + "_" + addOnsOrder.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tone only reaches the key when it was parsed. JSON input never sets a tone.
        if (colorSet != null) {
            try {
                // Slots are appended in the order 2, 3, 1, matching the main, highlight and shade
                // colours filled above.
                imageId = imageId + "_" + colorSet.get(2);
                imageId = imageId + "_" + colorSet.get(3);
                imageId = imageId + "_" + colorSet.get(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The wig id is appended only when its info array is non-empty, so a wig whose type
        // matched no model leaves the key unchanged.
        if (wigCacheValue != null && wigCacheValue.length() != 0 && cacheKey != null && !cacheKey.isEmpty())
            imageId = imageId + "_" + cacheKey;
        Gson gson = BobbleApp.getInstance().getGson();
        Type type = new TypeToken<Map<Long, Point>>() {
        }.getType();
        // Face points are stored as JSON keyed by numeric id. Point 11 supplies the chin values
        // whenever no rendered layout is available.
        Map<Long, Point> facePoints = gson.fromJson(head.getFacePointMap(), type);

        Point point = facePoints.get(11L);

        // A hit needs both the key and a non-null bitmap; a key whose bitmap comes back null falls
        // through to a full render.
        if (ImageCache.getInstance().containsBitmap(imageId)) {
            BobbleData bobbleData = new BobbleData();
            bobbleData.bitmap = ImageCache.getInstance().getBitmap(imageId);
            if (bobbleData.bitmap != null) {
                // These values were saved under the same key after an earlier render. Rendered
                // values are fractions of the face rectangle, while the fallbacks below copy point
                // 11's raw coordinates.
                String json = sharedPreferenceUtils.getHeadRenderData(imageId).get();
                if (json != null && json.length() != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        bobbleData.faceOverNeckX = (float) jsonObject.getDouble("chinX");
                        bobbleData.faceOverNeckY = (float) jsonObject.getDouble("chinY");
                        bobbleData.eyeCenterX = (float) jsonObject.getDouble("eyeX");
                        bobbleData.eyeCenterY = (float) jsonObject.getDouble("eyeY");
                        bobbleData.headRectWidth = jsonObject.getInt("rectWidth");
                        bobbleData.headRectheight = jsonObject.getInt("rectHeight");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (point != null) {
                            bobbleData.faceOverNeckX = point.x;
                            bobbleData.faceOverNeckY = point.y;
                        }
                    }
                } else if (point != null) {
                    bobbleData.faceOverNeckX = point.x;
                    bobbleData.faceOverNeckY = point.y;
                }
                // The path is built from the cache directory and key in the same way as after a
                // fresh render.
                bobbleData.path = ImageCache.getInstance().getCacheDirectory() + File.separator + imageId + ".png";
                bobbleData.headRenderingTime = System.currentTimeMillis() - startTime;
                return bobbleData;
            }
        }
        // renderHead returns null on any failure. An empty BobbleData then stands in, so the
        // layout JSON below is still written, holding that object's default values.
        BobbleData bobbleData = renderHead(addOnsOrder,accessories,colorSet,expressionIdPrimary,expressionIdSecondary,expressionId,head,context,shareSource, wigCacheValue);
        if (bobbleData == null) {
            bobbleData = new BobbleData();
        }
        JSONObject bobbleDataJsonObject = new JSONObject();
        try {
            bobbleDataJsonObject.put("chinX", bobbleData.faceOverNeckX);
            bobbleDataJsonObject.put("chinY", bobbleData.faceOverNeckY);
            bobbleDataJsonObject.put("eyeX", bobbleData.eyeCenterX);
            bobbleDataJsonObject.put("eyeY", bobbleData.eyeCenterY);
            bobbleDataJsonObject.put("rectWidth", bobbleData.headRectWidth);
            bobbleDataJsonObject.put("rectHeight", bobbleData.headRectheight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Layout is saved before the bitmap check, so a failed render also overwrites any stored
        // layout for this key.
        sharedPreferenceUtils.getHeadRenderData(imageId).set(bobbleDataJsonObject.toString());
        // Storing under imageId lets the containsBitmap check above answer later calls that build
        // the same key.
        if (bobbleData.bitmap != null) {
            ImageCache.getInstance().putBitmap(imageId, bobbleData.bitmap);
            bobbleData.path = ImageCache.getInstance().getCacheDirectory() + File.separator + imageId + ".png";
            bobbleData.headRenderingTime = System.currentTimeMillis() - startTime;
            return bobbleData;
        } else {
            // With no rendered bitmap, the caller gets the unmodified head image and point 11's
            // coordinates as given.
            bobbleData.path = head.getHeadPath();
            bobbleData.faceOverNeckX = point.x;
            bobbleData.faceOverNeckY = point.y;
            bobbleData.headRenderingTime = System.currentTimeMillis() - startTime;
            return bobbleData;
        }
    }

    /**
     * Builds a layer list of wig and accessory assets, then runs the native engine on the head
     * image with those layers and the expression. It returns BobbleData with the bitmap and chin
     * and eye positions relative to the face rectangle only when the engine yields an image. Every
     * other outcome, an exception included, reaches the recycle step and returns null. addOnsOrder
     * must be non-null, since its length is read without a check.
     */
    public static BobbleData renderHead(JSONArray addOnsOrder, JSONArray accessories, BobbleTone colorSet, Long expressionIdPrimary,  Long expressionIdSecondary, Long expressionId, BobbleHead head, Context context, Constants.ShareSource shareSource, JSONArray wigCacheValue) {

        Bitmap finalBitmap = null;

        BobbleData bobbleData = new BobbleData();

        Bitmap libraryHeadBitmap = ImageUtils.loadBitmap(context, head.getHeadPath());

        Gson gson = BobbleApp.getInstance().getGson();
        Type type = new TypeToken<Map<Long, Point>>() {
        }.getType();
        Map<Long, Point> facePoints = gson.fromJson(head.getFacePointMap(), type);
        // Preset chin anchor from raw point 11, replaced by normalised values when the engine
        // produces an image.
        Point point = facePoints.get(11L);
        if (point != null) {
            bobbleData.faceOverNeckX = point.x;
            bobbleData.faceOverNeckY = point.y;
        }
        AppUtils2.FaceType faceType = AppUtils2.FaceType.FaceType_NORMAL;
        try {
            new ArrayList<>();

            JSONArray jsonArray = new JSONArray();
            JSONObject wigFrontJsonObject = null;
            JSONObject wigAlphaJsonObject = null;

            boolean isAddonPlaced = false;
            boolean isWigAdded = false;

            List<Point> farray = BobblificationUtils.parseFeaturePoints(head.getFacePointMap(), 1, 1, 0, 0);
            // Without a parsed tone, slots 1, 2 and 3 all get the same constant, and slots 0 and 4
            // get the same fixed values as in buildHeadData.
            if (colorSet == null) {
                colorSet = new BobbleTone();
                colorSet.put(2, BobblificationUtils.reverseColorHex("FFE1C4"));
                colorSet.put(3, BobblificationUtils.reverseColorHex("FFE1C4"));
                colorSet.put(1, BobblificationUtils.reverseColorHex("FFE1C4"));
                colorSet.put(0, BobblificationUtils.reverseColorHex("000000"));
                colorSet.put(4, BobblificationUtils.reverseColorHex("F5FAFF"));
            }
            AppUtils2.detectFaceType(farray);
            String expressionFeatures = ContentUtils.findExpressionInfo(context, null, expressionIdPrimary, expressionIdSecondary, head.getGender()).data;
            BobbleServerHeadEngineRTSync.HeadCreationData headCreationData = new BobbleServerHeadEngineRTSync.HeadCreationData();
            // Scans the wig entries for an alpha image and a front image whose resolved file
            // exists; if a type repeats, the later entry wins. Each kept entry gains assetPath,
            // and the alpha entry also gains overrideAlpha.
            if (wigCacheValue != null && wigCacheValue.length() != 0) {
                for (int j = 0; j < wigCacheValue.length(); j++) {
                    JSONObject jsonObject = (JSONObject) wigCacheValue.get(j);
                    if (jsonObject.has("url")) {
                        String wigPath = MediaUtils.buildPathFromFile(context, jsonObject.getString("url"), "resources", "wigsV2");
                        if (FileUtils2.hasDrawableResource(context, wigPath) && jsonObject.has("type")) {
                            if (jsonObject.getString("type").equalsIgnoreCase("wig_alpha_image")) {
                                jsonObject.put("assetPath", wigPath);
                                jsonObject.put("overrideAlpha", true);
                                wigAlphaJsonObject = jsonObject;
                            }
                            if (jsonObject.getString("type").equalsIgnoreCase("wig_front_image")) {
                                jsonObject.put("assetPath", wigPath);
                                wigFrontJsonObject = jsonObject;
                            }
                        }
                    }
                }
            }
            // The wig goes in only as a pair, alpha layer before front layer, and ahead of every
            // accessory.
            if (wigAlphaJsonObject != null && wigFrontJsonObject != null) {
                jsonArray.put(wigAlphaJsonObject);
                jsonArray.put(wigFrontJsonObject);
                isWigAdded = true;
            }
            // Only "accessories" has a case. Other names, including the default "wigs", do nothing
            // here, because the wig pair was already placed above.
            for (int i = 0; i < addOnsOrder.length(); i++) {
                String addonOrder = addOnsOrder.getString(i);
                switch (addonOrder) {
                    case "accessories": {
                        // isAddonPlaced turns true once the id list and the feature points are
                        // non-empty, even if no accessory file resolved, so setAccessory may get
                        // only the wig pair or an empty array.
                        if (ContentUtils.isNotFiltered(context, head.getGender())) {
                            if (accessories != null && accessories.length() != 0 && !farray.isEmpty()) {
                                long nXartStartTime = System.currentTimeMillis();
                                for (int j = 0; j < accessories.length(); j++) {
                                    // Id 0 is skipped. Each id is looked up in AccessoryDao first,
                                    // then EntityCache. The whole images object is sent with
                                    // assetPath added, but only when its front image file exists.
                                    if (accessories.getLong(j) != 0) {
                                        AccessoryEntity accessoryEntity = AccessoryDao.findById(accessories.getLong(j));
                                        if (accessoryEntity != null) {
                                            String acc = new JSONObject(accessoryEntity.getImages()).getString("front");
                                            String path = MediaUtils.buildPathFromFile(context, acc, "resources", "accessories");
                                            if (FileUtils2.hasDrawableResource(context, path)) {
                                                JSONObject accessory = new JSONObject(accessoryEntity.getImages());
                                                accessory.put("assetPath", path);
                                                jsonArray.put(accessory);
                                            }
                                        } else if (EntityCache.getInstance().accessoryById.containsKey(accessories.getLong(j))) {
                                            accessoryEntity = EntityCache.getInstance().accessoryById.get(accessories.getLong(j));
                                            String acc = new JSONObject(accessoryEntity.getImages()).getString("front");
                                            String path = MediaUtils.buildPathFromFile(context, acc, "resources", "accessories");
                                            if (FileUtils2.hasDrawableResource(context, path)) {
                                                JSONObject accessory = new JSONObject(accessoryEntity.getImages());
                                                accessory.put("assetPath", path);
                                                jsonArray.put(accessory);
                                            }
                                        }
                                    }
                                }
                                isAddonPlaced = true;
                                // Elapsed milliseconds are divided by 1000 in integer arithmetic,
                                // so 1999 ms records 1.
                                bobbleData.accessoriesRenderingTime = (System.currentTimeMillis() - nXartStartTime) / 1000;
                            }
                        }
                    }
                    break;

                }
            }
            BobbleServerHeadEngineRT engineRT = new BobbleServerHeadEngineRT();
            // The graphics context is created at the head bitmap's size and activated before the
            // engine is initialised with the same size.
            BobbleGraphicsContext bobbleGraphicsContext = new BobbleGraphicsContext(libraryHeadBitmap.getWidth(), libraryHeadBitmap.getHeight());
            bobbleGraphicsContext.activate();

            engineRT.init(libraryHeadBitmap.getWidth(), libraryHeadBitmap.getHeight());
            engineRT.setHeadImageLayer(head.getHeadPath(), (ArrayList) farray, head.getGender());

            if (isAddonPlaced || isWigAdded)
                engineRT.setAccessory(jsonArray.toString());

            if (!TextUtils.isEmpty(expressionFeatures)) engineRT.setExpression(expressionFeatures);
            // With no engine image, finalBitmap becomes the head bitmap and control falls through
            // to the recycle step, so the method returns null.
            if (engineRT.getImage() == null) {
                finalBitmap = libraryHeadBitmap;
            } else {
                BobbleMat image = engineRT.getImage();
                if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
                    finalBitmap = image.toBitmap(true);
                } else {
                    finalBitmap = libraryHeadBitmap;
                }
                // Point 11 (chin) and point 22 (eye) are shifted into the updated face rectangle
                // and divided by its size, and y is flipped to count from the bottom. With left
                // 100, top 50, width 400, height 500 and the chin at (300, 450): x = 200/400 = 0.5
                // and y = 1 - 400/500 = 0.2.
                Point chinPoint = engineRT.getUpdatedFeaturePoints().get(11);
                chinPoint.x = chinPoint.x - engineRT.getUpdatedFaceRect().left;
                chinPoint.y = chinPoint.y - engineRT.getUpdatedFaceRect().top;
                bobbleData.faceOverNeckX = chinPoint.x / (float) engineRT.getUpdatedFaceRect().width();
                bobbleData.faceOverNeckY = 1 - (chinPoint.y / (float) engineRT.getUpdatedFaceRect().height());
                Point eyePoint = engineRT.getUpdatedFeaturePoints().get(22);
                eyePoint.x = eyePoint.x - engineRT.getUpdatedFaceRect().left;
                eyePoint.y = eyePoint.y - engineRT.getUpdatedFaceRect().top;
                bobbleData.eyeCenterX = eyePoint.x / (float) engineRT.getUpdatedFaceRect().width();
                bobbleData.eyeCenterY = 1 - (eyePoint.y / (float) engineRT.getUpdatedFaceRect().height());
                bobbleData.headRectWidth = engineRT.getUpdatedFaceRect().width();
                bobbleData.headRectheight = engineRT.getUpdatedFaceRect().height();
                bobbleData.bitmap = finalBitmap;
                return bobbleData;
            }

        } catch (Exception e) {
            if (finalBitmap == null) {
                finalBitmap = libraryHeadBitmap;
            }
            AppUtils2.logError("TAG", e);
        }
        // Recycling happens only on paths that return null; the success return above leaves the
        // bitmaps to the caller.
        if (libraryHeadBitmap != null && !libraryHeadBitmap.isRecycled()) {
            libraryHeadBitmap.recycle();
            finalBitmap.recycle();
        }

        return null;
    }
}
