/*
 * Feeds a RecyclerView with story templates and mixes in a footer loader, a search-not-found card,
 * a native ad slot and an optional login card. All of these come from one shared templates list,
 * where a null entry stands for the footer. Rows are bound when they attach to the window rather
 * than in onBindViewHolder. Story rows render or load their image on a worker thread and hand it
 * to Fresco on the main thread. EventBus events grow, reload or clear the list, and ad callbacks
 * insert and refresh the ad slot. When the login card is enabled, each adapter position is one
 * past its list index; selfDestroy unregisters from the bus and drops the adapter's references.
 */
package app.adapter;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.EventLogger.StoryRenderingTimeLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.CloudLoginActivity;
import com.quadarix.bobbleapp.activities.TemplateCustomizeActivity;
import com.quadarix.bobbleapp.custom.CustomButton;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.model.InAppLoginPromptModel;
import com.quadarix.bobbleapp.model.StoryBadgeEvent;
import com.quadarix.bobbleapp.model.TemplateResourceModel;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.ads.AdListener;
import app.ads.AdLoadCallback;
import app.ads.AdManager;
import app.ads.NativeAdViewHolder;
import app.errors.MarathiKeyboardApi;
import app.errors.TemplateResourceDownloader;
import com.androidnetworking.common.ConnectionQuality;
import app.dao.TemplateRepository;
import de.greenrobot.event.EventBus;
import analytics2.EventPlaceholder;
import analytics2.PendingEvent;
import analytics2.SessionUtils;
import app.fragments.StoryFragment;
import app.head.HeadStore;
import app.keyboard.PromptHelper;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;
import app.analytics.TemplateResourceLoader;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.prefs.PromptPrefs;
import app.analytics5.LoginPromptAnalytics;
import io.reactivex.disposables.CompositeDisposable;
import app.task.ThreadManager;

import app.views.EmptyViewHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.MediaUtils;
import app.util.NetworkDataUtils;
import app.util.PopupDialogs;
import app.util.PromptUris;
import app.util.ToastHelper;
import app.util.UtmParams;
import app.util.ViewUtils;

public class StoryFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdListener, AdLoadCallback {
    /**
     * Passed to StoryListener.onShare as the template type for every share started from a story
     * row's share button.
     */
    private static final String NON_SELLER_TEMPLATE = "template";
    /**
     * Log tag for the debug line written each time a row attaches to the window.
     */
    private static final String EMPTY_RECYCLER_VIEW = "DebuggingRecyclerView";
    private final String templateType;
    private Context context;
    private FragmentActivity activity;
    private StoryListener listener;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Mixed list: real templates, null as the footer sentinel, a native-ad placeholder model and a
     * search-not-found marker model. getItemViewType maps each kind to its own view type, so the
     * order of entries here is the order of rows below the optional login card.
     */
    private List<TemplateResourceModel> templates;
    AppSettings appSettings;
    private EventBus eventBus;
    /**
     * List index of the story row touched last. The touch listener stores it before dispatching to
     * the gesture detector, so the tap callbacks act on the row that was actually touched.
     */
    private int focusedPosition = 0;
    /**
     * Set once the "stories" key event arrives; until then trackAdImpression returns at its first
     * line and no ad impression is logged.
     */
    private boolean storiesRequested = false;
    /**
     * Set on every "stories" event and cleared after trackLoginPrompt counts one prompt display,
     * so each such event adds at most one to the stored display count.
     */
    private boolean badgePending = false;
    /**
     * True while the bound login card shows a valid prompt, false when the prompt feature is off;
     * trackLoginPrompt logs nothing unless it is set.
     */
    private boolean loginPromptShown = false;
    private InAppLoginPromptModel loginPromptModel;
    private LinearLayoutManager layoutManager;
    /**
     * List index where the native-ad placeholder goes when the list already holds at least this
     * many entries; shorter lists get the placeholder appended.
     */
    private int adInsertPosition = 2;
    private boolean resourceReady = false;
    /**
     * List index of the ad placeholder, or noAdPosition (-1) when no slot is tracked; releaseAds
     * resets it to that sentinel.
     */
    private int nativeAdIndex = -1;
    private int noAdPosition = -1;
    private AdManager adManager;
    /**
     * Highest position at which trackAdImpression last processed an ad. A new impression needs a
     * strictly larger position, so scrolling back up to an ad row that was already handled logs
     * nothing again.
     */
    private int lastAdPosition;

    /**
     * Read by bindFooter: while set, the footer shows the retry button instead of the spinner.
     * markLoadFailed and clearLoadFailed are the only writers besides the retry click.
     */
    private boolean loadFailed = false;
    /**
     * Directory where rendered template PNGs are looked up, each named by its cache key plus
     * ".png".
     */
    private String cacheDirectory;
    /**
     * Disposed in selfDestroy together with the other teardown steps.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    public StoryFeedAdapter(Context context, FragmentActivity activity) {
        templateType = NON_SELLER_TEMPLATE;
        this.templates = new ArrayList<>();
        this.eventBus = EventBus.getDefault();
        this.adManager = new AdManager();
        this.context = context;
        this.activity = activity;
        // Without a connection the locally stored templates are shown at once, so an offline feed
        // starts filled instead of empty; online, the list stays empty until a PendingEvent
        // delivers a page.
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            templates = TemplateResourceLoader.getInstance().loadCelebTemplatesExcluding(null);
        }
        appSettings = BobbleApp.getInstance().getAppSettings();

        // greenrobot EventBus delivers matching events to the onEventMainThread overloads below on
        // the main thread; selfDestroy unregisters so they stop after teardown.
        eventBus.register(this);

        // Both callbacks route to onStoryTapped, which reads focusedPosition; the row's touch
        // listener sets that field just before feeding the event to this detector.
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onStoryTapped(false, true);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onStoryTapped(true, false);
                return super.onSingleTapConfirmed(e);
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);


        cacheDirectory = ImageCache.getInstance().getCacheDirectory();
        // Ads are requested here only when the stories pref is false and at least two templates
        // are already loaded, which in practice means the offline path above. For example, five
        // offline templates trigger a request, while an online start with an empty list waits for
        // the refresh branch of the PendingEvent handler.
        if (ConditionUtils.not(appSettings.getStoriesEnabledPref().getValue())) {
            if (templates.size() >= 2) {
                requestAds();
            }
        }


    }

    /**
     * Binds only when the list index really holds an ad placeholder, so a type-3 holder whose
     * entry has shifted is left as it is.
     */
    private void bindNativeAd(NativeAdViewHolder viewHolder, int position) {
        if (!isNativeAdAt(position)) return;
        viewHolder.bind(adManager);
    }

    /**
     * Re-checks the same pref as the constructor, because it is also called on a feed refresh.
     * This adapter is passed as the listener, so the manager reports back through onAdLoadStart
     * and onAdLoadSuccess.
     */
    private void requestAds() {
        if (ConditionUtils.not(appSettings.getStoriesEnabledPref().getValue())) {
            adManager.initAds(-1L, "stories", "StoriesTab", "", Constants.ShareSource.APP, this, true, false, false);
        }
    }

    /**
     * Adds an empty model flagged as a native ad and records its index; it does not notify the
     * RecyclerView itself. With five templates and adInsertPosition 2 it lands at index 2, and the
     * old index-2 template moves to 3. With one template it is appended at index 1.
     */
    private void insertAdPlaceholder() {
        TemplateResourceModel ad = new TemplateResourceModel();
        ad.setNativeAd(true);
        // With exactly two templates the insert index equals the size, so the add at index 2
        // appends and nativeAdIndex becomes 2, the same result as the else branch would give.
        if (templates.size() >= adInsertPosition) {
            templates.add(adInsertPosition, ad);
            nativeAdIndex = adInsertPosition;
        } else {
            templates.add(ad);
            nativeAdIndex = templates.size() - 1;
        }

    }

