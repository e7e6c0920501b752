/*
 * Callback that hands a loaded native recommendation ad to its receiver.
 */
package app.callbacks;

import com.quadarix.bobbleapp.model.NativeRecommendationAd;

public interface AdListener {
    void onAdLoaded(NativeRecommendationAd data );
}
