/*
 * Shows an ordered list of IconType entries for one strip position (left strip, right strip or
 * drag view), either in the keyboard or in the in-app settings screen, and lets the user rearrange
 * them by drag and drop. setStripType must be called before setIcons, binding or saving, because
 * padding, overflow collapsing, persistence and binding all branch on the strip type. The icons
 * list is the caller's own list: setIcons and updateList keep the reference, and getIcons hands it
 * back. While customising, DUMMY placeholders pad the list up to the slot count, and saveIcons
 * strips them out before persisting. A long press starts a drag that carries an ItemConfig; the
 * shared iconMap keeps the dragged icon INVISIBLE until onDragEnded or moveIconAndSave makes it
 * visible again.
 */
package com.quadarix.bobbleapp.customisation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.topbar.StripIconView;

import app.prefs.CustomisationPrefs;
import app.prefs.KeyboardPref;
import app.topbar.IconStateCache;
import app.topbar.StripPosition;
import app.icons.SlideDirection;
import app.icons.StripIconHelper;
import app.util.AppUtils2;
import app.util.ViewUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class IconStripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnLongClickListener, View.OnClickListener {
    /**
     * getItemViewType returns these two values, and the see-more row also stores viewTypeSeeMore
     * as its tag so onClick can tell it apart; onCreateViewHolder compares against the literal 0,
     * which matches viewTypeIcon.
     */
    final int viewTypeIcon = 0;
    final int viewTypeSeeMore = 1;

    /**
     * -1 means no width has been computed; the constructor computes it only for the app
     * (non-keyboard) case, and list-layout binding uses it only when it is not -1.
     */
    int itemWidth = -1;
    int itemMargin = 4;
    int itemPadding = 8;
    /**
     * Minimum count of real icons the right strip must keep, taken from getRightStripMin;
     * startIconDrag refuses a drag at or below it.
     */
    int rightMax = 1;
    int cornerRadius = 8;

    boolean overflowEnabled = true;
    private final Context context;
    /**
     * Built lazily on the first drag-view bind and then reused, so it keeps whichever theme
     * variant isDarkTheme selected at that moment.
     */
    Drawable dragBackground = null;
    Drawable iconBackground = null;
    /**
     * Minimum count of real icons for the left strip, taken from getLeftStripMin; leftSlots and
     * rightSlots are the totals that fillDummies pads up to.
     */
    int leftMax = 2;
    int leftSlots = 5;
    int rightSlots = 3;
    /**
     * Per-icon visibility shared through KeyboardSwitcher, so other holders of the same map see
     * the gap left by a dragged icon.
     */
    IconStateCache iconMap;
    private OnDragStartListener dragStartListener;
    private boolean isKeyboard = true;
    private boolean isDarkTheme = false;
    /**
     * Read in onCreateViewHolder, so it must be set before holders are created; holders that
     * already exist keep their list or grid layout.
     */
    private boolean isListLayout;
    public void setDarkTheme(boolean isDarkTheme) {
        this.isDarkTheme = isDarkTheme;
    }
    public void setIsListLayout(boolean isListLayout) {
        this.isListLayout = isListLayout;
    }

    /**
     * Rounded backgrounds for the app binding path, built once in the constructor; the same
     * drawable instances are shared by every row.
     */
    GradientDrawable whiteBackground;
    GradientDrawable transparentBackground;
    GradientDrawable tintedBackground;

    /**
     * Returns true only when a drag actually starts. The customisation-used flag is recorded
     * before any check, so refused attempts also count. A drag is refused when the view is null,
     * the icon is the language switch, a strip already holds no more real icons than its minimum,
     * or the icon is fixed or a DUMMY.
     */
    private boolean startIconDrag(StripIconView view) {
        CustomisationPrefs.getInstance().setCustomisationUsed();
        if (view == null) return false;
        if (view.getmIconType() != null && view.getmIconType().equals(IconType.LANGUAGE_SWITCH)) {
            return false;
        }
        // Example: with leftMax 2 and icons [A, B, DUMMY, DUMMY, DUMMY], countRealIcons gives 2,
        // so the drag is refused. An all-dummy strip gives -1, which also passes the <= test. The
        // minimum-limit event is posted only for a real icon, and only when the strip has more
        // slots than its minimum.
        if (stripType.equals(StripPosition.LEFT_STIRP) && icons != null && countRealIcons() <= leftMax) {
            if (view.getmIconType() != IconType.DUMMY && leftSlots > leftMax) {
                EventBus.getDefault().post(CustomiseState.minLimitReached);
            }
            return false;
        } else if (stripType.equals(StripPosition.RIGHT_STRIP) && icons != null && countRealIcons() <= rightMax) {
            EventBus.getDefault().post("can_not_move");
            return false;
        }

        // The config travels as the drag's local state, so the drop side reads the centre point,
        // source strip, icon type and original index from it rather than from ClipData.
        CustomiseState.ItemConfig config = new CustomiseState.ItemConfig();
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        if (icons != null) {
            config.realIconCount = countRealIcons();
        }
        // If either the parent or the grandparent is missing, no conversion happens and the rect
        // stays in the view's own coordinates.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg = (ViewGroup) vg.getParent();
        }
        // convert child coordinates to the grandparent's coordinates
        if (vg != null) {
            vg.offsetDescendantRectToMyCoords(view, rect);
        }
        config.centerX = rect.centerX();
        config.centerY = rect.centerY();
        config.type = stripType;
        config.iconType = view.getmIconType();

        // This check runs before the listener is told and before iconMap is touched, so a refused
        // fixed or dummy icon leaves no gap behind. Of the fixed icons, only STICKERS posts the
        // "can_not_move" message.
        if (CustomiseState.isFixedIcon(config.iconType) || config.iconType == IconType.DUMMY) {
            if (config.iconType == IconType.STICKERS) {
                EventBus.getDefault().post("can_not_move");
            }
            return false;
        }
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        // Taken before the strip changes; it is -1 if the icon is not in this adapter's list.
        config.originalIndex = icons.indexOf(config.iconType);
        if (dragStartListener != null) {
            dragStartListener.onDragStarted(config);
        }
        // INVISIBLE rather than GONE keeps the cell's space during the drag; onBindViewHolder
        // copies this value onto itemView on rebind.
        if (iconMap != null && iconMap.contains(config.iconType)) {
            iconMap.putValue(config.iconType, View.INVISIBLE); // preserve gap
            notifyItemChanged(icons.indexOf(config.iconType));
        }
        // startDragAndDrop exists from API 24, and older releases fall back to startDrag; both get
        // null ClipData and the config as local state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.startDragAndDrop(null, shadowBuilder, config, 0);
        } else {
            view.startDrag(null, shadowBuilder, config, 0);
        }
        return true;
    }


    /**
     * Several methods call stripType.equals, so they need this set before they run.
     */
    private StripPosition stripType;

    ArrayList<IconType> icons;
    /**
     * Entries folded behind the SEE_MORE item by collapseOverflow, in their original order.
     */
    ArrayList<IconType> hiddenIcons;


    /**
     * Reads the slot limits from CustomisationPrefs. For the app screen, the forbidden counts are
     * subtracted from both the minimum and the maximum of each strip.
     */
    public IconStripAdapter(boolean isKeyboard, Context context) {
        iconMap = KeyboardSwitcher.getInstance().getMapInstance();
        this.context = context;
        this.isKeyboard = isKeyboard;
        CustomisationPrefs customisationPrefs = CustomisationPrefs.getInstance();
        leftMax = customisationPrefs.getLeftStripMin();
        if (!isKeyboard) {
            leftMax -= customisationPrefs.getLeftStripForbidden();
        }
        leftSlots = customisationPrefs.getLeftStripMax();
        if (!isKeyboard) {
            leftSlots -= customisationPrefs.getLeftStripForbidden();
        }
        rightSlots = customisationPrefs.getRightStripMax();
        if (!isKeyboard) {
            rightSlots -= customisationPrefs.getRightStripForbidden();
        }
        rightMax = customisationPrefs.getRightStripMin();
        if (!isKeyboard) {
            rightMax -= customisationPrefs.getRightStripForbidden();
        }
        itemPadding = (int) context.getResources().getDimension(R.dimen._8sdp);
        cornerRadius = ViewUtils.intDpToPx(8, context);
        // Example: with a device width of 1080, _4sdp at 16 px, _3sdp at 9 px and 5 slots,
        // itemWidth = 1080 - 32 = 1048, minus (2*5 - 2)*9 = 72, giving 976; binding then gives
        // each list item 976 / 5 = 195 px.
        if (!isKeyboard) {
            itemMargin = (int) context.getResources().getDimension(R.dimen._3sdp);
            itemWidth = (int) (KeyboardPref.getInstance().getDeviceWidth() - (2.0f * context.getResources().getDimension(R.dimen._4sdp)));
            itemWidth = itemWidth - (2 * (Math.max(leftSlots, rightSlots)) - 2) * itemMargin;
        }

        whiteBackground = new GradientDrawable();
        transparentBackground = new GradientDrawable();
        whiteBackground.setCornerRadius(cornerRadius);
        transparentBackground.setCornerRadius(cornerRadius);
        whiteBackground.setColor(context.getResources().getColor(R.color.white));
        transparentBackground.setColor(context.getResources().getColor(R.color.black_transparent_5));

        // This background gets no fill colour, only a white SRC_ATOP colour filter.
        tintedBackground = new GradientDrawable();
        tintedBackground.setCornerRadius(cornerRadius);
        tintedBackground.setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Dummies are removed first so the stored order never contains DUMMY, and fillDummies restores
     * them afterwards. removeDummies also posts a removal notification for each dummy.
     */
    public void saveIcons() {
        removeDummies();

        if (isKeyboard) {
            switch (stripType) {
                case LEFT_STIRP:
                    CustomisationPrefs.getInstance().setLeftStripOrder(icons);
                    break;
                case RIGHT_STRIP:
                    CustomisationPrefs.getInstance().setRightStripOrder(icons);
                    break;
                case DRAG_VIEW: {
                    // A copy, so the shown list keeps its SEE_MORE item. The hidden icons replace
                    // SEE_MORE at the end: visible [a..g, SEE_MORE] with hidden [h, i] is stored
                    // as [a..g, h, i]. The app drag view stores its list as it is.
                    ArrayList<IconType> dragOrder = new ArrayList<>(icons);
                    if (dragOrder.remove(IconType.SEE_MORE) && hiddenIcons != null) {
                        dragOrder.addAll(hiddenIcons);
                    }
                    CustomisationPrefs.getInstance().setDragNDropOrder(dragOrder);
                    break;
                }
                default:
                    break;
            }
        } else {
            switch (stripType) {
                case LEFT_STIRP:
                    CustomisationPrefs.getInstance().setLeftStripOrderApp(icons);
                    break;
                case RIGHT_STRIP:
                    CustomisationPrefs.getInstance().setRightStripOrderApp(icons);
                    break;
                case DRAG_VIEW:
                    CustomisationPrefs.getInstance().setDragNDropAppOrder(icons);
                    break;
                default:
                    break;
            }
        }

        fillDummies();
    }

    /**
     * Mutates the given list in place, collapsing overflow first (keyboard drag view only) and
     * then padding with dummies, and does not copy it.
     */
    public void setIcons(ArrayList<IconType> icons) {
        this.icons = icons;
        collapseOverflow(icons);
        fillDummies();
    }

    /**
     * Removing first and then re-adding at the same index keeps the list length. If position was
     * the last index, it equals size after the removal, so the new icon is appended instead. A
     * notification is sent even when icons is null.
     */
    public void replaceIconAt(int position, @NonNull IconType iconType) {
        if (icons != null) {
            icons.remove(position);
            if (position < icons.size()) {
                icons.add(position, iconType);
            } else {
                icons.add(iconType);
            }
        }
        notifyItemChanged(position);
    }

    /**
     * The drag view is never padded, and the keyboard strips are padded only while customising.
     * Because existing dummies count towards size, calling this again adds nothing. Example: 5
     * left slots and 3 icons add 2 DUMMY entries, while a list already at or over the slot count
     * gets none.
     */
    public void fillDummies() {
        if (stripType == StripPosition.DRAG_VIEW) {
            return;
        } else if (!isKeyboard || CustomiseState.isCustomising) {
            int dummies = stripType == StripPosition.LEFT_STIRP ? leftSlots : rightSlots;
            dummies -= icons.size();
            for (int i = 0; i < dummies; i++) {
                icons.add(IconType.DUMMY);
            }

            // STICKERS is moved after the padding, so when the resource puts it at the end it
            // lands after the dummies.
            if (isKeyboard && icons.contains(IconType.STICKERS)) {
                if (context.getResources().getBoolean(R.bool.sticker_icon_fixed_at_start)) {

                    icons.remove(IconType.STICKERS);
                    icons.add(0, IconType.STICKERS);
                } else {

                    icons.remove(IconType.STICKERS);
                    icons.add(IconType.STICKERS);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts only at an index that is already occupied (0 to size-1) and shifts later items
     * right; a position at or past the end is ignored.
     */
    public void insertIcon(int dstPosition, @NonNull IconType iconType) {
        if (icons.size() <= dstPosition) {
            return;
        }
        if (dstPosition <= icons.size() - 1) {
            icons.add(dstPosition, iconType);
        } else {
            icons.add(iconType);
        }
        notifyItemInserted(dstPosition);
    }

    /**
     * Applies only to the keyboard drag view with overflow enabled and more than 8 items, and
     * keeps the first 7 visible. Example: items 1..10 give hiddenSize 3. Reversing lets the
     * iterator take 10, 9 and 8 from the front, and the two later reversals restore both lists'
     * order, leaving [1..7, SEE_MORE] and hidden [8, 9, 10]. No change notification is sent.
     */
    public void collapseOverflow(ArrayList<IconType> items) {
        if (stripType == StripPosition.DRAG_VIEW && overflowEnabled && isKeyboard && items.size() > 8) {

            if (hiddenIcons == null) {
                hiddenIcons = new ArrayList<>();
            }
            hiddenIcons.clear();
            Collections.reverse(items);
            int hiddenSize = items.size() - 7;
            int i = 0;
            for (Iterator<IconType> iterator = items.iterator(); iterator.hasNext() && i < hiddenSize; ) {
                hiddenIcons.add(iterator.next());
                i++;
                iterator.remove();
            }
            Collections.reverse(items);
            Collections.reverse(hiddenIcons);
            items.add(IconType.SEE_MORE);

        }
    }

    /**
     * Out-of-range positions are ignored. After the removal, toPosition is the final index: [A, B,
     * C] moved from 0 to 2 becomes [B, C, A].
     */
    public void moveIcon(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        if (icons == null || icons.size() <= fromPosition || icons.size() <= toPosition) {
            return;
        }
        IconType item = icons.remove(fromPosition);
        icons.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Moves only when the item at fromPosition is the dragged icon; otherwise that item is put
     * back and false is returned. Equal positions return false, while an out-of-range position
     * returns true without changing anything.
     */
    public boolean moveIconChecked(int fromPosition, int toPosition, CustomiseState.ItemConfig config) {
        if (fromPosition == toPosition) {
            return false;
        }
        if (icons == null || icons.size() <= fromPosition || icons.size() <= toPosition) {
            return true;
        }
        IconType iconType = icons.remove(fromPosition);

        boolean move = iconType.equals(config.iconType);
        if (!move) {
            icons.add(fromPosition, iconType);
        } else {
            icons.add(toPosition, iconType);
            notifyItemMoved(fromPosition, toPosition);
        }
        return move;
    }

    /**
     * After the move, the icon is marked VISIBLE and its new cell is rebound, which fills the gap
     * that startIconDrag left. Negative positions are rejected as well.
     */
    public void moveIconAndSave(int fromPosition, int toPosition) {
        if (icons == null || icons.size() <= fromPosition || fromPosition < 0
                || icons.size() <= toPosition || toPosition < 0) {
            return;
        }
        IconType iconType = icons.remove(fromPosition);
        icons.add(toPosition, iconType);
        notifyItemMoved(fromPosition, toPosition);
        iconMap.putValue(iconType, View.VISIBLE);
        notifyItemChanged(toPosition);
    }

    /**
     * Makes the dragged icon visible again in this adapter, then works on the adapter stored in
     * config. If the icon was replaced, the strip type is the same, or nothing was inserted, only
     * its cell there is rebound, and only when it falls within the real-icon count. Otherwise the
     * icon is removed from that adapter. In the drag view, SETTINGS is then forced back to the
     * front.
     */
    public void onDragEnded(CustomiseState.ItemConfig config) {
        iconMap.putValue(config.iconType, View.VISIBLE);
        notifyItemChanged(icons.indexOf(config.iconType));
        if (config.replaced || stripType == config.type || !config.inserted) {
            int position = config.adapter.indexOfIcon(config.iconType);
            if (position >= 0 && position < config.adapter.countRealIcons()) {
                config.adapter.notifyItemChanged(position);
            }
        } else {
            config.adapter.removeIcon(config.iconType);
        }
        if (stripType.equals(StripPosition.DRAG_VIEW) && icons != null && !icons.isEmpty()) {
            if (icons.get(0) != IconType.SETTINGS) {
                if (icons.contains(IconType.SETTINGS)) {
                    moveIcon(icons.indexOf(IconType.SETTINGS), 0);
                }
            }
        }
        CustomiseState.isCustomised = true;
    }

    public IconType getIconAt(int position) {
        if (position < 0 || position >= icons.size()) {
            return null;
        } else {
            return icons.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return icons != null ? icons.size() : 0;
    }

    /**
     * Returns -1 rather than 0 when every entry is a DUMMY. SEE_MORE counts as a real icon.
     */
    public int countRealIcons() {
        int count = 0;
        for (IconType iconType : icons) {
            if (iconType != IconType.DUMMY) {
                count++;
            }
        }
        return count == 0 ? -1 : count;
    }

    /**
     * indexOf finds the first DUMMY, and because earlier dummies have already been removed, that
     * is the one under the iterator. Each notified index is therefore correct for the list at that
     * moment.
     */
    public void removeDummies() {
        for (Iterator<IconType> iterator = icons.iterator(); iterator.hasNext(); ) {
            IconType iconType = iterator.next();
            if (iconType == IconType.DUMMY) {
                int index = icons.indexOf(iconType);
                iterator.remove();
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Replaces the list reference and then pads or strips dummies depending on whether
     * customisation is active.
     */
    public void updateList(ArrayList<IconType> iconList) {
        this.icons = iconList;
        if (CustomiseState.isCustomising) {
            fillDummies();
        } else {
            removeDummies();
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        if (icons.get(position).equals(IconType.SEE_MORE)) {
            return viewTypeSeeMore;
        }
        return viewTypeIcon;
    }

    /**
     * Only the see-more row is given an Integer tag in the shown binding code, and it opens the
     * hidden icons. A DUMMY tap posts "harlem_shake" but still carries on to the strip handling
     * below.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int type = (Integer) v.getTag();
            if (type == viewTypeSeeMore) {
                showHiddenIcons();
                return;
            }
        }
        StripIconView view = v.findViewById(R.id.icon_view);
        if (view == null) {
            return;
        }
        IconType iconType = view.getmIconType();
        if (iconType == IconType.DUMMY) {
            EventBus.getDefault().post("harlem_shake");
        }
        if (iconType == IconType.YOU_MOJI && isLandscape()) {
            StripIconHelper.INSTANCE.showNotSupportedMessage(context, KeyboardSwitcher.getInstance().getCurrentPackageName());
            return;
        }
        // Without a suggestion strip the tap is dropped with no haptic feedback. Each strip type
        // maps to one slide direction: left to LEFT, right to RIGHT, drag view to None.
        if (KeyboardSwitcher.getInstance().getSuggestionStrip() == null) {
            return;
        } else if (stripType.equals(StripPosition.LEFT_STIRP)) {
            StripIconHelper.INSTANCE.handleIconTap(view, KeyboardSwitcher.getInstance().getSuggestionStrip().getStripViewListsner(), SlideDirection.LEFT);
        }

        if (stripType.equals(StripPosition.RIGHT_STRIP)) {
            StripIconHelper.INSTANCE.handleIconTap(view, KeyboardSwitcher.getInstance().getSuggestionStrip().getStripViewListsner(), SlideDirection.RIGHT);
        }

        if (stripType.equals(StripPosition.DRAG_VIEW)) {
            StripIconHelper.INSTANCE.handleIconTap(view, KeyboardSwitcher.getInstance().getSuggestionStrip().getStripViewListsner(), SlideDirection.None);
        }
        AppUtils2.performHapticFeedback2();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The see-more row is inflated with the adapter's context, while icon rows use the
            // parent's context.
            return isListLayout ? new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_view, parent, false)) : new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_view_grid, parent, false));
        } else {
            return new SeeMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_see_more, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Keyboard rows are not rebound when there is no suggestion strip, so a recycled holder
        // keeps its old contents. showItem runs first because a recycled holder may have been
        // shrunk by hideItem.
        if (holder instanceof IconViewHolder) {
            if (KeyboardSwitcher.getInstance().getSuggestionStrip() == null && isKeyboard) {
                return;
            }
            final IconViewHolder iconViewHolder = (IconViewHolder) holder;
            iconViewHolder.showItem();
            iconViewHolder.iconView.setForKeyboard(isKeyboard);
            iconViewHolder.iconView.setViewType(stripType);
            iconViewHolder.iconView.setHapticFeedbackEnabled(true);
            iconViewHolder.iconView.setIconByType(icons.get(position));

            if (isKeyboard) {
                if (isListLayout) {
                    ImageView iv = iconViewHolder.iconView.getIconImage();
                    // While customising, movable icons get the drag-mode background and dummies
                    // get the dummy background, each in its light variant on a dark theme. Fixed
                    // icons, and all icons outside customisation, have their background cleared.
                    if (CustomiseState.isCustomising && !CustomiseState.isFixedIcon(icons.get(position))) {
                        if (iconViewHolder.iconView.getmIconType() != IconType.DUMMY) {
                            iconBackground = ContextCompat.getDrawable(context,
                                    isDarkTheme ? R.drawable.drag_mode_back_light : R.drawable.drag_mode_back);
                        } else {
                            iconBackground = ContextCompat.getDrawable(context,
                                    isDarkTheme ? R.drawable.dummy_icon_back_light : R.drawable.dummy_icon_back_dark);
                        }
                        if (iv != null)
                            iv.setBackground(iconBackground);
                    } else {
                        if (iv != null) {
                            iv.setBackground(null);
                            iv.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    iconViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    iconViewHolder.label.setVisibility(View.GONE);
                } else {
                    // Grid layout: a vertical _11sdp margin and a visible label in a colour that
                    // contrasts with the theme.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) iconViewHolder.itemView.getLayoutParams();
                    int itemMargin = (int) context.getResources().getDimension(R.dimen._11sdp);
                    layoutParams.setMargins(0, itemMargin, 0, itemMargin);
                    iconViewHolder.label.setText(StripIconHelper.INSTANCE.getIconLabel(icons.get(position), context));
                    iconViewHolder.label.setTextColor(!isDarkTheme ? Color.WHITE : Color.BLACK);
                }

                if (iconViewHolder.iconView.getmIconType() != null && iconViewHolder.iconView.getmIconType().equals(IconType.CUSTOMISE)) {
                    iconViewHolder.iconView.showCustomiseIcon(false);
                }

                if (this.stripType.equals(StripPosition.DRAG_VIEW)) {
                    if (dragBackground == null) {
                        dragBackground = ContextCompat.getDrawable(context, isDarkTheme ? R.drawable.strips_icon_back_light : R.drawable.strip_icons_back);
                    }
                    iconViewHolder.iconView.setBackground(dragBackground);
                }
                if (KeyboardSwitcher.getInstance().getSuggestionStrip() != null) {
                    KeyboardSwitcher.getInstance().getSuggestionStrip().updateSingleIcon(iconViewHolder.iconView);
                }
                // The order of these visibility steps matters: the iconMap value is applied first,
                // keeping a dragged icon INVISIBLE, and the dummy and landscape checks after it
                // can still hide the row.
                if (iconMap != null && iconMap.contains(icons.get(position))) {
                    iconViewHolder.itemView.setVisibility(iconMap.getValue(icons.get(position)));
                }
                if (iconViewHolder.iconView.getmIconType() == IconType.DUMMY && !CustomiseState.isCustomising) {
                    iconViewHolder.hideItem();
                }
                IconType iconType = iconViewHolder.iconView.getmIconType();
                if (isLandscape() && !CustomiseState.isCustomising && (iconType == IconType.YOU_MOJI || iconType == IconType.SUPER_APP)) {
                    iconViewHolder.hideItem();
                }
                // Keyboard rows respond to both taps and long presses; app rows get only the
                // long-press listener.
                iconViewHolder.container.setOnClickListener(this);
                iconViewHolder.container.setOnLongClickListener(this);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) iconViewHolder.itemView.getLayoutParams();
                // The first item has no left margin and the last no right margin. With a single
                // item, the position-0 case wins.
                if (position == 0)
                    layoutParams.setMargins(0, itemMargin, itemMargin, itemMargin);
                else if (position == getItemCount() - 1)
                    layoutParams.setMargins(itemMargin, itemMargin, 0, itemMargin);
                else
                    layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
                if (isListLayout) {
                    if (itemWidth != -1) {
                        // Example: itemWidth 976 with at most 5 slots gives 195 px per item.
                        layoutParams.width = itemWidth / Math.max(leftSlots, rightSlots);
                    }
                }

                iconViewHolder.itemView.setPadding(0, itemPadding, 0, itemPadding);
                if (context != null) {
                    ImageView iv = iconViewHolder.iconView.getIconImage();
                    // Returning here skips the label, the listener and the visibility steps below
                    // for this row.
                    if (iv == null)
                        return;
                    // Right strip, or no strip type set: a transparent rounded cell with a white
                    // rounded icon background. Other strips: the tinted background, with STICKERS
                    // drawn at half alpha.
                    if (stripType == null || stripType == StripPosition.RIGHT_STRIP) {
                        holder.itemView.setBackground(transparentBackground);
                        if (((IconViewHolder) holder).iconView.getmIconType() != IconType.DUMMY) {
                            iv.setBackground(whiteBackground);
                        } else {
                            iv.setBackground(ContextCompat.getDrawable(context, R.drawable.dummy_icon_back_app_dark));
                        }
                    } else {
                        if (iconViewHolder.iconView.getmIconType() != IconType.DUMMY) {
                            iv.setBackground(tintedBackground);
                        } else {
                            iv.setBackground(ContextCompat.getDrawable(context, R.drawable.dummy_icon_back_app));
                        }
                        holder.itemView.setAlpha(iconViewHolder.iconView.getmIconType() == IconType.STICKERS ? 0.5f : 1f);
                    }
                }

                if (KeyboardSwitcher.getInstance().getSuggestionStrip() != null) {
                    KeyboardSwitcher.getInstance().getSuggestionStrip().updateSingleIcon(iconViewHolder.iconView);
                    // canShowIcon returning false hides the row. The iconMap value applied
                    // afterwards can change the visibility again, but not the zero size that
                    // hideItem set.
                    if (!KeyboardSwitcher.getInstance().getSuggestionStrip().canShowIcon(false, iconViewHolder.iconView.getmIconType())) {
                        iconViewHolder.hideItem();
                    }
                }
                if (iconMap != null && iconMap.contains(icons.get(position))) {
                    iconViewHolder.itemView.setVisibility(iconMap.getValue(icons.get(position)));
                }
                iconViewHolder.container.setOnLongClickListener(this);
                iconViewHolder.label.setText(StripIconHelper.INSTANCE.getIconLabel(icons.get(position), context));
                iconViewHolder.label.setTextColor(Color.BLACK);
                // Dummies show a transparent image, so only their placeholder background is
                // visible; real icons lose the icon view's own background, while the image keeps
                // its own.
                if (iconViewHolder.iconView.getmIconType() == IconType.DUMMY) {
                    iconViewHolder.iconView.getIconImage().setImageResource(R.color.transparent);
                } else {
                    iconViewHolder.iconView.setBackground(null);
                }
            }
        } else if (holder instanceof SeeMoreViewHolder) {
            // The string resource is formatted with the hidden count (for example 3, or 0 when
            // there is no hidden list) and wrapped in <u> so Html.fromHtml renders it underlined.
            String seeMoreText = context.getResources().getString(R.string._s_more);
            seeMoreText = "<u>" + String.format(seeMoreText, (hiddenIcons != null ? String.valueOf(hiddenIcons.size()) : "0")) + "</u>";
            ((SeeMoreViewHolder) holder).moreText.setText(Html.fromHtml(seeMoreText));
            if (isDarkTheme) {
                ((SeeMoreViewHolder) holder).moreText.setTextColor(Color.BLACK);
                ((SeeMoreViewHolder) holder).seeText.setTextColor(Color.BLACK);
            } else {
                int textColor = context.getResources().getColor(R.color.white_three);
                ((SeeMoreViewHolder) holder).moreText.setTextColor(textColor);
                ((SeeMoreViewHolder) holder).seeText.setTextColor(textColor);
            }
            holder.itemView.setTag(viewTypeSeeMore);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Haptic feedback fires before any check, so it also fires for presses that end up
        // starting no drag.
        performHaptic(v);
        StripIconView view = v.findViewById(R.id.icon_view);
        // Outside edit mode, a long press on the keyboard opens customisation instead of starting
        // a drag. The press is consumed: the strip's new adapter has already taken this item off
        // the strip, so a context menu could not be asked of its parent.
        if (!CustomiseState.isCustomising && isKeyboard) {
            KeyboardSwitcher.getInstance().toggleCustomisation(false);
            return true;
        }
        if (view == null) {
            return false;
        }
        return startIconDrag(view);
    }

    /**
     * Rebinds only the first occurrence of the type; an absent type is ignored.
     */
    public void refreshIcon(IconType type) {
        int index = icons.indexOf(type);
        if (index == -1) {
            return;
        }
        notifyItemChanged(index);
    }

    /**
     * Passes the current list to the CustomisationPrefs method that matches the keyboard or app
     * screen and the strip type, then pads and rebinds everything.
     */
    public void saveAfterDrop(CustomiseState.ItemConfig itemConfig) {
        if (isKeyboard) {
            switch (stripType) {
                case LEFT_STIRP:
                    CustomisationPrefs.getInstance().loadLeftStripOrder(icons);
                    break;
                case RIGHT_STRIP:
                    CustomisationPrefs.getInstance().loadRightStripOrder(icons);
                    break;
                case DRAG_VIEW:
                    CustomisationPrefs.getInstance().loadDragNDropOrder(icons);
                    break;
                default:
                    break;
            }
        } else {
            switch (stripType) {
                case LEFT_STIRP:
                    CustomisationPrefs.getInstance().loadLeftStripOrderApp(icons);
                    break;
                case RIGHT_STRIP:
                    CustomisationPrefs.getInstance().loadRightStripOrderApp(icons);
                    break;
                case DRAG_VIEW:
                    CustomisationPrefs.getInstance().loadDragNDropAppOrder(icons);
                    break;
                default:
                    break;
            }
        }
        fillDummies();
        notifyDataSetChanged();


        // The flag is cleared before the swap, so calling this again with the same config does not
        // swap a second time. Every occurrence of the replacement type in the other adapter
        // becomes the dragged icon type.
        if (itemConfig.replaced) {
            itemConfig.replaced = false;
            itemConfig.adapter.replaceIconType(itemConfig.replacementIconType, itemConfig.iconType);
        }
    }

    /**
     * Removes only the first occurrence. removeIconType below does the same but first returns
     * early when the list is null or lacks the icon.
     */
    private void removeIcon(IconType iconType) {
        int position = icons.indexOf(iconType);
        icons.remove(iconType);
        notifyItemRemoved(position);
    }

    public void removeIconType(IconType iconType) {
        if (icons == null || !icons.contains(iconType)) return;
        int position = icons.indexOf(iconType);
        icons.remove(iconType);
        notifyItemRemoved(position);
    }

    public void setDragStartListener(OnDragStartListener dragStartListener) {
        this.dragStartListener = dragStartListener;
    }

    /**
     * Only for the keyboard drag view. It expects SEE_MORE to be the last item, as
     * collapseOverflow leaves it. Example: [1..7, SEE_MORE] with 3 hidden icons. Removing the last
     * item leaves size 7, and index 7 is notified as removed. Appending the 3 hidden icons gives
     * size 10, and since 7 < 10 <= 10, the range 7..9 is notified as inserted.
     */
    public void showHiddenIcons() {
        if (!stripType.equals(StripPosition.DRAG_VIEW) || !isKeyboard) return;
        if (hiddenIcons == null || hiddenIcons.isEmpty()) return;

        icons.remove(icons.size() - 1);
        notifyItemRemoved(icons.size());
        icons.addAll(hiddenIcons);
        if (icons.size() > 7 && icons.size() <= hiddenIcons.size() + 7)
            notifyItemRangeInserted(7, hiddenIcons.size());

        // Clearing the list means a later saveIcons finds nothing to add back, and the see-more
        // count would read 0.
        hiddenIcons.clear();
    }

    /**
     * replaceAll changes every occurrence, but only the first position is notified.
     */
    public void replaceIconType(IconType iconType, IconType iconTypeNew) {
        if (icons == null || icons.size() == 0) return;
        int position = icons.indexOf(iconType);
        if (position == -1) return;
        if (Collections.replaceAll(icons, iconType, iconTypeNew)) {
            notifyItemChanged(position);
        }
    }

    /**
     * Uses the same rule as the end of onDragEnded, for callers outside a drag.
     */
    public void moveSettingsToFront() {
        if (stripType.equals(StripPosition.DRAG_VIEW) && icons != null && !icons.isEmpty()) {
            if (icons.get(0) != IconType.SETTINGS && icons.contains(IconType.SETTINGS))
                moveIcon(icons.indexOf(IconType.SETTINGS), 0);
        }
    }

    private boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean containsIcon(IconType type) {
        return icons.contains(type);
    }

    public boolean isKeyboard() {
        return isKeyboard;
    }

    /**
     * Returns -1 for a null or empty list as well as for an absent type.
     */
    public int indexOfIcon(IconType type) {
        return icons == null || icons.size() == 0 ? -1 : icons.indexOf(type);
    }

    /**
     * FLAG_IGNORE_GLOBAL_SETTING asks the view to give the feedback even when the system-wide
     * haptic setting is off.
     */
    private void performHaptic(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }

    public void setStripType(StripPosition stripType) {
        this.stripType = stripType;
    }

    public ArrayList<IconType> getIcons() {
        return icons;
    }

    /**
     * Called from startIconDrag only after every refusal check has passed, before the gap is made
     * and before the drag begins.
     */
    public interface OnDragStartListener {
        void onDragStarted(CustomiseState.ItemConfig config);
    }

    public static class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView moreText, seeText;

        public SeeMoreViewHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.more);
            seeText = itemView.findViewById(R.id.see);
        }
    }

    /**
     * Keeps the layout params created at inflation, which come from the parent because the row is
     * inflated with a root but not attached. showItem and hideItem resize that same object, using
     * the stored width and height to restore it.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder {
        StripIconView iconView;
        AppCompatTextView label;
        ViewGroup.LayoutParams originalParams;
        int originalWidth;
        int originalHeight;
        LinearLayout container;

        public IconViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.icon_view);
            label = v.findViewById(R.id.label);
            originalParams = v.getLayoutParams();
            originalWidth = originalParams.width;
            originalHeight = originalParams.height;
            container = v.findViewById(R.id.container);
        }

        private void showItem() {
            originalParams.height = originalHeight;
            originalParams.width = originalWidth;
            itemView.setLayoutParams(originalParams);
            itemView.setVisibility(View.VISIBLE);
        }

        /**
         * Zero size plus GONE makes the row take no space in the strip; showItem undoes both.
         */
        void hideItem() {
            originalParams.height = 0;
            originalParams.width = 0;
            itemView.setLayoutParams(originalParams);
            itemView.setVisibility(View.GONE);
        }
    }
}
