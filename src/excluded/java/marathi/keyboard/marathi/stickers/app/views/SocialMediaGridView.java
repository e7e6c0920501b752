/*
 * Builds a six-slot grid of social media icons with labels below them, filled with accounts
 * fetched asynchronously. setupViews inflates the layout and collects the icon and label views
 * into two index-matched lists, then hides all of them. It subscribes to
 * AppUtils.getSocialMediaAccounts(). On success, each non-null account fills the next free slot
 * and gets a click handler that opens its URL. On error, the whole view is hidden. The
 * subscription handle lives in a field shared by the observer and onDetachedFromWindow.
 */
package marathi.keyboard.marathi.stickers.app.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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

public class SocialMediaGridView extends ConstraintLayout {

    /**
     * Handle received in onSubscribe. It is kept in a field so onDetachedFromWindow can reach it,
     * and it is null before subscription and after detach.
     */
    private Disposable disposable;

    public SocialMediaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public SocialMediaGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater nothing is inflated or fetched, and the view stays empty.
        if (inflater != null) {
            inflater.inflate(R.layout.social_media_grid, this);

            // Index i of grids pairs with index i of texts. Both lists must keep the same order
            // and length, six entries each.
            final List<AppCompatImageView> grids = new ArrayList<>();
            final List<AppCompatTextView> texts = new ArrayList<>();
            grids.add(findViewById(R.id.intagram_grid));
            grids.add(findViewById(R.id.twitter_grid));
            grids.add(findViewById(R.id.facebook_grid));
            grids.add(findViewById(R.id.youtube_grid));
            grids.add(findViewById(R.id.sharechat_grid));
            grids.add(findViewById(R.id.linked_in_grid));

            texts.add(findViewById(R.id.instagram_text));
            texts.add(findViewById(R.id.twitter_text));
            texts.add(findViewById(R.id.facebook_text));
            texts.add(findViewById(R.id.youtube_text));
            texts.add(findViewById(R.id.sharechat_text));
            texts.add(findViewById(R.id.linked_in_text));

            // Every slot starts hidden, so only slots that receive an account become visible.
            for (AppCompatImageView grid : grids) {
                grid.setVisibility(GONE);
            }
            for (AppCompatTextView text : texts) {
                text.setVisibility(GONE);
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
                        // On error the whole grid is hidden, not only its slots.
                        SocialMediaGridView.this.setVisibility(GONE);
                        if (disposable != null) {
                            disposable.a();
                        }
                    }

                    // Fills slots in order. Null entries are skipped before i advances, so they
                    // leave no gap, and accounts past the sixth are counted but not shown. For
                    // example, [A, null, B] puts A in slot 0 and B in slot 1, leaving slots 2 to 5
                    // hidden.
                    void bindAccounts(List<SocialMediaAccount> socialMediaAccounts) {
                        if (disposable != null) {
                            disposable.a();
                        }
                        int i = 0;
                        for (SocialMediaAccount account : socialMediaAccounts) {
                            if (account == null) {
                                continue;
                            }
                            if (i < grids.size() && i < texts.size()) {
                                AppCompatImageView gridView = grids.get(i);
                                AppCompatTextView textView = texts.get(i);
                                gridView.setVisibility(VISIBLE);
                                textView.setVisibility(VISIBLE);
                                gridView.setImageResource(account.getResourceId());
                                textView.setText(account.getName());
                                // The lambda captures this iteration's account, so each slot opens
                                // its own URL.
                                gridView.setOnClickListener(v -> openAccountUrl(account, context, v));
                            }
                            i++;
                        }
                    }

                    private void openAccountUrl(SocialMediaAccount account, Context context, View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(account.getURL()));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context
                        // is not an Activity.
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(browserIntent);
                    }
                });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting the field to null afterwards makes a second detach skip this block.
        if (disposable != null) {
            disposable.a();
            disposable = null;
        }
    }
}
