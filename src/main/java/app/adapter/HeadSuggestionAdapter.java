/*
 * Feeds a RecyclerView with two kinds of suggestion card in one list: head suggestions first, then
 * invite suggestions, both bound by one view holder and one layout. Callers fill the lists through
 * the two setters. Each card's add and remove buttons, plus addHead and inviteFriend, map an
 * adapter position back to one list by subtracting the head count. Adding a head downloads it off
 * the main thread, then updates the repository and the list on the main thread. Inviting starts a
 * share intent aimed at one hard-coded package: a sticker image when one can be made, plain text
 * otherwise.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stories.R;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.InviteConnectionSuggestion;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.TagItem;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import analytics4.SettingsAnalytics;
import app.analytics.AnalyticsLogger;
import app.dao.ConnectionRepository;
import app.dao.InviteConnectionRepository;
import app.dao.StickerRepository;
import app.head.HeadStore;
import app.prefs.AppSettings;
import app.stickers.InviteStickerLauncher;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.PopupDialogs;
import app.util.ToastHelper;
import app.util.ViewUtils;

import image.transform.CircleCropTransformation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import static app.util.ConditionUtils.isNotBlank;
import static app.util.ConditionUtils.isNotNull;
import static app.util.ConditionUtils.not;

/**
 * Every row uses view type 0 and the same holder. What a row shows is chosen in bind by comparing
 * its position with the head list size. For example, with 3 head and 2 invite suggestions,
 * position 4 is invite index 1.
 */
