/*
 * Binds each LayoutsModel to a grid row with a preview image, a name, a popular badge and a select
 * toggle, and reports to a LayoutSelectionListener, which both pager activities implement. The
 * list is held by reference, not copied. bindItem sets each row's first tick by the same rules the
 * activities use for their first selection. A touch on the toggle or a click on the row then flips
 * it and calls onLayoutSelectionChanged. The active layout is locked, so its toggle and row ignore
 * the user.
 */
package com.quadarix.bobbleapp.languages.layoutpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.language.LanguageLayoutUtils;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.ViewUtils;

class LayoutAdapter extends RecyclerView.Adapter {
    private List<LayoutsModel> layouts;
    private LayoutSelectionListener listener;
    /**
     * Starts as 6 dp, is turned into pixels in the constructor and is used as the preview corner
     * radius.
     */
    private int cornerRadius = 6;
    /**
     * When true, the first ticks follow isDownloaded instead of isAutoSelect.
     */
    private final boolean showDownloaded;
    private Context context;

    LayoutAdapter(Context context, List<LayoutsModel> layouts, LayoutSelectionListener listener, boolean showDownloaded) {
        this.context = context;
        this.layouts = layouts;
        this.listener = listener;
        this.showDownloaded = showDownloaded;
        this.cornerRadius = ViewUtils.intDpToPx(cornerRadius, context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_layout_item, parent, false);

        return new LayoutViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((LayoutViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return layouts != null ? layouts.size() : 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindItem(LayoutViewHolder holder, int position) {
        // INVISIBLE, not GONE, so the badge keeps its space in rows that do not show it.
        if (layouts.get(position).isPopular()) {
            holder.popularBadge.setVisibility(View.VISIBLE);
        } else {
            holder.popularBadge.setVisibility(View.INVISIBLE);
        }
        // Called on every bind, including binds again after scrolling.
        listener.onLayoutBound(layouts.get(position).getId());
        String layoutName = layouts.get(position).getFullName();
        // Falls back to the description when the full name is blank.
        if (ConditionUtils.isBlank(layoutName)) layoutName = layouts.get(position).getDescription();
        holder.titleText.setText(layoutName);
        // For example, two layouts with only the first marked auto-select tick just the first, and
        // a single layout is ticked at position 0 whatever its flags say.
        if(showDownloaded){
            holder.selectToggle.setChecked(layouts.get(position).isDownloaded());
        }else{
            if(layouts.size() > 1){
                holder.selectToggle.setChecked(layouts.get(position).isAutoSelect());
            }
            else{
                holder.selectToggle.setChecked(position == 0);
            }
        }
        holder.selectToggle.setBackground(selectionDrawable(holder.selectToggle.isChecked()));
        // When the context is no longer alive, Glide is skipped and the default preview is set
        // directly.
        if (AppUtils2.isContextAlive(context)){
            // The first layout's language id picks the placeholder for every row; for id 27 each
            // layout gets a preview seeded by its own id, and other languages share one default
            // image.
            if(layouts.get(0).getLanguageId() == 27){
                int previewResource = LanguageLayoutUtils.getSeededPreviewDrawableLight(context, layouts.get(position).getId());
                Glide.with(context).load(layouts.get(position).getPreviewImageURL())
                        .placeholder(previewResource)
                        .apply(new RequestOptions().transform(new RoundedCorners(cornerRadius)))
                        .into(holder.keyboardImage);
            }else{
                Glide.with(context).load(layouts.get(position).getPreviewImageURL())
                        .placeholder(R.drawable.default_layout_preview_light)
                        .apply(new RequestOptions().transform(new RoundedCorners(cornerRadius)))
                        .into(holder.keyboardImage);
            }
        }else{
            holder.keyboardImage.setImageResource(R.drawable.default_layout_preview_light);
        }
        // Both listeners capture the position of this bind and are replaced each time the row is
        // bound again.
        holder.selectToggle.setOnTouchListener((View v, MotionEvent event) -> {
            return onItemTouch(position, holder, v, event);
        });
        holder.itemView.setOnClickListener(v -> {
            onItemClick(position, holder, v);
        });
    }


    /**
     * The tick is shown through the background drawable, so every change of checked state must set
     * it again.
     */
    private Drawable selectionDrawable(boolean selected) {
        return context.getResources().getDrawable(selected ? R.drawable.ic_selected_tangerine : R.drawable.ic_selected_unchecked);
    }

    /**
     * Reads the state before the ToggleButton flips it: returning false passes the event on to the
     * button, which toggles itself on click, so the listener and the drawable get the new state in
     * advance. Returning true for the active layout consumes the touch and leaves its state alone.
     * requestDisallowInterceptTouchEvent stops parent views from taking over the gesture.
     */
    private boolean onItemTouch(int position, LayoutAdapter.LayoutViewHolder holder, View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isActiveLayout = layouts.get(position).getId() == LanguageLayoutUtils.getActiveLayoutId();
            if (isActiveLayout) return true;
            holder.selectToggle.getParent().requestDisallowInterceptTouchEvent(true);
            if (holder.selectToggle.isChecked()) {
                listener.onLayoutSelectionChanged(layouts.get(position), false);
                holder.selectToggle.setBackground(selectionDrawable(false));
            } else {
                listener.onLayoutSelectionChanged(layouts.get(position), true);
                holder.selectToggle.setBackground(selectionDrawable(true));
            }
        }
        return false;
    }

    /**
     * A click on the row sets the checked state explicitly, then informs the listener and redraws
     * the tick; the active layout ignores it.
     */
    private void onItemClick(int position, LayoutAdapter.LayoutViewHolder holder, View view) {
        boolean isActiveLayout = layouts.get(position).getId() == LanguageLayoutUtils.getActiveLayoutId();
        if(isActiveLayout) return;
        if (holder.selectToggle.isChecked()) {
            holder.selectToggle.setChecked(false);
            listener.onLayoutSelectionChanged(layouts.get(position), false);
        } else {
            holder.selectToggle.setChecked(true);
            listener.onLayoutSelectionChanged(layouts.get(position), true);
        }
        holder.selectToggle.setBackground(selectionDrawable(holder.selectToggle.isChecked()));
    }

    private static class LayoutViewHolder extends RecyclerView.ViewHolder {

        private TextView popularBadge;
        private AppCompatImageView keyboardImage;
        private TextView titleText;
        private ToggleButton selectToggle;

        LayoutViewHolder(View itemView) {
            super(itemView);
            popularBadge = itemView.findViewById(R.id.most_popular_lang);
            keyboardImage = itemView.findViewById(R.id.keyboardImageView);
            titleText = itemView.findViewById(R.id.layout_title);
            selectToggle = itemView.findViewById(R.id.layout_toggle_btn);
        }
    }

    /**
     * The pager activities implement this and keep the selection lists; onLayoutBound fires on
     * each bind.
     */
    public interface LayoutSelectionListener{
        void onLayoutSelectionChanged(LayoutsModel layoutModel, boolean isChecked);

        void onLayoutBound(long layoutId);
    }
}
