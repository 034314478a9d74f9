/*
 * Activity that passes permission-request results to the DraroTia singleton after the framework's
 * own handling.
 */
package com.sdk.douyouapplication;

import android.app.Activity;

import com.sdk.douyou.DraroTia;

public class CSActivity extends Activity {


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is skipped when getInstance() returns null.
        if (DraroTia.getInstance() != null) {
            DraroTia.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
        }
    }
}
