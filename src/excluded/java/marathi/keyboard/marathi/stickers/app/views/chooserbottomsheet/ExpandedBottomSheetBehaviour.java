/*
 * Bottom sheet behavior that forces the expanded state each time the coordinator lays out the
 * sheet, whatever state the sheet was in before.
 */
package marathi.keyboard.marathi.stickers.app.views.chooserbottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ExpandedBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {

  public ExpandedBottomSheetBehaviour(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Restores an expanded state before every layout so the sheet always opens fully expanded.
  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
    // Wraps the current saved state with STATE_EXPANDED and restores it, so the base layout pass
    // already sees the sheet as expanded when super.onLayoutChild positions the child.
    SavedState savedState = new SavedState(super.onSaveInstanceState(parent, child), STATE_EXPANDED);
    super.onRestoreInstanceState(parent, child, savedState);
    return super.onLayoutChild(parent, child, layoutDirection);
  }
}
