package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be switched off while its children keep receiving touches.
 */
public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;  // true ScrollView can scroll, false ScrollView cannot scroll

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if we are not scrolling
        if (!scrollingEnabled) {
            // Returning false leaves every gesture to the children.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // With scrolling off, returning false on DOWN means this view receives no further
            // events from that gesture.
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if (scrollingEnabled) {
                    return super.onTouchEvent(motionEvent);
                }
                // only continue to handle the touch event if scrolling enabled
                return scrollingEnabled; // scrollingEnabled is always false at this point
            default:
                return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Read on every touch event, so the change applies from the next event.
     */
    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
