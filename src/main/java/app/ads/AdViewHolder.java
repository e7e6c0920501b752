/*
 * Base holder for ad rows in a RecyclerView; it only passes the item view up to ViewHolder.
 */
package app.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

abstract class AdViewHolder extends RecyclerView.ViewHolder {

    AdViewHolder(final View itemView) {
        super(itemView);

    }
}
