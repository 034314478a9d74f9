/*
 * Drives the Unity bridge activity the way the game's C# code would, then checks two things: the
 * strings the bridge sends back to the game object and the requests the test backend receives.
 * login starts the activity, initialises and registers a member; the tests then use the controller
 * and unity fields it sets. message reads the newest UnityPlayer message for a method name, and
 * sent messages are cleared before each test so earlier tests cannot satisfy a wait.
 */
package com.easy.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.listen.DrarotiaActivityCallback;
import com.sdk.drarotia.activity.DraroTiaExitActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** The Unity player's part: it starts the bridge activity and calls its methods as the game's C# side would. */
public class UnityBridgeTest extends SdkTest {

    /**
     * Set by login or by the lifecycle test and shared with the helper calls that follow.
     */
    private ActivityController<DraroTiaMainActivity> controller;
    private DraroTiaMainActivity unity;

    @Before
    public void clearMessages() {
        UnityPlayer.clearSentMessages();
    }

    @Test
    public void gameDrivesTheSdkThroughTheBridge() throws Exception {
        login();
        int uid = DraroTia.getInstance().loginSuccessBean.getMembers_id();
        // The login message is the member id, the literal gfg and the token, joined by bars.
        assertEquals(uid + "|gfg|" + DraroTia.getInstance().loginSuccessBean.getToken(), message("LoginSuccess"));
        unity.extReportRole(2, "r1", "1", "勇者", "s1", "一服");
        unity.extReportRoleLogin("r1", "1", "勇者", "s1", "一服");
        unity.extShare("标题", "内容");
        unity.extJumpInfo();
        // Role report and role login both post to upRoleInfo, hence two requests; the calls run in
        // the background, so the test polls rather than asserting at once.
        waitFor(() -> backend.requests("api/Apply/upRoleInfo").size() == 2
                && backend.requests("api/Apply/taptapShare").size() == 1
                && backend.requests("api/Apply/jumpInfo").size() == 1);
        assertEquals("勇者", backend.requests("api/Apply/upRoleInfo").get(1).params.get("role_name"));
        unity.extShowLogout();
        assertEquals("退出登录成功!", message("OutLoginSuccess"));
        unity.extExitApp();
        assertEquals(DraroTiaExitActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payResultsReachTheGame() throws Exception {
        login();
        unity.extShowSwitchPayment("cp1", "6", "p1", "钻石", "60钻", "s1", "一服", "r1", "勇者", "1", "x");
        String paid = payInShownDialog(controller, true);
        waitFor(() -> message("PaySuccess") != null);
        // Pay results reach the game with code 10 for success and 11 for failure, followed by gfg
        // and further text.
        assertTrue(message("PaySuccess").startsWith("10|gfg|"));
        Thread.sleep(700); // the SDK drops a second pay tap within 700 ms
        unity.extShowSwitchPayment("cp2", "6", "p1", "钻石", "60钻", "s1", "一服", "r1", "勇者", "1", "x");
        String unpaid = payInShownDialog(controller, false);
        OrderInfoBean order = DraroTia.getInstance().getOrders().get(0);
        // Each pass waits for the count to reach the loop value before moving the clock on, so
        // advancing too early cannot skip a recheck.
        for (int left = 2; left > 0; left--) { // unpaid: checked again 30 s after each answer, twice
            int n = left;
            waitFor(() -> order.getCheckTimes() == n);
            advance(30_000);
        }
        waitFor(() -> message("PayFail") != null);
        assertTrue(message("PayFail").startsWith("11|gfg|"));
        // checkOrder request 0 is the paid order's only check; requests 1 to 3 are the unpaid
        // order's first check and its two rechecks, so index 3 is its last.
        assertEquals(paid, backend.requests("api/Apply/checkOrder").get(0).params.get("order_id"));
        assertEquals(unpaid, backend.requests("api/Apply/checkOrder").get(3).params.get("order_id"));
    }

    @Test
    public void lifecycleGoesToTheSdkAndTheGame() throws Exception {
        List<String> sdk = new ArrayList<>();
        DraroTia.getInstance().setActivityCallback((DrarotiaActivityCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DrarotiaActivityCallback.class},
                (proxy, method, args) -> {
                    // Strips the leading "on", so onPause is recorded as Pause.
                    sdk.add(method.getName().substring(2));
                    return null;
                }));
        controller = Robolectric.buildActivity(DraroTiaMainActivity.class).setup();
        unity = controller.get();
        // Moves the activity through a full pause-to-resume cycle plus a state save, each step
        // also producing a game message.
        controller.pause().stop().restart().start().resume().saveInstanceState(new Bundle());
        unity.onNewIntent(new Intent());
        unity.onConfigurationChanged(new Configuration());
        unity.onWindowFocusChanged(true);
        unity.onBackPressed();
        unity.onActivityResult(1, 0, null);
        unity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        TreeSet<String> told = new TreeSet<>();
        // Drops the first five characters of each message's method name so the rest matches the
        // callback names; the TreeSet sorts and removes repeats.
        for (UnityPlayer.Message m : UnityPlayer.sentMessages()) told.add(m.method.substring(5));
        assertEquals("[ActivityResult, BackPressed, ConfigurationChanged, Destroy, NewIntent, Pause, "
                + "RequestPermissionResult, Restart, Resume, SaveInstanceState, Start, Stop, WindowFocusChanged]",
                told.toString());
        // The game message and the SDK callback differ only in Permission versus Permissions, so
        // that word is patched before the two sorted sets are compared.
        assertEquals(told.toString().replace("Permission", "Permissions"), new TreeSet<>(sdk).toString());
    }

    /** Starts the bridge, initialises the SDK and logs a new member in through the SDK's screens. */
    private void login() throws Exception {
        controller = Robolectric.buildActivity(DraroTiaMainActivity.class).setup();
        unity = controller.get();
        unity.initDraroTia("225");
        waitFor(() -> message("InitSuccess") != null);
        unity.extShowLogin();
        registerOnNextScreen(false);
        waitFor(() -> message("LoginSuccess") != null);
        assertTrue(Constant.isLogin);
    }

    /** The last message sent to the game's object under that method name, or null. */
    private static String message(String method) {
        String text = null;
        for (UnityPlayer.Message m : UnityPlayer.sentMessages()) {
            // Keeps overwriting, so the newest matching message wins; messages addressed to other
            // objects are ignored.
            if ("DraroTiaSDKGameObject".equals(m.gameObject) && method.equals(m.method)) text = m.message;
        }
        return text;
    }
}
