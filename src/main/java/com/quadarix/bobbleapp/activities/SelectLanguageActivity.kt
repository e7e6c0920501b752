/*
 * Lets the user choose voice-input languages and reports the outcome to the keyboard by broadcast.
 * onCreate reads the launch extras and calls loadLanguages. That method fetches the list off the
 * main thread when online and stores it in VoiceLanguageRepository through parseLanguages. In
 * every outcome it then builds the chooser and hides the progress bar. Done, Cancel and Back each
 * write load_mic_view into the shared resultIntent, and onDestroy adds the action, package and
 * field id, sends it, and disposes the pending request.
 */
package com.quadarix.bobbleapp.activities

import app.analytics.AnalyticsLogger
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.quadarix.bobbleapp.api.ApiEndPoint
import io.reactivex.Single
import com.quadarix.bobbleapp.R
import org.json.JSONObject
import io.reactivex.disposables.CompositeDisposable
import app.prefs.KeyboardPref
import app.util.DebugLog
import app.util.NetworkDataUtils
import app.voice.VoiceInputView
import app.voice.VoiceLanguageChooserAdapter
import app.voice.VoiceLanguageRepository

class SelectLanguageActivity : BobbleBaseActivity() {
    /**
     * Taken from should_open_mic_view (default false); it becomes the load_mic_view answer when
     * the user cancels or goes back.
     */
    private var shouldOpenMicView: Boolean = false
    private lateinit var progressBar: ProgressBar
    /**
     * Taken from the isFromKeyboardSwitch extra, defaulting to true when absent; it decides which
     * save path Done follows.
     */
    private var isFromKeyboardSwitch = true
    /**
     * Filled in by whichever of Done, Cancel or Back closes the screen, and broadcast only in
     * onDestroy, so extras must be put before the activity is destroyed.
     */
    private val resultIntent: Intent = Intent()
    /**
     * Disposed in onDestroy so that a request still in flight delivers no callback to a destroyed
     * activity.
     */
    private val disposables = CompositeDisposable()
    private fun loadLanguages() {
        progressBar.visibility = View.VISIBLE
        if (NetworkDataUtils.isNetworkConnected(this)) {
            // The blocking request runs on the io scheduler, and its result comes back on the main
            // thread, where views may be touched.
            disposables.add(Single.fromCallable { AndroidNetworking.get(ApiEndPoint.VOICE_LANGUAGE_URL).build().executeForJSONObject().result as JSONObject }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response: JSONObject ->
                    parseLanguages(response)
                    setupLanguageList()
                    progressBar.setVisibility(View.GONE)
                }, { e: Throwable ->
                    DebugLog.printStackTrace(e)
                    // On failure the list is still built, from whatever the repository already
                    // holds.
                    setupLanguageList()
                    progressBar.setVisibility(View.GONE)
                })
            )
        } else {
            // Offline, no request is made and the list uses the stored languages.
            setupLanguageList()
            progressBar.setVisibility(View.GONE)
        }
    }

    private fun parseLanguages(response: JSONObject?) {
        // With a null response or no voiceInputLanguages key, the repository is left as it was.
        // Otherwise it is cleared first, so its entries are replaced, not appended to.
        if (response != null && response.has("voiceInputLanguages")) {
            val voiceInputLanguagesArray = response.getJSONArray("voiceInputLanguages")
            VoiceLanguageRepository.clearAll()
            val jsonLanguageObject = voiceInputLanguagesArray.length()
            for (i in 0 until jsonLanguageObject) {
                val jsonObject = voiceInputLanguagesArray.getJSONObject(i)
                // Each field is added only when the entry has it. For example, an entry without
                // description grows shortNames but not descriptions, so the lists can differ in
                // length.
                if (jsonObject.has("shortName")) {
                    VoiceLanguageRepository.shortNames.add(jsonObject.getString("shortName"))
                }
                if (jsonObject.has("longName")) {
                    VoiceLanguageRepository.longNames.add(jsonObject.getString("longName"))
                }
                if (jsonObject.has("description")) {
                    VoiceLanguageRepository.descriptions.add(jsonObject.getString("description"))
                }
                if (jsonObject.has("googleSpeechIdentifier")) {
                    VoiceLanguageRepository.googleSpeechIdentifiers.add(jsonObject.getString("googleSpeechIdentifier"))
                }
                if (jsonObject.has("latinLanguage")) {
                    VoiceLanguageRepository.latinFlags.add(jsonObject.getBoolean("latinLanguage"))
                }
                if (jsonObject.has("helpTexts")) {
                    val helpTexts = jsonObject.getJSONObject("helpTexts")
                    if (helpTexts.has("pause")) {
                        VoiceLanguageRepository.pauseTexts.add(helpTexts.getString("pause"))
                    }
                    if (helpTexts.has("processing")) {
                        VoiceLanguageRepository.processingTexts.add(helpTexts.getString("processing"))
                    }
                    if (helpTexts.has("speakNow")) {
                        VoiceLanguageRepository.speakNowTexts.add(helpTexts.getString("speakNow"))
                    }
                    if (helpTexts.has("retry")) {
                        VoiceLanguageRepository.retryTexts.add(helpTexts.getString("retry"))
                    }
                    if (helpTexts.has("noInternet")) {
                        VoiceLanguageRepository.noInternetTexts.add(helpTexts.getString("noInternet"))
                    }
                    if (helpTexts.has("speak")) {
                        VoiceLanguageRepository.speakTexts.add(helpTexts.getString("speak"))
                    }
                }
            }
            // The raw array is saved as a string after the lists are filled.
            VoiceLanguageRepository.saveLanguage(voiceInputLanguagesArray.toString())
        }
    }

    private fun setupLanguageList() {
        findViewById<TextView>(R.id.textCancelVoiceLanguagesChooser).setTextColor(Color.GRAY)

        val linearLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.recyclerViewVoiceLanguagesChooser).setLayoutManager(
            linearLayoutManager
        )

        val adapter = VoiceLanguageChooserAdapter(this)

        // Done is greyed and disabled when the selection map is empty, and enabled in the primary
        // colour otherwise. Cancel is enabled in both cases.
        adapter.setOnItemClickListener { view, item, selectedMap ->
            if (selectedMap.keys.size == 0) {
                findViewById<TextView>(R.id.textDoneVoiceLanguagesChooser).setTextColor(Color.GRAY)
                findViewById<TextView>(R.id.textDoneVoiceLanguagesChooser).isEnabled = false
                findViewById<TextView>(R.id.textCancelVoiceLanguagesChooser).isEnabled = true
            } else {
                findViewById<TextView>(R.id.textDoneVoiceLanguagesChooser).setTextColor(
                    ContextCompat.getColor(
                        this@SelectLanguageActivity,
                        R.color.colorPrimary
                    )
                )
                findViewById<TextView>(R.id.textDoneVoiceLanguagesChooser).isEnabled = true
                findViewById<TextView>(R.id.textCancelVoiceLanguagesChooser).isEnabled = true
            }
        }

        findViewById<RecyclerView>(R.id.recyclerViewVoiceLanguagesChooser).setAdapter(adapter)

        findViewById<TextView>(R.id.textDoneVoiceLanguagesChooser).setOnClickListener {
            // Not from a keyboard switch: the selection is saved with false, and the shared
            // VoiceInputView is stopped, re-themed, given the chosen languages and reset to idle.
            // From a keyboard switch: it is saved with true and the mic-view-accessed flag is set
            // once.
            if (!isFromKeyboardSwitch) {
                adapter.saveSelection(false)
                val voiceInputView = VoiceInputView.instance
                voiceInputView.stopListening()
                voiceInputView.applyTheme(this)
                voiceInputView.updateLanguages(adapter.selectedItems)
                voiceInputView.showIdle()
            } else {
                adapter.saveSelection(true)
                if (!KeyboardPref.getInstance().isMicViewAccessedOnce) {
                    KeyboardPref.getInstance().setMicViewAccessedOnce(true)
                    KeyboardPref.getInstance().commitChanges()
                }
            }
            // Done always asks for the mic view to load.
            resultIntent.putExtra("load_mic_view", true)
            finish()
        }

        findViewById<TextView>(R.id.textCancelVoiceLanguagesChooser).setOnClickListener(View.OnClickListener {
            try {
                // The timestamp is in whole seconds; a logging failure is printed and does not
                // stop the cancel.
                AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice language list cancel", "voice_language_list_cancel", "", System.currentTimeMillis() / 1000)
            } catch (e: Exception) {
                DebugLog.printStackTrace(e)
            }

            // The flag is written and committed only the first time, so later closes skip the
            // write.
            if (!KeyboardPref.getInstance().isMicViewAccessedOnce) {
                KeyboardPref.getInstance().setMicViewAccessedOnce(true)
                KeyboardPref.getInstance().commitChanges()
            }
            resultIntent.putExtra("load_mic_view", shouldOpenMicView)
            finish()
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super finishes the activity first, but the extra still reaches the broadcast because
        // resultIntent is only sent later, in onDestroy.
        resultIntent.putExtra("load_mic_view", shouldOpenMicView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mic_language_chooser)
        progressBar = findViewById(marathi.keyboard.marathi.stickers.app.R.id.progressBar)
        isFromKeyboardSwitch = intent.getBooleanExtra("isFromKeyboardSwitch", true)
        shouldOpenMicView = intent.getBooleanExtra("should_open_mic_view", false)
        // Runs last because it shows progressBar and then looks up views in the layout set above.
        loadLanguages()
    }

    override fun onDestroy() {
        super.onDestroy()
        resultIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard")
        // setPackage limits delivery to receivers in that package.
        resultIntent.setPackage("com.quadarix.bobbleapp")
        if (intent != null) {
            // field_id is passed back from the launch intent, or -1 when it was never set.
            resultIntent.putExtra(
                "field_id",
                intent.getIntExtra("field_id", -1)
            )
        }
        sendBroadcast(resultIntent)
        disposables.dispose()
    }
}
