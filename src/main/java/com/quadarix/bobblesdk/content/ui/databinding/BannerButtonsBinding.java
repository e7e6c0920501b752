/*
 * Binds the two-button layout, download and send, to typed fields. inflate builds the layout
 * unattached, adds it to the parent only on request, and passes the root to bind. bind looks up
 * both buttons by id and throws a NullPointerException naming the first one that is missing.
 */
package com.quadarix.bobblesdk.content.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.bobblesdk.content.ui.R;

public final class BannerButtonsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final Button downloadButton;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sendButton;

  private BannerButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button downloadButton,
      @NonNull Button sendButton) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind gets the layout root rather than the parent, even when the view
    // is then added to that parent.
    View root = inflater.inflate(R.layout.item_bobble_content_banner_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerButtonsBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Each break leaves id holding the missing resource, which the code after the block turns into
    // the error message.
    missingId: {
      id = R.id.button_download;
      Button downloadButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.button_send;
      Button sendButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new BannerButtonsBinding((LinearLayout) rootView, downloadButton, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
