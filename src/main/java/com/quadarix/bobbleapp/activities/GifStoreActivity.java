/*
 * Uses a store layout as a GIF store screen. onCreate hides the search field, the icon and the
 * toolbar menu text, and onResume sets the header and an up arrow on the toolbar. Both up
 * navigation and the back key just finish the activity.
 */
package com.quadarix.bobbleapp.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.KeyEventListenerEditText;

public class GifStoreActivity extends BobbleBaseActivity {
    private SimpleDraweeView iconView;
    private TextView menuTextView;
    private TextView headerView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_store);
        this.toolbar = (Toolbar) findViewById(com.quadarix.bobblesdk.content.ui.R.id.toolbar);
        this.menuTextView = (TextView) this.toolbar.findViewById(R.id.tvMenu);
        // The header id comes from a different package's R class than the other views.
        this.headerView = (TextView) findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_header);
        this.iconView = (SimpleDraweeView) findViewById(R.id.tvIcon);
        ((KeyEventListenerEditText) findViewById(R.id.storeSearch)).setVisibility(View.GONE);
        this.iconView.setVisibility(View.GONE);
        this.menuTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.headerView.setText(R.string.gif_store);
        // The action bar and its up indicator are set again on every resume, not just once.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.toolbar.setNavigationOnClickListener((v) -> onNavigationClick(v));
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }
}
