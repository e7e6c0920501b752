/*
 * Binds meme_search_view, a RelativeLayout root holding back, clear and search image buttons, a
 * ConstraintLayout container and a BobbleEditText search field. The only inflate overload takes a
 * parent and an attach flag, builds the tree and passes its root to bind. bind fetches the five
 * children in order and throws for the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobblesdk.core.views.BobbleEditText;

public final class MemeSearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageButton clearButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageButton searchButton;

  @NonNull
  public final BobbleEditText searchField;

  private MemeSearchViewBinding(@NonNull RelativeLayout root,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton clearButton,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageButton searchButton,
      @NonNull BobbleEditText searchField) {
    this.root = root;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.container = container;
    this.searchButton = searchButton;
    this.searchField = searchField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MemeSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the returned view is the layout root, not parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.meme_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemeSearchViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The id is clearBtn but the field is clearButton; likewise, searchBtn fills searchButton.
      id = R.id.clearBtn;
      AppCompatImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // container's id comes from com.stories.R, and only its integer value is compared during the
      // lookup.
      id = com.stories.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      AppCompatImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchField;
      // The found view must be a BobbleEditText; a plain EditText under this id fails the implicit
      // cast with ClassCastException.
      BobbleEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      // RelativeLayout is the required root type, and getRoot returns this same object.
      return new MemeSearchViewBinding((RelativeLayout) rootView, backButton, clearButton, container,
          searchButton, searchField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
