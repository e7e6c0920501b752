/*
 * Stand-in for Hauler (app.futured.hauler:hauler), which no registry serves here: a layout whose
 * content follows a vertical drag and that reports a dismiss when dragged far enough.
 */
package app.futured.hauler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class HaulerView extends FrameLayout {
    private final int touchSlop;
    private final float dismissDistance;
    private OnDragDismissedListener listener;
    private float downY;
    private float downX;
    private boolean dragging;

    public HaulerView(Context context) {
        this(context, null);
    }

    public HaulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dismissDistance = 100 * getResources().getDisplayMetrics().density;
    }

    public void setOnDragDismissedListener(OnDragDismissedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)
                        && !childCanScroll(dy > 0 ? -1 : 1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setContentTranslation(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = event.getY() - downY;
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= dismissDistance && listener != null) {
                    listener.onDismissed(dy > 0 ? DragDirection.DOWN : DragDirection.UP);
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).animate().translationY(0).setDuration(200).start();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setContentTranslation(float translation) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(translation);
        }
    }

    private boolean childCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (canScroll(getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
