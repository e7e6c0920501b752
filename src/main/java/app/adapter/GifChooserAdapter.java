/*
 * Shows a "save in gallery" action for a GIF and, for rows past the first, attach-data targets
 * taken from resolveInfos. The constructor stores the GIF and its pack context and seeds
 * resolveInfos with one placeholder entry, which sets the row count. bindView maps row 0 to the
 * save action and row n to resolveInfos entry n-1. A tap unlocks the GIF and updates the stored
 * recents. It then either saves the file or sends an ATTACH_DATA intent to that app, and logs
 * sharing analytics.
 */
package app.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.model.RecentGif;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.head.HeadStore;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.util.AnalyticsKeys;
import app.util.AppUtils;
import app.util.Constants;
import app.util.ContentUtils;
import app.util.MediaUtils;
import app.util.ToastHelper;
import analytics2.GifEventLogger;
import survey.SurveyManager;

public class GifChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected Activity activity;

    protected List<ResolveInfo> resolveInfos = new ArrayList<>();

    protected PackageManager packageManager;

    Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
    AppSettings preferences;
    String keyword = "";
    Uri gifUri;
    long packId;
    int position;
    BobbleAnimation gif;
    private Constants.ShareSource source;
    /**
     * animation is cast before any type check. A null animation leaves gif null, and every click then returns
     * without doing anything.
     */
    public GifChooserAdapter(Activity activity, Constants.ShareSource source, Object animation, String keyword, Uri imageUri, long packId, int position) {
        this.activity = activity;
        this.gifUri = imageUri;
        this.source = source;
        gif = (BobbleAnimation) animation;
        this.keyword = keyword;
        this.packId = packId;
        this.position = position;
        preferences = BobbleApp.getInstance().getPrefs();
        // activity must be non-null here. Unlike the app chooser there is no fallback
        // PackageManager, and bindView also reads resources and starts activities through it.
        packageManager = activity.getPackageManager();
        attachIntent.setType("image/gif");
        // Both branches add the same placeholder ResolveInfo, so getItemCount is 1 and only the
        // save-in-gallery row is shown.
        if (animation instanceof BobbleAnimation) {
            resolveInfos.add(new ResolveInfo());
        } else {
            resolveInfos.add(new ResolveInfo());
        }
        notifyDataSetChanged();
    }



    private void updateRecentGifs() {
        if (gif == null) {
            return;
        }
        // Empty stored JSON means no recents yet, so a one-element list is written without
        // parsing.
        if (preferences.getRecentGifs().get().isEmpty()) {
            Gson gson = BobbleApp.getInstance().getGson();
            List<RecentGif> recentGifs = new ArrayList();
            recentGifs.add(new RecentGif(gif.getBobbleAnimationId(), keyword));
            String json = gson.toJson(recentGifs);
            preferences.getRecentGifs().put(json);
        } else if (packId != 1) {
            Gson gson = BobbleApp.getInstance().getGson();
            List<RecentGif> recentGifs = gson.fromJson(preferences.getRecentGifs().get(), new TypeToken<List<RecentGif>>() {}.getType());
            RecentGif recentGif = new RecentGif(gif.getBobbleAnimationId(), keyword);
            if (!recentGifs.contains(recentGif)) {
                if (recentGifs.size() == 10) {
                    recentGifs.remove(9);
                }
                recentGifs.add(0, recentGif);
                String json = gson.toJson(recentGifs);
                preferences.getRecentGifs().put(json);
            }
        } else {
            Gson gson = BobbleApp.getInstance().getGson();
            List<RecentGif> recentGifs = gson.fromJson(preferences.getRecentGifs().get(), new TypeToken<List<RecentGif>>() {}.getType());
            // Pack 1 moves the entry at position to the front when the list holds more than one
            // entry; for example, position 2 in [a, b, c] gives [c, a, b].
            if (recentGifs != null && recentGifs.size() > 1) {
                RecentGif recentGif = recentGifs.remove(position);
                recentGifs.add(0, recentGif);
                String json = gson.toJson(recentGifs);
                preferences.getRecentGifs().put(json);
            }
        }
    }

    private void bindView(final GifItemHolder holder, final int index) {

        // Row 0 is always the save-in-gallery action and does not read resolveInfos.
        if (index == 0) {
            Drawable d = activity.getResources().getDrawable(R.drawable.save_in_gallery);
            // The cast needs save_in_gallery to resolve to a bitmap drawable. The bitmap is then
            // scaled to a fixed 50 by 50 pixels, not by screen density.
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            // Scale it to 50 x 50
            Drawable icon = new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(bitmap, 50, 50, true));

            holder.iconView.setImageDrawable(icon);
            holder.labelView.setText(activity.getResources().getString(com.stories.R.string.save_in_gallery));
        } else {
            holder.iconView.setImageDrawable(resolveInfos.get(index - 1).loadIcon(packageManager));
            // Any target whose label contains "WhatsApp" is shown as "WhatsApp Profile Pic"
            // instead of its own label.
            if(resolveInfos.get(index-1).loadLabel(packageManager).toString().contains("WhatsApp")) {
                holder.labelView.setText("WhatsApp Profile Pic");
            }
            else {
                holder.labelView.setText(resolveInfos.get(index - 1).loadLabel(packageManager));
            }
        }

        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a BobbleAnimation there is nothing to save or attach, so the tap does
                // nothing.
                if (gif == null) {
                    return;
                }
                // The GIF is unlocked and recents are updated before either action runs, whichever
                // row was tapped.
                gif.setLocked(false);
                updateRecentGifs();
                if (index == 0) {
                    // The output path is the public directory plus a timestamped bobble_gif_ file
                    // name, so saves made at different timestamps get distinct files.
                    String file = AppPrefs.getInstance().getPublicDirectory() + File.separator + "bobble_gif_" + AppUtils.getTimestampForFile() + ".gif";
                    MediaUtils.createAnimationForHead(gif, keyword, file, activity, true);
                    // The toast is shown directly after the createAnimationForHead call returns.
                    ToastHelper.getInstance().show(activity.getResources().getString(R.string.gif_saved_in_gallery));
                    if (gif != null) {
                        String genderTag = HeadStore.INSTANCE.getGenderTag();
                        ContentUtils.sendContentSharingEvent("gif",
                                genderTag, String.valueOf(gif.getBobbleAnimationId()),
                                "", "", "share", "", position, getSourceTag());
                        if (source == Constants.ShareSource.APP) {
                            // A gallery save has no target app, so the destination package is
                            // logged as null.
                            GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.appGifScreen, gif, packId, keyword, AnalyticsKeys.gif, null);
                        } else {
                            GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbGifScreen, gif, packId, keyword, AnalyticsKeys.gif, null);
                        }
                    }
                } else {
                    // Everything after startActivity runs only if it returns normally. Any
                    // exception, such as no matching activity, is printed and skips the analytics,
                    // survey and content events.
                    try {
                        ActivityInfo activityInfo = resolveInfos.get(index - 1).activityInfo;
                        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        Context context = activity.getApplicationContext();
                        // The explicit grant gives the target package read and write access to
                        // gifUri through the application context, in addition to the flags on the
                        // intent.
                        context.grantUriPermission(componentName.getPackageName(), gifUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(componentName);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // setDataAndType sets the URI and the image/gif type together, because
                        // calling setData or setType alone clears the other.
                        intent.setDataAndType(gifUri, "image/gif");

                        activity.startActivity(intent);

                        if (source == Constants.ShareSource.APP) {
                            GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.appGifScreen, gif, packId, keyword, AnalyticsKeys.gif, componentName.getPackageName());
                        } else {
                            GifEventLogger.INSTANCE.logGifShared(AnalyticsKeys.kbGifScreen, gif, packId, keyword, AnalyticsKeys.gif, componentName.getPackageName());
                        }
                        SurveyManager.getInstance().markSurveyDismissed(gif.getBobbleAnimationId());
                        String genderTag = HeadStore.INSTANCE.getGenderTag();
                        ContentUtils.sendContentSharingEvent("gif",
                                genderTag, String.valueOf(gif.getBobbleAnimationId()),
                                "", "", "share", "", position, getSourceTag());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Empties the list so getItemCount returns 0, which removes the save row as well.
     */
    public void clear() {
        if (resolveInfos != null) {
            this.resolveInfos.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((GifItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_chooser_horizontal, parent, false);
        return new GifItemHolder(view);
    }

    /**
     * Returns "app" for the APP source and an empty string otherwise, as the content-sharing
     * source tag.
     */
    private String getSourceTag() {

        String source = "";
        if (this.source == Constants.ShareSource.APP) {
            source = "app";
        }
        return source;

    }

    @Override
    public int getItemCount() {
        return resolveInfos != null ? resolveInfos.size() : 0;
    }


    /**
     * Holds the same three row views as the app chooser's holder, found in an inflated
     * item_chooser_horizontal layout.
     */
    public class GifItemHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;
        LinearLayout containerView;

        public GifItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(com.stories.R.id.icon);
            labelView = (TextView) itemView.findViewById(R.id.name);
            containerView = (LinearLayout) itemView.findViewById(R.id.containerLayout);
        }
    }
}
