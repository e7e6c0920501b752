/*
 * Holds the inflated card binding so the adapter can reach the card's views.
 */
package app.layoutswitch

import androidx.recyclerview.widget.RecyclerView
import databinding.LayoutSwitchBinding

class LayoutViewHolder(viewBinding: LayoutSwitchBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    val binding: LayoutSwitchBinding = viewBinding
}
