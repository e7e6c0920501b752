/*
 * Builds the customisation panel shown while the keyboard's top bar is edited: a four-column grid
 * of the icons held in the drag-and-drop order, a list of stats cards, and buttons for settings
 * and for sharing an invite. Construction loads the saved icon orders, snapshots the left and
 * right strip orders and logs a viewed event. Attaching to a window swaps in theme 67 or 801,
 * registers for EventBus string events and schedules a tutorial popup. Detaching reverses these
 * steps, restores the remembered theme and sends customisation analytics when
 * CustomiseState.analyticsPending is set.
 */
package com.quadarix.bobbleapp.customisation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.topbar.RightStripView;
import com.quadarix.bobbleapp.topbar.StripIconView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.topbar.StripPosition;
import app.topbar.TopBarLogger;
import app.topbar2.TopBarAnalytics;
import app.topbar2.TopBarIconJsonMapper;
import app.adapter.StatsCardAdapter;
import app.analytics.ThemeManager;
import app.layoutswitch.LayoutSwitchTracker;
import app.prefs.CustomisationPrefs;
import analytics2.SessionUtils;
import databinding.CustomisationTutorialBinding;
import app.util.AnalyticsKeys;
import app.util.AppUtils2;
import app.util.PromptEligibility;
import app.util.ViewUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.json.JSONArray;

public class DropView extends ConstraintLayout {


    /**
     * Kept from construction and used for resources, Glide, adapters and theme loading for the
     * whole life of the view.
     */
    private Context context;
    DropRecycler recycler;
    private IconStripAdapter dropAdapter;
    LinearLayout alertLayout;
    /**
     * Set by showAlert and cleared by hideAlert; while true, onEvent drops every incoming string.
     */
    private boolean alertShowing = false;
    private PopupWindow popupWindow;
    AppCompatTextView dragTextView;
    ArrayList<IconType> iconList;
    Handler alertHandler;
    Runnable hideAlertRunnable;
    /**
     * Theme that was current at attach time, remembered so onDetachedFromWindow can load it back
     * after the temporary swap.
     */
    Theme theme =null;
    Handler attachHandler;
    Runnable attachRunnable;
    /**
     * Stays -1 when built through the XML-style constructor; otherwise it holds the cardType and
     * is passed as the last StatsCardAdapter argument.
     */
    int mode = -1;
    /**
     * Left strip order as JSON, captured once in loadInitialLists; together with secondJsonList it
     * feeds both the viewed event and the later customised event.
     */
    JSONArray firstJsonList;
    JSONArray secondJsonList;


    /**
     * mode is assigned before init because init runs setupRecycler synchronously, which reads
     * mode.
     */
    public DropView(Context context, int cardType) {
        super(context);
        this.mode = cardType;
        init(context);
    }

