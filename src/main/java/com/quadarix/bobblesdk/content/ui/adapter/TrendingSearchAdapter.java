/*
 * Shows each string of the supplied list as a tappable row, and reports the tapped row's text to a
 * SearchClickListener as a search query. The list is kept by reference, not copied, so changes to
 * it show only after the caller notifies the adapter.
 */
package com.quadarix.bobblesdk.content.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobblesdk.content.ui.R;

import java.util.List;

public class TrendingSearchAdapter extends RecyclerView.Adapter<TrendingSearchAdapter.TrendingSearchViewHolder> {
    /**
     * Stays null until setListener is called. onSearchItemClicked calls it without a null check,
     * so the listener must be set before any row can be tapped.
     */
    private SearchClickListener listener;

    private final List<String> items;

    public TrendingSearchAdapter(final List<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull final TrendingSearchViewHolder holder, final int position) {
        holder.text.setText(items.get(position));
        // The handler is replaced on every bind. The query is read from the TextView at tap time,
        // so it is always the text currently displayed.
        holder.text.setOnClickListener(view -> onSearchItemClicked(holder, view));
    }

    @NonNull
    @Override
    public TrendingSearchViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View inflate = layoutInflater.inflate(R.layout.item_bobble_content_trending_search, parent, false);
        return new TrendingSearchViewHolder(inflate);
    }

    private void onSearchItemClicked(final TrendingSearchViewHolder holder, final View view) {
        listener.onSearchClick(holder.text.getText().toString());
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(final SearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The interface Search click listener.
     */
    public interface SearchClickListener {
        /**
         * On search click.
         *
         * @param query the query
         */
        void onSearchClick(String query);
    }

    static class TrendingSearchViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        /**
         * Instantiates a new Trending search view holder.
         *
         * @param itemView the item view
         */
        private TrendingSearchViewHolder(final View itemView) {
            super(itemView);
            // Each row layout must contain a TextView with this id, since binding and clicks use
            // it directly.
            text = itemView.findViewById(R.id.trending_search);
        }
    }
}
