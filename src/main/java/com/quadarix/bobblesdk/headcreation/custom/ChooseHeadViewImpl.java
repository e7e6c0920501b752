/*
 * Builds the themed head-picker panel: a top bar and a horizontal list of the user's heads in the
 * SELF, FNF and MASCOT categories. The heads load on an IO thread and are shown through a
 * ChooseHeadAdapter. The adapter reports mode changes through onModeChanged(int), which pushes
 * them into a BehaviorSubject; the subscriber onModeChanged(Integer) then swaps the top-bar
 * controls and clears adapter state. Clicks on the bar icons and the list go to the adapter or the
 * listener, and user actions are logged with the screen, source and enabled flag from
 * updateEventParams. Loading and the mode subscription share one CompositeDisposable, which is
 * disposed on detach and rebuilt on reattach.
 */
package com.quadarix.bobblesdk.headcreation.custom;

import com.quadarix.bobblesdk.core.views.AutoResizeTextView;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobblesdk.core.enums.Gender;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager;
import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.core.model.HeadCategory;
import com.quadarix.bobblesdk.headcreation.R;
import com.quadarix.bobblesdk.headcreation.adapter.ChooseHeadAdapter;
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents;
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public class ChooseHeadViewImpl extends ChooseHeadView
  implements ChooseHeadAdapter.HeadSelectionCallback {

  public static int MODE_NORMAL = 1;
  public static int MODE_SELECT = 2;
  public static int MODE_DELETE = 3;
  /**
   * Mode last handled by onModeChanged(Integer); it is assigned only at the end of that method, so
   * inside it the value is still the previous mode, and applyMode called directly never changes
   * it.
   */
  public int currentMode = MODE_NORMAL;
  private AutoResizeTextView titleView;
  private TextView doneView;
  private ImageView crossIcon;
  private RecyclerView headRecyclerView;
  private ChooseHeadViewListener listener;
  private ChooseHeadAdapter adapter;
  private AppCompatImageView leftIcon;
  private ThemeParams themeParams = new ThemeParams();
  /**
   * Holds the latest mode and replays it to each new subscriber, so a subscription made after the
   * MODE_NORMAL push in init, or after a reattach, receives the current mode at once.
   */
  BehaviorSubject<Integer> modeSubject = BehaviorSubject.create();
  private CompositeDisposable disposables = new CompositeDisposable();
  private String eventScreen = "unknown";
  /**
   * Null until updateEventParams is called; passed unchanged to every log call.
   */
  private Boolean eventEnabled;
  private int eventSource;

  /**
   * The given themeParams replaces the default field value before init runs; with null attrs,
   * readStyleAttributes keeps each of its colors as the fallback.
   */
  @Keep
  public ChooseHeadViewImpl(Context context, ThemeParams themeParams) {
    super(context);
    this.themeParams = themeParams;
    init(context, null);
  }

  private void onSelectAllClick(View view) {
    if (adapter != null) {
      adapter.saveChanges();
    }

  }

  /**
   * Closing and the back-pressed log happen only once an adapter exists, that is after the head
   * list has emitted or failed; before that the cross does nothing.
   */
  private void onCrossClick(View view) {
    if (adapter != null) {
      if (this.listener != null) {
        this.listener.closeChooseHeadUi();
      }
      HeadCreationEvents.INSTANCE.logBackPressed(eventScreen, eventEnabled);
    }

  }

  /**
   * Subscriber side of the mode stream. Returning to MODE_NORMAL also takes the adapter out of
   * delete mode and rebinds every row so the delete UI disappears.
   */
  private void onModeChanged(Integer mode) {
    if (mode == MODE_NORMAL) {
      applyMode(mode);
      if (adapter != null && adapter.isDeleteMode()) {
        adapter.setDeleteMode(false);
        adapter.notifyDataSetChanged();
      }
    } else {
      applyMode(mode);
    }

    // Leaving delete mode drops the deletions still pending in the adapter.
    if (currentMode == MODE_DELETE) {
      if (adapter != null) {
        adapter.clearPendingDeletes();
      }
    }

    currentMode = mode;
  }

  private void onParentClick(View view) {
    if (this.listener != null) {
      this.listener.closeChooseHeadUi();
    }
  }

  private void initViews(Context context, LayoutInflater inflater) {
    if (inflater != null) {
      inflater.inflate(R.layout.choose_head, this);
    }
    // The color lookups below read themeParams, so readStyleAttributes must run before this
    // method, which init ensures.
    titleView = findViewById(R.id.tittle);
    titleView.setTextColor(themeParams.getTitleTextColor());

    doneView = this.findViewById(R.id.tv_done);
    doneView.setTextColor(themeParams.getPrimaryColor());

    this.findViewById(R.id.top_bar).setBackgroundColor(themeParams.getTopBarColor());
    crossIcon = this.findViewById(R.id.cross);
    final ViewGroup parent = this.findViewById(R.id.parentView);
    headRecyclerView = this.findViewById(R.id.head_recyclerview);
    headRecyclerView.setBackgroundColor(themeParams.getBackgroundColor());
    leftIcon = this.findViewById(R.id.head_left_icon);
    // A tap on the parent view closes the panel through the listener, whether or not heads have
    // loaded.
    parent.setOnClickListener(view -> onParentClick(view));

    int orientation = LinearLayoutManager.HORIZONTAL;
    boolean reverseLayout = false;
    LinearLayoutManager manager = new LinearLayoutManager(context, orientation, reverseLayout);
    headRecyclerView.setLayoutManager(manager);
  }

  /**
   * Only toggles the top-bar widgets and title; the adapter, currentMode and the subject are
   * untouched, and an unrecognised mode value changes nothing.
   */
  private void applyMode(int mode) {
    if (mode == MODE_NORMAL) {
      leftIcon.setVisibility(GONE);
      doneView.setVisibility(GONE);
      crossIcon.setVisibility(VISIBLE);
      titleView.setText(getResources().getString(R.string.choose_head_tittle));
    } else if (mode == MODE_DELETE) {
      crossIcon.setVisibility(GONE);
      leftIcon.setVisibility(VISIBLE);
      doneView.setVisibility(VISIBLE);
      titleView.setText(getResources().getString(R.string.delete_head));
    } else if (mode == MODE_SELECT) {
      crossIcon.setVisibility(GONE);
      leftIcon.setVisibility(VISIBLE);
      doneView.setVisibility(VISIBLE);
      titleView.setText(getResources().getString(R.string.choose_head_tittle));
    }

  }

  private Observable<List<BobbleHead>> getHeadList() {
    BobbleHeadManager.Config config = new BobbleHeadManager.Config()
        .withHeadCategories(
            HeadCategory.SELF,
            HeadCategory.FNF,
            HeadCategory.MASCOT
        );
    // Subscribes on the IO scheduler and delivers on the main thread, so the observer in loadHeads
    // can touch views directly.
    return BobbleHeadSDK.INSTANCE.getHeadManager()
        .getBobbleHeads(config)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Each color takes the XML attribute when present and otherwise keeps the value already in
   * themeParams, writing back into that same object; the TypedArray is recycled once all seven
   * colors are read.
   */
  private void readStyleAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChooseHeadViewImpl);
    themeParams.setPrimaryColor(
        array.getColor(
            R.styleable.ChooseHeadViewImpl_chvPrimaryColor,
            themeParams.getPrimaryColor()
        )
    );
    themeParams.setBackgroundColor(
        array.getColor(
            R.styleable.ChooseHeadViewImpl_chvBackgroundColor,
            themeParams.getBackgroundColor()
        )
    );
    themeParams.setTopBarColor(
        array.getColor(
            R.styleable.ChooseHeadViewImpl_chvTopBarColor,
            themeParams.getTopBarColor()
        )
    );
    themeParams.setItemTextColor(
        array.getColor(
            R.styleable.ChooseHeadViewImpl_chvItemTextColor,
            themeParams.getItemTextColor()
        )
    );
    themeParams.setTitleTextColor(
        array.getColor(
            R.styleable.ChooseHeadViewImpl_chvTitleTextColor,
            themeParams.getTitleTextColor()
        )
    );
    themeParams.setItemBackgroundColor(
        array.getColor(
            R.styleable.ChooseHeadViewImpl_chvItemBackgroundColor,
            themeParams.getItemBackgroundColor()
        )
    );
    themeParams.setBorderColor(
        array.getColor(
            R.styleable.ChooseHeadViewImpl_chvItemBorderColor,
            themeParams.getBorderColor()
        )
    );
    array.recycle();
  }

  /**
   * Order matters: colors are resolved, then views are found, then MODE_NORMAL is pushed into the
   * subject. The subscription at the end receives it as the replayed latest value and runs
   * onModeChanged(MODE_NORMAL) once. Heads start loading before the mode subscription exists.
   */
  private void init(Context context, AttributeSet attrs) {
    readStyleAttributes(context, attrs);
    LayoutInflater inflater
        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    initViews(context, inflater);
    modeSubject.onNext(MODE_NORMAL);
    // Clicks on the list itself commit adapter changes, the left icon reverts, and the done text
    // saves.
    headRecyclerView.setOnClickListener(view -> onDoneClick(view));
    leftIcon.setOnClickListener(view -> onDeleteClick(view));
    doneView.setOnClickListener(view -> onSelectAllClick(view));
    loadHeads(context);
    crossIcon.setOnClickListener(view -> onCrossClick(view));
    disposables.add(getModeStream().subscribe((integer) -> onModeChanged(integer)));
  }

  private void onDoneClick(View view) {
    if (adapter != null) {
      adapter.commitChanges();
    }

  }

  /**
   * Reverts through the adapter and resets the bar through applyMode alone, so currentMode and the
   * subject keep their old value; the revert event is logged even when there is no adapter.
   */
  private void onDeleteClick(View view) {
    if (adapter != null) {
      adapter.resetIfChanged();
      applyMode(MODE_NORMAL);
    }
    HeadCreationEvents.INSTANCE.logRevert(eventScreen, eventEnabled);

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The composite reports disposed only after onDetachedFromWindow, so the first attach skips
    // this. A reattach gets a fresh composite, a new load and a new mode subscription that replays
    // the last mode.
    if (disposables.isDisposed()) {
      disposables = new CompositeDisposable();
      loadHeads(getContext());
      disposables.add(getModeStream().subscribe((integer) -> onModeChanged(integer)));
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Cleanup errors are printed, never thrown from detach. A reattached view reloads heads
    // and subscribes to the mode stream again in onAttachedToWindow.
    try {

      if (adapter != null) {
        adapter.releaseResources();
      }
      // clear disposes the current load and mode subscriptions; dispose then marks the composite
      // itself as disposed, which is the flag onAttachedToWindow checks.
      disposables.clear();
      disposables.dispose();


    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void setChooseHeadInterface(ChooseHeadViewListener listener) {
    this.listener = listener;
    // Passed on now if an adapter exists; adapters built later get the listener in loadHeads.
    if (adapter != null) {
      adapter.setListener(listener);
    }
  }

  @Override
  public void updateEventParams(boolean eventEnabled, int eventSource, String eventScreen) {
    this.eventEnabled = eventEnabled;
    this.eventSource = eventSource;
    this.eventScreen = eventScreen;
  }

  public ChooseHeadViewImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  public ChooseHeadViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init(context, attrs);
  }

  /**
   * Each call builds a new observer with its own first flag, so the viewed event fires once per
   * load and a reattach logs it again.
   */
  private void loadHeads(Context context) {
    Observable<List<BobbleHead>> subscription = this.getHeadList();
    subscription.subscribe(new Observer<List<BobbleHead>>() {
      boolean first = true;

      @Override
      public void onSubscribe(Disposable d) {
        disposables.add(d);
      }

      @Override
      public void onNext(List<BobbleHead> headList) {
        // The viewed event is logged only for the first emitted list.
        if (first) {
          logViewed(headList);
          first = false;

        }
        // Every emitted list replaces the adapter entirely, with the current listener and both
        // default character ids.
        ChooseHeadViewImpl.this.adapter
            = new ChooseHeadAdapter(
            headList,
            context,
            themeParams,
            HeadCreationPreferences.getDefaultHeadCharacterId(Gender.MALE),
            HeadCreationPreferences.getDefaultHeadCharacterId(Gender.FEMALE),
            ChooseHeadViewImpl.this
        );
        adapter.setListener(ChooseHeadViewImpl.this.listener);
        ChooseHeadViewImpl.this.headRecyclerView.setAdapter(adapter);
      }

      // Example: three heads whose character ids are the default male id, some other id and the
      // default female id give allHeads with three head ids and bobbleHeads with the first and
      // third.
      private void logViewed(List<BobbleHead> headList) {
        List<String> allHeads = new ArrayList<>(headList.size());
        List<String> bobbleHeads = new ArrayList<>(headList.size());
        long defaultMaleHeadId
            = HeadCreationPreferences.getDefaultHeadCharacterId(Gender.MALE);
        long defaultFemaleHeadId
            = HeadCreationPreferences.getDefaultHeadCharacterId(Gender.FEMALE);

        for (BobbleHead bobbleHead : headList) {
          allHeads.add(bobbleHead.getHeadId());
          if (bobbleHead.getCharacterId() == defaultMaleHeadId) {
            bobbleHeads.add(bobbleHead.getHeadId());
          } else if (bobbleHead.getCharacterId() == defaultFemaleHeadId) {
            bobbleHeads.add(bobbleHead.getHeadId());
          }
        }
        HeadCreationEvents.INSTANCE
            .logHeadPanelViewed(eventScreen, eventSource, allHeads, bobbleHeads, eventEnabled,
                                null);
      }

      @Override
      public void onError(Throwable e) {
        // On failure the panel still gets an empty adapter, so adapter is non-null afterwards and
        // the cross, done and revert controls act on it.
        ChooseHeadViewImpl.this.adapter
            = new ChooseHeadAdapter(
            new ArrayList<>(),
            context,
            themeParams,
            HeadCreationPreferences.getDefaultHeadCharacterId(Gender.MALE),
            HeadCreationPreferences.getDefaultHeadCharacterId(Gender.FEMALE),
            ChooseHeadViewImpl.this
        );
        adapter.setListener(ChooseHeadViewImpl.this.listener);
        ChooseHeadViewImpl.this.headRecyclerView.setAdapter(adapter);
      }

      @Override
      public void onComplete() {

      }
    });
  }

  Observable<Integer> getModeStream() {
    return modeSubject;
  }

  /**
   * Called by the adapter. It only pushes into the subject; the UI change happens in the
   * subscriber onModeChanged(Integer).
   */
  @Override
  public void onModeChanged(int mode) {
    modeSubject.onNext(mode);
  }

  /**
   * These adapter callbacks only log events and leave the view's state unchanged.
   */
  @Override
  public void onHeadLongClicked(BobbleHead bobbleHead) {
    HeadCreationEvents.INSTANCE.logHold(eventScreen, eventEnabled, bobbleHead, null);

  }

  @Override
  public void onCreateNewClicked() {
    HeadCreationEvents.INSTANCE.logCreateNew(eventScreen, eventEnabled, null);

  }

  @Override
  public void onHeadsUpdated(
      List<BobbleHead> finalHeads, List<BobbleHead> selectedDefaultHeads
  ) {
    HeadCreationEvents.INSTANCE.logDone(eventScreen, eventEnabled, finalHeads, selectedDefaultHeads);

  }

  @Override
  public void onHeadDeleteClicked(BobbleHead bobbleHead) {

    HeadCreationEvents.INSTANCE.logDelete(eventScreen, eventEnabled, bobbleHead, null);
  }

  @Override
  public void onHeadClicked(BobbleHead bobbleHead) {
    HeadCreationEvents.INSTANCE.logOptionSelected(eventScreen, eventEnabled, bobbleHead, null);
  }
}
