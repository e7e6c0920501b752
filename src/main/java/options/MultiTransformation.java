/*
 * Chains several Transformations into one and applies them in order, feeding each output into the
 * next. transform recycles intermediate resources as it goes. updateDiskCacheKey feeds every
 * transformation's key into the digest in the same order, so the cache key reflects the whole
 * chain. Equality and hash code follow the ordered list of transformations.
 */
package options;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {

    private final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // An empty chain is rejected; with one entry, the result is that transformation's output
        // alone.
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one"
                    + " Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;

        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed =
                    transformation.transform(context, previous, outWidth, outHeight);
            // Release intermediate results that are neither the input nor the new output
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }

        return previous;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (Transformation<T> transformation : transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> other = (MultiTransformation<?>) o;
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}
