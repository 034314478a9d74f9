/*
 * Runs the demo app with the third-platform flag set in the app's manifest metadata. It checks
 * that each game call is forwarded to the ThirdUser and ThirdPay plugins: init, login, role
 * report, pay, questionnaire, exit and logout. StandInCalls records each forwarded call as a
 * string, while the backend keeps its own records of members, roles and orders. The @Before step
 * sets the flag and empties the recorded calls before every test. The second test shows that with
 * the flag on but no platform param from the backend, login stays on the SDK's own path.
 */
package com.sdk.douyou.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyouapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInCalls;

public class ThirdPlatformTest extends SdkTest {

    /**
     * The flag is written into the package info that the shadow package manager hands out, so it
     * must be in place before launchDemo starts the app. Clearing the recorded calls here keeps
     * one test's calls out of the next.
     */
    @Before
    public void thirdPlatformMode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DY_THIRD_PLATFORM_OPEN", "1");
        StandInCalls.clear();
    }

    /**
     * Polls through waitFor until the recorded calls hold this exact string: the method name
     * followed by its arguments in brackets.
     */
    private static void waitForCall(String call) throws InterruptedException {
        waitFor(() -> StandInCalls.calls().contains(call));
    }

    @Test
    public void gameCallsGoToTheChannelPlugins() throws Exception {
        // The backend hands this JSON to the SDK as the platform param, and the plugin's init must
        // receive it unchanged, as the next wait checks.
        backend.setPlatformParam("{\"app_id\":\"ch-1\"}");
        Activity main = launchDemo().get();
        waitForCall("ThirdUser.init[{\"app_id\":\"ch-1\"}]");
        main.findViewById(R.id.drarotia_login).performClick();
        advance(300);
        waitFor(() -> "显示悬浮窗".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Constant.isLogin);
        assertTrue(StandInCalls.calls().contains("ThirdUser.showAccountCenter[]"));
        int id = DraroTia.getInstance().loginSuccessBean.getMembers_id();
        // The channel login registers the member under "ch_dev_" followed by the device's android
        // id, so the logged-in member must be that one.
        assertEquals(id, backend.membersIdOf("ch_dev_" + Constant.androidId));

        main.findViewById(R.id.reportRole).performClick();
        // The demo's role report must reach the plugin with these two arguments, and the backend
        // must then hold exactly one role for the member.
        waitForCall("ThirdUser.submitExtraData[693327980658951, hehehe]");
        assertEquals(1, ((List<?>) backend.memberData(id).get("roles")).size());

        main.findViewById(R.id.Pay).performClick();
        waitFor(() -> StandInCalls.calls().stream().anyMatch(c -> c.startsWith("ThirdPay.pay")));
        String pay = StandInCalls.calls().stream().filter(c -> c.startsWith("ThirdPay.pay")).findFirst().get();
        // The order id is cut from between "ThirdPay.pay[" and the first comma, and the whole
        // string is then rebuilt to check amount and product in one assertion. For example,
        // "ThirdPay.pay[A1, 0.01, 产品]" gives "A1".
        String orderId = pay.substring("ThirdPay.pay[".length(), pay.indexOf(','));
        assertEquals("ThirdPay.pay[" + orderId + ", 0.01, 产品]", pay);
        // Handing the payment to the plugin leaves the backend's order unpaid.
        assertEquals(false, backend.orderData(orderId).get("paid"));

        // The three taps run with no wait between them, so the checks below show that logout
        // clears isLogin at once and that all three plugin calls are already recorded.
        main.findViewById(R.id.showQuestionnaire).performClick();
        main.findViewById(R.id.exit).performClick();
        main.findViewById(R.id.logout).performClick();
        assertFalse(Constant.isLogin);
        assertTrue(StandInCalls.calls().containsAll(List.of("ThirdUser.showQuestionnaire[1, 693327980658999]",
                "ThirdUser.exit[]", "ThirdUser.logout[]")));
    }

    /**
     * Without a platform param the SDK logs the ThirdPay class it picked, and login then runs
     * through the SDK's own account login. No plugin call is recorded and the backend never sees a
     * third-party login request.
     */
    @Test
    public void withoutPlatformParamTheUserAdapterTakesTheCalls() throws Exception {
        Activity main = launchDemo().get();
        waitFor(() -> ShadowLog.getLogsForTag("DrarotiaSDK").stream()
                .anyMatch(l -> l.msg.endsWith("com.sdk.douyou.gamesdk.ThirdPay")));
        main.findViewById(R.id.drarotia_login).performClick();
        advance(300);
        assertTrue(ShadowLog.getLogsForTag("DraroTia").stream().anyMatch(l -> "调用登录接口成功".equals(l.msg)));
        assertTrue(StandInCalls.calls().isEmpty());
        assertTrue(backend.requests("api/ThirdParty/login").isEmpty());
    }
}
