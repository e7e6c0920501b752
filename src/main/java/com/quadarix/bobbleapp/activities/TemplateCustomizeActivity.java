package com.quadarix.bobbleapp.activities;

import app.fragments.StoryFragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.LockableScrollView;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplate;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplateDao;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.database.TemplateActorDao;
import com.quadarix.bobbleapp.model.BobbleData;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.dao.CharacterRepository;
import app.dao.CloudBubbleRepository;
import app.dao.FaceRepository;
import app.dao.TemplateActorRepository;
import app.dao.TemplateRepository;

import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;
import app.analytics2.ShareEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.adapter.ShareTargetAdapter;

import org.json.JSONArray;

import app.head.HeadAdapter;
import app.head.HeadStore;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.DebugLog;
import app.util.BobblificationUtils;
import app.util.Constants;
import app.util.HeadDataBuilder;
import app.util.ImageUtils;
import app.util.NetworkDataUtils;
import app.util.PromptUris;
import app.util.StartupTasks;
import app.util.ToastHelper;
import app.util.ViewUtils;
import app.util.MediaUtils;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.KeyboardPref;
import app.prefs.ReferralPrefs;

import app.task.ThreadManager;

import de.greenrobot.event.EventBus;
/**
 * Implements HeadAdapter.HeadSelectionListener so the head chooser built in showHeadChooser
 * reports a picked head to onHeadSelected and a tap on its add entry to onAddRequested.
 */
public class TemplateCustomizeActivity extends BobbleBaseActivity  implements HeadAdapter.HeadSelectionListener {

    /**
     * Application context, not the activity; intents started through it in this class carry
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
     * non-activity context.
     */
    Context context;
    FrameLayout templateLayout;
    /**
     * Last outlined bitmap built by loadHeadImage; it decides between showing the head and
     * finishing the screen.
     */
    Bitmap previewBitmap;
    /**
     * True only when the loaded template's type is "comic"; when false, an actor whose found head
     * is a mascot head is drawn with the character's face instead.
     */
    private boolean userComic;
    String templateType;
    final private String defaultType = "template";
    Dialog textDialog;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Actors in query order; an actor's position here is also its face view's tag and its index
     * into faceViewIds and faceUris, so the three lists must stay aligned.
     */
    ArrayList<TemplateActor> actors = new ArrayList<>();
    Template template;
    /**
     * Bubbles on screen; a bubble's position here is the tag of its layout, whose id is 10000 plus
     * that position, and its index into bubbleImageIds, resizeHandleIds and deleteHandleIds.
     */
    ArrayList<CloudBubbleForTemplate> bubbles = new ArrayList<>();
    /**
     * Bubbles with a row id that the delete handler removed in this session; saveTemplate marks
     * them deleted and either deletes or saves them, while bubbles never stored are not collected.
     */
    ArrayList<CloudBubbleForTemplate> deletedBubbles = new ArrayList<>();
    Long templateId;
    EditText captionEdit;
    /**
     * Pixels per template unit, screenWidth / 1083; template positions and sizes are multiplied by
     * it for display and divided by it when written back to the bubble or actor.
     */
    float previewScale;
    /**
     * centerX and centerY hold the window coordinates of the bubble's centre, fixed at the start
     * of a resize drag and used as the point distances and angles are measured from.
     */
    int centerX;
    AppSettings prefs;
    TextView shareButton;
    /**
     * View ids of bubble images, 100 plus bubbleCounter, kept in bubble order; resizeHandleIds and
     * deleteHandleIds use 200 and 300 plus the same counter value.
     */
    ArrayList<Integer> bubbleImageIds = new ArrayList<>();
    ArrayList<Integer> resizeHandleIds = new ArrayList<>();
    ArrayList<Integer> deleteHandleIds = new ArrayList<>();
    /**
     * Ids of the actor face views, 400 plus the actor's position.
     */
    ArrayList<Integer> faceViewIds = new ArrayList<>();
    /**
     * Image uri per actor, drawn by loadHeadImage and applyFaceImage; onHeadSelected replaces the
     * selected actor's entry.
     */
    ArrayList<Uri> faceUris = new ArrayList<>();
    int centerY;
    /**
     * Position of the selected bubble in bubbles, or -1 when none is selected; showCaptionEditor
     * and the text dialog's finish button both act on this position.
     */
    int selectedBubbleIndex = -1;
    /**
     * Counts every addBubbleView call and never goes down, so ids derived from it stay distinct
     * after deletions even though bubble positions shift.
     */
    int bubbleCounter = 0;
    ImageView whatsAppButton;
    ShareTargetAdapter shareAppAdapter;
    /**
     * Bubble image size, layout rotation, handle angle and handle distance captured on the resize
     * handle's ACTION_DOWN; each ACTION_MOVE scales and rotates relative to these.
     */
    float startWidth = 0;
    float startHeight = 0;
    double startAngle = 0;
    float startRotation = 0;
    float startDistance = 0;
    /**
     * Finger raw position minus the layout's margins at ACTION_DOWN, so a drag keeps the point
     * first touched under the finger.
     */
    private int dragStartX, dragStartY;
    /**
     * Bounds a bubble layout may be dragged within, set in setupTemplateView from the template's
     * category.
     */
    private int canvasHeight;
    private int canvasWidth;
    /**
     * Bubble layout margins at the start of a resize, shifted by half the size change so the
     * bubble grows about its centre.
     */
    int startLeftMargin;
    int startTopMargin;
    private GestureDetector gestureDetector;
    ImageView saveButton;

    ImageView saveStoryButton;
    LinearLayout addTextButton;
    LockableScrollView scrollView;
    /**
     * touchOffsetX and touchOffsetY hold where the finger landed inside the resize handle, so the
     * handle's centre can be recovered from later raw positions.
     */
    int touchRawX =0;
    int touchRawY;
    int touchOffsetX = 0;
    int touchOffsetY = 0;
    /**
     * Edit flags read by onBackPressed to decide whether to ask about saving; bubbleResized and
     * bubbleMoved also make their analytics events fire once per screen.
     */
    private boolean bubbleTextEdited = false;
    private boolean headChanged = false;
    private boolean loading = false;
    private boolean bubbleResized = false;
    private boolean bubbleMoved = false;
    /**
     * Action names matched in onEventMainThread(ShareEvent); they must equal the strings given to
     * the ShareEvent constructors in saveToGallery, shareGeneric and shareToWhatsapp.
     */
    final String saveAction = "save";
    final String shareAction = "share";
    final String whatsappAction = "whatsappShare";

    /**
     * True for templates of type "comic"; saveTemplate then evicts the cached preview image of
     * that template.
     */
    private boolean personalComic = false;
    /**
     * The actor whose head the chooser changes; set to the first actor in setupTemplateView and to
     * the tapped actor afterwards.
     */
    TemplateActor selectedActor;
    /**
     * Position of selectedActor in actors; it starts at 0, and the face click handler uses it to
     * restore the previous actor's white outline.
     */
    int selectedActorIndex;
    CloudBubbleForTemplate selectedBubble;
    /**
     * Head chooser popup, kept in a field so onEventMainThread(String) can close it.
     */
    PopupWindow headPopup;

