/*
 * Builds a language settings screen from three RecyclerView lists, each filled by a
 * LayoutRepository query that runs on the io scheduler and delivers on the main thread. The lists
 * hold the added group of all layouts, the updated group of enabled layouts and the removed group
 * of disabled layouts. Row callbacks from the adapters and custom views lead either to a layout
 * pager activity started for request 1000, or straight to saving every layout of a language. A
 * saved selection stores the language's position, starts a download or a dictionary deletion, and
 * then reloads the lists. A name filter, a no-result view and a soft-keyboard watcher on the
 * request field manage what is visible, and EventBus registration lasts from onResume to onPause.
 */
package com.quadarix.bobbleapp.languages.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.custom.EnableKeyboardOverlayView;
import com.quadarix.bobbleapp.custom.NoLanguageResultView;
import com.quadarix.bobbleapp.custom.RequestLanguageView;
import com.quadarix.bobbleapp.languages.LanguageDownloader;
import com.quadarix.bobbleapp.languages.layoutpager.AddedLanguagePagerActivity;
import com.quadarix.bobbleapp.languages.layoutpager.LanguagePagerActivity;
import com.quadarix.bobbleapp.roomDB.model.KeyboardLanguageModel;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.language.ui.LanguageAdapter;
import app.language.ui.LanguageAdapter2;
import app.language.ui.MergedLanguageAdapter;

import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;

import app.callbacks.ListActionListener;

import de.greenrobot.event.EventBus;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.language.ActiveLanguages;
import app.language.KeyboardLanguageGroups;
import app.language.LanguageLayoutUtils;

import app.prefs.UserPrefs;

import data.layouts.LayoutRepository;

import analytics2.SessionUtils;

import app.util.DebugLog;
import app.util.InputMethodUtils;
import app.util.LayoutSelectionAnalytics;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements six callback interfaces so that adapters and custom views can call back into one
 * object. Several callbacks from different interfaces share one handler: the two download
 * callbacks both go to handleLanguageSelected, and the two click callbacks both go to
 * handleLanguageClick.
 */
