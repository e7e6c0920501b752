/*
 * Holds the banner layout, a placeholder image and an item image for one banner row of the
 * clipboard list, each looked up once when the holder is built.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobbleapp.R

class ClipboardBannerAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var banner_ad_layout: RelativeLayout = itemView.findViewById(R.id.banner_ad_layout)
    internal var placeHolderImageView: ImageView = itemView.findViewById(R.id.placeHolderImageView)
    internal var itemImageView: ImageView = itemView.findViewById(R.id.itemImageView)
}
