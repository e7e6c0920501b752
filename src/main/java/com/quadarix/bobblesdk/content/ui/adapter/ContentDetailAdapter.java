/*
 * Shows a sticker pack's detail screen as a single list: position 0 is a banner with the pack's
 * image, name, count and description, positions 1 through n are the pack's content items, and the
 * last position is a footer with send and download buttons. setData must run before the list asks
 * for its size, because getItemCount and getItemViewType read the items list directly. Footer
 * clicks go to the DetailActionListener. The mode and showFooterAction flags are read when the
 * footer is bound.
 */
package com.quadarix.bobblesdk.content.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.databinding.BannerButtonsBinding;
import com.quadarix.bobblesdk.content.ui.databinding.SingleStickerBinding;
import com.quadarix.bobblesdk.content_core.interfaces.Content;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.core.views.StressProofClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class ContentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Content> items;
    private final Context context;
    /**
     * Mode 1 hides the download button. Any other value, including the default 0, shows it
     * enabled.
     */
    private int mode = 0;
    private static final int ITEM_BANNER = 0;
    private static final int ITEM_STICKER = 1;
    private static final int ITEM_BUTTON = 2;
    private String bannerUrl;
    private ContentGroup pack;
    /**
     * Shuffled on each setData call. Banner and sticker placeholders are picked by adapter
     * position modulo the list size.
     */
    private List<Integer> placeholderColors = new ArrayList<>();
    private final int margin;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DetailActionListener listener;
    private boolean showFooterAction = true;

    public ContentDetailAdapter(Context baseContext) {
        // getDimension returns pixels. The cast drops the fraction, so a 10.7 px dimen becomes 10.
        margin = (int) baseContext.getResources().getDimension(R.dimen.bobble_content_store_item_margin);
        context = baseContext;
    }

    // Spaces the three columns of the sticker grid
    private void applyStickerMargins(AppCompatImageView imageView, int position) {
        // With margin 10 the column margins are (20, 6), (14, 14) and (6, 20). The outer edges are
        // 20, and each gap between neighbours is 6+14 = 20, so every gap is twice the margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // Callers pass the sticker index, not the adapter position, so the first sticker falls in
        // column 0.
        switch (position % 3) {
            case 2:
                params.setMarginStart((int) (margin * 0.6));
                params.setMarginEnd(margin * 2);
                break;
            case 0:
                params.setMarginStart(margin * 2);
                params.setMarginEnd((int) (margin * 0.6));
                break;
            default:
                params.setMarginStart((int) (margin * 1.4));
                params.setMarginEnd((int) (margin * 1.4));
                break;
        }
    }

    /**
     * Stores the data without notifying the list, so the caller must refresh it. The placeholder
     * colors are reshuffled here, so each call gives a different color order.
     */
    public void setData(List<Content> stickers, ContentGroup pack, String packBannerUrl) {
        this.items = stickers;
        this.bannerUrl = packBannerUrl;
        this.pack = pack;
        this.placeholderColors = GeneralUtils.getArrayInListFormat(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        Collections.shuffle(placeholderColors);
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (items != null) {
            // With the banner at 0 and the stickers at 1..size, index size+1 is the footer. Only
            // that row rebinds to show or hide the download button.
            notifyItemChanged(items.size() + 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_BANNER) {
            View view = inflater.inflate(R.layout.item_bobble_content_banner_detail, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == ITEM_BUTTON) {
            return new FooterViewHolder(BannerButtonsBinding.inflate(inflater, parent, false));
        } else {
            return new StickerViewHolder(SingleStickerBinding.inflate(inflater, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StickerViewHolder) {
            SingleStickerBinding binding = ((StickerViewHolder) holder).binding;
            // Subtract one because the banner takes position 0. Position 1 maps to items.get(0).
            Content sticker = items.get(position - 1);
            applyStickerMargins(binding.stickerImage, position - 1);
            // If the context is not valid for Glide, no image request is made for this cell.
            if (GeneralUtils.isValidContextForGlide(context)) {
                Glide.with(context)
                        .load(sticker.getPreviewUrl())
                        .centerCrop()
                        .placeholder(new ColorDrawable(placeholderColors.get(Long.valueOf(position % placeholderColors.size()).intValue())))
                        .into(binding.stickerImage);
            }
        }
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            if (GeneralUtils.isValidContextForGlide(context)) {
                Glide.with(context)
                        .load(bannerUrl)
                        .centerCrop()
                        .placeholder(new ColorDrawable(placeholderColors.get(Long.valueOf(position % placeholderColors.size()).intValue())))
                        .into(bannerHolder.bannerImage);

            }
            // The banner text comes from the pack passed to setData, and the count is the number
            // of items, not a value from the pack.
            bannerHolder.nameView.setText(pack.getName());
            String text = context
                    .getString(R.string.stickers_count, items.size());
            bannerHolder.sizeView.setText(text);
            bannerHolder.descriptionView.setText(pack.getDescription());
        }
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            BannerButtonsBinding buttonsBinding = footerViewHolder.binding;
            // Read on each footer bind, so setShowFooterAction affects the footer the next time it
            // binds.
            if (!showFooterAction) {
                buttonsBinding.sendButton.setVisibility(View.GONE);
            }
            // The listener is looked up at click time, so setListener can be called after binding
            // and the footer still reports clicks.
            buttonsBinding.sendButton.setOnClickListener(new StressProofClickListener() {
                @Override
                public void onHandleClick(View view) {
                    if (listener != null) {
                        listener.onShareClick();
                    }
                }
            });

            // The download button's visibility, enabled state and text are all reset on each bind,
            // so a recycled footer does not keep a stale state.
            if (mode != 1) {
                buttonsBinding.downloadButton.setEnabled(true);
                buttonsBinding.downloadButton.setVisibility(View.VISIBLE);
                buttonsBinding.downloadButton.setText(context.getString(R.string.free_download));
            } else {
                buttonsBinding.downloadButton.setVisibility(View.GONE);

            }
            buttonsBinding.downloadButton.setOnClickListener(new StressProofClickListener() {
                @Override
                public void onHandleClick(View view) {
                    if (listener != null) {
                        listener.onDownloadClick();
                    }
                }
            });
        }
    }

    /**
     * Disposes every subscription held in the composite. Call this when the screen that owns the
     * adapter goes away.
     */
    public void disposeSubscriptions() {
        disposables.dispose();
    }

    public void setShowFooterAction(boolean showFooterAction) {
        this.showFooterAction = showFooterAction;
    }

    @Override
    public int getItemCount() {
        // The extra two rows are the banner and the footer. Five items give seven rows.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With five items, position 0 is the banner, 1–5 are stickers, and 6 is the footer.
        if (position == 0) {
            return ITEM_BANNER;
        }
        if (position < items.size() + 1) {
            return ITEM_STICKER;
        }
        return ITEM_BUTTON;
    }

    public void setListener(DetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the footer button clicks. Share comes from the send button and download from the
     * download button.
     */
    public interface DetailActionListener {
        void onShareClick();

        void onDownloadClick();
    }

    /**
     * Finds the four banner views once, when the holder is created, so binding does not search the
     * layout again.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView bannerImage;
        private final TextView nameView;
        private final TextView sizeView;
        private final TextView descriptionView;

        private BannerViewHolder(View itemView) {
            super(itemView);
            this.bannerImage = itemView.findViewById(R.id.stickerPackBanner);
            this.nameView = itemView.findViewById(R.id.stickerPackName);
            this.sizeView = itemView.findViewById(R.id.stickerPackSize);
            this.descriptionView = itemView.findViewById(R.id.stickerPackDescription);
        }
    }

    /**
     * Holds the footer binding so onBindViewHolder can reach both buttons directly.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final BannerButtonsBinding binding;

        private FooterViewHolder(BannerButtonsBinding footer) {
            super(footer.getRoot());
            this.binding = footer;
        }
    }

    /**
     * Holds the sticker binding. Its stickerImage gets both the column margins and the Glide
     * preview.
     */
    private static class StickerViewHolder extends RecyclerView.ViewHolder {
        private final SingleStickerBinding binding;

        private StickerViewHolder(SingleStickerBinding footer) {
            super(footer.getRoot());
            this.binding = footer;
        }
    }
}
