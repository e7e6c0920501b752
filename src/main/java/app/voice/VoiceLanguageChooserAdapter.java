/*
 * Lets the user tick several voice languages from the lists that VoiceLanguageRepository holds
 * statically. The constructor loads those lists from preferences when they are empty, copies the
 * short names and descriptions, builds one VoiceLanguageItem per row and restores the ticked rows
 * from the comma-separated preference value. Taps update selectedItems, a map from row index to
 * item kept in insertion order, and report it to the listener. saveSelection later writes that
 * order back to preferences and logs the ticked and unticked speech codes.
 */
package app.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.analytics.AnalyticsLogger;
import app.prefs.KeyboardPref;
import app.util.ConditionUtils;

public class VoiceLanguageChooserAdapter extends RecyclerView.Adapter<VoiceLanguageChooserAdapter.ChooserViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, VoiceLanguageItem item, LinkedHashMap<Integer, VoiceLanguageItem> selectedItems);
    }

    public class ChooserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, descriptionView;
        AppCompatCheckBox checkBox;

        ChooserViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textVoiceLanguageChooser);
            descriptionView = itemView.findViewById(R.id.textDescriptionVoiceLanguageChooser);
            checkBox = itemView.findViewById(R.id.checkVoiceLanguageChooser);
            itemView.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Remember the tapped position.
            clickedPosition = getAdapterPosition();
            // A tap on the checkbox has already toggled it before this listener runs, so isChecked
            // is the new state and the map simply follows it.
            if (v.getId() == R.id.checkVoiceLanguageChooser) {
                if (checkBox.isChecked()) {
                    selectedItems.put(clickedPosition, itemsByPosition.get(clickedPosition));
                    checkBox.setChecked(true);
                } else {
                    selectedItems.remove(clickedPosition);
                    checkBox.setChecked(false);
                }
            } else {
                // Tapping the row toggles the checkbox.
                if (checkBox.isChecked()) {
                    // A tap on the row does not toggle the box, so isChecked is still the old
                    // state and is inverted by hand in this branch.
                    selectedItems.remove(clickedPosition);
                    checkBox.setChecked(false);
                } else {
                    // The key was absent, so it is added at the end of the map's order; a language
                    // unticked and ticked again becomes the last one, which saveSelection takes as
                    // the default.
                    selectedItems.put(clickedPosition, itemsByPosition.get(clickedPosition));
                    checkBox.setChecked(true);
                }
            }

            if (listener != null) {
                // The listener gets the adapter's own selectedItems map, not a copy, so any change
                // it makes alters what saveSelection stores.
                listener.onItemClick(v, itemsByPosition.get(clickedPosition), selectedItems);
            }
        }
    }
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Last tapped adapter position; it is written and read only inside onClick.
     */
    private int clickedPosition = 0;
    private ConcurrentHashMap<Integer, VoiceLanguageItem> itemsByPosition = new ConcurrentHashMap<>();
    private LinkedHashMap<Integer, VoiceLanguageItem> selectedItems = new LinkedHashMap<>();
    /**
     * Copies of the repository lists taken in the constructor, so a later reload of the repository
     * does not change these rows.
     */
    private final ArrayList<String> descriptions = new ArrayList<>();
    private final ArrayList<String> languageNames = new ArrayList<>();

    public VoiceLanguageChooserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Just in case the list is empty, we'll try loading it.
        if (VoiceLanguageRepository.shortNames.size() == 0)
            VoiceLanguageRepository.loadLanguages();
        descriptions.clear();
        descriptions.addAll((ArrayList<String>) VoiceLanguageRepository.descriptions.clone());
        languageNames.clear();
        languageNames.addAll((ArrayList<String>) VoiceLanguageRepository.shortNames.clone());
        createItems();
        restoreSelection();
    }

    private void createItems() {
        // Rows are counted by descriptions while languageNames is read at the same index, so it
        // needs at least as many entries; the two come from separate JSON keys and line up only
        // when every language has both.
        for (int i = 0; i < descriptions.size(); i++) {
            VoiceLanguageItem item = new VoiceLanguageItem();
            item.setLanguageCode(languageNames.get(i));
            item.setPosition(i);
            itemsByPosition.put(i, item);
        }
    }

    private void restoreSelection() {
        try {
            // The preference holds short names joined by commas, for example "en,hi"; each name
            // found in languageNames selects its row in the stored order, and unknown names are
            // skipped.
            String[] selectedVoiceLanguages = KeyboardPref.getInstance().getMultipleSelectionVoiceLanguage().split(",");
            for (String language : selectedVoiceLanguages) {
                int index = languageNames.indexOf(language);
                if (index >= 0)
                    selectedItems.put(index, itemsByPosition.get(index));
            }
            // If the user hasn't selected anything, we'll choose the first item.
            if (selectedItems.isEmpty() && !itemsByPosition.isEmpty())
                selectedItems.put(0, itemsByPosition.get(0));
        } catch (Exception e) {
            // An exception above also skips the first-row fallback, which leaves no row ticked.
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ChooserViewHolder holder, int position) {
        String languageName = languageNames.get(position);
        holder.titleView.setText(languageName);

        String description = descriptions.get(position);
        holder.descriptionView.setText(description);

        // The tick comes only from selectedItems, so a recycled view never keeps another row's
        // tick.
        if (selectedItems.containsKey(position))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
    }


    @NonNull
    @Override
    public ChooserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_voice_language_chooser, parent, false);
        return new ChooserViewHolder(view);
    }

    /**
     * Joins the ticked short names in selectedItems order, so rows ticked as hi then en give
     * "hi,en", and stores that as the multiple-selection preference; with putInSharedPref the last
     * ticked name, "en" here, is also stored as the selected voice language. With nothing ticked
     * the stored list is empty and the default stays "English".
     */
    public void saveSelection(boolean putInSharedPref) {
        try {
            StringBuilder selectedLanguages = new StringBuilder();
            String defaultLanguage = "English";
            int count = 1;
            String suffix;

            ArrayList<String> selectedArray = new ArrayList<>();
            ArrayList<String> unselectedArray = new ArrayList<>();
            ArrayList<String> allLangsArray = new ArrayList<>(languageNames);

            for (VoiceLanguageItem item : selectedItems.values()) {
                suffix = ",";
                // count starts at 1 and equals the map size only on the last item, which alone
                // gets no trailing comma.
                if (count == selectedItems.size())
                    suffix = "";
                String code = item.getLanguageCode();
                if (ConditionUtils.isNotBlank(code)) {
                    selectedLanguages.append(code).append(suffix);
                    // getSpeechCode returns null for a name it cannot map, and that null goes into
                    // the event list as it is.
                    selectedArray.add(VoiceLanguageRepository.getSpeechCode(code));
                }
                // The default is overwritten by every item in turn, even one with a blank code, so
                // it ends as the last item's code.
                defaultLanguage = item.getLanguageCode();
                count++;
                // Removing each ticked name leaves allLangsArray with only the unticked names for
                // the analytics event.
                allLangsArray.remove(item.getLanguageCode());
            }

            if (putInSharedPref)
                KeyboardPref.getInstance().setSelectedVoiceLanguage(defaultLanguage);
            KeyboardPref.getInstance().setMultipleSelectionVoiceLanguage(selectedLanguages.toString());
            // Preferences are committed before the analytics step, so an error while building or
            // logging the event, swallowed by the empty catch, does not undo the save.
            KeyboardPref.getInstance().commitChanges();

            for (int i = 0; i < allLangsArray.size(); i++)
                unselectedArray.add(VoiceLanguageRepository.getSpeechCode(allLangsArray.get(i)));
            // The event is sent only when at least one ticked item had a non-blank code, and its
            // time is given in seconds.
            if (selectedArray.size() > 0) {
                JSONObject eventData = new JSONObject();
                eventData.put("selected", selectedArray.toString());
                eventData.put("unselected", unselectedArray.toString());
                AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice language list done",
                        "voice_language_list_done", eventData.toString(), System.currentTimeMillis() / 1000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return descriptions.size();
    }

    public ConcurrentHashMap<Integer, VoiceLanguageItem> getSelectedItems() {
        // The copy is a ConcurrentHashMap, which has no defined order, so callers cannot read the
        // selection order from it.
        return new ConcurrentHashMap<>(selectedItems);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
