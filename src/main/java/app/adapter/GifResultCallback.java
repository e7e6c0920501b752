/*
 * Receives render output for one adapter position and puts it into that position's view holder.
 * onFirstFrameResult shows a still first frame in the placeholder view. onResult records the
 * finished GIF path on the item, loads the GIF through Glide with a GifLoadListener, and drops the
 * matching entry from pendingRenders. query, head and startTime are kept so GifLoadListener can
 * retry the render.
 */
package app.adapter;

import android.graphics.Bitmap;

import com.android.inputmethod.EventLogger.BobbleAnimationRenderingTimeLogger;
import com.bumptech.glide.Glide;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.animation.RenderListener;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.AppUtils2;
import app.util.DebugLog;

class GifResultCallback implements RenderListener {
  final GifTabAdapter adapter;
  final GifTabAdapter.GifViewHolder holder;
  final int position;
  final String query;
  final BobbleHead head;
  final long startTime;

  public void onFirstFrameResult(Bitmap frame) {
    if (holder.itemImage != null) {
      holder.itemImage.setImageDrawable(null);
    }
    // Loads are skipped once the adapter's context is no longer alive.
    if (holder.itemImage != null && frame != null && AppUtils2.isContextAlive(adapter.context)) {
      // The placeholder drawable is picked by position modulo the list size, so with 3 drawables
      // position 7 uses index 1.
      Glide.with(adapter.context).load(frame).placeholder(adapter.placeholderDrawables.get(this.position % adapter.placeholderDrawables.size()))
              .transform(new RoundedCorners(adapter.itemSpacing)).into(holder.placeholder);
    }
  }

  public void onResult(String gifPath, boolean applyPaletteAndMap) {
    if (gifPath != null) {
      // The item is marked downloaded with its local path before the GIF load starts, so the item
      // holds the path whether or not the load succeeds.
      if (adapter.items != null && position < adapter.items.size() && adapter.items.get(position) != null) {
        adapter.items.get(position).setDownloaded(true);
        adapter.items.get(position).setLocalPath(gifPath);
      }
      if (holder.itemImage != null && AppUtils2.isContextAlive(adapter.context)) {
        DebugLog.logDebug("OOMDebug", "3. Loading GIF:" + (
                        position < adapter.items.size() ? adapter.items.get(position) : "position invalid") + ":path:" + gifPath);
        Glide.with(adapter.context).asGif().load(gifPath)
                .transform(new RoundedCorners(adapter.itemSpacing))
                .listener(new GifLoadListener(this, gifPath)).into(holder.itemImage);
      }
      if (adapter.pendingRenders != null) {
        int index = -1;
        // Only the first pending render whose head id equals this item's animation id is removed;
        // if nothing matches, the list is left unchanged.
        for (int count = 0; count < adapter.pendingRenders.size(); count++) {
          if (position < adapter.items.size() && adapter.pendingRenders.get(count) != null && adapter.items
                          .get(position) != null && adapter.pendingRenders.get(count).getHeadId() == adapter.items
                          .get(position).getBobbleAnimationId()) {
            index = count;
            break;
          }
        }
        if (index != -1 && index < adapter.pendingRenders.size()) {
          adapter.pendingRenders.remove(index);
        }
      }
    }
  }

  public void setLogData(String logText, double gifTitleRenderTime, double boyFaceSetUpRenderTime, double gifFaceSetUpRenderTime, double expressionFaceSetUpRenderTime, double overlayRenderTime, double totalRenderTime) {
    // Turns render-time logging on before forwarding the stage timings to the adapter.
    BobbleAnimationRenderingTimeLogger.getInstance().setLogRenderingTimeStatus(true);
    adapter.logGifRender(logText, gifTitleRenderTime, boyFaceSetUpRenderTime, gifFaceSetUpRenderTime, expressionFaceSetUpRenderTime, overlayRenderTime, totalRenderTime);
  }

  GifResultCallback(GifTabAdapter adapter, GifTabAdapter.GifViewHolder holder, int position, String query, BobbleHead head, long startTime) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
    this.query = query;
    this.head = head;
    this.startTime = startTime;
  }
}
