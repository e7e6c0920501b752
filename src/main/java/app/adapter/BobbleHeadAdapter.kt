/*
 * Shows a list of heads in a RecyclerView and draws each row in parts, each part named by a string
 * payload token. updateList diffs the old and new lists with HeadDiffCallback, whose change
 * payloads list only the parts that differ. The payload overload of onBindViewHolder unwraps
 * nested lists and sends each token to its drawing helper, and a bind with no payloads draws all
 * five parts. The per-gender ids decide the row background, selectedCharacterIds decides the red
 * dot, and each mutator notifies only the matching rows with a single token.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import databinding.ItemHomeHeadBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.util.DebouncedClickListener

/**
 * Adapter class for managing and displaying a list of BobbleHeads in a RecyclerView.
 *
 * @property listener Listener interface to handle actions on BobbleHead items, such as selection.
 */
class BobbleHeadAdapter(
    private val listener: HeadActionListener?,
    private val context: Context,
    val section: String
) : RecyclerView.Adapter<BobbleHeadAdapter.HeadViewHolder>() {

    /**
     * updateList stores the caller's list itself, not a copy, and the next diff compares against
     * this same reference.
     */
    private var headList: List<BobbleHead> = ArrayList() // Current list of BobbleHeads
    /**
     * -1 stands for no selected male head; applyBackground compares it with each head's
     * characterId.
     */
    private var selectedMaleId: Long = -1L
    private var selectedFemaleId: Long = -1L
    /**
     * selectHead appends without checking for duplicates, so an id can appear twice; deselectHead
     * removes one occurrence per call, and the dot stays while any copy remains.
     */
    private val selectedCharacterIds = ArrayList<Long>() // Selected heads
    /**
     * Null until onAttachedToRecyclerView runs, so updateList skips the scroll reset before the
     * adapter is attached.
     */
    private var recyclerView: RecyclerView? = null // Reference to the RecyclerView
    class HeadDiffCallback(
        private val oldList: List<BobbleHead>,
        private val newList: List<BobbleHead>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is the characterId, so a head whose id stays the same is updated in place
            // rather than removed and reinserted.
            return oldList[oldItemPosition].characterId == newList[newItemPosition].characterId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldHead = oldList[oldItemPosition]
            val newHead = newList[newItemPosition]
            // Only these three fields count, so a change to any other field, such as gender, does
            // not rebind the row.
            return oldHead.headPath == newHead.headPath &&
                    oldHead.name == newHead.name &&
                    oldHead.relation == newHead.relation
        }

        /**
         * DiffUtil calls this only for rows with the same id whose contents differ, so the list
         * always holds at least one token. For example, a new headPath with the same name and
         * relation gives ["image"], and onBindViewHolder reaches it through its List branch.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldHead = oldList[oldItemPosition]
            val newHead = newList[newItemPosition]
            return ArrayList<Any>().apply {
                if (oldHead.headPath != newHead.headPath) {
                    add(imagePayload())
                }
                if (oldHead.name != newHead.name || oldHead.relation != newHead.relation) {
                    add(namePayload())
                }
            }
        }
    }

    private fun updateSelectedIndicator(
        holder: HeadViewHolder,
        head: BobbleHead
    ) {
        val isSelected = selectedCharacterIds.any { it == head.characterId }
        holder.binding.redDotIndicatorView.visibility = if (isSelected) View.VISIBLE else View.GONE
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadViewHolder {
        val binding = ItemHomeHeadBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HeadViewHolder(binding)
    }
    /**
     * The male branch is tested first. The female branch compares only the id, so the female
     * background shows for any head whose id equals selectedFemaleId.
     */
    private fun applyBackground(holder: HeadViewHolder, head: BobbleHead) {
        when {
            Gender.from(head.gender) == Gender.MALE && selectedMaleId == head.characterId -> {
                holder.binding.itemImageView.setBackgroundResource(R.drawable.bobble_head_item_background_male_selected)
            }
            selectedFemaleId == head.characterId -> {
                holder.binding.itemImageView.setBackgroundResource(R.drawable.bobble_head_item_background_female_selected)
            }
            else -> {
                holder.binding.itemImageView.setBackgroundResource(R.drawable.head_item_background_default)
            }
        }
    }

    private fun loadHeadImage(holder: HeadViewHolder, head: BobbleHead) {
        // Glide.with(view) ties the request to the view, and loading into the same ImageView
        // replaces any earlier request for that view. DATA caches the original fetched data on
        // disk.
        Glide.with(holder.binding.itemImageView)
            .load(head.headPath)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.binding.itemImageView)
    }

    private fun bindHeadName(holder: HeadViewHolder, head: BobbleHead) {
        // When the name is null or empty, the relation is resolved through the SDK head manager
        // instead. If the relation is null as well, the text becomes null and the view shows
        // nothing.
        holder.binding.headName.text = if (head.name.isNullOrEmpty()) {
            val headManager: BobbleHeadManager = BobbleHeadSDK.headManager
            head.relation?.let { headManager.resolveRelation(it, context) }
        } else {
            head.name
        }
    }

    private fun bindHeadClick(holder: HeadViewHolder, head: BobbleHead) {
        // A click first clears the head's red dot and then reports the head with this adapter's
        // section.
        holder.binding.root.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View) {
                deselectHead(head)
                listener?.onHeadSelected(head,section)
            }
        })
        // INVISIBLE, not GONE, keeps the share button's space in the layout for heads where
        // isMascotHead() is true.
        holder.binding.shareHead.visibility = if (head.isMascotHead()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * `when` compares the tokens by equals, so the string tokens match by value and unknown tokens
     * are ignored. A List token, which is what DiffUtil payloads arrive as, is bound again through
     * recursion. For example, [["image", "name"]] loads the image and then sets the name.
     */
    override fun onBindViewHolder(holder: HeadViewHolder, position: Int, payloads: MutableList<Any>) {
        (payloads.ifEmpty { defaultPayloads() }).forEach { any ->
            with(headList[position]) {
                when (any) {
                    backgroundPayload() -> applyBackground(holder, this)
                    imagePayload() -> loadHeadImage(holder, this)
                    namePayload() -> bindHeadName(holder, this)
                    clickPayload() -> bindHeadClick(holder, this)
                    indicatorPayload() -> updateSelectedIndicator(holder, this)
                    is List<*> -> onBindViewHolder(holder, position, any as MutableList<Any>)
                }
            }
        }
    }


    /**
     * Copies the ids, clears the selection and then notifies every row that had a dot. The rows
     * therefore rebind against the empty list and hide their indicators.
     */
    fun refreshSelectedHeads() {
        val currentSelectedIds = ArrayList(selectedCharacterIds) // Copy the list to avoid concurrent modification
        selectedCharacterIds.clear() // Clear the current selection

        // Refresh the items whose selection was cleared
        currentSelectedIds.forEach { id ->
            headList.forEachIndexed { index, bobbleHead ->
                if (bobbleHead.characterId == id) {
                    notifyItemChanged(index, indicatorPayload())
                }
            }
        }
    }



    /**
     * RecyclerView binds through the payload overload, which with no payloads draws every part, so
     * this overload has nothing to do.
     */
    override fun onBindViewHolder(holder: HeadViewHolder, position: Int) {
        // No-op: Use payload-based binding instead
    }

    /**
     * holder for individual BobbleHead items.
     *
     * @property binding Binding object for accessing views in the item layout.
     */
    class HeadViewHolder(
        val binding: ItemHomeHeadBinding

    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns the total number of BobbleHead items in the list.
     *
     * @return The size of the headList.
     */
    override fun getItemCount(): Int {
        return headList.size
    }

    /**
     * Interface to handle user actions on BobbleHead items.
     */
    interface HeadActionListener {
        fun onHeadSelected(bobbleHead: BobbleHead?,section: String)
    }

    /**
     * Updates the list of BobbleHeads in the adapter.
     *
     * @param bobbleHeadList The new list of BobbleHeads.
     *
     */

    fun updateList(bobbleHeadList: List<BobbleHead>) {
        // The size check must run before the swap, because after it both sizes are equal. headList
        // must also be replaced before dispatchUpdatesTo, so that the rebinds it triggers read the
        // new heads. For example, going from 5 heads to 6 scrolls to the top, while 5 heads with
        // renamed items do not.
        val diffCallback = HeadDiffCallback(headList, bobbleHeadList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        val shouldResetScroll = bobbleHeadList.size != headList.size
        headList = bobbleHeadList
        diffResult.dispatchUpdatesTo(this)
        if (shouldResetScroll) {
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * The previous id is captured before it is overwritten, so that both the new and the previous
     * rows get a background rebind. For example, with male 7 selected, the call (MALE, 9) sets
     * selectedMaleId to 9 and redraws the rows for ids 7 and 9.
     */
    fun updateSelectedCharacter(gender: Gender, characterId: Long) {
        val previousSelectedCharacter = if (gender == Gender.MALE) selectedMaleId else selectedFemaleId
        if (gender == Gender.FEMALE) {
            selectedFemaleId = characterId
        } else {
            selectedMaleId = characterId
        }
        headList.forEachIndexed { index, bobbleHead ->
            if (bobbleHead.characterId == characterId || bobbleHead.characterId == previousSelectedCharacter) {
                notifyItemChanged(index, backgroundPayload())
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Store reference to the RecyclerView
        this.recyclerView = recyclerView
    }

    fun deselectHead(bobbleHead: BobbleHead) {
        // The return right after removeAt is required: continuing the iteration over the modified
        // ArrayList would throw a ConcurrentModificationException on the next step.
        selectedCharacterIds.forEachIndexed { index, id ->
            if (bobbleHead.characterId == id) {
                selectedCharacterIds.removeAt(index)
                headList.forEachIndexed { position, head ->
                    if (head.characterId == id) {
                        notifyItemChanged(position, indicatorPayload())
                    }
                }
                return // Exit after removing the selected ID
            }
        }
    }

    fun selectHead(bobbleHead: BobbleHead) {
        // The id is appended, and then every row with that id is redrawn with only its indicator
        // token.
        selectedCharacterIds.add(bobbleHead.characterId)
        headList.forEachIndexed { index, head ->
            if (head.characterId == bobbleHead.characterId) {
                notifyItemChanged(index, indicatorPayload())
            }
        }
    }
}

// The parts of a head row that a change payload redraws; a full bind redraws all of them.
private fun backgroundPayload(): Any = "background"

private fun imagePayload(): Any = "image"

private fun namePayload(): Any = "name"

private fun clickPayload(): Any = "click"

private fun indicatorPayload(): Any = "indicator"

/**
 * Full binds draw the parts in this order: background, image, name, click handler, then indicator.
 */
private fun defaultPayloads(): MutableList<Any> =
    mutableListOf(backgroundPayload(), imagePayload(), namePayload(), clickPayload(), indicatorPayload())
