package app.head

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadCategory
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import databinding.ItemAddNewBobbleStoryBinding
import databinding.StoryHeadItemBinding
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import androidx.viewbinding.ViewBinding

/**
 * HeadAdapter
 *
 * Head rail RecyclerView adapter managing two view types:
 * - Add Head button
 * - Individual Head items (image + text)
 *
 * Features:
 * - RxJava-based data updates
 * - Listener callbacks for head selection and add action
 * - Selects a newly added head after the first load
 * - Glide-based image loading
 */
class HeadAdapter(
    private val context: Context
) : RecyclerView.Adapter<HeadAdapter.HeadViewHolder>() {

    // listener for callbacks
    private var listener: HeadSelectionListener? = null
    // items list managed by adapter
    private val items = ArrayList<Any>()
    // CompositeDisposable for RxJava subscriptions
    private val disposables = CompositeDisposable()
    // firstLoad flag to skip selection on first load
    private var firstLoad = true

    interface HeadSelectionListener {
        // called when head is selected
        fun onHeadSelected(head: BobbleHead)

        // called when Add Head button is tapped
        fun onAddRequested()
    }

    inner class HeadViewHolder(
        val binding: ViewBinding
    ) : RecyclerView.ViewHolder(binding.root)

    init {
        /**
         * Position 0 always holds this sentinel string. getItemViewType maps it to view type 0 and
         * every BobbleHead to 1.
         */
        items.add("add_head")
        // refresh items on each SDK update
        disposables.add(
            BobbleHeadSDK.headManager.getBobbleHeads(BobbleHeadManager.Config().withHeadCategories(
                HeadCategory.FNF, HeadCategory.SELF))
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe { head ->
                    refreshItems(head)
                })
    }

    // refresh items on data change
    private fun refreshItems(heads: List<BobbleHead>) {
        // auto-select the first head if it was newly added
        if (!firstLoad && heads.isNotEmpty()) {
            // This compares against the previous list, so it must run before items.clear(). Any
            // first head not already present is reported as selected, which relies on BobbleHead
            // equality. The first emission is skipped so existing heads are not auto-selected.
            if (items.contains(heads[0]).not()) {
                listener?.onHeadSelected(heads[0])
            }
        }
        firstLoad = false

        // The old size is captured before clearing so the size difference can be notified.
        val oldItemsSize = items.size
        items.clear()
        items.add("add_head")
        items.addAll(heads)

        // notify inserted/removed range, then refresh all head items
        val size = items.size - oldItemsSize
        // Example: 3 old rows (sentinel plus 2 heads) and 5 new rows give an insert of 2 at
        // position 3. 3 old rows and 2 new rows give a removal of 1 at position 2.
        when {
            size > 0 -> notifyItemRangeInserted(oldItemsSize, size)
            size < 0 -> notifyItemRangeRemoved(items.size, -size)
        }
        // Rows at unchanged positions may now hold different heads, so every head row is rebound.
        // The sentinel at position 0 is left alone.
        notifyItemRangeChanged(1, items.size - 1)
    }

    // create appropriate view holder
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HeadViewHolder {
        // These view type numbers must match the ones returned by getItemViewType.
        return when (viewType) {
            0 -> HeadViewHolder(
                ItemAddNewBobbleStoryBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
            )

            1 -> HeadViewHolder(
                StoryHeadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> throw Exception("Unknown view type")
        }
    }

    // bind data based on view type
    override fun onBindViewHolder(
        holder: HeadViewHolder,
        position: Int
    ) {
        // Dispatches on the binding class, so items[position] is cast only for head rows.
        when (holder.binding) {
            is ItemAddNewBobbleStoryBinding -> bindAddItem(holder.binding)
            is StoryHeadItemBinding -> bindHeadItem(holder.binding, items[position] as BobbleHead)
        }
    }

    // bind head item data
    private fun bindHeadItem(
        binding: StoryHeadItemBinding,
        head: BobbleHead
    ) {
        Glide.with(context)
            .load(head.headPath)
            .into(binding.imageViewHead)
        // Set on every bind, so the click reports the head currently bound to this row.
        binding.root.setOnClickListener {
            onHeadClicked(head, it)
        }
        binding.textViewHead.text = head.name
    }

    // bind add item
    private fun bindAddItem(binding: ItemAddNewBobbleStoryBinding) {
        binding.root.setOnClickListener {
            onAddClicked(it)
        }
    }

    // handle head clicked
    private fun onHeadClicked(
        head: BobbleHead,
        view: View
    ) {
        // When no listener is set, taps do nothing.
        listener?.onHeadSelected(head)
    }

    // handle add button clicked
    private fun onAddClicked(view: View) {
        listener?.onAddRequested()
    }

    // dispose RxJava subscriptions
    fun dispose() {
        // After this the head list stops receiving SDK updates.
        disposables.dispose()
    }

    // return items count
    override fun getItemCount(): Int {
        return items.size
    }

    // return view type for position
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            "add_head" -> 0
            else -> 1
        }
    }

    companion object {
    }

    // set callback listener
    fun setListener(listener: HeadSelectionListener?) {
        this.listener = listener
    }
}
