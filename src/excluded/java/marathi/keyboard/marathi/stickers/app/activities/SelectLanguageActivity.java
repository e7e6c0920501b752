/*
 * Lets the user choose voice input languages from a list and reports the outcome to the keyboard
 * through a broadcast. onCreate reads the intent extras isFromKeyboardSwitch (default true) and
 * should_open_mic_view (default false), then connects a VoiceLanguageAdapter to the Done and
 * Cancel labels. Done, Cancel and Back each write a load_mic_view extra into the shared
 * resultIntent, and the first two call finish. onDestroy then adds the action and field_id and
 * broadcasts the intent. All view lookups go through findViewCached.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.KeyboardPrefs;
import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.speechToTextIme.VoiceInputManager;
import marathi.keyboard.marathi.stickers.app.speechToTextIme.VoiceLanguage;
import marathi.keyboard.marathi.stickers.app.speechToTextIme.VoiceLanguageAdapter;

public final class SelectLanguageActivity extends BobbleBaseActivity {
    /**
     * Filled by the Done, Cancel and Back handlers and broadcast from onDestroy only.
     */
    private final Intent resultIntent = new Intent();
    private HashMap viewCache;
    /**
     * Starts true to match the default that onCreate passes to getBooleanExtra, so a missing extra
     * gives the same value.
     */
    private boolean isFromKeyboardSwitch = true;
    private boolean shouldOpenMicView;

    /**
     * Static read accessors that the anonymous listeners below use to reach the activity's fields.
     */
    public static final boolean readFromKeyboardSwitch(SelectLanguageActivity activity) {
        return activity.isFromKeyboardSwitch;
    }

    public static final Intent getResultIntent(SelectLanguageActivity activity) {
        return activity.resultIntent;
    }

    public static final boolean getShouldOpenMicView(SelectLanguageActivity activity) {
        return activity.shouldOpenMicView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mic_language_chooser);
        isFromKeyboardSwitch = (this.getIntent().getBooleanExtra("isFromKeyboardSwitch", true));
        shouldOpenMicView =  this.getIntent().getBooleanExtra("should_open_mic_view", false);
        this.setupVoiceLanguageList();
    }

    private final void setupVoiceLanguageList() {
        TextView textCancelVoiceLanguageChooser = (TextView) this.findViewCached(R.id.textCancelVoiceLanguagesChooser);
        // Cancel's text uses the same fixed colour int that Done gets when nothing is selected.
        textCancelVoiceLanguageChooser.setTextColor(-7829368);
        final Context context = (Context) this;


        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        RecyclerView recyclerviewLanguageChooser = (RecyclerView) this.findViewCached(R.id.recyclerViewVoiceLanguagesChooser);
        recyclerviewLanguageChooser.setLayoutManager((RecyclerView.LayoutManager) layoutManager);


        final VoiceLanguageAdapter adapter = new VoiceLanguageAdapter(context);
        adapter.setOnLanguageClickListener((VoiceLanguageAdapter.LanguageClickListener) (new VoiceLanguageAdapter.LanguageClickListener() {
            @Override
            public final void onLanguageClicked(View view, VoiceLanguage voiceLanguage, LinkedHashMap<Integer, VoiceLanguage> selectedItems) {
                // Runs after every click in the list. An empty selection greys out and disables
                // Done, and any selection colours it with colorPrimary and enables it. Cancel
                // stays enabled in both cases.
                if (selectedItems.keySet().size() == 0) {
                    TextView doneView = (TextView) findViewCached(R.id.textDoneVoiceLanguagesChooser);
                    doneView.setTextColor(-7829368);
                    doneView = (TextView) findViewCached(R.id.textDoneVoiceLanguagesChooser);
                    doneView.setEnabled(false);
                    TextView cancelView = (TextView) findViewCached(R.id.textCancelVoiceLanguagesChooser);
                    cancelView.setEnabled(true);
                } else {
                    TextView doneView = (TextView) findViewCached(R.id.textDoneVoiceLanguagesChooser);
                    doneView.setTextColor(ContextCompat.getColor((Context) SelectLanguageActivity.this, R.color.colorPrimary));
                    doneView = (TextView) findViewCached(R.id.textDoneVoiceLanguagesChooser);
                    doneView.setEnabled(true);
                    TextView cancelView = (TextView) findViewCached(R.id.textCancelVoiceLanguagesChooser);
                    cancelView.setEnabled(true);
                }

            }
        }));
        RecyclerView languagesRecyclerView = (RecyclerView) this.findViewCached(R.id.recyclerViewVoiceLanguagesChooser);
        languagesRecyclerView.setAdapter((RecyclerView.Adapter) adapter);
        TextView textDone = (TextView) this.findViewCached(R.id.textDoneVoiceLanguagesChooser);
        textDone.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // From a keyboard switch, the adapter saves with true and the
                // voice-language-chosen flag is set once. Otherwise the adapter saves with false,
                // and VoiceInputManager is reset, re-initialised, given the selected languages and
                // saved, in that order. Either way the result asks to load the mic view.
                if (readFromKeyboardSwitch(SelectLanguageActivity.this)) {
                    adapter.saveSelection(true);
                    KeyboardPrefs keyboardPrefs = KeyboardPrefs.getInstance();
                    if (!keyboardPrefs.isVoiceLanguageChosen()) {
                        KeyboardPrefs.getInstance().setVoiceLanguageChosen(true);
                        KeyboardPrefs.getInstance().apply();
                    }
                } else {
                    adapter.saveSelection(false);
                    VoiceInputManager.INSTANCE.reset();
                    VoiceInputManager.INSTANCE.init(SelectLanguageActivity.this);
                    VoiceInputManager.INSTANCE.setLanguages(adapter.getSelectedLanguages());
                    VoiceInputManager.INSTANCE.save();
                }

                SelectLanguageActivity.getResultIntent(SelectLanguageActivity.this).putExtra("load_mic_view", true);
                SelectLanguageActivity.this.finish();
            }
        }));
        TextView textCancel = (TextView) this.findViewCached(R.id.textCancelVoiceLanguagesChooser);
        textCancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                try {
                    // The analytics call is wrapped so that a failure there can't stop Cancel from
                    // finishing. The timestamp is in seconds.
                    AnalyticsTracker.getInstance().logEvent("Voice input screen", "Voice language list cancel", "voice_language_list_cancel", "", System.currentTimeMillis() / (long) 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KeyboardPrefs keyboardPrefs = KeyboardPrefs.getInstance();
                // Cancel also sets the voice-language-chosen flag, even though no selection is
                // saved.
                if (!keyboardPrefs.isVoiceLanguageChosen()) {
                    KeyboardPrefs.getInstance().setVoiceLanguageChosen(true);
                    KeyboardPrefs.getInstance().apply();
                }
                // On Cancel, load_mic_view follows the should_open_mic_view extra instead of being
                // forced to true.
                SelectLanguageActivity.getResultIntent(SelectLanguageActivity.this).putExtra("load_mic_view", SelectLanguageActivity.getShouldOpenMicView(SelectLanguageActivity.this));
                SelectLanguageActivity.this.finish();
            }
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The extra is added after super.onBackPressed has started finishing, which is still
        // before onDestroy broadcasts resultIntent.
        resultIntent.putExtra("load_mic_view", shouldOpenMicView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so the broadcast is sent however the screen closes. field_id is
        // copied from the launching intent, or -1 when that extra is absent.
        this.resultIntent.setAction("marathi.keyboard.marathi.stickers.app.Action.openKeyboard");
        if (this.getIntent() != null) {
            this.resultIntent.putExtra("field_id", this.getIntent().getIntExtra("field_id", -1));
        }

        this.sendBroadcast(this.resultIntent);
    }

    /**
     * Looks up each id once and keeps the view in a lazily created map. If findViewById returns
     * null, the map stores null and the lookup repeats on the next call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

}
