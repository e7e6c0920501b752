/*
 * Shows the left part of the keyboard top strip as a horizontal drag-and-drop recycler of icons,
 * switching between the user's saved icon list and a fixed suggestion list. The saved list comes
 * from IconPreferences; when it is empty, a resource array is used and then saved. The same list
 * feeds the adapter and lets findIconView map an icon type to a recycler position. Clicks go
 * through onClick, which toggles the voice and customise icons before handing the click to
 * StripActions with the listener and the LEFT side. A clipboard view can replace the recycler and
 * hands control back when tapped.
 */
package marathi.keyboard.marathi.stickers.app.topbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.keyboard.clipboard.ClipboardEventUtil;

import java.util.ArrayList;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.IconPreferences;
import marathi.keyboard.marathi.stickers.app.prefs.StringPreference;
import marathi.keyboard.marathi.stickers.app.customisation.DropRecycler;
import marathi.keyboard.marathi.stickers.app.customisation.IconAdapter;
import marathi.keyboard.marathi.stickers.app.customisation.StripType;
import com.quadarix.bobbleapp.services.BrireRa;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;
import marathi.keyboard.marathi.stickers.app.util.FileUtils;

public class LeftStripView extends RelativeLayout implements View.OnClickListener {
    /**
     * Icon list in the user's order; findIconView treats positions in this list as recycler
     * positions.
     */
    private ArrayList<IconType> iconTypes;
    private ArrayList<IconType> suggestionIconTypes;
    private ArrayList<StripIconView> stripIconViews;

    private StripActionListener actionListener;
    /**
     * Last mode, layout and attributes passed to updateContent, compared on the next call to skip
     * redundant refreshes.
     */
    private String currentLabel = "";
    private String currentLayout = "";
    private InputAttributes inputAttributes;

    boolean showMicClose = true;
    boolean showTopRow = true;
    private boolean isLightTheme;
    private StripSide side = StripSide.LEFT;
    /**
     * True while the suggestion list is submitted instead of iconTypes; showSuggestions and
     * showIcons resubmit only when this flag changes.
     */
    boolean suggestionsShown = false;
    boolean iconsChanged = false;
    boolean isEnabled = true, isActive = true;
    private DropRecycler dropRecycler;
    private IconAdapter dropAdapter;
    private View clipboardView;
    private TextView clipboardTextView;
    private AppCompatImageView clipboardIconView;
    private Context context;

    public LeftStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LeftStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public void onClick(View view) {
        // The cast means this listener may only be set on StripIconView instances.
        switch (((StripIconView) view).getmIconType()) {
        case VOICE: {
            StripIconView voiceIconView = findIconView(IconType.VOICE);
            // Comparing constant states tells whether the icon still shows one of the mic
            // drawables. If so, it becomes the close icon with a fixed background colour;
            // otherwise update restores the icon for the current mode, layout and theme.
            if (voiceIconView != null && voiceIconView.getIconImage() != null) {
                Drawable.ConstantState currentState =
                        voiceIconView.getIconImage().getDrawable().getConstantState();
                Drawable micLight = VectorDrawableCompat.create(getContext().getResources(),
                        R.drawable.ic_cust_mic_light, null);
                Drawable micDark = VectorDrawableCompat.create(getContext().getResources(),
                        R.drawable.ic_cust_mic_dark, null);
                // the mic icon turns into a close icon, otherwise the icon is restored
                if (micLight != null && currentState == micLight.getConstantState()
                        || micDark != null && currentState == micDark.getConstantState()) {
                    voiceIconView.getIconImage().setImageDrawable(
                            ContextCompat.getDrawable(getContext(), R.drawable.icon_gif_close_selected));
                    voiceIconView.setBackgroundColor(Color.parseColor("#4D000000"));
                } else {
                    voiceIconView.update(currentLabel, currentLayout, inputAttributes, isLightTheme);
                }
                // The click is dispatched after the icon swap. The recycler then scrolls so the
                // voice icon stays in view. Nothing happens when the voice icon view is not found.
                StripActions.instance.handleClick(view, actionListener, side);
                if (dropRecycler != null) {
                    int voicePosition = dropRecycler.indexOf(IconType.VOICE);
                    if (voicePosition != -1) {
                        dropRecycler.scrollToPosition(voicePosition);
                    }
                }
            }
            break;
        }
        case CUSTOMISE: {
            StripIconView iconView = findIconView(IconType.CUSTOMISE);
            Drawable existingDrawable = iconView.getIconImage().getDrawable();
            Drawable.ConstantState currentState = existingDrawable.getConstantState();
            Drawable menuDark = VectorDrawableCompat.create(getContext().getResources(),
                    R.drawable.ic_cust_menu_dark, null);
            Drawable menuLight = VectorDrawableCompat.create(getContext().getResources(),
                    R.drawable.ic_cust_menu_light, null);
            // the menu icon turns into a back icon, otherwise the icon is restored
            if (menuDark != null && currentState == menuDark.getConstantState()
                    || menuLight != null && currentState == menuLight.getConstantState()) {
                Drawable backDrawable = isLightTheme ? VectorDrawableCompat.create(getContext().getResources(),
                        R.drawable.ic_cust_menu_back_light, null)
                        : VectorDrawableCompat.create(getContext().getResources(),
                                R.drawable.ic_cust_menu_back_dark, null);
                iconView.getIconImage().setImageDrawable(backDrawable);
            } else {
                iconView.update(currentLabel, currentLayout, inputAttributes, isLightTheme);
            }
            StripActions.instance.handleClick(view, actionListener, side);
            break;
        }
        default:
            StripActions.instance.handleClick(view, actionListener, side);
            break;
        }
        // Runs after every branch, including clicks that StripActions handled alone.
        AppUtils.onIconClicked();
    }

