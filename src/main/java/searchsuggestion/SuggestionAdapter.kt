package searchsuggestion

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The suggested search terms of a search field, one row each; a tap hands the term on. */
class SuggestionAdapter : RecyclerView.Adapter<SuggestionAdapter.ViewHolder>() {
    private var suggestions: List<String> = emptyList()
    private var listener: OnSuggestionClickListener? = null

    fun setSuggestions(suggestions: List<String>) {
        this.suggestions = suggestions
        notifyDataSetChanged()
    }

    fun setOnSuggestionClickListener(listener: OnSuggestionClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val term = suggestions[position]
        holder.text.text = term
        holder.text.setOnClickListener { listener?.onSuggestionClick(term) }
    }

    override fun getItemCount(): Int = suggestions.size

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    interface OnSuggestionClickListener {
        fun onSuggestionClick(searchTerm: String)
    }
}
