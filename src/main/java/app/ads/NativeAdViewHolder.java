/*
 * Binds a native ad into a cell sized to the device width at a 300 by 250 ratio. A progress bar
 * and placeholder image show until Glide delivers the preview bitmap. On load, both are hidden and
 * the weakly held AdLoadCallback is told the resource is ready; on failure, a FAILED impression is
 * logged through AdManager. Tapping the cover opens the click URL and logs a CLICKED event, while
 * tapping the placeholder opens the share chooser for the source.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quadarix.bobbleapp.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.PopupDialogs;

import app.prefs.KeyboardPref;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
public class NativeAdViewHolder extends AdViewHolder {

    private Context context;

    private List<Integer> placeholderColors = new ArrayList<>();
    private String source;
    private WeakReference<AdLoadCallback> listener;
    private Constants.ShareSource sourceType;

    private RelativeLayout adLayout;
    private ImageView adCover, placeholderImage;
    private ProgressBar progressBar;

    public NativeAdViewHolder(Context context, View view, Constants.ShareSource sourceType, String source, AdLoadCallback listener) {
        super(view);
        this.context = context;
        this.sourceType = sourceType;
        this.source = source;
        // A weak reference, so the holder does not keep the callback alive; a collected callback
        // is silently skipped.
        this.listener = new WeakReference<>(listener);

        adLayout = view.findViewById(R.id.nativeAdLayout);
        progressBar = view.findViewById(R.id.placeholderProgressBar);
        placeholderImage = view.findViewById(R.id.placeHolderImageView);
        adCover = view.findViewById(R.id.adCover);

        // While the placeholder is visible, a tap on it opens the share chooser for this source
        // instead of the ad.
        placeholderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialogs.showShareChooserDialog(context, source);
            }
        });

        // On failure the error is printed and the list stays empty.
        try {
            placeholderColors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Collections.shuffle(placeholderColors);
    }

    /**
     * Nothing is sized, loaded or wired when the manager, its native ad or adLayout is missing.
     */
    public void bind(final AdManager adManager){
        // The same random index is used for the background and the Glide placeholder, so both show
        // the same color.
        int index = new Random().nextInt(placeholderColors.size());

        if (adManager == null || adManager.getNativeAd() == null) {
            return;
        }

        if (adLayout == null) {
            return;
        }

        if (adLayout != null && ConditionUtils.isNotEmptyList(placeholderColors)) {
            adLayout.setBackgroundColor(placeholderColors.get(index % placeholderColors.size()));
        }

        if (adManager.getNativeAd() == null) {
            return;
        }

        // Size the ad to the device width with a 300x250 aspect ratio
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
        // Multiplying before dividing keeps integer precision. A width of 1080 gives 1080*250/300
        // = 900, and 1079 gives 269750/300 = 899 after truncation.
        params.width = KeyboardPref.getInstance().getDeviceWidth();
        params.height = params.width * 250/300;
        adLayout.setLayoutParams(params);

        // With no preview URL, nothing is loaded and the cell keeps its placeholder color
        // background.
        if (adManager.getNativeAd().getPreviewResourceURL() != null) {
            if(AppUtils2.isContextAlive(context)) {
                RequestBuilder builder = (RequestBuilder) Glide.with(context)
                        .asBitmap()
                        .load(adManager.getNativeAd().getPreviewResourceURL())
                        .placeholder(new ColorDrawable(placeholderColors.get(Long.valueOf(index % placeholderColors.size()).intValue())));
                ((RequestBuilder)builder.centerCrop()).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load is logged as a FAILED impression using the ad's title,
                        // resource type, recommendation identifier and source.
                        adManager.logImpressionEvent("BobbleAPI", "native",
                                adManager.getNativeEventId(), adManager.getNativeAd().getTitle(),
                                Constants.RequestState.FAILED, adManager.getNativeAd().getPreviewResourceType(), adManager.getNativeAd().getRecommendationIdentifier(),
                                "", adManager.getNativeAd().getSource());
                        // Returning false leaves failure handling to Glide, so the progress bar
                        // and placeholder stay visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true below stops Glide from setting the bitmap itself, so it
                        // is set here, and the spinner and placeholder are hidden.
                        adCover.setImageBitmap(resource);
                        progressBar.setVisibility(View.GONE);
                        placeholderImage.setVisibility(View.GONE);
                        if(listener != null && listener.get() != null) {
                            listener.get().onResourceReady(true);
                        }
                        return true;
                    }
                }).into(adCover);
            }
            // The background is cleared whenever a preview URL exists: before the load finishes,
            // when it fails, and when the request was skipped.
            adLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        adCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickURL = null;
                // The ad is checked again at click time, since adManager may no longer hold one.
                if(adManager.getNativeAd()!=null) {
                    clickURL = adManager.getNativeAd().getClickURL();
                }
                if (clickURL != null && !TextUtils.isEmpty(clickURL)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(clickURL));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Starting an activity from a context that is not an Activity requires the
                    // new-task flag.
                    context.startActivity(i);

                    // The click is logged only after the activity starts, and only when a
                    // non-empty click URL exists.
                    adManager.logImpressionEvent("BobbleAPI", "native",
                            adManager.getNativeEventId(), adManager.getNativeAd().getTitle(),
                            Constants.RequestState.CLICKED, adManager.getNativeAd().getPreviewResourceType(), adManager.getNativeAd().getRecommendationIdentifier(),
                            "", adManager.getNativeAd().getSource());
                }
            }
        });
    }

}
