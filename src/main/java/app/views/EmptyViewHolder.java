package app.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that shows its view and binds no data, for rows such as an empty-list filler.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
