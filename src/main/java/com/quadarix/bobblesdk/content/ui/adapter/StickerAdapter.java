/*
 * Shows a list of content items as square grid cells sized from the screen width, all of a single
 * view type. Each bind is split into three payload parts: click wiring, delete button visibility
 * and content rendering. This lets a selection mode toggle rebind only the delete buttons, while a
 * bind with no payload does all three parts. A long press enters selection mode, which shows a
 * delete button on every cell; while it is on, a tap leaves selection mode instead of reporting a
 * click. Delete removes the item from the list that was passed in and reports it to the listener.
 */
package com.quadarix.bobblesdk.content.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer;
import com.quadarix.bobblesdk.content_core.interfaces.Content;
import com.quadarix.bobblesdk.content_core.model.ContentRequest;
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.core.views.DoubleTapTouchListener;
import com.quadarix.bobblesdk.core.views.StressProofClickListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
  private final Context context;
  private final StickerClickListener listener;
  private List<Content> items;
  private final ContentRenderer renderingContext;
  private boolean selectionMode = false;
  // payload markers telling which part of a view holder has to be rebound
  private final Object clickPayload = new Object();
  private final Object renderPayload = new Object();
  private final Object selectionPayload = new Object();
  /**
   * Sets the order of a full bind: listeners first, then delete visibility, then rendering.
   */
  private final List<Object> payloads = Arrays.asList(clickPayload, selectionPayload, renderPayload);

  private final ContentRequest model;

  private final List<Integer> placeholderColors;
  private final int columnCount;
  private final int itemSize;
  private final StickerPagerAdapter.PagerConfig config;
  private int itemMargin;

  StickerAdapter(final Context context,
                        final List<Content> items,
                        final StickerClickListener listener,
                        final boolean selectionMode,
                        StickerPagerAdapter.PagerConfig config,
                        final ContentRenderer renderingContext
                        ) {
    this.items = items;
    this.listener = listener;
    this.context = context;
    // A single request model, limited to the config's supported types, is shared by every cell's
    // rendering and by every click report.
    this.model = new ContentRequest();
    this.model.setSupportedMimeTypes(config.tags);
    this.placeholderColors = GeneralUtils.getArrayInListFormat(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
    this.itemMargin = (int) context.getResources().getDimension(R.dimen.bobble_content_item_margin);
    this.renderingContext = renderingContext;
    // Screen-width sizing: portrait takes the column count from gridSpan and derives the cell
    // side, while landscape fixes the cell side and derives the column count and margin from it.
    int widthWithoutMargin = Resources.getSystem().getDisplayMetrics().widthPixels - itemMargin * 2;
    this.config = config;
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      columnCount = config.gridSpan;
      itemSize = (widthWithoutMargin - (itemMargin * 2 * columnCount)) / columnCount;
    } else {
      itemSize = (int) context.getResources().getDimension(R.dimen.bobble_content_item_size_landscape);
      columnCount = (int) Math.floor(1.0f * widthWithoutMargin / (itemSize + itemMargin * 2));
      itemMargin = (int) ((widthWithoutMargin - itemSize * columnCount) * 1.0f / (columnCount * 2));
    }
    Collections.shuffle(placeholderColors);
  }

  public void bindRenderedItem(final StickerViewHolder holder, int position) {
    Content item = items.get(position);
    holder.contentView.setContentRenderingContext(renderingContext);
    holder.contentView.showContent(item, model);
  }

  @SuppressLint("ClickableViewAccessibility")
  public void bindClickListeners(final StickerViewHolder holder) {
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
    params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
    params.width = itemSize;
    params.height = itemSize;
    holder.cardView.setCardBackgroundColor(config.extra);
    // A negative adapter position means the holder is no longer bound to a row, so the click is
    // ignored. The item is removed from the same list object given to the constructor, and the
    // listener is told only after the removal has been notified.
    holder.deleteButton.setOnClickListener(new StressProofClickListener() {
      @Override
      public void onHandleClick(View v) {
        if (listener != null) {
          int position = holder.getAdapterPosition();
          if (position < 0) {
            return;
          }
          final Content removedItem = items.remove(position);
          if (removedItem != null) {
            notifyItemRemoved(position);
            listener.onItemDelete(removedItem);
          }
        }
      }
    });

    holder.contentView.setOnTouchListener(new DoubleTapTouchListener(context) {
      @Override
      public void onClick() {
        // While selecting, a tap or a double tap only leaves selection mode and reports nothing.
        if (selectionMode) {
          setSelectionMode(false);
        } else {
          int position = holder.getAdapterPosition();
          if (position >= 0) {
            Content item = items.get(position);
            listener.onItemClick(item, model, false);
          }
        }
      }

      @Override
      public void onDoubleTap() {
        if (selectionMode) {
          setSelectionMode(false);
        } else {
          int position = holder.getAdapterPosition();
          if (position >= 0) {
            Content item = items.get(position);
            listener.onItemClick(item, model, true);
          }
        }
      }

      @Override
      public void onLongClick() {

        // Entering selection mode rebinds only the delete buttons; a long press while already
        // selecting changes nothing.
        setSelectionMode(true);
      }
    });
  }

  /**
   * Left empty because RecyclerView binds through the payload overload below, which does the full
   * bind when the payload list is empty.
   */
  @Override
  public void onBindViewHolder(StickerViewHolder holder, int position) {
  }

  @Override
  public void onBindViewHolder(StickerViewHolder holder,
                               int position,
                               @NonNull List<Object> payloads) {
    // An empty list means a full bind; otherwise only the requested parts are rebound. A list
    // payload is handled recursively, so an empty nested list also triggers a full bind.
    List<Object> renderPayloads = payloads.isEmpty() ? this.payloads : payloads;
    for (Object payload : renderPayloads) {
      if (payload == clickPayload) {
        bindClickListeners(holder);
      } else if (payload == renderPayload) {
        bindRenderedItem(holder, position);
      } else if (payload == selectionPayload) {
        updateDeleteVisibility(holder);
      }else if (payload instanceof List) {
        onBindViewHolder(holder, position, (List<Object>) payload);
      }
    }
  }

  @NonNull
  @Override
  public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.bobble_content_single_pagger_sticker, parent, false);
    StickerViewHolder holder = new StickerViewHolder(
        view);
    return holder;
  }

  /**
   * Returns false when the mode is already set. Otherwise every row is notified with the selection
   * payload, so cells only toggle their delete button and are not rendered again.
   */
  public boolean setSelectionMode(boolean selectionMode) {
    if (this.selectionMode == selectionMode) {
      return false;
    }
    this.selectionMode = selectionMode;
    for (int i = 0; i < items.size(); i++) {
      notifyItemChanged(i, selectionPayload);
    }
    return true;
  }

  private void updateDeleteVisibility(StickerViewHolder holder) {
    int visibility = selectionMode ? View.VISIBLE : View.GONE;
    holder.deleteButton.setVisibility(visibility);
  }

  public int getColumnCount() {
    return columnCount;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public interface StickerClickListener {
    void onItemClick(Content item, ContentRequest model, boolean doubleTapped);

    void onItemDelete(Content item);
  }

  static class StickerViewHolder extends RecyclerView.ViewHolder {
    private final CardView cardView;
    private final BobbleContentView contentView;
    private final ImageButton deleteButton;

    StickerViewHolder(View view) {
      super(view);
      cardView = view.findViewById(R.id.sticker_cardView);
      contentView = view.findViewById(R.id.sticker_images);
      deleteButton = view.findViewById(R.id.delete);
    }
  }
}
