/*
 * Applies one sticker image result to a list row on the main thread. A non-null uri shows the
 * image, pins the sticker, records render timing and analytics, counts a success and asks the
 * adapter once per holder to rebind the row. A null uri removes the item from the adapter's list.
 * Each view change first checks that the image view's tag still matches this sticker's id, so a
 * recycled holder now showing another sticker is left alone.
 */
package com.android.inputmethod.keyboard.sticker;

import android.net.Uri;
import android.view.View;

import com.quadarix.bobbleapp.R;

import metrics.TimingTrackerHolder;

import analytics2.StickerAnalytics;

import qf.ContentType2;
import qf.EventType;
import qf.TimingEvent;

class StickerRenderRunnable implements Runnable {
    final Uri uri;
    final StickerImageCallback callback;

    StickerRenderRunnable(StickerImageCallback callback, Uri uri) {
        super();
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (uri != null) {
            // The image view is swapped in and the sticker pinned only while this holder still
            // shows the same sticker.
            if (this.callback.viewHolder.itemImageView != null && this.callback.viewHolder.itemImageView.getTag(R.id.glide_custom_tag_id) == this.callback.currentStickerItem.getStickerId()) {
                this.callback.viewHolder.stickerLayout.setVisibility(View.GONE);
                this.callback.viewHolder.itemImageView.setVisibility(View.VISIBLE);
                this.callback.currentStickerItem.setPinned(true);
            }
            try {
                // Any exception from timing tracking is ignored so the image is still shown.
                TimingTrackerHolder.getInstance().handleEvent(new TimingEvent(EventType.RENDER_END, ContentType2.STATIC_STICKER, -1L, this.callback.currentStickerItem.getStickerId().longValue(), System.currentTimeMillis()));
            } catch (Exception e) {
            }
            // Logged whether or not the holder still shows this sticker.
            StickerAnalytics.INSTANCE.logStickerRendered(this.callback.currentStickerItem, null, this.callback.viewHolder.adapter.otfText, this.callback.viewHolder.adapter.packageName, null);
            if (!(this.callback.viewHolder.itemImageView == null || this.callback.viewHolder.itemImageView.getTag(R.id.glide_custom_tag_id) != this.callback.currentStickerItem.getStickerId())) {
                this.callback.viewHolder.adapter.successFeedItemRenderedCount++;
                this.callback.viewHolder.itemImageView.setVisibility(View.VISIBLE);
                this.callback.viewHolder.itemImageView.setImageURI(uri);
                // getAdapterPosition returns -1 when the holder is detached; the bounds check
                // skips that case.
                int adapterPosition = this.callback.viewHolder.getAdapterPosition();
                // isStickerCreated makes the rebind happen at most once per holder.
                if (!this.callback.viewHolder.isStickerCreated && this.callback.viewHolder.adapter.mFeedItems != null && adapterPosition >= 0 && adapterPosition < this.callback.viewHolder.adapter.mFeedItems.size()) {
                    this.callback.viewHolder.isStickerCreated = true;
                    this.callback.viewHolder.adapter.notifyItemChanged(adapterPosition);
                }
            }
            return;
        }
        // A null uri means no image, so the item is removed at the holder's current position, if
        // that position is still valid and the holder still shows this sticker.
        int adapterPosition = this.callback.viewHolder.getAdapterPosition();
        if (this.callback.viewHolder.itemImageView != null && this.callback.viewHolder.itemImageView.getTag(R.id.glide_custom_tag_id) == this.callback.currentStickerItem.getStickerId() && this.callback.viewHolder.adapter.mFeedItems != null && adapterPosition >= 0 && adapterPosition < this.callback.viewHolder.adapter.mFeedItems.size()) {
            this.callback.viewHolder.adapter.mFeedItems.remove(adapterPosition);
            this.callback.viewHolder.adapter.notifyItemRemoved(adapterPosition);
            // Set only after the item was actually removed from mFeedItems.
            this.callback.viewHolder.isStickerRemoved = true;
        }
    }
}
