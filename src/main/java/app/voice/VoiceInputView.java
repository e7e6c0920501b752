/*
 * Shows a speech-to-text panel inside the keyboard frame and types what the platform
 * SpeechRecognizer hears into the current input field. One shared instance is built from the first
 * context passed to getInstance. show() inflates the mic layout into a FrameLayout, binds the
 * buttons, picks the voice language and starts a recognizer. dismiss() removes the layout and
 * releases the recognizer. The per-language prompt lists are copied from VoiceLanguageRepository
 * in the same order as its short names, so the one index from getSelectedLanguageIndex picks the
 * matching prompt in every list. Recognition callbacks either stream partial results key by key,
 * replacing typed text when the recognizer revises a phrase, or type only the final result
 * followed by a space.
 */
package app.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.emoji.DeleteKeyOnTouchListener;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.SelectLanguageActivity;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.speechToTextIme.RippleBackground;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.topbar.StripIconView;

import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.prefs.KeyboardPref;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebouncedClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton View class for Voice Input and shows mic keyboard view
 */
public class VoiceInputView extends RelativeLayout implements VoiceLanguageAdapter.OnItemClickListener,
        VoiceLanguageChooserAdapter.OnItemClickListener, KeyListener2 {
    /**
     * Set by show(). It receives each recognized character through onTextInput and supplies the
     * input connection used to delete dictated text.
     */
    BrireRa keyboard;
    /**
     * Flag to denote state voice recognition
     */
    private boolean listening, retryPending, promptActive;
    /**
     * Id identifying field where voice is being used
     */
    private int fieldId = -1;
    /**
     * Flag to denote is partial insert is enabled or not
     */
    private boolean partialInsertEnabled = false;
    /**
     * Height of the Mic View
     */
    private int height;
    /**
     * Held weakly. Several methods read the Context from here and return early once it has been
     * cleared.
     */
    private final WeakReference<Context> contextRef;
    /**
     * parentFrame is cast to FrameLayout in show() and removeMicLayout(), so callers must pass a
     * FrameLayout.
     */
    private View parentFrame, brandSeparator, addLanguageSeparator;
    /**
     * Inflated anew on each show() and set to null by dismiss(), which makes removeMicLayout a
     * no-op until the next show().
     */
    private ConstraintLayout micLayout;
    private TextView promptText;
    /**
     * Id identifying field type where voice is being used
     */
    private String inputType;
    /**
     * String language tag supported by speech to text
     */
    private String languageTag;
    /**
     * List of supported languages
     */
    private final ArrayList<String> languageCodes = new ArrayList<>();
    /**
     * List of speak now texts for supported languages
     */
    private final ArrayList<String> listeningPrompts = new ArrayList<>();
    /**
     * List of pause texts for supported languages
     */
    private final ArrayList<String> replyPrompts = new ArrayList<>();
    /**
     * List of speak texts for supported languages
     */
    private final ArrayList<String> idlePrompts = new ArrayList<>();
    /**
     * List of processing texts for supported languages
     */
    private final ArrayList<String> retryPrompts = new ArrayList<>();
    /**
     * List of retry texts for supported languages
     */
    private final ArrayList<String> errorPrompts = new ArrayList<>();
    /**
     * List of no internet texts for supported languages
     */
    private final ArrayList<String> errorRetryPrompts = new ArrayList<>();
    /**
     * RippleBackground object for ripple effect when speak
     */
    private RippleBackground rippleBackground;
    /**
     * RecyclerView for installed languages list
     */
    private RecyclerView languageRecycler;
    /**
     * SpeechRecognizer object for handling speech to text
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Intent object required by speech to text
     */
    private Intent recognizerIntent;
    /**
     * Adapter class for handling installed lanugages list shown in Mic View
     */
    private VoiceLanguageAdapter languageAdapter;
    /**
     * Copy of the chooser's position map. updateLanguages walks it in insertion order to rebuild
     * installedLanguages.
     */
    private final LinkedHashMap<Integer, VoiceLanguageItem> languageItems = new LinkedHashMap<>();
    private ImageView micButton;
    private ImageView keyboardButton;
    private ImageView deleteButton;
    /**
     * Hidden by showListening, showIdle and showError alike.
     */
    private ProgressBar progressBar;
    private ImageView addLanguageButton;

    private ImageView brandLogo;
    /**
     * Index into installedLanguages, not into the repository lists; getSelectedLanguageIndex
     * converts it to a repository position.
     */
    private int selectedIndex;
    /**
     * Last partial hypothesis exactly as the recognizer returned it, without formatting; the next
     * hypothesis is compared with it so that only the new suffix gets typed.
     */
    private String lastPartialText = "";
    /**
     * Field text captured in onReadyForSpeech. Its length marks where dictated text begins, and
     * its last character decides capitalisation in formatPartial.
     */
    private String textBeforeSpeech = "";

    /**
     * Characters after which dictated text starts a new sentence; rebuilt on every show().
     */
    private Set<Character> sentenceEndChars;

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private final Handler mainHandler = new Handler(Looper.myLooper());

    /**
     * Constructor for this class
     *
     * @param c Context
     */
    private VoiceInputView(Context c) {
        super(c);

        this.contextRef = new WeakReference<>(c);

        // The repository is loaded only once per process; later constructions reuse its lists.
        if (VoiceLanguageRepository.shortNames.size() == 0) {
            VoiceLanguageRepository.loadLanguages();
        }

        // Must run before filterInstalledLanguages, which looks codes up in languageCodes.
        loadLanguageLists();

        filterInstalledLanguages();

        // Restores the saved language as a position in installedLanguages. A saved code that is
        // not installed gives -1 and falls back to the first entry; with saved "en" and installed
        // [hi, en], selectedIndex becomes 1.
        selectedIndex = installedLanguages.indexOf(KeyboardPref.getInstance().getSelectedVoiceLanguage());
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }
    }

    /**
     * Singleton instance variable
     */
    public static VoiceInputView instance;
    /**
     * Guards creation so the constructor runs at most once, even if getInstance is entered again.
     */
    private static final AtomicBoolean instanceCreated = new AtomicBoolean(false);

    /**
     * Returns the singleton instance, creating it on the first call
     *
     * @param c Context
     * @return VoiceInputView Object
     */
    public static synchronized VoiceInputView getInstance(Context c) {
        // Only the first call builds the view. Later calls return the same instance still tied to
        // the first context, whatever context they pass.
        if (instanceCreated.compareAndSet(false, true)) {
            instance = new VoiceInputView(c);
        }
        return instance;
    }

    /**
     * Splits the comma-separated saved selection and keeps the codes the repository knows, in
     * saved order. Saved "hi,xx,en" with xx unknown gives [hi, en], and a code listed twice is
     * added twice. Any failure is printed and leaves whatever was added so far.
     */
    private void filterInstalledLanguages() {
        try {
            String[] languages = KeyboardPref.getInstance().getMultipleSelectionVoiceLanguage().split(",");
            for (String language : languages) {
                int index = languageCodes.indexOf(language);
                if (index >= 0) {
                    installedLanguages.add(languageCodes.get(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Although declared below the constructor, this initializer runs before the constructor body,
     * so filterInstalledLanguages can add to it.
     */
    private final ArrayList<String> installedLanguages = new ArrayList<>();

    /**
     * Builds a new recognizer and intent on each start. The intent reads languageTag at this
     * moment, so selectLanguage must have run first.
     */
    private void createRecognizer() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(contextRef.get());
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        // Enables the onPartialResults callbacks that drive key-by-key insertion.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
        recognizerIntent.putExtra("calling_package", "com.example.speechinput");
        // Recognition ends after 4000 ms of silence; the second extra asks for at least 6000 ms of
        // input.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 4000);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 6000);
    }

    /**
     * Does nothing when the context is gone, leaving languageAdapter unset; onItemClick checks for
     * that null.
     */
    private void setupLanguageList() {
        Context context = contextRef.get();
        if (context != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            languageRecycler.setLayoutManager(linearLayoutManager);
            // The adapter receives the installed code list and the current selection so the strip
            // opens on the chosen language.
            languageAdapter = new VoiceLanguageAdapter(context, installedLanguages, selectedIndex);
            languageAdapter.setOnItemClickListener(this);
            languageRecycler.setAdapter(languageAdapter);
            // Scrolls so the selected language is visible when the panel first appears.
            languageRecycler.scrollToPosition(selectedIndex);
        }
    }

    /**
     * Maps the installed code to its repository position and takes the speech identifier at that
     * same position. selectedIndex is updated before the lookup, so if the code is missing
     * (indexOf gives -1 and get throws) the index changes while languageTag keeps its previous
     * value.
     */
    private void selectLanguage(int selectedIndex) {
        try {
            this.selectedIndex = selectedIndex;
            int index = VoiceLanguageRepository.shortNames.indexOf(installedLanguages.get(selectedIndex));
            languageTag = VoiceLanguageRepository.googleSpeechIdentifiers.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the add-language tap, swallowing any analytics error, then opens the language selection
     * activity.
     */
    private void openLanguageSettings(Context context) {
        try {
            JSONObject map = new JSONObject();
            map.put("source", "add button");
            AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice language list", "voice_language_list", map.toString(), System.currentTimeMillis() / 1000);

        } catch (Exception e) {

        }
        AppUtils.showKeyboard(context);
        Intent voiceLanguageListActivity = new Intent(context, SelectLanguageActivity.class);
        voiceLanguageListActivity.putExtra("isFromKeyboardSwitch", false);
        if(!BobbleApp.getInstance().getMigrationPending()) {
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK is
            // added only when no migration is pending.
            voiceLanguageListActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }else {
            voiceLanguageListActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // These extras pass the current field and ask the opened screen to bring the mic panel
        // back.
        voiceLanguageListActivity.putExtra("field_id", getFieldId());
        voiceLanguageListActivity.putExtra("source", 0);
        voiceLanguageListActivity.putExtra("should_open_mic_view", true);

        context.startActivity(voiceLanguageListActivity);
    }

    /**
     * Records a deletion that left text in the field. An out-of-range language position is logged
     * as an empty string rather than throwing.
     */
    private void logPartialDeletion() {
        JSONObject map = new JSONObject();
        try {
            map.put("type", VoiceLanguageRepository.toDisplayName(inputType));
            int selectedLanguageIndex = getSelectedLanguageIndex();
            if (selectedLanguageIndex < 0 || selectedLanguageIndex >= languageCodes.size()) {
                map.put("language", "");
            } else {
                map.put("language", VoiceLanguageRepository.getSpeechCode(languageCodes.get(selectedLanguageIndex)));
            }
            AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice ouput partial deletion", "voice_ouput_partial_deletion", map.toString(), System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays haptic and then audio feedback for a view. The type goes straight to the audio side:
     * callers pass -1 for button taps and -5 for the delete key.
     */
    private void performFeedback(View view, int type) {
        AudioAndHapticFeedbackManager feedbackManager = AudioAndHapticFeedbackManager.getInstance();
        feedbackManager.performHapticFeedback(view);
        feedbackManager.performAudioFeedback(type);
    }

    /**
     * Safe to call before the first show() or after dismiss(), because micLayout is null then.
     */
    private void removeMicLayout() {
        if (micLayout == null) {
            return;
        }
        ((FrameLayout) parentFrame).removeView(micLayout);
    }

    /**
     * Logs the raw error code, then a second event whose time is the current time minus
     * recognitionStartTime. Any exception is swallowed so the error display is not disturbed.
     */
    private void logProcessingError(int code) {
        try {
            AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice processing error", "voice_processing_error", String.valueOf(code), System.currentTimeMillis() / 1000);
            JSONObject params = new JSONObject();
            params.put("type", VoiceLanguageRepository.toDisplayName(inputType));
            params.put("time", String.valueOf(System.currentTimeMillis() - recognitionStartTime));
            AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice processing time", "voice_processing_time", params.toString(), System.currentTimeMillis() / 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the mic button in listening state, starts the ripple and displays speak now text in prompt text view
     */
    private void showListening() {
        Context context = contextRef.get();
        if (context == null) return;

        try {
            // promptActive gates the delayed prompt switch below; showIdle and showError clear it,
            // so a stop within 1200 ms keeps their text.
            promptActive = true;
            retryPending = false;
            promptText.setText(listeningPrompts.get(getSelectedLanguageIndex()));

            // After 1200 ms the prompt changes from the speak-now text to the pause text, but only
            // if still listening.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (promptActive) {
                        promptText.setText(replyPrompts.get(getSelectedLanguageIndex()));
                    }
                }
            }, 1200);

            micButton.setVisibility(VISIBLE);
            rippleBackground.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            micButton.setImageResource(R.drawable.ic_mic_white);
            micButton.setBackground(context.getResources().getDrawable(R.drawable.background_circular_button));
            rippleBackground.startRippleAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the mic button in idle state, stops the ripple and displays speak text in prompt text view
     */
    public void showIdle() {
        Context context = contextRef.get();
        if (context == null) return;

        try {
            // Clearing both flags cancels the pending prompt switch and stops the next mic tap
            // being logged as a retry.
            promptActive = false;
            retryPending = false;
            promptText.setText(idlePrompts.get(getSelectedLanguageIndex()));

            micButton.setVisibility(VISIBLE);
            rippleBackground.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            micButton.setBackground(context.getResources().getDrawable(R.drawable.circle_white));
            micButton.setImageResource(R.drawable.ic_mic_grey);
            rippleBackground.stopRippleAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError(String message) {
        Context context = contextRef.get();
        if (context != null) {
            try {
                promptActive = false;
                // retryPending makes the next mic tap log the "Retry" label before listening
                // restarts.
                retryPending = true;
                promptText.setText(message);
                rippleBackground.stopRippleAnimation();
                micButton.setVisibility(VISIBLE);
                rippleBackground.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                micButton.setImageResource(R.drawable.ic_mic_replay);
                micButton.setBackground(context.getResources().getDrawable(R.drawable.circle_white));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadLanguageLists() {
        // Clears first so a reload replaces the lists instead of appending a second copy.
        clearLanguageLists();
        // Each list is a shallow clone of the repository list, so every list keeps the same order
        // and positions line up across them.
        languageCodes.addAll((ArrayList<String>) VoiceLanguageRepository.shortNames.clone());
        listeningPrompts.addAll((ArrayList<String>) VoiceLanguageRepository.speakNowTexts.clone());
        replyPrompts.addAll((ArrayList<String>) VoiceLanguageRepository.pauseTexts.clone());
        idlePrompts.addAll((ArrayList<String>) VoiceLanguageRepository.speakTexts.clone());
        retryPrompts.addAll((ArrayList<String>) VoiceLanguageRepository.processingTexts.clone());
        errorPrompts.addAll((ArrayList<String>) VoiceLanguageRepository.retryTexts.clone());
        errorRetryPrompts.addAll((ArrayList<String>) VoiceLanguageRepository.noInternetTexts.clone());
    }

    private void clearLanguageLists() {
        languageCodes.clear();
        listeningPrompts.clear();
        replyPrompts.clear();
        idlePrompts.clear();
        retryPrompts.clear();
        errorPrompts.clear();
        errorRetryPrompts.clear();
    }

    /**
     * Selects everything typed since onReadyForSpeech, from the length of the earlier snapshot to
     * the end of the current text, and deletes it, so only the dictated part is removed.
     */
    private void removeTextTypedSinceSpeech() {
        // Example: with "Hi " captured before speech (length 3) and "Hi hello" now (length 8), the
        // range 3 to 8 is selected. Committing "" on the next line replaces that selection,
        // leaving "Hi ".
        keyboard.getInputLogic().mConnection.getActiveInputConnection().setSelection(textBeforeSpeech.length(), KeyboardSwitcher.getInstance().getCurrentText().length());
        keyboard.getInputLogic().mConnection.getActiveInputConnection().commitText("", 1);
    }

    /**
     * Capitalises the text at a sentence start, otherwise lower-cases it and prefixes a space when needed
     */
    private String formatPartial(String recognized, String beforeSpeech) {
        // lastCharacter stays null when the earlier text is blank, which sends the text to the
        // capitalising branch.
        Character lastCharacter = null;
        if (ConditionUtils.isNotBlank(beforeSpeech)) {
            lastCharacter = beforeSpeech.charAt(beforeSpeech.length() - 1);
        }
        // After "Hello" the text "World" becomes " world". After "Hello " it is left unchanged.
        // After "Done." or in an empty field "world" becomes "World". recognized must not be empty
        // on the capitalising branch.
        if (lastCharacter != null && !sentenceEndChars.contains(lastCharacter)) {
            if (!Character.isWhitespace(lastCharacter)) {
                recognized = " " + recognized.toLowerCase();
            }
        } else {
            recognized = Character.toUpperCase(recognized.charAt(0)) + recognized.substring(1);
        }
        return recognized;
    }

    /**
     * Records a deletion that emptied the field. An invalid language position is logged as null
     * here, and any exception is ignored.
     */
    private void logDeletionComplete() {
        try {
            JSONObject map = new JSONObject();
            map.put("type", VoiceLanguageRepository.toDisplayName(inputType));
            int selectedLanguageIndex = getSelectedLanguageIndex();
            map.put("language", AppUtils2.isValidIndex(languageCodes, selectedLanguageIndex) ? VoiceLanguageRepository.getSpeechCode(languageCodes.get(selectedLanguageIndex)) : null);
            AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice ouput complete deletion", "voice_ouput_complete_deletion", map.toString(), System.currentTimeMillis() / 1000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Destroys and releases the SpeechRecognizer
     */
    public void releaseRecognizer() {
        // The finally block clears the field even when destroy throws or the recognizer is already
        // null. Unlike stopListening, this leaves the flags and the UI untouched.
        try {
            if (speechRecognizer == null) {
                return;
            }
            speechRecognizer.destroy();
        } catch (IllegalArgumentException e) {

        } finally {
            speechRecognizer = null;
        }

    }

    /**
     * Called when mic keyboard is shown, This sets up the view for listening and displays it
     *
     * @param parentFrame View to which Mic View will be added
     * @param height      Height of the Mic View
     * @param inputType   Input Type of the input field
     */
    @SuppressLint("ClickableViewAccessibility")
    public void show(final View parentFrame, int height, String inputType, final BrireRa keyboard) {

        // Reloads the prompt lists when the repository size no longer matches the copied lists.
        if (languageCodes.size() != VoiceLanguageRepository.shortNames.size()) {
            loadLanguageLists();
        }

        final Context context = contextRef.get();
        if (context == null) {
            // Even without a context the voice icon in the strip is refreshed before returning.
            setVoiceIconActive(true);
            return;
        }

        // Inflated without a parent; its FrameLayout.LayoutParams exist only after the addView
        // call further down.
        this.micLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_mic, null);
        micLayout.setWillNotDraw(false);
        micLayout.setWillNotCacheDrawing(true);
        this.parentFrame = parentFrame;
        this.keyboard = keyboard;
        // listening is reset here, so the branch below always runs and each show() starts a fresh
        // recognition.
        listening = false;
        this.height = height;
        this.inputType = inputType;

        final DeleteKeyOnTouchListener deleteTouchListener = new DeleteKeyOnTouchListener(context);

        promptText = micLayout.findViewById(R.id.text_mic);
        rippleBackground = micLayout.findViewById(R.id.ripple_button_mic);
        micButton = micLayout.findViewById(R.id.image_button_mic);
        keyboardButton = micLayout.findViewById(R.id.image_button_keyboard);
        deleteButton = micLayout.findViewById(R.id.image_button_delete);
        progressBar = micLayout.findViewById(R.id.progress_mic);
        languageRecycler = micLayout.findViewById(R.id.recyclerViewLanguages);
        addLanguageButton = micLayout.findViewById(R.id.imageAddLanguage);
        brandLogo = micLayout.findViewById(R.id.logo_liv_ai);
        addLanguageSeparator = micLayout.findViewById(R.id.seperatorViewImageAddLanguage);
        brandSeparator = micLayout.findViewById(R.id.seperatorViewBrand);

        // End characters for formatPartial: the three sentence marks and a newline.
        sentenceEndChars = new HashSet<>();
        sentenceEndChars.add('.');
        sentenceEndChars.add('!');
        sentenceEndChars.add('?');
        sentenceEndChars.add('\n');

        // Must follow the findViewById calls, since applyTheme touches those views and its catch
        // would hide a null.
        applyTheme(context);

        FrameLayout stripViewParent = (FrameLayout) this.parentFrame;
        stripViewParent.addView(micLayout);
        // After addView, the parent has attached FrameLayout params, which are then pinned to the
        // bottom with the requested height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) micLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.height = height;
        micLayout.setLayoutParams(params);

        // Sets languageTag before startListening builds its intent and before the strip is drawn.
        selectLanguage(selectedIndex);

        setupLanguageList();

        if (!listening) {
            showListening();
            // Destroys any recognizer left from an earlier show before a new one is created.
            releaseRecognizer();
            startListening();
            // Read by the partial-result, ready and final-result callbacks to choose between
            // streaming and final-only insertion.
            partialInsertEnabled = !keyboard.isPartialInsertDisabled();
        }

        micButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebounceClick(View view) {
                try {
                    performFeedback(view, -1);
                    // A tap after an error is logged as a retry. The branch below then restarts
                    // listening, because onError has already cleared listening.
                    if (VoiceInputView.this.retryPending) {
                        JSONObject map = new JSONObject();
                        map.put("type", VoiceLanguageRepository.toDisplayName(VoiceInputView.this.inputType));
                        map.put("language", VoiceLanguageRepository.getSpeechCode(languageCodes.get(getSelectedLanguageIndex())));
                        map.put("button_label", "Retry");
                        AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice button clicked", "voice_button_clicked", map.toString(), System.currentTimeMillis() / 1000);
                    }
                    // Toggles recognition: a tap while listening destroys the recognizer and shows
                    // idle; otherwise listening restarts with the prompt shown first.
                    if (listening) {
                        listening = false;
                        stopListening();
                        JSONObject map = new JSONObject();
                        map.put("type", VoiceLanguageRepository.toDisplayName(VoiceInputView.this.inputType));
                        map.put("language", VoiceLanguageRepository.getSpeechCode(languageCodes.get(getSelectedLanguageIndex())));

                        AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice button stopped", "voice_button_stopped", map.toString(), System.currentTimeMillis() / 1000);
                    } else {

                        showListening();
                        JSONObject map = new JSONObject();
                        map.put("type", VoiceLanguageRepository.toDisplayName(VoiceInputView.this.inputType));
                        map.put("language", VoiceLanguageRepository.getSpeechCode(languageCodes.get(getSelectedLanguageIndex())));
                        map.put("button_label", "Tap to Speak");
                        AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice button clicked", "voice_button_clicked", map.toString(), System.currentTimeMillis() / 1000);
                        startListening();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject map = new JSONObject();
                    map.put("type", VoiceLanguageRepository.toDisplayName(VoiceInputView.this.inputType));
                    map.put("language", VoiceLanguageRepository.getSpeechCode(languageCodes.get(getSelectedLanguageIndex())));
                    AnalyticsLogger.getInstance().logEvent("Voice input screen", "Keyboard switch", "keyboard_switch", map.toString(), System.currentTimeMillis() / 1000);
                    performFeedback(v, -1);
                    // Hands control back to the keyboard switcher, which leaves the mic view.
                    KeyboardSwitcher.getInstance().toggleMicViewLoaderState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Delete key events go to the keyboard. This view is registered for the backspace
        // callbacks, whose onKeyDown and onKeyUp below stop recognition and log the deletion.
        deleteTouchListener.setKeyboardActionListener(keyboard);
        deleteButton.setOnTouchListener(deleteTouchListener);
        deleteTouchListener.setOnBackSpaceEvent(this);

        addLanguageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openLanguageSettings(context);
            }
        });

        // Refreshes the strip's voice icon once the panel is set up.
        setVoiceIconActive(true);
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * Rebuilds installedLanguages from the chooser map in iteration order, skipping entries with a
     * blank code, then selects and persists the last one. If no code remains, the size - 1 lookups
     * throw and the catch ends the update part-way.
     */
    public void updateLanguages(ConcurrentHashMap<Integer, VoiceLanguageItem> languageItemsPositionMap) {
        final Context context = contextRef.get();
        if (context != null) {
            try {
                installedLanguages.clear();
                languageItems.clear();
                languageItems.putAll(languageItemsPositionMap);
                int newPos = 0;
                for (Integer key : languageItems.keySet()) {
                    VoiceLanguageItem languageItem = languageItems.get(key);
                    if (ConditionUtils.isNotBlank(languageItem.getLanguageCode())) {
                        installedLanguages.add(languageItem.getLanguageCode());
                        // newPos ends as the map key of the last non-blank entry.
                        newPos = key;
                    }
                }

                Theme theme = ThemeManager.getInstance().getCurrentTheme();
                // The filled add icon is used when the only installed language is the first
                // repository language; applyTheme applies the same rule.
                if (installedLanguages.size() == 1 && installedLanguages.contains(languageCodes.get(0))) {
                    if (theme.isLightTheme()) {
                        addLanguageButton.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.add_voice_fill_language_light, null));
                    } else {
                        addLanguageButton.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.add_voice_fill_language_dark, null));
                    }
                } else {
                    if (theme.isLightTheme()) {
                        addLanguageButton.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_add_voice_language_light, null));
                    } else {
                        addLanguageButton.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_add_dark, null));
                    }
                }

                // selectLanguage two lines down reassigns selectedIndex to
                // installedLanguages.size() - 1, so that is the value that remains.
                selectedIndex = newPos;
                languageAdapter.setSelectedPosition(installedLanguages.size() - 1);
                selectLanguage(installedLanguages.size() - 1);
                languageAdapter.notifyDataSetChanged();
                languageRecycler.scrollToPosition(installedLanguages.size() - 1);

                KeyboardPref prefs = KeyboardPref.getInstance();
                // Persists the newly selected code so the constructor restores it next time.
                prefs.setSelectedVoiceLanguage(installedLanguages.get(installedLanguages.size() - 1));
                KeyboardPref.getInstance().commitChanges();

                // Stops any session in progress and puts the new speech identifier on the existing
                // intent; the next startListening builds a fresh intent with languageTag anyway.
                stopListening();
                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subtracted from the current time in logProcessingError.
     */
    private long recognitionStartTime = 0;

    /**
     * Starts speech recognition with required parameters
     */
    public void startListening() {
        // A new recognizer and listener are created on each start; show() and the mic button stop
        // or release the previous one before calling here.
        createRecognizer();
        speechRecognizer.setRecognitionListener(new RecognitionListener() {

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int errorCode) {
                // The guard skips both the prompt and the error log when the language position
                // falls outside the prompt lists, but the recognizer is still released.
                listening = false;
                int index = getSelectedLanguageIndex();
                if (index < errorPrompts.size()) {
                    String errorText = errorPrompts.get(index);
                    // Network timeout, network and server errors show the no-internet text instead
                    // of the generic retry text.
                    if (errorCode == SpeechRecognizer.ERROR_NETWORK_TIMEOUT || errorCode == SpeechRecognizer.ERROR_NETWORK || errorCode == SpeechRecognizer.ERROR_SERVER) {
                        errorText = errorRetryPrompts.get(index);
                    }
                    // No-match, busy and client errors return quietly to idle without an analytics
                    // event; every other code shows the chosen text and is logged.
                    if (errorCode == SpeechRecognizer.ERROR_NO_MATCH || errorCode == SpeechRecognizer.ERROR_RECOGNIZER_BUSY || errorCode == SpeechRecognizer.ERROR_CLIENT) {
                        VoiceInputView.this.showIdle();
                    } else {
                        VoiceInputView.this.showError(errorText);
                        logProcessingError(errorCode);
                    }
                }
                releaseRecognizer();
                // Resetting here means the next session's first partial is formatted as fresh
                // text.
                lastPartialText = "";
            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }

            @Override
            public void onPartialResults(Bundle partialResults) {

                // With partial insertion off, partials are ignored and onResults types the whole
                // final text.
                if (partialInsertEnabled) {
                    ArrayList<String> matches = partialResults
                            .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (matches == null || matches.size() == 0) {
                        return;
                    }
                    String newResult = matches.get(0);
                    if (ConditionUtils.isBlank(newResult)) {
                        return;
                    }
                    if (ConditionUtils.isNotBlank(newResult)) {
                        // Example: with "Hi" before speech, the first partial "there" is typed as
                        // " there". The next partial "there you" starts with "there" ignoring
                        // case, so only " you" is typed.
                        if (ConditionUtils.isBlank(lastPartialText)) {
                            newResult = formatPartial(newResult, textBeforeSpeech);
                        } else if (!lastPartialText.trim().equalsIgnoreCase(newResult.trim())) {
                            // When the old hypothesis is no longer a prefix, for example "hello
                            // word" revised to "hello world", everything dictated is deleted and
                            // the whole new text is typed again, formatted.
                            if (newResult.regionMatches(true, 0, lastPartialText, 0, lastPartialText.length())) {
                                newResult = newResult.substring(lastPartialText.length());
                            } else {
                                // A revised phrase replaces everything typed since speech began.
                                removeTextTypedSinceSpeech();
                                newResult = formatPartial(newResult, textBeforeSpeech);
                            }
                        }
                        // Each character goes through onTextInput, as if typed on the keyboard.
                        if (!lastPartialText.equalsIgnoreCase(newResult)) {
                            for (int k = 0; k < newResult.length(); k++) {
                                keyboard.onTextInput(String.valueOf(newResult.charAt(k)), 0);
                            }
                        }
                    }
                    // Stores the raw hypothesis, not the typed suffix, because the next comparison
                    // is against what the recognizer said.
                    lastPartialText = matches.get(0);
                }
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                // Snapshots the field at session start; removeTextTypedSinceSpeech and
                // formatPartial both rely on this snapshot.
                if (partialInsertEnabled) {
                    lastPartialText = "";
                    textBeforeSpeech = KeyboardSwitcher.getInstance().getCurrentText();
                }
            }

            @Override
            public void onResults(Bundle results) {
                // Locks on the anonymous listener object, so only calls to this same callback are
                // serialised.
                synchronized (this) {
                    try {
                        ArrayList<String> matches = results
                                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        if (ConditionUtils.isNotEmptyList(matches)) {
                            String newText;
                            if (partialInsertEnabled) {
                                newText = "";
                                // newText is the part of the final result beyond the length of the
                                // last partial; when the final is no longer, it stays empty.
                                if (lastPartialText.length() < matches.get(0).length()) {
                                    newText = matches.get(0).substring(lastPartialText.length());
                                }

                                // Final result differs from what was typed so far: select the typed text and delete it
                                if (!lastPartialText.trim().equalsIgnoreCase(matches.get(0).substring(0, matches.get(0).trim().length() - newText.trim().length()).trim())) {
                                    // The text is removed through the editor, not the delete
                                    // key, so no deletion analytics are logged.
                                    removeTextTypedSinceSpeech();
                                    newText = matches.get(0);
                                    lastPartialText = "";
                                }

                                // Formatting applies only when nothing from partials remains in
                                // the field; an appended suffix keeps the spacing the recognizer
                                // gave it.
                                if (lastPartialText.isEmpty()) {
                                    newText = formatPartial(newText, textBeforeSpeech);
                                }

                                // Skips typing when newText is the partial already in the field,
                                // ignoring case and surrounding spaces.
                                if (!newText.toLowerCase().trim().equalsIgnoreCase(lastPartialText.trim().toLowerCase())) {
                                    for (int k = 0; k < newText.length(); k++) {
                                        keyboard.onTextInput(String.valueOf(newText.charAt(k)), 0);
                                    }
                                }
                            } else {
                                // In final-only mode, the first match is typed followed by a space
                                // so the next dictation starts as a separate word.
                                newText = matches.get(0) + " ";
                                for (int k = 0; k < newText.length(); k++) {
                                    keyboard.onTextInput(String.valueOf(newText.charAt(k)), 0);
                                }
                            }

                            lastPartialText = "";
                        }
                    } catch (Exception ignored) {
                    }
                    // Runs even after an exception inside the try, so the panel returns to idle
                    // and the recognizer is released after each final result.
                    listening = false;
                    showIdle();
                    releaseRecognizer();
                }
            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }
        });

        // Set before starting so a mic tap during the session goes to the stop branch.
        listening = true;
        speechRecognizer.startListening(recognizerIntent);
    }

    /**
     * Stops speech recognition and shows the idle state
     */
    public void stopListening() {
        // Returning from inside try still runs finally, so listening is cleared and idle is shown
        // even when no recognizer exists.
        try {
            if (speechRecognizer == null) {
                return;
            }
            speechRecognizer.destroy();
        } catch (IllegalArgumentException ignored) {

        } finally {
            listening = false;
            speechRecognizer = null;
            showIdle();
        }
    }

    /**
     * Removes Mic View from Parent Frame
     */
    public synchronized void dismiss() {
        // Refreshes the voice icon, detaches the layout and releases the recognizer before
        // dropping the view references, so the next show() inflates a new layout.
        setVoiceIconActive(false);
        removeMicLayout();
        releaseRecognizer();
        micLayout = null;
        parentFrame = null;
    }

    /**
     * Applies Theme properties to image views, text views and backgroud
     *
     * @param c Context
     */
    public void applyTheme(Context c) {
        try {
            Theme theme = ThemeManager.getInstance().getCurrentTheme();
            // Throws inside the try when languageCodes is empty; the catch then skips the colours
            // and icons below as well.
            if (installedLanguages.size() == 1 && installedLanguages.contains(languageCodes.get(0))) {
                if (theme.isLightTheme()) {
                    addLanguageButton.setImageDrawable(VectorDrawableCompat.create(c.getResources(), R.drawable.add_voice_fill_language_light, null));
                } else {
                    addLanguageButton.setImageDrawable(VectorDrawableCompat.create(c.getResources(), R.drawable.add_voice_fill_language_dark, null));
                }
            } else {
                if (theme.isLightTheme()) {
                    addLanguageButton.setImageDrawable(VectorDrawableCompat.create(c.getResources(), R.drawable.ic_add_voice_language_light, null));
                } else {
                    addLanguageButton.setImageDrawable(VectorDrawableCompat.create(c.getResources(), R.drawable.ic_add_dark, null));
                }
            }

            // Color.parseColor throws IllegalArgumentException on a malformed theme string, and
            // the catch leaves the rest of the theme unapplied.
            micLayout.setBackgroundColor(Color.parseColor(theme.getEmojiRowBackgroundColor()));
            promptText.setTextColor(Color.parseColor(theme.getKeyTextColor()));

            if (theme.isLightTheme()) {
                keyboardButton.setImageResource(R.drawable.ic_mic_keyboard_dark);
                deleteButton.setImageResource(R.drawable.ic_mic_delete_dark);
                brandLogo.setImageResource(R.drawable.icon_bobble_branding_light);
            } else {
                keyboardButton.setImageResource(R.drawable.change_keyboard_light);
                deleteButton.setImageResource(R.drawable.ic_mic_delete_light);
                brandLogo.setImageResource(R.drawable.icon_bobble_branding_dark);
            }
            brandLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param value Flag to activate voice icon
     */
    public void setVoiceIconActive(boolean value) {
        // Passes the flag to the strip icon class. Each lookup step below returns early on null,
        // and when the voice icon is found, showVoiceIcon is called for either flag value.
        StripIconView.Companion.setTestMode(value);
        KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
        if (keyboardSwitcher == null) {
            return;
        }
        BrireRa keyboard = keyboardSwitcher.getBrireRa();
        if (keyboard == null) {
            return;
        }
        SuggestionStripView suggestionStripView = keyboard.getSuggestionStripView();
        if (suggestionStripView == null) {
            return;
        }
        StripIconView stripIconView = suggestionStripView.getIconByType(IconType.VOICE);
        if (stripIconView != null) {
            stripIconView.showVoiceIcon();
        }
    }

    @Override
    public void onItemClick(View view, String languageCode) {
        // The selection switches only when the adapter exists, that is after setupLanguageList has
        // run with a live context.
        performFeedback(view, -1);

        if (this.languageAdapter != null) {

            languageAdapter.notifyDataSetChanged();

            // A code missing from installedLanguages gives -1; selectLanguage then keeps the old
            // languageTag.
            int index = installedLanguages.indexOf(languageCode);

            languageRecycler.scrollToPosition(index);
            selectLanguage(index);

            // Persists the choice so the constructor restores it for the next panel.
            KeyboardPref.getInstance().setSelectedVoiceLanguage(languageCode);
            KeyboardPref.getInstance().commitChanges();

            try {
                AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice language switched", "voice_language_switched", VoiceLanguageRepository.getSpeechCode(languageCode), System.currentTimeMillis() / 1000);

            } catch (Exception e) {

            }


            try {
                // Ends any session in the old language, then puts the new identifier on the
                // intent. The user must tap the mic to speak in the new language.
                stopListening();
                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
            } catch (Exception e) {
                e.printStackTrace();
            }

            showIdle();
        }
    }

    @Override
    public void onItemClick(View view, VoiceLanguageItem languageItem, LinkedHashMap<Integer, VoiceLanguageItem> languageItemsPositionMap) {
        // Only records the chooser's map; updateLanguages rebuilds the strip from its own
        // argument.
        languageItems.clear();
        languageItems.putAll(languageItemsPositionMap);
    }

    @Override
    public void onKeyDown(View keyView) {
        // Pressing delete stops recognition, so dictation does not type over the text being
        // deleted.
        performFeedback(keyView, -5);
        stopListening();
    }

    @Override
    public void onKeyUp() {
        // Logs partial deletion when text remains in the field, and complete deletion when the
        // field is blank.
        if (ConditionUtils.isNotBlank(KeyboardSwitcher.getInstance().getCurrentText())) {
            logPartialDeletion();
        } else {
            logDeletionComplete();
        }
    }

    private int getSelectedLanguageIndex() {

        // Converts the installed position into a repository position; an unknown code falls back
        // to 0. With installed [hi, en], selectedIndex 1 and repository [en, hi, ta], the result
        // is 0. Throws when selectedIndex is outside installedLanguages.
        int indexOf = VoiceLanguageRepository.shortNames.indexOf(installedLanguages.get(selectedIndex));
        if (indexOf == -1) {
            indexOf = 0;
        }
        return indexOf;
    }
}
