/*
 * Drives a settings screen as a RecyclerView list built from a mixed list of Preference objects,
 * giving each concrete preference class its own row layout and binder. getItemViewType maps each
 * item to a view-type constant, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder sends it to a setup method that fills views and forwards taps to a
 * KeyboardSettingsInterface host. Callers must supply data through updateList or updateListNoAds;
 * updateList also starts a banner ad load whose callbacks insert or replace an AdsPreference row
 * near the end of the list. Impression logging waits until the ad resource is ready and the banner
 * row is attached.
 */
package com.android.inputmethod.keyboard.preferences;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdListener;
import app.ads.AdLoadCallback;
import app.ads.AdManager;
import app.ads.BannerAdViewHolder;

import analytics2.SessionUtils;
import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;

import app.views.EmptyViewHolder;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.CustomSpinner;
import com.quadarix.bobbleapp.model.GoogleLoginDetail;
import com.quadarix.bobbleapp.model.SocialMediaAccount;
import com.quadarix.bobbleapp.views.SocialMediaTabView;

import java.util.ArrayList;
import java.util.List;

import app.util.ConditionUtils;
import app.util.Constants;
import app.util.ToastHelper;

/**
 * Adapter for the settings list; it also acts as the ad manager's load listener and as the banner
 * holder's resource callback, so ad events arrive on this instance.
 */
public class KeyboardSettingsAdapter extends RecyclerView.Adapter implements AdListener, AdLoadCallback {

    private static final String TAG = "KeyboardSettingsAdapter";

    /**
     * View-type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so a new row kind needs a case in all three places.
     */
    private static final int ITEM_CATEGORY_PREFERENCE = 0;
    private static final int ITEM_INTENT_PREFERENCE = 1;
    private static final int ITEM_LIST_PREFERENCE = 2;
    private static final int ITEM_SWITCH_PREFERENCE = 3;
    private static final int ITEM_INVITE_FRIEND = 4;
    private static final int ITEM_GOOGLE_LOGIN = 5;
    private static final int BOBBLE_BANNER_AD_CATEGORY = 6;
    private static final int VERSION_NUMBER_CATEGORY = 7;
    private static final int SOCIAL_MEDIA_TAB = 8;
    private final KeyboardSettingsInterface mSettingsInterface;
    private final Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before any update call; after an update it
     * is the caller's own list object, and the adapter edits it in place.
     */
    private List<Preference> mPreferencesList = new ArrayList<>();
    private List<SocialMediaAccount> mSocialMediaAccountsList;
    private final AdManager mAdManager;
    private boolean didBannerLoadFail = false;//set when the banner ad fails to load
    private boolean isResourceReady = false;//whether the banner ad resource is ready
    //To dispatch Impression of banner Ad only once
    private boolean isBannerAdDisplayedEvent = false;
    /**
     * Stays -1 until a banner holder is attached, and isBannerAd rejects -1, so no impression is
     * sent before then.
     */
    private int BANNER_AD_POSITION = -1;//layout position of the attached banner ad view
    private int textViewClicks = 0;
    /**
     * Static, so one flag gates the version-row click counter in every adapter instance; while
     * false, taps only show a toast.
     */
    public static boolean allowClick = true;


    /**
     * Creates a private AdManager; no ads are requested until updateList calls initAds.
     */
    public KeyboardSettingsAdapter(final Context context,
                                   final KeyboardSettingsInterface settingsInterface) {
        mContext = context;
        mSettingsInterface = settingsInterface;
        mAdManager = new AdManager();
    }

