/*
 * Base class for the SDK's Robolectric tests. Before the first test it records the SDK's static
 * fields as class loading left them. Before each test it installs the keystore and starts a fresh
 * local backend on the port named by Constant.BASE_URL. After each test it stops that backend,
 * detaches leftover windows and writes the recorded statics back, so every test starts from a
 * first-load state even though all tests share one class loader. The protected helpers drive the
 * demo app: launching it, waiting for activation, registering or signing in, running the main
 * looper with waitFor and advance, reading views by resource name, and simulating touches,
 * restarts and process exits.
 */
package com.sdk.douyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.drarotia.dialog.PaymentDialog;
import com.sdk.drarotia.util.ball.DYFloatViewManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AndroidKeyStoreStandIn;
import standin.BackendStandIn;

/**
 * Base of the SDK's Robolectric tests: a fresh backend stand-in on the port that Constant.BASE_URL names (the
 * build reserves it and passes it as drarotia.base_url), and the SDK's static state put back as a new process
 * would have it after each test (Robolectric keeps one class loader for all tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    /**
     * These are package roots, as paths under the compiled-classes directory, whose classes
     * snapshot scans for static fields.
     */
    private static final String[] ROOTS = {"com/sdk", "com/drarotia", "com/easy", "standin", "com/chuanglan",
            "com/unity3d", "com/taptapshare", "com/bytedance", "com/kwai", "com/qq", "com/baidu"};
    /**
     * Maps each recorded field to {value, copy of its contents or null}. The map is static and
     * built once, so it survives across tests in the shared class loader.
     */
    private static Map<Field, Object[]> initial;

    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        // Taken before the first test does anything, so it reflects the statics as class
        // initialisation set them; later tests reuse it.
        if (initial == null) initial = snapshot();
        AndroidKeyStoreStandIn.install(); // the device's keystore, which Robolectric lacks (once per class loader)
        backend = new BackendStandIn();
        // The backend listens on the port that Constant.BASE_URL names, so the SDK's requests
        // reach it unchanged.
        backend.start(URI.create(Constant.BASE_URL).getPort());
    }

    @After
    public void resetSdk() throws Exception {
        // The backend is stopped first, so threads still running after the test get no further
        // answers.
        backend.stop();
        // Detach the windows left open: the screens' countdown timers then post nothing into later tests.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The second argument removes each root view immediately instead of posting the removal to
        // the looper.
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
        restore();
    }

    /** Starts the demo app's launcher activity as Android would, from the manifest. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launchDemo() throws Exception {
        // The launcher is read from the manifest's launch intent, and setup() runs create, start
        // and resume as a real launch would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    /** The activity that the app asked to start last, built and set up as Android would start it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext() throws Exception {
        return (T) startNextController().get();
    }

    /** The controller of the activity that the app asked to start last, set up as startNext does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> startNextController() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Starts the demo app, waits for activation, taps its login button and signs a new member up on the first-run
     * register screen, which then logs the member in; returns the demo activity once the game's enter() has run.
     */
    protected Activity loginDemo() throws Exception {
        Activity main = activeDemo();
        main.findViewById(com.sdk.douyouapplication.R.id.drarotia_login).performClick();
        // The agreement is passed as already ticked, so registerOnNextScreen does not tap it.
        registerOnNextScreen(false);
        waitFor(() -> ShadowToast.showedToast("显示悬浮窗"));
        return main;
    }

    /** Runs the main looper (and lets background work finish) until the condition holds, for up to 60 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time. Each round idles the main looper and then sleeps 10 ms
        // so network threads can post their results. The condition is tested only after an idle,
        // so pending main-thread work always runs first, and the assertion fails the test after 60
        // s.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        // Unlike waitFor, this moves the looper's fake clock and runs the delayed posts that fall
        // due, for example a 30 s order recheck. It does not wait for background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The static fields of the SDK and its stand-ins (and the support FileProvider's cache of path roots) as first
     * loaded: each value, with a copy of what a collection or map held; singletons go back to null.
     */
    private static Map<Field, Object[]> snapshot() throws Exception {
        // The directory of compiled classes is found from DraroTia.class: its resource sits at
        // .../classes/com/sdk/douyou/DraroTia.class, so four getParentFile calls (douyou, sdk,
        // com, classes) lead back to .../classes.
        String self = "com/sdk/douyou/DraroTia.class";
        File classes = new File(SdkTest.class.getClassLoader().getResource(self).toURI()).getParentFile()
                .getParentFile().getParentFile().getParentFile();
        List<String> names = new ArrayList<>();
        // FileProvider lies outside ROOTS, so it is added by name.
        names.add("jxp.android.support.v4.content.FileProvider");
        // Each root path becomes a package prefix, for example com/sdk becomes com.sdk.
        for (String root : ROOTS) collect(new File(classes, root), root.replace('/', '.'), names);
        Map<Field, Object[]> values = new HashMap<>();
        for (String name : names) {
            // Initialising the class here runs its static initialisers, so the values read are
            // those of a first load.
            Class<?> type = Class.forName(name, true, SdkTest.class.getClassLoader());
            for (Field f : type.getDeclaredFields()) {
                // Only static fields the code declares are recorded; synthetic ones are skipped.
                if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                // A static field of the class's own type is treated as a singleton and recorded as
                // null, so restore drops the instance and the next use builds a new one.
                Object v = f.getType() == type ? null : f.get(null);
                // Collections and maps are copied because the object stays the same when the field
                // is final, so only its contents can be put back.
                Object held = v instanceof Collection ? new ArrayList<>((Collection<?>) v)
                        : v instanceof Map ? new HashMap<>((Map<?, ?>) v) : null;
                // Final fields that hold neither a collection nor a map cannot change, so they are
                // left out.
                if (held != null || !Modifier.isFinal(f.getModifiers())) values.put(f, new Object[]{v, held});
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void restore() throws Exception {
        for (Map.Entry<Field, Object[]> e : initial.entrySet()) {
            Field f = e.getKey();
            Object v = e.getValue()[0], held = e.getValue()[1];
            // Non-final fields get their first value back; for a singleton field that value is
            // null.
            if (!Modifier.isFinal(f.getModifiers())) f.set(null, v);
            try {
                // The original collection or map object is then refilled with its first contents,
                // whether or not the field was reassigned in between.
                if (v instanceof Collection) {
                    ((Collection<Object>) v).clear();
                    ((Collection<Object>) v).addAll((Collection<Object>) held);
                } else if (v instanceof Map) {
                    ((Map<Object, Object>) v).clear();
                    ((Map<Object, Object>) v).putAll((Map<Object, Object>) held);
                }
            } catch (UnsupportedOperationException unmodifiable) {
                // a fixed table, nothing to put back
            }
        }
    }

    /**
     * Walks the directory recursively, turning each .class file into a class name. Nested classes
     * are included, for example Foo$1.class becomes pkg.Foo$1. listFiles returns null for a root
     * that does not exist, which is skipped.
     */
    private static void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) collect(f, pkg + "." + n, names);
            else if (n.endsWith(".class")) names.add(pkg + "." + n.substring(0, n.length() - 6));
        }
    }

    /** An app restart: statics as a new process has them, the application started again; prefs and backend stay. */
    protected static void newProcess() throws Exception {
        // Statics are reset before the application is started again, so its start runs on
        // first-load state, as in a new process.
        restore();
        ShadowToast.reset(); // activeDemo then waits for this process's activation
        Application app = RuntimeEnvironment.getApplication();
        // attachBaseContext comes before onCreate, in the same order Android uses when it starts
        // an application.
        DraroTia.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        app.onCreate();
    }

    /** Starts the demo app and waits for activation. */
    protected Activity activeDemo() throws Exception {
        Activity main = launchDemo().get();
        // showedToast searches every toast shown since the last reset, which is why newProcess
        // resets them first.
        waitFor(() -> ShadowToast.showedToast("激活成功"));
        return main;
    }

    /** A view of an SDK screen (activity or dialog), looked up by name as the SDK does. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Object screen, String name) {
        // The id is looked up through the application context. Any screen that is not a Dialog is
        // cast to Activity, so another kind of object throws a ClassCastException.
        int id = ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
        return (T) (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id));
    }

    /** The text of a TextView of an SDK screen. */
    protected static String text(Object screen, String name) {
        return SdkTest.<TextView>view(screen, name).getText().toString();
    }

    /** Accounts that earlier sessions saved on the device (name, password, ... newest first), demo channel. */
    protected static void saveAccounts(String... namesAndPasswords) throws Exception {
        JSONArray users = new JSONArray();
        // Arguments come in name and password pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. An empty password is saved as given.
        for (int i = 0; i < namesAndPasswords.length; i += 2) {
            users.put(new JSONObject().put("account", namesAndPasswords[i]).put("password", namesAndPasswords[i + 1]));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("drarotia_225", 0).edit()
                .putString("dy_user_info", users.toString()).putInt("user_login_time", 1).commit();
    }

    /** Runs the action; returns the status it ends the process with (System.exit, stopped here), else null. */
    @SuppressWarnings("removal")
    protected static Integer exitStatusOf(Runnable action) {
        Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        // The manager allows every permission and stops only exit: checkExit records the code and
        // throws, so the process keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // A SecurityException raised for any other reason is rethrown. The code is still
            // recorded if the action's own code catches the exception.
            if (status[0] == null) throw e;
        } finally {
            // The previous manager is always put back, even when the action throws.
            System.setSecurityManager(before);
        }
        return status[0];
    }

    /** Signs a new member up on the register screen that the SDK started (ticking the agreement first when media
     * reporting leaves it unticked) and waits for the login. */
    protected static void registerOnNextScreen(boolean tickAgreement) throws Exception {
        // The register screen is started after a delay, so the clock is moved on before the
        // started intent is taken.
        advance(1000);
        ActivityController<Activity> screen = startNextController();
        Activity register = screen.get();
        if (tickAgreement) register.findViewById(ResourceUtil.getId(register, "dy_activity_agree_register_point")).performClick();
        TextView name = register.findViewById(ResourceUtil.getId(register, "dy_activity_username_register_point"));
        // The register screen fills in a username after it opens, and the button is tapped only
        // once that is done.
        waitFor(() -> name.length() > 0);
        register.findViewById(ResourceUtil.getId(register, "dy_activity_btn_register_point")).performClick();
        // save_ll appears once registration succeeds, and its button then leads on to the login.
        waitFor(() -> register.findViewById(ResourceUtil.getId(register, "save_ll")).getVisibility() == View.VISIBLE);
        register.findViewById(ResourceUtil.getId(register, "dy_screen_btn")).performClick();
        waitFor(() -> Constant.isLogin && register.isFinishing());
        screen.pause().stop().destroy(); // as Android ends a finished screen (its auto-login countdown then stops)
    }

    /** Picks Alipay in the payment dialog that the SDK shows, has the stand-in mark the order paid when asked, and
     * brings the host back as after the pay page; returns the order id. */
    protected String payInShownDialog(ActivityController<?> host, boolean paid) throws Exception {
        // The dialog can appear late, so the test waits until the latest dialog is a showing
        // PaymentDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "rl_zfb")).performClick();
        List<OrderInfoBean> orders = DraroTia.getInstance().getOrders();
        // The newest order is the last one in the SDK's list.
        String id = orders.get(orders.size() - 1).getXxx();
        if (paid) backend.markPaid(id);
        // Pausing and resuming the host mimics the return from the pay page, which starts the
        // order check.
        host.pause().resume();
        return id;
    }

    /** Taps the float ball as a finger would (down and up in place). */
    protected static void tapBall() {
        // The ball view comes from DYFloatViewManager for the SDK's context. Down and up at the
        // same point (10, 10) read as a tap, not a drag.
        View ball = DYFloatViewManager.getInstance(DraroTia.getInstance().context);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
    }

    /** Taps the view as a finger would (down and up), so a view that is not clickable takes no click. */
    protected static void touch(View view) {
        // Dispatching real touch events keeps the clickable and enabled checks, which performClick
        // would bypass.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        // The view posts its click on ACTION_UP, so the looper is idled to run it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps each get-code view twice while the stand-in holds its answers, waits until every countdown runs and
     * returns how many codes were asked for in all.
     */
    protected int codesAskedAfterDoubleTaps(TextView... getCode) throws Exception {
        // Both taps land while the backend's reply is held back, so a second tap cannot be refused
        // merely because the first has already started the countdown.
        synchronized (backend) { // the stand-in answers nothing meanwhile
            for (int i = 0; i < 2; i++) for (TextView v : getCode) touch(v);
        }
        // A label ending in "s", such as "59s", shows that its countdown has started.
        for (TextView v : getCode) waitFor(() -> v.getText().toString().endsWith("s"));
        // The short pause lets any late sendSmsCode request arrive before the count is taken.
        Thread.sleep(500);
        return backend.requests("api/Apply/sendSmsCode").size();
    }

    /** Taps the float ball and starts the user centre it opens. */
    protected static <T extends Activity> T openUserCentre() throws Exception {
        tapBall();
        return startNext();
    }

    /**
     * A finger drawn down (y1 > y0) or up across the layout in ten moves, and the frames that follow. Robolectric
     * runs view animations but never tells the views that one ended, as a drawn frame would; a pull-to-refresh
     * layout waits for that on its spinner, one of its children.
     */
    protected static void drag(android.view.ViewGroup layout, float y0, float y1) throws Exception {
        // All event times are offsets from one start time, so the moves follow 10 ms apart.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move covers a tenth of the distance; from y0 = 100 to y1 = 600, move 3 is at
            // 100 + 500 * 3 / 10 = 250.
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
                    android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        // The finger lifts at y1, 10 ms after the last move.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y1, 0));
        advance(1000);
        // onAnimationEnd is not public on View, so it is called through reflection.
        java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) ended.invoke(layout.getChildAt(i));
    }

    /** Lets VIEW intents for the url resolve to a browser, as on a device that has one. */
    protected static void addBrowser(String url) {
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        // The resolved entry only needs a package name, an activity name and a non-null
        // applicationInfo. It answers a VIEW intent for exactly this URL.
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        browser.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)), browser);
    }
}
