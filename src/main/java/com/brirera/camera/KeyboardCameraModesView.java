/*
 * Shows a horizontal strip of three single-line labels taken from an ordered list of mode names:
 * the current one centered, with its dimmed neighbours to either side. A horizontal swipe of more
 * than 100 pixels, or a tap on a side label, moves the index by one and passes the new name to the
 * listener. This happens only while the view is unlocked and a listener is set. bindPosition fills
 * and measures the labels for an index, and layoutChildren places them. onLayout drives both, and
 * the updatingText flag keeps text changes from requesting another layout pass.
 */
package com.brirera.camera;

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

public class KeyboardCameraModesView extends ViewGroup implements View.OnClickListener {

    private OnModeChangeListener modeChangeListener;

    /**
     * Indices into the TypedArray read in init follow this array's order: 0 is the text
     * appearance, 1 the size and 2 the color.
     */
    private static final int[] TEXT_STYLE_ATTRS = new int[]{
            android.R.attr.textAppearance,  // 0
            android.R.attr.textSize,        // 1
            android.R.attr.textColor,       // 2
    };
    private static final int[] ALL_CAPS_ATTRS = new int[]{
            android.R.attr.textAllCaps, // 0
    };

    /**
     * X positions of the last ACTION_DOWN and ACTION_UP; only their difference is used, to tell a
     * swipe from a tap.
     */
    private float touchDownX = 0, touchLastX = 0;
    private TextView leftView;
    private TextView centerView;
    private TextView rightView;

    private float density = 1;

    /**
     * Horizontal space between the centered label and each side label, set to 20dp in init, e.g.
     * 40 px at density 2.
     */
    private int sideGap = 0;
    /**
     * Index into items of the centered label; -1 means nothing has been bound yet, which onLayout
     * treats as a first layout at index 0.
     */
    private int currentIndex = -1;
    /**
     * Offset last used by layoutChildren, kept so an unforced call with the same index and offset
     * can return early.
     */
    private float scrollOffset = -1;
    /**
     * Alpha byte, 0..255, applied to the side labels' text color.
     */
    private int nonPrimaryAlpha = 0;
    private int defaultTextColor = 0;
    /**
     * layingOut stops bindPosition from starting a layout while layoutChildren is already running,
     * and updatingText makes requestLayout a no-op while setText runs.
     */
    private boolean layingOut = false;
    private boolean updatingText = false;
    /**
     * While true, swipes and taps leave the index unchanged and the listener is not called.
     */
    private boolean locked = false;

    private ArrayList<String> items = new ArrayList<>();

    public KeyboardCameraModesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the three labels and applies attributes in a fixed order: the textAppearance style
     * first, then an explicit textSize and textColor, which override the style.
     */
    private void init(Context context, AttributeSet attrs) {
        density = context.getResources().getDisplayMetrics().density;
        leftView = new TextView(context);
        centerView = new TextView(context);
        rightView = new TextView(context);
        leftView.setClickable(true);
        centerView.setClickable(true);
        rightView.setClickable(true);
        leftView.setFocusable(true);
        centerView.setFocusable(true);
        rightView.setFocusable(true);
        leftView.setOnClickListener(this);
        centerView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        addView(leftView);
        addView(centerView);
        addView(rightView);
        TypedArray textAppearanceAttrs = context.obtainStyledAttributes(attrs, TEXT_STYLE_ATTRS);
        int textResourceId = textAppearanceAttrs.getResourceId(0, 0);
        if (textResourceId != 0) {
            leftView.setTextAppearance(context, textResourceId);
            centerView.setTextAppearance(context, textResourceId);
            rightView.setTextAppearance(context, textResourceId);
        }
        int textSize = textAppearanceAttrs.getDimensionPixelSize(1, 0);
        if (textSize != 0)
            setAllTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (textAppearanceAttrs.hasValue(2)) {
            int textColor = textAppearanceAttrs.getColor(2, 0);
            leftView.setTextColor(textColor);
            centerView.setTextColor(textColor);
            rightView.setTextColor(textColor);
        }
        textAppearanceAttrs.recycle();
        // Read only after every color attribute is applied, because setNonPrimaryAlpha derives the
        // side color from it; calling that first would tint the side labels from the initial 0,
        // giving black.
        defaultTextColor = centerView.getTextColors().getDefaultColor();
        setNonPrimaryAlpha(0.6f);
        leftView.setEllipsize(TextUtils.TruncateAt.END);
        centerView.setEllipsize(TextUtils.TruncateAt.END);
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        boolean shouldAllCaps = false;
        // All-caps is looked up inside the textAppearance style resource, not among the view's own
        // attributes, so it applies only when a style is given.
        if (textResourceId != 0) {
            TypedArray allCapsAttrs = context.obtainStyledAttributes(textResourceId, ALL_CAPS_ATTRS);
            shouldAllCaps = allCapsAttrs.getBoolean(0, false);
            allCapsAttrs.recycle();
        }
        if (shouldAllCaps) {
            setSingleLineAllCaps(leftView);
            setSingleLineAllCaps(centerView);
            setSingleLineAllCaps(rightView);
        } else {
            leftView.setSingleLine();
            centerView.setSingleLine();
            rightView.setSingleLine();
        }
        sideGap = (int) (20 * density);
    }

