/*
 * Acts as a menu item's action button: it shows the item's icon, or its title when there is no
 * icon, forwards clicks to a listener set through setOnMenuItemClick, and on long press shows the
 * item's title in a short toast placed near the button. Until setMenuItem is called, the listener
 * receives null and a long press falls back to the default handling.
 */
package marathi.keyboard.marathi.stickers.app.custom.tooltip;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import marathi.keyboard.marathi.stickers.app.R;

/**
 * it is used to popup the  toast message when the menu item is long-pressed
 */
public class TooltipActionView extends FrameLayout {

  private TextView titleView;
  private ImageView iconView;
  private MenuItem menuItem;
  private MenuItem.OnMenuItemClickListener clickListener;

  public TooltipActionView(final Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);

    setClickable(true);
    setLongClickable(true);

    // Both children share one set of params: the button width minus its padding, content height,
    // centred in the frame.
    int actionButtonWidth = getResources().getDimensionPixelSize(R.dimen.action_button_width);
    int actionButtonPadding = getResources().getDimensionPixelSize(R.dimen.action_button_padding);
    FrameLayout.LayoutParams params =
        new LayoutParams(actionButtonWidth - actionButtonPadding, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    titleView = new TextView(context);
    iconView = new ImageView(context);

    // Children mirror the frame's pressed and focused state, so state-list drawables or colours
    // react when the whole button is touched.
    titleView.setDuplicateParentStateEnabled(true);
    iconView.setDuplicateParentStateEnabled(true);

    addView(titleView, params);
    addView(iconView, params);
  }

  @Override public boolean performClick() {
    // The listener runs before the default click handling, so it sees the click even when an
    // OnClickListener is also set.
    if (clickListener != null) clickListener.onMenuItemClick(menuItem);
    return super.performClick();
  }

  @Override public boolean performLongClick() {
    // Check if title is null or not
    if (menuItem == null || TextUtils.isEmpty(menuItem.getTitle())) {
      // Without a title there is nothing to show, so only the default long-click handling runs.
      return super.performLongClick();
    }

    // Get actionView Dimensions
    int[] location = new int[2];
    Rect startOffsetRect = new Rect();
    getLocationOnScreen(location);
    // The visible display frame leaves out the system bars, and its height is compared with the
    // view's vertical centre to choose where the toast goes.
    getWindowVisibleDisplayFrame(startOffsetRect);

    //Setup Toast
    Context context = getContext();
    int width = getWidth();
    int height = getHeight();
    int centerYOfActionView = location[1] + height / 2;
    int widthScreen = context.getResources().getDisplayMetrics().widthPixels;

    Toast toast = Toast.makeText(context, menuItem.getTitle(), Toast.LENGTH_SHORT);

    // Place the toast under the view if the view is at the upper part of the screen
    if (centerYOfActionView < startOffsetRect.height()) {
      // The x offset is measured from the screen's right edge, so the toast's right edge sits
      // under the view's centre: screen 1080, view left 900, width 120 gives 1080 - 900 - 60 =
      // 120. The y offset of one view height pushes the toast down from the top.
      toast.setGravity(Gravity.TOP | Gravity.END, widthScreen - location[0] - width / 2, height);
    } else {
      toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
    }

    // Show toast
    toast.show();
    return super.performLongClick();
  }

  public MenuItem getMenuItem() {
    return menuItem;
  }

  public void setMenuItem(MenuItem menuItem) {
    if (this.menuItem == menuItem) {
      return;
    }
    this.menuItem = menuItem;
    View actionView = menuItem.getActionView();
    // The item reference is stored either way, but content is applied only when the item uses this
    // view as its action view.
    if (actionView == null || !actionView.equals(this)) {
      return;
    }
    // The icon wins over the title, and only one child is filled while the other keeps whatever it
    // held before.
    if (menuItem.getIcon() != null) {
      iconView.setImageDrawable(menuItem.getIcon());
    } else if (menuItem.getTitle() != null) {
      titleView.setText(menuItem.getTitle());
    }
  }

  public void setOnMenuItemClick(MenuItem.OnMenuItemClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
