/*
 * Builds one personalised sticker image on a worker thread from a suggestion request and hands a
 * Uri, or null, back through the request's deliverResult. run() loads a background and its
 * character record, reads the head's chin from feature point 11, and then calls
 * renderWithAccessories (pinned requests) or renderWithEngine (others). These let the native head
 * engine redraw the head with an expression, and on the pinned path with a wig and accessories.
 * drawCharacterLayers or drawSimpleLayers then stacks background, text, character and face in the
 * order the sticker's layer JSON lists. These steps pass their results only through the instance
 * fields (headBitmap, chinX, chinY, facePoints, textLayout, textBitmap), so each step must run
 * after the one that fills what it reads. Pinned results are overlaid, scaled to 512×512 and saved
 * as WEBP; other results go into ImageCache and are delivered as a content Uri.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.AccessoryEntity;
import com.quadarix.bobbleapp.database.ExpressionEntity;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.SyncRecord;
import com.quadarix.bobbleapp.database.TextStyleEntity;
import com.quadarix.bobbleapp.database.ThemeCacheEntry;
import com.quadarix.bobbleapp.database.WigV2;
import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsContext;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleServerHeadEngineRT;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleServerHeadEngineRTSync;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.analytics.EntityCache;
import app.analytics.ImageCache;
import app.dao.AccessoryDao;
import app.dao.AssetRepository;
import app.dao.DeformationStore;
import app.dao.StickerBackgroundRepository;
import app.dao.StickerCharacterRepository;
import app.dao.StickerTextRepository;
import app.dao.StyleManager;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;
import app.render.BitmapRecolorer;
import app.util.AppUtils2;
import app.util.BobblificationUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.MediaUtils;
import app.util.PromptUris;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerRenderer implements Runnable {
	private String							logTag						= StickerRenderer.class.getSimpleName();
	/**
	 * Pixel height of the StaticLayout that drawText built last; half of it gives the vertical
	 * pivot used to rotate on-the-fly text.
	 */
	private int								textHeight					= 0;
	/**
	 * Top edge of the text block on the sticker canvas in pixels, after drawText has centred the
	 * layout vertically inside the character's text box.
	 */
	private int								textTop						= 0;
	/**
	 * Fill layout built by drawText at its final font size; the layer code reads its width for the
	 * rotation pivot and treats null as "no on-the-fly text".
	 */
	private StaticLayout					textLayout					= null;
	/**
	 * Character artwork scaled to the background's size so it can be drawn at 0,0 over the
	 * background.
	 */
	private Bitmap							characterBitmap				= null;
	/**
	 * Full-canvas text image, either loaded from a text record or drawn by drawText; both layer
	 * methods reset it to null before filling it.
	 */
	private Bitmap							textBitmap					= null;
	private Bitmap							backgroundBitmap			= null;
	/**
	 * Head scaled to the computed face width and height; every face draw places it with the
	 * chin-anchored matrix.
	 */
	private Bitmap							faceBitmap					= null;
	/**
	 * Head clipped to the 27-point outline and scaled like faceBitmap; it stays null unless that
	 * outline was collected.
	 */
	private Bitmap							maskedFaceBitmap			= null;
	/**
	 * Head image loaded from the head path; the engine paths replace it with the engine's rendered
	 * image when the engine returns one.
	 */
	private Bitmap							headBitmap					= null;
	/**
	 * Canvas target that run() fills and then caches, overlays or saves.
	 */
	private Bitmap							outputBitmap				= null;
	/**
	 * Holds the stroke layout that drawText drew last; each stroke pass replaces it.
	 */
	private StaticLayout					drawnLayout;
	/**
	 * Horizontal chin position as a fraction of the head width (0.5 means centred); it is the
	 * pivot and anchor when the face is placed.
	 */
	private float							chinX						= 0.5f;
	/**
	 * One minus the chin's vertical fraction of the head height, so 0 means the chin sits on the
	 * bottom edge; the face height and vertical anchor depend on it.
	 */
	private float							chinY						= 0;
	/**
	 * Set from the matched deformation expression entity in resolveExpression.
	 */
	private long							deformationTime;
	private boolean							visible						= true;
	/**
	 * Parsed as a JSON array of layer names in renderWithAccessories; an empty string is read as
	 * an empty array, so no accessories are added.
	 */
	private String							accessoryJson				= "";
	/**
	 * renderWithAccessories sets this from the parsed landmarks before resolving the expression;
	 * its enum name selects a face-type-specific expression variant.
	 */
	private AppUtils2.FaceType				faceType					= AppUtils2.FaceType.FaceType_NORMAL;

	private Context							context;
	private Sticker							stickerItem;
	private String							stickerType;
	private String							caption;
	private final BobbleHead				bobbleHead;
	private String							outputName;
	private String							outputDir;
	private SuggestionRequest				callback;

	/**
	 * Distance in pixels between engine points 11 and 22 after an engine render; 0 when the engine
	 * returned no image.
	 */
	private float							featureSpan;
	/**
	 * Created empty in the constructor and filled by no method of this class; both engine paths
	 * run their render only while it is empty.
	 */
	private ArrayList<String>				accessoryIds;
	/**
	 * The 27 face-rect-relative outline points that offsetPoint collects; drawCharacterLayers
	 * builds the face mask only when it holds exactly 27.
	 */
	private List<Point>						facePoints;

	/**
	 * Copies everything the render needs out of the request once; the request also serves as the
	 * callback that receives the result.
	 */
	public StickerRenderer(SuggestionRequest suggestion) {
		context = suggestion.getContext();
		callback = suggestion;
		stickerItem = suggestion.getRecord();
		stickerType = suggestion.getSource();
		caption = suggestion.getQuery();
		bobbleHead = suggestion.getHead();
		outputName = suggestion.getImagePath();
		
		// Only unpinned results need the cache directory, because run() builds their delivered
		// file path from it; pinned results are written by saveSticker instead.
		if (!suggestion.isPinned()) {
			outputDir = ImageCache.getInstance().getCacheDirectory();
		}

		accessoryIds = new ArrayList<>();
	}

	/**
	 * Changes the given point in place from engine image coordinates to coordinates relative to
	 * the face rect, then appends it; facePoints must already be a new list. Example: point (320,
	 * 410) with rect origin (120, 60) becomes (200, 350).
	 */
	private void offsetPoint(Point p, int dx, int dy) {
		p.x -= dx;
		p.y -= dy;

		facePoints.add(p);
	}

	/**
	 * Writes the bitmap as WEBP at quality 70 and returns its file Uri if it is under the
	 * configured share size limit. Otherwise it rewrites the same file at quality 50 and returns
	 * the Uri only if that fits. The bitmap is recycled on both paths, so callers must not use it
	 * afterwards. Any exception is logged and null is returned.
	 */
	private Uri saveSticker(Bitmap stickerBitmap) {
		Uri uri = null;
		Bitmap tempBitmap = null;

		try {
			// Create folder to save sticker if it does not exists
			BobbleApp.getInstance().getPrefs();
			// Stickers go into a "whatsapp" subfolder of the app's private file path, which is
			// created on first use.
			String praivatePath = AppPrefs.getInstance().getPrivateFilePath(File.separator + "whatsapp");
			File folder = new File(praivatePath);

			if (!folder.exists()) {
				folder.mkdirs();
			}

			// Save bitmap to new folder, in a file of its own: renders finishing in the same
			// millisecond must not share one name

			File file = File.createTempFile("Sticker_" + System.currentTimeMillis() + "_", ".webp", folder);
			tempBitmap = stickerBitmap;

			FileOutputStream fileOutputStream = new FileOutputStream(file);
			stickerBitmap.compress(Bitmap.CompressFormat.WEBP, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			// The size is checked after the stream is closed, so file.length() reflects the whole
			// compressed image.
			if (file.length() < ContentSuggestionPrefs.getInstance().getMaxStickerWebpShareSize()) {
				tempBitmap.recycle();
				uri = Uri.fromFile(file);
				return uri;
			}

			// Opening a new stream on the same file truncates it, so the quality-50 image replaces
			// the quality-70 one rather than being appended.
			fileOutputStream = new FileOutputStream(file);
			stickerBitmap.compress(Bitmap.CompressFormat.WEBP, 50, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			tempBitmap.recycle();

			// When even quality 50 exceeds the limit, uri stays null and the caller delivers null,
			// although the file remains in the folder.
			if (file.length() < ContentSuggestionPrefs.getInstance().getMaxStickerWebpShareSize()) {
				uri = Uri.fromFile(file);
			}
		} catch (Exception e) {
			AppUtils2.logError(logTag, e);
		}

		return uri;
	}

	/**
	 * Returns true when the gender setting is empty, or when it is neither the head's gender nor
	 * "all". Example: setting "male" with a "female" head gives true, while "all" gives false.
	 * renderWithAccessories adds the sticker's stored accessories only when this is true.
	 */
	private boolean isGenderMismatch() {
		AppSettings prefs = BobbleApp.getInstance().getPrefs();

		if (prefs.getGenderSetting()
				.getValue()
				.isEmpty())
			return true;

		if (!prefs.getGenderSetting()
				.getValue()
				.equals(bobbleHead.getGender())
				&& !prefs.getGenderSetting()
						.getValue()
						.equals("all"))
			return true;

		return false;
	}

	/**
	 * Returns an expression JSON string for the engine, or "" when none applies. The settings
	 * gates are checked first, then the primary expression id, then the secondary id. A
	 * "deformation.v1" entity supplies a variant keyed by faceType's name, falling back to its
	 * default expression. When there is no primary id, the secondary entity's fallback is used
	 * directly, without the face-type lookup.
	 */
	private String resolveExpression() {
		AppSettings prefs = BobbleApp.getInstance().getPrefs();

		if (prefs.getExpressionSetting()
				.getValue()
				.equals("no")) {
			return "";
		}

		if (!prefs.getExpressionEnabled()
				.getValue()) {
			return "";
		}

		// A non-empty expression gender setting that equals the head's gender, or is "all", turns
		// the expression off; an empty setting lets the lookup continue.
		if (!prefs.getExpressionGenderSetting()
				.getValue()
				.isEmpty()) {
			if (prefs.getExpressionGenderSetting()
					.getValue()
					.equals(bobbleHead.getGender())
					|| prefs.getExpressionGenderSetting()
							.getValue()
							.equals("all")) {

				return "";
			}
		}

		// A primary entity of another type, or one that is not found, falls through to the
		// secondary id; if neither matches, the method ends with "".
		if (stickerItem != null && stickerItem.getExpressionPrimaryId() != null) {
			ExpressionEntity entity = DeformationStore.findExpression(stickerItem.getExpressionPrimaryId());

			if (entity != null && "deformation.v1".equals(entity.getType())) {
				deformationTime = entity.getDeformationTime();
				// renderWithEngine does not detect the face type, so on that path this name is
				// whatever faceType already holds (FaceType_NORMAL by default).
				DebugLog.logDebug("Expression", "Detected : " + faceType.name());

				// expression specific to the detected face type, else the default one
				String expression = (String) entity.getExpression(faceType.name());
				return expression == null ? entity.getFallback() : expression;
			}

			if (stickerItem.getExpressionSecondaryId() != null) {
				entity = DeformationStore.findExpression(stickerItem.getExpressionSecondaryId());

				if (entity != null && "deformation.v1".equals(entity.getType())) {
					deformationTime = entity.getDeformationTime();

					String expression = (String) entity.getExpression(faceType.name());
					return expression == null ? entity.getFallback() : expression;
				}
			}

		} else {
			if (stickerItem != null && stickerItem.getExpressionSecondaryId() != null) {
				ExpressionEntity entity = DeformationStore.findExpression(stickerItem.getExpressionSecondaryId());

				if (entity != null && "deformation.v1".equals(entity.getType())) {
					deformationTime = entity.getDeformationTime();

					return entity.getFallback();
				}
			}
		}

		return "";

	}

	/**
	 * Composes a non-template sticker onto canvas. It prepares the character, text and face
	 * bitmaps, builds the matrix that pins the head's chin to the character's face point, and
	 * draws the layers in the sticker's JSON order. It reads headBitmap, chinX, chinY and
	 * facePoints, so run() calls it only after an engine render method.
	 */
	private void drawCharacterLayers(StickerCharacter character, Canvas canvas, Paint paint, int layoutWidth,
			int layoutHeight) {

		JSONArray layers;

		// Character coordinates are stored for a 600-pixel-wide canvas; for example a 1200-wide
		// background gives scale 2.
		float scale = backgroundBitmap.getWidth() / 600.0f;

		// The base face height is derived from the chin position. With a 1200-tall background and
		// chinY 0.25 it is 1200 / 1.5 = 800; with chinY 0 it is half the background height.
		int faceHeight = (int) (backgroundBitmap.getHeight() / ((1 - chinY) * 2));

		if (character != null && character.getFaceHeight() != null && character.getFaceHeight() != 0) {
			// A character face height of 300 keeps the base size and 150 halves it; a null or 0
			// value leaves the base size unchanged.
			faceHeight = (int) (faceHeight * (character.getFaceHeight() / 300.0f));
		}

		// The head is reloaded here when no engine path left one, and a diagnostic exception is
		// logged whether or not the reload worked.
		if (headBitmap == null) {
			headBitmap = ImageUtils.loadBitmap(context, bobbleHead.getHeadPath());

			String error = "";
			File bobbleImageFile = new File(bobbleHead.getHeadPath());

			error += "bobbleBitmap == null" + " : " + (headBitmap == null) + "\n";
			error += "ExternalStorageDirectory : " + MediaUtils.getAppFilesDir()
					.getPath() + "\n";
			error += "faceObject.getLocalImage() : " + bobbleHead.getHeadPath() + "\n";
			error += "faceObject.getLocalImage().exists : " + FileUtils2.canRead(bobbleImageFile) + "\n";

			AppUtils2.logError(logTag, new Exception(error));
		}

		// Width keeps the head's aspect ratio at the computed height. If the head still failed to
		// load, this throws and run() delivers null.
		int faceWidth = (int) ((float) headBitmap.getWidth() * faceHeight / headBitmap.getHeight());

		// With both a tag and an extra image, the tag image is recoloured to the head's face tone
		// and combined with the extra image; if either decode or the recolour yields null, the
		// label image is used instead.
		if (character.getTag() != null && !character.getTag()
				.isEmpty() && character.getExtra() != null && !character.getExtra()
						.isEmpty()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			Bitmap bitmap = null;
			Bitmap bitmap1 = null;
			bitmap = ImageUtils.decodeImageResource(context, character.getTag(), true);

			bitmap1 = ImageUtils.decodeImageResource(context, character.getExtra(), true);

			String faceTone = bobbleHead.getFaceTone();
			bitmap = BitmapRecolorer.INSTANCE.recolor(bitmap, character.getTemplateColors(), character.getReplacementColors(), faceTone, context);

			if (bitmap != null && bitmap1 != null) {
				bitmap1 = BitmapRecolorer.INSTANCE.blendBitmaps(bitmap1, bitmap);
				characterBitmap = bitmap1;
			} else {
				characterBitmap = ImageUtils.loadBitmap(context, character.getLabel());
			}
		} else {
			characterBitmap = ImageUtils.loadBitmap(context, character.getLabel());
		}

		// Scaling to the layout size keeps the artwork aligned with the background when both are
		// drawn at 0,0.
		if (characterBitmap != null && (characterBitmap.getWidth() != layoutWidth || characterBitmap.getHeight() != layoutHeight)) {
			characterBitmap = Bitmap.createScaledBitmap(characterBitmap, layoutWidth, layoutHeight, false);
		}

		if (characterBitmap == null) {
			new StringBuilder().append("characterBitmap is null for this path : ").append(character.getLabel());
			new StringBuilder().append("characterBitmap is null for sc : ").append(character.getId()).append(" : ")
					.append(character.getStickerCharacterId());
			new StringBuilder().append("characterBitmap is null for s : ").append(stickerItem.getLocalId())
					.append(" : ").append(stickerItem.getStickerId());
		}

		// Reset so that text from an earlier render is never drawn again when this pass produces
		// none.
		textBitmap = null;
		// A "normal" source with a "normal" item uses a pre-rendered text image found by text id.
		// A "normal" source with an "onTheFly" item draws the item's own text. An "onTheFly"
		// source draws the request's query text.
		if (stickerType.equals("normal"))
		{
			if (stickerItem.getType().equals("normal")) {
				// A missing text record makes getKey() throw, which run() turns into a null
				// result.
				ThemeCacheEntry textRecord = StickerTextRepository.findStickerText(stickerItem.getTextId());
				textBitmap = ImageUtils.loadBitmap(context, textRecord.getKey());

				if (textBitmap != null && (textBitmap.getWidth() != layoutWidth || textBitmap.getHeight() != layoutHeight)) {
					textBitmap = Bitmap.createScaledBitmap(textBitmap, layoutWidth, layoutHeight, false);
				}

				if (textBitmap == null) {
					new StringBuilder().append("textBitmap is null for this path : ").append(textRecord.getKey());
					new StringBuilder().append("textBitmap is null for st : ").append(textRecord.getId())
							.append(" : ").append(textRecord.getServerId());
					new StringBuilder().append("textBitmap is null for s : ").append(stickerItem.getLocalId())
							.append(" : ").append(stickerItem.getStickerId());
				}
			}
			else if (stickerItem.getType().equals("onTheFly")) {
				drawText(scale, character, true);
			}
		} else if (stickerType.equals("onTheFly")) {
			drawText(scale, character, false);
		}

		if (headBitmap == null) {
			headBitmap = ImageUtils.loadBitmap(context, bobbleHead.getHeadPath());
		}

		if (headBitmap != null) {
			Bitmap maskBitmap = null;

			// The mask is built only when facePoints holds exactly 27 points, which happens only
			// when the engine returned an image, feature points are enabled and the head is
			// female.
			if (facePoints != null && facePoints.size() == 27) {
				Path outlinePath = new Path();
				Path jawPath = new Path();
				jawPath.moveTo(facePoints.get(8).x, facePoints.get(8).y);

				outlinePath.moveTo(facePoints.get(0).x, facePoints.get(0).y);
				// Each quadTo uses point i as its control point and point i+1 as its end, so the
				// outline curves through the points in list order; the list starts and ends with
				// point 14, which closes the outline.
				for (int i = 0; i < facePoints.size() - 1; ++i) {
					outlinePath.quadTo(facePoints.get(i).x, facePoints.get(i).y, facePoints.get(i + 1).x,
							facePoints.get(i + 1).y);

					if (i >= 8 && i <= 11) {
						jawPath.quadTo(facePoints.get(i).x, facePoints.get(i).y, facePoints.get(i + 1).x,
								facePoints.get(i + 1).y);
					} else {
						if (i == 12 || i == 13) {
							jawPath.moveTo(facePoints.get(i + 1).x, facePoints.get(i + 1).y);
						} else {
							if (i >= 14 && i <= 17) {
								jawPath.quadTo(facePoints.get(i).x, facePoints.get(i).y, facePoints.get(i + 1).x,
										facePoints.get(i + 1).y);
							}
						}
					}

				}

				// The outline is filled opaque black, and the head is then drawn with SRC_IN,
				// which keeps head pixels only where the outline has alpha; the result is the head
				// cut to the outline.
				maskBitmap = Bitmap.createBitmap(headBitmap.getWidth(), headBitmap.getHeight(), headBitmap.getConfig());
				Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				maskPaint.setColor(0xFF000000);

				Canvas maskCanvas = new Canvas(maskBitmap);
				maskCanvas.drawPath(outlinePath, maskPaint);

				maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				maskCanvas.drawBitmap(headBitmap, 0, 0, maskPaint);
			}

			// Both the full and the masked head are stretched to the same face size, so one matrix
			// can place either of them.
			faceBitmap = scaleBitmap(headBitmap, faceWidth, faceHeight);

			if (maskBitmap != null) {
				maskedFaceBitmap = scaleBitmap(maskBitmap, faceWidth, faceHeight);
			}
		}

		// The matrix rotates the face about its chin and then moves that chin onto the character's
		// face point.
		Matrix faceMatrix = new Matrix();
		int translateLeft;
		int translateTop;

		// Example: faceX 300 at scale 2 with chinX 0.5 and faceWidth 400 gives 600 − 200 = 400, so
		// the chin column lands at x 600.
		translateLeft = (int) (character.getFaceX() * scale - chinX * faceWidth);
		// This equals faceY·scale − (1 − chinY)·faceHeight, so the chin row, which is (1 −
		// chinY)·faceHeight from the face's top, lands on the scaled faceY.
		translateTop = (int) ((character.getFaceY() * scale) - faceHeight + chinY * faceHeight);

		// The rotation is applied before the translation so its pivot is in the face's own
		// coordinates; a face angle of 90 means no rotation.
		faceMatrix.postRotate(90 - character.getFaceAngle(), faceWidth * chinX, faceHeight * (1 - chinY));
		faceMatrix.postTranslate(translateLeft, translateTop);

		// Items without a layer order get a default of background, text, character, face, and that
		// default is written back onto the item.
		if (stickerItem.getLayerOrders() == null) {
			stickerItem.setLayerOrders("[\"background\",\"text\",\"character\",\"face\"]");
		}

		// The item is marked invisible when the face would lie wholly off the canvas, has zero
		// size, or when the layer order has no "face" entry; drawing still goes ahead.
		if (translateLeft > canvas.getWidth() || translateTop > canvas.getHeight() || faceHeight == 0 || faceWidth == 0 ||
			translateLeft + faceWidth < 0 ||  translateTop + faceHeight < 0) {
			stickerItem.setVisible(false);
		}
		else {
			if (stickerItem != null && !stickerItem.getLayerOrders().contains("face")) {
				stickerItem.setVisible(false);
			}
		}

		// Layers are drawn in array order, each over the previous one; names other than the four
		// handled ones are ignored.
		if (stickerItem.getLayerOrders() != null) {
			try {
				layers = new JSONArray(stickerItem.getLayerOrders());

				for (int index = 0; index < layers.length(); index++) {
					String entity = layers.getString(index);

					switch (entity) {
						case "background" : {
							canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
						}
							break;
						case "character" : {
							if (characterBitmap != null) {
								// When a mask exists, the unmasked head is drawn first so the
								// character art covers it; the "face" layer then adds the masked
								// head on top.
								if (maskedFaceBitmap != null && faceBitmap != null) {
									canvas.drawBitmap(faceBitmap, faceMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
									canvas.drawBitmap(characterBitmap, 0, 0, paint);
								} else {
									canvas.drawBitmap(characterBitmap, 0, 0, paint);
								}
							}
						}
							break;
						// The masked head is preferred when it exists; without any head bitmap
						// this draw throws and run() delivers null.
						case "face" : {
							if (maskedFaceBitmap != null) {
								canvas.drawBitmap(maskedFaceBitmap, faceMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
							} else {
								canvas.drawBitmap(faceBitmap, faceMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
							}
						}
							break;
						case "text" :
							// A "normal" source, or no layout, draws the text image flat, even
							// when drawText produced it for an onTheFly item.
							if ("normal".equals(stickerType) || textLayout == null) {
								if (textBitmap != null) {
									canvas.drawBitmap(textBitmap, 0, 0, paint);
								}
							} else {
								if ("onTheFly".equals(stickerType) && textBitmap != null) {

									// The canvas is rotated by 90 − textAngle about the centre of
									// the text block, the full-canvas text image is drawn, and the
									// canvas is rotated back so later layers are not tilted.
									canvas.rotate(90 - character.getTextAngle(),
											(character.getTextLeft() * scale) + textLayout.getWidth() / 2,
											textTop + textHeight / 2);
									canvas.drawBitmap(textBitmap, 0, 0, paint);
									canvas.rotate(character.getTextAngle() - 90,
											(character.getTextLeft() * scale) + textLayout.getWidth() / 2,
											textTop + textHeight / 2);
								}
							}
							break;
					}

				}
			} catch (JSONException e) {

				// A malformed layer order stops the loop; layers already drawn stay on the canvas
				// and the result is still delivered.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Template counterpart of drawCharacterLayers: the same scale, face size and chin-anchored
	 * matrix, but with no character image and no mask. Text comes only from drawText, so a
	 * "normal" source with a non-onTheFly item draws no text. It must run after the engine render,
	 * whose head and chin values it reads.
	 */
	private void drawSimpleLayers(StickerCharacter character, Canvas canvas, Paint paint, int width, int height) {

		JSONArray layers;

		float scale = backgroundBitmap.getWidth() / 600.0f;

		int faceHeight = (int) (backgroundBitmap.getHeight() / ((1 - chinY) * 2));

		if (character != null && character.getFaceHeight() != null && character.getFaceHeight() != 0) {
			faceHeight = (int) (faceHeight * (character.getFaceHeight() / 300.0f));
		}

		if (headBitmap == null) {
			headBitmap = ImageUtils.loadBitmap(context, bobbleHead.getHeadPath());

			String error = "";
			File bobbleImageFile = new File(bobbleHead.getHeadPath());

			error += "bobbleBitmap == null" + " : " + (headBitmap == null) + "\n";
			error += "ExternalStorageDirectory : " + MediaUtils.getAppFilesDir()
					.getPath() + "\n";
			error += "faceObject.getLocalImage() : " + bobbleHead.getHeadPath() + "\n";
			error += "faceObject.getLocalImage().exists : " + FileUtils2.canRead(bobbleImageFile) + "\n";

			AppUtils2.logError(logTag, new Exception(error));
		}

		// Same aspect-preserving width as the character path; a head that still failed to load
		// makes this throw, and run() reports null.
		int faceWidth = (int) ((float) headBitmap.getWidth() * faceHeight / headBitmap.getHeight());

		textBitmap = null;
		if (stickerType.equals("normal"))
		{
			if (stickerItem.getType().equals("onTheFly")) {
				drawText(scale, character, true);
			}
		} else if (stickerType.equals("onTheFly")) {
			drawText(scale, character, false);
		}

		if (headBitmap == null) {
			headBitmap = ImageUtils.loadBitmap(context, bobbleHead.getHeadPath());
		}

		faceBitmap = scaleBitmap(headBitmap, faceWidth, faceHeight);

		Matrix faceMatrix = new Matrix();
		int translateLeft;
		int translateTop;

		translateLeft = (int) (character.getFaceX() * scale - chinX * faceWidth);
		translateTop = (int) ((character.getFaceY() * scale) - faceHeight + chinY * faceHeight);

		faceMatrix.postRotate(90 - character.getFaceAngle(), faceWidth * chinX, faceHeight * (1 - chinY));
		faceMatrix.postTranslate(translateLeft, translateTop);

		// The template default order has no character layer; a "character" entry in a stored order
		// is ignored by the switch.
		if (stickerItem.getLayerOrders() == null) {
			stickerItem.setLayerOrders("[\"background\",\"text\",\"face\"]");
		}

		if (stickerItem.getLayerOrders() != null) {
			try {
				layers = new JSONArray(stickerItem.getLayerOrders());

				for (int index = 0; index < layers.length(); index++) {
					String entity = layers.getString(index);

					switch (entity) {
						case "background":
							canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
							break;
						case "face":
							canvas.drawBitmap(faceBitmap, faceMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
							break;
						case "text":
							if ("normal".equals(stickerType)) {
								if (textBitmap != null) {
									canvas.drawBitmap(textBitmap, 0, 0, paint);
								}
							} else {
								if ("onTheFly".equals(stickerType)) {
									// textBitmap is non-null only after drawText has built
									// textLayout, so the layout width used for the pivot exists
									// here.
									if (textBitmap != null) {

										canvas.rotate(90 - character.getTextAngle(),
												(character.getTextLeft() * scale) + textLayout.getWidth() / 2,
												textTop + textHeight / 2);
										canvas.drawBitmap(textBitmap, 0, 0, paint);
										canvas.rotate(character.getTextAngle() - 90,
												(character.getTextLeft() * scale) + textLayout.getWidth() / 2,
												textTop + textHeight / 2);
									}
								}
							}
							break;
					}

				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Renders the unpinned head through the native engine with the resolved expression and no
	 * accessories. On an engine image it replaces headBitmap and recomputes the chin fractions
	 * relative to the engine's face rect; with no image it resets them to centred and bottom. It
	 * returns true when the engine ran and false on an exception or a non-empty accessoryIds.
	 * run() does not read the result.
	 */
	private boolean renderWithEngine() {

		headBitmap = null;
		// The head is loaded only when the file is readable; otherwise headBitmap stays null and
		// the engine calls below throw, so the method logs and returns false.
		loadHeadBitmap();

		try {
			ArrayList<Point> faceLandmarks = new ArrayList<Point>();
			// Landmarks are parsed at scale 1 with no offset, so they stay in the head image's own
			// pixel space, which the engine expects.
			List<Point> faceLandmarksResult = BobblificationUtils.parseFeaturePoints(
					bobbleHead.getFacePointMap(),
					1.0f,
					1.0f,
					0,
					0);

			String animationJson = resolveExpression();

			if (accessoryIds.isEmpty()) {
				JSONArray accessoryArray = new JSONArray();

				BobbleServerHeadEngineRT bobbleServerHeadEngine = new BobbleServerHeadEngineRT();
				// A graphics context sized to the head is activated before init, with the same
				// dimensions the engine is initialised with.
				new BobbleGraphicsContext(headBitmap.getWidth(), headBitmap.getHeight())
						.activate();
				bobbleServerHeadEngine.init(headBitmap.getWidth(), headBitmap.getHeight());

				bobbleServerHeadEngine.setHeadImageLayer(
						bobbleHead.getHeadPath(),
						(ArrayList<Point>) faceLandmarksResult,
						bobbleHead.getGender());
				if (!TextUtils.isEmpty(animationJson)) {
					bobbleServerHeadEngine.setExpression(animationJson);
				}

				if (bobbleServerHeadEngine.getImage() != null) {
					// From here on, headBitmap is the engine's output, and the feature points are
					// read from the engine rather than from the stored head.
					headBitmap = bobbleServerHeadEngine.getImage()
							.toBitmap(true);
					Point chinPoint = (Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
							.get(11);
					// Points 11 and 22 are shifted in place by the face rect's origin so they are
					// relative to the rendered face.
					chinPoint.x =
							chinPoint.x - bobbleServerHeadEngine.getUpdatedFaceRect().left;
					chinPoint.y =
							chinPoint.y - bobbleServerHeadEngine.getUpdatedFaceRect().top;

					Point otherChinPoint = (Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
							.get(22);
					otherChinPoint.x =
							otherChinPoint.x - bobbleServerHeadEngine.getUpdatedFaceRect().left;
					otherChinPoint.y =
							otherChinPoint.y - bobbleServerHeadEngine.getUpdatedFaceRect().top;
					AppSettings settings = BobbleApp.getInstance()
							.getPrefs();
					// The outline is collected only with feature points enabled, at least 72
					// engine points (index 71 is read) and an exact "female" gender string;
					// otherwise facePoints keeps its earlier value.
					if (settings != null && settings.getFeaturePointsEnabled() != null
							&& settings.getFeaturePointsEnabled()
							&& bobbleServerHeadEngine.getUpdatedFeaturePoints() != null
							&& bobbleServerHeadEngine.getUpdatedFeaturePoints()
									.size() >= 72
							&& bobbleHead.getGender()
									.equals("female")) {
						facePoints = new ArrayList<>();

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(14),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(20),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(17),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(21),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(15),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(71),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(70),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(69),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(52),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(53),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(6),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(8),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(10),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(9),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(7),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(5),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(51),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(50),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(68),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(67),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(66),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(12),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(18),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(16),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(19),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(13),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(14),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
					}

					// Plain Euclidean distance between the two shifted points, for example 3-4-5
					// gives 5.
					featureSpan = (float) Math
							.sqrt(Math.pow(chinPoint.x - otherChinPoint.x, 2) +
									Math.pow(chinPoint.y - otherChinPoint.y, 2));
					// Example: a chin at (150, 360) in a 300×400 face rect gives chinX 0.5 and
					// chinY 1 − 0.9 = 0.1.
					chinX = (float) chinPoint.x /
							bobbleServerHeadEngine
									.getUpdatedFaceRect()
									.width();
					chinY = 1.0f - (float) (chinPoint.y) /
							bobbleServerHeadEngine
									.getUpdatedFaceRect()
									.height();
				} else {

					// These defaults replace the values run() took from the head's own point map.
					featureSpan = 0;
					chinX = 0.5f;
					chinY = 0;
				}

				return true;
			}

		} catch (Exception e) {
			AppUtils2.logError(logTag, e);
		}

		return false;

	}

	/**
	 * Pinned counterpart of renderWithEngine. It also detects the face type before resolving the
	 * expression, and it hands the engine a JSON array of wig and accessory layers whose image
	 * files exist. An exception anywhere is only logged, so headBitmap and the chin fractions keep
	 * whatever values they had reached.
	 */
	private void renderWithAccessories() {
		headBitmap = null;
		loadHeadBitmap();

		try {
			JSONArray jsonArray;
			JSONObject wigObject = null;
			JSONObject wigFrontObject = null;

			String wigInfo = findWigJson();

			boolean hasAccessoryOrWig = false;
			ArrayList<Point> faceLandmarks = new ArrayList<Point>();
			List<Point> faceLandmarksResult = BobblificationUtils.parseFeaturePoints(
					bobbleHead.getFacePointMap(),
					1.0f,
					1.0f,
					0,
					0);

			faceType = AppUtils2.detectFaceType(faceLandmarksResult);

			String animationJson = resolveExpression();

			if (accessoryIds.isEmpty()) {
				BobbleServerHeadEngineRTSync.HeadCreationData headCreationData = new BobbleServerHeadEngineRTSync.HeadCreationData();
				JSONArray accessoryArray = new JSONArray();

				if (!wigInfo.isEmpty()) {

					// Each wig entry with a "url" is resolved under resources/wigsV2 and skipped
					// if the file is missing; if several entries share a type, the last one is
					// kept.
					jsonArray = new JSONArray(wigInfo);
					for (int index = 0; index < jsonArray.length(); index++) {
						JSONObject resultObject = (JSONObject) jsonArray.get(index);

						if (resultObject.has("url")) {
							String fileName = resultObject.getString("url");
							String imagePath = MediaUtils.buildPathFromFile(context, fileName, "resources",
									"wigsV2");

							if (!FileUtils2.hasDrawableResource(context, imagePath)) {
								continue;
							}

							if (resultObject.has("type")) {
								if (resultObject.getString("type")
										.equalsIgnoreCase("wig_alpha_image")) {
									// The alpha layer is marked with overrideAlpha, while the
									// front layer gets only its resolved asset path.
									resultObject.put("assetPath", imagePath);
									resultObject.put("overrideAlpha", true);
									wigObject = resultObject;
								}

								if (resultObject.getString("type")
										.equalsIgnoreCase("wig_front_image")) {
									resultObject.put("assetPath", imagePath);
									wigFrontObject = resultObject;
								}

							}
						}

					}

				}

				// the wig is only applied when both of its layers are available
				if (wigObject != null && wigFrontObject != null) {

					accessoryArray.put(wigObject);
					accessoryArray.put(wigFrontObject);
					hasAccessoryOrWig = true;

				}

				// Only the "accessories" layer name is acted on; any other names in accessoryJson
				// are ignored.
				jsonArray = new JSONArray(accessoryJson.isEmpty() ? "[]" : accessoryJson);

				for (int index = 0; index < jsonArray.length(); index++) {

					String entity = jsonArray.getString(index);

					switch (entity) {

						case "accessories" :

							// Stored accessories are added only when isGenderMismatch() is true,
							// the item lists accessory ids, and at least one landmark was parsed.
							if (isGenderMismatch() && stickerItem.getAccessories() != null
									&& !stickerItem.getAccessories()
											.isEmpty() && !faceLandmarksResult.isEmpty()) {
								JSONArray storedAccessory = new JSONArray(stickerItem.getAccessories());

								for (int accessoryIndex = 0; accessoryIndex < storedAccessory.length(); accessoryIndex++) {
									AccessoryEntity accessory = AccessoryDao
											.findById(storedAccessory.getLong(accessoryIndex));

									// An id that AccessoryDao cannot find makes this throw, which
									// abandons the whole engine render through the outer catch.
									JSONObject runtimeAccessoryObject = new JSONObject(accessory.getImages());
									String imageName = runtimeAccessoryObject.getString("front");
									String imagePath = MediaUtils.buildPathFromFile(context, imageName,
											"resources", "accessories");

									// Accessories whose front image file is missing are skipped,
									// but hasAccessoryOrWig is still set, so the engine may
									// receive an array with no accessory in it.
									if (FileUtils2.hasDrawableResource(context, imagePath)) {
										JSONObject jsonObject = new JSONObject(accessory.getInfo());
										jsonObject.put("assetPath", imagePath);
										accessoryArray.put(jsonObject);
									}

								}

								hasAccessoryOrWig = true;
							}

							break;
					}
				}

				BobbleServerHeadEngineRT bobbleServerHeadEngine = new BobbleServerHeadEngineRT();
				new BobbleGraphicsContext(headBitmap.getWidth(), headBitmap.getHeight())
						.activate();
				bobbleServerHeadEngine.init(headBitmap.getWidth(), headBitmap.getHeight());

				bobbleServerHeadEngine.setHeadImageLayer(
						bobbleHead.getHeadPath(),
						(ArrayList<Point>) faceLandmarksResult,
						bobbleHead.getGender());

				// setAccessory is called only when a complete wig pair or the accessories branch
				// was taken, so the engine otherwise renders the bare head.
				if (hasAccessoryOrWig) {
					bobbleServerHeadEngine.setAccessory(accessoryArray.toString());
				}

				if (!TextUtils.isEmpty(animationJson)) {
					bobbleServerHeadEngine.setExpression(animationJson);
				}

				if (bobbleServerHeadEngine.getImage() != null) {
					headBitmap = bobbleServerHeadEngine.getImage()
							.toBitmap(true);
					Point chinPoint = (Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
							.get(11);
					chinPoint.x =
							chinPoint.x - bobbleServerHeadEngine.getUpdatedFaceRect().left;
					chinPoint.y =
							chinPoint.y - bobbleServerHeadEngine.getUpdatedFaceRect().top;

					Point otherChinPoint = (Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
							.get(22);
					otherChinPoint.x =
							otherChinPoint.x - bobbleServerHeadEngine.getUpdatedFaceRect().left;
					otherChinPoint.y =
							otherChinPoint.y - bobbleServerHeadEngine.getUpdatedFaceRect().top;

					AppSettings settings = BobbleApp.getInstance()
							.getPrefs();

					// Same outline collection as renderWithEngine, except that the gender
					// comparison here ignores case.
					if (settings != null && settings.getFeaturePointsEnabled() != null
							&& settings.getFeaturePointsEnabled()
							&& bobbleServerHeadEngine.getUpdatedFeaturePoints() != null
							&& bobbleServerHeadEngine.getUpdatedFeaturePoints()
									.size() >= 72
							&& bobbleHead.getGender()
									.equalsIgnoreCase("female")) {

						facePoints = new ArrayList<>();

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(14),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(20),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(17),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(21),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(15),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(71),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(70),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(69),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(52),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(53),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(6),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(8),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(10),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(9),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(7),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(5),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(51),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(50),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(68),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(67),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(66),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);

						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(12),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(18),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(16),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(19),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(13),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
						offsetPoint(
								(Point) bobbleServerHeadEngine.getUpdatedFeaturePoints()
										.get(14),
								bobbleServerHeadEngine.getUpdatedFaceRect().left,
								bobbleServerHeadEngine.getUpdatedFaceRect().top);
					}

					featureSpan = (float) Math
							.sqrt(Math.pow(chinPoint.x - otherChinPoint.x, 2) +
									Math.pow(chinPoint.y - otherChinPoint.y, 2));
					chinX = (float) chinPoint.x /
							bobbleServerHeadEngine
									.getUpdatedFaceRect()
									.width();
					chinY = 1.0f - (float) (chinPoint.y) /
							bobbleServerHeadEngine
									.getUpdatedFaceRect()
									.height();
				} else {

					featureSpan = 0;
					chinX = 0.5f;
					chinY = 0;
				}

			}

		} catch (Exception e) {
			AppUtils2.logError(logTag, e);
		}

	}

	/**
	 * Returns the wig's info JSON only when the item has a wig id, the wig is found and its type
	 * matches an entry of Constants.wigModels ignoring case; otherwise it returns "".
	 */
	private String findWigJson() {

		String wigString = "";

		if (stickerItem != null && stickerItem.getWigV2Id() != null) {
			WigV2 wig = AssetRepository.findWig(stickerItem.getWigV2Id());

			if (wig != null) {
				for (String category : Constants.wigModels) {
					if (category.equalsIgnoreCase(wig.getWigType())) {
						wigString = wig.getWigInfo();
						break;
					}
				}

			}
		}

		return wigString;
	}

	/**
	 * Draws styled text into a full-canvas bitmap that lines up with the background. It shrinks
	 * the font until the text fits the character's text box, centres it vertically, and draws
	 * strokes 3, 2 and 1 and then the fill. It sets textBitmap, textLayout, textHeight and
	 * textTop, which the layer methods use to place and rotate the text.
	 */
	private void drawText(float scale, StickerCharacter character, boolean isStickerText) {
		CharSequence caption;

		if (isStickerText) {
			if (BobbleApp.emojiCompatReady) {
				caption = androidx.emoji2.text.EmojiCompat.get()
						.process(stickerItem.getTextContent());
			} else {
				caption = stickerItem.getTextContent();
			}
		} else {
			if (BobbleApp.emojiCompatReady) {
				caption = androidx.emoji2.text.EmojiCompat.get()
						.process(this.caption);
			} else {
				caption = this.caption;
			}
		}

		// With no caption, textBitmap keeps the null the caller set and no text layer is drawn.
		if (caption == null || caption.toString()
				.isEmpty())
			return;

		textBitmap = Bitmap.createBitmap(
				backgroundBitmap.getWidth(),
				backgroundBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(textBitmap);

		// The text box comes from the character's 600-based coordinates; for example, left 100 and
		// right 500 at scale 2 give an 800-pixel width.
		int width = (int) ((character.getTextRight() - character.getTextLeft()) * scale);
		int height = (int) ((character.getTextBottom() - character.getTextTop()) * scale);

		TextStyleEntity style;

		// Template items take their style from the in-memory cache, others from StyleManager; a
		// missing style makes the next line throw, and run() then delivers null.
		if (stickerItem.isTemplate()) {
			style = EntityCache.getInstance().textStyleById.get(
					stickerItem.getTextStyleId());
		} else {
			style = StyleManager
					.getTextStyle(stickerItem.getTextStyleId());
		}

		TextPaint paint;
		int fontSize = style.getFontSize();

		boolean textFits = true;

		paint = new TextPaint();
		paint.setAntiAlias(true);
		// An unparsable font colour throws here, outside the stroke try block, so the whole render
		// ends with null.
		paint.setColor(Color.parseColor(style.getFontColor()));
		paint.setTypeface(AppUtils2.getTypeface(context, style.getTextStyleFont()));
		paint.setStyle(Paint.Style.FILL);

		// shrink the text until every single word fits in the width
		do {
			textFits = true;
			paint.setTextSize(fontSize);
			String[] words = caption.toString()
					.split(" ");
			for (String word : words) {
				if (paint.measureText(word) > width) {
					fontSize -= 5;
					textFits = false;
					break;
				}
			}
		} while (!textFits);

		// shrink the text until the whole layout fits in the height
		textFits = true;
		// Step 2 starts from the size step 1 left and lowers it in steps of 5 until the wrapped,
		// centred layout is no taller than the box.
		do {
			textFits = true;
			paint.setTextSize(fontSize);

			textLayout = new StaticLayout(
					caption,
					paint,
					width,
					Layout.Alignment.ALIGN_CENTER,
					style.getSpacingMultiplier(),
					style.getSpacingAdd(),
					true);

			textHeight = textLayout.getHeight();

			if (textHeight > height) {
				fontSize -= 5;
				textFits = false;
			}
		} while (!textFits);

		// The block is centred in the box. Example: a box top of 50 at scale 2 is 100, and a
		// 200-pixel box holding a 150-pixel layout gives 100 + 25 = 125.
		textTop = (int) (character.getTextTop() * scale + (height - textHeight) / 2);
		canvas.translate((float) character.getTextLeft() * scale, textTop);

		TextPaint mTextViewPaintStroke;
		mTextViewPaintStroke = new TextPaint();
		mTextViewPaintStroke.setTextSize(fontSize);
		mTextViewPaintStroke.setAntiAlias(true);
		mTextViewPaintStroke.setTypeface(AppUtils2.getTypeface(context, style.getTextStyleFont()));
		mTextViewPaintStroke.setStrokeJoin(Paint.Join.ROUND);
		mTextViewPaintStroke.setStyle(Paint.Style.STROKE);

		try {
			// The strokes are drawn from 3 to 1, before the fill, so each later pass lies over the
			// earlier ones and the fill lies on top. Stroke width is a percentage of the layout
			// height; for example, a 150-pixel layout with width 10 gives 15 px.
			if (style.isShowStroke3() && style.getStroke3Color() != null
					&& style.getStroke3Width() != null) {
				String stroke3 = style.getStroke3Color();
				int stroke3Width = style.getStroke3Width();

				mTextViewPaintStroke
						.setStrokeWidth((int) ((float) textLayout.getHeight() * stroke3Width * 0.01));
				mTextViewPaintStroke.setColor(Color.parseColor(stroke3));
				drawnLayout = new StaticLayout(
						caption,
						mTextViewPaintStroke,
						width,
						Layout.Alignment.ALIGN_CENTER,
						style.getSpacingMultiplier(),
						style.getSpacingAdd(),
						true);
				drawnLayout.draw(canvas);
			}

			if (style.isShowStroke2() && style.getStroke2Color() != null
					&& style.getStroke2Width() != null) {
				String stroke2 = style.getStroke2Color();
				int stroke2Width = style.getStroke2Width();

				mTextViewPaintStroke
						.setStrokeWidth((int) ((float) textLayout.getHeight() * stroke2Width * 0.01));
				mTextViewPaintStroke.setColor(Color.parseColor(stroke2));
				drawnLayout = new StaticLayout(
						caption,
						mTextViewPaintStroke,
						width,
						Layout.Alignment.ALIGN_CENTER,
						style.getSpacingMultiplier(),
						style.getSpacingAdd(),
						true);
				drawnLayout.draw(canvas);
			}

			if (style.isShowStroke1() && style.getStroke1Color() != null
					&& style.getStroke1Width() != null) {
				String stroke1 = style.getStroke1Color();
				int stroke1Width = style.getStroke1Width();

				mTextViewPaintStroke
						.setStrokeWidth((int) ((float) textLayout.getHeight() * stroke1Width * 0.01));
				mTextViewPaintStroke.setColor(Color.parseColor(stroke1));
				drawnLayout = new StaticLayout(
						caption,
						mTextViewPaintStroke,
						width,
						Layout.Alignment.ALIGN_CENTER,
						style.getSpacingMultiplier(),
						style.getSpacingAdd(),
						true);
				drawnLayout.draw(canvas);
			}
		} catch (Exception e) {
			// A failed stroke pass, such as a bad stroke colour, skips the remaining strokes, but
			// the fill below is still drawn.
			new StringBuilder().append("stroking exception ").append(e);
			AppUtils2.logError(logTag, e);
		}

		textLayout.draw(canvas);
		// The translation is undone so the canvas origin is back at the bitmap's corner.
		canvas.translate((float) -character.getTextLeft() * scale, -textTop);

		if (style.isShowShadow()) {
			// The shadow radius and offsets are scaled like the text. The shadow type is
			// uppercased to name a BlurMaskFilter.Blur constant; any other name throws and ends
			// the render with null.
			textBitmap = ImageUtils.addShadow(
					textBitmap,
					style.getShadowColor(),
					(int) (style.getShadowRadius() * scale),
					(int) (style.getShadowX() * scale),
					(int) (style.getShadowY() * scale),
					BlurMaskFilter.Blur.valueOf(style.getShadowType()
							.toUpperCase()));

		}

	}

	/**
	 * Leaves headBitmap unchanged when there is no head or its file is not readable; both callers
	 * clear it first, so in those cases it stays null.
	 */
	private void loadHeadBitmap() {
		if (bobbleHead != null) {
			if (FileUtils2.canRead(new File(bobbleHead.getHeadPath()))) {
				headBitmap = ImageUtils.loadBitmap(context, bobbleHead.getHeadPath());
			}

		}
	}

	// scale image to given width and height
	public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
		// The matrix scales about the centre of the target, and the source is drawn centred on
		// that point, so the source is stretched to fill exactly newWidth × newHeight without
		// keeping its aspect ratio. Example: 400×500 into 200×300 places the source at (−100,
		// −100) and scales it by 0.5 and 0.6 about (100, 150), which covers 0–200 and 0–300.
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

		float scaleX = newWidth / (float) bitmapToScale.getWidth();
		float scaleY = newHeight / (float) bitmapToScale.getHeight();

		float pivotX = newWidth / 2f;
		float pivotY = newHeight / 2f;

		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY, pivotX, pivotY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(matrix);
		canvas.drawBitmap(
				bitmapToScale,
				pivotX - bitmapToScale.getWidth() / 2,
				pivotY - bitmapToScale.getHeight() / 2,
				new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	@Override
	public void run() {
		// Every failure, including the explicit null checks below, ends in the catch block at the
		// bottom, which logs it and delivers null, so the callback is called once per run.
		try {
			if (bobbleHead == null) {
				throw new NullPointerException("bobbleHead cannot be null");
			}

			// Template items take their character from EntityCache. Custom templates key the
			// character by sort order and use the source tag as the background path. Other
			// templates look for the background under content_suggestion_otf and then under
			// review_stickers.
			if (stickerItem.isTemplate()) {
				StickerCharacter character;
				String backgroundPath;

				if (stickerItem.isCustom()) {
					character = EntityCache.getInstance().stickerCharacterById.get(
							stickerItem.getSortOrder());
					backgroundPath = stickerItem.getSourceTag();
					backgroundBitmap = ImageUtils.loadBitmap(context, backgroundPath);
				} else {
					character = EntityCache.getInstance().stickerCharacterById.get(
							stickerItem.getCharacterId());

					backgroundBitmap = ImageUtils.loadBitmap(
							context,
							AppPrefs.getInstance().resolveFilePath(
									File.separator + "resources" +
											File.separator + "content_suggestion_otf" + File.separator +
											EntityCache.getInstance()
													.stringById.get(
															stickerItem.getStickerId())));
					if (backgroundBitmap == null) {
						backgroundBitmap = ImageUtils.loadBitmap(
								context,
								AppPrefs.getInstance().resolveFilePath(
										File.separator + "resources" +
												File.separator + "review_stickers" + File.separator +
												EntityCache.getInstance().stringById.get(
														stickerItem.getStickerId())));
					}
				}

				// A missing face tone defaults to 1; a character that could not be found makes
				// this throw, which gives a null result.
				if (character.getFaceTone() == null) {
					character.setFaceTone(1L);
				}

				if (backgroundBitmap == null) {
					DebugLog.logDebug(logTag, "backgroundBitmap is null for this path : " +
							EntityCache.getInstance().stringById.get(stickerItem.getStickerId()));
					DebugLog.logDebug(logTag, "backgroundBitmap is null for sb : " +
							stickerItem.getStickerId());
					callback.deliverResult(null);
					return;
				}

				int layoutHeight = backgroundBitmap.getHeight();
				int layoutWidth = backgroundBitmap.getWidth();

				// The output has the background's size; a fresh ARGB_8888 bitmap starts
				// transparent, which is what pinned stickers keep.
				outputBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(outputBitmap);
				Paint bitmapPaint = new Paint();

				// Unpinned stickers get an opaque fill: the item's colour or the app's default
				// emoji background colour.
				if (!callback.isPinned()) {
					if (stickerItem.getBackgroundColor() == null) {
						canvas.drawColor(context.getResources().getColor(R.color.emoji_default_bg));
					} else {
						canvas.drawColor(Color.parseColor(stickerItem.getBackgroundColor()));
					}
				}

				Map<Long, Point> facePointMap = bobbleHead.getFeatureFacePointMap();

				if (facePointMap == null) {
					throw new NullPointerException("facePointMap cannot be null");
				}

				// Point 11 of the stored head gives the starting chin fractions. Example: a chin
				// at (200, 450) on a 400×500 head gives chinX 0.5 and chinY 0.1. An engine render
				// that returns an image replaces them with face-rect-relative values.
				Point chinPoint = facePointMap.get(11L);

				if (chinPoint == null) {
					throw new NullPointerException("chinPoint cannot be null");
				}

				this.chinX = chinPoint.x * 1f / bobbleHead.getWidth();
				this.chinY = 1f - chinPoint.y * 1f / bobbleHead.getHeight();

				// Pinned requests go through the wig and accessory render, others through the
				// expression-only render; both must finish before the layers are drawn because
				// they set the head and chin fields.
				if (callback.isPinned()) {
					renderWithAccessories();
				} else {
					renderWithEngine();
				}

				drawSimpleLayers(character, canvas, bitmapPaint, layoutWidth, layoutHeight);

				// Only unpinned results are cached, under the same name that forms the delivered
				// file path below.
				if (outputName != null && outputBitmap != null && !callback.isPinned()) {
					ImageCache.getInstance().putBitmap(outputName, outputBitmap);
				}

				stickerItem.collapsed = true;

				if (callback.isPinned()) {
					// Pinned output gets the sticker overlay and is scaled with filtering to
					// 512×512 before saving; saveSticker recycles that bitmap, so nothing may use
					// outputBitmap afterwards.
					outputBitmap = ImageUtils.drawStickerOverlay(context, stickerItem, outputBitmap);
					outputBitmap = Bitmap.createScaledBitmap(outputBitmap, 512, 512, true);
					Uri stickerUri = saveSticker(outputBitmap);
					callback.deliverResult(stickerUri);
				} else {
					// The delivered Uri is built from the cache directory, outputName and a .png
					// extension.
					String filePath = outputDir + File.separator + outputName + ".png";
					Uri contentUri = PromptUris.toContentUri(context, filePath);
					callback.deliverResult(contentUri);
				}
			} else {
				StickerCharacter character;
				// Non-template items read their background and character from the repositories; a
				// missing background record makes getKey() throw, which gives a null result.
				SyncRecord backgroundRecord = StickerBackgroundRepository
						.findBackground(stickerItem.getBackgroundId());
				character = StickerCharacterRepository.findCharacter(stickerItem.getCharacterId());

				if (character.getFaceTone() == null) {
					character.setFaceTone(1L);
				}

				backgroundBitmap = ImageUtils.loadBitmap(context, backgroundRecord.getKey());

				if (backgroundBitmap == null) {
					DebugLog.logDebug(logTag, "backgroundBitmap is null for this path : " +
							backgroundRecord.getKey());
					DebugLog.logDebug(logTag, "backgroundBitmap is null for sb : " +
							backgroundRecord.getRecordId() + " : " + backgroundRecord.getServerId());
					DebugLog.logDebug(logTag, "backgroundBitmap is null for s : " +
							stickerItem.getLocalId() + " : " + stickerItem.getStickerId());
					callback.deliverResult(null);
					return;
				}

				int layoutHeight = backgroundBitmap.getHeight();
				int layoutWidth = backgroundBitmap.getWidth();

				outputBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(outputBitmap);
				Paint bitmapPaint = new Paint();

				if (!callback.isPinned()) {
					if (stickerItem.getBackgroundColor() == null) {
						canvas.drawColor(context.getResources().getColor(R.color.emoji_default_bg));
					} else {
						canvas.drawColor(Color.parseColor(stickerItem.getBackgroundColor()));
					}
				} else {
					// A fully transparent colour drawn over the fresh bitmap leaves the pinned
					// canvas transparent.
					canvas.drawColor(Color.parseColor("#00FFFFFF"));
				}

				Map<Long, Point> facePointMap = bobbleHead.getFeatureFacePointMap();

				if (facePointMap == null) {
					throw new NullPointerException("facePointMap cannot be null");
				}

				Point chinPoint = facePointMap.get(11L);

				if (chinPoint == null) {
					throw new NullPointerException("chinPoint cannot be null");
				}

				this.chinX = chinPoint.x * 1f / bobbleHead.getWidth();
				this.chinY = 1f - chinPoint.y * 1f / bobbleHead.getHeight();

				if (callback.isPinned()) {
					renderWithAccessories();
				} else {
					renderWithEngine();
				}

				// The character path is used here because non-template items have character
				// artwork, pre-rendered text images and the optional masked face.
				drawCharacterLayers(character, canvas, bitmapPaint, layoutWidth, layoutHeight);

				if (outputName != null && outputBitmap != null && !callback.isPinned()) {
					ImageCache.getInstance().putBitmap(outputName, outputBitmap);
				}

				stickerItem.collapsed = true;

				if (callback.isPinned()) {
					outputBitmap = ImageUtils.drawStickerOverlay(context, stickerItem, outputBitmap);
					outputBitmap = Bitmap.createScaledBitmap(outputBitmap, 512, 512, true);
					Uri stickerUri = saveSticker(outputBitmap);
					callback.deliverResult(stickerUri);
				} else {
					String filePath = outputDir + File.separator + outputName + ".png";
					Uri contentUri = PromptUris.toContentUri(context, filePath);
					callback.deliverResult(contentUri);
				}
			}
		} catch (Exception e) {
			// This catch is the one place where failures in any step become a null delivery to the
			// callback.
			AppUtils2.logError(logTag, e);
			callback.deliverResult(null);
		}
	}

}