    private void setAllTextSize(int unit, float size) {
        leftView.setTextSize(unit, size);
        centerView.setTextSize(unit, size);
        rightView.setTextSize(unit, size);
    }

    /**
     * Advances only when unlocked, a listener is set and a next item exists; the listener hears
     * the new name before the labels move, and the forced layout recenters at offset 0.
     */
    private void showNext() {
        if (!locked && modeChangeListener != null && (currentIndex + 1 < items.size())) {
            modeChangeListener.onModeChanged(items.get(currentIndex + 1));
            layoutChildren(currentIndex + 1, 0, true);
        }
    }

    /**
     * Mirror of showNext: needs currentIndex of at least 1, so nothing happens at the first item.
     */
    private void showPrevious() {
        if (!locked && modeChangeListener != null && currentIndex >= 1) {
            modeChangeListener.onModeChanged(items.get(currentIndex - 1));
            layoutChildren(currentIndex - 1, 0, true);
        }
    }

    /**
     * Fills the labels for position, leaving a side blank with null text at either end of the
     * list, and re-measures them so layoutChildren sees their new widths.
     */
    private void bindPosition(int position) {
        int itemsCount = items.size();
        // setText may call requestLayout; raising the flag here means rebinding from onLayout does
        // not schedule another pass.
        updatingText = true;
        String leftText = (position >= 1) ? items.get(position - 1) : null;
        leftView.setText(leftText);
        String centerText = (position < itemsCount) ? items.get(position) : null;
        centerView.setText(centerText);
        String rightText = (position + 1 < itemsCount) ? items.get(position + 1) : null;
        rightView.setText(rightText);
        int pL = getPaddingLeft(), pR = getPaddingRight();
        int pT = getPaddingTop(), pB = getPaddingBottom();
        int contentWidth = getWidth() - pL - pR;
        int contentHeight = getHeight() - pT - pB;
        // Each label may take up to 80% of the content width, and longer names end in an ellipsis.
        // For example, 500 px of content gives an AT_MOST 400 px spec.
        int mw = MeasureSpec.makeMeasureSpec((int) (contentWidth * 0.8f), MeasureSpec.AT_MOST);
        int mh = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
        leftView.measure(mw, mh);
        centerView.measure(mw, mh);
        rightView.measure(mw, mh);
        // Set before layoutChildren is reached, so its index check treats this position as already
        // bound and does not call back in here.
        currentIndex = position;
        if (!layingOut)
            layoutChildren(position, scrollOffset, false);
        updatingText = false;
    }

    private void setSingleLineAllCaps(TextView text) {
        text.setSingleLine();
        text.setAllCaps(true);
    }

    private int getMinHeight() {
        Drawable background = getBackground();
        return (background == null) ? 0 : background.getIntrinsicHeight();
    }