    /**
     * Finds the views, attaches the button listeners and then builds the canvas in
     * setupTemplateView, which may finish the activity when no usable template is found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_template_customize);
        prefs = BobbleApp.getInstance().getPrefs();
        captionEdit = findViewById(R.id.captionText);

        templateLayout = findViewById(R.id.templateLayout);
        shareButton = findViewById(R.id.shareButton);
        addTextButton = findViewById(R.id.addText);
        scrollView = findViewById(R.id.scrollView);
        whatsAppButton = findViewById(R.id.whatsAppButton);
        saveButton = findViewById(R.id.saveInButton);
        saveStoryButton = findViewById(R.id.saveStory);
        shareAppAdapter = new ShareTargetAdapter(context, true);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which setupTemplateView looks up like any other id;
            // setupTemplateView reads this extra again itself.
            templateId = intent.getLongExtra("templateId", 0L);
        }

        whatsAppButton.setOnClickListener(view -> shareToWhatsapp(view));
        shareButton.setOnClickListener(view -> shareGeneric(view));
        saveButton.setOnClickListener(view -> saveToGallery(view));
        addTextButton.setOnClickListener(view -> addTextBubble(view));
        saveStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTemplate();
            }
        });

        // Runs after the views above are found, since it sizes and fills templateLayout and
        // creates the textDialog that onBackPressed and the bubble taps rely on.
        setupTemplateView();
    }

    /**
     * Keeps the recent list in prefs as a JSON array of ids, appending this id only if absent and
     * logging a story view only on that first addition. Example: stored [3,7] with id 7 stays
     * unchanged and logs nothing; id 9 gives [3,7,9]. Any failure, such as stored text that is not
     * a JSON array, is printed and the list is left as it was.
     */
    private void addTemplateToRecent(long id){
        try {
            final JSONArray jsonArray = new JSONArray(prefs.recentTemplates().get());

            // An empty list skips the search and appends directly; both branches log and store in
            // the same way.
            if(jsonArray.length() != 0) {
                boolean isPresent = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (id == jsonArray.getLong(i)) {
                        isPresent = true;
                        break;
                    }
                }

                if (!isPresent) {
                    AnalyticsLogger.getInstance().trackStoryViewed(id);
                    jsonArray.put(id);
                    prefs.recentTemplates().put(jsonArray.toString());
                }
            } else {
                AnalyticsLogger.getInstance().trackStoryViewed(id);
                jsonArray.put(id);
                prefs.recentTemplates().put(jsonArray.toString());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Renders the current in-memory template, actors and bubbles, unsaved edits included, to a jpg
     * named after templateId, along with a ShareEvent carrying the "whatsappShare" action that
     * onEventMainThread(ShareEvent) handles for this activity's tag.
     */
    private void shareToWhatsapp(View view) {
        // Creates the output folder if needed; all three share and save actions write the same
        // file name, so each render replaces the last.
        new File(AppPrefs.getInstance().getSharingDirectory() + File.separator + "public" + File.separator + "template").mkdirs();

        String pathToOutputImage = new String(
                AppPrefs.getInstance().getSharingDirectory() + File.separator + "public" + File.separator + "template" + File.separator + templateId + ".jpg");

        final ShareEvent event = new ShareEvent(
                pathToOutputImage,
                "TemplateCustomizeActivity",
                "whatsappShare");

        ImageUtils.renderTemplateImage(context,  template, actors, bubbles, "TemplateCustomizeActivity", pathToOutputImage, event);

        // The label combines the current head tag and the template's server id.
        AnalyticsLogger.getInstance().logEvent("Template customization screen", "Open whatsapp share popup",
                "share_whatsapp_popup_open_my_comic_" + HeadStore.INSTANCE.getHeadTag() + "_" + template.getServerId(), "",
                System.currentTimeMillis() / 1000, Constants.StepCount.TWO);


    }
    /**
     * Same render as shareToWhatsapp but with the "share" action, which onEventMainThread answers
     * with showShareChooser.
     */
    private void shareGeneric(View view) {
        new File(AppPrefs.getInstance().getSharingDirectory() + File.separator + "public" + File.separator + "template").mkdirs();

        String pathToOutputImage = new String(
                AppPrefs.getInstance().getSharingDirectory() + File.separator + "public" + File.separator + "template" + File.separator + templateId + ".jpg");

        final ShareEvent event = new ShareEvent(
                pathToOutputImage,
                "TemplateCustomizeActivity",
                 "share");
        ImageUtils.renderTemplateImage(context, template, actors, bubbles, "TemplateCustomizeActivity", pathToOutputImage, event);

        AnalyticsLogger.getInstance().logEvent("Template customization screen", "Choose option",
                "share_my_comic_" + HeadStore.INSTANCE.getHeadTag() + "_" + template.getServerId(), "",
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    /**
     * Same render with the "save" action; onEventMainThread(ShareEvent) then saves the rendered
     * jpg again as a timestamped png in the public directory.
     */
    private void saveToGallery(View view) {
        new File(AppPrefs.getInstance().getSharingDirectory() + File.separator + "public" + File.separator + "template").mkdirs();

        String pathToOutputImage = AppPrefs.getInstance().getSharingDirectory() + File.separator + "public" + File.separator + "template" + File.separator + templateId + ".jpg";

        final ShareEvent event = new ShareEvent(
                pathToOutputImage,
                "TemplateCustomizeActivity",
                "save");

        ImageUtils.renderTemplateImage(context, template, actors, bubbles, "TemplateCustomizeActivity", pathToOutputImage, event);

        AnalyticsLogger.getInstance().logEvent("Template customization screen", "Choose option",
                "save_my_comic_" + HeadStore.INSTANCE.getHeadTag() + "_" + template.getServerId(), "",
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    /**
     * Adds a new empty bubble at a fixed template position, up to six bubbles. It goes to the end
     * of bubbles and its view index is the old size, so position and index agree. It has no row
     * id, so deleting it before a save adds nothing to deletedBubbles, and only saveTemplate
     * stores it.
     */
    private void addTextBubble(View view) {
        int bubbleCount = bubbles.size();

        // The check is against the current count: counts 0 to 5 allow one more, and a seventh
        // attempt only shows the toast.
        if (bubbleCount < 6) {
            CloudBubbleForTemplate bubble = new CloudBubbleForTemplate();
            // Width 200 and the positions are in template units; with previewScale 0.5 the bubble
            // image is 100 px wide and its top-left lands at (220, 381) for a "single" template.
            bubble.setWidth(200);
            bubble.setPosX(441f);
            // "single" templates have the taller canvas, so their default bubble sits lower.
            if (template.getCategoryType().equals("single")) {
                bubble.setPosY(762f);
            } else {
                bubble.setPosY(356f);
            }
            // Empty text makes renderBubbleText show the hint string instead.
            bubble.setText("");
            bubble.setCreatedAt(new Date());
            bubble.setModifiedAt(new Date());
            bubble.setMaxEms(8);
            bubble.setSlope((float) 0);
            bubble.setShow(true);
            bubbles.add(bubble);
            addBubbleView(bubble, bubbleCount);

            AnalyticsLogger.getInstance().logEvent("Template customization screen", "Add text bubble",
                    "add_text_bubble", "", System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        } else {
            Toast.makeText(context, "Max 6 text bubble can be created", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens textDialog filled with the selected bubble's current text. With no selection
     * selectedBubbleIndex is -1, the get throws, the exception is caught and the dialog is not
     * shown. bubbleTextEdited is set on opening, so just opening the editor makes onBackPressed
     * ask about saving.
     */
    private void showCaptionEditor() {
        try {
            EditText editText = (EditText) textDialog.findViewById(R.id.editText);
            editText.setText(bubbles.get(selectedBubbleIndex).getText());
            editText.setFocusable(true);
            // When the field gains focus the dialog window asks for the keyboard to be shown; the
            // activity window itself is set to keep it hidden.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus == true) {
                        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
            bubbleTextEdited = true;
            textDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-time tooltip below the tapped bubble; its caller sets bubbleEducationShown
     * before calling. Touching the tooltip dismisses it and opens the caption editor for the
     * bubble that tap selected.
     */
    private void showBubbleEducationTip(View view) {
        final PopupWindow popup = new PopupWindow(this);
        View popupView = getLayoutInflater().inflate(R.layout.popup_bubble_education, null);
        ImageView tooltip = popupView.findViewById(R.id.toolTip);
        TextView educationText = popupView.findViewById(R.id.educationText);
        popup.setContentView(popupView);

        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);

        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(R.style.FaceQualityDialogAnimation);
        // x1 and y1 index the x and y entries of the array filled by getLocationOnScreen.
        int x1 = 0;
        int y1 = 1;
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // The pointer image is centred on the anchor view, moved 10 dp to the left.
        tooltip.setX(location[x1] + view.getWidth() / 2 - ViewUtils.intDpToPx(10, context));
        // The text box starts at the anchor's x unless a 160 dp box would pass the right screen
        // edge, in which case it is pinned 160 dp from that edge. Example with 160 dp as 480 px on
        // a 1080 px screen: anchor x 700 gives 600; anchor x 400 stays 400.
        if(location[x1] + ViewUtils.intDpToPx(160, context) > KeyboardPref.getInstance().getScreenWidth()) {
            educationText.setX(KeyboardPref.getInstance().getScreenWidth() - ViewUtils.intDpToPx(160, context));

        } else {
            educationText.setX(location[x1]);
        }
        // Returning false lets the touch carry on to the views below; the popup is dismissed on
        // the first touch, so the caption editor opens once.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(popup != null && popup.isShowing()) {
                    popup.dismiss();
                    showCaptionEditor();
                }
                return false;
            }
        });
        // The popup's top is placed 20 dp above the bottom of the anchor view.
        popup.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[y1] + view.getHeight() - ViewUtils.intDpToPx(20, context));
    }

    /**
     * Shows a bottom sheet of share targets for the rendered image; picking one sends the image
     * with an explicit component intent. The template used for share text and analytics is re-read
     * from the repository by id instead of taken from the template field.
     */
    private void showShareChooser(final Uri uri, final  String type, long templateId) {
        final Template t = TemplateRepository.findTemplate(templateId);
        final Dialog textDialog = new Dialog(this);

        try {
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e){
            e.printStackTrace();
        }

        WindowManager.LayoutParams lp = textDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        textDialog.getWindow().setAttributes(lp);
        // setGravity(BOTTOM) replaces the CENTER gravity set through the attributes just before,
        // so the sheet sits at the bottom.
        textDialog.getWindow().setGravity(Gravity.BOTTOM);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        textDialog.setCanceledOnTouchOutside(true);
        textDialog.setContentView(R.layout.popup_chooser);
        textDialog.setCancelable(true);

        ListView listView = textDialog.findViewById(R.id.listView);
        ImageButton cancelButton = textDialog.findViewById(marathi.keyboard.marathi.stickers.app.R.id.cancel);

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    textDialog.dismiss();

                }
            });


        listView.setAdapter(shareAppAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is a resolved activity; its package and class name make the
                // intent explicit, so the target comes from this list rather than from the system
                // chooser.
                ActivityInfo activity = shareAppAdapter.getItem(position).activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setType("image/*");
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                // Text is added only when sharing text is enabled, taking the first non-empty of
                // the custom text, the template's own text and the default text; if all are empty
                // only the image is sent.
                if (prefs.shareTextEnabled().get()) {
                    if (!TextUtils.isEmpty(prefs.customShareText().get())) {
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, prefs.customShareText().get());
                    } else if (!TextUtils.isEmpty(t.getShareText())){
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, t.getShareText());
                    } else if (!TextUtils.isEmpty(prefs.defaultShareText().get())) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, prefs.defaultShareText().get());
                    }
                }
                // Needed because the target is started from the application context.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setComponent(name);

                context.startActivity(shareIntent);
                textDialog.dismiss();
                // Counts one share per launched target.
                prefs.shareCount().put(prefs.shareCount().get() + 1);
                // type is whatever the caller passed; onEventMainThread passes defaultType
                // "template", which takes the second label.
                if (type.equals("comic")) {
                    AnalyticsLogger.getInstance().logEvent("Template customization screen", "Choose option",
                            "share_my_comic_" + HeadStore.INSTANCE.getHeadTag() + "_" + t.getServerId(), name.getPackageName(),
                            System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                } else {
                    AnalyticsLogger.getInstance().logEvent("Template customization screen", "Choose option",
                            "share_editors_pick_" + HeadStore.INSTANCE.getHeadTag() + "_" + t.getServerId(), name.getPackageName(),
                            System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            }
        });
        // The dialog is shown only while the activity is not finishing, so it is not attached to a
        // window that is being torn down.
        if (!this.isFinishing()) {
            textDialog.show();
        }
    }

