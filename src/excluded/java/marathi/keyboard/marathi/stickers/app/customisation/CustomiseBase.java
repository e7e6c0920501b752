/*
 * Runs the screen where the user arranges top-bar icons across a left strip, a right strip and a
 * grid of spare icons, and saves the result to IconPreferences. When the strips are built,
 * CUSTOMISE and STICKERS icons are taken out of them and remembered per strip. Saving rebuilds
 * each strip from preferences and puts those icons back at their stored index or at a fallback
 * place. Text events received while the activity is started show a top alert that hides itself
 * after four seconds. JSON snapshots taken at setup and at save are handed to CustomiseUtils when
 * a layout change is pending.
 */
package marathi.keyboard.marathi.stickers.app.customisation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;

import java.util.ArrayList;
import java.util.Iterator;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.IconPreferences;
import marathi.keyboard.marathi.stickers.app.activities.BobbleBaseActivity;
import marathi.keyboard.marathi.stickers.app.topbar.IconType;
import marathi.keyboard.marathi.stickers.app.util.ToastHelper;
import marathi.keyboard.marathi.stickers.app.util.DisplayUtils;

import org.json.JSONArray;

public class CustomiseBase extends BobbleBaseActivity {

  DropRecycler leftStrip;
  DropRecycler rightStrip;
  DropRecycler dragRecycler;
  AppCompatTextView saveButton;

  LinearLayout alertLayout;
  private boolean alertVisible = false;
  private Runnable hideAlertTask;
  private Context context;
  /**
   * These hold the special icons that updateStripIcons removed from each strip. Its contains check
   * keeps each type in a list at most once, and saveLayout reinserts them in list order.
   */
  private ArrayList<IconType> pendingLeftIcons;
  private ArrayList<IconType> pendingRightIcons;
  private Handler handler;
  private boolean featureEnabled;