    /**
     * Reads this app's own versionName from the package manager; if the lookup throws
     * NameNotFoundException it returns an empty string, so the row shows only the label.
     */
    private String getVersionNumber() {
        PackageInfo pinfo = null;
        try {
            pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return pinfo.versionName;

        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Checks for null and range before indexing, so the -1 start value and stale positions return
     * false instead of throwing.
     */
    private boolean isBannerAd(final int position) {
        return mPreferencesList != null && position >= 0
                && position < mPreferencesList.size()
                && (mPreferencesList.get(position) instanceof AdsPreference);
    }

    /**
     * Binds the ad only when the row really holds an AdsPreference, passing the last load-failure
     * flag along with the manager.
     */
    private void setupBobbleBannerAdViewHolder(final BannerAdViewHolder bobbleBannerAdViewHolder,
                                               int position) {
        if (!isBannerAd(position)) return;
        bobbleBannerAdViewHolder.bind(mAdManager, didBannerLoadFail);
    }


    /**
     * Each setup method checks the item's class again before casting, so a mismatch leaves the
     * holder unchanged instead of throwing ClassCastException.
     */
    private void setupCategoryPreferenceViewHolder(
            final CategoryPreferenceViewHolder viewHolder, final int position) {
        Object object = mPreferencesList.get(position);
        if (object instanceof CategoryPreference) {
            CategoryPreference categoryPreference = (CategoryPreference) object;
            viewHolder.mTextView.setText(categoryPreference.getTitle());
        }
    }

    private void setupIntentPreferenceViewHolder(
            final IntentPreferenceViewHolder viewHolder, final int position) {
        Object object = mPreferencesList.get(position);
        if (object instanceof IntentPreference) {
            final IntentPreference intentPreference = (IntentPreference) object;
            viewHolder.mIconView.setImageResource(intentPreference.getIconResId());
            viewHolder.mTextView.setText(intentPreference.getTitle());
            // The arrow is shown only for preferences that report additional settings; GONE also
            // removes its space from the layout.
            viewHolder.mArrowButton.setVisibility(
                    intentPreference.hasAdditionalSettings() ? View.VISIBLE : View.GONE);
            // The lambda keeps the position given at bind time, and that value is what the host
            // receives.
            viewHolder.itemView.setOnClickListener(view ->
                    mSettingsInterface.onIntentSettingTap(intentPreference, position));
        }
    }

    private void setupInviteFriendPreferenceViewHolder(
            final InviteFriendPreferenceViewHolder viewHolder, final int position) {
        Object object = mPreferencesList.get(position);
        if (object instanceof InviteFriendPreference) {
            // The cast is done inside the click handler, but the outer instanceof check has
            // already guaranteed it succeeds.
            viewHolder.itemView.setOnClickListener(view -> {
                final InviteFriendPreference inviteFriendPreference = (InviteFriendPreference) object;
                mSettingsInterface.onInviteFriend(inviteFriendPreference, position);
            });
        }
    }

    private void setupListPreferenceViewHolder(
            final ListPreferenceViewHolder viewHolder, final int position) {
        if (mPreferencesList.get(position) instanceof SpinnerPreference) {
            SpinnerPreference spinnerPreference = (SpinnerPreference) mPreferencesList.get(position);
            viewHolder.mIconView.setImageResource(spinnerPreference.getIconResId());
            viewHolder.mTextView.setText(spinnerPreference.getTitle());
            // Same-selection updates are enabled only for the vibration setting; other spinners
            // keep the default behaviour.
            if (spinnerPreference.getType() == Preference.Type.SETTING_VIBRATION) {
                viewHolder.mSpinnerView.setUpdateOnSameSelection(true);
            }
            // Builds a fresh ArrayAdapter on every bind from the preference's entry values, then
            // restores the stored selection before any listener is attached.
            ArrayAdapter adapter = new ArrayAdapter<>(mContext, R.layout.layout_spinner,
                    spinnerPreference.getEntryValues());
            adapter.setDropDownViewResource(R.layout.layout_spinner_item);
            viewHolder.mSpinnerView.setAdapter(adapter);
            viewHolder.mSpinnerView.setSelection(spinnerPreference.getSelectedPosition());
            // Attaching the listener in a posted runnable keeps it from seeing the selection set
            // during this bind; the isUserSelected check also filters selections that do not come
            // from the user, and the flag is cleared after every callback so each report needs a
            // new user selection.
            viewHolder.mSpinnerView.post(() -> {
                viewHolder.mSpinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(final AdapterView<?> adapterView, final View view,
                                               final int selectedPosition, final long id) {
                        if (viewHolder.mSpinnerView.isUserSelected()) {
                            mSettingsInterface.onSpinnerSettingTap(spinnerPreference,
                                    adapterView.getItemAtPosition(selectedPosition).toString(), selectedPosition, position);
                        }
                        viewHolder.mSpinnerView.setUserSelected(false);
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> adapterView) {
                        return;
                    }
                });
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSwitchPreferenceViewHolder(
            final SwitchPreferenceViewHolder viewHolder, final int position) {
        if (mPreferencesList.get(position) instanceof SwitchPreference) {
            SwitchPreference switchPreference = (SwitchPreference) mPreferencesList.get(position);
            viewHolder.mIconView.setImageResource(switchPreference.getIconResId());
            viewHolder.mTextView.setText(switchPreference.getTitle());
            // Clearing the listener before setChecked stops a recycled holder's old listener from
            // firing with this item's stored state and reporting a change that never happened.
            viewHolder.mSwitchButton.setOnCheckedChangeListener(null);
            viewHolder.mSwitchButton.setChecked(switchPreference.getDefaultValue());
            // A toggle tells the host first, then writes the new state back to the model object so
            // a later rebind shows the switch as the user left it.
            viewHolder.mSwitchButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                mSettingsInterface.onSwitchSettingTap(switchPreference, isChecked, position);
                switchPreference.setDefaultValue(isChecked);
                mPreferencesList.set(position, switchPreference);
            });

            //disable recyclerview parent scrolling
            viewHolder.mSwitchButton.setOnTouchListener(
                    (View v, MotionEvent event) -> {
                        // On touch-down the switch asks its parent not to intercept the gesture,
                        // so a horizontal drag on the switch is not taken as list scrolling;
                        // returning false leaves normal switch handling in place.
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                            viewHolder.mSwitchButton.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    });

        }
    }

    private void setupVersionNumberViewHolder(
            final VersionNumberViewHolder viewHolder, final int position) {
        if (mPreferencesList.get(position) instanceof VersionPreference) {
            viewHolder.versionNumberView.setText("Version : " + getVersionNumber());
            // Counts taps only while allowClick is true; on the fifth counted tap the host gets
            // the version callback and the counter returns to 0, so each further five taps trigger
            // it again.
            viewHolder.itemView.setOnClickListener(view -> {
                if (allowClick) {
                    textViewClicks++;
                } else {
                    ToastHelper.getInstance().show("Uploading Data... Please Wait !");
                }
                if (textViewClicks == 5) {
                    // The item and position sent to the host are taken from the list's last
                    // element, not from the bound position, so this cast needs the version row to
                    // be last.
                    VersionPreference versionPreference = (VersionPreference) mPreferencesList.get(mPreferencesList.size() - 1);
                    mSettingsInterface.onVersionNumberClick(versionPreference, mPreferencesList.size() - 1);
                    textViewClicks = 0;
                }
            });
        }
    }

    /**
     * Order of the instanceof checks decides the type when classes overlap. An item matching none
     * falls back to the base adapter's type 0, which equals the category id, and the category
     * binder then leaves that row unbound.
     */
    @Override
    public int getItemViewType(int position) {
        if (mPreferencesList.get(position) instanceof CategoryPreference)
            return ITEM_CATEGORY_PREFERENCE;
        if (mPreferencesList.get(position) instanceof IntentPreference)
            return ITEM_INTENT_PREFERENCE;
        if (mPreferencesList.get(position) instanceof SpinnerPreference) return ITEM_LIST_PREFERENCE;
        if (mPreferencesList.get(position) instanceof SwitchPreference)
            return ITEM_SWITCH_PREFERENCE;
        if (mPreferencesList.get(position) instanceof InviteFriendPreference)
            return ITEM_INVITE_FRIEND;
        if (mPreferencesList.get(position) instanceof GoogleConnectPreference)
            return ITEM_GOOGLE_LOGIN;
        if (mPreferencesList.get(position) instanceof AdsPreference)
            return BOBBLE_BANNER_AD_CATEGORY;
        if (mPreferencesList.get(position) instanceof VersionPreference)
            return VERSION_NUMBER_CATEGORY;
        if (mPreferencesList.get(position) instanceof SocialMediaPreference)
            return SOCIAL_MEDIA_TAB;
        return super.getItemViewType(position);
    }

    /**
     * Only records the failure; the ad row, if present, stays in the list and gets the flag on its
     * next bind.
     */
    @Override
    public void onAdLoadFailure(AdManager adManager, Constants.AdType adType) {
        if (adType == Constants.AdType.BANNER) {
            didBannerLoadFail = true;
        }
    }

    @Override
    public void onAdLoadStart(AdManager adManager, Constants.AdType adType) {
    }

    /**
     * Keeps a single banner row just above the last item. If the second-to-last item is already an
     * ad it is replaced in place. Otherwise one is inserted before the last item: with 10 items
     * the ad goes to index 9, the old last moves to 10, and notifyItemInserted gets 11 - 2 = 9.
     */
    @Override
    public void onAdLoadSuccess(AdManager adManager, Constants.AdType adType) {
        if (adType == Constants.AdType.BANNER) {
            AdsPreference adsPreference = new AdsPreference();
            if (mPreferencesList != null && mPreferencesList.size() > 2
                    && mPreferencesList.get(mPreferencesList.size() - 2) instanceof AdsPreference) {
                mPreferencesList.set(mPreferencesList.size() - 2, adsPreference);
                notifyItemChanged(mPreferencesList.size() - 2);
            } else if (mPreferencesList != null) {
                mPreferencesList.add(mPreferencesList.size() - 1, adsPreference);
                notifyItemInserted(mPreferencesList.size() - 2);
            }
            didBannerLoadFail = false;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(
            @NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own view type, matching the type chosen when the holder was
        // created.
        switch (holder.getItemViewType()) {
            case ITEM_CATEGORY_PREFERENCE ->
                    setupCategoryPreferenceViewHolder((CategoryPreferenceViewHolder) holder, position);
            case ITEM_INTENT_PREFERENCE ->
                    setupIntentPreferenceViewHolder((IntentPreferenceViewHolder) holder, position);
            case ITEM_LIST_PREFERENCE ->
                    setupListPreferenceViewHolder((ListPreferenceViewHolder) holder, position);
            case ITEM_SWITCH_PREFERENCE ->
                    setupSwitchPreferenceViewHolder((SwitchPreferenceViewHolder) holder, position);
            case ITEM_INVITE_FRIEND ->
                    setupInviteFriendPreferenceViewHolder((InviteFriendPreferenceViewHolder) holder, position);

            // The creation step may have produced an empty placeholder for this type, so the ad
            // provider and the holder class are both checked before the cast.
            case BOBBLE_BANNER_AD_CATEGORY -> {
                if (mAdManager.getBannerSource() == Constants.AdProvider.BOBBLE_API
                        && holder instanceof BannerAdViewHolder)
                    setupBobbleBannerAdViewHolder((BannerAdViewHolder) holder, position);
            }
            case VERSION_NUMBER_CATEGORY ->
                    setupVersionNumberViewHolder((VersionNumberViewHolder) holder, position);

            // The social row is filled from the adapter-wide account list, not from the item at
            // this position.
            case SOCIAL_MEDIA_TAB -> {
                setupSocialMediaTabViewHolder((SocialMediaTabViewHolder) holder,
                        mSocialMediaAccountsList);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent, final int viewType) {
        // Every holder starts as an empty placeholder; types with no case below, such as the
        // Google login type or a banner from another source, return that empty row.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty_recylerview,
                parent, false));
        switch (viewType) {
            // Arrow-form cases do not fall through, so the banner case ends here even when it
            // keeps the placeholder.
            case BOBBLE_BANNER_AD_CATEGORY -> {
                if (mAdManager.getBannerSource() == Constants.AdProvider.BOBBLE_API) {
                    View adRenderView = inflater.inflate(R.layout.layout_banner_ad, parent, false);
                    viewHolder = new BannerAdViewHolder(mContext, adRenderView, Constants.ShareSource.APP, "settings", this);
                }
            }
            case ITEM_CATEGORY_PREFERENCE -> {
                View categoryPreference = inflater.inflate(R.layout.item_category_preference, parent, false);
                viewHolder = new CategoryPreferenceViewHolder(categoryPreference);
            }
            case ITEM_INTENT_PREFERENCE -> {
                View intentPreference = inflater.inflate(R.layout.item_intent_preference, parent, false);
                viewHolder = new IntentPreferenceViewHolder(intentPreference);
            }
            case ITEM_LIST_PREFERENCE -> {
                View spinnerPreference = inflater.inflate(R.layout.item_spinner_preference, parent, false);
                viewHolder = new ListPreferenceViewHolder(spinnerPreference);
            }
            case ITEM_SWITCH_PREFERENCE -> {
                View switchPreference = inflater.inflate(R.layout.item_switch_preference, parent, false);
                viewHolder = new SwitchPreferenceViewHolder(switchPreference);
            }
            case ITEM_INVITE_FRIEND -> {
                View inviteFriendPreference = inflater.inflate(R.layout.layout_invite_banner_kbsetting, parent, false);
                viewHolder = new InviteFriendPreferenceViewHolder(inviteFriendPreference);
            }

            case VERSION_NUMBER_CATEGORY -> {
                View versionNumberPreference = inflater.inflate(R.layout.version_number_layout, parent, false);
                viewHolder = new VersionNumberViewHolder(versionNumberPreference);
            }
            case SOCIAL_MEDIA_TAB -> {
                // This row's view is built in code instead of being inflated from a layout, so the
                // holder sets its own layout params.
                final SocialMediaTabView socialMediaTabView = new SocialMediaTabView(mContext);
                viewHolder = new SocialMediaTabViewHolder(socialMediaTabView);
            }
        }

        return viewHolder;
    }

    /**
     * The flag reports whether the banner resource is ready; it is stored for later attach events
     * and also tried at once against the current banner position.
     */
    @Override
    public void onResourceReady(boolean nativeAd) {
        isResourceReady = nativeAd;
        sendAdsEvents(nativeAd, BANNER_AD_POSITION);
        new StringBuilder().append("onResourceReady: true BannerAdPos :- ").append(BANNER_AD_POSITION);
    }

    /**
     * Records where the banner row sits when it is attached and retries the impression, so logging
     * happens at whichever comes second, resource ready or attach.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BannerAdViewHolder) {
            int position = holder.getLayoutPosition();
            BANNER_AD_POSITION = position;
            sendAdsEvents(isResourceReady, BANNER_AD_POSITION);
        }
    }

    /**
     * Releases ad state held by the manager; meant to be called when the hosting screen goes away.
     */
    public void selfDestroy() {
        if (mAdManager != null)
            mAdManager.reset();
    }

    /**
     * Sends at most one displayed impression per adapter: the list must be non-empty, the position
     * must hold an ad row, the resource must be ready, and no event may have been sent yet. The
     * sent flag is set whenever the manager exists, even if the source or ad check below fails.
     */
    public void sendAdsEvents(boolean nativeAd, int position) {
        if (ConditionUtils.isNotEmptyList(mPreferencesList) && isBannerAd(position) && !isBannerAdDisplayedEvent && nativeAd) {
            if (mAdManager != null) {
                if (mAdManager.getBannerAd() != null && mAdManager.getBannerSource() == Constants.AdProvider.BOBBLE_API) {
                    mAdManager.logImpressionEvent("ExampleAPI", "banner", mAdManager.getBannerEventId(), mAdManager.getBannerAd().getTitle(), Constants.RequestState.DISPLAYED, mAdManager.getBannerAd().getPreviewResourceType(), mAdManager.getBannerAd().getRecommendationIdentifier(), "", mAdManager.getBannerAd().getSource());
                }
                isBannerAdDisplayedEvent = true;
            }
        }
    }

    /**
     * Does nothing without an account list. Otherwise it hides all six icons, then shows one per
     * account in order until the icons run out; extra accounts are skipped. With eight accounts
     * only the first six appear and are named in the displayed event, which is logged on each
     * bind.
     */
    public void setupSocialMediaTabViewHolder(@NonNull SocialMediaTabViewHolder socialMediaTabViewHolder,List<SocialMediaAccount> socialMediaAccountsList){
        if(socialMediaAccountsList==null){
            return;
        }
        for(AppCompatImageView imageView: socialMediaTabViewHolder.mImageViewList){
            imageView.setVisibility(View.GONE);
        }
        List<String> socialMediaAccountNames = new ArrayList<>();
        int index = 0;

        for(SocialMediaAccount socialMediaAccount:socialMediaAccountsList){
            if(index<socialMediaTabViewHolder.mImageViewList.size()){
                AppCompatImageView imageView= socialMediaTabViewHolder.mImageViewList.get(index);
                imageView.setImageResource(socialMediaAccount.getResourceId());
                imageView.setVisibility(View.VISIBLE);
                socialMediaAccountNames.add(socialMediaAccount.getName());
                imageView.setOnClickListener(v -> {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity context;
                    // the resolved handler's package name is logged as the browser, or an empty
                    // string when nothing resolves.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMediaAccount.getURL()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String defaultBrowser = (intent.resolveActivity(mContext.getPackageManager()) != null) ? intent.resolveActivity(mContext.getPackageManager()).getPackageName() : "";
                    SettingEvents.INSTANCE.logSocialMediaProfileLinkClicked(SettingsAnalytics.ScreenSource.app_setting.name(), SessionUtils.INSTANCE.ensureSessionId(),defaultBrowser,socialMediaAccount.getName(),
                            socialMediaAccount.getURL());
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device opens the link.
                        e.printStackTrace();
                    }
                });
            }
            index++;
        }
        SettingEvents.INSTANCE.logSocialMediaProfileLinkDisplayed(SettingsAnalytics.ScreenSource.app_setting.name(), SessionUtils.INSTANCE.ensureSessionId(),socialMediaAccountNames);
    }

    /*
    Holds the social media icons shown in the settings list
    * */
    public static class SocialMediaTabViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holds the six icon slots in fixed order; list index n matches the nth account.
         */
        private final List<AppCompatImageView> mImageViewList = new ArrayList<>();

        public SocialMediaTabViewHolder(@NonNull View itemView) {
            super(itemView);
            // A view created in code has no layout params yet, so full width and wrap-content
            // height are set here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mImageViewList.add(itemView.findViewById(R.id.social_media_1));
            mImageViewList.add(itemView.findViewById(R.id.social_media_2));
            mImageViewList.add(itemView.findViewById(R.id.social_media_3));
            mImageViewList.add(itemView.findViewById(R.id.social_media_4));
            mImageViewList.add(itemView.findViewById(R.id.social_media_5));
            mImageViewList.add(itemView.findViewById(R.id.social_media_6));
        }
    }



    /**
     * Updates only the first Google-connect item found, then stops; if there is none the list is
     * not changed.
     */
    public void updateGoogleConnect(GoogleLoginDetail googleLoginDetail) {
        int index = 0;
        for (Preference preference : mPreferencesList) {
            if (preference instanceof GoogleConnectPreference) {
                GoogleConnectPreference googleConnectPreference = (GoogleConnectPreference) preference;
                googleConnectPreference.setGoogleLoginDetail(googleLoginDetail);
                mPreferencesList.set(index, googleConnectPreference);
                notifyItemChanged(index);
                break;
            }
            index++;
        }
    }

    /**
     * Replaces the data and the social accounts and starts a banner load with this adapter as
     * listener, so load success can later insert an ad row into the new list.
     */
    public void updateList(List<Preference> preferencesList,List<SocialMediaAccount> socialMediaAccountList) {
        mPreferencesList = preferencesList;
        mSocialMediaAccountsList = socialMediaAccountList;
        mAdManager.initAds(-1L, "settings", "SettingsTab", "", Constants.ShareSource.APP, this, false, true, false);
        notifyDataSetChanged();
    }

    /**
     * Swaps only the preference list; the social accounts stay as they were and no ad load starts.
     */
    public void updateListNoAds(List<Preference> preferencesList) {
        mPreferencesList = preferencesList;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored; passing refresh as false stores the item without
     * redrawing, leaving the notify to the caller.
     */
    public void updatePreference(int position, Preference preference, boolean refresh) {
        if (position >= 0 && position < mPreferencesList.size()) {
            mPreferencesList.set(position, preference);
            if (refresh) notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return mPreferencesList.size();
    }

    /**
     * Holds the version label that the version binder fills with the version text.
     */
    public static class VersionNumberViewHolder extends RecyclerView.ViewHolder {
        private final TextView versionNumberView;

        VersionNumberViewHolder(final View itemView) {
            super(itemView);
            versionNumberView = itemView.findViewById(R.id.versionNumber);
        }
    }


    /**
     * Has no child views; the whole row is the tap target.
     */
    public static class InviteFriendPreferenceViewHolder extends RecyclerView.ViewHolder {

        InviteFriendPreferenceViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Icon, title and switch looked up once per inflated row and reused on each rebind.
     */
    public static class SwitchPreferenceViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIconView;
        private final TextView mTextView;
        private final SwitchCompat mSwitchButton;

        SwitchPreferenceViewHolder(final View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.iconView);
            mTextView = itemView.findViewById(R.id.textView);
            mSwitchButton = itemView.findViewById(R.id.switchButton);
        }
    }

    /**
     * The spinner is the project's CustomSpinner, whose user-selection flag the list binder relies
     * on.
     */
    public static class ListPreferenceViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIconView;
        private final TextView mTextView;
        private final CustomSpinner mSpinnerView;

        ListPreferenceViewHolder(final View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.iconView);
            mTextView = itemView.findViewById(R.id.textView);
            mSpinnerView = itemView.findViewById(R.id.spinner);
        }
    }

    /**
     * The arrow view is shown or hidden per item by the intent binder.
     */
    public static class IntentPreferenceViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIconView;
        private final TextView mTextView;
        private final ImageView mArrowButton;

        IntentPreferenceViewHolder(final View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.iconView);
            mTextView = itemView.findViewById(R.id.textView);
            mArrowButton = itemView.findViewById(R.id.arrowButton);
        }
    }

    /**
     * Holds only the section title text.
     */
    public static class CategoryPreferenceViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;

        CategoryPreferenceViewHolder(final View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Host callbacks for row taps; each receives the preference object and an adapter position,
     * and the spinner callback also gets the chosen entry's text and index.
     */
    public interface KeyboardSettingsInterface {
        void onIntentSettingTap(IntentPreference preference, int position);

        void onSpinnerSettingTap(SpinnerPreference preference, String value, int newSelectedPosition, int adapterPosition);

        void onSwitchSettingTap(SwitchPreference preference, boolean isChecked, int position);

        void onInviteFriend(InviteFriendPreference preference, int position);

        void onVersionNumberClick(VersionPreference preference, int position);

    }

}
