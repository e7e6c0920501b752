/*
 * Shows the user's comic templates in a RecyclerView; each row renders the template as a preview
 * with the current head and offers save, share, targeted share, customize and delete actions.
 * updateList reloads the list in the background and replaces templates wholesale before
 * notifyDataSetChanged. It runs on construction, on any head change, on a bus event and after a
 * delete. Rows are filled in onViewAttachedToWindow: a preview already in Fresco's memory cache
 * shows at once; otherwise a worker thread finds or renders the PNG, or requests missing
 * resources, then hands off to TemplateImageLoader on the UI thread. selfDestroy ends the
 * adapter's life; it unregisters from the bus, disposes subscriptions and nulls the shared fields.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.TemplateCustomizeActivity;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.model.TemplateResourceModel;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;
import app.analytics.TemplateResourceLoader;

import app.dao.TemplateRepository;

import app.errors.TemplateResourceDownloader;

import app.head.HeadStore;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;

import app.task.ThreadManager;

import app.util.AppUtils;
import app.util.Constants;
import app.util.PromptUris;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.MediaUtils;
import app.util.AppUtils2;
import app.util.UtmParams;
import app.util.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TemplateFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Holds the head-change subscription made in the constructor, so selfDestroy can end it.
    */
   private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
   Context context;
   /**
    * Replaced as a whole by updateList rather than edited in place, so positions captured by
    * workers and listeners index whatever list is current when they run. It starts empty, so
    * getItemCount is 0 until the first load lands.
    */
   List<TemplateResourceModel> templates = new ArrayList<>();
   AppSettings settings;
   ShareTargetAdapter draweeHelper;
   /**
    * One detector serves every row; a row's touch listener sets selectedPosition just before
    * feeding it the event, so handleTap acts on the row last touched.
    */
   GestureDetector gestureDetector;
   GestureDetector.SimpleOnGestureListener gestureListener;
   private de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
   /**
    * Placeholder shown while a "single" template's preview is built; multipleIconUri plays the
    * same role for all other types.
    */
   private final Uri singleIconUri;
   private final Uri multipleIconUri;
   private ShareCallback shareCallback;
   /**
    * Passed to shareCallback so the receiver knows the shared image is a template.
    */
   private final String contentType = "template";
   /**
    * Previews are looked up here as "template<id>.png", the same name handed to
    * ImageCache.putBitmap.
    */
   private String storageDir;
   private int selectedPosition = 0;

   /**
    * Starts loading the template list (updateList), so the list is empty until it arrives. The
    * eventBus registration here pairs with eventBus.o(this) in selfDestroy.
    */
   public TemplateFeedAdapter(Context context) {
      this.context = context;
      updateList();
      settings = BobbleApp.getInstance().getPrefs();
      draweeHelper = new ShareTargetAdapter(context, true);

      // Registration is what delivers String posts to onEventMainThread.
      eventBus.register(this);

      // onSingleTapConfirmed fires only once the double-tap timeout passes without a second tap,
      // so a double tap saves without also opening the customize screen.
      gestureListener = new GestureDetector.SimpleOnGestureListener() {
         @Override
         public boolean onDoubleTap(MotionEvent e) {
            handleTap(false, true);
            return super.onDoubleTap(e);
         }

         @Override
         public boolean onSingleTapConfirmed(MotionEvent e) {
            handleTap(true, false);
            return super.onSingleTapConfirmed(e);
         }
      };
      gestureDetector = new GestureDetector(context, gestureListener);

      singleIconUri = PromptUris.toUri(context, "loading_icon_single_template");
      multipleIconUri = PromptUris.toUri(context, "loading_icon_multiple_template");

      storageDir = ImageCache.getInstance().getCacheDirectory();

      // Every preview embeds the current head, so any head change must invalidate and rebuild
      // them. Observing on the main thread keeps refreshOnHeadChange and the list swap on the UI
      // thread.
      disposables.add(BobbleHeadSDK.INSTANCE.getHeadManager().getAnyHeadChangeListener()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(change -> refreshOnHeadChange(change)));
   }

   /**
    * Preview file names depend only on the template id, so the same URI would serve the old face.
    * Both Fresco's memory cache and ImageCache are cleared before reloading for that reason.
    */
   private void refreshOnHeadChange(Object change) {
      Fresco.getImagePipeline().clearMemoryCaches();
      ImageCache.getInstance().clearCache();
      updateList();
   }

   /**
    * Exactly one flag is true from each gesture callback. Non-interactive templates ignore both
    * gestures. The row is taken from selectedPosition in the current list.
    */
   private void handleTap(boolean single, boolean doubleTap) {
      if (!templates.get(selectedPosition).getTemplate().isInteractive()) {
         return;
      }
      if (single) {
         Intent customTemplateIntent = new Intent(context, TemplateCustomizeActivity.class);
         customTemplateIntent.putExtra("templateId", templates.get(selectedPosition).getTemplate().getId());
         context.startActivity(customTemplateIntent);
         AnalyticsLogger.getInstance().logEvent("Feed screen", "Open Customize", "open_customize_template", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
      } else if (doubleTap) {
         // The timestamp in the file name gives each save its own file in the public directory.
         String fullPath = AppPrefs.getInstance().getPublicDirectory() + File.separator + "bobble_" + AppUtils.getTimestampForFile() + ".png";
         // Relies on imageName having been set during binding, when it becomes "template<id>".
         Bitmap bmp = ImageUtils.renderTemplateWatermark(context, templates.get(selectedPosition).getTemplate(), templates.get(selectedPosition).getTemplate().getImageName());
         MediaUtils.saveImageAsync(bmp, fullPath, context, true);
         // The toast appears as soon as the save is queued, before saveImageAsync finishes.
         Toast.makeText(context, "Image Saved in Gallery", Toast.LENGTH_SHORT).show();
         AnalyticsLogger.getInstance().logEvent("Feed screen", "Double tap save", "double_tap_save_story", HeadStore.INSTANCE.getHeadTag() + "_" + templates.get(selectedPosition).getTemplate().getCaption(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
      }
   }

   /**
    * Left empty; rows are bound in onViewAttachedToWindow instead, each time a holder is attached.
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

   }

   /**
    * Resets a recycled row before loading: hides the actions, clears the ready flag and shows the
    * type's placeholder. It also tags both views with the position, which TemplateImageLoader
    * later compares against to drop stale loads.
    */
   private void bindItem(TemplateViewHolder holder, int position) {
      Template template = templates.get(position).getTemplate();
      holder.actionLayout.setVisibility(View.INVISIBLE);
      templates.get(position).getTemplate().setImageReady(false);

      if (template.getType().equals("single")) {
         // "single" templates get a portrait 0.66 width-to-height ratio; every other type gets a
         // landscape 1.33.
         holder.templateImage.setAspectRatio(0.66f);
         holder.templateImage.setImageURI(singleIconUri);
      } else {
         holder.templateImage.setAspectRatio(1.33f);
         holder.templateImage.setImageURI(multipleIconUri);
      }
      holder.templateImage.setTag(Integer.valueOf(position));
      holder.actionLayout.setTag(Integer.valueOf(position));
      // Hidden by default; shown again below only when the package checked there is installed.
      holder.whatsappButton.setVisibility(View.GONE);
      if (template.getCaption() != null && !template.getCaption().isEmpty()) {
         holder.caption.setVisibility(View.VISIBLE);
         holder.caption.setText(template.getCaption());
      } else {
         holder.caption.setVisibility(View.INVISIBLE);
      }


      // Returning true consumes every event, so the detector receives the full down/up sequence it
      // needs to recognise taps. The captured position is written to selectedPosition first.
      holder.templateImage.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            selectedPosition = position;
            gestureDetector.onTouchEvent(event);
            return true;
         }
      });

      if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
         holder.whatsappButton.setVisibility(View.VISIBLE);
      }

      holder.saveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Same save flow as the double tap, but it uses the template captured at bind time
            // rather than selectedPosition.
            String fullPath = AppPrefs.getInstance().getPublicDirectory() + File.separator + "bobble_" + AppUtils.getTimestampForFile() + ".png";
            Bitmap bmp = ImageUtils.renderTemplateWatermark(context, template, template.getImageName());
            MediaUtils.saveImageAsync(bmp, fullPath, context, true);
            Toast.makeText(context, "Image Saved in Gallery", Toast.LENGTH_SHORT).show();
            AnalyticsLogger.getInstance().logEvent("Feed screen", "Choose option", "save_my_comic_" + HeadStore.INSTANCE.getHeadTag() + "_" + template.getCaption(), "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
         }
      });

      holder.shareButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Bitmap bmp = ImageUtils.renderTemplateWatermark(context, template, template.getImageName());
            Uri resourceUrl = AppUtils2.saveBitmapToFileUri(bmp, context);
            // shareCallback must have been set through setShareCallback before a share tap reaches
            // here.
            shareCallback.onShare(resourceUrl, contentType, template.getId(), position);
            AnalyticsLogger.getInstance().logEvent("Feed screen", "Open share popup", "share_my_comic_" + HeadStore.INSTANCE.getHeadTag() + "_" + template.getCaption(), "", System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
         }
      });

      holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            try {
               Bitmap bmp = ImageUtils.renderTemplateWatermark(context, template, template.getImageName());
               Uri resourceUrl = AppUtils2.saveBitmapToFileUri(bmp, context);
               Intent waIntent = new Intent(Intent.ACTION_SEND);
               waIntent.addCategory("android.intent.category.LAUNCHER");
               waIntent.setType("image/*");
               waIntent.putExtra(Intent.EXTRA_STREAM, resourceUrl);
               // With the toggle on, the template's own share text is used when it has no
               // referral, or when its referral equals the current campaign. Any other case,
               // including a null share text, gets the default. For example, referral "x" with
               // campaign "y" sends the default text.
               if (settings.getShareTextToggle().getValue()) {
                  if (template.getShareText() != null && template.getReferral() == null) {
                     waIntent.putExtra(Intent.EXTRA_TEXT, template.getShareText());
                  } else if (template.getShareText() != null && template.getReferral() != null) {
                     if (template.getReferral().equals(UtmParams.getUtmCampaign())) {
                        waIntent.putExtra(Intent.EXTRA_TEXT, template.getShareText());
                     } else {
                        waIntent.putExtra(Intent.EXTRA_TEXT, settings.getDefaultShareText().getValue());
                     }
                  } else {
                     waIntent.putExtra(Intent.EXTRA_TEXT, settings.getDefaultShareText().getValue());
                  }
               }
               // Needed because context may not be an Activity, and starting an activity from a
               // non-Activity context requires a new task.
               waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               String targetActivity = AppUtils2.getShareActivityName("com.whatsapp", "image/*");
               waIntent.setClassName("com.whatsapp", targetActivity);
               waIntent.setPackage("com.whatsapp");
               context.startActivity(waIntent);
               AnalyticsLogger.getInstance().logEvent("Feed screen", "Open whatsapp share popup", "share_whatsapp_popup_open_template_" + HeadStore.INSTANCE.getHeadTag() + "_" + template.getCaption(), "", System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
            } catch (Exception e) {
               e.printStackTrace();
               Toast.makeText(context, "Failed to open WhatsApp in your device", Toast.LENGTH_SHORT).show();
            }
         }
      });

      holder.deleteButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            PopupWindow popupWindow = createSideMenu(context, position);
            int[] screenLocation = new int[2];
            v.getLocationOnScreen(screenLocation);
            // Places the menu above the button: y is the button's top minus twice its height. For
            // example, a top of 800 px with a height of 48 px gives 704.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, screenLocation[0], screenLocation[1] - (v.getHeight() * 2));
         }
      });

      // An available image means a preview file should exist under "template<id>". A Fresco
      // memory-cache hit is shown and marked ready synchronously; a miss goes to loadPreviewImage
      // on a worker. Templates without an image go through generatePreviewImage, which first
      // checks that resources are present.
      if (templates.get(position).getTemplate().isImageAvailable()) {
         String imageName = "template" + templates.get(position).getTemplate().getId();
         templates.get(position).getTemplate().setImageName(imageName);
         if (Fresco.getImagePipeline().isInBitmapMemoryCache(PromptUris.toUri(context, storageDir + File.separator + imageName + ".png"))) {
            holder.templateImage.setImageURI(PromptUris.toUri(context, storageDir + File.separator + imageName + ".png"));
            holder.actionLayout.setVisibility(View.VISIBLE);
            templates.get(position).getTemplate().setImageReady(true);
         } else {
            loadPreviewImage(holder, position, imageName);
         }
      } else {
         generatePreviewImage(holder, position, template);
      }
   }

   /**
    * Builds a 110 dp wide popup for one row. The view found as btn_report_abuse opens the delete
    * confirmation for that position, and the other button opens the customize screen for the
    * template's id.
    */
   private PopupWindow createSideMenu(Context context, int position) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View popupView = inflater.inflate(R.layout.popup_my_comic_side_menu, null);
      PopupWindow sideMenu = new PopupWindow(
            popupView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT);

      sideMenu.setWidth(ViewUtils.intDpToPx(110, context));

      TextView btnReportAbuse = (TextView) popupView.findViewById(R.id.btn_report_abuse);
      TextView btnCustomize = (TextView) popupView.findViewById(R.id.btnCustomizeTemplate);

      btnReportAbuse.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            sideMenu.dismiss();
            showDeleteDialog(position);
         }
      });

      btnCustomize.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            sideMenu.dismiss();
            Intent customTemplateIntent = new Intent(context, TemplateCustomizeActivity.class);
            customTemplateIntent.putExtra("templateId", templates.get(position).getTemplate().getId());
            context.startActivity(customTemplateIntent);
            AnalyticsLogger.getInstance().logEvent("Feed screen", "Open Customize", "open_customize_template", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
         }
      });

      // A non-null background combined with outside touchability lets a touch outside close the
      // popup; focusability lets the back key close it.
      sideMenu.setBackgroundDrawable(new BitmapDrawable());
      sideMenu.setOutsideTouchable(true);
      sideMenu.setFocusable(true);
      return sideMenu;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
      // getItemViewType always returns 0, so only that case inflates a row; any other type gets
      // null.
      switch (viewType) {
         case 0:
            View templateView = inflater.inflate(R.layout.item_stories, viewGroup, false);
            return new TemplateViewHolder(templateView);
      }
      return null;
   }

   @Override
   public int getItemViewType(int position) {
      return 0;
   }

   public void onEventMainThread(String event) {
      // Only this event string triggers a reload; every other String post is ignored.
      switch (event) {
         case "stickerResourceUrlApiCallComplete":
            updateList();
            break;
      }
   }

   @Override
   public int getItemCount() {
      return templates.size();
   }

   @Override
   public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      // The list may have been swapped or shrunk since layout, so the position is checked against
      // the current size before binding.
      if (holder != null && holder.getLayoutPosition() < getItemCount()) {
         switch (holder.getItemViewType()) {
            case 0:
               if (holder.getLayoutPosition() < templates.size()) {
                  bindItem((TemplateViewHolder) holder, holder.getLayoutPosition());
               }
               break;
         }
      }
   }

   @Override
   public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      super.onViewDetachedFromWindow(holder);
      // Cancels any download requested for the detached row's template id, so off-screen rows stop
      // fetching.
      if (holder != null && holder.getLayoutPosition() < templates.size()) {
         TemplateResourceDownloader.getInstance().cancelDownload(templates.get(holder.getLayoutPosition()).getTemplate().getId());
      }
   }

   /**
    * Deletes softly: a fresh copy is looked up by id, flagged as deleted and unsent, saved, and
    * the list is reloaded. The dialog cannot be cancelled, so only yes or no closes it.
    */
   public androidx.appcompat.app.AlertDialog.Builder showDeleteDialog(int position) {
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
      builder.setMessage(R.string.really_want_to_delete).setCancelable(false)
            .setTitle(R.string.bobble).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            Template template = TemplateRepository.findTemplate(templates.get(position).getTemplate().getId());
            template.setSyncStatus("not_sent");
            template.setDeleted(true);
            TemplateRepository.saveTemplate(template);
            updateList();
            AnalyticsLogger.getInstance().logEvent("Feed screen", "Choose option", "delete_my_comics_" + template.getCaption(), "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
         }
      }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {

         }
      });
      // show can fail when the context has no valid window; the error is printed and the builder
      // is still returned.
      try {
         builder.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return builder;
   }

   /**
    * Call once when the screen goes away. Afterwards templates and context are null, so the
    * adapter must not be bound or counted again.
    */
   public void selfDestroy() {
      eventBus.unregister(this);
      context = null;
      shareCallback = null;
      settings = null;
      gestureListener = null;
      gestureDetector = null;
      templates = null;
      draweeHelper = null;
      disposables.dispose();
   }

   /**
    * Loads off the main thread, where Room refuses the loader's head lookup, and hands the list to
    * the rows on the main thread.
    */
   public void updateList() {
      // The load runs on a background thread. The list swap and notify both happen on the UI
      // executor, so the RecyclerView never sees the list change between layout passes.
      bolts.Task.callInBackground(() -> TemplateResourceLoader.getInstance().loadComicTemplates()).continueWith(task -> {
         templates = task.getResult();
         notifyDataSetChanged();
         return null;
      }, bolts.Task.UI_THREAD_EXECUTOR);
   }

   /**
    * On a worker thread, shows the cached PNG if it is on disk. Otherwise it re-renders the
    * template with the flag set to true and stores the result under fileName. A render that yields
    * no bitmap clears imageAvailable, so the next bind takes the generatePreviewImage path. The
    * model is captured at submit time, so a later list swap does not change what is rendered.
    */
   private void loadPreviewImage(TemplateViewHolder holder, int position, String fileName) {
      TemplateResourceModel model = templates.get(position);
      ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
         @Override
         public Object call() {
            String fullPath = storageDir + File.separator + fileName + ".png";
            if (!FileUtils2.hasDrawableResource(context, fullPath)) {
               if (model != null) {
                  Bitmap bitmap = (Bitmap) TemplateResourceLoader.getInstance().renderTemplate(context, model, true).first;
                  if (bitmap != null) {
                     ImageCache.getInstance().putBitmap(fileName, bitmap);
                     showPreview(position, new WeakReference<SimpleDraweeView>(holder.templateImage), new WeakReference<LinearLayout>(holder.actionLayout), PromptUris.toUri(context, fullPath));
                  } else {
                     model.getTemplate().setImageAvailable(false);
                  }
               }
            } else {
               showPreview(position, new WeakReference<SimpleDraweeView>(holder.templateImage), new WeakReference<LinearLayout>(holder.actionLayout), PromptUris.toUri(context, fullPath));
            }

            return null;
         }
      });
   }

   /**
    * Renders only when every resource is local: the template's own image and the face of each
    * actor's character. Each missing one is requested for download keyed by the template id, and
    * the row keeps its placeholder for now. A missing file without a URL is never requested but
    * still blocks rendering.
    */
   private void generatePreviewImage(TemplateViewHolder holder, int position, Template template) {
      TemplateResourceModel model = templates.get(position);
      ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {

         @Override
         public Object call() {
            boolean isResourceAvailablle = true;
            if (model.getTemplate().getLocalImage() == null || !FileUtils2.hasDrawableResource(context, model.getTemplate().getLocalImage())) {
               if (model.getTemplate().getImageUrl() != null)
                  TemplateResourceDownloader.getInstance().requestDownload(template, template.getId());
               isResourceAvailablle = false;
            }

            // Every face used by the template's actors must be on disk before rendering
            List<TemplateActor> templateActors = model.getTemplateActors();
            if (!templateActors.isEmpty()) {
               for (TemplateActor templateActor : templateActors) {
                  if (templateActor != null && templateActor.getCharacterId() != null) {
                     com.quadarix.bobbleapp.database.Character templateCharacter = TemplateResourceLoader.getInstance().findCharacterById(model.getCharacters(), templateActor.getCharacterId());
                     // A null character or face is skipped without marking the template
                     // unavailable; only a face whose file is absent blocks rendering.
                     if (templateCharacter != null && templateCharacter.getFaceId() != null) {
                        Face templateFace = TemplateResourceLoader.getInstance().findFaceById(model.getFaces(), templateCharacter.getFaceId());
                        if (templateFace != null && !FileUtils2.hasDrawableResource(context, templateFace.getLocalImage())) {
                           if (templateFace.getImageUrl() != null)
                              TemplateResourceDownloader.getInstance().requestDownload(templateFace, template.getId());
                           isResourceAvailablle = false;
                        }
                     }
                  }
               }
            }

            // Once resources are complete, the order is: Fresco memory cache, then the PNG on
            // disk, then a fresh render with the flag set to false. A failed render clears
            // imageAvailable again.
            if (isResourceAvailablle) {
               model.getTemplate().setImageAvailable(true);
               String imageName = "template" + model.getTemplate().getId();
               model.getTemplate().setImageName(imageName);
               String fullPath = storageDir + File.separator + imageName + ".png";
               if (!Fresco.getImagePipeline().isInBitmapMemoryCache(PromptUris.toUri(context, storageDir + File.separator + imageName + ".png"))) {
                  if (!FileUtils2.hasDrawableResource(context, fullPath)) {
                     Bitmap bitmap = (Bitmap) TemplateResourceLoader.getInstance().renderTemplate(context, model, false).first;
                     if (bitmap != null) {
                        ImageCache.getInstance().putBitmap(imageName, bitmap);
                        showPreview(position, new WeakReference<SimpleDraweeView>(holder.templateImage), new WeakReference<LinearLayout>(holder.actionLayout), PromptUris.toUri(context, fullPath));
                     } else {
                        model.getTemplate().setImageAvailable(false);
                     }
                  } else {
                     showPreview(position, new WeakReference<SimpleDraweeView>(holder.templateImage), new WeakReference<LinearLayout>(holder.actionLayout), PromptUris.toUri(context, fullPath));
                  }
               } else {
                  showPreview(position, new WeakReference<SimpleDraweeView>(holder.templateImage), new WeakReference<LinearLayout>(holder.actionLayout), PromptUris.toUri(context, fullPath));
               }
            }
            return null;
         }
      });
   }

   /**
    * Hops to the UI thread for the view update. Views are passed as weak references, so a pending
    * task does not keep a destroyed row alive.
    */
   private void showPreview(int position, WeakReference<SimpleDraweeView> templateImage, WeakReference<LinearLayout> actionLayout, Uri uri) {
      bolts.Task.call(new TemplateImageLoader(this, templateImage, position, uri, actionLayout), bolts.Task.UI_THREAD_EXECUTOR);
   }

   public void setShareCallback(ShareCallback shareCallback) {
      this.shareCallback = shareCallback;
   }

   /**
    * Runs on the UI thread. It finds the first row whose template id matches, reloads that
    * template from the repository, forces imageAvailable to true and notifies the row. An unknown
    * id changes nothing, and any exception is printed.
    */
   public void refreshTemplate(long templateId) {
      bolts.Task.call(() -> {
         try {
            int position = -1;
            for (TemplateResourceModel trm : templates) {
               if (trm.getTemplate().getId().longValue() == templateId) {
                  position = templates.indexOf(trm);
                  break;
               }
            }
            if (position != -1) {
               TemplateResourceModel item = templates.get(position);
               Template template = TemplateRepository.findTemplate(item.getTemplate().getId());
               template.setImageAvailable(true);
               item.setTemplate(template);
               notifyItemChanged(position);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         return null;
      }, bolts.Task.UI_THREAD_EXECUTOR);
   }

   /**
    * Receives the file URI of the watermarked render, the "template" content type, the template id
    * and the row position.
    */
   public interface ShareCallback {
      void onShare(Uri uri, String contentType, long templateId, int position);
   }

   public class TemplateViewHolder extends RecyclerView.ViewHolder {
      SimpleDraweeView templateImage;
      TextView caption;
      TextView shareButton;
      ImageButton saveButton;
      ImageButton deleteButton;
      ImageButton whatsappButton;
      LinearLayout actionLayout;

      public TemplateViewHolder(View itemView) {
         super(itemView);
         templateImage = (SimpleDraweeView) itemView.findViewById(R.id.templateImage);
         caption = (TextView) itemView.findViewById(R.id.caption);
         shareButton = (TextView) itemView.findViewById(R.id.shareButton);
         saveButton = (ImageButton) itemView.findViewById(R.id.saveInButton);
         deleteButton = (ImageButton) itemView.findViewById(R.id.deleteButton);
         whatsappButton = (ImageButton) itemView.findViewById(R.id.whatsappButton);
         actionLayout = (LinearLayout) itemView.findViewById(R.id.actionLayout);
         // The caption is display-only and must not take clicks meant for the row.
         caption.setClickable(false);
      }
   }
}
