/*
 * Builds lists of template resource models from the local database and renders one model into a
 * single bitmap. The three loaders query templates by type and then walk each template's actors.
 * Each actor resolves to either a head from the head SDK or a character with its face, and a
 * template is dropped as soon as one actor can't be resolved. Along the way the loaders mark
 * whether local images exist. When sync status is false, or a needed asset has neither a local
 * drawable nor a URL, they call fetchAssetsUrls and set the static debugMode flag, which stops any
 * further such calls in the process. renderTemplate lays out the background, actor heads and cloud
 * bubbles in an offscreen FrameLayout and draws that layout to a canvas.
 */
package app.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.Character;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplate;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplateDao;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.database.TemplateActorDao;
import com.quadarix.bobbleapp.database.TemplateDao;
import com.quadarix.bobbleapp.model.BobbleData;
import com.quadarix.bobbleapp.model.TemplateResourceModel;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.dao.CharacterRepository;
import app.dao.CloudBubbleRepository;
import app.dao.FaceRepository;
import app.dao.TemplateActorRepository;
import app.dao.TemplateRepository;

import app.errors.MarathiKeyboardApi;
import app.head.HeadStore;
import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.AppUtils2;
import app.util.BobblificationUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.HeadDataBuilder;
import app.util.ImageUtils;
import app.util.ViewUtils;

/**
 * Lazily created shared instance that holds the application context and settings used by all
 * loaders and the renderer.
 */
public class TemplateResourceLoader {
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static TemplateResourceLoader instance;
    /**
     * The application context rather than an activity's, so the long-lived singleton keeps no
     * screen alive. It is used for drawable checks and asset fetches.
     */
    private Context context;
    /**
     * Read only for the sync-status check at the start of each loader.
     */
    private AppSettings appSettings;

    /**
     * Both values come from the application object, so that object must already exist when
     * getInstance is first called.
     */
    private TemplateResourceLoader() {
        this.context= BobbleApp.getInstance().getApplicationContext();
        this.appSettings=BobbleApp.getInstance().getPrefs();
    }


    /**
     * Builds the instance on first use and returns the same object on every later call.
     */
    public static TemplateResourceLoader getInstance() {
        if (instance == null) {
            synchronized (TemplateResourceLoader.class) {
                instance = new TemplateResourceLoader();
            }
        }
        return instance;
    }


