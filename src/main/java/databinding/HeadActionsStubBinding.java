/*
 * Holds typed references to the thirteen views of the activity_head_actions_stub layout, so
 * callers reach them without repeated lookups. inflate adds the layout's views directly into a
 * caller-supplied parent and then binds that parent, so the parent itself becomes the root. bind
 * can also be called on any view that already contains the layout. bind resolves every view in a
 * fixed order and either builds the binding or throws for the first id it cannot find. Instances
 * are immutable after construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView;

import java.util.Objects;

public final class HeadActionsStubBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView addName;

  @NonNull
  public final AppCompatTextView addRelation;

  @NonNull
  public final ProgressBar appsProgressBar;

  @NonNull
  public final View background;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ProgressBar connectionProgressBar;

  @NonNull
  public final TextView deleteHead;

  @NonNull
  public final RecyclerView recyclerViewToApps;

  @NonNull
  public final RecyclerView recyclerViewToConnections;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView setAsDefault;

  @NonNull
  public final BobbleContentView stickerPreview;

  @NonNull
  public final TextView textShareHeader;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against the layout.
   */
  private HeadActionsStubBinding(@NonNull View rootView, @NonNull TextView addName,
      @NonNull AppCompatTextView addRelation, @NonNull ProgressBar appsProgressBar,
      @NonNull View background, @NonNull Barrier barrier, @NonNull ProgressBar connectionProgressBar,
      @NonNull TextView deleteHead, @NonNull RecyclerView recyclerViewToApps,
      @NonNull RecyclerView recyclerViewToConnections, @NonNull View separator,
      @NonNull AppCompatTextView setAsDefault, @NonNull BobbleContentView stickerPreview,
      @NonNull TextView textShareHeader) {
    this.rootView = rootView;
    this.addName = addName;
    this.addRelation = addRelation;
    this.appsProgressBar = appsProgressBar;
    this.background = background;
    this.barrier = barrier;
    this.connectionProgressBar = connectionProgressBar;
    this.deleteHead = deleteHead;
    this.recyclerViewToApps = recyclerViewToApps;
    this.recyclerViewToConnections = recyclerViewToConnections;
    this.separator = separator;
    this.setAsDefault = setAsDefault;
    this.stickerPreview = stickerPreview;
    this.textShareHeader = textShareHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadActionsStubBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is checked first because the layout is inflated into it and it then becomes the root;
    // a null parent fails here with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root this inflate overload attaches the inflated views to parent; the
    // returned view is ignored because bind searches parent instead.
    inflater.inflate(R.layout.activity_head_actions_stub, parent);
    return bind(parent);
  }

  @NonNull
  public static HeadActionsStubBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that failed;
      // e.g. if addName and addRelation are found but appsProgressBar is not, the message reports
      // appsProgressBar.
      id = R.id.addName;
      TextView addName = ViewBindings.findChildViewById(rootView, id);
      if (addName == null) {
        break missingId;
      }

      id = R.id.addRelation;
      AppCompatTextView addRelation = ViewBindings.findChildViewById(rootView, id);
      if (addRelation == null) {
        break missingId;
      }

      id = R.id.appsProgressBar;
      ProgressBar appsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appsProgressBar == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // This id comes from the com.stories R class rather than the app's own R, so the barrier in
      // the layout must carry that resource id.
      id = com.stories.R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.connectionProgressBar;
      ProgressBar connectionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (connectionProgressBar == null) {
        break missingId;
      }

      id = R.id.deleteHead;
      TextView deleteHead = ViewBindings.findChildViewById(rootView, id);
      if (deleteHead == null) {
        break missingId;
      }

      id = R.id.recyclerViewToApps;
      RecyclerView recyclerViewToApps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewToApps == null) {
        break missingId;
      }

      id = R.id.recyclerViewToConnections;
      RecyclerView recyclerViewToConnections = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewToConnections == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.setAsDefault;
      AppCompatTextView setAsDefault = ViewBindings.findChildViewById(rootView, id);
      if (setAsDefault == null) {
        break missingId;
      }

      id = R.id.stickerPreview;
      BobbleContentView stickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreview == null) {
        break missingId;
      }

      id = R.id.textShareHeader;
      TextView textShareHeader = ViewBindings.findChildViewById(rootView, id);
      if (textShareHeader == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have returned non-null views.
      return new HeadActionsStubBinding(rootView, addName, addRelation, appsProgressBar, background,
          barrier, connectionProgressBar, deleteHead, recyclerViewToApps,
          recyclerViewToConnections, separator, setAsDefault, stickerPreview, textShareHeader);
    }
    // getResourceName turns the numeric id into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
