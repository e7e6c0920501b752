/*
 * Lets the user rearrange top-bar icons across a left strip, a right strip and a four-column grid,
 * keeping a working order in CustomisationPrefs beside the saved one. On create and on each
 * resume, saved orders are loaded, the CUSTOMISE, STICKERS and LANGUAGE_SWITCH icons are lifted
 * out of the strips into per-side pinned lists, and the rest is written as the working (App) order
 * that the recyclers edit. Saving copies the working orders back to the saved orders, puts the
 * pinned icons back at fixed places and reports the before and after layouts while an analytics
 * flag is pending. String events from EventBus, received only between onStart and onStop, trigger
 * a timed alert.
 */
package com.quadarix.bobbleapp.customisation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleBaseActivity;
import com.quadarix.bobbleapp.topbar.IconType;

import app.topbar.StripPosition;
import app.topbar.TopBarLogger;
import app.topbar2.TopBarAnalytics;
import app.topbar2.TopBarIconJsonMapper;
import app.prefs.CustomisationPrefs;
import app.util.ToastHelper;
import app.util.ViewUtils;

import analytics2.SessionUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

import de.greenrobot.event.EventBus;

public class CustomiseBase extends BobbleBaseActivity {

    DropRecycler leftStripRecycler;
    DropRecycler rightStripRecycler;
    DropRecycler dragRecycler;
    AppCompatTextView saveButton;
    LinearLayout alertMessage;
    /**
     * Set while an alert is visible; onEvent ignores every event until hideAlert clears it, so
     * alerts never stack.
     */
    private boolean alertShown = false;
    private Context context;

    /**
     * Strip layouts as first loaded in setupRecycler, taken after the pinned icons were removed;
     * used as the "before" side of both analytics calls.
     */
    JSONArray leftStripJson;
    JSONArray rightStripJson;
    /**
     * Strip layouts written by the last save, with the pinned icons put back; used as the "after"
     * side in reportCustomisation.
     */
    JSONArray savedLeftStripJson;
    JSONArray savedRightStripJson;
    JSONArray dragViewJson;
    /**
     * Pinned icons found on each side by movePinnedIcons; saveLayout reads them to reinsert those
     * icons, so they must be filled before any save.
     */
    private ArrayList<IconType> pinnedLeftIcons;
    private ArrayList<IconType> pinnedRightIcons;

    private Handler handler;

