/*
 * Shows the right part of the top strip: a reverse-laid-out horizontal icon recycler with a
 * slanted separator image in front of it. Like the left strip, it loads its icon list from
 * IconPreferences or from resource defaults. It swaps between that list (hideStrip) and a
 * suggestion list (showStrip), fading the change in when animation is enabled and the last fade
 * was more than 500 ms ago. updateContent refreshes icon visibility when mode, layout or
 * attributes change, then always recomputes the separator. The separator shows only if some saved
 * icon passes the visibility filter, and it is tinted with the colour set through
 * applyBackgroundColor.
 */
package marathi.keyboard.marathi.stickers.app.topbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.android.inputmethod.indic.InputAttributes;

import java.util.ArrayList;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.IconPreferences;
import marathi.keyboard.marathi.stickers.app.customisation.CustomisationFlags;
import marathi.keyboard.marathi.stickers.app.customisation.DropRecycler;
import marathi.keyboard.marathi.stickers.app.customisation.IconAdapter;
import marathi.keyboard.marathi.stickers.app.customisation.StripType;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;

public class RightStripView extends LinearLayout {
    private DropRecycler dropRecycler;
    private ImageView separatorView;

    private ArrayList<IconType> iconTypes;
    private ArrayList<IconType> suggestionIconTypes;

    private StripActionListener actionListener;
    /**
     * Colour painted behind the recycler and used to tint the separator; kept so updateSeparator
     * can reapply it.
     */
    private int backgroundColor;
    private String currentLabel = "";
    private String currentLayout = "";
    private InputAttributes inputAttributes;

    private boolean showSlantedSeparator = true;
    /**
     * Whether any saved icon is currently visible; showStrip shows the separator only when this
     * and showSlantedSeparator are both true.
     */
    private boolean separatorVisible = true;
    private boolean isLightTheme;
    private StripSide side = StripSide.RIGHT;
    /**
     * True while suggestionIconTypes is submitted; showStrip and hideStrip resubmit only when this
     * flag flips.
     */
    boolean isSuggestionsShown = false;
    boolean pendingRefresh = false;
    boolean showMicClose = true;
    boolean sideFlag = true;
    private IconAdapter dropAdapter;
    private Context context;
    /**
     * Time of the last fade, used to skip a new fade within 500 ms of the previous one.
     */
    public long lastAnimTime = 0;
    public boolean animateIcons = false;
    boolean hasIconsChanged = true;
    boolean isEnabled = true;

