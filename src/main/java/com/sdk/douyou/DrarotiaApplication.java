package com.sdk.douyou;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Forwards each application lifecycle callback to DraroTia after the framework's own handling. It
 * only takes effect when declared as the application class in the manifest.
 */
public class DrarotiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DraroTia", "drarotia-"+"onAppCreate");
        DraroTia.getInstance().onAppCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("DraroTia", "drarotia-"+"onAppAttachBaseContext");
        // attachBaseContext runs before onCreate, so DraroTia receives the base context before
        // onAppCreate.
        DraroTia.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DraroTia.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DraroTia.getInstance().onAppTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DraroTia.getInstance().onAppLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        DraroTia.getInstance().onAppTrimMemory(this, level);
    }

}
