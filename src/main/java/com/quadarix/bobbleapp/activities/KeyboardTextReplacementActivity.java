/*
 * Lists the user's text-replacement dictionary in a vertical RecyclerView backed by
 * UserDictionaryAdapter, and switches between a normal view and a delete-selection mode. The
 * activity acts as the adapter's Listener: onWordsChanged shows the manage button only while words
 * exist, and onWordsDeleted toggles delete mode by swapping the header and manage button for two
 * menu texts. isEditMode has to stay in step with the adapter's own delete mode, which is flipped
 * by the same toggle call. Back press in delete mode leaves that mode instead of closing the
 * screen.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;

import app.adapter.UserDictionaryAdapter;
import app.util.AppUtils;
public class KeyboardTextReplacementActivity extends BobbleBaseActivity implements UserDictionaryAdapter.Listener {

    private final String tag = "KeyboardTextReplacementActivity";
    private TextView headerText;
    private Toolbar toolbar;
    private Context context;
    private UserDictionaryAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView manageButton;
    private TextView menuText1;
    private TextView menuText2;
    private boolean isEditMode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_settings_text_replacement);
        context=this;
        headerText=(TextView)findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_header);
        toolbar = (Toolbar) findViewById(com.quadarix.bobblesdk.content.ui.R.id.toolbar);
        manageButton = (ImageView) findViewById(R.id.ivManage);
        menuText1 = findViewById(R.id.textMenu1);
        menuText2 = findViewById(R.id.textMenu2);
        recyclerView = (RecyclerView) findViewById(R.id.dictionaryRecyclerView);

        manageButton.setImageResource(R.drawable.delete_words_dictionary);
        // MULTIPLY blends the delete icon with the black_opaque_70 color to tint it.
        manageButton.setColorFilter(ContextCompat.getColor(context, R.color.black_opaque_70), PorterDuff.Mode.MULTIPLY);
        manageButton.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The activity is passed as the Listener, so word-count and delete callbacks come back to
        // onWordsChanged and onWordsDeleted.
        adapter = new UserDictionaryAdapter(context, this);
        recyclerView.setAdapter(adapter);
        headerText.setText(getString(R.string.text_replacement_header));
        // set action bar
        setSupportActionBar(toolbar);

        //set up back button on action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardTextReplacementActivity.this.finish();
            }
        });

        // Tapping the manage button enters delete mode through the toggle and hides the soft
        // keyboard.
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWordsDeleted();
                AppUtils.hideKeyboard(context, view);
            }
        });

        // Clears the current selection first, so leaving delete mode through this menu text drops
        // any words that were picked.
        menuText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.clearSelection();
                onWordsDeleted();
            }
        });

        menuText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.deleteSelectedWords();
            }
        });
        // Loads the list only after the adapter, listener and click handlers are wired, so the
        // adapter's callbacks find them in place.
        adapter.updateList();
    }

    /**
     * INVISIBLE hides the button but keeps its layout space, unlike GONE.
     */
    private void updateManageButtonVisibility() {
        if (adapter.getWordCount() > 0) {
            manageButton.setVisibility(View.VISIBLE);
        } else {
            manageButton.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onWordsChanged() {
        updateManageButtonVisibility();
    }

    /**
     * Acts as a toggle each time it is called: it flips the adapter's delete mode and isEditMode
     * together and swaps which header controls are shown.
     */
    @Override
    public void onWordsDeleted() {
        if (isEditMode) {
            adapter.toggleDeleteMode();
            headerText.setVisibility(View.VISIBLE);
            manageButton.setVisibility(View.VISIBLE);
            menuText1.setVisibility(View.GONE);
            menuText2.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            isEditMode = false;
            // Re-checks the word count after leaving delete mode, so an empty list hides the
            // manage button that was just made visible.
            updateManageButtonVisibility();
        } else {
            adapter.toggleDeleteMode();
            headerText.setVisibility(View.INVISIBLE);
            manageButton.setVisibility(View.GONE);
            menuText1.setVisibility(View.VISIBLE);
            menuText2.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            isEditMode = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (isEditMode) {
            onWordsDeleted();
        } else {
            super.onBackPressed();
        }
    }
}
