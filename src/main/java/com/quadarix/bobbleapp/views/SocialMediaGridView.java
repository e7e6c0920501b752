/*
 * Shows up to six social media accounts as a grid of icons with names. It inflates a fixed layout
 * and hides all six slots before an asynchronous load fills them in. Each constructor starts the
 * load, which fetches the account list on an I/O thread and delivers it on the main thread. There,
 * each non-null account takes the next free slot and gets a click handler that logs the click and
 * opens the account's URL. The subscription sits in a shared field so the callbacks and detachment
 * can both dispose it, and the names collected on load feed a one-time impression event.
 */
package com.quadarix.bobbleapp.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.SocialMediaAccount;

import analytics2.SessionUtils;
import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;
import io.reactivex.SingleObserver;
import app.util.AnalyticsKeys;
import app.util.AppUtils2;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaGridView extends ConstraintLayout {
    /**
     * Handle for the pending account load; set in onSubscribe and disposed on success, error or
     * detach.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Names of the accounts that were given a slot, in slot order; stays null until the load
     * succeeds, which trackAccountsShown relies on to skip logging.
     */
    private ArrayList<String> accountNames;
    private String defaultSource = AnalyticsKeys.headsScreen;
    /**
     * Set once the impression event is sent, so later calls to trackAccountsShown do nothing.
     */
    private boolean impressionTracked = false;

    public SocialMediaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAccounts(context);
    }

    public SocialMediaGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAccounts(context);
    }


    /**
     * Inflates the grid into this view and starts the account load; if no inflater is available
     * the view stays empty and nothing is subscribed.
     */
    private void loadAccounts(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.social_media_grid, this);
        List<AppCompatImageView> socialMediaImageViews = new ArrayList<>();
        List<AppCompatTextView> socialMediaNameViews = new ArrayList<>();

        // Image and name lists are filled in the same order, so index i in both refers to the same
        // grid slot.
        socialMediaImageViews.add(findViewById(R.id.intagram_grid));
        socialMediaImageViews.add(findViewById(R.id.twitter_grid));
        socialMediaImageViews.add(findViewById(R.id.facebook_grid));
        socialMediaImageViews.add(findViewById(R.id.youtube_grid));
        socialMediaImageViews.add(findViewById(R.id.sharechat_grid));
        socialMediaImageViews.add(findViewById(R.id.linked_in_grid));

        socialMediaNameViews.add(findViewById(R.id.instagram_text));
        socialMediaNameViews.add(findViewById(R.id.twitter_text));
        socialMediaNameViews.add(findViewById(R.id.facebook_text));
        socialMediaNameViews.add(findViewById(R.id.youtube_text));
        socialMediaNameViews.add(findViewById(R.id.sharechat_text));
        socialMediaNameViews.add(findViewById(R.id.linked_in_text));

        // Every slot starts hidden; slots that receive no account stay hidden.
        for (AppCompatImageView imageView : socialMediaImageViews) {
            imageView.setVisibility(GONE);
        }
        for (AppCompatTextView nameView : socialMediaNameViews) {
            nameView.setVisibility(GONE);
        }
        AppUtils2.getSocialMediaAccountsObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<SocialMediaAccount>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        SocialMediaGridView.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(List<SocialMediaAccount> socialMediaAccounts) {
                        // The Single has delivered its only value, so the subscription is released
                        // here.
                        if (SocialMediaGridView.this.disposable != null) {
                            SocialMediaGridView.this.disposable.dispose();
                        }

                        accountNames = new ArrayList<>();
                        // viewIndex counts only non-null accounts because the null check skips
                        // before the increment: for [A, null, B], A takes slot 0 and B takes slot
                        // 1. Accounts beyond the sixth slot are ignored and not added to
                        // accountNames.
                        int viewIndex = 0;
                        for (SocialMediaAccount account : socialMediaAccounts) {
                            if (account == null) continue;
                            if (viewIndex < socialMediaImageViews.size() && viewIndex < socialMediaNameViews.size()) {
                                AppCompatImageView imageView = socialMediaImageViews.get(viewIndex);
                                AppCompatTextView nameView = socialMediaNameViews.get(viewIndex);
                                imageView.setVisibility(VISIBLE);
                                nameView.setVisibility(VISIBLE);
                                imageView.setImageResource(account.getResourceId());
                                nameView.setText(account.getName());
                                accountNames.add(account.getName());
                                // Each iteration captures its own account, so each listener opens
                                // the account shown in its slot.
                                imageView.setOnClickListener(view -> openAccount(account, context, view));
                            }
                            viewIndex++;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a failed load the whole grid is hidden rather than left with empty
                        // slots.
                        setVisibility(GONE);
                        if (SocialMediaGridView.this.disposable != null) {
                            SocialMediaGridView.this.disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Builds a view intent for the account URL and records which app would handle it, using an
     * empty package name when none resolves. The click is logged before the launch, so it is
     * recorded even when nothing can open the link.
     */
    private void openAccount(SocialMediaAccount account, Context context, View imageView) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(account.getURL()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String defaultApp =
                (intent.resolveActivity(context.getPackageManager()) != null
                        ? intent.resolveActivity(context.getPackageManager()).getPackageName()
                        : "");
        SettingEvents.INSTANCE.logSocialMediaProfileLinkClicked(SettingsAnalytics.ScreenSource.app_home.name(),
                SessionUtils.INSTANCE.ensureSessionId(),
                defaultApp, account.getName(), account.getURL());

        try {
            // Launches only when a handler resolves; any exception from the launch is logged and
            // swallowed, so a click does not crash the view.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            DebugLog.logTrace(e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Sends the displayed-accounts event at most once per view, and only after the load has filled
     * accountNames; a call before then does nothing and leaves a later call free to log.
     */
    public void trackAccountsShown() {
        if (!impressionTracked && accountNames != null) {
            SettingEvents.INSTANCE.logSocialMediaProfileLinkDisplayed(
                    SettingsAnalytics.ScreenSource.app_setting.name(),
                    SessionUtils.INSTANCE.ensureSessionId(), accountNames
            );
            impressionTracked = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a load still in flight so its callbacks do not touch views after detachment,
        // then clears the field.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