public class LanguageBaseFragment
        extends Fragment
        implements ListActionListener,
        LanguageAdapter.OnLanguageActionListener,
        MergedLanguageAdapter.OnLanguageSelectedListener,
        LanguageAdapter2.LanguageActionListener,
        RequestLanguageView.RequestInterface,
        EnableKeyboardOverlayView.EnableKeyboardInterface {

    /**
     * These three lists are cleared and refilled in place by the load methods. Adapters receive
     * them through updateList. localLanguages is also read for positions, downloaded layouts and
     * analytics JSON.
     */
    List<KeyboardLanguageModel> localLanguages = new ArrayList<>();
    List<KeyboardLanguageModel> serverLanguages = new ArrayList<>();
    List<KeyboardLanguageModel> suggestedLanguages = new ArrayList<>();

    /**
     * Starts at construction time, so a tap that arrives within 500 ms of the fragment being
     * created is also dropped by isDoubleClick.
     */
    private long lastClickTime = System.currentTimeMillis();
    private Context context;
    private RecyclerView localRecyclerView;
    private RecyclerView serverRecyclerView;
    private RecyclerView suggestedRecyclerView;
    private LanguageAdapter serverAdapter;
    private MergedLanguageAdapter localAdapter;
    private LanguageAdapter2 suggestedAdapter;
    private LanguageChangeListener changeListener;
    private ActionListener actionListener;
    /**
     * Set to this in onCreateView just before createContentView hands it to MergedLanguageAdapter.
     * If createContentView is called before that assignment, the adapter gets null.
     */
    private MergedLanguageAdapter.OnLanguageSelectedListener selectionCallback;
    private EnableKeyboardOverlayView keyboardEducationView;
    private FrameLayout rootLayout;
    private NestedScrollView scrollView;
    private RelativeLayout keyboardLanguageLayout;
    private RequestLanguageView requestLanguageView;
    private LinearLayout tryOutLayout;
    private AppCompatEditText requestEditText;
    private NoLanguageResultView noResultView;
    private boolean keyboardFocused = false;

    // Ignores a tap that comes within 500 ms of the previous one.
    private boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        long lastClickTimeLocal = this.lastClickTime;
        long currentClickTime = now;
        long timeDifference = currentClickTime - lastClickTimeLocal;

        // lastClickTime is left unchanged when a tap is rejected. Taps at 10,000, 10,300 and
        // 10,600 ms give 300 (dropped) and then 600 measured from 10,000 (accepted).
        if (timeDifference < 500) {
            return true;
        }

        this.lastClickTime = currentClickTime;
        return false;
    }

    /**
     * Starts an async save of all the model's layouts and then notifies both listeners at once.
     * onFinish and onDone therefore fire before the repository update or any reload completes.
     */
    private void handleLanguageSelected(KeyboardLanguageModel model) {
        if (this.isDoubleClick()) {
            return;
        }
        this.downloadLanguage(model);
        if (this.actionListener != null) {
            this.actionListener.onFinish();
        }

        if (this.changeListener != null) {
            this.changeListener.onDone();
        }
    }

    /**
     * Groups the disabled layouts into languages and keeps only the removed group for the server
     * list.
     */
    private void loadServerLanguages() {
        LayoutRepository.getInstance()
                .getDisabledLayoutsAsync()
                .subscribeOn(Schedulers.io())
                .map(new Function<List<LayoutsModel>, KeyboardLanguageGroups>() {
                    @Override
                    public KeyboardLanguageGroups apply(List<LayoutsModel> disabledLayouts) {
                        return LanguageLayoutUtils.splitLanguagesByDownload(disabledLayouts);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<KeyboardLanguageGroups>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(KeyboardLanguageGroups result) {
                        // Because the list is cleared and refilled rather than replaced, the
                        // adapter and the field keep the same list object.
                        if (LanguageBaseFragment.this.serverLanguages == null) return;
                        LanguageBaseFragment.this.serverLanguages.clear();
                        LanguageBaseFragment.this.serverLanguages.addAll(result.removed);
                        if (LanguageBaseFragment.this.serverAdapter != null) {
                            LanguageBaseFragment.this.serverAdapter.updateList(LanguageBaseFragment.this.serverLanguages);
                        }
                        // Logs the add-language view only when the host is not MainActivity. A
                        // LanguageBaseActivity opened from the keyboard logs kb_home with a unique
                        // session id, and otherwise logs app_setting with the plain session id.
                        // Any other host logs app_screen. The JSON is built from localLanguages as
                        // it stands when this query finishes.
                        if (!(LanguageBaseFragment.this.getActivity() instanceof MainActivity)) {
                            if (LanguageBaseFragment.this.getActivity() instanceof LanguageBaseActivity) {
                                String screenSource = SettingsAnalytics.ScreenSource.app_setting.name();
                                String sessionId = SessionUtils.INSTANCE.ensureSessionId();
                                if (((LanguageBaseActivity)LanguageBaseFragment.this.getActivity()).isFromKeyboard()) {
                                    screenSource = SettingsAnalytics.ScreenSource.kb_home.name();
                                    sessionId = SessionUtils.INSTANCE.ensureUniqueSessionId();
                                }
                                SettingEvents.INSTANCE.logAddNewLanguageViewed(screenSource, sessionId, LanguageLayoutUtils.getCurrentLanguageCode(), SettingEvents.INSTANCE.toLanguagesJson(LanguageBaseFragment.this.localLanguages, true));
                            } else {
                                SettingEvents.INSTANCE.logAddNewLanguageViewed(SettingsAnalytics.ScreenSource.app_screen.name(), SessionUtils.INSTANCE.ensureSessionId(), LanguageLayoutUtils.getCurrentLanguageCode(), SettingEvents.INSTANCE.toLanguagesJson(LanguageBaseFragment.this.localLanguages, true));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each of the three loads shows the same toast on failure and leaves its
                        // list as it was.
                        ToastHelper.getInstance().showResourceToast(R.string.error_in_fetching_languages);
                    }
                });
    }

    /**
     * Groups every layout into languages and keeps the added group as the local list.
     */
    private void loadLocalLanguages() {
        LayoutRepository.getInstance()
                .getLayoutsAsync()
                .subscribeOn(Schedulers.io())
                .map(layouts -> LanguageLayoutUtils.splitLanguagesByDownload(layouts))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<KeyboardLanguageGroups>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(KeyboardLanguageGroups result) {
                        if (localLanguages == null) return;
                        localLanguages.clear();
                        localLanguages.addAll(result.added);
                        if (localAdapter != null) {
                            localAdapter.updateList(localLanguages);
                        }
                        // Must run after the refill, because it walks localLanguages to collect
                        // downloaded layouts for ActiveLanguages.
                        refreshDownloadedLayouts();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.getInstance().showResourceToast(R.string.error_in_fetching_languages);
                    }
                });
    }

    /**
     * Unlike openLanguagePager, this fetches the language's layouts from the repository by id
     * instead of using the model's own list. The pager is then told to show all layouts and that
     * the language is downloaded.
     */
    private void openAddedLanguagePager(KeyboardLanguageModel model) {
        if (!isAdded()) return;

        LayoutRepository.getInstance()
                .getLayoutsByLanguageAsync(model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<LayoutsModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<LayoutsModel> layouts) {
                        // Checked again because the fragment may have been detached while the
                        // query ran. After onDetach, context is null.
                        if (isAdded()) {
                            Intent intent = new Intent(context, AddedLanguagePagerActivity.class);
                            intent.putParcelableArrayListExtra("layout_model_key", new ArrayList<>(layouts));
                            intent.putExtra("show_all_layouts", true);
                            intent.putExtra("is_language_downloaded", true);
                            // Request code 1000 is the only code that onActivityResult turns into
                            // a saved selection.
                            startActivityForResult(intent, 1000);
                        }
                    }

                    // A failed query opens nothing and shows no toast.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Passes the layouts already held by the model, with both flags false. The earlier isAdded
     * check keeps a null context out of the Intent.
     */
    private void openLanguagePager(KeyboardLanguageModel model) {
        if (isAdded()) {
            Intent intent = new Intent(context, LanguagePagerActivity.class);
            intent.putParcelableArrayListExtra("layout_model_key", new ArrayList<>(model.getLayoutsModelList()));
            intent.putExtra("show_all_layouts", false);
            intent.putExtra("is_language_downloaded", false);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Groups the enabled layouts and keeps the updated group as the suggested list.
     */
    private void loadSuggestedLanguages() {
        LayoutRepository.getInstance()
                .getEnabledLayoutsAsync()
                .subscribeOn(Schedulers.io())
                .map(new Function<List<LayoutsModel>, KeyboardLanguageGroups>() {
                    @Override
                    public KeyboardLanguageGroups apply(List<LayoutsModel> enabledLayouts) {
                        return LanguageLayoutUtils.splitLanguagesByDownload(enabledLayouts);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<KeyboardLanguageGroups>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(KeyboardLanguageGroups result) {
                        if (LanguageBaseFragment.this.suggestedLanguages == null) return;
                        LanguageBaseFragment.this.suggestedLanguages.clear();
                        LanguageBaseFragment.this.suggestedLanguages.addAll(result.updated);
                        if (LanguageBaseFragment.this.suggestedAdapter != null) {
                            LanguageBaseFragment.this.suggestedAdapter.updateList(LanguageBaseFragment.this.suggestedLanguages);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.getInstance().showResourceToast(R.string.error_in_fetching_languages);
                    }
                });
    }

    /**
     * The three queries are independent, and their results can arrive in any order. Each one
     * touches only its own list and adapter. The server load also reads localLanguages for
     * analytics, so that JSON depends on whether the local load finished first.
     */
    private void loadAllLanguages() {
        this.loadLocalLanguages();
        this.loadSuggestedLanguages();
        this.loadServerLanguages();
    }

    private void handleLanguageClick(KeyboardLanguageModel model) {
        if (this.isDoubleClick()) {
            return;
        }
        this.openLanguagePager(model);
    }

    /**
     * Flattens the downloaded layouts of every local language, skipping null entries. For
     * languages with layouts [downloaded, not downloaded] and [downloaded], two layouts are passed
     * on.
     */
    private void refreshDownloadedLayouts() {
        List<LayoutsModel> downloadedLayouts = new ArrayList<LayoutsModel>();
        int index = 0;
        while (index < this.localLanguages.size()) {
            if (this.localLanguages.get(index) != null) {
                for (LayoutsModel layout : this.localLanguages.get(index).getLayoutsModelList()) {
                    if (!layout.isDownloaded()) continue;
                    downloadedLayouts.add(layout);
                }
            }
            ++index;
        }
        ActiveLanguages.getInstance().updateLayouts(downloadedLayouts, false);
    }

    /**
     * Returns silently when the fragment is not attached or has no window.
     */
    private void setSoftInputAdjustResize() {
        if (!this.isAdded() || this.getActivity() == null || this.getActivity().getWindow() == null) {
            return;
        }
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Called only after saveLayoutSelection got a non-empty result, which keeps layouts.get(0)
     * below in range.
     */
    private void updateLayoutDownloads(long languageId, long languagePosition, List<LayoutsModel> layouts, boolean isLanguageDeleted) {
        LayoutRepository.getInstance()
                .setCurrentPositionAsync(languageId, languagePosition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Long result) {
                        if (!isLanguageDeleted) {
                            for (LayoutsModel layout : layouts) {
                                // Only the first layout flagged downloaded is handed to
                                // requestDownload, because the loop breaks there. If none is
                                // flagged, nothing is requested.
                                if (!layout.isDownloaded()) continue;
                                LanguageDownloader.getInstance().requestDownload(layout);
                                break;
                            }
                        } else {
                            // On deletion, every returned layout is queued for merged dictionary
                            // deletion instead of being downloaded.
                            LanguageDownloader.getInstance().enqueueMergedDictionaryDeletion(layouts);
                        }
                        LanguageBaseFragment.this.loadLocalLanguages();
                        // The local list is always reloaded. Only one of the other two lists is
                        // reloaded, chosen by whether the first layout is suggested.
                        if (layouts.get(0).isSuggested()) {
                            LanguageBaseFragment.this.loadSuggestedLanguages();
                        } else {
                            LanguageBaseFragment.this.loadServerLanguages();
                        }
                        LanguageBaseFragment.this.requestLanguageView.showInputForm();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.getInstance().showResourceToast(R.string.error_in_fetching_languages);
                    }
                });
    }

    /**
     * Picks the position to store for the language. A language already in the local list keeps its
     * current position, and a new one goes after the last entry. With local positions 0, 1 and 2,
     * a new language gets 3, while a match on the second entry gets 1.
     */
    private void updateLanguageLayouts(long languageId, List<LayoutsModel> layouts, boolean isLanguageDeleted) {
        // With an empty local list, or a last entry without layouts, nothing is stored, downloaded
        // or reloaded.
        if (this.localLanguages.size() == 0) {
            return;
        }
        KeyboardLanguageModel lastModel = this.localLanguages.get(this.localLanguages.size() - 1);
        if (lastModel.getLayoutsModelList().size() == 0) {
            return;
        }
        long position = lastModel.getLayoutsModelList().get(0).getCurrentPosition() + 1;
        for (KeyboardLanguageModel model : this.localLanguages) {
            if (model.getId() != languageId) continue;
            // Assumes the matching language has at least one layout, because get(0) throws on an
            // empty list.
            position = model.getLayoutsModelList().get(0).getCurrentPosition();
            break;
        }
        this.updateLayoutDownloads(languageId, position, layouts, isLanguageDeleted);
    }

    /**
     * Either list may be null. The language id comes from the first selected layout, then from the
     * first unselected one, and stays 0 when both are empty.
     */
    private void saveLayoutSelection(List<LayoutsModel> selectedLayouts, List<LayoutsModel> unselectedLayouts, boolean isLanguageDeleted) {
        long languageId = 0L;
        if (selectedLayouts != null && selectedLayouts.size() > 0) {
            languageId = selectedLayouts.get(0).getLanguageId();
        } else if (unselectedLayouts != null && unselectedLayouts.size() > 0) {
            languageId = unselectedLayouts.get(0).getLanguageId();
        }
        ArrayList<Long> selectedIds = new ArrayList<Long>();
        if (selectedLayouts != null) {
            for (LayoutsModel model : selectedLayouts) {
                selectedIds.add(Long.valueOf(model.getId()));
            }
        }
        ArrayList<Long> unselectedIds = new ArrayList<Long>();
        if (unselectedLayouts != null) {
            for (LayoutsModel model : unselectedLayouts) {
                unselectedIds.add(Long.valueOf(model.getId()));
            }
        }
        LayoutRepository.getInstance()
                .updateLanguageSelectionAsync(selectedIds, unselectedIds, languageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<LayoutsModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<LayoutsModel> layouts) {
                        // An empty result ends the flow here. Otherwise the language id is taken
                        // from the returned layouts, not from the locally computed one.
                        if (layouts.size() > 0) {
                            long languageId = layouts.get(0).getLanguageId();
                            LanguageBaseFragment.this.updateLanguageLayouts(languageId, layouts, isLanguageDeleted);
                            UserPrefs.getInstance().setUserOnboarded(true);
                            // Receives selectedLayouts exactly as passed in, which may be null
                            // when the call came from onActivityResult without that extra.
                            LayoutSelectionAnalytics.buildLayoutSelectionPayload(selectedLayouts);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.getInstance().showResourceToast(R.string.error_in_fetching_languages);
                    }
                });
    }

    /**
     * Selects every layout of the model and unselects none.
     */
    private void downloadLanguage(KeyboardLanguageModel model) {
        this.saveLayoutSelection(model.getLayoutsModelList(), null, false);
    }

    /**
     * Returns the screen to its unfiltered state. It shows the request and try-out views, clears
     * and hides the no-result view, shows the scroll view and restores each adapter's full list.
     */
    public void resetViews() {
        if (this.requestLanguageView != null) {
            this.requestLanguageView.setVisibility(View.VISIBLE);
        }
        if (this.tryOutLayout != null) {
            this.tryOutLayout.setVisibility(View.VISIBLE);
        }
        if (this.noResultView != null) {
            // When the no-result view is not showing success, the pending search text is logged as
            // a language request before it is cleared. The source is kb_home with a unique session
            // for a keyboard-opened LanguageBaseActivity, app_screen under MainActivity, and
            // otherwise app_setting.
            if (!this.noResultView.getIsSuccessVisible()) {
                String screenSource = SettingsAnalytics.ScreenSource.app_setting.name();
                String sessionId = SessionUtils.INSTANCE.ensureSessionId();
                if (this.getActivity() instanceof LanguageBaseActivity) {
                    if (((LanguageBaseActivity)this.getActivity()).isFromKeyboard()) {
                        screenSource = SettingsAnalytics.ScreenSource.kb_home.name();
                        sessionId = SessionUtils.INSTANCE.ensureUniqueSessionId();
                    }
                } else if (this.getActivity() instanceof MainActivity) {
                    screenSource = SettingsAnalytics.ScreenSource.app_screen.name();
                }
                SettingEvents.INSTANCE.logNewLanguageRequested(screenSource, sessionId, this.noResultView.getSearchText(), false, SettingsAnalytics.SearchBarPosition.seachbar.name());
            }
            this.noResultView.setSearchText("");
            this.noResultView.setVisibility(View.GONE);
            this.noResultView.showNoLanguageView();
        }
        if (this.scrollView != null) {
            this.scrollView.setVisibility(View.VISIBLE);
        }
        this.clearAdapters();
    }

    public void hideTryOutView() {
        if (this.tryOutLayout != null && this.tryOutLayout.getVisibility() == View.VISIBLE) {
            this.tryOutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs context from onAttach. Inflating with a null parent is why InflateParams is
     * suppressed. All adapters exist before loadAllLanguages runs at the end, so results always
     * find an adapter to update.
     */
    @SuppressLint(value={"InflateParams", "ClickableViewAccessibility"})
    public View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.language_main_activity, null);
        this.rootLayout = view.findViewById(R.id.root);
        this.scrollView = view.findViewById(R.id.scrollView);
        this.keyboardLanguageLayout = view.findViewById(R.id.keyBoardLanguageLayout);
        this.localRecyclerView = this.keyboardLanguageLayout.findViewById(R.id.languageLocalRecyclerView);
        this.serverRecyclerView = this.keyboardLanguageLayout.findViewById(R.id.languageServerRecyclerView);
        this.suggestedRecyclerView = this.keyboardLanguageLayout.findViewById(R.id.languageSuggestedRecyclerView);
        this.tryOutLayout = view.findViewById(R.id.tryOutTheKeyboard);
        this.noResultView = view.findViewById(R.id.noLanguageResultView);
        this.keyboardEducationView = view.findViewById(R.id.keyboardEducationLayout);
        this.keyboardEducationView.setEnableKeyboardInterface(this);
        this.localAdapter = new MergedLanguageAdapter(this.selectionCallback);
        // 1 is LinearLayoutManager.VERTICAL, and false keeps the order unreversed.
        this.localRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        this.localRecyclerView.setAdapter(this.localAdapter);
        this.serverAdapter = new LanguageAdapter(this);
        this.serverRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        this.serverRecyclerView.setAdapter(this.serverAdapter);
        this.suggestedAdapter = new LanguageAdapter2(this);
        this.suggestedRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        this.suggestedRecyclerView.setAdapter(this.suggestedAdapter);
        // Nested scrolling is turned off on all three lists so that they scroll with the outer
        // NestedScrollView instead of on their own.
        this.serverRecyclerView.setNestedScrollingEnabled(false);
        this.localRecyclerView.setNestedScrollingEnabled(false);
        this.suggestedRecyclerView.setNestedScrollingEnabled(false);
        this.requestLanguageView = view.findViewById(R.id.requestLanguageView);
        this.requestEditText = this.requestLanguageView.findViewById(R.id.etRequestnewLanguage);
        this.requestLanguageView.setRequestInterface(this);
        this.setSoftInputAdjustResize();
        ((AppCompatEditText) this.keyboardLanguageLayout.findViewById(R.id.editText)).setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        this.requestEditText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The request field becomes focusable only when the finger lifts, not on the first
                // down event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LanguageBaseFragment.this.requestEditText.setFocusable(true);
                    LanguageBaseFragment.this.requestEditText.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        this.requestEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard watcher is attached only while the request field has focus. Losing
                // focus detaches it and brings the try-out view back.
                if (hasFocus) {
                    LanguageBaseFragment.this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(LanguageBaseFragment.this.layoutListener);
                } else {
                    LanguageBaseFragment.this.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(LanguageBaseFragment.this.layoutListener);
                    LanguageBaseFragment.this.showTryOutView();
                }
            }
        });
        this.loadAllLanguages();
        return view;
    }

    /**
     * Always logs app_screen with the plain session id, whatever the host.
     */
    public void trackScreenView() {
        SettingEvents.INSTANCE.logAddNewLanguageViewed(SettingsAnalytics.ScreenSource.app_screen.name(), SessionUtils.INSTANCE.ensureSessionId(), LanguageLayoutUtils.getCurrentLanguageCode(), SettingEvents.INSTANCE.toLanguagesJson(this.localLanguages, true));
    }

    public void clearAdapters() {
        if (this.localAdapter != null) {
            this.localAdapter.restoreFullList();
        }
        if (this.serverAdapter != null) {
            this.serverAdapter.restoreAllLanguages();
        }
        if (this.suggestedAdapter != null) {
            this.suggestedAdapter.resetLanguages();
        }
    }

    /**
     * Matches case-insensitively on a substring of the name, so "hin" matches "Hindi". The query
     * must not be null. Each adapter is restored to its full list before it is read, so typing
     * "ta" and then "tam" filters from the whole list each time instead of from the previous
     * result.
     */
    public void filterLanguages(String query) {
        // Runs first, for every query including an empty one. It hides the request and try-out
        // views and the no-result view, which the branch below may show again.
        this.hideSearchResults();
        if (this.serverAdapter == null || this.localAdapter == null || this.suggestedAdapter == null) {
            return;
        }
        // An empty query restores all three lists and notifies each adapter explicitly.
        if (query.isEmpty()) {
            this.serverAdapter.restoreAllLanguages();
            this.serverAdapter.notifyDataSetChanged();
            this.localAdapter.restoreFullList();
            this.localAdapter.notifyDataSetChanged();
            this.suggestedAdapter.resetLanguages();
            this.suggestedAdapter.notifyDataSetChanged();
        } else {
            this.serverAdapter.restoreAllLanguages();
            List<KeyboardLanguageModel> serverAllList = this.serverAdapter.getLanguages();
            ArrayList<KeyboardLanguageModel> serverFilteredList = new ArrayList<KeyboardLanguageModel>();
            int index = 0;
            while (index < serverAllList.size()) {
                KeyboardLanguageModel model = serverAllList.get(index);
                if (model.getName().toLowerCase().contains(query.toLowerCase())) {
                    serverFilteredList.add(model);
                }
                ++index;
            }
            this.serverAdapter.setLanguages(serverFilteredList);
            this.suggestedAdapter.resetLanguages();
            ArrayList<KeyboardLanguageModel> suggestedFilteredList = new ArrayList<KeyboardLanguageModel>();
            List<KeyboardLanguageModel> suggestedAllList = this.suggestedAdapter.getLanguages();
            int i = 0;
            while (i < suggestedAllList.size()) {
                KeyboardLanguageModel model = suggestedAllList.get(i);
                if (model.getName().toLowerCase().contains(query.toLowerCase())) {
                    suggestedFilteredList.add(model);
                }
                ++i;
            }
            this.suggestedAdapter.setLanguages(suggestedFilteredList);
            this.localAdapter.restoreFullList();
            List<KeyboardLanguageModel> localAllList = this.localAdapter.getVisibleList();
            ArrayList<KeyboardLanguageModel> localFilteredList = new ArrayList<KeyboardLanguageModel>();
            int j = 0;
            while (j < localAllList.size()) {
                KeyboardLanguageModel model = localAllList.get(j);
                if (model.getName().toLowerCase().contains(query.toLowerCase())) {
                    localFilteredList.add(model);
                }
                ++j;
            }
            this.localAdapter.setVisibleList(localFilteredList);
            // The no-result view replaces the lists only when all three filtered lists are empty,
            // and it keeps the query as its search text.
            if (localFilteredList.size() == 0 && suggestedFilteredList.size() == 0 && serverFilteredList.size() == 0) {
                this.noResultView.setSearchText(query);
                this.noResultView.showNoLanguageView();
                this.noResultView.setVisibility(View.VISIBLE);
                this.scrollView.setVisibility(View.GONE);
            } else {
                this.noResultView.setSearchText("");
                this.noResultView.setVisibility(View.GONE);
                this.scrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs from onDestroy. It stops the education checks and drops the adapters and recycler
     * views. Adapter-dependent methods that check for null become no-ops after this.
     */
    public void releaseViews() {
        this.keyboardEducationView.stopChecks();
        this.keyboardLanguageLayout = null;
        this.serverAdapter = null;
        this.suggestedAdapter = null;
        this.localAdapter = null;
        this.localRecyclerView = null;
        this.serverRecyclerView = null;
        this.suggestedRecyclerView = null;
    }

    /**
     * The visibility checks mean a call changes only the visibility state that needs changing.
     */
    public void showTryOutView() {
        if (this.tryOutLayout != null && this.tryOutLayout.getVisibility() == View.GONE) {
            this.tryOutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the scroll view and resets the no-result view to its no-language state while hiding
     * it.
     */
    public void hideSearchResults() {
        if (this.requestLanguageView != null) {
            this.requestLanguageView.setVisibility(View.GONE);
        }
        if (this.tryOutLayout != null) {
            this.tryOutLayout.setVisibility(View.GONE);
        }
        if (this.noResultView != null) {
            this.noResultView.setVisibility(View.GONE);
            this.noResultView.showNoLanguageView();
        }
        if (this.scrollView != null) {
            this.scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyboardSelected() {
        if (this.changeListener != null) {
            this.changeListener.onRefresh();
        }
    }

    @Override
    public void onLanguageSelected(KeyboardLanguageModel model) {
        if (this.isDoubleClick()) {
            return;
        }
        this.openAddedLanguagePager(model);
    }

    @Override
    public void onKeyboardInstalled() {
        if (!isAdded()) return;
        if (getActivity() != null) {
            this.getActivity().finish();
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("landing", "languages");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }

    }



    @Override
    public void onRefresh() {
        if (this.requestLanguageView != null && this.requestLanguageView.isResultVisible()) {
            this.requestLanguageView.showInputForm();
            this.resetViews();
        }
        if (this.keyboardEducationView != null) {
            this.keyboardEducationView.stopChecks();
        }
    }


    @Override
    public void onRequestSent() {
        if (this.keyboardFocused && this.requestEditText.hasFocus()) {
            this.requestEditText.clearFocus();
            this.keyboardFocused = false;
        }
    }



    @Override
    public void onLanguageChosen(KeyboardLanguageModel model) {
        boolean isDownloaded = false;

        for (LayoutsModel layout : model.getLayoutsModelList()) {
            if (layout.isDownloaded()) {
                isDownloaded = true;
                break;
            }
        }

        if (isDownloaded) {
            this.onLanguageSelected(model);
        } else {
            this.onLanguageClicked(model);
        }
    }



    private boolean searchActive = false;

    /**
     * Receives the "clicked_back" and "clicked_confirm" actions and onFinish, which is sent after
     * a selection is saved or after a direct download.
     */
    public interface ActionListener {
        void onAction(String action);

        void onFinish();
    }

    /**
     * onRefresh is sent when a keyboard is selected, and onDone after a selection or download is
     * started.
     */
    public interface LanguageChangeListener {
        void onRefresh();

        void onDone();
    }


    // Detects the soft keyboard from the difference between the root height and the visible frame.
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

        @Override
        public void onGlobalLayout() {
            if (!LanguageBaseFragment.this.isAdded()) {
                return;
            }
            // Looks up the platform's own dimension resources by name. A missing one leaves its
            // height at 0.
            int navBarId = LanguageBaseFragment.this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navBarHeight = 0;
            if (navBarId > 0) {
                navBarHeight = LanguageBaseFragment.this.getResources().getDimensionPixelSize(navBarId);
            }
            int statusBarId = LanguageBaseFragment.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (statusBarId > 0) {
                statusBarHeight = LanguageBaseFragment.this.getResources().getDimensionPixelSize(statusBarId);
            }
            Rect rect = new Rect();
            // Without an activity the rect stays empty with height 0, so any root height above the
            // bar heights counts as an open keyboard.
            if (LanguageBaseFragment.this.getActivity() != null) {
                LanguageBaseFragment.this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            }
            int screenHeight = LanguageBaseFragment.this.rootLayout.getRootView().getHeight();
            // With a 2400 px root, an 80 px status bar, a 120 px nav bar and a 2200 px visible
            // frame, the result is 0 and the keyboard counts as closed. A 1300 px frame gives 900
            // and counts as open.
            int keypadHeight = screenHeight - (statusBarHeight + navBarHeight + rect.height());
            // While the keyboard is up, keyboardFocused records that it opened for the request
            // field. This lets the hidden branch and onRequestSent drop focus only after that
            // has happened.
            if (keypadHeight > 0) {
                if (LanguageBaseFragment.this.requestEditText.hasFocus()) {
                    LanguageBaseFragment.this.keyboardFocused = true;
                    LanguageBaseFragment.this.hideTryOutView();
                    LinearLayout buttonLayout = (LinearLayout)LanguageBaseFragment.this.requestLanguageView.findViewById(R.id.llRequestLanguage);
                    // Makes the request button row the focused child of its parent, which a
                    // scrolling parent uses to bring the row into view above the keyboard.
                    buttonLayout.getParent().requestChildFocus(buttonLayout, buttonLayout);
                }
            } else if (LanguageBaseFragment.this.keyboardFocused && LanguageBaseFragment.this.requestEditText.hasFocus()) {
                LanguageBaseFragment.this.requestEditText.clearFocus();
                LanguageBaseFragment.this.keyboardFocused = false;
            }
        }
    };

    @Override
    public void onSearchFocusChanged(boolean isEnable) {
        tryOutLayout.setVisibility(isEnable ? View.GONE : View.VISIBLE);
    }

    public void setChangeListener(LanguageChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onDismiss() {
        if (context == null) {
            return;
        }

        if (InputMethodUtils.isBrireRaDefault(context) && InputMethodUtils.isMarathiKeyboardEnabled(context)) {
            keyboardEducationView.setVisibility(View.GONE);
        } else {
            keyboardEducationView.setVisibility(View.VISIBLE);
            keyboardEducationView.startEducation();
        }
    }

    @Override
    public void onDownloadRequested2(KeyboardLanguageModel model) {
        handleLanguageSelected(model);
    }

    @Override
    public void onLanguageDownloadRequested(KeyboardLanguageModel model) {
        onDownloadRequested2(model);
    }

    @Override
    public void onLanguageClicked(KeyboardLanguageModel model) {
        handleLanguageClick(model);
    }

    @Override
    public void onLanguageSelected2(KeyboardLanguageModel model) {
        handleLanguageClick(model);
    }

    @Override
    public void onDownloadRequested(KeyboardLanguageModel model) {
        handleLanguageSelected(model);
    }

    /**
     * A null result intent counts as a back press. Only request code 1000 with RESULT_OK
     * saves the returned selection. Then it reports confirm, finish and done, in that order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The null-intent case does not check the request code or result code.
        if (intent == null) {
            if (actionListener != null) {
                actionListener.onAction("clicked_back");
            }
        } else {
            if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                List<LayoutsModel> layoutsToBeAdded = intent.getParcelableArrayListExtra("selected_layout_model");
                List<LayoutsModel> layoutsToBeRemoved = intent.getParcelableArrayListExtra("unselected_layout_model");
                boolean isLanguageDeleted = intent.getBooleanExtra("is_language_deleted", false);
                // Missing extras arrive as null lists, which saveLayoutSelection accepts. The save
                // is async, so the listener calls below run before it completes.
                saveLayoutSelection(layoutsToBeAdded, layoutsToBeRemoved, isLanguageDeleted);

                if (actionListener != null) {
                    actionListener.onAction("clicked_confirm");
                }
                if (actionListener != null) {
                    actionListener.onFinish();
                }

                if (changeListener != null) {
                    changeListener.onDone();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept until onDetach. Async callbacks that use it check isAdded first.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must precede createContentView, which passes selectionCallback to the local adapter. The
        // inflater and container arguments are not used.
        selectionCallback = this;
        return createContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onPause has already unregistered from EventBus, so onEventMainThread no
        // longer receives events once releaseViews has cleared localAdapter.
        releaseViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Called by EventBus on the main thread for String events. Only "reloadEnglishLayout" has an
     * effect: it redraws the local adapter from the current list without querying the repository.
     */
    public void onEventMainThread(String event) {
        if (event.equals("reloadEnglishLayout")) {
            DebugLog.logDebug("MergedDownload", "Received reloadEnglishLayout");
            localAdapter.updateList(localLanguages);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events are received only while the fragment
        // is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        this.onDismiss();
    }
}
