/*
 * A dictionary that supplies next-word predictions from a SuggestionProvider while no word is
 * being composed, drops any prediction found in an abusive-word binary dictionary, and keeps the
 * predictions it produced so injectPredictionsIntoSuggestions can later add the ones matching a
 * typed prefix to another suggestion list. The constructor queues background loads of two binary
 * dictionaries, abusive.dict and word_index_mapping.dict, read from the folder that holds the
 * current layout's prediction model. getSuggestions hands the word-index dictionary and the vocab
 * validator to the provider on first use and returns null until both exist, so setVocabValidator
 * must be called before predictions appear. getSuggestions and injectPredictionsIntoSuggestions
 * share lastWord and the stored prediction list. close shuts down the provider factory, then
 * closes the binary dictionaries and reloads the provider on an io thread.
 */
package com.android.inputmethod.latin;

import com.android.inputmethod.indic.Dictionary;
import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.indic.WordComposer;
import com.android.inputmethod.indic.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.keyboard.ProximityInfo;
import com.android.inputmethod.latin.utils.ExecutorUtils;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import vocab.DictionaryState;

import app.callbacks.SuggestionProvider;

import app.language.ActiveLanguages;

import app.language.LanguagePrefs;

import app.sdk.setup.SuggestionProviderFactory;

import analytics2.SessionIdHelper;

import app.util.ConditionUtils;

