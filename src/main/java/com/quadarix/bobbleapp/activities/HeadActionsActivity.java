/*
 * Shows an action sheet for one head, whose character id and section arrive in the launching
 * intent. onCreate registers on the event bus and loads the head asynchronously from the head
 * manager. Only when the head arrives does init inflate the binding, wire the views and buttons,
 * start the share preview and request connections. Edit-name, edit-relation and delete each hand
 * the choice back to the caller as a result intent whose action names it, while set-as-default
 * updates the head manager directly. Subscriptions and the content renderer are released in
 * onDestroy.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.ConnectionsResponse;
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK;
import com.quadarix.bobblesdk.content_core.interfaces.Content;
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer;
import com.quadarix.bobblesdk.content_core.model.ContentRequest;
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import databinding.HeadActionsStubBinding;
import app.errors.MarathiKeyboardApi;
import io.reactivex.disposables.CompositeDisposable;
import app.head.RenderingStarter;
import app.util.NetworkDataUtils;

public class HeadActionsActivity extends BobbleBaseActivity {

    /**
     * Read from the launch intent and echoed back in every result intent, so the caller can tell
     * which section the head came from.
     */
    private String headSection;

    private static final String connectionsUrl = "https://api.service.example/v4/users/getConnections";
    private static final String shareCharacterUrl = "https://api.service.example/v4/users/shareCharacter";
    /**
     * Source label passed to the set-as-default analytics event.
     */
    private static final String sourceScreen = "app_home";

    /**
     * Created in init, so it stays null until the head has loaded; setupViews and
     * onEventMainThread depend on it.
     */
    private HeadActionsStubBinding binding;
    /**
     * Null until the asynchronous lookup in onCreate succeeds; the return methods check it and
     * finish without setting a result when it is missing.
     */
    private BobbleHead head;
    /**
     * Outer container of the layout; the binding is inflated into it and a tap on it closes the
     * screen.
     */
    private ViewGroup container;
    private final BobbleHeadManager headManager = BobbleHeadSDK.INSTANCE.getHeadManager();
    /**
     * Collects the head lookup and share preview subscriptions so onDestroy can cancel both at
     * once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final ContentRenderer contentRenderer = BobbleStaticContentSDK.INSTANCE.newContentRenderingInstance();

    /**
     * Hands the edit-relation choice back with RESULT_OK plus the character extras; with no head
     * loaded it just finishes, leaving the activity's default canceled result.
     */
    private void returnEditRelation() {
        if (head != null) {
            Intent intent = buildResultIntent();
            intent.setAction("editRelation");
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Same shape as returnEditRelation with the deleteHead action; setupActions hides the delete
     * option for mascot heads.
     */
    private void returnDeleteHead() {
        if (head != null) {
            Intent intent = buildResultIntent();
            intent.setAction("deleteHead");
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Unlike the return methods this sets no result: it logs the event, makes this head current by
     * character id in the head manager, then leaves through onBackPressed.
     */
    private void setAsDefaultHead() {
        if (this.head != null) {
            HeadCreationEvents.INSTANCE.logSetAsDefault(sourceScreen, false, head);
            headManager.setCurrentHead(head.getCharacterId());
        }
        onBackPressed();
    }


    /**
     * Must run only after head is set, because setupActions reads it; onHeadLoaded guarantees that
     * order. The connections fetch is tried only when the network is up, and its reply is handled
     * later by onEventMainThread through the event bus.
     */
    private void init() {
        binding = HeadActionsStubBinding.inflate(getLayoutInflater(), container);
        setupViews();
        setupActions();

        if (NetworkDataUtils.isNetworkConnected(this)) {
            MarathiKeyboardApi.fetchConnections(
                    getApplicationContext(),
                    connectionsUrl,
                    "head_share",
                    -1);
        }

        // Portrait is locked only below API 26 (O); newer versions keep whatever the manifest or
        // system chooses.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Requires a non-null head; each caller checks that before calling.
     */
    private Intent buildResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("characterId", head.getCharacterId());
        intent.putExtra("headSection", headSection);
        return intent;
    }

    /**
     * Views are found through the activity rather than the binding, which works because init has
     * already inflated the binding into container.
     */
    private void setupActions() {
        var addRelation = (TextView) findViewById(R.id.addRelation);
        var addName = (TextView) findViewById(R.id.addName);
        var deleteHead = (TextView) findViewById(R.id.deleteHead);
        var setDefaultHead = findViewById(R.id.setAsDefault);

        // Mascot heads cannot be deleted from here, so their delete option is removed from the
        // layout.
        if (head.isMascotHead()) {
            deleteHead.setVisibility(View.GONE);
        }

        loadSharePreview();

        addName.setOnClickListener(this::onEditNameClicked);
        deleteHead.setOnClickListener(this::onDeleteClicked);
        addRelation.setOnClickListener(this::onEditRelationClicked);
        setDefaultHead.setOnClickListener(this::onSetDefaultClicked);
    }

    /**
     * The background gets a do-nothing listener so its taps are consumed instead of closing the
     * sheet like a container tap does.
     */
    private void setupViews() {
        container.setOnClickListener(this::onContainerClicked);
        findViewById(R.id.background).setOnClickListener(HeadActionsActivity::onBackgroundClicked);

        // All share sections start hidden; only onEventMainThread touches the connection list and
        // progress bar again, and it keeps them hidden.
        binding.recyclerViewToConnections.setVisibility(View.GONE);
        binding.connectionProgressBar.setVisibility(View.GONE);
        binding.connectionProgressBar.setVisibility(View.GONE);
        binding.appsProgressBar.setVisibility(View.GONE);
        binding.recyclerViewToApps.setVisibility(View.GONE);
        binding.recyclerViewToConnections.setVisibility(View.GONE);
        binding.textShareHeader.setVisibility(View.GONE);
    }

    /**
     * Success callback of the head lookup, delivered on the main thread by observeOn, so init can
     * touch views directly.
     */
    private void onHeadLoaded(BobbleHead head) {
        this.head = head;
        init();
    }

    /**
     * The chain starts the renderer, then fetches share content for the head's gender, working on
     * the io scheduler and delivering on the main thread. When offline, or when either step fails,
     * the preview view is hidden rather than left empty.
     */
    private void loadSharePreview() {
        if (contentRenderer == null) {
            return;
        }

        var contentView = (BobbleContentView) findViewById(R.id.stickerPreview);
        if (NetworkDataUtils.isNetworkConnected(this)) {
            disposables.add(new RenderingStarter(contentRenderer)
                    .start()
                    .andThen(BobbleStaticContentSDK.INSTANCE.getHeadShareContent(this, head.getGender()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(content -> renderShareContent(contentView, content),
                            throwable -> contentView.setVisibility(View.GONE)));
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * The request names this head as primary, so the share content is drawn with the user's own
     * head.
     */
    private void renderShareContent(BobbleContentView view, Content content) {
        ContentRequest request = new ContentRequest();
        request.setPrimaryHead(this.head);
        view.setContentRenderingContext(contentRenderer);
        view.showContent(content, request);
        contentRenderer.dispose();
    }

    private void returnEditName() {
        if (head != null) {
            Intent intent = buildResultIntent();
            intent.setAction("editName");
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Overridden so every exit path, including buttons, container taps and load errors, leaves
     * with the slide-down animation and no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_actions);
        container = findViewById(R.id.container);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Lets onEventMainThread receive ConnectionsResponse; onDestroy unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this);

        // -1 marks a missing extra, in which case the screen closes at once without loading
        // anything.
        long characterId = getIntent().getLongExtra("characterId", -1);
        headSection = getIntent().getStringExtra("headSection");

        if (characterId != -1) {
            // Runs the lookup on the io scheduler; any error reaches onHeadLoadError, which closes
            // the screen.
            disposables.add(headManager.getHeadById(characterId, null)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onHeadLoaded, this::onHeadLoadError));
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Cancels any pending network request tagged with the share-character URL so it does not
        // outlive the screen.
        com.androidnetworking.AndroidNetworking.cancel(shareCharacterUrl);
        disposables.dispose();
        if (contentRenderer != null) {
            contentRenderer.dispose();
        }
    }

    /**
     * The response body is not read here; its arrival only hides the connection list and its
     * progress bar.
     */
    public void onEventMainThread(ConnectionsResponse connectionsResponse) {
        var progressBar = (ProgressBar) findViewById(R.id.connectionProgressBar);
        binding.recyclerViewToConnections.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void onEditNameClicked(View ignoredView) {
        returnEditName();
    }

    private void onDeleteClicked(View ignoredView) {
        returnDeleteHead();
    }

    private void onEditRelationClicked(View ignoredView) {
        returnEditRelation();
    }

    private void onSetDefaultClicked(View ignoredView) {
        setAsDefaultHead();
    }

    private void onContainerClicked(View ignoredView) {
        finish();
    }

    private static void onBackgroundClicked(View ignoredView) {
        // Just a blocker
    }

    /**
     * Nothing can be shown without a head, so a failed lookup closes the screen.
     */
    private void onHeadLoadError(Throwable ignoredThrowable) {
        finish();
    }
}
