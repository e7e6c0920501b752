/*
 * Presents a bottom sheet of actions for one saved head (a Character looked up from the
 * "characterId" intent extra) and reports the user's choice back to the launching screen. onCreate
 * loads the character, builds the option rows, the share-target app list and, when allowed, a
 * connections list, then lays the options out at the bottom. Every option ends in one of the
 * send*Result methods or a selection callback. Each of these puts RESULT_OK with the character id
 * and an "action" string, then calls finish, so the caller learns which option was picked from the
 * result alone. ConnectionsResponse events fill the connections list whenever they arrive.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.a.j;

import java.util.List;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.scheduler.AlarmScheduler;
import marathi.keyboard.marathi.stickers.app.preferences.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.database.Character;
import marathi.keyboard.marathi.stickers.app.database.Face;
import marathi.keyboard.marathi.stickers.app.database.Template;
import marathi.keyboard.marathi.stickers.app.database.repository.CharacterRepository;
import marathi.keyboard.marathi.stickers.app.database.repository.ConnectionRepository;
import marathi.keyboard.marathi.stickers.app.database.repository.FaceRepository;
import marathi.keyboard.marathi.stickers.app.database.repository.TemplateRepository;
import marathi.keyboard.marathi.stickers.app.cache.CacheInitializer;
import marathi.keyboard.marathi.stickers.app.renderer.FaceRenderer;
import marathi.keyboard.marathi.stickers.app.model.Connection;
import marathi.keyboard.marathi.stickers.app.model.ConnectionsResponse;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;
import marathi.keyboard.marathi.stickers.app.util.NetworkUtils;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;
import marathi.keyboard.marathi.stickers.app.views.chooserbottomsheet.AppsAdapter;
import marathi.keyboard.marathi.stickers.app.views.chooserbottomsheet.ConnectionsAdapter;
import marathi.keyboard.marathi.stickers.app.callback.ResultCallback;

/**
 * The two listener interfaces let the adapters report taps back here: apps end in a "shareToApp"
 * result and connections in a "shareToConnection" result.
 */
public class HeadActionsActivity extends BobbleBaseActivity implements AppsAdapter.Listener, ConnectionsAdapter.Listener {

    /**
     * Both endpoints are kept as fields: connectionsUrl is passed to AlarmScheduler.schedule in
     * onCreate, and shareCharacterUrl is passed as a key in onDestroy.
     */
    private final String connectionsUrl = "https://api.service.example/v4/users/getConnections";
    private final String shareCharacterUrl = "https://api.service.example/v4/users/shareCharacter";