    /**
     * Opens the head chooser under a face view; the adapter reports picks and add requests through
     * the listener set here. The popup is kept in headPopup so an EventBus string can close it,
     * and dismissing it disposes the adapter.
     */
    private void showHeadChooser(View view) {
        headPopup = new PopupWindow(this);
        View popupView = getLayoutInflater().inflate(R.layout.popup_original_head, null);
        final RecyclerView recyclerViewHead = (RecyclerView) popupView.findViewById(R.id.recyclerViewHead);
        ImageView tooltip = popupView.findViewById(R.id.toolTip);

        final HeadAdapter adapter = new HeadAdapter(context);

        adapter.setListener(this);

        // Replaces the layout manager created in setupTemplateView; each chooser gets a fresh
        // horizontal one.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewHead.setHasFixedSize(true);
        recyclerViewHead.setLayoutManager(layoutManager);

        recyclerViewHead.setAdapter(adapter);

        headPopup.setContentView(popupView);

        headPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        headPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        headPopup.setOutsideTouchable(true);
        headPopup.setFocusable(true);
        headPopup.setBackgroundDrawable(new BitmapDrawable());
        headPopup.setAnimationStyle(R.style.FaceQualityDialogAnimation);
        // disposeHeadAdapter runs on every dismissal, whether from an outside touch or from
        // onEventMainThread(String).
        headPopup.setOnDismissListener(() -> TemplateCustomizeActivity.disposeHeadAdapter(adapter));
        int x1 = 0;
        int y1 = 1;
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Centres the pointer on the face view; the popup itself starts 12 px from the left and 20
        // dp above the view's bottom.
        tooltip.setX(location[x1] + view.getWidth() / 2);

        headPopup.showAtLocation(view, Gravity.NO_GRAVITY, 12, location[y1] + view.getHeight() - ViewUtils.intDpToPx(20, context));
    }

