/*
 * Hosts the themes layout, sets the header text and sends taps on the visible back button to the
 * default back handling. When a ThemeFragment attaches, it is told through onHostAttached.
 */
package com.quadarix.bobbleapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.fragment.ThemeFragment;

public class ThemeActivity extends BobbleBaseActivity {

    private ImageView backButton;
    private TextView headerText;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Other fragment types are ignored; only ThemeFragment gets the onHostAttached call.
        if(fragment instanceof ThemeFragment) {
            ((ThemeFragment) fragment).onHostAttached();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        backButton = findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        headerText = findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        headerText.setText(getString(R.string.themes));
        // The header text and click listener are set on each resume, while the button itself is
        // made visible once in onCreate.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
