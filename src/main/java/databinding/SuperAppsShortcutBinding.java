/*
 * Binds the super-apps shortcut item. Its RelativeLayout root contains a CardView, a phrases
 * TextView, a ConstraintLayout foreground and a suggestion pill view. inflate creates the tree
 * without attaching it, adds it to parent on request, then calls bind. bind looks up the four
 * children in order and either returns a binding holding them or throws for the first one it
 * cannot find.
 */
package databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadarix.bobbleapp.R;
import com.quadarix.super_app_module.sdk.views.SuperAppSuggestionPillView;

public final class SuperAppsShortcutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextView phrasesTextView;

  @NonNull
  public final ConstraintLayout rlForeground;

  @NonNull
  public final SuperAppSuggestionPillView superAppPillView;

  private SuperAppsShortcutBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardview,
      @NonNull TextView phrasesTextView, @NonNull ConstraintLayout rlForeground,
      @NonNull SuperAppSuggestionPillView superAppPillView) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.phrasesTextView = phrasesTextView;
    this.rlForeground = rlForeground;
    this.superAppPillView = superAppPillView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperAppsShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_super_apps_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperAppsShortcutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so breaking out leaves exactly the id that failed. For
    // example, a missing pill view leaves R.id.super_app_pill_view.
    missingId: {
      id = R.id.cardview;
      CardView cardview = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.phrases_textView;
      TextView phrasesTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phrasesTextView == null) {
        break missingId;
      }

      id = R.id.rl_foreground;
      ConstraintLayout rlForeground = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlForeground == null) {
        break missingId;
      }

      // Here the pill view is a child found by id. In SuperAppSuggestionBarBinding the same type
      // is the layout root instead.
      id = R.id.super_app_pill_view;
      SuperAppSuggestionPillView superAppPillView = (SuperAppSuggestionPillView) ViewBindings.findChildViewById(rootView, id);
      if (superAppPillView == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new SuperAppsShortcutBinding((RelativeLayout) rootView, cardview, phrasesTextView,
          rlForeground, superAppPillView);
    }
    // The id is resolved to a resource name only on failure, so the successful path never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
