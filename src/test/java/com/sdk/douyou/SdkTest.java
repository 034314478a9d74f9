package com.sdk.douyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sdk.douyou.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * Base of the SDK's Robolectric tests: a fresh backend stand-in on the port that Constant.BASE_URL names (the
 * build reserves it and passes it as drarotia.base_url), and the SDK's static state put back as a new process
 * would have it after each test (Robolectric keeps one class loader for all tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    private static final String[] ROOTS = {"com/sdk", "com/drarotia", "com/easy", "standin", "com/chuanglan",
            "com/unity3d", "com/taptapshare", "com/bytedance", "com/kwai", "com/qq", "com/baidu"};
    private static Map<Field, Object> initial;

    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        if (initial == null) initial = snapshot();
        backend = new BackendStandIn();
        backend.start(URI.create(Constant.BASE_URL).getPort());
    }

    @After
    public void resetSdk() throws Exception {
        backend.stop();
        for (Map.Entry<Field, Object> e : initial.entrySet()) e.getKey().set(null, e.getValue());
    }

    /** Starts the demo app's launcher activity as Android would, from the manifest. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launchDemo() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    /** The activity that the app asked to start last, built and set up as Android would start it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the demo app, waits for activation, taps its login button and signs a new member up on the first-run
     * register screen, which then logs the member in; returns the demo activity once the game's enter() has run.
     */
    protected Activity loginDemo() throws Exception {
        Activity main = launchDemo().get();
        waitFor(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(com.sdk.douyouapplication.R.id.drarotia_login).performClick();
        advance(1000);
        Activity register = startNext();
        TextView name = register.findViewById(ResourceUtil.getId(register, "dy_activity_username_register_point"));
        waitFor(() -> name.length() > 0);
        register.findViewById(ResourceUtil.getId(register, "dy_activity_btn_register_point")).performClick();
        waitFor(() -> register.findViewById(ResourceUtil.getId(register, "save_ll")).getVisibility() == View.VISIBLE);
        register.findViewById(ResourceUtil.getId(register, "dy_screen_btn")).performClick();
        waitFor(() -> Constant.isLogin && "显示悬浮窗".equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    /** Runs the main looper (and lets background work finish) until the condition holds, for up to 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The static fields of the SDK and its stand-ins as first loaded; singletons go back to null. */
    private static Map<Field, Object> snapshot() throws Exception {
        String self = "com/sdk/douyou/DraroTia.class";
        File classes = new File(SdkTest.class.getClassLoader().getResource(self).toURI()).getParentFile()
                .getParentFile().getParentFile().getParentFile();
        List<String> names = new ArrayList<>();
        for (String root : ROOTS) collect(new File(classes, root), root.replace('/', '.'), names);
        Map<Field, Object> values = new HashMap<>();
        for (String name : names) {
            Class<?> type = Class.forName(name, true, SdkTest.class.getClassLoader());
            for (Field f : type.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                values.put(f, f.getType() == type ? null : f.get(null));
            }
        }
        return values;
    }

    private static void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) collect(f, pkg + "." + n, names);
            else if (n.endsWith(".class")) names.add(pkg + "." + n.substring(0, n.length() - 6));
        }
    }

    /**
     * A finger drawn down (y1 > y0) or up across the layout in ten moves, and the frames that follow. Robolectric
     * runs view animations but never tells the views that one ended, as a drawn frame would; a pull-to-refresh
     * layout waits for that on its spinner, one of its children.
     */
    protected static void drag(android.view.ViewGroup layout, float y0, float y1) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
                    android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y1, 0));
        advance(1000);
        java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) ended.invoke(layout.getChildAt(i));
    }

    /** Lets VIEW intents for the url resolve to a browser, as on a device that has one. */
    protected static void addBrowser(String url) {
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        browser.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)), browser);
    }
}
