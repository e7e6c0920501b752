package options;

import com.bumptech.glide.load.Key;
import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transforming {@link Resource} resources.
 */
public interface Transformation<T> extends Key {

    /**
     * Returns a resource containing the transformed resource data.
     */
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
