/*
 * Binds the layout-switch item. Its ConstraintLayout root holds a LinearLayout, a CardView, a
 * title TextView, a ToggleButton and a Lottie animation view. inflate builds the tree without
 * attaching it, adds it to parent only when asked, and delegates to bind. bind finds the five
 * children in order and throws on the first one missing; otherwise it casts the root and returns a
 * binding holding all five.
 */
package databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quadarix.bobbleapp.R;

public final class LayoutSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout applyLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView layoutTitle;

  @NonNull
  public final ToggleButton layoutToggleBtn;

  @NonNull
  public final LottieAnimationView lottieView;

  private LayoutSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout applyLayout,
      @NonNull CardView cardView, @NonNull TextView layoutTitle,
      @NonNull ToggleButton layoutToggleBtn, @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.applyLayout = applyLayout;
    this.cardView = cardView;
    this.layoutTitle = layoutTitle;
    this.layoutToggleBtn = layoutToggleBtn;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned root as the item view itself. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_layout_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared error path. id is updated before each
    // lookup, so on a break it names exactly the view that was not found.
    missingId: {
      id = R.id.apply_layout;
      LinearLayout applyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (applyLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.layout_title;
      TextView layoutTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_toggle_btn;
      ToggleButton layoutToggleBtn = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (layoutToggleBtn == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The root is cast only after all children were found, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new LayoutSwitchBinding((ConstraintLayout) rootView, applyLayout, cardView,
          layoutTitle, layoutToggleBtn, lottieView);
    }
    // getResourceName turns the int id into a readable name for the message, for example the
    // apply_layout entry when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
