package productlisting

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.data.models.Suggestion

/**
 * The deals of each product category: the category's title, then its products in a row. A tap on
 * the title reports the category's vendor, a tap on a product's picture the deal itself, and a tap
 * on its name or price the product with its place.
 */
class DealsAdapter : ListAdapter<Suggestion, DealsAdapter.ViewHolder>(DIFF) {
    private var listener: OnDealClickListener? = null

    interface OnDealClickListener {
        fun onDealClicked(product: Product)
        fun onDealItemClicked(
            product: Product,
            from: String,
            categoryIndex: Int?,
            position: Int,
            categoryId: Int?,
            productId: String?
        )
        fun onVendorClicked(position: Int, vendorId: Int?, name: String?, categoryId: Int?)
    }

    fun setOnDealClickListener(listener: OnDealClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val title = TextView(context).apply { setPadding(8.dp, 8.dp, 8.dp, 4.dp); textSize = 14f }
        val products = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title)
            addView(products)
        }
        return ViewHolder(row, title, products)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = getItem(position)
        holder.title.text = suggestion.title ?: suggestion.name
        holder.title.setOnClickListener {
            listener?.onVendorClicked(holder.adapterPosition, suggestion.products.firstOrNull()?.vendor?.vendorId, suggestion.name, suggestion.id)
        }
        holder.products.adapter = ProductsRowAdapter(suggestion, holder.adapterPosition)
    }

    class ViewHolder(row: LinearLayout, val title: TextView, val products: RecyclerView) : RecyclerView.ViewHolder(row)

    private inner class ProductsRowAdapter(
        private val suggestion: Suggestion,
        private val categoryIndex: Int,
    ) : RecyclerView.Adapter<ProductsRowAdapter.ProductHolder>() {

        inner class ProductHolder(item: LinearLayout, val image: ImageView, val name: TextView, val price: TextView) :
            RecyclerView.ViewHolder(item)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder {
            val context = parent.context
            val image = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = LinearLayout.LayoutParams(96.dp, 96.dp)
            }
            val name = TextView(context).apply { maxLines = 2; textSize = 12f }
            val price = TextView(context).apply { textSize = 12f }
            val item = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(4.dp, 4.dp, 4.dp, 4.dp)
                layoutParams = RecyclerView.LayoutParams(104.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(image)
                addView(name)
                addView(price)
            }
            return ProductHolder(item, image, name, price)
        }

        override fun onBindViewHolder(holder: ProductHolder, position: Int) {
            val product = suggestion.products[position]
            val context = holder.itemView.context
            holder.name.text = product.name
            holder.price.text = product.discountedPrice
            Glide.with(context).load(with(ContextUtils) { product.image.resolveTheme(context) }).into(holder.image)
            holder.image.setOnClickListener { listener?.onDealClicked(product) }
            holder.itemView.setOnClickListener {
                listener?.onDealItemClicked(product, "deals", categoryIndex, holder.adapterPosition, suggestion.id, product.id)
            }
        }

        override fun getItemCount(): Int = suggestion.products.size
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Suggestion>() {
            override fun areItemsTheSame(oldItem: Suggestion, newItem: Suggestion) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Suggestion, newItem: Suggestion) = oldItem == newItem
        }
    }
}
