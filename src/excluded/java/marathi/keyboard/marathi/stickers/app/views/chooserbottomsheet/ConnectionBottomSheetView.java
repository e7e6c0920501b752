/*
 * Text view that can add one extra drawable state, state_over_content, so state-list drawables and
 * colors can style the title differently while it sits over content. setTitleOverContent stores
 * the flag and refreshes the state, which makes the framework call onCreateDrawableState again.
 */
package marathi.keyboard.marathi.stickers.app.views.chooserbottomsheet;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import marathi.keyboard.marathi.stickers.app.R;

public class ConnectionBottomSheetView extends AppCompatTextView {

  private static final int[] OVER_CONTENT_STATES = { R.attr.state_over_content };

  private boolean titleOverContent = false;

  public ConnectionBottomSheetView(
      Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // Asks for one slot beyond extraSpace so that mergeDrawableStates has room for the single
    // extra state.
    int[] superStates = super.onCreateDrawableState(extraSpace + 1);

    if (titleOverContent) {
      mergeDrawableStates(superStates, OVER_CONTENT_STATES);
    }

    return superStates;
  }

  public void setTitleOverContent(boolean titleOverContent) {
    this.titleOverContent = titleOverContent;
    refreshDrawableState();
  }
}