    private RecyclerView connectionsRecyclerView, appsRecyclerView;
    private ConnectionsAdapter connectionsAdapter;
    private AppsAdapter appsAdapter;
    /**
     * Null when the intent carried no id or the repository had no row for it; every result method
     * checks for that and then sends nothing.
     */
    private Character character;
    /**
     * Analytics label that depends on the character type; it stays null for a missing character or
     * any type other than 1 or 2, and is still sent that way with every event.
     */
    private String headSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_actions);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        c.a.a.c_2.a().a(this);

        // An id of 0, which is also the default when the extra is absent, means no character, so
        // the lookup is skipped.
        long characterId = getIntent().getLongExtra("characterId", 0);
        if (characterId != 0) {
            character = CharacterRepository.getById(characterId);
            // Type 1 gives the "my head" label and type 2 the friends label; for example, a
            // character of type 3 leaves headSource null.
            if (character != null && character.getType() == 1) {
                headSource = "head_tapped_my_head_option_selected";
            } else if (character != null && character.getType() == 2) {
                headSource = "head_tapped_fnf_option_selected";
            }
        }

        // Order matters: setupViews binds the recycler views and may create connectionsAdapter
        // before the preview and app list are built, and onStart later attaches whichever adapters
        // exist.
        setupViews();
        setupHeadPreviewAndOptions();
        setupAppsList();

        if (NetworkUtils.isConnected(this))
            AlarmScheduler.schedule(getApplicationContext(), connectionsUrl, "head_share", -1);

        // Portrait is forced only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The share-to-connection content and its separator are hidden on every launch, whatever
        // setupViews decided. The options block is then pinned to the parent's bottom so it sits
        // like a bottom sheet.
        View shareToConnectionContent = this.findViewById(R.id.contentLayoutSharetoConnection);
        View separator = this.findViewById(R.id.separator);
        shareToConnectionContent.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.findViewById(R.id.optionsLayout).getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.findViewById(R.id.optionsLayout).setLayoutParams(params);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Adapters are attached here instead of at creation, and only if both the view and the
        // adapter exist. A setup step that skipped or threw leaves its adapter null, and onStart
        // then leaves that list empty.
        if (connectionsRecyclerView != null && connectionsAdapter != null)
            connectionsRecyclerView.setAdapter(connectionsAdapter);
        if (appsRecyclerView != null && appsAdapter != null)
            appsRecyclerView.setAdapter(appsAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        c.a.a.c_2.a().b(this);
        com.androidnetworking.a_2.a((Object) shareCharacterUrl);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Every exit path, including back, a tap outside and all result methods, comes through
        // here, so the slide-down animation is applied to each one.
        super.finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    private void setupViews() {
        RelativeLayout parentLayout = findViewById(R.id.parentLayoutSharetoConnection);
        // A tap on the outer layout dismisses the sheet without a result.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        appsRecyclerView = findViewById(R.id.recyclerViewToApps);
        connectionsRecyclerView = findViewById(R.id.recyclerViewToConnections);
        RelativeLayout connectionsLayout = findViewById(R.id.connectionsLayout);
        AppPreferences2 settings = BobbleApp.getInstance().getSettings();
        // The connections section needs all three: a network connection, at least one stored
        // connection, and the setting enabled. If any fails, setupConnectionsList is never called
        // and connectionsAdapter stays null.
        if (!NetworkUtils.isConnected(this) || ConnectionRepository.isEmpty() || !settings.getConnectionsEnabled().getValue()) {
            connectionsLayout.setVisibility(View.GONE);
        } else {
            connectionsLayout.setVisibility(View.VISIBLE);
            setupConnectionsList();
        }
    }

    private void setupHeadPreviewAndOptions() {
        final ImageView stickerPreview = findViewById(R.id.stickerPreview);
        TextView addRelation = findViewById(R.id.addRelation);
        TextView editHead = findViewById(R.id.editHead);
        TextView addName = findViewById(R.id.addName);
        TextView deleteHead = findViewById(R.id.deleteHead);
        TextView setAsDefault = findViewById(R.id.setAsDefault);
        // A character that CacheInitializer reports as cached cannot be deleted from here, so its
        // delete option is hidden.
        if (character != null && CacheInitializer.isCached(character.getId())) {
            deleteHead.setVisibility(View.GONE);
        }

        ConstraintLayout stickerPreviewContainer = findViewById(R.id.stickerPreviewContainer);
        ImageView arrowImageView = findViewById(R.id.arrowImageView);

        Template template;
        Face face = null;

        if (character != null) {
            face = FaceRepository.getById(character.getFaceId());
        }

        Template faceTemplate;
        AppPreferences2 settings = BobbleApp.getInstance().getSettings();
        // The preview is rendered only with a character, a valid gender and a stored face. If any
        // is missing, nothing is drawn, but the preview container stays visible.
        if (character != null && StringUtils.isValid(character.getGender()) && face != null) {
            if ("male".equalsIgnoreCase(character.getGender())) {
                // The template comes from the default template id stored in settings for that
                // gender. Any gender other than "male" or "female" (ignoring case) gives null, and
                // the preview container and arrow are then hidden.
                faceTemplate = TemplateRepository.getById(settings.getDefaultMaleTemplateId().getValue());
            } else if ("female".equalsIgnoreCase(character.getGender())) {
                faceTemplate = TemplateRepository.getById(settings.getDefaultFemaleTemplateId().getValue());
            } else {
                faceTemplate = null;
            }
            if (faceTemplate != null) {
                template = faceTemplate;
                // Rendering reports through a callback. The activity may have finished by then, so
                // the Uri is shown only when it is non-null and the activity is still valid.
                FaceRenderer.render(face, character, template, "", false, new ResultCallback() {
                    @Override
                    public void onResult(Uri uri) {
                        if (uri != null && AppUtils.isActivityValid(HeadActionsActivity.this)) {
                            ((com.bumptech.glide.i) ((com.bumptech.glide.i) com.bumptech.glide.b_2.a(HeadActionsActivity.this)
                                    .a(uri).a(j.c)).l()).a(stickerPreview);
                        }
                    }
                });
            } else {
                stickerPreviewContainer.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.GONE);
            }

        }

        // Each option first logs an analytics event tagged with headSource and its own label, then
        // sends its result. The event is logged even when the character is null and no result
        // follows.
        addName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("Heads screen", "Head tapped option selected", headSource, "add name", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                sendEditNameResult();
            }
        });
        deleteHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("Heads screen", "Head tapped option selected", headSource, "delete head", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                sendDeleteResult();
            }
        });
        editHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("Heads screen", "Head tapped option selected", headSource, "edit head", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                sendEditResult();
            }
        });
        addRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("Heads screen", "Head tapped option selected", headSource, "add relation", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                sendEditRelationResult();
            }
        });
        setAsDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("Heads screen", "Head tapped option selected", headSource, "set as default", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                sendSetAsDefaultResult();
            }
        });
    }

    /**
     * Only sets the layout and creates the adapter. Items come later from onEventMainThread, and
     * any exception leaves connectionsAdapter null.
     */
    private void setupConnectionsList() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            connectionsRecyclerView.setLayoutManager(layoutManager);
            connectionsAdapter = new ConnectionsAdapter(this, this);
        } catch (Exception e) {
        }
    }

    private void setupAppsList() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            appsRecyclerView.setLayoutManager(layoutManager);
            // Lists every activity that accepts an ACTION_SEND of any image type. These are the
            // candidates the apps row shows after sortShareTargets reorders them.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> sharableApps = packageManager.queryIntentActivities(shareIntent, 0);
            appsAdapter = new AppsAdapter(this, this, sortShareTargets(sharableApps), packageManager);
            // The adapter is still created for an empty list, and only the row is hidden.
            if (sharableApps == null || sharableApps.size() == 0) {
                appsRecyclerView.setVisibility(View.GONE);
            }
        }catch (Exception e){
        }
    }

    // Moves preferred messaging apps to the front; the app moved last ends up first.
    private List<ResolveInfo> sortShareTargets(List<ResolveInfo> sharableApps) {
        // Removing index i and re-inserting at 0 leaves every later element at its old index, so
        // the loop can go on at i + 1 without skipping. For example, [A, T, B] with T matching
        // becomes [T, A, B], and the next check is B at index 2. Earlier elements shift right by
        // one and are not rechecked.
        for (int i = 0; i < sharableApps.size(); i++) {
            ResolveInfo info = sharableApps.get(i);
            ActivityInfo activityInfo = info.activityInfo;
            ComponentName requestedComponent = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (requestedComponent.getPackageName().matches("com.google.android.talk")) {
                info = sharableApps.get(i);
                sharableApps.remove(i);
                sharableApps.add(0, info);
            }
        }

        // Because each pass pushes its matches to index 0, a package handled in a later pass lands
        // ahead of one handled earlier. With all four installed, the final order is the fourth
        // pass's package, then the third, second and first, followed by the rest in their original
        // order.
        for (int i = 0; i < sharableApps.size(); i++) {
            ResolveInfo info = sharableApps.get(i);
            ActivityInfo activityInfo = info.activityInfo;
            ComponentName requestedComponent = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (requestedComponent.getPackageName().matches("com.bsb.hike")) {
                info = sharableApps.get(i);
                sharableApps.remove(i);
                sharableApps.add(0, info);
            }
        }

        for (int i = 0; i < sharableApps.size(); i++) {
            ResolveInfo info = sharableApps.get(i);
            ActivityInfo activityInfo = info.activityInfo;
            ComponentName requestedComponent = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (requestedComponent.getPackageName().matches("com.facebook.orca")) {
                info = sharableApps.get(i);
                sharableApps.remove(i);
                sharableApps.add(0, info);
            }
        }

        for (int i = 0; i < sharableApps.size(); i++) {
            ResolveInfo info = sharableApps.get(i);
            ActivityInfo activityInfo = info.activityInfo;
            ComponentName requestedComponent = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            if (requestedComponent.getPackageName().matches("com.whatsapp")) {
                info = sharableApps.get(i);
                sharableApps.remove(i);
                sharableApps.add(0, info);
            }
        }

        return sharableApps;
    }

    /**
     * Every branch hides the progress bar. The list is shown only when an adapter exists and the
     * response has at least one connection; a null response, a missing adapter, an empty or null
     * list, or an exception while filling all hide the list.
     */
    public void onEventMainThread(ConnectionsResponse response) {
        ProgressBar loadingProgressBar = findViewById(R.id.connectionProgressBar);
        if (connectionsAdapter != null && response != null) {
            if (response != null) {
                try {
                    if (response.getConnectionList() != null && response.getConnectionList().size() > 0) {
                        connectionsAdapter.setItems(response.getConnectionList());
                        connectionsRecyclerView.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.GONE);
                    } else {
                        connectionsRecyclerView.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    connectionsRecyclerView.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            } else {
                connectionsRecyclerView.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
            }
        } else {
            connectionsRecyclerView.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAppSelected(ResolveInfo shareAppActivity) {
        AnalyticsTracker.getInstance().trackEvent("Heads screen", "Head tapped option selected", headSource, "share head", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        // The analytics event above fires before this check, so taps are counted even when there
        // is no character.
        if (character == null) return;
        Intent intent = new Intent();
        intent.putExtra("characterId", character.getId());
        intent.putExtra("activity", shareAppActivity);
        intent.putExtra("action", "shareToApp");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean isAppShareable(ResolveInfo shareAppActivity) {
        return true;
    }

    @Override
    public void onConnectionSelected(Connection connection) {
        AnalyticsTracker.getInstance().trackEvent("Heads screen", "Head tapped option selected", headSource, "share head", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        if (character == null) return;
        Intent intent = new Intent();
        intent.putExtra("characterId", character.getId());
        // The receiver gets the connection's cloud account id and name, not the Connection object
        // itself.
        intent.putExtra("connectionCloudId", connection.getConnectionCloudAccountId());
        intent.putExtra("connectionName", connection.getConnectionName());
        intent.putExtra("action", "shareToConnection");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean isConnectionShareable(Connection connection) {
        return false;
    }

    /**
     * This method and the four below differ only in their "action" value: "setAsDefault", "edit",
     * "delete", "editRelation" or "editName". With a null character they do nothing and the sheet
     * stays open.
     */
    private void sendSetAsDefaultResult() {
        if (character == null) return;
        Intent intent = new Intent();
        intent.putExtra("characterId", character.getId());
        intent.putExtra("action", "setAsDefault");
        setResult(RESULT_OK, intent);
        finish();
    }

    private void sendEditResult() {
        if (character != null) {
            Intent intent = new Intent();
            intent.putExtra("characterId", character.getId());
            intent.putExtra("action", "edit");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void sendDeleteResult() {
        if (character != null) {
            Intent intent = new Intent();
            intent.putExtra("characterId", character.getId());
            intent.putExtra("action", "delete");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void sendEditRelationResult() {
        if (character != null) {
            Intent intent = new Intent();
            intent.putExtra("characterId", character.getId());
            intent.putExtra("action", "editRelation");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void sendEditNameResult() {
        if (character != null) {
            Intent intent = new Intent();
            intent.putExtra("characterId", character.getId());
            intent.putExtra("action", "editName");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
