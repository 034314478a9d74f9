/*
 * Builds a short-duration toast from the message; nothing appears on screen until the caller calls
 * show on the result.
 */
package com.sdk.douyou.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 普通提示. Returns the toast; the caller shows it.
 */
public class Toasty {

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
