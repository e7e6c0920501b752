/*
 * Shows a user's shortcut-to-phrase entries in a RecyclerView, with an input row at position 0 for
 * adding new entries. The entries are fetched from ShortcutRepository on a background thread and
 * appended to the in-memory list on the main thread. Saves and deletes are written to the
 * repository in the background, while the list and the Listener callbacks are updated on the
 * calling or main thread. Delete mode shows a checkbox on each row, and the selected flags that
 * these checkboxes set on the entries decide what deleteSelectedWords removes.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsLogger;
import app.dao.ShortcutRepository;
import app.prefs.AppSettings;
import app.task.ThreadManager;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.ShortcutToWord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.util.ConditionUtils;
import app.util.Constants;

public class UserDictionaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = "UserDictionarySettingsAdapter";

    private final int maxWordLength = 250;

    /**
     * Backing entries. The entry at index i is drawn at adapter position i + 1, because position 0
     * is always the add row.
     */
    private List<ShortcutToWord> words;
    /**
     * Flipped by toggleDeleteMode. It hides the add row's inputs and shows the per-row checkboxes.
     */
    private boolean deleteMode = false;
    private AppSettings preferences;
    private Listener listener;
    private Context context;

    /**
     * The list starts empty and is filled only when updateList is called.
     */
    public UserDictionaryAdapter(Context context, Listener listener) {

        this.context = context;
        preferences = BobbleApp.getInstance().getPrefs();
        this.listener = listener;
        words = new ArrayList<>();


    }



    /**
     * Compares by key only. A new entry with a null key never matches anything, so phrases without
     * a shortcut are always appended. If the key is already present, the existing entry stays as
     * it is and the new one is not added.
     */
    private void addWordIfAbsent(final ShortcutToWord wordWithShortcut) {
        boolean isWordFound = false;
        for (ShortcutToWord shortcutToWord : words) {
            if (shortcutToWord.getKey() != null && shortcutToWord.getKey().equals(wordWithShortcut.getKey())) {
                isWordFound = true;
            }
        }

        if (ConditionUtils.not(isWordFound)) {
            words.add(wordWithShortcut);
        }
    }

    private void saveWord(final String shortcut, final String word) {
        // The returned Future is discarded, so the caller neither waits for the write nor sees its
        // outcome.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
            @Override
            public Object call() {
                ShortcutRepository.getInstance().addShortcut(shortcut, word);
                return null;
            }
        });
    }

    public int getWordCount() {
        if (words != null) {
            return words.size();
        }
        return 0;
    }

    public void toggleDeleteMode() {
        // notifyDataSetChanged rebinds every row, so the add row and all checkboxes pick up the
        // new mode.
        deleteMode = ConditionUtils.not(deleteMode);
        notifyDataSetChanged();
    }

    /**
     * Only resets the selected flags. It does not notify the adapter, so checkboxes already on
     * screen keep their state until they are rebound.
     */
    public void clearSelection() {
        if (words != null && !words.isEmpty()) {
            for (int i = 0; i < words.size(); i++) {
                words.get(i).setSelected(false);
            }
        }
    }

    private void bindAddWordViewHolder(final AddWordViewHolder holder, final int position) {

        // In delete mode the whole input area is hidden, leaving only the header on the add row.
        if (deleteMode) {
            holder.saveWordLayout.setVisibility(View.GONE);
            holder.saveButton.setVisibility(View.GONE);
            holder.phraseEdit.setVisibility(View.GONE);
            holder.shortcutEdit.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.saveWordLayout.setVisibility(View.VISIBLE);
            holder.saveButton.setVisibility(View.VISIBLE);
            holder.phraseEdit.setVisibility(View.VISIBLE);
            holder.shortcutEdit.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);
        }

        // The "my shortcuts" header appears only when at least one entry exists.
        int visibility = words.size() > 0 ? View.VISIBLE : View.GONE;
        holder.myShortcutsText.setVisibility(visibility);

        // Holders are recycled, so the watcher from the previous bind must be detached first.
        // Otherwise watchers would pile up on the same EditText.
        if (holder.phraseWatcher != null) {
            holder.phraseEdit.removeTextChangedListener(holder.phraseWatcher);
        }
        holder.phraseWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Uses the trimmed length, so spaces alone count as empty and disable the button.
                String strPhrase = s.toString().trim();
                if (strPhrase.length() > 0) {
                    // At 48 or more trimmed characters the toast shows on every change, and the
                    // button keeps whatever state it had. For example, going from 47 to 48
                    // characters leaves it enabled.
                    if (strPhrase.length() >= 48) {
                        /* Display any toast showing maximum character limit reached */

                        Toast.makeText(context, "Maximum character limit reached", Toast.LENGTH_LONG).show();
                    } else {
                        holder.saveButton.setEnabled(true);
                        holder.saveButton.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
                    }
                } else if (strPhrase.length() == 0) {
                    holder.saveButton.setEnabled(false);
                    holder.saveButton.setBackgroundColor(context.getResources().getColor(R.color.bobble_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        holder.phraseEdit.addTextChangedListener(holder.phraseWatcher);

        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phrase is required. An empty shortcut is stored as a null key rather than as
                // an empty string.
                String strPhrase = holder.phraseEdit.getText().toString().trim();
                String strShortcut = holder.shortcutEdit.getText().toString().trim();

                if (!strPhrase.isEmpty()) {
                    ShortcutToWord shortcutToWord;
                    if (!strShortcut.isEmpty()) {
                        shortcutToWord = new ShortcutToWord(strShortcut, strPhrase, false);
                        saveWord(strShortcut, strPhrase);
                    } else {
                        shortcutToWord = new ShortcutToWord(null, strPhrase, false);
                        saveWord(null, strPhrase);
                    }

                    // Clearing the phrase also fires the watcher with an empty string, which
                    // disables the button again. The explicit reset below repeats that.
                    holder.phraseEdit.setText("");
                    holder.shortcutEdit.setText("");
                    holder.saveButton.setEnabled(false);
                    holder.saveButton.setBackgroundColor(context.getResources().getColor(R.color.bobble_grey));

                    // The list is updated at once, without waiting for the background repository
                    // write.
                    addWordIfAbsent(shortcutToWord);

                    notifyDataSetChanged();


                    if (listener != null) {
                        listener.onWordsChanged();
                    }

                    // Hides the soft keyboard after a successful save.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.saveButton.getWindowToken(), 0);

                    // The label joins shortcut and phrase with an underscore, so a save without a
                    // shortcut logs "_" followed by the phrase.
                    AnalyticsLogger.getInstance().logEvent("Keyboard settings screen", "Typing",
                            "shortcuts", strShortcut + "_" + strPhrase, System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE);
                }
            }

        });
    }

    /**
     * position here is the index into words; onBindViewHolder has already removed the add-row
     * offset.
     */
    private void bindWordViewHolder(final WordViewHolder holder, final int position) {

        // Reset first because a recycled row may have shown a shortcut. The text is only set when
        // the key is non-null.
        holder.shortcutText.setVisibility(View.GONE);
        holder.wordText.setText(words.get(position).getValue());
        if (words.get(position).getKey() != null) {
            holder.shortcutText.setVisibility(View.VISIBLE);
            holder.shortcutText.setText(words.get(position).getKey());
        }

        // The old listener holds the previous bind's index. Detaching it before setChecked stops
        // the uncheck from clearing another entry's selected flag.
        holder.deleteCheckBox.setOnCheckedChangeListener(null);
        if (deleteMode) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
            // The box is always bound unchecked, whatever the entry's selected flag is.
            holder.deleteCheckBox.setChecked(false);
        } else {
            holder.deleteCheckBox.setVisibility(View.GONE);
        }

        holder.deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes to the entry at the index captured when this row was bound.
                words.get(position).setSelected(b);
            }
        });
    }


    /**
     * One extra row for the add input. With 3 entries this returns 4. With no entries it returns
     * 2: the add row plus the empty view.
     */
    @Override
    public int getItemCount() {
        if (words.isEmpty()) {
            return 2; // Add shortcut + empty
        } else {
            return words.size() + 1;
        }
    }

    /**
     * Position 0 is always type 0. With an empty list, position 1 is type 1. Otherwise, for
     * example, position 3 is type 2 and shows words index 2.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;

        if (position == 0) {
            viewType = 0; // add word row
        } else if (words.isEmpty()) {
            viewType = 1; // empty view
        } else {
            viewType = 2;
        }

        return viewType;
    }

    /**
     * Fetched entries are appended without clearing the list first, so calling this again adds the
     * same entries again.
     */
    public void updateList() {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
            @Override
            public Object call() {
                final List<ShortcutToWord> shortcutToWords = ShortcutRepository.getInstance().getAllShortcuts();
                // A null result leaves the list unchanged and sends no callback.
                if (shortcutToWords != null) {
                    // The list is changed and the adapter notified only on the main thread, where
                    // RecyclerView reads the data.
                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ShortcutToWord shortcutToWord : shortcutToWords) {
                                words.add(shortcutToWord);
                            }
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onWordsChanged();
                            }
                        }
                    });

                }
                return null;

            }
        });
    }

    /**
     * The view type i comes from getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        RecyclerView.ViewHolder holder = null;


        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (i) {
            case 0:// viewType 0
                view = inflater.inflate(R.layout.item_settings_add_word, viewGroup, false);
                holder = new AddWordViewHolder(view);
                break;

            case 1:
                // The empty layout is wrapped in AddWordViewHolder, but type 1 is never bound, so
                // its fields are not used.
                view = inflater.inflate(R.layout.empty_view_dictionary_settings, viewGroup, false);
                holder = new AddWordViewHolder(view);
                break;

            case 2: // viewType 2
                view = inflater.inflate(R.layout.item_user_dictionary_keyboard_settings, viewGroup, false);
                holder = new WordViewHolder(view);

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder's own type, which matches the type created in
        // onCreateViewHolder.
        switch (viewHolder.getItemViewType()) {
            case 0:

             /*deals with AddWordViewHolder */
                final AddWordViewHolder addWordHolder = (AddWordViewHolder) viewHolder;
                bindAddWordViewHolder(addWordHolder, position);

                break;

            case 1://Not used
                break;

            case 2://WordViewHolder
                final WordViewHolder wordHolder = (WordViewHolder) viewHolder;
                // Subtract 1 to skip the add row at position 0.
                bindWordViewHolder(wordHolder, position - 1);

                break;
        }
    }

    public static class AddWordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout saveWordLayout;
        private Button saveButton;
        private EditText shortcutEdit;
        private EditText phraseEdit;
        private TextView myShortcutsText;
        private View separator;
        /**
         * Kept on the holder so the next bind can remove it before attaching a new one.
         */
        private TextWatcher phraseWatcher;

        public AddWordViewHolder(View view) {
            super(view);

            saveWordLayout = (LinearLayout) view.findViewById(R.id.saveWordLayout);
            saveButton = (Button) view.findViewById(R.id.saveButton);
            shortcutEdit = (EditText) view.findViewById(R.id.shortcutEdit);
            phraseEdit = (EditText) view.findViewById(R.id.phrase);
            myShortcutsText = (TextView) view.findViewById(R.id.myShortcuts);
            separator = (View) view.findViewById(R.id.separator);

        }
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {

        private TextView wordText;
        private TextView shortcutText;
        private CheckBox deleteCheckBox;

        public WordViewHolder(View v) {
            super(v);

            wordText = (TextView) v.findViewById(R.id.dictionaryWord);
            shortcutText = (TextView) v.findViewById(R.id.dictionaryShortcut);
            deleteCheckBox = (CheckBox) v.findViewById(R.id.deleteWord);

        }
    }

    /**
     * Selected entries are gathered on the calling thread from the flags set by the row
     * checkboxes.
     */
    public void deleteSelectedWords() {
        final List<ShortcutToWord> selectedWords = new ArrayList<>();

        for (ShortcutToWord word : words) {
            if (word.isSelected()) {
                selectedWords.add(word);
            }

        }

        // With nothing selected, no background work is submitted and no callback fires.
        if (ConditionUtils.not(selectedWords.isEmpty())) {
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
                @Override
                public Object call() {
                    // The selected entries are deleted from the repository first. Only after that
                    // are they dropped from the in-memory list, on the main thread.
                    ShortcutRepository.getInstance().deleteShortcuts(selectedWords);

                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is not notified here. onWordsDeleted is the only signal
                            // that the list has shrunk.
                            words.removeAll(selectedWords);
                            listener.onWordsDeleted();
                        }
                    });

                    return null;
                }
            });
        }

    }

    /**
     * onWordsChanged fires after a save or a load. onWordsDeleted fires after selected entries are
     * removed from the list.
     */
    public interface Listener {

        void onWordsChanged();

        void onWordsDeleted();
    }
}
