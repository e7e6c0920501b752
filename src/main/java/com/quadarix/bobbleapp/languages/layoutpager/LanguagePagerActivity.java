/*
 * Same layout picker as the added-language screen, but used when adding a language: the title asks
 * the user to pick the language's layout set, there is no delete action, and add and back also
 * report to LayoutSelectionAnalytics. onCreate sizes the window, reads the intent, builds the grid
 * through LayoutAdapter and splits the layouts into selected and unselected lists. The adapter
 * then reports ticks through onLayoutSelectionChanged. Add returns both lists as the activity
 * result, while cancel and back finish without setting one.
 */
package com.quadarix.bobbleapp.languages.layoutpager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleBaseActivity;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import analytics2.SessionUtils;
import analytics4.SettingEvents;
import app.util.LayoutSelectionAnalytics;

import java.util.ArrayList;
import java.util.List;

public class LanguagePagerActivity extends BobbleBaseActivity implements LayoutAdapter.LayoutSelectionListener {

    private List<LayoutsModel> layoutModels;
    private List<LayoutsModel> selectedModels;
    private List<LayoutsModel> unselectedModels;
    /**
     * Filled by onLayoutBound on each row bind and passed to the back analytics; binding a row
     * again adds its id again.
     */
    private List<Long> selectedIds;
    private Button addButton;
    private boolean languageDownloaded;


    public LanguagePagerActivity() {
        this.layoutModels = new ArrayList<>();
        this.selectedModels = new ArrayList<>();
        this.unselectedModels = new ArrayList<>();
        this.selectedIds = new ArrayList<>();
        this.languageDownloaded = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.language_pager_view);

        TextView languageNameTextView = findViewById(R.id.language_name_text);

        TextView cancelTextView = findViewById(R.id.cancel_textView);

        addButton = findViewById(R.id.add_layouts_button);

        RecyclerView languageLayoutRecyclerView = findViewById(R.id.languageLayoutRecyclerView);

        Intent intent = getIntent();

        // Runs before the intent is read, since the window setup does not depend on the extras.
        setupWindow();


        List<LayoutsModel> receivedLayoutModels = null;
        boolean isAllLayouts = false;
        if(intent != null && intent.getExtras() != null){
            receivedLayoutModels = intent.getExtras().getParcelableArrayList("layout_model_key");
            isAllLayouts = intent.getBooleanExtra("show_all_layouts", false);
            languageDownloaded = intent.getBooleanExtra("is_language_downloaded", false);
        }
        if(receivedLayoutModels != null){
            // Without show_all_layouts, layouts already downloaded are left out of the grid.
            if(isAllLayouts) layoutModels = receivedLayoutModels;
            else {
                for (LayoutsModel layoutsModel: receivedLayoutModels) {
                    if(!layoutsModel.isDownloaded())layoutModels.add(layoutsModel);
                }
            }
        }
        // Uses the text before the first "/" of the first layout's language name, so a name
        // Abc/Xyz puts Abc between the select and keyboard layout set strings.
        languageNameTextView.setText(getString(R.string.select) + " " + layoutModels.get(0).getLanguageName().substring(0,layoutModels.get(0).getLanguageName().indexOf("/")) + getResources().getString(R.string.keyboard_layout_set));

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel logs only when something is selected and, unlike back, does not call
                // LayoutSelectionAnalytics.
                if(selectedModels!=null&&!selectedModels.isEmpty()){
                    SettingEvents.INSTANCE.logAppLanguage(SessionUtils.INSTANCE.ensureSessionId(),
                            true,
                            selectedModels.get(0).getLanguageCode(),
                            SettingEvents.INSTANCE.toLayoutsJson(selectedModels));
                }
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ArrayList copies suit the extras, and the launching intent is reused, so its
                // original extras go back with the result.
                ArrayList<LayoutsModel> selectedLayoutModels = new ArrayList<>(selectedModels);
                ArrayList<LayoutsModel> unselectedLayoutModels = new ArrayList<>(unselectedModels);
                Intent returnIntent = getIntent();
                returnIntent.putParcelableArrayListExtra("selected_layout_model", selectedLayoutModels);
                returnIntent.putParcelableArrayListExtra("unselected_layout_model", unselectedLayoutModels);
                // True only when all shown layouts are selected, for example 2 of 2.
                returnIntent.putExtra("all_selected_layout_count",layoutModels.size() == selectedLayoutModels.size());
                returnIntent.putExtra("is_language_downloaded", languageDownloaded);
                setResult(Activity.RESULT_OK, returnIntent);
                // selectedModels.get(0) relies on at least one selection; onLayoutSelectionChanged
                // disables add whenever the selection becomes empty.
                SettingEvents.INSTANCE.logAppLanguage(SessionUtils.INSTANCE.ensureSessionId(),
                        false,
                        selectedModels.get(0).getLanguageCode(),
                        SettingEvents.INSTANCE.toLayoutsJson(selectedModels));
                LayoutSelectionAnalytics.logAddOnLayoutSelectionClicked(selectedLayoutModels);
                finish();
            }
        });
        LayoutAdapter layoutAdapter = new LayoutAdapter(getApplicationContext(),layoutModels,this, languageDownloaded);
        languageLayoutRecyclerView.setAdapter(layoutAdapter);
        if(layoutModels != null && layoutModels.size() == 1){
            RelativeLayout recyclerViewContainer = findViewById(R.id.recycleViewContainer);
            recyclerViewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            languageLayoutRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }else{
            languageLayoutRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        // Splits by isAutoSelect when there are several layouts and ticks the only layout
        // otherwise, as LayoutAdapter draws when the language is not downloaded;
        // languageDownloaded does not change this split.
        if(layoutModels.size() > 1) {
            for (LayoutsModel model : layoutModels) {
                if (model.isAutoSelect()) selectedModels.add(model);
                else unselectedModels.add(model);
            }
        }else{
            selectedModels.add(layoutModels.get(0));
        }
    }

    /**
     * Locks portrait on every version except Android 8.0 (API 26), fills the screen and keeps the
     * soft keyboard hidden; any exception is printed and ignored so onCreate goes on.
     */
    private void setupWindow(){
        try {
            if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity has already begun finishing when this runs; the analytics call gets the
        // current selection and every bound id.
        super.onBackPressed();

        LayoutSelectionAnalytics.logBackOnLayoutSelectionClicked(selectedModels, selectedIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLayoutSelectionChanged(LayoutsModel layoutsModel, boolean isChecked) {
        if(isChecked){
            if(!selectedModels.contains(layoutsModel)){
                selectedModels.add(layoutsModel);
            }
            unselectedModels.remove(layoutsModel);
        }
        else{
            selectedModels.remove(layoutsModel);
            if(!unselectedModels.contains(layoutsModel)) unselectedModels.add(layoutsModel);
        }
        // Only the add button reacts, since this screen shows no selected count.
        addButton.setEnabled(selectedModels.size() >= 1);
    }

    @Override
    public void onLayoutBound(long layoutId) {
        selectedIds.add(layoutId);
    }
}
