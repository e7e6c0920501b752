/*
 * Shows one pack of animated GIFs as a grid in a RecyclerView, either in the app or inside the
 * keyboard, and handles tap-to-share, double-tap-to-save and long-press delete of recent items.
 * The item list is built on an IO thread, either from the database for a regular pack or from the
 * recent-GIF JSON kept in preferences when packId is 1. That list also holds null padding slots
 * and flagged placeholder entries for ad slots. Each GIF cell resolves its cached file on a
 * background thread; a missing file becomes a render request in pendingRenders, which
 * renderVisibleRange submits and loadGifInto decodes into the cell. The constructor registers with
 * the EventBus, and selfDestroy unregisters and nulls the shared state, so nothing should call the
 * adapter after selfDestroy.
 */
package app.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.EventLogger.BobbleAnimationRenderingTimeLogger;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationDao;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.model.RecentGif;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;

import app.ads.AdListener;
import app.ads.AdLoadCallback;
import app.ads.AdManager;
import app.ads.BannerAdViewHolder;
import app.ads.ImageAdViewHolder;
import app.ads.PlaceholderViewHolder;
import app.analytics.AnalyticsLogger;
import app.animation.HeadRenderManager;
import app.animation.HeadRenderRequest;
import app.animation.RenderListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.PackActionListener;
import app.dao.AnimationDao;
import app.dao.AnimationPackRepository;
import de.greenrobot.event.EventBus;
import app.head.HeadStore;
import app.views.EmptyViewHolder;
import app.icons.StripIconHelper;
import app.language.ActiveLanguages;
import app.pack.PackAdapter;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.KillSwitchPrefs;
import app.gifs.HqGifCreator;
import app.stickers.AnimatedStickerCreator;
import app.task.ThreadManager;
import app.voice.VoiceLanguageRepository;
import analytics2.GifEventLogger;
import banner2.HeadBannerPrefs;
import survey.Survey;
import survey.SurveyManager;
import app.util.AnalyticsKeys;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.Constants.ShareSource;
import app.util.ContentUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.MediaUtils;
import app.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GifTabAdapter extends PackAdapter implements AdListener, AdLoadCallback {
  private final int defaultSpan = 2;
  List<Drawable> placeholderDrawables = new ArrayList<>();
  private static final String TAG = "b";
  Context context;
  /**
   * The value 1L switches the adapter into recent-GIF mode: items come from preferences, delete
   * mode is allowed, and ads, padding and the trailing options row are skipped.
   */
  long packId;
  /**
   * Entries may be null (row padding or the trailing options slot) or placeholder entries flagged
   * featured (native ad), shared (banner ad), archived or locked; getItemViewType maps these flags
   * to view types.
   */
  List<BobbleAnimation> items;
  ShareSource placement;
  private final int defaultColumns;
  private HeadCreationHost headHost;
  private AppSettings appSettings;
  private GestureDetector.SimpleOnGestureListener gestureListener;
  private GestureDetector gestureDetector;
  private PackActionListener actionListener;
  private String sortOrder;
  private boolean isAppMode = false;

  /**
   * Column count passed to the constructor; insertPlaceholders and removeNativeAd use it as a
   * modulus, so it has to be positive before either of them runs.
   */
  private int gridSize = -1;
  private int gridSpan = 2;

  private AdManager adManager = new AdManager();
  /**
   * Preferred list index for the native ad, read once from the ad-slot preference for this
   * placement.
   */
  private int nativeAdSlot;
  private int noPosition = RecyclerView.NO_POSITION;
  /**
   * Both ad positions hold RecyclerView.NO_POSITION until a slot is inserted, and resetAds puts
   * them back to it; insertions and removals above a slot have to shift these indices.
   */
  private int nativeAdPosition = noPosition;
  private int bannerAdPosition = noPosition;
  private Survey bannerListener;
  private boolean bannerAdFailed = false;

  /**
   * Written by each cell's touch listener before the gesture detector fires, so every tap,
   * double-tap and share path acts on the last cell that was touched.
   */
  private int selectedPosition = 0;
  private boolean deleteMode = false;
  /**
   * Index of the cell that shows its progress bar while a share is being prepared; -1 means no
   * cell is highlighted.
   */
  private int highlightPosition = -1;
  private final long pendingId = -1;

  private  boolean shouldLoadAds = true;
  private boolean nativeAdViewed = false;
  private boolean bannerAdViewed = false;
  /**
   * Together with reloadPending, this flag gates ad impression logging in updateAdImpressions;
   * onResourceReady sets it.
   */
  private boolean resourceReady = false;
  private boolean reloadPending = false;
  private String logSource;
  private boolean adAfterFirst = false;
  private CompositeDisposable disposables = new CompositeDisposable();
  private long retryDelay = 11;
  String query = "";
  /**
   * Once true, updateList skips the database query; addToRecentGifs and resetListLoaded clear it
   * so the next call reloads.
   */
  private boolean listLoaded;
  /**
   * Six dp in pixels. loadGifInto uses it as the corner radius of every decoded GIF.
   */
  final int itemSpacing;
  private DirectSharingListener gifSharer;
  private EventBus eventBus = EventBus.getDefault();
  /**
   * A synchronized list because render callbacks and view lifecycle calls both add and remove
   * requests; any iteration has to hold the list's own lock.
   */
  List<HeadRenderRequest> pendingRenders;
  boolean isVisible;
  String targetPackage = null;
  private BobbleAnimationPack pack;

  /**
   * View events built while the grid is not visible, keyed by language locale; onVisibilityChanged
   * drains them through takePendingLogs.
   */
  ConcurrentHashMap<String, ArrayList<JSONObject>> pendingLogs = new ConcurrentHashMap<>();

  public GifTabAdapter(Context context, long packId, PackActionListener actionListener,
                        ShareSource placement, String sortOrder, DirectSharingListener directSharingListener, int columns, HeadCreationHost headHost) {
    defaultColumns = 6;
    isVisible = false;
    this.context = context;
    appSettings = BobbleApp.getInstance().getPrefs();
    this.packId = packId;
    this.actionListener = actionListener;
    this.placement = placement;
    gridSize = columns;
    this.headHost = headHost;
    this.sortOrder = sortOrder;
    eventBus.register(this);
    items = new ArrayList<>();
    pack = AnimationPackRepository.findPack(packId);

    try {
      // Builds one rounded drawable per placeholder color, tinted with SRC_IN. If this fails the
      // exception is printed and the list stays empty, which bindGifItem checks before indexing
      // it.
      List<Integer> colors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));

      for (Integer color : colors) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rounded_shape);
        if(drawable != null) {
          drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
          placeholderDrawables.add(drawable);
        }
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Converts 6 dp to pixels with the display density; for example, a density of 3 gives 18 px.
    itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
    // Shuffles the colors so the order differs between adapters; bindGifItem then picks a color by
    // position modulo the list size.
    Collections.shuffle(placeholderDrawables);
    // Wrapped in a synchronized list so that single add and remove calls from several threads are
    // serialized.
    pendingRenders = Collections.synchronizedList(new ArrayList<HeadRenderRequest>());

    // The ad-slot preference is keyed by placement and the "gifs" content type.
    nativeAdSlot = appSettings.getAdSlotPref(placement, "gifs").get();

    // The gesture callbacks do not look at the event position; they read selectedPosition, which
    // the cell's touch listener sets just before forwarding the event. An exception in a handler
    // is printed, and the default result is still returned.
    gestureListener = new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        try {
          handleSingleTap();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return super.onSingleTapConfirmed(e);
      }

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
      public void onLongPress(MotionEvent e) {
        try {
          // Long press only turns on delete mode for the recent list; notifyDataSetChanged rebinds
          // every cell so all of them show the delete button and shake.
          if (packId == 1L) {
            deleteMode = true;
            notifyDataSetChanged();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        super.onLongPress(e);
      }
    };

    gestureDetector = new GestureDetector(context, gestureListener);
    gifSharer = directSharingListener;

    // logSource is passed to AdManager as the source label of ad requests; isAppMode makes
    // removeNativeAd leave out the trailing options entry.
    if (placement == ShareSource.APP) {
      logSource = "App-GIFTab";
      isAppMode = true;
    } else
      logSource = "Keyboard-GIFTab";

    // At construction items is empty, so this only sets highlightPosition to -1; the refresh is
    // skipped by the index check.
    resetHighlight();
  }

  /**
   * The placeholder holder is used when the banner provider is NONE; it is hidden only when the
   * position really holds a banner slot.
   */
  private void setUpBannerAdPlaceholder(PlaceholderViewHolder holder, int position) {
    if (!isBannerAdPosition(position)) return;
    holder.hide();
  }


  /**
   * Binds the view type 3 row, shown when this pack is not in the dismissed list. Each of the
   * three buttons forwards to the action listener and does nothing if the listener is null.
   */
  private void bindStickerOptions(final StickerOptionsViewHolder holder, final int position) {
    holder.requestButton.setText(context.getString(R.string.request_gifs));
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (actionListener != null)
          actionListener.deletePack();

      }
    });
    holder.requestButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (actionListener != null)
          actionListener.requestGifs();

      }
    });

    holder.nextPackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (actionListener != null)
          actionListener.nextPack();

      }
    });
  }

  /**
   * Binds the view type 4 row, which is the same as type 3 without the delete button.
   */
  private void bindPackOptions(final PackOptionsViewHolder holder, final int position) {
    holder.requestButton.setText(context.getString(R.string.request_gifs));
    holder.requestButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (actionListener != null)
          actionListener.requestGifs();
      }
    });
    holder.nextPackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (actionListener != null)
          actionListener.nextPack();

      }
    });
  }

  /**
   * Called from onViewAttachedToWindow, not from onBindViewHolder, so a GIF cell is sized and its
   * file resolved again each time it scrolls back into view.
   */
  private void bindGifItem(final GifViewHolder holder, final int position) {
    long now = System.currentTimeMillis();

    // A null entry is a padding slot and has nothing to bind.
    if (items.get(position) == null) return;

    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.viewSwitcher.getLayoutParams();
    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

    // Each cell is square. In portrait with a 1080 px screen and 2 px per dp, the app grid gets
    // 540 − 60 = 480 px plus 30 px margins on each side, which is 540 px per cell and two columns.
    // The keyboard grid gets 360 − 40 = 320 px plus 20 px margins, which is three columns.
    if (isPortrait()) {
      if (placement == ShareSource.APP) {
        params.width = (screenWidth / 2) - ViewUtils.intDpToPx(30, context);
        params.height = (screenWidth / 2) - ViewUtils.intDpToPx(30, context);
        params.setMargins(ViewUtils.intDpToPx(15, context), ViewUtils.intDpToPx(15, context), ViewUtils.intDpToPx(15, context), ViewUtils.intDpToPx(15, context));

      } else if (placement == ShareSource.KEYBOARD) {
        params.width = (screenWidth / 3) - ViewUtils.intDpToPx(20, context);
        params.height = (screenWidth / 3) - ViewUtils.intDpToPx(20, context);
        params.setMargins(ViewUtils.intDpToPx(10, context), ViewUtils.intDpToPx(10, context), ViewUtils.intDpToPx(10, context), ViewUtils.intDpToPx(10, context));

      }

    } else {
      // In landscape the keyboard uses a fixed 100 dp cell, while other placements keep the
      // one-third width with 2 dp margins.
      if (placement == ShareSource.KEYBOARD) {
        params.width = ViewUtils.intDpToPx(100, context);
        params.height = ViewUtils.intDpToPx(100, context);
        params.setMargins(ViewUtils.intDpToPx(5, context), ViewUtils.intDpToPx(5, context), ViewUtils.intDpToPx(5, context), ViewUtils.intDpToPx(5, context));

      } else {
        params.width = (screenWidth / 3) - ViewUtils.intDpToPx(20, context);
        params.height = (screenWidth / 3) - ViewUtils.intDpToPx(20, context);
        params.setMargins(ViewUtils.intDpToPx(2, context), ViewUtils.intDpToPx(2, context), ViewUtils.intDpToPx(2, context), ViewUtils.intDpToPx(2, context));
      }
    }
    holder.viewSwitcher.setLayoutParams(params);

    if(items == null) return;

    // Only the highlighted cell shows its spinner, while its share is being prepared.
    holder.progressBar.setVisibility(highlightPosition == position?View.VISIBLE:View.GONE);
    if (ConditionUtils.isNotEmptyList(placeholderDrawables)) {
      // Picks the placeholder color by position; for example, with 5 colors position 7 uses color
      // 2, so neighboring cells differ.
      final Drawable drawable = placeholderDrawables.get(position % placeholderDrawables.size());
      holder.placeholder.setImageDrawable(drawable);
    }

    DebugLog.logDebug(TAG, "position " + position + " bobbleAnimation " + items.get(position) + " path ");
    // Clears the image and the downloaded flag before the background lookup. A reused holder then
    // shows no stale GIF, and the tap handlers ignore the cell until the path resolves again.
    holder.itemImage.setImageDrawable(null);
    items.get(position).setDownloaded(false);
    // Featured entries are native ad slots and have no GIF file to resolve.
    if (!items.get(position).isFeatured()) {
      try {
        // resolveGifPath does file checks, so it runs on an IO thread. A null path is mapped to an
        // empty string because RxJava 2 operators may not emit null; the result is delivered on
        // the main thread.
        Observable.just(1).map(new Function<Integer, String>() {
              @Override
              public String apply(Integer integer) {
                String gifPath = resolveGifPath(holder, position, now);
                return gifPath == null ? "" : gifPath;
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GifUrlSubscriber(GifTabAdapter.this, position, holder, now, now));
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    }

    // Returning true consumes every event, so the gesture detector sees each complete down/up
    // sequence and can tell single taps, double taps and long presses apart. The position stored
    // is the one this cell was bound with.
    holder.itemImage.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        selectedPosition = position;
        gestureDetector.onTouchEvent(motionEvent);
        return true;
      }
    });

    // Delete mode marks every cell selected; only the recent list (packId 1) then shows the delete
    // button and the shake animation.
    if (deleteMode) {
      items.get(position).setSelected(true);
    } else {
      items.get(position).setSelected(false);
    }

    if (items.get(position).isSelected()) {
      if (packId == 1L) {
        holder.deleteButton.setVisibility(View.VISIBLE);

        shakeView(holder.itemImage);
      }

    } else {
      holder.itemImage.clearAnimation();
      holder.itemImage.animate().cancel();
      holder.deleteButton.setVisibility(View.GONE);
    }

    // In the recent list, the entry at the same index is removed from the stored JSON before the
    // item is removed, which relies on both lists having the same order. If only one null slot is
    // left afterwards, the list is emptied so that no lone empty row remains.
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (packId == 1L) {
          Gson gson = BobbleApp.getInstance().getGson();
          Type listTypeOfReccentGif = new TypeToken<List<RecentGif>>() {
          }.getType();
          List<RecentGif> recentList = gson.fromJson(appSettings.getRecentGifsPref().get(), listTypeOfReccentGif);
          if (recentList != null && position < recentList.size())
            recentList.remove(position);
          appSettings.getRecentGifsPref().set(gson.toJson(recentList));
        }
        items.remove(position);
        if (items.size() == 1 && items.get(0) == null)
          items.clear();
        notifyDataSetChanged();

      }
    });

    holder.itemImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        holder.itemImage.clearAnimation();
        holder.itemImage.animate().cancel();
        notifyDataSetChanged();
      }
    });


  }


  /**
   * Ads are requested only in the keyboard, only for regular packs, and only when the auto-load
   * preference is off. The adapter passes itself as the callback, so onAdLoadStart,
   * onAdLoadSuccess and onAdLoadFailure insert, refresh or remove the ad slots in items.
   */
  private void loadGifs(boolean reload, boolean forceReload) {
    if (placement == ShareSource.APP)
      return;
    try {
      if (packId != 1L &&
          ConditionUtils.not(appSettings.getGifAutoLoadPref().get())) {
        resetAds();
        adManager.initAds(packId,
            "gifs",
            logSource,
            "",
            placement,
            this,
            reload,
            forceReload,
            false);
        // Pads the last GIF row so that any banner slot appended after it starts on a new row.
        insertPlaceholders();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the package manager for activities that accept an image/gif send, and uses the first one
   * whose package name matches targetPackage. If none matches, the code after the loop opens a
   * chooser instead.
   */
  private void shareGifToApps(String path) {
    Intent sendIntent = new Intent("android.intent.action.SEND");
    PackageManager pm = context.getPackageManager();
    sendIntent.setType("image/gif");
    List<ResolveInfo> resInfoList = pm.queryIntentActivities(sendIntent, 0);
    boolean isMatched = false;

    for (int i = 0; i < resInfoList.size(); i++) {
      isMatched = false;
      ResolveInfo ri = resInfoList.get(i);
      final String pkgName = ri.activityInfo.applicationInfo.packageName;
      final String activityName = ri.activityInfo.name;
      final ComponentName component = new ComponentName(pkgName, activityName);

      if (!component.getPackageName().matches(targetPackage))
        continue;
      String shareText = "";

      // Share text is added only when the feature preference is on. It is chosen in this order:
      // the custom share text, the item's share URL, then the default share text. All of them may
      // be empty.
      if (appSettings.getShareTextEnabledPref().get()) {
        if (!TextUtils.isEmpty(appSettings.getShareTextPref().get())) {
          shareText = appSettings.getShareTextPref().get();

        } else if (!TextUtils.isEmpty(items.get(selectedPosition).getShareUrl())) {
          shareText = items.get(selectedPosition).getShareUrl();

        } else if (!TextUtils.isEmpty(appSettings.getDefaultShareTextPref().get())) {
          shareText = appSettings.getDefaultShareTextPref().get();
        }

      }

      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      intent.setType("image/gif");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      // The text extra is left out for the one package named here, even when share text exists.
      if (!shareText.isEmpty() && !targetPackage.equalsIgnoreCase("com.whatsapp")) {
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
      }

      intent.setPackage(targetPackage);

      if (actionListener != null)
        actionListener.onShare(items.get(selectedPosition), query, selectedPosition);

      Uri animationUri = AppUtils2.getUriForGif(context, path);
      // The package compared here is handed to AppUtils2.shareGif, and the method returns before
      // the direct intent or the chooser is used.
      if (targetPackage.equalsIgnoreCase("com.Slack")) {
        AppUtils2.shareGif(context, animationUri, shareText, targetPackage);
        return;

      } else {
        intent.putExtra(Intent.EXTRA_STREAM, animationUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbGifScreen, items.get(selectedPosition),
            packId, query, AnalyticsKeys.gif, targetPackage);
        Toast.makeText(context, context.getResources().getString(R.string.kb_toast_sharing_gif_in_a_moment), Toast.LENGTH_SHORT).show();

        // A direct share through gifSharer is tried first. If it reports success, the share
        // counter is bumped and the method returns without starting any activity; otherwise the
        // explicit intent is started.
        if (animationUri != null && gifSharer != null) {
          if (gifSharer.shareGif(animationUri, "")) {
            if (ConditionUtils.isNotBlank(query)) {
              ContentSuggestionPrefs.getInstance().incrementGifSharesOtf();
            } else {
              ContentSuggestionPrefs.getInstance().incrementGifSharesNormal();
            }
            return;
          }
        }
        context.startActivity(intent);
        isMatched = true;
        break;
      }
    }

    // Fallback when no matching activity was found: a FileProvider URI for the file, the same
    // share-text order, and a system chooser. The Otf counter goes up when a query is set,
    // otherwise the normal counter does.
    if (!isMatched) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      Uri fileUri = FileProvider.getUriForFile(context, "marathi.keyboard.marathi.stickers.app.fileprovider", new File(path));
      GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbGifScreen, items.get(selectedPosition), packId, query, AnalyticsKeys.gif, targetPackage);
      intent.putExtra(Intent.EXTRA_STREAM, fileUri);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      if (appSettings.getShareTextEnabledPref().get()) {
        if (!TextUtils.isEmpty(appSettings.getShareTextPref().get())) {
          intent.putExtra(Intent.EXTRA_TEXT, appSettings.getShareTextPref().get());

        } else if (!TextUtils.isEmpty(items.get(selectedPosition).getShareUrl())) {
          intent.putExtra(Intent.EXTRA_TEXT, items.get(selectedPosition).getShareUrl());

        } else if (!TextUtils.isEmpty(appSettings.getDefaultShareTextPref().get())) {
          intent.putExtra(Intent.EXTRA_TEXT, appSettings.getDefaultShareTextPref().get());
        }

      }

      if (actionListener != null)
        actionListener.onShare(items.get(selectedPosition), query, selectedPosition);

      intent.setType("image/gif");
      context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_gif_using)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

      if (ConditionUtils.isNotBlank(query)) {
        ContentSuggestionPrefs.getInstance().incrementGifSharesOtf();
      } else {
        ContentSuggestionPrefs.getInstance().incrementGifSharesNormal();
      }
    }
  }

  /**
   * Items whose file has not been resolved are ignored. In the app, a tap in delete mode on the
   * recent list only leaves delete mode; otherwise the share is handed to the action listener.
   */
  private void shareGif(String path) {
    if (!items.get(selectedPosition).isDownloaded())
      return;
    if (placement == ShareSource.APP) {
      if (deleteMode) {
        if (packId == 1L)
          clearDeleteMode();
      } else
      if (actionListener != null)
        actionListener.onShare(items.get(selectedPosition), query, selectedPosition);

    } else if (placement == ShareSource.KEYBOARD) {
      // In the keyboard, the sharing event is sent, the survey for this animation id is marked
      // dismissed, the GIF moves to the front of the recents, and the highlight is cleared before
      // the share is routed.
      if (context == null || appSettings == null || items == null)
        return;
      if (isValidIndex(selectedPosition)) {
        ContentUtils.sendContentSharingEvent("gif",
            HeadStore.INSTANCE.getGenderTag(), String.valueOf(items.get(selectedPosition).getBobbleAnimationId()),
            "", "", "share",
            KeyboardSwitcher.getInstance().isMicViewVisible() ? VoiceLanguageRepository.toDisplayName(appSettings.getVoiceLanguagePref().get()) : "",
            selectedPosition, "keyboard");
        SurveyManager.getInstance().markSurveyDismissed(items.get(selectedPosition).getBobbleAnimationId());
        addToRecentGifs();
        refreshHighlight();

        // For the package compared here, when checkStoragePermission returns false, the GIF is
        // written to the public directory under a timestamped name. The listener callback is then
        // called if the preference flag is false; otherwise a long toast is shown. Every other
        // target goes through shareGifToApps.
        if (targetPackage.equals("com.facebook.katana") && !AppUtils2.checkStoragePermission(context)) {
          String outputPath = AppPrefs.getInstance().getPublicDirectory() + File.separator + "bobble_gif_" + AppUtils.getTimestampForFile() + ".gif";
          MediaUtils.createAnimationForHead(items.get(selectedPosition), query, outputPath, context, true);

          if (!appSettings.getFacebookSharePref().get()) {
            actionListener.facebookShare();
          } else {
            Toast.makeText(context, context.getString(R.string.facebook_share_toast_gif), Toast.LENGTH_LONG).show();
          }

        } else {
          shareGifToApps(path);
        }
      }
    }
  }

  /**
   * Highlights the selected cell, which shows its progress bar while a share is being prepared.
   */
  private void selectCurrentItem() {
    if (isValidIndex(selectedPosition) && items.get(selectedPosition) != null) {
      setHighlighted(selectedPosition);
    }
  }

  /**
   * Looks up each stored recent entry by animation id and clones it, so that setting the title to
   * the saved keyword changes the copy, not the looked-up object. Missing ids and clones that fail
   * are skipped, and a null parse result gives an empty list. The stored order is kept.
   */
  private List<BobbleAnimation> loadRecentGifs() {
    Gson gson = BobbleApp.getInstance().getGson();
    List<BobbleAnimation> itemsFromRecent = new ArrayList<>();
    Type listOfList = new TypeToken<List<RecentGif>>() {
    }.getType();
    List<RecentGif> recentList = gson.fromJson(appSettings.getRecentGifsPref().get(), listOfList);

    if (recentList != null && recentList.size() > 0) {
      for (RecentGif recentGif : recentList) {
        BobbleAnimation bobbleAnimation = null;
        bobbleAnimation = AnimationDao.findById(recentGif.getBobbleAnimationId());

        BobbleAnimation clonableBobbleAnimation = null;
        if (bobbleAnimation != null) {
          try {
            clonableBobbleAnimation = (BobbleAnimation) bobbleAnimation.clone();

          } catch (CloneNotSupportedException e) {
            e.printStackTrace();
          }

        }

        if (clonableBobbleAnimation != null) {
          clonableBobbleAnimation.setTitle(recentGif.getKeyword());
          itemsFromRecent.add(clonableBobbleAnimation);
        }
      }
    }

    return itemsFromRecent;
  }

  /**
   * Does nothing when the position is already highlighted. Refreshes the old and the new cell; an
   * old value of -1 is skipped by refreshItem's index check.
   */
  private void setHighlighted(int position) {
    if (isValidIndex(position) && highlightPosition != position) {
      final int old = highlightPosition;
      highlightPosition = position;
      refreshItem(old);
      refreshItem(highlightPosition);
    }

  }

  // Pads the last grid row with empty slots
  private void insertPlaceholders() {
    // Starts just after the last real GIF. For example, with gridSize 3, GIFs at 0–6 and a banner
    // at 7: index 7 gets a null and the banner moves to 8, index 8 gets a null and the banner
    // moves to 9, and index 9 (9 % 3 == 0) stops the loop.
    int index = findLastValidIndex() + 1;
    // If a native ad slot directly follows the last GIF, the row is left unpadded.
    if (index < items.size() && items.get(index).isFeatured()) {
      return;
    }

    if (index % gridSize != 0) {
      // Inserts only where the slot is past the end or taken by a non-null entry, so a row that
      // already ends with padding is not padded twice. Each insert pushes a recorded banner slot
      // one index further.
      while (index % gridSize != 0 && ( index >= items.size() || items.get(index) != null)) {
        items.add(index, null);

        if (bannerAdPosition != noPosition)
          bannerAdPosition++;

        index++;
      }
    }
  }

  /**
   * The banner placeholder is marked by its shared flag. In the keyboard it is appended at the end
   * of a non-empty list. In the app it goes in front of the last entry, the trailing options slot;
   * for example, with size 5 the slot takes index 4 and the options entry moves to 5.
   */
  private void insertBannerAdSlot() {
    BobbleAnimation bobbleAnimation = new BobbleAnimation(0L, 1, "", "", "", "", "", false, 0L, "", null, 0L, null, null);
    bobbleAnimation.setShared(true);

    if (placement == ShareSource.KEYBOARD) {
      if (items.size() > 0) {
        items.add(bobbleAnimation);
        bannerAdPosition = items.size() - 1;
      }
    } else if (placement == ShareSource.APP) {
      if (items.size() - 2 >= 0) {
        bannerAdPosition = items.size() - 1;
        items.add(items.size() - 1, bobbleAnimation);
      }
    }
  }

  /**
   * The native placeholder is marked by its featured flag. It goes at nativeAdSlot, or one further
   * when adAfterFirst is set. If the list is not longer than the slot index, it goes right after
   * the last real GIF: for example, slot 4 with GIFs only at 0–2 puts the ad at 3.
   */
  private void insertNativeAdSlot() {
    BobbleAnimation bobbleAnimation = new BobbleAnimation(0L, 1, "", "", "", "", "", false, 0L, "", null, 0L, null, null);
    bobbleAnimation.setFeatured(true);

    if (items.size() > nativeAdSlot) {
      if (adAfterFirst) {
        items.add(nativeAdSlot+1, bobbleAnimation);
        nativeAdPosition = nativeAdSlot + 1;

      } else {
        items.add(nativeAdSlot, bobbleAnimation);
        nativeAdPosition = nativeAdSlot;
      }

    } else {
      int lastSlot = findLastValidIndex();
      items.add(lastSlot + 1, bobbleAnimation);
      nativeAdPosition = lastSlot + 1;

    }
  }


  /**
   * With no stored recents, a new list is started with the selected GIF and the current query. For
   * a regular pack, the GIF is put at the front unless an equal RecentGif is already stored; at 10
   * entries the 10th is dropped first, so the list never grows past 10.
   */
  private void addToRecentGifs() {
    if (appSettings.getRecentGifsPref().get().isEmpty()) {
      Gson gson = BobbleApp.getInstance().getGson();
      List<RecentGif> recentList = new ArrayList<>();
      if(items.get(selectedPosition) == null) return;
      recentList.add(new RecentGif(items.get(selectedPosition).getBobbleAnimationId(), query));
      appSettings.getRecentGifsPref().set(gson.toJson(recentList));

    } else if (packId != 1L) {
      Gson gson = BobbleApp.getInstance().getGson();
      Type listTypeOfReccentGif = new TypeToken<List<RecentGif>>() {
      }.getType();
      List<RecentGif> recentList = gson.fromJson(appSettings.getRecentGifsPref().get(), listTypeOfReccentGif);

      RecentGif gifToBeAdded = new RecentGif(items.get(selectedPosition).getBobbleAnimationId(), query);

      if (!recentList.contains(gifToBeAdded)) {
        if (recentList.size() == 10) {
          recentList.remove(9);
        }
        recentList.add(0, gifToBeAdded);
        appSettings.getRecentGifsPref().set(gson.toJson(recentList));
      }

    } else {
      Gson gson = BobbleApp.getInstance().getGson();
      Type listTypeOfReccentGif = new TypeToken<List<RecentGif>>() {
      }.getType();
      List<RecentGif> recentList = gson.fromJson(appSettings.getRecentGifsPref().get(), listTypeOfReccentGif);

      // In the recent list itself, the tapped entry is moved to the front of the stored list.
      // listLoaded is cleared so the next updateList rebuilds items in the new order.
      if (recentList != null && recentList.size() > 1 &&
          selectedPosition != 0 && selectedPosition < recentList.size()) {
        //move gif to top position
        RecentGif gifToBeAddedTop = recentList.remove(selectedPosition);
        recentList.add(0, gifToBeAddedTop);
        appSettings.getRecentGifsPref().set(gson.toJson(recentList));
        listLoaded = false;
      }

    }


  }

  /**
   * True only in the app, for a regular pack with items, when no self or FnF heads exist and the
   * pack uses the mascot head. updateList then puts a locked entry at the front, which
   * getItemViewType shows as the create-head cell.
   */
  private boolean isAddFaceVisible() {
    if (items == null || items.size() == 0)
      return false;

    if (placement != ShareSource.APP)
      return false;

    if(packId == 1L)
      return false;

    if (!HeadStore.INSTANCE.hasSelfOrFnfHeads()
          && pack != null && pack.isUseMascotHead())
        return true;

    return false;
  }

  /**
   * Runs on an IO thread. Returns the cached GIF path, marking the item downloaded, when the file
   * exists. If it does not exist, a render is scheduled on the main thread and null is returned.
   * Without a head that matches the item's gender and type, it returns null and schedules nothing.
   */
  private String resolveGifPath(final GifViewHolder holder, final int position, long now) {
    if (items.get(position) == null)
      return null;

    BobbleAnimation bobbleAnimation = items.get(position);
    Integer headType = bobbleAnimation.getBobbleType() == null ? null : bobbleAnimation.getBobbleType().intValue();

    BobbleHead head = HeadStore.INSTANCE.findHead(bobbleAnimation.getGender(), headType);

    if (head == null) return null;

    String fileName;
    // The watermark name comes from the watermark preference when it is set, otherwise from the
    // animation name. Either way it is used only if that resource file exists; if not,
    // "default_watermark" is used.
    if (!appSettings.getWatermarkPref().get().isEmpty()) {

      String filePath = MediaUtils.buildPathFromFile(context,
          MediaUtils.getFileName(appSettings.getWatermarkPref().get()),
          "resources",
          "watermark");

      if (FileUtils2.hasDrawableResource(context, filePath)) {
        fileName = FileUtils2.stripExtension(MediaUtils.getFileName(appSettings.getWatermarkPref().get()));

      } else {
        fileName = "default_watermark";
      }

    } else {
      String filePath = MediaUtils.buildPathFromFile(context,
          bobbleAnimation.getName(),
          "resources",
          "watermark");

      if (FileUtils2.hasDrawableResource(context, filePath)) {
        fileName = FileUtils2.stripExtension(MediaUtils.getFileName(bobbleAnimation.getName()));

      } else {
        fileName = "default_watermark";
      }

    }

    String key = "bobble_animation_face_" +
        fileName + "_";
    String locale;

    // The cache key includes a locale: the app language preference outside the keyboard, or the
    // current layout's locale inside it. Files rendered for another language are therefore not
    // reused.
    if (placement != ShareSource.KEYBOARD) {
      locale = BobbleApp.getInstance().getPrefs().getAppLanguagePref().get();

    } else {
      locale = ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale();

    }

    key += locale;
    key = ContentUtils.joinKey(key, ".gif", bobbleAnimation.getPackId(), bobbleAnimation.getBobbleAnimationId(), head.getHeadId());

    String filePath;
    // The recent list renders each item with its stored keyword (its title); other packs use the
    // adapter's current query.
    String query = packId == 1L
        ? bobbleAnimation.getTitle() : this.query;

    if (ConditionUtils.isNull(query))
      query = "";

    if (ConditionUtils.isNotBlank(query)) {
      // File name is prefixed with the length of the original text
      String onTheFlyName = query.length() + AppUtils2.encodeForFileName(query.replace(" ", "").replace("/", "")
          .replace("\n", "")
          .replace("\r", ""));

      // For a regular pack, every on-the-fly file whose name does not start with the current
      // prefix is deleted, so only renders for the current query stay on disk.
      if (packId != 1L)
        deleteUnwantedFiles(onTheFlyName);

      String onTheFlyKey = ContentUtils.joinKey(onTheFlyName + "_" + fileName, ".gif", bobbleAnimation.getPackId(), bobbleAnimation.getBobbleAnimationId(), head.getHeadId());
      MediaUtils.createDirectory(context, "resources", "bobbleAnimationsOnTheFly");
      filePath = MediaUtils.buildPath(context, onTheFlyKey, "resources", "bobbleAnimationsOnTheFly");

    } else {
      MediaUtils.createDirectory(context, "resources", "bobbleAnimations");
      filePath = MediaUtils.buildPath(context,
          key,
          "resources",
          "bobbleAnimations");
    }

    // The downloaded flag and the local path are set again after re-checking the index, because
    // items may have changed while this ran off the main thread.
    if (FileUtils2.hasDrawableResource(context, filePath)) {

      if(items != null) {
        if(position < items.size() && items.get(position) != null) {
          items.get(position).setDownloaded(true);
          items.get(position).setLocalPath(filePath);
        }
      }

      return filePath;
    }

    final String finalQuery = query;
    final String finalFilePath = filePath;
    // retryGifLoad is posted to the main thread, where it queues a render request in
    // pendingRenders.
    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
      @Override
      public void run() {
        retryGifLoad(position, finalFilePath, finalQuery, head, holder, now);
      }
    });

    return null;

  }

  /**
   * A stored retry count of 0 means the default of 2 is used. The cell is highlighted while
   * HqGifCreator works.
   */
  private void requestHqShare() {
    int hqRetryCount;
    if (appSettings != null && appSettings.getHqRetryCountPref().get() != 0)
      hqRetryCount = appSettings.getHqRetryCountPref().get();
    else
      hqRetryCount = 2;

    if (items.get(selectedPosition) == null)
      return;


    selectCurrentItem();
    HqGifCreator.create(items.get(selectedPosition), selectedPosition, query, hqRetryCount, new HqGifCreator.Callback() {
      @Override
      public void onSuccess(Pair<String, Integer> result) {
        DebugLog.logDebug("HQPATH_BB", result.first);

        // The result carries the position it was requested for. It is used only if the user has
        // not selected another cell since then; the share runs on the main thread after the index
        // is checked again.
        if (result.second == selectedPosition) {
          ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {

              if (isValidIndex(selectedPosition) && items.get(selectedPosition) != null) {
                DebugLog.logDebug("HQPATH_BB", result.first);
                shareGif(result.first);
              }
            }
          });
        }
      }

      // If the high-quality render fails, the already cached local file is shared instead.
      @Override
      public void onError(Pair<String, Integer> result) {
        DebugLog.logDebug("HQPATH_BB", result.first);

        if (result.second == selectedPosition) {
          ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
              if (isValidIndex(selectedPosition) && items.get(selectedPosition) != null) {
                DebugLog.logDebug("HQPATH_BB", items.get(selectedPosition).getLocalPath());
                shareGif(items.get(selectedPosition).getLocalPath());
              }
            }
          });
        }
      }
    }, placement);
  }


  /**
   * Scans backwards and skips null padding, native and banner placeholders, and any entry with
   * animation id 0. Returns -1 when the list holds no real GIF.
   */
  private int findLastValidIndex() {
    for (int i = items.size() - 1; i >= 0; i--) {
      if (!ConditionUtils.isNotNull(items.get(i)) || items.get(i).isFeatured() || items.get(i).isShared() || items.get(i).getBobbleAnimationId() == 0)
        continue;

      return i;
    }

    return -1;
  }

  /**
   * Deletes every file or folder in the on-the-fly directory whose name does not start with the
   * given prefix. Any failure, including a missing directory, is caught and printed.
   */
  private void deleteUnwantedFiles(String query) {
    try {
      File file = new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator +
          "bobbleAnimationsOnTheFly"));
      for (File f : file.listFiles()) {
        if (!f.getName().startsWith(query)) {
          FileUtils2.deleteRecursively(f);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns null instead of a duration when since is below 1; for example, an unset timestamp of 0
   * gives null.
   */
  final Long elapsedSince(Long since) {
    Long elapsedTime = System.currentTimeMillis() - since;
    return since >= 1 ? elapsedTime : null;
  }

  /**
   * Clears the highlight, but only when the selection points at a real item.
   */
  private void refreshHighlight() {
    if (isValidIndex(selectedPosition) && items.get(selectedPosition) != null) {
      resetHighlight();
    }
  }

  /**
   * An entry with the archived flag is shown as view type 7.
   */
  private boolean isRecentAt(final int position) {
    return items != null && items.size() != 0 && position >= 0 && position < items.size() && items.get(position) != null && items.get(position).isArchived();
  }

  /**
   * Ignores items whose file has not been resolved. In delete mode on the recent list, it only
   * leaves delete mode.
   */
  private void handleDoubleTap() {
    if (!items.get(selectedPosition).isDownloaded())
      return;

    if (AppUtils2.checkStoragePermission(context))
      return;

    if (deleteMode) {
      if (packId == 1L)
        clearDeleteMode();

    } else {
      // Moves the GIF to the front of the recents, writes a timestamped copy into the public
      // directory, shows a toast, and logs a save event tagged with the app or keyboard screen.
      addToRecentGifs();

      String imagePath = AppPrefs.getInstance().getPublicDirectory() + File.separator + "bobble_gif_" + AppUtils.getTimestampForFile() + ".gif";

      MediaUtils.createAnimationForHead(items.get(selectedPosition), query, imagePath, context, true);

      Toast.makeText(context, context.getResources().getString(R.string.gif_saved_in_gallery), Toast.LENGTH_SHORT).show();

      if (placement == ShareSource.APP) {
        ContentUtils.sendContentSharingEvent("gif", HeadStore.INSTANCE.getGenderTag(),
            String.valueOf(items.get(selectedPosition).getBobbleAnimationId()), "", "", "save", "", selectedPosition, "app");
        GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.appGifScreen, items.get(selectedPosition),
            packId, query, AnalyticsKeys.gifSaved, targetPackage);

      } else if (placement == ShareSource.KEYBOARD) {
        ContentUtils.sendContentSharingEvent("gif", HeadStore.INSTANCE.getGenderTag(),
            String.valueOf(items.get(selectedPosition).getBobbleAnimationId()), "", "", "save",
            KeyboardSwitcher.getInstance().isMicViewVisible() ? VoiceLanguageRepository.toDisplayName(appSettings.getVoiceLanguagePref().get()) : "", selectedPosition, "keyboard");
        GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbGifScreen, items.get(selectedPosition), packId, query, AnalyticsKeys.gifSaved, targetPackage);

      }
    }
  }

  /**
   * Returns early for padding slots, unresolved files, and keyboard fields where restricted input
   * is detected. In the app, the tap hands the cached file to shareGif.
   */
  private void handleSingleTap() {
    if (ConditionUtils.not(isValidIndex(selectedPosition)) || items.get(selectedPosition) == null)
      return;

    if (!items.get(selectedPosition).isDownloaded())
      return;

    if (placement == ShareSource.KEYBOARD && StripIconHelper.INSTANCE.isRestrictedInput()) {
      StripIconHelper.INSTANCE.showNotSupportedMessage(context, targetPackage);
      return;
    }

    if (placement == ShareSource.APP) {
      shareGif(items.get(selectedPosition).getLocalPath());

    } else {
      selectCurrentItem();

      // The direct path is used only when the kill switch allows direct animation sharing and the
      // target package and its version pass both AppUtils checks. Otherwise, the high-quality path
      // via requestHqShare is used.
      if (KillSwitchPrefs.getInstance().isDirectAnimationSharing() && AppUtils.isWhatsappVersionSupported() 
          && AppUtils2.isWhatsAppPackage(targetPackage)) {

        if(!isValidIndex(selectedPosition) || items.get(selectedPosition) == null) {
          refreshHighlight();
          return;
        }
      AnimatedStickerCreator.createAnimatedSticker(items.get(selectedPosition), packId, query, targetPackage, new RenderListener() {
        @Override
        public void setLogData(String logText, double gifTitleRenderTime, double boyFaceSetUpRenderTime, double gifFaceSetUpRenderTime, double expressionFaceSetUpRenderTime, double overlayRenderTime, double totalRenderTime) {
        }

        @Override
          public void onResult(String filePath, boolean applyPaletteAndMap) {

          if(items == null)
            return;

            // A null file from AnimatedStickerCreator falls back to the high-quality share.
            if (filePath == null) {
              requestHqShare();
              return;
            }

            if (ConditionUtils.not(isValidIndex(selectedPosition)) || items.get(selectedPosition) == null) {
              return;
            }

            Uri animationUri = AppUtils2.getUriForGif(context, filePath);
            // If gifSharer accepts the URI, the share is counted, reported, added to the recents,
            // and the highlight is cleared. If it does not, requestHqShare is used. The share
            // event is logged in both cases.
            if ((animationUri != null && gifSharer != null) && gifSharer.shareGif(animationUri, "")) {
              if (ConditionUtils.isNotBlank(query)) {
                ContentSuggestionPrefs.getInstance().incrementGifSharesOtf();
              } else {
                ContentSuggestionPrefs.getInstance().incrementGifSharesNormal();
              }

              if (actionListener != null)
                actionListener.onShare(items.get(selectedPosition), query, selectedPosition);

              addToRecentGifs();
              refreshHighlight();
            } else {
              requestHqShare();
            }

            if(placement == ShareSource.KEYBOARD) {
              GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbGifScreen,
                  items.get(selectedPosition),
                  packId, query,
                  AnalyticsKeys.gif,
                  targetPackage);
            } else {
              GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.appGifScreen,
                  items.get(selectedPosition),
                  packId, query,
                  AnalyticsKeys.gif,
                  targetPackage);
            }
          }

        @Override
        public void onFirstFrameResult(Bitmap bitmap) {

        }
        });

    } else {
      requestHqShare();
    }
  }
  }

  /**
   * Does nothing for a stale position, a padding slot, pack id 0, or after selfDestroy. The
   * request holds the cell's image view and bound flag through weak references, so a queued
   * request does not keep the view alive.
   */
  final void retryGifLoad(int position, String path, String query, BobbleHead head, GifViewHolder holder, long now) {
    if (pendingRenders == null || items == null || (position < 0 || position >= items.size()))
      return;

    BobbleAnimation anim = items.get(position);

    if (anim == null || packId == 0 || placement == null || context == null || holder == null)
      return;

    // What gets queued is the value returned by setListenerAndSubmit. renderVisibleRange and
    // onViewDetachedFromWindow later find it by its head id, compared with the animation id.
    pendingRenders.add(new HeadRenderRequest(items.get(position).getBobbleAnimationId(),
        packId,
        path,
        items.get(position),
        query,
        head,
        placement,
        context,
        new WeakReference<>(holder.itemImage),
        false,
        true,
        new WeakReference<>(holder.isBound))
        .setListenerAndSubmit(new GifResultCallback(this, holder, position, query, head, now)));
  }

  /**
   * A banner slot is any non-null entry with the shared flag; the same test picks view type 6.
   */
  private boolean isBannerAdPosition(final int position) {
    return items != null && items.size() != 0 && position >= 0 && position < items.size() && items.get(position) != null && items.get(position).isShared();
  }

  /**
   * Locked entries are shown as the create-head cell (view type 8).
   */
  private boolean isDeletableAt(int position) {
    return items != null && items.size() != 0 && position >= 0 && position < items.size() && items.get(position) != null && items.get(position).isLocked();
  }

  /**
   * Featured entries are native ad slots (view type 5).
   */
  private boolean isNativeAdPosition(final int position) {
    return items != null && items.size() != 0 && position >= 0 && position < items.size() && items.get(position) != null && items.get(position).isFeatured();
  }

  /**
   * True unless this pack id is among the dismissed pack ids; it decides between options row type
   * 3 and type 4.
   */
  private boolean isRecentNotSaved() {
    boolean notSaved = true;

    for (long id : appSettings.getDismissedPackIds())
      if (id == packId)
        notSaved = false;

    return notSaved;
  }

  /**
   * Logs the tap and asks the host to start head creation for GIFs; without a host, nothing else
   * happens.
   */
  private void onAddFaceClick(View v) {
    AnalyticsLogger.getInstance().logEvent("Gif screen", "Add face button tapped",
        "add_face_sticker_screen", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

    if (headHost == null)
      return;

    headHost.createHead("gifs", "");
  }

  /**
   * Takes out a native ad slot whose ad failed to load, keeping the grid free of gaps in the
   * middle and padding rows aligned. It does nothing if no slot was inserted or no real GIF
   * exists.
   */
  private void removeNativeAd() {
    if (items == null || nativeAdPosition == noPosition || nativeAdPosition >= items.size())
      return;

    int lastIndex = findLastValidIndex();
    if (lastIndex == -1)
      return;

    // When GIFs follow the ad, the last GIF moves into the ad's slot. If that GIF had started a
    // row (lastIndex % gridSize == 0), its old slot and the padding after it are removed together.
    // Otherwise only its old slot becomes padding.
    if (lastIndex > nativeAdPosition) {
      //Swap
      BobbleAnimation lastItem = items.get(lastIndex);
      items.set(nativeAdPosition, lastItem);
      notifyItemChanged(nativeAdPosition);

      if (lastIndex % gridSize == 0) {
        int blankEndIndex = lastIndex + 1;
        int maxSize = items.size();
        if (isAppMode) maxSize = maxSize - 1;
        // In the app, the last entry is the options slot, so the scan stops before it.
        while (blankEndIndex < maxSize && isEmptySlot(blankEndIndex)) {
          blankEndIndex++;
        }

        // For example, with gridSize 3, the ad at 4, the last GIF at 9, nulls at 10–11 and the
        // banner at 12: indices 9–11 are removed and the banner moves to 9.
        if (blankEndIndex > lastIndex) {
          items.subList(lastIndex, blankEndIndex).clear();
          notifyItemRangeRemoved(lastIndex, blankEndIndex - lastIndex);

          int difference = blankEndIndex - lastIndex;
          if (bannerAdPosition != noPosition) {
            bannerAdPosition = bannerAdPosition - difference;
            if (bannerAdPosition >= 0 && bannerAdPosition < items.size())
              notifyItemChanged(bannerAdPosition);
          }
        }

      } else {
        items.set(lastIndex, null);
        notifyItemChanged(lastIndex);

      }

    } else {
      // When the ad sits after every GIF, a slot that starts a row is removed and the banner
      // shifts down by one; a slot in the middle of a row becomes padding.
      if (nativeAdPosition % gridSize == 0) {
        items.remove(nativeAdPosition);
        notifyItemRemoved(nativeAdPosition);

        if (bannerAdPosition != noPosition) {
          bannerAdPosition--;
          if (bannerAdPosition >= 0 && bannerAdPosition < items.size())
            notifyItemChanged(bannerAdPosition);
        }

      } else {
        items.set(nativeAdPosition, null);
        notifyItemChanged(nativeAdPosition);

      }
    }


  }

  /**
   * There is no upper bound check, so callers keep position below the list size.
   */
  private boolean isEmptySlot(int position) {
    return position >= 0 && items != null && items.get(position) == null;
  }

  final boolean isValidIndex(final int position) {
    return position >= 0 && items != null && position < items.size();
  }

  private void refreshItem(int position) {
    if (isValidIndex(position)) {
      notifyItemChanged(position);
    }
  }

    /**
     * Binds the banner ad, passing bannerAdFailed so the holder knows a load has failed.
     */
    private void setUpBannerBobbleAdViewHolder(BannerAdViewHolder bannerBobbleViewHolder, int position) {
    if (isBannerAdPosition(position)) {
      bannerBobbleViewHolder.bind(adManager, bannerAdFailed);
    }
  }

  /**
   * Binds the native ad, passing gridSize so the holder can size itself to the grid.
   */
  private void setUpNativeBobbleAdViewHolder(ImageAdViewHolder imageAdViewHolder, int position) {
    if (isNativeAdPosition(position)) {
      imageAdViewHolder.bind(adManager, gridSize);
    }
  }

  private void bindCreateHead(BackgroundViewHolder holder, int position) {
    holder.itemView.setOnClickListener(view -> onAddFaceClick(view));
  }

  private boolean isPortrait() {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  private void bindBannerPlaceholder(BannerViewHolder bannerViewHolder) {
    if(bannerListener != null) {
      bannerListener.getDetails();
    }
  }

  /**
   * Refreshes the selected cell so that its progress bar is hidden.
   */
  private void resetHighlight() {
    highlightPosition = -1;
    refreshItem(selectedPosition);
  }

  public void logRenderingTime() {
    BobbleAnimationRenderingTimeLogger.getInstance().logRenderingTime(placement, packId);
  }

  /**
   * Render listeners call this to pass per-stage render timings to the rendering-time logger.
   */
  public void logGifRender(String logText, double gifTitleRenderTime, double boyFaceSetUpRenderTime,
                           double gifFaceSetUpRenderTime, double expressionFaceSetUpRenderTime, double overlayRenderTime, double totalRenderTime) {

    BobbleAnimationRenderingTimeLogger.getInstance().addGifRenderingLogData(logText, gifTitleRenderTime,
        boyFaceSetUpRenderTime, gifFaceSetUpRenderTime, expressionFaceSetUpRenderTime, overlayRenderTime, totalRenderTime);
  }

  /**
   * Holder for the options row (view type 3) that includes the delete-pack button.
   */
  public class StickerOptionsViewHolder extends RecyclerView.ViewHolder {
    TextView deleteButton;
    TextView requestButton;
    TextView nextPackButton;


    public StickerOptionsViewHolder(View view) {
      super(view);
      deleteButton = (TextView) view.findViewById(R.id.deletePack);
      requestButton = (TextView) view.findViewById(R.id.requestStickers);
      nextPackButton = (TextView) view.findViewById(R.id.nextPack);
    }
  }

  public class PackOptionsViewHolder extends RecyclerView.ViewHolder {
    TextView requestButton;
    TextView nextPackButton;

    public PackOptionsViewHolder(View view) {
      super(view);
      requestButton = (TextView) view.findViewById(R.id.requestStickers);
      nextPackButton = (TextView) view.findViewById(R.id.nextPack);
    }

  }

  /**
   * Holder for null padding slots (view type 2); onBindViewHolder binds nothing to it.
   */
  public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public CategoryViewHolder(View view) {
      super(view);
    }
  }

  /**
   * Static, so a holder holds no reference to the adapter. isBound is reset in onBindViewHolder
   * and captured in render requests.
   */
  public static class GifViewHolder extends RecyclerView.ViewHolder {
    FrameLayout viewSwitcher;
    ImageView itemImage;
    ImageView placeholder;
    ImageButton deleteButton;
    ProgressBar progressBar;

    boolean isRecycled = false;

    boolean isBound = false;


    GifViewHolder(View view) {
      super(view);
      viewSwitcher = (FrameLayout) view.findViewById(R.id.viewSwitcher);
      placeholder = (ImageView) view.findViewById(R.id.placeholder);
      itemImage = (ImageView) view.findViewById(R.id.itemImageView);
      deleteButton = (ImageButton) view.findViewById(R.id.deleteButton);
      progressBar = (ProgressBar) view.findViewById(marathi.keyboard.marathi.stickers.app.R.id.progressBar);
    }

    /**
     * Glide's clear cancels any pending load for this view and releases the resource it showed, so
     * a recycled cell does not keep a decoded GIF alive.
     */
    public void clearImage(){
      if(itemImage != null) {
        Glide.with(itemImage).clear(itemImage);
      }
    }
  }

  public static class BannerViewHolder extends RecyclerView.ViewHolder {
    ImageView itemImage;

    BannerViewHolder(View view) {
      super(view);
      itemImage = (ImageView) view.findViewById(R.id.itemImageView);
    }

  }

  /**
   * The banner image for the current language is loaded once, when the holder is created, not on
   * each bind. DATA caching keeps the downloaded source on disk, and a random color fills the view
   * until the image arrives.
   */
  public static class BackgroundViewHolder extends RecyclerView.ViewHolder {

    BackgroundViewHolder(View itemView) {
      super(itemView);
      String bannerUrl = HeadBannerPrefs.getInstance().getBannerImage(ContextUtils.INSTANCE.getLanguage(itemView.getContext()));
      ImageView backgroundImage = (ImageView) itemView.findViewById(R.id.backgroundImageView);

      Glide
          .with(itemView.getContext())
          .load(bannerUrl)
          .diskCacheStrategy(DiskCacheStrategy.DATA)
          .centerCrop()
          .placeholder(new ColorDrawable(GeneralUtils.getRandomDrawableColor(itemView.getContext())))
          .into(backgroundImage);
    }
  }

  /**
   * Synchronized on the adapter, so only one GIF is decoded through here at a time. submit().get()
   * blocks the calling thread until Glide has decoded the file. Returns false after handing
   * failures to retryLoad, and true otherwise, including when the request has no image view
   * reference.
   */
  private synchronized boolean loadGifInto(int position, String filePath, HeadRenderRequest req) {
    if (isValidIndex(position) && items.get(position) != null) {
      items.get(position).setDownloaded(true);
      items.get(position).setLocalPath(filePath);
    }
    if(req.getImageViewRef() != null) {
      try {
        DebugLog.logDebug("OOMDebug", "1. Loading GIF:" + req.getHeadId() + ":path:" + filePath);

        GifDrawable gif = Glide.with(context)
            .asGif()
            .load(filePath)
            .transform(new RoundedCorners(itemSpacing))
            .submit()
            .get();

        if (gif == null) {
          retryLoad(position, filePath, req);
          return false;
        }

        req.getImageViewRef().get().setImageDrawable(gif);
        gif.start();
        req.getImageViewRef().get().bringToFront();

        // Events are recorded only when the weak bound flag still exists and is false. If the grid
        // is visible, a viewed (app) or sent (keyboard) event is logged right away.
        WeakReference<Boolean> boundWeakRef = req.getCancelFlagRef();

        if (boundWeakRef != null) {
          if (boundWeakRef.get() != null) {
            if (!boundWeakRef.get()) {
              if (isVisible) {
                if (placement == ShareSource.APP) {
                  GifEventLogger.INSTANCE.logGifViewed(items.get(position), packId, items.get(position).getTranslatedOtfText(), targetPackage, -1L);

                } else {
                  GifEventLogger.INSTANCE.logGifSent(items.get(position), packId, items.get(position).getTranslatedOtfText(), targetPackage, -1L);

                }

              } else {
                // While the grid is hidden, the event JSON is queued under the active language:
                // the keyboard layout locale when the keyboard is open, otherwise the language
                // preference.
                String language;
                if(KeyboardSwitcher.getInstance().isKeyboardOpen()) {
                  language =  ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale();

                } else {
                  language = BobbleApp.getInstance().getPrefs().getLanguageLocalePref().get();
                }

                if(items != null && items.get(position) != null) {
                  JSONObject json = GifEventLogger.INSTANCE.buildGifEventJson(items.get(position), packId, items.get(position).getTranslatedOtfText(), targetPackage, -1L);
                  if (json != null) {
                    ArrayList<JSONObject> list;
                    if (pendingLogs.containsKey(language)) {
                      list = pendingLogs.get(language);
                      if (list == null)
                        list = new ArrayList<>();

                    } else {
                      list = new ArrayList<>();
                    }

                    list.add(json);
                    // A list for a new key is stored with putIfAbsent; a list already in the map
                    // is added to in place.
                    pendingLogs.putIfAbsent(language, list);
                  }
                }
              }
            }
          }
        }
      } catch (Exception e) {
        retryLoad(position, filePath, req);
        return false;
      }
    }

    return true;
  }

  /**
   * Binds options rows, ad slots, the banner and the create-head cell by view type. Type 1 GIF
   * cells are filled in onViewAttachedToWindow instead; for them this only resets isBound.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (holder.getItemViewType()) {
      case 3:
        bindStickerOptions((StickerOptionsViewHolder) holder, position);
        break;

      case 4:
        bindPackOptions((PackOptionsViewHolder) holder, position);
        break;

      case 5:
        if (holder instanceof ImageAdViewHolder)
          setUpNativeBobbleAdViewHolder((ImageAdViewHolder) holder, position);
        break;

      case 6:
        if (holder instanceof BannerAdViewHolder)
          setUpBannerBobbleAdViewHolder((BannerAdViewHolder) holder, position);
        if (holder instanceof PlaceholderViewHolder)
          setUpBannerAdPlaceholder((PlaceholderViewHolder) holder, position);
        break;

      case 7:
        bindBannerPlaceholder((BannerViewHolder) holder);
        break;

      case 8:
        bindCreateHead((BackgroundViewHolder) holder, position);
        break;

      default:
        break;
    }

    if (holder instanceof GifViewHolder) {
      ((GifViewHolder) holder).isBound = false;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    // Defaults to an empty holder, so an unknown type, or an ad type whose provider does not
    // match, still yields a valid view instead of null.
    RecyclerView.ViewHolder viewHolder = new EmptyViewHolder(layoutInflater.inflate(R.layout.item_empty_recylerview, parent, false));
    View view;

    switch (viewType) {

      case 1:
        view = layoutInflater.inflate(R.layout.item_gifs, parent, false);
        viewHolder = new GifViewHolder(view);
        break;

      case 2:
        view = layoutInflater.inflate(R.layout.last_row_sticker_category, parent, false);
        viewHolder = new CategoryViewHolder(view);
        break;

      case 3:
        view = layoutInflater.inflate(R.layout.item_sticker_options, parent, false);
        viewHolder = new StickerOptionsViewHolder(view);
        break;

      case 4:
        view = layoutInflater.inflate(R.layout.item_pack_options_without_delete, parent, false);
        viewHolder = new PackOptionsViewHolder(view);
        break;

      case 5:
        // The native ad layout is used only for the provider constant checked here; any other
        // source falls back to the empty holder.
        if (adManager.getNativeSource() == Constants.AdProvider.BOBBLE_API) {
          view = layoutInflater.inflate(R.layout.layout_native_ad, parent, false);
          viewHolder = new ImageAdViewHolder(context, view, placement, "gifs", this);
        }
        break;

      case 6:
        // A banner from the provider checked here gets the ad holder; a source of NONE gets a
        // placeholder that hides itself when bound.
        if (adManager.getBannerSource() == Constants.AdProvider.BOBBLE_API) {
          view = layoutInflater.inflate(R.layout.layout_banner_ad, parent, false);
          viewHolder = new BannerAdViewHolder(context, view, placement, "gifs", this);
        } else if (adManager.getBannerSource() == Constants.AdProvider.NONE) {
          view = layoutInflater.inflate(R.layout.layout_banner_ad, parent, false);
          viewHolder = new PlaceholderViewHolder(context, view, placement, "gifs");
        }
        break;

      case 7:
        view = layoutInflater.inflate(R.layout.layout_bls_banner, parent, false);
        viewHolder = new BannerViewHolder(view);
        break;

      case 8:
        view = layoutInflater.inflate(R.layout.homescreen_create_head, parent, false);
        viewHolder = new BackgroundViewHolder(view);
        break;

      default:
        break;
    }
    return viewHolder;
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Disposes subscriptions from updateList, so a list that is still loading is not delivered to
    // a detached adapter.
    disposables.dispose();
  }


  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
    super.onViewAttachedToWindow(viewHolder);
    viewHolder.getLayoutPosition();

    // Binding happens on every attach, so a cell that scrolls back into view checks its file again
    // and queues a render if needed.
    if (viewHolder instanceof GifViewHolder) {
      if(viewHolder.getLayoutPosition() < getItemCount()) {
        int position = viewHolder.getLayoutPosition();
        if (isValidIndex(position)) {
          bindGifItem((GifViewHolder) viewHolder, position);

          if (deleteMode) {
            if (packId == 1L) {
              shakeView(((GifViewHolder) viewHolder).itemImage);
            }
          }
        }

        // shouldLoadAds starts true. Each attach reports the fully visible range so that ad
        // impressions are checked as cells come into view.
        if (shouldLoadAds)
          onVisibleRangeChanged(headHost.getLayoutManager().findFirstCompletelyVisibleItemPosition(),
              headHost.getLayoutManager().findLastCompletelyVisibleItemPosition(), false);
      }
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
    super.onViewDetachedFromWindow(viewHolder);
    // Cancels HeadRenderManager work keyed by the item's animation id and drops the first pending
    // request with that id. A render for a cell that left the screen is not kept in the queue; it
    // can be queued again on the next attach.
    if (viewHolder instanceof GifViewHolder && viewHolder.getLayoutPosition() < getItemCount()) {
      int position = viewHolder.getLayoutPosition();
      if (isValidIndex(position) && items.get(position) != null) {
        HeadRenderManager.getInstance().cancelByHeadId(items.get(position).getBobbleAnimationId(), false);
        if (pendingRenders != null) {
          int index = -1;
          for (int i = 0; i < pendingRenders.size(); i++)
           if(pendingRenders.get(i).getHeadId() == items.get(position).getBobbleAnimationId()) {
             index = i;
             break;
           }

          if(index != -1)
            pendingRenders.remove(index);
        }
      }

    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    super.onViewRecycled(viewHolder);
    // Releases the GIF shown by a recycled cell.
    if (viewHolder instanceof GifViewHolder) {
      ((GifViewHolder) viewHolder).clearImage();
    }
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  // View types: 1 gif, 2 bottom category, 3 sticker options, 4 pack options,
  // 5 native ad, 6 banner ad, 7 banner, 8 create head
  @Override
  public int getItemViewType(int position) {
    // Entries of a regular pack use their flags to pick types 5, 6, 7 or 8, checked in that order.
    // Every other non-null entry, including all of the recent list, is a GIF cell.
    if (isValidIndex(position) && items.get(position) != null) {
      if (packId != 1L) {
        if (isNativeAdPosition(position))
          return 5;

        else if (isBannerAdPosition(position))
          return 6;

        else if (isRecentAt(position)) {
          return 7;

        } else if (isDeletableAt(position)) {
          return 8;

        }
      }

      return 1;

    } else {

      if (items != null) {
        // In the app, the null at the end of a regular pack is the options row; any other null is
        // padding (type 2).
        if (placement == ShareSource.APP && packId != 1L && (position == items.size() - 1)) {
          if (isRecentNotSaved())
            return 3;
          else
            return 4;
        } else {
          return 2;
        }
      } else {
        return 1;

      }
    }
  }

  /**
   * EventBus delivers String events to this method on the main thread. The two reload messages set
   * reloadPending and re-check impressions; a translation reload repaints the grid.
   */
  public void onEventMainThread(String message) {
    if (message.equalsIgnoreCase("reloadFromTranslation")) {
      notifyDataSetChanged();

    } else if (message.equalsIgnoreCase("gifs")) {
      reloadPending = true;
      onRefresh(Constants.PageState.PAGE_SELECTED);

    } else if (message.equalsIgnoreCase("gifPositionChanged")) {
      reloadPending = true;
      onRefresh(Constants.PageState.PAGE_SELECTED);

    } else if (message.equals("reloadForS2Head")) {
      // Repaints only when at least one item has a bobble type above 999.
      boolean check = false;

      if (items != null) {
        for (BobbleAnimation item : items) {
          if (item == null || item.getBobbleType() == null || item.getBobbleType() <= 999L)
            continue;

          check = true;
          break;
        }
      }

      if (check) {
        notifyDataSetChanged();
      }

    }
  }

  @Override
  public void clearDeleteMode() {
    deleteMode = false;
    notifyDataSetChanged();
  }

  /**
   * On the first load, the query runs on an IO thread. A regular pack gets its items that are not
   * deleted, in ascending priority, shuffled when sortOrder is "random" in any case, plus a
   * trailing null in the app for the options row. The recent list is read from preferences.
   */
  @Override
  public void updateList() {

    if (!listLoaded) {
      try {
        Single.fromCallable(new Callable<List<BobbleAnimation>>() {
          @Override
          public List<BobbleAnimation> call() {
            List<BobbleAnimation> filtered = new ArrayList<>();
            filtered.clear();

            if (packId != 1L) {
              filtered.addAll(
                  AnimationDao.getInstance()
                      .queryBuilder()
                      .where(BobbleAnimationDao.Properties.bobbleAnimationPackId.eq(packId))
                      .where(BobbleAnimationDao.Properties.isDeleted.eq(false))
                      .orderAsc(BobbleAnimationDao.Properties.priority).list());

              if (ConditionUtils.isNotBlank(sortOrder) && sortOrder.equalsIgnoreCase("random"))
                Collections.shuffle(filtered);

              if (!filtered.isEmpty() && placement == ShareSource.APP)
                filtered.add(null);

            } else {
              if (!appSettings.getRecentGifsPref().get().isEmpty()) {
                filtered.addAll(loadRecentGifs());
              }
            }

            return filtered;
          }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<List<BobbleAnimation>>() {
              @Override
              public void onSubscribe(Disposable d) {
                disposables.add(d);
              }

              @Override
              public void onSuccess(List<BobbleAnimation> filteredItems) {
                // An empty result leaves the current items as they are, but listLoaded is still
                // set below. An empty pack is therefore not queried again until resetListLoaded is
                // called.
                if(ConditionUtils.isNotEmptyList(filteredItems) &&
                      ConditionUtils.isNotNull(items)) {
                  items.clear();
                  items.addAll(filteredItems);

                  if (isAddFaceVisible()) {
                    BobbleAnimation animation = new BobbleAnimation(0L, 1, "", "", "", "",
                        "", false, 0L, "", null, 0L, null, null);
                    animation.setLocked(true);
                    items.add(0, animation);
                  }

                  Survey survey = SurveyManager.getInstance().pickSurvey();
                  if(survey != null) {
                    survey.getDetails();
                  }
                  // Ads are requested only after the list has been replaced, so the ad slots are
                  // inserted into the new items.
                  loadGifs(true, true);
                  notifyDataSetChanged();
                }

                listLoaded = true;
              }

              @Override
              public void onError(Throwable e) {

              }
            });
      } catch (Exception e) {
        e.printStackTrace();

      }

    } else {
      // Once loaded, the recent list is rebuilt from preferences directly on the calling thread;
      // no notify call is made here.
      if (packId == 1L) {
        items = loadRecentGifs();
      }
    }
  }

  /**
   * Drops the context, settings, items and listeners, resets ad state, and unregisters from the
   * EventBus. Nothing should bind or call into the adapter afterwards.
   */
  @Override
  public void selfDestroy() {
    context = null;
    appSettings = null;
    gestureListener = null;
    gestureDetector = null;
    items = null;
    pendingRenders = null;
    actionListener = null;
    bannerAdViewed = false;
    nativeAdViewed = false;
    resourceReady = false;
    reloadPending = false;

    if(adManager != null)
      adManager.reset();

    eventBus.unregister(this);
    resetAds();
  }

  /**
   * Only the recorded ad positions and the failure flag are cleared; placeholder entries already
   * in items stay where they are.
   */
  public void resetAds() {
    if(adManager != null)
      adManager.reset();

    nativeAdPosition = noPosition;
    bannerAdPosition = noPosition;
    bannerAdFailed = false;
  }

  /**
   * The slot is inserted when loading starts, so the grid makes room for the ad before it arrives.
   */
  @Override
  public void onAdLoadStart(AdManager manager, Constants.AdType adType) {
    if (adType == Constants.AdType.NATIVE)
      insertNativeAdSlot();

    if (adType == Constants.AdType.BANNER)
      insertBannerAdSlot();

  }

  @Override
  public void onAdLoadSuccess(AdManager manager, Constants.AdType adType) {
    // A slot is refreshed only if its recorded position still holds a slot of that kind; a
    // position made stale by list changes is ignored.
    if (adType == Constants.AdType.NATIVE) {
      if (isNativeAdPosition(nativeAdPosition)) {
        notifyItemChanged(nativeAdPosition);
      }

    }

    if (adType == Constants.AdType.BANNER) {
      if (isBannerAdPosition(bannerAdPosition)) {
        bannerAdFailed = false;
        notifyItemChanged(bannerAdPosition);
      }
    }

  }

  @Override
  public void onAdLoadFailure(AdManager manager, Constants.AdType adType) {
    // A failed native ad is taken out of the grid, while a failed banner keeps its slot and is
    // rebound with the failure flag set.
    if (adType == Constants.AdType.NATIVE) {
      removeNativeAd();
    }

    if (adType == Constants.AdType.BANNER) {
      if (isBannerAdPosition(bannerAdPosition)) {
        bannerAdFailed = true;
        notifyItemChanged(bannerAdPosition);
      }
    }
  }

  public boolean isListLoaded() {
    return listLoaded;
  }

  @Override
  public void resetListLoaded() {
    listLoaded = false;
  }

  /**
   * The item's version field counts retries. At version 2 or below, the cached file is deleted,
   * the version goes up, and the request is submitted again. Starting at 0, the renders run at
   * versions 0, 1 and 2, then the item reaches 3 and is not retried.
   */
  public void retryLoad(int position, String filePath, HeadRenderRequest req) {
    if (!isValidIndex(position))
      return;

    BobbleAnimation bobbleAnimation = items.get(position);
    if (bobbleAnimation == null) return;

    int version = bobbleAnimation.getVersion();
    if (version <= 2) {
      FileUtils2.deletePath(filePath);
      bobbleAnimation.setVersion(++version);
      req.setListenerAndSubmit(new RenderListener() {
        @Override
        public void setLogData(String logText, double gifTitleRenderTime, double boyFaceSetUpRenderTime, double gifFaceSetUpRenderTime,
                               double expressionFaceSetUpRenderTime, double overlayRenderTime, double totalRenderTime) {
          BobbleAnimationRenderingTimeLogger.getInstance().setLogRenderingTimeStatus(true);
          logGifRender(logText, gifTitleRenderTime, boyFaceSetUpRenderTime, gifFaceSetUpRenderTime, expressionFaceSetUpRenderTime, overlayRenderTime, totalRenderTime);
        }

        @Override
        public void onFirstFrameResult(Bitmap bitmap) {

        }

        @Override
        public void onResult(String filePath, boolean applyPaletteAndMap) {
          loadGifInto(position, filePath, req);
        }
      });
    }
  }

  @Override
  public void onVisibleRangeChanged(int start, int end, boolean touched) {
    // The range arguments are ignored; updateAdImpressions reads the fully visible range from the
    // host's layout manager.
    updateAdImpressions(reloadPending, resourceReady);
  }

  /**
   * Logs each ad's impression at most once until selfDestroy resets the viewed flags. It logs only
   * when a reload is pending, resources are ready, and the slot lies inside the fully visible
   * range. The native check uses the inserted ad position.
   */
  public void updateAdImpressions(boolean reloadPending, boolean resourceReady) {
    if(headHost == null || headHost.getLayoutManager() == null) return;

    final int first = headHost.getLayoutManager().findFirstCompletelyVisibleItemPosition();
    final int last = headHost.getLayoutManager().findLastCompletelyVisibleItemPosition();

    if (!reloadPending)
      return;

    if (ConditionUtils.isNotEmptyList(items)) {
      if (isNativeAdPosition(nativeAdPosition) && first <= nativeAdPosition && nativeAdPosition <= last) {
        if (!nativeAdViewed && resourceReady) {
          if (adManager != null) {
            if (adManager.getNativeAd() != null && adManager.getNativeSource() == Constants.AdProvider.BOBBLE_API) {
              adManager.logImpressionEvent(
                  "BobbleAPI",
                  "native",
                  adManager.getNativeEventId(),
                  adManager.getNativeAd().getTitle(),
                  Constants.RequestState.DISPLAYED,
                  adManager.getNativeAd().getPreviewResourceType(),
                  adManager.getNativeAd().getRecommendationIdentifier(),
                  "",
                  adManager.getNativeAd().getSource());
            }

            // The viewed flag is set even when the source is not the provider checked above, so
            // such an ad is marked viewed without an impression being logged.
            nativeAdViewed = true;
          }
        }
      }

      if (isBannerAdPosition(bannerAdPosition) && first <= bannerAdPosition && bannerAdPosition <= last) {
        if (!bannerAdViewed && resourceReady) {
          if (adManager != null) {
            if (adManager.getBannerAd() != null && adManager.getBannerSource() == Constants.AdProvider.BOBBLE_API) {
              adManager.logImpressionEvent(
                  "BobbleAPI",
                  "banner",
                  adManager.getBannerEventId(),
                  adManager.getBannerAd().getTitle(),
                  Constants.RequestState.DISPLAYED,
                  adManager.getBannerAd().getPreviewResourceType(),
                  adManager.getBannerAd().getRecommendationIdentifier(),
                  "",
                  adManager.getBannerAd().getSource());
            }

            bannerAdViewed = true;
          }
        }
      }
    }

  }

  @Override
  public void setTargetPackage(String targetPackage) {
    this.targetPackage = targetPackage;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    // On becoming visible, the queued view events are flushed under the keyboard or app GIF screen
    // key.
    if (visible) {
      isVisible = visible;

      if (placement == ShareSource.KEYBOARD) {
        GifEventLogger.INSTANCE.flushMapForScreen(AnalyticsKeys.kbGifScreen, targetPackage, takePendingLogs());
      } else {
        GifEventLogger.INSTANCE.flushMapForScreen(AnalyticsKeys.appGifScreen, targetPackage, takePendingLogs());
      }

    } else {
      isVisible = visible;
    }
  }

  /**
   * Removes keys one at a time, so an event queued after its key was taken stays for the next
   * flush. Iterating a ConcurrentHashMap while removing from it does not throw.
   */
  private ConcurrentHashMap<String, ArrayList<JSONObject>> takePendingLogs() {
    ConcurrentHashMap<String, ArrayList<JSONObject>> taken = new ConcurrentHashMap<>();
    for (String key : pendingLogs.keySet()) {
      ArrayList<JSONObject> list = pendingLogs.remove(key);
      if (list != null)
        taken.put(key, list);
    }
    return taken;
  }

  /**
   * For each visible position, finds pending requests whose head id equals the item's animation
   * id. Missing files are submitted again with a listener; files that already exist are loaded
   * directly and removed through the iterator. The cost grows with the visible count times the
   * pending count.
   */
  @Override
  public void renderVisibleRange(int first, int last) {
    for (int i = first; i <= last; i++) {
      Iterator<HeadRenderRequest> iterator = pendingRenders.iterator();
      while (iterator.hasNext()) {
        HeadRenderRequest item = iterator.next();
        if(isValidIndex(i) && items.get(i) != null && item != null && item.getHeadId() == items.get(i).getBobbleAnimationId()) {
          if (ConditionUtils.not(FileUtils2.hasDrawableResource(context, item.getFilePath()))) {
            item.setCancelled(false);
            final int index = i;
            item.setListenerAndSubmit(new RenderListener() {
              @Override
              public void setLogData(String logText, double gifTitleRenderTime, double boyFaceSetUpRenderTime, double gifFaceSetUpRenderTime,
                                     double expressionFaceSetUpRenderTime, double overlayRenderTime, double totalRenderTime) {
                logGifRender(logText, gifTitleRenderTime, boyFaceSetUpRenderTime, gifFaceSetUpRenderTime, expressionFaceSetUpRenderTime, overlayRenderTime, totalRenderTime);
              }

              @Override
              public void onFirstFrameResult(Bitmap bitmap) {

              }

              @Override
              public void onResult(String filePath, boolean applyPaletteAndMap) {
               if(filePath != null && loadGifInto(index, filePath, item)) {
                 if(pendingRenders == null) return;
                 boolean isFound = false;
                 int indexToBeDeleted = 0;
                 // The removal runs under the list's own lock, because a synchronized list
                 // requires that lock while iterating; the request is located by animation id, not
                 // by the request object.
                 synchronized (pendingRenders) {
                 for(HeadRenderRequest request : pendingRenders) {
                   if(request.getHeadId() == items.get(index).getBobbleAnimationId()) {
                     indexToBeDeleted = pendingRenders.indexOf(request);
                     isFound = true;
                     break;
                   }
                 }

                 if(isFound) {
                   pendingRenders.remove(indexToBeDeleted);
                 }
                 }

                }
              }
            });
          } else {
            if(loadGifInto(i, item.getFilePath(), item)) {
              iterator.remove();
            }
          }
        }
      }
    }
  }

  @Override
  public void resetPendingRenders() {
    // Replaces the list; requests held by the old list are no longer tracked or removed here.
    pendingRenders = Collections.synchronizedList(new ArrayList<HeadRenderRequest>());
  }

  @Override
  public void setQuery(final String query) {
    // Trims the query unless the trimmed text is blank: "  cat " becomes "cat", but "   " is kept
    // as given.
    this.query = ConditionUtils.isBlank(query.trim()) ? query : query.trim();
  }

  @Override
  public void onRefresh(Constants.PageState pageState) {
    // The page state is ignored; only the impression check runs.
    updateAdImpressions(reloadPending, resourceReady);
  }

  @Override
  public void onResourceReady(boolean isResourceReady) {
    // Stores the flag first, so that later visibility checks also use the new readiness.
    this.resourceReady = isResourceReady;
    updateAdImpressions(reloadPending, isResourceReady);
  }

  public void shakeView(View imageView) {
    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_slow));
  }

  /**
   * Supplied by the screen that hosts the grid. Head creation goes through createHead, and the
   * layout manager gives the fully visible range that updateAdImpressions and
   * onViewAttachedToWindow use.
   */
  public interface HeadCreationHost {
    void createHead(String gifs, String empty);

    GridLayoutManager getLayoutManager();
  }


}
