/*
 * Runs the right half of the keyboard's top strip: a horizontal recycler of customisable icons
 * plus a separate sticker icon. The icon order is loaded from CustomisationPrefs into iconList,
 * and setupAdapter hands that list to a new IconStripAdapter; reloadIcons reloads the list and
 * rebuilds the adapter. updateState is called on each editor change. It caches the last layout
 * code, field type and InputAttributes instance, and re-binds icon visibility only when one of
 * them differs or the caller forces it. applyTheme and show switch the recycler background and the
 * sticker icon between their normal and customising looks according to the static CustomiseState
 * flags.
 */
package com.quadarix.bobbleapp.topbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.inputmethod.indic.InputAttributes;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.customisation.DropRecycler;
import com.quadarix.bobbleapp.customisation.IconStripAdapter;

import app.topbar.StripPosition;

import java.util.ArrayList;

import app.icons.StripIconHelper;

import app.prefs.CustomisationPrefs;

import app.analytics.ThemeManager;

import app.selection.TabBackground;

public class RightStripView extends LinearLayout {

    /**
     * Cached with lastLanguage and lastText so updateState can skip repeat updates. It is compared
     * by identity, so a new InputAttributes object always counts as a change.
     */
    private InputAttributes inputAttributes;
    private boolean isDarkTheme;
    private ArrayList<IconType> iconList;
    private ArrayList<IconType> suggestionIcons;
    /**
     * Starts empty, so the first updateState call with a non-empty layout code always runs the
     * update.
     */
    private String lastLanguage = "";
    private String lastText = "";
    /**
     * When set, the next show applies iconList to the recycler again and may fade the strip in,
     * then clears the flag.
     */
    boolean needsRefresh = false;
    boolean isVisibleState = false;
    boolean showMicClose = true;
    /**
     * Background drawn behind the recycler while customising; applyTheme sets its fill colour and
     * applies or clears it.
     */
    private final TabBackground selectionState = new TabBackground(TabBackground.TabState.SELECTED);
    /**
     * Time of the last fade-in, which show uses to allow at most one fade per 500 ms.
     */
    public long lastAnimTime = 0L;
    public boolean animateTopIcons = false;

    private DropRecycler recycler;
    private IconStripAdapter dropAdapter;
    private StickerIcon stickerIcon;
    private Context context;

    public RightStripView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void updateIcons(ArrayList<IconType> dynamicList) {
        if (recycler != null) {
            recycler.updateIcons(dynamicList);
        }
    }

