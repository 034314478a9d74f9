/*
 * Stand-in for the VasDolly channel reader (a vendor library that no registry serves); only the
 * member this tree calls. The real reader takes the channel from the installed APK (signing block
 * or comment); under Robolectric there is no APK, so this one reads the application meta-data key
 * "VASDOLLY_CHANNEL" instead. Answers null when the key is absent.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelReaderUtil {

    /** Application meta-data key this stand-in reads the channel from. */
    private static final String META_DATA_KEY = "VASDOLLY_CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(META_DATA_KEY);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
