/*
 * Shows up to four sticker previews for a stats card. A background task resolves each sticker id
 * into a sticker and head pair, and each resulting image is loaded into its own slot on the main
 * thread. Ids come from the sticker repository, or else they are rebuilt from sticker JSON stored
 * in yearly-review preferences, which also fills `EntityCache` with characters, expressions, wigs
 * and accessories. Slot sizes come from screen width, sticker count and, for summary cards, the
 * view's measured height. A global layout listener captures that height and is removed once it is
 * known.
 */
package com.quadarix.bobbleapp.stats.views;

import app.stickers.InviteStickerLauncher;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.api.ApiAccessory;
import com.quadarix.bobbleapp.api.ApiExpressionV2;
import com.quadarix.bobbleapp.api.ApiSticker;
import com.quadarix.bobbleapp.api.ApiStickerCharacter;
import com.quadarix.bobbleapp.api.ApiWigV2;
import com.quadarix.bobbleapp.database.AccessoryEntity;
import com.quadarix.bobbleapp.database.ExpressionEntity;
import com.quadarix.bobbleapp.database.FaceTone;
import com.quadarix.bobbleapp.database.FaceToneDao;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.WigV2;
import com.quadarix.bobbleapp.stats.ModelClasses.Stat;
import com.quadarix.bobbleapp.stats.ModelClasses.StickerUsage;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.analytics.EntityCache;

import com.quadarix.bobbleapp.database.DaoSession;

import app.dao.AccessoryDao;
import app.dao.StickerRepository;

import app.animation.UriCallback;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.head.HeadStore;

import app.util.AppUtils2;
import app.util.ViewUtils;
import app.util.MediaUtils;
import app.util.FileUtils2;

import app.prefs.YearlyReviewPrefs;

public class StickerStatView extends RelativeLayout {
    private final Context context;
    /**
     * These are four preview slots, filled in the order the items are loaded.
     */
    private ImageView[] imageViews;
    Stat.Type statType;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * A value of -1 means the height is not yet known; `layoutImages` checks for it before using
     * the height.
     */
    private int measuredHeight;
    RelativeLayout rootLayout;
    private List<StickerUsage.Sticker> stickers;

    public StickerStatView(Context context, List<StickerUsage.Sticker> list, Stat.Type type) {
        super(context);
        this.context = context;
        this.stickers = list;
        // Both fields must be set before `initViews`, which reads them to decide on layout and
        // loading.
        this.statType = type;
        initViews();
    }