    public DropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order of steps matters: the layout must be inflated before any findViewById, iconList
     * must be filled before the adapter receives it, and loadInitialLists must run before the
     * viewed event reads firstJsonList and secondJsonList.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.drop_view, this);

        dragTextView = findViewById(R.id.drag_text_view);
        boolean isLight = ThemeManager.getInstance().isCurrentThemeLight();
        alertLayout = findViewById(R.id.custom_alert);
        iconList = new ArrayList<>();

        // Fills iconList in place with the saved drag-and-drop order; this list backs the grid and
        // is logged as the last analytics argument.
        CustomisationPrefs.getInstance().loadDragNDropOrder(iconList);
        recycler = findViewById(R.id.iconRecyclerView);
        setButtonsUI(isLight);
        recycler.setViewType(StripPosition.DRAG_VIEW);
        // Four columns per row, so eight icons fill two rows.
        recycler.setLayoutManager(new GridLayoutManager(context, 4));
        recycler.setItemAnimator(new DefaultItemAnimator());
        dropAdapter = new IconStripAdapter(true, context);
        dropAdapter.setStripType(StripPosition.DRAG_VIEW);
        dropAdapter.setIcons(iconList);
        dropAdapter.setIsListLayout(false);
        dropAdapter.setDarkTheme(isLight);

        recycler.setAdapter(dropAdapter);
        loadInitialLists();


        if (isLight) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_bg));
            dragTextView.setTextColor(Color.DKGRAY);
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_bg));
            dragTextView.setTextColor(Color.parseColor("#7C8487"));
        }

        // The runnable is invoked immediately on the calling thread, so the stats cards are set up
        // before init returns.
        Runnable runnable = () -> {
            setupRecycler();

        };
        runnable.run();

        // Handler() binds to the looper of the constructing thread; both handlers are later used
        // only for delayed posts that detach cancels.
        alertHandler = new Handler();
        attachHandler = new Handler();
        attachRunnable = () -> {
            checkAndShowPopup();

        };
        hideAlertRunnable = this::hideAlert;
        // The quick reply order is saved only when it exists and has two or fewer entries; a null
        // or longer list is left untouched.
        if (CustomisationPrefs.getInstance().getQuickReplyOrder() != null && CustomisationPrefs.getInstance().getQuickReplyOrder().size() <= 2) {
            saveQuickReplyOrder();
        }
        TopBarIconJsonMapper analytics = TopBarIconJsonMapper.INSTANCE;
        analytics.trackCustomizationViewed(
                TopBarAnalytics.ScreenSource.kb_top_bar.name(),
                SessionUtils.INSTANCE.ensureSessionId(),
                KeyboardSwitcher.getInstance().getCurrentPackageName(),
                analytics.mergeToJsonArray(firstJsonList, secondJsonList),
                analytics.toJsonArray(iconList));
    }

    /**
     * Light themes get white buttons with black text; dark themes get cust_item_bg_dark buttons
     * with white text. The settings container keeps its own background, tinted, while the friends
     * container gets a new pill outline with a 3px stroke and an 80px radius.
     */
    private void setButtonsUI(boolean isLight) {
        int buttonsTextColor, buttonsBGColor;

        if (isLight) {
            buttonsBGColor = Color.WHITE;
            buttonsTextColor = Color.BLACK;
        } else {
            buttonsBGColor = ContextCompat.getColor(context, R.color.cust_item_bg_dark);
            buttonsTextColor = Color.WHITE;
        }
        FrameLayout custContainer = findViewById(R.id.cust_container);
        AppCompatTextView cstBtnText = findViewById(R.id.cust_textview);
        FrameLayout frdContainer = findViewById(R.id.frd_container);
        AppCompatTextView frdBtnText = findViewById(R.id.frd_textview);
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(3, isLight ? ContextCompat.getColor(context, R.color.cust_item_bg_dark) : buttonsBGColor);
        gd.setCornerRadius(80);

        cstBtnText.setTextColor(buttonsTextColor);
        frdBtnText.setTextColor(buttonsTextColor);
        Drawable backgroundDrawable = custContainer.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.setTint(buttonsBGColor);
        }
        frdContainer.setBackground(gd);
        cstBtnText.setTextColor(buttonsTextColor);
        frdBtnText.setTextColor(buttonsTextColor);
        Drawable[] icons = cstBtnText.getCompoundDrawablesRelative();
        Drawable[] icons2 = frdBtnText.getCompoundDrawablesRelative();
        // getCompoundDrawablesRelative returns four slots (start, top, end, bottom), and empty
        // slots are null, so each slot is tinted only when present.
        for (int i = 0; i < 4; i++) {
            if (icons[i] != null) icons[i].setTint(buttonsTextColor);
            if (icons2[i] != null) icons2[i].setTint(buttonsTextColor);
        }
        // Both handlers are static and ignore the clicked view; they act only through
        // KeyboardSwitcher.
        custContainer.setOnClickListener(v -> openSettings2(v));
        frdContainer.setOnClickListener(v -> onFriendsClick(v));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        theme = ThemeManager.getInstance().getCurrentTheme();
        if(theme != null && theme.getThemeId() != 801 &&  theme.getThemeId() != 67) {
            if (theme != null && theme.isLightTheme()) {
                ThemeManager.getInstance().loadThemeById(context, 67);
            } else {
                ThemeManager.getInstance().loadThemeById(context, 801);
            }

            KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
            if (keyboardSwitcher != null) {
                keyboardSwitcher.updateOnThemeChange();
                // The strip colour is parsed from the newly loaded theme's bobble bar string, not
                // from the remembered one.
                keyboardSwitcher.updateRightStripTheme(Color.
                        parseColor(ThemeManager.getInstance().getCurrentTheme().getBobbleBar()));
            }
        }
        // Registration lets onEvent receive posted strings; any exception from registering is
        // swallowed so attaching never fails because of it.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.getMessage();
        }
        // Counted on every attach, including re-attaches of the same instance.
        CustomisationPrefs.getInstance().incrementCustomisationShownCount();
        if (attachHandler != null  && attachRunnable != null) {
            // The tutorial check runs 700 ms after attach; onDetachedFromWindow removes the
            // pending callback so a quick detach shows nothing.
            attachHandler.postDelayed(attachRunnable, 700);
        }
    }

    /**
     * One list is reused for both loads and cleared in between, so secondJsonList holds only the
     * right strip order.
     */
    private void loadInitialLists(){
        ArrayList<IconType> initialTopList = new ArrayList<>();
        CustomisationPrefs.getInstance().loadLeftStripOrder(initialTopList);
        firstJsonList = TopBarLogger.iconTypesToJson(initialTopList);
        initialTopList.clear();
        CustomisationPrefs.getInstance().loadRightStripOrder(initialTopList);
        secondJsonList = TopBarLogger.iconTypesToJson(initialTopList);

    }

    /**
     * In landscape, cards sit in a two-column grid where view types 4 and 5 span both columns; in
     * portrait, they form a single vertical list. Horizontal padding is 16 dp on each side.
     */
    private void setupRecycler() {
        RecyclerView recyclerView = findViewById(R.id.card_recycler);
        StatsCardAdapter adapter = new StatsCardAdapter(context, false, true, AnalyticsKeys.kbMyExpressionStats, KeyboardSwitcher.getInstance(), true, mode);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPadding(ViewUtils.dpToPx(16, context), 0, ViewUtils.dpToPx(16, context), 0);
        if (isLandscape()) {
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    final int type = adapter.getItemViewType(position);
                    switch (type) {
                        case 4:
                        case 5:
                            return 2;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showPopup() {
        if (recycler == null ) {
            return;
        }
        if(!isViewVisible(recycler)) return;
        recycler.wobbleIcons();
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable dismissPopupRunnable = () -> {
            dismissPopup();
        };
        // The popup is a square of this size on both sides.
        final int minSize = (int) context.getResources().getDimension(R.dimen._60sdp);
        Rect outRect = new Rect();
        if (KeyboardSwitcher.getInstance().getBrireRa() == null || KeyboardSwitcher.getInstance().getBrireRa().getTopBarHolder() == null)
            return;
        RightStripView stripView = KeyboardSwitcher.getInstance().getBrireRa().getTopBarHolder().mRightStripView;
        if(stripView == null) return;
        View tiltIcon = stripView.findViewUnder(outRect, true);
        if (tiltIcon == null) return;
        CustomisationTutorialBinding binding = CustomisationTutorialBinding.inflate(LayoutInflater.from(context));
        // The GIF is cached on disk but kept out of the memory cache.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(context)
                .asGif()
                .load(R.drawable.drag_animation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        ((RequestBuilder) requestBuilder.skipMemoryCache(true)).into(binding.customisationImage);
        MainKeyboardView mainKeyboardView = KeyboardSwitcher.getInstance().getMainKeyboardView();
        // An earlier popup is dismissed before the field is replaced, so no showing window is left
        // without a reference.
        dismissPopup();
        // Passing false makes the popup non-focusable, so it does not take focus from the editor
        // the keyboard types into.
        popupWindow = new PopupWindow(binding.getRoot(), minSize, minSize, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Any touch inside the popup dismisses it, and returning false lets the touch continue as
        // usual.
        popupWindow.setTouchInterceptor((v, event) -> dismissPopupOnTouch(v, event));
        CustomisationPrefs.getInstance().incrementTutorialShownCount();
        // x is the icon centre minus the popup size, so the popup's right edge meets the icon's
        // centre. For example, with centerX 500 and minSize 120, the popup spans x 380 to 500, and
        // its top edge sits at the icon's vertical centre.
        popupWindow.showAtLocation(mainKeyboardView, Gravity.TOP | Gravity.START, outRect.centerX() - minSize, outRect.centerY());
        // Auto-dismiss after 2.5 s; onPopupDismissed removes this callback when the popup closes
        // earlier.
        handler.postDelayed(dismissPopupRunnable, 2500);
        popupWindow.setOnDismissListener(() -> onPopupDismissed(handler, dismissPopupRunnable));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        CustomiseState.newUser = false;
        Theme currentTheme = theme;
        if(currentTheme != null && currentTheme.getThemeId() != 67 && currentTheme.getThemeId() != 801) {
            ThemeManager.getInstance().loadThemeById(context, currentTheme.getThemeId());
            KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
            if (keyboardSwitcher != null) {
                keyboardSwitcher.updateRightStripTheme(Color.
                        parseColor(ThemeManager.getInstance().getCurrentTheme().getBobbleBar()));
                keyboardSwitcher.updateOnThemeChange();
            }
        }
        resetCustomiseIcon();
        // The flag is cleared before sending, so one pending change produces at most one
        // customised event.
        if(CustomiseState.analyticsPending){
            CustomiseState.analyticsPending = false;
            sendTopBarAnalytics();
        }
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.getMessage();
        }
        if (alertHandler != null && hideAlertRunnable != null) {
            alertHandler.removeCallbacks(hideAlertRunnable);
        }
        hideAlert();
        if(attachHandler != null  && attachRunnable != null){
            attachHandler.removeCallbacks(attachRunnable);
        }
        resetDropAdapter();
    }

    /**
     * Returns without action when any link from the keyboard to the right strip's drop adapter is
     * missing; otherwise the adapter removes its dummy entries.
     */
    private void resetDropAdapter(){
        BrireRa brireRa = KeyboardSwitcher.getInstance().getBrireRa();
        if (brireRa == null || brireRa.getTopBarHolder() == null || brireRa.getTopBarHolder().mRightStripView == null) return;
        IconStripAdapter iconStripAdapter = brireRa.getTopBarHolder().mRightStripView.getDropAdapter();
        if(iconStripAdapter == null) return;
        iconStripAdapter.removeDummies();
    }

    private void checkAndShowPopup() {
        // The popup appears only when PromptEligibility allows it at the moment the delayed
        // callback fires.
        if (PromptEligibility.shouldShowPrompt()) {
            showPopup();
        }
    }

    /**
     * Returns false so the touch is not consumed.
     */
    private boolean dismissPopupOnTouch(View v, MotionEvent event) {
        if ((popupWindow != null && popupWindow.isShowing())) {
            popupWindow.dismiss();
        }
        return false;
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Hides the action view, shows the given text and schedules hideAlert after 4 s. Because
     * onEvent ignores input while alertShowing is true, a new alert is not started while one is
     * still up.
     */
    private void showAlert(String alertText) {
        alertShowing = true;
        View action = alertLayout.findViewById(R.id.action);
         action.setVisibility(GONE);
        ((AppCompatTextView) alertLayout.findViewById(R.id.alert_text)).setText(alertText);
        alertLayout.setVisibility(VISIBLE);
        if (alertHandler != null && hideAlertRunnable != null)
            alertHandler.postDelayed(hideAlertRunnable, 4000);
    }

    /**
     * Also called from detach, where alertLayout may already be null.
     */
    private void hideAlert() {
        alertShowing = false;
        if (alertLayout != null) {
            alertLayout.setVisibility(GONE);
        }
    }

    /**
     * EventBus delivers String events here. "harlem_shake" starts the tutorial, "can_not_move" and
     * minLimitReached show their alerts, and any other string is ignored. Every string, including
     * "harlem_shake", is dropped while an alert is visible.
     */
    public void onEvent(String str) {
        if (alertShowing)
            return;
        if (str.equals("harlem_shake")) {
            showPopup();
        } else if (str.equals("can_not_move")) {
            showAlert(context.getResources().getString(R.string.can_not_move));
        } else if (str.equals(CustomiseState.minLimitReached)) {
            showAlert(context.getResources().getString(R.string.try_replacing));
        }
    }

    private void saveQuickReplyOrder(){
        CustomisationPrefs.getInstance().saveQuickReplyOrder();
    }

    /**
     * Returns true only when the view's whole vertical extent lies strictly inside the scroll
     * view's visible rect. For example, with the rect spanning 200 to 1000, a view at y 300 and
     * 400 tall (300 to 700) passes, while a view at y exactly 200 fails. It returns false if the
     * scroll view is absent.
     */
    private boolean isViewVisible(View view) {
        NestedScrollView sv = findViewById(R.id.scrollView);
        if(sv == null) return false;
        Rect rect = new Rect();
        sv.getDrawingRect(rect);
        float top = view.getY();
        float bot = top + view.getHeight();
        if (rect.top < top && rect.bottom > bot)
            return true;
        return false;
    }

    private boolean isLandscape(){
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Puts the customise icon on the suggestion strip back into its shown state; it stops quietly
     * at the first missing link.
     */
    private void resetCustomiseIcon(){
        KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        if(switcher == null) return;
        SuggestionStripView suggestionStripView = switcher.getSuggestionStrip();
        if(suggestionStripView == null) return;
        StripIconView view = suggestionStripView.getIconByType(IconType.CUSTOMISE);
        if(view != null) {
            view.showCustomiseIcon(true);
        }
    }

    /**
     * Sends the customised event with the strip orders loaded now, merged left then right,
     * followed by the merged snapshot taken in loadInitialLists.
     */
    private void sendTopBarAnalytics(){
        ArrayList<IconType> fixedIcons = new ArrayList<>();
        CustomisationPrefs.getInstance().loadLeftStripOrder(fixedIcons);
        JSONArray beforeFixedJson = TopBarLogger.iconTypesToJson(fixedIcons);
        fixedIcons.clear();
        CustomisationPrefs.getInstance().loadRightStripOrder(fixedIcons);
        JSONArray beforeVisibleIcons = TopBarLogger.iconTypesToJson(fixedIcons);
        JSONArray beforeHiddenIcons;
        if(iconList != null ) beforeHiddenIcons = TopBarLogger.iconTypesToJson(iconList);
        else beforeHiddenIcons = new JSONArray();

        TopBarIconJsonMapper analytics = TopBarIconJsonMapper.INSTANCE;
        analytics.trackCustomized(
                TopBarAnalytics.ScreenSource.kb_top_bar.name(),
                SessionUtils.INSTANCE.ensureSessionId(),
                KeyboardSwitcher.getInstance().getCurrentPackageName(),
                analytics.mergeToJsonArray(beforeFixedJson,beforeVisibleIcons),
                analytics.mergeToJsonArray(firstJsonList, secondJsonList)
        );
    }

    private static void openSettings2(View v){
        KeyboardSwitcher.getInstance().openSettings();
    }

    /**
     * Types the share text into the current editor and logs the invite against that editor's
     * package; it does nothing when there is no keyboard.
     */
    private static void onFriendsClick(View v){
        BrireRa keyboard = KeyboardSwitcher.getInstance().getBrireRa();
        if (keyboard != null) {
            keyboard.commitShareText(AppUtils2.getShareTitleUnused());
            LayoutSwitchTracker.INSTANCE.trackInviteShare(keyboard.getEditorPackageName());
        }
    }

    /**
     * Clears the field so later checks see no popup, cancels the pending auto-dismiss, and logs a
     * tutorial view with the current shown count.
     */
    private void onPopupDismissed(Handler handler, Runnable dismissPopupRunnable){
        popupWindow = null;
        handler.removeCallbacks(dismissPopupRunnable);
        new TopBarAnalytics().trackTutorialViewed(
                SessionUtils.INSTANCE.ensureSessionId(),
                KeyboardSwitcher.getInstance().getCurrentPackageName(),
                CustomisationPrefs.getInstance().getTutorialShownCount(),
                true,1
        );
    }

}
