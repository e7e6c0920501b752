package productlisting

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.data.models.Category
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs

/**
 * The strip of product categories with a view-all chip, which leads it while product search is on
 * and ends it otherwise. A tap on a category reports its name and place in the strip, so the deals
 * list can scroll to it; the view-all chip opens the full list.
 */
class CategoriesAdapter : ListAdapter<Category, CategoriesAdapter.ViewHolder>(DIFF) {
    private var onCategoryClick: ((String?, Int) -> Unit)? = null
    private var onViewAllClick: (() -> Unit)? = null

    fun setOnCategoryClickListener(listener: (String?, Int) -> Unit) {
        onCategoryClick = listener
    }

    fun setOnViewAllClickListener(listener: () -> Unit) {
        onViewAllClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val chip = TextView(parent.context).apply {
            setPadding(12.dp, 6.dp, 12.dp, 6.dp)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(4.dp, 4.dp, 4.dp, 4.dp) }
        }
        return ViewHolder(chip)
    }

    override fun getItemCount(): Int = if (currentList.isEmpty()) 0 else currentList.size + 1

    // ListAdapter reports only the categories' changes: the view-all row, shown with any category,
    // comes when the list fills and goes when it empties.
    // A leading view-all chip also shifts every category's row, so the strip is bound anew.
    override fun onCurrentListChanged(previousList: MutableList<Category>, currentList: MutableList<Category>) {
        if (viewAllFirst()) notifyDataSetChanged()
        else if (previousList.isEmpty() && currentList.isNotEmpty()) notifyItemInserted(currentList.size)
        else if (previousList.isNotEmpty() && currentList.isEmpty()) notifyItemRemoved(0)
    }

    private fun viewAllFirst() = SuperAppConfigPrefs.getIsProductSearchEnabled()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chipLeads = viewAllFirst()
        if (position == (if (chipLeads) 0 else currentList.size)) {
            holder.chip.setText(R.string.super_app_view_all)
            holder.chip.setOnClickListener { onViewAllClick?.invoke() }
            return
        }
        val category = getItem(if (chipLeads) position - 1 else position)
        holder.chip.text = category.name
        holder.chip.setOnClickListener { onCategoryClick?.invoke(category.name, holder.adapterPosition) }
    }

    class ViewHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Category>() {
            override fun areItemsTheSame(oldItem: Category, newItem: Category) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Category, newItem: Category) = oldItem == newItem
        }
    }
}
