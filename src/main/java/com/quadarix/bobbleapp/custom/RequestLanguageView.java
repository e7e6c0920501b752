/*
 * A custom LinearLayout that lets the user type a language name, searches the locally stored
 * keyboard layouts for matching languages, and either lists the matches or sends a language
 * request through the feedback API. A button tap hides the keyboard and runs searchLanguages,
 * which ends in showResults or falls back to sendRequest, which in turn ends in showSuccess or
 * showInputForm. Four panels (input, loading, results, success) are switched by the show methods,
 * each making one panel visible and hiding the other three. The host gets events through
 * RequestInterface, and events raised before setRequestInterface is called are dropped.
 */
package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.KeyboardLanguageModel;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.errors.MarathiKeyboardApi;
import app.language.ui.SearchLanguageAdapter;
import app.prefs.DeviceInfoPrefs;
import analytics2.SessionUtils;
import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;
import data.layouts.LayoutRepository;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import app.util.AppUtils;
import app.util.ConditionUtils;
import app.util.LayoutSelectionAnalytics;
import app.util.NetworkDataUtils;

/**
 * Implements the adapter's listener so that taps on result rows reach the host through
 * RequestInterface.
 */
public class RequestLanguageView extends LinearLayout implements SearchLanguageAdapter.OnSearchLanguageListener {
    private AppCompatEditText requestEditText;
    private Context context;
    private RequestInterface requestInterface;
    private SearchLanguageAdapter resultsAdapter;
    /**
     * The four panels that showInputForm, showLoading, showResults and showSuccess toggle between.
     */
    private View successView, inputLayout, languageFoundView, loadingFrame;

