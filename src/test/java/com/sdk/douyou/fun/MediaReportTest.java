/*
 * Runs the demo game under each value of the DY_TOUTIAO_OPEN meta-data and checks what reaches the
 * media reporting SDKs. The calls those SDKs receive are logged in StandInCalls, while the backend
 * records every api/Apply/channelReport request with its event_type. play sets the meta-data and
 * the backend's is_report flag, then goes through activation, register, role creation and a paid
 * order, returning only after the pay report's reply has been handled. assertCalled matches call
 * prefixes only, so call order and trailing arguments are not checked.
 */
package com.sdk.douyou.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.meituan.android.walle.WalleChannelReader;
import com.sdk.douyou.Constant;
import com.sdk.douyou.SdkTest;
import com.sdk.douyouapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;
import standin.StandInCalls;

/** The demo game with a media reporter switched on: activation, register, role, pay and lifecycle reach its ad SDK. */
public class MediaReportTest extends SdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by play from the pay dialog, so the TouTiao test can match it with the pay report's
     * order_id.
     */
    private String orderId;

    @Before
    public void clearCalls() {
        // StandInCalls is reached statically, so its log would otherwise carry calls over from the
        // previous test.
        StandInCalls.clear();
    }

    @Test
    public void touTiaoReportsToAppLog() throws Exception {
        play(1, 1);
        // Reports follow activation, register, role and pay, with event types 0, 1, 3 and 2, so
        // the report at index 3 is the purchase.
        assertEquals("[0, 1, 3, 2]", reportTypes().toString());
        assertEquals(orderId, reports().get(3).params.get("order_id"));
        // Each string is a method name and the start of its argument list; an entry ending in [
        // only checks that the method was called.
        assertCalled("AppLog.init[", "GameReportHelper.onEventRegister[wechat, true]",
                "GameReportHelper.onEventCreateGameRole[693327980658951]", "AppLog.onPause[", "AppLog.onResume[",
                "GameReportHelper.onEventPurchase[产品, 产品, ceshi1, 1, null, ¥, true, 0]");
    }

    @Test
    public void kuaiShouReportsToTurboAgent() throws Exception {
        play(2, 1);
        assertCalled("TurboAgent.init[", "TurboAgent.onAppActive[]", "TurboAgent.onRegister[]",
                "TurboAgent.onGameCreateRole[hehehe]", "TurboAgent.onPagePause[]", "TurboAgent.onPageResume[]",
                "TurboAgent.onPay[0.01]");
    }

    @Test
    public void gdtReportsToGdtAction() throws Exception {
        play(3, 1);
        assertCalled("GDTAction.init[", "GDTAction.logAction[START_APP]", "ActionUtils.onRegister[bale, true]",
                "ActionUtils.onCreateRole[hehehe]", "ActionUtils.onPurchase[产品, 产品, 产品, 1, 支付, CNY, 1, true]");
    }

    /** Baidu starts with the application, held back (privacy -1) until the player has agreed. */
    @Test
    public void baiduStartsWithTheApplication() throws Exception {
        setOpen(4);
        // Calling onCreate again starts the application under the new meta-data; with no agreement
        // stored, privacy status 0 is set.
        app.onCreate();
        assertEquals("BaiduAction.setPrivacyStatus[0]", last(StandInCalls.calls()));
        // The preferences file is named by the package name followed by the Walle channel; storing
        // IsFirstTTAgree as true records agreement, after which privacy status 1 is set.
        app.getSharedPreferences(app.getPackageName() + WalleChannelReader.getChannel(app), 0).edit()
                .putBoolean(Constant.IsFirstTTAgree, true).commit();
        play(4, 1);
        assertCalled("BaiduAction.init[", "BaiduAction.setPrivacyStatus[1]", "BaiduAction.logAction[REGISTER]",
                "BaiduAction.logAction[2, {\"cp_role_id\":\"693327980658951\"}]",
                "BaiduAction.logAction[PURCHASE, {\"purchase_money\":1}]");
    }

    /** The older copy of the Baidu reporter starts with privacy 0 (refused) until the player has agreed. */
    @Test
    public void olderBaiduReporterStartsRefusedUntilAgreed() throws Exception {
        com.drarotia.advert.channel.BaiDuManagement.getInstance().initSDK(app);
        assertEquals("BaiduAction.setPrivacyStatus[0]", last(StandInCalls.calls()));
    }

    /** is_report 0: every report still goes to the backend, but only the role event (not gated) reaches the SDK. */
    @Test
    public void backendSaysDoNotReport() throws Exception {
        play(2, 0);
        // With is_report 0 the backend still receives all four reports.
        assertEquals("[0, 1, 3, 2]", reportTypes().toString());
        List<String> calls = StandInCalls.calls();
        assertTrue(calls.toString(), calls.contains("TurboAgent.onGameCreateRole[hehehe]"));
        // Activation, register and pay calls must be absent, so role creation is the one event
        // that reaches the SDK whatever is_report says.
        for (String c : calls) assertTrue(c, !c.matches("TurboAgent.on(AppActive|Register|Pay).*"));
    }

    /** is_report 0 answered without an amount: the paid order's report is read without breaking the game. */
    @Test
    public void reportsWithoutAmountTouTiao() throws Exception {
        playWithoutAmount(1);
    }

    @Test
    public void reportsWithoutAmountKuaiShou() throws Exception {
        playWithoutAmount(2);
    }

    @Test
    public void reportsWithoutAmountGdt() throws Exception {
        playWithoutAmount(3);
    }

    @Test
    public void reportsWithoutAmountBaidu() throws Exception {
        setOpen(4);
        // Baidu needs the application started again and agreement stored before play, as in
        // baiduStartsWithTheApplication.
        app.onCreate();
        app.getSharedPreferences(app.getPackageName() + WalleChannelReader.getChannel(app), 0).edit()
                .putBoolean(Constant.IsFirstTTAgree, true).commit();
        playWithoutAmount(4);
    }

    private void playWithoutAmount(int open) throws Exception {
        // Every channel report is answered with a map holding only is_report 0, with no amount
        // field.
        backend.setAnswer("api/Apply/channelReport", java.util.Map.of("is_report", 0));
        play(open, 0); // waits for the paid order's report and its reply
        // No purchase call of any SDK may appear.
        for (String c : StandInCalls.calls()) assertTrue(c, !c.matches(".*(Purchase|onPay|PURCHASE).*"));
    }

    /** The demo with DY_TOUTIAO_OPEN = open: activation, first-run register, create-role button, a paid order. */
    private void play(int open, int isReport) throws Exception {
        setOpen(open);
        backend.setIsReport(isReport);
        ActivityController<Activity> demo = launchDemo();
        Activity main = demo.get();
        // Activation is seen only through its toast.
        waitFor(() -> ShadowToast.showedToast("激活成功"));
        main.findViewById(R.id.drarotia_login).performClick();
        registerOnNextScreen(true);
        main.findViewById(R.id.reportRole).performClick();
        main.findViewById(R.id.Pay).performClick();
        orderId = payInShownDialog(demo, true);
        // Waits until the pay report, event type 2, has gone out.
        waitFor(() -> reportTypes().contains("2"));
        // tasks run one at a time: once the next request is out, the pay report's reply has been posted
        main.findViewById(R.id.jumpInfo).performClick();
        waitFor(() -> !backend.requests("api/Apply/jumpInfo").isEmpty());
        // Runs the pay report's posted reply before play returns.
        advance(0);
    }

    private void setOpen(int open) {
        // Changes the meta-data in the package info Robolectric holds, so code that reads
        // DY_TOUTIAO_OPEN after this sees the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("DY_TOUTIAO_OPEN", open);
    }

    private List<BackendStandIn.Request> reports() {
        return backend.requests("api/Apply/channelReport");
    }

    private List<String> reportTypes() {
        List<String> types = new ArrayList<>();
        // A request without event_type adds null, keeping one entry per request.
        for (BackendStandIn.Request r : reports()) types.add(r.params.get("event_type"));
        return types;
    }

    private static String last(List<String> list) {
        // Throws IndexOutOfBoundsException on an empty list.
        return list.get(list.size() - 1);
    }

    private static void assertCalled(String... prefixes) {
        List<String> calls = StandInCalls.calls();
        // The message lists every logged call, so a failure shows what was called instead.
        for (String p : prefixes) assertTrue(p + " not in " + calls, calls.stream().anyMatch(c -> c.startsWith(p)));
    }
}
