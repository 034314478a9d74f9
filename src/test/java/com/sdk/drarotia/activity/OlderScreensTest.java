/*
 * Drives the SDK's account, phone and payment screens against the test backend, building each with
 * Robolectric.buildActivity or taking it from startNext. Covered are password reset and account
 * login, phone login by SMS code and its failures, one code per double tap, the real-name gate
 * with indulge on, platform-currency purchase, and the more-games web screen. Codes are read back
 * from the backend with lastSmsCode. A login counts as complete only when isLogin is set and the
 * latest toast is "显示悬浮窗".
 */
package com.sdk.drarotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.dialog.RealNameAuthDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Map;

public class OlderScreensTest extends SdkTest {

    /**
     * Looks up a view by its resource name through ResourceUtil and returns it typed as a
     * TextView, so it only suits TextViews and their subclasses such as buttons and edit texts.
     */
    private static TextView view(Activity a, String id) {
        return a.findViewById(ResourceUtil.getId(a, id));
    }

    private static void tap(Activity a, String id) {
        view(a, id).performClick();
    }

    /**
     * Both parts are required, so a set isLogin with a different latest toast does not count as
     * entered.
     */
    private static boolean entered() {
        return Constant.isLogin && "显示悬浮窗".equals(ShadowToast.getTextOfLatestToast());
    }

    /** Fills the phone, asks for the code of the type the screen sends and types it in. */
    private void smsCode(Activity a, String phoneId, String sendId, String codeId, String phone, String type)
            throws Exception {
        view(a, phoneId).setText(phone);
        tap(a, sendId);
        // The send tap returns before the backend has a code, so the test polls for a code for
        // this phone and type before typing it in. In these tests the type is "1" for phone login
        // and "3" for password reset.
        waitFor(() -> backend.lastSmsCode(phone, type) != null);
        view(a, codeId).setText(backend.lastSmsCode(phone, type));
    }

    @Test
    public void accountScreensResetThePasswordAndLogIn() throws Exception {
        activeDemo();
        int id = backend.addMember("olduser01", "oldpass01", "13800001111");
        Activity first = Robolectric.buildActivity(DraroTiaFirstLoginActivity.class).setup().get();
        tap(first, "dy_activity_login_user");
        Activity login = startNext();
        view(login, "dy_activity_user_login_username").setText("olduser01");
        view(login, "dy_activity_user_login_password").setText("wrongpass");
        tap(login, "dy_activity_user_login_btn");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        tap(login, "dy_activity_user_login_forget_password");
        Activity find = startNext();
        view(find, "dy_activity_find_password_user").setText("olduser01");
        smsCode(find, "dy_activity_find_password_phone", "dy_activity_find_password_get_message",
                "dy_activity_find_password_message", "13800001111", "3");
        view(find, "dy_activity_find_password_password").setText("newpass01");
        tap(find, "dy_activity_find_password_btn");
        waitFor(find::isFinishing);

        Activity again = startNext();
        // The password field is polled rather than read once, because the reopened screen may fill
        // it after it starts.
        waitFor(() -> "newpass01".equals(view(again, "dy_activity_user_login_password").getText().toString()));
        tap(again, "dy_activity_user_login_btn");
        waitFor(OlderScreensTest::entered);
        assertEquals(id, DraroTia.getInstance().loginSuccessBean.getMembers_id());
    }

    /**
     * No member was added for this number, so the id logged in must be the one the backend now
     * holds for it.
     */
    @Test
    public void phoneScreenLogsInByCode() throws Exception {
        activeDemo();
        Activity first = Robolectric.buildActivity(DraroTiaFirstLoginActivity.class).setup().get();
        tap(first, "dy_activity_login_phone_register");
        Activity phone = startNext();
        smsCode(phone, "dy_activity_phone_register_login_phone", "dy_activity_phone_register_login_get_message",
                "dy_activity_phone_register_login_message", "13900002222", "1");
        tap(phone, "dy_activity_phone_register_login_btn");
        waitFor(OlderScreensTest::entered);
        assertEquals(backend.membersIdOf("13900002222"), DraroTia.getInstance().loginSuccessBean.getMembers_id());
    }

