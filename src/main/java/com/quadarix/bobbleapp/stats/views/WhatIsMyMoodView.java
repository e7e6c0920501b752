/*
 * A card view that shows the user's mood statistics: a line chart of daily happy percentages,
 * three emoji progress bars for today's happy, romantic and sad shares, and a quote chosen from
 * the happy share. Callers feed it through updateMoodData, updateRomanticProgress and
 * updateSadProgress; each stores its percentage in a field and refreshes its texts. updateMoodData
 * fills the shared entries list that setupChart then plots, or switches back to the empty state
 * when no points exist. shareStory captures the whole card as a bitmap and opens the share screen
 * with a message built from the three stored percentages, so the update methods should run before
 * sharing.
 */
package com.quadarix.bobbleapp.stats.views;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.MoodData;
import com.quadarix.bobbleapp.stats.StatsShareActivity;
import com.quadarix.bobbleapp.stats.StoryActivity;

import app.model.MediaType;
import app.share.StoryAnalytics;
import app.util.ImageUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class WhatIsMyMoodView extends ConstraintLayout {
    /**
     * Chart is hidden until updateMoodData produces at least one entry; until then noChartView
     * shows a placeholder image.
     */
    LineChart chart;
    ItemEmojiProgress happyProgress;
    ItemEmojiProgress sadProgress;
    ItemEmojiProgress romanticProgress;
    TextView myHappinessText;
    TextView quotesText;
    ImageView noChartView;
    LinearLayout shareLayout;
    LinearLayout hashtagLayout;
    Handler handler;
    String screenName;
    TextView moodText;
    AppCompatTextView happyText;
    AppCompatTextView romanticText;
    AppCompatTextView sadText;
    AppCompatTextView monthText;
    /**
     * Today's percentages, kept between calls so shareStory can build its text; each stays 0 until
     * its update method runs.
     */
    int romanticPercent = 0;
    int happyPercent = 0;
    int sadPercent = 0;
    /**
     * Chart points shared by updateMoodData, which fills it, and setupChart, which plots it; x is
     * the day of the month, y the happy percentage for that day.
     */
    ArrayList<Entry> entries = new ArrayList<>();
    private Context context;

    /**
     * Constructor that also records the screen name sent with analytics and share extras.
     */
    public WhatIsMyMoodView(Context context, String screenName) {
        super(context);
        this.context = context;
        this.screenName = screenName;
        init();

    }

    private void init() {
        // Inflating with this as root attaches the layout to the view itself, so every
        // findViewById below reads from that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.whatsmymood, this);
        chart = view.findViewById(R.id.chart);
        happyProgress = view.findViewById(R.id.happyProgress);
        sadProgress = view.findViewById(R.id.sadProgress);
        romanticProgress = view.findViewById(R.id.romanticProgress);
        myHappinessText = view.findViewById(R.id.myHappinessText);
        quotesText = view.findViewById(R.id.quotesText);
        noChartView = view.findViewById(R.id.noChartView);
        shareLayout = view.findViewById(R.id.share_ll);
        hashtagLayout = view.findViewById(R.id.hashtag);
        moodText = view.findViewById(R.id.moodText);
        happyText = view.findViewById(R.id.happyText);
        romanticText = view.findViewById(R.id.romanticText);
        sadText = view.findViewById(R.id.sadText);
        monthText = view.findViewById(R.id.monthText);
        happyProgress.setEmoji("\uD83D\uDE00");
        romanticProgress.setEmoji("\uD83D\uDE0D");
        sadProgress.setEmoji("\uD83D\uDE2D");

        // The whole inflated card, not the clicked button, is passed on so the screenshot covers
        // the full view.
        shareLayout.setOnClickListener(v -> onShareClicked(view, v));
        // Starts in the empty state so nothing stale shows before data arrives.
        showEmptyState();

    }

    private void onShareClicked(View view, View v) {
        shareStory(view);
    }

    /**
     * Layout-style constructor; it sets no screen name, so screenName stays null for analytics and
     * share extras.
     */
    public WhatIsMyMoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();

    }

    /**
     * Picks a quote from today's happy percentage: below 40 one string, above 70 another, and 40
     * to 70 inclusive the middle one, so 40 and 70 both get try_to_find_happiness.
     */
    private void updateQuote(int happy) {
        if (happy < 40) {
            quotesText.setText(context.getResources().getString(R.string.difficult_roads));
        } else if (happy > 70) {
            quotesText.setText(context.getResources().getString(R.string.life_is_short));
        } else {
            quotesText.setText(context.getResources().getString(R.string.try_to_find_happiness));
        }
    }

    /**
     * Hides the chart, happiness text, mood text and hashtag, shows the no-mood image and clears
     * the month label; the share button's visibility is left as it was.
     */
    private void showEmptyState() {
        chart.setVisibility(GONE);
        noChartView.setVisibility(VISIBLE);
        myHappinessText.setVisibility(GONE);
        quotesText.setText(R.string.mood_keyboard);
        quotesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        hashtagLayout.setVisibility(GONE);
        noChartView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_no_mood));
        moodText.setVisibility(GONE);
        monthText.setText("");


    }

    /**
     * Builds a single filled cubic line from entries and strips the chart to bare x labels, with
     * no legend, grid, borders or y labels.
     */
    private void setupChart() {
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        // The data set wraps the entries list itself, so entries must be filled before this runs.
        LineDataSet lineDataSet = new LineDataSet(entries, "This is y bill");
        lineDataSet.setLineWidth(2);
        lineDataSet.setColor(Color.WHITE);
        lineDataSet.setCircleHoleColor(Color.WHITE);
        lineDataSet.setCircleColor(R.color.white);
        lineDataSet.setHighLightColor(Color.RED);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setCircleRadius(10f);

        // Cubic mode draws a smooth curve through the points; intensity 0.3 sets how far the curve
        // bends between them.
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setCubicIntensity(0.3f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(Color.BLACK);
        lineDataSet.setFillAlpha(80);


        lineDataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.chart_gradient));

        chart.getLegend().setEnabled(false);
        lineDataSet.setDrawCircles(false);

        lineDataSet.setDrawValues(true);


        ArrayList<ILineDataSet> iLineDataSets = new ArrayList<ILineDataSet>();
        iLineDataSets.add(lineDataSet);
        LineData data = new LineData(iLineDataSets);
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.BLACK);
        YAxis yAxis = chart.getAxisLeft();
        XAxis xAxis = chart.getXAxis();
        // Forcing the label count to the entry count puts one x label, a day number, under each
        // point.
        xAxis.setLabelCount(entries.size(), true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(15f);
        yAxis.setDrawGridLines(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getXAxis().setDrawLabels(true);

        chart.setDrawBorders(false);
        yAxis.setDrawAxisLine(false);
        chart.getAxisRight().setDrawAxisLine(false);
        xAxis.setDrawAxisLine(false);
        // The y range is fixed to 0..100 so every percentage point sits on the same scale whatever
        // the data.
        yAxis.setAxisMaximum(100);
        yAxis.setAxisMinimum(0);
        // Small left and right offsets with none at top and bottom let the curve fill the view's
        // height.
        chart.setViewPortOffsets(10, 0, 10, 0);
        chart.setData(data);
        chart.invalidate();

    }

    /**
     * Reverses the empty state; the quote set here is later replaced by updateQuote in
     * updateMoodData.
     */
    private void showChart() {
        noChartView.setVisibility(GONE);
        chart.setVisibility(VISIBLE);
        myHappinessText.setVisibility(VISIBLE);
        quotesText.setText(R.string.life_is_short);
        moodText.setVisibility(VISIBLE);
        shareLayout.setVisibility(VISIBLE);
    }

    /**
     * Day keys use ddMMyyyy in the default time zone, e.g. 5 March 2024 gives "05032024"; the
     * other maps and isToday rely on this same format.
     */
    public String formatDayKey(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
        return df.format(date);
    }

    /**
     * Plots one point per key in messagesMap, ordered as that map iterates, taking each day's
     * happy count over its message count; keys must be ddMMyyyy strings. allHappy only decides
     * whether any point is built.
     */
    public void updateMoodData(List<MoodData> allHappy, Map<String, Integer> happiesMap, Map<String, Integer> messagesMap) {
        entries.clear();
        if (allHappy.size() != 0) {
            boolean isFirst = true;
            for (String key : messagesMap.keySet()) {
                // Only the first key sets the month label, so the label follows whichever day the
                // map yields first.
                if (isFirst) {

                    String month = "";
                    try {
                        DateFormat inputFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
                        Date date = inputFormat.parse(key);
                        Calendar cal = Calendar.getInstance();
                        if (date != null) {
                            cal.setTime(date);
                            month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    month += " ";
                    monthText.setText(month);
                    isFirst = false;
                }
                int total = messagesMap.get(key);
                // Days missing from happiesMap count as 0 happy; e.g. 3 happy of 12 messages gives
                // 3 / 12 * 100 = 25, cast down to an int.
                int dayHappyPercent = (int) (((float) (happiesMap.containsKey(key) ? happiesMap.get(key) : 0) / total) * 100);
                // The first two characters of the key are the day of the month, so "14032024"
                // plots at x = 14.
                entries.add(new Entry(Integer.parseInt(key.substring(0, 2)), dayHappyPercent));
            }
        }
        String todayKey = new SimpleDateFormat("ddMMyyyy").format(Calendar.getInstance().getTime());

        // happyPercent is reset to 0 and set from today's counts only when both maps hold today's
        // key. That value feeds the texts and the share message.
        happyPercent = 0;
        if (messagesMap.containsKey(todayKey) && happiesMap.containsKey(todayKey) && messagesMap.get(todayKey) != null && happiesMap.get(todayKey) != null) {
            // Float division before the cast keeps the fraction: 3 happy of 12 messages gives 25,
            // whereas integer division would give 0.
            happyPercent = (int) (((float) happiesMap.get(todayKey) / messagesMap.get(todayKey)) * 100);


        }

        // A lone point cannot draw a line, so a point at 10 is added one day earlier; an entry at
        // (15, 60) gets (14, 10) inserted before it.
        if (entries.size() == 1) {
            entries.add(0, new Entry(entries.get(0).getX() - 1, 10));
        }
        // Locale.ENGLISH keeps the digits Western whatever the device locale; %% prints a literal
        // percent sign.
        String outOfHappy = String.format(Locale.ENGLISH, "%d%% ", happyPercent) + context.getResources().getString(R.string.happy);


        // An empty entries list means no message data, so the happy text still shows today's
        // value, which is 0 unless both maps hold today's key.
        if (!entries.isEmpty()) {
            showChart();
            String mood = String.format(Locale.ENGLISH, "%d%%\n", happyPercent) + context.getResources().getString(R.string.happy);
            moodText.setText(mood);
            happyProgress.setProgress(happyPercent);
            happyText.setText(outOfHappy);
            updateQuote(happyPercent);
            setupChart();

        } else {
            showEmptyState();
            happyProgress.setProgress(0);
            happyText.setText(outOfHappy);
        }

    }

    /**
     * Counts romantic records per day key, then sets today's share as today's count over
     * allRomanticSize; e.g. 2 today of 8 gives 25.
     */
    public void updateRomanticProgress(List<MoodData> allRomantic, int allRomanticSize) {
        float todayPercent = 0;
        Map<String, Integer> romantic = new TreeMap<>();
        for (MoodData mood : allRomantic) {
            String key = formatDayKey(new Date(mood.getTimestamp()));
            if (romantic.containsKey(key) && romantic.get(key) != null) {
                int value = romantic.get(key) + 1;
                romantic.put(key, value);
            } else {
                romantic.put(key, 1);
            }
        }
        // A zero total skips the division and leaves the percentage at 0.
        if (allRomanticSize != 0) {
            for (String key : romantic.keySet()) {
                // Only today's key changes the result; counts for other days are built but not
                // used here.
                if (isToday(key)) {
                    todayPercent = ((float) romantic.get(key) / allRomanticSize) * 100;
                }
            }
        }
        // The float is truncated toward zero, so 33.3 becomes 33.
        romanticPercent = (int) todayPercent;
        romanticProgress.setProgress((int) todayPercent);
        String outOfRomantic = String.format(Locale.ENGLISH, "%d%% ", (int) todayPercent) + context.getResources().getString(R.string.romantic);
        romanticText.setText(outOfRomantic);
    }

    /**
     * Same per-day counting as updateRomanticProgress, for sad records against allSadSize.
     */
    public void updateSadProgress(List<MoodData> allSad, int allSadSize) {
        float todayPercent = 0;
        Map<String, Integer> sads = new TreeMap<>();
        for (MoodData sad : allSad) {
            String key = formatDayKey(new Date(sad.getTimestamp()));
            if (sads.containsKey(key) && sads.get(key) != null) {
                int value = sads.get(key) + 1;
                sads.put(key, value);
            } else {
                sads.put(key, 1);
            }
        }
        if (allSadSize != 0) {
            for (String key : sads.keySet()) {
                if (isToday(key)) {
                    todayPercent = ((float) sads.get(key) / allSadSize) * 100;
                }
            }
        }
        // Stored for the share text; truncated like the romantic value.
        sadPercent = (int) todayPercent;
        sadProgress.setProgress((int) todayPercent);
        String outOfSad = String.format(Locale.ENGLISH, "%d%% ", (int) todayPercent) + context.getResources().getString(R.string.sad);
        sadText.setText(outOfSad);
    }

    /**
     * True only when the key equals today's ddMMyyyy string, so keys in any other format never
     * match.
     */
    public boolean isToday(String key) {
        String todayKey = new SimpleDateFormat("ddMMyyyy").format(Calendar.getInstance().getTime());
        return todayKey.equals(key);
    }

    /**
     * Swaps the share button for the hashtag, waits 100 ms so the change is drawn, then captures
     * and shares the card, and after another 100 ms restores the button.
     */
    public void shareStory(View view) {
        // Swap the share button for the hashtag while the card is captured
        shareLayout.setVisibility(INVISIBLE);
        hashtagLayout.setVisibility(VISIBLE);
        // One handler is created lazily and reused; clearing its queue later cancels any restore
        // still pending from an earlier tap.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StoryAnalytics.logEvent("user_stats_story_share_icon_clicked",
                        screenName,
                        "mood_index",
                        "whats_my_mood",
                        KeyboardSwitcher.getInstance().getCurrentPackageName(),
                        "",
                        -1L,
                        "",
                        MediaType.STATIC.name().toLowerCase(),
                        -1L,
                        false,
                        "");
                // The bitmap is taken inside the delayed runnable, after the hashtag has become
                // visible, so the capture shows the hashtag instead of the share button.
                Bitmap bitmap = ImageUtils.viewToBitmap(view);
                String fileName = ImageUtils.saveBitmap(context, bitmap);
                Intent intent = new Intent(context, StatsShareActivity.class);
                // The saved file name is passed under the "screenshot.png" key for
                // StatsShareActivity to read.
                intent.putExtra("screenshot.png", fileName);
                // The message reads the three percentage fields as they were left by the last
                // update calls.
                String text = "I feel " + happyPercent + "% happy, " + romanticPercent + "% romantic and " + sadPercent + "% sad today. Find out what’s your mood on " + " " + context.getResources().getString(R.string.app_name) + "  app.example/download";
                intent.putExtra("share_text", text
                );

                intent.putExtra("card_type", "mood_index");
                intent.putExtra("head_ids", "");
                intent.putExtra("story_type", "whats_my_mood");
                intent.putExtra("screen_name", screenName);
                intent.putExtra("story_format_type", MediaType.STATIC.name());
                // The cast requires the view's context to be a StoryActivity; any other context
                // throws ClassCastException here.
                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation((StoryActivity) context, view, "screenshot");
                if (option != null)
                    context.startActivity(intent, option.toBundle());
                else
                    context.startActivity(intent);
                handler.removeCallbacksAndMessages(null);

                if (handler == null) {
                    handler = new Handler();
                }

                // The second delay gives the new screen time to start before the share button
                // returns and the hashtag is hidden again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        shareLayout.setVisibility(VISIBLE);
                        hashtagLayout.setVisibility(INVISIBLE);

                        handler.removeCallbacksAndMessages(null);
                    }
                }, 100);
            }
        }, 100);


    }
}
