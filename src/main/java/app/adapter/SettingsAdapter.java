/*
 * Shows a list of SettingData entries as switch rows and reports toggles back through
 * OnSettingChangedListener. Every row uses view type 0, so onCreateViewHolder always inflates the
 * switch layout and onBindViewHolder always calls bindSwitch. A row's on or off state comes from
 * its defaultValue, where nonzero means on. Flipping the switch only updates the icon and notifies
 * the listener, so the stored value changes only through updateSetting, and a later rebind shows
 * whatever was stored. updateList keeps the caller's list itself rather than a copy.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.SettingData;

import app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<SettingData> settings;
    private OnSettingChangedListener listener;

    public SettingsAdapter(Context context, OnSettingChangedListener listener) {
        settings = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    private void bindSwitch(final SwitchViewHolder holder, final int position) {
        final SettingData setting = settings.get(position);
        holder.icon.setVisibility(View.VISIBLE);
        // The icon follows the stored state: the on or off icon name is loaded, and the icon is
        // hidden when that name is null.
        if (setting.getDefaultValue() != 0) {
            if (setting.getIconOnName() != null) {
                holder.icon.setImageBitmap(ImageUtils.loadBitmap(context, setting.getIconOnName()));
            } else {
                holder.icon.setVisibility(View.GONE);
            }

        } else {
            if (setting.getIconOffName() != null) {
                holder.icon.setImageBitmap(ImageUtils.loadBitmap(context, setting.getIconOffName()));
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }

        holder.title.setText(setting.getTitle());
        holder.description.setText(setting.getDescription());
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not report a change for the previous setting.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(setting.getDefaultValue() != 0);
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A tap swaps the icon and passes on the row's type, not its position, so the
                // receiver can hand that type to updateSetting.
                if (isChecked) {
                    holder.icon.setImageBitmap(ImageUtils.loadBitmap(context, setting.getIconOnName()));
                } else {
                    holder.icon.setImageBitmap(ImageUtils.loadBitmap(context, setting.getIconOffName()));
                }
                if (listener != null) {
                    listener.onSettingChanged(setting.getType(), isChecked);
                }
            }
        });
    }

    public void updateSetting(SettingData.Type type, boolean checked) {
        // Only the first row with an equal type is updated, and a -1 from indexOfType fails the
        // range check so nothing happens. For example, with types A, B, C, updateSetting(B, true)
        // sets row 1 to 1 and rebinds only that row.
        int i = indexOfType(type);
        if (i >= 0 && i < settings.size()) {
            SettingData settingData = settings.get(i);
            settingData.setDefaultValue(checked ? 1 : 0);
            settings.set(i, settingData);
            notifyItemChanged(i);
        }
    }

    private int indexOfType(SettingData.Type type) {
        for (int i = 0; i < settings.size(); i++) {
            if (settings.get(i).getType().equals(type)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            bindSwitch((SwitchViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder rowCell = null;
        // Any other type yields null, which getItemViewType never produces.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.layout_switch_preference, parent, false);
            rowCell = new SwitchViewHolder(v);
        }
        return rowCell;
    }

    public void updateList(List<SettingData> settings) {
        this.settings = settings;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private class SwitchViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private TextView description;
        private SwitchCompat toggle;

        private SwitchViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imageView);
            title = view.findViewById(R.id.titleTextView);
            description = view.findViewById(R.id.descriptionTextView);
            toggle = view.findViewById(R.id.toggleSwitch);
        }
    }

    public interface OnSettingChangedListener {
        void onSettingChanged(SettingData.Type type, boolean status);
    }
}
