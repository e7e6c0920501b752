/*
 * Shows search results as one row per language with no header, so adapter positions equal list
 * indexes. Languages with more than one layout get an arrow row that reports a selection; the
 * others get a download row that shows a progress bar for 200 ms and then reports a download
 * request. updateList sorts the incoming list by the local timestamp of each language's first
 * layout and stores it as the list to show. Clicks go to OnSearchLanguageListener, and divider
 * views are hidden on every row.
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

public class SearchLanguageAdapter extends RecyclerView.Adapter {

    /**
     * May be null; clicks then only toggle the spinner on download rows.
     */
    private OnSearchLanguageListener listener;
    /**
     * After updateList both fields refer to the same sorted list.
     */
    private List<KeyboardLanguageModel> languages = new ArrayList<>(),
    allLanguages = new ArrayList<>();

    public SearchLanguageAdapter(OnSearchLanguageListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for languages with more than one layout and 1 otherwise; positions outside the
        // list fall back to the default type 0.
        if (isValidPosition(position)) {

            return languages.get(position).getLayoutCount() > 1 ? 2 : 1;
        } else {

            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's type; positions are used as list indexes directly since there
        // is no header.
        switch (holder.getItemViewType()) {

            case 1:

                bindDownload((DownloadViewHolder) holder, position);
                break;

            case 2:

                bindSearchLanguage((SearchLanguageViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case 1:

                View languageDownloadView = inflater.inflate(R.layout.item_search_download_preference, parent, false);
                holder = new DownloadViewHolder(languageDownloadView);
                break;

            case 2:

                View languageView = inflater.inflate(R.layout.item_search_language_preference, parent, false);
                holder = new SearchLanguageViewHolder(languageView);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {

        // Exactly one row per language; an empty or null list gives 0.
        return (languages != null && languages.size() > 0) ? languages.size() : 0;
    }

    /**
     * Sorts the caller's list in place, oldest first by the first layout's local timestamp
     * (timestamp 5 before 9), then redraws. Each model needs at least one layout, since the
     * comparator reads element 0.
     */
    public void updateList(List<KeyboardLanguageModel> languages) {

        Collections.sort(languages, new Comparator<KeyboardLanguageModel>() {
            @Override
            public int compare(KeyboardLanguageModel model1, KeyboardLanguageModel model2) {
                LayoutsModel firstLayout = model1.getLayoutsModelList().get(0);
                LayoutsModel secondLayout = model2.getLayoutsModelList().get(0);
                return firstLayout.getLocalTimestamp() == secondLayout.getLocalTimestamp() ? 0 : (firstLayout.getLocalTimestamp() - secondLayout.getLocalTimestamp()) > 0 ? +1 : -1;
            }
        });
        this.languages = languages;
        this.allLanguages = languages;

        notifyDataSetChanged();
    }

    private boolean isValidPosition(int position) {

        return languages != null &&
               position >= 0 &&
               position < languages.size();
    }

    /**
     * Binds a single-layout language: its name and a click that swaps the download icon for a
     * progress bar, then after 200 ms on the current thread's looper restores the icon and passes
     * the language to the listener. Language and holder are captured at bind time.
     */
    private void bindDownload(DownloadViewHolder holder, int position) {

        if (!isValidPosition(position)) return;

        KeyboardLanguageModel language = languages.get(position);

        holder.titleView.setText(language.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                holder.downloadButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        holder.progressBar.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);

                        if (listener != null) {

                            listener.onDownloadRequested(language);
                        }
                    }
                }, 200);
            }
        });

        // Search rows never show a divider, so it is hidden on every bind.
        holder.dividerView.setVisibility(View.GONE);
    }

    /**
     * Binds a multi-layout language with its name and the distinct descriptions of layouts not yet
     * downloaded: one is shown as is, several are numbered one per line, so "A", "B" gives "1.
     * A\n2. B".
     */
    private void bindSearchLanguage(SearchLanguageViewHolder holder, int position) {

        if (!isValidPosition(position)) return;

        if (languages.get(position) != null) {

            KeyboardLanguageModel language = languages.get(position);

            holder.titleView.setText(language.getName());

            List<LayoutsModel> layouts = language.getLayoutsModelList();
            if (layouts != null && layouts.size() > 1) {

                List<String> combinations = new ArrayList<>();
                for (LayoutsModel layout : layouts) {

                    if (layout.isDownloaded() || combinations.contains(layout.getDescription()))
                        continue;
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
        }

        // The language is looked up again at click time with this bind's index, so it comes from
        // the current list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (listener != null) {

                    listener.onLanguageSelected(languages.get(position));
                }
            }
        });

        holder.dividerView.setVisibility(View.GONE);
    }

    /**
     * Selection comes from multi-layout rows, download requests from the others.
     */
    public interface OnSearchLanguageListener {

        void onLanguageSelected(KeyboardLanguageModel language);

        void onDownloadRequested(KeyboardLanguageModel language);
    }

    public static class DownloadViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private AppCompatImageView downloadButton;
        private ProgressBar progressBar;
        private View dividerView;

        DownloadViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.textView);
            dividerView = itemView.findViewById(R.id.divider);
            progressBar = itemView.findViewById(R.id.progress_bar);
            downloadButton = itemView.findViewById(R.id.downloadButton);
        }
    }

    public static class SearchLanguageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descriptionView;
        private View dividerView;

        SearchLanguageViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.textView);
            descriptionView = itemView.findViewById(R.id.descriptionTextView);

            // The arrow is shown from code on every multi-layout row, whatever the layout file
            // sets.
            ImageView arrowView = itemView.findViewById(R.id.arrowButton);
            arrowView.setVisibility(View.VISIBLE);

            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
