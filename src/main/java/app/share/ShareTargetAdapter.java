/*
 * RecyclerView adapter listing the activities that accept an ACTION_SEND intent of the MIME type
 * given to the constructor. The constructor starts an RxJava query on the IO scheduler.
 * queryShareTargets asks PackageManager for matching activities and moves a fixed set of activity
 * names to the front. The result arrives on the main thread, replaces items and refreshes the
 * list. Rows show each activity's icon, loaded with Glide with rounded corners, and its label, and
 * a debounced tap passes that activity's ActivityInfo to the ShareTargetListener.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebouncedClickListener;
import app.util.ViewUtils;

public class ShareTargetAdapter extends RecyclerView.Adapter<ShareTargetAdapter.ShareTargetViewHolder> {

    /**
     * Starts empty and is only filled on the main thread after the background query, so the list
     * shows nothing until that query finishes.
     */
    private final List<ResolveInfo> items = new ArrayList<>();
    private final ShareTargetListener listener;
    private final PackageManager packageManager;
    private final Intent shareIntent;
    private final Context context;

    public ShareTargetAdapter(Context context, ShareTargetListener listener, String type) {
        packageManager = context.getPackageManager();
        this.context = context;
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        this.listener = listener;
        // Runs last so that packageManager and shareIntent are set before the background query
        // reads them.
        loadShareTargets();
    }

    private List queryShareTargets(){
        // Flags 0 asks for no extra match filtering.
        List<ResolveInfo> tempList = packageManager.queryIntentActivities(shareIntent, 0);

        // Each loop moves the first activity with a given class name to index 0 and then stops.
        // Every later loop pushes its own match in front, so the last loop's match ends first and
        // the earlier matches follow in reverse loop order. The list is changed only right before
        // break, so the loop index is never reused after a move.
        for(int i =0; i<tempList.size(); i++){
            if(tempList.get(i).activityInfo.name.matches("com.snap.mushroom.MainActivity")){
                ResolveInfo mainActivityResolver =  tempList.get(i);
                tempList.remove(i);
                tempList.add(0,mainActivityResolver);
                break;
            }
        }
        for(int i =0; i<tempList.size(); i++){
            if(tempList.get(i).activityInfo.name.matches("com.twitter.composer.ComposerActivity")){
                ResolveInfo mainActivityResolver =  tempList.get(i);
                tempList.remove(i);
                tempList.add(0,mainActivityResolver);
                break;
            }
        }

        for(int i =0;i<tempList.size();i++) {
            try {
                // This entry's name comes from AppUtils2 rather than a literal. An exception is
                // caught per item, so the loop goes on to the next activity.
                ActivityInfo appInfo = tempList.get(i).activityInfo;
                String name = AppUtils2.getShareActivityName("com.whatsapp", "image/*");
                // String.matches treats the name as a regular expression that must match the whole
                // class name.
                if (appInfo.name.matches(name)) {
                    ResolveInfo whatsappMainActivityResolver = tempList.get(i);
                    tempList.remove(i);
                    tempList.add(0, whatsappMainActivityResolver);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for(int i =0; i<tempList.size(); i++){
            if(tempList.get(i).activityInfo.name.matches("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")){
                ResolveInfo fbMainActivityResolver =  tempList.get(i);
                tempList.remove(i);
                tempList.add(0,fbMainActivityResolver);
                break;
            }
        }
        for(int i =0; i<tempList.size(); i++){
            if(tempList.get(i).activityInfo.name.matches("com.facebook.inspiration.shortcut.shareintent.InpirationCameraShareDefaultAlias")){
                ResolveInfo fbStoriesMainActivityResolver =  tempList.get(i);
                tempList.remove(i);
                tempList.add(0,fbStoriesMainActivityResolver);
                break;
            }
        }
        for(int i =0; i<tempList.size(); i++){
            if(tempList.get(i).activityInfo.name.matches("com.facebook.messenger.intents.MediaEditShareIntentHandler")){
                ResolveInfo facebookMessengerMainActivityResolver =  tempList.get(i);
                tempList.remove(i);
                tempList.add(0,facebookMessengerMainActivityResolver);
                break;
            }
        }
        for(int i =0; i<tempList.size(); i++){
            if(tempList.get(i).activityInfo.name.matches("com.instagram.share.handleractivity.ShareHandlerActivity")){
                ResolveInfo instagramMainActivityResolver =  tempList.get(i);
                tempList.remove(i);
                tempList.add(0,instagramMainActivityResolver);
                break;
            }
        }
        for(int i =0; i<tempList.size(); i++){
            if(tempList.get(i).activityInfo.name.matches("com.instagram.share.handleractivity.StoryShareHandlerActivity")){
                ResolveInfo instagramStoriesMainActivityResolver =  tempList.get(i);
                tempList.remove(i);
                tempList.add(0,instagramStoriesMainActivityResolver);
                break;
            }
        }
        return tempList;
    }

    private void loadShareTargets() {
        Single.<List<ResolveInfo>>fromCallable(() -> queryShareTargets())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ResolveInfo>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ResolveInfo> resolveInfos) {
                        // Only a non-empty result replaces items. A null or empty list, or an
                        // error, leaves the current items unchanged.
                        if(ConditionUtils.isNotEmptyList(resolveInfos)) {
                            items.clear();
                            items.addAll(resolveInfos);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onBindViewHolder(ShareTargetViewHolder holder, int position) {
        // The icon is skipped when the context is no longer alive, but the label below is still
        // set.
        if (AppUtils2.isContextAlive(context))
            Glide.with(context)
                    .load(items.get(position).loadIcon(packageManager))
                    .transform(new RoundedCorners(ViewUtils.dpToPx(5.0f, context)))
                    .into(holder.icon);
        // loadLabel, like loadIcon above, queries PackageManager on every bind, on the main
        // thread.
        holder.label.setText(items.get(position).loadLabel(packageManager));
    }

    @Override
    public ShareTargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_share, parent, false);
        return new ShareTargetViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner (non-static) class, so the click handler can read the adapter's items and listener.
     */
    public class ShareTargetViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        TextView label;

        public ShareTargetViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            label = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebounceClick(View v) {

                    // getAdapterPosition gives the row's position at click time, not the position
                    // it was bound with.
                    ActivityInfo activity = items.get(getAdapterPosition()).activityInfo;
                    listener.onTargetSelected(activity);
                }
            });
        }
    }

}
