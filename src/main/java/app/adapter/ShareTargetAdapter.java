package app.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.bobbleapp.R;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetAdapter extends BaseAdapter {
    /**
     * Used only for the query in the constructor.
     */
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    protected Context context;
    protected List<ResolveInfo> targets = new ArrayList<>();
    protected PackageManager pm;

    public ShareTargetAdapter(Context context, boolean shareToInstagramAdded) {
        this.context = context;
        pm = context.getPackageManager();
        shareIntent.setType("image/*");
        // Replaces the empty list set on the field; all later reordering and removal edits the
        // returned list.
        targets = pm.queryIntentActivities(shareIntent, 0);

        // Move preferred apps to the front; the last one moved ends up first
        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            // String.matches compares the whole name as a regular expression, in which each '.'
            // matches any character.
            if (target.matches("com.google.android.talk")) {
                ResolveInfo resolveInfo = targets.get(i);
                targets.remove(i);
                targets.add(0, resolveInfo);
            }
        }

        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            if (target.matches("com.facebook.katana")) {
                ResolveInfo resolveInfo = targets.get(i);
                targets.remove(i);
                targets.add(0, resolveInfo);
            }
        }

        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            if (target.matches("com.bsb.hike")) {
                ResolveInfo resolveInfo = targets.get(i);
                targets.remove(i);
                targets.add(0, resolveInfo);
            }
        }

        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            if (target.matches("com.facebook.orca")) {
                ResolveInfo resolveInfo = targets.get(i);
                targets.remove(i);
                targets.add(0, resolveInfo);
            }
        }

        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            // With all five packages present, the front reads com.whatsapp, com.facebook.orca,
            // com.bsb.hike, com.facebook.katana, com.google.android.talk.
            if (target.matches("com.whatsapp")) {
                ResolveInfo resolveInfo = targets.get(i);
                targets.remove(i);
                targets.add(0, resolveInfo);
            }
        }

        // Drop this app and apps that cannot handle shared images
        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            // The app's own package name is likewise used as a regular expression here.
            if (target.matches(context.getPackageName())) {
                targets.remove(i);
                // Stepping i back re-checks the entry that slid into position i after the removal,
                // so adjacent matches are not skipped.
                i--;
            }
        }

        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            if (target.matches("com.majedev.superbeam")) {
                targets.remove(i);
                i--;
            }
        }

        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            if (target.matches("com.adobe.reader")) {
                targets.remove(i);
                i--;
            }
        }

        for (int i = 0; i < targets.size(); i++) {
            ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
            String target = componentName.getPackageName();
            if (target.matches("com.rarlab.rar")) {
                targets.remove(i);
                i--;
            }
        }

        // When shareToInstagramAdded is true, com.instagram.android entries stay in the list.
        if (!shareToInstagramAdded) {
            for (int i = 0; i < targets.size(); i++) {
                ComponentName componentName = new ComponentName(targets.get(i).activityInfo.applicationInfo.packageName, targets.get(i).activityInfo.name);
                String target = componentName.getPackageName();
                if (target.matches("com.instagram.android")) {
                    targets.remove(i);
                    i--;
                }
            }
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooserViewHolder holder;

        // A view is inflated only when no recycled one is offered; the ChooserViewHolder stored as
        // its tag saves repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chooser, parent, false);

            holder = new ChooserViewHolder();
            holder.icon = (ImageView) convertView.findViewById(com.stories.R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ChooserViewHolder) convertView.getTag();
        }

        // Icon and label are loaded from PackageManager on every bind, not cached.
        holder.icon.setImageDrawable(getItem(position).loadIcon(pm));
        holder.label.setText(getItem(position).loadLabel(pm));

        return (convertView);
    }

    @Override
    public ResolveInfo getItem(int position) {
        return targets.get(position);
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, which holds because targets does not change after construction.
        return position;
    }

    static class ChooserViewHolder {
        ImageView icon;
        TextView label;
    }
}
