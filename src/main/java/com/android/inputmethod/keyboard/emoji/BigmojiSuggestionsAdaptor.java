/*
 * Feeds a RecyclerView of large emoji suggestions from a list of (key, payload) pairs and picks
 * one of five layouts by the payload's class. Text, bitmap and file payloads share one holder.
 * Sticker and animation payloads each have an inner holder that renders its content on the fly and
 * shares it on tap. Bound text, bitmap and file keys collect in mViewEmoji and are logged as one
 * batch once ten distinct keys build up or the adapter detaches, and shares bump counters in
 * ContentSuggestionPrefs and log analytics events. Sticker and animation holders check a view tag
 * against the item id before applying any asynchronous result, and remove their row when rendering
 * fails.
 */
package com.android.inputmethod.keyboard.emoji;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.RoundCornerImageView;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.model.ImpressionTracker;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;
import app.keyboard.EmojiManager;
import analytics2.GifEventLogger;
import analytics2.StickerAnalytics;
import app.gifs.HqGifCreator;
import app.head.HeadStore;
import app.views.EmptyViewHolder;
import metrics.TimingTrackerHolder;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.EmojiStickerPrefs;
import app.prefs.KillSwitchPrefs;
import app.animation.HeadRenderRequest;
import app.animation.RenderListener;
import app.animation.SuggestionRequest;
import app.animation.UriCallback;
import app.callbacks.DirectSharingListener;
import app.stickers.AnimatedStickerCreator;
import app.stickers.InviteStickerLauncher;
import app.task.ThreadManager;
import qf.ContentType2;
import qf.EventType;
import qf.TimingEvent;
import app.util.AnalyticsKeys;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.ContentUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.ImpressionTrackerParser;
import app.util.MediaUtils;
import app.util.PromptUris;
import app.util.ShareUtil;
import app.util.ToastHelper;
import app.util.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inner holders read and change the shared list directly, and each removal they make is paired
 * with notifyItemRemoved so that adapter positions stay in step with the list.
 */
class BigmojiSuggestionsAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that getItemViewType derives from the payload class; onCreateViewHolder maps
     * the first three to one shared layout.
     */
    private static final int TYPE_STRING = 0;
    private static final int TYPE_BITMAP = 1;
    private static final int TYPE_FILE = 2;
    private static final int TYPE_STICKER = 3;
    private static final int TYPE_BOBBLE_ANIMATION = 4;
    /**
     * Returned for any payload that is none of the five known classes, including a null payload,
     * and inflated as an EmptyViewHolder.
     */
    private static final int TYPE_BLANK = -1;
    private final int RETRY_LIMIT = 2;
    /**
     * Each pair's first value is the emoji key and its second the payload that decides the view
     * type; sticker and animation rows get their key replaced with an empty string when they are
     * bound.
     */
    List<Pair<String, Object>> list = new ArrayList<>();
    /**
     * One CircleCrop instance, wrapped in a WebpDrawableTransformation for each file row, so
     * animated webp files are cropped to a circle frame by frame.
     */
    Transformation<Bitmap> circleCrop = new CircleCrop();
    BrireRa mBrireRa;
    /**
     * Highest position that has already played the zoom-in animation; starting at -1 lets position
     * 0 animate on the first bind.
     */
    private int mLastAnimatePosion = -1;
    private Context mContext;
    private boolean isFirstLoad = true;
    /**
     * Passed to EmojiPersonalizationUtils.isRecentEmoji so the share event reports whether the
     * emoji counts as recent for this emoji set.
     */
    private int emojiType;
    /**
     * Distinct emoji keys bound since the last visible event; onBigmojiVisibleEvent empties it
     * after it logs the batch.
     */
    private List<String> mViewEmoji = new ArrayList<>();
    /**
     * Latch that makes the scroll-end listener fire once; it stays set until the setter clears it.
     */
    private boolean scrollEndReachedForStaticBigMojiSuggestions = false;

    /**
     * Render requests that are still running for animation rows; created lazily by sendGifRequest
     * and trimmed by removeGifRequest when a result arrives.
     */
    private List<HeadRenderRequest> gifRequests;

    /**
     * Called from onBindViewHolder without a null check, so it must be supplied.
     */
    private OnStaticBigMojiSuggestionScrollEndReachedListener listener;

    public BigmojiSuggestionsAdaptor(Context context, OnStaticBigMojiSuggestionScrollEndReachedListener listener,int emojiType) {
        this.mContext = context;
        // The BrireRa instance is taken once here and used later for the container package name
        // and for direct sharing.
        this.mBrireRa = KeyboardSwitcher.getInstance().getBrireRa();
        this.isFirstLoad = true;
        this.emojiType=emojiType;
        this.listener = listener;
    }

    /**
     * Synchronized because the list is read and cleared by the visible event. A key already in the
     * batch is ignored; the tenth distinct key triggers onBigmojiVisibleEvent, which logs all ten
     * and clears the list, so the same key can be counted again in the next batch.
     */
    private synchronized void addViewEmojiToList(String emoji) {
        if (!this.mViewEmoji.contains(emoji)) {
            this.mViewEmoji.add(emoji);
            if (this.mViewEmoji.size() > 9) {
                onBigmojiVisibleEvent(this.mViewEmoji);
            }
        }
    }

    /**
     * Keeps only the entries of the on-the-fly animation folder whose names start with the given
     * prefix and deletes everything else recursively, so renders made under an earlier prefix are
     * purged.
     */
    private void deleteUnwantedFiles(String startingWithString) {
        try{
            String file_path=AppPrefs.getInstance().getPrivateFilePath(File.separator+"resources"+File.separator+"bobbleAnimationsOnTheFly");
            File dir=new File(file_path);
            File[] temp=dir.listFiles();
            // listFiles returns null when the folder is missing; the exception that follows is
            // caught below, so nothing is deleted in that case.
            for (final File f : temp){
                if(!f.getName().startsWith(startingWithString)){
                    FileUtils2.deleteRecursively(f);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // bigmoji share event
    private void onBigmojiShareEvent(String emoji) {
        // Builds one JSON payload for a single share: emoji key, session id, image id or JSON
        // null, container package and a 1/0 recent flag. Any exception is caught and printed, so
        // the share that called this is never interrupted by analytics.
        try {
            boolean isRecent = false;
            if (EmojiPersonalizationUtils.isRecentEmoji(emoji,emojiType)) {
                isRecent = true;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("emoji_id", emoji);
            jsonObject.put("session_id", BrireRa.sessionId);
            // An emoji with no entry, or one mapped to null, is written as JSON null rather than
            // left out, so the field is always present.
            HashMap<String, Integer> ids = EmojiManager.getInstance().getImageIds();
            if (ids.containsKey(emoji)) {
                Integer id = ids.get(emoji);
                jsonObject.put("image_id", id == null ? JSONObject.NULL : id);
            } else {
                jsonObject.put("image_id", JSONObject.NULL);
            }
            jsonObject.put("viewed_package", mBrireRa.getContainerPackageName());
            jsonObject.put("is_recent", isRecent ? 1 : 0);
            // The timestamp is in milliseconds here, while onBigmojiVisibleEvent passes seconds.
            AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.kbEmojiSuggestion, "content", "bigmoji_shared", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);
            // Share impression trackers fire only when the map exists and has a value for this
            // emoji.
            HashMap<String, String> shareTrakers = EmojiManager.getInstance().getShareTrackers();
            if (shareTrakers != null) {
                if (shareTrakers.get(emoji) != null)
                    ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(shareTrakers.get(emoji)), null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The "Stop" key is played first with the animation flag off, then the emoji's own sound with
     * the given flag.
     */
    private void performEmojiSound(String emoji, boolean withYoloAnimation){
        //Play the sound for the Stop
        AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound("Stop", false);
        AudioAndHapticFeedbackManager.getInstance().performEmojiAsStickerSound(emoji, withYoloAnimation);
    }
    /**
     * Plays the zoom-in only for positions beyond the highest one animated so far: after 0 to 5
     * have animated, rebinding 3 does nothing, while binding 6 animates and raises the mark to 6.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > mLastAnimatePosion) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
            viewToAnimate.startAnimation(animation);
            mLastAnimatePosion = position;
        }
    }

    /**
     * useFrames true adds a watermark at size 512; false centres the bitmap on a 512 square
     * instead. Both paths write a webp and share it to the current package through
     * KeyboardSwitcher.
     */
    private void shareBigMojiBitmap(String emoji, Bitmap finalBitmap, boolean useFrames) {
        // A null or recycled bitmap cannot be encoded, so the user sees a retry toast and no
        // sound, counter or event follows.
        if(finalBitmap == null || finalBitmap.isRecycled()){
            ToastHelper.getInstance().show(mContext.getString(R.string.something_went_wrong_please_try_again));
            return ;
        }
        performEmojiSound(emoji, true);

        Uri uri;
        if (useFrames) {
            finalBitmap = ImageUtils.addWatermark(finalBitmap, 512, emoji, BobbleApp.getInstance().getAppContext());
            uri = ImageUtils.saveBitmapAsWebp(finalBitmap);
        }else {
            finalBitmap = ImageUtils.centerOnSquare(finalBitmap, 512, emoji, BobbleApp.getInstance().getAppContext());
            uri = ImageUtils.saveBitmapAsWebp(finalBitmap);
        }
        // When saving fails the share ends here, before the counter and the share event, so only
        // written files are counted.
        if (uri == null) return;
        ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
        AppUtils2.shareSticker(KeyboardSwitcher.getInstance().getCurrentPackageName(), mContext, "", KeyboardSwitcher.getInstance(), uri);

        //BigMoji share event
        onBigmojiShareEvent(emoji);
    }

    /**
     * Shares a file payload as a gif through KeyboardSwitcher as the DirectSharingListener.
     */
    private void shareBigMojiFile(String emoji, File bigFile) {
        performEmojiSound(emoji, true);

        Uri uri;
        uri = AppUtils2.getUriForGif(mContext, bigFile.getPath());
        DirectSharingListener directSharingListener = KeyboardSwitcher.getInstance();
        // The counter and the feature-used flag change only when the direct share reports success,
        // but the share event below is logged either way.
        if (uri != null && directSharingListener != null && directSharingListener.shareGif(uri, "")) {
            ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
            EmojiStickerPrefs.getInstance().setFeatureUsed(true);
        }

        //bigmoji share event
        onBigmojiShareEvent(emoji);
    }

    /**
     * Called with the payload string, not the pair key. A mapped image file is preferred, loaded
     * with the same 4, 500, 500, 4 arguments used for text rendering; when loading yields null, or
     * the emoji has no mapped file, the text itself is rendered to a bitmap. Either result is
     * watermarked at 512.
     */
    private void shareBigMojiString(String emoji) {
        performEmojiSound(emoji, true);

        Bitmap originalBitmap;
        if (EmojiManager.getInstance().getImageUrls().containsKey(emoji)) {
            originalBitmap = ImageUtils.loadScaledBitmapFile(EmojiManager.getInstance().getImageUrls().get(emoji), 4, 500, 500, 4);
            if (originalBitmap != null) {
                originalBitmap = ImageUtils.addWatermark(originalBitmap, 512, emoji, BobbleApp.getInstance().getAppContext());
            } else {
                originalBitmap = ImageUtils.addWatermark(ImageUtils.renderTextToBitmap(emoji, 4, 500, 500, 4), 512, emoji, BobbleApp.getInstance().getAppContext());
            }
        } else {
            originalBitmap = ImageUtils.addWatermark(ImageUtils.renderTextToBitmap(emoji, 4, 500, 500, 4), 512, emoji, BobbleApp.getInstance().getAppContext());
        }
        // Stops before saving when neither the image file nor the text rendering produced a
        // bitmap.
        if (originalBitmap == null) return;
        Uri uri;
        uri = ImageUtils.saveBitmapAsWebp(originalBitmap);
        if (uri == null) return;
        ContentSuggestionPrefs.getInstance().incrementBigmojiShares();
        AppUtils2.shareSticker(KeyboardSwitcher.getInstance().getCurrentPackageName(), mContext, "", KeyboardSwitcher.getInstance(), uri);

        //bigmoji share event
        onBigmojiShareEvent(emoji);
    }


    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so no holder is created or bound.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order and the first matching class wins; see TYPE_BLANK for anything
        // else.
        if (list.get(position).second instanceof String) {
            return TYPE_STRING;
        } else if (list.get(position).second instanceof Bitmap) {
            return TYPE_BITMAP;
        } else if (list.get(position).second instanceof File) {
            return TYPE_FILE;
        } else if (list.get(position).second instanceof Sticker) {
            return TYPE_STICKER;
        }else if(list.get(position).second instanceof BobbleAnimation){
            return TYPE_BOBBLE_ANIMATION;
        }else {
            return TYPE_BLANK;
        }
    }

    /**
     * Sends all given keys as one viewed event: a JSON array of emoji and image id objects, plus
     * session id and container package, timestamped in seconds. It then fires each key's
     * impression trackers.
     */
    public void onBigmojiVisibleEvent(List<String> emojiList) {
        try {
            // An empty list logs nothing and leaves mViewEmoji untouched.
            if (ConditionUtils.isNotEmptyList(emojiList)) {
                HashMap<String, Integer> ids = EmojiManager.getInstance().getImageIds();
                JSONArray bigmojiArr = new JSONArray();

                for (String emoji : emojiList) {
                    JSONObject bigMojiObject = new JSONObject();
                    bigMojiObject.put("emoji_id", emoji);
                    if (ids.containsKey(emoji)) {
                        Integer id = ids.get(emoji);
                        bigMojiObject.put("image_id", id == null ? JSONObject.NULL : id);
                    } else {
                        bigMojiObject.put("image_id", JSONObject.NULL);
                    }
                    bigmojiArr.put(bigMojiObject);
                }

                JSONObject parentJson = new JSONObject();
                parentJson.put("session_id", BrireRa.sessionId);
                parentJson.put("viewed_package", mBrireRa.getContainerPackageName());
                parentJson.put("bigmojis", bigmojiArr);
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.kbEmojiSuggestion, "viewed bigmoji", "bigmoji_viewed", parentJson.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

                HashMap<String, String> trackers = EmojiManager.getInstance().getImpressionTrackers();
                if (trackers != null) {
                    for (String emoji : emojiList) {
                        ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(trackers.get(emoji)), null);
                    }
                }
                // The batch is cleared only after a successful log; a JSONException skips this
                // line, so those keys stay queued for the next call.
                mViewEmoji.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sticker and animation holders are set up only when both the holder's type and the payload's
     * class agree, so a holder never casts a payload of another kind. Every holder then gets the
     * entry animation and the scroll-end check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof StickerViewHolder) {
            Object currentItem = list.get(holder.getAdapterPosition()).second;
            if(holder.getItemViewType() == TYPE_STICKER && currentItem instanceof Sticker){
                ((StickerViewHolder)holder).setUpStickerViewHolder(position);
            }
        }else if(holder instanceof BobbleAnimationViewHolder){
            Object currentItem = list.get(holder.getAdapterPosition()).second;
            if(holder.getItemViewType() == TYPE_BOBBLE_ANIMATION && currentItem instanceof BobbleAnimation){
                ((BobbleAnimationViewHolder)holder).setUpBobbleAnimationViewHolder(position);
            }
        }else if (holder instanceof BigmojiVH) {
            // Text, bitmap and file rows all arrive here and read their pair through
            // getAdapterPosition.
            final BigmojiVH bigmojiVH = (BigmojiVH) holder;
            // Only calls Glide while the view's context is alive; the clear cancels a load still
            // aimed at this recycled view, so a late result from an earlier row cannot overwrite
            // the new one.
            if (AppUtils2.isContextAlive(bigmojiVH.image.getContext())) {
                Glide.with(bigmojiVH.image).clear(bigmojiVH.image);
            }

            final String emoji = list.get(bigmojiVH.getAdapterPosition()).first;
            final Object currentItem = list.get(bigmojiVH.getAdapterPosition()).second;

            // A blank key or a null payload hides both views, leaving an empty cell.
            if (ConditionUtils.isNotBlank(emoji) && currentItem != null) {
                // Text rows hide the image and share the payload string as a rendered bitmap on
                // tap.
                if (bigmojiVH.getItemViewType() == TYPE_STRING && currentItem instanceof String) {
                    //handle simple string type
                    bigmojiVH.textView.setText((String) currentItem);
                    bigmojiVH.image.setVisibility(View.GONE);
                    addViewEmojiToList(emoji);
                    //handle click
                    bigmojiVH.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareBigMojiString((String) currentItem);
                        }

                    });
                } else if (bigmojiVH.getItemViewType() == TYPE_FILE && currentItem instanceof File) {
                    //handle gif
                    if (((File) currentItem).exists()) {
                        // Only an existing file is shown; a missing file hides both views and adds
                        // nothing to the viewed batch.
                        bigmojiVH.textView.setVisibility(View.GONE);
                        bigmojiVH.image.setVisibility(View.VISIBLE);
                        if (AppUtils2.isContextAlive(bigmojiVH.image.getContext())) {
                            // optionalTransform applies the circle crop only if the loaded
                            // resource is a WebpDrawable; other formats load untransformed.
                            Glide.with(bigmojiVH.image).load(currentItem).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(circleCrop)).into(bigmojiVH.image);
                        }
                        addViewEmojiToList(emoji);
                        //handle click
                        bigmojiVH.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareBigMojiFile(emoji, (File) currentItem);
                            }

                        });
                    } else {
                        bigmojiVH.textView.setVisibility(View.GONE);
                        bigmojiVH.image.setVisibility(View.GONE);
                    }
                } else if (bigmojiVH.getItemViewType() == TYPE_BITMAP && currentItem instanceof Bitmap) {
                    //handle Bitmap
                    bigmojiVH.textView.setVisibility(View.GONE);
                    // Bitmap rows show the payload directly, and a tap shares it with a watermark
                    // (useFrames true).
                    bigmojiVH.image.setImageBitmap((Bitmap) currentItem);
                    addViewEmojiToList(emoji);
                    //handle click
                    bigmojiVH.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareBigMojiBitmap(emoji, Bitmap.createBitmap((Bitmap) currentItem), true);
                        }

                    });
                } else {
                    //handle Default
                    bigmojiVH.textView.setVisibility(View.GONE);
                    bigmojiVH.image.setVisibility(View.GONE);
                }

            } else { //emoji is blank || current item == null
                bigmojiVH.textView.setVisibility(View.GONE);
                bigmojiVH.image.setVisibility(View.GONE);
            }
        }

        // Runs for every holder type, blank cells included.
        setAnimation(holder.itemView, position);
        // If the list has shrunk below the mark, binding the last row pulls the mark back to the
        // list size: with a mark of 9 and 5 rows, binding position 4 sets it to 5, so rows 6 and
        // up animate again once they appear.
        if(list.size() - 1 == position && mLastAnimatePosion > list.size() - 1) {
            mLastAnimatePosion = list.size();
        }
        // Fires the listener when the third-to-last row is bound and sets the latch first, so
        // scrolling back and forth does not repeat the call.
        if(isScrollEndReachedForStaticBigMojiSuggestions(position)){
            setScrollEndReachedForStaticBigMojiSuggestions(true);
            listener.onStaticBigMojiSuggestionScrollEndReached();
        }
    }

    /**
     * The three simple types share bigmoji_suggestion_item; sticker and animation rows have their
     * own layouts; unknown types fall through the switch to an empty holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case TYPE_STRING:
            case TYPE_BITMAP:
            case TYPE_FILE:
                return new BigmojiVH(inflater.inflate(R.layout.bigmoji_suggestion_item, parent, false));
            case TYPE_STICKER:
                return new StickerViewHolder(inflater.inflate(R.layout.item_sticker_bigmoji_suggestion, parent, false));
            case TYPE_BOBBLE_ANIMATION:
                return new BobbleAnimationViewHolder(inflater.inflate(R.layout.item_gif_bigmoji_suggestion, parent, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty_recylerview, parent, false));
    }

    /**
     * Flushes the gif and sticker analytics for the current container package, frees Glide's
     * memory cache if the context is still alive, and logs whatever viewed keys are still queued,
     * which can be fewer than ten.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        GifEventLogger.INSTANCE.flushAll(mBrireRa.getContainerPackageName());
        StickerAnalytics.INSTANCE.flushAll(mBrireRa.getContainerPackageName());
        super.onDetachedFromRecyclerView(recyclerView);
        if (AppUtils2.isContextAlive(mContext))
            Glide.get(mContext).clearMemory();
        onBigmojiVisibleEvent(mViewEmoji);
    }

    /**
     * Replaces the contents of the same list instance and redraws every row. The scroll-end latch
     * is not reset here; callers clear it with the setter when the new data should trigger the
     * listener again.
     */
    public void updateData(List<Pair<String, Object>> newList) {
        for (Object object : list) {
            if (object instanceof Bitmap) {
                ((Bitmap) object).recycle();
            }
        }
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Builds a new listener on each call that forwards to mBrireRa. Sticker and gif shares pass
     * the fixed source tag "BigmojiSuggestion" instead of the given text, and report false when
     * mBrireRa is null.
     */
    private DirectSharingListener getDirectSharingListener() {
        return new DirectSharingListener() {

            @Override
            public boolean isStickerSupported() {
                return mBrireRa.isStickerSupported();
            }

            @Override
            public boolean isGifSupported() {
                return mBrireRa.isGifSupported();
            }

            public boolean isFormatDirectShareSupported(String mimeType) {
                return mBrireRa.isFormatDirectShareSupported(mimeType);
            }

            @Override
            public boolean shareSticker(Uri uri, String text) {
                if (mBrireRa != null) {
                    return mBrireRa.shareSticker(uri, "BigmojiSuggestion");
                } else {
                    return false;
                }
            }

            @Override
            public boolean shareGif(Uri uri, String desc) {
                if (mBrireRa != null) {
                    return mBrireRa.shareGif(uri, "BigmojiSuggestion");
                } else {
                    return false;
                }
            }

            // Direct text sharing has no effect through this listener.
            public void shareDirectText(String text) {

            }

            public boolean shareFormat(Uri uri, String mimeType) {
                if (mBrireRa != null) {
                    return mBrireRa.shareFormat(uri, mimeType);
                } else {
                    return false;
                }
            }
        };
    }

    /**
     * Once the latch is set this always answers false. Otherwise it matches only position size
     * minus 3: with 20 rows that is position 17; with fewer than 3 rows the target is negative and
     * never matches.
     */
    private boolean isScrollEndReachedForStaticBigMojiSuggestions(int position) {
        if(scrollEndReachedForStaticBigMojiSuggestions) {
            return false;
        }
        return position == list.size() - 3;
    }

    public void setScrollEndReachedForStaticBigMojiSuggestions(boolean scrollEndReachedForStaticBigMojiSuggestions) {
        this.scrollEndReachedForStaticBigMojiSuggestions = scrollEndReachedForStaticBigMojiSuggestions;
    }

    /**
     * Holds the image and text views of the shared simple-item layout; the outer adapter reads
     * these private fields directly, which Java allows for nested classes.
     */
    public static class BigmojiVH extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView textView;

        public BigmojiVH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
    /**
     * Called once per latch cycle, when the third-to-last row is bound.
     */
    public interface OnStaticBigMojiSuggestionScrollEndReachedListener{
        void onStaticBigMojiSuggestionScrollEndReached();
    }

    /**
     * Non-static so that it can use the adapter's list, context and mBrireRa. It shows a cached
     * sticker png or requests a render, removes the row on failure or timeout, and shares on tap
     * only once an image has been shown.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set when an image is applied to this holder; it stops the timeout from starting or
         * removing the row, and it limits the refresh after a render to one.
         */
        boolean isStickerCreated = false;
        RoundCornerImageView itemImageView;
        /**
         * Set after this holder removed its row, so the timeout does not remove a second one.
         */
        boolean isStickerRemoved = false;
        /**
         * Only one timeout runs per holder; each setup cancels the previous one before starting
         * another.
         */
        private CountDownTimer mCountDownTimer;

        StickerViewHolder(View itemView) {
            super(itemView);
            itemImageView = itemView.findViewById(R.id.itemImageView);
        }

        /**
         * Order matters: the image and pin state are reset, the head is looked up, and the old
         * timer is cancelled before a new one starts. The tag is set before any cache check or
         * render request, so every callback can check that the holder still shows this sticker.
         */
        @SuppressLint("ClickableViewAccessibility")
        void setUpStickerViewHolder(final int position) {
            Sticker currentSticker = (Sticker) list.get(position).second;
            if (currentSticker == null) {
                return;
            }
            itemImageView.setImageURI(null);
            // Pinned marks the sticker as displayed; shareSticker ignores taps until a cache hit
            // or render result pins it again.
            currentSticker.setPinned(false);
            // A missing bobble type stays null and is passed to findHead as null, not zero.
            Integer bobbleType = currentSticker.getBobbleType() == null ? null : Integer.valueOf(currentSticker.getBobbleType().intValue());
            BobbleHead bobbleHead = HeadStore.INSTANCE.findHead(currentSticker.getGender(), bobbleType);
            // Without a matching head there is nothing to render, so the cell stays blank and no
            // timeout is started.
            if (bobbleHead == null) {
                return;
            }

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            if (!isStickerCreated) {
                // If no image appears within 10 seconds, the row at the holder's current adapter
                // position is removed. onTick is not needed because only the finish matters.
                mCountDownTimer = new CountDownTimer(10 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        int pos = getAdapterPosition();
                        // Besides the holder still being attached and in range, the payload must
                        // be non-null and this holder must not have removed a row already.
                        if (!isStickerCreated && list != null && pos >= 0 && pos < list.size() && list.get(pos).second != null && !isStickerRemoved) {
                            list.remove(pos);
                            notifyItemRemoved(pos);
                            isStickerRemoved = true;
                        }
                    }
                }.start();
            }

            if (currentSticker.isTemplate()) {
                // The sticker id becomes the view tag that the render callback compares against
                // before touching the view.
                itemImageView.setTag(R.id.glide_custom_tag_id, currentSticker.getStickerId());
                // Template keys combine sticker id and character id: id 12 with character 3 gives
                // "sticker12_3_onTheFly", and the replace calls leave the literal suffix
                // unchanged.
                String stickerKeyGenerated = "sticker" + currentSticker.getStickerId() + "_" + currentSticker.getCharacterId();
                stickerKeyGenerated += "_" + "onTheFly".replace("/", "").replace("\n", "").replace("\r", "");

                currentSticker.setStickerKey(stickerKeyGenerated);
                // The cached render is looked up as a png named after the key inside the
                // ImageCache directory.
                String md5Path = ImageCache.getInstance().getCacheDirectory() + File.separator + stickerKeyGenerated + ".png";
                // On a cache hit the sticker is pinned, logged as viewed and shown straight away,
                // and no render request is sent.
                if (FileUtils2.hasDrawableResource(mContext, md5Path)) {
                    itemImageView.setVisibility(View.VISIBLE);
                    currentSticker.setPinned(true);
                    StickerAnalytics.INSTANCE.logStickerViewed(currentSticker, null, "", mBrireRa.getContainerPackageName(), null);
                    if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == currentSticker.getStickerId()) {
                        itemImageView.setVisibility(View.VISIBLE);
                        itemImageView.setImageURI(PromptUris.toUri(mContext, md5Path));
                        isStickerCreated = true;
                    }
                } else {
                    ConditionUtils.isNotEmpty("");
                    String type = ConditionUtils.isBlank("".trim()) ? "normal" : "onTheFly";
                    final Sticker currentStickerItem = currentSticker;
                    // The request receives the generated key and the head found above; its
                    // callback is moved to the main thread because it updates views and the list.
                    new SuggestionRequest(currentSticker.getStickerId(), currentSticker, type, "", bobbleHead, stickerKeyGenerated,false, false, mContext).setCallbackAndSubmit(new UriCallback() {
                        @Override
                        public void onResult(final Uri result) {
                            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (result != null) {
                                        itemImageView.setVisibility(View.VISIBLE);
                                        currentStickerItem.setPinned(true);
                                        try {
                                            // Timing tracking failures are swallowed so that they
                                            // never stop the sticker from being shown.
                                            TimingTrackerHolder.getInstance().handleEvent(new TimingEvent(EventType.RENDER_END, ContentType2.STATIC_STICKER, -1L, currentStickerItem.getStickerId().longValue(), System.currentTimeMillis()));
                                        } catch (Exception ex) {
                                        }
                                        StickerAnalytics.INSTANCE.logStickerViewed(currentStickerItem, null, "",
                                                mBrireRa.getContainerPackageName(), null);

                                        // If the holder has moved on to another sticker the tag
                                        // differs, and the result is skipped even though the
                                        // sticker object has already been pinned and logged.
                                        if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == currentStickerItem.getStickerId()) {
                                            itemImageView.setVisibility(View.VISIBLE);
                                            itemImageView.setImageURI(result);

                                            // The refresh rebinds this row; because
                                            // isStickerCreated is now true, that rebind starts no
                                            // new timeout.
                                            int pos = getAdapterPosition();
                                            if (!isStickerCreated && list != null && pos >= 0 && pos < list.size()) {

                                                isStickerCreated = true;
                                                notifyItemChanged(pos);
                                            }
                                        }
                                    } else {
                                        // A failed render removes the row at its current adapter
                                        // position while the holder still shows this sticker. A
                                        // detached holder reports -1, so nothing is removed.
                                        int pos = getAdapterPosition();
                                        if (itemImageView.getTag(R.id.glide_custom_tag_id) == currentStickerItem.getStickerId() && list != null && pos >= 0 && pos < list.size()) {
                                            list.remove(pos);
                                            notifyItemRemoved(pos);
                                            isStickerRemoved = true;
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            } else {
                // Non-template stickers are tagged and keyed by local id rather than sticker id.
                itemImageView.setTag(R.id.glide_custom_tag_id, currentSticker.getLocalId());

                // Local id 7 with head id 42 gives "sticker7_42_onTheFly", so a different head
                // produces a separate cache file.
                String stickerKeyGenerated = "sticker" + currentSticker.getLocalId() + "_" + bobbleHead.getHeadId();
                stickerKeyGenerated += "_onTheFly";

                currentSticker.setStickerKey(stickerKeyGenerated);
                String md5Path = ImageCache.getInstance().getCacheDirectory() + File.separator + stickerKeyGenerated + ".png";
                if (FileUtils2.hasDrawableResource(mContext, md5Path)) {
                    itemImageView.setVisibility(View.VISIBLE);
                    currentSticker.setPinned(true);
                    StickerAnalytics.INSTANCE.logStickerViewed(currentSticker, null, "", mBrireRa.getContainerPackageName(), null);
                    if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == currentSticker.getLocalId()) {
                        itemImageView.setVisibility(View.VISIBLE);
                        itemImageView.setImageURI(PromptUris.toUri(mContext, md5Path));

                        isStickerCreated = true;
                    }
                } else {
                    ConditionUtils.isNotEmpty("");
                    String type = ConditionUtils.isBlank("".trim()) ? "normal" : "onTheFly";
                    final Sticker currentStickerItem = currentSticker;
                    // Same flow as the template branch, except no timing event is sent on success.
                    new SuggestionRequest(currentSticker.getLocalId(), currentSticker, type, "", bobbleHead, stickerKeyGenerated,false, false, mContext).setCallbackAndSubmit(new UriCallback() {
                        @Override
                        public void onResult(final Uri result) {
                            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (result != null) {
                                        itemImageView.setVisibility(View.VISIBLE);
                                        StickerAnalytics.INSTANCE.logStickerViewed(currentStickerItem, null, "",
                                                mBrireRa.getContainerPackageName(), null);

                                        currentStickerItem.setPinned(true);
                                        if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == currentStickerItem.getLocalId()) {
                                            itemImageView.setVisibility(View.VISIBLE);
                                            itemImageView.setImageURI(result);

                                            int pos = getAdapterPosition();
                                            if (!isStickerCreated && list != null && pos >= 0 && pos < list.size()) {

                                                isStickerCreated = true;
                                                notifyItemChanged(pos);
                                            }
                                        }
                                    } else {
                                        // Removes the row only while this holder still shows the
                                        // failed sticker and is attached; a detached holder
                                        // reports -1 and nothing is removed.
                                        int pos = getAdapterPosition();
                                        if (itemImageView.getTag(R.id.glide_custom_tag_id) == currentStickerItem.getLocalId() && list != null && pos >= 0 && pos < list.size()) {
                                            list.remove(pos);
                                            notifyItemRemoved(pos);
                                            isStickerRemoved = true;
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
            // Uses the position passed to this setup, and clears the pair key for sticker rows.
            if (list != null && position < list.size()) {
                list.set(position, Pair.create("", currentSticker));
            }
            final Sticker currentStickerItem = currentSticker;
            // The listener holds the Sticker object itself, so the pinned state at tap time
            // decides whether anything is shared.
            itemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareSticker(currentStickerItem);
                }

            });
            // Each sticker cell is 95dp wide and fills the height, with 2.5dp side margins and 5dp
            // top and bottom margins.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewUtils.dpToPx(95, mContext), RecyclerView.LayoutParams.MATCH_PARENT);
            params.setMargins(ViewUtils.dpToPx(2.5f, mContext), ViewUtils.dpToPx(5, mContext), ViewUtils.dpToPx(2.5f, mContext), ViewUtils.dpToPx(5, mContext));
            itemImageView.setLayoutParams(params);
        }

        /**
         * Picks a share path from the sticker's ids and the current package. The direct paths save
         * or render a file and hand it to AppUtils2 with this adapter's listener; otherwise a
         * generic send intent with the file-provider copy and optional text is used.
         */
        private void shareSticker(Sticker currentSticker) {

            // Only a pinned sticker, one that has been displayed, can be shared.
            if (currentSticker == null || !currentSticker.isPinned()) {
                return;
            }
            String packageName = KeyboardSwitcher.getInstance().getPackageName();
            AppSettings appSettings = BobbleApp.getInstance().getAppSettings();
            // This copy is used only by the generic share at the end, but it is made before the
            // branch decides.
            Uri copyUri = AppUtils2.saveShareImageToFileProvider(currentSticker, mContext, currentSticker.getStickerKey());
            // The direct path is taken when the sticker has neither a local id nor a usable
            // template id, or when the current package accepts image shares and is not this app
            // itself.
            if (currentSticker.getLocalId() == null && (!currentSticker.isTemplate() || currentSticker.getStickerId() == null) || (AppUtils2.isImageShareSupported(packageName, mContext) && (packageName == null || !packageName.equals(mContext.getPackageName())))) {
                // Two fixed package names take the invite-sticker route, which renders a fresh
                // file with the head before sharing.
                if (packageName != null && (packageName.equalsIgnoreCase("com.whatsapp")|| packageName.equalsIgnoreCase("com.whatsapp.w4b"))) {
                    createWhatsappSticker(currentSticker, "");
                } else {
                    Uri addUri = null;
                    // The file format depends on whether mBrireRa reports direct sticker support
                    // for the current field.
                    if (mBrireRa.isStickerSupported()) {
                        addUri = AppUtils2.saveShareImage(currentSticker, mContext, currentSticker.getStickerKey());
                    } else {
                        addUri = AppUtils2.saveStickerToUri(currentSticker, mContext, currentSticker.getStickerKey());
                    }
                    // Template stickers with an id go through shareStickerToMessenger; everything
                    // else goes through shareStickerWithCaption.
                    if (currentSticker.isTemplate() && currentSticker.getStickerId() != null) {

                        ContentSuggestionPrefs.getInstance().incrementStickerSharesNormal();
                        AppUtils2.shareStickerToMessenger(packageName, mContext, currentSticker, currentSticker.getStickerKey(), getDirectSharingListener(), addUri, true);
                        StickerAnalytics.INSTANCE.logStickerShown(AnalyticsKeys.kbEmojiSuggestion, currentSticker, null, "", AnalyticsKeys.sticker, packageName);

                    } else {
                        if (ConditionUtils.isNotBlank("")) {
                            ContentSuggestionPrefs.getInstance().incrementStickerSharesOtf();
                        } else {
                            ContentSuggestionPrefs.getInstance().incrementStickerSharesNormal();
                        }
                        AppUtils2.shareStickerWithCaption(packageName, mContext, currentSticker.getStickerKey(), getDirectSharingListener(), addUri, currentSticker);
                        StickerAnalytics.INSTANCE.logStickerShown(AnalyticsKeys.kbEmojiSuggestion, currentSticker, null, "", AnalyticsKeys.sticker, packageName);
                    }


                }
            } else {
                // Text is attached only when share text is enabled in settings; when the
                // configured share address equals a fixed default and the sticker has a short URL,
                // the sticker's own short URL is used instead.
                String otfShareUrl = null;
                if (appSettings.getEnableShareText().get()) {
                    if (appSettings.getStickerShareUrl().get().equals("stickers.example/stickers") && currentSticker.getShortUrl() != null) {
                        otfShareUrl = currentSticker.getShortUrl();
                    } else {
                        otfShareUrl = appSettings.getStickerShareUrl().get();
                    }
                }
                ShareUtil.newBuilder(mContext)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setStream(copyUri)
                        .setText(otfShareUrl)
                        .share();
                StickerAnalytics.INSTANCE.logStickerShown(AnalyticsKeys.kbEmojiSuggestion, currentSticker, null, "", AnalyticsKeys.sticker, packageName);
            }
        }

        /**
         * Finds the head again, since this runs at tap time after the bound state may have
         * changed, and asks InviteStickerLauncher to render a sticker file. The share counter and
         * event follow only when both the file and its content URI exist.
         */
        private void createWhatsappSticker(Sticker currentSticker, String otf) {
            BobbleHead bobbleHead = null;
            try {
                Integer bobbleType = currentSticker.getBobbleType() != null ? Integer.valueOf(currentSticker.getBobbleType().intValue()) : null;
                // Lookup errors are logged and leave the head null, which skips the share
                // entirely.
                bobbleHead = HeadStore.INSTANCE.findHead(currentSticker.getGender(), bobbleType);
            }catch (Exception e){
                DebugLog.printStackTrace(e);
            }

            if (bobbleHead != null) {
                InviteStickerLauncher.createInviteSticker(bobbleHead, currentSticker, otf, true, tempFile-> {
                    if (tempFile != null) {
                        Uri otfUri = null;
                        otfUri = PromptUris.toContentUri(mContext, tempFile.getPath());
                        if (otfUri != null) {
                            // A non-blank otf string counts as an otf share, otherwise as a normal
                            // one; the only call shown passes an empty string.
                            if (ConditionUtils.isNotBlank(otf)) {
                                ContentSuggestionPrefs.getInstance().incrementStickerSharesOtf();
                            } else {
                                ContentSuggestionPrefs.getInstance().incrementStickerSharesNormal();
                            }
                            AppUtils2.shareStickerWithCaption(KeyboardSwitcher.getInstance().getPackageName(), mContext, currentSticker.getStickerKey(), getDirectSharingListener(), otfUri, currentSticker);

                            StickerAnalytics.INSTANCE.logStickerShown(AnalyticsKeys.kbEmojiSuggestion, currentSticker, null, otf, AnalyticsKeys.sticker,mBrireRa.getContainerPackageName());

                        }

                    }
                });
            }

        }

    }

    /**
     * Shows one animation cell: a placeholder filled with the first rendered frame, the animated
     * gif on top, and a progress bar while a share is being prepared. A cached gif is loaded
     * directly, otherwise a render request is sent; a tap shares only once the animation is marked
     * downloaded.
     */
    public class BobbleAnimationViewHolder  extends RecyclerView.ViewHolder {
        /**
         * Reset to false on every setup and set to true on tap.
         */
        boolean isSharing = false ;
        /**
         * Passed to the render request wrapped in a WeakReference.
         */
        boolean viewEventShown=false;
        ImageView itemImageView ;
        ProgressBar progressBar;
        ImageView placeholder;
        View viewSwitcher;

        /**
         * The progress bar id comes from a different R class than the other views.
         */
        BobbleAnimationViewHolder(View itemView) {
            super(itemView);
            viewSwitcher = itemView.findViewById(R.id.viewSwitcher);
            placeholder = itemView.findViewById(R.id.placeholder);
            itemImageView = itemView.findViewById(R.id.itemImageView);
            progressBar =  itemView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.progressBar);
        }


        /**
         * Resolves the current head, derives a file name from the player name, pack id, animation
         * id and head id, and either loads an existing gif or starts a render. The view tag must
         * already hold the animation id, because the listeners compare against it.
         */
        private void createBobbleGifOnTheFly(final int position){
            // Stops without rendering if the list, the pair or the context is missing.
            if(list == null || list.get(position) == null || mContext == null){
                return ;
            }

            final BobbleAnimation gif = (BobbleAnimation) list.get(position).second;
            DebugLog.logDebug("BUGGY","Refresh setup for GIF  create at position "+position);

            DebugLog.logDebug("BUGGY","Real loading of buggy at position "+position);
            BobbleHead finalBobbleHead = null;
            try {
                Integer bobbleTypeInt = null;
                if(gif.getBobbleType() != null){
                    bobbleTypeInt = Integer.valueOf(gif.getBobbleType().intValue());
                }

                // blockingGet waits on the calling thread, here the bind, until the head is
                // resolved; an error leaves the head null.
                finalBobbleHead = BobbleHeadSDK.INSTANCE.getHeadManager().getCurrentHead(gif.getGender(),bobbleTypeInt).blockingGet();
            }catch (Exception e){
                DebugLog.printStackTrace(e);
            }

            // The player name is converted with the basic font and stripped of spaces, slashes and
            // line breaks before being encoded, so it can serve as a file-name prefix.
            String playerName = BobbleApp.getInstance().getAppSettings().getPlayerName().get();
            final String bobbleId = AppUtils2.encodeForFileName(FontsMapper.getInstance().getBasicFont("", playerName).replace(" ", "").replace("/", "").replace("\n", "").replace("\r", ""));

            // Every bind deletes gifs rendered under any other prefix, so a name change clears old
            // renders.
            deleteUnwantedFiles(bobbleId);
            // Without a head, the animation id takes the head id's place in the file name.
            String fileName = ContentUtils.joinKey(bobbleId, ".gif", gif.getPackId(), gif.getBobbleAnimationId(), finalBobbleHead != null?finalBobbleHead.getHeadId():Long.valueOf(gif.getBobbleAnimationId()));
            if (mContext == null) {
                return;
            }
            MediaUtils.createDirectory(mContext, "resources", "bobbleAnimationsOnTheFly");
            final String localPath = MediaUtils.buildPath(mContext, fileName, "resources", "bobbleAnimationsOnTheFly");
            boolean hasDrawable = FileUtils2.hasDrawableResource(mContext, localPath);

            // A gif already on disk is marked downloaded, which enables tap sharing, and loaded
            // into the view without a new render.
            if (hasDrawable) {

                if (list != null && position < list.size() && list.get(position) != null) {
                    gif.setDownloaded(true);
                    gif.setLocalPath(localPath);

                }
                if (AppUtils2.isContextAlive(mContext)) {
                    if (AppUtils2.isContextAlive(mContext)) {
                        BobbleHead finalBobbleHead1 = finalBobbleHead;
                        // Both listener methods return true, telling Glide that the listener
                        // handled the result, so it does not apply its own drawable or error
                        // handling to the view.
                        Glide.with(mContext).asGif().load(localPath).listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                DebugLog.logDebug("BUGGY","Buggy Error loading at "+position);


                                // A failed load deletes the file, raises the animation's version
                                // and renders again, but only while the version is 2 or less;
                                // starting from 0 this allows at most three retries.
                                if (list != null && list.size() > position && list.get(position).second instanceof BobbleAnimation) {
                                    if(gif != null) {
                                        int version = gif.getVersion();
                                        if (version <= 2) {
                                            FileUtils2.deletePath(localPath);
                                            gif.setVersion(version + 1);
                                            DebugLog.logDebug("BUGGY", "Buggy retry loading at " + position);
                                            sendGifRequest(position, localPath, "", finalBobbleHead1);
                                        }
                                    }
                                }
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                DebugLog.logDebug("BUGGY","Buggy Completely loaded at "+position);

                                // The gif is started by hand because the listener took over from
                                // Glide, and the first-frame placeholder is cleared.
                                itemImageView.setImageDrawable(resource);
                                resource.start();
                                placeholder.setImageDrawable(null);
                                return true;
                            }
                        }).into(itemImageView);
                    }
                }

            } else {
                    // No cached file, so the render request saves to localPath and reports back to
                    // this holder.
                    DebugLog.logDebug("BUGGY","Buggy request for position "+position);
                    sendGifRequest(position, localPath, "", finalBobbleHead);
            }
        }

        /**
         * Creates a high-quality gif at the configured quality, or 2 when settings are missing or
         * set to 0, then shares it through handleSingleTapOnGif.
         */
        private void createHQGIFAndShare(final BobbleAnimation bobbleAnimation, final int sharingPosition){
            AppSettings firebaseSettings = BobbleApp.getInstance().getAppSettings();
            HqGifCreator.create(bobbleAnimation, sharingPosition, "",  firebaseSettings != null && firebaseSettings.getGifShareQuality().get() != 0 ? firebaseSettings.getGifShareQuality().get() : 2,
                    new HqGifCreator.Callback() {
                        @Override
                        public void onError(android.util.Pair<String, Integer> HQpathPositionPair) {

                            DebugLog.logDebug("HQPATH_BB", HQpathPositionPair.first);
                            // Results carry the position they were made for, and any result for
                            // another position is ignored. On error the already rendered local
                            // file is shared instead.
                            if(HQpathPositionPair.second == sharingPosition) {
                                ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isValidGifPosition(sharingPosition)){
                                            DebugLog.logDebug("HQPATH_BB", bobbleAnimation.getLocalPath());
                                            // Share text is allowed only for animations that are
                                            // not hidden.
                                            handleSingleTapOnGif(bobbleAnimation.getLocalPath(), ConditionUtils.not(bobbleAnimation.isHidden()), sharingPosition);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(final android.util.Pair<String, Integer> HQpathPositionPair) {

                            DebugLog.logDebug("HQPATH_BB", HQpathPositionPair.first);
                            if(HQpathPositionPair.second == sharingPosition) {
                                ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isValidGifPosition(sharingPosition)){
                                            DebugLog.logDebug("HQPATH_BB", HQpathPositionPair.first);
                                            handleSingleTapOnGif(HQpathPositionPair.first, ConditionUtils.not(bobbleAnimation.isHidden()), sharingPosition);
                                        }
                                    }
                                });
                            }
                        }
                    }, Constants.ShareSource.KEYBOARD);
        }

        /**
         * get the position of the item in the list, this is O(n) time complexity because, it will
         * run through the whole list.
         */
        private int getItemPositionById(String gifExternalId) {
            // The id is compared as a trimmed string, ignoring case, with the first matching
            // animation winning; an empty list or no match gives -1.
            if (list != null) {
                if (list.isEmpty()) {
                    return -1;
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).second instanceof BobbleAnimation) {
                        BobbleAnimation image = (BobbleAnimation) list.get(i).second;
                        if (image != null && String.valueOf(image.getBobbleAnimationId()).trim().equalsIgnoreCase(gifExternalId)) {
                            return i;
                        }
                    }
                }

            }
            return -1;
        }

        /**
         * Shares a gif file to the current package if it can receive image/gif sends, first
         * through mBrireRa and then through an explicit intent; if it cannot, a chooser is opened.
         * Any exception is logged and the share is abandoned.
         */
        private void handleSingleTapOnGif(String uri, boolean shareMessageEnabled, int position) {
            try {
                String packageName = KeyboardSwitcher.getInstance().getPackageName();
                AppSettings appSettings = BobbleApp.getInstance().getAppSettings();
                // Rejects a missing context, an empty path, or a position outside the list.
                if (mContext == null || TextUtils.isEmpty(uri) || position < 0 || position >= list.size()) {
                    return;
                }
                if(ConditionUtils.not(list.get(position).second instanceof BobbleAnimation)) {
                    return;
                }
                BobbleAnimation gif = (BobbleAnimation) list.get(position).second;
                // Animations that have not been marked downloaded are never shared.
                if(!gif.isDownloaded()){
                            return;
                }
                hideSharingProgress();
                final Intent intent = new Intent(Intent.ACTION_SEND);
                PackageManager pack = mContext.getPackageManager();
                intent.setType("image/gif");
                // Lists every activity that accepts ACTION_SEND with image/gif, to check whether
                // the current package is among them.
                List<ResolveInfo> resInfo = pack.queryIntentActivities(intent, 0);
                boolean isSharedWithApp = false;
                for (int i = 0; i < resInfo.size(); i++) {
                    ResolveInfo resolveInfo = resInfo.get(i);
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    String actPackageName = componentName.getPackageName();
                    // String.matches treats the package name as a regular expression, so its dots
                    // match any character.
                    if (actPackageName.matches(packageName)) {
                        isSharedWithApp = true;

                        // Text order when sharing text is enabled: the configured gif text, then
                        // the animation's share URL, then the default share text; otherwise it
                        // stays empty.
                        String shareMessage = "";
                        if (appSettings.getEnableShareText().get()) {
                            if (!TextUtils.isEmpty(appSettings.getGifShareText().get())) {
                                shareMessage = appSettings.getGifShareText().get();
                            } else if (!TextUtils.isEmpty(gif.getShareUrl())) {
                                shareMessage = gif.getShareUrl();
                            } else if (!TextUtils.isEmpty(appSettings.getDefaultShareText().get())) {
                                shareMessage = appSettings.getDefaultShareText().get();
                            }
                        }


                        // The toast appears before the share is attempted, so it shows even when
                        // the direct share completes at once.
                        final Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.kb_toast_sharing_gif_in_a_moment), Toast.LENGTH_SHORT);
                        toast.show();

                        Uri copyUri = AppUtils2.getUriForGif(mContext, uri);
                        // A successful direct share through mBrireRa under the "Drawer" tag counts
                        // the share and ends here.
                        if(copyUri != null && mBrireRa != null && mBrireRa.shareGif(copyUri, "Drawer")){
                            ContentSuggestionPrefs.getInstance().incrementGifSharesNormal();
                            return;
                        }

                        // Falls back to parsing the raw path as a URI when no gif URI could be
                        // made.
                        Uri parsedUri = copyUri != null ? copyUri : Uri.parse(uri);

                        // The explicit intent targets the current package; flag value 1 is
                        // FLAG_GRANT_READ_URI_PERMISSION, so the receiver can read the stream.
                        Intent intentToSend = ShareUtil.newBuilder(mContext)
                                .setFlags2(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setPackage(packageName)
                                .setStream(parsedUri)
                                .addFlags(1)
                                .getIntent();

                        // Text is attached unless share text is disabled or empty, or the package
                        // is one fixed name.
                        if (shareMessageEnabled && !shareMessage.isEmpty() && !packageName.equalsIgnoreCase("com.whatsapp")) {
                            intentToSend.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        }
                        mContext.startActivity(intentToSend);

                        break;
                    }
                }
                // No matching receiver: the file is offered through a system chooser with a
                // file-provider URI and read permission.
                if (!isSharedWithApp) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "marathi.keyboard.marathi.stickers.app.fileprovider", new File(uri)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser share takes only the animation's share URL as text, never the
                    // configured gif or default text.
                    if (shareMessageEnabled && appSettings.getEnableShareText().get() && !TextUtils.isEmpty(gif.getShareUrl()))
                        shareIntent.putExtra(Intent.EXTRA_TEXT, gif.getShareUrl());
                    shareIntent.setType("image/gif");
                    mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share_gif_using)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (Exception e) {
                AppUtils2.logError("BigmojiSuggestionAdapter", e);
            }
        }

        private void hideSharingProgress() {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * True only for an in-range, non-null pair whose payload is still an animation, so stale
         * callbacks do not act on a row that has changed.
         */
        private boolean isValidGifPosition(int position){
            return isValidPosition(position) && list.get(position).second instanceof BobbleAnimation;
        }

        private boolean isValidPosition(int position){
            return (position >= 0 && list != null && position < list.size() && list.get(position) != null);
        }

        /**
         * Finds the first pending request whose head id equals the animation id at this position
         * and drops it. An invalid position or non-animation payload removes nothing.
         */
        private void removeGifRequest(int position) {
            if (gifRequests != null){
                int matchIndex = -1;
                for (int i = 0; i < gifRequests.size(); i++) {
                    if (list != null && position >= 0 && position < list.size() && (list.get(position).second instanceof BobbleAnimation)) {
                        BobbleAnimation image = (BobbleAnimation) list.get(position).second;
                        // The request was created with the animation id in its head-id slot, which
                        // is why the two are compared.
                        if (gifRequests.get(i).getHeadId() == image.getBobbleAnimationId()) {
                            matchIndex = i;
                            break;
                        }
                    }
                }
                if (matchIndex != -1) {
                    gifRequests.remove(matchIndex);
                }
            }
        }

        /**
         * a method to remove an item from list when only key is given
         */
        private void removeItemFromList(String key) {
            if (list != null) {
                // The position comes from a search by id rather than from the holder, so the right
                // row is removed even if rows have shifted.
                final int position = getItemPositionById(key.trim());
                if (position >= 0 && position < list.size()) {
                    list.remove(position);
                    DebugLog.logVerbose("BUGGY, removed at position " + position);
                }
                // notifyItemRemoved runs even when no match was found and the position is -1; any
                // exception from it is caught and printed.
                try{
                    notifyItemRemoved(position);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        /**
         * help to send the gif request to process the gif
         */
        private void sendGifRequest(final int position, final String pathTobeSaved, String otfContent, BobbleHead bobbleHead) {
            // Only renders a position that still holds an animation.
            if (list != null && position >= 0 && position < list.size() && list.get(position) != null
                    && list.get(position).second instanceof BobbleAnimation) {
                final BobbleAnimation currentItem = (BobbleAnimation) list.get(position).second;
                if (otfContent == null) {
                    otfContent = "";
                }

                // The pending list is created on first use and shared by all animation holders of
                // this adapter.
                if(gifRequests == null){
                    gifRequests = new ArrayList<>();
                }

                final String text = otfContent;
                // The image view and the viewEventShown flag are passed as weak references, so the
                // request does not keep this holder's view from being collected.
                gifRequests.add(new HeadRenderRequest(currentItem.getBobbleAnimationId(), 0L, pathTobeSaved, currentItem, otfContent, bobbleHead, Constants.ShareSource.KEYBOARD, mContext, new WeakReference<>(itemImageView), false, true, new WeakReference<>(viewEventShown)).setListenerAndSubmit(new RenderListener() {
                    @Override
                    public void setLogData(String otfName, double renderTime, double downloadTime, double configCreationTime, double bobbleCreationTime, double bobbleHeadSize, double zippingTime) {

                    }

                    @Override
                    public void onFirstFrameResult(Bitmap result) {
                        // The first frame goes into the placeholder only while the view's tag
                        // still equals this animation's id.
                        if (result != null && list != null && position < list.size() && list.get(position) != null && itemImageView != null && (long) itemImageView.getTag(R.id.glide_custom_tag_id) == (long) currentItem.getBobbleAnimationId()) {
                            if(AppUtils2.isContextAlive(mContext)) {
                                Glide.with(mContext).load(result).into(placeholder);
                            }
                        }
                    }

                    @Override
                    public void onResult(String uri, boolean zipFailed) {
                        // A URI means the render succeeded: the animation is marked downloaded
                        // with its path, which enables tap sharing, and a timing event is recorded
                        // that tells hidden animations apart from normal ones.
                        if (uri != null) {
                            if (list != null && position < list.size() && list.get(position) != null) {
                                currentItem.setDownloaded(true);
                                currentItem.setLocalPath(uri);
                                // Hidden animations are tracked as the buggy content type, others
                                // as the bobble content type.
                                ContentType2 contentType = currentItem.isHidden() ? ContentType2.ANIMATION_BUGGY : ContentType2.ANIMATION_BOBBLE;
                                try {
                                    TimingTrackerHolder.getInstance().handleEvent(new TimingEvent(EventType.RENDER_END, contentType, -1L, currentItem.getBobbleAnimationId(), System.currentTimeMillis(), zipFailed));
                                } catch (Exception ex) {
                                }

                                // Displays the gif only while this holder still shows the same
                                // animation; otherwise the data is updated but the view is left
                                // alone.
                                if (itemImageView != null && (long) itemImageView.getTag(R.id.glide_custom_tag_id) == (long) currentItem.getBobbleAnimationId()) {
                                    if(AppUtils2.isContextAlive(mContext)) {
                                        Glide.with(mContext).asGif().load(uri).listener(new RequestListener<GifDrawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                                if (e != null) {
                                                    e.printStackTrace();
                                                }
                                                // Load failures follow the same rule as the cached
                                                // path: delete, raise the version, and render again
                                                // while it is 2 or less.
                                                if (list != null && list.size() > position) {
                                                    int version = currentItem.getVersion();
                                                    if (version <= 2) {
                                                        FileUtils2.deletePath(uri);
                                                        currentItem.setVersion(version + 1);
                                                        sendGifRequest(position, uri, text, bobbleHead);
                                                    }
                                                }
                                                return true;
                                            }

                                            @Override
                                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                                                itemImageView.setImageDrawable(resource);
                                                resource.start();
                                                placeholder.setImageDrawable(null);

                                                // The rendered event is logged only once the gif is
                                                // actually on screen.
                                                GifEventLogger.INSTANCE.logGifRendered(currentItem, null, "", mBrireRa.getContainerPackageName(), null);

                                                return true;
                                            }
                                        }).into(itemImageView);
                                    }
                                }
                            }

                            // The pending request is dropped whether or not the gif was displayed.
                            removeGifRequest(position);
                        } else {
                            // A null URI means the render failed.
                            removeGifRequest(position);
                            // The row is removed by id only while this holder still shows the
                            // failed animation.
                            if ((long) itemImageView.getTag(R.id.glide_custom_tag_id) == (long) currentItem.getBobbleAnimationId()) {
                                removeItemFromList(String.valueOf(currentItem.getBobbleAnimationId()).trim());
                            }
                        }
                    }
                }));
            }
        }

        /**
         * Binds a bobble animation item and sets up sharing on click.
         */
        void setUpBobbleAnimationViewHolder(final int position) {
            // Bind resets the sharing state, so any progress bar left over from an earlier item is
            // hidden.
            isSharing = false;
            final String packageName = KeyboardSwitcher.getInstance().getPackageName();
            if(mContext == null || list == null){
                return ;
            }

            if (progressBar != null) {
                progressBar.setVisibility(isSharing ? View.VISIBLE : View.GONE);
            }
            final BobbleAnimation currentItem = (BobbleAnimation) list.get(position).second;
            // Cleared on every bind, so taps do nothing until a cached file or a finished render
            // marks it downloaded again.
            currentItem.setDownloaded(false);
            list.set(position, Pair.create("", currentItem));

            // When scale and rotation are both non-zero, the width is rotation divided by scale
            // times 95dp: rotation 2 and scale 1 give 190dp. Otherwise the cell is 95dp wide.
            int imageWidth = 0;
            if(currentItem.scale != 0 && currentItem.rotation != 0) {
                imageWidth = ViewUtils.dpToPx((currentItem.rotation / currentItem.scale) * 95, mContext);
            }else {
                imageWidth = ViewUtils.intDpToPx(95, mContext);
            }
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(imageWidth, RecyclerView.LayoutParams.MATCH_PARENT);
            params.setMargins(ViewUtils.dpToPx(2.5f, mContext), ViewUtils.dpToPx(5, mContext), ViewUtils.dpToPx(2.5f, mContext), ViewUtils.dpToPx(5, mContext));
            viewSwitcher.setLayoutParams(params);
            itemImageView.setImageDrawable(null);
            // The tag holds the id as a Long, which is what the render and load listeners unbox
            // and compare against.
            itemImageView.setTag(R.id.glide_custom_tag_id, Long.valueOf(currentItem.getBobbleAnimationId()));
            // Loading or rendering starts only after the tag is set.
            createBobbleGifOnTheFly(position);
            // The tap handler keeps the bound position and package name, so a later share uses the
            // values from bind time.
            itemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSharing = true;
                    // A tap before any local path exists does nothing, not even the analytics
                    // event.
                    if (currentItem.getLocalPath() != null) {

                        // Direct animation sharing must be enabled by the kill switch, a supported
                        // app version must be present, and the package must be one of two fixed
                        // names; otherwise the high-quality path is used.
                        if (KillSwitchPrefs.getInstance().isDirectAnimationSharing() && AppUtils.isWhatsappVersionSupported() && packageName != null && (packageName.equalsIgnoreCase("com.whatsapp")|| packageName.equalsIgnoreCase("com.whatsapp.w4b"))) {
                            shareWhatsappGif(currentItem, position);
                        }else {
                            shareHighQualityGif(currentItem, position);
                        }
                        // The shared event is logged on every tap that has a local path, even if
                        // the chosen path then returns early.
                        GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbEmojiSuggestion, currentItem, null, "", AnalyticsKeys.gif, packageName);
                    }
                }

            });
        }

        /**
         * Shows progress and starts high-quality gif creation, but only for an animation already
         * marked downloaded.
         */
        private void shareHighQualityGif(final BobbleAnimation bobbleAnimation, final int position){
            if(!bobbleAnimation.isDownloaded()){
                return ;
            }
            showSharingProgress();
            createHQGIFAndShare(bobbleAnimation, position);
        }

        /**
         * Tries an animated sticker shared directly through this adapter's listener and falls back
         * to shareHighQualityGif whenever a step does not work.
         */
        private void shareWhatsappGif(final BobbleAnimation bobbleAnimation, final int position) {

            if(bobbleAnimation ==  null)
                return ;

            if(!bobbleAnimation.isDownloaded()){
                return ;
            }

            if(mContext ==  null)
                return ;

            // Hidden animations skip the animated-sticker attempt and go straight to the
            // high-quality gif.
            if (bobbleAnimation.isHidden()){
                shareHighQualityGif(bobbleAnimation, position);
            }else {
                showSharingProgress();
                // Progress stays visible until the direct share succeeds or the fallback takes
                // over.
                AnimatedStickerCreator.createAnimatedSticker(bobbleAnimation, -1L, "", KeyboardSwitcher.getInstance().getPackageName(), new RenderListener() {
                    @Override
                    public void onResult(String uri, boolean cleanerErrorOccured) {
                        // No sticker file was produced, so the high-quality gif is used instead.
                        if (uri == null) {
                            shareHighQualityGif(bobbleAnimation, position);
                            return;
                        }

                        Uri copyUri = AppUtils2.getUriForGif(mContext, uri);

                        // Success counts a normal gif share and hides progress; a missing URI or a
                        // refused share falls back to the high-quality gif.
                        if(copyUri != null && getDirectSharingListener().shareGif(copyUri,"")){
                            ContentSuggestionPrefs.getInstance().incrementGifSharesNormal();
                            hideSharingProgress();
                        }else {
                            shareHighQualityGif(bobbleAnimation, position);
                        }
                    }
                    @Override
                    public void setLogData(String otfName, double renderTime, double downloadTime, double configCreationTime, double bobbleCreationTime, double bobbleHeadSize, double zippingTime) {
                    }
                    @Override
                    public void onFirstFrameResult(Bitmap bitmap) {
                    }
                });
            }
        }

        /**
         * Paired with hideSharingProgress, which runs once the gif is handed off in
         * handleSingleTapOnGif or after a successful direct sticker share.
         */
        private void showSharingProgress() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
