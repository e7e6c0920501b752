/*
 * Handles Glide's outcome for a GIF drawn from a locally rendered path, on behalf of one
 * GifResultCallback. On success it shows and starts the GIF, clears the placeholder, and logs one
 * event per holder, guarded by holder.isBound. While the adapter is not visible, the event JSON is
 * queued in pendingLogs under the current language; otherwise it is logged right away as viewed or
 * sent. On failure it deletes the file and asks the adapter to render again, up to a version
 * limit.
 */
package app.adapter;

import com.android.inputmethod.EventLogger.BobbleAnimationRenderingTimeLogger;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimation;

import app.language.ActiveLanguages;

import java.util.ArrayList;

import analytics2.GifEventLogger;

import org.json.JSONObject;

import app.util.Constants;
import app.util.FileUtils2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GifLoadListener implements RequestListener<GifDrawable> {
  final GifResultCallback resultCallback;
  final String path;

  public boolean onResourceReady(final GifDrawable resource, final Object model, final Target<GifDrawable> target, final DataSource dataSource, final boolean isFirstResource) {
    // The drawable is set and started here because returning true below tells Glide the listener
    // has handled the resource, so Glide will not set it on the target.
    resultCallback.holder.itemImage.setImageDrawable(resource);
    resource.start();
    resultCallback.holder.placeholder.setImageDrawable(null);
    if (!resultCallback.holder.isBound) {
      if (!resultCallback.adapter.isVisible) {
        resultCallback.holder.isBound = true;
        // An open keyboard uses its current layout's locale; otherwise the saved language
        // preference is used as the queue key.
        String currentLanguage = KeyboardSwitcher.getInstance().isKeyboardOpen()
                        ? ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale()
                        : BobbleApp.getInstance().getPrefs().getLanguageLocalePref().get();
        if (resultCallback.adapter.items != null && resultCallback.position >= 0 && resultCallback.adapter.items.size() > resultCallback.position && resultCallback.adapter.items.get(resultCallback.position) != null) {
          JSONObject data = GifEventLogger.INSTANCE.buildGifEventJson(resultCallback.adapter.items.get(resultCallback.position), resultCallback.adapter.packId, resultCallback.adapter.items.get(resultCallback.position).getTranslatedOtfText(), resultCallback.adapter.targetPackage, resultCallback.adapter.elapsedSince(resultCallback.startTime));
          if (data != null) {
            ArrayList<JSONObject> jsonObjectList;
            // A key mapped to null gets a fresh list, which putIfAbsent stores because Map treats
            // a null mapping as absent; an existing list is grown in place and stays mapped.
            if (resultCallback.adapter.pendingLogs.containsKey(currentLanguage)) {
              jsonObjectList = (ArrayList<JSONObject>) resultCallback.adapter.pendingLogs.get(currentLanguage);
              if (jsonObjectList == null) {
                jsonObjectList = new ArrayList<>();
              }
              jsonObjectList.add(data);
              resultCallback.adapter.pendingLogs.putIfAbsent(currentLanguage, jsonObjectList);
            } else {
              jsonObjectList = new ArrayList<>();
              jsonObjectList.add(data);
              resultCallback.adapter.pendingLogs.putIfAbsent(currentLanguage, jsonObjectList);
            }
          }
        }
      } else if (resultCallback.adapter.items != null && resultCallback.position >= 0 && resultCallback.adapter.items.size() > resultCallback.position && resultCallback.adapter.items.get(resultCallback.position) != null) {
        resultCallback.holder.isBound = true;
        // APP placement counts as a view; every other placement counts as a send.
        if (resultCallback.adapter.placement == Constants.ShareSource.APP) {
          GifEventLogger.INSTANCE.logGifViewed(resultCallback.adapter.items.get(resultCallback.position), resultCallback.adapter.packId, resultCallback.adapter.items.get(resultCallback.position).getTranslatedOtfText(), resultCallback.adapter.targetPackage, resultCallback.adapter.elapsedSince(resultCallback.startTime));
        } else {
          GifEventLogger.INSTANCE.logGifSent(resultCallback.adapter.items.get(resultCallback.position), resultCallback.adapter.packId, resultCallback.adapter.items.get(resultCallback.position).getTranslatedOtfText(), resultCallback.adapter.targetPackage, resultCallback.adapter.elapsedSince(resultCallback.startTime));
        }
      }
    }
    // Total time from the render start to the GIF being ready is recorded on every success, even
    // when no event is logged.
    BobbleAnimationRenderingTimeLogger.getInstance().addGifTotalRenderingTimes(System.currentTimeMillis() - resultCallback.startTime);
    return true;
  }

  public boolean onLoadFailed(final GlideException exception, final Object model, final Target<GifDrawable> target, final boolean isFirstResource) {
    if (resultCallback.adapter.items != null && resultCallback.adapter.items.size() > resultCallback.position) {
      BobbleAnimation animation = resultCallback.adapter.items.get(resultCallback.position);
      if (animation != null) {
        int version = animation.getVersion();
        // Versions 0, 1 and 2 retry, and each retry bumps the version, so an item starting at
        // version 0 is retried at most three times before version 3 stops it.
        if (version <= 2) {
          // The rendered file is deleted before the item is rendered again.
          FileUtils2.deletePath(path);
          animation.setVersion(version + 1);
          resultCallback.adapter.retryGifLoad(resultCallback.position, path, resultCallback.query, resultCallback.head, resultCallback.holder, resultCallback.startTime);
        }
      }
    }
    // Returning true keeps Glide from passing the failure on to the target.
    return true;
  }

  GifLoadListener(GifResultCallback callback, String path) {
    this.resultCallback = callback;
    this.path = path;
  }
}