    /**
     * Returns at most 10 renderable celeb templates in random order, leaving out any template that
     * idsToExclude contains, matched through Template.equals. A null list excludes nothing.
     * Because the ordering is random, repeated calls can return different sets.
     */
    public List<TemplateResourceModel> loadCelebTemplatesExcluding(List<Template> idsToExclude) {
        // Requests asset URLs only when no fetch has happened yet and sync status is false.
        // Setting debugMode to true blocks this check and every similar one in the loaders from
        // fetching again.
        if(!BobbleApp.debugMode && !appSettings.getSyncStatus().getValue()) {
            MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
            BobbleApp.debugMode = true;
        }
        List<Template> templates = new ArrayList<>();
        // RANDOM() is the first ordering, so serverUpdatedAt only takes effect among rows the
        // random ordering leaves tied.
        templates = TemplateRepository.getTemplateDao()
                .queryBuilder()
                .where(TemplateDao.Properties.type.eq("celeb"))
                .where(TemplateDao.Properties.isDeleted.eq(false))
                .orderRaw("RANDOM()")
                .orderDesc(TemplateDao.Properties.serverUpdatedAt)
                .list();
        List<TemplateResourceModel> resourceModels = new ArrayList<>();
        Iterator<Template> iterator = templates.iterator();
        while (iterator.hasNext()) {
            Template template= iterator.next();
            TemplateResourceModel templateResourceModel = new TemplateResourceModel();
            // Setting shouldSkip ends the actor loop and keeps the template out of the result.
            // Because the loop stops once it is set, iterator.remove runs at most once per
            // template; a second remove on the same element would throw IllegalStateException.
            boolean shouldSkip=false;
            List<Character> characterList= new ArrayList<>();
            List<Face> faceList=new ArrayList<>();

            if(idsToExclude!=null&& idsToExclude.contains(template)) {
                shouldSkip=true;
                iterator.remove();
            }
            else {
                // A template image counts as available only when its local name resolves to a
                // drawable. Otherwise it is marked unavailable, and asset URLs are fetched once if
                // there is no image URL either.
                if(template.getLocalImage()!=null) {
                    if(!FileUtils2.hasDrawableResource(context, template.getLocalImage())) {
                        if(template.getImageUrl() == null && !BobbleApp.debugMode) {
                            MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                            BobbleApp.debugMode = true;
                        }
                        template.setImageAvailable(false);
                    }
                    else {
                        template.setImageAvailable(true);
                    }
                }
                else {
                    if(template.getImageUrl() == null && !BobbleApp.debugMode) {
                        MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                        BobbleApp.debugMode = true;
                    }
                    template.setImageAvailable(false);
                }
                // Actors are matched by the template's local id, not its server id.
                List<TemplateActor> templateActors= TemplateActorRepository.getTemplateActorDao().queryBuilder()
                        .where(TemplateActorDao.Properties.templateId.eq(template.getId())).list();
                Iterator <TemplateActor> templateActorIterator= templateActors.iterator();
                while (templateActorIterator.hasNext() && !shouldSkip) {
                    TemplateActor templateActor= templateActorIterator.next();
                    if(templateActor==null) {
                        shouldSkip=true;
                        iterator.remove();
                        continue;
                    }
                    Long characterId= templateActor.getCharacterId();
                    Long bobbleHeadId = templateActor.getBobbleHeadId();
                    // An actor with a head id loads that head synchronously through blockingGet
                    // and skips the character checks. If the lookup throws, the exception is
                    // swallowed and the actor falls through to the character path below.
                    if (bobbleHeadId != null) {
                        try {
                            BobbleHeadManager headSDK = BobbleHeadSDK.INSTANCE.getHeadManager();
                            templateResourceModel.addBobbleHeads(headSDK.getHeadById(bobbleHeadId, null).blockingGet());
                            continue;
                        } catch (Exception e) {
                        }
                    }
                    // An actor without a usable head needs a character id, a stored character, a
                    // face id and a stored face. Any missing link drops the whole template.
                    if(characterId==null) {
                        shouldSkip=true;
                        iterator.remove();
                        continue;
                    }
                    Character character = CharacterRepository.findCharacter(characterId);
                    if(character==null) {
                        shouldSkip=true;
                        iterator.remove();
                        continue;
                    }
                    characterList.add(character);
                    Long faceIdLong= character.getFaceId();
                    if(faceIdLong==null) {
                        shouldSkip=true;
                        iterator.remove();
                        continue;
                    }
                    Face face= FaceRepository.findFace(faceIdLong);
                    if(face!=null) {
                        // A face with no local drawable is still kept, but the whole template is
                        // marked unavailable. One missing face image therefore makes the template
                        // unavailable even when its background exists.
                        if(!FileUtils2.hasDrawableResource(context, face.getLocalImage())) {
                            faceList.add(face);
                            template.setImageAvailable(false);
                            if(face.getImageUrl() == null && !BobbleApp.debugMode)  {
                                MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                                BobbleApp.debugMode = true;
                            }
                        }
                        else {
                            faceList.add(face);
                        }
                    }
                    else {
                        shouldSkip=true;
                        iterator.remove();
                    }
                }
                // Only templates whose actors all resolved and that report renderable are added.
                // The method returns as soon as 10 are collected, so later templates never have
                // their actors queried.
                if(!shouldSkip && template.isRenderable()) {
                    templateResourceModel.setTemplate(template);
                    templateResourceModel.setTemplateActors(templateActors);
                    templateResourceModel.setCharacters(characterList);
                    templateResourceModel.setFaces(faceList);
                    resourceModels.add(templateResourceModel);
                    if(resourceModels.size()==10) return resourceModels;
                }
            }
        }
        return resourceModels;
    }

