/*
 * Handles Glide's outcome for a GIF whose path arrived through a GifUrlSubscriber. On success it
 * clears the placeholder and logs one event per holder, guarded by holder.isBound. While the
 * adapter is not visible, the event JSON is queued in pendingLogs under the current language;
 * otherwise it is logged at once as viewed or sent, timed from the subscriber's queuedTime. On
 * failure it deletes the file, looks up a matching head and asks the adapter to render again with
 * a title, up to a version limit.
 */
package app.adapter;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.head.HeadStore;
import app.language.ActiveLanguages;

import java.util.ArrayList;

import analytics2.GifEventLogger;

import org.json.JSONObject;

import com.android.inputmethod.keyboard.KeyboardSwitcher;

import app.util.Constants;
import app.util.FileUtils2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GifTaskListener implements RequestListener<GifDrawable> {
  final GifUrlSubscriber subscriber;
  final String path;

  /**
   * No drawable is set here; returning false below lets Glide put the GIF into the target itself.
   */
  public boolean onResourceReady(final GifDrawable resource, final Object model, final Target<GifDrawable> target, final DataSource dataSource, final boolean isFirstResource) {
    subscriber.holder.placeholder.setImageDrawable(null);
    if (!subscriber.holder.isBound) {
      if (!subscriber.adapter.isVisible) {
        subscriber.holder.isBound = true;
        // Uses the keyboard layout locale when the keyboard is open and the saved language
        // preference otherwise; this string keys the queued events.
        String currentLanguage = KeyboardSwitcher.getInstance().isKeyboardOpen()
                        ? ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale()
                        : BobbleApp.getInstance().getPrefs().getLanguageLocalePref().get();
        if (subscriber.adapter.items != null && subscriber.position >= 0 && subscriber.adapter.items.size() > subscriber.position && subscriber.adapter.items.get(subscriber.position) != null) {
          JSONObject data = GifEventLogger.INSTANCE.buildGifEventJson(subscriber.adapter.items.get(subscriber.position), subscriber.adapter.packId, subscriber.adapter.items.get(subscriber.position).getTranslatedOtfText(), subscriber.adapter.targetPackage, subscriber.adapter.elapsedSince(subscriber.queuedTime));
          if (data != null) {
            ArrayList<JSONObject> jsonObjectList;
            // A key mapped to null gets a fresh list, which putIfAbsent stores since a null
            // mapping counts as absent; an existing list is appended to in place.
            if (subscriber.adapter.pendingLogs.containsKey(currentLanguage)) {
              jsonObjectList = (ArrayList<JSONObject>) subscriber.adapter.pendingLogs.get(currentLanguage);
              if (jsonObjectList == null) {
                jsonObjectList = new ArrayList<>();
              }
              jsonObjectList.add(data);
              subscriber.adapter.pendingLogs.putIfAbsent(currentLanguage, jsonObjectList);
            } else {
              jsonObjectList = new ArrayList<>();
              jsonObjectList.add(data);
              subscriber.adapter.pendingLogs.putIfAbsent(currentLanguage, jsonObjectList);
            }
          }
        }
      } else if (subscriber.adapter.items != null && subscriber.position >= 0 && subscriber.adapter.items.size() > subscriber.position && subscriber.adapter.items.get(subscriber.position) != null) {
        subscriber.holder.isBound = true;
        // APP placement logs a view; any other placement logs a send.
        if (subscriber.adapter.placement == Constants.ShareSource.APP) {
          GifEventLogger.INSTANCE.logGifViewed(subscriber.adapter.items.get(subscriber.position), subscriber.adapter.packId, subscriber.adapter.items.get(subscriber.position).getTranslatedOtfText(), subscriber.adapter.targetPackage, subscriber.adapter.elapsedSince(subscriber.queuedTime));
        } else {
          GifEventLogger.INSTANCE.logGifSent(subscriber.adapter.items.get(subscriber.position), subscriber.adapter.packId, subscriber.adapter.items.get(subscriber.position).getTranslatedOtfText(), subscriber.adapter.targetPackage, subscriber.adapter.elapsedSince(subscriber.queuedTime));
        }
      }
    }
    return false;
  }

  public boolean onLoadFailed(final GlideException exception, final Object model, final Target<GifDrawable> target, final boolean isFirstResource) {
    if (subscriber.adapter.items != null && subscriber.adapter.items.size() > subscriber.position) {
      BobbleAnimation animation = subscriber.adapter.items.get(subscriber.position);
      if (animation != null) {
        int version = animation.getVersion();
        // Only versions up to 2 retry, and each retry bumps the version, so an item at version 0
        // is retried at most three times.
        if (version <= 2) {
          FileUtils2.deletePath(path);
          animation.setVersion(version + 1);
          // A missing bobble type stays null instead of being unboxed, so findHead receives null.
          Integer bobbleType = animation.getBobbleType() == null ? null : Integer.valueOf(animation.getBobbleType().intValue());
          BobbleHead head = HeadStore.INSTANCE.findHead(animation.getGender(), bobbleType);
          // Pack id 1 takes the item's own title; every other pack uses the adapter's search
          // query.
          String title = subscriber.adapter.packId == 1L ? subscriber.adapter.items.get(subscriber.position).getTitle() : subscriber.adapter.query;
          // The subscriber's original startTime is passed on with the retry.
          subscriber.adapter.retryGifLoad(subscriber.position, path, title, head, subscriber.holder, subscriber.startTime);
        }
      }
    }
    // Returning true keeps Glide from handing the failure to the target.
    return true;
  }

  GifTaskListener(GifUrlSubscriber subscriber, String path) {
    this.subscriber = subscriber;
    this.path = path;
  }
}
