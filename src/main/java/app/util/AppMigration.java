/*
 * Runs one-off data migrations for the app's local stores. These seed template bubbles and a
 * sample mascot, move cached image paths, reclassify faces, convert stored themes, rebuild sticker
 * categories from a bundled JSON resource, merge per-language dictionary files into layout rows,
 * and backfill expression and wig data fetched from a server. Steps are gated either by the public
 * pending flags, which runPendingTasks reads and resets in a fixed order, or by boolean
 * preferences that a step flips once it has run. Several steps queue their work on ThreadManager's
 * common pool or an RxJava io scheduler and return at once, so the work may not be finished when
 * the call returns. Many steps catch and log their own failures, but updateFaceTypes,
 * cleanupStickers, markUnavailable and mergeDictionaries let exceptions reach the caller.
 */
package app.util;

import io.reactivex.Completable;

import com.androidnetworking.error.ANError;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.common.Priority;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.api.ApiExpressionV2;
import com.quadarix.bobbleapp.api.ApiWig;
import com.quadarix.bobbleapp.api.OldTheme;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.database.CharacterDao;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplate;
import com.quadarix.bobbleapp.database.ExpressionEntity;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.FaceTone;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerPack;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.StickerDao;
import com.quadarix.bobbleapp.database.StickerItem;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.database.Wig2;
import com.quadarix.bobbleapp.languages.LanguageDownloader;
import com.quadarix.bobbleapp.model.ExpressionWigMissingDataModel;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.analytics.ImageCache;
import app.analytics.ThemeManager;
import app.dao.AnimationDao;
import app.dao.AnimationPackRepository;
import app.dao.CharacterRepository;
import app.dao.CloudBubbleRepository;
import app.dao.DeformationStore;
import app.dao.FaceRepository;
import app.dao.FaceToneRepository;
import app.dao.LanguageRepository;
import app.dao.StickerCategoryRepository;
import app.dao.StickerCharacterRepository;
import app.dao.StickerRepository;
import app.dao.TemplateActorRepository;
import app.dao.TemplateRepository;
import dao.WigRepository;
import app.errors.ErrorResponseParser;
import de.greenrobot.event.EventBus;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.language.LanguagePrefs;
import data.layouts.LayoutRepository;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import io.reactivex.schedulers.Schedulers;
import app.task.ThreadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder only: every member is static and the private constructor blocks instantiation.
 */
public final class AppMigration {
    public static final String TAG = "o2";

    /**
     * Pending flags are plain static booleans, neither volatile nor persisted, so their values
     * last only for the life of the process. In this class they are read and reset only by
     * runPendingTasks.
     */
    public static boolean pendingSeedMascot = false;

    public static boolean pendingRelocatePaths = false;

    public static boolean pendingFaceTypes = false;

    /**
     * Setting this flag makes runPendingTasks call importStickerCategories; migrateThemes is
     * driven by a preference instead.
     */
    public static boolean pendingThemes = false;

    public static boolean pendingStickerCleanup = false;

    /**
     * This flag is the only route in this class to the private markUnavailable method.
     */
    public static boolean pendingMarkUnavailable = false;

