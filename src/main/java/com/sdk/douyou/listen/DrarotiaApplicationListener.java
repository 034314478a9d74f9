/*
 * Receives Application lifecycle events forwarded by a proxy, from base-context attachment and
 * creation through configuration and memory-pressure changes to termination.
 */
package com.sdk.douyou.listen;

import android.app.Application;
import android.content.res.Configuration;

public  interface DrarotiaApplicationListener {

    void onDyProxyCreate(Application context);

    void onDyProxyAttachBaseContext(Application context);

    void onDyProxyConfigurationChanged(Configuration configuration);

    void onDyProxyLowMemory();

    void onDyProxyTrimMemory(int level);

    void onDyProxyTerminate(Application context);
}
