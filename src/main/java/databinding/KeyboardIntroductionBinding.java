/*
 * Binds the activity_keyboard_introduction layout, whose ConstraintLayout root holds a text input,
 * a button, a progress loader, a theme list, a tab indicator, a pager, an unlock view and several
 * text views. inflate produces the tree and attaches it to parent only when asked. bind then looks
 * up all eleven ids in order and either builds the immutable binding or throws for the first one
 * that is absent. The constructor takes the views in the same order that bind looks them up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.views.UnlockFeatureView;

public final class KeyboardIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View background;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button explore;

  @NonNull
  public final ProgressBar progressLoader;

  @NonNull
  public final RecyclerView rvTheme;

  /**
   * bind only finds the tab indicator and the pager; it does not link the TabLayout to the
   * ViewPager2.
   */
  @NonNull
  public final TabLayout tabIndicatorLayout;

  @NonNull
  public final LinearLayout tryOutFrame;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvSelectTheme;

  @NonNull
  public final UnlockFeatureView uvUnlockView;

  @NonNull
  public final ViewPager2 viewPager2;

  private KeyboardIntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull EditText editText, @NonNull Button explore,
      @NonNull ProgressBar progressLoader, @NonNull RecyclerView rvTheme,
      @NonNull TabLayout tabIndicatorLayout, @NonNull LinearLayout tryOutFrame,
      @NonNull TextView tvHeader, @NonNull TextView tvSelectTheme,
      @NonNull UnlockFeatureView uvUnlockView, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.background = background;
    this.editText = editText;
    this.explore = explore;
    this.progressLoader = progressLoader;
    this.rvTheme = rvTheme;
    this.tabIndicatorLayout = tabIndicatorLayout;
    this.tryOutFrame = tryOutFrame;
    this.tvHeader = tvHeader;
    this.tvSelectTheme = tvSelectTheme;
    this.uvUnlockView = uvUnlockView;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached inflate with no parent, so the returned root has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false; the flag decides attachment afterwards, and parent must
    // be non-null when it is true.
    View root = inflater.inflate(R.layout.activity_keyboard_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardIntroductionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the failing view; e.g. a
      // layout lacking rv_theme fails after the first four lookups succeed, and the message names
      // rv_theme.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.explore;
      Button explore = ViewBindings.findChildViewById(rootView, id);
      if (explore == null) {
        break missingId;
      }

      id = R.id.progress_loader;
      ProgressBar progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.rv_theme;
      RecyclerView rvTheme = ViewBindings.findChildViewById(rootView, id);
      if (rvTheme == null) {
        break missingId;
      }

      id = R.id.tab_indicator_layout;
      TabLayout tabIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.tryOutFrame;
      LinearLayout tryOutFrame = ViewBindings.findChildViewById(rootView, id);
      if (tryOutFrame == null) {
        break missingId;
      }

      // This id comes from the marathi.keyboard.marathi.stickers.app R class rather than the app's
      // own R, so the header text view must carry that resource id.
      id = marathi.keyboard.marathi.stickers.app.R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_select_theme;
      TextView tvSelectTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTheme == null) {
        break missingId;
      }

      id = R.id.uv_unlock_view;
      UnlockFeatureView uvUnlockView = ViewBindings.findChildViewById(rootView, id);
      if (uvUnlockView == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new KeyboardIntroductionBinding((ConstraintLayout) rootView, background, editText,
          explore, progressLoader, rvTheme, tabIndicatorLayout, tryOutFrame, tvHeader,
          tvSelectTheme, uvUnlockView, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so no binding is ever handed out with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