    /**
     * Binds position first when it differs from currentIndex; otherwise an unforced call with the
     * same offset does nothing.
     */
    private void layoutChildren(int position, float offset, boolean forced) {
        if (position != currentIndex) {
            bindPosition(position);
        } else if (!forced && offset == scrollOffset) {
            return;
        }
        layingOut = true;
        int leftWidth = leftView.getMeasuredWidth();
        int centerWidth = centerView.getMeasuredWidth();
        int rightWidth = rightView.getMeasuredWidth();
        int centerHalfWidth = centerWidth / 2;
        int availableWidth = getWidth();
        int availableHeight = getHeight();
        int pL = getPaddingLeft(), pR = getPaddingRight();
        int pB = getPaddingBottom();
        int mostLeft = pL + centerHalfWidth;
        int mostRight = availableWidth - pR - centerHalfWidth;
        // Offset 0 gives fraction 0.5, which puts the center label midway. For width 1000, no
        // padding and a 200-wide label: mostLeft 100, mostRight 900, centerX = 900 - 800*0.5 =
        // 500, so it spans 400..600.
        float fraction = 0.5f + offset;
        int centerX = mostRight - (int) ((mostRight - mostLeft) * ((fraction > 1.0f) ? (fraction - 1.0f) : fraction));
        int centerLeft = centerX - centerHalfWidth;
        int centerRight = centerLeft + centerWidth;
        int leftBaseline = leftView.getBaseline();
        int centerBaseline = centerView.getBaseline();
        int rightBaseline = rightView.getBaseline();
        // Labels share a baseline: each top is pushed down by how much smaller its baseline is
        // than the largest.
        int maxBaseline = Math.max(Math.max(leftBaseline, centerBaseline), rightBaseline);
        int leftTop = maxBaseline - leftBaseline;
        int centerTop = maxBaseline - centerBaseline;
        int rightTop = maxBaseline - rightBaseline;
        int leftBottom = leftTop + leftView.getMeasuredHeight();
        int centerBottom = centerTop + centerView.getMeasuredHeight();
        int rightBottom = rightTop + rightView.getMeasuredHeight();
        int maxBottom = Math.max(Math.max(leftBottom, centerBottom), rightBottom);
        // Shifts the row down so its lowest bottom sits on the bottom padding edge,
        // bottom-aligning the labels in the view.
        int availableTop = availableHeight - pB - maxBottom;
        leftTop += availableTop;
        centerTop += availableTop;
        rightTop += availableTop;
        centerView.layout(centerLeft, centerTop, centerRight, centerTop + centerView.getMeasuredHeight());
        // The left label ends sideGap before the center one but never starts inside the left
        // padding, e.g. centerLeft 400, gap 40 and width 300 give 60..360. The right label is
        // clamped the same way against the right padding.
        int leftLeft = Math.max(pL, centerLeft - sideGap - leftWidth);
        leftView.layout(leftLeft, leftTop, leftLeft + leftWidth, leftTop + leftView.getMeasuredHeight());
        int rightLeft = Math.min(availableWidth - pR - rightWidth, centerRight + sideGap);
        rightView.layout(rightLeft, rightTop, rightLeft + rightWidth, rightTop + rightView.getMeasuredHeight());
        scrollOffset = offset;
        layingOut = false;
    }

    private void setNonPrimaryAlpha(float alpha) {
        // 0.6 gives 153; masking keeps one byte, which then replaces the top byte of the default
        // color. The center label keeps its own color.
        nonPrimaryAlpha = ((int) (255 * alpha)) & 0xFF;
        int color = (nonPrimaryAlpha << 24) | (defaultTextColor & 0xFFFFFF);
        leftView.setTextColor(color);
        rightView.setTextColor(color);
    }

    /**
     * Appends a mode; the requested layout makes onLayout rebind the current index, so a new
     * neighbour shows on the next pass.
     */
    public void addItem(String name) {
        items.add(name);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and up are acted on; moves are ignored, and the event is still passed on so
        // the labels also receive it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                touchLastX = ev.getX();
                float diff = touchLastX - touchDownX;
                // Travel over 100 raw pixels counts as a swipe: rightward (positive diff) goes
                // back, leftward goes forward.
                if (Math.abs(diff) > 100) {
                    if (diff > 0)
                        showPrevious();
                    else
                        showNext();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        if (locked)
            return;
        if (view == leftView)
            showPrevious();
        else if (view == rightView)
            showNext();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentIndex == -1)
            layoutChildren(0, 0, true);
        else {
            bindPosition(currentIndex);
            layoutChildren(currentIndex, 0, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = -1, h = -1;
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (wSpecMode != MeasureSpec.EXACTLY)
            throw new IllegalStateException("Must measure with an exact width");
        w = wSpecSize;
        int minHeight = getMinHeight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Here the 80% cap is taken from the full spec width, padding included, unlike
        // bindPosition, which uses the content width.
        int mw = MeasureSpec.makeMeasureSpec((int) (wSpecSize * 0.8f), MeasureSpec.AT_MOST);
        int mh = MeasureSpec.makeMeasureSpec(hSpecSize - vPadding, MeasureSpec.AT_MOST);
        leftView.measure(mw, mh);
        centerView.measure(mw, mh);
        rightView.measure(mw, mh);
        if (hSpecMode == MeasureSpec.EXACTLY)
            h = hSpecSize;
        else {
            h = Math.max(minHeight, centerView.getMeasuredHeight() + vPadding);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public void requestLayout() {
        if (!updatingText)
            super.requestLayout();
    }

    public KeyboardCameraModesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public interface OnModeChangeListener {
        void onModeChanged(String mode);
    }

    public void setModeChangeListener(OnModeChangeListener listener) {
        this.modeChangeListener = listener;
    }
}