    /** A network error, then a reply without member_info: each shows a message and the button takes taps again. */
    @Test
    public void phoneScreenLoginThatFailsLeavesTheButtonUsable() throws Exception {
        activeDemo();
        Activity phone = Robolectric.buildActivity(DraroTiaPhoneRegisterLoginActivity.class).setup().get();
        smsCode(phone, "dy_activity_phone_register_login_phone", "dy_activity_phone_register_login_get_message",
                "dy_activity_phone_register_login_message", "13900004444", "1");
        // With the backend stopped the request fails at the network level and shows "网络异常". The
        // backend is restarted on the port of Constant.BASE_URL because the SDK keeps sending to
        // that address.
        backend.stop();
        tap(phone, "dy_activity_phone_register_login_btn");
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(phone, "dy_activity_phone_register_login_btn").isClickable());
        backend.start(URI.create(Constant.BASE_URL).getPort());
        // An empty map is the reply without member_info, and it must end in "登录失败" with the button
        // still clickable.
        backend.setAnswer("api/Apply/regMobile", Map.of());
        tap(phone, "dy_activity_phone_register_login_btn");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(phone, "dy_activity_phone_register_login_btn").isClickable());
    }

    /**
     * Each screen's get-code view is tapped twice before any answer, and exactly 2 codes must be
     * asked for across both screens: one per screen, not four.
     */
    @Test
    public void getCodeTappedTwiceBeforeTheAnswerSendsOneCode() throws Exception {
        activeDemo();
        backend.addMember("olduser03", "oldpass03", "13900005555");
        Activity phone = Robolectric.buildActivity(DraroTiaPhoneRegisterLoginActivity.class).setup().get();
        view(phone, "dy_activity_phone_register_login_phone").setText("13900005555");
        Activity find = Robolectric.buildActivity(DraroTiaFindPasswordActivity.class).setup().get();
        view(find, "dy_activity_find_password_phone").setText("13900005555");
        assertEquals(2, codesAskedAfterDoubleTaps(view(phone, "dy_activity_phone_register_login_get_message"),
                view(find, "dy_activity_find_password_get_message")));
    }

    /**
     * The account link must start account login and finish the phone screen.
     */
    @Test
    public void phoneScreensAccountLinkOpensAccountLogin() throws Exception {
        activeDemo();
        Activity phone = Robolectric.buildActivity(DraroTiaPhoneRegisterLoginActivity.class).setup().get();
        tap(phone, "dy_activity_phone_register_login_user");
        assertTrue(startNext() instanceof DraroTiaUserLoginActivity);
        assertTrue(phone.isFinishing());
    }

    /**
     * With indulge on, account login for a member with an empty phone finishes the login screen
     * and shows RealNameAuthDialog instead of entering. Phone login by code for a new number also
     * ends with that dialog still showing and isLogin still false.
     */
    @Test
    public void indulgeSwitchSendsUnverifiedMembersToRealName() throws Exception {
        backend.setIndulgeSwitch(1);
        activeDemo();
        backend.addMember("olduser02", "oldpass02", "");
        Activity login = Robolectric.buildActivity(DraroTiaUserLoginActivity.class).setup().get();
        view(login, "dy_activity_user_login_username").setText("olduser02");
        view(login, "dy_activity_user_login_password").setText("oldpass02");
        tap(login, "dy_activity_user_login_btn");
        waitFor(login::isFinishing);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameAuthDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Activity phone = Robolectric.buildActivity(DraroTiaPhoneRegisterLoginActivity.class).setup().get();
        smsCode(phone, "dy_activity_phone_register_login_phone", "dy_activity_phone_register_login_get_message",
                "dy_activity_phone_register_login_message", "13900003333", "1");
        tap(phone, "dy_activity_phone_register_login_btn");
        waitFor(phone::isFinishing);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameAuthDialog);
        assertFalse(Constant.isLogin);
    }

    /**
     * The backend offers three amounts, so the grid must reach 3 items. Tapping recharge before
     * choosing shows "请选择充值额度". Position 1 is "30", so the order created through pfc/wxPay must
     * hold order_money "30", and the started intent must open baseUrl + "pay/page?order_id=" +
     * that id.
     */
    @Test
    public void platformCurrencyBuysTheChosenAmount() throws Exception {
        loginDemo();
        backend.setPfcGoods(10, "6", "30", "68");
        Activity screen = Robolectric.buildActivity(DraroTiaPlatformRatioActivity.class).setup().get();
        GridView grid = screen.findViewById(ResourceUtil.getId(screen, "dy_ball_show_recharge_ratio"));
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        tap(screen, "drarotia_ball_recharge_ratio");
        assertEquals("请选择充值额度", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 1, 1);
        // Clearing earlier started activities makes the next started activity the one from the
        // recharge tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(screen, "drarotia_ball_recharge_ratio");
        Intent[] pay = new Intent[1];
        // The one-element array carries the intent out of the lambda so it can be checked after
        // the wait.
        waitFor(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        String orderId = backend.requests("pfc/wxPay").get(0).params.get("order_id");
        assertEquals("30", backend.orderData(orderId).get("order_money"));
        assertEquals(backend.baseUrl() + "pay/page?order_id=" + orderId, pay[0].getDataString());
        assertTrue(pay[0].hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    /**
     * The screen loads a fixed page. The test then calls the JavaScript interface registered as
     * "AndroidMoreGames" directly with a backend file address, and the download must end in an
     * intent typed as an Android package archive. The close button finishes the screen.
     */
    @Test
    public void moreGamesScreenDownloadsThroughItsBridge() throws Exception {
        loginDemo();
        Activity screen = Robolectric.buildActivity(DraroTiaBallFuncMoreGamesActivity.class).setup().get();
        WebView web = screen.findViewById(ResourceUtil.getId(screen, "drarotia_activity_more_games_web"));
        assertEquals("https://res.provider.example/statics/bl/index.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((DraroTiaBallFuncMoreGamesActivity) shadowOf(web).getJavascriptInterface("AndroidMoreGames"))
                .downApp(backend.jumpImageUrl());
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        tap(screen, "drarotia_activity_more_games_close");
        assertTrue(screen.isFinishing());
    }

    /**
     * The WebViewClient keeps addresses under the page's own host inside the WebView by returning
     * false. Another address returns true and starts a chooser, whose EXTRA_INTENT carries that
     * address as its data.
     */
    @Test
    public void moreGamesScreenOpensOtherSitesInTheBrowser() throws Exception {
        loginDemo();
        Activity screen = Robolectric.buildActivity(DraroTiaBallFuncMoreGamesActivity.class).setup().get();
        WebView web = screen.findViewById(ResourceUtil.getId(screen, "drarotia_activity_more_games_web"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://res.provider.example/statics/bl/g.html"));
        addBrowser("https://other.example/page");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://other.example/page", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
