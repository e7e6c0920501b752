/*
 * Backs a RecyclerView with a mixed suggestion feed held in the shared list mFeedItems. The feed
 * holds stickers, animated GIFs and a head creation banner, and an optional downloading row can
 * follow it. Callers fill the feed through setFirstPageListData, updateWithNextPageListData,
 * insertContentFromServer and insertBuggySuggestionAt, and each add may slip the banner in at an
 * index read from preferences. Rows are set up when a holder is attached to the window rather than
 * when it is bound: sticker holders submit SuggestionRequest renders, animation holders submit
 * HeadRenderRequest renders, and detaching cancels renders not yet pinned. Taps record the touched
 * index in sharingPosition, and the sticker and GIF share paths hand the rendered file to the
 * target package through mBrireRa, a share intent or a chooser, using otfText for analytics and
 * share counters. selfDestroy drops the context, listener and feed, after which the methods that
 * check for a null feed or context return early.
 */
package com.android.inputmethod.keyboard.sticker;

import app.stickers.AnimatedStickerCreator;
import app.stickers.InviteStickerLauncher;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.model.AdContent;
import com.quadarix.bobbleapp.model.ApiBuggy;
import com.quadarix.bobbleapp.model.Content;
import com.quadarix.bobbleapp.model.HeadCreationContent;
import com.quadarix.bobbleapp.model.RecentGif;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.ui.splash.SplashActivity;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.callbacks.DirectSharingListener;

import app.voice.VoiceLanguageRepository;

import app.animation.HeadRenderRequest;
import app.animation.RenderListener;
import app.animation.UriCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import analytics2.StickerAnalytics;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import app.animation.HeadRenderManager;
import app.animation.SuggestionManager;
import app.animation.SuggestionRequest;
import app.ads.ImageAdViewHolder;
import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;
import app.dao.AnimationDao;
import app.gifs.HqGifCreator;
import app.head.HeadStore;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.KillSwitchPrefs;
import app.task.ThreadManager;
import app.views.EmptyViewHolder;
import analytics2.GifEventLogger;
import metrics.TimingTrackerHolder;

import app.util.AnalyticsKeys;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.ContentUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.MediaUtils;
import app.util.PromptUris;
import app.util.ShareUtil;
import app.util.ToastHelper;
import app.util.ViewUtils;

import qf.ContentType2;
import qf.TimingEvent;
import qf.EventType;

/**
 * Items are plain Objects in mFeedItems and the view type is picked from their runtime class, so
 * the adapter position and the feed index are the same for every row except the optional
 * downloading row, which sits one past the last feed item. The outer class and the inner holders
 * read and write mFeedItems, sharingPosition, currentSharePosition and otfText directly.
 */
