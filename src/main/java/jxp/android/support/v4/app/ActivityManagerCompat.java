/*
 * Static helper that reports whether the device counts as low-RAM, delegating on KitKat and later.
 */
package jxp.android.support.v4.app;

import android.app.ActivityManager;
import android.os.Build;

import jxp.android.support.annotation.NonNull;

public final class ActivityManagerCompat {

    private ActivityManagerCompat() {
    }

    public static boolean isLowRamDevice(@NonNull ActivityManager activityManager) {
        // Before KitKat the answer is false without consulting the ActivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return ActivityManagerCompatKitKat.isLowRamDevice(activityManager);
        }
        return false;
    }
}
