/*
 * Runs on the UI thread once a worker has a preview ready. It points a row's drawee at the preview
 * URI through a new Fresco controller with ImageLoadListener attached, then makes the row's action
 * buttons visible. Both steps first compare the view's Integer tag, set at bind time, with the
 * position the work began for, so a view recycled to another row is left alone. Views are held
 * weakly; a cleared image reference skips both updates, and any exception is printed.
 */
package app.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

class TemplateImageLoader implements Callable<Object> {
   /**
    * Read back by ImageLoadListener, along with position, to mark the template ready.
    */
   final TemplateFeedAdapter adapter;
   final WeakReference imageRef;
   final int position;
   final Uri uri;
   final WeakReference layoutRef;

   @Override
   public Object call() {
      try {
         if (imageRef != null && imageRef.get() != null) {
            // Views may have been rebound to another position meanwhile; the tag holds the current one
            SimpleDraweeView draweeView = (SimpleDraweeView) imageRef.get();
            int tag = ((Integer) draweeView.getTag()).intValue();
            if (position == tag) {
               ImageLoadListener listener = new ImageLoadListener(this);
               AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(uri).build();
               ((SimpleDraweeView) imageRef.get()).setController(controller);
            }

            if (layoutRef != null && layoutRef.get() != null) {
               LinearLayout actionLayout = (LinearLayout) layoutRef.get();
               int layoutTag = ((Integer) actionLayout.getTag()).intValue();
               if (position == layoutTag) {
                  ((LinearLayout) layoutRef.get()).setVisibility(View.VISIBLE);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   TemplateImageLoader(TemplateFeedAdapter adapter, WeakReference imageRef, int position, Uri uri, WeakReference layoutRef) {
      this.adapter = adapter;
      this.imageRef = imageRef;
      this.position = position;
      this.uri = uri;
      this.layoutRef = layoutRef;
   }
}
