/*
 * Feeds a RecyclerView one of two things: a list of image banners built from OfferModel entries,
 * or a single offline item with a retry button when refreshLayoutMode finds no network connection.
 * The layoutMode field drives everything, since getItemCount, getItemViewType and
 * onCreateViewHolder all read it. onBindViewHolder then dispatches on the holder's class to
 * bindOfferItem or bindRequestButton. refreshLayoutMode runs once in the constructor and again on
 * each retry tap, each time calling notifyDataSetChanged before the optional OnRetryListener is
 * told.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.OfferModel;

import app.ui.offline.NoInternetViewHolder;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.NetworkDataUtils;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<OfferModel> offers;
    /**
     * Starts as 9 dp; the constructor overwrites it with ViewUtils.intDpToPx's result, and that
     * converted value is what RoundedCorners receives.
     */
    private int cornerRadius = 9;
    // 1 shows the offer banners, 0 shows the single no-connection item
    private int layoutMode;
    /**
     * When true, offer width and height are taken as dp and converted before being applied; when
     * false they are applied as raw layout values.
     */
    private boolean useDpSize;
    private boolean fixedSize;
    /**
     * Filled from the placeholder color resource and shuffled once, so the tint order differs
     * between adapter instances but stays fixed for one.
     */
    private List<Integer> placeholderColors;
    private OnRetryListener listener;
    boolean showErrorTitle = false;

    public OfferAdapter(Context context, boolean useDpSize, boolean fixedSize) {
        this.context = context;
        offers = new ArrayList<>();
        this.useDpSize = useDpSize;
        this.fixedSize = fixedSize;
        placeholderColors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        cornerRadius = ViewUtils.intDpToPx(cornerRadius, context);
        listener = null;
        refreshLayoutMode();
        Collections.shuffle(this.placeholderColors);
    }

    private void bindRequestButton(NoInternetViewHolder holder, int position) {
        ImageView imageView = (AppCompatImageView) holder.itemView.findViewById(R.id.imageView5);
        Button btnRequest = holder.itemView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.btn_request_for);

        int orientation = context.getResources().getConfiguration().orientation;
        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is re-evaluated before the listener runs, so the listener sees the
                // adapter already switched to banners if the connection came back.
                refreshLayoutMode();
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        if (!showErrorTitle && fixedSize) {
            TextView textView = holder.itemView.findViewById(com.quadarix.bobblesdk.intent.R.id.error_title);
            textView.setTextColor(context.getResources().getColor(com.stories.R.color.white));
        }
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the image is hidden in
        // landscape, or whenever sizes are not fixed.
        if (!fixedSize || orientation == 2) {
            imageView.setVisibility(View.GONE);
        }
    }

    private void bindOfferItem(final BannerViewHolder holder, final int position) {
        // Colors cycle by position: with 5 colors, position 7 uses index 2. An empty color array
        // would make the modulo throw.
        int colorIndex = position % placeholderColors.size();
        int color = this.placeholderColors.get(colorIndex);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rounded_shape);
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        OfferModel offerModel = null;
        // A position outside offers leaves offerModel null, and binding stops before touching
        // sizes, image or click handling.
        if (position < this.offers.size()) {
            offerModel = this.offers.get(position);
        }

        if (offerModel == null) {
            return;
        }

        int orientation = context.getResources().getConfiguration().orientation;
        // There are three sizing cases. Unfixed sizes always apply the offer's dimensions. Fixed
        // sizes apply them only when not in portrait (1 is ORIENTATION_PORTRAIT). Fixed sizes in
        // portrait keep the layout's own dimensions.
        if (!fixedSize) {
            if (useDpSize) {
                ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
                params.width = ViewUtils.intDpToPx(offerModel.getWidth(), context);
                params.height = ViewUtils.intDpToPx(offerModel.getHeight(), context);
                holder.banner.setLayoutParams(params);
            } else {
                // The cast requires iv_banner's parent in item_offer to be a ConstraintLayout;
                // equal 6 dp margins on every side space out banners that size themselves.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.banner.getLayoutParams();
                params.width = offerModel.getWidth();
                params.height = offerModel.getHeight();
                params.leftMargin = ViewUtils.intDpToPx(6, context);
                params.rightMargin = ViewUtils.intDpToPx(6, context);
                params.topMargin = ViewUtils.intDpToPx(6, context);
                params.bottomMargin = ViewUtils.intDpToPx(6, context);
                holder.banner.setLayoutParams(params);
                // The item root wraps its content, so the row takes the banner's own size rather
                // than the layout's.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else if (orientation != 1) {
            if (useDpSize) {
                ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
                params.width = ViewUtils.intDpToPx(offerModel.getWidth(), context);
                params.height = ViewUtils.intDpToPx(offerModel.getHeight(), context);
                holder.banner.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
                params.width = offerModel.getWidth();
                params.height = offerModel.getHeight();
                holder.banner.setLayoutParams(params);
            }
        }

        // Glide fills the banner center-cropped with the converted corner radius, shows the tinted
        // drawable while loading, and shows add_button_language if loading fails.
        Glide.with(this.context).load(offerModel.getImageURL()).centerCrop()
                .placeholder(drawable)
                .error(R.drawable.add_button_language)
                .transform(new RoundedCorners(cornerRadius))
                .into(holder.banner);
        // A null URL, or one that ConditionUtils.isDifferentIgnoreCase rejects against the text
        // "null", gets no click handler.
        if (offerModel.getClickURL() != null && ConditionUtils.isDifferentIgnoreCase(offerModel.getClickURL(), "null")) {
            final Uri clickUri = Uri.parse(offerModel.getClickURL());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickUri != null && ConditionUtils.isNotBlank(clickUri.toString())) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, clickUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            // Clearing the listener stops a recycled holder from keeping the previous offer's
            // click action.
            holder.itemView.setOnClickListener(null);
        }

    }

    /**
     * The old list is cleared in place before the reference is swapped. models is copied, so the
     * caller's list is left untouched.
     */
    public void setOffers(ArrayList<OfferModel> models) {
        this.offers.clear();
        this.offers = new ArrayList<>(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In offline mode exactly one item is shown, whatever offers holds.
        if (layoutMode == 0) {
            return 1;
        } else {
            return this.offers.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the whole list switches between banners and the
        // offline item together.
        return layoutMode;
    }

    public void refreshLayoutMode() {
        if (NetworkDataUtils.isNetworkConnected(context)) {
            layoutMode = 1;
        } else {
            layoutMode = 0;
        }
        // A full refresh is needed because both the count and the view type of every position
        // change with the mode.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            bindOfferItem((BannerViewHolder) holder, position);
        } else if (holder instanceof NoInternetViewHolder) {
            bindRequestButton((NoInternetViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new BannerViewHolder(inflater.inflate(R.layout.item_offer, parent, false));
        } else {
            return NoInternetViewHolder.Companion.create(parent);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView banner;

        public BannerViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.iv_banner);
        }
    }

    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }
    public void setShowErrorTitle(boolean showErrorTitle) {
        this.showErrorTitle = showErrorTitle;
    }

    public interface OnRetryListener {
        void onRetry();
    }

}
