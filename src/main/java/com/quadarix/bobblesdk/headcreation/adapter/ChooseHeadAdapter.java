/*
 * A RecyclerView adapter shows a "create new" tile at position 0 and one item per head after it,
 * so adapter positions are always the list index plus one. It keeps one selected male head and one
 * selected female head, plus the last selected character id, starting from the saved last
 * selection or the given defaults. Deletes are only staged, in pendingDeletes and displayedHeads,
 * until commitChanges deletes them through the head manager on the IO scheduler; saveSelection
 * then stores the choices, reports the final list to the callback and closes the UI.
 * resetToOriginal and resetIfChanged rebuild the list from the snapshot taken at construction.
 * Clicks, long clicks and mode changes are forwarded to the HeadSelectionCallback.
 */
package com.quadarix.bobblesdk.headcreation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadarix.bobblesdk.core.enums.Gender;
import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.ViewUtil;
import com.quadarix.bobblesdk.headcreation.R;
import com.quadarix.bobblesdk.headcreation.custom.ChooseHeadViewImpl;
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.quadarix.bobblesdk.headcreation.utils.HeadLabelResolver;
import com.quadarix.bobblesdk.headcreation.utils.StringUtils2;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for showing heads in the choose head ui
 */
public class ChooseHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ChooseHeadView.ChooseHeadViewListener listener;
    /**
     * This starts out as the caller's own list, not a copy, so staged removals change that list
     * until a reset swaps in a copy of originalHeads.
     */
    private List<BobbleHead> displayedHeads;
    private final List<BobbleHead> pendingDeletes = new ArrayList<>();
    /**
     * Snapshot taken at construction; every reset copies it back into displayedHeads.
     */
    private final List<BobbleHead> originalHeads;
    private final Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int highlightedPosition = -1;
    private final HeadLabelResolver relationHelper;
    private final HeadSelectionCallback callback;
    private final ChooseHeadView.ThemeParams themeParams;
    /**
     * A value of -1 means no head. The id fields are character ids, and the position fields are
     * adapter positions that already include the create-new offset.
     */
    private long defaultMaleId = -1;
    private long defaultFemaleId = -1;
    private long selectedMaleId = -1;
    private long selectedFemaleId = -1;
    private int selectedMalePosition = 0;
    private int selectedFemalePosition = 0;
    private boolean deleteMode = false;
    private long selectedCharacterId = -1;

    public ChooseHeadAdapter(List<BobbleHead> heads, Context context, ChooseHeadView.ThemeParams themeParams,
                             long defaultHeadM, long defaultHeadF, HeadSelectionCallback callback) {
        this.displayedHeads = heads;
        this.context = context;
        this.themeParams = themeParams;
        this.callback = callback;
        this.originalHeads = new ArrayList<>(displayedHeads);
        initDefaultSelection(displayedHeads, defaultHeadM, defaultHeadF);
        relationHelper = new HeadLabelResolver(context);

    }

    /**
     * Adding last active head if its exist or else adding default head
     */
    private void initDefaultSelection(List<BobbleHead> heads, long defaultM, long defaultF) {
        // For each gender, the first head in list order that is either the last selected head or
        // the given default wins. With [female 7 (default), female 9 (last selected)], 7 is found
        // first and becomes the female default. If nothing matches, -1 is kept and also written to
        // preferences below.
        for (BobbleHead head : heads) {
            if (HeadCreationPreferences.getLastSelectedHead() == head.getCharacterId() && head.getGender().equals(Gender.FEMALE.getValue())) {
                defaultFemaleId = HeadCreationPreferences.getLastSelectedHead();
                break;
            } else if (head.getCharacterId() == defaultF && head.getGender().equals(Gender.FEMALE.getValue())) {
                defaultFemaleId = defaultF;
                break;
            }
        }
        for (BobbleHead head : heads) {
            if (head.getCharacterId() == HeadCreationPreferences.getLastSelectedHead() && head.getGender().equals(Gender.MALE.getValue())) {
                defaultMaleId = HeadCreationPreferences.getLastSelectedHead();
                break;
            } else if (head.getCharacterId() == defaultM && head.getGender().equals(Gender.MALE.getValue())) {
                defaultMaleId = defaultM;
                break;
            }
        }
        selectedFemaleId = defaultFemaleId;
        selectedMaleId = defaultMaleId;
        // This id is taken from preferences even when no head in the list has it.
        selectedCharacterId = HeadCreationPreferences.getLastSelectedHead();
        HeadCreationPreferences.setDefaultHead(Gender.MALE, defaultMaleId);
        HeadCreationPreferences.setDefaultHead(Gender.FEMALE, defaultFemaleId);
    }

    private void deleteHeadAsync(BobbleHead head, int position) {
        // Both subscribe and observe run on the main thread, so the list is changed on the UI
        // thread before notifyDataSetChanged redraws it.
        Completable.fromAction(() -> removeFromDisplayed(head))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onComplete() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLog.printStackTrace(e);

                    }
                });
    }

    private void removeFromDisplayed(BobbleHead head) {
        // The removal is only staged here; the head manager deletes nothing until commitChanges.
        pendingDeletes.add(head);
        displayedHeads.remove(head);
        // Only the first remaining head of the deleted head's gender matters. If the deleted head
        // was selected, the selection moves to that head and the loop returns at the next
        // same-gender head. If the deleted head was not selected, it returns at once. With [M1,
        // F2, M3], selected male 1, deleting M1 leaves [F2, M3], and male 3 is selected at
        // position 2, which is index 1 plus the tile. With no same-gender head left, the selection
        // is unchanged.
        for (int index = 0; index < displayedHeads.size(); index++) {
            BobbleHead currentHead = displayedHeads.get(index);
            if (head.getGender().equals(currentHead.getGender())) {
                if (head.getGender().equals(Gender.MALE.getValue())) {
                    if (selectedMaleId == head.getCharacterId()) {
                        selectedMaleId = currentHead.getCharacterId();
                        selectedCharacterId = currentHead.getCharacterId();
                        selectedMalePosition = index + 1;
                    } else {
                        return;
                    }
                } else {
                    if (selectedFemaleId == head.getCharacterId()) {
                        selectedFemaleId = currentHead.getCharacterId();
                        selectedFemalePosition = index + 1;
                        selectedCharacterId = currentHead.getCharacterId();
                    } else {
                        return;
                    }
                }

            }
        }
    }

    private List deletePendingHeads() {
        // Runs on the IO scheduler from commitChanges, calling the head manager once for each
        // staged head by character id.
        List<BobbleHead> finalHeads = new ArrayList<>(displayedHeads);
        for (BobbleHead bobbleHead : pendingDeletes) {
            finalHeads.remove(bobbleHead);
            BobbleHeadSDK.INSTANCE.getHeadManager().delete(bobbleHead.getCharacterId());
        }

        return finalHeads;
    }

    private void saveSelection(List finalHeads) {
        // The selection is saved even when it is still -1, and only heads whose ids match the
        // chosen male or female id are reported as selected defaults.
        HeadCreationPreferences.setDefaultHead(Gender.FEMALE, selectedFemaleId);
        HeadCreationPreferences.setDefaultHead(Gender.MALE, selectedMaleId);
        HeadCreationPreferences.setLastSelectedHead(selectedCharacterId);
        List<BobbleHead> selectedDefaultHeads = new ArrayList<>();
        for (BobbleHead bobbleHead : (List<BobbleHead>) finalHeads) {
            if (bobbleHead.getCharacterId() == selectedMaleId || bobbleHead.getCharacterId() == selectedFemaleId) {
                selectedDefaultHeads.add(bobbleHead);
            }
        }
        callback.onHeadsUpdated(finalHeads, selectedDefaultHeads);
        if (listener != null) {
            listener.closeChooseHeadUi();
        }
    }

    /**
     * Prepare adapter to delete mode
     */
    private boolean onItemLongClick(RecyclerView.ViewHolder viewHolder,
                                    HeadItemViewHolder headItemViewHolder, View view) {
        // The minus one removes the create-new tile. A stale position of -1 gives -2 and skips the
        // callback, but delete mode is still entered.
        int i = viewHolder.getAdapterPosition() - 1;
        if (i >= 0 && displayedHeads.size() > i) {
            BobbleHead head = displayedHeads.get(i);
            callback.onHeadLongClicked(head);
        }
        headItemViewHolder.deleteIcon.setVisibility(View.VISIBLE);
        callback.onModeChanged(ChooseHeadViewImpl.MODE_DELETE);
        deleteMode = true;
        // A full rebind is needed so every non-mascot item, not only this one, shows its delete
        // icon.
        notifyDataSetChanged();
        return true;
    }

    private void onItemClick(RecyclerView.ViewHolder viewHolder, ChooseHeadAdapter.HeadItemViewHolder headItemViewHolder,
                             View view) {
        int previousChecked;
        int adapterPosition = viewHolder.getAdapterPosition();
        // A negative position means the holder is no longer bound to an item, so the click is
        // ignored.
        if (adapterPosition < 0) return;
        int i = viewHolder.getAdapterPosition() - 1;
        if (displayedHeads.size() > i) {
            BobbleHead head = displayedHeads.get(i);
            callback.onHeadClicked(head);
        }
        callback.onModeChanged(ChooseHeadViewImpl.MODE_SELECT);
        BobbleHead head = displayedHeads.get(adapterPosition - 1);
        // Tapping a head discards every staged delete and leaves delete mode. The head is read
        // from displayedHeads before this reset.
        resetToOriginal();
        headItemViewHolder.headImage.setSelected(true);
        selectedCharacterId = head.getCharacterId();
        if (head.getGender().equals(Gender.MALE.getValue())) {
            previousChecked = selectedMalePosition;
            selectedMalePosition = adapterPosition;
            // Tapping the already selected male head returns without redrawing, though its
            // position has already been stored.
            if (selectedMaleId == head.getCharacterId()) {
                return;
            }
            selectedMaleId = head.getCharacterId();
            // Both the old and new item are rebound, so the selected background moves. For
            // example, a male selection moving from position 3 to 5 rebinds items 3 and 5.
            notifyItemChanged(previousChecked);
            notifyItemChanged(selectedMalePosition);
        } else {
            previousChecked = selectedFemalePosition;
            if (head.getCharacterId() == selectedFemaleId) return;
            selectedFemaleId = head.getCharacterId();
            selectedFemalePosition = adapterPosition;
            notifyItemChanged(previousChecked);
            notifyItemChanged(viewHolder.getAdapterPosition());
        }
    }

    private void onDeleteIconClick(RecyclerView.ViewHolder viewHolder, View view) {
        int i;
        i = viewHolder.getAdapterPosition() - 1;
        if (i >= 0 && displayedHeads.size() > i) {
            BobbleHead head = displayedHeads.get(i);
            callback.onHeadDeleteClicked(head);
        }
        // This only stages the delete for a bound, non-tile position; nothing is removed from
        // storage until commitChanges.
        if (viewHolder.getAdapterPosition() >= 0 && displayedHeads.size() > viewHolder.getAdapterPosition() - 1)
            deleteHeadAsync(displayedHeads.get(viewHolder.getAdapterPosition() - 1), viewHolder.getAdapterPosition());
    }

    /**
     * Call back for open create new ui
     */
    private void onCreateNewClick(View view) {
        // Without a listener, neither the create-new callback nor the camera opens, but the mode
        // still changes to select.
        if (listener != null) {
            callback.onCreateNewClicked();
            listener.openCameraView();
        }
        callback.onModeChanged(ChooseHeadViewImpl.MODE_SELECT);
    }

    public void commitChanges() {
        // Deletions run on the IO scheduler and saveSelection runs on the main thread. Once
        // releaseResources has disposed the container, a new subscription added here is disposed
        // at once.
        disposables.add(Single.fromCallable(this::deletePendingHeads)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveSelection));
    }


    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadItemViewHolder) {
            HeadItemViewHolder headItemViewHolder = (HeadItemViewHolder) holder;
            // Heads start at adapter position 1 because position 0 is the create-new tile.
            int i = holder.getAdapterPosition() - 1;
            BobbleHead head = displayedHeads.get(i);
            // Mascot heads never show a delete icon, even in delete mode.
            if (deleteMode && !head.isMascotHead()) {
                headItemViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                headItemViewHolder.deleteIcon.setVisibility(View.GONE);
            }
            DrawableCompat.setTint(headItemViewHolder.deleteIcon.getDrawable(), themeParams.getPrimaryColor());
            String label = head.getRelation();
            String name = head.getName();

            // Heads without a name show a label resolved from their relation.
            if (StringUtils2.isEmptyOrNullString(name)) {
                name = relationHelper.resolve(label);
            }

            headItemViewHolder.nameText.setText(name);
            headItemViewHolder.nameText.setTextColor(themeParams.getItemTextColor());
            headItemViewHolder.headImage.setSelected(false);
            // Binding a selected head also records its current position, so the later
            // notifyItemChanged calls in onItemClick target the right item after list changes.
            if (head.getGender().equals(Gender.MALE.getValue()) && selectedMaleId == head.getCharacterId()) {
                headItemViewHolder.headImage.setBackgroundResource(R.drawable.bobble_head_item_background_male_selected);
                selectedMalePosition = holder.getAdapterPosition();
            } else if (head.getGender().equals(Gender.FEMALE.getValue()) && selectedFemaleId == head.getCharacterId()) {
                headItemViewHolder.headImage.setBackgroundResource(R.drawable.bobble_head_item_background_female_selected);
                selectedFemalePosition = holder.getAdapterPosition();
            } else {
                Drawable itemDrawable = ContextCompat.getDrawable(context, R.drawable.bobble_head_item_background_default);
                headItemViewHolder.headImage.setBackground(itemDrawable);
                if (itemDrawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) itemDrawable;
                    // Unselected items get a 1dp stroke in the theme border color.
                    gradientDrawable.setStroke(ViewUtil.dpToPx(1.0f, context), themeParams.getBorderColor());
                }
            }

            // getCurrent picks the active state's drawable, so state-list backgrounds get the
            // theme fill too.
            Drawable drawable = headItemViewHolder.headImage.getBackground().getCurrent();
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gdDefault = (GradientDrawable) drawable;
                gdDefault.setColor(themeParams.getItemBackgroundColor());
            }


            // Listeners are set again on each bind and read the holder's live adapter position
            // when they fire, not the position bound here.
            headItemViewHolder.itemLayout.setOnLongClickListener(view -> {
                return onItemLongClick(holder, headItemViewHolder, view);
            });

            headItemViewHolder.itemLayout.setOnClickListener(view -> {
                onItemClick(holder, headItemViewHolder, view);
            });

            headItemViewHolder.deleteIcon.setOnClickListener(view -> onDeleteIconClick(holder, view));
            Glide.with(context)
                    .load(head.getHeadPath())
                    .into(headItemViewHolder.headImage);
        } else if (holder instanceof CreateNewViewHolder) {
            CreateNewViewHolder createNewViewHolder = (CreateNewViewHolder) holder;
            DrawableCompat.setTint(createNewViewHolder.plusSignIcon.getDrawable(), themeParams.getPrimaryColor());
            Drawable plusSignBackgroundDrawable = createNewViewHolder.plusSignIcon.getBackground();
            // An alpha of 25 out of 255 gives the tile a faint version of the primary color.
            DrawableCompat.setTint(plusSignBackgroundDrawable, ColorUtils.setAlphaComponent(themeParams.getPrimaryColor(), 25));
            if (plusSignBackgroundDrawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) plusSignBackgroundDrawable;
                // The stroke color is halfway between the border color and the primary color.
                gradientDrawable.setStroke(ViewUtil.dpToPx(1.0f, context), ColorUtils.blendARGB(themeParams.getBorderColor(), themeParams.getPrimaryColor(), 0.5f));
            }
            createNewViewHolder.subheadingText.setTextColor(themeParams.getPrimaryColor());
            createNewViewHolder.itemView.setOnClickListener(this::onCreateNewClick);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is returned only for position 0, so only the first row is the create-new tile.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_head_create_new_item, parent, false);
            return new CreateNewViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_head_item, parent, false);
        return new HeadItemViewHolder(view);
    }

    public void releaseResources() {
        try {
            // After dispose, the container cannot hold subscriptions any more, so later deletes or
            // commits added to it do not run.
            disposables.clear();
            disposables.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears pending deletes, restores the original heads and leaves delete mode
     */
    public void resetToOriginal() {
        pendingDeletes.clear();
        // Replaces the list with a fresh copy, so the caller's list is no longer the one being
        // changed.
        displayedHeads = new ArrayList<>(originalHeads);
        if (highlightedPosition != -1) {
            notifyItemChanged(highlightedPosition);
            highlightedPosition = -1;
        }
        // A full rebind happens here only when leaving delete mode.
        if (deleteMode) {
            deleteMode = false;
            notifyDataSetChanged();
        }
    }


    public void resetIfChanged() {
        // The selection is put back to the defaults computed at construction, and the list and
        // delete mode are cleared, only if something differs from that starting state.
        if (selectedFemaleId != defaultFemaleId || selectedMaleId != defaultMaleId || pendingDeletes.size() > 0 || isDeleteMode()) {
            setDeleteMode(false);
            pendingDeletes.clear();
            selectedFemaleId = defaultFemaleId;
            selectedMaleId = defaultMaleId;
            displayedHeads = new ArrayList<>(originalHeads);
            notifyDataSetChanged();
        }

    }

    public void setDeleteMode(boolean deleteMode){
        this.deleteMode = deleteMode;
    }

    @Override
    public int getItemCount() {
        // One extra row for the create-new tile.
        return displayedHeads.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 1 : 2;

    }

    public void clearPendingDeletes(){
        pendingDeletes.clear();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Same as commitChanges.
     */
    public void saveChanges(){
        commitChanges();
    }

    public void setListener(ChooseHeadView.ChooseHeadViewListener listener) {
        this.listener = listener;
    }

    /**
     * Click, long-click, delete and mode calls come from view listeners, and onHeadsUpdated comes
     * from saveSelection on the main thread.
     */
    public interface HeadSelectionCallback {
        void onModeChanged(int mode);

        void onHeadClicked(BobbleHead head);

        void onHeadLongClicked(BobbleHead head);

        void onHeadDeleteClicked(BobbleHead head);

        void onCreateNewClicked();

        void onHeadsUpdated(List<BobbleHead> finalHeads, List<BobbleHead> selectedDefault);
    }


    /**
     * View holder for showing "Create new" button
     */
    public static class CreateNewViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the create-new tile's views, which onBindViewHolder tints with the theme's primary
         * color.
         */
        TextView subheadingText;
        ImageView plusSignIcon;

        public CreateNewViewHolder(View itemView) {
            super(itemView);

            subheadingText = itemView.findViewById(R.id.subheading);
            plusSignIcon = itemView.findViewById(R.id.plus_sign);
        }
    }

    /**
     * View holder for head items
     */
    public static class HeadItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views that onBindViewHolder fills for one head: its layout, name, image and
         * delete icon.
         */
        ConstraintLayout itemLayout;
        TextView nameText;
        ImageView headImage;
        ImageView deleteIcon;

        public HeadItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.head_item_relative_layout);
            nameText = itemView.findViewById(R.id.head_name);
            headImage = itemView.findViewById(R.id.head);
            deleteIcon = itemView.findViewById(R.id.delete_icon);
        }
    }
}
