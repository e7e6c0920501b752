/*
 * Inflates the stats layout into this view, fills a fact card with a random yearly-review fact in
 * the user's language, and sets up a vertical list of stat cards. `init` runs once from each
 * constructor. It tints the card background, picks the fact text and creates the
 * `StatsCardAdapter`, which `refresh` and `setExpressionViewInterface` later reach through the
 * stored `adapter` field.
 */
package com.quadarix.bobbleapp.stats.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.stats.ModelClasses.Stat;

import app.adapter.StatsCardAdapter;
import app.analytics.ThemeManager;
import app.callbacks.ProfileActionListener;
import app.language.ActiveLanguages;
import app.prefs.YearlyReviewPrefs;
import app.util.AnalyticsKeys;
import app.util.ConditionUtils;

import java.util.HashMap;

public class StatCardVertical extends ConstraintLayout {
    private final Context context;
    private StatsCardAdapter adapter;
    private ProfileActionListener expressionViewInterface;
    /**
     * Chooses keyboard styling over app styling. That covers the themed background, a hidden fact
     * card, the keyboard layout's locale and the keyboard analytics key; it is read only inside
     * `init`.
     */
    private boolean darkMode = false;

    public StatCardVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public StatCardVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.stat_fragment_layout, this);
        ConstraintLayout factLayout = rootView.findViewById(R.id.factLayout);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.white_button_background_language);
        // MULTIPLY blends the drawable's colors with the given color, so the white button
        // background takes that color's tint.
        drawable.setColorFilter(getResources().getColor(R.color.retry_back_story), PorterDuff.Mode.MULTIPLY);
        factLayout.setBackground(drawable);

        // The map is keyed by language code, and an empty map hides the fact card below.
        HashMap<String, String> facts = Stat.getRandomMap(YearlyReviewPrefs.getInstance().getRandomFacts(), -1);
        if (darkMode) {
            if (ThemeManager.getInstance().isCurrentThemeLight()) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_bg));
            } else {
                setBackgroundColor(ContextCompat.getColor(context, R.color.background_dark));
            }
        }
        if (darkMode || facts.isEmpty()) {
            factLayout.setVisibility(GONE);
        } else {
            // Keyboard mode takes the active keyboard layout's locale; otherwise the app language
            // preference is used.
            String languageLocale = darkMode ? ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale() : BobbleApp.getInstance().getPrefs().getAppLanguageLocale().get();
            // Only the language part is kept; for example, a locale string "hi_IN" becomes "hi",
            // which is then looked up in the fact map.
            String locale = LocaleUtils.constructLocaleFromString(languageLocale).getLanguage();
            // Fall back to English when no fact exists for the current language
            String twoDigitLocale = facts.containsKey(locale) ? locale : "en";
            TextView factText = factLayout.findViewById(R.id.fact);
            String fact = facts.get(twoDigitLocale);
            // A missing English entry also ends here, because `facts.get` returns null for an
            // absent key.
            if (ConditionUtils.isBlank(fact)) {
                factLayout.setVisibility(GONE);
            } else {
                factLayout.setVisibility(VISIBLE);
                factText.setText(fact);
            }
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.stat_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Stat events are attributed to the keyboard or app screen depending on the mode.
        String appEntityId = darkMode ? AnalyticsKeys.kbMyExpressionStats : AnalyticsKeys.appMyExpressionStats;
        // `init` runs from the constructor, so the listener passed here is whatever the field
        // holds at that point; a later listener reaches the adapter through
        // `setExpressionViewInterface`.
        adapter = new StatsCardAdapter(context, false, darkMode, appEntityId, expressionViewInterface, true, -1);
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * The field is stored as well as forwarded, and forwarding only happens once `init` has
     * created the adapter.
     */
    public void setExpressionViewInterface(ProfileActionListener listener) {
        this.expressionViewInterface = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }
}
