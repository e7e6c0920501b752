/*
 * Displays a list of sticker content groups, optionally followed by a single loader row, and keeps
 * a download state for each content id. Every bind goes through the payload overload of
 * onBindViewHolder, which calls one of two steps: bindContentItem fills the banner, title and
 * click handlers, and updateDownloadIcon sets only the download icon. Taps call back into
 * ContentActionListener. Callers feed rows with appendItems and toggle the trailing loader with
 * showRefreshProgress and hideRefreshProgress. The content list, the state map and loaderCount
 * together set both the positions and the view types.
 */
package com.quadarix.bobblesdk.content.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.content.ui.databinding.StoreItemBinding;
import com.quadarix.bobblesdk.content.ui.model.ContentListState;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StickerContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The loader for stickers in BobbleContentStore.
     */

    private final int TYPE_LOADER = 0;

    /**
     * The item for stickers in BobbleContentStore.
     */

    private final int TYPE_ITEM = 1;

    /**
     * The disposables.
     */

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The context.
     */

    private final Context context;

    /**
     * The listener.
     */

    private final ContentActionListener listener;

    /**
     * The icon for download.
     */

    @DrawableRes
    int downloadIconRes;

    /**
     * The icon for downloaded.
     */

    @DrawableRes
    int downloadedIconRes;

    /**
     * Rows at positions below this list's size are content rows. The loader can only sit at index
     * contents.size().
     */
    private final List<ContentGroup> contents = new ArrayList<>();
    /**
     * Maps a content id to its download state. A missing key reads as 0 through getDownloadState.
     * Clicks, setDownloadedItems and markDownloaded store 1, while updateDownloadState stores
     * whatever value it is given.
     */
    private final HashMap<Integer, Integer> downloadStates = new HashMap<>();
    /**
     * Stays empty if loading the colour array throws. It is shuffled once in the constructor, so
     * each adapter instance keeps one fixed colour order.
     */
    private List<Integer> placeholderColors = new ArrayList<>();
    /**
     * Loader count.
     */

    public int loaderCount = 0;

    /**
     * Kept in step with loaderCount: true exactly when loaderCount is 1, because the show, hide
     * and clear methods set both together.
     */
    private boolean loaderVisible = false;

    /**
     * Payload markers are compared by identity (==), so only these two instances trigger work.
     * downloadingPayload asks for an icon-only refresh, and completedPayload asks for a full bind.
     */
    private final Object downloadingPayload = new Object();
    private final Object completedPayload = new Object();
    /**
     * Used when RecyclerView passes no payloads. The list order means the icon is updated first
     * and the full content bind runs second.
     */
    private final List<Object> defaultPayloads = Arrays.asList(downloadingPayload, completedPayload);

    /**
     * Reads the two icon resources from the theme and falls back to the bundled drawables when an
     * attribute is absent. It then recycles the TypedArray and loads the placeholder colours; a
     * failure there prints the stack trace and leaves the colour list empty.
     */
    public StickerContentAdapter(final Context context, final ContentActionListener listener) {
        this.listener = listener;
        final TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{R.attr.bcsDownloadedIcon,
                R.attr.bcsDownloadIcon});
        downloadedIconRes = styledAttributes.getResourceId(R.styleable.BobbleContentStore_bcsDownloadedIcon, R.drawable.ic_bobble_content_downloaded);
        downloadIconRes = styledAttributes.getResourceId(R.styleable.BobbleContentStore_bcsDownloadIcon, R.drawable.ic_bobble_content_download);
        // Returns the TypedArray to the framework pool. Both resource ids have already been copied
        // into fields, so nothing reads the array afterwards.
        styledAttributes.recycle();
        this.context = context;
        try {
            placeholderColors = GeneralUtils.getArrayInListFormat(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception pException) {
            pException.printStackTrace();
        }
        // Shuffling here, rather than at bind time, keeps each position's placeholder colour the
        // same across rebinds of the same adapter.
        Collections.shuffle(placeholderColors);
    }

    /**
     * On download clicked.
     *
     * @param viewHolder the view holder
     * @param view       the view
     */
    private void onDownloadClicked(final RecyclerView.ViewHolder viewHolder, final View view) {
        // The adapter position is read at tap time because the row may have moved since it was
        // bound.
        final int adapterPosition = viewHolder.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION (-1) while a holder is being removed or is
        // awaiting layout. Returning here avoids calling contents.get(-1).
        if (adapterPosition < 0) {
            return;
        }
        final ContentGroup contentInfo = contents.get(adapterPosition);
        final int downloadState = getDownloadState(contentInfo.getId());
        // In state 0, the id is marked 1, the icon row is refreshed, and the listener is asked to
        // download. In state 1 the tap is ignored, so repeated taps do not request again. Any
        // other value also does nothing.
        switch (downloadState) {
            case 0:
                // The state is stored before the listener call, so the refresh that follows
                // already draws the downloaded icon.
                downloadStates.put(contentInfo.getId(), 1);
                notifyItemChanged(viewHolder.getAdapterPosition(), downloadingPayload);
                listener.onDownloadRequested(contentInfo, viewHolder.getAdapterPosition());
                break;
            case 1:
                break;
        }
    }

    /**
     * Update download icon.
     *
     * @param viewHolder the view holder
     * @param position   the position
     */
    private void updateDownloadIcon(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Loader rows have no StoreItemBinding, so only item rows are touched. The item is looked
        // up by the holder's current adapter position, not by the position argument.
        if (getItemViewType(position) == TYPE_ITEM) {
            final StoreItemBinding storeItemBinding = ((ContentViewHolder) viewHolder).binding;
            final ContentGroup contentInfo = contents.get(viewHolder.getAdapterPosition());
            final int downloadState = getDownloadState(contentInfo.getId());
            // Values other than 0 and 1 leave the icon exactly as the view last had it.
            switch (downloadState) {
                case 0:
                    storeItemBinding.icon.setImageResource(downloadIconRes);
                    break;
                case 1:
                    storeItemBinding.icon.setImageResource(downloadedIconRes);
                    break;
            }
        }
    }

    /**
     * Bind view holder.
     *
     * @param viewHolder the view holder
     * @param position   the position
     */
    private void bindContentItem(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Does a full bind. Item rows get the banner, title and click handlers, while loader rows
        // only get their visibility from loaderVisible.
        if (getItemViewType(position) == TYPE_ITEM) {
            final ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            final StoreItemBinding binding = contentViewHolder.binding;
            final ContentGroup contentInfo = contents.get(viewHolder.getAdapterPosition());
            // When GeneralUtils.isValidContextForGlide returns false, the banner request is
            // skipped entirely, but the title and click handlers are still bound.
            if (GeneralUtils.isValidContextForGlide(context)) {
                // The placeholder colour comes from the position modulo the colour count. For
                // example, with 5 colours, position 7 uses index 7 % 5 = 2.
                RequestBuilder builder = (RequestBuilder) Glide.with(context).load(contentInfo.getBanner())
                        .placeholder(new ColorDrawable(placeholderColors.get((int) (position % placeholderColors.size()))));
                // The callback acts only when usingError is true. It re-reads the adapter position
                // at completion time, and the bounds check drops results for rows that were
                // removed or cleared in the meantime.
                builder.listener(new GlideRequestListener() {
                    @Override
                    public void onComplete(final boolean usingError) {
                        if (!usingError) {
                            return;
                        }
                        final int adapterPosition = viewHolder.getAdapterPosition();
                        if (adapterPosition >= 0 && adapterPosition < contents.size()) {
                            final ContentGroup pContentInfo = contents.get(adapterPosition);
                            if (listener != null) {
                                listener.onBannerLoaded(pContentInfo.getId());
                            }
                        }
                    }
                }).into(binding.bannerPreview);
            }
            binding.stickerTitle.setText(contentInfo.getName());
            // Handlers are set again on every full bind, so a recycled view never keeps a previous
            // row's handler. The item click uses the contentInfo captured at bind time.
            contentViewHolder.itemView.setOnClickListener(view -> onItemClicked(contentInfo, viewHolder, view));
            // The download tap resolves its row at click time through onDownloadClicked, rather
            // than using the bind-time item.
            binding.icon.setOnClickListener(view -> onDownloadClicked(viewHolder, view));
        } else if (getItemViewType(position) == TYPE_LOADER) {
            final LoaderViewHolder loaderViewHolder = (LoaderViewHolder) viewHolder;
            // The loader view stays in the list but is hidden with GONE when loaderVisible is
            // false, so it takes no space.
            if (loaderVisible) {
                loaderViewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On item clicked.
     *
     * @param item       the item
     * @param viewHolder the view holder
     * @param view       the view
     */
    private void onItemClicked(final ContentGroup item, final RecyclerView.ViewHolder viewHolder, final View view) {
        // The position is read at click time and can be NO_POSITION (-1) if the row is being
        // removed. It is passed to the listener as is.
        listener.onContentClicked(item, viewHolder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // loaderCount is 0 or 1. For example, 10 items with the loader shown gives 11 rows, and
        // the loader sits at position 10.
        return contents.size() + loaderCount;
    }

    @Override
    public int getItemViewType(final int position) {
        // Every position at or beyond the content size is treated as the loader, which matches
        // getItemCount adding at most one extra row.
        if (position < contents.size()) {
            return TYPE_ITEM;
        } else {
            return TYPE_LOADER;
        }
    }

    /**
     * Left empty because RecyclerView calls the three-argument overload below, and all binding
     * happens there.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, final List<Object> payloads) {
        // An empty payload list means a full rebind was requested, so both default steps run in
        // place of the missing payloads.
        final List<Object> payloadsToBind = payloads.isEmpty() ? defaultPayloads : payloads;
        for (final Object payload : payloadsToBind) {
            // Payloads other than the two markers are skipped by the continue below.
            if (payload == completedPayload) {
                bindContentItem(holder, position);
            } else {
                if (payload != downloadingPayload) {
                    continue;
                }
                updateDownloadIcon(holder, position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_LOADER gets a content holder. The item binding is inflated
        // unattached so that RecyclerView can add it itself.
        if (viewType == TYPE_LOADER) {
            final View view = inflater.inflate(R.layout.item_bobble_content_sticker_bottom_loader, parent, false);
            return new LoaderViewHolder(view);
        } else {
            return new ContentViewHolder(StoreItemBinding.inflate(LayoutInflater.from(context), parent, false));
        }
    }

    /**
     * Adds rows after the existing content and announces exactly the new range. For example, with
     * 10 items, appending 5 notifies an insertion at 10 of count 5. A visible loader moves down
     * because its position is derived from contents.size().
     */
    public void appendItems(final List<ContentGroup> contentInfos) {
        int startPosition = contents.size();
        contents.addAll(contentInfos);
        notifyItemRangeInserted(startPosition, contentInfos.size());
    }

    /**
     * Replaces every stored state: it clears the map, then marks each given id as 1. No change is
     * notified, so rows already on screen keep their icons until they are rebound.
     */
    public void setDownloadedItems(final List<ContentGroup> itemList) {
        downloadStates.clear();
        for (int i = 0; i < itemList.size(); ++i) {
            final ContentGroup contentInfo = itemList.get(i);
            downloadStates.put(contentInfo.getId(), 1);
        }
    }

    /**
     * Adds the loader only when it is hidden and at least one content row exists. For example,
     * with 10 items getItemCount becomes 11, and the insertion is reported at 10.
     */
    public void showRefreshProgress() {
        if (!loaderVisible && contents.size() > 0) {
            loaderVisible = true;
            loaderCount = 1;
            // The loader sits right after the last content item
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Once loaderCount is 0, getItemCount equals contents.size(), which is the index the loader
     * occupied. For example, with 10 items the removal is reported at 10.
     */
    public void hideRefreshProgress() {
        if (loaderVisible) {
            loaderVisible = false;
            loaderCount = 0;
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Resets the loader, drops all content, redraws everything, and clears the disposables; clear
     * leaves the container usable. Download states are kept.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public void clearItems() {
        loaderVisible = false;
        loaderCount = 0;
        contents.clear();
        notifyDataSetChanged();
        disposables.clear();
    }

    /**
     * Ids with no entry read as 0, which is the state that allows a download request on tap.
     */
    public int getDownloadState(final int id) {
        final Integer downloadState = downloadStates.get(id);
        if (downloadState == null) {
            return 0;
        }
        return downloadState;
    }

    /**
     * Stores getPosition() under the key getIndex(), then refreshes only the icon of the row at
     * getCount().
     */
    public void updateDownloadState(final ContentListState contentListState) {
        downloadStates.put(contentListState.getIndex(), contentListState.getPosition());
        notifyItemChanged(contentListState.getCount(), downloadingPayload);
    }

    /**
     * A null argument is ignored. No change is notified, so the icon updates on the next bind of
     * that row.
     */
    public void markDownloaded(final ContentGroup contentInfo) {
        if (contentInfo != null) {
            downloadStates.put(contentInfo.getId(), 1);
        }
    }

    /**
     * Unlike clear in clearItems, dispose makes the container reject later additions, so this
     * should be the last call on the adapter.
     */
    public void selfDestroy() {
        disposables.dispose();
    }

    /**
     * Holds only the loader view; its visibility is set in bindContentItem.
     */
    private static class LoaderViewHolder extends RecyclerView.ViewHolder {
        private LoaderViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the inflated binding so binds can reach the banner, icon and title without view
     * lookups.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        final StoreItemBinding binding;

        ContentViewHolder(final StoreItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
   /**
    * Receives the adapter's callbacks: a download request on the first tap of a state-0 item, an
    * item tap, and a banner load error via onBannerLoaded.
    */
   public interface ContentActionListener {
       void onDownloadRequested(ContentGroup contentGroup, int position);


        void onContentClicked(ContentGroup contentGroup, int position);

        void onBannerLoaded(int contentId);
    }

}
