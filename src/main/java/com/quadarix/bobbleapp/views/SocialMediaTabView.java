/*
 * Shows up to six social media account icons in a row, either as a keyboard variant with
 * theme-dependent styling or as a plain app variant. Each constructor inflates the layout and
 * starts an asynchronous account load. On the main thread the result fills the icon slots, wires
 * clicks to open each account URL, and hides the view when there is nothing to show. Impression
 * and click events are logged only after setSource supplies a non-empty source name. The
 * impression can be sent either when the load finishes or when setSource is called, so either
 * order works.
 */
package com.quadarix.bobbleapp.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.SocialMediaAccount;

import app.analytics.ThemeManager;
import analytics2.SessionUtils;
import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;
import io.reactivex.SingleObserver;
import app.util.AppUtils2;
import app.util.ConditionUtils;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaTabView extends ConstraintLayout {

    /**
     * Handle for the pending account load; set in onSubscribe and disposed on success, error or
     * detach.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Selects the keyboard layout and styling. Only the two-argument constructor sets it, and it
     * is assigned before loadAccounts runs because the layout choice reads it there.
     */
    private boolean keyboardMode;
    /**
     * Names of the accounts given a slot, in slot order; null until the load succeeds.
     */
    private ArrayList<String> accountNames;
    /**
     * An empty source name turns off both impression and click logging.
     */
    private String sourceName = "";
    private boolean sourceFlag = false;

    public SocialMediaTabView(Context context, boolean keyboardMode) {
        super(context);
        this.keyboardMode = keyboardMode;
        loadAccounts(context);
    }

    public SocialMediaTabView(Context context) {
        super(context);
        loadAccounts(context);
    }

    public SocialMediaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAccounts(context);
    }

    public SocialMediaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAccounts(context);
    }


    /**
     * Inflates the keyboard or app layout into this view, applies keyboard theming if needed, then
     * subscribes to the account list; without an inflater nothing else happens.
     */
    private void loadAccounts(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        inflater.inflate(keyboardMode ? R.layout.social_media_tab_kb : R.layout.social_media_tab, this);
        List<AppCompatImageView> imageViews = new ArrayList<>();
        imageViews.add(findViewById(R.id.social_media_1));
        imageViews.add(findViewById(R.id.social_media_2));
        imageViews.add(findViewById(R.id.social_media_3));
        imageViews.add(findViewById(R.id.social_media_4));
        imageViews.add(findViewById(R.id.social_media_5));
        imageViews.add(findViewById(R.id.social_media_6));

        // Every slot starts hidden; slots that receive no account stay hidden.
        for (AppCompatImageView imageView : imageViews) {
            imageView.setVisibility(GONE);
        }
        if (keyboardMode) {
            boolean isLight = ThemeManager.getInstance().isCurrentThemeLight();
            View containerView = findViewById(R.id.social_media_container);
            if (containerView != null) {
                // In the keyboard variant the container background is tinted white for a light
                // theme and a dark color otherwise.
                Drawable background = ContextCompat.getDrawable(context, R.drawable.social_media_back);
                if (background != null) {
                    background.setTint(isLight ? Color.WHITE : ContextCompat.getColor(context, R.color.social_media_backgound_dark));
                    containerView.setBackground(background);
                }
            }
            AppCompatTextView appLinkView = findViewById(R.id.app_link);
            if (appLinkView != null) {
                // The string is parsed as HTML, and LinkMovementMethod makes its links clickable;
                // link and text color follow the theme, black on light and white on dark.
                String appLinkText = context.getResources().getString(R.string.social_media_tab_app_link);
                appLinkView.setClickable(true);
                appLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                appLinkView.setText(Html.fromHtml(appLinkText));
                appLinkView.setLinkTextColor(isLight ? Color.BLACK : Color.WHITE);
                appLinkView.setTextColor(isLight ? Color.BLACK : Color.WHITE);
            }
        }

        AppUtils2.getSocialMediaAccountsObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<SocialMediaAccount>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        SocialMediaTabView.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(List<SocialMediaAccount> socialMediaAccounts) {

                        // The Single has delivered its only value, so the subscription is released
                        // here.
                        if (SocialMediaTabView.this.disposable != null) {
                            SocialMediaTabView.this.disposable.dispose();
                        }

                        accountNames = new ArrayList<>();
                        // ctr advances for every account, so the seventh and later accounts get no
                        // slot and are left out of accountNames.
                        int ctr = 0;
                        for (SocialMediaAccount account : socialMediaAccounts) {
                            if (ctr < imageViews.size()) {
                                AppCompatImageView imageView = imageViews.get(ctr);
                                imageView.setVisibility(VISIBLE);
                                imageView.setImageResource(account.getResourceId());
                                accountNames.add(account.getName());
                                // Each iteration captures its own account, so each icon opens the
                                // account shown in its slot.
                                imageView.setOnClickListener(view -> openAccount(account, context, view));
                            }
                            ctr++;
                        }

                        // An empty list leaves every slot hidden, so the whole view is hidden too.
                        if (ConditionUtils.isEmptyList(socialMediaAccounts)) {
                            setVisibility(GONE);
                            if (keyboardMode) {
                                // In the keyboard variant, when this view is a RecyclerView item,
                                // it is also shrunk to zero width and height so the hidden item
                                // collapses in the list.
                                if (getLayoutParams() instanceof RecyclerView.LayoutParams) {
                                    ViewGroup.MarginLayoutParams params =
                                            ((RecyclerView.LayoutParams) getLayoutParams());
                                    if (params != null) {
                                        params.width = 0;
                                        params.height = 0;
                                        setLayoutParams(params);
                                    }
                                }
                            }
                        }

                        // Send linked account names to log
                        if (!sourceName.isEmpty() && !accountNames.isEmpty()) {
                            // Covers the case where setSource ran before the load finished; an
                            // empty result sends nothing.
                            SettingEvents.INSTANCE.logSocialMediaProfileLinkDisplayed(
                                    SettingsAnalytics.ScreenSource.app_setting.name(),
                                    SessionUtils.INSTANCE.ensureSessionId(),
                                    accountNames
                            );
                        }
                    }

                    // Opens the account URL in a new task. When a source is set, the click is
                    // logged first with the package of the app that would handle it, or an empty
                    // name if none resolves.
                    private void openAccount(SocialMediaAccount account,
                                             Context context, View imageView) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(account.getURL()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // log only when a source was set
                        if (!sourceName.isEmpty()) {
                            String defaultApp = (intent.resolveActivity(context.getPackageManager()) != null
                                    ? intent.resolveActivity(context.getPackageManager()).getPackageName()
                                    : "");
                            SettingEvents.INSTANCE.logSocialMediaProfileLinkClicked(SettingsAnalytics.ScreenSource.kb_top_bar.name(),
                                    SessionUtils.INSTANCE.ensureSessionId(),
                                    defaultApp, account.getName(), account.getURL());
                        }

                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load hides and, in a keyboard RecyclerView item, collapses the
                        // view exactly as an empty result does, then releases the subscription.
                        setVisibility(GONE);
                        if (keyboardMode) {
                            if (getLayoutParams() instanceof RecyclerView.LayoutParams) {
                                ViewGroup.MarginLayoutParams params =
                                        ((RecyclerView.LayoutParams) getLayoutParams());
                                if (params != null) {
                                    params.width = 0;
                                    params.height = 0;
                                    setLayoutParams(params);
                                }
                            }
                        }
                        if (SocialMediaTabView.this.disposable != null) {
                            SocialMediaTabView.this.disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Stores the source name and flag. If the accounts have already loaded, it sends the
     * impression event now, which covers a load that finished before a source was set; each such
     * call with a non-empty source sends the event again.
     */
    public void setSource(String source, boolean eventFlag) {
        this.sourceName = source;
        this.sourceFlag = eventFlag;
        // Send linked account names to log
        if (accountNames != null && !accountNames.isEmpty() && !sourceName.isEmpty()) {
            SettingEvents.INSTANCE.logSocialMediaProfileLinkDisplayed(
                    SettingsAnalytics.ScreenSource.app_setting.name(),
                    SessionUtils.INSTANCE.ensureSessionId(), accountNames
            );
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
