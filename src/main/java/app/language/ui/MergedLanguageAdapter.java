/*
 * Lists the languages already added: a category header at position 0 followed by one row per
 * language showing its name, its downloaded layouts and a more button. updateList sets the full
 * and visible lists to the same list; setVisibleList swaps in a subset and restoreFullList points
 * back at the full list without redrawing. The language whose id matches
 * LanguageLayoutUtils.getActiveLanguageId() also gets a bracketed "En/..." label built from
 * LanguageLayoutUtils.getMergedDownloadLanguageCodes(). Row and more-button clicks go to
 * OnLanguageSelectedListener, except on the active language when it has exactly one layout.
 */
package app.language.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.KeyboardLanguageModel;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.language.LanguageLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.ConditionUtils;
import app.util.DebugLog;

public class MergedLanguageAdapter extends RecyclerView.Adapter {

    /**
     * May be null; clicks are then ignored.
     */
    private OnLanguageSelectedListener listener;
    /**
     * fullList holds the last list from updateList; visibleList is what rows are built from and
     * may be a filtered subset.
     */
    private List<KeyboardLanguageModel> fullList = new ArrayList<>();
    private List<KeyboardLanguageModel> visibleList = new ArrayList<>();

    public MergedLanguageAdapter(OnLanguageSelectedListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the category header and everything else a language row; getItemCount keeps
        // position 0 from existing while the list is empty.
        return position == 0 ? 0 : 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case 0:

                bindCategory((CategoryViewHolder) holder, position);
                break;

            case 1:

                bindLanguage((LanguageViewHolder) holder, position - 1); // offset by 1
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case 0:

                View categoryView = inflater.inflate(R.layout.item_language_category_preference, parent, false);
                holder = new CategoryViewHolder(categoryView);
                break;

            case 1:

                View languageView = inflater.inflate(R.layout.item_language_preference, parent, false);
                holder = new LanguageViewHolder(languageView);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {

        // One extra row for the header when the visible list has entries; an empty or null list
        // shows no header either. Four languages give five rows.
        return (visibleList != null && visibleList.size() > 0) ? visibleList.size() + 1 : 0;
    }

    /**
     * Keeps the given order; unlike the other language adapters this does not sort.
     */
    public void updateList(List<KeyboardLanguageModel> list) {

        this.fullList = list;
        this.visibleList = list;

        notifyDataSetChanged();
    }

    public List<KeyboardLanguageModel> getVisibleList() {
        return visibleList;
    }

    public void setVisibleList(List<KeyboardLanguageModel> visibleList) {
        this.visibleList = visibleList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the caller triggers the redraw.
     */
    public void restoreFullList() {

        this.visibleList = this.fullList;
    }

    private boolean isValidPosition(int position) {

        return visibleList != null &&
               position >= 0 &&
               position < visibleList.size();
    }

    private void bindCategory(CategoryViewHolder holder, int position) {

        // position is 0 here, so the header title is set only while the visible list is non-empty.
        if (!isValidPosition(position)) return;

        holder.titleView.setText(R.string.added_languages);
    }

    /**
     * Binds one language row; position is already the list index because the caller removed the
     * header offset.
     */
    private void bindLanguage(LanguageViewHolder holder, int position) {

        if (!isValidPosition(position)) return;

        KeyboardLanguageModel language = null;
        if (visibleList.get(position) != null) {

            language = visibleList.get(position);
            // Only the active language gets the merged label.
            if (language.getId() == LanguageLayoutUtils.getActiveLanguageId()) {

                // Each code adds its text before the first underscore, capitalized, behind a slash
                // after "En": codes "ab_cd" and "ef" give "En/Ab/Ef". The branch around the loop
                // keeps appendEnString empty when no codes come back, so a lone "En" is never
                // shown.
                List<String> reloadEnglishLayout = LanguageLayoutUtils.getMergedDownloadLanguageCodes();
                DebugLog.logDebug("MergedDownload", "Received reloadEnglishLayout:" + reloadEnglishLayout.toString());
                String appendEnString = "";

                if (ConditionUtils.not(reloadEnglishLayout.isEmpty())) {

                    StringBuilder buffer = new StringBuilder("En");
                    for (String c : reloadEnglishLayout) {
                        buffer.append("/").append(capitalize(c.split("_")[0]));
                    }

                    appendEnString = buffer.toString();
                }

                // Without a label the English view is cleared and hidden so a recycled holder does
                // not keep an earlier row's label.
                if (appendEnString.isEmpty()) {

                    holder.titleView.setText(language.getName());
                    holder.englishDescView.setText("");
                    holder.englishDescView.setVisibility(View.GONE);
                } else {

                    // With a label the title gets a trailing space and the label appears in
                    // brackets beside it, e.g. "(En/Ab/Ef)".
                    holder.titleView.setText(String.format("%s ", language.getName()));

                    String englishDesc = String.format("(%s)", appendEnString);
                    holder.englishDescView.setText(englishDesc);
                    holder.englishDescView.setVisibility(View.VISIBLE);
                }
            } else {

                holder.titleView.setText(language.getName());
                holder.englishDescView.setText("");
                holder.englishDescView.setVisibility(View.GONE);
            }

            List<LayoutsModel> layouts = language.getLayoutsModelList();
            if (layouts != null && layouts.size() > 1) {

                // Here only downloaded layouts are listed, distinct by description and in layout
                // order, then numbered as in the other adapters: "A", "B" gives "1. A\n2. B".
                List<String> combinations = new ArrayList<>();
                for (LayoutsModel layout : layouts) {

                    if (!layout.isDownloaded() || combinations.contains(layout.getDescription())) continue;
                    combinations.add(layout.getDescription());
                }

                StringBuilder desc = new StringBuilder();
                if (combinations.size() == 1) {

                    desc.append(combinations.get(0));
                } else {

                    int i = 1;
                    for (String c : combinations) {

                        desc.append(i).append(". ").append(c);
                        if (i != combinations.size()) desc.append("\n");

                        i++;
                    }
                }

                holder.descriptionView.setText(desc.toString());
                holder.descriptionView.setVisibility(View.VISIBLE);
            } else {

                holder.descriptionView.setVisibility(View.GONE);
            }

            // getItemCount() - 2 equals the last list index (size + 1 - 2), so the last language
            // hides its divider; INVISIBLE keeps the divider's space in the row.
            if (position == getItemCount() - 2) {

                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {

                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        // True only for the active language when it has exactly one layout; that row offers
        // nothing to choose, so the more button is hidden and both click handlers return early. A
        // null language gives false, so its more button stays visible.
        boolean isSingleLayout = language != null && language.getName() != null && language.getId() == LanguageLayoutUtils.getActiveLanguageId() && language.getLayoutsModelList() != null && language.getLayoutsModelList().size() == 1;

        holder.moreButton.setVisibility(isSingleLayout ? View.GONE : View.VISIBLE);

        // Handlers are attached only when the row has a language.
        if (language != null) {

            final KeyboardLanguageModel finalLanguage = language;

            holder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isSingleLayout) return;
                    notifyLanguageSelected(finalLanguage);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isSingleLayout) return;
                    notifyLanguageSelected(finalLanguage);
                }
            });
        }
    }

    private void notifyLanguageSelected(KeyboardLanguageModel language) {

        if (listener != null) {

            listener.onLanguageSelected(language);
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        CategoryViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.textView);
        }
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView englishDescView;
        private TextView descriptionView;
        private AppCompatImageView moreButton;
        private View dividerView;

        LanguageViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.textView);
            englishDescView = itemView.findViewById(R.id.englishDes);
            descriptionView = itemView.findViewById(R.id.descriptionTextView);
            moreButton = itemView.findViewById(R.id.buttonMore);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnLanguageSelectedListener {

        void onLanguageSelected(KeyboardLanguageModel language);
    }

    /**
     * Upper-cases the first character and leaves the rest unchanged, so "ab" gives "Ab"; a code
     * that ConditionUtils.isNotBlank rejects yields an empty string.
     */
    private String capitalize(String scriptCode) {

        String scriptName = "";
        if (ConditionUtils.isNotBlank(scriptCode)) {

            StringBuilder buffer = new StringBuilder(scriptCode);
            buffer.setCharAt(0, Character.toUpperCase(buffer.charAt(0)));

            scriptName = buffer.toString();
        }

        return scriptName;
    }
}