  /**
   * These are snapshots of the strips as saved by saveLayout, and notifyLayoutChanged passes them
   * alongside the setup snapshots leftConfig and rightConfig.
   */
  JSONArray leftSavedConfig;
  JSONArray rightSavedConfig;
  JSONArray defaultConfig;
  /**
   * These are taken in setupStrip after the special icons are removed, so they describe the strips
   * as first shown.
   */
  JSONArray leftConfig;
  JSONArray rightConfig;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customise_base);
    findViewById(R.id.toolbar_base).setBackgroundColor(getResources().getColor(R.color.top_bar_back));
    setupStatusBar();

    //keep a reference to activity context
    context = this;

    KeyboardSwitcher.getInstance().checkForKillSwitchChange();

    // initialised pending Left and right icons
    pendingLeftIcons = new ArrayList<>();
    pendingRightIcons = new ArrayList<>();

    leftStrip = findViewById(R.id.leftStripRecycler);
    rightStrip = findViewById(R.id.rightStripRecycler);
    dragRecycler = findViewById(R.id.dragRecycler);
    saveButton = findViewById(R.id.save_button);

    // These calls come after context is assigned because each one creates an IconAdapter with it.
    // The two strips are built before the drag grid.
    setupStrip(StripType.LEFT_STIRP);
    setupStrip(StripType.RIGHT_STRIP);
    setupStrip(StripType.DRAG_VIEW);

    alertLayout = findViewById(R.id.alertMessage);
    // Saving runs off the main thread through AsyncTask.execute, and each tap starts its own run
    // of saveLayout.
    saveButton.setOnClickListener(view -> {

      AsyncTask.execute(() -> saveLayout());
    });

    // feature killswitched
    featureEnabled = IconPreferences.getInstance().isCustomiseEnabled();

    // Hide alert message from top
    hideAlertTask = new Runnable() {
      // Clearing alertVisible lets onEvent show the next alert. Events that arrive while one alert
      // is visible are dropped, not queued.
      @Override public void run() {
        alertVisible = false;
        if (alertLayout != null)
          alertLayout.setVisibility(View.GONE);
      }
    };

    setupToolbar();

    //setup handler to hide the message;
    handler = new Handler();
    CustomiseUtils.init();

  }


  private void setupStatusBar() {

    Window window = getWindow();
    if (window == null) {
      return;
    }

    // FLAG_TRANSLUCENT_STATUS exists from KitKat and setStatusBarColor from Lollipop, hence the
    // two checks. The translucent flag is cleared and the system-bar flag added so the chosen
    // status bar colour takes effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.customisation_status_bar));
    }
  }


  // Listen for bus events, to display alert messages from top
  public void onEvent(String str) {
    // While an alert is showing, every incoming event is ignored. Any string other than the two
    // matched below is also ignored.
    if (alertVisible) {
      return;
    }
    if (str.equals("can_not_move")) {
      showAlert(context.getResources().getString(R.string.can_not_move));
    } else if (str.equals(CustomisationFlags.tryReplacingEvent)) {
      showAlert(context.getResources().getString(R.string.try_replacing));
    }
  }

  private void showAlert(String msg) {
    alertVisible = true;
    // The layout's action view is hidden so only the text shows, and the hide task posted below
    // clears it after 4000 ms.
    alertLayout.findViewById(R.id.action).setVisibility(View.GONE);
    ((AppCompatTextView) alertLayout.findViewById(R.id.alert_text)).setText(msg);
    alertLayout.setVisibility(View.VISIBLE);
    if (handler != null && hideAlertTask != null) {
      handler.postDelayed(hideAlertTask, 4000);
    }
  }

  private void setupToolbar() {
    Drawable d = DisplayUtils.getDrawable(context, R.drawable.ic_arrow_back_white, context.getTheme());
    // SRC_ATOP tints the back arrow white to match the white title text.
    d.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    Toolbar myToolbar = findViewById(R.id.toolbar_base);
    TextView toolbarTitle = myToolbar.findViewById(R.id.toolbar_title);
    toolbarTitle.setTextColor(Color.WHITE);
    AppCompatImageButton backButton = myToolbar.findViewById(R.id.btn_back);
    backButton.setImageDrawable(d);
    toolbarTitle.setText(R.string.customise_top_bar);
    setSupportActionBar(myToolbar);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    // Removing the pending hide task keeps it from touching the layout after the activity is
    // destroyed.
    if (handler != null && hideAlertTask != null) {
      handler.removeCallbacks(hideAlertTask);
    }
  }

  @Override protected void onStart() {
    super.onStart();
    try {
      // An exception from this call is logged only when it carries a message, and it never stops
      // the activity from starting.
      c.a.a.c_2.a().a(this);
    } catch (Exception e) {
      if (e.getMessage() != null) {
        Log.e("BusException ", e.getMessage());
      }
    }
  }

  @Override protected void onStop() {
    super.onStop();
    try {
      // This call mirrors the one in onStart and is handled the same way.
      c.a.a.c_2.a().b(this);
    } catch (Exception e) {
      if (e.getMessage() != null) {
        Log.e("BusException ", e.getMessage());
      }
    }
  }


  private void saveLayout() {

    ArrayList<IconType> iconTypeArrayList = new ArrayList<>();

    // One list is reused for the whole save. It is filled from the layout icons, stored as the
    // default set, then shaped for the left strip and later for the right strip, so the right step
    // starts from whatever the left step left in it.
    IconPreferences.getInstance().loadLayoutIcons(iconTypeArrayList);

    // save default config
    IconPreferences.getInstance().saveDefaultIcons(iconTypeArrayList);

    // keep a reference of default config
    defaultConfig = CustomiseUtils.toJsonArray(iconTypeArrayList);

    IconPreferences.getInstance().prepareLeftStripIcons(iconTypeArrayList);

    /** ********* PROCESS LEFT STRIP HERE ********* */

    if (pendingLeftIcons.size() > 0) {
      // Order matters here: each insert shifts later positions, so the second special icon is
      // placed in a list that already holds the first.
      for (IconType t : pendingLeftIcons) {

        /** extract customise icon */
        if (t == IconType.CUSTOMISE) {

          // get left customise config
          int customiseIndex = IconPreferences.getInstance().getLeftCustomiseIndex();

          // check that the saved position is inside the list
          boolean isAvailable = extractSpecialIcons(customiseIndex, iconTypeArrayList);

          if (isAvailable) {
            // The saved index is used only when it is at most the current size. An index outside
            // that range fails the check, so CUSTOMISE then goes to position 0.
            iconTypeArrayList.add(customiseIndex, IconType.CUSTOMISE);
          } else {
            // default behaviour - first position on strip
            iconTypeArrayList.add(0, IconType.CUSTOMISE);
          }
        }

        if (t == IconType.STICKERS) {

          // Example with a list of size 3: a stored index of 3 is valid and inserts at the end. An
          // index of 5 fails the check, and because 5 >= 3 STICKERS is appended instead. CUSTOMISE
          // with an index of 5 would go to position 0.
          int stickerIndex = IconPreferences.getInstance().getLeftStickersIndex();

          // check that the saved position is inside the list
          boolean isAvailable = extractSpecialIcons(stickerIndex, iconTypeArrayList);

          if (isAvailable) {
            iconTypeArrayList.add(stickerIndex, IconType.STICKERS);
          } else {

            // append when the saved position is past the end of the strip
            if (stickerIndex >= iconTypeArrayList.size()) {
              iconTypeArrayList.add(IconType.STICKERS);
            }
          }
        }
      }
    }

    // keep a reference of left config
    leftSavedConfig = CustomiseUtils.toJsonArray(iconTypeArrayList);
    // The JSON snapshot is taken before the list is saved and then reshaped for the right strip.
    IconPreferences.getInstance().saveLeftStripIcons(iconTypeArrayList);

    // At this point the list still holds the left strip's contents.
    IconPreferences.getInstance().prepareRightStripIcons(iconTypeArrayList);

    /** ********* PROCESS RIGHT STRIP HERE ********* */
    if (pendingRightIcons.size() > 0) {
      // The right strip follows the same rules as the left one, using its own stored indexes.
      for (IconType t : pendingRightIcons) {

        /** extract customise icon */
        if (t == IconType.CUSTOMISE) {

          // get right customise config
          int customiseIndex = IconPreferences.getInstance().getRightCustomiseIndex();

          // check that the saved position is inside the list
          boolean isAvailable = extractSpecialIcons(customiseIndex, iconTypeArrayList);

          if (isAvailable) {
            iconTypeArrayList.add(customiseIndex, IconType.CUSTOMISE);
          } else {
            // default behaviour - first position on strip
            iconTypeArrayList.add(0, IconType.CUSTOMISE);
          }
        }

        if (t == IconType.STICKERS) {

          int stickerIndex = IconPreferences.getInstance().getRightStickersIndex();

          // check that the saved position is inside the list
          boolean isAvailable = extractSpecialIcons(stickerIndex, iconTypeArrayList);

          if (isAvailable) {
            iconTypeArrayList.add(stickerIndex, IconType.STICKERS);
          } else {

            // append when the saved position is past the end of the strip
            if (stickerIndex >= iconTypeArrayList.size()) {
              iconTypeArrayList.add(IconType.STICKERS);
            }
          }
        }
      }
    }

    // keep a reference of right config
    rightSavedConfig = CustomiseUtils.toJsonArray(iconTypeArrayList);

    // save right strip
    IconPreferences.getInstance().saveRightStripIcons(iconTypeArrayList);

    ToastHelper.getInstance().show("Saved");
    // modify internal flag
    CustomisationFlags.layoutSaved = true;

    notifyLayoutChanged();


  }

  /** checks whether the index is a valid position in the list */
  private boolean extractSpecialIcons(int index, ArrayList<IconType> iconTypeArrayList) {
    // Valid insertion points are 0 to size, so the end of the list is counted.
    return iconTypeArrayList != null &&
        index >= 0
        && index <= iconTypeArrayList.size();
  }


  private void notifyLayoutChanged() {

    // The flag is cleared before notifying, so a second save with no new change sends nothing.
    if (CustomisationFlags.pendingLayoutChange) {
      CustomisationFlags.pendingLayoutChange = false;
      CustomiseUtils.onLayoutChanged(false, leftSavedConfig,
          rightSavedConfig, leftConfig
          , rightConfig, defaultConfig);
    }
  }


  @Override protected void onResume() {
    super.onResume();
    // This runs on every resume, including the first one after onCreate, so the lists built in
    // setupStrip are reloaded from preferences each time the screen returns.
    syncIconLists();
  }

  private void syncIconLists() {

    if (dragRecycler != null) {
      // The list returned by the recycler is refilled in place before refreshIcons is called.
      ArrayList<IconType> iconTypeArrayList = dragRecycler.getIconList();
      if (iconTypeArrayList != null) {
        IconPreferences.getInstance().loadIcons(iconTypeArrayList);
        IconPreferences.getInstance().updateDragViewIcons(iconTypeArrayList);
        dragRecycler.refreshIcons();
      }
    }

    if (leftStrip != null) {
      // prepareIconList and restoreIconList bracket the reload. In between, the special icons are
      // stripped again and added to the pending list only if they are not already there.
      leftStrip.prepareIconList();
      ArrayList<IconType> iconTypeArrayList = leftStrip.getIconList();
      if (iconTypeArrayList != null) {
        IconPreferences.getInstance().loadIcons(iconTypeArrayList);
        updateStripIcons(StripType.LEFT_STIRP, iconTypeArrayList);
        IconPreferences.getInstance().updateLeftStripIcons(iconTypeArrayList);
      }
      leftStrip.restoreIconList();
      leftStrip.refreshIcons();
    }

    if (rightStrip != null) {
      rightStrip.prepareIconList();
      ArrayList<IconType> iconTypeArrayList = rightStrip.getIconList();
      if (iconTypeArrayList != null) {
        // The right strip loads from the layout icons, as in setupStrip's right branch, while the
        // left strip and the grid use loadIcons.
        IconPreferences.getInstance().loadLayoutIcons(iconTypeArrayList);
        updateStripIcons(StripType.RIGHT_STRIP, iconTypeArrayList);
        IconPreferences.getInstance().updateRightStripIcons(iconTypeArrayList);
      }
      rightStrip.restoreIconList();
      rightStrip.refreshIcons();
    }
  }


  private void setupStrip(StripType dragView) {

    // Each call makes a new adapter, so the three recyclers never share one.
    IconAdapter dragIconAdapter = new IconAdapter(false, context);

    /**
     * init list
     */
    final ArrayList<IconType> fillIconArrayList = new ArrayList<>();

    dragIconAdapter.setViewType(dragView);
    switch (dragView) {
      case DRAG_VIEW:
        // Only the drag grid is null-checked here; the strip branches expect their views to have
        // been found.
        if (dragRecycler != null) {
          dragRecycler.setViewType(dragView);
          // The spare-icon grid has four columns.
          dragRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
          dragIconAdapter.setStripMode(false);
          IconPreferences.getInstance().loadIcons(fillIconArrayList);
          IconPreferences.getInstance().updateDragViewIcons(fillIconArrayList);
          dragRecycler.setAdapter(dragIconAdapter);
          dragIconAdapter.setIcons(fillIconArrayList);
        }
        break;
      case LEFT_STIRP:
        this.leftStrip.setViewType(dragView);
        // The strips lay out horizontally with scrolling turned off, so icons beyond the visible
        // width cannot be reached by scrolling.
        this.leftStrip.setLayoutManager(new
            LinearLayoutManager(getApplicationContext(),
            RecyclerView.HORIZONTAL, false) {
              @Override public boolean canScrollHorizontally() {
                return false;
              }
            });
        IconPreferences.getInstance().loadIcons(fillIconArrayList);
        // The special icons are pulled out before the preference update and before the adapter
        // gets the list, so the strip first shows without them.
        updateStripIcons(StripType.LEFT_STIRP, fillIconArrayList);
        IconPreferences.getInstance().updateLeftStripIcons(fillIconArrayList);
        this.leftStrip.setAdapter(dragIconAdapter);
        dragIconAdapter.setIcons(fillIconArrayList);
        // This snapshot is taken after the removal, so it excludes CUSTOMISE and STICKERS.
        leftConfig = CustomiseUtils.toJsonArray(fillIconArrayList);
        dragIconAdapter.setStripMode(true);

        break;
      case RIGHT_STRIP:
        rightStrip.setViewType(dragView);
        rightStrip.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
            RecyclerView.HORIZONTAL, false) {
          @Override public boolean canScrollHorizontally() {
            return false;
          }
        });

        IconPreferences.getInstance().loadLayoutIcons(fillIconArrayList);
        updateStripIcons(StripType.RIGHT_STRIP, fillIconArrayList);
        IconPreferences.getInstance().updateRightStripIcons(fillIconArrayList);
        rightStrip.setAdapter(dragIconAdapter);
        dragIconAdapter.setIcons(fillIconArrayList);
        rightConfig = CustomiseUtils.toJsonArray(fillIconArrayList);
        dragIconAdapter.setStripMode(true);
        break;
      default:
        break;
    }
  }


  // removes the customise and stickers icons from the list and remembers them as pending for the strip
  private int updateStripIcons(StripType stripType, ArrayList<IconType> fillIconArrayList) {
    int removed = 0;
    // Removal goes through the iterator, which avoids the ConcurrentModificationException that a
    // list remove inside the loop would raise. Example: [A, CUSTOMISE, B, STICKERS] for the left
    // strip becomes [A, B], pendingLeftIcons gains CUSTOMISE then STICKERS, and 2 is returned.
    Iterator<IconType> iterator = fillIconArrayList.iterator();
    while (iterator.hasNext()) {
      IconType t = iterator.next();
      if (t == IconType.CUSTOMISE || t == IconType.STICKERS) {
        if (stripType == StripType.LEFT_STIRP) {
          if (!pendingLeftIcons.contains(t)) {
            pendingLeftIcons.add(t);
          }
        } else {
          if (!pendingRightIcons.contains(t)) {
            pendingRightIcons.add(t);
          }
        }
        iterator.remove();
        removed++;
      }
      iterator.hasNext();
    }
    return removed;
  }
}
