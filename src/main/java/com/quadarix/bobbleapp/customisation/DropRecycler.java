/*
 * Implements a RecyclerView strip of icons that takes part in Android drag and drop, letting an
 * icon be dragged within one strip or into another (left, right or drag view). The system sends
 * drag events to onDrag, which records the dragged ItemConfig and passes each location update to
 * handleDragMove. The first move after entering the strip inserts the icon, swaps it with the one
 * under the pointer, or only records its index; later moves reorder it through the adapter. The
 * limits read in setAdapter decide whether a full strip swaps or refuses new icons, and
 * releaseDragItem restores the original slot after a failed drop before the order is saved.
 */
package com.quadarix.bobbleapp.customisation;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.CustomisationPrefs;
import app.topbar.StripPosition;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.topbar.StripIconView;

import java.util.ArrayList;

public class DropRecycler extends RecyclerView implements View.OnDragListener {
    /**
     * Which strip this view is; it picks the branch in handleDragMove and the prefs method in
     * persistIcons, and is compared with the dragged item's own type to tell same-strip drags from
     * cross-strip drags.
     */
    private StripPosition viewType;
    private IconStripAdapter dropAdapter;
    /**
     * Adapter position the dragged icon is thought to occupy; set on the entry move and moved
     * along by each later move that succeeds.
     */
    int lastDropIndex;
    private boolean mirrored;
    /**
     * True from ACTION_DRAG_ENTERED until the first handleDragMove pass that completes its entry
     * logic; an early return during entry leaves it true, so the next location event tries the
     * entry again.
     */
    private boolean isEntering = true;
    /**
     * Capacity limits, overwritten from prefs in setAdapter; the left checks use leftMin and the
     * right checks use rightMax.
     */
    int leftMin = -1;
    int rightMin = 1;
    int rightMax = 3;
    int leftMax = 2;
    /**
     * Local state of the current drag, taken from ACTION_DRAG_STARTED and shared by all later
     * events of that drag.
     */
    CustomiseState.ItemConfig dragItem = null;
    /**
     * Real icon count cached at ACTION_DRAG_ENTERED; -1 means not yet measured.
     */
    int stripCount = -1;

