/*
 * A strip that asks for a star rating and then shows one of two follow-up panels in the same
 * place. Tapping a star highlights it and every star before it and records the rating. About 100
 * ms later it shows a store panel for five stars or a feedback panel for fewer. Back keys on
 * either panel return to the stars. The feedback text, rate-now text and cancel key each call the
 * RatingStripListener set through setActionListener. Any call to setVisibility returns the strip
 * to the stars panel with no star highlighted.
 */
package com.android.inputmethod.keyboard.rating;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import listeners.RatingStripListener;

import com.quadarix.bobbleapp.R;

import java.util.ArrayList;
import java.util.List;

public class RatingStripView extends RelativeLayout {

    private View mStarsView;
    private View mPlayStoreView;
    private View mFeedbackView;

    /**
     * Order matters: index i is the star for a rating of i + 1, and onRatingTapped highlights by
     * index.
     */
    private List<View> mStarsViewList = new ArrayList<View>();
    private RatingStripListener mRatingStripViewListener;
    /**
     * 0 until the first star tap. setVisibility does not clear it, so the last tapped rating is
     * kept across resets.
     */
    private int mRatings;

    private enum VIEW_TYPE {
        VIEW_RATINGS, VIEW_PLAYSTORE, VIEW_FEEDBACK
    }


    public RatingStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatingStripView(Context context) {
        super(context);
        init();
    }

    public RatingStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this view itself, so the later findViewById calls search the
     * inflated children. If no inflater is returned, no views are found and no click handlers are
     * set.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater != null) {
            mInflater.inflate(R.layout.layout_rating_strip_view, this);

            mStarsView = findViewById(R.id.l_icons_layout);
            AppCompatImageView cancelKey = findViewById(R.id.cancel_key);
            mStarsViewList.add(findViewById(R.id.rate_one_key));
            mStarsViewList.add(findViewById(R.id.rate_two_key));
            mStarsViewList.add(findViewById(R.id.rate_three_key));
            mStarsViewList.add(findViewById(R.id.rate_four_key));
            mStarsViewList.add(findViewById(R.id.rate_five_key));

            mFeedbackView = findViewById(R.id.feedback_layout);
            AppCompatImageView feedback_back_key = findViewById(R.id.feedback_back_key);
            TextView give_feedback_txt = findViewById(R.id.give_feedback_text);

            mPlayStoreView = findViewById(R.id.play_store_layout);
            AppCompatImageView feedback_back_playstore_key = findViewById(R.id.feedback_back_playstore_key);
            TextView rate_now_txt = findViewById(R.id.rate_now_text);


            cancelKey.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRatingStripViewListener != null) {
                        mRatingStripViewListener.onCloseRequested();
                    }
                }
            });

            for (int i = 0; i < mStarsViewList.size(); i++) {
                // Copies the loop index into a final local, because the anonymous listener can
                // only capture effectively final values.
                final int pos = i;
                mStarsViewList.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRatingTapped(pos);
                    }
                });
            }

            feedback_back_key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRatingView(VIEW_TYPE.VIEW_RATINGS);
                }
            });

            give_feedback_txt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRatingStripViewListener != null) {
                        mRatingStripViewListener.onFeedbackRequested(mRatings);
                    }
                }
            });

            feedback_back_playstore_key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRatingView(VIEW_TYPE.VIEW_RATINGS);
                }
            });

            rate_now_txt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRatingStripViewListener != null) {
                        mRatingStripViewListener.onRateNowRequested();
                    }
                }
            });
        }


    }

    private void onRatingTapped(int pos) {
        // For example, tapping the third star gives pos 2, so mRatings becomes 3 and stars 0, 1
        // and 2 are selected while stars 3 and 4 are cleared.
        mRatings = pos + 1;
        for (int i = 0; i < mStarsViewList.size(); i++) {
            if (i <= pos) {
                mStarsViewList.get(i).setSelected(true);
            } else {
                mStarsViewList.get(i).setSelected(false);
            }
        }

        // The panel switch runs 100 ms later on the main thread. The runnable reads mRatings when
        // it runs, so if a second tap lands within the delay, both queued switches use the newer
        // rating.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a rating of exactly 5 leads to the store panel; ratings 1 to 4 lead to the
                // feedback panel.
                if (mRatings == 5) {
                    showRatingView(VIEW_TYPE.VIEW_PLAYSTORE);
                } else {
                    showRatingView(VIEW_TYPE.VIEW_FEEDBACK);
                }
            }
        }, 100);
    }

    /**
     * Each case shows exactly one of the three panels and hides the other two with GONE, so they
     * never share space.
     */
    private void showRatingView(VIEW_TYPE type) {
        switch (type) {
            case VIEW_RATINGS:
                mPlayStoreView.setVisibility(GONE);
                mFeedbackView.setVisibility(GONE);
                mStarsView.setVisibility(VISIBLE);
                break;

            case VIEW_PLAYSTORE:
                mPlayStoreView.setVisibility(VISIBLE);
                mFeedbackView.setVisibility(GONE);
                mStarsView.setVisibility(GONE);
                break;

            case VIEW_FEEDBACK:
                mPlayStoreView.setVisibility(GONE);
                mFeedbackView.setVisibility(VISIBLE);
                mStarsView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Every call resets the strip, including calls that hide it, so it reopens on the stars panel.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        showRatingView(VIEW_TYPE.VIEW_RATINGS);
        // Clears each star's highlight so the next opening starts with no stars selected.
        if (mStarsViewList != null && !mStarsViewList.isEmpty()) {
            for (int i = 0; i < mStarsViewList.size(); i++) {
                mStarsViewList.get(i).setSelected(false);
            }
        }
    }

    /**
     * May be given null; every callback checks for null before calling it.
     */
    public void setActionListener(RatingStripListener mRatingStripViewListener) {
        this.mRatingStripViewListener = mRatingStripViewListener;
    }
}