    /**
     * Private so the class is used only through its static methods.
     */
    private AppMigration() {
    }

   
   /**
    * Creates a CloudBubbleForTemplate row from the bubble data of every non-deleted template actor
    * whose showBubble is set. It then seeds a sample mascot character and face when the character
    * table is empty. One try covers both parts, so an exception from any actor, save or timestamp
    * parse stops everything after it and is only logged through AppUtils2.logError.
    */
   public static void seedDefaults(Context context) {
        try {
            List<TemplateActor> allActors = TemplateActorRepository.getAllTemplateActors();
            for (final TemplateActor actor : allActors) {
                if (!actor.getIsDeleted() && actor.getShowBubble()) {
                    final CloudBubbleForTemplate bubbleForTemplate = new CloudBubbleForTemplate();
                    bubbleForTemplate.setServerId(actor.getServerId());
                    bubbleForTemplate.setText(actor.getBubbleText());
                    bubbleForTemplate.setPosX(actor.getBubbleX());
                    bubbleForTemplate.setPosY(actor.getBubbleY());
                    bubbleForTemplate.setSlope(actor.getSlope());
                    // Non-positive actor widths fall back to 200. An actor with width 0 or -5 gets
                    // a bubble 200 wide, while width 150 is kept as 150.
                    if (actor.getBubbleWidth() > 0) {
                        bubbleForTemplate.setWidth(actor.getBubbleWidth());
                    } else {
                        bubbleForTemplate.setWidth(200);
                    }
                    // These values are fixed for every migrated bubble: shown, maxEms set to 8,
                    // and no type.
                    bubbleForTemplate.setShow(true);
                    bubbleForTemplate.setMaxEms(8);
                    bubbleForTemplate.setType(null);
                    // The template id and the three timestamps are copied so the bubble stays tied
                    // to the actor's template and keeps the actor's timing metadata.
                    bubbleForTemplate.setTemplateId(actor.getTemplateId());
                    bubbleForTemplate.setCreatedAt(actor.getCreatedAt());
                    bubbleForTemplate.setModifiedAt(actor.getModifiedAt());
                    bubbleForTemplate.setServerUpdatedAt(actor.getServerUpdatedAt());
                    CloudBubbleRepository.saveBubble(bubbleForTemplate);
                }
            }
            // Seeding happens only when hasCharacters reports none, so a run on a populated
            // database adds no second sample mascot.
            if (!CharacterRepository.hasCharacters()) {
                final com.quadarix.bobbleapp.database.Character character = new com.quadarix.bobbleapp.database.Character(null,
                        (long) 7, "Sample Mascot", "male", 10000, null,
                        null, null, null, null, false,
                        BobbleApp.timestampFormat.parse("2015-06-29 15:38:18"), null, "null", false,
                        null, null, null, false, null, "sent", 5L, null,
                        null, null, null, 7L, null,
                        null, null, null, null,  null, null, "");
                CharacterRepository.saveCharacter(character);

                // The face is built from fixed literals and saved after the character. Both
                // constructors are positional, so argument order must match the entity definitions
                // exactly.
                final Face face = new Face(Long.valueOf(7), Long.valueOf(7), 0, 0, 0, 0, 0, 0, null, "seed_celeb_mascot", "#FFFFFF",
                        null, BobbleApp.timestampFormat.parse("2015-04-20 11:06:00"), false, null, 0.5f, 0, null, false,
                        null, "sent", null, null, null, null, null,
                        "normal", null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null,
                        0, 0, null, null, null, null, null, 0l, null);

                FaceRepository.saveFace(face);
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }
    }

        
        /**
         * Copies the old image cache directory into a "kb_marathi" folder under the app files
         * directory. It then rewrites the stored local image paths of faces and templates that
         * start with the old cache path, and does the same for characters. The copy runs first so
         * rewritten paths point at files that already exist; if the copy throws, the catch skips
         * every path update.
         */
        public static void relocateImagePaths(final Context context) {

        // The source is the app-private cache from context.getCacheDir() only when external
        // storage is not mounted and is removable. Otherwise it is the folder from
        // getCacheDirectory, which that call also creates.
        String cacheDirectory = (!"mounted".equals(Environment.getExternalStorageState())
                        && Environment.isExternalStorageRemovable() ?
                        context.getCacheDir() : getCacheDirectory(context)).getPath();

        final File fileSrc = new File(cacheDirectory);

        String targetDir = MediaUtils.getAppFilesDir().toString();

        final File fileDest = new File(targetDir + File.separator + "kb_marathi");

        try {
            MediaUtils.copyDirectory(fileSrc, fileDest);

            //faces
            final List<Face> allFaces = FaceRepository.getAllFaces();

            for (Face face : allFaces) {
                String localImage = face.getLocalImage();
                // Prefix rewrite example: with cacheDirectory "/a/cache" and localImage
                // "/a/cache/f1.png", the path becomes "<dest>/f1.png". File.getPath drops trailing
                // separators, so the join keeps a single separator. String.replace swaps every
                // occurrence in the path, not just the leading one.
                if (localImage != null && localImage.startsWith(cacheDirectory)) {
                    (new StringBuilder())
                            .append("face value before : ")
                            .append(localImage);
                    String newLocalImagePath = localImage.replace(cacheDirectory, fileDest.getPath());
                    (new StringBuilder()).append("face value after : ").append(newLocalImagePath);
                    face.setLocalImage(newLocalImagePath);
                    // Each changed face is saved at once, so a failure later in the loop leaves
                    // earlier faces already rewritten.
                    FaceRepository.saveFace(face);
                }
            }

            //template
            List<Template> templateList = TemplateRepository.getAllTemplates();
            // Templates get the same prefix rewrite as faces, saved one by one.
            for(Template template : templateList){
                String localPath = template.getLocalImage();
                if(localPath != null && localPath.startsWith(cacheDirectory)){
                    String newPath = localPath.replace(cacheDirectory, fileDest.getPath());
                    (new StringBuilder()).append("template value : ").append(newPath);
                    template.setLocalImage(newPath);
                    TemplateRepository.saveTemplate(template);
                }
            }

            //characters
            List<com.quadarix.bobbleapp.database.Character> characterList = CharacterRepository.getAllCharacters();
            for(com.quadarix.bobbleapp.database.Character character : characterList){
               String path = character.getImageUrl();
                if(path != null && path.startsWith(cacheDirectory)){
                    String newPath = path.replace(cacheDirectory, fileDest.getPath());
                    (new StringBuilder()).append("character value : ").append(newPath);
                    character.setImageKey(newPath);
                    CharacterRepository.saveCharacter(character);
                }
             }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns a face type string to the face of every character. For category 1 the face also gets
     * bobble category "normal", with type "2" when its mouth sits at exactly (5, 5) and type "1"
     * otherwise; any other category only sets type "0". Characters whose face lookup returns null
     * are skipped. There is no try block, so an exception propagates to runPendingTasks and leaves
     * pendingFaceTypes set.
     */
    public static void updateFaceTypes(Context context) {
        List<com.quadarix.bobbleapp.database.Character> allCharacters = CharacterRepository.getAllCharacters();
        for (com.quadarix.bobbleapp.database.Character character : allCharacters) {
            if (character.getCategoryId().equals(1l)) {

                Face face = FaceRepository.findFace(character.getFaceId());
                if (face != null) {
                    // Example: mouth (5, 5) gives "2", while mouth (5, 6) or (0, 0) gives "1".
                    if (face.getMouthX() == 5 && face.getMouthY() == 5) {
                        face.setBobbleCategory("normal");
                        face.setFaceType("2");
                        FaceRepository.saveFace(face);
                    } else {
                        face.setBobbleCategory("normal");
                        face.setFaceType("1");
                        FaceRepository.saveFace(face);
                    }
                }
            } else {
                Face face = FaceRepository.findFace(character.getFaceId());
                if (face != null) {
                    face.setFaceType("0");
                    FaceRepository.saveFace(face);
                }

            }
        }
    }

    /**
     * Marks every sticker of each stored category as non-editable and writes a gender summary of
     * those stickers into the category's content URL field. There is no try block, so an exception
     * reaches runPendingTasks and leaves pendingStickerCleanup set.
     */
    public static void cleanupStickers(Context context) {

        BobbleApp.getInstance().getPrefs();

        List<StickerPack> allStickerCategories = StickerCategoryRepository.getAllCategories();
        if (allStickerCategories != null) {
            for (StickerPack category : allStickerCategories) {
                if (category != null) {
                    // gender starts empty, so a category with a null or empty sticker list is
                    // saved with an empty content URL.
                    String gender = "";
                    List<Sticker> allStickers = StickerRepository.getStickerDao()
                            .queryBuilder()
                            .where(StickerDao.Properties.stickerCategoryId.eq(category.getId()))
                            .list();
                    if (allStickers != null) {
                        for (Sticker sticker : allStickers) {
                            // Gender folding: the first sticker sets gender to its own value,
                            // later stickers with the same gender keep it, and the first mismatch
                            // switches it to "all". Once it is "all", the second clause sends
                            // every later sticker to the else branch, so it stays "all". Example:
                            // male, male, female gives "male", "male", "all"; male, male alone
                            // ends as "male".
                            if ((gender.isEmpty() || gender.equals("all") || gender.equals(sticker.getGender()))
                                    && !gender.equals("all")) {
                                gender = sticker.getGender();
                            } else {
                                gender = "all";
                            }
                            // Each sticker is saved inside the loop, so editability changes
                            // persist even if a later category fails.
                            sticker.setEditable(false);
                            StickerRepository.saveSticker(sticker);
                        }
                    }
                    // The summary goes through setContentUrl; no other category field is changed
                    // here.
                    category.setContentUrl(gender);
                    StickerCategoryRepository.saveCategory(category);
                }
            }
        }

        List<com.quadarix.bobbleapp.database.Character> allMaleCharacters =
                CharacterRepository.getCharacterDao()
                        .queryBuilder()
                        .where(CharacterDao.Properties.isDeletedProperty.eq(false))
                        .where(CharacterDao.Properties.characterCategoryIdProperty.eq(1L))
                        .where(CharacterDao.Properties.genderProperty.eq("male")).list();

        if (allMaleCharacters != null) {
            Iterator<com.quadarix.bobbleapp.database.Character> iterator = allMaleCharacters.iterator();
            while (iterator.hasNext()) {
                com.quadarix.bobbleapp.database.Character maleCharacter = iterator.next();
                Face face = FaceRepository.findFace(maleCharacter.getFaceId());
                if (face == null || face.getLocalImage() == null) {
                    iterator.remove();
                }
            }
        }


        List<com.quadarix.bobbleapp.database.Character> allFemaleCharacters =
                CharacterRepository.getCharacterDao()
                        .queryBuilder()
                        .where(CharacterDao.Properties.isDeletedProperty.eq(false))
                        .where(CharacterDao.Properties.characterCategoryIdProperty.eq(1L))
                        .where(CharacterDao.Properties.genderProperty.eq("female"))
                        .list();

        if (allFemaleCharacters != null) {
            Iterator<com.quadarix.bobbleapp.database.Character> iterator = allFemaleCharacters.iterator();
            while (iterator.hasNext()) {
                com.quadarix.bobbleapp.database.Character femaleCharacter = iterator.next();
                Face face = FaceRepository.findFace(femaleCharacter.getFaceId());
                if (face == null || face.getLocalImage() == null) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Overwrites every animation pack's preview image with the marker string "not_available" and
     * saves each pack. In this class it is called only from runPendingTasks.
     */
    private static void markUnavailable(Context context) {
        List<BobbleAnimationPack> allPacks = AnimationPackRepository.getAllAnimationPacks();
        for (BobbleAnimationPack pack : allPacks) {
            pack.setPreviewImage("not_available");
            AnimationPackRepository.savePack(pack);
        }
    }

    //migration for converting old themes to new themes
    public static Theme convertTheme(OldTheme oldTheme, final AppSettings prefs, String themeType) {
        // Builds a Theme from an OldTheme by serialising it with the app's Gson and reading the
        // JSON back as Theme, so fields with matching names carry over. themeType picks one of two
        // branches; any other value returns null.
        List<String> defaultThemes = new ArrayList<String>();
        Theme convertedTheme = null;
        // The ten built-in color themes, indexed by theme id: id 0 is default_theme, 3 is
        // theme_indigo and 9 is theme_black. The color branch looks entries up by that position.
        defaultThemes.add("android.resource://sample.example/drawable/" + "default_theme");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_red");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_purple");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_indigo");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_blue");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_teal");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_green");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_brown");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_deep_purple");
        defaultThemes.add("android.resource://sample.example/drawable/" + "theme_black");

        if (themeType.equalsIgnoreCase("image")) {
            String themeString = BobbleApp.getInstance().getGson().toJson(oldTheme);
            convertedTheme = BobbleApp.getInstance().getGson().fromJson(themeString, new TypeToken<Theme>() {
            }.getType());
            // Image themes take both their stored background and their preview from the old
            // background image path, and the enter-key circle color from the old theme's getter.
            convertedTheme.setStoredThemeBackgroundImage(oldTheme.getBackgroundImagePath());
            convertedTheme.setEnterKeyCircleBackgroundColor(oldTheme.getEnterKeyCircleBackgroudColor());
            // A blank enter-key circle color is replaced with a fixed default, so image themes
            // always carry one.
            if (ConditionUtils.isBlank(convertedTheme.getEnterKeyCircleBackgroundColor())) {
                convertedTheme.setEnterKeyCircleBackgroundColor("#009997");
            }
            convertedTheme.setThemePreviewImage(oldTheme.getBackgroundImagePath());
            // Image theme ids come from a counter preference that only moves down. With
            // themeIdPref at 0, the theme gets -1 and the pref becomes -1; the next conversion
            // gets -2. Starting from 0, custom ids therefore stay negative, apart from the
            // built-in ids 0 to 9.
            convertedTheme.setThemeId(prefs.themeIdPref().get() - 1);
            prefs.themeIdPref().set(convertedTheme.getThemeId());
            convertedTheme.setThemeType("image");
            convertedTheme.setThemeName("customTheme");
            return convertedTheme;
        } else if (themeType.equalsIgnoreCase("color")) {
            // Color themes keep the old theme id, which selects both the preview and the stored
            // background from defaultThemes. An id outside 0 to 9 makes List.get throw
            // IndexOutOfBoundsException, which migrateThemes catches.
            String themeString = BobbleApp.getInstance().getGson().toJson(oldTheme);
            convertedTheme = BobbleApp.getInstance().getGson().fromJson(themeString, new TypeToken<Theme>() {
            }.getType());
            convertedTheme.setThemePreviewImage(defaultThemes.get(convertedTheme.getThemeId()));
            convertedTheme.setStoredThemeBackgroundImage(defaultThemes.get(convertedTheme.getThemeId()));
            convertedTheme.setEnterKeyCircleBackgroundColor(oldTheme.getEnterKeyCircleBackgroudColor());
            return convertedTheme;
        } else {
            // Reached for any themeType other than "image" or "color" (compared ignoring case),
            // and convertedTheme is still null here.
            return convertedTheme;
        }
    }

    /**
     * Builds <app files dir>/Android/data/<package>/cache/ and creates it with mkdirs, whose
     * result is ignored; the File is returned either way. Example: package "p" gives filesDir +
     * "/Android/data/p/cache/".
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
        String externalStorageRootDir = MediaUtils.getAppFilesDir().getPath();
        appCacheDir = new File(externalStorageRootDir + cacheDirPath);
        appCacheDir.mkdirs();
        return appCacheDir;
    }

    /**
     * Resolves and creates the per-language folder; id 4 yields
     * resources/languages/bobble_keyboard_language_4 under the root AppPrefs.resolveFilePath
     * applies. mkdirs runs on every call and leaves an existing folder as it is.
     */
    private static String getLanguageDirectory(int id) {
        String path = AppPrefs.getInstance().resolveFilePath(
                File.separator + "resources" + File.separator + "languages" +
                        File.separator + "bobble_keyboard_language_" + id);
        new File(path).mkdirs();
        return path;
    }

    /**
     * Same as getLanguageDirectory, but for the single shared merged-dictionary folder.
     */
    private static String getMergedLanguageDirectory() {
        String path = AppPrefs.getInstance().resolveFilePath(
                File.separator + "resources" + File.separator + "languages" +
                        File.separator + "bobble_keyboard_language_merged");
        new File(path).mkdirs();
        return path;
    }

    /**
     * Requests expression and wig data for all stored sticker categories and hands the response to
     * applyMissingData. It runs only while stickerFetchPref is true and expressionsFetchedPref is
     * still false.
     */
    public static void fetchMissingExpressions(final Context context) {
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        if (!prefs.stickerFetchPref().get()) {
            return;
        }
        if (prefs.expressionsFetchedPref().get()) {
            return;
        }
        // The category query and the request build run on ThreadManager's common pool, not on the
        // caller's thread.
        final Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() {
                final List<StickerPack> allStickerCategories = StickerCategoryRepository.getAllCategories();
                // With no categories, nothing is requested and the fetched flag stays false, so
                // the next call tries again.
                if (allStickerCategories != null && allStickerCategories.size() > 0) {
                    String ids = "";
                    // Comma-joins the category ids with no trailing comma: ids 3, 5, 9 give
                    // "3,5,9", and a single category 7 gives "7".
                    for (int i = 0; i < allStickerCategories.size(); i++) {
                        if (i == allStickerCategories.size() - 1) {
                            ids += allStickerCategories.get(i).getId();
                        } else {
                            ids += allStickerCategories.get(i).getId() + ",";
                        }
                    }

                    AndroidNetworking.get("https://api.sample.example/v4/stickerCategories/getExpressionsWigsInfo")
                            .setPriority(Priority.MEDIUM)
                            .addQueryParameter("stickerCategoryIds", ids)
                            .addQueryParameter("clientId", AppPrefs.getInstance().getClientId())
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(final JSONObject jsonObject) {
                                    // The flag is set before applyMissingData queues its work, so
                                    // a failure while applying the data is not retried by this
                                    // method.
                                    prefs.expressionsFetchedPref().set(true);
                                    applyMissingData(context, jsonObject);
                                }

                                @Override
                                public void onError(ANError error) {
                                    // On failure only the error is logged; expressionsFetchedPref
                                    // stays false, so a later call repeats the request.
                                    ErrorResponseParser.logErrorResponse(error, "getMissingExpressionsAndWigs");

                                }
                            });
                }
                return null;
            }
        };



