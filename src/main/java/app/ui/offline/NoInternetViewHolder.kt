/*
 * Supplies a RecyclerView row that shows a no-internet message with a retry button. The companion
 * create inflates the layout, sets the title, subtitle and button texts from string resources, and
 * wraps the view.
 */
package app.ui.offline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobbleapp.R

class NoInternetViewHolder (private val containerView: View):
    RecyclerView.ViewHolder(containerView) {
    companion object{
        fun create(parent: ViewGroup): NoInternetViewHolder {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself. No
            // click listener is set here, so any retry action must be wired by the caller.
            var view = LayoutInflater.from(parent.context).inflate(R.layout.no_internet_view, parent, false)
            view.findViewById<TextView>(R.id.error_title).text =parent.context.resources.getString(R.string.no_internet_connection)
            view.findViewById<TextView>(R.id.error_sub_title).text =parent.context.resources.getString(R.string.please_check_you_internet_settings)
            view.findViewById<Button>(R.id.btn_request_for).text =parent.context.resources.getString(R.string.retry)
            return NoInternetViewHolder(view)
        }
    }
}
