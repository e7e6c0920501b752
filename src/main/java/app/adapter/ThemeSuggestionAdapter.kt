package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ThemeManager
import app.prefs.DeviceInfoPrefs
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.api.ThemeSuggestionModel
import com.quadarix.bobbleapp.model.Theme
import databinding.ThemeSuggestionBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.util.AppUtils2

// Adapter class to display a list of suggested themes in a RecyclerView.
class ThemeSuggestionAdapter(
    // Context of the activity or fragment in which the adapter is used.
    private val context: Context,
    // List of suggested themes. Can contain either ThemeSuggestionModel or Theme objects.
    // Declared as ArrayList<Any> to allow for heterogeneous items.
    private val suggestedThemes: ArrayList<Any>?,
    // Listener callback for theme click events.
    private val onItemClickListener: ThemeClickListener
) : RecyclerView.Adapter<ThemeSuggestionAdapter.ThemeViewHolder>() {
    // DPI category of the device, used to pick the preview image size.
    private val currentThemeId = DeviceInfoPrefs.getInstance().mobileDpiCategory

    // ViewHolder class for the theme suggestion items.
    class ThemeViewHolder(private val binding: ThemeSuggestionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Method to bind data to the ViewHolder.
        // item: The item to be displayed (either ThemeSuggestionModel or Theme).
        // context: The context to load images.
        // currentThemeIdDpi: The device DPI category used to pick the preview image.
        // onItemClickListener: Listener for click events.
        fun bind(
            item: Any?,
            context: Context,
            currentThemeIdDpi: Int,
            onItemClickListener: ThemeClickListener
        ) {
            // Check if the item is not null.
            item?.let {
                // Only touch the views while the context is usable.
                if (AppUtils2.isContextAlive(context)) {
                    // Check if the item is a ThemeSuggestionModel or Theme.
                    val imageUrl = when (it) {
                        // If the item is a ThemeSuggestionModel.
                        is ThemeSuggestionModel -> {
                            // Determine the appropriate image URL based on the device DPI.
                            when {
                                // Three DPI ranges: up to 120 uses the HDPI URL, 121 to 239 the
                                // XHDPI URL, and 240 and above the XXHDPI URL. For example, 160
                                // gets XHDPI.
                                currentThemeIdDpi <= 120 -> it.themePreviewImageHDPIURL
                                // At this branch the value is already known to be above 120, so
                                // only the upper bound decides.
                                currentThemeIdDpi > 120 && currentThemeIdDpi < 240 -> it.themePreviewImageXHDPIURL
                                else -> it.themePreviewImageXXHDPIURL
                            }
                        }
                        // If the item is a Theme.
                        is Theme -> {
                            // Use the theme's preview image URL.
                            it.themePreviewImage
                        }
                        // If the item is neither ThemeSuggestionModel nor Theme.
                        else -> ""
                    }
                    // Show the preview only for a non-empty URL and when the item is not the first one.
                    if (imageUrl.isNotEmpty() && adapterPosition != 0) {
                        // Load the image using Glide into the themeIcon ImageView.
                        Glide.with(context)
                            .load(imageUrl)
                            .transform(CenterCrop())
                            .into(binding.themeIcon)
                        // Check if the item is selected (current theme ID matches).
                        binding.selectedIcon.visibility = if ((item is ThemeSuggestionModel && item.themeId == getCurrentThemeId()) ||
                            (item is Theme && item.themeId == getCurrentThemeId())){
                            // If the item is selected, set the background and "selected" icon.
                            binding.selectedIcon.background =
                                ContextCompat.getDrawable(context, R.drawable.theme_selected)
                            // Both the background and the image are set again on each selected
                            // bind. A recycled holder that last showed the plus tile would
                            // otherwise keep the plus icon with no background.
                            binding.selectedIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.ic_theme_selected_icon
                                )
                            )
                            // This block's last value becomes the visibility; the drawable setters
                            // above run first. getCurrentThemeId reads preferences on every bind,
                            // so a theme change appears on the next rebind.
                            View.VISIBLE
                        } else {
                            // If the item is not selected, hide the "selected" icon.
                            View.GONE

                        }
                    }
                    else{
                        // The first item or an item without a URL shows the "add" tile.
                        // Set a solid color background for the themeIcon.
                        binding.themeIcon.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.inactive_option_layout_color
                            )
                        )
                        // Remove the image from the themeIcon.
                        binding.themeIcon.setImageDrawable(null)
                        // Show the "selected" icon.
                        binding.selectedIcon.visibility = View.VISIBLE
                        // Remove the background from the "selected" icon.
                        binding.selectedIcon.setBackground(null)
                        // Position 0 always gets this tile, whatever its item is. Clearing the
                        // background above removes any selected ring left over from recycling.
                        binding.selectedIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_plus_dark
                            )
                        )

                    }
                }
                // Set an OnClickListener for the item's root view.
                binding.root.setOnClickListener {
                    // Call the onThemeClicked method of the onItemClickListener with the clicked item.
                    onItemClickListener.onThemeClicked(item)
                }
            } ?: run {
                // If the item is null, hide the root view.
                binding.root.visibility = View.GONE
            }
        }
        // Method to get the current theme ID.
        fun getCurrentThemeId(): Int {
            // Get the application context.
            val context = BobbleApp.getInstance().appContext
            // Retrieve the current theme ID from the preferences and resolve it.
            return ThemeManager.resolveThemeId(
                context,
                BobbleApp.getInstance().bobblePrefs.currentThemeId().get()
            )
        }
    }

    // Interface for handling theme click events.
    interface ThemeClickListener {
        // Method to be called when a theme is clicked.
        // theme: The clicked theme (either ThemeSuggestionModel or Theme).
        fun onThemeClicked(theme: Any?)
    }

    // Creates and returns a new ThemeViewHolder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        // Inflate the theme suggestion layout using view binding.
        val binding = ThemeSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Return a new ThemeViewHolder with the inflated binding.
        return ThemeViewHolder(binding)
    }

    // Binds the data at the specified position to the ViewHolder.
    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        // Call the bind method of the holder with the relevant data.
        holder.bind(suggestedThemes?.get(position), context, currentThemeId, onItemClickListener)
    }

    // Inserts a custom theme at a specific position in the list.
    fun insertTheme(customTheme: Theme , position: Int) {
        // Add the custom theme to the suggestedThemes list at the specified position.
        suggestedThemes?.add(position, customTheme )
        // Notify the adapter that the data set has changed.
        notifyDataSetChanged()
    }

    // Returns the total number of items in the adapter.
    override fun getItemCount(): Int {
        // Return the size of the suggestedThemes list, or 0 if it's null.
        return suggestedThemes?.size ?: 0
    }
}
