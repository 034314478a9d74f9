/*
 * Sizes and centres an activity's window as a fraction of the display, choosing the fractions by
 * the current orientation.
 */
package com.sdk.douyou.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口尺寸
 */
public class DYUIUtils {

    /**
     * Centres a dialog-like activity's window and sizes it as DraroTiaNoticeActivity does: landscape
     * width/5*3 by height/3*2.6, portrait width/3*2.5 by height/3*1.5. Call after super.onCreate.
     */
    public static void setWindowSize(Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        lp.gravity = Gravity.CENTER;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // The integer division runs first. Example, a 1920x1080 landscape display: 1920/5*3 =
            // 1152 wide and (1080/3)*2.6 = 936 high.
            lp.width = dm.widthPixels / 5 * 3;
            lp.height = (int) ((dm.heightPixels / 3) * 2.6);
        } else {
            // Example, a 1080x1920 portrait display: (1080/3)*2.5 = 900 wide and (1920/3)*1.5 =
            // 960 high; the cast drops any fraction.
            lp.width = (int) ((dm.widthPixels / 3) * 2.5);
            lp.height = (int) ((dm.heightPixels / 3) * 1.5);
        }
        // The window does not change until the edited attributes are set back on it.
        win.setAttributes(lp);
    }
}
