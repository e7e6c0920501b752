/*
 * Shows the GIF store title in a toolbar with a back arrow and hides the search field, icon and
 * menu text. Views are looked up once in onCreate, while the header text and toolbar are set on
 * every resume. Both the toolbar arrow and the system back button only call finish.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.custom.KeyEventListenerEditText;

public class GifStoreActivity extends BobbleBaseActivity {

    private Toolbar toolbar;

    private SimpleDraweeView iconView;

    private TextView menuView;
    private TextView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_store);
        toolbar = findViewById(R.id.toolbar);
        menuView = toolbar.findViewById(R.id.tvMenu);
        headerView = findViewById(R.id.tv_header);
        iconView = findViewById(R.id.tvIcon);
        KeyEventListenerEditText storeSearch = findViewById(R.id.storeSearch);
        // Hidden once in onCreate; nothing in this class shows them again.
        storeSearch.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        menuView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        headerView.setText(R.string.gif_store);
        a(toolbar);
        b().b(true);
        Drawable drawable= androidx.core.content.a_2.a(this,R.drawable.ic_arrow_back_black_24dp);
        b().a(drawable);
        b().a(true);

        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly in place of the default back handling.
        finish();
    }

}