    /**
     * Runs on each "stories" event: it logs a login-button view whenever a prompt is showing, but
     * counts a display only while badgePending and a bound prompt model are both present.
     */
    private void trackLoginPrompt() {
        if (loginPromptShown) {
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(LoginAnalytics.LoginScreen.app_home_stories.name(), SessionUtils.INSTANCE.ensureSessionId());
            if (badgePending && loginPromptModel != null) {
                // Increments the persisted in-app display count by one; clearing badgePending
                // below keeps a second call from counting again until the next "stories" event.
                PromptPrefs.getInstance().setInAppStoryDisplayCount(PromptPrefs.getInstance().getInAppStoryDisplayCount() + 1);
                LoginPromptAnalytics.PromptAnalytics.logStoryPromptDisplayed(loginPromptModel.getDescription(), loginPromptModel.getActionButtonText());
                badgePending = false;
            }
        }
    }

    /**
     * Acts on the template under focusedPosition, and only interactive templates react at all: a
     * single tap opens the customize screen and a double tap saves a watermarked copy to the
     * gallery.
     */
    private void onStoryTapped(boolean isSingleTap, boolean isDoubleTap) {
        // Guards against the list having shrunk between the touch and the confirmed tap, since the
        // tap callback can arrive after a double-tap delay.
        if (focusedPosition >= templates.size())
            return;
        final TemplateResourceModel templateResourceModel = templates.get(focusedPosition);

        if (templateResourceModel != null) {
            final Template progressTemplate = templateResourceModel.getTemplate();
            if (progressTemplate.isInteractive()) {
                if (isSingleTap) {
                    Intent intent = new Intent(context, TemplateCustomizeActivity.class);
                    // The customize screen receives the local template id, not the server id used
                    // for analytics below.
                    intent.putExtra("templateId", templateResourceModel.getTemplate().getId());
                    context.startActivity(intent);
                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Open Customize", "open_customize_template", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                } else if (isDoubleTap) {
                    // The file name carries a timestamp so repeated saves don't overwrite each
                    // other; the watermark render uses the cache key that bindStory set on the
                    // template.
                    String path = AppPrefs.getInstance().getPublicDirectory() + File.separator + "bobble_" + AppUtils.getTimestampForFile() + ".png";
                    Bitmap image = ImageUtils.renderTemplateWatermark(context, templateResourceModel.getTemplate(), templateResourceModel.getTemplate().getCacheKey());
                    MediaUtils.saveImageAsync(image, path, context, true);
                    Toast.makeText(context, "Image Saved in Gallery", Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Double tap save", "double_tap_save_story", String.valueOf(templateResourceModel.getTemplate().getServerId()), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            }
        }
    }

    /**
     * Clears the tracked index before resetting the manager, so a later onAdLoadSuccess no longer
     * refreshes the old slot; the placeholder model itself stays in the list until the list is
     * replaced.
     */
    private void releaseAds() {
        nativeAdIndex = noAdPosition;
        adManager.reset();
    }

    /**
     * Drops the null footer sentinel if it is the last entry. The notified position accounts for
     * the login card: with [A, B, null] and the card enabled, index 2 is removed and adapter
     * position 3 is reported.
     */
    private void removeTrailingEmptyItem() {
        int lastIndex = templates.size() - 1;
        if (lastIndex >= 0 && templates.get(lastIndex) == null) {
            templates.remove(lastIndex);
            notifyItemRemoved(PromptHelper.isEnabled() ? lastIndex + 1 : lastIndex);
        }
    }

    /**
     * One story row. bindStory sets it up each time it attaches, and the worker-thread loaders
     * later reach its views only through weak references checked against the row's tag.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView templateImage;
        TextView caption;
        TextView shareButton;
        ImageButton saveButton;
        ImageButton deleteButton;
        ImageButton whatsappButton;
        LinearLayout actionLayout;
        LinearLayout progressLayout;

        StoryViewHolder(final View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.templateImage);
            caption = itemView.findViewById(R.id.caption);
            shareButton = itemView.findViewById(R.id.shareButton);
            saveButton = itemView.findViewById(R.id.saveInButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
            whatsappButton = itemView.findViewById(R.id.whatsappButton);
            actionLayout = itemView.findViewById(R.id.actionLayout);
            progressLayout = itemView.findViewById(R.id.story_creation_progress_layout);
            caption.setClickable(false);
        }

        /**
         * Records a server id in the seen-stories pref, a JSON array string, and fires
         * trackStoryViewed only the first time an id is added. With "[5,9]" stored, id 9 does
         * nothing and id 12 logs once and stores "[5,9,12]".
         */
        private void markTemplateSeen(long templateId) {

            try {
                // A pref value that doesn't parse as a JSON array throws here; the catch prints
                // it, and the story is neither logged nor stored.
                JSONArray coinRewardsJA = new JSONArray(appSettings.getSeenStoriesPref().getValue());

                if (coinRewardsJA.length() == 0) {
                    AnalyticsLogger.getInstance().trackStoryViewed(templateId);
                    coinRewardsJA.put(templateId);
                    appSettings.getSeenStoriesPref().setValue(coinRewardsJA.toString());
                } else {
                    boolean exists = false;

                    // Linear scan over the stored ids; the list grows by one per newly seen story
                    // and is never trimmed here.
                    for (int k = 0; k < coinRewardsJA.length(); k++) {
                        if (templateId == coinRewardsJA.getLong(k)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        AnalyticsLogger.getInstance().trackStoryViewed(templateId);
                        coinRewardsJA.put(templateId);
                        appSettings.getSeenStoriesPref().setValue(coinRewardsJA.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Used when the template's own resources are present. On a worker thread it reuses a
         * rendered PNG already on disk or renders a new one, then hands the file URI to
         * loadImageInto.
         */
        private void loadCompleteTemplate(final int position, final String templateKey, final long currentTime) {

            // The model is read on the calling thread, so the task works on this model even if the
            // list changes before the task runs.
            final TemplateResourceModel templateResourceModel = templates.get(position);
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                @Override
                public Object call() {
                    String path = cacheDirectory + File.separator + templateKey + ".png";
                    boolean templateExists = FileUtils2.hasDrawableResource(context, path);
                    new StringBuilder().append("isTemplatePresent : ").append(templateExists).append(" doWorkForCompleteTemplate template id : ").append(templateResourceModel.getTemplate().getId());
                    if (!templateExists) {

                        // The render returns a bitmap and a second value, which is paired with the
                        // bind time and passed on so loadImageInto can log rendering time.
                        Pair<Bitmap, Long> templateCreationPair = TemplateResourceLoader.getInstance().renderTemplate(context, templateResourceModel, false);
                        Bitmap bitmap = templateCreationPair.first;
                        if (bitmap != null) {
                            ImageCache.getInstance().putBitmap(templateKey, bitmap);
                            loadImageInto(position, new WeakReference<>(templateImage), new WeakReference<>(actionLayout), new WeakReference<>(progressLayout), PromptUris.toUri(context, path), path, new Pair<>(currentTime, templateCreationPair.second));
                        } else {
                            // A failed render marks the image unavailable, so the next bind takes
                            // the incomplete path and re-checks the downloads; this row's progress
                            // layout stays as it is.
                            templateResourceModel.getTemplate().setImageAvailable(false);
                        }

                    } else {
                        // An existing file skips rendering and passes no timing pair, so no
                        // rendering time is logged for cached stories.
                        loadImageInto(position, new WeakReference<>(templateImage), new WeakReference<>(actionLayout), new WeakReference<>(progressLayout), PromptUris.toUri(context, path), path, null);
                    }

                    return null;
                }
            });

        }

        /**
         * Built only when the view has no hierarchy yet. A fade of zero makes the placeholder and
         * the final image swap without animation.
         */
        private GenericDraweeHierarchy createHierarchy(@DrawableRes int id) {
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(context.getResources());
            Drawable draweeDrawableResource = ContextCompat.getDrawable(context, id);
            GenericDraweeHierarchy hierarchy = builder
                    .setFadeDuration(0)
                    .setPlaceholderImage(draweeDrawableResource)
                    .build();
            return hierarchy;

        }


        /**
         * Resets the row for the template at this list index, wires its buttons, then fills the
         * image by one of three paths: a memory-cache hit, a complete template, or an incomplete
         * one.
         */
        private void bindStory(final int position) {
            // The empty, null-entry and null-template cases return before touching any view,
            // leaving whatever the recycled row showed before.
            if (ConditionUtils.isEmpty(templates))
                return;

            if (templates.get(position) == null)
                return;

            final Template template = templates.get(position).getTemplate();
            if (template == null)
                return;

            // The bind time is the starting point of the rendering-time measurement passed through
            // to loadImageInto.
            final long currentTime = System.currentTimeMillis();
            // On slower connections the preview image is shown while the story is prepared
            final boolean slowNetwork = AppUtils2.getNetworkQuality() != ConnectionQuality.EXCELLENT && AppUtils2.getNetworkQuality() != ConnectionQuality.GOOD;

            // Called on every bind, but markTemplateSeen fires its analytics event only for a
            // server id it has not stored before.
            markTemplateSeen(template.getServerId());

            new StringBuilder().append("setUpStoryItemLayout: position : ").append(position).append(" template id ").append(template.getId());

            // The action buttons stay hidden until an image is in place; the cache-hit branch
            // below or loadImageInto reveals them.
            actionLayout.setVisibility(View.GONE);
            // The progress layout is only turned on for slow networks; on fast ones the row shows
            // only the placeholder until the image arrives.
            if (slowNetwork) {
                progressLayout.setVisibility(View.VISIBLE);
            }

            // Reset on every bind; it becomes true again through a memory-cache hit,
            // onFinalImageSet or the fallback bitmap in onFailure.
            template.setImageReady(false);


            GenericDraweeHierarchy hierarchy = templateImage.getHierarchy();
            // Fresco's aspect ratio is width over height, so "single" templates are tall and the
            // rest are wide. For example, a row 300px wide is about 455px tall at 0.66 and about
            // 226px tall at 1.33.
            if (template.getCategoryType().equals("single")) {
                // An existing hierarchy only gets its placeholder swapped, so createHierarchy runs
                // once per view rather than on every bind.
                if (hierarchy == null) {
                    hierarchy = createHierarchy(R.drawable.loading_icon_single_template);
                } else {
                    Drawable draweeDrawable = ContextCompat.getDrawable(context, R.drawable.loading_icon_single_template);
                    hierarchy.setPlaceholderImage(draweeDrawable);
                }

                templateImage.setAspectRatio((float) 0.66);
                templateImage.setHierarchy(hierarchy);

            } else {
                if (hierarchy == null) {
                    hierarchy = createHierarchy(R.drawable.loading_icon_multiple_template);
                } else {
                    Drawable draweeDrawable = ContextCompat.getDrawable(context, R.drawable.loading_icon_multiple_template);
                    hierarchy.setPlaceholderImage(draweeDrawable);
                }

                templateImage.setAspectRatio(1.33f);
                templateImage.setHierarchy(hierarchy);

            }

            // The low-resolution preview is loaded only on slow networks; on fast connections the
            // placeholder stays until the full image replaces it.
            if (template.getPreviewImageUrl() != null) {

                if (slowNetwork) {
                    templateImage.setImageURI(Uri.parse(template.getPreviewImageUrl()));
                }
            }
            // Both tags hold the list index, which loadImageInto compares against to skip rows
            // that were reused for another story while work was pending.
            templateImage.setTag(position);
            actionLayout.setTag(position);

            // Hidden first so a recycled row doesn't keep the button, then shown again below only
            // if the com.whatsapp package is installed.
            whatsappButton.setVisibility(View.GONE);
            if (template.getCaption() != null && !template.getCaption().isEmpty()) {
                caption.setVisibility(View.VISIBLE);
                caption.setText(template.getCaption());
            } else {
                // INVISIBLE rather than GONE keeps the caption's space, so rows with and without
                // captions lay out alike.
                caption.setVisibility(View.INVISIBLE);
            }

            // Consumes every touch on the image. It tells the listener, records this row's index
            // for the tap callbacks, and lets the gesture detector decide between single and
            // double tap.
            templateImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    listener.onStoryTouched();
                    focusedPosition = position;
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
                whatsappButton.setVisibility(View.VISIBLE);
            }
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same save path as the double-tap gesture, but with a localized toast and an
                    // analytics label that includes the head tag.
                    String path = AppPrefs.getInstance().getPublicDirectory() + File.separator + "bobble_" + AppUtils.getTimestampForFile() + ".png";
                    Bitmap image = ImageUtils.renderTemplateWatermark(context, template, template.getCacheKey());
                    MediaUtils.saveImageAsync(image, path, context, true);
                    Toast.makeText(context, context.getString(R.string.story_saved_in_gallery), Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Choose option", "save_editors_pick_" + HeadStore.INSTANCE.getHeadTag() + "_" + template.getServerId(), "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The watermarked render is written to a file URI that the listener receives
                    // together with the template type, local id and list index.
                    Bitmap image = ImageUtils.renderTemplateWatermark(context, template, template.getCacheKey());
                    Uri uri = AppUtils2.saveBitmapToFileUri(image, context);
                    listener.onShare(uri, templateType, template.getId(), position);
                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Open share popup", "share_popup_open_template_" + template.getServerId(), "", System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
                }
            });

            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final String whatsapp = "com.whatsapp";
                        Bitmap image = ImageUtils.renderTemplateWatermark(context, template, template.getCacheKey());
                        Uri uri = AppUtils2.saveBitmapToFileUri(image, context);

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // With the share-text setting on: a template with share text and no
                        // referral sends its own text. One whose referral equals the current UTM
                        // campaign also sends its own text. Every other case sends the default
                        // share text. With the setting off, no text extra is added.
                        if (appSettings.getWhatsappTextPref().getValue()) {
                            if (template.getShareText() != null && template.getReferral() == null) {
                                sendIntent.putExtra(Intent.EXTRA_TEXT, template.getShareText());
                            } else if (template.getShareText() != null && template.getReferral() != null) {
                                if (template.getReferral().equals(UtmParams.getUtmCampaign())) {
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, template.getShareText());
                                } else {
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, appSettings.getDefaultShareTextPref().getValue());
                                }
                            } else {
                                sendIntent.putExtra(Intent.EXTRA_TEXT, appSettings.getDefaultShareTextPref().getValue());
                            }
                        }
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Targets an explicit share activity inside the package, as looked up by
                        // AppUtils2, and also pins the package.
                        sendIntent.setClassName(whatsapp, AppUtils2.getShareActivityName(whatsapp, "image/*"));
                        sendIntent.setPackage(whatsapp);
                        // If nothing resolves for this intent the click ends silently, with no
                        // toast and no analytics event.
                        if (context.getPackageManager().resolveActivity(sendIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                            return;
                        }

                        context.startActivity(sendIntent);
                        AnalyticsLogger.getInstance().logEvent(
                                "Feed screen", "Open whatsapp share popup",
                                "share_whatsapp_popup_open_template_" + HeadStore.INSTANCE.getHeadTag() + "_" + template.getServerId(),
                                "",
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.TWO
                        );
                    } catch (Exception e) {
                        // Any failure while rendering, saving or launching is printed and shown to
                        // the user as a generic error toast.
                        e.printStackTrace();
                        ToastHelper.getInstance().show(context.getString(R.string.some_error_occured));
                    }

                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The side menu receives both ids: report uses the server id, customize and
                    // delete use the local id.
                    PopupWindow popup = createSideMenu(context, template.getServerId(), template.getId());

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    // The popup is drawn two button-heights above the button's top. A button at
                    // screen y 800 with height 48 gets the popup at y 704.
                    popup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - v.getHeight() * 2);

                }
            });

            // Available templates get a cache key and are either shown from memory or rendered;
            // the rest go through the resource check.
            if (template.isImageAvailable()) {
                // The key is "template" plus the local id, with the current head's id appended
                // when a head exists. Id 42 with head id 7 gives "template427", so each head gets
                // its own rendered image of a template.
                String templateKey = "template" + template.getId();
                BobbleHead bobbleHead = HeadStore.INSTANCE.findHead(null, null);
                if (bobbleHead != null) {
                    templateKey += bobbleHead.getHeadId();
                }

                template.setCacheKey(templateKey);
                // A memory-cache hit sets the image straight away on the main thread and skips the
                // worker task and its analytics.
                boolean isTemplatePresentInCache = Fresco.getImagePipeline().isInBitmapMemoryCache(PromptUris.toUri(context, cacheDirectory + File.separator + templateKey + ".png"));
                if (isTemplatePresentInCache) {
                    templateImage.setImageURI(PromptUris.toUri(context, cacheDirectory + File.separator + templateKey + ".png"));
                    actionLayout.setVisibility(View.VISIBLE);
                    template.setImageReady(true);
                    new StringBuilder().append("templateImage inMemoryCache for id : ").append(template.getId());
                    progressLayout.setVisibility(View.GONE);
                } else {
                    loadCompleteTemplate(position, templateKey, currentTime);
                }
            } else {
                // Templates whose image or actors' faces are not on disk yet take the
                // resource-check path, which queues their downloads first.
                loadIncompleteTemplate(position, template, currentTime);
            }
        }


        /**
         * Builds the report, customize and delete menu for one story. The caller positions and
         * shows the returned popup.
         */
        private PopupWindow createSideMenu(final Context context, final Long storyId, final long templateId) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup_template_side_menu, null);

            final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Fixed at 110dp wide regardless of the inflated content's width.
            popupWindow.setWidth(ViewUtils.intDpToPx(110, context));
            TextView report = (TextView) popupView.findViewById(R.id.btn_report_abuse);
            TextView customize = (TextView) popupView.findViewById(R.id.btnCustomizeTemplate);
            TextView delete = (TextView) popupView.findViewById(R.id.btnStoryDelete);

            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Dismissed before the next screen opens so the popup doesn't stay over it.
                    PopupDialogs.buildReportDialog(context, storyId);
                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Choose option", "report_editors_pick_" + String.valueOf(storyId), "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            });

            customize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(context, TemplateCustomizeActivity.class);
                    intent.putExtra("templateId", templateId);
                    context.startActivity(intent);
                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Open Customize", "open_customize_template", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Deletion itself happens only after the confirmation dialog's yes button.
                    showDeleteConfirmation(storyId, templateId);
                }
            });

            // Closes the popup window when touch outside of it - when looses focus
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Together with the background drawable set above, outside touches dismiss the popup,
            // and focus lets the back key close it as well.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            return popupWindow;
        }


        /**
         * The dialog is not cancelable, so only its yes or no buttons close it. Yes marks the
         * template deleted and reloads the whole feed.
         */
        public AlertDialog.Builder showDeleteConfirmation(final Long storyId, final long templateId) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setMessage(R.string.really_want_to_delete)
                    .setCancelable(false)
                    .setTitle(R.string.bobble)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The template is marked deleted and saved back, not removed; the
                            // reload that follows is expected to leave it out of the list.
                            Template template = TemplateRepository.findTemplate(templateId);
                            template.setDeleted(true);
                            TemplateRepository.saveTemplate(template);
                            // Calls the string-event handler directly rather than through the bus,
                            // reloading the list from TemplateResourceLoader and redrawing every
                            // row.
                            onEventMainThread("stickerResourceUrlApiCallComplete");
                            AnalyticsLogger.getInstance().logEvent("Feed screen", "Choose option", "delete_editors_pick_" + String.valueOf(storyId), "", System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            try {
                // Any exception from show is printed, and the builder is still returned to the
                // caller.
                dialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dialogBuilder;
        }


        /**
         * Used when the template's image was not known to be available. On a worker thread it
         * queues downloads for every missing file and renders only when none is missing.
         */
        private void loadIncompleteTemplate(final int position, final Template incompleteTemplate, final long currentTime) {

            final TemplateResourceModel templateResourceModel = templates.get(position);
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                @Override
                public Object call() {
                    // These checks repeat on the worker thread because the list may have been
                    // cleared, replaced or shortened between the bind and the time the task runs.
                    if (ConditionUtils.isNull(templates) || ConditionUtils.isNull(incompleteTemplate))
                        return null;

                    if (position < 0 || position >= templates.size())
                        return null;


                    if (ConditionUtils.isNull(templates.get(position)))
                        return null;

                    if (ConditionUtils.isNull(templates.get(position).getTemplate()))
                        return null;

                    new StringBuilder().append("story is incomplete").append(templates.get(position).getTemplate().getId());
                    boolean isTemplateResourceReady = true;
                    // A template image missing locally is queued for download when it has a URL;
                    // either way the template counts as not ready for this pass.
                    if (incompleteTemplate.getLocalImage() == null || !FileUtils2.hasDrawableResource(context, incompleteTemplate.getLocalImage())) {
                        if (incompleteTemplate.getImageUrl() != null) {
                            TemplateResourceDownloader.getInstance().requestDownload(incompleteTemplate, incompleteTemplate.getId());
                        }
                        isTemplateResourceReady = false;
                    }
                    // Each actor is followed to its character and then to its face, and every face
                    // whose local image is missing is queued for download under this template's
                    // id.
                    List<TemplateActor> actors = templateResourceModel.getTemplateActors();

                    if (!actors.isEmpty()) {
                        for (TemplateActor actor : actors) {
                            if (actor != null && actor.getCharacterId() != null) {
                                com.quadarix.bobbleapp.database.Character character = TemplateResourceLoader.getInstance().findCharacterById(templateResourceModel.getCharacters(), actor.getCharacterId());
                                if (character != null && character.getFaceId() != null) {
                                    Face face = TemplateResourceLoader.getInstance().findFaceById(templateResourceModel.getFaces(), character.getFaceId());
                                    if (face != null) {
                                        if (!FileUtils2.hasDrawableResource(context, face.getLocalImage())) {
                                            if (face.getImageUrl() != null) {
                                                TemplateResourceDownloader.getInstance().requestDownload(face, incompleteTemplate.getId());
                                            }
                                            isTemplateResourceReady = false;
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // Only when every file was present does the template become available and go
                    // through the same cache and render steps as loadCompleteTemplate.
                    if (isTemplateResourceReady) {
                        incompleteTemplate.setImageAvailable(true);
                        String templateKey = "template" + incompleteTemplate.getId();
                        BobbleHead bobbleHead = HeadStore.INSTANCE.findHead(null, null);
                        if (bobbleHead != null) {
                            templateKey += bobbleHead.getHeadId();
                        }
                        incompleteTemplate.setCacheKey(templateKey);

                        // A memory-cache hit skips both the disk check and the render, and loads
                        // the URI without timing.
                        boolean isTemplatePresentInCache = Fresco.getImagePipeline().isInBitmapMemoryCache(PromptUris.toUri(context, cacheDirectory + File.separator + templateKey + ".png"));
                        String path = cacheDirectory + File.separator + templateKey + ".png";
                        if (!isTemplatePresentInCache) {
                            boolean isTemplatePresent = FileUtils2.hasDrawableResource(context, path);
                            new StringBuilder().append("isTemplatePresent : ").append(isTemplatePresent).append(" doWorkForIncompleteTemplate template id : ").append(incompleteTemplate.getId());
                            if (!isTemplatePresent) {
                                Pair<Bitmap, Long> templateCreationPair = TemplateResourceLoader.getInstance().renderTemplate(context, templateResourceModel, false);
                                Bitmap bitmap = templateCreationPair.first;
                                if (bitmap != null) {
                                    ImageCache.getInstance().putBitmap(templateKey, bitmap);
                                    Pair<Long, Long> rendering_time = new Pair<>(currentTime, templateCreationPair.second);
                                    // The timing pair is kept only when both the bind time and the
                                    // render value are non-null and non-zero; otherwise null is
                                    // passed and no rendering time is logged.
                                    if (rendering_time.first != null && rendering_time.second != null && rendering_time.first != 0 && rendering_time.second != 0) {
                                        rendering_time = new Pair<>(currentTime, templateCreationPair.second);
                                    } else {
                                        rendering_time = null;
                                    }
                                    loadImageInto(position, new WeakReference<>(templateImage), new WeakReference<>(actionLayout), new WeakReference<>(progressLayout), PromptUris.toUri(context, path), path, rendering_time);
                                } else {
                                    // A failed render marks the template unavailable again, so a
                                    // later bind retries the incomplete path.
                                    incompleteTemplate.setImageAvailable(false);
                                }
                            } else {
                                loadImageInto(position, new WeakReference<>(templateImage), new WeakReference<>(actionLayout), new WeakReference<>(progressLayout), PromptUris.toUri(context, path), path, null);
                            }
                        } else {
                            loadImageInto(position, new WeakReference<>(templateImage), new WeakReference<>(actionLayout), new WeakReference<>(progressLayout), PromptUris.toUri(context, path), path, null);
                        }
                    }
                    return null;
                }
            });
        }

        /**
         * Applies an image to a row on the main thread. Views are held through weak
         * references so pending work doesn't keep a recycled or destroyed row alive. Every view
         * access checks the view's tag against position, so a row reused for another story is left
         * alone.
         */
        private void loadImageInto(final int position, final WeakReference<SimpleDraweeView> templateImageRef, final WeakReference<LinearLayout> actionLayoutRef,
                                   final WeakReference<LinearLayout> progressLayoutRef, final Uri uri, String path, final Pair<Long, Long> rendering_time) {

            // The callable runs on the main thread via bolts' UI executor, since the worker-thread
            // callers may not touch views directly.
            bolts.Task.call(new Callable<Object>() {
                @Override
                public Object call() {
                    try {
                        // The model is looked up again at run time. If the list has shrunk, the
                        // index throws and the outer catch swallows it, leaving the row unchanged.
                        final TemplateResourceModel templateResourceModel = templates.get(position);
                        if (templateImageRef == null || templateImageRef.get() == null)
                            return null;


                        int tag = (int) templateImageRef.get().getTag();
                        if (position == tag) {

                            BaseControllerListener baseControllerListener = new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    try {
                                        super.onFailure(id, throwable);
                                        new StringBuilder().append("onFailure: templateId ").append(templateResourceModel.getTemplate().getId());
                                        // On a Fresco failure the rendered file is decoded
                                        // directly, and if that gives nothing, the template's own
                                        // local image is tried next.
                                        Bitmap bitmap = ImageUtils.loadBitmap(context, path);
                                        if (bitmap != null) {
                                            templateImageRef.get().setImageBitmap(bitmap);
                                            templateResourceModel.getTemplate().setImageReady(true);
                                        } else {
                                            Bitmap localBitmap = ImageUtils.loadBitmap(context, templateResourceModel.getTemplate().getLocalImage());
                                            if (localBitmap != null) {
                                                templateImageRef.get().setImageBitmap(localBitmap);
                                                templateResourceModel.getTemplate().setImageReady(true);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    try {
                                        super.onFinalImageSet(id, imageInfo, animatable);
                                        // Marks the template ready once Fresco sets the final
                                        // image.
                                        templateResourceModel.getTemplate().setImageReady(true);
                                        new StringBuilder().append("onFinalImageSet: templateId ").append(templateResourceModel.getTemplate().getId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setControllerListener(baseControllerListener)
                                    .setUri(uri)
                                    .build();

                            templateImageRef.get().setController(controller);
                            // The logged load time runs from bind to the moment the controller is
                            // set. Bound at 1000 ms and set at 1600 ms gives 600, logged next to
                            // the render value.
                            if (rendering_time != null && rendering_time.first != null && rendering_time.first != 0 && rendering_time.second != null && rendering_time.second != 0) {
                                long loading_time = System.currentTimeMillis() - rendering_time.first;
                                StoryRenderingTimeLogger.getInstance().addStoryRenderingTime(loading_time, rendering_time.second);
                            }


                            // Logged every time a controller is set for a matching row, so a row
                            // that rebinds and reloads logs another impression.
                            AnalyticsLogger.getInstance().trackStoryImpression(templateResourceModel.getTemplate().getId());
                        }

                        // The action buttons get their own tag check, since the image view and the
                        // action layout are held by separate weak references.
                        if (actionLayoutRef != null && actionLayoutRef.get() != null) {
                            int tag2 = (int) actionLayoutRef.get().getTag();
                            if (position == tag2) {
                                actionLayoutRef.get().setVisibility(View.VISIBLE);
                                progressLayoutRef.get().setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }, bolts.Task.UI_THREAD_EXECUTOR);

        }
    }

    /**
     * The row for the null entry at the end of the list. It shows a spinner while more stories
     * load or a retry button after a failure.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        CustomButton requestButton;
        CustomButton retryButton;

        FooterViewHolder(View itemView) {
            super(itemView);
            requestButton = itemView.findViewById(R.id.requestStory);
            retryButton = itemView.findViewById(R.id.retry);
            progressBar = itemView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.progressBar);
        }

        /**
         * Every view is hidden first, then one state is chosen: load failed shows retry; an empty
         * list shows a spinner and starts a fetch when online, or shows retry when offline; any
         * other case shows the spinner. The request button stays hidden in every branch.
         */
        private void bindFooter() {
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            requestButton.setVisibility(View.GONE);

            if (loadFailed) {
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                requestButton.setVisibility(View.GONE);
            } else if (templates != null && templates.size() == 0) {
                if (NetworkDataUtils.isNetworkConnected(context)) {
                    progressBar.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    requestButton.setVisibility(View.GONE);
                    // Fires on every attach while the list is empty and online, using the paging
                    // state kept in StoryFragment's static fields.
                    MarathiKeyboardApi.getTemplates(context, "manual_call", StoryFragment.refreshCount, StoryFragment.paginationToken);
                } else {
                    progressBar.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                    requestButton.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                requestButton.setVisibility(View.GONE);
            }

            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left to the listener; the button itself is never made visible in bindFooter.
                    listener.onRequestStory();
                }
            });

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, the failure flag stays set and only a toast appears, so the retry
                    // button remains.
                    if (NetworkDataUtils.isNetworkConnected(context)) {
                        loadFailed = false;
                        progressBar.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.GONE);
                        requestButton.setVisibility(View.GONE);
                        MarathiKeyboardApi.getTemplates(context, "manual_call", StoryFragment.refreshCount, StoryFragment.paginationToken);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * Shown when a search returns nothing. It offers to request the searched story through a
     * Facebook share, a Twitter post or a request dialog.
     */
    public class EmptySearchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout facebookLayout;
        LinearLayout twitterLayout;
        LinearLayout mailLayout;
        TextView facebookText;
        TextView twitterText;
        TextView mailText;
        TextView requestText;

        EmptySearchViewHolder(View view) {
            super(view);
            facebookLayout = view.findViewById(R.id.layoutFb);
            twitterLayout = view.findViewById(R.id.layoutTwitter);
            mailLayout = view.findViewById(R.id.layoutMail);
            facebookText = view.findViewById(R.id.textFb);
            twitterText = view.findViewById(R.id.textTwitter);
            mailText = view.findViewById(R.id.textMail);
            requestText = view.findViewById(io.branch.referral.R.id.text1);
        }

        /**
         * Sends a story request only when online. Storing the text in StoryFragment.lastShareText
         * lets later taps for the same search skip a second request.
         */
        void sendRequestFeedback(String message) {
            if (NetworkDataUtils.isNetworkConnected(context)) {
                AppSettings appSettings = BobbleApp.getInstance().getAppSettings();

                HashMap<String, String> params = new HashMap<>();
                params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                params.put("appVersion", String.valueOf(appSettings.getAppVersionPref().getValue()));
                params.put("sdkVersion", Build.VERSION.RELEASE);
                params.put("email", AppUtils.getGoogleAccountName(context));
                params.put("message", message);
                params.put("type", "storyRequest-search");

                MarathiKeyboardApi.sendFeedback(context, params, null);
                StoryFragment.lastShareText = message;
            }
        }

        void bindEmptyState() {
            // Every label embeds StoryFragment.searchText, so these texts are rebuilt on each
            // attach to follow the current search.
            requestText.setText(String.format("%s \"%s\"", context.getString(R.string.empty_story_search1), StoryFragment.searchText));

            facebookText.setText(String.format("%s #%s %s", context.getString(R.string.request_for), StoryFragment.searchText, context.getString(R.string.bobble_stories).toLowerCase()));
            twitterText.setText(String.format("%s #%s %s", context.getString(R.string.request_for), StoryFragment.searchText, context.getString(R.string.bobble_stories).toLowerCase()));
            mailText.setText(String.format("%s #%s %s", context.getString(R.string.request_for), StoryFragment.searchText, context.getString(R.string.bobble_stories).toLowerCase()));

            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share dialog opens only when the Facebook app package is installed;
                    // otherwise a toast says it is missing.
                    if (AppUtils.isPackageInstalled(context, "com.facebook.katana")) {
                        try {
                            ShareLinkContent content = new ShareLinkContent.Builder()
                                    .setQuote(
                                            String.format(context.getString(R.string.story_request), StoryFragment.searchText))
                                    .setContentUrl(Uri.parse("http://stories.example/story-request"))
                                    .build();

                            ShareDialog shareDialog = new ShareDialog(activity);
                            shareDialog.show(content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.app_not_installed_facebook), Toast.LENGTH_SHORT).show();
                    }
                    // The request is sent whether or not the share happened, but only once per
                    // search text, because sendRequestFeedback records the text it sent.
                    if (!StoryFragment.lastShareText.equals(StoryFragment.searchText)) {
                        sendRequestFeedback(StoryFragment.searchText);
                    }
                    AnalyticsLogger.getInstance().logEvent("Bobble store screen", "Search Request Story", "search_request_story", "facebook", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            });

            twitterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AppUtils.isPackageInstalled(context, "com.twitter.android")) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            // The explicit component comes from AppUtils2, and resolveActivity
                            // keeps the start from failing when no matching activity exists.
                            ComponentName chosenComponent = AppUtils2.findComponentForPackage(context, intent, "com.twitter.android");
                            intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.story_request_twitter), StoryFragment.searchText));
                            intent.setComponent(chosenComponent);
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.app_not_installed_twitter), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!StoryFragment.lastShareText.equals(StoryFragment.searchText)) {
                        sendRequestFeedback(StoryFragment.searchText);
                    }
                    AnalyticsLogger.getInstance().logEvent("Bobble store screen", "Search Request Story", "search_request_story", "twitter", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            });

            mailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the editable request dialog, pre-filled with the search text and given
                    // the last text sent, so an unchanged request is not sent twice.
                    showRequestDialog(StoryFragment.searchText, StoryFragment.lastShareText);
                    AnalyticsLogger.getInstance().logEvent("Bobble store screen", "Search Request Story", "search_request_story", "mail", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            });
        }

        /**
         * Shows an editable request dialog. Confirming sends the text as feedback unless it equals
         * the last request sent, and a blank entry or one made only of underscores and spaces is
         * refused with a toast.
         */
        void showRequestDialog(String searchResult, String storyRequestResult) {
            if (context == null) {
                return;
            }
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View dialogView = layoutInflater.inflate(R.layout.popup_request_story, null);

            final EditText editText = dialogView.findViewById(R.id.editText);
            CustomButton negativeButton = dialogView.findViewById(R.id.negativeButton);
            CustomButton positiveButton = dialogView.findViewById(R.id.positiveButton);
            TextView headerText = dialogView.findViewById(R.id.header);

            final Dialog dialog = new Dialog(activity);
            // Clearing these window flags lets the dialog take focus so the EditText can bring up
            // the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            headerText.setText(context.getResources().getString(R.string.request_story));
            editText.setText(searchResult);
            // Puts the cursor after the pre-filled search text.
            editText.setSelection(editText.getText().length());

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    // Back is handled on key up only, and consuming it keeps the default handling
                    // from also closing the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.cancel();
                        return true;
                    }
                    return false;
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // matches needs the whole string to fit, so "  __ " is refused while "_a"
                    // passes and is sent.
                    if ((!editText.getText().toString().isEmpty())
                            && (editText.getText().toString().length() > 0) && !editText.getText().toString().matches("[_ ]+")) {
                        // Re-confirming the last sent text sends nothing new; only the toast is
                        // shown, and the stored text is refreshed when online.
                        if (editText.getText().toString().equals(storyRequestResult)) {
                            dialog.cancel();
                            if (NetworkDataUtils.isNetworkConnected(context)) {
                                Toast.makeText(context, context.getResources().getString(R.string.request_sent), Toast.LENGTH_LONG).show();
                                StoryFragment.lastShareText = StoryFragment.searchText;
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            AppSettings appSettings = BobbleApp.getInstance().getAppSettings();

                            HashMap<String, String> params = new HashMap<>();
                            params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                            params.put("appVersion", String.valueOf(appSettings.getAppVersionPref().getValue()));
                            params.put("sdkVersion", Build.VERSION.RELEASE);
                            params.put("email", AppUtils.getGoogleAccountName(context));
                            params.put("message", editText.getText().toString());
                            params.put("type", "storyRequest-search");

                            // The request is sent before the connectivity check, so offline the
                            // send is still attempted, but lastShareText is not updated.
                            MarathiKeyboardApi.sendFeedback(context, params, null);
                            dialog.cancel();
                            if (NetworkDataUtils.isNetworkConnected(context)) {
                                Toast.makeText(context, context.getResources().getString(R.string.request_sent), Toast.LENGTH_LONG).show();
                                // Stores the original search text, not the edited text, so the
                                // social buttons treat this search as already requested.
                                StoryFragment.lastShareText = searchResult;
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if ((editText.getText().toString().length() == 0) || editText.getText().toString().matches("[_ ]+")) {
                        Toast.makeText(context, context.getResources().getString(R.string.empty_request), Toast.LENGTH_LONG).show();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * The optional first row, holding the in-app login prompt card.
     */
    public class LoginPromptViewHolder extends RecyclerView.ViewHolder {
        CardView loginCard;

        LoginPromptViewHolder(View view) {
            super(view);
            // The inflated root is the CardView itself.
            loginCard = (CardView) view;
        }

        /**
         * Logs the click and opens the login screen, tagged with a landing source of
         * "stories_prompt".
         */
        private void onLoginClicked(View view) {
            if (context == null) return;
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.app_home_stories.name(), SessionUtils.INSTANCE.ensureSessionId());
            Intent intent = new Intent(context, CloudLoginActivity.class);
            intent.putExtra("landingSource", "stories_prompt");
            context.startActivity(intent);
        }

        /**
         * Fills the card from the stored prompt model and sets loginPromptShown, which
         * trackLoginPrompt later reads. A missing context, a missing model or an invalid one hides
         * the card.
         */
        private void bindLoginPrompt() {
            if (PromptHelper.isEnabled()) {
                loginCard.setVisibility(View.VISIBLE);
                View view = loginCard;

                TextView btn = view.findViewById(R.id.lp_sync_button);
                TextView description = view.findViewById(R.id.lp_description);
                TextView title = view.findViewById(R.id.lp_title);
                ImageView backgroundImage = view.findViewById(R.id.lp_background_image);

                InAppLoginPromptModel model = PromptHelper.loadInAppLoginPrompt();

                if (model == null || context == null || !model.isValid()) {
                    loginCard.setVisibility(View.GONE);
                } else {
                    loginCard.setOnClickListener(this::onLoginClicked);
                    // Kept on the adapter so trackLoginPrompt can log the description and button
                    // text of the prompt that was shown.
                    loginPromptModel = model;
                    description.setText(model.getDescription());
                    description.setText(model.getDescription());

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // All colors come from the model as strings and go through Color.parseColor.
                    gradientDrawable.setColor(Color.parseColor(model.getActionButtonBackgroundColor()));
                    // GradientDrawable takes the radius in pixels, so the corners don't scale with
                    // screen density.
                    gradientDrawable.setCornerRadius(8);

                    btn.setText(model.getActionButtonText());
                    btn.setTextColor(Color.parseColor(model.getActionButtonTextColor()));
                    btn.setBackground(gradientDrawable);
                    description.setTextColor(Color.parseColor(model.getDescriptionTextColor()));
                    title.setText(model.getTitleText());
                    title.setTextColor(Color.parseColor(model.getTitleTextColor()));

                    // The same drawable serves as placeholder while loading and as the error image
                    // if the background URL fails.
                    RequestBuilder loadedImage = (RequestBuilder) Glide.with(context).load(model.getBackgroundImageURL()).error(R.drawable.bobble_login_banner_sync_head);
                    ((RequestBuilder) loadedImage.placeholder(R.drawable.bobble_login_banner_sync_head)).into(backgroundImage);

                    loginPromptShown = true;
                }
            } else {
                // With the feature off, the flag is cleared too, so no login view is logged for a
                // hidden card.
                loginPromptShown = false;
                loginCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Left empty: rows are bound in onViewAttachedToWindow, so each row is set up again every time
     * it scrolls back into view.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Adds one row for the login card when the prompt feature is on. Ten list entries with the
     * card give 11 rows.
     */
    @Override
    public int getItemCount() {
        if (PromptHelper.isEnabled()) {
            return templates.size() + 1;
        }
        return templates.size();
    }

    /**
     * View types: 0 story, 1 footer (null entry), 2 search-not-found, 3 native ad, 4 login card.
     * With the card on, position 0 is the card and position 3 reads list index 2.
     */
    @Override
    public int getItemViewType(int position) {

        if (!PromptHelper.isEnabled()) {
            if (templates.get(position) == null) {
                return 1;
            } else if (templates.get(position) != null && templates.get(position).isSearchResultNotFound()) {
                return 2;
            } else if (templates.get(position) != null && templates.get(position).isNativeAd()) {
                return 3;
            }
            return 0;
        }else{
            if(position == 0){
                return 4;
            } else if (templates.get(position - 1) == null) {
                return 1;
            } else if (templates.get(position - 1) != null && templates.get(position - 1).isSearchResultNotFound()) {
                return 2;
            } else if (templates.get(position - 1) != null && templates.get(position - 1).isNativeAd()) {
                return 3;
            }
            return 0;
        }
    }

    /**
     * Appends the null footer sentinel unless the last entry already is one, in which case that
     * footer row is refreshed. An empty list gets no footer.
     */
    public void appendLoadingItem() {
        if (ConditionUtils.isNotEmpty(templates)) {
            if (templates.get(templates.size() - 1) != null) {
                templates.add(null);
                notifyItemInserted(templates.size() - 1);
            } else {
                notifyItemChanged(templates.size() - 1);
            }
        }
    }

    /**
     * The placeholder is inserted as soon as a native load starts, so the slot exists before the
     * ad content arrives.
     */
    @Override
    public void onAdLoadStart(AdManager self, Constants.AdType type) {
        if (type == Constants.AdType.NATIVE) {
            insertAdPlaceholder();
        }
    }

    /**
     * Refreshes only a tracked slot that is still inside the list, so a reset or a shortened list
     * is skipped.
     */
    @Override
    public void onAdLoadSuccess(AdManager self, Constants.AdType type) {
        if (type == Constants.AdType.NATIVE) {
            if (nativeAdIndex != noAdPosition && nativeAdIndex < templates.size()) {
                notifyItemChanged(nativeAdIndex);
            }
        }
    }

    /**
     * Nothing happens on failure; a placeholder inserted at load start stays in the list.
     */
    @Override
    public void onAdLoadFailure(AdManager self, Constants.AdType type) {

    }

    /**
     * Starts with an EmptyViewHolder so every type returns a holder, including type 3 when the ad
     * source gives no native layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty_recylerview, parent, false));

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_stories, parent, false);
                viewHolder = new StoryViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.template_last_layout, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.empty_story_search_view, parent, false);
                viewHolder = new EmptySearchViewHolder(view);
                break;
            case 3:
                // Only the BOBBLE_API native source gets an ad layout; other sources keep the
                // empty holder, which the attach code skips through its instanceof check.
                if (adManager.getNativeSource() == Constants.AdProvider.BOBBLE_API) {
                    view = inflater.inflate(R.layout.layout_native_ad_story, parent, false);
                    viewHolder = new NativeAdViewHolder(context, view, Constants.ShareSource.APP, "stories", this);
                }
                break;
            case 4:
                view = inflater.inflate(R.layout.in_app_login_prompt_card, parent, false);
                viewHolder = new LoginPromptViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Handles a page-load result. An enabled event adds or replaces templates. A synced one with
     * no new data either ends paging, shows the retry footer, or adds a not-found card for a
     * search.
     */
    public void onEventMainThread(PendingEvent event) {
        if (event.isEnabled()) {
            clearLoadFailed();
            // The footer is removed before counting, so the inserted range starts right after the
            // last real entry.
            removeTrailingEmptyItem();

            // Loads the models named by event.getTimestamps(); a null result leaves the list as it
            // was.
            List<TemplateResourceModel> loadedTemplates = TemplateResourceLoader.getInstance().loadCelebTemplatesByIds(event.getTimestamps());
            if (loadedTemplates != null) {
                // A manual or pending refresh replaces the whole list and re-requests ads, so a
                // fresh placeholder is inserted for the new list.
                if (StoryFragment.manualRefresh || StoryFragment.pendingFeedRefresh) {
                    StoryFragment.manualRefresh = false;
                    this.templates.clear();
                    this.notifyDataSetChanged();
                    templates.addAll(loadedTemplates);
                    releaseAds();
                    requestAds();
                    this.notifyDataSetChanged();
                } else {
                    // Append path: with four entries, lastInsertedIndex is 3; two new models give
                    // notifyItemRangeInserted(4, 2), or (5, 2) with the login card. An empty list
                    // starts at 0.
                    int lastInsertedIndex = -1;
                    if (templates.size() > 0) {
                        lastInsertedIndex = templates.size() - 1;
                    }
                    int addedCount = 0;
                    for (TemplateResourceModel model : loadedTemplates) {
                        // Entries that templates.contains already reports present are skipped and
                        // not counted, so a page that overlaps the list adds only its new models.
                        if (model != null && !templates.contains(model)) {
                            templates.add(model);
                            addedCount++;
                        }
                    }

                    // Only an automatic fetch with a positive index posts a badge, carrying that
                    // index as the count of new stories.
                    if (event.getName() != null && event.getName().equals("auto_call") && event.getIndex() > 0) {
                        StoryBadgeEvent storyBadgeEvent = new StoryBadgeEvent();
                        storyBadgeEvent.count = event.getIndex();
                        storyBadgeEvent.visibility = true;
                        EventBus.getDefault().post(storyBadgeEvent);
                        new StringBuilder().append("templates added : ").append(loadedTemplates.size());
                    }
                    notifyItemRangeInserted((lastInsertedIndex + 1) + (PromptHelper.isEnabled() ? 1 : 0), addedCount);
                }
            }
        } else if (event.isSynced()) {
            // With no search active, a manual call means no more stories, so the toast shows and
            // the footer is dropped. Any other call is treated as a failure, and the footer is
            // kept to show retry.
            if (StoryFragment.searchText.isEmpty()) {
                if (event.getName().equals("manual_call")) {
                    Toast.makeText(context, R.string.no_more_story_found, Toast.LENGTH_SHORT).show();
                    removeTrailingEmptyItem();
                } else {
                    markLoadFailed();
                    appendLoadingItem();
                }
            } else {
                // During a search, an empty result list gets a single not-found marker, which
                // renders as the empty-search row.
                if (templates.size() == 0) {
                    TemplateResourceModel notFoundModel = new TemplateResourceModel();
                    notFoundModel.setSearchResultNotFound(true);
                    templates.add(notFoundModel);
                    notifyDataSetChanged();
                }
            }
        }
        // Cleared after every event, whichever branch ran.
        StoryFragment.pendingFeedRefresh = false;
    }

    /**
     * Stores the ad resource state and retries the impression for the tracked ad slot.
     */
    @Override
    public void onResourceReady(boolean isReady) {
        resourceReady = isReady;
        trackAdImpression(storiesRequested, isReady, nativeAdIndex);
        new StringBuilder().append("isResourceReady: ").append(isReady);
    }

    /**
     * This is where rows are actually bound. The holder's position is turned into a list index,
     * and the holder is dispatched by view type.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //To Bind the data  when ever the view enters the screen

        if (holder.getLayoutPosition() < getItemCount()) {
            // Just cast the VH as per types and operate on it

            final int position;
            // With the login card on, list index = layout position - 1; the card itself maps to -1
            // and only its own case uses it.
            if(PromptHelper.isEnabled()) {
                position = (int) holder.getLayoutPosition() - 1;
            }else{
                position = (int) holder.getLayoutPosition();
            }

            DebugLog.logDebug(EMPTY_RECYCLER_VIEW, "Position:" + holder.getLayoutPosition() + ":itemTYpe:" + holder.getItemViewType());

            switch (holder.getItemViewType()) {

                // A story row whose index is past the list's end is left unbound.
                case 0:
                    if (position < templates.size())
                        ((StoryViewHolder) holder).bindStory(position);
                    break;
                case 1:
                    ((FooterViewHolder) holder).bindFooter();
                    break;

                case 2:
                    ((EmptySearchViewHolder) holder).bindEmptyState();
                    break;
                case 3:
                    if (holder instanceof NativeAdViewHolder) {
                        bindNativeAd((NativeAdViewHolder) holder, position);
                    }
                    // Records the slot's index even when the holder is not an ad holder, and then
                    // tries to log an impression at that position.
                    nativeAdIndex = position;
                    trackAdImpression(storiesRequested, resourceReady, position);
                    break;
                case 4:
                    ((LoginPromptViewHolder) holder).bindLoginPrompt();
            }


        }
    }

    /**
     * Cancels pending downloads for a story leaving the screen, so off-screen rows don't keep
     * fetching.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int position = PromptHelper.isEnabled() ? holder.getLayoutPosition() - 1 : holder.getLayoutPosition();
        // Layout position -1 means the holder is no longer bound, and the login card maps to index
        // -1; both are skipped.
        if (holder.getLayoutPosition() != -1 && position >= 0 && position < templates.size()) {
            TemplateResourceModel model = templates.get(position);
            if (model != null && model.getTemplate() != null) {
                new StringBuilder().append("onViewDetachedFromWindow: holder.getLayoutPosition() ").append(holder.getLayoutPosition());
                TemplateResourceDownloader.getInstance().cancelDownload(model.getTemplate().getId());
            }
        }
    }

    /**
     * Tears the adapter down. After this, templates, context and listener are null, so the adapter
     * must not be bound or sent events again.
     */
    public void selfDestroy() {
        eventBus.unregister(this);
        disposables.dispose();
        context = null;
        listener = null;
        appSettings = null;
        gestureListener = null;
        gestureDetector = null;
        templates = null;
        releaseAds();
    }

    /**
     * Bounds- and null-checked, so any index, including -1, is safe to pass.
     */
    public boolean isNativeAdAt(int position) {
        return templates != null && position >= 0 && position < templates.size() && templates.get(position) != null && templates.get(position).isNativeAd();
    }

    /**
     * Searches by server id, not local id, and returns the list index without the login-card
     * offset. Server id 77 at list index 4 returns 4; no match returns -1.
     */
    public int findTemplatePosition(long templateId) {

        boolean found = false;
        int index = 0;
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i) != null && templates.get(i).getTemplate() != null && templates.get(i).getTemplate().getServerId() == templateId) {
                found = true;
                index = i;
                break;
            }
        }

        if (found)
            return index;
        else
            return -1;
    }


    /**
     * Logs a DISPLAYED event for the native ad only when stories were requested, the position is
     * positive and past lastAdPosition, the tracked slot holds an ad, and resources are ready.
     */
    public void trackAdImpression(boolean storiesRequested, boolean isResourceReady, int position) {
        if (!storiesRequested) return;
        if (adManager != null && templates != null && position > 0) {
            new StringBuilder().append("sendAdsEvents: position :-").append(position);
            if (ConditionUtils.isNotEmpty(templates) && isNativeAdAt(nativeAdIndex) && position > lastAdPosition && isResourceReady) {
                new StringBuilder().append("isNativeAdDisplayedEvent :-").append(false).append(" isResourceReady :- ").append(isResourceReady);

                if (adManager != null) {
                    if (adManager.getNativeAd() != null)
                    {
                        // Only the BOBBLE_API source logs here; other sources still advance
                        // lastAdPosition below.
                        if(adManager.getNativeSource() == Constants.AdProvider.BOBBLE_API)
                            adManager.logImpressionEvent("BobbleAPI", "native", adManager.getNativeEventId(), adManager.getNativeAd().getTitle(), Constants.RequestState.DISPLAYED, adManager.getNativeAd().getPreviewResourceType(), adManager.getNativeAd().getRecommendationIdentifier(), "", adManager.getNativeAd().getSource());
                    }
                    // Advanced even when no event was logged, so the same position is not tried
                    // again.
                    lastAdPosition = position;
                }
            }
        }
    }

    /**
     * Read by bindFooter to show retry; cleared again when an enabled page arrives.
     */
    public void markLoadFailed() {
        if (!loadFailed) {
            loadFailed = true;
        }
    }

    public void clearLoadFailed() {
        if (loadFailed) {
            loadFailed = false;
        }
    }

    /**
     * String events: "onCharacterChanged" redraws, "stickerResourceUrlApiCallComplete" reloads
     * every template, and the clear key empties the list. A separate check for "stories" marks the
     * tab as requested.
     */
    public void onEventMainThread(String key) {
        if (key.equals("onCharacterChanged")) {
            this.notifyDataSetChanged();
        } else if (key.equals("stickerResourceUrlApiCallComplete")) {
            // Replaces the list reference, so a list obtained earlier from getTemplates no longer
            // reflects the adapter.
            templates = TemplateResourceLoader.getInstance().loadCelebTemplatesExcluding(null);
            this.notifyDataSetChanged();
        } else if (key.equals(Constants.clearStoriesListKey)) {
            templates.clear();
            this.notifyDataSetChanged();
        }

        // Checked separately and case-insensitively. It can run alongside the branches above, and
        // it triggers both the login-prompt count and the ad impression check.
        if (key.equalsIgnoreCase("stories")) {
            storiesRequested = true;
            badgePending = true;
            trackLoginPrompt();
            trackAdImpression(storiesRequested, resourceReady, nativeAdIndex);
        }
    }

    public void onEventMainThread(TemplateResourceModel model) {
        // Appends one model at the end and redraws every row, then posts "hideProgressBar" on the
        // default bus.
        templates.add(model);
        this.notifyDataSetChanged();
        EventBus.getDefault().post("hideProgressBar");
    }

    public void onEventMainThread(EventPlaceholder placeholder) {
        // Redraws every row so each attached row rebinds with current data.
        this.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread. Replaces the row's Template with a fresh repository copy
     * marked ready, then refreshes that row; exceptions are swallowed.
     */
    public void onTemplateDownloaded(final long templateId) {

        bolts.Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    int index = -1;
                    // Matches by local id and stops at the first hit.
                    for (TemplateResourceModel model : templates) {
                        if (model.getTemplate() != null && model.getTemplate().getId() == templateId) {
                            new StringBuilder().append("notify download complete ").append(templateId);
                            index = templates.indexOf(model);
                            break;
                        }
                    }

                    if (index != -1) {
                        TemplateResourceModel templateResourceModel = templates.get(index);
                        // Re-reading from the repository replaces the row's Template object, so
                        // state set on the old object, such as the cache key, is not carried over.
                        Template template = TemplateRepository.findTemplate(templateResourceModel.getTemplate().getId());
                        template.setImageAvailable(true);
                        templateResourceModel.setTemplate(template);
                        notifyItemChanged(index);
                        new StringBuilder().append("replaced template model : ").append(templateId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }


    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    /**
     * Returns the live list, so callers see and share every later change.
     */
    public List<TemplateResourceModel> getTemplates() {
        return templates;
    }

    public void setListener(StoryListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from rows to the hosting screen: share with the saved image URI, request a story,
     * and report any touch on a story image.
     */
    public interface StoryListener {
        void onShare(Uri uri, String templateType, long templateId, int position);

        void onRequestStory();

        void onStoryTouched();
    }

}
