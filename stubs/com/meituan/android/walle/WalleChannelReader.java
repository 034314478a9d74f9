/*
 * Stand-in for the Walle channel reader (a vendor library that no registry serves); only the
 * member this tree calls. The real reader takes the channel from the installed APK (signing block
 * or comment); under Robolectric there is no APK, so this one reads the application meta-data key
 * "WALLE_CHANNEL" instead. Answers null when the key is absent.
 */
package com.meituan.android.walle;

import android.content.Context;

import standin.AppMetaData;

public class WalleChannelReader {

    public static String getChannel(Context context) {
        return AppMetaData.read(context, "WALLE_CHANNEL");
    }
}
