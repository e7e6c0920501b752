/*
 * Shows keyboard languages in a RecyclerView as a divider row, an "add more languages" header row
 * and one row per language. Languages with several layouts get an arrow row that reports a
 * selection; the rest get a download row that reports a download request. updateList sorts the
 * incoming list by the local timestamp of each language's first layout and stores it as both the
 * visible and the full list. setLanguages swaps only the visible list, and restoreAllLanguages
 * points it back at the full one. Adapter positions are shifted by two against the visible list,
 * so every lookup goes through isValidPosition first.
 */
package app.language.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.KeyboardLanguageModel;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import analytics2.SessionUtils;
import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;
import app.util.DebugLog;

public class LanguageAdapter extends RecyclerView.Adapter {

    /**
     * Receiver of row clicks; when null, clicks still toggle the download spinner but report
     * nothing.
     */
    private OnLanguageActionListener listener;
    /**
     * languages is the list rows are built from and may be a filtered subset; allLanguages keeps
     * the last list given to updateList so restoreAllLanguages can bring it back. After updateList
     * both fields refer to the same list object.
     */
    private List<KeyboardLanguageModel> languages = new ArrayList<>(),
    allLanguages = new ArrayList<>();

    public LanguageAdapter(OnLanguageActionListener listener) {

        this.listener = listener;
    }

    /**
     * Types are 0 header, 1 download row, 2 multi-layout row and 3 divider. A language gets 2 only
     * when getLayoutCount() is above 1, so one or zero layouts means a download row; position 4,
     * for example, reads languages.get(2).
     */
    @Override
    public int getItemViewType(int position) {

        // row 0 is the divider, row 1 the header, languages start at row 2
        if (position == 0) return 3;
        if (position == 1) return 0;
        if (isValidPosition(position - 2)) {

            return languages.get(position - 2).getLayoutCount() > 1 ? 2 : 1;
        } else {

            // Only reached for positions outside the list; the default type from
            // RecyclerView.Adapter is 0, the header type.
            return super.getItemViewType(position);
        }


    }

    /**
     * Dispatches on the holder's type rather than on position and turns the adapter position into
     * a list index: the header uses position - 1, language rows position - 2. Divider holders
     * (type 3) have nothing to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case 0:

                // position - 1 is 0 here, so the header text is set only while the list holds at
                // least one language.
                bindHeader((HeaderViewHolder) holder, position - 1);
                break;

            case 1:

                bindDownload((LanguageDownloadViewHolder) holder, position - 2);
                break;

            case 2:

                bindIntent((LanguageIntentViewHolder) holder, position - 2);
                break;
        }
    }

    /**
     * Inflates one layout per view type from getItemViewType; any other type leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case 0:

                View headerView = inflater.inflate(R.layout.item_language_category_preference, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;

            case 1:

                View languageDownloadView = inflater.inflate(R.layout.item_download_preference, parent, false);
                holder = new LanguageDownloadViewHolder(languageDownloadView);
                break;

            case 2:

                View languageView = inflater.inflate(R.layout.item_language_intent_preference, parent, false);
                holder = new LanguageIntentViewHolder(languageView);
                break;

            case 3:

                View dividerView = inflater.inflate(R.layout.item_divider_preference, parent, false);
                holder = new DividerViewHolder(dividerView);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {

        // Two extra rows for the divider and header, but only when there is at least one language;
        // an empty or null list shows nothing, not even the header. Three languages give five
        // rows.
        return (languages != null && languages.size() > 0) ? languages.size() + 2 : 0;
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered too, then makes it both the
     * visible and the full list and redraws everything. Every model needs a non-empty layout list,
     * because the logging loop and the comparator both read element 0.
     */
    public void updateList(List<KeyboardLanguageModel> languages) {

        DebugLog.logDebug("LanguageDebugging", "updateList");

        // Logs each language's id, name and first-layout timestamp before sorting, which shows the
        // incoming order.
        for (KeyboardLanguageModel model : languages) {

            LayoutsModel firstLayout = model.getLayoutsModelList().get(0);
            DebugLog.logDebug("LanguageDebugging", "id:" + model.getId() + ":name:" + model.getName() + ":timestamp:" + firstLayout.getLocalTimestamp());
        }

        // Ascending by the first layout's local timestamp: timestamps 5 and 9 give 5 - 9 < 0, so
        // -1 and the older language comes first. Equal timestamps compare as 0 and keep their
        // order because Collections.sort is stable.
        Collections.sort(languages,
                         new Comparator<KeyboardLanguageModel>() {
                             @Override
                             public int compare(KeyboardLanguageModel o1, KeyboardLanguageModel o2) {
                                 LayoutsModel firstLayout = o1.getLayoutsModelList().get(0);
                                 LayoutsModel secondLayout = o2.getLayoutsModelList().get(0);
                                 return firstLayout.getLocalTimestamp() == secondLayout.getLocalTimestamp() ? 0 : (firstLayout.getLocalTimestamp() - secondLayout.getLocalTimestamp()) > 0 ? +1 : -1;
                             }
                         });
        this.languages = languages;
        this.allLanguages = languages;

        notifyDataSetChanged();
    }

