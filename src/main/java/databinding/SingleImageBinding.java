/*
 * Abstract data-binding base for a layout that exposes one AppCompatImageView. Subclasses pass the
 * binding component, root and local field count through to ViewDataBinding and supply the image
 * view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView image;

  protected SingleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }
}
