/*
 * Decides whether touches reach the children by overriding onInterceptTouchEvent, driven by one
 * flag that is set from outside. While the flag is false, every event goes to this layout's own
 * touch handling instead.
 */
package com.sdk.douyou.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can stop its children from getting touches, e.g. while a list inside it is
 * reloading. Children get touches by default.
 */
public class ChildClickableLinearLayout extends LinearLayout {
    /**
     * Read on every event, so a change takes effect from the next touch event.
     */
    private boolean childClickable = true;

    public ChildClickableLinearLayout(Context context) {
        super(context);
    }

    public ChildClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false: every touch is intercepted here, so no child gets it; true: touches go on as usual.
     */
    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!childClickable) {
            // Taking over a stream a child was already receiving sends that child ACTION_CANCEL,
            // and the rest of the gesture comes here.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
