/*
 * Shows one intro line per row. Each row displays the line's first word, and the row at
 * currentIndex types out the rest of the line. setCurrentIndex rebinds all rows; binding the
 * current row cancels the shared typingJob and starts a new main-thread coroutine through
 * typeText. Because there is a single job field, only one row types at a time, and detaching the
 * adapter cancels that job.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobbleapp.R
import databinding.ItemKbIntroductionBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.util.AppUtils2
import app.util.ViewUtils

/*
 * Adapter class to populate text in recycler view with
 * typewriter effect in pages of introduction activity.
 * */
class KeyboardIntroAdapter(mContext: Context, stringList: Array<String>) : RecyclerView.Adapter<KeyboardIntroAdapter.KeyboardIntroViewHolder>() {

    private val lines = stringList
    private var currentIndex = 0
    private var blinkDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_blink_animation) as AnimationDrawable
    private var cursorView: View = View(mContext)
    private val cursorWidth = ViewUtils.dpToPx(16f, mContext)
    /**
     * Shows text[0] at once, waits 800 ms, and then sets a prefix of text[1] that grows by one
     * character every 25 ms. The call needs at least two arguments, and text[1] should begin with
     * text[0]. For example, "Hi there" after "Hi" types 6 more characters, ending at about 950 ms.
     */
    fun AppCompatTextView.typeText(vararg text: CharSequence) {
        setText(text[0])
        try {
            typingJob = scope.launch {
                delay(800L)
                // If text[1] is not longer than text[0], maxCount is zero or negative, and the
                // loop does nothing.
                val maxCount = text[1].length - text[0].length
                for (i in 0 until maxCount) {
                    delay(25L)
                    setText(text[1].take(i + text[0].length + 1))
                }
            }
        } catch (ignore: Exception) {
            /*No Need to throw exception*/
        }
    }
    private val scope = CoroutineScope(Dispatchers.Main)
    private var typingJob: Job? = null
    /*
     *  Function will set current index value
     *  which is used to change text with
     *  typewriter effect on class BindViewHolder
     * */
    fun setCurrentIndex(index: Int) {
        // Setting the same index again is ignored, so the current line does not restart its
        // typing.
        if (currentIndex != index) {
            currentIndex = index
            // Every row rebinds, so the previously current row falls back to showing its first
            // word.
            notifyDataSetChanged()
        }
    }
    override fun onBindViewHolder(holder: KeyboardIntroViewHolder, position: Int) {
        try {
            val text = AppUtils2.fromHtmlCompat(lines[position])
            // The first word is the text before the first space. A line with no space makes both
            // values equal, so nothing is typed.
            val firstLine = text.split(" ")[0]
            val secondLine = text.toString()
            if(currentIndex == position){
                // The old job is cancelled first, so it stops writing into a view that may now be
                // showing another row.
                typingJob?.cancel()
                holder.binding.kbIntroductionText.typeText(firstLine,secondLine)

            }else{
                holder.binding.kbIntroductionText.text = firstLine
            }

        } catch (e: Exception) {
            // On an error the row keeps whatever text it already had.
            AppUtils2.logError("KeyboardIntroAdapter", e)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyboardIntroViewHolder {
        val binding = ItemKbIntroductionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KeyboardIntroViewHolder(binding)
    }
    override fun getItemCount(): Int {
        return lines.size
    }
    /**
     *
     * Stop the typing effect when the adapter is detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        typingJob?.cancel()
    }

    /**
     * View Holding class for [KeyboardIntroAdapter].
     *
     * @property binding binding the layout of [KeyboardIntroAdapter] class.
     */
    class KeyboardIntroViewHolder(val binding: ItemKbIntroductionBinding) : RecyclerView.ViewHolder(binding.root)
}
