/*
 * Feeds the keyboard's suggestion strip RecyclerView, which runs in one of two modes held in the
 * inner item array. When maxSuggestions and suggestionMaxWidth are both positive, the strip is a
 * single row that lays out up to five words in fixed slots; otherwise the count is one for a
 * super-app pill, if set, plus one per suggested word. New word lists arrive through
 * updateSuggestionList, and the item array turns each change into insert, change or remove
 * notifications. Binding the row first calls fitSuggestion, retrying with fewer words until it
 * accepts the set, and then bindSuggestionLanguage styles the slots from that shared list. Text
 * sizes come from measuring each word against an equal share of the row width, colours come from
 * the current theme cached by setTextColor, and taps on any word reach the listener's
 * pickSuggestionManually.
 */
package com.android.inputmethod.indic.suggestions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.indic.SuggestedWords;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;

import app.analytics.PackageFilter2;
import app.analytics.ThemeManager;
import app.language.ActiveLanguages;
import databinding.SuperAppSuggestionBarBinding;
import ime.prediction.ClipboardHistory;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.TypingStats;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestionStripViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the word that SuggestionsViewHolder always draws bold, whatever the autocorrect
     * state.
     */
    private static final int COMPOSING_WORD_POSITION = 0;
    private final SuggestionStripView.Listener mListener;

    private final Context context;
    private final SuggestionStripItemArray items;

    private Theme theme;
    /**
     * Highest position whose algorithm type bindSuggestionViewHolder has recorded since the last
     * list update; -1 means none yet, so position 0 is the first one logged.
     */
    int maxPositionLogged = -1;
    /**
     * How many trailing words the single row drops; it restarts at 0 on every bind and is set back
     * to 0 once bindSuggestionLanguage finishes.
     */
    private int suggestionToHide = 0;

    /**
     * suggestionMaxWidth starts at 0 in the item array, so a new adapter is in per-word mode until
     * setSuggestionMaxWidth supplies a positive width; setTextColor runs here so the static
     * colours are filled before the first bind.
     */
    public SuggestionStripViewAdapter(Context context, SuggestedWords suggestedWords, SuggestionStripView.Listener listener, int maxSuggestion) {
        this.items = new SuggestionStripItemArray(this);
        this.context = context;
        this.items.suggestedWords = suggestedWords;
        mListener = listener;
        this.items.maxSuggestions = maxSuggestion;
        this.setTextColor();
    }

    /**
     * Holds the data behind the adapter positions and reports each change to the owning adapter.
     * The mode comes from maxSuggestions and suggestionMaxWidth: when both are positive, the whole
     * strip is one item.
     */
    private class SuggestionStripItemArray {
        /**
         * One shared marker that get returns for every position other than the super app, so all
         * of those positions share the configurable view type.
         */
        final CompactConfigurableSuggestions configurableLayout;
        private App superApp;
        private SuggestedWords suggestedWords;
        /**
         * Strip width in pixels from setSuggestionMaxWidth; it is 0 until set, and it serves as
         * the row width while the configurable row has not been laid out yet.
         */
        private int suggestionMaxWidth;
        int maxSuggestions;
        /**
         * Shared result list of fitSuggestion, cleared at the start of each fitting pass, so a
         * list returned earlier changes when the next pass runs.
         */
        private final List<SuggestionType> suggestionTypeList;

        private final SuggestionStripViewAdapter adapter;

        public SuggestionStripItemArray(SuggestionStripViewAdapter adapter) {
            configurableLayout = new CompactConfigurableSuggestions();
            this.superApp = null;
            // Starting from EMPTY rather than null lets setSuggestedWords call size() and
            // isEmpty() on the previous list during the first update.
            this.suggestedWords = SuggestedWords.EMPTY;
            this.suggestionMaxWidth = 0;
            this.maxSuggestions = 0;
            this.suggestionTypeList = new ArrayList<>();
            this.adapter = adapter;
        }

        public void setSuggestedWords(SuggestedWords words, int maxSuggestions) {
            int oldSize;
            int newSize;
            // Single-item mode: only position 0 exists, so every change is reported there. An
            // empty old list with a non-empty new list inserts it, a non-empty old list with an
            // empty new list removes it, and every other pair changes it.
            if (!(maxSuggestions <= 0 || this.suggestionMaxWidth <= 0)) {
                SuggestedWords oldSuggestions = this.suggestedWords;
                this.suggestedWords = words;
                // maxSuggestions is only stored in this branch; in per-word mode the argument is
                // not kept.
                this.maxSuggestions = maxSuggestions;
                if (oldSuggestions.isEmpty() && !this.suggestedWords.isEmpty()) {
                    this.adapter.notifyItemInserted(0);
                } else if (oldSuggestions.isEmpty() || !this.suggestedWords.isEmpty()) {
                    this.adapter.notifyItemChanged(0);
                } else {
                    this.adapter.notifyItemRemoved(0);
                }
            } else {
                // Per-word mode reports ranges shifted past the super app. Example with a super
                // app and 5 old words: 5 new words change positions 1 to 5; 3 new words change 1
                // to 5 and then remove 2 positions starting at 4; 7 new words change 1 to 5 and
                // insert 2 starting at 6.
                oldSize = this.suggestedWords.size();
                this.suggestedWords = words;
                newSize = words.size();
                // Suggestion items start after the super app, if any
                int startPosition = (this.superApp != null ? 1 : 0);
                if (oldSize == newSize) {
                    int itemCount = newSize;
                    // When both lists are empty, no notification is sent at all.
                    if(itemCount > 0) {
                        adapter.notifyItemRangeChanged(startPosition, itemCount);
                    }
                } else if (newSize < oldSize) {
                    adapter.notifyItemRangeChanged(startPosition, oldSize);
                    adapter.notifyItemRangeRemoved(startPosition + newSize, oldSize - newSize);
                } else {
                    adapter.notifyItemRangeChanged(startPosition, oldSize);
                    adapter.notifyItemRangeInserted(startPosition + oldSize, newSize - oldSize);
                }
            }

        }

        /**
         * Only position 0 is reported, and only when the width really changes, so repeated layout
         * passes with the same width cause no rebind.
         */
        public void setSuggestionMaxWidth(int suggestionMaxWidth) {
            if (this.suggestionMaxWidth != suggestionMaxWidth) {
                this.suggestionMaxWidth = suggestionMaxWidth;
                adapter.notifyItemChanged(0);
            }
        }

        /**
         * Adding or removing the leading super app shifts every later position, so the whole data
         * set is invalidated instead of a single slot.
         */
        public void setSuperApp(App superApp) {
            this.superApp = superApp;
            adapter.notifyDataSetChanged();
        }

        /**
         * Per-word example: a super app and 4 words give 5 positions; a null word list counts as
         * 0.
         */
        public int size() {
            // In single-item mode the strip is one item while there are words, and none otherwise.
            if (maxSuggestions > 0 && this.suggestionMaxWidth > 0)
                return this.suggestedWords.isEmpty() ? 0 : 1;
            return (this.superApp == null ? 0 : 1) + (this.suggestedWords == null ? 0 : this.suggestedWords.size());
        }

        public boolean hasSuperApp() {
            return this.superApp != null;
        }

        /**
         * A super app, when set, is the leading item; every other position maps to the single
         * configurable layout. The pair's first value is never read.
         */
        public Pair<Integer, Object> get(int position) {
            // Position 0 with a super app set is the only position that resolves to the App; every
            // word position binds through the configurable layout, in either mode.
            if (superApp != null && position == 0) return new Pair<>(SUGGESTION_TYPES.TYPE_SUPER_APP, superApp);
            return new Pair<>(0, configurableLayout);
        }

        /**
         * Only reloads the theme colours through the adapter's setTextColor; it sends no
         * RecyclerView notification.
         */
        public void notifyDataSetChanged() {
            adapter.setTextColor();
        }
    }

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder matches; the
     * configurable code sits far from the small values so the two never collide.
     */
    private static class SUGGESTION_TYPES {
        static final int TYPE_SMART_SHORTCUT = 0;
        static final int TYPE_SUGGESTION = 1;
        static final int TYPE_SUPER_APP = 2;

        static final int TYPE_CONFIGURABLE_SUGGESTIONS = 3000;
    }

    /**
     * The type is chosen from the class of the item that get returns, not from the pair's first
     * value: the configurable marker maps to TYPE_CONFIGURABLE_SUGGESTIONS and an App maps to
     * TYPE_SUPER_APP.
     */
    @Override
    public int getItemViewType(int position) {
        Pair<Integer, Object> pair = items.get(position);
        if (pair.second instanceof CompactConfigurableSuggestions) {
            return SUGGESTION_TYPES.TYPE_CONFIGURABLE_SUGGESTIONS;
        }
        if (pair.second instanceof App) {
            return SUGGESTION_TYPES.TYPE_SUPER_APP;
        }
        // Fallback for an item of any other class.
        return SUGGESTION_TYPES.TYPE_SUGGESTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known code inflates its own layout, and every other code, TYPE_SUPER_APP included,
        // falls through to the super-app binding. The finally block logs both after a holder is
        // built and when inflation throws.
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == SUGGESTION_TYPES.TYPE_CONFIGURABLE_SUGGESTIONS) {
                View suggestionStripView = inflater.inflate(R.layout.item_language_suggestion_strip, parent, false);
                return new ConfigurableSuggestionsViewHolder(suggestionStripView);
            }

            else if (viewType == SUGGESTION_TYPES.TYPE_SUGGESTION) {
                View suggestionStripView = inflater.inflate(R.layout.item_suggestion_strip, parent, false);
                return new SuggestionsViewHolder(suggestionStripView);
            }

            else if (viewType == SUGGESTION_TYPES.TYPE_SMART_SHORTCUT) {
                View shortcut = LayoutInflater.from(context).inflate(R.layout.item_smart_shortcut, parent, false);
                return new SmartShortcutHolder(shortcut, mListener);
            }

            else
            {
                // Inflated with a context built by ContextUtils.Modifier, with updateUiMode set to
                // true whenever the current theme is not light.
                SuperAppSuggestionBarBinding inflate = SuperAppSuggestionBarBinding.inflate(LayoutInflater.from(new ContextUtils.Modifier(context)
                        .updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight())
                        .modify()), parent, false);
                return new SuperAppHolder(inflate);
            }
        } finally {
            DebugLog.logDebug("Suggestion Time", "onCreateViewHolder: onCreateViewHolder");
        }
    }

    /**
     * Fits at most five words, and no more than maxSuggestions allows or the list holds; for
     * example, maxSuggestions 3 with 8 words gives 3. At least one word is needed, because
     * fitSuggestion divides the row width by this count. Each null from fitSuggestion drops one
     * more trailing word and tries again. With five words there are at most three retries, because
     * after that the reduced count no longer exceeds the drop count.
     */
    private void bindConfigurableSuggestionsViewHolder(ConfigurableSuggestionsViewHolder viewHolder) {
        List<SuggestionType> list = null;
        int uptoIndex = (Math.min(Math.min(items.maxSuggestions, items.suggestedWords.size()), 5));
        this.suggestionToHide = 0;

        do {
            list = viewHolder.fitSuggestion(suggestionToHide, uptoIndex);
            if(list==null){
                suggestionToHide++;
            }
        } while (list==null);

        viewHolder.bindSuggestionLanguage(list);
    }

    /**
     * Each bind calls resetImpression after bind and replaces the click listener, so a recycled
     * pill reports taps for the app it now shows, with SUGGESTION_PILL as the source.
     */
    private void bindSuperAppViewHolder(SuperAppHolder superAppHolder, App superApp) {
        superAppHolder.bind(superApp);
        superAppHolder.resetImpression();

        superAppHolder.setOnClickListener(v -> {
            mListener.clickOnSuperApp(superApp, SuperAppActionHandler.Source.SUGGESTION_PILL);
        });
    }

    /**
     * Records an algorithm type only for positions beyond maxPositionLogged. Example: binding 0, 1
     * and 2 logs three times, and scrolling back to 1 logs nothing until updateSuggestionList
     * resets the counter. After a jump from 0 to 3, positions 1 and 2 are never logged for that
     * list.
     */
    private void bindSuggestionViewHolder(SuggestionsViewHolder suggestionsViewHolder, int position) {
        suggestionsViewHolder.bindViewHolder(position);

        if (position > maxPositionLogged) {
            String algoType = items.suggestedWords.getSuggestedWordAlgoType(position);
            if (ConditionUtils.isNotBlank(algoType)) {
                // With a blank typed word the shown type is counted as a prediction; otherwise it
                // is counted as a suggestion.
                if (ConditionUtils.isBlank(items.suggestedWords.mTypedWord))
                    TypingStats.recordPredictAlgoShown(algoType);
                else
                    TypingStats.recordSuggestAlgoShown(algoType);
            }

            maxPositionLogged = position;
        }
    }

    private void bindSmartShortCurtViewHolder(SmartShortcutHolder smartShortcutHolder) {
        // The shortcut is shown only when the clipboard history has a non-blank package name that
        // PackageFilter2 reports as filtered out, and hidden in every other case. The theme passed
        // along is the one cached by setTextColor, which is null if no theme was found.
        String packageName = ClipboardHistory.getInstance().getPackageName();
        if (ConditionUtils.isNotBlank(packageName) && PackageFilter2.getInstance().isFilteredOut(packageName))
            smartShortcutHolder.showShortcut(context, theme);
        else
            smartShortcutHolder.hideShortcut();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class rather than the view type. The super-app branch also
        // needs the item at this position to be an App, so a super-app holder at a position that
        // now maps elsewhere is left unbound.
        Pair<Integer, Object> pair = this.items.get(position);
        Object item = pair.second;

        if(holder instanceof SuggestionsViewHolder) {
            SuggestionsViewHolder suggestionsViewHolder = (SuggestionsViewHolder) holder;
            bindSuggestionViewHolder(suggestionsViewHolder, position);
        }

        else if(holder instanceof ConfigurableSuggestionsViewHolder) {
            ConfigurableSuggestionsViewHolder configurableSuggestionsViewHolder = (ConfigurableSuggestionsViewHolder) holder;
            bindConfigurableSuggestionsViewHolder(configurableSuggestionsViewHolder);
        }

        else if(holder instanceof SmartShortcutHolder)  {
            SmartShortcutHolder smartShortcutHolder = (SmartShortcutHolder) holder;
            bindSmartShortCurtViewHolder(smartShortcutHolder);
        }


        else if(holder instanceof SuperAppHolder && item instanceof App) {
            SuperAppHolder superAppHolder = (SuperAppHolder) holder;
            App app = (App) ((item instanceof App) ? item : null);
            bindSuperAppViewHolder(superAppHolder, app);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void updateSuggestionList(SuggestedWords suggestedWords, int maxSuggestion){
        // A null or empty list is ignored, so the strip keeps the previous words. A non-empty list
        // resets the logging watermark before the item array reports the change.
        if (suggestedWords != null && suggestedWords.size() > 0) {
            maxPositionLogged = -1;
            items.setSuggestedWords(suggestedWords, maxSuggestion);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSuggestionMaxWidth(int suggestionMaxWidth) {
        // The item array notifies position 0 only when the value differs from the stored width.
        items.setSuggestionMaxWidth(suggestionMaxWidth);
    }

    public void notifySuperApp(App superApp) {
        // The comparison is by reference: an equal but distinct App instance still refreshes the
        // whole strip, while passing the same instance does nothing.
        if(this.items.superApp != superApp) {
            items.setSuperApp(superApp);
        }

    }

    public void notifyAdapterDataSetChanged(){
        // Colours are reloaded before the full refresh so that the rebinds it triggers read the
        // new theme.
        setTextColor();
        notifyDataSetChanged();
    }

    /**
     * Marker type with no state; getItemViewType recognises it by its class.
     */
    private static class CompactConfigurableSuggestions {
    }

    /**
     * Draws up to five words side by side in one row, with four separators between them.
     * fitSuggestion decides how many words appear and each word's size step, then
     * bindSuggestionLanguage applies them.
     */
    public class ConfigurableSuggestionsViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSuggestion1;
        private final TextView tvSuggestion2;
        private final TextView tvSuggestion3;
        private final TextView tvSuggestion4;
        private final TextView tvSuggestion5;
        private final View separator1;
        private final View separator2;
        private final View separator3;
        private final View separator4;
        private final TextView dummyTextView;

        public ConfigurableSuggestionsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSuggestion1 = itemView.findViewById(R.id.tv_suggestion1);
            tvSuggestion2 = itemView.findViewById(R.id.tv_suggestion2);
            tvSuggestion3 = itemView.findViewById(R.id.tv_suggestion3);
            tvSuggestion4 = itemView.findViewById(R.id.tv_suggestion4);
            tvSuggestion5 = itemView.findViewById(R.id.tv_suggestion5);
            separator1 = itemView.findViewById(R.id.seperator1);
            separator2 = itemView.findViewById(R.id.seperator2);
            separator3 = itemView.findViewById(R.id.seperator3);
            separator4 = itemView.findViewById(R.id.seperator4);
            // Off-screen bold TextView whose paint fitSuggestion uses to shorten a word before any
            // real slot is bound.
            dummyTextView = new TextView(context);
            dummyTextView.setTypeface(null, Typeface.BOLD);
        }

        /**
         * Applies each entry's step. Step 1 uses 20 sp when the layout is not QWERTY or is in
         * transliteration mode, and 18 sp otherwise. Step 2 uses 17 sp, step 3 uses 17 sp squeezed
         * to 0.7 width, and step 4 or higher does the same and also ellipsizes to the slot width
         * with that slot's own paint.
         */
        public void bindSuggestionLanguage(List<SuggestionType> suggestionTypeList) {
            int size = suggestionTypeList.size();


            int maxAllowedPixelWidth;

            LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
            int textSize;
            if(!currentLayout.isQwerty() || currentLayout.isTransliterationMode())
            {
                textSize = 1;
            }
            else
            {
                textSize = 0;
            }

            // Each slot gets an equal share of the row less 8 dp; before the first layout the view
            // width is 0, so the stored strip width is used instead. Example: 1000 px and 4 words,
            // at a density where 8 dp is 16 px, gives 234 px per slot.
            if(itemView.getWidth()!=0){
                maxAllowedPixelWidth = (itemView.getWidth() / size) - ((int)ViewUtils.dpToPx(8.0f, context));
            }else{
                maxAllowedPixelWidth = (items.suggestionMaxWidth / size) - ((int)ViewUtils.dpToPx(8.0f, context));
            }

            for (int i = 0; i < size; i++) {
                SuggestionType item = suggestionTypeList.get(i);

                int textStyle = 0;
                String str = item.getSuggestion();
                int finalI = i;

                if(i==0){

                    // Every slot is set bold when the list will autocorrect and normal otherwise,
                    // so a recycled view never keeps an old style.
                    textStyle = items.suggestedWords.mWillAutoCorrect ? Typeface.BOLD : Typeface.NORMAL;
                    tvSuggestion1.setTypeface(null, textStyle);
                    int sizeInScp = item.getType();
                    tvSuggestion1.setTextColor(getSuggestionTextColor(items.suggestedWords, i));
                    tvSuggestion1.setOnClickListener(v -> {
                        onSuggestionCLick(finalI);
                    });

                    // When the first word is the only one, all other slots and all four separators
                    // are hidden.
                    if(i==(size-1)){
                        tvSuggestion2.setVisibility(View.GONE);
                        tvSuggestion3.setVisibility(View.GONE);
                        tvSuggestion4.setVisibility(View.GONE);
                        tvSuggestion5.setVisibility(View.GONE);
                        separator1.setVisibility(View.GONE);
                        separator2.setVisibility(View.GONE);
                        separator3.setVisibility(View.GONE);
                        separator4.setVisibility(View.GONE);
                    }

                    if(sizeInScp ==1){
                        tvSuggestion1.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize != 0 ? 20 : 18);
                        tvSuggestion1.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==2){
                        tvSuggestion1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion1.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==3){
                        tvSuggestion1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion1.setTextScaleX(0.7f);
                    }
                    else if(sizeInScp >=4){
                        tvSuggestion1.setTextScaleX(0.7f);
                        tvSuggestion1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        // Measured again with the real slot paint, now at 17 sp and 0.7 scale,
                        // starting from text that fitSuggestion may already have shortened.
                        str = getEllipsizedText(maxAllowedPixelWidth, item.getSuggestion(), tvSuggestion1.getPaint());
                    }



                    tvSuggestion1.setText(str);
                }

                if(i==1){
                    textStyle = items.suggestedWords.mWillAutoCorrect ? Typeface.BOLD : Typeface.NORMAL;
                    tvSuggestion2.setTypeface(null, textStyle);
                    int sizeInScp = item.getType();

                    tvSuggestion2.setTextColor(getSuggestionTextColor(items.suggestedWords, i));
                    // Slots two to five are made visible again as they are used, undoing a hide
                    // from an earlier bind with fewer words.
                    tvSuggestion2.setVisibility(View.VISIBLE);
                    separator1.setVisibility(View.VISIBLE);
                    if(sizeInScp ==1){
                        tvSuggestion2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize != 0 ? 20 : 18);
                        tvSuggestion2.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==2){
                        tvSuggestion2.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion2.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==3){
                        tvSuggestion2.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion2.setTextScaleX(0.7f);
                    }
                    else if(sizeInScp >=4){
                        tvSuggestion2.setTextScaleX(0.7f);
                        tvSuggestion2.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        str = getEllipsizedText(maxAllowedPixelWidth, item.getSuggestion(), tvSuggestion2.getPaint());
                    }

                    tvSuggestion2.setText(str);
                    tvSuggestion2.setOnClickListener(v -> {
                        onSuggestionCLick(finalI);
                    });

                    if(i==(size-1)){
                        tvSuggestion3.setVisibility(View.GONE);
                        tvSuggestion4.setVisibility(View.GONE);
                        tvSuggestion5.setVisibility(View.GONE);
                        separator2.setVisibility(View.GONE);
                        separator3.setVisibility(View.GONE);
                        separator4.setVisibility(View.GONE);
                    }

                }

                if(i==2){
                    textStyle = items.suggestedWords.mWillAutoCorrect ? Typeface.BOLD : Typeface.NORMAL;
                    int sizeInScp = item.getType();
                    tvSuggestion3.setTextColor(getSuggestionTextColor(items.suggestedWords, i));
                    tvSuggestion3.setVisibility(View.VISIBLE);
                    separator2.setVisibility(View.VISIBLE);
                    tvSuggestion3.setTypeface(null, textStyle);
                    if(sizeInScp ==1){
                        tvSuggestion3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize != 0 ? 20 : 18);
                        tvSuggestion3.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==2){
                        tvSuggestion3.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion3.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==3){
                        tvSuggestion3.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion3.setTextScaleX(0.7f);
                    }
                    else if(sizeInScp >=4){
                        tvSuggestion3.setTextScaleX(0.7f);
                        tvSuggestion3.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        str = getEllipsizedText(maxAllowedPixelWidth, item.getSuggestion(), tvSuggestion3.getPaint());
                    }

                    tvSuggestion3.setText(str);
                    tvSuggestion3.setOnClickListener(v -> {
                        onSuggestionCLick(finalI);
                    });

                    // Hiding everything after the last used slot keeps words from a previous,
                    // longer list from showing.
                    if(i==(size-1)){
                        tvSuggestion4.setVisibility(View.GONE);
                        tvSuggestion5.setVisibility(View.GONE);
                        separator3.setVisibility(View.GONE);
                        separator4.setVisibility(View.GONE);
                    }
                }

                if(i==3){
                    textStyle = items.suggestedWords.mWillAutoCorrect ? Typeface.BOLD : Typeface.NORMAL;
                    tvSuggestion4.setTypeface(null, textStyle);
                    int sizeInScp = item.getType();
                    tvSuggestion4.setVisibility(View.VISIBLE);
                    separator3.setVisibility(View.VISIBLE);
                    tvSuggestion4.setTextColor(getSuggestionTextColor(items.suggestedWords, i));
                    if(sizeInScp ==1){
                        tvSuggestion4.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize != 0 ? 20 : 18);
                        tvSuggestion4.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==2){
                        tvSuggestion4.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion4.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==3){
                        tvSuggestion4.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion4.setTextScaleX(0.7f);
                    }
                    else if(sizeInScp >=4){
                        tvSuggestion4.setTextScaleX(0.7f);
                        tvSuggestion4.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        str = getEllipsizedText(maxAllowedPixelWidth, item.getSuggestion(), tvSuggestion4.getPaint());
                    }

                    tvSuggestion4.setText(str);
                    tvSuggestion4.setOnClickListener(v -> {
                        onSuggestionCLick(finalI);
                    });

                    if(i==(size-1)){
                        tvSuggestion5.setVisibility(View.GONE);
                        separator4.setVisibility(View.GONE);
                    }
                }

                if(i==4){
                    textStyle = items.suggestedWords.mWillAutoCorrect ? Typeface.BOLD : Typeface.NORMAL;
                    tvSuggestion5.setTypeface(null, textStyle);
                    int sizeInScp = item.getType();
                    tvSuggestion5.setTextColor(getSuggestionTextColor(items.suggestedWords, i));
                    tvSuggestion5.setVisibility(View.VISIBLE);
                    separator4.setVisibility(View.VISIBLE);
                    if(sizeInScp ==1){
                        tvSuggestion5.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize != 0 ? 20 : 18);
                        tvSuggestion5.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==2){
                        tvSuggestion5.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion5.setTextScaleX(1.0f);
                    }
                    else if(sizeInScp ==3){
                        tvSuggestion5.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        tvSuggestion5.setTextScaleX(0.7f);
                    }
                    else if(sizeInScp >=4){
                        tvSuggestion5.setTextScaleX(0.7f);
                        tvSuggestion5.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                        str = getEllipsizedText(maxAllowedPixelWidth, item.getSuggestion(), tvSuggestion5.getPaint());
                    }

                    tvSuggestion5.setText(str);
                    tvSuggestion5.setOnClickListener(v -> {
                        onSuggestionCLick(finalI);
                    });
                }

            }

            // Clears the outer drop count so the next bind starts from all words.
            suggestionToHide = 0;
        }

        // Return null if there is needed to hide lang in future to re-render
        public List<SuggestionType> fitSuggestion(int hidePos, int size){
            // hidePos trims the count from the end: labels are always read from index 0, so
            // dropping k words removes the last k. The count is reduced only when there are two or
            // more words and the result stays at least 1. Example: size 5 with hidePos 2 gives 3
            // words.
            if(hidePos>0 && size>1){
                if(size>hidePos){
                    size = size - hidePos;
                }
            }

            int maxAllowedPixelWidth;

            // Same slot-width rule as in bindSuggestionLanguage, computed with the reduced count
            // so that fewer words get wider slots.
            if(itemView.getWidth()!=0){
                maxAllowedPixelWidth = (itemView.getWidth() / size) - ((int)ViewUtils.dpToPx(8.0f, context));
            }else{
                maxAllowedPixelWidth = (items.suggestionMaxWidth / size) - ((int)ViewUtils.dpToPx(8.0f, context));
            }

            // Counts words whose step is above 4; from step 3 on, every step measures at 17 sp
            // with 0.7 scale. A second such word rejects the whole set.
            int countHavingMoreThanFourFontType = 0;

            // Clearing the shared list first means this pass overwrites the caller's previous
            // result, including one left partly filled by a null return.
            items.suggestionTypeList.clear();
            for (int i = 0; i < size; i++) {
                String str = items.suggestedWords.getLabel(i);

                if(i==0){
                    String finalStr = str;
                    SuggestionType item = null;
                    // A slot width of zero or less skips measuring and treats the word as step 1.
                    int stepValue = maxAllowedPixelWidth > 0 ? getStepForTextType(str, maxAllowedPixelWidth, true) : 1;

                    // The first word can raise the over-wide count but never rejects the set by
                    // itself; a step of exactly 4 is shortened here with the bold dummy paint.
                    if(stepValue>4){
                        countHavingMoreThanFourFontType = countHavingMoreThanFourFontType +1 ;
                    }else if(stepValue == 4){
                        str = getEllipsizedText(maxAllowedPixelWidth, finalStr, dummyTextView.getPaint());
                    }
                    item = new SuggestionType(str, stepValue);
                    items.suggestionTypeList.add(item);
                }
                if(i==1){

                    String finalStr = str;
                    SuggestionType item = null;
                    int stepValue = maxAllowedPixelWidth > 0 ? getStepForTextType(str, maxAllowedPixelWidth, true) : 1;
                    if(stepValue>4){
                        countHavingMoreThanFourFontType = countHavingMoreThanFourFontType +1 ;
                    }else if(stepValue >=4){
                        str = getEllipsizedText(maxAllowedPixelWidth, finalStr, dummyTextView.getPaint());
                    }

                    // Returns null once two words exceed step 4, but only while the count is still
                    // above hidePos. Example: 5 words with two over-wide ones return null; by
                    // hidePos 3 the count is 2, which is not above 3, so the set is kept as it is.
                    if(countHavingMoreThanFourFontType>1 && (size>hidePos)){
                        return null;
                    }

                    item = new SuggestionType(str, stepValue);
                    items.suggestionTypeList.add(item);

                }

                if(i==2){

                    String finalStr = str;
                    SuggestionType item = null;
                    int stepValue = maxAllowedPixelWidth > 0 ? getStepForTextType(str, maxAllowedPixelWidth, true) : 1;

                    if(stepValue>4){
                        countHavingMoreThanFourFontType = countHavingMoreThanFourFontType +1 ;
                    }else if(stepValue >=4){
                        str = getEllipsizedText(maxAllowedPixelWidth, finalStr, dummyTextView.getPaint());
                    }


                    if(countHavingMoreThanFourFontType>1 && (size>hidePos)){
                        return null;
                    }

                    item = new SuggestionType(str, stepValue);
                    items.suggestionTypeList.add(item);

                }
                if(i==3){
                    String finalStr = str;
                    SuggestionType item = null;
                    int stepValue = maxAllowedPixelWidth > 0 ? getStepForTextType(str, maxAllowedPixelWidth, true) : 1;
                    if(stepValue>4){
                        countHavingMoreThanFourFontType = countHavingMoreThanFourFontType +1 ;
                    }else if(stepValue >=4){
                        str = getEllipsizedText(maxAllowedPixelWidth, finalStr, dummyTextView.getPaint());
                    }
                    if(countHavingMoreThanFourFontType>1 && (size>hidePos)){
                        return null;
                    }
                    item = new SuggestionType(str, stepValue);
                    items.suggestionTypeList.add(item);
                }

                if(i==4){
                    String finalStr = str;
                    SuggestionType item = null;

                    int stepValue = maxAllowedPixelWidth > 0 ? getStepForTextType(str, maxAllowedPixelWidth, true) : 1;
                    if(stepValue>4){
                        countHavingMoreThanFourFontType = countHavingMoreThanFourFontType +1 ;
                    }else if(stepValue >=4){
                        str = getEllipsizedText(maxAllowedPixelWidth, finalStr, dummyTextView.getPaint());
                    }

                    if(countHavingMoreThanFourFontType>1 && (size>hidePos)){
                        return null;
                    }
                    item = new SuggestionType(str, stepValue);
                    items.suggestionTypeList.add(item);

                }
            }


            // The result is the shared items.suggestionTypeList itself, holding one entry per kept
            // word in label order.
            return items.suggestionTypeList;
        }
    }

    /**
     * Single-word cell for the TYPE_SUGGESTION view type; it binds one label chosen by its adapter
     * position.
     */
    public class SuggestionsViewHolder extends RecyclerView.ViewHolder {
        private final TextView wordSuggestion;

        public SuggestionsViewHolder(@NonNull View itemView) {
            super(itemView);
            wordSuggestion = itemView.findViewById(R.id.wordSuggestion);
        }

        private void bindViewHolder(int position) {
            // Width is suggestionMaxWidth divided by getItemCount; in this mode the count is 1
            // while a word is shown, so the cell spans the stored width.
            if(items.suggestionMaxWidth>0 && items.maxSuggestions>0){
                wordSuggestion.getLayoutParams().width = items.suggestionMaxWidth/getItemCount();
            }
            // Reset to normal first so a recycled view does not keep bold from its earlier
            // position.
            wordSuggestion.setTypeface(null, Typeface.NORMAL);
            wordSuggestion.setTextColor(getSuggestionTextColor(items.suggestedWords, position));
            // The word at position 0 is always bold, position 1 is bold only when the list will
            // autocorrect, and all others stay normal.
            if (position == COMPOSING_WORD_POSITION) {
                wordSuggestion.setTypeface(null, Typeface.BOLD);
                wordSuggestion.setText(items.suggestedWords.getLabel(position));
            } else if (position == 1 && items.suggestedWords.mWillAutoCorrect) {
                wordSuggestion.setTypeface(null, Typeface.BOLD);
                wordSuggestion.setText(items.suggestedWords.getLabel(position));
            } else {
                wordSuggestion.setText(items.suggestedWords.getLabel(position));
            }

            setCustomSuggestionPadding(wordSuggestion);
            // A tap hands the word's info and position to the listener; any exception from getInfo
            // or the listener is printed and swallowed.
            wordSuggestion.setOnClickListener(v -> {
                try {
                    mListener.pickSuggestionManually(items.suggestedWords.getInfo(position), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // A blank or whitespace-only label hides the cell.
            if (wordSuggestion.getText().toString().trim().isEmpty()) {
                wordSuggestion.setVisibility(View.GONE);
            }
        }

        /**
         * Transliteration or non-QWERTY layouts get the english_suggestion paddings and 18 sp;
         * other layouts get the non_english paddings and 20 sp. Top and bottom padding are always
         * set to 0.
         */
        private void setCustomSuggestionPadding(TextView textView) {
            int paddingStart, paddingEnd;
            LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
            if (currentLayout.isTransliterationMode() || !currentLayout.isQwerty()) {
                paddingStart = (int) context.getResources().getDimension(R.dimen.english_suggestion_padding_start);
                paddingEnd = (int) context.getResources().getDimension(R.dimen.english_suggestion_padding_end);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            } else {
                paddingStart = (int) context.getResources().getDimension(R.dimen.non_english_suggestion_padding_start);
                paddingEnd = (int) context.getResources().getDimension(R.dimen.non_english_suggestion_padding_end);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            }
            textView.setPadding(paddingStart, 0, paddingEnd, 0);
        }

    }

    /**
     * Static, so every adapter instance shares the colours from the last theme loaded; they hold
     * 0, which is fully transparent, until a theme is found.
     */
    private static class SuggestionColors {
        static int mColorAutoCorrect;
        static int mColorValidTypedWord;
        static int mColorTypedWord;
        static int mColorSuggested;
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. Example: alpha 255 with factor
     * 0.5 gives 127, because the cast truncates 127.5.
     */
    private int applyAlpha(int color, float alpha) {
        int scaledAlpha = (int) (((float) Color.alpha(color)) * alpha);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(scaledAlpha, red, green, blue);
    }

    /**
     * Precedence runs from position 1 when the list will autocorrect, to a valid typed word, to
     * any typed word, and finally to the plain suggestion colour. The typed flag comes from
     * isKindOf(0) on the word's info; if getInfo throws, the word is treated as not typed.
     */
    private int getSuggestionTextColor(final SuggestedWords suggestedWords, final int position) {
        boolean isTypedWord = false;
        try {
            isTypedWord = suggestedWords.getInfo(position).isKindOf(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int color;
        if ((position == 1) && suggestedWords.mWillAutoCorrect) {
            color = SuggestionColors.mColorAutoCorrect;
        } else if (isTypedWord && suggestedWords.mTypedWordValid) {
            color = SuggestionColors.mColorValidTypedWord;
        } else if (isTypedWord) {
            color = SuggestionColors.mColorTypedWord;
        } else {
            color = SuggestionColors.mColorSuggested;
        }
        if (suggestedWords.mIsObsoleteSuggestions && !isTypedWord) return applyAlpha(color, 1);
        return color;
    }

    private void setTextColor() {
        // With no current theme, the previous colours stay in place and theme becomes null.
        theme = ThemeManager.getInstance().getCurrentTheme();
        if(theme != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would abort construction or a refresh.
            SuggestionColors.mColorValidTypedWord = Color.parseColor(theme.getSuggestionsColorValidTypedWord());
            SuggestionColors.mColorTypedWord = Color.parseColor(theme.getSuggestionsColorTypedWord());
            SuggestionColors.mColorAutoCorrect = Color.parseColor(theme.getSuggestionsColorAutoCorrect());
            SuggestionColors.mColorSuggested = Color.parseColor(theme.getSuggestionsColorSuggested());
        }
    }

    // Returns the first size/scale step (1..5) at which the text fits, or 6 if none does
    private int getStepForTextType(String text, int availablePixel, boolean isEmoji) {
        // Step 1 is 18 sp at full width, step 2 is 17 sp, and steps 3 to 5 are 17 sp at 0.7 scale;
        // the paint is bold when isEmoji is true. Example: a word too wide at steps 1 and 2 but
        // not at step 3 returns 3.
        int step = 0;
        while(true) {
            step = step + 1;
            // After step 5 the loop gives up and returns 6, which fitSuggestion counts as an
            // over-wide word.
            if (step > 5) {
                return step;
            }

            int sizeInSP;
            if(step > 1){
                sizeInSP = 17;
            }else{
                sizeInSP = 18;
            }

            // A new Paint is built on every step, with its size converted from sp to pixels using
            // the current display metrics.
            Paint paint = new Paint();
            paint.setTypeface(isEmoji ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setTextScaleX(step > 2 ? 0.7f : 1.0f);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeInSP, context.getResources().getDisplayMetrics()));

            if(availablePixel >= AppUtils2.measureTextWidth(text, paint)) {
                break;
            }
        }
        return step;
    }

    private String getEllipsizedText(int restrictedWidthInPixel, String text, TextPaint textPaint) {

        // While the text measures wider than the limit, the target is lowered by 8 px and the text
        // is middle-ellipsized to it, so each round aims lower. Example: a limit of 100 tries
        // targets 92, 84 and so on until the result fits.
        for(int ellipsizeWidthInPixel=restrictedWidthInPixel; AppUtils2.measureTextWidth(text, textPaint)>restrictedWidthInPixel; text = TextUtils.ellipsize(text, textPaint, (float)ellipsizeWidthInPixel, TextUtils.TruncateAt.MIDDLE).toString()) {
            ellipsizeWidthInPixel=(int)((float)ellipsizeWidthInPixel-8.0f);
            // Once the target falls below 10 px, the text from the last round is returned as it
            // stands, so a limit below 18 returns the input unchanged.
            if(ellipsizeWidthInPixel < 10) {
                return text;
            }
        }

        return text;
    }

    /**
     * Same hand-off as the single-word cell's tap: the word's info and index go to
     * pickSuggestionManually, and any exception is printed and swallowed.
     */
    private void onSuggestionCLick(int position){
        try {
            mListener.pickSuggestionManually(items.suggestedWords.getInfo(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
