/*
 * Shows the keyboard's font list and, when closed, broadcasts an intent asking the app to open the
 * keyboard, carrying whatever the user picked. loadFonts builds the ordered font names off the
 * main thread from a stored JSON order, reconciles them against the server font list and the
 * database, and hands them to the adapter on the main thread. Choosing a font or tapping
 * tell-a-friend only adds extras to resultIntent and finishes. The broadcast itself is sent in
 * onDestroy, so every exit sends it, with or without those extras.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.fonts.FontAdapter;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.disposables.CompositeDisposable;

import app.analytics.AnalyticsLogger;
import app.prefs.AppSettings;
import app.prefs.ServerFontsPrefs;
import app.util.ConditionUtils;
import app.util.Constants;

public class FontsActivity extends AppCompatActivity implements FontAdapter.FontSelectedListener {

    /**
     * Filled by the adapter callbacks and sent once in onDestroy.
     */
    Intent resultIntent = new Intent();
    private Context context;
    private RecyclerView recyclerView;
    private FontAdapter fontAdapter;
    private CharSequence allText;
    private Toolbar toolbar;
    private TextView menuTextView;
    private AppSettings prefs = BobbleApp.getInstance().getPrefs();
    /**
     * Holds the loaded names. loadFonts runs only while the adapter is empty, so this list is
     * filled once per adapter.
     */
    private List<String> fonts = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Leaves fontAdapter and recyclerView null, so this must run at most once. onDestroy calls it.
     */
    public void releaseAdapter() {
        this.fontAdapter.selfDestroy();
        this.recyclerView.setAdapter(null);
        this.fontAdapter = null;
        this.recyclerView = null;
    }

    public void loadFonts() {
        // Does nothing unless the adapter exists and has no items.
        if (this.fontAdapter != null && this.fontAdapter.getItemCount() == 0) {
            Single.fromCallable(new Callable<List<String>>() {
                @Override
                public List<String> call() {
                    List<String> fontNames = new ArrayList<>();
                    // With no stored order, the list is "Basic" followed by the database names in
                    // id order, and that order is stored.
                    if (ConditionUtils.isBlank(FontsActivity.this.prefs.fontsOrder().get())) {
                        fontNames.add(0, "Basic");
                        fontNames.addAll(BobbleRoomDB.Companion.getInstance().getServerFontsDao().getFontsNameByIdOrder());
                        FontsActivity.this.prefs.fontsOrder().set(BobbleApp.getInstance().getGson().toJson(fontNames));
                    } else {
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        List<String> fontsNameFromServer = (List<String>) BobbleApp.getInstance().getGson().fromJson(ServerFontsPrefs.getInstance().getFonts(), type);
                        fontNames = (List<String>) BobbleApp.getInstance().getGson().fromJson(FontsActivity.this.prefs.fontsOrder().get(), type);
                        List<String> removedFonts = new ArrayList<>();
                        // A stored order is reconciled only when the server list is non-empty and
                        // differs from it. Stored names missing from the server list are dropped
                        // from the list and from the database, server names that are new are
                        // inserted at the front, and "Basic" goes back first. For example, stored
                        // [Basic, A, D] against server [A, B, C] drops Basic and D, becomes [C, B,
                        // A], then [Basic, C, B, A].
                        if (fontsNameFromServer != null && fontsNameFromServer.size() > 0 && !fontsNameFromServer.equals(fontNames)) {
                            for (String fontName : fontNames) {
                                if (!fontsNameFromServer.contains(fontName)) {
                                    removedFonts.add(fontName);
                                }
                            }
                            for (String fontName : removedFonts) {
                                fontNames.remove(fontName);
                                BobbleRoomDB.Companion.getInstance().getServerFontsDao().deleteByName(fontName);
                            }
                            for (String fontName : fontsNameFromServer) {
                                if (!fontNames.contains(fontName)) {
                                    fontNames.add(0, fontName);
                                }
                            }
                            FontsMapper.getInstance().setFontNameIdMapping();
                            fontNames.add(0, "Basic");
                            FontsActivity.this.prefs.fontsOrder().set(BobbleApp.getInstance().getGson().toJson(fontNames));
                        }
                    }
                    // the selected font is kept right after "Basic"
                    if (ConditionUtils.isNotEmptyList(fontNames) && fontNames.size() > 1) {
                        if (!fontNames.contains(FontsActivity.this.prefs.selectedFont().get())) {
                            FontsActivity.this.prefs.selectedFont().set("Basic");
                            KeyboardSwitcher.getInstance().getBrireRa().refreshFont();
                        } else if (!FontsActivity.this.prefs.selectedFont().get().equalsIgnoreCase("Basic")) {
                            Collections.swap(fontNames, fontNames.indexOf(FontsActivity.this.prefs.selectedFont().get()), 1);
                        }
                    }
                    return fontNames;
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<String>>() {
                @Override
                public void onSuccess(List<String> list) {
                    if (ConditionUtils.isNotEmptyList(list)) {
                        FontsActivity.this.fonts.addAll(list);
                    }
                    if (FontsActivity.this.fontAdapter != null) {
                        FontsActivity.this.fontAdapter.updateList(FontsActivity.this.fonts);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    // Collected here so that onDestroy's dispose stops delivery after the screen
                    // closes.
                    FontsActivity.this.disposables.add(disposable);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);
        this.context = this;
        this.toolbar = (Toolbar) findViewById(com.quadarix.bobblesdk.content.ui.R.id.toolbar);
        this.recyclerView = (RecyclerView) findViewById(R.id.fontRecyclerView);
        this.menuTextView = (TextView) findViewById(R.id.textMenu1);
        Intent intent = getIntent();
        if (intent != null) {
            this.allText = intent.getStringExtra("get_all_text");
        }
        // The adapter is created before loadFonts because loadFonts needs it to exist and be
        // empty. The get_all_text extra, if any, is passed into it.
        this.fontAdapter = new FontAdapter(this.context, this, this.allText);
        this.recyclerView.setAdapter(this.fontAdapter);
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        loadFonts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.resultIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
        // setPackage limits the broadcast to this app. field_id defaults to -1 when the launching
        // intent lacks it.
        this.resultIntent.setPackage(BobbleApp.getInstance().getPackageName());
        if (getIntent() != null) {
            this.resultIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
        }
        this.context.sendBroadcast(this.resultIntent);
        releaseAdapter();
        this.disposables.dispose();
    }

    /**
     * The font name is only logged. The result carries the changed flag and the text the adapter
     * supplied.
     */
    @Override
    public void onFontSelected(CharSequence inputText, String fontName) {
        AnalyticsLogger.getInstance().logEvent("Font settings inapp", "Font selected", "font_selected", fontName, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        this.resultIntent.putExtra("bobble_font_changed", true);
        this.resultIntent.putExtra("get_all_text", inputText);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.menuTextView.setVisibility(View.VISIBLE);
        this.menuTextView.setTextSize(18.0f);
        this.menuTextView.setText(getString(R.string.fonts));
        // The toolbar and its up navigation are set up again on every resume.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontsActivity.this.finish();
            }
        });
    }

    @Override
    public void onTellAFriend() {
        AnalyticsLogger.getInstance().logEvent("Font settings inapp", "Tell A Friend", "tell_a_friend_font_screen", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        // Formats the invite string with two fixed character arguments and leaves it for the
        // broadcast in onDestroy.
        this.resultIntent.putExtra("tell_a_friend", String.format(getString(R.string.invite_a_friend), "\ud83d\ude01", "\ud83d\ude0e"));
        finish();
    }
}
