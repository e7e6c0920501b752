/*
 * Binds indic_tutorial_layout, a ConstraintLayout root with a Lottie animation, an inner
 * container, a call-to-action text and a prompt text. Either inflate overload builds the tree and
 * hands its root to bind. bind resolves the four children in a fixed order and throws
 * NullPointerException naming the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quadarix.bobbleapp.R;

public final class IndicTutorialLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView ctaText;

  @NonNull
  public final AppCompatTextView promptText;

  private IndicTutorialLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView animationView, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView ctaText, @NonNull AppCompatTextView promptText) {
    this.root = root;
    this.animationView = animationView;
    this.container = container;
    this.ctaText = ctaText;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static IndicTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form creates a detached tree with no parent, so no parent layout params are
    // applied to its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.indic_tutorial_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicTutorialLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.animation_view;
      // A view found under this id whose class is not LottieAnimationView fails with
      // ClassCastException at this assignment, not with the missing-view exception.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // The container id comes from the com.stories R class, while the other ids come from the
      // app's R. The lookup matches only the integer, so this id must equal the one the layout
      // assigns.
      id = com.stories.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cta_text;
      AppCompatTextView ctaText = ViewBindings.findChildViewById(rootView, id);
      if (ctaText == null) {
        break missingId;
      }

      id = R.id.prompt_text;
      AppCompatTextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      return new IndicTutorialLayoutBinding((ConstraintLayout) rootView, animationView, container,
          ctaText, promptText);
    }
    // getResourceName turns the integer id into a package:type/name string for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
