/*
 * Draws a section index bar along the right edge of a RecyclerView and turns touches on it into
 * scrolls. Labels come from an adapter that implements SectionIndexer and are spaced evenly down a
 * rounded track. While a drag is active, a square bubble showing the selected label is drawn in
 * the center of the view. The host view must forward onSizeChanged, draw and onTouchEvent, and
 * onSizeChanged must come first, because trackRect stays null until then. As an
 * AdapterDataObserver, it reloads the labels when the adapter reports a full change.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.custom.IndexFastScrollRecyclerView;

public class SectionIndexDecoration extends RecyclerView.AdapterDataObserver {
    private float density;
    private float scaledDensity;

    private int viewWidth;
    private int viewHeight;
    /**
     * Track bounds in pixels, built by onSizeChanged and shared by drawing, hit testing and index
     * lookup.
     */
    private RectF trackRect;

    /**
     * -1 means no section is held and no bubble is drawn.
     */
    private int selectedIndex = -1;
    private boolean isDragging = false;

    private SectionIndexer sectionIndexer = null;
    private RecyclerView recyclerView = null;
    private String[] sections = null;
    private int sectionTextSize = IndexFastScrollRecyclerView.indexTextSize; // unit:sp
    /**
     * Pixel width derived from itemWidthDp in the constructor. setItemWidth and setPadding store
     * pixels directly, while setBubblePadding takes dp.
     */
    private float itemWidth;
    private float itemWidthDp = IndexFastScrollRecyclerView.indexbarWidth; //unit:dp
    private float padding;
    private float paddingDp = IndexFastScrollRecyclerView.indexbarMargin; //unit:dp
    private float bubblePadding;
    private int bubblePaddingDp = IndexFastScrollRecyclerView.previewPadding; //unit:dp
    private int cornerRadius = IndexFastScrollRecyclerView.indexbarCornerRadius;   // unit:dp
    private Typeface typeface = null;
    private Boolean visible = true;
    private String trackColor = IndexFastScrollRecyclerView.indexBarColor; //IndexFastScrollRecyclerView.indexBarColor
    private String textColor = IndexFastScrollRecyclerView.indexBarTextColor; //IndexFastScrollRecyclerView.indexBarTextColor
    private int trackAlpha = toAlpha(IndexFastScrollRecyclerView.indexBarTransparentValue);

    public SectionIndexDecoration(Context context,RecyclerView recyclerView) {
        super();
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.recyclerView = recyclerView;
        // If the adapter is missing or is not a SectionIndexer, nothing is registered and sections
        // stays null, so draw shows only the empty track.
        setAdapter(recyclerView.getAdapter());
        itemWidth = itemWidthDp * density;
        padding = paddingDp * density;
        bubblePadding = bubblePaddingDp * density;
    }

    private int lastIndex = -1;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds this
     * object; message 1 redraws the RecyclerView.
     */
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                recyclerView.invalidate();
            }
        }
    };
    /**
     * Removing any pending message first keeps at most one redraw queued. Each call pushes that
     * redraw back, so the bubble vanishes within the delay after a drag ends.
     */
    private void scheduleInvalidate(long delayMills){
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessageAtTime(1, SystemClock.uptimeMillis() + delayMills);
    }

    /**
     * Maps a y coordinate to a section by splitting the track, minus its top and bottom padding,
     * into equal slots. With track top 10, height 500, padding 10 and 5 sections, each slot is 96
     * px. Then y = 210 gives (210 - 20) / 96 = 1.98, which is index 1, and any y at or past 500
     * gives the last index, 4.
     */
    private int getSectionIndexAt(float y){
        int index = 0;

        if (sections == null || sections.length == 0) return index;
        if (y < trackRect.top + padding){
            index = 0;
        } else if (y >=  trackRect.top + trackRect.height() - padding){
            index = sections.length - 1;
        } else {
            index = (int) ((y - trackRect.top - padding) / ((trackRect.height() - padding * 2) / sections.length));
        }
        return index;
    }

    private void scrollToSection() {

        if (sectionIndexer == null) return;
        int position = sectionIndexer.getPositionForSection(selectedIndex);

        final RecyclerView.LayoutManager linearLayoutManager = recyclerView.getLayoutManager();


        // A LinearLayoutManager is asked to put the section's first item at the top; other layout
        // managers only bring that item into view.
        if (linearLayoutManager instanceof LinearLayoutManager) {

            ((LinearLayoutManager) linearLayoutManager).scrollToPositionWithOffset(position, 0);
        } else {

            linearLayoutManager.scrollToPosition(position);

        }
    }

    public void draw(Canvas c) {

        if (visible) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(trackColor));
            paint.setAlpha(trackAlpha);
            paint.setAntiAlias(true);

            c.drawRoundRect(trackRect, cornerRadius * density, cornerRadius * density, paint);

            if (sections == null || sections.length <= 0) return;

            if (selectedIndex >= 0) {
                Paint previewpaint = new Paint();
                previewpaint.setColor(Color.BLACK);
                previewpaint.setAlpha(96);
                previewpaint.setAntiAlias(true);
                previewpaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                Paint previewTextPaint = new Paint();
                previewTextPaint.setColor(Color.WHITE);
                previewTextPaint.setAntiAlias(true);
                previewTextPaint.setTextSize(50 * scaledDensity);
                previewTextPaint.setTypeface(typeface);

                float previewTextWidth = previewTextPaint.measureText(sections[selectedIndex]);
                // The bubble is a square whose side is the 50 sp text height plus bubblePadding on
                // each side, centered in the view.
                float previewSize = 2 * bubblePadding + previewTextPaint.descent() - previewTextPaint.ascent();
                RectF previewRect = new RectF((viewWidth - previewSize) / 2
                        , (viewHeight - previewSize) / 2
                        , (viewWidth - previewSize) / 2 + previewSize
                        , (viewHeight - previewSize) / 2 + previewSize);

                c.drawRoundRect(previewRect, 5 * density, 5 * density, previewpaint);
                c.drawText(sections[selectedIndex], previewRect.left + (previewSize - previewTextWidth) / 2 -1
                        , previewRect.top + bubblePadding - previewTextPaint.ascent() +1, previewTextPaint);

                //Use handler(just like View's postInvalidate()) to slow down invalidate speed
                scheduleInvalidate(300);
            }

            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor(textColor));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(sectionTextSize * scaledDensity);
            textPaint.setTypeface(typeface);

            // Uses the same slot height as getSectionIndexAt, so each label sits in the band that
            // selects it. textSpaceinItem centers the text vertically, and x centers it within
            // itemWidth.
            float itemHeight = (trackRect.height() - padding * 2) / sections.length;
            float textSpaceinItem = (itemHeight - (textPaint.descent() - textPaint.ascent())) / 2;

            for (int i = 0; i < sections.length; i++) {
                float textwidth = textPaint.measureText(sections[i]);
                float x = (itemWidth - textwidth) / 2;
                c.drawText(sections[i], trackRect.left + x
                        , trackRect.top + padding + i * itemHeight + textSpaceinItem - textPaint.ascent(),textPaint);
            }
        }

    }

    public void onSizeChanged(int width, int height, int oldw, int oldh){
        viewWidth = width;
        viewHeight = height;
        // Example: width 1080, padding 10 and itemWidth 60 give a track from x 1010 to 1070, inset
        // by 10 at the top and bottom.
        trackRect = new RectF(width - padding - itemWidth, padding , width - padding, height - padding);
    }

    /**
     * A press inside the track starts a drag and consumes the event. Moves during a drag are
     * always consumed but scroll only while inside the track. Lifting ends the drag, clears the
     * bubble and returns false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (isInTrack(event.getX(), event.getY())){
                    isDragging = true;
                    selectedIndex = getSectionIndexAt(event.getY());
                    scrollToSection();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging){
                    if(isInTrack(event.getX(), event.getY())){
                        selectedIndex = getSectionIndexAt(event.getY());
                        scrollToSection();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isDragging){
                    isDragging = false;
                    selectedIndex = -1;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * getSections must really return a String array, or the cast throws ClassCastException.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        if(adapter instanceof SectionIndexer){
            adapter.registerAdapterDataObserver(this);
            sectionIndexer = (SectionIndexer) adapter;

            sections = (String[]) sectionIndexer.getSections();

        }
    }

    /**
     * Only a full change reloads the labels; the range callbacks are not overridden here.
     * sectionIndexer is non-null at this point because registration happens only in setAdapter,
     * after the type check.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        sections = (String[]) sectionIndexer.getSections();
    }

    /**
     * Turns a fraction into an alpha byte, so 0.6 becomes 153; values outside 0 to 1 are not
     * clamped.
     */
    private int toAlpha(float percent){
        return (int) (255*percent);
    }

    /**
     * There is no right-edge check, so touches to the right of the track, in the outer padding,
     * also count as inside.
     */
    public boolean isInTrack(float x, float y){
        if (x >= trackRect.left
                && y >= trackRect.top
                && y <= trackRect.top + trackRect.height()
        ){
            return true;
        }
        return false;
    }

    /**
     * The string is parsed with Color.parseColor on every draw, so an unparsable value throws
     * there, not here.
     */
    public void setTrackColor(String trackColor) {
        this.trackColor = trackColor;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }


    public void setTrackAlpha(float trackAlpha) {
        this.trackAlpha = toAlpha(trackAlpha);
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setSectionTextSize(int sectionTextSize) {
        this.sectionTextSize = sectionTextSize;
    }

    /**
     * Takes pixels, not dp; the track keeps its old bounds until the next onSizeChanged.
     */
    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setBubblePadding(int bubblePadding) {
        this.bubblePaddingDp = bubblePadding;
        this.bubblePadding = bubblePadding * density;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
