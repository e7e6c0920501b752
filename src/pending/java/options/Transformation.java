package options;

import android.content.Context;

import f4.v_2;

/**
 * An interface for transforming {@link f4.v_2} resources.
 */
public interface Transformation<T> extends Key {

    /**
     * Returns a resource containing the transformed resource data.
     */
    v_2<T> transform(Context context, v_2<T> resource, int outWidth, int outHeight);
}