    public void setActionListener(StripActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setIsFirstIcon(boolean isFirstIcon) {
    }

    public void updateContent(String mode, String layout, InputAttributes attributes,
            boolean isLightTheme, boolean force) {
        // Mode and layout compare case-insensitively, so "Hindi" and "hindi" count as the same,
        // while a null on either side counts as a change. Attributes must be the same object, not
        // just equal. For example, the same mode and layout with a new InputAttributes instance
        // still triggers updateIconVisibility.
        boolean isSameMode =
                currentLabel != null && mode != null && currentLabel.equalsIgnoreCase(mode);
        boolean isSameLayout =
                currentLayout != null && layout != null && currentLayout.equalsIgnoreCase(layout);
        boolean isSameInputAttributes =
                inputAttributes != null && attributes != null && inputAttributes == attributes;
        if (!isSameMode || !isSameLayout || !isSameInputAttributes || force) {
            this.currentLabel = mode;
            this.currentLayout = layout;
            this.inputAttributes = attributes;
            updateIconVisibility(mode, layout, attributes, isLightTheme);
        }
    }

    public void deselectAll() {
        // Null icon views are skipped, so icons after an unbound position are still deselected.
        for (int i = 0; i < dropRecycler.getIconSize(); i++) {
            StripIconView stripIconView = dropRecycler.getIconView(i);
            if (stripIconView != null) {
                stripIconView.setSelected(false);
            }
        }
    }

    /**
     * Initialize layout and with-in views
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.layout_left_strip_view, this);
            iconTypes = new ArrayList<>();
            // Loads the saved order into the empty list. When nothing is saved, the resource
            // defaults are parsed and written back so the next load finds them.
            IconPreferences.getInstance().loadLeftStripIcons(iconTypes);
            if (iconTypes == null || iconTypes.isEmpty()) {
                iconTypes = StripActions.instance
                        .parseIcons(getResources().getStringArray(R.array.left_strip_icons));
                IconPreferences.getInstance().saveLeftStripIcons(iconTypes);
            }
            suggestionIconTypes = StripActions.instance.parseIcons(
                    getResources().getStringArray(R.array.left_strip_icons_suggestions));
            stripIconViews = new ArrayList<>();
            showMicClose = getResources().getBoolean(R.bool.show_mic_close);
            dropRecycler = (DropRecycler) findViewById(R.id.leftStripRecycler);
            // suggestionsShown is still false here, so showIcons submits nothing; the adapter set
            // up below supplies the first icons.
            showIcons();
            clipboardView = findViewById(R.id.clipboard_view);
            clipboardTextView = clipboardView.findViewById(R.id.textView);
            clipboardIconView = clipboardView.findViewById(R.id.clipboardIcon);
            clipboardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is tagged before dispatch so the click handler receives it with
                    // this tag. Afterwards the clipboard view hides and the icon recycler comes
                    // back.
                    v.setTag("CLIPBOARD_VIEW");
                    StripActions.instance.handleClick(v, actionListener, side);
                    clipboardView.setVisibility(GONE);
                    dropRecycler.setVisibility(VISIBLE);
                }
            });
            setupAdapter();
        }
    }

    public void setupAdapter() {
        dropRecycler.setViewType(StripType.LEFT_STIRP);
        dropRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dropAdapter = new IconAdapter(true, context);
        // isLightTheme is still false when this is called from initViews, so the first adapter
        // starts with dark icons.
        dropAdapter.setDarkIcons(!isLightTheme);
        dropAdapter.setDropEnabled(true);
        dropAdapter.setStripType(StripType.LEFT_STIRP);
        // Reloads the saved icons into the current list before passing it to the adapter;
        // findIconView reads this same list object.
        IconPreferences.getInstance().loadLeftStripIcons(iconTypes);
        dropAdapter.setIconTypes(iconTypes);
        dropRecycler.setAdapter(dropAdapter);
        dropRecycler.setVisibility(VISIBLE);
    }

    public void showSuggestions() {
        if (!suggestionsShown) {
            submitIcons(suggestionIconTypes);
            iconsChanged = true;
            suggestionsShown = true;
        }
    }

    public void showIcons() {
        if (suggestionsShown) {
            submitIcons(iconTypes);
            iconsChanged = true;
            suggestionsShown = false;
        }
    }

    private void submitIcons(ArrayList<IconType> currentIcons) {
        // Without a recycler the call is ignored, although the caller's flags still change.
        if (dropRecycler != null) {
            dropRecycler.submitIcons(currentIcons);
        }
    }

    private void updateIconVisibility(String mode, String layout, InputAttributes attributes, boolean isLightTheme) {
        // Stored so that later click handling restores icons in the same theme.
        this.isLightTheme = isLightTheme;
        for (int i = 0; i < dropRecycler.getIconSize(); i++) {
            StripIconView stripIconView = dropRecycler.getIconView(i);
            // Stops at the first position without a bound view, leaving later positions unchanged.
            if (stripIconView == null)
                break;
            // Each icon decides its own visibility from the mode, layout and attributes.
            boolean visible = stripIconView.update(mode, layout, attributes, isLightTheme);
            stripIconView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public boolean isClipboardShown() {
        return clipboardView != null && clipboardView.getVisibility() == VISIBLE;
    }

    public String getCampaignIconPath() {
        StringPreference campaignIconPreference =
                BobbleApp.getInstance().getSettings().getCampaignIconPreference();
        // A stored path that points to a missing file is cleared to an empty string, and null is
        // returned.
        if (FileUtils.fileExists(campaignIconPreference.get()))
            return campaignIconPreference.get();
        else {
            campaignIconPreference.set("");
            return null;
        }
    }

    public StripIconView findIconView(IconType iconType) {
        // Returns null for a type that is not in the list or when there is no recycler.
        int index = iconTypes.indexOf(iconType);
        if (index >= 0 && index <= iconTypes.size() && dropRecycler != null) {
            return dropRecycler.getIconView(index);
        }
        return null;
    }

    public void setClipboardViewVisibility(boolean isVisible) {
        // Showing the clipboard hides the icon recycler, records that the clip was shown, displays
        // its text and logs the event. Text and icon are black when isLightTheme is false and
        // white otherwise.
        if (isVisible) {
            dropRecycler.setVisibility(GONE);
            clipboardView.setVisibility(VISIBLE);
            BrireRa.clipboardHelper.setWasShown(true);
            clipboardTextView.setText(BrireRa.clipboardHelper.getClipboardText());
            int textColor = getResources().getColor(!isLightTheme ? R.color.black : R.color.white);
            clipboardTextView.setTextColor(textColor);
            int drawableId = !isLightTheme ? R.drawable.clipboard_icon_black
                    : R.drawable.clipboard_icon_white;
            clipboardIconView.setImageResource(drawableId);
            ClipboardEventUtil.Companion
                    .onCopiedClipShownOnTopRow(BrireRa.clipboardHelper.getClipboardText());
        } else {
            dropRecycler.setVisibility(VISIBLE);
            clipboardView.setVisibility(GONE);
        }
    }

    public View findDropTarget(Rect dragRect, boolean isButton) {
        if (dropRecycler != null)
            return dropRecycler.findDropTarget(dragRect, isButton);
        else
            return null;
    }

    public void resetDrag() {
        if (dropRecycler != null) {
            // Forwards to the recycler to abandon any drag in progress.
            dropRecycler.cancelDrag();
        }
    }

    public IconAdapter getDropAdapter() {
        return dropAdapter;
    }

    public void refreshDropAdapter() {
        // Rebinds all items, for example after the icon order or the theme changed.
        if (dropAdapter != null) {
            dropAdapter.notifyDataSetChanged();
        }
    }
}
