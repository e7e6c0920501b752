/*
 * Shows the layouts of one language in a grid, lets the user tick which to keep, and hands the
 * choice back to the caller as an activity result. onCreate reads the layout list and flags from
 * the launching intent, fills the grid through LayoutAdapter and splits the layouts into selected
 * and unselected lists. The adapter then reports each tick through onLayoutSelectionChanged, which
 * moves a model from one list to the other. Add, delete and back each end the screen; add and
 * delete put both lists into the result, and each exit may log an analytics event first.
 */
package com.quadarix.bobbleapp.languages.layoutpager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.activities.BobbleBaseActivity;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobblesdk.content.ui.R;

import analytics2.SessionUtils;
import analytics4.SettingEvents;
import app.language.LanguageLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's listener, so the selection state lives here and not in the grid rows.
 */
public class AddedLanguagePagerActivity extends BobbleBaseActivity implements LayoutAdapter.LayoutSelectionListener {

    /**
     * The adapter is given this same list object, so the grid and the counts in the result are
     * based on the same layouts.
     */
    private List<LayoutsModel> layoutModels;
    /**
     * selectedModels and unselectedModels split the layouts; onLayoutSelectionChanged keeps a
     * model in at most one of them and never twice in the same one.
     */
    private List<LayoutsModel> selectedModels;
    private List<LayoutsModel> unselectedModels;
    /**
     * One id is added each time the adapter binds a row, so ids repeat when rows are bound again
     * after scrolling.
     */
    private List<Long> selectedIds;
    private Button addButton;
    /**
     * Set from the intent; decides whether the first ticks follow isDownloaded, and is sent back
     * in the result.
     */
    private boolean languageDownloaded;
    private TextView selectedCountText;

