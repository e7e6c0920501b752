/*
 * Receives a GIF file path from an RxJava stream. When the adapter, item and holder are all still
 * usable, it loads the GIF into the holder's image with rounded corners and a GifTaskListener.
 * startTime is carried into retries, and queuedTime into event timing.
 */
package app.adapter;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;

class GifUrlSubscriber extends io.reactivex.observers.DisposableObserver<String> {
  final GifTabAdapter adapter;
  final int position;
  final GifTabAdapter.GifViewHolder holder;
  final long startTime;
  final long queuedTime;

  public void onNext(String path) {
    // Blank paths are dropped without loading or logging.
    if(ConditionUtils.isBlank(path))
      return;
    if (adapter.pendingRenders != null && adapter.items != null && !ConditionUtils.not(adapter.isValidIndex(position)) && adapter.items.get(position) != null && adapter.packId != 0L && adapter.placement != null && adapter.context != null && holder != null && holder.itemImage != null) {
      if (AppUtils2.isContextAlive(adapter.context)) {
        DebugLog.logDebug("OOMDebug", "2. Loading GIF:" + adapter.items.get(position) + ":path:" + path);
      }
      // Glide is bound to the image view, so the load follows that view's lifecycle; the debug
      // line above needs a live context, but the load itself does not.
      Glide.with(holder.itemImage).asGif().load(path)
              .transform(new RoundedCorners(adapter.itemSpacing))
              .listener(new GifTaskListener(this, path)).into(holder.itemImage);
    }
  }

  public void onError(Throwable t) {
    DebugLog.logVerbose("errro" + t.getMessage());
    t.printStackTrace();
  }

  public void onComplete() {
  }

  GifUrlSubscriber(GifTabAdapter adapter, int position, GifTabAdapter.GifViewHolder holder, long startTime, long queuedTime) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
    this.startTime = startTime;
    this.queuedTime = queuedTime;
  }
}
