/*
 * Watches one Fresco image load started by TemplateImageLoader and records the result on the
 * template at that loader's position in the adapter's list. A successful final image marks the
 * template image ready. A failure falls back to decoding the template's local image file into the
 * same view, and marks it ready only when that decode returns a bitmap. Any exception, including a
 * position the current list no longer holds, is printed and swallowed.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageUtils;

class ImageLoadListener extends BaseControllerListener {
   /**
    * Supplies both the adapter whose templates list is read and the row position being loaded.
    */
   final TemplateImageLoader loader;

   @Override
   public void onFailure(String id, Throwable throwable) {
      try {
         super.onFailure(id, throwable);
         // Fall back to decoding the template's local image directly
         Bitmap bmp = ImageUtils.loadBitmap(this.loader.adapter.context, this.loader.adapter.templates.get(this.loader.position).getTemplate().getLocalImage());
         if (bmp != null) {
            ((SimpleDraweeView) this.loader.imageRef.get()).setImageBitmap(bmp);
            this.loader.adapter.templates.get(this.loader.position).getTemplate().setImageReady(true);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
      try {
         super.onFinalImageSet(id, imageInfo, animatable);
         this.loader.adapter.templates.get(this.loader.position).getTemplate().setImageReady(true);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   ImageLoadListener(TemplateImageLoader loader) {
      this.loader = loader;
   }
}
