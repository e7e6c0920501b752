/*
 * Binds paged Product items into card rows, sets price and discount text, loads images, and passes
 * clicks to an optional listener along with analytics events. The paging base class supplies items
 * by position. onCreateViewHolder always builds a ProductViewHolder, and onBindViewHolder skips
 * slots whose item is null. Each bind captures the product and its bind-time position in the click
 * and impression lambdas, so those events report where the item sat when it was bound. The
 * constructor's categoryId, flow and searchTerm go into the logged events.
 */
package app.productlisting

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.superapp.ProductListingLogger
import app.ui.bindings.ProductItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.domain.SuperAppEventLogger

class ProductAdapter(
    diffCallback: DiffUtil.ItemCallback<Product>,
    private val categoryId: Int?,
    private val flow: String,
    private val searchTerm: String?
) : PagingDataAdapter<Product, RecyclerView.ViewHolder>(diffCallback) {

    private lateinit var recyclerView: RecyclerView
    private val differ = AsyncListDiffer<Product>(
        this,
        diffCallback
    )

    /**
     * Nullable and checked at each click, so taps do nothing until a listener is assigned, which
     * can happen after construction.
     */
    var listener: ProductClickListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    inner class ProductViewHolder(
        private var binding: ProductItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(product: Product, position: Int) {
            binding.itemName.text = product.name
            // Assigning replaces all of the view's paint flags with strike-through alone, rather
            // than adding it to the existing flags.
            binding.itemPriceStriked.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            binding.itemPriceStriked.text = product.originalPrice
            binding.itemPrice.text = product.discountedPrice


            // The discount label shows only when a percentage exists and the discounted price has
            // non-blank text. For example, a percentage of "20%" with a price of "  " hides it.
            // GridSpacingDecoration reads this label's visibility to line up each row.
            if (product.discountedPercentage != null && (!product.discountedPrice.isBlank() && product.discountedPrice.length > 0)) {
                binding.discount.text = (product.discountedPercentage)
                binding.discount.visibility = View.VISIBLE
            } else {
                binding.discount.visibility = View.GONE
            }

            // The image reference is resolved against the current context's theme through
            // ContextUtils before loading, and the placeholder shows until the load completes.
            Glide.with(itemView.context).load(with(ContextUtils) { product.image.resolveTheme(itemView.context) })
                .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.super_app_no_image)
                .into(binding.itemImage)

            Glide.with(itemView.context).load(with(ContextUtils) { product.icon.resolveTheme(itemView.context) })
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.super_app_no_image)
                .into(binding.icon)

            // Fires the product's impression tracker URLs and logs a product-view event with the
            // position captured at bind time.
            binding.itemImage.onImpression = {
                Tracker.logMultiple(product.trackers?.impression)
                ProductListingLogger.logProductView(
                    product.vendor?.vendorId,
                    categoryId,
                    null,
                    position,
                    product.id,
                )
            }
            binding.itemLink.setOnClickListener {
                listener?.onProductShare(product, flow, position, categoryId, product.id)
            }

            binding.ibShare.setOnClickListener {
                listener?.onProductClick(product)
                SuperAppEventLogger.logProductShared(
                    product,
                    flow,
                    null,
                    position,
                    categoryId,
                    product.id,
                    product.vendor?.vendorId,
                    searchTerm
                )
            }
            // Tapping anywhere on the card hands the product to the listener, then logs an event
            // with the same fields as the button above.
            binding.cardView.setOnClickListener {
                listener?.onProductClick(product)
                SuperAppEventLogger.logProductShared(
                    product,
                    flow,
                    null,
                    position,
                    categoryId,
                    product.id,
                    product.vendor?.vendorId,
                    searchTerm
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with no parent, so the item root's XML layout params are not applied and
        // RecyclerView supplies default ones.
        val binding = ProductItemBinding.inflate(LayoutInflater.from(parent.context))
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem can return null for a slot whose data is not loaded. Such a holder is left with
        // whatever it showed before.
        val item = getItem(position)
        if (item != null) {
            when (holder) {
                is ProductViewHolder -> {
                    holder.bind(item, position)
                }
            }
        }
    }

    /**
     * Item identity is judged by the image value alone, and contents by full equality. A product
     * with the same image but any other changed field therefore counts as an update of the same
     * item.
     */
    object ProductDiffCallback : DiffUtil.ItemCallback<Product>() {
        override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
            return oldItem.image == newItem.image
        }

        override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
            return oldItem == newItem
        }
    }


    /**
     * Receives card taps and link-button taps. onProductShare also gets the flow, the bind-time
     * position, the category and the product id.
     */
    interface ProductClickListener {
        fun onProductClick(product: Product)

        fun onProductShare(
            product: Product,
            flow: String,
            position: Int,
            categoryId: Int?,
            productId: String?
        )
    }
}