import app.util.DebugLog;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AiDictionary extends Dictionary {
    private String TAG = AiDictionary.class.getSimpleName();

    /**
     * Volatile because these fields are written on the executor thread by loadDictionary and read
     * by getSuggestions on another thread; each stays null if its file is missing or fails to
     * load.
     */
    private volatile ReadOnlyBinaryDictionary mAbusiveDictionary;
    private volatile ReadOnlyBinaryDictionary mWordIndexMappingDictionary;
    /**
     * Passed to the provider as its user dictionary; while it is null, getSuggestions cannot set
     * one and returns null.
     */
    private DictionaryState mVocabValidator;
    /**
     * Holds the subscription of the most recent close call so onComplete can dispose it; a later
     * close overwrites it.
     */
    private Disposable disposable;

    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    private final String ABUSIVE_DICTIONARY_NAME = "abusive.dict";
    private final String WORD_INDEX_DICTIONARY_NAME = "word_index_mapping.dict";

    /**
     * Written by both getSuggestions, as the composed word, and injectPredictionsIntoSuggestions,
     * as the typed word, so it reflects whichever ran last.
     */
    private String lastWord;

    private SuggestionProvider mPredictionAI = null;

    // Candidate words stored by getSuggestions and offered again
    //   by injectPredictionsIntoSuggestions
    private ArrayList<String> toBePreferredWordsInSuggestion;

    /**
     * Both dictionary loads run asynchronously, so they may still be loading when the first
     * getSuggestions call arrives; that call then returns null for lack of the word-index
     * dictionary.
     */
    public AiDictionary() {

        super("ai");

        loadAiSpecificDictionariesAsync(ABUSIVE_DICTIONARY_NAME);

        loadAiSpecificDictionariesAsync(WORD_INDEX_DICTIONARY_NAME);

        mPredictionAI = SuggestionProviderFactory.createSuggestionProvider();

        DebugLog.logDebug("LanguageDebugging", "Asked to reload AI dictionary");
    }

    /**
     * Resolves a model path from the current layout, derives the sibling path of dict_type, and
     * stores a ReadOnlyBinaryDictionary in the matching field, logging a load event for every
     * outcome; any other dict_type value loads nothing.
     */
    private void loadDictionary(String dict_type) {
        String modelPath;
        String language_id;
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        // A non-blank merged model URI wins, and then the language id reported in events comes
        // from the merged Latin file id instead of the layout's own language id.
        if (ConditionUtils.isNotBlank(currentLayout.getMergedTelriRexModelResourcesFileUri())) {
            modelPath = currentLayout.getMergedTelriRexModelResourcesFileUri();
            language_id = LanguagePrefs.getInstance().getMergedLatinFileId();
            SessionIdHelper.INSTANCE.logModelLoadEvent(language_id, dict_type, "load_requested",null);
        }
        else {
            language_id = String.valueOf(currentLayout.getLanguageId());
            SessionIdHelper.INSTANCE.logModelLoadEvent(language_id, dict_type, "load_requested",null);
            modelPath = currentLayout.getTelriRexModelResourcesFileUri();
        }
        // With no usable model path there is no folder to look in, so the load stops after logging
        // load_failed.
        if(ConditionUtils.isBlank(modelPath))
        {
            SessionIdHelper.INSTANCE.logModelLoadEvent(language_id, dict_type, "load_failed","Word Prediction Model path is null");
            DebugLog.logDebug(TAG, "Word Prediction Model path is null");
            return;
        }
        // The dictionary files sit in the same folder as the prediction model
        String abusive_dict_path = modelPath.substring(0, modelPath.lastIndexOf('/')) + File.separator + dict_type;
        DebugLog.logDebug(TAG, "Loading " + dict_type + " dictionary from " + abusive_dict_path);
        try {
            File dict_file_obj = new File(abusive_dict_path);
            // A missing file is logged and nothing is loaded.
            if (!dict_file_obj.exists()) {
                SessionIdHelper.INSTANCE.logModelLoadEvent(language_id, dict_type, "load_failed",abusive_dict_path +" file doesnt exists");
                DebugLog.logDebug(TAG, abusive_dict_path + " doesn't exist");
                return;
            }

            if (dict_type.equals(ABUSIVE_DICTIONARY_NAME)) {
                // An already loaded dictionary is never replaced, so a repeated load for the same
                // name leaves the first instance in place.
                if (mAbusiveDictionary == null) {

                    long abusive_dict_size = dict_file_obj.length();
                    mAbusiveDictionary = new ReadOnlyBinaryDictionary(
                            abusive_dict_path,
                            0,
                            abusive_dict_size,
                            true,
                            null,
                            "main");
                    SessionIdHelper.INSTANCE.logModelLoadEvent(language_id, dict_type, "load_success",null);
                }
            }
            else if (dict_type.equals(WORD_INDEX_DICTIONARY_NAME)) {
                if (mWordIndexMappingDictionary == null) {
                    long word_index_mapping_dict_size = dict_file_obj.length();
                    mWordIndexMappingDictionary = new ReadOnlyBinaryDictionary(
                            abusive_dict_path,
                            0,
                            word_index_mapping_dict_size,
                            true,
                            null,
                            "main");
                    SessionIdHelper.INSTANCE.logModelLoadEvent(language_id, dict_type, "load_success",null);
                }
            }
        }
        catch (Exception e) {
            // Any failure while opening the file is only logged; the field stays null and
            // getSuggestions carries on without that dictionary.
            SessionIdHelper.INSTANCE.logModelLoadEvent(language_id, dict_type, "exception",e.getMessage());
            DebugLog.logDebug(TAG, "Exception while loading abusive dictionary " + e.toString());
        }
    }

    /**
     * Synchronized on the same monitor as getSuggestions, so closing the dictionaries cannot
     * overlap a running suggestion request; the fields keep their references after close.
     */
    private synchronized void unloadDictionaries() {
        DebugLog.logDebug(TAG, "Unloading AI specific dictionaries");
        if (mAbusiveDictionary != null) {
            DebugLog.logDebug(TAG, "Unloading abusive dictionary");
            mAbusiveDictionary.close();
        }
        if (mWordIndexMappingDictionary != null) {
            DebugLog.logDebug(TAG, "Unloading Word Index Mapping dictionary");
            mWordIndexMappingDictionary.close();
        }
    }

    /**
     * The factory is shut down on the calling thread, while unloading and the provider reload run
     * on an io thread with the result observed on the Android main thread; errors from that work
     * are ignored.
     */
    @Override
    public void close() {
        SuggestionProviderFactory.shutdown();
        if (mPredictionAI != null) {
            Completable.fromCallable(() -> {
                unloadDictionaries();
                mPredictionAI.reload();
                return true;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Saving the handle here lets onComplete release the subscription once
                            // the work has finished.
                            disposable = d;
                        }

                        @Override
                        public void onComplete() {
                            if (disposable != null) {
                                disposable.dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Always answers false; this dictionary contributes words only through getSuggestions.
     */
    @Override
    public boolean isInDictionary(String word) {
        return false;
    }

    /**
     * Returns null when a word is being composed, when the provider or either of its dictionaries
     * is unavailable, or when the provider gives no results; otherwise it returns up to seven
     * filtered predictions, which may be an empty list if every result was abusive.
     */
    @Override
    public synchronized ArrayList<SuggestedWordInfo> getSuggestions(WordComposer codes, PrevWordsInfo prevWordsInfo,
                                                       ProximityInfo proximityInfo, SettingsValuesForSuggestion settingsValuesForSuggestion,
                                                       int sessionId, float[] inputStyle) {
        // composedWordCodePoints holds the code points of the word
        //   currently being composed
        final int[] composedWordCodePoints = new int[48];
        // Unused slots keep -1, and only the first composedWordLength entries are read when the
        // word is rebuilt.
        Arrays.fill(composedWordCodePoints, -1);

        // The returned count limits how many code points are copied into composedWord; a count of
        // zero leaves it empty and enables prediction.
        final int composedWordLength = codes.copyCodePointsExceptTrailingSingleQuotesAndReturnCodePointCount(composedWordCodePoints);
        // Initialise the composed word as an empty string and we'll
        // add the letters to this word one by one
        String composedWord = "";

        for (int i = 0; i < composedWordLength; i++) {
            composedWord += (char) composedWordCodePoints[i];
        }
        // Recording the composed word here means a later injectPredictionsIntoSuggestions call
        // replaces it with its own typed word.
        this.lastWord = composedWord;
        DebugLog.logDebug(TAG, "lastWord " + lastWord);

        // Next word prediction only runs while no word is being composed
        if (composedWord.isEmpty()) {
            ArrayList<SuggestedWordInfo> resultantSuggestionList = new ArrayList<>();

            // Sets how many previous-word slots prevWordsInfo fills and how many the sentence loop
            // reads.
            int maxPreviousWordCount = 5;

            int[][] prevWordsCodePointArrays = new int[maxPreviousWordCount][];
            boolean[] isBeginningOfSentenceArray = new boolean[maxPreviousWordCount];
            prevWordsInfo.outputToArray(prevWordsCodePointArrays, isBeginningOfSentenceArray);

            if (mPredictionAI == null) {
                return null;
            }
            // The provider's dictionaries are attached lazily on the first prediction request,
            // which is the first point where the asynchronously loaded word-index dictionary is
            // guaranteed to be checked.
            if (mPredictionAI.getMainDictionary() == null) {
                // This will set the mainDictionary in mPredictionAI
                if (mWordIndexMappingDictionary == null) {
                    return null;
                }
                mPredictionAI.setDictionary(mWordIndexMappingDictionary);
            }
            if (mPredictionAI.getUserDictionary() == null) {
                // This will set the userDictionary in predictionAI
                if (mVocabValidator == null) {
                    return null;
                }
                mPredictionAI.setUserDictionary(mVocabValidator);
            }

            // Build the sentence from the previous words, oldest first
            StringBuilder sentence = new StringBuilder();
            // Slots are prepended in index order, so the highest index ends up first; for example,
            // slot 0 "you" and slot 1 "are" give "are you " with a trailing space, and empty slots
            // are skipped.
            for (int prev_word_index = 0; prev_word_index < maxPreviousWordCount; prev_word_index++) {
                String this_prevWord = "";
                for (int codePointCounter = 0; codePointCounter < prevWordsCodePointArrays[prev_word_index].length; codePointCounter++) {
                    char codePointAsCharacter = (char) (prevWordsCodePointArrays[prev_word_index][codePointCounter]);
                    this_prevWord += codePointAsCharacter;
                }
                if (!this_prevWord.isEmpty()) {
                    sentence.insert(0, this_prevWord + " ");
                }
                DebugLog.logDebug(TAG, "prevWord " + Integer.toString(prev_word_index) + " : " + this_prevWord);

            }
            DebugLog.logDebug(TAG, "sentence " + sentence);
            List<String> ai_results = null;
            if (mPredictionAI != null) {
                // Asks the provider for at most 30 predictions for the assembled sentence.
                ai_results = mPredictionAI.getSuggestions(sentence.toString(), 30);
            } else {
                DebugLog.logDebug(TAG, "predictionAI is null");
            }
            if (ai_results != null) {
                DebugLog.logDebug(TAG, "ai_results is not null");
                // Kept predictions score 100, 99, 98 and so on down to 94 for the seventh; abusive
                // words are skipped before they use up a score or a slot.
                int max_suggestions = 7;
                int score = 100;

                // A fresh list replaces the previous call's candidates only when the provider
                // returned results; otherwise the old candidates stay available for injection.
                toBePreferredWordsInSuggestion = new ArrayList<>();
                for (String suggestion_iter: ai_results) {
                    DebugLog.logDebug(TAG, "suggestion_iter = " + suggestion_iter);
                    if (mAbusiveDictionary != null) {
                        if (mAbusiveDictionary.isInDictionary(suggestion_iter)) {
                            DebugLog.logDebug(TAG, "Not adding \"" + suggestion_iter + "\" because it is abusive");
                            continue;
                        }
                    }
                    // After seven words are added, later non-abusive predictions are still
                    // collected below, though not returned.
                    if (max_suggestions > 0) {
                        SuggestedWordInfo suggestedWordInfo_to_add = new SuggestedWordInfo(suggestion_iter, score, 8, this, 0, 0);
                        resultantSuggestionList.add(suggestedWordInfo_to_add);
                        max_suggestions -= 1;
                        score -= 1;
                    }

                    // Every non-abusive prediction is kept for injectPredictionsIntoSuggestions
                    toBePreferredWordsInSuggestion.add(suggestion_iter);
                }
                return resultantSuggestionList;
            } else {
                DebugLog.logDebug(TAG, "ai_results is null");
            }
        }
        // Reached when a word is being composed or the provider returned no results.
        return null;
    }

    // Adds up to three stored predictions that start with the typed word,
    //   scored just above the best existing suggestion
    public void injectPredictionsIntoSuggestions(ArrayList<SuggestedWordInfo> suggestedWordInfoList, String typedWord) {

        // Starts at 0, so with a null or empty list the injected scores are 3, 2 and 1.
        int max_prev_score = 0;
        for (int counter = 0; (suggestedWordInfoList != null) && (counter < suggestedWordInfoList.size()); counter++) {
            if (suggestedWordInfoList.get(counter).mScore > max_prev_score) {
                max_prev_score = suggestedWordInfoList.get(counter).mScore;
            }
        }

        // Replaces the word stored by getSuggestions; the prefix comparison below uses this typed
        // word.
        this.lastWord = typedWord;

        // Counts down with each match and also sets its score offset, so earlier matches rank
        // higher.
        int max_predictions_to_show = 3;

        if (toBePreferredWordsInSuggestion != null) {

            for (String probable_candidate : toBePreferredWordsInSuggestion) {

                // Case-insensitive prefix match of the typed word
                if (this.lastWord.length() > probable_candidate.length()) {
                    continue;
                }
                // An empty typed word skips the comparison and matches every stored candidate.
                boolean is_probable_candidate_similar = true;
                for (int counter = 0; counter < this.lastWord.length(); counter++) {
                    char last_word_char_at_counter = Character.toLowerCase(this.lastWord.charAt(counter));
                    char probable_candidate_char_at_counter = Character.toLowerCase(probable_candidate.charAt(counter));
                    if (last_word_char_at_counter != probable_candidate_char_at_counter) {
                        is_probable_candidate_similar = false;
                    }
                }
                // The loop stops once three candidates have matched.
                if (max_predictions_to_show <= 0) {
                    break;
                }

                if (is_probable_candidate_similar) {
                    // With a best existing score of 120, the first three matches get 123, 122 and
                    // 121, placing them above every suggestion already in the list.
                    SuggestedWordInfo suggestedWordInfo_to_add =
                            new SuggestedWordInfo(probable_candidate, max_prev_score + max_predictions_to_show, 8, this, 0, 0);

                    // Append it to the suggestions list
                    if (suggestedWordInfoList != null) {
                        // With a null list the match is not stored, yet it still uses up one of
                        // the three slots.
                        suggestedWordInfoList.add(suggestedWordInfo_to_add);
                    }

                    max_predictions_to_show -= 1;
                }
            }
        }
    }

    /**
     * Each call submits a separate task to the executor named InitializeAbusiveDictionary, so the
     * constructor returns without waiting for any file to be read.
     */
    private void loadAiSpecificDictionariesAsync(final String dictionaryName) {
        ExecutorUtils.getExecutor("InitializeAbusiveDictionary").execute(new Runnable() {
            @Override public void run() {
                loadDictionary(dictionaryName);
            }
        });
    }

    public DictionaryState getVocabValidator() {
        return mVocabValidator;
    }

    /**
     * Stored without being passed to the provider; getSuggestions does that on its next request
     * only if the provider has no user dictionary yet.
     */
    public void setVocabValidator(DictionaryState mVocabValidator) {
        this.mVocabValidator = mVocabValidator;
    }

}
