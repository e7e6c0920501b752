/*
 * Shows a list of strings as a horizontal strip of single-line text views: the selected item in
 * the centre, its previous and next items on either side, and the item two before it further left.
 * Swipes caught in dispatchTouchEvent and clicks on the side views call showNext or showPrevious,
 * which notify the listener and call layoutViews. When the index changes, layoutViews calls
 * bindTexts to set and measure the new texts and then positions the views along a shared baseline.
 * bindTexts sets selectedIndex before it returns, so layoutViews does not bind twice, and
 * updatingTexts makes requestLayout ignore the layout requests that setText raises meanwhile.
 */
package com.brirera.moments.views.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the selected item between its neighbours; swipes and clicks on the
 * neighbours move the selection.
 */
public class HorizontalSelector extends ViewGroup implements View.OnClickListener {
    /**
     * setup reads these by position: 0 is the appearance style, 1 the text size and 2 the text
     * color.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS = new int[]{
            android.R.attr.textAppearance,
            android.R.attr.textSize,
            android.R.attr.textColor,
    };
    private static final int[] ALL_CAPS_ATTRS = new int[]{
            android.R.attr.textAllCaps
    };

    public interface ModeChangeListener {
        /**
         * Callback method called when the selector item has changed.
         *
         * @param newItem The new item currently selected.
         */
        void onItemChanged(String newItem);
    }

    private TextView leftView;
    private TextView centerView;
    private TextView rightView;
    private TextView farLeftView;

    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP position to detect a swipe.
     */
    private float touchDownX = 0f;
    private float touchX = 0f;

    /**
     * Density for conversion between dp and pixels
     */
    private float density = 1.0f;

    /**
     * Horizontal spacing between elements, aka margin.
     */
    private int itemSpacing = 0;

    /**
     * The index of the selected item, -1 before the first layout.
     */
    private int selectedIndex = -1;

    /**
     * The offset used for the last layout of the views, -1 before the first layout.
     */
    private float offset = -1f;

    /**
     * The alpha for non-primary views (0..255).
     */
    private int nonPrimaryAlpha = 0;
    /**
     * The default text color from a text view
     */
    private int defaultTextColor = 0;


    /**
     * Set while the views are laid out, so that binding texts does not lay them out again.
     */
    private boolean layingOut = false;
    /**
     * Set while the texts are bound; layout requests are ignored meanwhile.
     */
    private boolean updatingTexts = false;

    /**
     * When set, clicks and swipes are ignored.
     */
    private boolean locked = false;

    private ModeChangeListener listener;
    /**
     * Strings shown by the selector; selectedIndex indexes into this list.
     */
    private ArrayList<String> items = new ArrayList<>();

    public HorizontalSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup(context, attrs);
    }

    public HorizontalSelector(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    private void setup(final Context context, AttributeSet attrs) {
        this.density = context.getResources().getDisplayMetrics().density;

        this.leftView = new TextView(context);
        this.centerView = new TextView(context);
        this.rightView = new TextView(context);
        this.farLeftView = new TextView(context);

        this.leftView.setClickable(true);
        this.centerView.setClickable(true);
        this.rightView.setClickable(true);
        this.farLeftView.setClickable(true);

        this.leftView.setFocusable(true);
        this.centerView.setFocusable(true);
        this.rightView.setFocusable(true);
        this.farLeftView.setFocusable(true);

        this.leftView.setOnClickListener(this);
        this.centerView.setOnClickListener(this);
        this.rightView.setOnClickListener(this);
        this.farLeftView.setOnClickListener(this);

        addView(this.leftView);
        addView(this.centerView);
        addView(this.rightView);
        addView(this.farLeftView);

        // The explicit text size and color are applied after the appearance style, so they
        // override its values.
        TypedArray appearance = context.obtainStyledAttributes(attrs, TEXT_APPEARANCE_ATTRS);
        final int textAppearanceId = appearance.getResourceId(0, 0);
        if (textAppearanceId != 0) {
            this.leftView.setTextAppearance(context, textAppearanceId);
            this.centerView.setTextAppearance(context, textAppearanceId);
            this.rightView.setTextAppearance(context, textAppearanceId);
            this.farLeftView.setTextAppearance(context, textAppearanceId);
        }
        if (appearance.getDimensionPixelSize(1, 0) != 0) {
            setTextSizeAll(TypedValue.COMPLEX_UNIT_PX, appearance.getDimensionPixelSize(1, 0));
        }
        if (appearance.hasValue(2)) {
            int color = appearance.getColor(2, 0);
            this.leftView.setTextColor(color);
            this.centerView.setTextColor(color);
            this.rightView.setTextColor(color);
            this.farLeftView.setTextColor(color);
        }
        appearance.recycle();

        // The color is captured after styling, so the dimmed colors of the side views keep the
        // styled RGB.
        this.defaultTextColor = this.centerView.getTextColors().getDefaultColor();
        setNonPrimaryAlpha(0.6f);

        this.leftView.setEllipsize(TextUtils.TruncateAt.END);
        this.centerView.setEllipsize(TextUtils.TruncateAt.END);
        this.rightView.setEllipsize(TextUtils.TruncateAt.END);
        this.farLeftView.setEllipsize(TextUtils.TruncateAt.END);

        // All-caps is read only from the appearance style, not from the view's own attributes.
        boolean allCaps = false;
        if (textAppearanceId != 0) {
            appearance = context.obtainStyledAttributes(textAppearanceId, ALL_CAPS_ATTRS);
            allCaps = appearance.getBoolean(0, false);
            appearance.recycle();
        }
        if (allCaps) {
            setSingleLineAllCaps(this.leftView);
            setSingleLineAllCaps(this.centerView);
            setSingleLineAllCaps(this.rightView);
            setSingleLineAllCaps(this.farLeftView);
        } else {
            this.leftView.setSingleLine();
            this.centerView.setSingleLine();
            this.rightView.setSingleLine();
            this.farLeftView.setSingleLine();
        }

        // 20 dp between items, e.g. 40 px at density 2.
        this.itemSpacing = (int) (this.density * 20);
    }

    private void setTextSizeAll(int type, float size) {
        this.leftView.setTextSize(type, size);
        this.centerView.setTextSize(type, size);
        this.rightView.setTextSize(type, size);
        this.farLeftView.setTextSize(type, size);
    }

    private void bindTexts(int index) {
        final int numItem = this.items.size();

        // setText on the children propagates requestLayout up to this view; the flag makes those
        // requests no-ops until binding ends.
        this.updatingTexts = true;

        // determine what to pass in to the views
        String newLeftText = ((index >= 1) ? this.items.get(index - 1) : null);
        String newCenterText = (index < numItem ? this.items.get(index) : null);
        String newRightText = (index + 1 < numItem ? this.items.get(index + 1) : null);

        //bind the leftmost view only if number of items > 2
        if (index >= 2) {
            String newLeftLeftText = (index - 2 >= 0 ? this.items.get(index - 2) : null);
            this.farLeftView.setVisibility(VISIBLE);
            this.farLeftView.setText(newLeftLeftText);
        } else {
            this.farLeftView.setVisibility(GONE);
        }

        this.leftView.setText(newLeftText);
        this.centerView.setText(newCenterText);
        this.rightView.setText(newRightText);

        // measure new views with the new text
        // determine remaining available space
        int remWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int remHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Children may use at most 80% of the inner width, e.g. 400 px of a 500 px wide content
        // area, so long texts are ellipsized.
        int widthSpec = MeasureSpec.makeMeasureSpec((int) (remWidth*0.8f), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(remHeight, MeasureSpec.AT_MOST);

        farLeftView.measure(widthSpec, heightSpec);
        this.leftView.measure(widthSpec, heightSpec);
        this.centerView.measure(widthSpec, heightSpec);
        this.rightView.measure(widthSpec, heightSpec);

        // Setting the index here means the layoutViews call below sees an unchanged index and does
        // not call bindTexts again.
        this.selectedIndex = index;

        if (!this.layingOut) {
            layoutViews(index, this.offset, false);
        }

        this.updatingTexts = false;
    }

    private void layoutViews(int index, float offset, boolean forceLayout) {
        // A changed index rebinds and remeasures the texts first; with the same index, an unforced
        // call with the same offset does nothing.
        if (index != this.selectedIndex) {
            bindTexts(index);
        }
        else if (!forceLayout && (offset == this.offset)) {
            return;
        }

        this.layingOut = true;
        int wLeft = this.leftView.getMeasuredWidth();
        int wCenter = this.centerView.getMeasuredWidth();
        int wRight = this.rightView.getMeasuredWidth();
        int wCenterHalf = wCenter / 2;

        int w = getWidth();
        int h = getHeight();

        // determine this container's properties
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        /*
         * This is the horizontal position of the center view. It is x{L,R} to account
         * for offset.
         */
        int xLeft;
        int xRight;

        //start from right:
        int startShiftX = w - paddingRight - wCenterHalf;
        int endShiftX = paddingLeft + wCenterHalf;
        float shift = 0.5f + offset;
        if (shift > 1) {
            shift = shift - 1;
        }
        int availW = (startShiftX - endShiftX);
        // adaptively compute the new positions
        xLeft = (startShiftX - (int)(availW * shift)) - (wCenterHalf);
        xRight = xLeft + wCenter;

        {
            // determine the baselines
            int baseLeft = this.leftView.getBaseline();
            int baseCenter = this.centerView.getBaseline();
            int baseRight = this.rightView.getBaseline();

            // The largest baseline is the reference; each view is pushed down by its difference
            // from it so all texts sit on one line.
            int baseScale = Math.max(Math.max(baseLeft, baseCenter), baseRight);

            // shift each view down so that all baselines line up
            int dyLeft = baseScale - baseLeft;
            int dyCenter = baseScale - baseCenter;
            int dyRight = baseScale - baseRight;

            int bottomLeft = this.leftView.getMeasuredHeight() + dyLeft;
            int bottomCenter = this.centerView.getMeasuredHeight() + dyCenter;
            int bottomRight = this.rightView.getMeasuredHeight() + dyRight;

            // align the views to the bottom padding
            int top = h - paddingBottom - Math.max(Math.max(bottomLeft, bottomCenter), bottomRight);

            // compute left/right/center top positions
            int topLeft = dyLeft + top;
            int topCenter = dyCenter + top;
            int topRight = top + dyRight;

            // The left view ends itemSpacing before the centre view but never starts left of the
            // left padding; the far-left view ends a further itemSpacing to its left, at the
            // centre view's top.
            int underLeft = Math.max(paddingLeft, xLeft - itemSpacing - wLeft);

            int farLeftRight = underLeft - itemSpacing;
            this.farLeftView.layout(farLeftRight - this.farLeftView.getMeasuredWidth(), topCenter, farLeftRight, topCenter + this.farLeftView.getMeasuredHeight());
            this.centerView.layout(xLeft, topCenter, xRight, topCenter + this.centerView.getMeasuredHeight());

            underLeft = Math.max(paddingLeft, xLeft - itemSpacing - wLeft);
            this.leftView.layout(underLeft, topLeft, underLeft + wLeft, topLeft + this.leftView.getMeasuredHeight());

            // The right view starts itemSpacing after the centre view but is pulled left so its
            // right edge stays inside the right padding.
            int underRight = Math.min(w - paddingRight - wRight, xRight + itemSpacing);
            this.rightView.layout(
                    underRight, topRight,
                    underRight + wRight, topRight + this.rightView.getMeasuredHeight());

        }

        // The stored offset feeds the early-return check at the top of this method.
        this.offset = offset;
        this.layingOut = false;
    }

    private int getMinHeight() {
        Drawable bg = getBackground();
        // The background's intrinsic height is the lower bound for a wrapped height, and 0 when
        // there is no background.
        return ((bg != null) ? bg.getIntrinsicHeight() : 0);
    }

    private void setNonPrimaryAlpha(float alpha) {
        // The fraction becomes a byte: 0.6 gives 153.
        this.nonPrimaryAlpha = ((int) (alpha * 255)) & 0xff;
        // Keeps the default RGB and replaces its alpha; only the side views are dimmed, the centre
        // keeps the full color.
        int alphaTextColor = (this.nonPrimaryAlpha << 24) | (this.defaultTextColor & 0xffffff);
        this.leftView.setTextColor(alphaTextColor);
        this.rightView.setTextColor(alphaTextColor);
        this.farLeftView.setTextColor(alphaTextColor);
    }

    /**
     * Show the next item in the view.
     */
    public void showNext() {
        // Locked, or already on the last item: nothing moves.
        if (this.locked || (this.selectedIndex + 1 >= this.items.size())) {
            return;
        }

        // Without a listener the selection moves straight to the next item.
        if (this.listener == null) { //just go to the next item
            final int next = this.selectedIndex + 1;
            layoutViews(next, 0f, true);
            this.selectedIndex = next;
        }
        // With a listener, it is told the new item before the views are laid out on it.
        if (this.listener != null) {
            this.listener.onItemChanged(this.items.get(this.selectedIndex+1));
            this.layoutViews(this.selectedIndex+1, 0f, true);
        }
    }

    /**
     * Show the previous item in the view.
     */
    public void showPrevious() {
        if (this.locked) return;

        // The previous item is shown only when a listener is set and the selection is not at index
        // 0.
        if (this.listener != null && this.selectedIndex>=1) {
            this.listener.onItemChanged(this.items.get(this.selectedIndex-1));
            this.layoutViews(this.selectedIndex-1, 0f, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                this.touchX = event.getX();
                float deltaX = this.touchX - this.touchDownX;

                // A travel of more than 100 px between down and up counts as a swipe: rightward
                // shows the previous item, leftward the next.
                if (Math.abs(deltaX)>100) {
                    if (deltaX > 0) {
                        showPrevious();
                    } else {
                        showNext();
                    }
                }
                break;
        }
        // The event is always passed on, so the child views still get their touches and clicks.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (this.locked) return;
        // Clicks on either left-side view go back, clicks on the right view go forward, and a
        // click on the centre view does nothing.
        if (v == this.leftView) {
            showPrevious();
        } else if (v == this.rightView) {
            showNext();
        } else if (v == this.farLeftView) {
            showPrevious();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first layout binds item 0; later layouts re-place the current selection at offset 0,
        // forced so that a new size is applied.
        if (this.selectedIndex == -1) {
            layoutViews(0, 0f, true);
        }
        else {
            layoutViews(this.selectedIndex, 0, true);
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        final int wMode = MeasureSpec.getMode(wSpec);
        final int hMode = MeasureSpec.getMode(hSpec);
        final int wSize = MeasureSpec.getSize(wSpec);
        final int hSize = MeasureSpec.getSize(hSpec);

        // An exact width is required, so e.g. wrap_content width throws here.
        if (wMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Must measure with an exact width");
        }

        int minHeight = getMinHeight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        // Children get at most 80% of the width and the height minus the vertical padding, the
        // same limits bindTexts uses.
        int widthSpec = MeasureSpec.makeMeasureSpec((int) (wSize*0.8f), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(hSize-vPadding, MeasureSpec.AT_MOST);

        this.leftView.measure(widthSpec, heightSpec);
        this.centerView.measure(widthSpec, heightSpec);
        this.rightView.measure(widthSpec, heightSpec);
        this.farLeftView.measure(widthSpec, heightSpec);

        if (hMode == MeasureSpec.EXACTLY) {
            // no change
            setMeasuredDimension(wSize, hSize);
        } else {
            // determine the height using the central element
            setMeasuredDimension(
                    wSize, Math.max(minHeight, vPadding + this.centerView.getMeasuredHeight()));
        }
    }

    /**
     * Ignores layout requests while the texts are being bound.
     */
    @Override
    public void requestLayout() {
        if (!this.updatingTexts) {
            super.requestLayout();
        }
    }

    public synchronized void setModeChangeListener(ModeChangeListener listener) {
        this.listener = listener;
    }

    private void setSingleLineAllCaps(TextView tv) {
        tv.setSingleLine();
        tv.setAllCaps(true);
    }

}