    public AddedLanguagePagerActivity() {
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

        setContentView(com.quadarix.bobbleapp.R.layout.added_langauge_pager_activity);

        RecyclerView languageLayoutRecyclerView = findViewById(com.quadarix.bobbleapp.R.id.languageLayoutRecyclerView);

        addButton = findViewById(com.quadarix.bobbleapp.R.id.add_layouts_button);

        TextView cancelTextView = findViewById(com.quadarix.bobbleapp.R.id.cancel_textView);

        selectedCountText = findViewById(com.quadarix.bobbleapp.R.id.selectedCount);

        Intent intent = getIntent();
        List<LayoutsModel> receivedLayoutModels = null;
        boolean isAllLayout = false;
        // Without extras every list stays empty: the grid shows nothing, the count shows 0 and the
        // add button is disabled.
        if(intent != null && intent.getExtras() != null){
            receivedLayoutModels = intent.getExtras().getParcelableArrayList("layout_model_key");
            isAllLayout = intent.getBooleanExtra("show_all_layouts", false);
            languageDownloaded = intent.getBooleanExtra("is_language_downloaded", false);
        }
        if(receivedLayoutModels != null){
            // With show_all_layouts the received list is used as it is; otherwise downloaded
            // layouts are dropped, so of three received layouts with one downloaded only two are
            // shown.
            if(isAllLayout) layoutModels = receivedLayoutModels;
            else {
                for (LayoutsModel layoutsModel: receivedLayoutModels) {
                    if(!layoutsModel.isDownloaded())layoutModels.add(layoutsModel);
                }
            }
        }
        LayoutAdapter layoutAdapter = new LayoutAdapter(getApplicationContext(),layoutModels,this, languageDownloaded);
        languageLayoutRecyclerView.setAdapter(layoutAdapter);
        // A single layout gets one centred column; any other count, zero included, gets two
        // columns.
        if(layoutModels != null && layoutModels.size() == 1){
            RelativeLayout recyclerViewContainer = findViewById(com.quadarix.bobbleapp.R.id.recycler_view_container);
            recyclerViewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            languageLayoutRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }else{
            languageLayoutRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        // This first split matches the ticks LayoutAdapter draws, which follow the same three
        // cases: isDownloaded when the language is downloaded, isAutoSelect when there are several
        // layouts, and the only layout ticked when there is one. For example, three layouts with
        // two auto-select flags give two selected and one unselected.
        if(languageDownloaded){
            for (LayoutsModel model : layoutModels) {
                if (model.isDownloaded()) selectedModels.add(model);
                else unselectedModels.add(model);
            }
        }
        else if(layoutModels.size() > 1) {
            for (LayoutsModel model : layoutModels) {
                if (model.isAutoSelect()) selectedModels.add(model);
                else unselectedModels.add(model);
            }
        }else if(!layoutModels.isEmpty()){
            selectedModels.add(layoutModels.get(0));
        }
        // The count text is the number, a space, then the selected string, for example 2 followed
        // by that string.
        String selectedModelCount = selectedModels.size() + " " + getResources().getString(com.quadarix.bobbleapp.R.string.selected);
        selectedCountText.setText(selectedModelCount);
        // Add is enabled only while something is selected, which is what lets onClick read
        // selectedModels.get(0) without checking for an empty list.
        addButton.setEnabled(!selectedModels.isEmpty());
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras need ArrayList values, so the List fields are copied into new
                // ArrayLists.
                ArrayList<LayoutsModel> selectedLayoutModels = new ArrayList<>(selectedModels);
                ArrayList<LayoutsModel> unselectedLayoutModels = new ArrayList<>(unselectedModels);
                // false marks the add path; the back and cancel paths pass true.
                SettingEvents.INSTANCE.logAppLanguage(SessionUtils.INSTANCE.ensureSessionId(),
                        false,
                        selectedModels.get(0).getLanguageCode(),
                        SettingEvents.INSTANCE.toLayoutsJson(selectedModels));
                // The launching intent is reused as the result, so its original extras,
                // layout_model_key included, go back to the caller along with the new ones.
                Intent returnIntent = getIntent();
                returnIntent.putParcelableArrayListExtra("selected_layout_model", selectedLayoutModels);
                returnIntent.putParcelableArrayListExtra("unselected_layout_model", unselectedLayoutModels);
                // True only when every shown layout is selected, for example 3 of 3; 2 of 3 gives
                // false.
                returnIntent.putExtra("all_selected_layout_count",layoutModels.size() == selectedLayoutModels.size());
                returnIntent.putExtra("is_language_downloaded", languageDownloaded);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes through onBackPressed so it logs the same way as the system back
                // key.
                onBackPressed();
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupToolbar();
    }

    /**
     * Title and delete button come from the first layout's language. Delete is hidden when that
     * language is the active one or has id 27, or when there is no layout.
     */
    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(com.quadarix.bobbleapp.R.id.toolbar_title);
        ImageButton buttonDelete = (AppCompatImageButton) toolbar.findViewById(com.quadarix.bobbleapp.R.id.buttonDelete);
        if(layoutModels.size()==0 || layoutModels.get(0).getLanguageId()== LanguageLayoutUtils.getActiveLanguageId() || layoutModels.get(0).getLanguageId()== 27){
            buttonDelete.setVisibility(View.GONE);
        }else{
            buttonDelete.setVisibility(View.VISIBLE);
        }
        toolbar.setBackgroundColor(getResources().getColor(com.quadarix.bobbleapp.R.color.white));
        ImageButton imageButton = (AppCompatImageButton) toolbar.findViewById(com.quadarix.bobbleapp.R.id.btn_back);
        // With no layouts the title text is left unchanged.
        if(layoutModels.size()>0){
            toolbar_title.setText(layoutModels.get(0).getLanguageName());
        }
        setSupportActionBar(toolbar);

        // The toolbar back arrow calls finish directly, so unlike cancel it skips onBackPressed
        // and logs only when something is selected.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedModels!=null&&!selectedModels.isEmpty()){
                    SettingEvents.INSTANCE.logAppLanguage(SessionUtils.INSTANCE.ensureSessionId(),
                            true,
                            selectedModels.get(0).getLanguageCode(),
                            SettingEvents.INSTANCE.toLayoutsJson(selectedModels));
                }
                finish();
            }
        });

        // One listener serves both dialog buttons; only the positive button deletes, and the
        // negative one just lets the dialog close.
        DialogInterface.OnClickListener deleteDialogClick = new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which){
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteLanguage();
                        break;
                }
            }
        };
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddedLanguagePagerActivity.this);
                // layoutModels.get(0) has an element here because setupToolbar hides the delete
                // button when the list is empty.
                builder.setMessage(getResources().getString(com.quadarix.bobbleapp.R.string.delete_confirmation, layoutModels.get(0).getLanguageName()))
                        .setPositiveButton(getResources().getString(com.quadarix.bobbleapp.R.string.confirm),deleteDialogClick)
                        .setNegativeButton(getResources().getString(com.quadarix.bobbleapp.R.string.cancel),deleteDialogClick);
                AlertDialog dialog = builder.create();
                // AlertDialog buttons exist only once the dialog is shown, so their colours are
                // set in the show listener.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AddedLanguagePagerActivity.this.getResources().
                                getColor(com.quadarix.bobbleapp.R.color.content_cta));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AddedLanguagePagerActivity.this.getResources().
                                getColor(com.quadarix.bobbleapp.R.color.content_cta));
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Reports every layout as unselected and none as selected, plus is_language_deleted, so the
     * caller can drop the whole language; with three layouts all_selected_layout_count is 3 == 0,
     * which is false. It is reached only from the dialog, which needs a non-empty list, so get(0)
     * has a layout.
     */
    private void deleteLanguage(){
        unselectedModels.clear();
        selectedModels.clear();
        unselectedModels.addAll(layoutModels);
        SettingEvents.INSTANCE.logLanguageDeleted(SessionUtils.INSTANCE.ensureSessionId(), layoutModels.get(0).getLanguageCode(), SettingEvents.INSTANCE.toLayoutsJson(layoutModels));
        ArrayList<LayoutsModel> selectedLayoutModels = new ArrayList<>(selectedModels);
        ArrayList<LayoutsModel> unselectedLayoutModels = new ArrayList<>(unselectedModels);
        Intent returnIntent = getIntent();
        returnIntent.putParcelableArrayListExtra("selected_layout_model", selectedLayoutModels);
        returnIntent.putParcelableArrayListExtra("unselected_layout_model", unselectedLayoutModels);
        returnIntent.putExtra("all_selected_layout_count",layoutModels.size() == selectedLayoutModels.size());
        returnIntent.putExtra("is_language_downloaded", languageDownloaded);
        returnIntent.putExtra("is_language_deleted", true);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Logs the language of the first selected layout, or of the first unselected one when
        // nothing is selected; when both lists are empty nothing is logged before going back.
        if(selectedModels!=null&&selectedModels.size()>0){
            SettingEvents.INSTANCE.logAppLanguage(SessionUtils.INSTANCE.ensureSessionId(),
                    true,
                    selectedModels.get(0).getLanguageCode(),
                    SettingEvents.INSTANCE.toLayoutsJson(selectedModels));
        }else if(unselectedModels!=null&&unselectedModels.size()>0){
            SettingEvents.INSTANCE.logAppLanguage(SessionUtils.INSTANCE.ensureSessionId(),
                    true,
                    unselectedModels.get(0).getLanguageCode(),
                    SettingEvents.INSTANCE.toLayoutsJson(selectedModels));
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLayoutSelectionChanged(LayoutsModel layoutsModel, boolean isChecked) {
        // The count text is rebuilt on each change, so ticking one more of three layouts while two
        // are selected shows 3.
        String selectedModelCount = "";
        if(isChecked){
            if(!selectedModels.contains(layoutsModel)){
                selectedModels.add(layoutsModel);
            }
            unselectedModels.remove(layoutsModel);

            selectedModelCount = selectedModels.size() + " " + getResources().getString(com.quadarix.bobbleapp.R.string.selected);

        }
        else{
            selectedModels.remove(layoutsModel);
            if(!unselectedModels.contains(layoutsModel)) unselectedModels.add(layoutsModel);
            if(selectedModels!=null) selectedModelCount = selectedModels.size() + " " + getResources().getString(com.quadarix.bobbleapp.R.string.selected);
        }
        selectedCountText.setText(selectedModelCount);
        // Keeps add enabled only while at least one layout is selected, which the add handler in
        // onCreate depends on.
        addButton.setEnabled(selectedModels.size() >= 1);
    }

    @Override
    public void onLayoutBound(long layoutId) {
        selectedIds.add(layoutId);
    }
}