            // The result of submit is not kept, so this method returns before the query or request
            // has run.
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(callable);

    }

    /**
     * Renames an existing file in a language folder to the last path segment of its download URL
     * and returns the new path. Example: a URL ending "/dicts/hi_v2.dict" with fileName
     * "main.dict" moves <dir>/main.dict to <dir>/hi_v2.dict. A URL with no slash is used whole as
     * the name. It returns "" when the URL is blank or FileUtils2.hasDrawableResource does not
     * report the old path, and callers treat "" as nothing moved.
     */
    private static String copyDictionaryFile(Context context, String LanguageDirectory, String fileName, String dictionaryUrl) {
        if (ConditionUtils.isNotBlank(dictionaryUrl)) {
            String filename = dictionaryUrl.substring(dictionaryUrl.lastIndexOf("/") + 1);
            String existingDictionaryPath = LanguageDirectory + File.separator + fileName;
            if (FileUtils2.hasDrawableResource(context, existingDictionaryPath)) {
                String newDictionaryPath = LanguageDirectory + File.separator + filename;
                FileUtils2.moveFileWithoutOverwrite(existingDictionaryPath, newDictionaryPath);
                return newDictionaryPath;
            }
        }
        return "";
    }

    /**
     * Scans each stored animation's info JSON and passes to prefs.addMissingAnimationHead the id
     * of each animation whose animation_foreground_character.heads array is empty.
     */
    private static void updateAnimationHeads() {
        final List<BobbleAnimation> animations = AnimationDao.getAllAnimations();
        if (animations != null) {
            try {
                final AppSettings prefs = BobbleApp.getInstance().getPrefs();
                for (BobbleAnimation animation : animations) {
                    // getJSONObject and getJSONArray throw when a key is missing, and the single
                    // try around the loop means one malformed animation stops the scan for all
                    // later ones.
                    final JSONObject animationInfo = new JSONObject(animation.getInfo());
                    final JSONArray heads = animationInfo
                            .getJSONObject("animation_foreground_character")
                            .getJSONArray("heads");
                    if (heads != null) {
                        if (heads.length() < 1) {
                            prefs.addMissingAnimationHead(animation.getBobbleAnimationId());
                        }
                    }
                }
                // customStickersCleanedPref is set to true only when missingAnimationHeads is
                // non-empty after the scan.
                if (!prefs.missingAnimationHeads().isEmpty()) {
                    prefs.customStickersCleanedPref().set(true);
                }
            } catch (Exception e) {
                AppUtils2.logError(TAG, e);
            }
        }
    }

    /**
     * For each old language row, moves its dictionary, emoji-mapping and transliteration files to
     * names taken from their URLs. It records URLs, paths, version and downloaded state on every
     * Room layout of that language. Being static synchronized, it locks the class so two callers
     * never run it at once. It returns early once LanguagePrefs reports the migration done, does
     * nothing when there are no old rows, and catches no exceptions.
     */
    public static synchronized void mergeDictionaries() {
        if (LanguagePrefs.getInstance().isLanguageMigrated()) {
            return;
        }

        final List<StickerItem> allLanguages = LanguageRepository.getAllLanguages();
        if (allLanguages != null && allLanguages.size() != 0) {
            final Context context = BobbleApp.getInstance().getApplicationContext();
            final AppSettings prefs = BobbleApp.getInstance().getPrefs();

            // The old language row matching the last used layout id; below, it decides which new
            // layout becomes current.
            final StickerItem currentLanguage = LanguageRepository.findLanguage(prefs.lastLayoutIdPref().get());

            for (final StickerItem language : allLanguages) {
                // The old row's sortOrder serves as the language id for both the folder name and
                // the Room layout query.
                final int languageId = language.getSortOrder();
                final String languageDirectory = getLanguageDirectory(languageId);
                final List<LayoutsModel> layouts =
                        LayoutRepository.getInstance().getLanguageLayouts(languageId);
                // copyDictionaryFile is called again for each layout of the language. Each URL and
                // path pair is written only when the call returned a non-blank path.
                for (LayoutsModel layout : layouts) {
                    String newDictionaryPath = copyDictionaryFile(
                            context, languageDirectory, "main.dict", language.getImageUrl());
                    if (ConditionUtils.isNotBlank(newDictionaryPath)) {
                        layout.setDictionaryURL(language.getImageUrl());
                        layout.setDictionaryUri(newDictionaryPath);
                    }
                    newDictionaryPath = copyDictionaryFile(
                            context, languageDirectory, "emoji_mapping.json", language.getLanguage());
                    if (ConditionUtils.isNotBlank(newDictionaryPath)) {
                        layout.setKeywordEmojiMappingURL(language.getLanguage());
                        layout.setKeywordEmojiMappingUri(newDictionaryPath);
                    }
                    newDictionaryPath = copyDictionaryFile(
                            context, languageDirectory, "latin_emoji_mapping.json", language.getCaption());
                    if (ConditionUtils.isNotBlank(newDictionaryPath)) {
                        layout.setLatinKeywordEmojiMappingURL(language.getCaption());
                        layout.setLatinKeywordEmojiMappingUri(newDictionaryPath);
                    }
                    // The transliteration URL is the first non-blank of packName, tag, hash and
                    // remotePath. When all are blank it stays "", copyDictionaryFile returns "" at
                    // once, and the layout's transliteration fields are left unchanged.
                    String transliterationUrl = "";
                    if (ConditionUtils.isNotBlank(language.getPackName())) {
                        transliterationUrl = language.getPackName();
                    } else if (ConditionUtils.isNotBlank(language.getTag())) {
                        transliterationUrl = language.getTag();
                    } else if (ConditionUtils.isNotBlank(language.getHash())) {
                        transliterationUrl = language.getHash();
                    } else if (ConditionUtils.isNotBlank(language.getRemotePath())) {
                        transliterationUrl = language.getRemotePath();
                    }
                    newDictionaryPath = copyDictionaryFile(
                            context, languageDirectory, "transliteration.bin", transliterationUrl);
                    if (ConditionUtils.isNotBlank(newDictionaryPath)) {
                        layout.setTransliterationMappingURL(transliterationUrl);
                        layout.setTransliterationMappingUri(newDictionaryPath);
                    }
                    // The version comes from the old row's priority, and every layout is marked
                    // downloaded whether or not any file was moved.
                    layout.setCurrentVersion(language.getPriority());
                    layout.setDownloaded(true);

                    // Each layout is written as soon as it is filled, so an exception
                    // mid-migration leaves earlier layouts updated.
                    BobbleRoomDB.Companion.getInstance().getLayoutsDao().updateLayoutItem(layout);

                    // For the language matching the last used one, a transliteration layout
                    // becomes current when that old language was visible, and an "inscript" layout
                    // when it was not. Example: a visible language with layouts [inscript,
                    // transliteration] ends on the transliteration layout, while an invisible one
                    // ends on inscript. If several layouts qualify, the last one processed wins.
                    if (currentLanguage != null && currentLanguage.getName().equalsIgnoreCase(language.getName())) {
                        if (layout.isTransliterationMode() && currentLanguage.isVisible()) {
                            LanguagePrefs.getInstance().setCurrentLanguage(layout.getId());
                            LanguagePrefs.getInstance().apply();
                        } else {
                            String layoutName = layout.getType();
                            if (layoutName != null && layoutName.equalsIgnoreCase("inscript")) {
                                if (!currentLanguage.isVisible()) {
                                    LanguagePrefs.getInstance().setCurrentLanguage(layout.getId());
                                    LanguagePrefs.getInstance().apply();
                                }
                            }
                        }
                    }
                }
                DebugLog.logDebug("MergedDownload", "UpdateWorkUtil : latinIds:" + prefs.mergedLatinIdsPref().get());
                // Runs once per language, copying the merged Latin id list from AppSettings into
                // LanguagePrefs.
                LanguagePrefs.getInstance().setMergedLatinFileId(prefs.mergedLatinIdsPref().get());
                LanguagePrefs.getInstance().apply();

                String downloadDictionaryDirectory = getMergedLanguageDirectory();
                String path = downloadDictionaryDirectory + File.separator + "pure.dict";
                // The merged pure.dict is registered for the active language id whenever that file
                // is present in the merged folder.
                if (FileUtils2.hasDrawableResource(context, path)) {
                    LayoutRepository.getInstance().updateResourcePath(LanguageLayoutUtils.getActiveLanguageId(), LanguageDownloader.DownloadType.TYPE_MERGED_DICTIONARY, downloadDictionaryDirectory + File.separator + "pure.dict", -1);
                }
            }

            // After all languages are done, reloads the saved layouts into ActiveLanguages,
            // restores its current position, and then calls LanguageRepository.clearAll.
            final List<LayoutsModel> layouts = LayoutRepository.getInstance().getSavedLayouts();
            ActiveLanguages.getInstance().updateLayouts(layouts,true);
            ActiveLanguages.getInstance().restoreCurrentPosition();
            LanguageRepository.clearAll();
        }
    }

    /**
     * Runs updateAnimationHeads on RxJava's io scheduler and returns immediately. The context is
     * only checked for null, and a null context skips the scan.
     */
    public static void scheduleAnimationUpdate(Context context) {
        if (context != null) {
            Completable.fromAction(() -> {
                updateAnimationHeads();
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

  /**
   * Clears the name of every character named exactly "Myself", on the common thread pool. It runs
   * only while myselfResetPref is true and a null prefs object skips it.
   */
  public static void resetMyselfCharacters(final Context context, final AppSettings prefs) {
        if (prefs == null) {
            return;
        }
        if (!prefs.myselfResetPref().get()) {
            return;
        }

        try {
                final Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() {
                        final List<com.quadarix.bobbleapp.database.Character> myselfCharacters = CharacterRepository.getCharacterDao().queryBuilder()
                                .where(CharacterDao.Properties.nameProperty.eq("Myself"))
                                .list();
                        if (myselfCharacters != null && !myselfCharacters.isEmpty()) {
                            for (com.quadarix.bobbleapp.database.Character character : myselfCharacters) {
                                character.setName("");
                                CharacterRepository.saveCharacter(character);
                            }
                        }
                        // The flag is cleared even when no character matched, so the query does
                        // not repeat after a completed run; if the query or a save throws first,
                        // the flag stays true.
                        prefs.myselfResetPref().set(false);
                        return null;
                    }
                };

                ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(callable);



        } catch (Exception e) {
            // This catch covers only building and submitting the task, not exceptions thrown
            // inside call.
            AppUtils2.logError(TAG, e);
        }
    }

    /**
     * Runs each pending step whose flag is set, in a fixed order: seed defaults, relocate image
     * paths, face types, sticker category import, sticker cleanup, then mark packs unavailable. A
     * flag is reset only after its step returns. An exception from a step with no catch of its own
     * therefore leaves that flag and every later one untouched and propagates to the caller.
     */
    public static void runPendingTasks(final Context context) {
        if (pendingSeedMascot) {
            seedDefaults(context);
            pendingSeedMascot = false;
        }
        if (pendingRelocatePaths) {
            relocateImagePaths(context);
            pendingRelocatePaths = false;
        }
        if (pendingFaceTypes) {
            updateFaceTypes(context);
            pendingFaceTypes = false;
        }
        if (pendingThemes) {
            importStickerCategories(context);
            pendingThemes = false;
        }
        if (pendingStickerCleanup) {
            cleanupStickers(context);
            pendingStickerCleanup = false;
        }
        if (pendingMarkUnavailable) {
            markUnavailable(context);
            pendingMarkUnavailable = false;
        }
    }

    //migration for themes
    public static void migrateThemes(Context context, final AppSettings prefs) {
        // Converts the saved theme list once, guarded by themesMigratedPref; a null prefs object
        // skips the migration entirely.
        if (prefs == null) {
            return;
        }
        try {
            if (!prefs.themesMigratedPref().get()) {
                // A parse failure is only logged and handled like an empty list, so the
                // selected-theme step still runs and the flag is still set.
                String oldThemeList = prefs.themeListPref().get();
                List<OldTheme> oldThemes = null;
                try {
                    oldThemes = BobbleApp.getInstance().getGson().fromJson(oldThemeList, new TypeToken<List<OldTheme>>() {
                    }.getType());
                } catch (Exception e) {
                    DebugLog.logVerbose("parsing error");

                }

                if (oldThemes != null && oldThemes.size() > 0) {
                    List<Theme> newThemeList = new ArrayList<>();
                    // Every old saved theme is converted as an "image" theme, which gives it a new
                    // id from convertTheme. If it was the selected theme, the selection moves to
                    // the new id.
                    for (OldTheme theme : oldThemes) {
                        theme.setThemeType("image");
                        Theme migratedTheme = convertTheme(theme, prefs, theme.getThemeType());
                        newThemeList.add(migratedTheme);
                        if (theme.getThemeId() == prefs.selectedThemeIdPref().get()) {
                            prefs.selectedThemeIdPref().set(migratedTheme.getThemeId());
                        }
                    }
                    // The converted list replaces the old JSON in the same preference.
                    String migratedThemeList = BobbleApp.getInstance().getGson().toJson(newThemeList);
                    prefs.themeListPref().set(migratedThemeList);
                }
                // The selection is read after the loop, so a selection remapped above is checked
                // by its new id; only a value in 1 to 9 pulls in a seeded color theme.
                int selectedThemeId = prefs.selectedThemeIdPref().get();
                if (selectedThemeId > 0 && selectedThemeId <= 9) {

                    // The seeded theme whose id equals the selection is converted as a "color"
                    // theme and inserted at index 0 of the stored list, ahead of the migrated
                    // image themes. Example: selection 3 converts seeded theme 3, whose preview
                    // and background become the theme_indigo entry.
                    String defaultThemesJsonString = ThemeManager.readSeededTheme(BobbleApp.getInstance().getApplicationContext());
                    List<OldTheme> defaultThemes = BobbleApp.getInstance().getGson().fromJson(defaultThemesJsonString, new TypeToken<List<OldTheme>>() {
                    }.getType());
                    for (OldTheme defaultTheme : defaultThemes) {
                        if (defaultTheme.getThemeId() == selectedThemeId) {

                            defaultTheme.setThemeType("color");
                            Theme newColorTheme = convertTheme(defaultTheme, prefs, defaultTheme.getThemeType());
                            String migratedThemeList = prefs.themeListPref().get();
                            // The stored list is parsed again here; if it parses to null, add
                            // throws and the outer catch leaves themesMigratedPref false.
                            List<Theme> allThemes = BobbleApp.getInstance().getGson().fromJson(migratedThemeList, new TypeToken<List<Theme>>() {
                            }.getType());

                            allThemes.add(0, newColorTheme);
                            migratedThemeList = BobbleApp.getInstance().getGson().toJson(allThemes);
                            prefs.themeListPref().set(migratedThemeList);
                        }
                    }
                }
                // The flag is set last inside the try, so any exception above leaves it false and
                // the whole migration runs again on the next call.
                prefs.themesMigratedPref().set(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   //migration for stickers and categories
    public static void importStickerCategories(Context context) {
        // Rebuilds sticker categories from the bundled stickercategory raw JSON in five steps,
        // each with its own try so a failure in one still lets the next run. The steps are: prune
        // empty categories, rank categories and update or delete listed stickers, delete unlisted
        // stickers, prune again, then run StickerSeeder.seedDatabase. This first prune collects
        // the ids of categories with no non-deleted, resource-backed sticker of a type other than
        // use_for_fly, then deletes them.
        try {
            List<StickerPack> categories = StickerCategoryRepository.getAllCategories();
            List<Long> usCatIds = new ArrayList<>();
            for (StickerPack category : categories)
            {
                List<Sticker> allStickers = StickerRepository.getStickerDao()
                        .queryBuilder()
                        .where(StickerDao.Properties.type.notEq("use_for_fly"))
                        .where(StickerDao.Properties.stickerCategoryId.eq(category.getId()))
                        .where(StickerDao.Properties.hasResources.eq(true))
                        .where(StickerDao.Properties.isDeleted.eq(false))
                        .orderAsc(StickerDao.Properties.priority)
                        .list();
                if(allStickers != null && allStickers.size() == 0)
                {
                    usCatIds.add(category.getId());
                }
            }

            for (Long usCatId : usCatIds)
            {
                // Category 1 is never deleted, even when empty; the comparison unboxes the Long
                // against the int 1.
                if(usCatId != null && usCatId != 1)
                {
                    StickerCategoryRepository.deleteCategory(usCatId);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Server ids of the stickers kept by the JSON pass. The later sweep deletes every local
        // sticker whose stickerId is absent, so if this pass throws partway, stickers from unread
        // entries are deleted too.
        List<Long> stickerIds = new ArrayList<>();
        try
        {
            // The raw resource is read fully as UTF-8 through a 1 KB buffer before parsing. Read
            // errors are only printed, and whatever text was read so far is then parsed.
            InputStream inputStream = context.getResources().openRawResource(R.raw.stickercategory);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String jsonObject = writer.toString();
            JSONArray categoryJsonArray = new JSONArray();
            categoryJsonArray = new JSONArray(jsonObject);
            for (int i = 0; i < categoryJsonArray.length(); i++)
            {
                JSONObject categoryJsonObject = categoryJsonArray.optJSONObject(i);
                if(categoryJsonObject == null) continue;

                // Each category entry holds its id under "i", its expected sticker count under "c"
                // and its sticker entries under "s". getLong and getInt throw on a missing key,
                // which ends the whole pass.
                long catId = categoryJsonObject.getLong("i");
                int count = categoryJsonObject.getInt("c");

                StickerPack category = StickerCategoryRepository.findCategory(catId);
                if(category != null)
                {
                    List<Sticker> allStickers = StickerRepository.getStickerDao()
                            .queryBuilder()
                            .where(StickerDao.Properties.type.notEq("use_for_fly"))
                            .where(StickerDao.Properties.stickerCategoryId.eq(category.getId()))
                            .where(StickerDao.Properties.hasResources.eq(true))
                            .where(StickerDao.Properties.isDeleted.eq(false))
                            .list();

                    // Rank is how many listed stickers are still missing locally. Example: "c" 12
                    // with 9 usable local stickers gives rank 3 and sortOrder 0, while "c" 8 with
                    // 8 or more gives rank 0 and sortOrder 1.
                    category.setSortOrder(1);
                    category.setRank(0);
                    if(allStickers != null && count - allStickers.size() > 0)
                    {
                        category.setRank(count - allStickers.size());
                        category.setSortOrder(0);
                    }
                    StickerCategoryRepository.saveCategory(category);
                }

                JSONArray stickerJsonArray = new JSONArray();
                // The sticker array is read even when the category is not stored locally, so its
                // stickers are still updated or deleted.
                stickerJsonArray = categoryJsonObject.getJSONArray("s");

                for (int j = 0; j < stickerJsonArray.length(); j++)
                {
                    JSONObject stickerJsonObject = stickerJsonArray.optJSONObject(j);
                    if(stickerJsonObject != null)
                    {
                        // Each sticker entry carries its server id "id", a status "s", a short URL
                        // suffix "u" and a mascot id "m". Local matches are found by server id,
                        // excluding stickers in category 1.
                        long stickerId = stickerJsonObject.getLong("id");
                        int type = stickerJsonObject.getInt("s");
                        String shortUrl = stickerJsonObject.getString("u");
                        List<Sticker> allStickers = StickerRepository.getStickerDao()
                                .queryBuilder()
                                .where(StickerDao.Properties.serverId.eq(stickerId))
                                .where(StickerDao.Properties.stickerCategoryId.notEq(1l))
                                .list();
                        if (allStickers != null && allStickers.size() > 0)
                        {
                            for(Sticker sticker : allStickers)
                            {
                                // Status 1 keeps the sticker and moves it into this category; any
                                // other status deletes every local match.
                                if(type == 1)
                                {
                                    // add sticker and update
                                    sticker.setCategoryId(catId);
                                    sticker.setShortUrl("http://sample.example/" + shortUrl);
                                    // With showTextBelow set, text comes before character in the
                                    // layer list, otherwise after it; background is first and face
                                    // last in both orders.
                                    if(sticker.isShowTextBelow())
                                    {
                                        sticker.setLayerOrders("[\"background\",\"text\",\"character\",\"face\"]");
                                    }
                                    else
                                    {
                                        sticker.setLayerOrders("[\"background\",\"character\",\"text\",\"face\"]");
                                    }
                                    // Face properties come from the character's face tone when
                                    // every lookup in the chain finds a row and none was stored.
                                    // Otherwise the fallback below fills a fixed default tone, so
                                    // faceProperties is never null after this block.
                                    if(sticker.getCharacterId() != null)
                                    {
                                        StickerCharacter stickerCharacter = StickerCharacterRepository.findCharacter(sticker.getCharacterId());
                                        if(stickerCharacter != null)
                                        {
                                            if(stickerCharacter.getFaceTone() != null)
                                            {
                                                FaceTone faceTone = FaceToneRepository.findFaceTone(stickerCharacter.getFaceTone());
                                                if(faceTone != null)
                                                {
                                                    if(sticker.getFaceProperties() == null)
                                                    {
                                                        sticker.setFaceProperties("{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\""+faceTone.getMainColor()+"\",\"shadeColor\":\""+faceTone.getShadeColor()+"\",\"highlightColor\":\""+faceTone.getHighlightColor()+"\"}}");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if(sticker.getFaceProperties() == null)
                                    {
                                        sticker.setFaceProperties("{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"FFE1C4\",\"shadeColor\":\"F7D2A6\",\"highlightColor\":\"FFF1E3\"}}");
                                    }

                                     // getLong throws when "m" is missing, which ends the whole
                                     // pass before this sticker is saved.
                                     Long mascotId = stickerJsonObject.getLong("m");
                                     if(mascotId != null)
                                     {
                                         sticker.setMascotId(mascotId);
                                     }
                                    // The id is added once per local match, so it can appear more
                                    // than once; the later check only needs it to be present.
                                    stickerIds.add(stickerId);

                                    StickerRepository.saveSticker(sticker);
                                }
                                else
                                {
                                    StickerRepository.deleteSticker(sticker);
                                }
                            }
                        }

                    }
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            // Third step: deletes each local sticker whose stickerId was not recorded above, while
            // stickers with a null stickerId are kept. If step two failed before recording any id,
            // every sticker with an id is deleted.
            List<Sticker> stickers = StickerRepository.getAllStickers();
            if (stickers != null && stickers.size() != 0)
            {
                for (Sticker sticker : stickers)
                {
                    if(sticker.getStickerId() != null && !stickerIds.contains(sticker.getStickerId()))
                    {
                        StickerRepository.deleteSticker(sticker);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            // Fourth step repeats the first prune, since the deletions above can leave more
            // categories empty.
            List<StickerPack> categories = StickerCategoryRepository.getAllCategories();
            List<Long> emptyCatIds = new ArrayList<>();
            for (StickerPack category : categories)
            {
                List<Sticker> allStickers = StickerRepository.getStickerDao()
                        .queryBuilder()
                        .where(StickerDao.Properties.type.notEq("use_for_fly"))
                        .where(StickerDao.Properties.stickerCategoryId.eq(category.getId()))
                        .where(StickerDao.Properties.hasResources.eq(true))
                        .where(StickerDao.Properties.isDeleted.eq(false))
                        .orderAsc(StickerDao.Properties.priority)
                        .list();
                if(allStickers != null && allStickers.size() == 0)
                {
                    emptyCatIds.add(category.getId());
                }
            }

            for (Long emptyCatId : emptyCatIds)
            {
                if(emptyCatId != null && emptyCatId != 1)
                {
                    StickerCategoryRepository.deleteCategory(emptyCatId);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            // StickerSeeder.seedDatabase runs last, even when every earlier step failed.
            StickerSeeder.seedDatabase(context);

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the server response on the common thread pool. Each "stickers" entry sets the
     * primary and secondary expression ids and the wig id on the first local sticker with that
     * server id. Every "expressionsV2" entry is saved through DeformationStore and every
     * "stickerWigs" entry through WigRepository. Each element is turned back into a string and
     * parsed by Gson into its model class.
     */
    private static void applyMissingData(final Context context, final JSONObject jsonObject) {
        final Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() {
                final Gson gson = BobbleApp.getInstance().getGson();
                try {
                    if (jsonObject.has("stickers")) {

                        final JSONArray jsonArray = jsonObject.getJSONArray("stickers");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            ExpressionWigMissingDataModel expressionWigMissingDataModel = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), ExpressionWigMissingDataModel.class);
                            final Long stickerId = expressionWigMissingDataModel.stickerId;
                            final Long stickerExpressionV2Primary = expressionWigMissingDataModel.stickerExpressionV2Primary;
                            final Long stickerExpressionV2Secondary = expressionWigMissingDataModel.stickerExpressionV2Secondary;
                            final Long stickerWig = expressionWigMissingDataModel.stickerWig;
                            final List<Sticker> stickers = StickerRepository.getStickerDao()
                                    .queryBuilder()
                                    .where(StickerDao.Properties.serverId.eq(stickerId))
                                    .list();
                            // Only the first match is updated, so other local stickers with the
                            // same server id keep their old values; an entry whose id matches
                            // nothing is skipped.
                            if (stickers != null && stickers.size() != 0) {
                                final Sticker sticker = stickers.get(0);
                                if (sticker != null) {
                                    sticker.setExpressionPrimaryId(stickerExpressionV2Primary);
                                    sticker.setExpressionSecondaryId(stickerExpressionV2Secondary);
                                    sticker.setWigId(stickerWig);
                                    StickerRepository.saveSticker(sticker);
                                }
                            }
                        }
                    }
                    if (jsonObject.has("expressionsV2")) {
                        final JSONArray expressions = jsonObject.getJSONArray("expressionsV2");
                        for (int i = 0; i < expressions.length(); i++) {
                            ApiExpressionV2 apiExpressionV2 = gson.fromJson(((JSONObject) expressions.get(i)).toString(), ApiExpressionV2.class);
                            ExpressionEntity entity = new ExpressionEntity(apiExpressionV2);
                            DeformationStore.saveExpression(entity);
                        }
                    }
                    if (jsonObject.has("stickerWigs")) {
                        final JSONArray wigs = jsonObject.getJSONArray("stickerWigs");
                        for (int i = 0; i < wigs.length(); i++) {
                            ApiWig apiWig = gson.fromJson(((JSONObject) wigs.get(i)).toString(), ApiWig.class);
                            Wig2 entity = new Wig2(apiWig);
                            WigRepository.saveWig(entity);
                        }

                    }

                    // After all three sections, the image cache is cleared and a string event is
                    // posted on the default EventBus. A JSONException anywhere skips both, while
                    // saves made before it stay in place.
                    ImageCache.getInstance().clearCache();
                    EventBus.getDefault().post("stickerResourceUrlApiCallComplete");
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        };


            // As in fetchMissingExpressions, this method returns once the task is queued, before
            // any data is applied.
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(callable);

    }

}
