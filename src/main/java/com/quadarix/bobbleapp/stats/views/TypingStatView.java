/*
 * Shows a typing summary's total typing duration as a large bold number with a minutes label. The
 * number sits on a container tinted with the summary's action text colour. Everything is set once
 * in init, from the summary given to the constructor.
 */
package com.quadarix.bobbleapp.stats.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.stats.ModelClasses.TypingSummary;

public class TypingStatView extends ConstraintLayout {

    private Context context;
    private TypingSummary typingSummary;
    private View durationView;
    private TextView durationTextView;
    /**
     * Stays 0 when no summary is given, so the view then shows 0.
     */
    int totalTypingDuration = 0;

    public TypingStatView(Context context, TypingSummary typingSummary) {
        super(context);
        this.context = context;
        this.typingSummary = typingSummary;
        init();
    }

    public TypingStatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        durationView = LayoutInflater.from(context).inflate(R.layout.summary_stat_view, this);
        durationTextView = durationView.findViewById(R.id.duration_textview);
        TextView unitTV = durationView.findViewById(R.id.unit_textView);
        ConstraintLayout durationContainer = durationView.findViewById(R.id.durationContainer);

            // A colour string that parseColor rejects falls back to the default colour. A null
            // summary or a null colour leaves the layout's own background.
            try {
                if (typingSummary != null && typingSummary.getActionTextColor() != null)
                    durationContainer.setBackgroundColor(Color.parseColor(typingSummary.getActionTextColor()));
            } catch (Exception e) {
                durationContainer.setBackgroundColor(Color.parseColor("#8059c0"));
            }
        if (typingSummary != null) {
            totalTypingDuration = typingSummary.getTotalTypingDuration();
        }
        // For a total of 45, %d gives <big><b>45</b></big>, which shows as a large bold 45.
        String string = String.format("<big><b>%d</b></big>", totalTypingDuration);
        durationTextView.setText(Html.fromHtml(string));
        // The unit label always reads minutes, whatever the number.
        unitTV.setText(context.getResources().getString(R.string.minutes_proper_case));
    }
}
