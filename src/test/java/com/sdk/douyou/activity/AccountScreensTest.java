/*
 * Tests the SDK's account screens reached from the demo's login button: first-run registration,
 * account login with saved accounts, the links on the login screen, phone-code login and password
 * reset. Each test seeds the backend and the saved accounts, opens the first screen through
 * loginScreen and fills its fields by resource name. It then checks the toasts shown, the requests
 * the backend received and the login state the SDK reaches. The listener that loginScreen installs
 * records every onResult code, so a test can tell which results the SDK reported and how often.
 */
package com.sdk.douyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.douyou.dialog.FloatBallBindPhoneDialog;
import com.sdk.douyouapplication.R;
import com.sdk.drarotia.activity.DraroTiaAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountScreensTest extends SdkTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private final List<Integer> codes = new ArrayList<>();

    /** The demo, started with the given saved accounts, after its login button opened a screen. */
    private Activity loginScreen(String... saved) throws Exception {
        // Without saved accounts the login button leads to the register screen; with them it leads
        // to the account login screen, as the first two tests assert.
        if (saved.length > 0) saveAccounts(saved);
        // The listener is set before the login click, so every result of this login is recorded.
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }
        });
        activeDemo().findViewById(R.id.drarotia_login).performClick();
        // The first screen is started after a delay, so the clock is moved on before startNext
        // takes its intent.
        advance(1000);
        return startNext();
    }

    /**
     * showedToast matches any toast shown earlier in the test, so each expected text has to be new
     * for the check to prove anything.
     */
    private static void submitAndSee(Activity screen, String button, String toast) throws Exception {
        view(screen, button).performClick();
        waitFor(() -> ShadowToast.showedToast(toast));
    }

    @Test
    public void firstRunRegistersAPrefilledAccountAndLogsItIn() throws Exception {
        backend.addMember("player01", "pass001", null);
        Activity reg = loginScreen();
        assertTrue(reg instanceof DraroTiaPointUserRegisterActivity);
        TextView name = view(reg, "dy_activity_username_register_point");
        TextView pw = view(reg, "dy_activity_password_register_point");
        // The username is filled in after the screen opens; the password is read only after that.
        waitFor(() -> name.length() > 0);
        String prefilled = name.getText().toString(), password = pw.getText().toString();

        // Each failing submit trips one check: an empty name, a 5-character password where 6 are
        // needed, a name player01 already holds, and finally an unticked agreement.
        name.setText("");
        submitAndSee(reg, "dy_activity_btn_register_point", "请输入账号!!!");
        name.setText("player02");
        pw.setText("12345");
        submitAndSee(reg, "dy_activity_btn_register_point", "密码长度必须大于等于6位!!!");
        name.setText("player01");
        pw.setText(password);
        submitAndSee(reg, "dy_activity_btn_register_point", "该账号已被注册");
        // The agreement starts ticked, so this click unticks it and the click two lines down ticks
        // it again.
        view(reg, "dy_activity_agree_register_point").performClick();
        submitAndSee(reg, "dy_activity_btn_register_point", "请先同意用户协议和隐私协议");
        view(reg, "dy_activity_agree_register_point").performClick();
        name.setText(prefilled);
        view(reg, "dy_activity_btn_register_point").performClick();

        waitFor(() -> view(reg, "save_ll").getVisibility() == View.VISIBLE);
        // Exactly one result, code 39, is reported for the whole register-and-login run.
        assertEquals(List.of(39), codes);
        assertEquals("账号:" + prefilled, text(reg, "tv_dy_screen_account"));
        assertEquals("密码:" + password, text(reg, "tv_dy_screen_password"));
        waitFor(() -> Constant.isLogin);
        assertEquals(backend.membersIdOf(prefilled), DraroTia.getInstance().loginSuccessBean.getMembers_id());
        assertEquals(prefilled, DraroTia.getInstance().getUser().get(0).getUsername());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void accountLoginPicksASavedAccountAndChecksThePassword() throws Exception {
        int id = backend.addMember("player01", "pass001", null);
        backend.addMember("player02", "pass002", "13800000002");
        // Saved accounts are newest first; the phone account with an empty password comes first,
        // so its name is the one prefilled.
        Activity login = loginScreen("13800000002", "", "player01", "pass001");
        assertTrue(login instanceof DraroTiaPointLoginActivity);
        TextView name = view(login, "dy_activity_username_login_point");
        TextView pw = view(login, "dy_activity_password_login_point");
        assertEquals("13800000002", name.getText().toString());

        view(login, "dy_activity_point_login_agree").performClick();
        submitAndSee(login, "dy_activity_btn_login_point", "请先同意用户协议和隐私协议");
        view(login, "dy_activity_point_login_agree").performClick();
        // Clearing the name also clears the password, which the assertion on pw shows.
        pw.setText("x");
        name.setText("");
        assertEquals("", pw.getText().toString());
        submitAndSee(login, "dy_activity_btn_login_point", "账号不存在");

        view(login, "dy_activity_cb_account_login_point").performClick();
        // The popup lists both saved accounts; item 1 is player01, the older entry.
        ListPopupWindow accounts = ShadowListPopupWindow.getLatestListPopupWindow();
        assertEquals(2, accounts.getListView().getCount());
        accounts.performItemClick(1);
        waitFor(() -> "pass001".contentEquals(pw.getText()));
        assertEquals("player01", name.getText().toString());
        // player02's password is used to show that the server checks the password against the
        // chosen account.
        pw.setText("pass002");
        submitAndSee(login, "dy_activity_btn_login_point", "密码错误");
        pw.setText("pass001");
        view(login, "dy_activity_btn_login_point").performClick();

        waitFor(() -> Constant.isLogin);
        assertEquals(id, DraroTia.getInstance().loginSuccessBean.getMembers_id());
        // After this login a FloatBallBindPhoneDialog is the latest dialog shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FloatBallBindPhoneDialog);
        assertEquals("player01", DraroTia.getInstance().getUser().get(0).getUsername());
        // Both saved accounts are kept, with the one just used first.
        assertEquals(2, DraroTia.getInstance().getUser().size());
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountLoginLinksOpenTheirScreens() throws Exception {
        backend.setKfUrl("https://kf.example/chat");
        Activity login = loginScreen("13800000002", "");
        String[][] links = {{"dy_login_activity_register_ll", DraroTiaPointUserRegisterActivity.class.getName()},
                {"dy_login_activity_phone_ll", DraroTiaPointPhoneLoginActivity.class.getName()},
                {"dy_login_activity_forget_LL", DraroTiaPointFindPSWActivity.class.getName()},
                {"dy_activity_point_login_agreement", DraroTiaAgreementActivity.class.getName()}};
        for (String[] link : links) {
            view(login, link[0]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(link[1], next.getComponent().getClassName());
            // Each link is tried on a freshly built login screen, so one click's effect does not
            // carry over to the next.
            login = Robolectric.buildActivity(DraroTiaPointLoginActivity.class).setup().get();
        }
        // The customer-service icon opens the URL set on the backend as the data of a VIEW intent.
        view(login, "bale_user_customer_iv").performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://kf.example/chat", service.getDataString());
    }

    @Test
    public void phoneCodeLoginSignsUpANewNumber() throws Exception {
        Activity login = loginScreen("13800000002", "");
        view(login, "dy_login_activity_phone_ll").performClick();
        Activity phone = startNext();
        TextView number = view(phone, "dy_activity_phone_register_login_phone");
        TextView code = view(phone, "dy_activity_phone_register_login_message");
        TextView send = view(phone, "dy_activity_phone_register_login_get_message");
        // Seven digits fail the local length check before any request is sent.
        number.setText("1390000");
        submitAndSee(phone, "dy_activity_phone_register_login_get_message", "手机号码长度不正确!!!");
        number.setText("13900000002");
        send.performClick();
        // The label shows 59s once the code request has been accepted.
        waitFor(() -> "59s".contentEquals(send.getText()));
        String sent = backend.lastSmsCode("13900000002", "1");
        // A 3-digit code is refused locally. Next comes a 4-digit code chosen to differ from the
        // sent one ("2222" if "1111" was sent, otherwise "1111"), so it reaches the server and is
        // refused there.
        code.setText("123");
        submitAndSee(phone, "dy_activity_phone_register_login_btn", "验证码不正确!!!");
        code.setText(sent.equals("1111") ? "2222" : "1111");
        submitAndSee(phone, "dy_activity_phone_register_login_btn", "验证码错误");
        code.setText(sent);
        view(phone, "dy_activity_phone_register_login_btn").performClick();

        waitFor(() -> Constant.isLogin);
        assertEquals(List.of(39), codes);
        assertEquals(backend.membersIdOf("13900000002"), DraroTia.getInstance().loginSuccessBean.getMembers_id());
        assertEquals("13900000002", DraroTia.getInstance().getUser().get(0).getUsername());
        assertTrue(phone.isFinishing());
    }

    @Test
    public void findPasswordResetsItByCodeAndUpdatesTheSavedAccount() throws Exception {
        backend.addMember("player01", "pass001", "13800000001");
        Activity login = loginScreen("13800000001", "", "player01", "pass001");
        view(login, "dy_login_activity_forget_LL").performClick();
        Activity find = startNext();
        TextView number = view(find, "dy_activity_find_password_phone");
        TextView code = view(find, "dy_activity_find_password_message");
        TextView pw = view(find, "dy_activity_find_password_password");
        submitAndSee(find, "dy_activity_find_password_btn", "手机号码不能为空");
        number.setText("13800000009");
        // A number that no account has is refused when a code is requested.
        submitAndSee(find, "dy_activity_find_password_get_message", "该手机号未绑定账号");
        number.setText("13800000001");
        view(find, "dy_activity_find_password_get_message").performClick();
        // The code exists on the backend only after the request completes, so the test waits for
        // it.
        waitFor(() -> backend.lastSmsCode("13800000001", "3") != null);
        // The password length is checked before the code: "new1" is refused even though the code
        // is also wrong.
        code.setText("00000");
        pw.setText("new1");
        submitAndSee(find, "dy_activity_find_password_btn", "密码不能小于6位数");
        pw.setText("newpass1");
        submitAndSee(find, "dy_activity_find_password_btn", "验证码错误");
        code.setText(backend.lastSmsCode("13800000001", "3"));
        view(find, "dy_activity_find_password_btn").performClick();

        // A successful reset finishes the screen and updates the password of the saved account.
        waitFor(find::isFinishing);
        assertEquals("player01", DraroTia.getInstance().getUser().get(0).getUsername());
        assertEquals("newpass1", DraroTia.getInstance().getUser().get(0).getPassword());
        // The SDK opens the login screen again, with the new password filled in for the saved
        // account.
        Activity again = startNext();
        assertTrue(again instanceof DraroTiaPointLoginActivity);
        waitFor(() -> "newpass1".equals(text(again, "dy_activity_password_login_point")));
        view(again, "dy_activity_btn_login_point").performClick();
        waitFor(() -> Constant.isLogin);
    }

    @Test
    public void findPasswordReplyThatIsNoJsonEndsTheWaitWithAMessage() throws Exception {
        Activity login = loginScreen("13800000001", "");
        view(login, "dy_login_activity_forget_LL").performClick();
        Activity find = startNext();
        SdkTest.<TextView>view(find, "dy_activity_find_password_phone").setText("13800000001");
        SdkTest.<TextView>view(find, "dy_activity_find_password_message").setText("1234");
        SdkTest.<TextView>view(find, "dy_activity_find_password_password").setText("newpass1");
        // The backend's reply for forgotPwdSub is the plain text "ok", not JSON.
        backend.setAnswer("api/Apply/forgotPwdSub", "ok");
        submitAndSee(find, "dy_activity_find_password_btn", "网络返回异常");
        // The error toast comes with the SDK's waiting dialog being dismissed, so the wait does
        // not hang.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
