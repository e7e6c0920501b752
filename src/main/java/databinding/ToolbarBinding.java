/*
 * Binds a layout whose root is a Toolbar, exposing a back image, a header LinearLayout, manage and
 * rotate images, two menu texts and a header text. There is no inflate method, so callers inflate
 * or find the toolbar themselves and pass it to bind. bind looks up seven children in order and
 * throws naming the first one absent.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar root;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final ImageView ivManage;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final TextView textMenu1;

  @NonNull
  public final TextView textMenu2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvHeader;

  private ToolbarBinding(@NonNull Toolbar root, @NonNull AppCompatImageView back,
      @NonNull LinearLayout headerView, @NonNull ImageView ivManage, @NonNull ImageView ivRotate,
      @NonNull TextView textMenu1, @NonNull TextView textMenu2, @NonNull Toolbar toolbar,
      @NonNull TextView tvHeader) {
    this.root = root;
    this.back = back;
    this.headerView = headerView;
    this.ivManage = ivManage;
    this.ivRotate = ivRotate;
    this.textMenu1 = textMenu1;
    this.textMenu2 = textMenu2;
    this.toolbar = toolbar;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return root;
  }

  /**
   * rootView must be a Toolbar that contains these views, because the lookups search only inside
   * it.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // This is the back id from the imported androidx.camera.view R class. The match is on the
      // integer alone, so it must equal the id set on the back view in this layout.
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.header_view;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.ivManage;
      ImageView ivManage = ViewBindings.findChildViewById(rootView, id);
      if (ivManage == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.ivRotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.textMenu1;
      TextView textMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (textMenu1 == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.textMenu2;
      TextView textMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (textMenu2 == null) {
        break missingId;
      }

      // toolbar is the root itself, not a child lookup. findChildViewById searches only below
      // rootView, so the root is cast instead, and the root and toolbar fields hold the same
      // object.
      Toolbar toolbar = (Toolbar) rootView;

      // tv_header comes from yet another R class, and the same integer-match rule applies.
      id = marathi.keyboard.marathi.stickers.app.R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // A root that is not a Toolbar already fails at the earlier cast, so this cast cannot fail
      // once that one has passed.
      return new ToolbarBinding((Toolbar) rootView, back, headerView, ivManage, ivRotate, textMenu1,
          textMenu2, toolbar, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
