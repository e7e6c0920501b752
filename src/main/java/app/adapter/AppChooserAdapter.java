/*
 * Lists the apps that can receive an image/gif share and sends the GIF to the one the user taps.
 * The constructor queries the PackageManager once for ACTION_SEND handlers. It then moves a fixed
 * set of messaging packages to the front and drops this app and some Facebook entries. The
 * resulting resolveInfos list is what getItemCount and onBindViewHolder read. Each row's click
 * handler updates the stored recent-GIF list, builds a send intent aimed at that row's component,
 * logs analytics when a BobbleAnimation was given, and starts the target.
 */
package app.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

import analytics2.GifEventLogger;
import app.head.HeadStore;
import app.prefs.AppSettings;
import app.util.AnalyticsKeys;
import app.util.Constants;
import app.util.ContentUtils;
import survey.SurveyManager;

public class AppChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Activity activity;
    protected List<ResolveInfo> resolveInfos = new ArrayList<>();
    protected PackageManager packageManager;
    private final int maxCount = 100;
    private final String messengerPackage = "com.facebook.orca";
    /**
     * Used only to query share targets in the constructor; each tap builds its own intent.
     */
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    Uri uri;
    AppSettings preferences;
    String keyword = "";
    /**
     * Pack the GIF was picked from. A value of 1 selects the move-to-front branch in
     * updateRecentGifs, and the value is also passed to analytics.
     */
    long packId;
    /**
     * Index of the GIF in its grid. It is used as the recents index when packId is 1 and is sent
     * with content-sharing events.
     */
    int position;
    BobbleAnimation gif;
    private Constants.ShareSource source;

    /**
     * animation becomes gif only when it is a BobbleAnimation. Otherwise gif stays null, and taps share
     * the bare uri with no recents update, share text or analytics.
     */
    public AppChooserAdapter(Activity activity, Constants.ShareSource source, Object animation, String keyword, Uri imageUri, long packId, int position) {
        this.activity = activity;
        uri = imageUri;
        this.source = source;
        if (animation instanceof BobbleAnimation) {
            gif = (BobbleAnimation) animation;
        }
        this.keyword = keyword;
        this.packId = packId;
        this.position = position;
        preferences = BobbleApp.getInstance().getPrefs();
        // Without an activity the application's PackageManager is used, so the adapter can still
        // be built from a non-activity context.
        if (activity == null) {
            packageManager = BobbleApp.getInstance().getPackageManager();
        } else {
            packageManager = activity.getPackageManager();
        }
        shareIntent.setType("image/gif");
        // The result comes in PackageManager order; the loops below reorder and filter this same
        // list in place.
        resolveInfos = packageManager.queryIntentActivities(shareIntent, 0);
        // Each promotion loop moves every matching entry to index 0. After remove(i) and add(0,
        // ...), the element now at i was already checked, so i simply advances. Later loops run
        // last and win the front, so the order ends up as WhatsApp, Messenger, Hike, Facebook,
        // then Google Talk, followed by the rest in query order. Package names are compared with
        // String.matches, which tests the whole string as a regular expression.
        for (int i = 0; i < resolveInfos.size(); i++) {
            final ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (componentName.getPackageName().matches("com.google.android.talk")) {
                resolveInfos.add(0, resolveInfos.remove(i));
            }
        }
        for (int i = 0; i < resolveInfos.size(); i++) {
            final ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (componentName.getPackageName().matches("com.facebook.katana")) {
                resolveInfos.add(0, resolveInfos.remove(i));
            }
        }
        for (int i = 0; i < resolveInfos.size(); i++) {
            final ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (componentName.getPackageName().matches("com.bsb.hike")) {
                resolveInfos.add(0, resolveInfos.remove(i));
            }
        }
        for (int i = 0; i < resolveInfos.size(); i++) {
            final ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (componentName.getPackageName().matches(messengerPackage)) {
                resolveInfos.add(0, resolveInfos.remove(i));
            }
        }
        for (int i = 0; i < resolveInfos.size(); i++) {
            final ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (componentName.getPackageName().matches("com.whatsapp")) {
                resolveInfos.add(0, resolveInfos.remove(i));
            }
        }
        // Removal loops step i back after remove(i) so the element that slid into slot i is still
        // tested. This one hides the host app's own share targets, and only when an activity was
        // given.
        for (int i = 0; i < resolveInfos.size(); i++) {
            final ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (activity != null && componentName.getPackageName().matches(activity.getPackageName())) {
                resolveInfos.remove(i);
                i--;
            }
        }
        // Drops the Facebook Lite package, plus two activity names that are matched by class name
        // whatever package they belong to.
        for (int i = 0; i < resolveInfos.size(); i++) {
            final ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (componentName.getPackageName().matches("com.facebook.lite") || activityInfo.name.matches("com.facebook.lite.MainActivity")
                    || activityInfo.name.matches("com.facebook.timeline.stagingground.ProfilePictureShareActivityAlias")) {
                resolveInfos.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same recent-GIF rules as GifChooserAdapter: pack 1 (recents) moves the entry at position to
     * the front, and other packs prepend with a cap of 10.
     */
    private void updateRecentGifs() {
        if (gif == null) {
            return;
        }
        // The stored value is a JSON string. An empty string means no recents yet, so a
        // one-element list is written without parsing.
        if (preferences.getRecentGifs().get().isEmpty()) {
            Gson gson = BobbleApp.getInstance().getGson();
            List<RecentGif> recentGifs = new ArrayList();
            recentGifs.add(new RecentGif(gif.getBobbleAnimationId(), keyword));
            String json = gson.toJson(recentGifs);
            preferences.getRecentGifs().put(json);
        } else if (packId != 1) {
            Gson gson = BobbleApp.getInstance().getGson();
            List<RecentGif> recentGifs = gson.fromJson(preferences.getRecentGifs().get(), new TypeToken<List<RecentGif>>() {
            }.getType());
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
            // Pack 1 is the recents list itself, so position indexes into it. With position 3, the
            // entry at 3 moves to 0 and entries 0 to 2 shift to 1 to 3. Nothing is written for a
            // list of one entry or when position is out of range.
            Gson gson = BobbleApp.getInstance().getGson();
            List<RecentGif> recentGifs = gson.fromJson(preferences.getRecentGifs().get(), new TypeToken<List<RecentGif>>() {
            }.getType());
            if (recentGifs != null && recentGifs.size() > 1 && position < recentGifs.size()) {
                RecentGif recentGif = recentGifs.remove(position);
                recentGifs.add(0, recentGif);
                String json = gson.toJson(recentGifs);
                preferences.getRecentGifs().put(json);
            }
        }
    }

    private void bindView(final AppItemHolder holder, final int index) {
        holder.iconView.setImageDrawable(resolveInfos.get(index).loadIcon(packageManager));
        holder.labelView.setText(resolveInfos.get(index).loadLabel(packageManager));
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recents are updated before the intent is built, so they change even if the
                // target activity then fails to start.
                updateRecentGifs();
                final ActivityInfo activityInfo = resolveInfos.get(index).activityInfo;
                final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                new StringBuilder().append("ComponentName : ").append(componentName);

                Uri imageUri = uri;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setType("image/gif");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Share text is added only for a BobbleAnimation with the setting on. It takes the
                // first non-empty of the custom GIF share text, the GIF's share URL and the
                // default share text; if all three are empty, no EXTRA_TEXT is sent.
                if (gif != null && preferences.getShareTextEnabled().get()) {
                    if (!TextUtils.isEmpty(preferences.getGifShareText().get())) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, preferences.getGifShareText().get());
                    } else if (!TextUtils.isEmpty(gif.getShareUrl())) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, gif.getShareUrl());
                    } else if (!TextUtils.isEmpty(preferences.getDefaultShareText().get())) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, preferences.getDefaultShareText().get());
                    }
                }
                // The analytics screen key follows the share source: APP logs the app GIF screen,
                // and any other source logs the keyboard GIF screen. The tapped package name is
                // logged as the destination.
                if (gif != null) {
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
                }

                // setFlags replaces all earlier flags, so the read-URI grant has to be added after
                // it. NEW_TASK also lets the start work from the view's context when no activity
                // is held.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // An explicit component sends the intent straight to the tapped app instead of the
                // system chooser.
                shareIntent.setComponent(componentName);
                if (activity != null) {
                    activity.startActivity(shareIntent);
                } else {
                    v.getContext().startActivity(shareIntent);
                }

            }
        });

    }

    /**
     * After clear(), getItemCount returns 0; the list is not rebuilt until a new adapter is made.
     */
    public void clear() {
        if (resolveInfos != null) {
            this.resolveInfos.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AppItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_chooser_horizontal, parent, false);
        return new AppItemHolder(view);
    }

    /**
     * Returns "app" for the APP source and an empty string for every other source; the result is
     * passed as the source tag of content-sharing events.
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
     * Caches the icon, label and clickable container of one item_chooser_horizontal row; bindView
     * attaches the click listener to the container.
     */
    public class AppItemHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;
        LinearLayout containerView;

        public AppItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(com.stories.R.id.icon);
            labelView = (TextView) itemView.findViewById(R.id.name);
            containerView = (LinearLayout) itemView.findViewById(R.id.containerLayout);
        }
    }
}