    /**
     * Replaces only the visible list and redraws; allLanguages is left alone so
     * restoreAllLanguages can undo this. The list is not sorted here.
     */
    public void setLanguages(List<KeyboardLanguageModel> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    /**
     * Checks a list index, not an adapter position; callers subtract the header offset first.
     */
    private boolean isValidPosition(int position) {

        return languages != null &&
               position >= 0 &&
               position < languages.size();
    }

    /**
     * position is 0 for the header, so this guard leaves the header text unset while the list is
     * empty.
     */
    private void bindHeader(HeaderViewHolder holder, int position) {

        if (!isValidPosition(position)) return;

        holder.titleView.setText(R.string.add_more_languages);
    }

    /**
     * Binds a language with at most one layout: its name, a click that starts the download flow,
     * and a divider hidden on the last language.
     */
    private void bindDownload(LanguageDownloadViewHolder holder, int position) {

        if (!isValidPosition(position)) return;

        KeyboardLanguageModel language = languages.get(position);

        holder.titleView.setText(language.getName());

        // The listener captures this bind's language and holder; each rebind replaces it, so a
        // recycled view reports the language it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Swap the download icon for a progress bar at once; after 200 ms on a Handler
                // tied to the current thread's looper (the main thread during a click), restore
                // the icon and hand the language to the listener.
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // Logs the click with the app-home-language screen source, the session id from
                // SessionUtils, the language code and its JSON form, before the delay starts.
                SettingEvents.INSTANCE.logAddNewLanguageClicked(SettingsAnalytics.ScreenSource.app_home_language.name(), SessionUtils.INSTANCE.ensureSessionId(), language.getCode(), SettingEvents.INSTANCE.toLanguageJson(language, true));
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        holder.progressBar.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);

                        if (listener != null) {

                            listener.onDownloadRequested2(language);
                        }
                    }
                }, 200);
            }
        });

        // Hide the divider under the last language; the else branch resets it because holders are
        // reused across positions.
        if (position == languages.size() - 1) {

            holder.dividerView.setVisibility(View.GONE);
        } else {

            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a language with several layouts: its name, a description of the layouts not yet
     * downloaded, and a click that reports the language as selected.
     */
    private void bindIntent(LanguageIntentViewHolder holder, int position) {

        if (!isValidPosition(position)) return;

        if (languages.get(position) != null) {

            KeyboardLanguageModel language = languages.get(position);

            holder.titleView.setText(language.getName());

            List<LayoutsModel> layouts = language.getLayoutsModelList();
            if (layouts != null && layouts.size() > 1) {

                // Collects distinct descriptions of layouts not yet downloaded, in layout order;
                // downloaded layouts and repeated descriptions are skipped.
                List<String> combinations = new ArrayList<>();
                for (LayoutsModel layout : layouts) {

                    if (layout.isDownloaded() || combinations.contains(layout.getDescription())) continue;
                    combinations.add(layout.getDescription());
                }

                StringBuilder desc = new StringBuilder();
                // One description is shown as is; several are numbered one per line, so "A", "B"
                // becomes "1. A\n2. B" with no newline after the last. If every layout is
                // downloaded the list is empty and the text becomes an empty string while the view
                // stays visible.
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
        }

        // Reads languages at click time with this bind's index, so after setLanguages it picks
        // from whichever list is current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (listener != null) {

                    listener.onLanguageSelected2(languages.get(position));
                }
            }
        });

        // Same last-row divider rule as the download row.
        if (position == languages.size() - 1) {

            holder.dividerView.setVisibility(View.GONE);
        } else {

            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the visible list field itself; changes to it show up on the next redraw.
     */
    public List<KeyboardLanguageModel> getLanguages() {
        return languages;
    }

    /**
     * Row-click callback: selection for multi-layout rows, download requests for the others.
     */
    public interface OnLanguageActionListener {

        void onLanguageSelected2(KeyboardLanguageModel language);

        void onDownloadRequested2(KeyboardLanguageModel language);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        HeaderViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.textView);
        }
    }

    public static class LanguageDownloadViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private AppCompatImageView downloadButton;
        private ProgressBar progressBar;
        private View dividerView;

        LanguageDownloadViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.textView);
            dividerView = itemView.findViewById(R.id.divider);
            progressBar = itemView.findViewById(R.id.progress_bar);
            downloadButton = itemView.findViewById(R.id.downloadButton);
        }
    }

    public static class LanguageIntentViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descriptionView;
        private View dividerView;

        LanguageIntentViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.textView);
            descriptionView = itemView.findViewById(R.id.descriptionTextView);

            // The arrow is made visible in code, so every multi-layout row shows it whatever the
            // layout file sets.
            ImageView arrowView = itemView.findViewById(R.id.arrowButton);
            arrowView.setVisibility(View.VISIBLE);

            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Holder for the top divider row; it keeps no views and is never bound.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View itemView) {

            super(itemView);
        }
    }

    /**
     * Points the visible list back at the list from the last updateList call without notifying, so
     * a redraw has to be triggered separately, for example through notifyDataSetChanged.
     */
    public void restoreAllLanguages() {

        languages = allLanguages;
    }
}
