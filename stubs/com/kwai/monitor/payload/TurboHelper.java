/*
 * Stand-in for the Kwai monitor channel reader (a vendor library that no registry serves); only
 * the member this tree calls. The real reader takes the channel from the installed APK (signing
 * block or comment); under Robolectric there is no APK, so this one reads the application
 * meta-data key "KWAI_CHANNEL" instead. Answers null when the key is absent.
 */
package com.kwai.monitor.payload;

import android.content.Context;

import standin.AppMetaData;

public class TurboHelper {

    public static String getChannel(Context context) {
        return AppMetaData.read(context, "KWAI_CHANNEL");
    }
}
