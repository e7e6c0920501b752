/*
 * Shows one card per installed app in a RecyclerView, loading each app's icon off the main thread
 * and painting it onto the card's image view, and shows five solid-color placeholder cards while
 * the app list is empty. Tapping an icon builds a share message (custom text from AdPrefs, or a
 * default sentence) plus a store link for the package, hands it to the listener and logs a click.
 * Each running icon load is held per position in an array of Disposables, which is cancelled on
 * rebind, on list replacement and on detach. While attached, the furthest completely visible
 * position is reported to AdEventLogger as the user scrolls.
 */
package com.android.inputmethod.keyboard.appnext.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.appnext.AppNextCachedAds;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.RoundCornerImageView;
import com.quadarix.bobbleapp.stats.ModelClasses.AppNextAdsModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.util.DebugLog;
import app.util.AppUtils2;

import app.prefs.AdPrefs;

import app.analytics5.AdEventLogger;

public class MyAppsAdapter extends RecyclerView.Adapter<MyAppsAdapter.MyAppsViewPagersAdapterViewHolder> {
    private static final String TAG = "MyAppsAdapter";
    private final Context mContext;
    private ArrayList<AppNextCachedAds.AppInfo> mAppInstallAppList;
    /**
     * One slot per list position holding that position's running icon load, so a rebind or list
     * swap can cancel it before it paints a view.
     */
    private Disposable[] disposables;
    /**
     * Indexed by position modulo its size: with 3 colors, position 4 gets color 1.
     */
    private final List<Integer> mBackgroundPlaceholderColorList;
    private final AppNextAdsInterface mAppNextAdsInterface;
    /**
     * Stays empty unless the stored model has a message; empty picks the default prefix when the
     * click message is built.
     */
    private String mShareText = "";

    public MyAppsAdapter(Context context, ArrayList<AppNextCachedAds.AppInfo> mAppInstallAppList, List<Integer> backgroundPlaceholderColorList, AppNextAdsInterface myAppClickListener, String mShareText) {
        mContext = context;
        this.mAppInstallAppList = mAppInstallAppList;
        // Sized from the list given here, with one icon-load slot per position.
        // setInstallAppList resizes it to the new list.
        disposables = new Disposable[this.mAppInstallAppList.size()];
        mBackgroundPlaceholderColorList = backgroundPlaceholderColorList;
        mAppNextAdsInterface = myAppClickListener;
        AppNextAdsModel appNextAdsModel = AdPrefs.getInstance().getAppNextAdsModel();
        if (appNextAdsModel != null && appNextAdsModel.getAppShareTextMessage() != null) {
            this.mShareText = appNextAdsModel.getAppShareTextMessage();
        }
    }

    @Override
    public int getItemCount() {
        // placeholder cards while no apps are loaded
        if (mAppInstallAppList.size() == 0)
            return 5;
        else
            return mAppInstallAppList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // getItemCount is never below 5 when the list is empty, so this check always passes
            // and one listener is added per attach.
            if (getItemCount() > 0) {
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Returns -1 when no item is fully visible, so only real positions are
                        // reported.
                        int position = llm.findLastCompletelyVisibleItemPosition();
                        if (position > -1) {
                            AdEventLogger.updateMaxPosition(position);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancels pending icon loads so no callback writes into views after the list is gone.
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    public void setInstallAppList(ArrayList<AppNextCachedAds.AppInfo> list) {
        mAppInstallAppList = list;
        // Old loads are cancelled before the array is rebuilt, because their indices refer to the
        // previous list.
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        // Resized to match the new list so bind can index it by position; notifyDataSetChanged
        // then rebinds every card.
        disposables = new Disposable[list.size()];
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyAppsViewPagersAdapterViewHolder holder, int position) {
        try {
            if (mAppInstallAppList.size() > 0) {
                if (AppUtils2.isContextAlive(mContext)) {
                    // Both the slot for this position and the holder's own earlier load are
                    // cancelled: a recycled holder may still carry a load for another position
                    // that would otherwise overwrite this card's icon later.
                    if (disposables[position] != null) {
                        disposables[position].dispose();
                        disposables[position] = null;
                    }
                    if (holder.iconLoad != null) {
                        holder.iconLoad.dispose();
                        holder.iconLoad = null;
                    }
                    AppNextCachedAds.AppInfo temp = mAppInstallAppList.get(holder.getAdapterPosition());
                    // The icon is looked up through PackageManager on the computation scheduler
                    // and delivered on the main thread; the callback gets either an icon or an
                    // error, so an uninstalled package arrives as an error, is only logged, and
                    // the card keeps its previous image.
                    disposables[position] = Single.fromCallable(() -> mContext.getPackageManager().getApplicationInfo(temp.pname, 0).loadIcon(mContext.getPackageManager())).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((appIcon, error) -> {
                        if (appIcon != null) {
                            Glide.u(mContext).n(appIcon).k0(new ColorDrawable(mBackgroundPlaceholderColorList.get(position % mBackgroundPlaceholderColorList.size()))).U0(holder.appIcon);
                        }
                        if (error != null) {
                            DebugLog.logError(TAG, "Error in loading icon", error);
                        }
                    });
                    // The holder keeps the same Disposable so its next bind can cancel this load.
                    holder.iconLoad = disposables[position];
                }

                // The position is read again at tap time because the holder may have moved or been
                // removed since binding; -1 or an index past the list end does nothing.
                holder.appIcon.setOnClickListener(view -> {
                    if (mAppNextAdsInterface != null) {
                        if (holder.getAdapterPosition() >= 0) {
                            if (holder.getAdapterPosition() < mAppInstallAppList.size()) {
                                // With share text "Try" and package "a.b", the message is "Try "
                                // followed by the store link ending in "a.b"; an empty share text
                                // uses the fixed sentence instead.
                                mAppNextAdsInterface.clickOnItemInMyApps((mShareText.isEmpty() ? "Check out this amazing app: " : (mShareText + " ")) + "https://play.google.com/store/apps/details?id=" + mAppInstallAppList.get(holder.getAdapterPosition()).pname);
                                AdEventLogger.logAdClicked(mAppInstallAppList.get(holder.getAdapterPosition()).pname, "", AdEventLogger.MAX_RETRY_COUNT + "", "", holder.getAdapterPosition() + "");
                            }
                        }
                    }
                });
            } else {
                // Empty list: the card only gets its placeholder color; no icon load or click
                // handler is set up here.
                holder.appIcon.setImageDrawable(new ColorDrawable(mBackgroundPlaceholderColorList.get(position % mBackgroundPlaceholderColorList.size())));
            }
        } catch (Exception ex) {
            // Any failure during bind is printed and the card is left as it was.
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyAppsViewPagersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Not attached to the parent here; RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_app_next_ad_card_view, viewGroup, false);
        return new MyAppsViewPagersAdapterViewHolder(view);
    }

    static class MyAppsViewPagersAdapterViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView shareIcon;
        public RoundCornerImageView appIcon;
        Disposable iconLoad;

        public MyAppsViewPagersAdapterViewHolder(View itemView) {
            super(itemView);
            shareIcon = itemView.findViewById(R.id.share_icon);
            appIcon = itemView.findViewById(R.id.app_icon);
        }
    }

    /**
     * Receives the whole share message, not only the package name.
     */
    public interface AppNextAdsInterface {
        void clickOnItemInMyApps(String pname);
    }
}
