/*
 * Binds an image ad into a list cell. The constructor caches the views and a shuffled copy of the
 * placeholder color array. bind then sizes the cell by source and share source, paints a random
 * placeholder color, and loads the ad's preview bitmap with Glide. The request listener sets the
 * bitmap and notifies the weakly held AdLoadCallback. A tap on the image opens the ad's click URL
 * in an external activity when that URL is non-empty.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import app.util.ViewUtils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
public class ImageAdViewHolder extends AdViewHolder {

    private Context context;

    /**
     * Colors from the placeholder color resource, shuffled once per holder; the list stays empty
     * if loading the array throws.
     */
    private List<Integer> placeholderColors = new ArrayList<>();
    /**
     * Held weakly so this holder does not keep the callback from being garbage collected; the
     * callback may already be gone when an image loads.
     */
    private WeakReference<AdLoadCallback> listener;
    private String source;
    private Constants.ShareSource sourceType;

    private FrameLayout adLayout;
    private ImageView imageView;

    public ImageAdViewHolder(final Context context, View view, Constants.ShareSource sourceType, String source, AdLoadCallback listener) {
        super(view);
        this.context = context;
        this.sourceType = sourceType;
        this.source = source;

        this.listener = new WeakReference<AdLoadCallback>(listener);
        adLayout = view.findViewById(R.id.native_ad_layout);
        imageView = view.findViewById(R.id.itemImageView);

        try {
            // A failure is only printed, which leaves the list empty.
            placeholderColors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Collections.shuffle(placeholderColors);

    }

    /**
     * Returns after sizing when the manager has no native ad, and before sizing when adLayout is
     * missing. columns is used only when neither the app layout nor the portrait keyboard layout
     * applies.
     */
    public void bind(final AdManager adManager, final int columns){
        // One random index picks both the background color and the Glide placeholder color, so the
        // two match.
        int index = new Random().nextInt(placeholderColors.size());
        if (adLayout != null && ConditionUtils.isNotEmptyList(placeholderColors)) {
            adLayout.setBackgroundColor(placeholderColors.get(index % placeholderColors.size()));
        }

        if (adLayout == null) {
            return;
        }

        // The cast requires adLayout's params to be FrameLayout.LayoutParams, so its parent must
        // be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)adLayout.getLayoutParams();
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Only the stickers, gifs and themes sources are resized, compared ignoring case; for any
        // other source the current params are set back unchanged.
        if (source.equalsIgnoreCase("stickers") || source.equalsIgnoreCase("gifs") ||
                source.equalsIgnoreCase("themes")) {
            if (sourceType == Constants.ShareSource.APP) {
                if(source.equalsIgnoreCase("themes")){
                    // In the app, themes get a third of the screen width less 5dp and a fixed 80dp
                    // height. For example, on a 1080 px wide screen the width is 360 px minus 5dp
                    // in pixels.
                    params.width = deviceWidth/3 - ViewUtils.intDpToPx(5, context);
                    params.height =  ViewUtils.intDpToPx(80, context);
                } else {
                    // In the app, stickers and gifs form two square columns: each is half the
                    // width less 30dp, with 15dp margins on every side.
                    params.width = (deviceWidth / 2) - ViewUtils.intDpToPx(30, context);
                    params.height = (deviceWidth / 2) - ViewUtils.intDpToPx(30, context);
                    int margin = ViewUtils.intDpToPx(15, context);
                    params.setMargins(margin, margin, margin, margin);
                }
            } else if (sourceType == Constants.ShareSource.KEYBOARD && AppUtils2.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                // The keyboard in portrait uses three square columns, each a third of the width
                // less 20dp, with 10dp margins.
                params.width = (deviceWidth / 3) - ViewUtils.intDpToPx(20, context);
                params.height = (deviceWidth / 3) - ViewUtils.intDpToPx(20, context);
                int margin = ViewUtils.intDpToPx(10, context);
                params.setMargins(margin, margin, margin, margin);
            } else if(columns != 0) {
                int item = deviceWidth/columns;
                params.width =  item - ViewUtils.intDpToPx(20, context);
                params.height = item - ViewUtils.intDpToPx(20, context);
                int margin = ViewUtils.intDpToPx(10, context);
                params.setMargins(margin, margin, margin, margin);
            }
        }
        adLayout.setLayoutParams(params);

        // Without a native ad, only sizing and background are applied: no image is requested and
        // no click listener is set.
        if (adManager == null || adManager.getNativeAd() == null) {
            return;
        }
        // The Glide request is skipped when AppUtils2.isContextAlive reports false, but the click
        // listener below is still attached.
        if(AppUtils2.isContextAlive(context)) {
            RequestBuilder builder = (RequestBuilder) Glide.with(context)
                    .asBitmap()
                    .load(adManager.getNativeAd().getPreviewResourceURL())
                    .placeholder(new ColorDrawable(placeholderColors.get(Long.valueOf(index % placeholderColors.size()).intValue())));
            ((RequestBuilder)builder.centerCrop()).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide run its usual failure handling on the target; the
                    // callback is not told about failures.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // The bitmap must be set here because returning true below tells Glide the
                    // event was handled, so Glide does not set it on the target itself.
                    imageView.setImageBitmap(resource);
                    if(listener != null && listener.get() != null) {
                        listener.get().onResourceReady(true);
                    }
                    return true;
                }
            }).into(imageView);
        }

        // The click URL is read at click time, so it comes from whatever ad adManager holds then.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickURL = adManager.getNativeAd().getClickURL();
                if (clickURL != null && !TextUtils.isEmpty(clickURL)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(clickURL));
                    // Starting an activity from a context that is not an Activity, such as a
                    // service, requires the new-task flag.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        });
    }
}