    public StickerStatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With an empty list, `layoutImages` keeps its fixed quarter-width size and resizes no
        // slot, and `loadImages` fills nothing.
        this.stickers = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        this.rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.sticker_stat_view, this);
        this.imageViews = new ImageView[]{
            rootLayout.findViewById(R.id.image_0),
            rootLayout.findViewById(R.id.image_1),
            rootLayout.findViewById(R.id.image_2),
            rootLayout.findViewById(R.id.image_3),
        };

        for (int i = 0; i < imageViews.length; i++) {
            // Slots stay hidden until their image arrives in `loadImages`.
            imageViews[i].setVisibility(GONE);
        }
        this.measuredHeight = -1;
        layoutListener = StickerStatView.this::onLayoutMeasured;
        // Only summary cards wait for a measured height and size their images from it.
        if (statType == Stat.Type.SUMMARY) {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        // Story cards are never sized here. Other types are sized at once with the height still
        // unknown, so the slots fill their parent's height.
        if (statType != Stat.Type.STORY) {
            layoutImages();
        }
        loadImages();
    }

    /**
     * This runs on each global layout pass until `layoutImages` removes the listener.
     */
    private void onLayoutMeasured() {
        this.measuredHeight = rootLayout.getMeasuredHeight();
        if (statType == Stat.Type.SUMMARY) {
            layoutImages();
        }
    }

    /**
     * Runs on an IO thread. Stickers missing from the repository are rebuilt from preferences, and
     * any id that yields nothing is dropped, so the list can be shorter than `stickers`.
     */
    private List<StickerItem> collectItems() {
        List<StickerItem> items = new ArrayList<>();
        for (StickerUsage.Sticker stickerWrapper : stickers) {
            int stickerId = stickerWrapper.getId();
            Sticker sticker = StickerRepository.findSticker(stickerId);
            StickerItem item = (sticker == null) ? loadStickerFromPrefs(stickerId) : buildItemFromDatabase(sticker);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private StickerItem buildItemFromDatabase(Sticker sticker) {
        // The wrapper type is converted to `Integer` with null kept as null, so `findHead` can
        // receive a missing type.
        Integer bobbleType = sticker.getBobbleType() == null ? null : sticker.getBobbleType().intValue();
        BobbleHead head = HeadStore.INSTANCE.findHead(sticker.getGender(), bobbleType);
        StickerItem item = new StickerItem();
        item.sticker = sticker;
        item.head = head;
        return item;
    }

    private void loadImages() {
        // `collectItems` runs off the main thread and the results are used on the main thread. A
        // failure in collection is swallowed, so the slots stay hidden.
        Single.fromCallable(StickerStatView.this::collectItems).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<StickerItem>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(List<StickerItem> allItems) {
                // The nth item goes to the nth slot, so a dropped sticker shifts later ones left.
                int index = 0;
                for (StickerItem item : allItems) {
                    final ImageView imageView = imageViews[index];
                    InviteStickerLauncher.createInviteSticker(item.head, item.sticker, "", true, new UriCallback() {
                        @Override
                        public void onResult(Uri uri) {
                            // The image is only loaded and shown while the view's context is still
                            // alive; otherwise the result is ignored.
                            if (AppUtils2.isContextAlive(context)) {
                                Glide.with(context).load(uri).into(imageView);
                                imageView.setVisibility(VISIBLE);
                            }
                        }
                    });
                    index++;
                }
            }

            @Override
            public void onError(Throwable e) {}
        });
    }

    /**
     * Each slot gets a width of `min(baseSize, measured height when known, 80dp)` and a matching
     * max height. The height is capped the same way and reduced by 10 when measured; otherwise it
     * is left to match the parent.
     */
    private void layoutImages() {
        LinearLayout layer1 = (LinearLayout) rootLayout.findViewById(R.id.layer_1);
        LinearLayout layer2 = (LinearLayout) rootLayout.findViewById(R.id.layer_2);
        layer1.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, layer1.getId());
        layer2.setLayoutParams(layoutParams);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // With no stickers, each slot takes a quarter of the screen less 15px; for example, 1080px
        // gives 255.
        int baseSize = width / 4 - 15;
        if (stickers.size() != 0) {
            // The inset shrinks as the count grows: (1.4 - n*0.1)*10 dp. For 4 stickers on a
            // 1080px, 3x screen this is 10dp, or 30px, giving 1080/4 - 30 = 240.
            baseSize = width / stickers.size() - ViewUtils.dpToPx((float) ((1.4 - stickers.size() * 0.1F) * 10), context);
        }

        // With a measured height of 200, this gives min(190, 240, 80dp); on a 3x screen 80dp is
        // 240px, so the result is 190.
        int height = Math.min(Math.min(measuredHeight - 10, baseSize), ViewUtils.intDpToPx(80, context));
        int width2 = baseSize;
        // The slot width is also capped by the measured height, which keeps slots from being wider
        // than the view is tall.
        if (measuredHeight != -1) {
            width2 = Math.min(baseSize, measuredHeight);
        }
        int maxWidth = Math.min(width2, ViewUtils.intDpToPx(80, context));
        int maxHeight = baseSize;
        if (measuredHeight != -1) {
            maxHeight = Math.min(baseSize, measuredHeight);
        }
        maxHeight = Math.min(maxHeight, ViewUtils.intDpToPx(80, context));
        for (int i = 0; i < imageViews.length; i++) {
            // Only as many slots are sized as there are stickers, so any extra slots keep their
            // inflated parameters.
            if (i < stickers.size()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViews[i].getLayoutParams();
                if (measuredHeight != -1) {
                    params.height = height;
                } else {
                    // -1 is `MATCH_PARENT`, so the slot fills the layer's height until a real
                    // height is known.
                    params.height = -1;
                }
                params.weight = 1.0F;
                params.width = maxWidth;
                imageViews[i].setLayoutParams(params);
                imageViews[i].setMaxHeight(maxHeight);
            }
        }
        // Once a height is known, removing the listener keeps later layout passes from resizing
        // the images again.
        if (measuredHeight != -1) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    // Rebuilds a sticker and its related entities from the sticker JSON kept in preferences
    private StickerItem loadStickerFromPrefs(int id) {
        // Any JSON error while reading the stored data makes the whole lookup return null.
        Gson gson;
        JSONObject stickerJson = null;
        String watermarkUrl = null;
        try {
            // The full stored JSON is parsed on each call, once per sticker that is not in the
            // repository. Every section is cached before the sticker search, so entities a sticker
            // refers to are already in `EntityCache`.
            JSONObject json = new JSONObject(
                YearlyReviewPrefs.getInstance().getStickerData()
            );
            EntityCache cache = EntityCache.getInstance();
            gson = BobbleApp.getInstance().getGson();
            if (json.has("stickerCharacters")) {
                JSONArray arr = json.getJSONArray("stickerCharacters");
                for (int i=0; i<arr.length(); i++) {
                    ApiStickerCharacter apiChar = gson.fromJson(((JSONObject) arr.get(i)).toString(), ApiStickerCharacter.class);
                    StickerCharacter stickerCharacter = new StickerCharacter(apiChar, context);
                    if (stickerCharacter.getFaceTone() != null) {
                        DaoSession daoSession = BobbleApp.getInstance().getDatabase();
                        if (daoSession != null) {
                            // The first face tone with a matching id supplies the character's face
                            // color; with no database or no match, the color is left unset.
                            List faceTones = daoSession.getFaceToneDao().queryBuilder().where(FaceToneDao.Properties.FaceToneId.eq(stickerCharacter.getFaceTone())).list();
                            if (faceTones != null && faceTones.size() > 0) {
                                stickerCharacter.setFaceColor(((FaceTone) faceTones.get(0)).getMainColor());
                            }
                        }
                    }
                    stickerCharacter.setImageModified(false);
                    // Later entries with the same id overwrite earlier ones in the cache map.
                    cache.stickerCharacterById.put(stickerCharacter.getStickerCharacterId(), stickerCharacter);
                }
            }
            if (json.has("expressionsV2")) {
                JSONArray arr = json.getJSONArray("expressionsV2");
                for (int i=0; i<arr.length(); i++) {
                    ApiExpressionV2 apiExpression = gson.fromJson(((JSONObject) arr.get(i)).toString(), ApiExpressionV2.class);
                    ExpressionEntity expression = new ExpressionEntity(apiExpression);
                    cache.expressionById.put(expression.getId(), expression);
                }
            }
            if (json.has("wigsV2")) {
                JSONArray arr = json.getJSONArray("wigsV2");
                for (int i=0; i<arr.length(); i++) {
                    ApiWigV2 apiWig = gson.fromJson(((JSONObject) arr.get(i)).toString(), ApiWigV2.class);
                    WigV2 wig = new WigV2(apiWig);
                    // Wig info is itself a JSON array of resources, and each one with a url is
                    // checked against its local path under the wig resource folder.
                    if (wig.getWigInfo() != null && !wig.getWigInfo().isEmpty()) {
                        JSONArray resources = new JSONArray(wig.getWigInfo());
                        for (int j=0; j<resources.length(); j++) {
                            JSONObject resource = (JSONObject) resources.get(j);
                            if (resource.has("url")) {
                                String url = resource.getString("url");
                                FileUtils2.hasDrawableResource(context, MediaUtils.buildPathFromFile(context, url, "resources", "wigsV2"));
                            }
                        }
                    }
                    cache.wigById.put(wig.getWigId(), wig);
                }
            }
            if (json.has("accessories")) {
                JSONArray arr = json.getJSONArray("accessories");
                for (int i=0; i<arr.length(); i++) {
                    ApiAccessory apiAccessory = gson.fromJson(((JSONObject) arr.get(i)).toString(), ApiAccessory.class);
                    AccessoryEntity accessoryEntity = new AccessoryEntity(apiAccessory);
                    // Accessories are saved through `AccessoryDao` as well as cached in memory.
                    AccessoryDao.save(accessoryEntity);
                    // `getString` throws if the images JSON has no "front" key, which aborts the
                    // whole lookup with null.
                    String frontUrl = new JSONObject(apiAccessory.getAccessoryImages()).getString("front");
                    FileUtils2.hasDrawableResource(context, MediaUtils.buildPathFromFile(context, frontUrl, "resources", "accessories"));
                    cache.accessoryById.put(accessoryEntity.getAccessoryId(), accessoryEntity);
                }
            }
            // Without a stickers section, the entities above stay cached, but no item is returned.
            if (!json.has("stickers")) {
                return null;
            }
            JSONArray arr = json.getJSONArray("stickers");
            for (int i=0; i<arr.length(); i++) {
                JSONObject object = (JSONObject) arr.get(i);
                // Only the first sticker whose id matches is used; entries without a "stickerId"
                // are skipped.
                if (object.has("stickerId") && object.getLong("stickerId") == id) {
                    String cachedSticker = YearlyReviewPrefs.getInstance().getCachedSticker(object.getLong("stickerId"));
                    // A matching sticker without a cached string in preferences is treated as
                    // unavailable.
                    if (cachedSticker == null) {
                        return null;
                    }
                    EntityCache.getInstance().stringById.put(object.getLong("stickerId"), cachedSticker);
                    if (object.has("watermarkOriginalUrl")) {
                        watermarkUrl = object.getString("watermarkOriginalUrl");
                    }
                    stickerJson = object;
                    break;
                }
            }
            if (stickerJson == null) {
                return null;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Mapping into entities can fail beyond JSON parsing, so this block catches any
            // exception and returns null.
            ApiSticker apiStickerObj = gson.fromJson(stickerJson.toString(), ApiSticker.class);
            Sticker entity = new Sticker(apiStickerObj);
            entity.setTemplate(true);
            entity.setCharacterId(apiStickerObj.getStickerCharacter());
            // Both a missing field and the literal text "null" leave the share watermark unset.
            if (watermarkUrl != null && !watermarkUrl.equals("null")) {
                entity.setShareWatermark(watermarkUrl);
            }
            Integer bobbleType = entity.getBobbleType() == null ? null : entity.getBobbleType().intValue();
            BobbleHead head = HeadStore.INSTANCE.findHead(entity.getGender(), bobbleType);
            StickerItem item = new StickerItem();
            item.head = head;
            item.sticker = entity;
            return item;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This pairs a sticker with the head that its gender and bobble type resolve to, which is what
     * `createInviteSticker` needs to render the preview.
     */
    public class StickerItem {
        Sticker sticker;
        public BobbleHead head;
    }
}
