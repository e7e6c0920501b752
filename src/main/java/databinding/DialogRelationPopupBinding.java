/*
 * Inflates the dialog_relation_popup layout, or binds an existing view from it. It exposes a
 * ConstraintLayout root, two header views, a RecyclerView and an image view. The layout field and
 * the root are the same object, because bind casts rootView for both rather than searching for a
 * child. The other four views are required children. They are looked up in order, and the first
 * one that is missing is reported in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class DialogRelationPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView characterHeadImage;

  @NonNull
  public final TextView characterHeadName;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView relationshipList;

  @NonNull
  public final AppCompatImageView removeRelationButton;

  /**
   * Private; only bind calls it, with all lookups already checked.
   */
  private DialogRelationPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView characterHeadImage, @NonNull TextView characterHeadName,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView relationshipList,
      @NonNull AppCompatImageView removeRelationButton) {
    this.rootView = rootView;
    this.characterHeadImage = characterHeadImage;
    this.characterHeadName = characterHeadName;
    this.layout = layout;
    this.relationshipList = relationshipList;
    this.removeRelationButton = removeRelationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRelationPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRelationPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root, not parent; the explicit addView
    // attaches it, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_relation_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRelationPopupBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.characterHeadImage;
      AppCompatImageView characterHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (characterHeadImage == null) {
        break missingId;
      }

      id = R.id.characterHeadName;
      TextView characterHeadName = ViewBindings.findChildViewById(rootView, id);
      if (characterHeadName == null) {
        break missingId;
      }

      // layout is the root cast, not a child lookup, so it can never be missing and is the same
      // object as rootView; a root that is not a ConstraintLayout throws ClassCastException here,
      // before relationship_list is searched.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.relationship_list;
      RecyclerView relationshipList = ViewBindings.findChildViewById(rootView, id);
      if (relationshipList == null) {
        break missingId;
      }

      id = R.id.remove_relation_button;
      AppCompatImageView removeRelationButton = ViewBindings.findChildViewById(rootView, id);
      if (removeRelationButton == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so getRoot and layout return the same
      // instance.
      return new DialogRelationPopupBinding((ConstraintLayout) rootView, characterHeadImage,
          characterHeadName, layout, relationshipList, removeRelationButton);
    }
    // Reached only through a break, which means one of the four child lookups came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
