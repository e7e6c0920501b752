/*
 * Builds a row of six social media icons without labels, filled with accounts fetched
 * asynchronously. setupViews inflates the layout, collects the six icon views in a fixed order and
 * hides them all. It then subscribes to AppUtils.getSocialMediaAccounts(). On success, accounts
 * fill the icons by position and each icon opens its account's URL. On error, the whole view is
 * hidden. The subscription handle is kept in a field that both the observer and
 * onDetachedFromWindow use.
 */
package marathi.keyboard.marathi.stickers.app.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.model.SocialMediaAccount;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;

public class SocialMediaTabView extends ConstraintLayout {

    /**
     * Handle received in onSubscribe. It is null before subscription and after detach.
     */
    private Disposable disposable;

    public SocialMediaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public SocialMediaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.social_media_tab, this);

            // Six icon slots, filled in this order by position.
            final List<AppCompatImageView> tabs = new ArrayList<>();
            tabs.add(findViewById(R.id.social_media_1));
            tabs.add(findViewById(R.id.social_media_2));
            tabs.add(findViewById(R.id.social_media_3));
            tabs.add(findViewById(R.id.social_media_4));
            tabs.add(findViewById(R.id.social_media_5));
            tabs.add(findViewById(R.id.social_media_6));

            // Every tab starts hidden, so only tabs that receive an account are shown.
            for (AppCompatImageView tab : tabs) {
                tab.setVisibility(GONE);
            }

            AppUtils.getSocialMediaAccounts()
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(new SingleObserver<List<SocialMediaAccount>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(List<SocialMediaAccount> socialMediaAccounts) {
                        bindAccounts(socialMediaAccounts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the whole tab row is hidden.
                        SocialMediaTabView.this.setVisibility(GONE);
                        if (disposable != null) {
                            disposable.a();
                        }
                    }

                    // Every account takes the next index, including any past the sixth, which are
                    // counted but not shown. For example, four accounts make tabs 0 to 3 visible
                    // and leave tabs 4 and 5 hidden.
                    void bindAccounts(List<SocialMediaAccount> socialMediaAccounts) {
                        if (disposable != null) {
                            disposable.a();
                        }
                        int i = 0;
                        for (SocialMediaAccount account : socialMediaAccounts) {
                            if (i < tabs.size()) {
                                AppCompatImageView tabView = tabs.get(i);
                                tabView.setVisibility(VISIBLE);
                                tabView.setImageResource(account.getResourceId());
                                // Each click handler captures its own iteration's account.
                                tabView.setOnClickListener(v -> openAccountUrl(account, context, v));
                            }
                            i++;
                        }
                    }

                    private void openAccountUrl(SocialMediaAccount account, Context context, View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(account.getURL()));
                        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
                        // Activity.
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(browserIntent);
                    }
                });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            // Afterwards the field is set to null, so a repeated detach skips this block.
            disposable.a();
            disposable = null;
        }
    }
}