public class ContentSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids produced by getItemViewType and switched on in onCreateViewHolder.
     * ITEM_DOWNLOAD is also the fallback type, so a feed item of any other class, such as an
     * AdContent, is shown with the downloading placeholder layout.
     */
    private static final int ITEM_STICKER = 0;
    private static final int ITEM_ANIMATION = 1;
    private static final int ITEM_DOWNLOAD = 2;
    private static final int ITEM_HEAD_CREATION = 3;
    private final static String TAG = ContentSuggestionAdapter.class.getSimpleName();
    /**
     * Highest animation version at which a failed GIF load is retried. Each retry deletes the file
     * and raises the version by one, so an animation starting at version 0 is retried at versions
     * 0, 1 and 2 and stops once the version reaches 3.
     */
    private final int RETRY_LIMIT = 2;
    /**
     * Index into mFeedItems of the item that the next tap, save or share acts on. Sticker touches,
     * GIF clicks and the share helpers overwrite it, and the HQ GIF callbacks compare their result
     * position with it to drop results for an item the user has moved away from.
     */
    private int sharingPosition = 0;
    private Context context;
    private ContentSuggestionListener listener;
    private AppSettings prefs;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private long mStickerPackId;
    /**
     * Render requests submitted by sendGifRequest, kept until their result arrives and
     * removeGifRequest drops the matching entry. setFirstPageListData replaces it with an empty
     * list and selfDestroy nulls it, which sendGifRequest handles by creating a new list.
     */
    private List<HeadRenderRequest> gifRequests;
    /**
     * Package of the app receiving shares; it selects the share route, is the target of direct GIF
     * intents and is attached to the analytics events.
     */
    String packageName;
    /**
     * When true, getItemCount reports one extra row after the feed, which getItemViewType maps to
     * ITEM_DOWNLOAD.
     */
    private boolean showDownloadingPlaceHolder = false;
    private BrireRa mBrireRa;
    /**
     * Placeholder colours loaded from resources and shuffled once in the constructor. Rows pick a
     * colour by position modulo the list size, so with five colours rows 0 and 5 share one; when
     * the list is empty the holders leave the colour unset.
     */
    private List<Integer> backgroundPlaceholderColorList = new ArrayList<>();
    /**
     * Text the suggestions were made for. It stays null until the first setFirstPageListData call,
     * which is why that call always loads the first time; the holders later store its trimmed,
     * non-null form back through getOtfText.
     */
    String otfText = null;
    /**
     * Contains the stickers, animations and the head creation banner shown in the list.
     */
    ArrayList<Object> mFeedItems = new ArrayList<>();

    /**
     * Ids of hidden (buggy) animations already inserted, consulted by notAlreadyInList so the same
     * buggy is added once per page. It is emptied whenever a new first page is set and in
     * selfDestroy.
     */
    private LinkedHashSet<Long> mBuggyIdList = new LinkedHashSet<>();

    /**
     * Index of the GIF whose progress bar is showing, or -1 for none. updateProgressBar moves it,
     * resetSelectionPosition clears it, and setUpBobbleAnimationViewHolder shows the bar only on
     * the matching row.
     */
    private int currentSharePosition = -1;

    /**
     * Counts renders shown in a row, from cached files and fresh renders of stickers and GIFs
     * alike; a row shown again after being re-attached adds to it again.
     */
    int successFeedItemRenderedCount;
    /**
     * Feed index where the head creation banner goes, read once from preferences in the
     * constructor.
     */
    private int headCreationBannerPosition;

    /**
     * Resolves the head for the sticker's gender and bobble type, then asks InviteStickerLauncher
     * for the sticker file and shares it through a direct sharing listener. Without a matching
     * head nothing is shared. In the callback, a null URI or a path that PromptUris cannot turn
     * into a content URI also ends silently; otherwise the text or plain sticker share counter is
     * bumped, depending on whether otfText is blank, before sharing.
     */
    private void createWhatsappSticker(final Sticker sticker, String otfText) {
        // A null bobble type is passed on as a null head id instead of being unboxed.
        Integer headId = sticker.getBobbleType() == null ? null : sticker.getBobbleType().intValue();

        BobbleHead bobbleHead = HeadStore.INSTANCE.findHead(
                                                                    sticker.getGender(), headId);
        if (bobbleHead == null)
            return;
        InviteStickerLauncher.createInviteSticker(bobbleHead, sticker, otfText,true,(uri) -> {
            if (uri != null) {
                Uri contentUri = PromptUris.toContentUri(context,uri.getPath());

                if (contentUri != null) {
                    if (ConditionUtils.isNotBlank(otfText)) {
                        ContentSuggestionPrefs.getInstance().incrementStickerSharesOtf();
                    } else {
                        ContentSuggestionPrefs.getInstance().incrementStickerSharesNormal();
                    }

                    AppUtils2.shareStickerWithCaption(packageName,context,sticker.getStickerKey(), getDirectSharingListener(), contentUri, sticker);
                }
            }
        });
    }


    /**
     * Keeps only on-the-fly GIF entries whose names start with currentKey and deletes every other
     * entry in that folder recursively. For key K, an entry named K followed by any suffix stays,
     * while one made for an earlier text is removed. Any exception is printed and swallowed,
     * leaving the remaining files in place.
     */
    private void deleteUnwantedFiles(String currentKey) {
        try {
            String bobbleFilePath = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "bobbleAnimationsOnTheFly");
            File bobbleFontBasedFolderList = new File(bobbleFilePath);
            for (File bobbleFontBasedFolder : bobbleFontBasedFolderList.listFiles()) {
                if (!bobbleFontBasedFolder.getName().startsWith(currentKey))
                    FileUtils2.deleteRecursively(bobbleFontBasedFolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the page's animations in order after whatever the feed already holds, then gives the
     * banner a chance to be inserted; notifying the view is left to the caller.
     */
    private void addAnimationListToFeed(List<BobbleAnimation> animationList) {
        if (mFeedItems == null)
            mFeedItems = new ArrayList<>();

        mFeedItems.addAll(animationList);
        addHeadCreationBannerToFeed();
    }

    /**
     * Loads up to limit font animations whose ids are stored in preferences, through a SQL
     * fragment with the deleted flag bound to "0". With skipRepeativePicks set, ids of animations
     * already in the feed are removed first so the pick is new. Example: stored ids {5, 7, 9} with
     * animation 7 in the feed give the clause ID IN (5, 9), in hash set order. It returns null
     * when prefs is null, so callers check for null.
     */
    private List<BobbleAnimation> getBobbleFontAnimations(int limit, boolean skipRepeativePicks) {
        List<BobbleAnimation> bobbleFontAnimations = null;
        String philmRsp = "";
        if (prefs != null) {
            Set<String> selectedFinalAnimations = new HashSet<>(prefs.getFontAnimationIds());
            // The filter runs only when there is something to compare; an empty feed or an empty
            // id set leaves the stored ids as they are.
            if (skipRepeativePicks && (mFeedItems != null && !mFeedItems.isEmpty() && !selectedFinalAnimations.isEmpty())) {
                for (int i = 0; i < mFeedItems.size(); i++) {
                    if (mFeedItems.get(i) instanceof BobbleAnimation) {
                        BobbleAnimation bobbleAnim = (BobbleAnimation) mFeedItems.get(i);
                        if (selectedFinalAnimations.contains(String.valueOf(bobbleAnim.getBobbleAnimationId()))) {
                            selectedFinalAnimations.remove(String.valueOf(bobbleAnim.getBobbleAnimationId()));
                        }
                    }
                }
            }

            // The ids are written into the clause text itself, and only the deleted flag is a
            // bound argument. If every stored id was filtered out, getFontIdsCommaSeparated
            // supplies its single default id, so the IN list always has one value.
            philmRsp = "where ID IN (" + getFontIdsCommaSeparated(new ArrayList<>(selectedFinalAnimations)).toString() + ") AND IS_DELETED = ? ";
            bobbleFontAnimations = AnimationDao.getInstance().queryAnimations(philmRsp, limit, "0");
        }
        return bobbleFontAnimations;
    }

    /**
     * Joins ids with a comma and a space, for example ["5", "9"] becomes "5, 9", and a single id
     * gets no separator. A null or empty list yields the literal 11 rather than an empty string.
     */
    private StringBuilder getFontIdsCommaSeparated(List<String> customBobbleIds) {
        StringBuilder commaSeparatedTags = new StringBuilder();
        if (customBobbleIds != null && customBobbleIds.size() >= 1) {
            for (int i = 0; i < customBobbleIds.size(); i++) {
                commaSeparatedTags.append(customBobbleIds.get(i));
                if (i != (customBobbleIds.size() - 1)) {
                    commaSeparatedTags.append(", ");
                }
            }
        } else {
            commaSeparatedTags.append(11L);
        }
        return commaSeparatedTags;
    }

    /**
     * Returns successFeedItemRenderedCount as text, for example 12 becomes "12".
     */
    public String getSuccessItemRendredCount() {
        return String.valueOf(successFeedItemRenderedCount);
    }

    /**
     * Appends one item at the end and may then insert the banner in front of it, so the feed can
     * grow by two; notifyContentAdded relies on that size difference.
     */
    private void addContentToFeed(Content object) {
        if (mFeedItems == null)
            mFeedItems = new ArrayList<>();

        mFeedItems.add(object);
        addHeadCreationBannerToFeed();
    }

    /**
     * Chooses the notification from how many rows were added since sizeBefore. Example: a feed of
     * 4 that gets one item becomes 5 and row 4 is reported inserted; if the banner was also
     * inserted the feed becomes 6, and since the banner went in at or before the new item's index,
     * the whole list is refreshed.
     */
    private void notifyContentAdded(int sizeBefore) {
        if (mFeedItems.size() - sizeBefore > 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mFeedItems.size() - 1);
        }
    }

    /**
     * Inserts one HeadCreationContent only while HeadStore reports zero heads, and only when the
     * feed already holds more items than the banner index, so the banner goes in front of an
     * existing item and never past the end. Example: with index 2 and three items, the banner
     * becomes item 2 and the old item 2 moves to 3; with two items nothing happens until a later
     * add. The instanceof check stops a second banner at the same index.
     */
    private synchronized void addHeadCreationBannerToFeed(){
        if (mFeedItems == null) {
            return;
        }
        if (HeadStore.INSTANCE.getTotalCount() > 0) {
            return;
        }
        if (headCreationBannerPosition >= 0 && headCreationBannerPosition < mFeedItems.size()
        && mFeedItems.get(headCreationBannerPosition) instanceof HeadCreationContent) {
            return;
        }
         if(mFeedItems.size() > headCreationBannerPosition) {
            mFeedItems.add(headCreationBannerPosition,new HeadCreationContent());
        }
    }


    /**
     * Appends every sticker in list order, then may insert the banner; like the other add helpers
     * it leaves notification to the caller.
     */
    private void addStickerListToFeed(List<Sticker> stickerList) {
        if (mFeedItems == null)
            mFeedItems = new ArrayList<>();

        for (int i = 0; i < stickerList.size(); i++) {
            mFeedItems.add(stickerList.get(i));
        }
        addHeadCreationBannerToFeed();
    }

    /**
     * Saves the tapped sticker to the gallery
     */
    private void handleDoubleTap() {
        // Saving works only for a pinned sticker, that is, one whose rendered image has been shown
        // in its row. The sticker's bitmap is loaded, the sticker is recorded with the session
        // token, and the image is written asynchronously to a timestamped PNG in the public
        // directory; the toast appears before the save finishes. The cast relies on
        // sharingPosition, set by the touch listener, holding a Sticker.
        Sticker sticker = (Sticker) mFeedItems.get(sharingPosition);
        if (!sticker.isPinned())
            return;

        Bitmap bitmap = ImageUtils.loadStickerBitmap(context, sticker, sticker.getStickerKey());

        AppUtils2.addOnTheFlyStickerToDb(context, sticker, BobbleApp.sessionToken);

        String imagePath = AppPrefs.getInstance().getPublicDirectory() + File.separator + "sticker" + "_" + AppUtils.getTimestampForFile() + ".png";

        ToastHelper.getInstance().show(context.getResources().getString(R.string.image_saved_in_gallery));
        MediaUtils.saveImageAsync(bitmap, imagePath, context, true);
        StickerAnalytics.INSTANCE.logStickerShown(AnalyticsKeys.kbSuggestionDrawer, sticker, mStickerPackId, otfText,AnalyticsKeys.STICKER_SAVE_ACTION,packageName);
    }

    /**
     * Function to handle single tap on stickers
     */
    private void handleSingleTap() {
        // Shares the sticker at sharingPosition along one of three routes, each clearing the typed
        // text before sharing and closing the dialog at the end. Unpinned stickers, whose render
        // is not on screen yet, are ignored. The route depends on the sticker's ids, on whether
        // the target package accepts image shares, and on AppUtils2's package check.
        Sticker sticker = (Sticker) mFeedItems.get(sharingPosition);
        if (sticker == null)
            return;

        if (!sticker.isPinned())
            return;

        Uri uri;
        Uri  shareUri;
        // This FileProvider URI is used only by the generic share below; the other routes save
        // their own copies.
        uri = AppUtils2.saveShareImageToFileProvider(sticker, context, sticker.getStickerKey());

        String hashtag = null;
        // Stickers with a local id, or templates with a server id, go to the generic share sheet
        // when the target cannot take image shares directly or is this app itself.
        if (sticker.getLocalId() != null ||
                (sticker.isTemplate() && sticker.getStickerId() != null)) {
            ToastHelper.getInstance().show(context.getResources().getString(R.string.kb_toast_sharing_in_a_moment));
            if (!AppUtils2.isImageShareSupported(packageName,context) || (packageName != null && packageName.equals(context.getPackageName()))) {
                // The caption is added only when share tags are enabled. When the stored link
                // equals the literal compared here and the sticker has a short URL, that short URL
                // replaces it.
                if(prefs.shareTagEnabled().get()){
                    hashtag = prefs.stickerShareLink().get();
                    if(hashtag.equals("stickers.example/stickers") && sticker.getShortUrl() != null) {
                        hashtag = sticker.getShortUrl();
                    }
                }
                listener.clearText();
                ShareUtil.newBuilder(context)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setStream(uri)
                        .setText(hashtag)
                        .share();
                listener.closeDialog();
                return;
            }
        }

        listener.clearText();
        // When AppUtils2's package check matches the target, the sticker is built by the invite
        // sticker helper above and the method returns before the counters below; that helper bumps
        // its own counter once the file exists.
        if (packageName != null && AppUtils2.isWhatsAppPackage(packageName)) {
            createWhatsappSticker(sticker, otfText);
            StickerAnalytics.INSTANCE.logStickerShown(AnalyticsKeys.kbSuggestionDrawer, sticker, null,otfText,AnalyticsKeys.sticker,packageName);
            ContentUtils.logContentShare("sticker", HeadStore.INSTANCE.getGenderTag(), sticker.getStickerId()+"", "", "", "share", KeyboardSwitcher.getInstance().isMicViewVisible()?VoiceLanguageRepository.getSpeechCode(prefs.voiceInputLanguage().get()):"", sharingPosition, "suggestion_drawer");
            listener.closeDialog();
            return;
        }

        // Always true here; it is handed to shareStickerToMessenger unchanged.
        boolean shareWithFileProvider = true;
        // When mBrireRa reports sticker support the file is saved with saveShareImage, otherwise
        // with saveStickerToUri.
        if (mBrireRa.isStickerSupported()) {
            shareUri = AppUtils2.saveShareImage(sticker, context, sticker.getStickerKey());
        } else {
            shareUri = AppUtils2.saveStickerToUri(sticker, context, sticker.getStickerKey());
        }
        // Templates with a server id go through shareStickerToMessenger and other stickers through
        // shareStickerWithCaption; both bump the text or plain share counter first, depending on
        // whether otfText is blank.
        if (sticker.isTemplate() && sticker.getStickerId() != null) {

            if (ConditionUtils.isNotBlank(otfText)) {
                ContentSuggestionPrefs.getInstance().incrementStickerSharesOtf();
            } else {
                ContentSuggestionPrefs.getInstance().incrementStickerSharesNormal();
            }

            AppUtils2.shareStickerToMessenger(packageName,context, sticker, sticker.getStickerKey(), getDirectSharingListener(), shareUri, shareWithFileProvider);
            StickerAnalytics.INSTANCE.logStickerShown(AnalyticsKeys.kbSuggestionDrawer, sticker, null,otfText,AnalyticsKeys.sticker,packageName);
        } else {
            if (ConditionUtils.isNotBlank(otfText)) {
                ContentSuggestionPrefs.getInstance().incrementStickerSharesOtf();
            } else {
                ContentSuggestionPrefs.getInstance().incrementStickerSharesNormal();
            }
            AppUtils2.shareStickerWithCaption(packageName,context,sticker.getStickerKey(), getDirectSharingListener(), shareUri, sticker);
            StickerAnalytics.INSTANCE.logStickerShown(AnalyticsKeys.kbSuggestionDrawer, sticker, null,otfText,AnalyticsKeys.sticker,packageName);
        }
        // The share is logged for both branches, with the voice language code only while the mic
        // view is visible and an empty string otherwise.
        ContentUtils.logContentShare("sticker", HeadStore.INSTANCE.getGenderTag(), sticker.getStickerId()+"", "", "", "share", KeyboardSwitcher.getInstance().isMicViewVisible()?VoiceLanguageRepository.getSpeechCode(prefs.voiceInputLanguage().get()):"", sharingPosition, "suggestion_drawer");
        listener.closeDialog();
    }

    /**
     * Binds the ad manager of an AdContent that has a native ad; any other item, or an ad without
     * a native ad, leaves the holder untouched.
     */
    private void setUpNativeBobbleAdViewHolder(ImageAdViewHolder imageAdViewHolder, int position) {
        if (mFeedItems.get(position) instanceof AdContent) {
            AdContent adContent = (AdContent) mFeedItems.get(position);
            if (adContent != null && adContent.getBobbleNativeAd() != null)
                imageAdViewHolder.bind(adContent.getAdManager(), 0);
        }
    }

    /**
     * Inserts the sticker only when no sticker in the feed has the same sticker id, comparing
     * against a set rebuilt from the whole feed on each call. Taking the adapter lock first
     * matches insertContentFromServer, which takes the same lock again reentrantly and then the
     * class lock. A null feed means nothing is inserted.
     */
    void addElementToPresentListAndUpdate(Sticker sticker) {

        synchronized (this) {
            if (mFeedItems != null) {
                LinkedHashSet<Long> presentIdList = new LinkedHashSet<>();
                if (mFeedItems == null) {
                    mFeedItems = new ArrayList<>();
                }
                // Null entries are skipped and only Sticker items contribute ids, so an animation
                // with the same numeric id does not block a sticker.
                for (int i = 0; i < mFeedItems.size(); i++) {
                    Object contentObject = mFeedItems.get(i);
                    if (contentObject == null) {
                        continue;
                    }
                    if (contentObject instanceof Sticker) {
                        Sticker feedSticker = (Sticker) contentObject;
                        if (!presentIdList.contains(feedSticker.getStickerId()))
                            presentIdList.add(feedSticker.getStickerId());
                    }
                }

                if (!presentIdList.contains(sticker.getStickerId())) {
                    insertContentFromServer(sticker);
                }
            }
        }
    }

    private void addBuggyId(long buggyId) {
        mBuggyIdList.add(buggyId);
    }

    /**
     * Empties the feed in place and redraws; the downloading row, if showing, stays, since it is
     * counted separately.
     */
    public void clearList() {
        if (mFeedItems != null) {
            mFeedItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns up to the preference count of stored font animations, each marked premium, without
     * touching the feed. Example: a count of 3 with five matches gives the first three; null
     * entries are skipped, so fewer may come back. Any exception, including one from a null prefs,
     * is logged and yields the list built so far, and a null feed yields an empty list.
     */
    public List<BobbleAnimation> getFontGifSuggestions() {
        List<BobbleAnimation> bobbleAnimationList = new ArrayList<>();
        try {
            int animationViewCount;
            animationViewCount = prefs.fontAnimationSuggestionCount().get();
            final List<BobbleAnimation> savedBobbleFonts = getBobbleFontAnimations(animationViewCount, false);

            if (savedBobbleFonts != null && savedBobbleFonts.size() > 0) {
                int limit = Math.min(savedBobbleFonts.size(), animationViewCount);
                if (mFeedItems != null) {
                    for (int i = 0; i < limit; i++) {
                        if(savedBobbleFonts.get(i) != null) {
                            savedBobbleFonts.get(i).premium = true;
                            bobbleAnimationList.add(savedBobbleFonts.get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(TAG, e);
        }
        return bobbleAnimationList;
    }

    /**
     * Example: five feed items with the downloading row showing give 6; a null feed gives 0, or 1
     * with the row showing.
     */
    @Override
    public int getItemCount(){
        int itemCount = mFeedItems != null ? mFeedItems.size() : 0;
        if (showDownloadingPlaceHolder) {
          itemCount += 1;
        }
        return itemCount;
    }

    /**
     * The last row is the downloading row whenever it is showing. Other positions map to feed
     * items by class, and anything unmatched falls through to ITEM_DOWNLOAD.
     */
    @Override
    public int getItemViewType(int position) {
        DebugLog.logDebug(TAG, "getItemViewType");
        if (position == getItemCount() - 1 && showDownloadingPlaceHolder) {
            return ITEM_DOWNLOAD;
        } else {
            // A position equal to the feed size is clamped to the last feed item.
            int itemPosition = position == mFeedItems.size() ? mFeedItems.size() - 1 : position;
            Object content = mFeedItems.get(itemPosition);
            if (content instanceof Sticker) {
                return ITEM_STICKER;
            } else if (content instanceof BobbleAnimation) {
                return ITEM_ANIMATION;
            } else if (content instanceof HeadCreationContent) {
                return ITEM_HEAD_CREATION;
            }
        }

        return ITEM_DOWNLOAD;
    }

    /**
     * Null becomes the empty string and anything else is trimmed; the holders store the result
     * back into otfText, so after a holder setup the field holds the trimmed value.
     */
    public String getOtfText(){
     if (otfText==null)
         return "";
     else
         return otfText.trim();
    }

    /**
     * Make the show downloading placeholder false*
     */
    public void hideDownloadingPlaceHolder() {
        // State changes only when the row is showing; since the removed row is the last one, the
        // whole list is refreshed. Called both directly and by the DownloadViewHolder timer.
        if (showDownloadingPlaceHolder) {
            showDownloadingPlaceHolder = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Turns a server buggy into a hidden animation and inserts it or, when the buggy is not
     * available, appends one stored font animation not already in the feed. A null buggy is
     * ignored. The foreground file name and path come from the buggy's JSON; if it has no
     * foreground entry or cannot be parsed, both stay empty and the image URL becomes just the
     * separator.
     */
    public synchronized void insertBuggySuggestionAt(ApiBuggy buggy, boolean isBuggyAvailable) {
        if (buggy == null)
            return;

        // The adapter lock is held before this class lock, the same order insertContentFromServer
        // uses, and Java locks are reentrant, so the nested call does not block.
        synchronized (ContentSuggestionAdapter.class) {
            String foregroundFileName = "";
            String foregroundPath = "";
            try {
                JSONObject buggyInfo = new JSONObject(buggy.buggyInfo);
                if (buggyInfo.has("animation_foreground_character")) {
                    JSONObject foregroundCharacter = buggyInfo.getJSONObject("animation_foreground_character");
                    foregroundFileName = foregroundCharacter.getString("filename");
                    foregroundPath = foregroundCharacter.getString("path");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isBuggyAvailable) {
                if (mFeedItems != null) {
                    // The buggy id is passed twice, the second time converted to long through its
                    // string form, which keeps the same number.
                    BobbleAnimation buggyAnimation = new BobbleAnimation(buggy.buggyId, 1, "all", buggy.buggyInfo,
                            buggy.watermarkURL, buggy.buggyShareURL, otfText, false,
                            Long.parseLong(String.valueOf(buggy.buggyId)), "", buggy.bobbleType, 0L, null, null);
                    DebugLog.logDebug("BUGGY", "refresh at position " + (mFeedItems.size() - 1));
                    // Height is stored in scale and width in rotation;
                    // setUpBobbleAnimationViewHolder reads them back as that pair to size the row.
                    buggyAnimation.scale = buggy.buggyHeight;
                    buggyAnimation.rotation = buggy.buggyWidth;
                    // Marking it hidden makes insertContentFromServer dedupe it by id through
                    // mBuggyIdList, and marks it as a buggy for analytics and share routing.
                    buggyAnimation.setHidden(true);
                    buggyAnimation.setThumbnailPath(foregroundFileName);
                    buggyAnimation.setImageUrl(foregroundPath + File.separator + foregroundFileName);
                    insertContentFromServer(buggyAnimation);
                    DebugLog.logDebug("BUGGY", "Refresh done at position " + (mFeedItems.size() - 1));
                }
            } else if (mFeedItems != null) {
                // The replacement skips animations already in the feed; when none are left,
                // getBobbleFontAnimations queries its fallback id instead. The pick is marked
                // premium, which the click handler logs like a plain GIF share.
                List<BobbleAnimation> bobbleFontAnimations = getBobbleFontAnimations(1, true);
                if (bobbleFontAnimations != null && bobbleFontAnimations.size() > 0
                        && bobbleFontAnimations.get(0) != null) {
                    bobbleFontAnimations.get(0).premium = true;
                    int sizeBefore = mFeedItems.size();
                    addContentToFeed(bobbleFontAnimations.get(0));
                    notifyContentAdded(sizeBefore);
                }
                DebugLog.logVerbose("BUGGY, replaced at position " + (mFeedItems.size() - 1));
            }
        }
    }

    /**
     * Appends one item and notifies the view. Stickers are always appended, so duplicates must be
     * filtered before calling, as addElementToPresentListAndUpdate does. Hidden animations are
     * appended only if their id is not yet in mBuggyIdList, and visible ones always are. Null and
     * other Content types are ignored. Both the adapter lock and the class lock are held, so adds
     * through the synchronized entry points run one at a time.
     */
    public synchronized void insertContentFromServer(Content object) {
        synchronized (ContentSuggestionAdapter.class) {
            if (object != null) {
                if (object instanceof Sticker) {
                    DebugLog.logDebug("CONTENT_SUGGESTION", "STICKER_FROM_SERVER_ADDED_IN_LIST");
                    DebugLog.logDebug("CONTENT_SUGGESTION", ((Sticker) object).getStickerId() + "_ID_STICKER_FROM_SERVER_ADDED_IN_LIST");
                    DebugLog.logDebug("CONTENT_SUGGESTION", "INSERTED sticker: " + ((Sticker) object).getLocalId());
                    // With a null feed the size counts as 0, and addContentToFeed then makes a new
                    // list.
                    int sizeBefore = mFeedItems != null ? mFeedItems.size() : 0;
                    addContentToFeed(object);
                    // The insert is notified at the last index. That matches the append done by
                    // addContentToFeed. When a head creation banner is inserted in the same call,
                    // the whole list is refreshed instead.
                    notifyContentAdded(sizeBefore);
                } else if (object instanceof BobbleAnimation) {
                    BobbleAnimation animItem = (BobbleAnimation) object;
                    if (animItem.isHidden()) {
                        if (notAlreadyInList(animItem.getBobbleAnimationId())) {
                            DebugLog.logDebug("CONTENT_SUGGESTION", "BUGGY_FROM_SERVER_ADDED_IN_LIST");
                            // The id is recorded before the add, so a repeat delivery of the same
                            // buggy is ignored.
                            addBuggyId(animItem.getBobbleAnimationId());
                            DebugLog.logDebug("CONTENT_SUGGESTION", "INSERTED Buggy: " + animItem.getBobbleAnimationId());
                            int sizeBefore = mFeedItems != null ? mFeedItems.size() : 0;
                            addContentToFeed(object);
                            notifyContentAdded(sizeBefore);
                        }
                        return;
                    } else {
                        DebugLog.logDebug("CONTENT_SUGGESTION", "ANIMATION_FROM_SERVER_ADDED_IN_LIST");
                        DebugLog.logDebug("CONTENT_SUGGESTION", animItem.getBobbleAnimationId() + "_ID_ANIMATION_FROM_SERVER_ADDED_IN_LIST");
                        DebugLog.logDebug("CONTENT_SUGGESTION", "INSERTED animation: " + animItem.getBobbleAnimationId());
                        int sizeBefore = mFeedItems != null ? mFeedItems.size() : 0;
                        addContentToFeed(object);
                        notifyContentAdded(sizeBefore);
                    }
                }
            }
        }
    }

    /**
     * Each type gets its own layout; an unknown type keeps the empty holder created first.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        DebugLog.logDebug(TAG, "onCreateViewHolder");
        LayoutInflater inflate = LayoutInflater.from(root.getContext());
        RecyclerView.ViewHolder holder = new EmptyViewHolder(inflate.inflate(R.layout.item_empty_recylerview, root, false));
        switch (viewType) {
            case ITEM_ANIMATION:
                View bobbleAnimView = inflate.inflate(R.layout.item_gifs, root, false);
                holder = new BobbleAnimationViewHolder(bobbleAnimView);
                break;
            case ITEM_DOWNLOAD:
                View downloadView = inflate.inflate(R.layout.item_download_placeholder, root, false);
                holder = new DownloadViewHolder(downloadView);
                break;
            case ITEM_STICKER:
                View stickerView = inflate.inflate(R.layout.item_sticker_suggestion, root, false);
                holder = new StickerViewHolder(stickerView);
                break;
            case ITEM_HEAD_CREATION:
                View headCreateView = inflate.inflate(R.layout.item_head_creation_placeholder, root, false);
                holder = new HeadCreateBannerViewHolder(headCreateView);
                break;
        }
        return holder;
    }

    /**
     * Rows are set up here on every attach instead of in onBindViewHolder, so scrolling a row back
     * into view restarts its render or cache load. Each branch checks that the item at the
     * holder's layout position still has the class the holder expects, and skips the setup
     * otherwise.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int pos = holder.getLayoutPosition();
        if (holder instanceof StickerViewHolder && mFeedItems != null && pos >= 0 && pos < mFeedItems.size()) {
            if (mFeedItems.get(pos) instanceof Sticker) {
                StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                stickerViewHolder.setUpStickerViewHolder(pos);
            }
        }
        if (holder instanceof BobbleAnimationViewHolder && mFeedItems != null && pos >= 0 && pos < mFeedItems.size()) {
            if (mFeedItems.get(pos) instanceof BobbleAnimation) {
                BobbleAnimationViewHolder bobbleAnimViewHolder = (BobbleAnimationViewHolder) holder;
                bobbleAnimViewHolder.setUpBobbleAnimationViewHolder(pos);
            }
        }

        if (holder instanceof DownloadViewHolder) {
            DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
            downloadViewHolder.setUpDownloadViewHolder();
        }

        if(holder instanceof  HeadCreateBannerViewHolder){
            HeadCreateBannerViewHolder headCreateBannerViewHolder = (HeadCreateBannerViewHolder)  holder;
            headCreateBannerViewHolder.setupHeadCreateBannerViewHolder();
        }
    }

    /**
     * Cancels the pending render for a row leaving the screen: sticker renders are cancelled by
     * local id unless the sticker is collapsed, animation renders by animation id unless it is
     * pinned. A null or empty feed and out-of-range positions return early.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int pos = holder.getLayoutPosition();
        if (mFeedItems == null || mFeedItems.isEmpty() || pos >= mFeedItems.size() || pos < 0) {
            return;
        }
        Object tagObject = mFeedItems.get(pos);
        if (holder instanceof StickerViewHolder && (tagObject instanceof Sticker)) {
            if (pos < mFeedItems.size() && mFeedItems.get(pos) != null && mFeedItems.get(pos) instanceof Sticker && !((Sticker) mFeedItems.get(pos)).collapsed) {
                SuggestionManager.getInstance().cancelBySuggestionId(((Sticker) tagObject).getLocalId(), false);
            }
        }
        if (holder instanceof BobbleAnimationViewHolder && (tagObject instanceof BobbleAnimation)) {
            if (pos < mFeedItems.size() && mFeedItems.get(pos) != null && mFeedItems.get(pos) instanceof BobbleAnimation && !((BobbleAnimation) mFeedItems.get(pos)).pinned) {
                HeadRenderManager.getInstance().cancelByHeadId(((BobbleAnimation) tagObject).getBobbleAnimationId(), false);
            }
        }
    }

    /**
     * Does nothing beyond logging; all row setup happens in onViewAttachedToWindow.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        DebugLog.logDebug(TAG, "onBindViewHolder");
    }

    /**
     * Flushes the GIF and sticker analytics buffered for the target package when the list lets go
     * of this adapter.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        GifEventLogger.INSTANCE.flushAll(this.packageName);
        StickerAnalytics.INSTANCE.flushAll(this.packageName);
    }

    /**
     * Releases the context, listener, gesture handling, feed, render list and text. Afterwards
     * getItemCount returns 0, or 1 while the downloading row is on, and methods guarded by null
     * checks on mFeedItems or context return early.
     */
    public void selfDestroy() {
        context = null;
        prefs = null;
        listener = null;
        gestureListener = null;
        gestureDetector = null;
        mFeedItems = null;
        clearBuggyIdList();
        successFeedItemRenderedCount = 0;
        gestureListener = null;
        gestureDetector = null;
        gifRequests = null;
        otfText = null;
    }


    public synchronized void setFirstPageListData(List<Sticker> stickerList, List<BobbleAnimation> animationList, String userText) {

        // The share highlight and tap target are reset even when the call returns early below.
        currentSharePosition = -1;
        sharingPosition = 0;

       // A null text is treated as empty.
       if (!ConditionUtils.isNotNull(userText)){
           userText = "";
       }

        // When the text is unchanged after trimming, the current feed is kept and nothing is
        // reloaded. Example: a previous "hi " and a new "hi" both trim to "hi", so the call
        // returns. On the very first call otfText is null and the feed always loads.
        if (otfText!=null){
            otfText=otfText.trim();
            userText = userText.trim();
            if (otfText.equals(userText)){
                return;
            }
        }

        // A fresh list is built and the buggy ids cleared, so buggy dedupe starts over for the new
        // text.
        mFeedItems = new ArrayList<>();
        clearBuggyIdList();

        // Stored untrimmed when otfText was null on entry; holders trim it later through
        // getOtfText.
        otfText = userText;


        // Stickers go first and animations after, with a banner check after each batch.
        if (stickerList != null && !stickerList.isEmpty()) {
            addStickerListToFeed(stickerList);
            DebugLog.logDebug("CONTENT_SUGGESTION", stickerList.size() + "_STICKER_FROM_DB_ADDED_IN_LIST");
            for (Sticker sticker : stickerList) {
                DebugLog.logDebug("CONTENT_SUGGESTION", sticker.getLocalId() + "_ID_STICKER_FROM_DB_ADDED_IN_LIST");
            }
        }

        // Requests tracked for the previous page are forgotten here.
        gifRequests = new ArrayList<>();
        if (animationList != null && !animationList.isEmpty()) {
            addAnimationListToFeed(animationList);
            DebugLog.logDebug("CONTENT_SUGGESTION", animationList.size() + "_ANIMATION_FROM_DB_ADDED_IN_LIST");
            for (BobbleAnimation animation : animationList) {
                DebugLog.logDebug("CONTENT_SUGGESTION", animation.getBobbleAnimationId() + "_ID_ANIMATION_FROM_DB_ADDED_IN_LIST");
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Shows the downloading placeholder at the end of the list
     */
    public void showDownloadingPlaceHolder() {
        // The row is counted as soon as the flag is set, so getItemCount() - 1 is its index, the
        // old feed size.
        if (!showDownloadingPlaceHolder) {
            showDownloadingPlaceHolder = true;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Appends a further page, stickers before animations, and refreshes everything. Unlike
     * setFirstPageListData it keeps the text, buggy ids and render list.
     */
    public synchronized void updateWithNextPageListData(List<Sticker> stickerList,
                                                        List<BobbleAnimation> animationList) {
        if (mFeedItems == null)
            mFeedItems = new ArrayList<>();

        if (stickerList != null && !stickerList.isEmpty())
            addStickerListToFeed(stickerList);

        if (animationList != null && !animationList.isEmpty())
            addAnimationListToFeed(animationList);

        notifyDataSetChanged();
    }

    private void clearBuggyIdList() {
        mBuggyIdList.clear();
    }

    /**
     * Builds a new listener on each call that forwards to mBrireRa; GIF and sticker shares use the
     * source tag "Drawer" and do not pass the mime type on. shareFormat passes its format through,
     * and shareDirectText does nothing.
     */
    private DirectSharingListener getDirectSharingListener() {
        return new DirectSharingListener() {
            public boolean shareFormat(Uri fileUri, String format) {
                if (mBrireRa == null)
                    return false;
                return mBrireRa.shareFormat(fileUri, format);
            }

            @Override
            public boolean shareGif(Uri fileUri, String mimeType) {
                if (mBrireRa == null)
                    return false;
                return mBrireRa.shareGif(fileUri, "Drawer");
            }

            @Override
            public boolean shareSticker(Uri fileUri, String mimeType) {
                if (mBrireRa == null)
                    return false;
                return mBrireRa.shareSticker(fileUri, "Drawer");
            }

            public void shareDirectText(String text) {
            }

            @Override
            public boolean isStickerSupported() {
                // Unlike the share methods above, these do not check mBrireRa for null.
                return mBrireRa.isStickerSupported();
            }

            @Override
            public boolean isGifSupported() {
                return mBrireRa.isGifSupported();
            }

            public boolean isFormatDirectShareSupported(String format) {
                return mBrireRa.isFormatSupported(format);
            }
        };
    }

    /**
     * True when the buggy id has not been inserted since the last first page was set.
     */
    private boolean notAlreadyInList(long buggyId) {
        return !mBuggyIdList.contains(buggyId);
    }

    /**
     * Callbacks into the hosting dialog: share routes call clearText before sending and
     * closeDialog once the share has been handed off.
     */
    interface ContentSuggestionListener {
        void clearText();

        void closeDialog();
    }

    /**
     * Reads preferences, loads and shuffles the placeholder colours, and wires the gesture
     * detector that the sticker rows feed. If the colour resource cannot be read, the list stays
     * empty, the shuffle does nothing and rows get no placeholder colour.
     */
    ContentSuggestionAdapter(Context context, ContentSuggestionListener listener, String packageName, BrireRa mBrireRa) {
        this.context = context;
        this.packageName = packageName;
        this.listener = listener;
        prefs = BobbleApp.getInstance().getPrefs();
        try {
            backgroundPlaceholderColorList = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Collections.shuffle(backgroundPlaceholderColorList);
        // Both handlers print and swallow exceptions, so a failing save or share does not escape
        // the touch handling. onSingleTapConfirmed fires only once the double-tap window has
        // passed, so a double tap saves without also sharing.
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                try {
                    handleDoubleTap();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                try {
                    handleSingleTap();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return super.onSingleTapConfirmed(e);
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);
        this.mBrireRa = mBrireRa;

        successFeedItemRenderedCount = 0;
        // Read once; a later preference change applies only to a new adapter.
        headCreationBannerPosition = prefs.headCreationBannerPosition().get();
        DebugLog.logDebug(TAG, "ContentSuggestionAdapter init");
    }

    /**
     * Holder for GIF rows. It renders the animation for the current text, shows a coloured
     * placeholder and then the first frame until the GIF is ready, and on click routes the share
     * either through an animated sticker or through an HQ GIF.
     */
    public class BobbleAnimationViewHolder extends RecyclerView.ViewHolder {

        View viewSwitcher;
        ImageView placeholder;
        ImageView itemImageView;
        ProgressBar progressBar;
        /**
         * Passed to each render request wrapped in a WeakReference, together with the image view.
         */
        boolean viewEventShown = false;

        BobbleAnimationViewHolder(View itemView) {
            super(itemView);
            viewSwitcher = itemView.findViewById(R.id.viewSwitcher);
            placeholder = itemView.findViewById(R.id.placeholder);
            itemImageView = itemView.findViewById(R.id.itemImageView);
            progressBar = itemView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.progressBar);
        }

        /**
         * Stores the GIF at sharingPosition in the recent list kept as JSON in preferences, newest
         * first and capped at 10. Example: with 10 entries the last is dropped before the new one
         * goes to the front; an entry already present, by RecentGif equality, leaves the list
         * unchanged rather than moving it up.
         */
        private void addRecents() {
            List<RecentGif> recentGifs;
            Gson gson = BobbleApp.getInstance().getGson();
            if (prefs.recentGifs().get().isEmpty()) {
                recentGifs = new ArrayList<>();
                recentGifs.add(new RecentGif(((BobbleAnimation) mFeedItems.get(sharingPosition)).getBobbleAnimationId(), otfText));
                prefs.recentGifs().set(gson.toJson(recentGifs));
            } else {
                recentGifs = gson.fromJson(prefs.recentGifs().get(), new TypeToken<List<RecentGif>>() {
                }.getType());
                RecentGif recentGif = new RecentGif(((BobbleAnimation) mFeedItems.get(sharingPosition)).getBobbleAnimationId(), otfText);
                if (!recentGifs.contains(recentGif)) {
                    if (recentGifs.size() == 10) {
                        recentGifs.remove(9);
                    }
                    recentGifs.add(0, recentGif);
                    prefs.recentGifs().set(gson.toJson(recentGifs));
                }
            }
        }

        /**
         * Shows the GIF for the current text from the on-the-fly cache, or submits a render when
         * the file is missing. The cache file name is built from the text in the current font, the
         * animation version and id, and the head id, so a change to any of them means a new
         * render. Files for other texts are deleted first. A cached file is marked downloaded and
         * loaded with Glide, and re-rendered through sendGifRequest if decoding fails.
         */
        private void createBobbleGifOnTheFly(final int position) {
            if (mFeedItems == null || mFeedItems.get(position) == null || context == null)
                return;
            final BobbleAnimation bobbleAnim = (BobbleAnimation) mFeedItems.get(position);
            DebugLog.logDebug("BUGGY", "Refresh setup for GIF  create at position " + position);
            DebugLog.logDebug("BUGGY", "Real loading of buggy at position " + position);
            // A null bobble type passes a null head id to findHead; a missing head is allowed and
            // the render proceeds with a null head.
            Integer headId = bobbleAnim.getBobbleType() == null ? null : bobbleAnim.getBobbleType().intValue();

            final BobbleHead finalBobbleHead =  HeadStore.INSTANCE.findHead(
                    bobbleAnim.getGender(),headId);

            // Normalising here keeps the cache key and the render request on the same trimmed
            // text.
            otfText = getOtfText();

                    // Spaces, slashes and line breaks are removed from the font-mapped text before
                    // encoding, so texts differing only in those characters share one file.
                    String bobbleOnTheFlyKey = AppUtils2.encodeForFileName(FontsMapper.getInstance()
                            .getBasicFont(otfText, prefs.currentFont().get()).replace(" ", "").replace("/", "").replace("\n", "").replace("\r", ""));

            deleteUnwantedFiles(bobbleOnTheFlyKey);
            // Without a head, the animation id fills the head slot of the key.
            String fileCachekey = ContentUtils.joinKey(
                    bobbleOnTheFlyKey,
                    ".gif",
                    bobbleAnim.getVersion(),
                    bobbleAnim.getBobbleAnimationId(),
                    finalBobbleHead != null ? finalBobbleHead.getHeadId() : bobbleAnim.getBobbleAnimationId());
            if (context == null)
                return;
            MediaUtils.createDirectory(context, "resources", "bobbleAnimationsOnTheFly");
            String filepath = MediaUtils.buildPath(context, fileCachekey, "resources", "bobbleAnimationsOnTheFly");
            // An existing file is used directly; setUpBobbleAnimationViewHolder has just marked
            // the item not downloaded, so this restores the flag and path that the share helpers
            // require.
            if (FileUtils2.hasDrawableResource(context, filepath)) {
                if (mFeedItems != null && position < mFeedItems.size()) {
                    if (mFeedItems.get(position) != null) {
                        ((BobbleAnimation) mFeedItems.get(position)).setDownloaded(true);
                        ((BobbleAnimation) mFeedItems.get(position)).setLocalPath(filepath);
                    }
                }

                if (AppUtils2.isContextAlive(context)) {

                    Glide.with(context)
                            .asGif()
                            .load(filepath)
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            DebugLog.logDebug("BUGGY", "Buggy Error loading at " + position);
                                    // On a decode failure the file is deleted and re-rendered
                                    // while the version is at most RETRY_LIMIT; the raised version
                                    // also changes the cache key the next time the row is set up.
                                    if (mFeedItems != null && mFeedItems.size() > position) {
                                        if (mFeedItems.get(position) instanceof BobbleAnimation) {
                                            BobbleAnimation bobbleAnimation = (BobbleAnimation) mFeedItems.get(position);
                                            if (bobbleAnimation != null) {
                                                int retries = bobbleAnimation.getVersion();
                                                if (retries <= RETRY_LIMIT) {
                                                    FileUtils2.deletePath(filepath);
                                                    bobbleAnimation.setVersion(retries + 1);
                                                    DebugLog.logDebug("BUGGY", "Buggy retry loading at " + position);
                                                    sendGifRequest(position, filepath, otfText, finalBobbleHead);
                                                }
                                            }
                                        }
                                    }
                                    // Returning true tells Glide the failure is handled, so it
                                    // sets no error drawable on the view.
                                    return true;
                                }

                                // Returning true stops Glide from setting the drawable itself,
                                // which is why it is set and started here before the placeholder
                                // is cleared.
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    DebugLog.logDebug("BUGGY", "Buggy Completely loaded at " + position);
                                    itemImageView.setImageDrawable(resource);
                                    resource.start();
                                    placeholder.setImageDrawable(null);

                                    successFeedItemRenderedCount++;

                                    // Hidden animations record a suggestion impression, others a
                                    // GIF saved event.
                                    if (bobbleAnim.isHidden()) {
                                        AnalyticsLogger.getInstance().trackSuggestionImpression(bobbleAnim.getBobbleAnimationId(), bobbleAnim.getTranslatedOtfText(), context, bobbleAnim.isHidden());
                                    } else {
                                        GifEventLogger.INSTANCE.logGifSaved(bobbleAnim, null, bobbleAnim.getTranslatedOtfText(), packageName,null);
                                    }
                                    return true;
                                }
                            }).into(itemImageView);

                }
            } else {
                DebugLog.logDebug("BUGGY", "Buggy request for position " + position);
                sendGifRequest(position, filepath, otfText, finalBobbleHead);
            }

        }

        /**
         * Creates a higher quality GIF for sharing, at the preference quality, or 2 when that is
         * zero. Results carry the position they were made for; they are ignored unless
         * sharingPosition still equals it, and otherwise the share runs on the main thread. On
         * error the already rendered local file is shared instead.
         */
        private void createHQGIFAndShare(final BobbleAnimation bobbleAnim) {
            int imageQuality = 2;
            if (prefs != null && prefs.hqGifQuality().get() != 0)
                imageQuality = prefs.hqGifQuality().get();

            HqGifCreator.create(bobbleAnim, sharingPosition, otfText, imageQuality, new HqGifCreator.Callback() {
                @Override
                public void onError(Pair<String, Integer> HQpathPosPair) {
                    DebugLog.logDebug("HQPATH_BB", HQpathPosPair.first);
                    if (HQpathPosPair.second == sharingPosition) {
                        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Hidden animations are shared without being added to recents,
                                // since saveAsRecent is the negation of isHidden.
                                if (isValidGifPosition(sharingPosition)) {
                                    DebugLog.logDebug("HQPATH_BB", bobbleAnim.getLocalPath());
                                    handleSingleTapOnGif(bobbleAnim.getLocalPath(), ConditionUtils.not(bobbleAnim.isHidden()), sharingPosition);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final Pair<String, Integer> HQpathPositionPair) {
                    DebugLog.logDebug("HQPATH_BB", HQpathPositionPair.first);
                    if (HQpathPositionPair.second == sharingPosition)
                        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (isValidGifPosition(sharingPosition)) {
                                    DebugLog.logDebug("HQPATH_BB", HQpathPositionPair.first);
                                    handleSingleTapOnGif(HQpathPositionPair.first, ConditionUtils.not(bobbleAnim.isHidden()), sharingPosition);
                                }
                            }
                        });

                }
            }, Constants.ShareSource.KEYBOARD);
        }

        /**
         * Returns the index of the first animation whose id, as text, equals id ignoring case, or
         * -1 when none does and for an empty or null feed.
         */
        private int getItemPositionById(String id) {
            if (mFeedItems != null) {
                if (mFeedItems.isEmpty()) {
                    return -1;
                }

                for (int i = 0; i < mFeedItems.size(); i++) {
                    if (mFeedItems.get(i) instanceof BobbleAnimation) {
                        final BobbleAnimation bobbleAnimations = (BobbleAnimation) mFeedItems.get(i);
                        if (bobbleAnimations != null && String.valueOf(bobbleAnimations.getBobbleAnimationId()).trim().equalsIgnoreCase(id))
                            return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Shares a GIF file to the target package, returning early without a context, a file path
         * or a downloaded animation at the index. It queries every activity that accepts an
         * image/gif send and looks for one in the target package; that one gets a direct share,
         * trying mBrireRa first. When none matches, a chooser is opened with a FileProvider URI.
         * The dialog closes in both cases, but not on the early returns.
         */
        private void handleSingleTapOnGif(String filepath, boolean saveAsRecent, int position) {
            sharingPosition = position;
            if (context != null) {

                if (TextUtils.isEmpty(filepath) || sharingPosition < 0 || sharingPosition >= mFeedItems.size())
                    return;

                if (ConditionUtils.not(mFeedItems.get(sharingPosition) instanceof BobbleAnimation)) {
                    return;
                }

                BobbleAnimation bobbleAnimation = (BobbleAnimation) mFeedItems.get(sharingPosition);

                if (!bobbleAnimation.isDownloaded()) {
                    return;
                }

                // The highlight is cleared before the share starts, so the progress bar goes even
                // when the share hands off to another app.
                hideSharingProgress();

                if (saveAsRecent) {
                    addRecents();
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                PackageManager packageManager = context.getPackageManager();
                intent.setType("image/gif");

                boolean triedIntent = false;
                List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
                for (int i = 0; i < resInfos.size(); i++) {
                    ResolveInfo resolveInfo = resInfos.get(i);
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    // String.matches treats packageName as a regular expression that must match
                    // the whole name, so only activities whose package it matches are used.
                    if (!name.getPackageName().matches(packageName)) {
                        continue;
                    }
                    listener.clearText();
                    String hashTag = "";
                    // Caption priority: the GIF share tag preference, then the animation's share
                    // URL, then the default share text, else empty.
                    if (prefs.shareTagEnabled().get()){

                        if (!TextUtils.isEmpty(prefs.gifShareTag().get()))
                            hashTag = prefs.gifShareTag().get();
                        else if (!TextUtils.isEmpty(bobbleAnimation.getShareUrl()))
                            hashTag = bobbleAnimation.getShareUrl();
                        else if (!TextUtils.isEmpty(prefs.defaultGifShareText().get()))
                            hashTag =prefs.defaultGifShareText().get();
                        else
                            hashTag = "";


                    }
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.kb_toast_sharing_gif_in_a_moment));

                    Uri uri = AppUtils2.getUriForGif(context, filepath);
                    // A successful direct share through mBrireRa counts the share and closes the
                    // dialog without starting an intent.
                    if (uri != null && mBrireRa!=null && mBrireRa.shareGif(uri, "Drawer")) {
                        if (ConditionUtils.isNotBlank(otfText)) {
                            ContentSuggestionPrefs.getInstance().incrementGifSharesOtf();
                        } else {
                            ContentSuggestionPrefs.getInstance().incrementGifSharesNormal();
                        }
                        listener.closeDialog();
                        return;
                    }
                    // If no content URI could be made, the raw path is parsed as a URI.
                    Uri parsedUri = uri != null ? uri : Uri.parse(filepath);
                    Intent shareGifIntent = ShareUtil.newBuilder(context)
                            .setFlags2(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setPackage(packageName)
                            .setStream(parsedUri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .getIntent();
                    // The caption is added only for non-hidden animations and is left off for the
                    // one package name compared here.
                    if (saveAsRecent && !hashTag.isEmpty() && !packageName.equalsIgnoreCase("com.whatsapp"))
                        shareGifIntent.putExtra(Intent.EXTRA_TEXT, hashTag);
                    context.startActivity(shareGifIntent);
                    triedIntent = true;
                    // Only the first matching activity is used.
                    break;
                }
                if (!triedIntent) {
                    listener.clearText();
                    Intent generalShareIntent = new Intent(Intent.ACTION_SEND);
                    generalShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The chooser fallback builds its URI with the app's FileProvider authority,
                    // and its caption is limited to the animation's share URL.
                    Uri fileUri = FileProvider.getUriForFile(context, "marathi.keyboard.marathi.stickers.app.fileprovider", new File(filepath));
                    generalShareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    generalShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (saveAsRecent && prefs.shareTagEnabled().get()) {
                        if (!TextUtils.isEmpty(bobbleAnimation.getShareUrl()))
                            generalShareIntent.putExtra(Intent.EXTRA_TEXT, bobbleAnimation.getShareUrl());
                    }
                    generalShareIntent.setType("image/gif");
                    context.startActivity(Intent.createChooser(generalShareIntent, context.getString(R.string.share_gif_using)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
                listener.closeDialog();
            }
        }

        /**
         * Clears the progress highlight, but only while sharingPosition still holds an animation.
         */
        private void hideSharingProgress() {
            if (isValidGifPosition(sharingPosition))
                resetSelectionPosition();
        }

        /**
         * Negative positions, such as the -1 of no highlight, and positions without an animation
         * are not refreshed.
         */
        private void notifyItemAtPosition(int position) {
            if (position < 0)
                return;
            if (isValidGifPosition(position))
                notifyItemChanged(position);
        }

        /**
         * Drops the first request whose head id equals the id of the animation now at position; if
         * the item at that index changed since the request was made, a different entry or none is
         * removed.
         */
        private void removeGifRequest(int position) {
            if (gifRequests == null)
                return;
            int pos = -1;
            for (int i = 0; i < gifRequests.size(); i++)
                if (mFeedItems != null && position >= 0 && position < mFeedItems.size() && mFeedItems.get(position) instanceof BobbleAnimation && gifRequests.get(i).getHeadId() == ((BobbleAnimation) mFeedItems.get(position)).getBobbleAnimationId()) {
                    pos = i;
                    break;
                }
            if (pos != -1)
                gifRequests.remove(pos);
        }

        /**
         * Removes the first animation with the given id under the class lock shared with the
         * insert methods and reports the removal; an exception from the notification is logged
         * rather than thrown.
         */
        private void removeItemFromList(String itemid) {
            synchronized (ContentSuggestionAdapter.class) {
                int pos = -1;
                if (mFeedItems != null) {
                    pos = getItemPositionById(itemid.trim());
                    if (pos >= 0 && pos < mFeedItems.size()) {
                        mFeedItems.remove(pos);
                        DebugLog.logVerbose("BUGGY, removed at position " + pos);
                        try {
                            notifyItemRemoved(pos);
                        } catch (Exception e) {
                            DebugLog.logException(TAG, e);
                        }
                    }
                }
            }
        }

        /**
         * The highlight is cleared before the old row is refreshed, so its setup hides the bar.
         */
        private void resetSelectionPosition() {
            currentSharePosition = -1;
            notifyItemAtPosition(sharingPosition);
        }

        /**
         * Submits a render of the animation at position for the given text and head, tracking it
         * in gifRequests. The image view is held weakly and its tag is compared with the animation
         * id in each callback, so results for a row recycled to another item are not drawn. A null
         * result path removes the item from the feed when the row still shows it; a file that
         * fails to decode is re-rendered while the version is at most RETRY_LIMIT.
         */
        private void sendGifRequest(int position, final String filepath, final String text,
                                    final BobbleHead finalBobbleHead) {
            if (mFeedItems != null && position >= 0 && position < mFeedItems.size() && mFeedItems.get(position) != null && mFeedItems.get(position) instanceof BobbleAnimation) {
                final BobbleAnimation bobbleAnim = (BobbleAnimation) mFeedItems.get(position);
                // A null text is rendered as empty.
                final String txt = text != null ? text : "";
                if (gifRequests == null)
                    gifRequests = new ArrayList<>();

                gifRequests.add(new HeadRenderRequest(bobbleAnim.getBobbleAnimationId(), 0L, filepath, bobbleAnim, txt, finalBobbleHead, Constants.ShareSource.KEYBOARD,
                                                        context, new WeakReference<>(itemImageView), false, true, new WeakReference<>(viewEventShown))
                        .setListenerAndSubmit(new RenderListener() {
                            @Override
                            public void setLogData(String statusJson, double totalSeconds, double stageTime1, double stageTime2, double stageTime3, double stageTime4, double totalInitTime) {

                            }

                            @Override
                            public void onFirstFrameResult(Bitmap firstFrame) {
                                if (firstFrame != null && mFeedItems != null && position < mFeedItems.size() && mFeedItems.get(position) != null) {
                                    // The first frame becomes the placeholder image, drawn over
                                    // the row's colour while it loads.
                                    if (itemImageView != null && (long) itemImageView.getTag(R.id.glide_custom_tag_id) == bobbleAnim.getBobbleAnimationId())
                                        if (AppUtils2.isContextAlive(context))
                                            Glide.with(context).load(firstFrame)
                                                    .placeholder(new ColorDrawable(backgroundPlaceholderColorList.get(position % backgroundPlaceholderColorList.size())))
                                                    .into(placeholder);
                                }
                            }

                            @Override
                            public void onResult(String filePath, boolean firstFrameRendered) {
                                if (filePath != null) {
                                    if (mFeedItems != null && position < mFeedItems.size() && mFeedItems.get(position) != null) {
                                        // Marks the item shareable: handleSingleTapOnGif and the
                                        // share helpers refuse items not yet downloaded.
                                        bobbleAnim.setDownloaded(true);
                                        bobbleAnim.setLocalPath(filePath);
                                        ContentType2 contentTye = bobbleAnim.isHidden() ? ContentType2.ANIMATION_BUGGY :
                                                ContentType2.ANIMATION_BOBBLE;
                                        // Timing is recorded as a render end for the buggy or
                                        // regular animation type; any exception here is ignored so
                                        // the result handling continues.
                                        try {
                                            TimingTrackerHolder.getInstance().handleEvent(
                                                    new TimingEvent(
                                                            EventType.RENDER_END,
                                                            contentTye,
                                                            -1L,
                                                            bobbleAnim.getBobbleAnimationId(),
                                                            System.currentTimeMillis(),
                                                            firstFrameRendered));
                                                 } catch(Exception e){
                                        }
                                        if (bobbleAnim.isHidden()) {
                                            AnalyticsLogger.getInstance().trackSuggestionImpression(bobbleAnim.getBobbleAnimationId(), bobbleAnim.getTranslatedOtfText(), context, bobbleAnim.isHidden());
                                        } else {
                                            GifEventLogger.INSTANCE.logGifSaved(bobbleAnim, null, bobbleAnim.getTranslatedOtfText(), packageName,null);
                                        }
                                        if (itemImageView != null && (long) itemImageView.getTag(R.id.glide_custom_tag_id) == bobbleAnim.getBobbleAnimationId())
                                            if (AppUtils2.isContextAlive(context))
                                                Glide.with(context)
                                                        .asGif()
                                                        .load(filePath)
                                                        .listener(new RequestListener<GifDrawable>() {
                                                            @Override
                                                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                                                if (e != null) {
                                                                    DebugLog.logException(TAG, e);
                                                                }
                                                                // Retries re-render into the same path after
                                                                // deleting it, as createBobbleGifOnTheFly does.
                                                                if (mFeedItems != null && mFeedItems.size() > position) {
                                                                    int retries = bobbleAnim.getVersion();
                                                                    if (retries <= RETRY_LIMIT) {
                                                                        FileUtils2.deletePath(filePath);
                                                                        bobbleAnim.setVersion(retries + 1);
                                                                        sendGifRequest(position, filePath, txt, finalBobbleHead);
                                                                    }
                                                                }
                                                                return true;
                                                            }

                                                            @Override
                                                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                successFeedItemRenderedCount++;
                                                                itemImageView.setImageDrawable(resource);
                                                                resource.start();
                                                                placeholder.setImageDrawable(null);
                                                                return true;
                                                            }
                                                        }).into(itemImageView);
                                    }
                                    // The request is dropped once a result arrives, whatever the
                                    // row shows.
                                    removeGifRequest(position);
                                } else {
                                    removeGifRequest(position);
                                    // A failed render removes the animation only when this row
                                    // still shows it; removeItemFromList looks it up by id, so a
                                    // shifted index does not matter.
                                    if ((long) itemImageView.getTag(R.id.glide_custom_tag_id) == bobbleAnim.getBobbleAnimationId()) {
                                        removeItemFromList(String.valueOf(bobbleAnim.getBobbleAnimationId()).trim());
                                    }
                                }
                            }
                        }));
            }
        }

        /**
         * Only downloaded animations are shared; the progress bar is turned on for the row before
         * the HQ GIF is created.
         */
        private void shareHighQualityGif(int position) {
            sharingPosition = position;
            if (!isValidGifPosition(position)) {
                return;
            }

            BobbleAnimation bobbleAnimation = (BobbleAnimation) mFeedItems.get(position);
            if (!bobbleAnimation.isDownloaded()) {
                return;
            }

            if (context != null) {
                if (sharingPosition < 0 || sharingPosition >= mFeedItems.size()) {
                    return;
                }
                showSharingProgress();
                createHQGIFAndShare(bobbleAnimation);
            }
        }

        /**
         * Shares through an animated sticker made by AnimatedStickerCreator. Hidden animations,
         * and any failure, whether a null result file, no URI or a direct share that returns
         * false, go to shareHighQualityGif for the same position. On success the text or plain GIF
         * share counter is bumped and the progress bar hidden.
         */
        private void shareWhatsappGif(int position) {
            sharingPosition = position;
            if (!isValidGifPosition(position)) {
                return;
            }
            BobbleAnimation bobbleAnimation = (BobbleAnimation) mFeedItems.get(position);
            if (bobbleAnimation == null) {
                return;
            }

            if (!bobbleAnimation.isDownloaded()) {
                return;
            }

            if (context != null) {
                if (sharingPosition < 0 || sharingPosition >= mFeedItems.size()) {
                    return;
                }
                if (bobbleAnimation.isHidden()) {
                    shareHighQualityGif(sharingPosition);
                    return;
                }
                showSharingProgress();

                AnimatedStickerCreator.createAnimatedSticker(bobbleAnimation, -1L, otfText, packageName, new RenderListener() {
                    @Override
                    public void onResult(String s, boolean fromCache) {

                        if (s == null)
                            shareHighQualityGif(sharingPosition);
                        else {
                            Uri uri = AppUtils2.getUriForGif(context, s);
                            // A new direct sharing listener is made here; its shareGif returns
                            // false when mBrireRa is null, which also leads to the HQ fallback.
                            if (uri == null || !getDirectSharingListener().shareGif(uri, "")) {
                                shareHighQualityGif(sharingPosition);
                            } else {
                                if (ConditionUtils.isNotBlank(otfText)) {
                                    ContentSuggestionPrefs.getInstance().incrementGifSharesOtf();
                                } else {
                                    ContentSuggestionPrefs.getInstance().incrementGifSharesNormal();
                                }

                                hideSharingProgress();
                            }
                        }
                    }

                    @Override
                    public void onFirstFrameResult(Bitmap bitmap) {

                    }

                    @Override
                    public void setLogData(String statusJson, double totalSeconds, double stageTime1, double stageTime2, double stageTime3, double stageTime4, double totalInitTime) {

                    }
                });
            }
        }

        private void showSharingProgress() {
            if (isValidGifPosition(sharingPosition))
                updateProgressBar(sharingPosition);
        }

        /**
         * Moves the highlight to position and refreshes the old and new rows. Example: from -1 to
         * 3 only row 3 is refreshed, since negative positions are skipped. Asking for the row
         * already highlighted does nothing.
         */
        private void updateProgressBar(int position) {
            if (!isValidGifPosition(position) || currentSharePosition == position)
                return;

            int oldPosition = currentSharePosition;
            currentSharePosition = position;
            notifyItemAtPosition(oldPosition);
            notifyItemAtPosition(currentSharePosition);
        }


        /**
         * Prepares a GIF row each time it is attached: padding, progress bar, placeholder colour,
         * size, tag and click handling, then starts the cache load or render. The item is marked
         * not downloaded first, so a share does nothing until the load or render sets it again.
         * The click logs the share by item kind, then picks the animated sticker path or the HQ
         * GIF path.
         */
        void setUpBobbleAnimationViewHolder(final int position) {
            if (context != null && mFeedItems != null) {
                // Only the last row of a feed with more than one item gets 2dp of right padding.
                if (mFeedItems.size() > 1) {
                    if (position == mFeedItems.size() - 1) {
                        viewSwitcher.setPadding(0, 0, ViewUtils.dpToPx(2, context), 0);
                    }
                }
                otfText = getOtfText();
                progressBar.setVisibility(currentSharePosition == position ? View.VISIBLE : View.GONE);

                final BobbleAnimation currentItem = (BobbleAnimation) mFeedItems.get(position);

                if (ConditionUtils.isNotEmptyList(backgroundPlaceholderColorList)) {
                    placeholder.setImageDrawable(new ColorDrawable(backgroundPlaceholderColorList.get(position % backgroundPlaceholderColorList.size())));
                }
                currentItem.setDownloaded(false);
                // The same object is written back at its index.
                mFeedItems.set(position, currentItem);
                ViewGroup.MarginLayoutParams viewSwitcherParams = (ConstraintLayout.LayoutParams) viewSwitcher.getLayoutParams();

                // Height is fixed at 96dp and width follows the stored width to height ratio.
                // Example: a buggy with height 100 and width 200 gets a 192dp wide row; if either
                // value is 0 the row is a 96dp square.
                if (currentItem.scale != 0 && currentItem.rotation != 0) {
                    viewSwitcherParams.height = ViewUtils.dpToPx(96f, context);
                    viewSwitcherParams.width = ViewUtils.dpToPx(currentItem.rotation / currentItem.scale * 96f, context);
                } else {
                    viewSwitcherParams.height = ViewUtils.dpToPx(96, context);
                    viewSwitcherParams.width = ViewUtils.dpToPx(96, context);
                }
                viewSwitcherParams.topMargin = ViewUtils.dpToPx(2, context);
                viewSwitcherParams.leftMargin = ViewUtils.dpToPx(5, context);

                viewSwitcher.setLayoutParams(viewSwitcherParams);
                //Reset the view for loading fresh set of gifs
                itemImageView.setImageDrawable(null);

                // The render and load callbacks compare against this tag, so it has to be set
                // before createBobbleGifOnTheFly runs.
                itemImageView.setTag(R.id.glide_custom_tag_id, currentItem.getBobbleAnimationId());
                createBobbleGifOnTheFly(position);
                itemImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharingPosition = position;
                        // Clicks before a local path exists are ignored.
                        if (currentItem.getLocalPath() != null) {
                            // Logging branches: with no heads, or for a premium font animation,
                            // the share is logged as a gif; hidden ones are logged as a buggy with
                            // an extra analytics event; the rest as a gif.
                            if(HeadStore.INSTANCE.getTotalCount() == 0) {
                                ContentUtils.logContentShare("gif", HeadStore.INSTANCE.getGenderTag(), currentItem.getBobbleAnimationId()+"", "", "", "share", KeyboardSwitcher.getInstance().isMicViewVisible()?VoiceLanguageRepository.getSpeechCode(prefs.voiceInputLanguage().get()):"", sharingPosition, "suggestion_drawer");
                                GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbSuggestionDrawer, currentItem, null, otfText, AnalyticsKeys.gif,packageName);
                            } else if (currentItem.premium){
                                ContentUtils.logContentShare("gif", HeadStore.INSTANCE.getGenderTag(), currentItem.getBobbleAnimationId()+"", "", "", "share", KeyboardSwitcher.getInstance().isMicViewVisible()?VoiceLanguageRepository.getSpeechCode(prefs.voiceInputLanguage().get()):"", sharingPosition, "suggestion_drawer");
                                GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbSuggestionDrawer, currentItem, null, otfText, AnalyticsKeys.gif,packageName);
                            } else if (currentItem.isHidden()){
                                // share buggy gif normal/otf
                                ContentUtils.logContentShare("buggy", HeadStore.INSTANCE.getGenderTag(), currentItem.getBobbleAnimationId()+"", "", "", "share", KeyboardSwitcher.getInstance().isMicViewVisible()?VoiceLanguageRepository.getSpeechCode(prefs.voiceInputLanguage().get()):"", sharingPosition, "suggestion_drawer");
                                AnalyticsLogger.getInstance().logEvent("keyboard view", "Share gif", "sticker_suggestion_share_buggy_gif_SERVER_OTF_" + HeadStore.INSTANCE.getHeadTag() + "_" + currentItem.getBobbleAnimationId(),
                                        packageName + "_" + AppUtils2.getAnimationType(currentItem) + "_" + otfText, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                            } else {
                                //share gif normal/otf
                                ContentUtils.logContentShare("gif", HeadStore.INSTANCE.getGenderTag(), currentItem.getBobbleAnimationId()+"", "", "", "share", KeyboardSwitcher.getInstance().isMicViewVisible()?VoiceLanguageRepository.getSpeechCode(prefs.voiceInputLanguage().get()):"", sharingPosition, "suggestion_drawer");
                                GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbSuggestionDrawer, currentItem, null, otfText, AnalyticsKeys.gif,packageName);
                            }

                            // The animated sticker path needs KillSwitchPrefs to allow direct
                            // animation sharing, AppUtils to report a supported version, and a
                            // target package matched by AppUtils2's package check.
                            if (KillSwitchPrefs.getInstance().isDirectAnimationSharing() && AppUtils.isWhatsappVersionSupported() && packageName != null && AppUtils2.isWhatsAppPackage(packageName)) {
                                shareWhatsappGif(sharingPosition);
                            } else {
                                shareHighQualityGif(sharingPosition);
                            }
                        }
                    }
                });
            }
        }

        /**
         * A usable index that holds a BobbleAnimation; isValidPosition supplies the range and null
         * checks.
         */
        private boolean isValidGifPosition(int position) {
            return isValidPosition(position)
                    && mFeedItems.get(position) instanceof BobbleAnimation;
        }

        private boolean isValidPosition(int position) {
            return position >= 0 && mFeedItems != null
                    && position < mFeedItems.size()
                    && mFeedItems.get(position) != null;
        }
    }

    /**
     * Holder for the trailing downloading row. It shows a looping loading GIF from assets and
     * hides the whole row after a timeout read from preferences.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {

        private CountDownTimer mTimer;

        /**
         * If the asset GIF cannot be read, the error is printed and the row shows its text only.
         */
        DownloadViewHolder(View itemView) {
            super(itemView);
            GifImageView simpleDraweeView = itemView.findViewById(R.id.simpleDraweeView);
            TextView downloadtex = itemView.findViewById(R.id.downloadtext);
            downloadtex.setText(((context)).getResources().getString(R.string.downloading));
            try {
                simpleDraweeView.setImageDrawable(new pl.droidsonroids.gif.GifDrawable(context.getAssets(), "sticker_from_server_loading.gif"));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Restarts the per-holder timer on each attach, cancelling any earlier one so only one
         * countdown runs. The preference value is in seconds: 5 gives a 5000 ms timer, after which
         * hideDownloadingPlaceHolder removes the row.
         */
        void setUpDownloadViewHolder() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            mTimer = new CountDownTimer(prefs.downloadPlaceholderTimeout().get() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    hideDownloadingPlaceHolder();
                }
            }.start();
        }
    }

    /**
     * Holder for sticker rows. It shows a cached PNG or renders the sticker for the current text,
     * removes the sticker if the render fails or takes longer than ten seconds, and forwards
     * touches to the adapter's gesture detector for save and share.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder  {

        ImageView itemImageView;
        ImageView stickerLayout;
        private CountDownTimer mCountDownTimer;
        /**
         * Set once the rendered image is shown; it stops the ten second timer from removing the
         * sticker.
         */
        boolean isStickerCreated = false;
        /**
         * Set after this holder removes its sticker from the feed; the timer checks it before
         * removing.
         */
        boolean isStickerRemoved = false;
        // The adapter that owns this holder, read by the sticker render callbacks.
        final ContentSuggestionAdapter adapter = ContentSuggestionAdapter.this;

        StickerViewHolder(View itemView) {
            super(itemView);
            itemImageView = (ImageView) itemView.findViewById(R.id.itemImageView);
            stickerLayout = (ImageView) itemView.findViewById(R.id.sticker_layout);
        }

        /**
         * Prepares a sticker row on each attach: clears the image, sets the placeholder colour,
         * unpins the sticker, looks up its head, arms the ten second removal timer, then shows the
         * cached PNG or submits a render. Template stickers are keyed by server id and character
         * id, others by local id and head id, and both keys end with the cleaned text.
         */
        @SuppressLint("ClickableViewAccessibility")
        void setUpStickerViewHolder(final int position) {
            final Object tagObject = mFeedItems.get(position);
            if (tagObject == null) {
                return;
            }
            otfText = getOtfText();
            final Sticker sticker = (Sticker) tagObject;
            itemImageView.setImageURI(null);
            if (ConditionUtils.isNotEmptyList(backgroundPlaceholderColorList)) {
                stickerLayout.setBackgroundColor(backgroundPlaceholderColorList.get(position % backgroundPlaceholderColorList.size()));
            }
            // Unpinned stickers ignore taps, and pinning happens only once an image is shown.
            sticker.setPinned(false);

            BobbleHead bobbleHead;
            try {
                Integer headId = sticker.getBobbleType() != null ? sticker.getBobbleType().intValue() : null;
                // The head lookup blocks the calling thread until it completes; any failure leaves
                // the head null and the render goes ahead without one.
                bobbleHead = (BobbleHead) BobbleHeadSDK.INSTANCE.getHeadManager()
                        .getCurrentHead(sticker.getGender(), headId).blockingGet();
             } catch (Exception e){
                DebugLog.printStackTrace(e);
                bobbleHead = null;
            }

            if(mCountDownTimer != null)
            {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            if (((!isStickerCreated))) {
                // Ten seconds, ticking every second with no tick work; only onFinish matters.
                mCountDownTimer = new CountDownTimer(10000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // The current adapter position is used, and the item there must still be
                        // this holder's sticker, since earlier removals may have shifted it.
                        int currentPosition = getAdapterPosition();
                        if (!isStickerCreated && mFeedItems != null && currentPosition >= 0 && currentPosition < mFeedItems.size() && mFeedItems.get(currentPosition) == sticker) {
                            if (!isStickerRemoved) {
                                mFeedItems.remove(currentPosition);
                                notifyItemRemoved(currentPosition);
                                isStickerRemoved = true;
                            }
                        }
                    }
                }.start();
            }

            if (sticker.isTemplate()) {
                itemImageView.setTag(R.id.glide_custom_tag_id, sticker.getStickerId());
                String replaceKey = "sticker" + sticker.getStickerId() + "_" + sticker.getCharacterId() ;
                // The key encodes server id, character id and the cleaned text. For example, server
                // id 42, character 3 and text "hi there" give "sticker42_3_onTheFlyhithere". Any change
                // to one of these gives a fresh file.
                String currentKey = replaceKey + "_onTheFly" + otfText.replace(" ", "").replace("/", "").replace("\n", "").replace("\r", "");
                sticker.setStickerKey(currentKey);
                // A PNG already in the image cache under this key is shown at once, without a
                // render.
                String versionStickerPath = ImageCache.getInstance().getCacheDirectory() + File.separator + currentKey + ".png";
                if (FileUtils2.hasDrawableResource(context, versionStickerPath)) {
                    stickerLayout.setVisibility(View.GONE);
                    itemImageView.setVisibility(View.VISIBLE);
                    sticker.setPinned(true);
                     StickerAnalytics.INSTANCE.logStickerRendered(sticker,null,otfText,packageName,null);
                    if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == sticker.getStickerId()) {
                        successFeedItemRenderedCount++;
                        itemImageView.setVisibility(View.VISIBLE);
                        itemImageView.setImageURI(PromptUris.toUri(context, versionStickerPath));

                        isStickerCreated = true;
                    }
                } else {
                    // Blank text renders the sticker in normal mode with empty text; any other
                    // text renders it on the fly.
                    if (ConditionUtils.isNull(otfText)) {
                        otfText = "";
                    }

                    String renderType = "onTheFly";
                    if (ConditionUtils.isBlank(otfText.trim())) {
                        renderType = "normal";
                        otfText = "";
                    }
                    // Each result is passed to the main thread tasks executor before any view is
                    // touched.
                    new SuggestionRequest(sticker.getStickerId(), sticker, renderType, otfText,bobbleHead, currentKey, false,false,context).setCallbackAndSubmit(
                            new UriCallback() {
                                @Override
                                public void onResult(Uri uri) {
                                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (uri != null) {
                                                StickerAnalytics.INSTANCE.logStickerRendered(sticker,null,otfText,packageName,null);
                                                if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == sticker.getStickerId()) {
                                                    // The layout is swapped and the sticker pinned only
                                                    // while this holder still shows the same sticker.
                                                    stickerLayout.setVisibility(View.GONE);
                                                    sticker.setPinned(true);
                                                    successFeedItemRenderedCount++;
                                                    itemImageView.setVisibility(View.VISIBLE);
                                                    itemImageView.setImageURI(uri);

                                                    // The row is refreshed once, the first time a render
                                                    // is shown, at the holder's current adapter
                                                    // position.
                                                    int currentPosition = getAdapterPosition();
                                                    if ((!isStickerCreated) && mFeedItems != null && currentPosition >= 0 && currentPosition < mFeedItems.size()) {
                                                        isStickerCreated = true;
                                                        notifyItemChanged(currentPosition);
                                                    }
                                                }
                                            } else {
                                                // A null URI means the render failed, so the sticker
                                                // is dropped from the feed at its current adapter
                                                // position while the holder still shows it. The flag
                                                // stops the 10-second timer from removing another
                                                // item later.
                                                int currentPosition = getAdapterPosition();
                                                if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == sticker.getStickerId() && mFeedItems != null && currentPosition >= 0 && currentPosition < mFeedItems.size()) {
                                                    mFeedItems.remove(currentPosition);
                                                    notifyItemRemoved(currentPosition);
                                                    isStickerRemoved = true;

                                                }
                                            }
                                        }
                                    });


                                }
                            });
                }
            } else {
                // Non-template stickers are tagged and keyed by local id, with the head id added
                // when a head was found. Example: local id 7, head 12 and text "Hi /you" give
                // "sticker7_12_onTheFlyHiyou".
                itemImageView.setTag(R.id.glide_custom_tag_id, sticker.getLocalId());
                String replaceKey = "sticker" + sticker.getLocalId();
                if (bobbleHead != null) {
                   replaceKey += "_" + bobbleHead.getHeadId();
                }
                String currentKey = replaceKey + "_onTheFly" + otfText.replace(" ", "").replace("/", "").replace("\n", "").replace("\r", "");
                sticker.setStickerKey(currentKey);
                String versionStickerPath = ImageCache.getInstance().getCacheDirectory() + File.separator + currentKey + ".png";
                if (FileUtils2.hasDrawableResource(context, versionStickerPath)) {
                    stickerLayout.setVisibility(View.GONE);
                    itemImageView.setVisibility(View.VISIBLE);
                    sticker.setPinned(true);
                     StickerAnalytics.INSTANCE.logStickerRendered(sticker,null,otfText,packageName,null);
                    if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == sticker.getLocalId()) {
                        successFeedItemRenderedCount++;
                        itemImageView.setVisibility(View.VISIBLE);
                        itemImageView.setImageURI(PromptUris.toUri(context, versionStickerPath));

                        isStickerCreated = true;
                    }
                } else {
                    if (ConditionUtils.isNull(otfText)) {
                        otfText = "";
                    }


                    String renderType = "onTheFly";


                    // otfText was trimmed by getOtfText above, so a blank text is already empty
                    // here and needs no reset.
                    if (ConditionUtils.isBlank(otfText.trim())) {
                        renderType = "normal";
                    }


                    Sticker currentStickerItem = sticker;
                    // Local stickers are rendered under their local id; success pins the sticker
                    // and a null URI removes it, as in the template branch.
                    new SuggestionRequest(sticker.getLocalId(), sticker, renderType, otfText,bobbleHead, currentKey, false,false,context).setCallbackAndSubmit(
                            new UriCallback() {
                                @Override
                                public void onResult(Uri uri) {
                                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (uri != null) {
                                                StickerAnalytics.INSTANCE.logStickerRendered(currentStickerItem,null,otfText,packageName,null);
                                                if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == currentStickerItem.getLocalId()) {
                                                    // The layout is swapped and the sticker pinned only
                                                    // while this holder still shows the same sticker.
                                                    stickerLayout.setVisibility(View.GONE);
                                                    currentStickerItem.setPinned(true);
                                                    successFeedItemRenderedCount++;
                                                    itemImageView.setVisibility(View.VISIBLE);
                                                    itemImageView.setImageURI(uri);

                                                    int currentPosition = getAdapterPosition();
                                                    if ((!isStickerCreated) && mFeedItems != null && currentPosition >= 0 && currentPosition < mFeedItems.size()) {
                                                        isStickerCreated = true;
                                                        notifyItemChanged(currentPosition);
                                                    }
                                                }
                                            } else {
                                                int currentPosition = getAdapterPosition();
                                                if (itemImageView != null && itemImageView.getTag(R.id.glide_custom_tag_id) == currentStickerItem.getLocalId() && mFeedItems != null && currentPosition >= 0 && currentPosition < mFeedItems.size()) {
                                                    mFeedItems.remove(currentPosition);
                                                    notifyItemRemoved(currentPosition);
                                                    isStickerRemoved = true;
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                }
            }

            // Writes the same sticker object back after its key and pinned state were updated, if
            // the index is still in range.
            if (mFeedItems != null && position < mFeedItems.size()) {
                mFeedItems.set(position, sticker);
            }



            // Every touch records the holder's adapter position as sharingPosition and goes to the
            // shared gesture detector; returning true keeps the whole gesture coming to this view,
            // so taps and double taps can be recognised.
            itemImageView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    sharingPosition = getAdapterPosition();
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }


    /**
     * Holder for the head creation banner, which sends the user to make a head from a selfie.
     */
    public class HeadCreateBannerViewHolder extends RecyclerView.ViewHolder {

        HeadCreateBannerViewHolder(View itemView) {
            super(itemView);
            // The shown event is logged only once, guarded by a preference flag that is set before
            // logging.
            if(!prefs.takeSelfieBannerShown().get()){
                prefs.takeSelfieBannerShown().set(true);
                AnalyticsLogger.getInstance().logEvent("keyboard view",  "Suggestion drawer take selfie shown", "suggestion_drawer_take_selfie_shown",  "" ,System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }

        /**
         * Tapping logs the tap and opens SplashActivity in camera selfie mode;
         * FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, which
         * is also required when context is not an Activity.
         */
        void setupHeadCreateBannerViewHolder(){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Suggestion drawer take selfie tapped", "suggestion_drawer_take_selfie_tapped", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("selfieMode", "camera");
                    context.startActivity(intent);
                }
            });
        }

    }
}