public class HeadSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both lists start empty rather than null, so getItemCount and bind work before either setter
     * has run.
     */
    private List<TagItem> headSuggestions = new ArrayList<>();
    private List<InviteConnectionSuggestion> inviteSuggestions = new ArrayList<>();

    /**
     * Supplied by the owner and attached as-is to the add button of every head row. Invite rows
     * replace it with their own listener.
     */
    private View.OnClickListener clickListener = null;
    private Context context;
    /**
     * Built once in the constructor and reused for every image load, rather than being created on
     * each bind.
     */
    private CircleCropTransformation circleTransform;
    /**
     * Holds the once-only flags for the "card displayed" analytics events and the sticker ids used
     * for invites.
     */
    private AppSettings userPrefs;

    /**
     * Receives the outcome of one addHead call, on the main thread. Exactly one of the two methods
     * is called per completed download, and only when a listener was passed.
     */
    public interface HeadSuggestionListener {

        void onSuccess(BobbleHead bobbleHead);

        void onFailure();
    }

    public HeadSuggestionAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.userPrefs = BobbleApp.getInstance().getPrefs();
        this.clickListener = clickListener;
        // The transformation is built from the white colour and a 5dp value converted to pixels
        // for this context's density.
        this.circleTransform = new CircleCropTransformation(androidx.core.content.ContextCompat.getColor(context, R.color.white),
                ViewUtils.intDpToPx(5,context));
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type is used, which is why onCreateViewHolder and onBindViewHolder only
        // handle case 0.
        return 0;
    }

    /**
     * Ignores null, empty and equal lists, so this setter cannot clear the head cards. The adapter
     * keeps the caller's list object itself, and later removals change that same object.
     */
    public void setHeadSuggestions(List<TagItem> headSuggestions) {
        // Skipping an equal list avoids a full rebind when the same suggestions arrive again.
        if (isNotNull(headSuggestions) && not(headSuggestions.isEmpty()) && not(headSuggestions.equals(this.headSuggestions))) {
            this.headSuggestions = headSuggestions;
            notifyDataSetChanged();
        }
    }

    /**
     * Same rules as setHeadSuggestions: null, empty or equal lists leave the current invite list
     * and the display untouched.
     */
    public void setInviteSuggestions(List<InviteConnectionSuggestion> inviteSuggestions) {
        if (isNotNull(inviteSuggestions) && not(inviteSuggestions.isEmpty()) && not(inviteSuggestions.equals(this.inviteSuggestions))) {
            this.inviteSuggestions = inviteSuggestions;
            notifyDataSetChanged();
        }
    }

    // Head suggestions occupy the first positions, invite suggestions follow them.
    private synchronized void removeSuggestion(int pos) {
        // Out-of-range positions fall through both branches and do nothing. This includes the
        // NO_POSITION value that getAdapterPosition returns for a detached holder.
        if (pos >= 0 && pos < headSuggestions.size()) {
            TagItem suggestion = headSuggestions.get(pos);
            // The dismissal is persisted before the row is dropped, so the suggestion is recorded
            // even though this list only lives in memory.
            ConnectionRepository.markDismissed(suggestion);
            headSuggestions.remove(suggestion);
            notifyItemRemoved(pos);

            // The extra string combines "sync", the item id, "::" and the position. For example,
            // id 42 at position 1 gives "sync42::1". The timestamp is in whole seconds.
            AnalyticsLogger.getInstance().logEvent("Heads screen", "Head suggestions", "head_suggestion_card_crossed", "sync" + suggestion.getId() + "::" + pos, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

            // A refresh is requested only once the last head card is gone. Dismissing one of
            // several cards does not trigger a reload.
            if (headSuggestions.size() == 0) {
                de.greenrobot.event.EventBus.getDefault().post("refreshHeadSuggestion");
            }
        } else if (pos >= headSuggestions.size() && pos < (inviteSuggestions.size() + headSuggestions.size())) {
            // Invite positions come after all head positions. With 2 heads, position 3 maps to
            // invite index 1.
            InviteConnectionSuggestion inviteConnectionSuggestion = inviteSuggestions.get(pos - headSuggestions.size());
            InviteConnectionRepository.updateStatus(inviteConnectionSuggestion, Constants.InviteStatus.DISMISSED);
            inviteSuggestions.remove(inviteConnectionSuggestion);
            notifyItemRemoved(pos);
            int contactTypeInt = inviteConnectionSuggestion.getInviteSource();
            String extras = "";
            // A JSON error only leaves the analytics extras empty; it does not stop the dismissal,
            // which has already happened.
            try {
                JSONObject object = new JSONObject();
                object.put("name", inviteConnectionSuggestion.getConnectionName());
                object.put("source", inviteConnectionSuggestion.getInviteSource());
                object.put("inviteId", inviteConnectionSuggestion.getInviteId());
                extras = object.toString();
            } catch (Exception e) {

            }
            // Only the DEFAULT and PHONE sources are logged. Any other source is removed silently,
            // but the refresh event below is still posted.
            if (contactTypeInt == Constants.ContactType2.DEFAULT.ordinal()) {
                AnalyticsLogger.getInstance().logEvent("Heads screen", "Generic invite friends card", "generic_invite_friends_card_crossed", extras, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            } else if (contactTypeInt == Constants.ContactType2.PHONE.ordinal()) {
                AnalyticsLogger.getInstance().logEvent("Heads screen", "Contact suggestions card", "add_contact_from_suggestions_card_crossed", extras, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            }
            de.greenrobot.event.EventBus.getDefault().post("refreshInviteSuggestion");
        }
    }

    /**
     * Marks the suggestion as downloading and rebinds its row before the download starts, so the
     * card can show its downloading state at once. Returns the subscription so the caller can
     * dispose it, or null when pos is not a head position.
     */
    public synchronized io.reactivex.disposables.Disposable addHead(int pos, final HeadSuggestionListener headSuggestionListener) {
        if (pos >= 0 && pos < headSuggestions.size()) {
            final TagItem suggestion = headSuggestions.get(pos);
            ConnectionRepository.markDownloading(suggestion);
            notifyItemChanged(pos);
            // doOnSuccess sits upstream of observeOn, so the current head is set on the thread
            // that emits the download result, before either main-thread callback runs.
            return BobbleHeadSDK.INSTANCE.getHeadSyncManager().downloadConnectionHead(suggestion.getId(), suggestion.getTitle(), "head_suggestion")
                    .doOnSuccess(head -> setCurrentHead2(head))
                    .subscribeOn(BobbleSchedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(bobbleHead -> onAddHeadSuccess(suggestion, pos, headSuggestionListener, bobbleHead), t -> onAddHeadFailure(suggestion, pos, headSuggestionListener, t));
        }
        return null;
    }

    /**
     * Makes the downloaded head current by passing its character id to the head manager.
     */
    private static void setCurrentHead2(BobbleHead e) {
        BobbleHeadSDK.INSTANCE.getHeadManager().setCurrentHead(e.getCharacterId());
    }

    /**
     * Logs the failure, records it, rebinds the suggestion's row at its current position and shows
     * a toast. The listener is optional.
     */
    private void onAddHeadFailure(TagItem suggestion, int pos, HeadSuggestionListener headSuggestionListener, Throwable e) {
        AnalyticsLogger.getInstance().logEvent("Heads screen", "Head suggestions", "head_suggestion_add_head_failed", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        ConnectionRepository.markDownloadFailed(suggestion);
        // The position is looked up again because other rows may have been removed or added during
        // the download. A card that is no longer in the list (index -1) is not rebound.
        int currentPos = headSuggestions.indexOf(suggestion);
        if (currentPos >= 0) {
            notifyItemChanged(currentPos);
        }
        ToastHelper.getInstance().showResourceToast(com.quadarix.bobbleapp.R.string.couldn_t_download_head);

        if (headSuggestionListener != null) {
            headSuggestionListener.onFailure();
        }
    }

    /**
     * Persists the add, removes the card if it is still present, then hands the downloaded head to
     * the listener. The logged position is the one from the tap, not the current one.
     */
    private void onAddHeadSuccess(TagItem connection, int pos, HeadSuggestionAdapter.HeadSuggestionListener headSuggestionListener, BobbleHead bobbleHead) {
        AnalyticsLogger.getInstance().logEvent("Heads screen", "Head suggestions", "head_suggestion_add_head_success", "sync" + connection.getId() + "::" + pos, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        ConnectionRepository.markAdded(connection);
        // As in the failure path, indexOf finds where the card sits now. Removing by the tapped
        // pos could drop a different card if the list had shifted.
        int currentPos = headSuggestions.indexOf(connection);
        if (currentPos >= 0) {
            headSuggestions.remove(currentPos);
            notifyItemRemoved(currentPos);
        }
        if (headSuggestionListener != null) {
            headSuggestionListener.onSuccess(bobbleHead);
        }
    }

    @Override
    public int getItemCount() {
        // The null checks allow for either list being missing. With lists of 3 and 2, the count is
        // 5.
        if (headSuggestions == null && inviteSuggestions == null) {
            return 0;
        } else if (headSuggestions == null) {
            return inviteSuggestions.size();
        } else if (inviteSuggestions == null) {
            return headSuggestions.size();
        }
        return headSuggestions.size() + inviteSuggestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other view type are left unbound.
        if (holder.getItemViewType() == 0) {
            ((SuggestionViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Inflated with attachToRoot false, because RecyclerView attaches the view itself.
                View v = mInflater.inflate(com.quadarix.bobbleapp.R.layout.item_suggestion_head, parent, false);
                viewHolder = new SuggestionViewHolder(v);
                break;
        }
        return viewHolder;
    }


    /**
     * Binds either kind of suggestion into the same views. Because holders are recycled across
     * both kinds, every branch sets visibility, text, layout sizes and listeners explicitly rather
     * than relying on defaults.
     */
    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImage, sourceIcon, removeButton;
        private TextView nameText;
        private Button addButton, newSuggestionBackground;
        private RelativeLayout downloadingLayout;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(com.quadarix.bobbleapp.R.id.head_suggestion_image);
            nameText = itemView.findViewById(com.quadarix.bobbleapp.R.id.head_suggestion_name);
            addButton = itemView.findViewById(com.quadarix.bobbleapp.R.id.add_head_button);
            removeButton = itemView.findViewById(com.quadarix.bobbleapp.R.id.removeSuggestionButton);
            downloadingLayout = itemView.findViewById(com.quadarix.bobbleapp.R.id.downloading_layout);
            newSuggestionBackground = itemView.findViewById(com.quadarix.bobbleapp.R.id.newSuggestionBackground);
            sourceIcon = itemView.findViewById(com.quadarix.bobbleapp.R.id.head_suggestion_source);
        }

        /**
         * pos must be within getItemCount. Positions below the head count bind a head card; the
         * rest bind invite card pos minus the head count.
         */
        public void bind(int pos) {
            if (pos < headSuggestions.size()) {
                final TagItem connection = headSuggestions.get(pos);
                // The image is loaded only when the context is still alive and the URL is
                // non-blank. Otherwise the view keeps whatever drawable it already had.
                if (AppUtils2.isContextAlive(context) && isNotBlank(connection.getIconUrl())) {
                    com.bumptech.glide.Glide.with(context)
                            .load(connection.getIconUrl())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .apply(new com.bumptech.glide.request.RequestOptions().circleCrop())
                            .placeholder(com.quadarix.bobbleapp.R.drawable.circle_background)
                            .transform(circleTransform)
                            .into(headImage);
                }
                // An item reporting isHidden shows the downloading layout instead of the add
                // button. Both views are set in each case so a recycled holder cannot keep the
                // other card's state.
                if (connection.isHidden()) {
                    addButton.setVisibility(View.GONE);
                    downloadingLayout.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    downloadingLayout.setVisibility(View.GONE);
                }
                if (connection.isSelected()) {
                    newSuggestionBackground.setVisibility(View.VISIBLE);
                } else {
                    newSuggestionBackground.setVisibility(View.GONE);
                }
                sourceIcon.setImageResource(com.quadarix.bobbleapp.R.drawable.bobble_2);
                sourceIcon.setVisibility(View.VISIBLE);
                // The token overrides the title whenever it is non-null, even if it is empty. An
                // empty token therefore hides the name and uses the larger image layout below.
                String status = connection.getTitle();
                if (isNotNull(connection.getToken())) {
                    status = connection.getToken();
                }
                FrameLayout.LayoutParams headImageParams = (FrameLayout.LayoutParams) headImage.getLayoutParams();
                FrameLayout.LayoutParams sourceIconParams = (FrameLayout.LayoutParams) sourceIcon.getLayoutParams();
                // With a name shown, the image is 67dp with a 60dp bottom margin. Without a name
                // it grows to 89dp with a 45dp margin, and the source icon offsets move with it.
                if (isNotBlank(status)) {
                    nameText.setText(status);
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setTextColor(context.getResources().getColor(R.color.black));
                    nameText.setTextSize(14);
                    headImageParams.width = ViewUtils.intDpToPx(67,context);
                    headImageParams.height = ViewUtils.intDpToPx(67,context);
                    headImageParams.bottomMargin = ViewUtils.intDpToPx(60,context);

                    sourceIconParams.leftMargin = ViewUtils.intDpToPx(70,context);
                    sourceIconParams.topMargin = ViewUtils.intDpToPx(60,context);
                } else {
                    nameText.setVisibility(View.GONE);
                    headImageParams.width = ViewUtils.intDpToPx(89,context);
                    headImageParams.height = ViewUtils.intDpToPx(89,context);
                    headImageParams.bottomMargin = ViewUtils.intDpToPx(45,context);

                    sourceIconParams.leftMargin = ViewUtils.intDpToPx(82,context);
                    sourceIconParams.topMargin = ViewUtils.intDpToPx(72,context);
                }
                headImage.setLayoutParams(headImageParams);
                sourceIcon.setLayoutParams(sourceIconParams);
                String addHead = context.getResources().getString(com.quadarix.bobbleapp.R.string.add_head);
                // A non-null label replaces the default "add head" string.
                if (isNotNull(connection.getLabel())) {
                    addHead = connection.getLabel();
                }
                // Clearing the transformation method shows the text as given, instead of any
                // transformation set by the button's style.
                addButton.setTransformationMethod(null);
                addButton.setText(addHead);
                addButton.setOnClickListener(clickListener);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not the bound pos, because
                        // earlier removals shift rows without rebinding this one.
                        SuggestionViewHolder.this.getOuterAdapter().removeSuggestion(SuggestionViewHolder.this.getAdapterPosition());
                    }
                });
            } else {
                final InviteConnectionSuggestion inviteConnectionSuggestion = inviteSuggestions.get(pos - headSuggestions.size());
                if (AppUtils2.isContextAlive(context) && isNotBlank(inviteConnectionSuggestion.getImageUrl())) {
                    com.bumptech.glide.Glide.with(context)
                            .load(inviteConnectionSuggestion.getImageUrl())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .apply(new com.bumptech.glide.request.RequestOptions().circleCrop())
                            .placeholder(com.quadarix.bobbleapp.R.drawable.circle_background)
                            .transform(circleTransform)
                            .into(headImage);
                }
                // Invite cards never show the downloading or new-suggestion views and always show
                // the add button. These are reset here because the holder may have last shown a
                // head card.
                downloadingLayout.setVisibility(View.GONE);
                newSuggestionBackground.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                String status = inviteConnectionSuggestion.getConnectionName();
                // As with the token above, a non-null but empty title text hides the name.
                if (isNotNull(inviteConnectionSuggestion.getTitleText())) {
                    status = inviteConnectionSuggestion.getTitleText();
                }
                FrameLayout.LayoutParams headImageParams = (FrameLayout.LayoutParams) headImage.getLayoutParams();
                FrameLayout.LayoutParams sourceIconParams = (FrameLayout.LayoutParams) sourceIcon.getLayoutParams();
                if (isNotBlank(status)) {
                    nameText.setText(status);
                    nameText.setTextColor(context.getResources().getColor(com.quadarix.bobbleapp.R.color.black_transparent_70));
                    nameText.setTextSize(13);
                    nameText.setVisibility(View.VISIBLE);
                    headImageParams.width = ViewUtils.intDpToPx(67,context);
                    headImageParams.height = ViewUtils.intDpToPx(67,context);
                    headImageParams.bottomMargin = ViewUtils.intDpToPx(60,context);

                    sourceIconParams.leftMargin = ViewUtils.intDpToPx(70,context);
                    sourceIconParams.topMargin = ViewUtils.intDpToPx(60,context);
                } else {
                    nameText.setVisibility(View.GONE);
                    headImageParams.width = ViewUtils.intDpToPx(89,context);
                    headImageParams.height = ViewUtils.intDpToPx(89,context);
                    headImageParams.bottomMargin = ViewUtils.intDpToPx(45,context);

                    sourceIconParams.leftMargin = ViewUtils.intDpToPx(82,context);
                    sourceIconParams.topMargin = ViewUtils.intDpToPx(72,context);
                }
                headImage.setLayoutParams(headImageParams);
                sourceIcon.setLayoutParams(sourceIconParams);
                // The default button text is the plain "add" string unless the suggestion supplies
                // its own.
                String addHead = context.getString(com.quadarix.bobbleapp.R.string.add);
                if (isNotNull(inviteConnectionSuggestion.getButtonText())) {
                    addHead = inviteConnectionSuggestion.getButtonText();
                }
                addButton.setTransformationMethod(null);
                addButton.setText(addHead);
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes the tap to inviteFriend with the row's current position, which
                        // re-checks that it is still an invite row.
                        getOuterAdapter().inviteFriend(getAdapterPosition());
                    }
                });
                // getApplicationIcon throws when the hard-coded package is not installed. In that
                // case the source icon is hidden rather than left showing a stale image.
                try {
                    sourceIcon.setImageDrawable(context.getPackageManager().getApplicationIcon("com.whatsapp"));
                    sourceIcon.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    sourceIcon.setVisibility(View.GONE);
                }
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOuterAdapter().removeSuggestion(getAdapterPosition());
                    }
                });
                int contactTypeInt = inviteConnectionSuggestion.getInviteSource();
                if (contactTypeInt == Constants.ContactType2.DEFAULT.ordinal()) {
                    // Each display event is logged at most once per install. The preference flag
                    // is set right after logging, so later binds of the same card type skip it.
                    if (!userPrefs.genericInviteCardDisplayed().get()) {
                        AnalyticsLogger.getInstance().logEvent("Heads screen", "Generic invite friends card", "generic_invite_friends_card_displayed", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                        userPrefs.genericInviteCardDisplayed().set(true);
                    }
                } else if (contactTypeInt == Constants.ContactType2.PHONE.ordinal()) {
                    if (!userPrefs.contactSuggestionCardDisplayed().get()) {
                        AnalyticsLogger.getInstance().logEvent("Heads screen", "Contact suggestions card", "add_contact_from_suggestions_displayed", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                        userPrefs.contactSuggestionCardDisplayed().set(true);
                    }
                }
            }
        }

        final HeadSuggestionAdapter getOuterAdapter() {
            return HeadSuggestionAdapter.this;
        }
    }

    /**
     * Does nothing for head positions or positions out of range. Without the target package
     * installed, it opens the general share chooser instead of sending a direct invite.
     */
    public void inviteFriend(int pos) {
        if (pos >= headSuggestions.size() && pos < (inviteSuggestions.size() + headSuggestions.size())) {
            InviteConnectionSuggestion inviteConnectionSuggestion = inviteSuggestions.get(pos - headSuggestions.size());
            if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
                // A sticker invite needs a current head. When no head is returned, the plain text
                // invite is sent instead.
                BobbleHead currentHead = HeadStore.INSTANCE.findHead(null, null);
                if (currentHead != null) {
                    Sticker sticker = null;
                    // The gender, compared without case, picks which stored sticker id to use. Any
                    // other gender leaves sticker null, which also falls back to text.
                    if ("male".equalsIgnoreCase(currentHead.getGender())) {
                        sticker = StickerRepository.findStickerQuietly(userPrefs.maleInviteStickerId().get().intValue());
                    } else if ("female".equalsIgnoreCase(currentHead.getGender())) {
                        sticker = StickerRepository.findStickerQuietly(userPrefs.femaleInviteStickerId().get().intValue());
                    }
                    if (sticker != null) {
                        String stickerText = "";
                        String inviteDataItem = inviteConnectionSuggestion.getAdditionalDetails();
                        // The optional sticker caption comes from the stickerOTFText key in the
                        // suggestion's additional details. Missing, null or malformed JSON leaves
                        // the caption empty.
                        try {
                            JSONObject inviteDateJson = new JSONObject(inviteDataItem);
                            if (inviteDateJson.has("stickerOTFText")) {
                                stickerText = inviteDateJson.getString("stickerOTFText");
                            }
                        } catch (Exception e) {

                        }
                        // The share happens in the callback once the sticker is ready. The
                        // callback uses the position captured here, not a fresh lookup.
                        InviteStickerLauncher.createInviteSticker(currentHead, sticker, stickerText, false, uri -> shareInvite(inviteConnectionSuggestion, pos, uri));
                    } else {
                        shareTextInvite(inviteConnectionSuggestion, pos);
                    }
                } else {
                    shareTextInvite(inviteConnectionSuggestion, pos);
                }
            } else {
                PopupDialogs.showShareChooserDialog(context, SettingsAnalytics.ScreenSource.head_suggestion.name());
            }
        }
    }

    /**
     * A null URI means no sticker image is available, so the invite is sent as text.
     */
    private void shareInvite(InviteConnectionSuggestion inviteConnectionSuggestion, int pos, Uri uri) {
        if (uri != null) {
            shareImageInvite(inviteConnectionSuggestion, uri, pos);
        } else {
            shareTextInvite(inviteConnectionSuggestion, pos);
        }
    }

    /**
     * The intent is aimed at one activity of the hard-coded package, chosen by a helper for the
     * image MIME type. Any exception while building or starting it shows an error toast and
     * returns before status changes and analytics.
     */
    private void shareImageInvite(InviteConnectionSuggestion inviteConnectionSuggestion, Uri uri, int pos) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, AppUtils2.getShareTitle());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // NEW_TASK is set because the adapter's context may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.whatsapp", AppUtils2.getShareActivityName("com.whatsapp", "image/*"));
            intent.setPackage("com.whatsapp");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.getInstance().show(context.getString(com.quadarix.bobbleapp.R.string.some_error_occured));
            return;
        }
        // This runs only when the launch above succeeded. Only phone-sourced invites are
        // marked invited and removed; the generic card stays in the list.
        if (inviteConnectionSuggestion.getInviteSource().equals(Constants.ContactType2.PHONE.ordinal())) {
            InviteConnectionRepository.updateStatus(inviteConnectionSuggestion, Constants.InviteStatus.INVITED);
            inviteSuggestions.remove(inviteConnectionSuggestion);
            notifyItemRemoved(pos);
            de.greenrobot.event.EventBus.getDefault().post("refreshInviteSuggestion");
        }
        // Reached only after a successful launch, so the invite-sent events reflect started
        // shares. DEFAULT and PHONE sources both log; other sources log nothing.
        int contactTypeInt = inviteConnectionSuggestion.getInviteSource();
        String extras = "";
        // The extras JSON holds name, source and inviteId. If building it fails, the event is
        // still logged with an empty string.
        try {
            JSONObject object = new JSONObject();
            object.put("name", inviteConnectionSuggestion.getConnectionName());
            object.put("source", inviteConnectionSuggestion.getInviteSource());
            object.put("inviteId", inviteConnectionSuggestion.getInviteId());
            extras = object.toString();
        } catch (Exception e) {

        }
        if (contactTypeInt == Constants.ContactType2.DEFAULT.ordinal()) {
            AnalyticsLogger.getInstance().logEvent("Heads screen", "Generic invite friends card", "generic_invite_friends_card_invite_sent", extras, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else if (contactTypeInt == Constants.ContactType2.PHONE.ordinal()) {
            AnalyticsLogger.getInstance().logEvent("Heads screen", "Contact suggestions card", "add_contact_from_suggestions_card_invite_sent", extras, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }

    /**
     * The same flow as shareImageInvite, but sends only the share title as plain text. The target
     * activity is resolved for the text/plain type.
     */
    private void shareTextInvite(InviteConnectionSuggestion inviteConnectionSuggestion, int pos) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, AppUtils2.getShareTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.whatsapp", AppUtils2.getShareActivityName("com.whatsapp", "text/plain"));
            intent.setPackage("com.whatsapp");
            // A failure here also returns early, so the card stays in the list and is not marked
            // invited.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.getInstance().show(context.getString(com.quadarix.bobbleapp.R.string.some_error_occured));
            return;
        }
        // Same rule as in shareImageInvite: only phone-sourced invites are marked invited and
        // removed, and only if the launch succeeded.
        if (inviteConnectionSuggestion.getInviteSource().equals(Constants.ContactType2.PHONE.ordinal())) {
            InviteConnectionRepository.updateStatus(inviteConnectionSuggestion, Constants.InviteStatus.INVITED);
            inviteSuggestions.remove(inviteConnectionSuggestion);
            notifyItemRemoved(pos);
            de.greenrobot.event.EventBus.getDefault().post("refreshInviteSuggestion");
        }
        // The analytics below mirror shareImageInvite, so both share paths report the same
        // invite-sent events.
        int contactTypeInt = inviteConnectionSuggestion.getInviteSource();
        String extras = "";
        try {
            JSONObject object = new JSONObject();
            object.put("name", inviteConnectionSuggestion.getConnectionName());
            object.put("source", inviteConnectionSuggestion.getInviteSource());
            object.put("inviteId", inviteConnectionSuggestion.getInviteId());
            extras = object.toString();
        } catch (Exception e) {

        }
        // Generic invite cards log their own event and stay visible after sharing. Phone cards log
        // the contact-suggestion event after being removed.
        if (contactTypeInt == Constants.ContactType2.DEFAULT.ordinal()) {
            AnalyticsLogger.getInstance().logEvent("Heads screen", "Generic invite friends card", "generic_invite_friends_card_invite_sent", extras, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else if (contactTypeInt == Constants.ContactType2.PHONE.ordinal()) {
            AnalyticsLogger.getInstance().logEvent("Heads screen", "Contact suggestions card", "add_contact_from_suggestions_card_invite_sent", extras, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }
}
