package productlisting

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.super_app_module.data.models.App

/** The grid of super apps: each app's panel icon and name, in the theme and language in use. */
class AppsAdapter : ListAdapter<App, AppsAdapter.ViewHolder>(DIFF) {
    private var onItemClick: ((App) -> Unit)? = null

    fun setOnItemClickListener(listener: (App) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val icon = ImageView(context).apply { layoutParams = LinearLayout.LayoutParams(48.dp, 48.dp) }
        val name = TextView(context).apply { gravity = Gravity.CENTER; maxLines = 1; textSize = 11f }
        val item = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(4.dp, 8.dp, 4.dp, 8.dp)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(icon)
            addView(name)
        }
        return ViewHolder(item, icon, name)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = getItem(position)
        val context = holder.itemView.context
        val panel = app.superAppsPanel
        holder.name.text = with(ContextUtils) { panel?.superAppPanelTexts?.resolveLocale(context) } ?: ""
        Glide.with(context).load(with(ContextUtils) { panel?.superAppPanelIcon?.resolveTheme(context) }).into(holder.icon)
        holder.itemView.setOnClickListener { onItemClick?.invoke(app) }
    }

    class ViewHolder(item: LinearLayout, val icon: ImageView, val name: TextView) : RecyclerView.ViewHolder(item)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<App>() {
            override fun areItemsTheSame(oldItem: App, newItem: App) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: App, newItem: App) = oldItem == newItem
        }
    }
}
