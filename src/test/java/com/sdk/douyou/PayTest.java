/*
 * Drives the demo app's pay flow under Robolectric. Each test signs a saved member in through
 * login(), taps the demo's Pay button to get a PaymentDialog and picks a channel. It then checks
 * what the SDK sent to the backend, which activity it started and what the demo's pay listener
 * logged. The helpers at the bottom find dialogs by type and show order, tap views by resource
 * name and collect the listener's log lines. A second Pay tap is only taken 700 ms after the last
 * one, so tests sleep that long before opening another payment. Order checks are posted on the
 * main looper, so advance() drives their retries.
 */
package com.sdk.douyou;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.douyou.activity.DraroTiaNoticeContentActivity;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.douyou.util.view.TipDialog;
import com.sdk.douyouapplication.R;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.drarotia.dialog.PaymentDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayTest extends SdkTest {

    /**
     * Two quick taps must reach createOrder once. The second half calls showSwitchPayment directly
     * with a non-numeric cpOrderMoney; the test expects that call to add a second createOrder and
     * to end in the error toast it waits for.
     */
    @Test
    public void payButtonCreatesOneOrderAndShowsItsMoney() throws Exception {
        Activity main = login();
        main.findViewById(R.id.Pay).performClick();
        main.findViewById(R.id.Pay).performClick(); // within 700 ms: ignored
        // Index 0 is the first PaymentDialog shown in this test.
        PaymentDialog dialog = shown(PaymentDialog.class, 0);
        // The money fields are filled only once the createOrder reply is handled, so the other
        // texts are read after this wait.
        waitFor(() -> text(dialog, "drarotia_pay_true_money_tv").equals("¥0.01元"));
        assertEquals("产品", text(dialog, "tv_productName"));
        assertEquals("0.01元", text(dialog, "tv_orderMoney"));
        assertEquals("¥0.00元", text(dialog, "dy_dialog_youhuijuan_deletion"));
        // These are the parameters of the first createOrder request, the one made by the first Pay
        // tap.
        Map<String, String> sent = backend.requests("api/Apply/createOrder").get(0).params;
        assertEquals("5", sent.get("type"));
        assertEquals("0.01", sent.get("product_price"));
        assertEquals("ceshi1", sent.get("product_id"));
        assertEquals("783368", sent.get("server_id"));

        // Waiting out the 700 ms window keeps the direct call below from being dropped as a repeat
        // tap.
        Thread.sleep(700);
        OrderInfoBean free = new OrderInfoBean();
        free.setCpOrderMoney("免费");
        DraroTia.getInstance().showSwitchPayment(main, free);
        waitFor(() -> "获取订单异常商品价格错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, backend.requests("api/Apply/createOrder").size());
    }

    @Test
    public void wechatPayOpensThePayUrlAndTheHostsResumeReportsThePaidOrder() throws Exception {
        Activity main = login();
        PaymentDialog dialog = openPayment(main, 0);
        tap(dialog, "rl_wx");
        // The order enters getOrders only after createOrder answers, so the test waits for it.
        waitFor(() -> DraroTia.getInstance().getOrders().size() == 1);
        OrderInfoBean order = DraroTia.getInstance().getOrders().get(0);
        // The pay page opens outside the app as a browsable VIEW intent whose data is the
        // backend's pay page for this order.
        Intent browse = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertTrue(browse.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(backend.baseUrl() + "pay/page?order_id=" + order.getXxx(), browse.getDataString());
        // A new order starts with three checks left; the coin test below counts them down.
        assertEquals(3, order.getCheckTimes());
        // The order is also written under dy_order_info in preferences, which lets it survive a
        // restart.
        assertTrue(SpUtil.getInstance().getString("dy_order_info", "").contains(order.getXxx()));

        // Resuming the host, as after coming back from the browser, starts the order check.
        // Because the order is marked paid, the listener logs success, the order leaves the list
        // and the dialog closes.
        backend.markPaid(order.getXxx());
        getInstrumentation().callActivityOnResume(main);
        waitFor(() -> payLog().equals(List.of("pay success ： " + order)));
        assertTrue(DraroTia.getInstance().getOrders().isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alipayOpensTheSignedApiPageInH5PayActivity() throws Exception {
        Activity main = login();
        tap(openPayment(main, 0), "rl_zfb");
        Activity page = startNext();
        String order = DraroTia.getInstance().getOrders().get(0).getXxx();
        WebView web = page.findViewById(ResourceUtil.getId(page, "thirst_pay_webView"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The WebView loads the SDK's aliPay API URL, with its signed query, rather than a page
        // the SDK builds itself.
        assertTrue(url.startsWith(Constant.BASE_URL + "api/Apply/aliPay?"));
        String html = new String(new URL(url).openStream().readAllBytes(), UTF_8); // the stand-in checks the sign
        // The page the backend serves for that URL names this order, which ties the URL to the
        // order just created.
        assertTrue(html.contains("支付宝支付") && html.contains(order));

        // Ordinary web links stay in the WebView (false), while an alipays: link is handed on
        // (true) as an activity intent carrying the same data.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(page).getNextStartedActivity().getDataString());
        // Back on the pay page finishes it instead of navigating the WebView back.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void platformCoinPayShowsARefusalAndReportsFailAfterThreeUnpaidChecks() throws Exception {
        Activity main = login();
        PaymentDialog first = openPayment(main, 0);
        tap(first, "rl_goods");
        // With no coin balance the SDK shows a TipDialog and creates no order.
        assertEquals("平台币余额不足", text(shown(TipDialog.class, 0), "dy_dialog_ios_content"));
        assertTrue(DraroTia.getInstance().getOrders().isEmpty());

        // The logged-in member's balance is raised so that the second attempt can pay.
        backend.setCoinBalance(DraroTia.getInstance().loginSuccessBean.getMembers_id(), 100);
        Thread.sleep(700);
        // Index 1 is the second PaymentDialog of this test, because shown() counts every dialog
        // shown so far.
        tap(openPayment(main, 1), "rl_goods");
        waitFor(() -> backend.requests("api/Apply/checkOrder").size() == 1); // checked at once
        OrderInfoBean order = DraroTia.getInstance().getOrders().get(0);
        // Each unpaid check takes one from checkTimes: 3 at creation, 2 after the immediate check
        // and 1 after 30 s. The third check, 30 s later, finds none left, reports fail and drops
        // the order, which makes three checkOrder requests in all.
        waitFor(() -> order.getCheckTimes() == 2);
        advance(30_000);
        waitFor(() -> order.getCheckTimes() == 1);
        advance(30_000);
        waitFor(() -> payLog().equals(List.of("pay fail ： " + order)));
        assertEquals(3, backend.requests("api/Apply/checkOrder").size());
        assertTrue(DraroTia.getInstance().getOrders().isEmpty());
    }

    @Test
    public void savedOrdersSurviveARestartAndAreCheckedInTurnAfterLogin() throws Exception {
        Activity main = login();
        PaymentDialog first = openPayment(main, 0);
        tap(first, "rl_wx");
        waitFor(() -> DraroTia.getInstance().getOrders().size() == 1);
        // Closing the first dialog lets the next Pay tap open a new one.
        tap(first, "payment_close");
        Thread.sleep(700);
        tap(openPayment(main, 1), "rl_wx");
        waitFor(() -> DraroTia.getInstance().getOrders().size() == 2);
        // A copy is kept because getOrders is the SDK's own list, which the checks empty.
        List<OrderInfoBean> saved = new ArrayList<>(DraroTia.getInstance().getOrders());
        for (OrderInfoBean o : saved) backend.markPaid(o.getXxx());

        advance(5000); // the old process's float-ball timer
        // The restart keeps preferences and the backend, so the two orders come back from
        // dy_order_info.
        newProcess();
        Activity again = activeDemo();
        // Comparing toString shows the orders come back in the same order with the same fields.
        assertEquals(saved.toString(), DraroTia.getInstance().getOrders().toString());
        // Checks start only after login; both orders report success in the order they were saved.
        signIn(again);
        waitFor(() -> payLog().size() == 2);
        assertEquals(List.of("pay success ： " + saved.get(0), "pay success ： " + saved.get(1)), payLog());
        // Once every order is settled, the saved entry is an empty JSON array rather than removed.
        assertEquals("[]", SpUtil.getInstance().getString("dy_order_info", null));
    }

    @Test
    public void unknownSavedOrderIsDroppedAndPayWithoutLoginDoesNothing() throws Exception {
        // A saved order that the backend does not know, with three checks left, is seeded before
        // the SDK starts.
        prefs().edit().putString("dy_order_info", "[{\"xxx\":\"DY404\",\"checkTimes\":3}]").commit();
        Activity main = login();
        // The check made at login drops the unknown order at once, without logging pay fail or
        // using its other checks.
        waitFor(() -> DraroTia.getInstance().getOrders().isEmpty());
        assertEquals("DY404", backend.requests("api/Apply/checkOrder").get(0).params.get("order_id"));
        assertEquals("[]", SpUtil.getInstance().getString("dy_order_info", null));
        assertTrue(payLog().isEmpty());

        // After logout a Pay tap must send nothing, even once a second of delayed work has run.
        main.findViewById(R.id.logout).performClick();
        main.findViewById(R.id.Pay).performClick();
        advance(1000);
        assertTrue(backend.requests("api/Apply/createOrder").isEmpty());
    }

    @Test
    public void aPaidOrderOpensThePayNoticeWhichCanBeShielded() throws Exception {
        // The backend returns the id of the pay notice it will serve, and the shield request must
        // send it back.
        String noticeId = backend.setPayNotice("首充双倍活动开启", "https://notice.example/pay");
        Activity main = login();
        tap(openPayment(main, 0), "rl_wx");
        waitFor(() -> DraroTia.getInstance().getOrders().size() == 1);
        backend.markPaid(DraroTia.getInstance().getOrders().get(0).getXxx());
        getInstrumentation().callActivityOnResume(main);
        // peek leaves the intent queued, so startNext below can still build the notice activity
        // from it.
        waitFor(() -> {
            Intent next = shadowOf(main.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(DraroTiaNoticeContentActivity.class.getName());
        });
        assertEquals("https://notice.example/pay",
                shadowOf(main.getApplication()).peekNextStartedActivity().getStringExtra("url"));
        Activity notice = startNext();
        assertEquals("首充双倍活动开启", text(notice, "dy_pay_notice_title"));
        // Shielding sends filterNotice with the notice id and then closes the notice.
        notice.findViewById(ResourceUtil.getId(notice, "dy_activity_shield_notice")).performClick();
        waitFor(notice::isFinishing);
        assertEquals(noticeId, backend.requests("api/Apply/filterNotice").get(0).params.get("notice_id"));
    }

    /** A member saved by an earlier run, signed in through the demo's login button and the quick-login dialog. */
    private Activity login() throws Exception {
        // The member exists on the backend and is also saved on the device, so the login button
        // takes the quick-login path.
        backend.addMember("player01", "pass0101", "");
        prefs().edit().putString("dy_user_info", "[{\"account\":\"player01\",\"password\":\"pass0101\"}]").commit();
        return signIn(activeDemo());
    }

    private static Activity signIn(Activity main) throws Exception {
        main.findViewById(R.id.drarotia_login).performClick();
        advance(1000); // DY_LOGIN_DELAYED
        advance(3000); // the quick-login countdown
        // Login is complete once Constant.isLogin is set and the latest toast is the one loginDemo
        // also waits for.
        waitFor(() -> Constant.isLogin && "显示悬浮窗".equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    private static SharedPreferences prefs() {
        // This is the same preferences file and mode that saveAccounts writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("drarotia_225", 0);
    }

    /** Taps the demo's Pay button and returns the payment dialog that it opens (the n-th of the test). */
    private static PaymentDialog openPayment(Activity main, int n) throws Exception {
        main.findViewById(R.id.Pay).performClick();
        return shown(PaymentDialog.class, n);
    }

    /** The n-th dialog of that type shown in this test, once it is shown. */
    private static <T extends Dialog> T shown(Class<T> type, int n) throws Exception {
        // The list is rebuilt on every poll because getShownDialogs keeps every dialog shown in
        // the test, dismissed ones included, in show order. That is why n counts across the whole
        // test.
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) found.add(type.cast(d));
            return found.size() > n;
        });
        return found.get(n);
    }

    private static void tap(Dialog dialog, String id) {
        dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id)).performClick();
    }

    /** What the demo app's pay listener logged. */
    private static List<String> payLog() {
        List<String> out = new ArrayList<>();
        // Only messages under the DraroTiaSDK tag that start with "pay " are kept, such as "pay
        // success ： " plus the order, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DraroTiaSDK")) {
            if (item.msg.startsWith("pay ")) out.add(item.msg);
        }
        return out;
    }
}