    /**
     * Used only while a bubble is selected: the bubble's touch listener feeds it events and then
     * consumes them, so the layout's click handler no longer runs and taps reach
     * onSingleTapConfirmed instead. The other callbacks do nothing or defer to the base class.
     */
    public class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);

        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        /**
         * Fires once GestureDetector is sure the tap is not the start of a double tap, and opens
         * the editor for the selected bubble.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            showCaptionEditor();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return super.onSingleTapUp(motionEvent);
        }
    }

    /**
     * Loads the template named by the intent, sizes the canvas and templateLayout for its
     * category, and adds the background, one face view per actor and one layout per bubble in that
     * order, so bubbles draw above faces. It ends by setting up textDialog and recording the
     * template as recent; with no template of a known type it finishes instead.
     */
    private void setupTemplateView() {
        // screenWidth sets the preview scale and layout widths; the value kept in screenHeight,
        // from getDeviceWidth, sets the drag bounds canvasWidth and canvasHeight.
        int screenWidth = KeyboardPref.getInstance().getScreenWidth();
        int screenHeight = KeyboardPref.getInstance().getDeviceWidth();

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // The WhatsApp button is shown only when that app is installed.
        if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
            whatsAppButton.setVisibility(View.VISIBLE);
        } else {
            whatsAppButton.setVisibility(View.GONE);
        }


        // After this block, template must be set. If no template is found, or its type is neither
        // celeb nor comic, template stays null and the screen closes.
        if (template == null) {
            templateId = getIntent().getLongExtra("templateId", 0L);

            // A null result leaves template null, which ends the screen below.
            Template templateToDraw = TemplateRepository.findTemplate(templateId);


            if (templateToDraw != null) {
                // Only bubbles flagged to show are loaded, so bubbles that saveTemplate hid on
                // deletion do not come back.
                List<CloudBubbleForTemplate> cloudBubbles = CloudBubbleRepository.getDao().queryBuilder()
                        .where(CloudBubbleForTemplateDao.Properties.Show.eq(true))
                        .where(CloudBubbleForTemplateDao.Properties.TemplateId.eq(templateId))
                        .list();

                // Actors marked deleted are skipped.
                List<TemplateActor> templateActors = TemplateActorRepository.getTemplateActorDao().queryBuilder()
                        .where(TemplateActorDao.Properties.isDeleted.eq(false))
                        .where(TemplateActorDao.Properties.templateId.eq(templateId))
                        .list();

                // A "celeb" template is customized through the objects returned by clone() for the
                // template, each actor and each bubble, and its visit is logged with the server id
                // after "comic_".
                if ("celeb".equalsIgnoreCase(templateToDraw.getType()))
                {
                    personalComic = false;
                    template = (Template) templateToDraw.clone();

                    for (TemplateActor templateActor : templateActors) {
                        actors.add((TemplateActor) templateActor.clone());
                    }

                    for (CloudBubbleForTemplate cloudBubbleForTemplate : cloudBubbles) {
                        bubbles.add((CloudBubbleForTemplate) cloudBubbleForTemplate.clone());
                    }
                    userComic = false;
                    templateType = defaultType;

                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Customize template",
                            "comic_tap", "comic_" + template.getServerId(),System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
                else if ("comic".equalsIgnoreCase(templateToDraw.getType())) {
                    // A "comic" template is the user's own: the queried template, actors and
                    // bubbles are used as they are, and personalComic makes saveTemplate evict its
                    // cached preview.
                    BobbleApp.getInstance().getDatabase().clearIdentityScopes();
                    personalComic = true;
                    template = templateToDraw;
                    actors.addAll(templateActors);
                    bubbles.addAll(cloudBubbles);

                    templateType = "mycomic";
                    userComic = true;

                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Customize template",
                            "comic_tap", "personal" + template.getServerId(),System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            }

        }
        if (template == null) {
            finish();
            return;
        }

        // Drag bounds: canvasWidth is the screenHeight value, and canvasHeight keeps the 1624/1083
        // ratio for "single" templates or 812/1083 otherwise. Example with 1080: 1619 or 809 px.
        if (template.getCategoryType().equals("single")) {
            canvasWidth = screenHeight;
            canvasHeight = (int) (screenHeight * 1.4995383F);
        } else {
            canvasWidth = screenHeight;
            canvasHeight = (int) (screenHeight * 0.74976915F);
        }

        // The local image is preferred; without a usable local uri the remote URL is loaded.
        Uri imageUri = PromptUris.toUri(context, template.getLocalImage());
        if (imageUri == null)
            imageUri = Uri.parse(template.getImageUrl());
        // Template coordinates are stored for a 1083 px wide canvas
        previewScale = screenWidth / 1083.0F;
        // scale maps the stored base width onto screenWidth and sizes only the background image
        // view, whose height in template units comes from prefs.
        float scale = (float) screenWidth / prefs.templateBaseWidth().get();

        // This text is compared with template.getCaption() in onBackPressed to detect a caption
        // edit.
        captionEdit.setText(template.getCaption());
        captionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the caption drops any bubble selection so its handles hide.
                clearSelection();
                captionEdit.setCursorVisible(true);
                AnalyticsLogger.getInstance().logEvent("Template customization screen", "Tap on caption",
                        "caption_select", "", System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
            }
        });

        // The keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        FrameLayout.LayoutParams templateViewLayoutParams = null;

        // templateLayout is sized to the template canvas, 1624 or 812 units tall per 1083 wide,
        // using integer division. Example on a 720 px screen: 1079 px for "single", 539 px
        // otherwise.
        if (template.getCategoryType().equals("single")) {
            FrameLayout.LayoutParams layoutParamsTemp = (FrameLayout.LayoutParams) templateLayout.getLayoutParams();
            layoutParamsTemp.height = screenWidth * 1624 / 1083;
            layoutParamsTemp.width = screenWidth;
            templateLayout.setLayoutParams(layoutParamsTemp);

            templateViewLayoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (prefs.singleTemplateHeight().get() * scale));
        }
        else {
            FrameLayout.LayoutParams layoutParamsTemp = (FrameLayout.LayoutParams) templateLayout.getLayoutParams();
            layoutParamsTemp.height = screenWidth * 812 / 1083;
            layoutParamsTemp.width = screenWidth;
            templateLayout.setLayoutParams(layoutParamsTemp);

            templateViewLayoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (prefs.doubleTemplateHeight().get() * scale));
        }

        final SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(templateViewLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageURI(imageUri);

        // Taps on the background clear the bubble selection.
        imageView.setOnClickListener(TemplateCustomizeActivity.this::clearSelectionOnTap);
        templateLayout.addView(imageView);

        // index counts actors from 0 and becomes the face view's tag and the offset of its id.
        int index = -1;
        for (TemplateActor actor : actors) {
            Face face = null;
            BobbleData headData = null;
            index++;
            com.quadarix.bobbleapp.database.Character character = CharacterRepository.findCharacter(actor.getCharacterId());
            Long actorHeadId = actor.getBobbleHeadId();
            BobbleHead actorHead = null;
            BobbleHeadManager headManager = BobbleHeadSDK.INSTANCE.getHeadManager();

            // Head lookup order: the actor's stored head through the head SDK, waiting with
            // blockingGet, where any exception counts as not found; then a stored head for the
            // character's gender.
            if (actorHeadId != null) {
                try {
                    actorHead = headManager.getHeadById(actorHeadId, null).blockingGet();

                } catch (Exception e) {
                    actorHead = null;
                }
            }

            if(actorHead == null) {
                actorHead = HeadStore.INSTANCE.findHead(character.getGender(), null);
            }

            // The character's own face is used when no head was found, or when a template that is
            // not the user's comic would get a mascot head; otherwise the found head is used and
            // its character id is written to the actor.
            if (actorHead == null || (!userComic && actorHead.isMascotHead())) {
                face = FaceRepository.findFace(character.getFaceId());
                headData = BobblificationUtils.getHeadData(context, actor, face, character, null, Constants.ShareSource.APP, null);
            } else {
                actor.setBobbleHeadId(actorHead.getCharacterId());
                headData = HeadDataBuilder.buildHeadData(context, actor, actorHead, null, Constants.ShareSource.APP, null);
            }

            final SimpleDraweeView faceView = new SimpleDraweeView(context);

            float scaledX = actor.getNeckX() * previewScale;
            float scaledY = actor.getNeckY() * previewScale;
            float scaledFaceHeight;
            // Without a stored face height, 600 template units for "single" or 300 otherwise are
            // divided by 1 - faceOverNeckY and scaled. Example: previewScale 0.5, faceOverNeckY
            // 0.2, single: 0.5 * 600 / 0.8 = 375.
            if(actor.getFaceHeight() == null) {
                if (template.getCategoryType().equals("single")) {
                    scaledFaceHeight = previewScale * 600 / (1 - headData.faceOverNeckY);

                } else {
                    scaledFaceHeight = previewScale * 300 / (1 - headData.faceOverNeckY);
                }

            } else{
                scaledFaceHeight = actor.getFaceHeight() * previewScale;
            }

            int scaledFaceWidth;

            // The face is shifted by half its height along the tilt given by the slope. Slope 90
            // gives no shift; slope 0 with height 375 gives -187 px in x and -187 px in y.
            float faceDisplacement = scaledFaceHeight/2;
            int displacementX = (int) (-faceDisplacement * Math.sin((90 - actor.getSlope()) * Math.PI / 180));
            int displacementY = - (int) faceDisplacement - (int) (-faceDisplacement * Math.cos((90 - actor.getSlope()) * Math.PI / 180));

            // The height is divided by 1 - faceOverNeckY once more after the shift is taken; in
            // the example, 375 / 0.8 = 468.75.
            scaledFaceHeight = scaledFaceHeight / (1 - headData.faceOverNeckY);

            // With a nonzero faceScale on the face, the height is scaled and the width comes from
            // the face image's aspect ratio; otherwise the width follows the head's width to
            // height ratio, and with neither it is 0.
            if (face != null && face.getFaceScale() != null && face.getFaceScale() != 0) {
                scaledFaceHeight = scaledFaceHeight * face.getFaceScale();
                scaledFaceWidth = (int) (scaledFaceHeight * AppUtils2.getAspectRatio(context, character.getFaceId()));
            } else {
                if (actorHead != null)
                    scaledFaceWidth = (int) (scaledFaceHeight * actorHead.getWidth() / actorHead.getHeight());
                else {
                    scaledFaceWidth = 0;
                }
            }

            // The id is recorded by actor position so the click handler and onHeadSelected can
            // find this view later.
            faceViewIds.add(index + 400);
            FrameLayout.LayoutParams faceViewLayoutParams = new FrameLayout.LayoutParams(scaledFaceWidth, (int) (scaledFaceHeight));
            // The margins put the point faceOverNeckX across and faceOverNeckY of the height up
            // from the bottom on the actor's neck, plus the shift above. The pivot below is the
            // same point, so the rotation turns the face around the neck.
            faceViewLayoutParams.setMargins((int) (scaledX - (headData.faceOverNeckX * scaledFaceWidth)) + displacementX, (int) ((scaledY + ( headData.faceOverNeckY * scaledFaceHeight)) - scaledFaceHeight + displacementY), 0, 0);

            faceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            faceView.setLayoutParams(faceViewLayoutParams);
            faceView.setId(index + 400);
            // The tag is the actor's position, read back by the click handler.
            faceView.setTag(new Integer(index));

            // Falls back to the character's face image file when the head data path gives no uri.
            Uri faceUri = PromptUris.toUri(context, headData.path);
            if (faceUri == null) {
                String path = ImageUtils.getFaceImagePath(context, character.getFaceId());
                faceUri = Uri.fromFile(new File(path));
            }
            // index equals the list size here, so this appends and keeps faceUris in actor order.
            faceUris.add(index, faceUri);

            faceView.setImageURI(faceUri);

            faceView.setPivotX(scaledFaceWidth * headData.faceOverNeckX);
            faceView.setPivotY(scaledFaceHeight  - ( headData.faceOverNeckY * scaledFaceHeight));
            // Rotation is 90 - slope, so a slope of 90 keeps the face upright.
            faceView.setRotation(90 - actor.getSlope() );

            // Tapping a face clears any bubble selection, moves the green outline from the
            // previously selected actor to this one when they differ, and always opens the head
            // chooser under the selected face.
            faceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection();
                    int pos = (int) view.getTag();
                    if (selectedActorIndex != pos) {
                        SimpleDraweeView previousSelectedImageView = templateLayout.findViewById(faceViewIds.get(selectedActorIndex));
                        loadHeadImage(previousSelectedImageView, selectedActorIndex);

                        selectedActorIndex = pos;
                        selectedActor = actors.get(pos);
                        CharacterRepository.findCharacter(actors.get(selectedActorIndex).getCharacterId());
                        SimpleDraweeView imageView = templateLayout.findViewById(faceViewIds.get(selectedActorIndex));
                        applyFaceImage(imageView, selectedActorIndex);

                    }
                    showHeadChooser(templateLayout.findViewById(faceViewIds.get(selectedActorIndex)));

                }
            });

            // Draws the white-outlined head; if the outlined bitmap cannot be built, the activity
            // finishes.
            loadHeadImage(faceView, index);

            templateLayout.addView(faceView);
        }

        // From here on a "celeb" template has type "comic", so the template that saveTemplate
        // stores carries that type.
        if (template.getType().equals("celeb")) {
            template.setType("comic");
        }

        index = -1;
        // Bubble layouts are added after the faces, so they draw on top; each gets its position as
        // index.
        for (CloudBubbleForTemplate cloudBubble : bubbles) {
            index++;
            addBubbleView(cloudBubble, index);
        }

        // The first actor starts selected, so a first tap on another face restores actor 0's white
        // outline.
        selectedActorIndex = 0;
        if (actors != null && actors.size() > 0) {
            selectedActor = actors.get(0);
            DebugLog.logDebug("TemplateCustomizeActivity", "imageView : " + (SimpleDraweeView) templateLayout.findViewById(faceViewIds.get(selectedActorIndex)));
        }

        // textDialog must exist before any bubble tap or back press uses it.
        setupTextDialog();
        loading = false;
        // Reached only after the screen is built; a missing template returned earlier without
        // being recorded.
        addTemplateToRecent(templateId);
    }

    /**
     * Finishes without calling saveTemplate, so none of the edits reach the repositories.
     */
    void cancelCustomization() {
        DebugLog.logDebug("TemplateCustomizeActivity", "cancel pressed");
        AnalyticsLogger.getInstance().logEvent("Template customization screen", "Customize",
                "customize_cancel", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        finish();
    }

    /**
     * Cancels textDialog and toggles the soft keyboard state so the keyboard goes with the dialog.
     */
    public void closeCaptionDialog() {
        DebugLog.logDebug("TemplateCustomizeActivity", "closeDialog");
        textDialog.cancel();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * Writes the edits back: the template first, marked "not_sent" with the caption field's text,
     * then every actor and bubble with the template's id, then the deletions. It then sets two
     * static flags, logs the bubble texts and finishes.
     */
    void saveTemplate() {
        template.setModifiedAt(new Date());
        template.setSyncStatus("not_sent");
        template.setModifiedAt(new Date());

        template.setCaption(captionEdit.getText().toString());
        TemplateRepository.saveTemplate(template);

        for (TemplateActor actor : actors) {
            actor.setTemplateId(template.getId());
            actor.setModifiedAt(new Date());
            TemplateActorRepository.saveTemplateActor(actor);
        }

        for (CloudBubbleForTemplate bubble : bubbles) {
            bubble.setTemplateId(template.getId());
            bubble.setModifiedAt(new Date());
            CloudBubbleRepository.saveBubble(bubble);
        }

        // Removed bubbles are flagged deleted and hidden; one without a server id is deleted by
        // row id, any other is saved with the flags, and the show flag keeps it out of the next
        // load.
        for (CloudBubbleForTemplate bubble : deletedBubbles) {
            bubble.setIsDeleted(true);
            bubble.setShow(false);
            if (bubble.getServerId() == null) {
                CloudBubbleRepository.deleteBubble(context, bubble.getRowId());
            } else {
                CloudBubbleRepository.saveBubble(bubble);
            }
        }

        // With edited text, the bubble texts joined by "_" become the analytics label, for example
        // "Hi" and "Bye" give "Hi_Bye"; otherwise the label stays empty.
        String cloudMessageLabel = "";
        if (bubbleTextEdited && !bubbles.isEmpty()) {
            for (CloudBubbleForTemplate bubble : bubbles) {
                if (bubbles.indexOf(bubble) != bubbles.size() - 1)
                    cloudMessageLabel += (bubble.getText() + "_");
                else
                    cloudMessageLabel += bubble.getText();
            }
        }

        // For the user's own comic, the cached preview named "template" plus the id is removed
        // from ImageCache and its uri evicted from Fresco's memory cache, so the next display does
        // not reuse the old picture.
        if (personalComic) {
            String cacheKey = "template" + template.getId();
            ImageCache.getInstance().removeBitmap(cacheKey);
            String imagePath = ImageCache.getInstance().getCacheDirectory() + File.separator + cacheKey + ".png";
            Uri imageUri = PromptUris.toUri(context, imagePath);
            Fresco.getImagePipeline().evictFromMemoryCache(imageUri);
        }

        StoryFragment.openMyStories = true;
        MainActivity.isRespondingToNotification = true;
        AnalyticsLogger.getInstance().logEvent("Template customization screen", "Customize",
                "customize_done", cloudMessageLabel, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        DebugLog.logInfo("TemplateCustomizeActivity", cloudMessageLabel);

        finish();
    }

    /**
     * Builds the view group for one bubble: a FrameLayout holding the text image, a resize handle
     * at the top right and a delete handle at the top left, and wires selection, dragging,
     * resizing and deletion. index must be the bubble's position in bubbles, and each of the three
     * id lists gains one entry.
     */
    void addBubbleView(CloudBubbleForTemplate bubble, int index) {
        // Incremented before use, so the first ids are 101, 201 and 301.
        bubbleCounter++;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        // Only the bounds of the delete icon are decoded, to size the handles' offsets
        int resId = context.getResources().getIdentifier("ic_delete", "drawable", context.getPackageName());
        BitmapFactory.decodeResource(context.getResources(), resId, o);
        // Half the icon's width and height offset the layout from the bubble's position, leaving
        // room for the handles that stick out past the image.
        int bmpHeight = o.outHeight;
        int bmpWidth = o.outWidth;

        final FrameLayout bubbleLayout = new FrameLayout(context);
        FrameLayout.LayoutParams bubbleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // The stored position is the bubble image's top-left: the layout starts half an icon up
        // and left, and the image sits half an icon in. Example: posX 441, previewScale 0.5, icon
        // 48 px: left margin 220 - 24 = 196, image left 220. The drag's ACTION_UP reverses this.
        int leftMargin = (int) (bubble.getPosX() * previewScale) - (bmpWidth / 2);
        int topMargin = (int) (bubble.getPosY() * previewScale) - (bmpHeight / 2);

        bubbleLayoutParams.setMargins(leftMargin, topMargin, 0, 0);
        // The layout carries the bubble's slope; the handles get its negative so they stay
        // upright.
        bubbleLayout.setRotation((float) (bubble.getSlope() ));
        bubbleLayout.setLayoutParams(bubbleLayoutParams);
        // Tag and id 10000 plus index locate the layout by position; deletion renumbers the later
        // ones.
        bubbleLayout.setTag(index);
        bubbleLayout.setId(index + 10000);

        Bitmap textBitmap = renderBubbleText(bubble.getText(), bubble.getMaxEms());

        final ImageView bubbleImage = new ImageView(context);
        // The image id comes from bubbleCounter, not the position, so it never repeats after
        // deletions.
        bubbleImage.setId(bubbleCounter + 100);
        bubbleImageIds.add(bubbleCounter + 100);
        bubbleImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bubbleImage.setImageBitmap(textBitmap);
        bubbleImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_bubble));

        DebugLog.logDebug("TemplateCustomizeActivity", "bubble.getWidth() : " + bubble.getWidth());
        // Width is the stored width in pixels and height keeps the text bitmap's aspect ratio.
        // Example: bitmap 300 x 150, width 200, previewScale 0.5 gives 100 x 50 px.
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams((int) (bubble.getWidth() * previewScale), (int) ((float) textBitmap.getHeight() / textBitmap.getWidth() * bubble.getWidth() * previewScale));
        rlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        rlp.setMargins(bmpWidth / 2, bmpHeight / 2, bmpWidth / 2, 0);

        bubbleImage.setLayoutParams(rlp);
        bubbleImage.setTag(new Integer(index));
        bubbleLayout.addView(bubbleImage);

        final ImageView resizeImage = new ImageView(context);
        resizeHandleIds.add(bubbleCounter + 200);
        resizeImage.setId(bubbleCounter + 200);
        resizeImage.setImageResource(R.drawable.ic_resize);

        final FrameLayout.LayoutParams resizeParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        resizeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        resizeImage.setPadding(8,8,8,8);
        resizeImage.setLayoutParams(resizeParams);
        resizeImage.setRotation(-(float)bubble.getSlope());
        resizeImage.setVisibility(View.GONE);
        bubbleLayout.addView(resizeImage);

        final ImageView deleteImage = new ImageView(context);
        deleteHandleIds.add(bubbleCounter + 300);
        deleteImage.setId(bubbleCounter + 300);
        deleteImage.setImageResource(R.drawable.ic_delete_cloud);

        final FrameLayout.LayoutParams deleteParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        deleteParams.gravity = Gravity.LEFT | Gravity.TOP;
        deleteImage.setPadding(8,8,8,8);
        deleteImage.setLayoutParams(deleteParams);
        deleteImage.setVisibility(View.GONE);
        deleteImage.setRotation(-(float)bubble.getSlope());
        deleteImage.setTag(index + 1000);

        bubbleLayout.addView(deleteImage);

        templateLayout.addView(bubbleLayout);

        // Deleting reads selectedBubble, which the click that showed this handle set, and removes
        // the captured bubble, its three ids and its layout.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored bubble is deleted from the database only by saveTemplate, so an edit
                // left without saving keeps it.
                if (selectedBubble != null && selectedBubble.getRowId() != null) {
                    deletedBubbles.add(selectedBubble);
                }
                int deleteViewId = (int) view.getTag();
                DebugLog.logDebug("TemplateCustomizeActivity", "deleteView id :" + deleteViewId);
                int bubbleCount = bubbles.size();

                // The bubble layouts after the removed one are re-tagged one lower, with their ids
                // and their delete handles' tags, so all three keep matching their position in
                // bubbles. The click and touch handlers compare the layout's tag with
                // selectedBubbleIndex, and the next delete starts from its handle's tag.
                for (int i = (deleteViewId - 1000) + 1; i < bubbleCount; i++) {
                    FrameLayout curBubbleLayout = (FrameLayout)templateLayout.findViewById(i + 10000);
                    if (curBubbleLayout != null) {
                        curBubbleLayout.setTag((int) curBubbleLayout.getTag() - 1);
                        curBubbleLayout.setId(i - 1 + 10000);
                        curBubbleLayout.findViewById(deleteHandleIds.get(i)).setTag(i - 1 + 1000);
                    }
                }

                // The captured bubble is removed as an object, not by index, so its current
                // position does not matter.
                bubbles.remove(bubble);
                // Passing an Integer object makes List.remove drop that value; an int would remove
                // by position.
                resizeHandleIds.remove(new Integer(resizeImage.getId()));
                deleteHandleIds.remove(new Integer(deleteImage.getId()));
                // Nothing stays selected after a deletion.
                selectedBubbleIndex = -1;
                selectedBubble = null;

                bubbleImageIds.remove(new Integer(bubbleImage.getId()));
                templateLayout.removeView(bubbleLayout);

                AnalyticsLogger.getInstance().logEvent("Template customization screen", "Dialogue bubble remove",
                        "bubble_remove", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            }
        });

        // A tap on an unselected bubble selects it: it hides the previous bubble's handles, shows
        // this one's and creates a new gesture detector. While selected, the touch listener
        // consumes the events, so this handler runs again only after the selection moves or is
        // cleared.
        bubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectBubble();
                // The tip shows on the first bubble tap ever, and the preference is set before
                // showing, so it appears once.
                if (!prefs.bubbleEducationShown().get()) {
                    prefs.bubbleEducationShown().put(true);
                    showBubbleEducationTip(view);
                }
                DebugLog.logDebug("TemplateCustomizeActivity", "onClick ");
                // The tag is the bubble's current position, kept current by the delete handler.
                int pos = (int) view.getTag();
                if (selectedBubbleIndex != pos) {
                    selectedBubbleIndex = pos;
                    try {
                        selectedBubble = bubbles.get(selectedBubbleIndex);
                    } catch (Exception e) {
                        selectedBubble = bubbles.get(0);
                        e.printStackTrace();
                    }
                    resizeImage.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.VISIBLE);
                    bubbleImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_bubble));

                    GestureTapListener mGestureListener = new GestureTapListener();
                    gestureDetector = new GestureDetector(context, mGestureListener);
                    AnalyticsLogger.getInstance().logEvent("Template customization screen", "Tap on dialogue",
                            "dialogue_select", "", System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
                }
            }
        });

        // Moves the selected bubble with the finger; for an unselected bubble it returns false so
        // the tap reaches the click handler.
        bubbleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int pos = (int) view.getTag();
                if (selectedBubbleIndex == pos) {
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Scrolling is locked while dragging so the scroll view does not take
                            // the gesture; ACTION_UP unlocks it.
                            scrollView.setScrollingEnabled(false);
                            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) bubbleLayout.getLayoutParams();

                            dragStartX = X - lParams.leftMargin;
                            dragStartY = Y - lParams.topMargin;
                            break;

                        case MotionEvent.ACTION_UP:
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleLayout.getLayoutParams();
                            // Converts the final margins back to template units, the inverse of
                            // the margins set in addBubbleView.
                            bubble.setPosX((params.leftMargin + (bmpWidth / 2)) / previewScale);
                            bubble.setPosY((params.topMargin + (bmpHeight / 2)) / previewScale);
                            scrollView.setScrollingEnabled(true);
                            if (!bubbleResized) {
                                AnalyticsLogger.getInstance().logEvent("Template customization screen", "Dialogue bubble resize",
                                        "bubble_resize", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                                bubbleResized = true;
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleLayout.getLayoutParams();

                            int x = X - dragStartX;
                            int y = Y - dragStartY;

                            int width = bubbleLayout.getWidth();
                            int height = bubbleLayout.getHeight();

                            // Clamps the layout inside canvasWidth by canvasHeight. Example:
                            // canvasWidth 720, layout 200 wide, x 600 becomes 520; x -30 becomes
                            // 0.
                            if (x < 0)
                                x = 0;
                            else if (x + width > canvasWidth)
                                x = canvasWidth - width;

                            if (y < 0)
                                y = 0;
                            else if (y + height >= canvasHeight)
                                y = canvasHeight - height;

                            layoutParams.leftMargin = x;
                            layoutParams.topMargin = y;

                            bubbleLayout.setLayoutParams(layoutParams);
                            break;
                    }

                    // The detector was created when the bubble was selected and turns a confirmed
                    // single tap into the caption editor.
                    gestureDetector.onTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Dragging the resize handle scales and rotates the bubble around its centre
        resizeImage.setOnTouchListener(new View.OnTouchListener() {
            // Returns true for every event, so the handle keeps the whole gesture.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.setScrollingEnabled(false);
                        dragStartX = (int) event.getRawX();
                        dragStartY = (int) event.getRawY();

                        int[] rootLocation = new int[2];
                        resizeImage.getLocationInWindow(rootLocation);

                        // Offset of the finger inside the handle, so the computed handle position
                        // follows the finger without jumping.
                        touchOffsetX = X - rootLocation[0];
                        touchOffsetY = Y - rootLocation[1];

                        touchRawX = (int) event.getRawX();
                        touchRawY = (int) event.getRawY();
                        startWidth = bubbleImage.getWidth();
                        startHeight = bubbleImage.getHeight();
                        startRotation = bubbleLayout.getRotation();

                        int[] centerPos = new int[2];

                        bubbleImage.getLocationInWindow(centerPos);

                        // The centre is the bubble image's window position plus half the layout
                        // size, fixed for the rest of the drag.
                        centerX = centerPos[0] + bubbleLayout.getWidth()/2;
                        centerY = centerPos[1] + bubbleLayout.getHeight()/2;

                        // Distance and angle from that centre to the handle's centre at the start;
                        // later moves are measured against them.
                        startDistance = (float)Math.sqrt(Math.pow(Math.abs(centerX - (rootLocation[0] + bmpWidth / 2)), 2) + Math.pow(Math.abs(centerY - (rootLocation[1] + bmpHeight / 2)), 2));
                        startAngle = AppUtils2.angleBetween(new Point(rootLocation[0] + bmpWidth / 2, rootLocation[1] + bmpHeight/2) , new Point(centerX, centerY));

                        // Start margins, from which each move recomputes the margins.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleLayout.getLayoutParams();
                        startLeftMargin = layoutParams.leftMargin;
                        startTopMargin = layoutParams.topMargin;
                        break;

                    case MotionEvent.ACTION_UP:
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleImage.getLayoutParams();
                        // Only the width, in template units, and the rotation are stored; the
                        // height is rebuilt from the text bitmap's aspect ratio whenever the
                        // bubble image is sized.
                        bubble.setWidth((int) (params.width / previewScale));
                        bubble.setSlope(bubbleLayout.getRotation());
                        scrollView.setScrollingEnabled(true);
                        if (!bubbleMoved) {
                            AnalyticsLogger.getInstance().logEvent("Template customization screen", "Dialogue bubble move",
                                    "bubble_move", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                            bubbleMoved = true;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Where the handle's centre lies for the current finger position.
                        int handleX = X - touchOffsetX + bmpWidth / 2;
                        int handleY = Y - touchOffsetY + bmpHeight / 2;

                        FrameLayout.LayoutParams moveParams = (FrameLayout.LayoutParams) bubbleLayout.getLayoutParams();

                        float distance = (float)Math.sqrt(Math.pow(Math.abs(centerX - handleX), 2) + Math.pow(Math.abs(centerY - handleY), 2));
                        // Scales by the ratio of distances. Example: start 100 px, now 150 px,
                        // factor 1.5, so a 200 x 100 image becomes 300 x 150.
                        float resizeFactor = distance / startDistance;
                        int newWidth = (int) (startWidth * resizeFactor);
                        int newHeight = (int) (startHeight * resizeFactor);

                        double endAngle = AppUtils2.angleBetween(new Point(handleX, handleY), new Point(centerX, centerY));
                        // The rotation is the start rotation plus the change in the angle
                        // angleBetween gives from the centre to the handle; the handles take the
                        // negative to stay upright.
                        float newRotation = (float)(endAngle - startAngle);

                        bubbleLayout.setRotation(startRotation + newRotation);
                        resizeImage.setRotation(-(startRotation + newRotation));
                        deleteImage.setRotation(-(startRotation + newRotation));

                        // Margins move back by half the growth so the centre stays put: in the
                        // example, 50 px left and 25 px up.
                        int newLeftMargin = (int)(startLeftMargin - (newWidth - startWidth) / 2.0F);
                        int newTopMargin = (int)(startTopMargin - (newHeight - startHeight) / 2.0F);

                        moveParams.leftMargin = newLeftMargin;
                        moveParams.topMargin = newTopMargin;

                        bubbleLayout.setLayoutParams(moveParams);

                        FrameLayout.LayoutParams dimLayoutParams =  (FrameLayout.LayoutParams) bubbleImage.getLayoutParams();
                        dimLayoutParams.width = newWidth;
                        dimLayoutParams.height = newHeight;
                        bubbleImage.setLayoutParams(dimLayoutParams);

                        dragStartX = (int) event.getRawX();
                        dragStartY = (int) event.getRawY();
                        break;


                }

                return true;
            }
        });
    }

    /**
     * Builds the bottom text dialog once; its finish button writes the entered text into the
     * selected bubble, redraws its bitmap and refits the image height to the new bitmap at the
     * stored width.
     */
    public void setupTextDialog() {
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.popup_bubble_text_dialog);
        textDialog.getWindow().setGravity(Gravity.BOTTOM);
        textDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.white));

        textDialog.setCanceledOnTouchOutside(true);
        textDialog.setCancelable(true);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        Window window = textDialog.getWindow();
        wmlp.copyFrom(window.getAttributes());
        // Full width, wrapped height, and no dimming behind the dialog.
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
        textDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final EditText editText = (EditText) textDialog.findViewById(R.id.editText);
        Button finishButton = (Button) textDialog.findViewById(R.id.finishButton);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final String enteredText = editText.getText().toString();
                    // Uses selectedBubbleIndex for both the bubble and its image id, relying on
                    // bubbles and bubbleImageIds sharing positions; any failure is printed and the
                    // dialog stays open.
                    bubbles.get(selectedBubbleIndex).setText(enteredText);
                    Bitmap textBitmap = renderBubbleText(enteredText, bubbles.get(selectedBubbleIndex).getMaxEms());

                    ImageView bubbleImage = (ImageView) templateLayout.findViewById(bubbleImageIds.get(selectedBubbleIndex));
                    bubbleImage.setImageBitmap(textBitmap);
                    FrameLayout.LayoutParams sliderLayoutParams = (FrameLayout.LayoutParams) bubbleImage.getLayoutParams();
                    sliderLayoutParams.width = (int) (bubbles.get(selectedBubbleIndex).getWidth() * previewScale);
                    // Example: text that wraps onto a second line makes the bitmap taller, so the
                    // height grows while the width stays.
                    sliderLayoutParams.height = (int) (((float) textBitmap.getHeight() / textBitmap.getWidth() * bubbles.get(selectedBubbleIndex).getWidth()) * previewScale);
                    bubbleImage.setLayoutParams(sliderLayoutParams);
                    closeCaptionDialog();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Draws the text as a bitmap: a TextView styled like the bubble, showing the hint when text is
     * empty and wrapping at maxEms, is added to templateLayout, measured with no limit, laid out,
     * and read from its drawing cache before being removed.
     */
    public Bitmap renderBubbleText(String text, int maxEms) {
        TextView bubbleText = new TextView(this);

        bubbleText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubbleText.setGravity(Gravity.CENTER);
        bubbleText.setText(text);
        bubbleText.setHint(getResources().getString(R.string.press_to_input_text));
        bubbleText.setSingleLine(false);
        bubbleText.setTextSize(25);
        bubbleText.setMaxEms(maxEms);
        int padding = ViewUtils.intDpToPx(15, context);
        bubbleText.setPadding(padding, padding, padding, padding);
        bubbleText.setTextColor(Color.BLACK);
        bubbleText.setBackgroundColor(Color.TRANSPARENT);

        // The view is attached only for the capture and removed before returning.
        templateLayout.addView(bubbleText);

        // Unspecified specs let the text take its natural size, limited in width only by maxEms.
        bubbleText.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bubbleText.layout(0, 0, bubbleText.getMeasuredWidth(), bubbleText.getMeasuredHeight());

        bubbleText.buildDrawingCache(true);
        bubbleText.setDrawingCacheEnabled(true);

        Bitmap textBitmap = Bitmap.createBitmap(bubbleText.getDrawingCache());
        bubbleText.setDrawingCacheEnabled(false);

        templateLayout.removeView(bubbleText);
        return textBitmap;
    }

    /**
     * Shows the actor's image with a green outline, width 8 for "single" templates and 16
     * otherwise, marking the selected actor; loadHeadImage draws the white outline used for the
     * others.
     */
    public void applyFaceImage(final ImageView imageView, int index) {
        Uri fileUri = faceUris.get(index);
        DebugLog.logDebug("TemplateCustomizeActivity", " uri path : " + fileUri.getPath());

        if (template.getCategoryType().equals("single")) {
            imageView.setImageBitmap(ImageUtils.createOutlinedBitmap(context, fileUri, Color.GREEN, 8));
        } else {
            imageView.setImageBitmap(ImageUtils.createOutlinedBitmap(context, fileUri, Color.GREEN, 16));
        }
    }

    /**
     * Hides the selected bubble's handles and resets its background, finding the views by position
     * in the id lists; a stale position only prints an exception. selectedBubbleIndex is left
     * unchanged.
     */
    void deselectBubble() {
        if (selectedBubbleIndex >= 0) {
            try{
                ImageView bubbleImage = (ImageView) templateLayout.findViewById(bubbleImageIds.get(selectedBubbleIndex));
                bubbleImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_bubble));

                ImageView resizeImage = (ImageView) templateLayout.findViewById(resizeHandleIds.get(selectedBubbleIndex));
                resizeImage.setVisibility(View.GONE);

                ImageView deleteImage = (ImageView) templateLayout.findViewById(deleteHandleIds.get(selectedBubbleIndex));
                deleteImage.setVisibility(View.GONE);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Also resets selectedBubbleIndex to -1, so the next tap on any bubble selects it again.
     */
    void clearSelection() {
        DebugLog.logDebug("TemplateCustomizeActivity", "from others");

        deselectBubble();

        selectedBubbleIndex = -1;
    }

    private void clearSelectionOnTap(View v) {
        clearSelection();
    }

    /**
     * Asks whether to save: yes runs saveTemplate and no runs cancelCustomization, and both finish
     * the activity.
     */
    public Dialog showSaveChangesDialog(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.popup_dialog_positive_negative, null);
        TextView headText = dialogView.findViewById(R.id.headText);
        TextView negativeText = dialogView.findViewById(R.id.negativeText);
        TextView positiveText = dialogView.findViewById(R.id.positiveText);
        headText.setText(context.getResources().getString(R.string.edit_story_save_changes));

        negativeText.setText(context.getResources().getString(R.string.no));
        positiveText.setText(context.getResources().getString(R.string.yes));

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.cancel();
                }
                // Returning true consumes every key while the dialog shows, not only back.
                return true;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCustomization();
                dialog.cancel();
            }
        });

        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTemplate();
                dialog.cancel();
            }
        });

        dialog.show();

        return dialog;
    }

    @Override
    public void onBackPressed() {

        // Back leaves directly only when the caption is unchanged, no stored bubble was deleted and
        // no bubble or head edit flag is set. Otherwise the save prompt is shown. textDialog is set
        // up in setupTemplateView, so it is non-null here.
        if (textDialog.isShowing()) {
            // With the text dialog open, back only closes the dialog.
            closeCaptionDialog();
        } else if (captionEdit.getText().toString().equals(template.getCaption())
                && deletedBubbles.isEmpty() && !bubbleTextEdited && !headChanged && !loading && !bubbleResized && !bubbleMoved) {
            super.onBackPressed();
        } else {
            showSaveChangesDialog();
        }

    }

    /**
     * Shows the actor's image with a white outline; if that bitmap cannot be made, the screen
     * finishes with a toast.
     */
    public void loadHeadImage(ImageView imageView, int index) {
        Uri fileUri = faceUris.get(index);
        if (template.getCategoryType().equals("single")) {
            previewBitmap = ImageUtils.createOutlinedBitmap(context, fileUri, Color.WHITE, 8);
        } else {
            previewBitmap = ImageUtils.createOutlinedBitmap(context, fileUri, Color.WHITE, 16);
        }

        if (previewBitmap != null)
            imageView.setImageBitmap(previewBitmap);
        else {
            finish();
            Toast.makeText(context, "All images are not available to edit this story.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBus calls this on the main thread for posted ShareEvents while the activity is
     * registered. Only events tagged with this activity's name are handled, and the action chooses
     * save, the share chooser or WhatsApp.
     */
    public void onEventMainThread(ShareEvent event) {
        if (event.getTag().equals("TemplateCustomizeActivity")) {
            if (event.getAction().equals(saveAction)) {
                // Save: decodes the rendered jpg and saves it as a png named with a timestamp; the
                // toast appears before the asynchronous save finishes.
                Bitmap bitmap = BitmapFactory.decodeFile(event.getPath());

                String path = AppPrefs.getInstance().getPublicDirectory() + File.separator + "bobble_" + AppUtils.getTimestampForFile() + ".png";
                prefs.shareCount().put(prefs.shareCount().get() + 1);
                DebugLog.logDebug("TemplateCustomizeActivity", "onEvent bitmap : " + bitmap);
                DebugLog.logDebug("TemplateCustomizeActivity", "onEvent path : " + path);
                Toast.makeText(context, context.getString(R.string.story_saved_in_gallery), Toast.LENGTH_SHORT).show();
                MediaUtils.saveImageAsync(bitmap, path, context, true);

            } else if (event.getAction().equals(shareAction)) {
                // Share: the file is offered as a content uri through showShareChooser.
                showShareChooser(PromptUris.toContentUri(context, event.getPath()), defaultType, templateId);
            }

            else if (event.getAction().equals(whatsappAction)) {
                try {
                    // WhatsApp: the file goes out through a FileProvider uri to WhatsApp's share
                    // activity, named explicitly by class and package.
                    Uri uri = FileProvider.getUriForFile(context, "marathi.keyboard.marathi.stickers.app.fileprovider", new File(event.getPath()));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    // The template's share text is used when it has no referral or its referral
                    // equals the stored UTM campaign; otherwise the default share text is sent.
                    if (prefs.shareTextEnabled().get()) {
                        if (template.getShareText() != null && template.getReferral() == null) {
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, template.getShareText());
                        } else if (template.getShareText() != null && template.getReferral() != null) {
                            if (template.getReferral().equals(ReferralPrefs.getInstance().getUtmCampaign()))
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, template.getShareText());
                            else
                                shareIntent.putExtra(Intent.EXTRA_TEXT, prefs.defaultShareText().get());
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_TEXT, prefs.defaultShareText().get());
                        }
                    }

                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String name = AppUtils2.getShareActivityName("com.whatsapp", "image/*");
                    shareIntent.setClassName("com.whatsapp", name);
                    shareIntent.setPackage("com.whatsapp");
                    context.startActivity(shareIntent);
                } catch (Exception e) {
                    // Any failure, such as no matching activity, ends in a generic error toast.
                    e.printStackTrace();
                    ToastHelper.getInstance().show(context.getString(R.string.some_error_occured));
                }
            }
        }
    }

    /**
     * Registers with EventBus so ShareEvent and string events reach the onEventMainThread methods
     * while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        super.onStart();
    }

    /**
     * Called from the head popup's dismiss listener with the adapter of that popup.
     */
    private static void disposeHeadAdapter(HeadAdapter adapter) {
        adapter.dispose();
    }

    /**
     * Unregisters from EventBus, so events posted while stopped do not reach this activity, and
     * runs StartupTasks.flushEvents on a common background thread when a network is connected.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (NetworkDataUtils.isNetworkConnected(context))
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
                @Override
                public Object call() {
                    StartupTasks.flushEvents(getApplicationContext());
                    return null;
                }
            });
        super.onStop();
    }

    @Override
    public void onDestroy() {
        DebugLog.logDebug("TemplateCustomizeActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Applies a head picked in the chooser to the selected actor: builds its head data, resizes
     * and places the actor's face view with the neck placement used in setupTemplateView, replaces
     * its uri, redraws it with the green outline and sets headChanged so back asks about saving.
     */
    @Override
    public void onHeadSelected(final BobbleHead head) {

        BobbleData headData = HeadDataBuilder.buildHeadData(context, selectedActor, head, null, Constants.ShareSource.APP, null);
        selectedActor.setBobbleHeadId(head.getCharacterId());
        Uri headUri = PromptUris.toUri(context, headData.path);
        // With no usable head uri the view is left as it is, though the actor's head id has
        // already been changed.
        if (headUri == null)
            return;

        float scaledX = selectedActor.getNeckX() * previewScale;
        float scaledY = selectedActor.getNeckY() * previewScale;
        float scaledFaceHeight;
        if(selectedActor.getFaceHeight() == null) {
            if (template.getCategoryType().equals("single")) {
                scaledFaceHeight = previewScale * 600 / (1 - headData.faceOverNeckY);

            } else {
                scaledFaceHeight = previewScale * 300 / (1 - headData.faceOverNeckY);
            }
        } else{
            scaledFaceHeight = selectedActor.getFaceHeight() * previewScale;
        }
        // Width follows the picked head's width to height ratio.
        int scaledFaceWidth = (int) (scaledFaceHeight * head.getWidth() / head.getHeight());

        float faceDisplacement = scaledFaceHeight/2;
        int displacementX = (int) (-faceDisplacement * Math.sin((90 - selectedActor.getSlope()) * Math.PI / 180));
        int displacementY = - (int) faceDisplacement - (int) (-faceDisplacement * Math.cos((90 - selectedActor.getSlope()) * Math.PI / 180));

        DebugLog.logDebug("TemplateCustomizeActivity", "faceHeight : " + scaledFaceHeight);
        DebugLog.logDebug("TemplateCustomizeActivity", "faceWidth : " + scaledFaceWidth);

        // The face view is found by the selected actor's position; its layout params are changed
        // in place and set again.
        FrameLayout.LayoutParams faceViewLayoutParams = (FrameLayout.LayoutParams) ((ImageView) templateLayout.findViewById(faceViewIds.get(selectedActorIndex))).getLayoutParams();
        faceViewLayoutParams.width = scaledFaceWidth;
        faceViewLayoutParams.height = (int) scaledFaceHeight;
        faceViewLayoutParams.setMargins((int) (scaledX - (headData.faceOverNeckX * scaledFaceWidth)) + displacementX, (int) ((scaledY + ( headData.faceOverNeckY * scaledFaceHeight)) - scaledFaceHeight) + displacementY, 0, 0);

        ((ImageView) templateLayout.findViewById(faceViewIds.get(selectedActorIndex))).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((ImageView) templateLayout.findViewById(faceViewIds.get(selectedActorIndex))).setLayoutParams(faceViewLayoutParams);
        ((ImageView) templateLayout.findViewById(faceViewIds.get(selectedActorIndex))).setPivotX(scaledFaceWidth * headData.faceOverNeckX);
        ((ImageView) templateLayout.findViewById(faceViewIds.get(selectedActorIndex))).setPivotY(scaledFaceHeight  - ( headData.faceOverNeckY * scaledFaceHeight));
        ((ImageView) templateLayout.findViewById(faceViewIds.get(selectedActorIndex))).setRotation(90 - selectedActor.getSlope() );
        // Keeps faceUris current so later outlines of this actor draw the new head.
        faceUris.set(selectedActorIndex, headUri);
        applyFaceImage(templateLayout.findViewById(faceViewIds.get(selectedActorIndex)), selectedActorIndex);
        selectedActor.setBobbleHeadId(head.getCharacterId());
        headChanged = true;

        AnalyticsLogger.getInstance().logEvent("Template customization screen", "Tap on head choices",
                "head_choose", "", System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
    }

    /**
     * Starts the head SDK's creation screen from this activity when the chooser's add entry is
     * tapped.
     */
    @Override
    public void onAddRequested() {
        BobbleHeadSDK.INSTANCE.getHeadCreator().newBuilder(this)
                .setScreenName("Template customization screen")
                .setKeyboardView(false)
                .startActivity();
    }

    /**
     * A "closeHeadPopupWindow" string posted on EventBus closes the head chooser if it is showing.
     */
    public void onEventMainThread(String action) {
        if (action.equals("closeHeadPopupWindow")) {
            if (headPopup.isShowing()) {
                headPopup.dismiss();
            }
        }
    }
}
