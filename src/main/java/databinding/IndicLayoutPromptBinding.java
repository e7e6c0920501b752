/*
 * Binds the indic_layout_prompt layout, a ConstraintLayout root holding a Lottie bell animation
 * and a prompt text view. inflate creates the view tree and passes its root to bind. bind checks
 * both children in order and builds the binding only when both exist.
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

public final class IndicLayoutPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView bellAnimation;

  @NonNull
  public final AppCompatTextView promptText;

  private IndicLayoutPromptBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView bellAnimation, @NonNull AppCompatTextView promptText) {
    this.root = root;
    this.bellAnimation = bellAnimation;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static IndicLayoutPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicLayoutPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.indic_layout_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicLayoutPromptBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any lookup that returns null leaves the block by break. Only reaching the end of the block
    // returns a binding, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.bell_animation;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup.
      LottieAnimationView bellAnimation = ViewBindings.findChildViewById(rootView, id);
      if (bellAnimation == null) {
        break missingId;
      }

      // Lookups run in order, so if both views are absent the exception names bell_animation, the
      // first one checked.
      id = R.id.prompt_text;
      AppCompatTextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      return new IndicLayoutPromptBinding((ConstraintLayout) rootView, bellAnimation, promptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
