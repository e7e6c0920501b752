/*
 * Lets the user pick a font for the text passed in the get_all_text extra and reports the choice
 * through a broadcast. FontAdapter lists the fonts, which loadFonts fills once from the stored
 * fontOrder value or from a default order. onFontSelected and onTellAFriend put extras on the
 * shared resultIntent and finish. onDestroy then sends resultIntent to this package with the
 * openKeyboard action and field_id, and releases the adapter; leaving by the toolbar arrow or back
 * sends the same broadcast without the selection extras.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.e_2;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.fonts.FontAdapter;
import com.android.inputmethod.keyboard.fonts.FontsMapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;

public class FontsActivity extends e_2 implements FontAdapter.FontSelectedListener {

    private Context context;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private FontAdapter fontAdapter;
    private CharSequence selectedText;
    private TextView titleView;
    /**
     * Shared by the selection callbacks and onDestroy; extras added earlier stay on it until it is
     * broadcast.
     */
    Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);

        context = this;
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.fontRecyclerView);
        titleView = findViewById(R.id.textMenu1);
        if(getIntent()!=null){
            // Null when the extra is missing; passed to FontAdapter unchanged.
            selectedText = getIntent().getStringExtra("get_all_text");
        }
        fontAdapter = new FontAdapter(context, this, selectedText);
        recyclerView.setAdapter(fontAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loadFonts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextSize(18);
        titleView.setText(getString(R.string.fonts));
        // The toolbar is set up again on each resume.
        a(toolbar);
        b().b(true);
        b().a(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FontsActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whether the user picked a font, chose tell a friend or backed
        // out; field_id defaults to -1.
        resultIntent.setAction("marathi.keyboard.marathi.stickers.app.Action.openKeyboard");
        resultIntent.setPackage(context.getPackageName());
        if(getIntent()!=null){
            resultIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
        }
        context.sendBroadcast(resultIntent);
        // Runs after the broadcast; fontAdapter and recyclerView are null afterwards, so loadFonts
        // would then do nothing.
        releaseAdapter();
    }

    public void loadFonts() {
        AppPreferences2 appPreferences = BobbleApp.getInstance().getSettings();
        List<String> arrayList = new ArrayList<>();
        arrayList.add("Basic");

        // Fills the list only while the adapter is empty, so a second call keeps the current
        // order.
        if (null != fontAdapter && fontAdapter.getItemCount() == 0) {
            // First run example: with a default order of A and B, the list becomes Basic, A, B,
            // which is shown and stored. Later runs load that stored list as it is, so Basic stays
            // first only because it was stored that way.
            if (StringUtils.isEmpty((String) appPreferences.fontOrder().get())) {
                arrayList.addAll(FontsMapper.getInstance().getDefaultFontOrder());
                fontAdapter.updateList(arrayList);

                appPreferences.fontOrder().put(BobbleApp.getInstance().getGson().a(arrayList));
            } else {
                Type type = new com.google.gson.c.a_2<ArrayList>() {
                }.getType();
                // Read back with a raw list type, so the elements are not checked as strings here.
                List fontOrderList = (List) BobbleApp.getInstance().getGson().a((String) appPreferences.fontOrder().get(), type);
                fontAdapter.updateList(fontOrderList);
            }
        }

    }

    @Override
    public void onFontSelected(CharSequence text, String fontName) {

        AnalyticsTracker.getInstance().logEvent("Font settings inapp","Font selected", "font_selected",fontName,System.currentTimeMillis()/1000, Analytics.Priority.THREE);
        // The text from the adapter replaces the original extra of the same key when broadcast.
        resultIntent.putExtra("bobble_font_changed", true);
        resultIntent.putExtra("get_all_text",text);
        finish();
    }

    @Override
    public void onTellAFriend() {
        AnalyticsTracker.getInstance().logEvent("Font settings inapp","Tell A Friend", "tell_a_friend_font_screen","",System.currentTimeMillis()/1000, Analytics.Priority.THREE);
        resultIntent.putExtra("tell_a_friend", String.format(getString(R.string.invite_a_friend), "\uD83D\uDE01", "\uD83D\uDE0E"));
        finish();
    }
    public void releaseAdapter() {
        fontAdapter.selfDestroy();
        recyclerView.setAdapter(null);
        fontAdapter = null;
        recyclerView = null;
    }
}