    public RightStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RightStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setActionListener(StripActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setBackgroundColorValue(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void deselectAll() {
        for (int i = 0; i < dropRecycler.getIconSize(); i++) {
            StripIconView stripIconView = dropRecycler.getIconView(i);
            // Stops at the first unbound position, whereas the left strip skips such positions.
            if (stripIconView == null)
                break;
            stripIconView.setSelected(false);
        }
    }

    public void updateContent(String mode, String layout, InputAttributes attributes,
            boolean isLightTheme, boolean force) {
        this.isLightTheme = isLightTheme;
        // equalsIgnoreCase returns false for a null argument, so a null mode or layout always
        // counts as a change. Attributes must be the same object.
        boolean isSameMode =
                currentLabel != null && currentLabel.equalsIgnoreCase(mode);
        boolean isSameLayout =
                currentLayout != null && currentLayout.equalsIgnoreCase(layout);
        boolean isSameInputAttributes =
                inputAttributes != null && attributes != null && inputAttributes == attributes;
        if (!isSameMode || !isSameLayout || !isSameInputAttributes || force) {
            this.currentLabel = mode;
            this.currentLayout = layout;
            this.inputAttributes = attributes;
            updateIconVisibility(mode, layout, attributes, isLightTheme);
        }
        // Runs on every call, even when the icon refresh above was skipped.
        updateSeparator(mode, layout, attributes);
    }

    /**
     * Initialize layout and with-in views
     */
    private void initViews(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.layout_right_strip_view, this);
            iconTypes = new ArrayList<>();
            IconPreferences.getInstance().loadRightStripIcons(iconTypes);
            if (iconTypes == null || iconTypes.isEmpty()) {
                iconTypes =
                        StripActions.instance.parseIcons(getResources().getStringArray(R.array.right_strip_icons));
                IconPreferences.getInstance().saveRightStripIcons(iconTypes);
            }
            suggestionIconTypes =
                    StripActions.instance.parseIcons(getResources().getStringArray(R.array.right_strip_icons_suggestions));
            showSlantedSeparator =
                    getResources().getBoolean(R.bool.show_slanted_right_strip);
            showMicClose = getResources().getBoolean(R.bool.show_mic_close);
            animateIcons = getResources().getBoolean(R.bool.top_icon_appear_anim);
            this.context = context;
            // The separator starts out visible whenever the slanted style is enabled, before any
            // icon has been checked.
            separatorVisible = showSlantedSeparator;
            separatorView = findViewById(R.id.angledSeparatorView);
            // Runs before dropRecycler is looked up. Because isSuggestionsShown is still false, it
            // only sets the separator and returns before submitting icons.
            hideStrip();
            // The separator's state here follows showSlantedSeparator; forceSeparator can only
            // show it again when the slanted style is on.
            if (showSlantedSeparator) {
                separatorView.setVisibility(VISIBLE);
            } else {
                separatorView.setVisibility(GONE);
            }
            if (CustomisationFlags.forceSeparator && showSlantedSeparator) {
                separatorView.setVisibility(VISIBLE);
            }
        }
        // Looked up outside the inflater check, so setupAdapter runs in either case.
        dropRecycler = findViewById(R.id.rightStripRecycler);
        setupAdapter();
    }

    public void setupAdapter() {
        dropRecycler.setViewType(StripType.RIGHT_STRIP);
        dropRecycler.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        dropAdapter = new IconAdapter(true, context);
        dropAdapter.setDarkIcons(!isLightTheme);
        dropAdapter.setDropEnabled(true);
        dropAdapter.setStripType(StripType.RIGHT_STRIP);
        dropAdapter.setIconTypes(iconTypes);
        dropRecycler.setAdapter(dropAdapter);
        dropRecycler.setVisibility(VISIBLE);
    }

    public void showStrip() {
        // Does nothing, not even the separator update, when AppUtils says the strip should not be
        // shown.
        if (!AppUtils.shouldShowStrip()) {
            return;
        }
        pendingRefresh = true;

        if (suggestionIconTypes.isEmpty() && separatorView != null) {
            separatorView.setVisibility(GONE);
        } else {
            separatorView.setVisibility(VISIBLE);
        }
        // This overrides the check above: the separator ends up visible only if the slanted style
        // is enabled and an icon was visible at the last updateSeparator. For example,
        // showSlantedSeparator true with separatorVisible false leaves it gone.
        if (showSlantedSeparator && separatorVisible) {
            separatorView.setVisibility(VISIBLE);
        } else {
            separatorView.setVisibility(GONE);
        }
        if (!isSuggestionsShown) {
            // Fades from transparent to opaque over 200 ms only when animation is enabled and more
            // than 500 ms have passed since the last fade. Otherwise any running fade is cancelled
            // and the strip is made fully opaque.
            if (System.currentTimeMillis() - lastAnimTime > 500 && animateIcons) {
                setAlpha(0);
                animate().alpha(1.0f).setDuration(200);
                lastAnimTime = System.currentTimeMillis();
            } else {
                setAlpha(1);
                animate().cancel();
            }
            dropRecycler.submitIcons(suggestionIconTypes);
            isSuggestionsShown = true;
        }
        // Resubmits the suggestions even if they were already shown.
        if (CustomisationFlags.forceRefresh) {
            dropRecycler.submitIcons(suggestionIconTypes);
        }
    }

