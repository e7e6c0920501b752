/*
 * Shows a list of BannerItem entries as rounded image banners in a RecyclerView. setItems swaps in
 * a new list and redraws. On bind, each banner gets a placeholder tint from a shuffled color list,
 * resolves an image URL for the app language with English as the fallback, and loads it with
 * Glide. Banners whose image fails to load are removed from the shared items list, and a tap
 * records the banner through BannerManager.markShown before calling the listener.
 */
package banner;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.ViewUtils;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int viewType;
    boolean dirty = false;

    private OnBannerClickListener listener;
    private List<BannerItem> items;
    private final Context context;
    /**
     * Placeholder tints read from a resource array. They are shuffled once in the constructor, so
     * each adapter instance cycles through them in its own order.
     */
    private List<Integer> colors;

    public interface OnBannerClickListener {
        void onBannerClick(BannerItem item);
    }

    public BannerAdapter(Context context, OnBannerClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
        this.colors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        Collections.shuffle(colors);
    }

    public void setItems(List<BannerItem> items) {
        this.items.clear();
        // The adapter keeps the passed list itself and later removes failed banners from it, so
        // the caller and the adapter share that list.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BannerViewHolder(inflater.inflate(R.layout.item_app_banner, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports this same value, so only one kind of holder is ever created.
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rvHolder, int position) {
        BannerViewHolder holder = (BannerViewHolder) rvHolder;
        bindBanner(holder, position);
    }

    private void bindBanner(BannerViewHolder holder, int position) {
        // Tints cycle by position: with 5 colors, position 7 uses index 2.
        int color = colors.get(position % colors.size());
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rounded_shape);
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        BannerItem item = null;
        // Guards against a position past the current list, for example after failed loads have
        // shrunk it. Such a holder gets no image request and no click listener.
        if (position < items.size()) {
            item = items.get(position);
        }
        if (item == null) {
            return;
        }
        String language = BobbleApp.getInstance().getPrefs().getAppLanguage().get();

        if (ConditionUtils.isNotBlank(language)) {
            // Keeps only the part before the first underscore, so a stored value like en_US looks
            // up titles under en.
            String[] languageParts = language.split("_");
            language = languageParts[0];
        }
        // titles maps a language code to an image URL. A blank entry for the app language falls
        // back to the en entry, and if that is blank too, no image request is made.
        String url = item.getTitles().get(language);
        if (ConditionUtils.isBlank(url)) {
            url = item.getTitles().get("en");
        }
        if (ConditionUtils.isNotBlank(url)) {
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .placeholder(drawable)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Drop banners whose image cannot be loaded
                            if (holder.getAdapterPosition() < items.size() && holder.getAdapterPosition() >= 0) {
                                items.remove(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());
                            }
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded image on the view itself.
                            return false;
                        }
                    })
                    .transform(new RoundedCorners(ViewUtils.intDpToPx(9, context)))
                    .into(holder.imageView);
        }
        // item is assigned twice above, so it is not effectively final; this copy lets the
        // anonymous listener capture it.
        BannerItem clickedItem = item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // markShown records the banner's type as acted on by the user, which makes
                // BannerManager leave that type out of later getVisibleBanners results.
                BannerManager.markShown(clickedItem);
                if (listener != null) {
                    listener.onBannerClick(clickedItem);
                }
            }
        });
    }

    /**
     * Holds the banner's image view, looked up once when the row is inflated.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_banner);
        }
    }
}