    private Runnable hideAlertRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customise_base);
        context = this;
        // The pinned lists must exist before setupRecycler runs, because it calls movePinnedIcons.
        pinnedLeftIcons = new ArrayList<>();
        pinnedRightIcons = new ArrayList<>();
        leftStripRecycler = (DropRecycler) findViewById(R.id.leftStripRecycler);
        rightStripRecycler = (DropRecycler) findViewById(R.id.rightStripRecycler);
        dragRecycler = (DropRecycler) findViewById(R.id.dragRecycler);
        saveButton = (AppCompatTextView) findViewById(R.id.save_button);

        // The two strip setups must run before the tracking call below, which reads the
        // leftStripJson and rightStripJson they fill.
        setupRecycler(StripPosition.LEFT_STIRP);
        setupRecycler(StripPosition.RIGHT_STRIP);
        setupRecycler(StripPosition.DRAG_VIEW);

        alertMessage = (LinearLayout) findViewById(R.id.alertMessage);

        saveButton.setOnClickListener(this::onSaveClick);
        // One Runnable instance is kept so that the same object can be posted by showAlert and
        // removed in onDestroy.
        hideAlertRunnable = () -> hideAlert();
        handler = new Handler();
        ArrayList<IconType> dragViewIcons = new ArrayList<>();
        CustomisationPrefs.getInstance().loadDragNDropAppOrder(dragViewIcons);
        CustomisationPrefs.getInstance().loadDragNDropOrder(dragViewIcons);
        dragViewJson = TopBarLogger.iconTypesToJson(dragViewIcons);

        TopBarLogger.logScreenLanded();
        // Logs that the screen was viewed, sending the merged left and right strip layouts and the
        // grid layout.
        TopBarIconJsonMapper.INSTANCE.trackCustomizationViewed(TopBarAnalytics.ScreenSource.app_top_bar.name(), SessionUtils.INSTANCE.ensureSessionId(), KeyboardSwitcher.getInstance().getCurrentPackageName(), TopBarIconJsonMapper.INSTANCE.mergeToJsonArray(leftStripJson, rightStripJson), SessionUtils.INSTANCE.toGsonArray(dragViewJson));

        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending hide so that hideAlert cannot run on a destroyed activity.
        if (handler != null && hideAlertRunnable != null) {
            handler.removeCallbacks(hideAlertRunnable);
        }
    }

    /**
     * Called by EventBus for String events while this activity is registered. "can_not_move" and
     * CustomiseState.minLimitReached each show their own message; any other string is ignored.
     */
    public void onEvent(String event) {
        if (alertShown) {
            return;
        }
        if (event.equals("can_not_move")) {
            showAlert(context.getResources().getString(R.string.can_not_move));
        } else if (event.equals(CustomiseState.minLimitReached)) {
            showAlert(context.getResources().getString(R.string.try_replacing));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one just after onCreate, so the strips are
        // rebuilt from the saved orders each time the screen returns.
        refreshRecyclers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any exception thrown while registering, for example on a repeated register, is caught
        // and ignored so that the lifecycle call still completes.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Unregistering here pairs with onStart, so alerts are only raised while the screen is
            // visible.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }
    }

    /**
     * Builds one recycler's adapter and list. For each strip, the saved order is loaded, the
     * pinned icons are removed, the remainder is stored as the working order, and a JSON snapshot
     * is taken; the grid only copies its saved order to its working order.
     */
    private void setupRecycler(StripPosition stripPosition) {
        IconStripAdapter adapter = new IconStripAdapter(false, context);
        ArrayList<IconType> stripIcons = new ArrayList<>();
        adapter.setStripType(stripPosition);

        switch (stripPosition) {
            case LEFT_STIRP:
                leftStripRecycler.setViewType(stripPosition);
                // Horizontal scrolling is turned off, so a strip shows its icons in a fixed row
                // instead of scrolling.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                leftStripRecycler.setLayoutManager(linearLayoutManager);
                CustomisationPrefs.getInstance().loadLeftStripOrder(stripIcons);
                movePinnedIcons(StripPosition.LEFT_STIRP, stripIcons);
                CustomisationPrefs.getInstance().setLeftStripOrderApp(stripIcons);
                leftStripRecycler.setAdapter(adapter);
                adapter.setIcons(stripIcons);
                leftStripJson = TopBarLogger.iconTypesToJson(stripIcons);
                adapter.setIsListLayout(true);
                break;
            case RIGHT_STRIP:
                rightStripRecycler.setViewType(stripPosition);
                adapter.setIsListLayout(true);

                LinearLayoutManager linearLayoutManagerRightStrip = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                rightStripRecycler.setLayoutManager(linearLayoutManagerRightStrip);
                CustomisationPrefs.getInstance().loadRightStripOrder(stripIcons);
                movePinnedIcons(StripPosition.RIGHT_STRIP, stripIcons);
                CustomisationPrefs.getInstance().setRightStripOrderApp(stripIcons);
                rightStripRecycler.setAdapter(adapter);
                adapter.setIcons(stripIcons);
                rightStripJson = TopBarLogger.iconTypesToJson(stripIcons);

                break;
            case DRAG_VIEW:
                if (dragRecycler != null) {
                    dragRecycler.setViewType(stripPosition);
                    // The grid lays its icons out in four columns, so eight icons take two rows.
                    dragRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
                    adapter.setIsListLayout(false);
                    CustomisationPrefs.getInstance().loadDragNDropOrder(stripIcons);
                    CustomisationPrefs.getInstance().setDragNDropAppOrder(stripIcons);
                    dragRecycler.setAdapter(adapter);
                    adapter.setIcons(stripIcons);
                }
                break;
        }
    }


    /**
     * Clears the flag first, so the next event after the four-second delay can show an alert
     * again.
     */
    private void hideAlert() {
        alertShown = false;
        if (alertMessage != null) {
            alertMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads each saved order into the list the recycler already holds and overwrites the working
     * order with it. The strip lists go through movePinnedIcons again, which is harmless because
     * the pinned lists skip duplicates.
     */
    private void refreshRecyclers() {
        if (dragRecycler != null) {
            ArrayList<IconType> icons = dragRecycler.getIconList();
            if (icons != null) {
                CustomisationPrefs.getInstance().loadDragNDropOrder(icons);
                CustomisationPrefs.getInstance().setDragNDropAppOrder(icons);
                dragRecycler.notifyAdapterChanged();
            }
        }
        if (leftStripRecycler != null) {
            leftStripRecycler.refreshAdapterState();
            ArrayList<IconType> icons = leftStripRecycler.getIconList();
            if (icons != null) {
                CustomisationPrefs.getInstance().loadLeftStripOrder(icons);
                movePinnedIcons(StripPosition.LEFT_STIRP, icons);
                CustomisationPrefs.getInstance().setLeftStripOrderApp(icons);
            }
            leftStripRecycler.clearIcons();
            leftStripRecycler.notifyAdapterChanged();
        }
        if (rightStripRecycler != null) {

            rightStripRecycler.refreshAdapterState();
            ArrayList<IconType> icons = rightStripRecycler.getIconList();
            if (icons != null) {
                CustomisationPrefs.getInstance().loadRightStripOrder(icons);
                movePinnedIcons(StripPosition.RIGHT_STRIP, icons);
                CustomisationPrefs.getInstance().setRightStripOrderApp(icons);
            }
            rightStripRecycler.clearIcons();
            rightStripRecycler.notifyAdapterChanged();
        }
    }

    // Fixed icons are taken out of the editable strip and remembered, so they can be put back on save.
    private void movePinnedIcons(StripPosition stripPosition, ArrayList<IconType> stripIcons) {
        // An Iterator is used so that elements can be removed during the loop; removing through
        // the list itself would throw ConcurrentModificationException.
        Iterator<IconType> iterator = stripIcons.iterator();
        while (iterator.hasNext()) {
            IconType next = iterator.next();
            if (next == IconType.CUSTOMISE || next == IconType.STICKERS || next == IconType.LANGUAGE_SWITCH) {
                if (stripPosition == StripPosition.LEFT_STIRP) {
                    // The contains check keeps each pinned type at most once per side, even though
                    // this runs on create and on every resume.
                    if (!pinnedLeftIcons.contains(next)) {
                        pinnedLeftIcons.add(next);
                    }
                } else {
                    if (!pinnedRightIcons.contains(next)) {
                        pinnedRightIcons.add(next);
                    }
                }
                iterator.remove();
            }
        }
    }

    private void onSaveClick(View view) {
        saveLayout();
    }

    private void saveLayout() {
        // One list is reused for the drag view, the left strip and the right strip in turn.
        ArrayList<IconType> icons = new ArrayList<>();
        // The grid's working order becomes its saved order, with no pinned icons involved.
        CustomisationPrefs.getInstance().loadDragNDropAppOrder(icons);
        CustomisationPrefs.getInstance().setDragNDropOrder(icons);

        dragViewJson = TopBarLogger.iconTypesToJson(icons);
        CustomisationPrefs.getInstance().loadLeftStripOrderApp(icons);
        // Insertion order follows the order in which the icons were found in the strip, so earlier
        // inserts can shift. For example, pinned [CUSTOMISE, LANGUAGE_SWITCH] on working [A, B]
        // gives [CUSTOMISE, A, B] and then [CUSTOMISE, LANGUAGE_SWITCH, A, B].
        if (pinnedLeftIcons.size() > 0) {
            for (IconType pinnedLeftIcon : pinnedLeftIcons) {
                if (pinnedLeftIcon == IconType.CUSTOMISE) {
                    icons.add(0, pinnedLeftIcon);
                } else if (pinnedLeftIcon == IconType.STICKERS) {
                    // A boolean resource decides whether STICKERS goes first or last in the strip.
                    if (context.getResources().getBoolean(R.bool.sticker_icon_fixed_at_start)) {
                        icons.add(0, pinnedLeftIcon);
                    } else {
                        icons.add(pinnedLeftIcon);
                    }
                } else if (pinnedLeftIcon == IconType.LANGUAGE_SWITCH) {
                    icons.add(1, pinnedLeftIcon);
                }
            }
        }
        savedLeftStripJson = TopBarLogger.iconTypesToJson(icons);
        CustomisationPrefs.getInstance().setLeftStripOrder(icons);

        CustomisationPrefs.getInstance().loadRightStripOrderApp(icons);
        // CUSTOMISE, STICKERS and LANGUAGE_SWITCH are put back on the right strip.
        if (pinnedRightIcons.size() > 0) {
            for (IconType pinnedRightIcon : pinnedRightIcons) {
                if (pinnedRightIcon == IconType.CUSTOMISE) {
                    icons.add(0, pinnedRightIcon);
                }
                if (pinnedRightIcon == IconType.STICKERS) {
                    if (context.getResources().getBoolean(R.bool.sticker_icon_fixed_at_start)) {
                        icons.add(0, pinnedRightIcon);
                    } else {
                        icons.add(pinnedRightIcon);
                    }
                }
                if (pinnedRightIcon == IconType.LANGUAGE_SWITCH) {
                    // Math.min caps the index at the list size, so on an empty list
                    // LANGUAGE_SWITCH goes in at index 0 rather than index 1.
                    icons.add(Math.min(1, icons.size()), pinnedRightIcon);
                }
            }
        }

        savedRightStripJson = TopBarLogger.iconTypesToJson(icons);
        CustomisationPrefs.getInstance().setRightStripOrder(icons);
        ToastHelper.getInstance().show("Saved");
        // Static flag shared through CustomiseState to record that a save has happened.
        CustomiseState.customisationChanged = true;
        reportCustomisation();
    }

    private void reportCustomisation() {
        // Reports only while CustomiseState.analyticsPending is set and then clears it, so
        // repeated saves send one event until another part of the program sets the flag again.
        if (CustomiseState.analyticsPending) {
            // The saved layouts include the pinned icons, while the "before" layouts from
            // setupRecycler do not.
            TopBarIconJsonMapper.INSTANCE.trackCustomized(TopBarAnalytics.ScreenSource.app_top_bar.name(), SessionUtils.INSTANCE.ensureSessionId(), KeyboardSwitcher.getInstance().getCurrentPackageName(), TopBarIconJsonMapper.INSTANCE.mergeToJsonArray(savedLeftStripJson, savedRightStripJson), TopBarIconJsonMapper.INSTANCE.mergeToJsonArray(leftStripJson, rightStripJson));
            CustomiseState.analyticsPending = false;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showAlert(String message) {
        alertShown = true;
        // The alert's action view is hidden, so only the message text is shown.
        alertMessage.findViewById(R.id.action).setVisibility(View.GONE);
        AppCompatTextView textView = (AppCompatTextView) alertMessage.findViewById(R.id.alert_text);
        textView.setText(message);
        alertMessage.setVisibility(View.VISIBLE);
        if (handler != null && hideAlertRunnable != null) {
            // Hides the alert after 4000 ms, that is, four seconds.
            handler.postDelayed(hideAlertRunnable, 4000);
        }
    }

    private void makeStatusBarWhite() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // FLAG_TRANSLUCENT_STATUS is cleared, hence the two flag calls first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    private void setupToolbar() {
        Toolbar baseToolbar= findViewById(R.id.toolbar_base);
        TextView title = baseToolbar.findViewById(R.id.toolbar_title);

        Drawable drawable = ViewUtils.getVectorDrawable(context, R.drawable.ic_arrow_back_black, context.getTheme());
        findViewById(R.id.toolbar_base).setBackgroundColor(Color.WHITE);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.START);
        // SRC_ATOP tints the back arrow black, so it shows up on the white toolbar.
        drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        makeStatusBarWhite();

        AppCompatImageButton backButton = baseToolbar.findViewById(R.id.btn_back);
        backButton.setImageDrawable(drawable);
        title.setText(R.string.customise_top_bar);
        // The toolbar becomes the support action bar; the back button finishes the activity
        // without saving.
        setSupportActionBar(baseToolbar);
        backButton.setOnClickListener(this::onBackClick);
    }

}
