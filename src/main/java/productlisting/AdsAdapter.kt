package productlisting

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.super_app_module.data.models.Ad

/** The carousel of special offers: each ad's banner; a tap reports the ad, its place and the page. */
class AdsAdapter(private val source: String?) : ListAdapter<Ad, AdsAdapter.ViewHolder>(DIFF) {
    private var onAdClick: ((Ad, Int, String?) -> Unit)? = null

    fun setOnAdClickListener(listener: (Ad, Int, String?) -> Unit) {
        onAdClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val banner = ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = RecyclerView.LayoutParams(240.dp, 120.dp).apply { setMargins(4.dp, 4.dp, 4.dp, 4.dp) }
        }
        return ViewHolder(banner)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ad = getItem(position)
        Glide.with(holder.banner.context).load(ad.bannerUrl).into(holder.banner)
        holder.banner.setOnClickListener { onAdClick?.invoke(ad, holder.adapterPosition, source) }
    }

    class ViewHolder(val banner: ImageView) : RecyclerView.ViewHolder(banner)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Ad>() {
            override fun areItemsTheSame(oldItem: Ad, newItem: Ad) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Ad, newItem: Ad) = oldItem == newItem
        }
    }
}
