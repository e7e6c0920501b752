/*
 * Provides a RecyclerView that draws a section index bar over its content and routes touches to it
 * first. Each constructor creates a SectionIndexDecoration, and drawing, size changes, the adapter
 * and every public setter are forwarded to it. Touches the index bar claims never reach the list's
 * own scrolling. The public static fields hold styling read from XML attributes. Because they are
 * static, attributes parsed for one instance overwrite the shared values for every instance.
 */
package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.SectionIndexDecoration;

import com.quadarix.bobbleapp.R;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private SectionIndexDecoration indexBar = null;
    private GestureDetector gestureDetector = null;
    public static int indexTextSize=12; //Text size of characters in fast scroller
    public static float indexbarWidth=20; //Width for the scroller
    public static float indexbarMargin=5; //Right margin for the scroller
    public static int indexbarCornerRadius=5; //Radius for the corner
    public static int previewPadding=5; //Padding for the preview
    public static float indexBarTransparentValue=0.6f; //Transperency for the characters in fastscroller
    public static String indexBarColor="#000000"; //Color for the scroller showing characters
    public static String indexBarTextColor="#FFFFFF"; //Color for the characters in scroller


    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);

    }

    /**
     * Each setter forwards straight to indexBar, which both constructors create, so these can be
     * called right after construction.
     */
    public void setIndexBarColor(String color)
    {
        indexBar.setTrackColor(color);
    }
    public void setIndexBarCornerRadius(int radius)
    {
        indexBar.setCornerRadius(radius);
    }
    public void setIndexBarTransparentValue(float alpha)
    {
        indexBar.setTrackAlpha(alpha);
    }
    public void setIndexBarVisibility(Boolean indexbarVisible)
    {
        indexBar.setVisible(indexbarVisible);
    }
    public void setIndexbarMargin(float margin)
    {
        indexBar.setPadding(margin);
    }
    public void setIndexbarWidth(float width)
    {
        indexBar.setItemWidth(width);
    }
    public void setPreviewPadding(int padding)
    {
        indexBar.setBubblePadding(padding);
    }
    public void setIndexTextSize(int textSize)
    {
        indexBar.setSectionTextSize(textSize);
    }
    public void setIndexBarTextColor(String textColor)
    {
        indexBar.setTextColor(textColor);
    }
    public void setTypeface(Typeface tf)
    {
        indexBar.setTypeface(tf);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        indexBar = new SectionIndexDecoration(context, this);
        if(attrs != null){
            // Attributes are read by their index in the IndexFastScrollRecyclerView styleable
            // array; an absent attribute keeps the current static value as its default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexFastScrollRecyclerView, 0, 0);
            if(a != null){
                try {
                    indexTextSize=a.getInt(4,indexTextSize);
                    indexbarWidth=a.getFloat(6,indexbarWidth);
                    indexbarMargin=a.getFloat(5,indexbarMargin);
                    indexbarCornerRadius=a.getInt(7,indexbarCornerRadius);
                    previewPadding=a.getInt(1,previewPadding);
                    indexBarTransparentValue=a.getFloat(3,indexBarTransparentValue);
                    // Colors are replaced only when the attribute is present, because getString
                    // returns null otherwise.
                    if(a.getString(0)!=null)
                    {
                        indexBarColor=a.getString(0);
                    }
                    if(a.getString(2)!=null)
                    {
                        indexBarTextColor=a.getString(2);
                    }
                } finally {
                    // Calling recycle in finally returns the TypedArray even if one of the reads
                    // throws.
                    a.recycle();
                }
            }
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // The index bar is drawn after super.draw, so it sits on top of the items.
        super.draw(canvas);

        if (this.indexBar != null) {
            this.indexBar.draw(canvas);
        }

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting a touch that lands in the track sends the rest of the gesture to this
        // view's onTouchEvent instead of a child item, so the index bar gets to handle it.
        if(indexBar.isInTrack(ev.getX(), ev.getY())){
            return true ;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (this.indexBar != null) {
            indexBar.onSizeChanged(w, h, oldw, oldh);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (this.indexBar != null) {
            // When the index bar consumes an event, the list neither scrolls nor flings for it.
            if (indexBar.onTouchEvent(e)) {
                return true;
            }
        }

        if(this.gestureDetector == null){
            // The detector is built lazily, on the first event the index bar does not consume; its
            // listener only defers to the default onFling.
            this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }

        this.gestureDetector.onTouchEvent(e);

        return super.onTouchEvent(e);

    }



    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        if (this.indexBar != null) {
            // The index bar receives every adapter set on the list, after the list itself has
            // taken it.
            indexBar.setAdapter(adapter);
        }
    }

}
