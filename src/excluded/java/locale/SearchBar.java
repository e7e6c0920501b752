/*
 * Drives a collapsible story search field. Tapping the container or focusing the text expands it,
 * any edit marks a search as pending, and closing it or calling hideSearch collapses it and runs
 * performSearch. A search is sent only when the device is online and an edit is pending. It then
 * posts a clear event, records the query, paging position and a refresh flag in StoryFragment's
 * static fields, shows the progress bar and requests templates. Focus is handed to a separate
 * focusThief view so the field loses focus without another input taking it.
 */
package locale;

import app.fragments.StoryFragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quadarix.bobbleapp.R;

import app.analytics.AnalyticsLogger;
import app.errors.MarathiKeyboardApi;
import app.util.AppUtils;
import app.util.Constants;
import app.util.NetworkDataUtils;

import de.greenrobot.event.EventBus;

import app.request.ApiRequest;

public class SearchBar implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    private Context context;
    private ImageView clearButton;
    private ImageView closeButton;
    private ImageView searchIcon;
    private EditText searchEditText;
    private RelativeLayout searchContainer;
    private ProgressBar progressBar;
    private LinearLayout focusThief;
    /**
     * Set by every text change, including programmatic setText, and cleared only after a request
     * goes out, so repeated performSearch calls with no new edits send nothing.
     */
    private boolean searchPending;

    /**
     * Fields stay null for ids missing from inflatedView; attachListeners and tintProgressBar skip
     * nulls, but the other methods expect every view to exist.
     */
    public SearchBar(View inflatedView, Context mContext) {
        this.context = mContext;
        clearButton = inflatedView.findViewById(R.id.new_arrivals_clear_search);
        closeButton = inflatedView.findViewById(R.id.new_arrivals_close_search);
        searchIcon = inflatedView.findViewById(R.id.new_arrivals_search_icon);
        progressBar = inflatedView.findViewById(R.id.new_arrivals_search_progress);
        searchEditText = inflatedView.findViewById(R.id.new_arrivals_search_edit_text);
        searchContainer = inflatedView.findViewById(R.id.search_container);
        focusThief = inflatedView.findViewById(R.id.focus_thief);
        attachListeners();
        // Function call to dynamically change the spinner or progress bar color.
        tintProgressBar(progressBar, mContext, R.color.accent);

    }

    private void attachListeners() {
        if (clearButton != null)
            clearButton.setOnClickListener(this);
        if (closeButton != null)
            closeButton.setOnClickListener(this);
        if (searchContainer != null)
            searchContainer.setOnClickListener(this);
        if (searchEditText != null) {
            searchEditText.setOnFocusChangeListener(this);
            searchEditText.addTextChangedListener(this);
        }

    }

    /**
     * Uses one color for the progress, secondary progress and indeterminate tints so the bar looks
     * the same in either mode.
     */
    private void tintProgressBar(ProgressBar progressBar, Context context, int color) {
        if (progressBar != null) {
            ColorStateList progressBarStringColor = ColorStateList.valueOf((context.getResources().getColor(color)));
            progressBar.setProgressTintList(progressBarStringColor);
            progressBar.setSecondaryProgressTintList(progressBarStringColor);
            progressBar.setIndeterminateTintList(progressBarStringColor);
        }
    }

    public void hideSearch() {
        clearButton.setVisibility(View.INVISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        performSearch();
        AppUtils.hideKeyboard(context, searchEditText);

    }

    public void performSearch() {
        // saveQuery sends lastSearchQuery before it is updated below, so this call sends the
        // previous query.
        saveQuery();
        // Paging restarts at zero and the token becomes the field text even when offline or when
        // nothing is pending.
        StoryFragment.refreshCount = 0;
        StoryFragment.paginationToken = searchEditText.getText().toString();
        if (NetworkDataUtils.isNetworkConnected(context)) {
            if (searchPending) {
                EventBus.getDefault().post(Constants.clearStoriesListKey);
                StoryFragment.lastSearchQuery = StoryFragment.paginationToken;
                progressBar.setVisibility(View.VISIBLE);
                MarathiKeyboardApi.getTemplates(context, "auto_call",
                        StoryFragment.refreshCount, StoryFragment.paginationToken);
                // Clearing the flag here means submitting the same text again does nothing until
                // the user edits it.
                searchPending = false;
                StoryFragment.pendingFeedRefresh = true;
                // The timestamp is in whole seconds, e.g. 1,700,000,000,999 ms becomes
                // 1,700,000,000.
                AnalyticsLogger.getInstance().logEvent(
                        "Home screen",
                        "Story searched",
                        "story_searched",
                        StoryFragment.paginationToken,
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
            }
        } else
            Toast.makeText(context, R.string.no_internet_text1, Toast.LENGTH_SHORT).show();
        // Focus moves to focusThief first so that clearFocus leaves the field unfocused;
        // onFocusChange ignores the lost-focus case.
        focusThief.requestFocus();
        searchEditText.clearFocus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_arrivals_clear_search:
                // setText fires onTextChanged, so clearing marks a search as pending, and the next
                // close or hideSearch will send it.
                searchEditText.setText("");
                StoryFragment.paginationToken = "";
                break;
            case R.id.new_arrivals_close_search:
                searchEditText.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);

                // Example: after searching "cat", lastSearchQuery is "cat". Close empties the
                // text, which sets searchPending, so an empty search restores the unfiltered list
                // and sets lastSearchQuery to "". A second close then finds it empty and sends
                // nothing.
                if (searchPending && !StoryFragment.lastSearchQuery.equals("")) {
                    performSearch();
                }
                focusThief.requestFocus();
                searchEditText.clearFocus();
                AppUtils.hideKeyboard(context, searchEditText);
                break;
            // Expands the bar exactly as onFocusChange does, then sends the last query and logs
            // the tap with an empty label.
            case R.id.search_container:
                focusThief.clearFocus();
                searchEditText.requestFocus();
                progressBar.setVisibility(View.GONE);
                searchIcon.setVisibility(View.INVISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                saveQuery();
                AnalyticsLogger.getInstance().logEvent(
                        "Home screen",
                        "Search story tapped",
                        "search_story_tapped",
                        "",
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
                break;
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus changes the layout; losing focus leaves the expanded or collapsed
        // state to the click handlers and hideSearch.
        if (hasFocus) {
            focusThief.clearFocus();
            searchEditText.requestFocus();
            progressBar.setVisibility(View.GONE);
            searchIcon.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void saveQuery() {
        ApiRequest.sendSearchQuery(StoryFragment.lastSearchQuery);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * INVISIBLE keeps the bar's layout space, whereas expanding uses GONE to free it.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchPending = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