    public DropRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragListener();
    }

    public DropRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragListener();
    }

    /**
     * Runs at ACTION_DRAG_ENDED. If the drop failed and the item came from this same adapter with
     * a known originalIndex, its current position is looked up and it is moved back there; the
     * icons are then saved whether or not the drop worked.
     */
    private void releaseDragItem(CustomiseState.ItemConfig dragItem, boolean dropSuccess) {
        if (dragItem != null && dropAdapter != null) {
            if(dragItem.originalIndex != -1 && !dropSuccess && dragItem.adapter == dropAdapter) {
               int position = dropAdapter.indexOfIcon(dragItem.iconType);
               if (position != -1)
                   dropAdapter.moveIconAndSave(position, dragItem.originalIndex);
            }
            dropAdapter.saveIcons();
        }
    }

    /**
     * Swaps two icons between strips: in the recipient, the icon under the pointer becomes the
     * dragged type, and in the sender, the dragged type becomes the displaced one. For example,
     * dragging A from the right strip onto B in the left strip leaves the left showing A and the
     * right showing B. Nothing happens if either adapter is missing.
     */
    private void assignIcon(IconStripAdapter recipient, IconType iconType,
                            CustomiseState.ItemConfig dragItem) {
        IconStripAdapter sender = dragItem.adapter;
        if (sender == null || recipient == null) return;
        dragItem.replacementIconType = iconType;
        recipient.replaceIconType(iconType, dragItem.iconType);
        sender.replaceIconType(dragItem.iconType, iconType);
    }

    /**
     * Scans children from last to first and matches only on x against each child's topIcon_image
     * bounds, mapped into the parent's coordinates; y is ignored. The result is an adapter layout
     * position, or -1 if no image spans x.
     */
    private int findPositionByCenter(float x, float y) {
        int count = getChildCount();
        Rect rect = new Rect();

        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            View view = child.findViewById(R.id.topIcon_image);
            view.getDrawingRect(rect);
            ViewGroup viewGroup = (ViewGroup)child.getParent();
            viewGroup.offsetDescendantRectToMyCoords(view, rect);

            if (x >= rect.left && x <= rect.right) {
                return getChildLayoutPosition(child);
            }
        }
        return -1;
    }

    /**
     * Matches x and y against each child's bounds widened by its margins, so the gaps between
     * icons still count as hits. It returns the layout position, or -1.
     */
    private int findPositionByMargin(float x, float y) {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams)child.getLayoutParams();
            if (x >= child.getLeft() - layoutParams.leftMargin &&
                    x <= child.getRight() + layoutParams.rightMargin &&
                    y >= child.getTop() - layoutParams.topMargin &&
                    y <= child.getBottom() + layoutParams.bottomMargin) {
                return getChildLayoutPosition(child);
            }
        }
        return -1;
    }

    /**
     * Uses hit rects to choose an insertion slot. The left half of a child gives that child's
     * position, and the right half gives the next child's position. For example, with three
     * children, x in the right half of child 1 gives child 2's position, while the last child
     * always gives its own.
     */
    private int findPositionByHitRect(float x, float y) {
        int count = getChildCount();
        Rect hitRect = new Rect();
        int lastIndex = count - 1;
        for (int i = lastIndex; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(hitRect);
            if (hitRect.contains((int) x, (int) y)) {
                if (x < hitRect.centerX()) {
                    return getChildLayoutPosition(child);
                }
                if (i == lastIndex) {
                    return getChildLayoutPosition(getChildAt(i));
                }
                // right half of a child: target the slot after it
                return getChildLayoutPosition(getChildAt(i + 1));
            }
        }
        return -1;
    }

    private void initDragListener() {
        setOnDragListener(this);
        // Nested scrolling is turned off so this strip does not pass its scroll to a scrolling
        // parent.
        setNestedScrollingEnabled(false);
    }

    private boolean hasDummyIcon() {
        return dropAdapter.getIcons().contains(IconType.DUMMY);
    }

    /**
     * A position is rejected if there is no adapter or list, if it is -1, or if it is at or past
     * the list size. In mirrored mode, fixed icons are also rejected, and on the left strip so is
     * slot 0.
     */
    private boolean isInvalidPosition(int pos) {
        if (dropAdapter == null || dropAdapter.icons == null)
            return true;
        if (pos >= dropAdapter.icons.size())
            return true;
        if (viewType == StripPosition.LEFT_STIRP) {
            if (mirrored)
                return pos == -1 || pos == 0 ||
                        CustomiseState.isFixedIcon(dropAdapter.icons.get(pos));
            else
                return pos == -1;
        } else if (viewType == StripPosition.RIGHT_STRIP) {
            if (mirrored)
                return pos == -1 || CustomiseState.isFixedIcon(dropAdapter.icons.get(pos));
            else
                return pos == -1;
        } else return pos == -1;
    }

    private boolean isDummyAt(int pos) {
        return dropAdapter.getIconAt(pos) == IconType.DUMMY;
    }

    /**
     * Caches the adapter's count of real icons in stripCount.
     */
    private void updateStripCount() {
        // Refreshed on each drag entry so the capacity checks in handleDragMove use the count at
        // entry; left unchanged when there is no adapter.
        if (dropAdapter != null) this.stripCount = dropAdapter.countRealIcons();
    }

    public void clearIcons() {
        if (dropAdapter != null) dropAdapter.fillDummies();
    }

    public ArrayList<IconType> getIconList() {
        // Returns the adapter's own list object, not a copy, so changes made by the caller reach
        // the adapter.
        if (dropAdapter != null) return dropAdapter.icons;
        else return null;
    }

    public int getIconSize() {
        if (dropAdapter != null) return dropAdapter.icons.size();
        else return 0;
    }

    public StripIconView getIconViewAt(int position){
        StripIconView iconView = null;
        if (position >= 0 && position <= getChildCount()) {
            View view = getChildAt(position);
            if (view != null) {
                iconView = view.findViewById(R.id.icon_view);
            }
        }
        return iconView;
    }

    /**
     * Finds the child to aim at, either the one holding the last real icon or the first child, and
     * fills outRect with its icon view's global visible rect. It returns null when the real count
     * is -1 or larger than the list, or when the child or its icon_view is missing.
     */
    public View getDropTargetView(Rect outRect, boolean fromLastIcon) {
        View targetView = null;
        if(fromLastIcon) {
            int realCount = dropAdapter.countRealIcons();
            if (realCount == -1 || realCount > dropAdapter.icons.size())
                return null;
            // ViewGroup.getChildAt returns null for an out-of-range index, so a real count of 0
            // falls through to the null return.
            targetView = getChildAt(realCount - 1);
            StripIconView iconView;
            if (targetView != null && (iconView =
                    targetView.findViewById(R.id.icon_view)) != null) {
                iconView.getGlobalVisibleRect(outRect);
                return targetView;
            }
        } else {
            targetView = getChildAt(0);
            StripIconView iconView;
            if (targetView != null && (iconView =
                    targetView.findViewById(R.id.icon_view)) != null) {
                iconView.getGlobalVisibleRect(outRect);
                return targetView;
            }
        }
        return null;
    }


    public void notifyAdapterChanged() {
        if (dropAdapter != null) dropAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Every action except a rejected ACTION_DRAG_STARTED returns true, which keeps this view
        // receiving the rest of the drag's events.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                dropAdapter.onDragEnded(dragItem);
                break;

            case DragEvent.ACTION_DRAG_STARTED:
                // Only drags whose local state is an ItemConfig are accepted. Returning false here
                // tells the system this view wants no more events for this drag.
                if (event.getLocalState() instanceof CustomiseState.ItemConfig) {
                    dragItem = (CustomiseState.ItemConfig) event.getLocalState();
                    dropAdapter.showHiddenIcons();
                    return true;
                }
                return false;

            case DragEvent.ACTION_DRAG_EXITED:
                // Leaving a strip other than the one the item came from hands the item to
                // saveAfterDrop.
                if (viewType != dragItem.type) {
                    dropAdapter.saveAfterDrop(dragItem);
                }
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                dragItem.dragX = (int)event.getX();
                dragItem.dragY = (int)event.getY();
                handleDragMove(dragItem);
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                // Re-arms the entry logic and refreshes the count, so each entry is first treated
                // as an insert or a swap before any reordering happens.
                isEntering = true;
                updateStripCount();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // getResult reports whether some view accepted the drop; a false result lets
                // releaseDragItem move the icon back.
                releaseDragItem(dragItem, event.getResult());
                dropAdapter.moveSettingsToFront();
                break;
        }
        return true;
    }

    public void persistIcons() {
        if (dropAdapter != null) {
            ArrayList<IconType> iconTypes = dropAdapter.icons;
            if (iconTypes != null) {
                // Passes the current list to the prefs method that matches this strip type, then
                // redraws. An unset viewType would make this switch throw.
                switch (viewType) {
                    case RIGHT_STRIP:
                        CustomisationPrefs.getInstance().loadRightStripOrder(iconTypes);
                        break;
                    case LEFT_STIRP:
                        CustomisationPrefs.getInstance().loadLeftStripOrder(iconTypes);
                        break;
                    case DRAG_VIEW:
                        CustomisationPrefs.getInstance().loadDragNDropOrder(iconTypes);
                }
                dropAdapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshAdapterState() {
        if (dropAdapter != null) dropAdapter.removeDummies();
    }

    public void wobbleIcons() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.wobble);
        // The repeat count is 1000 divided by the animation duration in milliseconds. For example,
        // a 250 ms wobble repeats 4 times. The same Animation instance is shared by every visible
        // child.
        int repeat = (int) (1000/anim.getDuration());
        anim.setRepeatCount(repeat);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) child.startAnimation(anim);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The cast means only IconStripAdapter (or null) may be set; any other adapter throws
        // ClassCastException.
        this.dropAdapter = (IconStripAdapter) adapter;
        if(dropAdapter!=null) {
            // Each drag that starts in this adapter is tagged with it as the sender, which
            // assignIcon and releaseDragItem rely on.
            dropAdapter.setDragStartListener(new IconStripAdapter.OnDragStartListener() {
                @Override
                public void onDragStarted(CustomiseState.ItemConfig dragItem) {
                    dragItem.adapter = dropAdapter;
                }
            });
            // In mirrored (keyboard) mode the raw prefs values are used as limits; otherwise the
            // forbidden count is subtracted first. For example, a left max of 5 with 1 forbidden
            // gives leftMin 4.
            this.mirrored = dropAdapter.isKeyboard();
            CustomisationPrefs prefs = CustomisationPrefs.getInstance();
            int minLeft = prefs.getLeftStripMin();
            leftMax = mirrored ? minLeft : minLeft - prefs.getLeftStripForbidden();
            int maxLeft = prefs.getLeftStripMax();
            leftMin = mirrored ? maxLeft : maxLeft - prefs.getLeftStripForbidden();
            int maxRight = prefs.getRightStripMax();
            rightMax = mirrored ? maxRight : maxRight - prefs.getRightStripForbidden();
            int minRight = prefs.getRightStripMin();
            rightMin = mirrored ? minRight : minRight - prefs.getRightStripForbidden();
        }
    }

    /**
     * handle {@link CustomiseState.ItemConfig}'s position update when
     * drag item's position changes
     *
     * @param dragItem the being dragged icon
     */
    public void handleDragMove(CustomiseState.ItemConfig dragItem) {
        float x = dragItem.dragX;
        float y = dragItem.dragY;
        if (dropAdapter == null) return;
        // The entry pass runs once per entry. Within the origin strip it only records where the
        // item sits; from another strip it inserts or swaps the item.
        if (isEntering) {
            if (viewType.equals(StripPosition.LEFT_STIRP)) {
                if (dragItem.type.equals(StripPosition.LEFT_STIRP)) {
                    lastDropIndex = dropAdapter.indexOfIcon(dragItem.iconType);
                } else {
                    // A hit on an icon's image is tried first. If that gives no valid slot,
                    // findPositionByHitRect picks a slot between icons.
                    int itemPosition = findPositionByCenter(x, y);
                    if (isInvalidPosition(itemPosition))
                    {
                        int fallback = findPositionByHitRect(x, y);
                        if(isInvalidPosition(fallback)) {
                            return;
                        }
                        // When the strip is at its limit, a gap between icons cannot accept a new
                        // icon, so the method returns and leaves isEntering true.
                        if (stripCount != -1 && stripCount >= leftMin){
                            return;
                        } else if (!dropAdapter.containsIcon(dragItem.iconType)){
                            dragItem.inserted = true;
                            // A DUMMY placeholder at the slot is overwritten. Otherwise one DUMMY
                            // is removed before inserting, so the list length stays the same when
                            // a placeholder exists.
                            if(isDummyAt(fallback))
                                dropAdapter.replaceIconAt(fallback, dragItem.iconType);
                            else {
                                if (hasDummyIcon())
                                    dropAdapter.removeIconType(IconType.DUMMY);
                                dropAdapter.insertIcon(fallback, dragItem.iconType);
                            }
                            lastDropIndex = fallback;
                        }
                    } else {
                        IconType iconType = dropAdapter.getIcons().get(itemPosition);
                        // Fixed icons can be neither swapped out nor displaced.
                        if (CustomiseState.isFixedIcon(iconType)) return;
                        // At capacity, the icon is swapped with the one under it instead of added.
                        // For example, with leftMin 4 and stripCount 4, dropping onto B swaps B
                        // into the sender strip.
                        if (stripCount != 0 && stripCount >= leftMin) {
                            dragItem.replaced = true;
                            assignIcon(dropAdapter, iconType, dragItem);
                            lastDropIndex = itemPosition;
                        } else {
                            // The containsIcon check keeps a type from being inserted twice into
                            // one strip.
                            if (!dropAdapter.containsIcon(dragItem.iconType)){
                                dragItem.inserted = true;
                                if (isDummyAt(itemPosition))
                                    dropAdapter.replaceIconAt(itemPosition, dragItem.iconType);
                                else {
                                    if (hasDummyIcon())
                                        dropAdapter.removeIconType(IconType.DUMMY);
                                    dropAdapter.insertIcon(itemPosition, dragItem.iconType);
                                }
                                lastDropIndex = itemPosition;
                            }
                        }
                    }
                }
            } else if (viewType.equals(StripPosition.RIGHT_STRIP)) {
                if (dragItem.type.equals(StripPosition.RIGHT_STRIP)) {
                    lastDropIndex = dropAdapter.indexOfIcon(dragItem.iconType);
                } else {
                    int itemPosition = findPositionByCenter(x, y);
                    if (isInvalidPosition(itemPosition))
                    {
                        int fallback = findPositionByHitRect(x, y);
                        if(isInvalidPosition(fallback)) {
                            return;
                        }
                        // The right strip follows the same rules as the left, but its capacity is
                        // measured against rightMax.
                        if (stripCount != -1 && stripCount >= rightMax){
                            return;
                        } else if (!dropAdapter.containsIcon(dragItem.iconType)){
                            dragItem.inserted = true;
                            if(isDummyAt(fallback))
                                dropAdapter.replaceIconAt(fallback, dragItem.iconType);
                            else {
                                if (hasDummyIcon())
                                    dropAdapter.removeIconType(IconType.DUMMY);
                                dropAdapter.insertIcon(fallback, dragItem.iconType);
                            }
                            lastDropIndex = fallback;
                        }
                    } else {
                        IconType iconType = dropAdapter.getIcons().get(itemPosition);
                        if (CustomiseState.isFixedIcon(iconType)) return;
                        if (stripCount != 0 && stripCount >= rightMax) {
                            dragItem.replaced = true;
                            assignIcon(dropAdapter, iconType, dragItem);
                            lastDropIndex = itemPosition;
                        } else {
                            if (!dropAdapter.containsIcon(dragItem.iconType)) {
                                dragItem.inserted = true;
                                if (isDummyAt(itemPosition))
                                    dropAdapter.replaceIconAt(itemPosition, dragItem.iconType);
                                else {
                                    if (hasDummyIcon())
                                        dropAdapter.removeIconType(IconType.DUMMY);
                                    dropAdapter.insertIcon(itemPosition, dragItem.iconType);
                                }
                                lastDropIndex = itemPosition;
                            }
                        }
                    }
                }
            } else if (viewType.equals(StripPosition.DRAG_VIEW)) {
                if (dragItem.type.equals(StripPosition.DRAG_VIEW)) {
                    lastDropIndex = dropAdapter.indexOfIcon(dragItem.iconType);
                } else {
                    // The drag view has no capacity limit or dummy handling; a valid margin hit
                    // inserts the icon directly if it is absent.
                    int position = findPositionByMargin(x, y);
                    if (isInvalidPosition(position)) return;
                    if (!dropAdapter.containsIcon(dragItem.iconType)) {
                        dragItem.inserted = true;
                        dropAdapter.insertIcon(position, dragItem.iconType);
                        lastDropIndex = position;
                    }
                }
            }
            isEntering = false;
        } else {
            // After entry, each move reorders the icon from lastDropIndex to the slot under the
            // pointer. lastDropIndex only advances when moveIconChecked reports success.
            int newIndex = findPositionByMargin(x, y);
            if (isInvalidPosition(newIndex)) return;
            if (isInvalidPosition(lastDropIndex)) return;
            if (dropAdapter.moveIconChecked(lastDropIndex, newIndex, dragItem))
                lastDropIndex = newIndex;
        }
    }

    public IconStripAdapter getDropAdapter() {
        return dropAdapter;
    }

    public StripPosition getViewType() {
        return viewType;
    }

    public void setViewType(StripPosition viewType) {
        this.viewType = viewType;
    }

    public void updateIcons(ArrayList<IconType> strip) {
        // Needs an adapter to have been set; with none this call throws NullPointerException.
        dropAdapter.updateList(strip);
    }

}
