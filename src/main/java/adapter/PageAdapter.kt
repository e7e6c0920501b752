package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one given view per page of a ViewPager2.
 */
class PageAdapter(private val context: Context) : RecyclerView.Adapter<PageAdapter.PageHolder>() {
    private val views = ArrayList<View>()

    class PageHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    fun setViews(viewList: ArrayList<View>) {
        views.clear()
        views.addAll(viewList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val container = FrameLayout(context)
        container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(container)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = views[position]
        (page.parent as? ViewGroup)?.removeView(page)
        holder.container.removeAllViews()
        holder.container.addView(page)
    }

    override fun getItemCount(): Int = views.size
}
