/*
 * TextView subclass that, when inflated from XML, reads its text color and pixel size from the
 * custom_view styleable and applies them during construction.
 */
package com.sdk.douyouapplication;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class MyTestView extends TextView {
    private int textcolor;
    private int textSize;

    /**
     * Code-only constructor: no attributes are read. The fields stay 0 and TextView's default
     * color and size remain.
     */
    public MyTestView(Context context) {
        super(context);
    }

    public MyTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom_view);
        // Falls back to 20 px when textSize is absent. The color falls back to the view's current
        // text color.
        textSize = a.getDimensionPixelSize(R.styleable.custom_view_textSize, 20);
        textcolor = a.getColor(R.styleable.custom_view_textColor, getCurrentTextColor());
        // 给自定义view 设置颜色和大小
        setColorAndSize(textcolor, textSize);
        a.recycle();
    }

    private void setColorAndSize(int textColor, int textSize) {
        setTextColor(textColor);
        // COMPLEX_UNIT_PX keeps the already-converted pixel value from being scaled again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
