/*
 * Feeds a RecyclerView a divider row, a header row and then one row per language. getItemViewType
 * maps each adapter position to a view type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder shifts the position by two to index the languages list. Languages with more
 * than one layout get a row that hands them to the listener when clicked. The others get a row
 * that shows a brief progress state and then asks the listener to download. updateList sets both
 * the shown and unfiltered lists, setLanguages replaces only the shown one, and resetLanguages
 * restores it.
 */
package app.language.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import analytics2.SessionUtils;
import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.KeyboardLanguageModel;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter2 extends RecyclerView.Adapter {
    /**
     * List actually shown; each list index is an adapter position minus two.
     */
    private List<KeyboardLanguageModel> languages = new ArrayList<>();

    /**
     * Kept by updateList so resetLanguages can bring back the full list after setLanguages has
     * narrowed it; after updateList both fields refer to the same list object.
     */
    private List<KeyboardLanguageModel> unfilteredLanguages = new ArrayList<>();

    /**
     * Receives language clicks and download requests; when null, clicks still log and toggle the
     * row but go nowhere.
     */
    private LanguageActionListener listener;

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView);
        }
    }

    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View dividerView;
        private ProgressBar progressBar;
        private AppCompatImageView downloadButton;
        DownloadViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView);
            dividerView = itemView.findViewById(R.id.divider);
            progressBar = itemView.findViewById(R.id.progress_bar);
            downloadButton = itemView.findViewById(R.id.downloadButton);
        }
    }

    /**
     * Row for a language with several layouts; the arrow is made visible once, when the holder is
     * built, not on each bind.
     */
    public static class LanguageIntentViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private TextView descriptionView;

        private View dividerView;

        LanguageIntentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView);
            descriptionView = itemView.findViewById(R.id.descriptionTextView);
            ImageView arrowView = itemView.findViewById(R.id.arrowButton);
            arrowView.setVisibility(View.VISIBLE);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public LanguageAdapter2(LanguageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a divider, position 1 the category header; languages start at 2.
        if (position == 0) {
            return 3;
        } else if (position == 1) {
            return 0;
        }

        int listPosition = position - 2;
        if (isValidPosition(listPosition)) {
            KeyboardLanguageModel language = languages.get(listPosition);
            // Type 2 for more than one layout, else type 1; for example, positions 2 and 3 with
            // layout counts 3 and 1 give types 2 and 1.
            return language.getLayoutCount() > 1 ?  2 : 1;
        }

        // Positions outside the list fall back to RecyclerView's default type 0, which is the
        // header type.
        return super.getItemViewType(position);
    }

    public void updateList(List<KeyboardLanguageModel> list) {
        languages = list;
        unfilteredLanguages = list;
        notifyDataSetChanged();
    }

    public void setLanguages(List<KeyboardLanguageModel> languages) {
        // Narrows the displayed rows without touching unfilteredLanguages.
        this.languages = languages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null for a viewType outside 0 to 3.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_language_category_preference, parent, false);
                viewHolder = new CategoryViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_download_preference, parent, false);
                viewHolder = new DownloadViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_language_intent_preference, parent, false);
                viewHolder = new LanguageIntentViewHolder(view);
                break;

            case 3:
                view = inflater.inflate(R.layout.item_divider_preference, parent, false);
                viewHolder = new DividerViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Divider rows (type 3) need no binding; language rows subtract the two leading rows, so
        // adapter position 2 binds languages.get(0).
        switch (viewHolder.getItemViewType()) {
            case 0:
                bindCategoryItem((CategoryViewHolder) viewHolder, position);
                break;
            case 1:
                bindDownloadItem((DownloadViewHolder) viewHolder, position - 2);
                break;
            case 2:
                bindLanguageItem((LanguageIntentViewHolder) viewHolder, position - 2);
                break;
        }
    }

    private boolean isValidPosition(int position) {
        // Guards every lookup by index, including a null list.
        if (languages != null && position >= 0 && position < languages.size())
            return true;
        return false;
    }

    private void bindCategoryItem(CategoryViewHolder viewHolder, int position) {
        viewHolder.titleView.setText(R.string.suggested_languages);
    }

    private void bindDownloadItem(DownloadViewHolder viewHolder, int listPosition) {
        if (!isValidPosition(listPosition)) {
            return;
        }

        KeyboardLanguageModel language = languages.get(listPosition);
        viewHolder.titleView.setText(language.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the button for a spinner at once, so the click shows feedback before the
                // listener is called.
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);

                SettingEvents.INSTANCE.logAddNewLanguageClicked(SettingsAnalytics.ScreenSource.app_home_language.name(),
                        SessionUtils.INSTANCE.ensureSessionId(), language.getCode(),
                        SettingEvents.INSTANCE.toLanguageJson(language, true));

                // A Handler built without a looper posts to the clicking thread's looper. After
                // 200 ms the button comes back and the language captured at bind time goes to the
                // listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.downloadButton.setVisibility(View.VISIBLE);

                        if (listener != null)
                            listener.onDownloadRequested(language);
                    }
                }, 200);
            }
        });

        // Hides the divider under the last language row only; it is set back to visible otherwise
        // because holders are recycled between positions.
        if (listPosition == languages.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void bindLanguageItem(LanguageIntentViewHolder viewHolder, int listPosition) {
        if (!isValidPosition(listPosition)) {
            return;
        }

        KeyboardLanguageModel language = languages.get(listPosition);
        if (languages.get(listPosition) != null) {
            viewHolder.titleView.setText(language.getName());


            List<LayoutsModel> layouts = language.getLayoutsModelList();
            // The description lists only layouts not yet downloaded, each text once; a single
            // entry is shown plain, several are numbered.
            if (layouts != null && layouts.size() > 1) {
                List<String> descriptions = new ArrayList<>();
                for (LayoutsModel layout : layouts) {
                    if (!layout.isDownloaded() && !descriptions.contains(layout.getDescription()))
                        descriptions.add(layout.getDescription());
                }
                StringBuilder descBuilder = new StringBuilder();
                if (descriptions.size() == 1) {
                    descBuilder.append(descriptions.get(0));
                }
                else {
                    // count is one ahead after each append, so a newline follows every item but
                    // the last: descriptions A and B give "1. A", a line break, then "2. B". With
                    // no undownloaded layouts the text is empty.
                    int count = 1;
                    for (String desc : descriptions) {
                        descBuilder.append(count++)
                            .append(". ").append(desc);
                        if (count != descriptions.size() + 1) {
                            descBuilder.append("\n");
                        }
                    }
                }
                viewHolder.descriptionView.setText(descBuilder.toString());
                viewHolder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                // With one layout or none, the view is made visible but its text is not set here.
                viewHolder.descriptionView.setVisibility(View.VISIBLE);
            }

            // Clicking a multi-layout row hands the language to the listener instead of starting a
            // download.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onLanguageClicked(language);
                }
            });
        }

        if (listPosition == languages.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the divider and header disappear too; otherwise
        // the count is size plus two.
        if(languages != null && languages.size() > 0)
            return languages.size() + 2;
        return 0;
    }

    public List<KeyboardLanguageModel> getLanguages() {
        return languages;
    }

    public void resetLanguages() {
        // Does not notify the adapter, so the caller must trigger a refresh to redraw.
        languages = unfilteredLanguages;
    }

    /**
     * Callbacks for the two row kinds: onLanguageClicked comes from multi-layout rows, and
     * onDownloadRequested comes from single-layout rows after the 200 ms delay.
     */
    public interface LanguageActionListener {
        void onLanguageClicked(KeyboardLanguageModel language);
        void onDownloadRequested(KeyboardLanguageModel language);
    }
}
