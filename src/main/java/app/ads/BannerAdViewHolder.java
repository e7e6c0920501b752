/*
 * Shows a banner recommendation from an AdManager as a RecyclerView row. The constructor wires the
 * placeholder's click, keeps the row's original layout params, picks a background for the light or
 * dark theme and loads a shuffled list of placeholder colors. bind either collapses the row to a
 * thin strip or restores it. When the manager holds a banner ad, bind tints the image with a
 * random placeholder color, loads the preview with Glide, and on tap opens the ad's click URL and
 * logs the click through the manager.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;

import com.bumptech.glide.load.engine.GlideException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.analytics.ThemeManager;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.PopupDialogs;
import app.util.ViewUtils;

public class BannerAdViewHolder extends AdViewHolder {

    private ImageView itemImage, placeholderImage;
    private Context context;
    private final String placementName;
    private List<Integer> shuffledColors = new ArrayList<>();
    /**
     * Held weakly so the holder does not keep the load callback alive; it is checked for null on
     * each use.
     */
    private WeakReference<AdLoadCallback> listener;
    /**
     * The row's original params, saved because bind replaces them when hiding; null if the view
     * had no RecyclerView params, in which case bind falls back to full width and wrap-content
     * height.
     */
    private RecyclerView.LayoutParams layoutParams;
    private Constants.ShareSource location;

    public BannerAdViewHolder(final Context context, final View itemView, final Constants.ShareSource location,
                              final String placementName, final AdLoadCallback listener) {
        super(itemView);
        this.context = context;
        this.location = location;
        this.placementName = placementName;
        this.listener = new WeakReference<>(listener);
        placeholderImage = itemView.findViewById(R.id.placeHolderImageView);
        placeholderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the APP location a tap opens the share chooser for this placement; anywhere
                // else it goes to the keyboard's invite flow.
                if (location == Constants.ShareSource.APP) {
                    PopupDialogs.showShareChooserDialog(context, placementName);
                } else {
                    KeyboardSwitcher.getInstance().inviteFriend();
                }
            }
        });
        itemImage = itemView.findViewById(R.id.itemImageView);
        if (itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        }
        if (ThemeManager.getInstance().isCurrentThemeLight()) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_bg));
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_dark));
        }
        // If the color array cannot be read, the list stays empty, and bind then skips the tint
        // because of its non-empty check.
        try {
            shuffledColors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Collections.shuffle(shuffledColors);
    }

    public void bind(final AdManager adManager, boolean isHidden) {
        if (placeholderImage == null) {
            return;
        }
        // Hiding swaps in a full-width row 2sdp tall instead of removing the row, which is why the
        // original params are kept.
        if (isHidden) {
            itemImage.setVisibility(View.GONE);
            itemView.setVisibility(View.GONE);
            int sdp_height = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sdp_height));
        } else {
            itemImage.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(layoutParams == null ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
            if (adManager != null && adManager.getBannerAd() != null) {

                // A random index into the already shuffled list picks the tint shown until the
                // image loads; onResourceReady then resets it to transparent.
                if (ConditionUtils.isNotEmptyList(shuffledColors)) {
                    int index = new Random().nextInt(shuffledColors.size());
                    itemImage.setBackgroundColor(shuffledColors.get(index));
                }


                // No image is loaded when the context is no longer alive; the click handler below
                // is still set.
                if (AppUtils2.isContextAlive(context)) {
                    Glide.with(context).asBitmap().load(adManager.getBannerAd().getPreviewResourceURL()).centerCrop().apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.intDpToPx(5, context)))).listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, com.bumptech.glide.request.target.Target<Bitmap> target, boolean b) {
                            // Returning false leaves failure handling to Glide, so the placeholder
                            // stays visible and the callback is not called.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean b) {
                            // The method returns true, which tells Glide the result is handled
                            // here, so the bitmap is set on itemImage directly.
                            itemImage.setImageBitmap(resource);
                            itemImage.setBackgroundColor(Color.TRANSPARENT);
                            placeholderImage.setVisibility(View.GONE);
                            DebugLog.logInfo("BannerBobbleAdView", "isResourceReady :-" + true);
                            if (listener != null && listener.get() != null) {
                                listener.get().onResourceReady(true);
                            }
                            return true;
                        }
                    }).into(itemImage);
                }

                itemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ad is read from the manager at click time, not when the row was
                        // bound.
                        String clickUrl = adManager.getBannerAd().getClickURL();
                        // A null or empty URL does nothing, and nothing is logged.
                        if (clickUrl != null && !TextUtils.isEmpty(clickUrl)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(clickUrl));
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                            // The click is logged after the activity starts, under the banner
                            // event id, so it groups with that request's other events.
                            adManager.logImpressionEvent("BobbleAPI", "banner", adManager.getBannerEventId(), adManager.getBannerAd().getTitle(),
                                    Constants.RequestState.CLICKED, adManager.getBannerAd().getPreviewResourceType(), adManager.getBannerAd().getRecommendationIdentifier(), "", adManager.getBannerAd().getSource());
                        }
                    }
                });
            }
        }
    }
}