    private void initView(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.layout_right_strip_view, this);
            this.iconList = new ArrayList<>();
            CustomisationPrefs.getInstance().loadRightStripOrder(this.iconList);
            suggestionIcons = StripIconHelper.INSTANCE.parseIconTypes(getResources().getStringArray(R.array.right_strip_icons_suggestions));
            showMicClose = getResources().getBoolean(R.bool.show_mic_close);
            animateTopIcons = getResources().getBoolean(R.bool.top_icon_appear_anim);
            this.context = context;
            // show runs here before recycler and stickerIcon are looked up below. Its null checks
            // skip those steps, so only applyTheme's fill colour takes effect at this point.
            show();
        }
        stickerIcon = findViewById(R.id.stickerIcon);
        recycler = findViewById(R.id.rightStripRecycler);
        setupAdapter();

    }

    private void refreshChangedIcons() {
        // Worked example: with 6 icons and 4 laid-out children the deficit is 2, so the last two
        // adapter positions, itemCount-1 and itemCount-2, are re-bound. A negative deficit runs no
        // iterations.
        int deficit = recycler.getIconSize() - recycler.getChildCount();

        if (dropAdapter == null) {
            return;
        }

        int count = Math.max(recycler.getIconSize(), recycler.getChildCount());
        // The deficit equals the larger count only when there are no children yet. For example, 6
        // icons and 0 children gives 6 == 6, so nothing is notified before the first layout.
        if (deficit == count) {
            return;
        }

        for (int i = 0; i < deficit; i++) {
            final int index = dropAdapter.getItemCount() - 1 - i;
            dropAdapter.notifyItemChanged(index);
        }
    }

    private void updateIconVisibility(String currentLayoutCode, String fieldType, InputAttributes inputAttributes, boolean isDarkTheme) {
        if (recycler.getIconSize() != recycler.getChildCount()) {
            refreshChangedIcons();
        }

        for (int index = 0; index < recycler.getIconSize(); index++) {
            StripIconView stripIconView = recycler.getIconViewAt(index);
            // The loop stops at the first icon that has no view yet, and the icons after it keep
            // their old visibility until the next update.
            if (stripIconView == null) {
                break;
            }
            boolean show = stripIconView.bindState(currentLayoutCode, fieldType, inputAttributes, isDarkTheme);
            stripIconView.setVisibility(show ? VISIBLE : GONE);
        }

        // The sticker icon stays visible for the whole of customisation, whatever the field.
        setStickerVisibility(CustomiseState.isCustomising || StripIconView.Companion.shouldShowIcon(true, IconType.STICKERS, currentLayoutCode, fieldType, inputAttributes));
    }

    void applyTheme() {
        // The fill colour is set before the null check, so it is ready even when the recycler has
        // not been found yet.
        selectionState.setFillColor(context.getResources().getColor(isDarkTheme ? R.color.dark_theme_bg : R.color.light_theme_bg));
        if (recycler == null) {
            return;
        }
        if (CustomiseState.isCustomising) {
            selectionState.apply(recycler);
            stickerIcon.setCancelState(isDarkTheme);
        } else {
            selectionState.clear(recycler);
            stickerIcon.setNormalState();
        }
    }

    public View findViewUnder(Rect inputBounds, boolean includeHidden) {
        return (recycler != null) ? recycler.getDropTargetView(inputBounds, includeHidden) : null;
    }

    public StripIconView getIconView(IconType type) {
        int iconIndex = iconList.indexOf(type);
        // The index in iconList is used as the recycler position; this works because setupAdapter
        // gives the adapter this same list.
        if (iconIndex < 0 || iconIndex > recycler.getIconSize()) {
            return null;
        }
        return recycler.getIconViewAt(iconIndex);
    }

    public void setupAdapter() {

        recycler.setViewType(StripPosition.RIGHT_STRIP);
        // reverseLayout is true, so the first icon in iconList sits at the right edge and the row
        // grows to the left.
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        // Each call builds a new adapter over the shared iconList, and the previous adapter is
        // replaced.
        dropAdapter = new IconStripAdapter(true, context);
        dropAdapter.setDarkTheme(!isDarkTheme);
        dropAdapter.setIsListLayout(true);
        dropAdapter.setStripType(StripPosition.RIGHT_STRIP);
        dropAdapter.setIcons(iconList);
        recycler.setAdapter(dropAdapter);
        recycler.setVisibility(VISIBLE);
        applyTheme();

    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter() {
        if (dropAdapter != null) {
            dropAdapter.notifyDataSetChanged();
        }
    }

    public void selectIcon(IconType type) {
        if (dropAdapter != null) {
            dropAdapter.refreshIcon(type);
        }
    }

    public void reloadTheme() {
        if (recycler != null) {
            recycler.persistIcons();
        }

        applyTheme();
    }

    public void clearSelection() {
        for (int index = 0; index < recycler.getIconSize(); index++) {
            ViewGroup stripIconView = recycler.getIconViewAt(index);
            if (stripIconView == null) {
                break;
            }
            stripIconView.setSelected(false);
        }
    }

    public void reloadIcons() {
        // The saved order is loaded into the existing list object before the rebuild, so
        // getIconView and the new adapter see the same order.
        CustomisationPrefs.getInstance().loadRightStripOrder(iconList);
        setupAdapter();
    }

    public void show() {
        if (recycler != null) {
            recycler.setVisibility(VISIBLE);
        }
        isVisibleState = true;
        if (needsRefresh) {
            // Worked example: two show calls 200 ms apart, each with a refresh pending. The first
            // fades from alpha 0 to 1 over 300 ms; the second sets alpha to 1 at once and cancels
            // any running fade.
            if (System.currentTimeMillis() - lastAnimTime > 500 && animateTopIcons) {
                setAlpha(0f);
                animate().alpha(1f).setDuration(300);
                lastAnimTime = System.currentTimeMillis();
            } else {
                setAlpha(1f);
                animate().cancel();
            }
            updateIcons(iconList);
            needsRefresh = false;
        }
        applyTheme();
        if (stickerIcon != null) {
            if (CustomiseState.isCustomising) {
                // Here the sticker's dark state is read from the ThemeManager's current theme, not
                // from the isDarkTheme field that updateState sets.
                boolean isDarkTheme = !ThemeManager.getInstance().isCurrentThemeLight();
                stickerIcon.setCancelState(isDarkTheme);
            } else {
                stickerIcon.setNormalState();
            }
        }
    }


    public void hide() {
        recycler.setVisibility(GONE);
        // While the icon row is hidden, the sticker icon shows its activated state; show later
        // puts it back to the normal or cancel state.
        stickerIcon.setActivatedState();
    }

    public void updateState(String currentLayoutCode, String fieldType, InputAttributes inputAttributes, boolean isDarkTheme, boolean force) {
        // The theme flag is stored before the change check, so applyTheme and later calls see it
        // even when the icon update is skipped.
        this.isDarkTheme = isDarkTheme;
        // Every way out of customisation updates the strips next: the bar and sticker icon leave
        // their customising look once, even when nothing was moved.
        if (CustomiseState.customisationFinished) {
            CustomiseState.customisationFinished = false;
            applyTheme();
        }
        // langChanged and fieldChanged are true when the value is the same as last time, compared
        // case-insensitively; a null current value never matches.
        boolean langChanged = lastLanguage != null && lastLanguage.equalsIgnoreCase(currentLayoutCode);
        boolean fieldChanged = lastText != null && lastText.equalsIgnoreCase(fieldType);
        boolean isTheSameField = this.inputAttributes != null && inputAttributes != null && this.inputAttributes == inputAttributes;
        // Worked example: the same layout "en" and field type with a different InputAttributes
        // object still triggers an update, and so does force. The update is skipped only when all
        // three match and force is false.
        if (!(langChanged && fieldChanged && isTheSameField) || force) {
            this.lastLanguage = currentLayoutCode;
            this.lastText = fieldType;
            this.inputAttributes = inputAttributes;
            updateIconVisibility(currentLayoutCode, fieldType, inputAttributes, isDarkTheme);
        }
    }

    public void applyBackgroundColor(int backgroundColor) {
        // The selection fill comes from the theme's emoji row colour string, which
        // Color.parseColor must be able to read. backgroundColor is only stored and used to tint
        // the sticker icon.
        selectionState.setFillColor(Color.parseColor(ThemeManager.getInstance().getCurrentTheme().getEmojiRowBackgroundColor()));
        setBackgroundColorValue(backgroundColor);
        stickerIcon.tintBackground(backgroundColor);
    }

    private int backgroundColor;

    public void setBackgroundColorValue(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        stickerIcon.tintBackground(backgroundColor);
    }

    public void setRecyclerVisibility(int visibility) {
        if (recycler != null) {
            recycler.setVisibility(visibility);
        }
    }

    public RightStripView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    public void refreshStickerIcon() {
        stickerIcon.setLayoutSelectionState(isDarkTheme);
    }


    public IconStripAdapter getDropAdapter() {
        // Returns the recycler's own adapter rather than the dropAdapter field, and returns null
        // while the recycler has not been found.
        return recycler != null ? recycler.getDropAdapter() : null;
    }

    public void setStickerVisibility(boolean visible) {
        stickerIcon.setVisibility(visible ? VISIBLE : GONE);

    }
}
