/*
 * Shows the balls of the current over as a row of small square text cells. setData walks the ball
 * list, asks getTextView for the cell at each position, sets its label, text size and background
 * from the ball, and hides any leftover cells. getTextView reuses an existing cell or creates the
 * next one and re-applies a ConstraintSet so every cell from the second on is chained across the
 * parent. The padding values come from XML attributes read by initScorePadding in the constructors
 * that take attributes; the single-argument constructor leaves all three at zero.
 */
package com.android.inputmethod.keyboard.cricketScore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.res.ResourcesCompat;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.CricketMatch.Ball;

import java.util.ArrayList;
import java.util.List;

import app.util.ViewUtils;

public class BowlingScoresView extends ConstraintLayout {

    /**
     * End padding captured at construction; restored by setData when the over holds more than six
     * balls.
     */
    private int originalPadding;
    /**
     * End padding used for six or fewer balls; falls back to originalPadding when the attribute is
     * absent.
     */
    private int compressedPadding;
    /**
     * Inner padding applied on all four sides of each newly created cell.
     */
    private int scorePadding;
    /**
     * Cells in creation order, so list index equals ball position; cells are hidden, never
     * removed, and reused by later setData calls.
     */
    private final List<TextView> textViews = new ArrayList<>();
    /**
     * Ids parallel to textViews, kept so the whole row can be rebuilt as one chain.
     */
    private final List<Integer> textViewIds = new ArrayList<>();

    public BowlingScoresView(Context context) {
        super(context);
    }

    public BowlingScoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScorePadding(attrs);
    }

    public BowlingScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScorePadding(attrs);
    }

    /**
     * Relies on positions arriving in order from 0 upward, as setData's loop guarantees, so a
     * newly created cell is appended at exactly index position.
     */
    private TextView getTextView(int position){
        if(position < textViews.size()){
            return textViews.get(position);
        }
        else {
            TextView textView = new TextView(getContext());
            textView.setId(generateViewId());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(ResourcesCompat.getFont(getContext() ,R.font.bebasneueregular));
            // Width 0 is a placeholder; the ConstraintSet below fixes both dimensions.
            textView.setLayoutParams(new Constraints.LayoutParams(0 , ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setPadding(scorePadding, scorePadding, scorePadding, scorePadding);
            textView.setSingleLine();
            textView.setMarqueeRepeatLimit(-1);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            this.addView(textView);
            textViews.add(textView);
            textViewIds.add(textView.getId());

            // Cloning first copies the constraints of every existing child, so applyTo keeps
            // earlier cells in place instead of clearing them.
            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            set.setDimensionRatio(textView.getId(),"1:1");
            // A lone first cell is pinned to the parent start with bias 0; once a second cell
            // exists, the chain is rebuilt from all ids, e.g. three cells give a spread chain of
            // ids [a, b, c].
            if(position == 0){
                set.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.setHorizontalBias(textView.getId(), 0F);
            }
            else {
                // chain all score views horizontally across the parent
                set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, listToArray(textViewIds), null, ConstraintSet.CHAIN_SPREAD);
            }
            // Fixed 14.5dp square, consistent with the 1:1 ratio set above.
            set.constrainWidth(textView.getId(), ViewUtils.dpToPx(14.5f, getContext()));
            set.constrainHeight(textView.getId(), ViewUtils.dpToPx(14.5f, getContext()));
            set.applyTo(this);
            return textView;
        }

    }

    /**
     * getPaddingEnd already reflects XML padding applied by the superclass constructor; the
     * TypedArray must be recycled once read.
     */
    private void initScorePadding(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BowlingScoresView);
        originalPadding = getPaddingEnd();
        scorePadding = typedArray.getDimensionPixelSize(R.styleable.BowlingScoresView_scorePadding, 0);
        compressedPadding = typedArray.getDimensionPixelSize(R.styleable.BowlingScoresView_compressedPadding, originalPadding);
        typedArray.recycle();
    }

    /**
     * Unboxes the ids because createHorizontalChain takes an int array.
     */
    private int[] listToArray(List<Integer> list){
        int [] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Expects a non-null list; an ordinary six-ball over gets compressedPadding at the end, while
     * e.g. eight balls restore originalPadding.
     */
    public void setData(List<Ball> scores){
        if(scores.size() <= 6) {
            setPadding(getPaddingLeft(), getPaddingTop(), compressedPadding, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), originalPadding, getPaddingBottom());
        }
        int i;
        for (i = 0; i < scores.size(); i++) {
            Ball score = scores.get(i);
            TextView textView = getTextView(i);
            textView.setVisibility(VISIBLE);
            String scoreText = score.getTypeDisplayString();
            // A ball without a display label shows a dot instead of an empty cell.
            if (scoreText == null) {
                scoreText = ".";
            }
            textView.setText(scoreText);
            // Single-character labels get 11sp, longer ones 10sp, so they fit the 14.5dp cell.
            if(scoreText.length() <= 1)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
            else
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            // Checked before runs, so a wicket ball always gets the wicket background whatever its
            // runs.
            if(score.getType().equals("wicket")){
                textView.setBackgroundResource(R.drawable.ipl_ball_wicket_background);
            }
            else if(scores.get(i).getRuns() >= 4) {
                textView.setBackgroundResource(R.drawable.ipl_ball_boundary_background);
            }
            else {
                textView.setBackgroundResource(R.drawable.ipl_ball_general_background);
            }
        }
        // i continues from the last filled position, so after an eight-ball over followed by three
        // balls, cells 3 to 7 become GONE and stay available for reuse.
        for(;i<textViews.size();i++){
            textViews.get(i).setVisibility(GONE);
        }
    }
}