    /**
     * Both constructors store the context and build the child views at once through initView.
     */
    public RequestLanguageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public RequestLanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_request_language, this);
        inputLayout = view.findViewById(R.id.llRequestLanguage);
        languageFoundView = view.findViewById(R.id.languageFound);
        successView = view.findViewById(R.id.requestLangSuccess);
        loadingFrame = view.findViewById(R.id.frameProgress);
        TextView textView = view.findViewById(R.id.requestNewLanguage);
        textView.setText(context.getResources().getString(R.string.request_new_language));
        RecyclerView recyclerView = view.findViewById(R.id.languageRequestRecyclerView);
        resultsAdapter = new SearchLanguageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(resultsAdapter);

        Button button = view.findViewById(R.id.btRequest);
        button.setText(getResources().getString(R.string.request));
        requestEditText = view.findViewById(R.id.etRequestnewLanguage);
        requestEditText.setHint(getResources().getString(R.string.name_of_language));
        // Keeps the request button enabled only while the field holds non-blank text; until the
        // first change, the button's state comes from the layout.
        requestEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (ConditionUtils.isBlank(charSequence.toString())) {
                    button.setEnabled(false);
                } else {
                    button.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requestEditText.getText() != null) {
                    if (requestInterface != null)
                        requestInterface.onRequestSent();
                    hideKeyboard();
                    // The search may call sendRequest right away for short queries, so the loading
                    // panel can be replaced before the analytics calls below run.
                    searchLanguages(requestEditText.getText().toString());
                    SettingEvents.INSTANCE.logNewLanguageRequested(SettingsAnalytics.ScreenSource.app_language.name(), SessionUtils.INSTANCE.ensureSessionId(),requestEditText.getText().toString(), true, SettingsAnalytics.SearchBarPosition.bottom.name());
                    LayoutSelectionAnalytics.logNewLanguageRequested(requestEditText.getText().toString());
                }
            }
        });

        requestEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (requestInterface != null)
                    requestInterface.onSearchFocusChanged(isFocused);
            }
        });
    }

    public void setRequestInterface(RequestInterface requestInterface) {
        this.requestInterface = requestInterface;
    }

    /**
     * Sends the query as a language request only after three checks: a network connection,
     * non-blank text, and text that is not made up only of underscores and spaces. Blank text
     * shows a toast but leaves the current panel as it is.
     */
    private void sendRequest(String queryString) {
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            Toast.makeText(getContext(), context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            // Goes back to the form so the loading panel shown by searchLanguages does not stay on
            // screen.
            showInputForm();
            return;
        }

        if (queryString.trim().isEmpty()) {
            Toast.makeText(getContext(), context.getResources().getString(R.string.empty_request), Toast.LENGTH_LONG).show();
            return;
        } else if (queryString.matches("[_ ]+")) {
            // Queries made only of underscores and spaces are silently dropped
            showInputForm();
            return;
        }

        // The request carries device, app and OS details, the account name and the typed text, and
        // it is tagged with the fixed type languageRequest.
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        parameterMap.put("appVersion", String.valueOf(BobbleApp.getInstance().getPrefs().getAppVersionPref().getValue()));
        parameterMap.put("sdkVersion", Build.VERSION.RELEASE);
        parameterMap.put("email", AppUtils.getGoogleAccountName(context.getApplicationContext()));
        parameterMap.put("message", queryString);
        parameterMap.put("type", "languageRequest");

        // On success the success panel shows. On failure a toast appears and the form returns,
        // which also clears the typed text.
        MarathiKeyboardApi.sendFeedback(context.getApplicationContext(), parameterMap, new MarathiKeyboardApi.FeedbackCallback() {
            @Override
            public void onFeedbackSent() {
                showSuccess();
                // The handler is bound to the looper of the thread running the callback; after
                // 4000 ms (four seconds) it clears the field and shows the form again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestEditText.setText("");
                        showInputForm();
                    }
                }, 4000);
            }

            @Override
            public void onFeedbackFailed() {
                Toast.makeText(getContext(), context.getResources().getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                showInputForm();
            }
        });
    }

    /**
     * Shows the loading panel, then matches the query against all stored layouts and groups the
     * matching layouts by language id. For example, "tam" matching two layouts with language id 5
     * gives one KeyboardLanguageModel with id 5 that holds both layouts.
     */
    private void searchLanguages(final String query) {
        if (query.trim().isEmpty()) {
            Toast.makeText(getContext(), context.getResources().getString(R.string.empty_request), Toast.LENGTH_LONG).show();
            return;
        }
        showLoading();

        // Short queries skip the local search and are sent as a request directly
        if (query.trim().length() < 3) {
            // For example, "hi" trims to length 2 and goes straight to sendRequest.
            sendRequest(query);
            return;
        }

        // loadAllLayouts is consumed as a Single; the load and the grouping below run on the IO
        // scheduler, and the result is delivered on the main thread.
        LayoutRepository.getInstance().loadAllLayouts().subscribeOn(Schedulers.io()).map(new Function<List<LayoutsModel>, List<KeyboardLanguageModel>>() {
            @Override
            public List<KeyboardLanguageModel> apply(List<LayoutsModel> layoutsModels) {
                List<Long> languageIdList = new ArrayList<>();
                for (LayoutsModel model : layoutsModels) {
                    // Does a case-insensitive substring match on the trimmed query and skips
                    // layouts that have no language name.
                    if (model.getLanguageName() != null && model.getLanguageName().toLowerCase().contains(query.trim().toLowerCase())) {
                        long id = model.getLanguageId();
                        // Keeps each language id once, in the order it is first seen, so the
                        // results follow the order of the layouts.
                        if (!languageIdList.contains(id))
                            languageIdList.add(id);
                    }
                }
                List<KeyboardLanguageModel> languageList = new ArrayList<>();
                for (long id : languageIdList) {
                    KeyboardLanguageModel languageModel = new KeyboardLanguageModel();
                    languageModel.setId(id);
                    // Every layout with this id is added, and the name and code are taken from
                    // each one in turn, so the last matching layout sets them.
                    for (LayoutsModel layoutsModel : layoutsModels) {
                        if (id == layoutsModel.getLanguageId()) {
                            languageModel.setName(layoutsModel.getLanguageName());
                            languageModel.setCode(layoutsModel.getLanguageCode());
                            languageModel.addLayoutsModel(layoutsModel);
                        }
                    }
                    languageList.add(languageModel);
                }
                return languageList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<KeyboardLanguageModel>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(List<KeyboardLanguageModel> keyboardLanguageModels) {
                // An empty list means no stored language matched, so the text becomes a request; a
                // null list goes to showResults.
                if (keyboardLanguageModels != null && keyboardLanguageModels.isEmpty()) {
                    sendRequest(query);
                } else {
                    showResults(keyboardLanguageModels);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed layout load is handled the same way as no match, so the request is
                // still sent.
                sendRequest(query);
            }
        });
    }

    @Override
    public void onDownloadRequested(KeyboardLanguageModel languageModel) {
        if (requestInterface != null) {
            requestInterface.onLanguageDownloadRequested(languageModel);
        }
    }

    @Override
    public void onLanguageSelected(KeyboardLanguageModel languageModel) {
        if (requestInterface != null) {
            requestInterface.onLanguageChosen(languageModel);
        }
    }

    /**
     * Any exception from the input method service is caught and printed, so hiding the keyboard
     * never stops the request flow.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(requestEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isResultVisible() {
        // Lets the host check whether the results panel is showing, for example to decide how to
        // handle back navigation; it returns false before the views are bound.
        return languageFoundView != null && languageFoundView.getVisibility() == VISIBLE;
    }

    public void showResults(List<KeyboardLanguageModel> keyboardLanguageModels) {
        languageFoundView.setVisibility(VISIBLE);
        successView.setVisibility(GONE);
        inputLayout.setVisibility(GONE);
        loadingFrame.setVisibility(GONE);
        TextView textView = languageFoundView.findViewById(R.id.requestTextView);
        // Uses the plural heading only for two or more languages; null, empty or single-item lists
        // get the singular heading.
        if (keyboardLanguageModels != null && keyboardLanguageModels.size() > 1) {
            textView.setText(R.string.here_are_your_requested_languages);
        } else {
            textView.setText(R.string.here_is_your_requested_language);
        }
        resultsAdapter.updateList(keyboardLanguageModels);
    }

    /**
     * Besides switching panels, this clears the typed text, which disables the request button
     * through the text watcher.
     */
    public void showInputForm() {
        languageFoundView.setVisibility(GONE);
        successView.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
        loadingFrame.setVisibility(GONE);
        requestEditText.setText("");
    }

    public void showLoading() {
        languageFoundView.setVisibility(GONE);
        successView.setVisibility(GONE);
        inputLayout.setVisibility(GONE);
        loadingFrame.setVisibility(VISIBLE);
    }

    public void showSuccess() {
        languageFoundView.setVisibility(GONE);
        successView.setVisibility(VISIBLE);
        inputLayout.setVisibility(GONE);
        loadingFrame.setVisibility(GONE);
    }

    /**
     * Callbacks the hosting screen implements to learn of sent requests, focus changes on the
     * search field, and download or selection of a found language.
     */
    public interface RequestInterface {
        void onRequestSent();

        void onSearchFocusChanged(boolean isFocused);

        void onLanguageDownloadRequested(KeyboardLanguageModel model);

        void onLanguageChosen(KeyboardLanguageModel model);
    }
}
