/*
 * Shows effect controls as rows of 0–100 seek bars in a vertical list that cannot scroll, such as
 * the control lists that CameraView.applyFilter returns. Each row converts the bar position into
 * its control's own range and reports changes to the listener. The view owns the item list and the
 * adapter reads that same list, so every change takes the list's lock and is followed by
 * notifyDataSetChanged. Setting a listener also triggers a refresh so that rebinding hands it to
 * the rows.
 */
package com.brirera.moments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FXControls extends FrameLayout {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ControlsAdapter adapter;
    /**
     * The same instance the adapter reads; change it only through the methods below so each change
     * is followed by a refresh.
     */
    private final ArrayList<FxControl> items;
    private ControlListener listener;

    public FXControls(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FXControls(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.moments_fx_control_view, this);
        recyclerView = findViewById(R.id.controlsRecycleView);
        // Vertical scrolling is turned off, so the list cannot be scrolled.
        layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        adapter = new ControlsAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    public void addControls(ArrayList<FxControl> controls) {
        synchronized (items) {
            items.addAll(controls);
            adapter.notifyDataSetChanged();
        }
    }

    public void clearControls() {
        synchronized (items) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores stored values without calling the listener; the refresh then rebinds rows, and
     * progress set there is a non-user change that reports the stored value.
     */
    public void resetControls() {
        synchronized (items) {
            Iterator<FxControl> iter = items.iterator();
            while(iter.hasNext()) {
                FxControl ctrl = iter.next();
                ctrl.reset();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshing rebinds the rows so existing holders pick up the new listener.
     */
    public void setListener(ControlListener listener) {
        this.listener = listener;
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores its value in the effect's own units between minValue and maxValue; the seek bar works
     * in 0 to 100.
     */
    public static class FxControl {
        private String label;
        private String groupKey;
        private String effectKey;
        private float minValue;
        private float maxValue;
        private float value;
        private float defaultValue;

        public FxControl(String label, String effectKey, String groupKey, float minValue, float maxValue, float defaultValue) {
            this.label = label;
            this.groupKey = groupKey;
            this.effectKey = effectKey;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.value = defaultValue;
            this.defaultValue = defaultValue;
        }

        /**
         * Example: with range -1 to 1, progress 75 gives 75 × 2 / 100 − 1 = 0.5, which is stored
         * and sent to the listener.
         */
        public void setValue(int value, ControlListener listener) {
            this.value = normalize((float) value, 0f, 100f, minValue, maxValue);
            if (listener != null) {
                listener.onControlChanged(effectKey, groupKey, this.value);
            }
        }

        // Maps value linearly from [minIn, maxIn] onto [minOut, maxOut].
        private float normalize(float value, float minIn, float maxIn, float minOut, float maxOut) {
            return (value - minIn) * (maxOut - minOut) / (maxIn - minIn) + minOut;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Inverse of setValue, truncated: 0.5 in -1..1 gives 75, and 0.333 gives 66.65, which
         * becomes 66.
         */
        public int getProgress() {
            return (int) normalize(value, minValue, maxValue, 0f, 100f);
        }

        /**
         * Does not notify any listener; callers refresh the rows to show and report the default.
         */
        public void reset() {
            value = defaultValue;
        }
    }

    /**
     * One row; its listener is replaced on every bind so it follows the view's current listener.
     */
    private static class ControlViewHolder extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener {
        private View itemView;
        private SeekBar seekBar;
        private TextView nameLabel;
        private FxControl boundItem;
        private ControlListener listener;

        public ControlViewHolder(View view, ControlListener listener) {
            super(view);
            itemView = view;
            this.listener = listener;
            nameLabel = itemView.findViewById(R.id.controlName);
            seekBar = itemView.findViewById(R.id.controlSeekBar);
            // A maximum of 100 matches the 0–100 input range that setValue converts from.
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(this);
        }

        public void bind(FxControl item) {
            boundItem = item;
            nameLabel.setText(boundItem.getLabel());
            seekBar.setProgress(boundItem.getProgress());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by code in bind is reported too, without overwriting the stored value.
            if (fromUser) {
                boundItem.setValue(progress, listener);
            } else if (listener != null) {
                listener.onControlChanged(boundItem.effectKey, boundItem.groupKey, boundItem.value);
            }
            // The label shows the bar position as a percent, not the effect value.
            nameLabel.setText(boundItem.getLabel() + " " + progress + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private class ControlsAdapter extends RecyclerView.Adapter<ControlViewHolder> {
        private ArrayList<FxControl> items;

        public ControlsAdapter(ArrayList<FxControl> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ControlViewHolder holder, int position) {
            // Positions past the end of the list are left unbound.
            if (position < items.size()) {
                holder.listener = listener;
                holder.bind(items.get(position));
            }
        }

        @Override
        public ControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.moments_fx_control_row, parent, false);
            // Each holder gets the current listener again on every bind, so a later setListener
            // reaches holders that already exist once they are rebound.
            return new ControlViewHolder(view, listener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface ControlListener {
        void onControlChanged(String effectKey, String groupKey, float value);
    }
}
