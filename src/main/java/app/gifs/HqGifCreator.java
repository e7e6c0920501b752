package app.gifs;

import android.util.Pair;

import com.quadarix.bobbleapp.database.BobbleAnimation;

import app.util.Constants;

/**
 * Plain stand-in for the high-quality GIF renderer: re-rendering an animation at a higher quality
 * needs the native animation engine, which this build does not have. Every request therefore
 * reports an error with the animation's already rendered file, which the callers share instead.
 */
public class HqGifCreator {

    public interface Callback {
        void onSuccess(Pair<String, Integer> pathAndPosition);

        void onError(Pair<String, Integer> pathAndPosition);
    }

    public static void create(BobbleAnimation animation, int position, String text, int quality,
                              Callback callback, Constants.ShareSource source) {
        callback.onError(new Pair<>(animation.getLocalPath(), position));
    }
}
