/*
 * Stand-in for the ByteDance Hume channel reader (a vendor library that no registry serves); only
 * the member this tree calls. The real reader takes the channel from the installed APK (signing
 * block or comment); under Robolectric there is no APK, so this one reads the application
 * meta-data key "HUME_CHANNEL" instead. Answers null when the key is absent.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import standin.AppMetaData;

public class HumeSDK {

    public static String getChannel(Context context) {
        return AppMetaData.read(context, "HUME_CHANNEL");
    }
}
