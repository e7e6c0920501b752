/*
 * Shows suggested contacts to invite and sends each invite through WhatsApp. A row's invite button
 * calls inviteAt. If WhatsApp is installed, inviteAt picks a male or female invite sticker for the
 * current head and builds it with text read from the suggestion's JSON details. The sticker's Uri
 * comes back through sendInvite to shareImage, or shareText runs when no Uri, head or sticker is
 * available. After a share starts, a phone contact is marked INVITED, moved to the end of the
 * shared invites list and announced on EventBus. Without WhatsApp, a share chooser dialog opens
 * instead.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.InviteConnectionSuggestion;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;
import app.dao.InviteConnectionRepository;
import app.dao.StickerRepository;
import app.head.HeadStore;
import app.prefs.AppSettings;
import analytics2.SessionUtils;
import app.stickers.InviteStickerLauncher;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.PopupDialogs;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InviteSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start the share activities, which is why the share intents set
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    /**
     * Created once here; setInvites copies new items into this same list instead of replacing it.
     */
    private List<InviteConnectionSuggestion> invites = new ArrayList<>();
    /**
     * Supplies the stored male and female invite sticker ids.
     */
    private AppSettings settings;

    public InviteSuggestionAdapter(Context context) {
        this.context = context;
        settings = BobbleApp.getInstance().getPrefs();
    }

    /**
     * Shares the sticker image from uri with WhatsApp's image share activity. For a non-blank name
     * N, the text is "Hi N," followed by the share title; otherwise it is only the title.
     */
    private void shareImage(InviteConnectionSuggestion inviteConnectionSuggestion, Uri uri, int position) {
        try {
            Intent shareStickerIntent = new Intent(Intent.ACTION_SEND);
            shareStickerIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shareStickerIntent.setType("image/*");
            String shareTitle = AppUtils2.getShareTitle();
            shareStickerIntent.putExtra(Intent.EXTRA_TEXT, ConditionUtils.isNotBlank(inviteConnectionSuggestion.getConnectionName()) ? "Hi " + inviteConnectionSuggestion.getConnectionName() + "," + shareTitle : shareTitle);
            shareStickerIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareStickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packName = "com.whatsapp";
            String shareActivityName = AppUtils2.getShareActivityName(packName, "image/*");
            shareStickerIntent.setClassName(packName, shareActivityName);
            shareStickerIntent.setPackage(packName);
            context.startActivity(shareStickerIntent);
            // The fifth flag is true after the activity starts and false in the catch block, so
            // analytics record whether the share opened.
            SettingEvents.INSTANCE.logAddFriends(SessionUtils.INSTANCE.ensureSessionId(),BobbleApp.getInstance().getPrefs().getAddFriendsFlag().get(), true, true, true, packName, "sticker");
        } catch (Exception e) {
            e.printStackTrace();
            SettingEvents.INSTANCE.logAddFriends(SessionUtils.INSTANCE.ensureSessionId(),BobbleApp.getInstance().getPrefs().getAddFriendsFlag().get(), true, true, false, "com.whatsapp", "sticker");
            ToastHelper.getInstance().show(context.getString(R.string.some_error_occured));
            // Returning here skips the status change, so a failed share leaves the item
            // INVITED-free and in place.
            return;
        }
        // Runs only when the share was started, since the catch block returns. Only
        // phone contacts are marked INVITED and moved to the end of the list. With 5 items and
        // position 1, the item is removed at 1 and re-inserted at index 4.
        if (inviteConnectionSuggestion.getInviteSource().equals(Constants.ContactType2.PHONE.ordinal())) {
            InviteConnectionRepository.updateStatus(inviteConnectionSuggestion, Constants.InviteStatus.INVITED);
            invites.remove(inviteConnectionSuggestion);
            invites.add(inviteConnectionSuggestion);
            notifyItemRemoved(position);
            notifyItemInserted(invites.size() - 1);
            // Posts a plain string event so subscribers that listen for it can reload their
            // suggestions.
            de.greenrobot.event.EventBus.getDefault().post("refreshInviteSuggestion");
        }
    }

    /**
     * Same flow as shareImage, but sends only text with type text/plain and no stream.
     */
    private void shareText(InviteConnectionSuggestion inviteConnectionSuggestion, int position) {
        try {
            Intent shareStickerIntent = new Intent(Intent.ACTION_SEND);
            shareStickerIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shareStickerIntent.setType("text/plain");
            String shareTitle = AppUtils2.getShareTitle();
            shareStickerIntent.putExtra(Intent.EXTRA_TEXT, ConditionUtils.isNotBlank(inviteConnectionSuggestion.getConnectionName()) ? "Hi " + inviteConnectionSuggestion.getConnectionName() + "," + shareTitle : shareTitle);
            shareStickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packName = "com.whatsapp";
            String shareActivityName = AppUtils2.getShareActivityName(packName, "text/plain");
            shareStickerIntent.setClassName(packName, shareActivityName);
            shareStickerIntent.setPackage(packName);
            context.startActivity(shareStickerIntent);
            SettingEvents.INSTANCE.logAddFriends(SessionUtils.INSTANCE.ensureSessionId(),BobbleApp.getInstance().getPrefs().getAddFriendsFlag().get(), true, true, true, packName, "text");
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.getInstance().show(context.getString(R.string.some_error_occured));
            SettingEvents.INSTANCE.logAddFriends(SessionUtils.INSTANCE.ensureSessionId(),BobbleApp.getInstance().getPrefs().getAddFriendsFlag().get(), true, true, false, "com.whatsapp", "text");
            return;
        }
        // Runs only after the share started, and repeats the INVITED update and move-to-end that
        // shareImage performs.
        if (inviteConnectionSuggestion.getInviteSource().equals(Constants.ContactType2.PHONE.ordinal())) {
            InviteConnectionRepository.updateStatus(inviteConnectionSuggestion, Constants.InviteStatus.INVITED);
            invites.remove(inviteConnectionSuggestion);
            invites.add(inviteConnectionSuggestion);
            notifyItemRemoved(position);
            notifyItemInserted(invites.size() - 1);
            de.greenrobot.event.EventBus.getDefault().post("refreshInviteSuggestion");
        }
    }

    /**
     * Callback for the sticker builder: a null uri means no image was produced, so the invite
     * falls back to plain text.
     */
    private void sendInvite(InviteConnectionSuggestion inviteConnectionSuggestion, int position, Uri uri) {
        if (uri != null) {
            shareImage(inviteConnectionSuggestion, uri, position);
        } else {
            shareText(inviteConnectionSuggestion, position);
        }
    }

    @Override
    public int getItemCount() {
        if (invites == null) {
            return 0;
        }
        return invites.size();
    }

    /**
     * Ignores stale or unbound positions. getAdapterPosition returns -1 for a holder that is no
     * longer bound, and this check rejects it.
     */
    public void inviteAt(int position) {
        if (position < 0 || position >= invites.size()) {
            return;
        }
        InviteConnectionSuggestion obj = invites.get(position);
        obj.getInviteSource().intValue();
        if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
            BobbleHead head = HeadStore.INSTANCE.findHead(null, null);
            Sticker sticker = null;
            if (head != null) {
                // Only the genders "male" and "female" pick a sticker; any other value leaves
                // sticker null and sends text.
                if ("male".equalsIgnoreCase(head.getGender())) {
                    sticker = StickerRepository.findStickerQuietly(settings.getMaleInviteStickerId().get());
                } else if ("female".equalsIgnoreCase(head.getGender())) {
                    sticker = StickerRepository.findStickerQuietly(settings.getFemaleInviteStickerId().get());
                }
                if (sticker != null) {
                    // For details {"stickerOTFText":"Join me"}, stickerText becomes "Join me";
                    // without that key it stays empty.
                    String otfTextJson = obj.getAdditionalDetails();
                    String stickerText = "";
                    try {
                        JSONObject messageObj = new JSONObject(otfTextJson);
                        if (messageObj.has("stickerOTFText")) {
                            stickerText = messageObj.getString("stickerOTFText");
                        }
                    } catch (Exception e) {
                        // unreadable metadata leaves the sticker text empty
                    }
                    // Sticker creation ends in a callback. position is the one captured at tap
                    // time and is passed through to the list update after sharing.
                    InviteStickerLauncher.createInviteSticker(head, sticker, stickerText, false, uri -> sendInvite(obj, position, uri));
                } else {
                    shareText(obj, position);
                }
            } else {
                shareText(obj, position);
            }
        } else {
            // No invite is sent and no status changes on this path; only the chooser is shown,
            // tagged with the head_suggestion screen source.
            PopupDialogs.showShareChooserDialog(context,
                    SettingsAnalytics.ScreenSource.head_suggestion.name());
        }
    }

    /**
     * Skips null lists, empty lists and lists equal to the current contents. An empty list
     * therefore never clears rows already shown.
     */
    public void setInvites(List<InviteConnectionSuggestion> invites) {
        if (ConditionUtils.isNotNull(invites) &&
                ConditionUtils.not(invites.isEmpty()) &&
                ConditionUtils.not(invites.equals(this.invites))) {
            this.invites.clear();
            this.invites.addAll(invites);
            // Redraws every row because the whole contents were replaced.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only view type 0 exists, because getItemViewType returns 0 for every position.
        switch (holder.getItemViewType()) {
            case 0:
                InviteViewHolder inviteViewHolder = (InviteViewHolder) holder;
                inviteViewHolder.bind(position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Any type other than 0 would return a null holder; getItemViewType keeps the type at 0.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_non_bobble_invite_suggestion, parent, false);
                holder = new InviteViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Inner, non-static class, so bind reads the adapter's invites list and context directly.
     */
    public class InviteViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profileImage;
        private SimpleDraweeView sourceImage;
        private TextView nameText;
        private TextView numberText;
        private TextView inviteButton;

        public InviteViewHolder(View itemView) {
            super(itemView);
            profileImage = (SimpleDraweeView) itemView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.profileImageView);
            sourceImage = (SimpleDraweeView) itemView.findViewById(R.id.sourceImageView);
            nameText = (TextView) itemView.findViewById(R.id.profileNameTextView);
            numberText = (TextView) itemView.findViewById(R.id.profileNumberTextView);
            inviteButton = (TextView) itemView.findViewById(R.id.inviteFriendsButton);
        }

        public void bind(final int position) {
            final InviteConnectionSuggestion obj = invites.get(position);
            if (ConditionUtils.isNotBlank(obj.getImageUrl())) {
                profileImage.setImageURI(Uri.parse(obj.getImageUrl()));
            }
            try {
                // getApplicationIcon throws when WhatsApp is not installed, and then the source
                // badge is hidden.
                sourceImage.setImageDrawable(context.getPackageManager().getApplicationIcon("com.whatsapp"));
            } catch (Exception e) {
                sourceImage.setVisibility(View.GONE);
            }
            if (ConditionUtils.isNotNull(obj.getConnectionName())) {
                nameText.setText(obj.getConnectionName());
            }
            if (ConditionUtils.isNotNull(obj.getInviteVia())) {
                numberText.setText(obj.getInviteVia());
            }
            // A null transformation shows the button text exactly as set, with no case change from
            // the style.
            inviteButton.setTransformationMethod(null);
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the one from bind, so a row
                    // moved to the end since binding still invites the right item.
                    inviteAt(getAdapterPosition());
                }
            });
        }
    }




}