    public void hideStrip() {
        pendingRefresh = true;
        if (iconTypes.isEmpty() && separatorView != null) {
            separatorView.setVisibility(GONE);
        } else {
            separatorView.setVisibility(VISIBLE);
        }
        // As in showStrip, this block decides the final separator state, here from the slanted
        // flag alone.
        if (showSlantedSeparator) {
            separatorView.setVisibility(VISIBLE);
        } else {
            separatorView.setVisibility(GONE);
        }
        // Only the switch back from suggestions fades and resubmits; calling this again while
        // icons are already shown does nothing more.
        if (!isSuggestionsShown) {
            return;
        }
        if (System.currentTimeMillis() - lastAnimTime > 500 && animateIcons) {
            setAlpha(0);
            animate().alpha(1.0f).setDuration(300);
            lastAnimTime = System.currentTimeMillis();
        } else {
            setAlpha(1);
            animate().cancel();
        }
        submitIcons(iconTypes);
        isSuggestionsShown = false;
    }

    private void submitIcons(ArrayList<IconType> currentIcons) {
        if (dropRecycler != null) {
            dropRecycler.submitIcons(currentIcons);
        }
    }

    public void updateSeparator(String mode, String layout, InputAttributes attributes) {
        separatorVisible = false;
        int separateVisible = 0;
        // Counts saved icons, not suggestions, that the visibility filter would show for this
        // mode, layout and attributes. For example, three icons with none matching gives zero and
        // hides the separator.
        for (IconType iconType : iconTypes) {
            if (StripIconView.visibilityFilter.matches(true, iconType, mode, layout,
                    attributes)) {
                separateVisible++;
            }
        }
        separatorVisible = separateVisible != 0;
        if (separatorVisible && showSlantedSeparator) {
            separatorView.setVisibility(VISIBLE);
        } else {
            separatorView.setVisibility(GONE);
        }
        if (showSlantedSeparator) {
            dropRecycler.setBackgroundColor(backgroundColor);
            separatorView.setImageDrawable(
                    VectorDrawableCompat.create(context.getResources(),
                            R.drawable.keyboard_suggestion_bar_angled_background, null));
            // SRC_IN keeps the drawable's shape but fills it with the background colour, so the
            // slant matches the recycler behind the icons.
            separatorView.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public void applyBackgroundColor(int colorTheme) {
        setBackgroundColorValue(colorTheme);
        // The colour is stored even when a view is missing or the slanted style is off; painting
        // happens only with both views present and the slanted style on.
        if (dropRecycler != null && separatorView != null && showSlantedSeparator) {
            dropRecycler.setBackgroundColor(colorTheme);
            separatorView.setImageDrawable(
                    VectorDrawableCompat.create(context.getResources(),
                            R.drawable.keyboard_suggestion_bar_angled_background, null));
            separatorView.setColorFilter(colorTheme, PorterDuff.Mode.SRC_IN);
        }
    }

    private void updateIconVisibility(String mode, String layout, InputAttributes attributes,
            boolean isLightTheme) {
        for (int i = 0; i < dropRecycler.getIconSize(); i++) {
            StripIconView stripIconView = dropRecycler.getIconView(i);
            if (stripIconView == null)
                break;
            boolean isVisible =
                    stripIconView.update(mode, layout, attributes, isLightTheme);
            stripIconView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public StripIconView findIconView(IconType iconType) {
        int index = iconTypes.indexOf(iconType);
        // The index is a position in iconTypes, checked against the recycler's icon count; null is
        // returned when the type is absent.
        if (index >= 0 && index <= dropRecycler.getIconSize()) {
            return dropRecycler.getIconView(index);
        }
        return null;
    }

    public View findDropTarget(Rect dragRect, boolean isButton) {
        if (dropRecycler != null)
            return dropRecycler.findDropTarget(dragRect, isButton);
        else
            return null;
    }

    public void cancelDrag() {
        if (dropRecycler != null) {
            dropRecycler.cancelDrag();
        }
    }

    public IconAdapter getDropAdapter() {
        // Returns the recycler's adapter rather than the dropAdapter field.
        return dropRecycler != null ? dropRecycler.getDropAdapter() : null;
    }

    public void refreshDropAdapter() {
        if (dropAdapter != null) {
            dropAdapter.notifyDataSetChanged();
        }
    }
}
