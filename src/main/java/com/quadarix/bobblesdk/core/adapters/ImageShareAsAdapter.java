package com.quadarix.bobblesdk.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobblesdk.core.R;
import com.quadarix.bobblesdk.core.databinding.ItemBobbleCoreShareBinding;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Lists the apps that can handle the given intent (icon and label), loaded in the background.
 * With showSaveOption the first item saves to the gallery instead of opening an app.
 */
public class ImageShareAsAdapter extends RecyclerView.Adapter<ImageShareAsAdapter.ShareViewHolder> {

    public interface SharingOptionInterface {
        void onLoadCompleted();

        void onOptionSelected(ResolveInfo resolveInfo);

        default void onSaveToGallery() {
        }
    }

    private final PackageManager packageManager;
    private final boolean showSaveOption;
    private final List<ResolveInfo> options = new ArrayList<>();
    private SharingOptionInterface sharingInterface;

    public ImageShareAsAdapter(Context context, Intent intent, boolean showSaveOption) {
        this.packageManager = context.getPackageManager();
        this.showSaveOption = showSaveOption;
        Single.fromCallable(() -> packageManager.queryIntentActivities(intent, 0))
                .subscribeOn(BobbleSchedulers.io())
                .observeOn(BobbleSchedulers.main())
                .subscribe(this::onOptionsLoaded, Throwable::printStackTrace);
    }

    public void setSharingInterface(SharingOptionInterface sharingInterface) {
        this.sharingInterface = sharingInterface;
    }

    private void onOptionsLoaded(List<ResolveInfo> resolveInfos) {
        options.clear();
        options.addAll(resolveInfos);
        notifyDataSetChanged();
        if (sharingInterface != null) {
            sharingInterface.onLoadCompleted();
        }
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareViewHolder(ItemBobbleCoreShareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        if (showSaveOption && position == 0) {
            holder.binding.icon.setImageResource(R.drawable.bobble_core_save_to_gallery);
            holder.binding.name.setText(R.string.bobble_core_save_to_gallery);
            holder.itemView.setOnClickListener(v -> {
                if (sharingInterface != null) {
                    sharingInterface.onSaveToGallery();
                }
            });
            return;
        }
        ResolveInfo resolveInfo = options.get(showSaveOption ? position - 1 : position);
        holder.binding.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
        holder.binding.name.setText(resolveInfo.loadLabel(packageManager));
        holder.itemView.setOnClickListener(v -> {
            if (sharingInterface != null) {
                sharingInterface.onOptionSelected(resolveInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size() + (showSaveOption ? 1 : 0);
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {
        final ItemBobbleCoreShareBinding binding;

        ShareViewHolder(ItemBobbleCoreShareBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