    /**
     * Returns every comic template that is team-generated, not deleted, has downloadImage false
     * and a non-null local image, newest modifiedAt first. Unlike the celeb loaders it has no cap
     * and no renderable check.
     */
    public List<TemplateResourceModel> loadComicTemplates() {
        if(!BobbleApp.debugMode && !appSettings.getSyncStatus().getValue()) {
            MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
            BobbleApp.debugMode = true;
        }
        List<Template> templates = new ArrayList<>();
        templates = TemplateRepository.getTemplateDao()
                .queryBuilder()
                .where(TemplateDao.Properties.type.eq("comic"))
                .where(TemplateDao.Properties.isDeleted.eq(false))
                .where(TemplateDao.Properties.isTeamGenerated.eq(true))
                .where(TemplateDao.Properties.downloadImage.eq(false))
                .where(TemplateDao.Properties.localImage.isNotNull())
                .orderDesc(TemplateDao.Properties.modifiedAt)
                .list();
        List<TemplateResourceModel> resourceModels = new ArrayList<>();
        Iterator<Template> iterator = templates.iterator();
        while (iterator.hasNext()) {
            Template template= iterator.next();
            boolean shouldSkip=false;
            TemplateResourceModel templateResourceModel = new TemplateResourceModel();
            List<Character> characterList= new ArrayList<>();
            List<Face> faceList=new ArrayList<>();

                // The same image-availability marking as the celeb loaders; a missing drawable
                // with no URL triggers the one-time asset fetch.
                if(template.getLocalImage()!=null) {
                    if(!FileUtils2.hasDrawableResource(context, template.getLocalImage())) {
                        if(template.getImageUrl() == null && !BobbleApp.debugMode) {
                            MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                            BobbleApp.debugMode = true;
                        }
                        template.setImageAvailable(false);
                    }
                    else {
                        template.setImageAvailable(true);
                    }
                }
                else {
                    if(template.getImageUrl() == null && !BobbleApp.debugMode) {
                        MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                        BobbleApp.debugMode = true;
                    }
                    template.setImageAvailable(false);
                }
                List<TemplateActor> templateActors= TemplateActorRepository.getTemplateActorDao().queryBuilder()
                        .where(TemplateActorDao.Properties.templateId.eq(template.getId())).list();
                Iterator <TemplateActor> templateActorIterator= templateActors.iterator();
                // The loop ends as soon as one actor fails, so iterator.remove runs at most once
                // per template.
                while (templateActorIterator.hasNext() && !shouldSkip) {
                    TemplateActor templateActor= templateActorIterator.next();
                    if(templateActor==null) {
                        shouldSkip=true;
                        iterator.remove();
                        continue;
                    }
                    Long bobbleHeadId = templateActor.getBobbleHeadId();
                    // A head id whose lookup returns null, as well as one that throws, falls
                    // through to the character path. In that case the actor must still resolve
                    // through its character and face.
                    try {
                        if (bobbleHeadId != null) {
                            BobbleHead bobbleHead = BobbleHeadSDK.INSTANCE.getHeadManager().getHeadById(bobbleHeadId, null).blockingGet();
                            if (bobbleHead != null) {
                                templateResourceModel.addBobbleHeads(bobbleHead);
                                continue;
                            }
                        }
                    } catch (Exception e) {
                    }
                    Long characterId = templateActor.getCharacterId();
                    if(characterId==null) {
                        shouldSkip=true;
                        iterator.remove();
                        continue;
                    }
                    Character character = CharacterRepository.findCharacter(characterId);
                    if(character==null) {
                        shouldSkip=true;
                        iterator.remove();
                        continue;
                    }
                    characterList.add(character);
                    Long faceIdLong= character.getFaceId();
                    if(faceIdLong==null) {
                        shouldSkip=true;
                        iterator.remove();
                        continue;
                    }
                    Face face= FaceRepository.findFace(faceIdLong);
                    if(face!=null) {
                        if(!FileUtils2.hasDrawableResource(context, face.getLocalImage())) {
                            faceList.add(face);
                            template.setImageAvailable(false);
                            if(face.getImageUrl() == null && !BobbleApp.debugMode)  {
                                MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                                BobbleApp.debugMode = true;
                            }
                        }
                        else {
                            faceList.add(face);
                        }
                    }
                    else {
                        shouldSkip=true;
                        iterator.remove();
                    }
                }
                // Templates that passed every actor are added whether or not they report
                // renderable.
                if(!shouldSkip) {
                    templateResourceModel.setTemplate(template);
                    templateResourceModel.setTemplateActors(templateActors);
                    templateResourceModel.setCharacters(characterList);
                    templateResourceModel.setFaces(faceList);
                    resourceModels.add(templateResourceModel);
                }
        }
        return resourceModels;
    }

