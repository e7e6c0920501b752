/*
 * Shows an onboarding screen where the user picks keyboard layouts from a two-column grid, then
 * stores them and leaves onboarding. onCreate sets up the views and calls loadLanguageList, which
 * chooses a Single of layouts based on the multi-language onboarding mode and the selected
 * language id, and passes the result to LanguageSelectionAdapter. The Next button runs
 * saveSelectedLanguages. If any ids are selected, it may first request the variant layouts, and it
 * reaches saveLanguages on success or error. saveLanguages stores the layouts, picks the layout
 * the keyboard starts with and calls finishOnboarding. Both async callbacks use selectedLanguageId
 * and isEnglish, which are set in onCreate.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.OnboardingPrefs;
import marathi.keyboard.marathi.stickers.app.adapters.LanguageSelectionAdapter;
import marathi.keyboard.marathi.stickers.app.languages.ActiveLanguagesHolder;
import marathi.keyboard.marathi.stickers.app.languages.LanguageConstants;
import marathi.keyboard.marathi.stickers.app.languages.LanguagePrefs;
import marathi.keyboard.marathi.stickers.app.languages.SelectedLayoutsManager;
import marathi.keyboard.marathi.stickers.app.languages.data.repository.LayoutsRepository;
import marathi.keyboard.marathi.stickers.app.languages.ui.LanguageBaseActivity;
import marathi.keyboard.marathi.stickers.app.helpers.LanguageSyncHelper;
import marathi.keyboard.marathi.stickers.app.roomDB.model.LayoutsModel;
import marathi.keyboard.marathi.stickers.app.util.AppLogger;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;
import marathi.keyboard.marathi.stickers.app.util.SelectionUtils;

public class SelectKeyboardLanguageActivity extends BobbleBaseActivity {
    /**
     * Holds the list of all selected languages using {@link LanguageSelectionAdapter}
     */
    private final LanguageSelectionAdapter languageAdapter = new LanguageSelectionAdapter();
    /**
     * Read once when the activity is constructed and then overwritten in onCreate from
     * getSelectedLanguageId. Both loadLanguageList and the starting-layout choice in saveLanguages
     * compare it with the English language id.
     */
    private int selectedLanguageId = LanguagePrefs.getInstance().getSavedLanguageId();
    private TextView titleInitialsView; // "A" or "A" followed by the language's character
    private TextView wholeTextView;
    private Context context;
    /**
     * True when the app's language code is "en". In that case the whole-text title is forced to
     * select_keyboard_language twice: in onCreate, and again after the layouts load. The second
     * time overrides any text that the load callback set.
     */
    private boolean isEnglish;
    /**
     * Set only by the loadLanguageList subscription. onDestroy disposes it so that onSuccess no
     * longer updates views after the activity is gone. The save requests are not tracked here.
     */
    private Disposable languageListDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_keyboard_language);
        LanguageSyncHelper.INSTANCE.onScreenOpened();
        RecyclerView languagesRecyclerView = (RecyclerView) findViewById(R.id.selectedLanguagesRV);
        Button nextButton = (Button) findViewById(R.id.nextButton);
        titleInitialsView = (TextView) findViewById(R.id.text_show_initials);
        wholeTextView = (TextView) findViewById(R.id.wholeText);
        context = this;

        // app language is English: hide the extra label and show the plain title
        isEnglish = LanguagePrefs.getInstance().getLanguageCode().equals("en");
        if (isEnglish) {
            TextView englishPresent = (TextView) findViewById(R.id.textView7);
            englishPresent.setVisibility(View.GONE);

            String language = context.getResources().getString(R.string.select_keyboard_language);
            wholeTextView.setText(language);
        }
        // Replaces the value read at field initialisation. Everything after this point, including
        // both async callbacks, uses this id.
        selectedLanguageId = LanguagePrefs.getInstance().getSelectedLanguageId();
        languagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        languagesRecyclerView.setAdapter(languageAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(languagesRecyclerView, 0);

        // Open the language screen from the adapter's callback
        languageAdapter.setOnAddClickListener(this::openLanguageActivity);
        // Starts as "A". loadLanguageList replaces it with "A " plus a layout's character
        // identifier when a non-English language returns two or more layouts.
        titleInitialsView.setText("A");
        nextButton.setOnClickListener(this::onNextClicked);

        // Must stay after the assignments above, because the load callback reads context,
        // selectedLanguageId, isEnglish and both title views.
        loadLanguageList();
    }


    /**
     * Go to {@link LanguageBaseActivity} screen
     */
    private void openLanguageActivity() {
        if (languageAdapter != null) {
            // Stores the adapter's current selected ids through SelectionUtils before leaving, so
            // the selection is recorded outside this activity.
            SelectionUtils.storeSelectedIds(languageAdapter.getSelectedIds());
        }
        Intent addLanguage = new Intent(getApplicationContext(), LanguageBaseActivity.class);
        // The intent is started from the application context rather than an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        addLanguage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(addLanguage);
    }


    private void onNextClicked(View view) {

        saveSelectedLanguages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View rootView = getCurrentFocus();
        // Hides the soft keyboard when the screen becomes visible. This needs both the input
        // service and a focused view, whose window token identifies the window.
        if (imm != null && rootView != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (languageListDisposable != null) {
            languageListDisposable.dispose();
        }
        super.onDestroy();
    }

    private void openMainScreen() {
        // Launched with isFromSplash true, the screen goes to KeyboardPersonalizationActivity;
        // otherwise it opens MainActivity with landing set to "sticker". Both intents use NEW_TASK
        // | CLEAR_TASK, so the onboarding screens are removed from the back stack.
        if (getIntent() != null && getIntent().getBooleanExtra("isFromSplash", false)) {
            Intent intent = new Intent(this, KeyboardPersonalizationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("landing", "sticker");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void finishOnboarding() {
        // The onboarding-completed flag and the keyboardLanguageSelected setting are written
        // before navigating, so the next screen already sees onboarding as finished.
        OnboardingPrefs.getInstance().setOnboardingCompleted(true);
        BobbleApp.getInstance().getSettings().keyboardLanguageSelected().setValue(true);
        openMainScreen();
    }


    /**
     * With an empty selection, nothing is saved and onboarding stays open. finishOnboarding runs
     * from the layout save callback, after the selected layouts are stored.
     */
    private void saveSelectedLanguages() {
        List<Long> selectedIds = languageAdapter.getSelectedIds();
        int selected = selectedIds.size();
        // The size can't be negative, so this return only happens for an empty selection. Nothing
        // is saved and the user stays on this screen.
        if (selected <= 0) {
            return;
        }

        LanguageSyncHelper.INSTANCE.onLanguagesSelected(languageAdapter.getSelectedLanguages(), selectedIds);

        // When variant ids exist, their layouts are requested first with the flag false and the
        // result is not used. saveLanguages runs in both onSuccess and onError, so a failed
        // variant request never stops the main save.
        List<Long> variantIds = languageAdapter.getVariantIds();
        if (variantIds.size() > 0) {
            saveLanguagesWithSelection(variantIds, selectedIds);
        } else {
            saveLanguages(selectedIds);
        }
    }

    private void saveLanguagesWithSelection(List<Long> variantIds, final List<Long> selectedIds) {
        LayoutsRepository.getInstance().getLayouts(variantIds, false)
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(new SingleObserver<List<LayoutsModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<LayoutsModel> layoutsModels) {
                        onLayoutsLoaded(layoutsModels);
                    }

                    public void onLayoutsLoaded(List<LayoutsModel> layoutsModels) {
                        saveLanguages(selectedIds);
                    }

                    @Override
                    public void onError(Throwable e) {
                        saveLanguages(selectedIds);
                    }
                });
    }

    private void saveLanguages(List<Long> selectedIds) {
        // Requests the layouts for the selected ids with the flag true. The list goes to
        // onLayoutsLoaded, which stores it and then ends onboarding.
        LayoutsRepository.getInstance().getLayouts(selectedIds, true)
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(new SingleObserver<List<LayoutsModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<LayoutsModel> layoutsModels) {
                        onLayoutsLoaded(layoutsModels);
                    }

                    public void onLayoutsLoaded(List<LayoutsModel> layoutsModels) {
                        AppLogger.log("OnboardingDebug", "LayoutsSize1:" + layoutsModels.size());
                        // The holder receives the list first, because the starting-layout search
                        // below reads it back through getLayouts.
                        ActiveLanguagesHolder.getInstance().setLayouts(layoutsModels, false);
                        AppLogger.log("OnboardingDebug", "LayoutsSize2:" + layoutsModels.size());
                        // The layouts-saved flag is set and applied before the layout choice and
                        // navigation.
                        OnboardingPrefs.getInstance().setLayoutsSaved(true);
                        OnboardingPrefs.getInstance().apply();


                        AppLogger.log("OnboardingDebug", "LayoutsSize3:" + layoutsModels.size());


                        AppLogger.log("OnboardingDebug", "LayoutsSize4:" + layoutsModels.size());
                        // pick the layout the keyboard starts with
                        LayoutsModel selectedModel = null;
                        LayoutsModel selectedModelVarnamala = null;

                        // Chooses the starting layout. In the multi-language mode, English takes a
                        // transliteration layout whose language id is 27L, and other languages
                        // take a varnmala layout of selectedLanguageId. Outside that mode, other
                        // languages prefer a transliteration layout and fall back to varnmala,
                        // while English calls useDefaultLayout. If nothing matches, the current
                        // layout is left unchanged.
                        if(AppUtils.isMultiLanguageOnboarding()) {
                            if (selectedLanguageId == LanguageConstants.getEnglishLanguageId()) {

                                List<LayoutsModel> layoutsModel = ActiveLanguagesHolder.getInstance().getLayouts();
                                // The loop doesn't break, so if several layouts match, the last
                                // one wins.
                                for (LayoutsModel model : layoutsModel) {
                                    if (model.isTransliterationMode() && model.getLanguageId() == 27L) {
                                        selectedModel = model;
                                    }
                                }
                                // Each branch stores the new current layout id and applies it
                                // before calling reloadCurrentLayout.
                                if (selectedModel != null) {
                                    LanguagePrefs.getInstance().setCurrentLayoutId(selectedModel.getId());
                                    LanguagePrefs.getInstance().apply();
                                    ActiveLanguagesHolder.getInstance().reloadCurrentLayout();
                                }
                            } else {
                                List<LayoutsModel> layoutsModel = ActiveLanguagesHolder.getInstance().getLayouts();
                                for (LayoutsModel model : layoutsModel) {
                                    if(model.getLanguageId() == selectedLanguageId){
                                        if(model.isVarnmalaMode()){
                                            selectedModelVarnamala = model;
                                        }
                                    }
                                }
                                if(selectedModelVarnamala!=null){
                                    LanguagePrefs.getInstance().setCurrentLayoutId(selectedModelVarnamala.getId());
                                    LanguagePrefs.getInstance().apply();
                                    ActiveLanguagesHolder.getInstance().reloadCurrentLayout();
                                }
                            }
                        }else {
                            if (selectedLanguageId != LanguageConstants.getEnglishLanguageId()) {
                                List<LayoutsModel> layoutsModel = ActiveLanguagesHolder.getInstance().getLayouts();
                                // Example for a language id L outside the multi-language mode:
                                // with layouts [L varnmala, L transliteration, other],
                                // selectedModel becomes the transliteration layout, and that
                                // layout is chosen over the varnmala one at the if below.
                                for (LayoutsModel model : layoutsModel) {
                                    if (model.getLanguageId() == selectedLanguageId) {
                                        if (model.isTransliterationMode()) {
                                            selectedModel = model;
                                        }
                                        if (model.isVarnmalaMode()) {
                                            selectedModelVarnamala = model;
                                        }
                                    }
                                }
                                if (selectedModel != null) {
                                    LanguagePrefs.getInstance().setCurrentLayoutId(selectedModel.getId());
                                    LanguagePrefs.getInstance().apply();
                                    ActiveLanguagesHolder.getInstance().reloadCurrentLayout();
                                } else {
                                    if (selectedModelVarnamala != null) {
                                        LanguagePrefs.getInstance().setCurrentLayoutId(selectedModelVarnamala.getId());
                                        LanguagePrefs.getInstance().apply();
                                        ActiveLanguagesHolder.getInstance().reloadCurrentLayout();
                                    }
                                }
                            } else {
                                ActiveLanguagesHolder.getInstance().useDefaultLayout();
                            }
                        }

                        // Runs whether or not a starting layout was found. SelectedLayoutsManager
                        // gets the same list, and then onboarding finishes.
                        SelectedLayoutsManager.getInstance().setLayouts(layoutsModels);
                        finishOnboarding();
                    }

                    // A failed load stores nothing here and leaves the screen open.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Loads the layouts for the chosen language and fills the adapter with them
     */
    public void loadLanguageList() {
        Single<List<LayoutsModel>> layoutsModelObservable = null;
        // Multi-language mode, non-English: the position of selectedLanguageId in
        // R.array.onboarding_language_ids picks an onboarding language id. For example, with the
        // array [a, b, c] and selected id b, the index is 1, so getOnboardingLanguageId(1) is
        // used. If the id is absent or is English, the default language id is used.
        if(AppUtils.isMultiLanguageOnboarding()){
            if(selectedLanguageId != LanguageConstants.getEnglishLanguageId()){
                int[] supportedLanguages = context.getResources().getIntArray(R.array.onboarding_language_ids);
                int index = 0;
                for (int id : supportedLanguages) {
                    if(id == selectedLanguageId) {
                        layoutsModelObservable = LayoutsRepository.getInstance().getLayoutsForLanguage(LanguagePrefs.getInstance().getOnboardingLanguageId(index));
                        break;
                    }
                    index++;
                }
            }
            if(layoutsModelObservable == null){
                layoutsModelObservable = LayoutsRepository.getInstance().getLayoutsForLanguage(LanguagePrefs.getInstance().getDefaultLanguageId());
            }
        }else {
            // Outside the multi-language mode, the alternate language takes precedence. Otherwise
            // English maps to the default language id, and any other language loads its own
            // layouts.
            if (OnboardingPrefs.getInstance().useAlternateLanguage()) {
                layoutsModelObservable = LayoutsRepository.getInstance().getLayoutsForLanguage(LanguagePrefs.getInstance().getAlternateLanguageId());
            } else if (selectedLanguageId == LanguageConstants.getEnglishLanguageId()) {
                layoutsModelObservable = LayoutsRepository.getInstance().getLayoutsForLanguage(LanguagePrefs.getInstance().getDefaultLanguageId());
            } else {
                layoutsModelObservable = LayoutsRepository.getInstance().getLayoutsForLanguage(selectedLanguageId);
            }
        }
        // Every branch above assigns a Single, so layoutsModelObservable is set by this point.
        layoutsModelObservable.b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(new SingleObserver<List<LayoutsModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        languageListDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<LayoutsModel> layoutsModels) {
                        onLayoutsLoaded(layoutsModels);
                    }

                    public void onLayoutsLoaded(List<LayoutsModel> layoutsModels) {
                        // English: the title changes to add_input_languages only outside the
                        // multi-language mode.
                        if (selectedLanguageId == LanguageConstants.getEnglishLanguageId()) {
                            if(!AppUtils.isMultiLanguageOnboarding()) {
                                wholeTextView.setText(R.string.add_input_languages);
                            }
                        } else {
                            // With zero layouts or one layout, the initials stay "A". With two or
                            // more, the last layout in the list supplies the character identifier
                            // for the initials and, outside the multi-language mode, the short
                            // name in "English + %s".
                            if (!layoutsModels.isEmpty() && layoutsModels.size() != 1) {
                                String initials = "A " + layoutsModels.get(layoutsModels.size() - 1).getCharacterIdentifier();
                                titleInitialsView.setText(initials);
                                if(!AppUtils.isMultiLanguageOnboarding()) {
                                    wholeTextView.setText(String.format("English + %s", layoutsModels.get(layoutsModels.size() - 1).getShortName()));
                                }
                            }
                        }

                        // app language is English: keep the plain title
                        if (isEnglish) {
                            String language = context.getResources().getString(R.string.select_keyboard_language);
                            wholeTextView.setText(language);
                        }


                        // The adapter is filled even for an empty list, and it receives
                        // selectedLanguageId together with the layouts.
                        languageAdapter.setLanguages(selectedLanguageId, layoutsModels);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
