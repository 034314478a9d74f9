/*
 * Shared by the channel-reader stand-ins (Walle, VasDolly, Hume, Kwai): the real readers take the channel from the
 * installed APK's signing block or comment; Robolectric has no APK, so each reads one application meta-data key.
 */
package standin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppMetaData {

    private AppMetaData() {
    }

    /** The meta-data value under key as text, or null when it is absent. */
    public static String read(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
