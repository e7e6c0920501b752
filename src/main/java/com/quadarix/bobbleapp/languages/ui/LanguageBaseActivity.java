/*
 * Hosts the language list fragment and a toolbar search mode that filters it. onCreate wires the
 * search icon, text field, clear and back buttons: opening search hides the title and shows the
 * field, each text change goes to the fragment's filterLanguages, and onActionUp collapses the
 * search and resets the filter. The fragment calls back through the listener methods, which clear
 * the field or store the query for the landing analytics logged in onResume. On destroy, when
 * launched with source 0, it broadcasts an open-keyboard action carrying the caller's field id.
 */
package com.quadarix.bobbleapp.languages.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleBaseActivity;
import com.quadarix.bobbleapp.custom.KeyEventListenerEditText;

import app.util.AppUtils2;
import app.util.LayoutSelectionAnalytics;

public class LanguageBaseActivity extends BobbleBaseActivity implements LanguageBaseFragment.ActionListener, KeyEventListenerEditText.ActionUpListener,LanguageBaseFragment.LanguageChangeListener {
    private ImageButton clearButton;
    private KeyEventListenerEditText searchEdit;
    private ImageButton searchIcon;
    private ImageButton backButton;
    private LinearLayout searchLayout;
    private TextView titleView;
    /**
     * Found by id in onCreate and null if the layout holds no such fragment; it receives the
     * listeners and every filter request.
     */
    private LanguageBaseFragment currentFragment;
    /**
     * Built once and only sent from onDestroy, so its extras are set just before that single
     * broadcast.
     */
    private Intent broadcastIntent;
    /**
     * Last value reported by the fragment through onAction; it stays empty until then and is
     * logged on each onResume.
     */
    private String currentQuery;
    private boolean fromKeyboard;

    public LanguageBaseActivity() {
        this.broadcastIntent = new Intent();
        this.currentQuery = "";
        this.fromKeyboard = false;
    }

    /**
     * SHOW_FORCED opens the keyboard even though the focus came from code rather than a tap, which
     * is how the search icon handler calls it right after requestFocus.
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        }
    }

    /**
     * Runs on every onResume, so the title text and click handler are set again each time. Because
     * onResume follows onCreate, this handler replaces the onActionUp one from onCreate whenever
     * both lookups return the same btn_back view.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_base);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) toolbar.findViewById(R.id.btn_back);
        textView.setText(R.string.languages);
        setSupportActionBar(toolbar);
        appCompatImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Clearing the text fires the TextWatcher from onCreate, which hides the clear button and
     * calls filterLanguages("") so the full list returns.
     */
    @Override
    public void onDone() {
        if (this.searchEdit != null) {
            this.searchEdit.setText("");
        }
    }

    /**
     * Only the input service comes from the given activity; the window token always comes from
     * this activity's decor view.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView().getRootView();
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Leaves search mode by undoing the search icon handler: the search views are hidden, the
     * title, search icon and back button return, and the keyboard closes. The filter is then reset
     * to the full list before the fragment restores its views.
     */
    @Override
    public void onActionUp() {
        this.clearButton.setVisibility(View.GONE);
        this.searchEdit.setVisibility(View.GONE);
        this.searchLayout.setVisibility(View.GONE);
        this.searchIcon.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        hideKeyboard(this);
        this.currentFragment.filterLanguages("");
        this.backButton.setVisibility(View.VISIBLE);

        if (currentFragment != null){
            currentFragment.resetViews();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_language_base);
        // The listeners are attached only when the fragment was found, so the fragment's callbacks
        // reach this activity only in that case.
        this.currentFragment = (LanguageBaseFragment) getSupportFragmentManager().findFragmentById(R.id.languageBaseFragment);
        if (this.currentFragment != null) {
            currentFragment.setActionListener(this);
            currentFragment.setChangeListener(this);
        }
        this.searchIcon = (ImageButton) findViewById(R.id.searchIcon);
        this.searchIcon.setVisibility(View.VISIBLE);
        this.searchLayout = (LinearLayout) findViewById(R.id.searchLanguageV2);
        this.searchEdit = (KeyEventListenerEditText) this.searchLayout.findViewById(R.id.mLanguageSearchEdit);
        this.clearButton = (ImageButton) this.searchLayout.findViewById(R.id.clearBtn);
        this.titleView = (TextView) findViewById(R.id.toolbar_title);
        this.backButton = (ImageButton) findViewById(R.id.btn_back);
        this.searchEdit.setOnActionUpListener(this);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LanguageBaseActivity.this.onActionUp();
            }
        });
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the list stays visible
        // above it while searching.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filtering happens only while the fragment is attached. For example, typing "hi"
                // has length 2, so the clear button shows and filterLanguages("hi") runs; deleting
                // back to "" hides it again.
                if (currentFragment != null && currentFragment.isAdded()){
                    if (charSequence.length() == 0) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                    currentFragment.filterLanguages(charSequence.toString());
                }
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before the throttle interval has elapsed are ignored, so a
                // quick double tap runs this setup only once.
                if (!AppUtils2.isThrottleElapsed()) {
                    return;
                }
                // Clearing first makes the watcher reset the filter, so search always starts from
                // the full list.
                searchEdit.setText("");
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                searchEdit.requestFocus();
                titleView.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                ((ImageButton) searchLayout.findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onActionUp();
                    }
                });
                // Called after requestFocus so the opened keyboard types into the search field.
                showKeyboard();
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus hides the fragment's try-out view so the keyboard and results have
                // room; losing focus shows it again.
                if (hasFocus) {
                    if(currentFragment!=null)
                    currentFragment.hideTryOutView();
                } else {
                    currentFragment.showTryOutView();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras default to -1 when absent, so only a launch that explicitly passed
            // source 0 sends the broadcast.
            int intExtra = intent.getIntExtra("source", -1);
            int intExtra2 = intent.getIntExtra("field_id", -1);
            if (intExtra == 0) {
                this.broadcastIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
                // Restricting the intent to this app's package delivers it only to receivers in
                // this app.
                this.broadcastIntent.setPackage(BobbleApp.getInstance().getPackageName());
                this.broadcastIntent.putExtra("field_id", intExtra2);
                this.broadcastIntent.putExtra("is_for_Intro", intent.getBooleanExtra("is_for_Intro", false));
                sendBroadcast(this.broadcastIntent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupToolbar();
        Intent intent = getIntent();
        // True whenever the extra is present, whatever its value.
        this.fromKeyboard = (intent == null || !intent.hasExtra("keyboard_source")) ? false : true;
        LayoutSelectionAnalytics.logLanguageSettingLanded(this.currentQuery, this.fromKeyboard);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard when the activity leaves the screen so it does not stay open over the
        // next screen.
        hideKeyboard(this);
    }

    /**
     * Has the same effect as onDone: clearing the field triggers the watcher, which resets the
     * filter and hides the clear button.
     */
    @Override
    public void onFinish() {
        if (this.searchEdit != null) {
            this.searchEdit.setText("");
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onAction(String str) {
        this.currentQuery = str;
    }

    public boolean isFromKeyboard() {
        return this.fromKeyboard;
    }

    @Override    public void onBackPressed() {
        super.onBackPressed();
    }
}