    /**
     * Returns the celeb templates whose serverId is in the given list, ordered by serverUpdatedAt
     * descending rather than by list order. Ids with no stored template are simply absent. There
     * is no cap and no renderable check.
     */
    public List<TemplateResourceModel> loadCelebTemplatesByIds(List<Long> templatesServerIds) {
        if(!BobbleApp.debugMode && !appSettings.getSyncStatus().getValue()) {
            MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
            BobbleApp.debugMode = true;
        }
        List<Template> templates = new ArrayList<>();
        templates = TemplateRepository.getTemplateDao()
                .queryBuilder()
                .where(TemplateDao.Properties.type.eq("celeb"))
                .where(TemplateDao.Properties.isDeleted.eq(false))
                .where(TemplateDao.Properties.serverId.in(templatesServerIds))
                .orderDesc(TemplateDao.Properties.serverUpdatedAt)
                .list();
        List<TemplateResourceModel> resourceModels = new ArrayList<>();
        Iterator<Template> iterator = templates.iterator();
        while (iterator.hasNext()) {
            Template template= iterator.next();
            TemplateResourceModel templateResourceModel = new TemplateResourceModel();
            boolean shouldSkip=false;
            List<Character> characterList= new ArrayList<>();
            List<Face> faceList=new ArrayList<>();

            // A local drawable marks the image available; otherwise it is unavailable, with a
            // one-time asset fetch when no URL exists.
            if(template.getLocalImage()!=null) {
                if(!FileUtils2.hasDrawableResource(context, template.getLocalImage())) {
                    if(template.getImageUrl() == null && !BobbleApp.debugMode) {
                        MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                        BobbleApp.debugMode = true;
                    }
                    template.setImageAvailable(false);
                }
                else {
                    template.setImageAvailable(true);
                }
            }
            else {
                if(template.getImageUrl() == null && !BobbleApp.debugMode) {
                    MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                    BobbleApp.debugMode = true;
                }
                template.setImageAvailable(false);
            }
            List<TemplateActor> templateActors= TemplateActorRepository.getTemplateActorDao().queryBuilder()
                    .where(TemplateActorDao.Properties.templateId.eq(template.getId())).list();
            Iterator <TemplateActor> templateActorIterator= templateActors.iterator();
            while (templateActorIterator.hasNext() && !shouldSkip) {
                TemplateActor templateActor= templateActorIterator.next();
                if(templateActor==null) {
                    shouldSkip=true;
                    iterator.remove();
                    continue;
                }
                Long characterId= templateActor.getCharacterId();
                Long bobbleHeadId = templateActor.getBobbleHeadId();
                // If the head lookup throws, the actor is handled through its character id
                // instead.
                if (bobbleHeadId != null) {
                    try {
                        templateResourceModel.addBobbleHeads(BobbleHeadSDK.INSTANCE.getHeadManager()
                                .getHeadById(bobbleHeadId, null).blockingGet());
                        continue;
                    } catch (Exception e) {
                    }
                }
                if(characterId==null) {
                    shouldSkip=true;
                    iterator.remove();
                    continue;
                }
                Character character = CharacterRepository.findCharacter(characterId);
                if(character==null) {
                    shouldSkip=true;
                    iterator.remove();
                    continue;
                }
                characterList.add(character);
                Long faceIdLong= character.getFaceId();
                if(faceIdLong==null) {
                    shouldSkip=true;
                    iterator.remove();
                    continue;
                }
                Face face= FaceRepository.findFace(faceIdLong);
                if(face!=null) {
                    if(!FileUtils2.hasDrawableResource(context, face.getLocalImage())) {
                        faceList.add(face);
                        template.setImageAvailable(false);
                        if(face.getImageUrl() == null && !BobbleApp.debugMode)  {
                            MarathiKeyboardApi.fetchAssetsUrls(context.getApplicationContext());
                            BobbleApp.debugMode = true;
                        }
                    }
                    else {
                        faceList.add(face);
                    }
                }
                else {
                    shouldSkip=true;
                    iterator.remove();
                }
            }
            // Only templates whose actors all resolved are added.
            if(!shouldSkip) {
                templateResourceModel.setTemplate(template);
                templateResourceModel.setTemplateActors(templateActors);
                templateResourceModel.setCharacters(characterList);
                templateResourceModel.setFaces(faceList);
                resourceModels.add(templateResourceModel);
            }
        }
        return resourceModels;
    }
    /**
     * Synchronized so only one render runs at a time on the shared instance. Returns the composed
     * bitmap, sized like the template image, paired with the summed head rendering time. Returns
     * null when the background or any actor image fails to load, or when anything throws. With
     * shuffle false, stored heads from HeadStore are preferred, one character per gender.
     */
    public synchronized Pair<Bitmap, Long> renderTemplate(Context context, TemplateResourceModel model, boolean shuffle) {
        try {
            Template template = model.getTemplate();
            List<TemplateActor> actors = model.getTemplateActors();
            // Maps a gender to the character id of the actor whose head data was built from a head
            // of that gender. When not shuffling, a later actor of the same gender with a
            // different character keeps the model's head instead of the stored one.
            Map<String, Long> genderMap = new HashMap<>();
            long actorHeadRenderingTime = 0;
            Bitmap scaledBitmap = ImageUtils.loadBitmap(context, template.getLocalImage());
            if (scaledBitmap == null) {
                DebugLog.logDebug("TemplateCreationFactory", "bitmap is null for " + template.getId() + " and path is " + template.getLocalImage());
                return null;
            }
            // The output canvas takes the background bitmap's size, and all template coordinates
            // are scaled to it.
            int newH = scaledBitmap.getHeight(), newW = scaledBitmap.getWidth();
            LayoutParams parentParams = new LayoutParams(newW, newH);
            FrameLayout parentLayout = new FrameLayout(context);
            parentLayout.setLayoutParams(parentParams);
            ImageView backgroundView = new ImageView(context);
            LayoutParams backgroundParams = new LayoutParams(newW, newH);
            backgroundView.setLayoutParams(backgroundParams);
            backgroundView.setBackgroundDrawable(new BitmapDrawable(scaledBitmap));
            parentLayout.addView(backgroundView);
            String categoryType = template.getCategoryType();
            float scaleFactorHeight;
            float scaleFactorWidth;
            // Template coordinates are authored on a 1083-wide grid, 1624 tall for "single" and
            // 812 tall otherwise. For example, a 2166x1624 image gives factors of 2.0 wide and 1.0
            // tall for "single", and 2.0 and 2.0 for any other type. A null category type throws
            // here and ends in the catch with a null result.
            if (categoryType.equals("single")) {
                scaleFactorHeight = newH / 1624f;
                scaleFactorWidth = newW / 1083f;

            } else {
                scaleFactorHeight = newH / 812f;
                scaleFactorWidth = newW / 1083f;
            }
            Iterator<TemplateActor> iterator = actors.iterator();
            while (iterator.hasNext()) {
                TemplateActor templateActor = iterator.next();

                // Picks the model head whose getCharacterId equals this actor's head id.
                BobbleHead head = findHeadByCharacterId(model.getBobbleHeads(), templateActor.getBobbleHeadId());

                Character character = findCharacterById(model.getCharacters(), templateActor.getCharacterId());

                BobbleData bobbleData = null;
                Bitmap newImageBitmap = null;
                Face face = null;
                // When not shuffling and a character exists, the stored head for the character's
                // gender replaces the model head if that gender is unclaimed or claimed by this
                // same character. That lookup may return null.
                if (!shuffle && character != null && (!genderMap.containsKey(character.getGender())
                        || templateActor.getCharacterId().equals(genderMap.get(character.getGender())))) {
                    head = HeadStore.INSTANCE.findHead(character.getGender(), null);
                }
                // Face-based head data is built when there is no head, or when a mascot head
                // stands in for a character while not shuffling. Otherwise head data is built from
                // the head, and its gender is claimed for this character.
                if (head == null || (!shuffle && head.isMascotHead() && character != null)) {
                    face = FaceRepository.findFace(character.getFaceId());
                    bobbleData = BobblificationUtils.getHeadData(context, templateActor, face, character, null, Constants.ShareSource.APP, null);
                } else {
                    bobbleData = HeadDataBuilder.buildHeadData(context, templateActor, head, null, Constants.ShareSource.APP, null);
                    genderMap.put(head.getGender(), templateActor.getCharacterId());
                }
                // The rendered head image comes from bobbleData.path. The face's own local image
                // is a fallback only on the face-based path.
                newImageBitmap = ImageUtils.loadBitmap(context, bobbleData.path);
                actorHeadRenderingTime += bobbleData.headRenderingTime;
                if (newImageBitmap == null && face != null) {
                    newImageBitmap = ImageUtils.loadBitmap(context, face.getLocalImage());
                }
                if (newImageBitmap == null) {
                    DebugLog.logDebug("TemplateCreationFactory", "faceBitmap is null for faceId " + face.getId() + " and path is " + face.getLocalImage());
                    return null;
                }
                float neckHeightF;
                // Face height is in template units, with defaults of 600 for "single" and 300
                // otherwise, scaled by the height factor. For example, a "single" template with
                // height factor 0.5 and no face height gives 300 px.
                if (templateActor.getFaceHeight() == null) {
                    if (categoryType.equals("single"))
                        neckHeightF = 600 * scaleFactorHeight;
                    else
                        neckHeightF = 300 * scaleFactorHeight;
                } else
                    neckHeightF = (templateActor.getFaceHeight()) * scaleFactorHeight;
                float halfNeckHeightF = neckHeightF / 2;
                // Offsets the neck point by half the neck height turned through 90 minus slope
                // degrees. With slope 90 the angle is 0 and both offsets are 0. With slope 0 and a
                // height of 300, the half height is 150, cos is about 0 and sin is 1, so neckY is
                // -150 and neckX is -150.
                int neckY = -(int) halfNeckHeightF - (int) (-halfNeckHeightF * Math.cos((90 - templateActor.getSlope()) * Math.PI / 180));
                int neckX = (int) (-halfNeckHeightF * Math.sin((90 - templateActor.getSlope()) * Math.PI / 180));
                int faceWidth;
                float faceWidthF;
                // A set, nonzero face scale multiplies the height, and the width follows the
                // face's aspect ratio. Without one, the width keeps the head's proportions. If
                // neither applies, the width is 0.
                if (face != null && (face.getFaceScale() != null) && (face.getFaceScale() != 0)) {
                    neckHeightF = neckHeightF * face.getFaceScale();
                    faceWidthF = AppUtils2.getAspectRatio(context, character.getFaceId()) * neckHeightF;
                    faceWidth = (int) (faceWidthF);
                } else if (head != null) {
                    // For example, a 400x500 head with a height of 300 gives a width of 400 * 300
                    // / 500 = 240.
                    float w = head.getWidth();
                    float h = head.getHeight();
                    faceWidthF = h;
                    faceWidthF = (w * neckHeightF) / (faceWidthF);
                    faceWidth = (int) faceWidthF;
                } else {
                    faceWidth = 0;
                }
                ImageView actor = new ImageView(context);
                LayoutParams actorParams = new LayoutParams(faceWidth, (int) neckHeightF);

                actor.setBackgroundDrawable(new BitmapDrawable(newImageBitmap));
                actor.setScaleType(ScaleType.CENTER_INSIDE);
                // Places the view so that the point (faceOverNeckX of the width, 1 - faceOverNeckY
                // of the height) inside it lands on the neck point. For example, with a width of
                // 240 and faceOverNeckX 0.5, the left edge sits 120 px left of the neck.
                float actorX = (neckX + (templateActor.getNeckX() * scaleFactorWidth)) - (bobbleData.faceOverNeckX * (float) (faceWidth));
                float actorY = neckY + (templateActor.getNeckY() * scaleFactorHeight) - neckHeightF + (bobbleData.faceOverNeckY * neckHeightF);
                actorParams.setMargins((int) actorX, (int) actorY, 0, 0);
                actor.setLayoutParams(actorParams);
                // The pivot is that same point, so the rotation below turns the head around the
                // neck rather than the view's centre.
                actor.setPivotX((faceWidth) * bobbleData.faceOverNeckX);
                actor.setPivotY(neckHeightF - (bobbleData.faceOverNeckY * neckHeightF));
                // A slope of 90 leaves the head upright; smaller slopes tilt it clockwise.
                actor.setRotation(90 - templateActor.getSlope());
                parentLayout.addView(actor);
            }
            // Only bubbles flagged to show, and belonging to this template's local id, are drawn.
            List<CloudBubbleForTemplate> cloudBubbles = CloudBubbleRepository.getDao().queryBuilder()
                    .where(CloudBubbleForTemplateDao.Properties.Show.eq(true))
                    .where(CloudBubbleForTemplateDao.Properties.TemplateId.eq(template.getId())).list();
            for (CloudBubbleForTemplate cloudBubble : cloudBubbles) {
                // The bubble text is first drawn by a throwaway TextView into a bitmap, which is
                // then placed like an image.
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(cloudBubble.getText());
                textView.setHint(context.getResources().getString(R.string.press_to_input_text));
                textView.setSingleLine(false);
                textView.setTextSize(25);
                textView.setMaxEms(cloudBubble.getMaxEms());
                int padding = ViewUtils.intDpToPx(15, context);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(Color.TRANSPARENT);
                // The text view is attached only long enough to measure it unconstrained, so it
                // takes its natural size within maxEms, lay it out and draw its cache. The bitmap
                // is created before caching is disabled and the view is removed.
                parentLayout.addView(textView);
                textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                textView.buildDrawingCache(true);
                textView.setDrawingCacheEnabled(true);
                Bitmap textBitmap = Bitmap.createBitmap(textView.getDrawingCache());
                textView.setDrawingCacheEnabled(false);
                parentLayout.removeView(textView);
                ImageView cloudImageView = new ImageView(context);
                // The cloud is the bubble width times the width factor, with a height that keeps
                // the text bitmap's aspect ratio. For example, a width of 500 with factor 0.5
                // gives 250 px, and a 200x100 text bitmap then gives a height of 125.
                LayoutParams cloudParams = new LayoutParams((int) (cloudBubble.getWidth() * scaleFactorWidth), (int) (cloudBubble.getWidth() * scaleFactorWidth * textBitmap.getHeight() / (textBitmap.getWidth())));
                cloudParams.setMargins((int) (cloudBubble.getPosX() * scaleFactorWidth), (int) (cloudBubble.getPosY() * scaleFactorHeight), 0, 0);
                cloudImageView.setLayoutParams(cloudParams);
                cloudImageView.setRotation(cloudBubble.getSlope());
                cloudImageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cloud_bubble));
                parentLayout.addView(cloudImageView);
                // Gets the same size, margins and rotation as the cloud and is added after it, so
                // the text is drawn on top.
                ImageView textImageView = new ImageView(context);
                LayoutParams textParams = new LayoutParams((int) (cloudBubble.getWidth() * scaleFactorWidth), (int) (cloudBubble.getWidth() * scaleFactorWidth * textBitmap.getHeight() / (textBitmap.getWidth())));
                textParams.setMargins((int) (cloudBubble.getPosX() * scaleFactorWidth), (int) (cloudBubble.getPosY() * scaleFactorHeight), 0, 0);
                textImageView.setLayoutParams(textParams);
                textImageView.setRotation(cloudBubble.getSlope());
                textImageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), textBitmap));
                parentLayout.addView(textImageView);
            }

            // The unconstrained measure lets children sit at their margins. The canvas is only
            // newW by newH, so anything placed beyond that is cut off.
            parentLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            parentLayout.layout(0, 0, parentLayout.getMeasuredWidth(), parentLayout.getMeasuredHeight());
            // RGB_565 has no alpha channel. This layout is given no background here, so the canvas
            // is filled white before the views draw over it.
            Bitmap templateBitmap = Bitmap.createBitmap(newW, newH, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(templateBitmap);
            Drawable bgDrawable = parentLayout.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            parentLayout.draw(canvas);
            // Recycled only after drawing, because the background view's drawable wraps this
            // bitmap. The returned bitmap is a separate one.
            scaledBitmap.recycle();

            return new Pair<>(templateBitmap, actorHeadRenderingTime);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first head whose getCharacterId equals the given id, or null for a null id or no
     * match. Comparing against longValue avoids comparing boxed Long objects by identity.
     */
    private BobbleHead findHeadByCharacterId(List<BobbleHead> heads, Long characterId) {
        if(characterId == null) return null;
        for (BobbleHead head : heads) {
            if(head.getCharacterId() == characterId.longValue()) return head;
        }
        return null;
    }

    /**
     * Uses equals so that boxed ids compare by value. Returns null for a null id or no match.
     */
    public Character findCharacterById(List<Character> characters, Long characterId) {
        if(characterId == null) return null;
        for (Character character : characters) {
            if(characterId.equals(character.getId())) return character;
        }
        return null;
    }
    /**
     * Linear search that returns the first face with the given id, or null when none matches.
     */
    public Face findFaceById(List<Face> faces, long faceId) {
        for (Face face : faces) {
            if(face.getId()==faceId) return face;
        }
        return null;
    }
}
