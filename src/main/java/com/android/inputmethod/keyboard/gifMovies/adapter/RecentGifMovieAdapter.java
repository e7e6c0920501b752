/*
 * RecyclerView adapter that shows recent movie GIFs as images loaded by Glide, each with a
 * coloured placeholder, and reports taps through RecentGIFPagerInterface. The constructor picks a
 * light or dark placeholder palette, shuffles it, and works out an image width from the device
 * width. onBindViewHolder cancels any earlier load on the recycled view and starts a new one. It
 * then wires a throttled click that first reports the tap and then asks for the item's timestamp
 * to be updated.
 */
package com.android.inputmethod.keyboard.gifMovies.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.gifMovies.Utils;
import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel;
import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quadarix.bobbleapp.R;

import app.analytics.ThemeManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

import app.util.ViewUtils;

import app.prefs.KeyboardPref;

public class RecentGifMovieAdapter extends RecyclerView.Adapter<RecentGifMovieAdapter.GifContainerHeaderViewHolder> {

    private List<RecentGifMoviesModel> mRecentGifsModel;
    private RecentGIFPagerInterface mRecentGIFPagerInterface;
    private Context mContext;
    private static final int ITEM_COUNT = 2;
    private int mImageWidth;
    private List<Integer> mBackgroundPlaceholderColorList = new ArrayList<>();
    private Disposable mDisposable = null;
    private boolean isKeyBoardView;

    public RecentGifMovieAdapter(Context context, List<RecentGifMoviesModel> recentGifMovieModels, RecentGIFPagerInterface recentGIFPagerInterface, boolean isKeyBoardView) {
        this.mRecentGifsModel = recentGifMovieModels;
        this.mRecentGIFPagerInterface = recentGIFPagerInterface;
        this.mContext = context;
        int padding = ViewUtils.dpToPx(15.27f, mContext);
        int spacing = ViewUtils.dpToPx(9.91f, mContext);
        // The width is (device width − 2·padding − spacing·(ITEM_COUNT−1)) / 2. With a 1080 px
        // device, 46 px padding and 30 px spacing, this gives (1080 − 92 − 30) / 2 = 479.
        int remainingWidth = KeyboardPref.getInstance().getDeviceWidth() - (2 * padding);
        int totalSpacing = spacing * (ITEM_COUNT - 1);
        remainingWidth = remainingWidth - totalSpacing;
        this.isKeyBoardView = isKeyBoardView;
        mImageWidth = remainingWidth / 2;

        // isKeyBoardView must be assigned before this call, because isDarkMode reads it.
        boolean isDarkTheme = isDarkMode();

        // If reading the colour array fails, the empty initial list is kept.
        try {
            if (!isDarkTheme) {
                mBackgroundPlaceholderColorList = Utils.getArrayInListFormat(context.getResources().getIntArray(R.array.bobble_content_placeholder_colors));
            } else {
                mBackgroundPlaceholderColorList = Utils.getArrayInListFormat(context.getResources().getIntArray(R.array.bobble_content_placeholder_colors_dark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shuffling gives each adapter instance its own colour order.
        Collections.shuffle(mBackgroundPlaceholderColorList);
    }

    private boolean isDarkMode() {
        // Inside the keyboard, the keyboard theme decides; elsewhere, the system night mode does.
        if (isKeyBoardView) {
            return !ThemeManager.getInstance().getCurrentTheme().isLightTheme();
        }else
            return Utils.isSystemInDarkMode(mContext);
    }

    @Override
    public GifContainerHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_pagger_sticker, parent, false);
        GifContainerHeaderViewHolder holder = new GifContainerHeaderViewHolder(view);
        return holder;

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Releases the subscription, if one is held, when the adapter leaves its RecyclerView.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onBindViewHolder(GifContainerHeaderViewHolder holder, int position) {

        // Clearing first cancels any load still running for the view's previous item, so an old
        // GIF cannot land in a recycled row.
        if (Utils.isValidContextForGlide(mContext)) {
            Glide.with(mContext).clear(holder.gifImage);
        }
        holder.gifImage.setImageDrawable(null);

        // A null URL leaves the image empty, but the click listener is still set.
        if (mRecentGifsModel
                .get(position).getGifUrl() != null) {

            // The palette must not be empty, because the colour index is the position modulo its
            // size; position 7 with 5 colours uses colour 2.
            if (Utils.isValidContextForGlide(mContext)) {
                RequestBuilder<Drawable> builder = Glide.with(mContext)
                        .load(mRecentGifsModel.get(position).getGifUrl())
                        .centerInside();
                // placeholder colour cycles through the shuffled palette by position
                builder = builder
                        .placeholder(new ColorDrawable(mBackgroundPlaceholderColorList.get((int) (position % mBackgroundPlaceholderColorList.size()))));

                // DATA caches the downloaded source bytes on disk, not the transformed result.
                builder.diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.gifImage);
            }
        }


        holder.gifImage.setOnClickListener(v -> {
            // Taps inside the shared 1200 ms window from Utils are ignored.
            if (!Utils.canProceedWithClick()) return;
            loadGif(mRecentGifsModel
                    .get(position));
        });

    }

    /**
     * Reports the click first and then the timestamp update; the model is passed where a
     * BuggyModel is expected.
     */
    private void loadGif(RecentGifMoviesModel recentGifMoviesModel) {
        mRecentGIFPagerInterface.clickOnRecentGIF(recentGifMoviesModel);
        mRecentGIFPagerInterface.updateTimeStamp(recentGifMoviesModel);
    }

    @Override
    public int getItemCount() {
        return this.mRecentGifsModel.size();
    }


    public void updateList(List<RecentGifMoviesModel> recentGifMovieModels) {
        // Only swaps the list reference and does not notify the adapter, so callers must refresh
        // it themselves.
        this.mRecentGifsModel = recentGifMovieModels;
    }


    class GifContainerHeaderViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView gifImage;

        GifContainerHeaderViewHolder(View itemView) {
            super(itemView);
            gifImage = itemView.findViewById(R.id.sticker_images);
        }
    }

    public interface RecentGIFPagerInterface {
        void clickOnRecentGIF(BuggyModel buggyModel);

        void updateTimeStamp(RecentGifMoviesModel recentGifMoviesModel);
    }
}
