/*
 * Builds the rows for one content pack in a grid: a header marker, the pack's content items, up to
 * three injected views and an optional footer marker, all held in one mixed list whose element
 * type picks each row's view type and span. setContent fills that list and starts each injector.
 * Until showContent flips isReady, getItemCount stays 0 and every change notification is skipped;
 * showContent then refreshes everything at once. Injected views are placed above the header, after
 * the last content item or at an offset among the content items, and onItemBound takes them out
 * again. Content taps, footer buttons and injector close are all reported through ContentCallback.
 */
package com.quadarix.bobblesdk.content.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.interfaces.ContentItemView;
import com.quadarix.bobblesdk.content.ui.interfaces.InjectorFactory;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import com.quadarix.bobblesdk.content_core.interfaces.Content;
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer;
import com.quadarix.bobblesdk.content_core.model.ContentRequest;
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView;
import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.core.utils.ViewUtil;
import com.quadarix.bobblesdk.core.views.DoubleTapTouchListener;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MixedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  implements ContentItemView.InjectorCallbacks {
  /**
   * Sentinel objects for the header and footer rows; getItemViewType and getSpanSize compare them
   * by identity, so they can't be mistaken for any content item.
   */
  private static final Object HEADER_MARKER = new Object();
  private static final Object FOOTER_MARKER = new Object();
  private final int columnCount;
  /**
   * While this is false the grid reports no rows, and every insert, remove and move skips its
   * notification, because RecyclerView has not seen the list yet.
   */
  private boolean isReady = false;
  private RecyclerView recyclerView;
  private final StickerPagerAdapter.PagerConfig config;
  private final Context context;
  private String query;
  private int currentPackId;
  /**
   * Set by setContent and copied into currentPackId by showContent; currentPackId is the id sent
   * with footer delete clicks.
   */
  int pendingPackId;
  private final @Nullable ContentItemView topInjector;
  private final @Nullable ContentItemView middleInjector;
  private final @Nullable ContentItemView bottomInjector;
  private final List<Object> items = new ArrayList<>();
  private final CompositeDisposable disposables = new CompositeDisposable();
  private final List<String> tags;
  private ContentGroup currentPack;
  ContentGroup pendingPack;

  private final ContentRenderer renderingContext;
  private final ContentRequest model;
 /**
  * The list last passed to setContent; addInjector clamps its offset to this list's size.
  */
 List<Content> contentItems;
  private final List<Integer> colors;
  private final int itemSize;
  private final ContentCallback callback;
  private final boolean allowDelete;


  private int itemMargin;
  /**
   * In portrait the column count comes from config.gridSpan and the cell side fills the screen
   * width. For example, a 1080 px width with an 8 px margin gives widthWithoutMargin 1064, and 4
   * columns give itemSize (1064 - 64) / 4 = 250.
   */
  MixedContentAdapter(final Context context,
                      final ContentCallback callback,
                      int currentPackId,
                      String query,
                      StickerPagerAdapter.PagerConfig config,
                      final int currentPackIndex,
                      final boolean allowDelete,
                      final ContentRenderer renderingContext,
                      final ContentRequest model) {
    this.context = context;
    this.config = config;
    this.currentPackId = currentPackId;
    this.callback = callback;
    this.query = query;
    this.model = model;
    this.colors = GeneralUtils.getArrayInListFormat(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
    this.allowDelete = allowDelete;
    Collections.shuffle(this.colors);
    this.itemMargin = (int) context.getResources().getDimension(R.dimen.bobble_content_item_margin);
    int widthWithoutMargin = Resources.getSystem().getDisplayMetrics().widthPixels - itemMargin * 2;
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      columnCount = config.gridSpan;
      itemSize = (widthWithoutMargin - (itemMargin * 2 * columnCount)) / columnCount;
    } else {
      itemSize = (int) context.getResources().getDimension(R.dimen.bobble_content_item_size_landscape);
      // Landscape fits as many fixed-size cells as possible, then spreads what is left as margin.
      // With 1904 px usable, 200 px cells and an 8 px margin, floor(1904 / 216) gives 8 columns,
      // and the margin becomes (1904 - 1600) / 16 = 19.
      columnCount = (int) Math.floor(1.0f * widthWithoutMargin / (itemSize + itemMargin * 2));
      itemMargin = (int) ((widthWithoutMargin - itemSize * columnCount) * 1.0f / (columnCount * 2));
    }
    // Without a factory all three injectors stay null and addContentItems skips them, so the grid
    // holds only the header, the content and the footer.
    final InjectorFactory injectorFactory = config.headProvider;
    if (injectorFactory != null) {
      topInjector = injectorFactory.createPackBannerView(currentPackId, currentPackIndex);
      middleInjector = injectorFactory.createStickerPackView(currentPackId, currentPackIndex);
      bottomInjector = injectorFactory.createEmojiView(currentPackId, currentPackIndex);
    } else {
      topInjector = null;
      middleInjector = null;
      bottomInjector = null;
    }
    this.renderingContext = renderingContext;
    this.tags = config.tags;

  }

  /**
   * With atFirst the view takes the header's own index, which puts it directly above the header;
   * otherwise it goes right after the last content item. In either case nothing is added when the
   * anchor is missing. Example: [header, c0, c1] becomes [view, header, c0, c1] or [header, c0,
   * c1, view].
   */
  private void insertInjectedAt(ContentItemView contentItemView, boolean atFirst) {
    int insertPosition = -1;
    if (atFirst) {
      insertPosition = items.indexOf(HEADER_MARKER);
      if (insertPosition == -1) return;
    } else {
      insertPosition = findLastItemIndex();
      if (insertPosition == -1) return;
      insertPosition += 1;
    }
    items.add(insertPosition, contentItemView);
    if (isReady) {
      notifyItemInserted(insertPosition);
      // scroll the RV to top if the position is 0
      if (recyclerView != null && insertPosition == 0) {
        recyclerView.scrollToPosition(0);
      }
    }
  }

  /**
   * Places the view at an offset into the content items. The offset is the injector's
   * getColumnCount value, clamped to the content count, so an offset past the end lands after the
   * last item. With the header at 0 and an offset of 2, the view goes to index 3, between the
   * second and third content item. A negative offset throws, and nothing is added when the list
   * holds no content.
   */
  private void addInjector(ContentItemView injector) {
    int itemSize = contentItems.size();
    int position = injector.getColumnCount();
    if (position < 0) throw new IllegalArgumentException("position cannot be less than 0 for " +
      "in content item injectors");
    if (position >= itemSize) {
      position = itemSize;
    }
    int index = findFirstItemIndex();
    if (index == -1) return;
    items.add(position + index, injector);
    if (isReady) {
      notifyItemInserted(position + index);
    }
  }

  /**
   * Full-width injectors have their readiness checked asynchronously and are placed by addInjector
   * once a true result arrives. Other injectors are checked right away: the top one goes above the
   * header, the middle one after the content, and any other one at its offset. An injector that is
   * not ready is skipped here.
   */
  private void processInjector(final ContentItemView injector) {
    if (injector.isFullWidth()) {
      // readiness is checked off the main thread, the result is handled on it
      disposables.add(
        Single.fromCallable(injector::isReady)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(
            available -> {
              onInjectorLoaded(injector, available);
            }));
    } else if (injector.isReady()) {
      if (injector == topInjector || injector == middleInjector) {
        insertInjectedAt(injector, injector == topInjector);
      } else {
        addInjector(injector);
      }
    }
  }

  /**
   * Appends the header and the content, then attaches and places the injectors in the order top,
   * middle, bottom. The footer goes last when deletion is allowed, or when the pending pack allows
   * user delete and either a head is required or download is disabled (&& binds tighter than ||).
   */
  private void addContentItems(List<Content> contentItems) {
    items.add(HEADER_MARKER);
    items.addAll(contentItems);
    if (topInjector != null) {
      bindInjector(topInjector);
      processInjector(topInjector);
    }
    if (middleInjector != null) {
      bindInjector(middleInjector);
      processInjector(middleInjector);
    }
    if (bottomInjector != null) {
      bindInjector(bottomInjector);
      processInjector(bottomInjector);
    }
    if ((config.isHeadRequired || !config.isDownloadEnabled) &&
      pendingPack != null &&
      pendingPack.isAllowedUserDelete() ||
      allowDelete) {
      items.add(FOOTER_MARKER);
    }
  }

  /**
   * Index of the first Content element, skipping markers and injected views; -1 when the list
   * holds no content.
   */
  private int findFirstItemIndex() {
    for (int i = 0; i < items.size(); ++i) {
      if (items.get(i) instanceof Content) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Index of the last Content element; -1 when there is none. Both insert and remove positions are
   * anchored to it.
   */
  private int findLastItemIndex() {
    for (int i = items.size() - 1; i >= 0; --i) {
      if (items.get(i) instanceof Content) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Runs on the main thread with the readiness result; a false result drops the injector.
   */
  private void onInjectorLoaded(ContentItemView contentItemView, Boolean available) {
    if (!available) {
      return;
    }
    addInjector(contentItemView);
  }

  /**
   * The clicked view is not used; the click only forwards onNextPack to the callback.
   */
  private void onNextPackClick(View view) {
    if (callback != null) {
      callback.onNextPack();
    }
  }

  /**
   * The position sent is the footer row's own adapter position, read at the moment of the click.
   */
  private void onDeleteItemClick(RecyclerView.ViewHolder holder, View view) {
    if (callback != null) {
      callback.onDeleteItem(currentPackId, holder.getAdapterPosition());
    }
  }

  /**
   * Wires the injector to this adapter and context, then calls its onAttach; addContentItems does
   * this before it tries to place the injector.
   */
  private void bindInjector(ContentItemView injector) {
    injector.setInjectorCallbacks(this);
    injector.setContext(context);
    injector.onAttach();
  }

  /**
   * An injector closing is reported to the callback as a retry.
   */
  @Override
  public void onClose() {
    if (callback != null) {
      callback.onRetry();
    }
  }

  /**
   * Takes an injected view out of the grid and calls its onDetach; views not in the list are
   * ignored. Top and middle views are simply removed. For any other view, the last content item
   * moves into the freed slot: in [header, c0, inj, c1, c2] the injector at 2 is removed and c2
   * moves from 3 to 2, giving [header, c0, c2, c1].
   */
  @Override
  public void onItemBound(ContentItemView contentItemView) {
    int position = items.indexOf(contentItemView);
    if (position < 0) {
      return;
    }
    contentItemView.onDetach();
    if (contentItemView == topInjector || contentItemView == middleInjector) {
      // just remove it
      items.remove(contentItemView);
      if (isReady) {
        notifyItemRemoved(position);
      }
    } else {
      int lastIndex = findLastItemIndex();
      if (lastIndex == -1) {
        return;
      }
      items.remove(contentItemView);
      if (isReady) {
        notifyItemRemoved(position);
      }
      if (lastIndex > position) {
        // lastIndex was read before the removal, so after it the last item sits one index lower.
        int fromPos = lastIndex - 1, toPos = position;
        items.add(toPos, items.remove(fromPos));
        if (isReady) {
          notifyItemMoved(fromPos, toPos);
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    // Reporting no rows before showContent keeps the grid empty while injectors are being placed.
    if (!isReady) return 0;
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    Object item = items.get(position);
    if (item == HEADER_MARKER) {
      return 2;
    } else if (item == FOOTER_MARKER) {
      return 3;
    }else if(item instanceof Content) {
      return 1;
    } else if (item instanceof ContentItemView) {
      return 4;
    }
    throw  new IllegalStateException("Unknown item view type");
  }

  /**
   * Span in grid cells: the header, the footer and the top or middle injected views take a whole
   * row, while content items and other injected views take one cell.
   */
  public int getSpanSize(int position) {
    Object item = items.get(position);
    if (item == HEADER_MARKER || item == FOOTER_MARKER) {
      return getColumnCount();
    } else if (item instanceof Content) {
      return 1;
    }else if (item instanceof ContentItemView) {
      return item == topInjector || item == middleInjector ?
        getColumnCount() : 1;
    } else {
      throw new IllegalStateException("Unknown position : " + position);
    }
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Kept so that insertInjectedAt can scroll back to the top after inserting at position 0.
    this.recyclerView = recyclerView;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // Any exception while binding is logged and not rethrown, which leaves that row as it was.
    try {
      Object item = items.get(position);
      if (holder instanceof InjectedViewHolder && item instanceof ContentItemView) {
        ContentItemView itemView = ((ContentItemView) item);
        InjectedViewHolder injectedViewHolder = (InjectedViewHolder) holder;
        FrameLayout wrapper = injectedViewHolder.cardView;
        // The injector may hand back a view still attached to an earlier holder, and an Android
        // View can have only one parent, so it is detached before being added to this wrapper.
        View view = itemView.getView(wrapper);
        wrapper.removeAllViews();
        ViewUtil.detachViewFromParent(view);
        wrapper.addView(view);
        ViewGroup.MarginLayoutParams params =
          (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        // A negative column count marks a row-wide view that sets its own height; otherwise the
        // view is a square cell the same size as a content item.
        if (itemView.getColumnCount() < 0) {
          params.width = ViewGroup.LayoutParams.MATCH_PARENT;
          params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
          params.width = itemSize;
          params.height = itemSize;
        }
      } else if (holder instanceof ContentViewHolder && item instanceof Content) {
        ViewGroup.MarginLayoutParams params =
          (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        params.width = itemSize;
        params.height = itemSize;
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        contentHolder.cardView.setCardBackgroundColor(config.extra);
        new ColorDrawable(colors.get(position % colors.size()));
        final Content content = (Content) item;

        contentHolder.contentView.setContentRenderingContext(renderingContext);
        // The touch listener is replaced on every bind so it captures this row's content. A single
        // tap and a double tap both report the item and differ only in the flag.
        contentHolder.contentView.setOnTouchListener(new DoubleTapTouchListener(context) {
          @Override
          public void onClick() {
            onStickerClick(content, model, false);
          }

          @Override
          public void onDoubleTap() {
            onStickerClick(content, model, true);
          }
        });
        contentHolder.contentView.showContent(content, model);
      } else if (holder instanceof HeaderViewHolder) {
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // Until showContent or setPackInfo sets a pack, the header keeps whatever text it had
        // before.
        if (currentPack != null) {
          headerViewHolder.title.setTextColor(config.backgroundColor);
          headerViewHolder.title.setText(currentPack.getName());
        }
      } else if (holder instanceof FooterViewHolder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // Next pack is shown only when deletion is allowed, and delete pack only when the current
        // pack allows user delete; the divider appears only when both are visible.
        footerHolder.nextPack.setVisibility(allowDelete ? View.VISIBLE : View.GONE);
        footerHolder.deletePack.setVisibility(currentPack != null && currentPack.isAllowedUserDelete() ?
          View.VISIBLE : View.GONE);
        footerHolder.nextPack.setOnClickListener((View view) -> onNextPackClick(view));
        footerHolder.deletePack.setOnClickListener((View view) -> onDeleteItemClick(holder, view));
        ViewGroup.MarginLayoutParams params =
          (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);

        boolean bothVisible = footerHolder.deletePack.getVisibility() == View.VISIBLE &&
          footerHolder.nextPack.getVisibility() == View.VISIBLE;
        footerHolder.divider.setVisibility(bothVisible ? View.VISIBLE : View.GONE);
      }
    } catch (Exception e) {
      BLog.printStackTrace(e);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // The cases follow the view type numbers returned by getItemViewType.
    switch (viewType) {
      case 1: {
        View view = inflater.inflate(R.layout.bobble_content_single_pagger_sticker,
          parent, false);
        return new ContentViewHolder(view);
      }
      case 2: {
        View view = inflater.inflate(R.layout.item_bobble_content_sticker_header,
          parent, false);
        return new HeaderViewHolder(view);
      }
      case 3: {
        View view = inflater.inflate(R.layout.item_bobble_content_sticker_footer,
          parent, false);
        return new FooterViewHolder(view);
      }
      case 4: {
        CardView view = (CardView) inflater.inflate(R.layout.bobble_content_injected_item,
          parent, false);
        return new InjectedViewHolder(view);
      }
      default:
        throw new IllegalStateException("Unknown viewType: " + viewType);
    }
  }

  /**
   * Clears the pending readiness checks so that no injector is added after teardown, then detaches
   * all three injectors; CompositeDisposable.clear leaves the container reusable.
   */
  public void onDestroy() {
    disposables.clear();
    if (topInjector != null) {
      topInjector.onDetach();
    }
    if (middleInjector != null) {
      middleInjector.onDetach();
    }
    if (bottomInjector != null) {
      bottomInjector.onDetach();
    }
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Detaching from the RecyclerView tears down the adapter's subscriptions and injectors.
    onDestroy();
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if (holder instanceof ContentViewHolder) {
      ((ContentViewHolder) holder).contentView.recycle();
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  public void showContent() {
    // This runs once. The pending pack id and pack become current, and since RecyclerView has seen
    // zero rows so far, a full refresh is needed.
    if (!isReady) {
      currentPackId = pendingPackId;
      currentPack = pendingPack;
      isReady = true;
      notifyDataSetChanged();
    }
  }

  /**
   * Stores the query in the shared request model and rebinds each content row so it shows again
   * with the new model. Header, footer and injected rows are left alone, and nothing is notified
   * before showContent.
   */
  public void setSearchQuery(String query) {
    this.query = query;
    model.setOtf(query);
    if (isReady) {
      int position = 0;
      for (Object item : items) {
        if (item instanceof Content && isReady) {
            notifyItemChanged(position);
        }
        position++;
      }
    }
  }

  /**
   * Has to come before showContent: it fills the list, while the pack id and the pack stay pending
   * until showContent makes them current. Each call appends another header and content block.
   */
  public void setContent(List<Content> contentItems, int pendingPackId, ContentGroup pendingPack) {
    this.contentItems = contentItems;
    this.pendingPackId = pendingPackId;
    this.pendingPack = pendingPack;
    addContentItems(contentItems);
  }

  /**
   * Replaces the current pack and, once the grid is showing, rebinds the header row so its title
   * updates.
   */
  public void setPackInfo(ContentGroup contentGroup) {
    this.currentPack = contentGroup;
    if (isReady) {
      int position = items.indexOf(HEADER_MARKER);
      if (position != -1) {
        notifyItemChanged(position);
      }
    }
  }

  /**
   * Every tap on a content cell goes to the callback's onItemClick2, together with the shared
   * request model.
   */
  private void onStickerClick(Content content, ContentRequest model, boolean doubleTapped) {
      callback.onItemClick2(content, model, doubleTapped);
  }

  public int getColumnCount() {
    return columnCount;
  }

  private static class InjectedViewHolder extends RecyclerView.ViewHolder {
    private final CardView cardView;

    public InjectedViewHolder(CardView itemView) {
      super(itemView);
      this.cardView = itemView;
    }
  }

  static class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView title;

    HeaderViewHolder(View itemView) {
      super(itemView);
      this.title = itemView.findViewById(R.id.sticker_title);
    }
  }



  private static class ContentViewHolder extends RecyclerView.ViewHolder {
    private final BobbleContentView contentView;
    public CardView cardView;

    private ContentViewHolder(View itemView) {
      super(itemView);
      contentView = itemView.findViewById(R.id.sticker_images);
      cardView = itemView.findViewById(R.id.sticker_cardView);
    }
  }

  static class FooterViewHolder extends RecyclerView.ViewHolder {
    private final View deletePack;
    private final View nextPack;
    private final View divider;

    FooterViewHolder(View itemView) {
      super(itemView);
      this.deletePack = itemView.findViewById(R.id.delete_pack);
      this.nextPack = itemView.findViewById(R.id.next_pack);
      this.divider = itemView.findViewById(R.id.divider1);
    }
  }

  /**
   * Receives the adapter's events: a retry when an injector closes, next pack and delete from the
   * footer, and content taps.
   */
  public interface ContentCallback {
    void onRetry();

    void onNextPack();

    void onDeleteItem(int currentPackId, int adapterPosition);

    void onItemClick2(Content content, ContentRequest model, boolean doubleTapped);

    void onPositionChanged(int itemIndex);

  }
}
