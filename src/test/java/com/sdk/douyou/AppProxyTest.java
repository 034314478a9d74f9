/*
 * Checks that the SDK's application class forwards every application callback to the game listener
 * named by the DY_Game_Application meta-data. The test writes that name into the package info,
 * builds DrarotiaApplication by hand and calls each callback in order. It then compares the list
 * that GameApplication recorded.
 */
package com.sdk.douyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;

import com.sdk.douyou.listen.DrarotiaApplicationListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AppProxyTest extends SdkTest {

    /**
     * Static so the recorded calls can be read without holding the listener instance; cleared
     * before each run.
     */
    static final List<String> calls = new ArrayList<>();

    /** The game's application listener, named in the manifest as ".AppProxyTest$GameApplication". */
    public static class GameApplication implements DrarotiaApplicationListener {
        public void onDyProxyCreate(Application a) { calls.add("create " + a.getClass().getSimpleName()); }
        public void onDyProxyAttachBaseContext(Application a) { calls.add("attach " + a.getClass().getSimpleName()); }
        public void onDyProxyConfigurationChanged(Configuration c) { calls.add("config " + c.orientation); }
        public void onDyProxyLowMemory() { calls.add("lowMemory"); }
        public void onDyProxyTrimMemory(int level) { calls.add("trim " + level); }
        public void onDyProxyTerminate(Application a) { calls.add("terminate " + a.getClass().getSimpleName()); }
    }

    @Test
    public void applicationCallbacksReachTheGamesListener() {
        Application host = RuntimeEnvironment.getApplication();
        // Written before attachBaseContext so the listener is already named when the first
        // callback, attach, arrives.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .applicationInfo.metaData.putString("DY_Game_Application", ".AppProxyTest$GameApplication");
        calls.clear();
        DrarotiaApplication app = new DrarotiaApplication();
        app.attachBaseContext(host.getBaseContext());
        app.onCreate();
        Configuration landscape = new Configuration(host.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(landscape);
        app.onLowMemory();
        app.onTrimMemory(Application.TRIM_MEMORY_UI_HIDDEN);
        app.onTerminate();

        // config 2 and trim 20 are the values of ORIENTATION_LANDSCAPE and TRIM_MEMORY_UI_HIDDEN;
        // attach precedes create, as in the calls above.
        assertEquals(List.of("attach DrarotiaApplication", "create DrarotiaApplication", "config 2", "lowMemory",
                "trim 20", "terminate DrarotiaApplication"), calls);
        // The application object is also kept on the SDK singleton.
        assertEquals(app, DraroTia.getInstance().BaLe_application);
    }
}
