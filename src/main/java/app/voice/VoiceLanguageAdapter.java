/*
 * Shows a list of language names in which one row, the selected position, is highlighted with
 * drawables and text colors chosen from the current theme. A tap on another row stores its layout
 * position as the new selection and passes that language string to the registered click listener.
 * The highlight is drawn only in onBindViewHolder, so a changed selection shows only when rows are
 * bound again; neither the tap handler nor setSelectedPosition asks for a rebind.
 */
package app.voice;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.ThemeManager;
import app.util.AppUtils2;

import java.util.List;

public class VoiceLanguageAdapter extends RecyclerView.Adapter<VoiceLanguageAdapter.LanguageViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, String language);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;

        LanguageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textVoiceLanguage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // Tapping the row that is already selected ends here, so the listener hears only
                // about changes of language.
                if (selectedPosition == getLayoutPosition())
                    return;
                // Remember the tapped position.
                selectedPosition = getLayoutPosition();
                if (listener != null) {
                    // The language is read from the adapter's list at the new position; any
                    // exception on the way, such as an out-of-range index, is caught and logged
                    // instead of reaching the view.
                    listener.onItemClick(v, languages.get(selectedPosition));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils2.logError(TAG, e);
            }
        }
    }

    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private int selectedPosition = 0;
    private List<String> languages;
    private static final String TAG = "f";

    /**
     * The list is stored as given, so later changes the caller makes to it show up in the item
     * count and in binding.
     */
    VoiceLanguageAdapter(Context context, List<String> languages, int selectedPosition) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.languages = languages;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        String language = languages.get(position);
        holder.titleView.setText(language);

        // The name is set before this block, so if the theme lookup fails the row still shows its
        // text, only without theme styling.
        try {
            Theme theme = ThemeManager.getInstance().getCurrentTheme();
            if (selectedPosition == position) {
                // A selected row gets the solid green background and white text on dark themes and
                // on any theme of type "color"; only a light theme of another type gets the green
                // outline with the primary text color.
                if (!theme.isLightTheme() || theme.getThemeType().equals("color")) {
                    holder.titleView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_green_solid_white_stroke));
                    holder.titleView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.titleView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_bobble_green_stroke));
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                }
            } else {
                // Unselected rows choose a light grey or a transparent light grey background only
                // by whether the theme is light, whatever its type.
                if (theme.isLightTheme()) {
                    holder.titleView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_light_grey));
                    holder.titleView.setTextColor(Color.parseColor("#8a000000"));
                } else {
                    holder.titleView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_transparent_light_grey));
                    holder.titleView.setTextColor(Color.parseColor("#ccffffff"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_voice_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
