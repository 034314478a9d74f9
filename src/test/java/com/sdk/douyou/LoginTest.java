/*
 * Walks through the demo's login-related screens: the not-inited tip, the bind-phone prompt after
 * login, logout bringing the quick login dialog back, and anti-addiction tips with their
 * 300-second recheck. Tests drive real views by resource name, wait on the test backend and read
 * started activities with startNext.
 */
package com.sdk.douyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sdk.douyou.activity.DraroTiaPointLoginActivity;
import com.sdk.douyou.activity.DraroTiaSwitchRealNameActivity;
import com.sdk.douyou.dialog.DraroTiaQuickLoginDialog;
import com.sdk.douyou.dialog.FloatBallBindPhoneDialog;
import com.sdk.douyou.util.view.TipDialog;
import com.sdk.douyouapplication.R;
import com.sdk.drarotia.activity.DraroTiaExitActivity;
import com.sdk.drarotia.util.ball.DYFloatViewManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoginTest extends SdkTest {

    @Test
    public void loginBeforeActivationShowsTheNotInitedTip() throws Exception {
        // With the backend stopped, activation never succeeds, so login shows the TipDialog
        // instead of a login screen.
        backend.stop();
        Activity main = launchDemo().get();
        main.findViewById(R.id.drarotia_login).performClick();
        advance(1000);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        assertEquals("SDK 未初始化", text(tip, "dy_dialog_ios_content"));
    }

    @Test
    public void enterReachesTheGameAndTheBindPhonePromptBindsANumber() throws Exception {
        loginDemo();
        assertTrue(DYFloatViewManager.isShow);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof FloatBallBindPhoneDialog && bind.isShowing());
        TextView phone = view(bind, "bind_phone_number"), code = view(bind, "bind_phone_code");
        TextView send = view(bind, "forget_password_send_btn");
        phone.setText("1370000");
        // A 7-digit number is refused on the spot with a toast; 11 digits sends the code and
        // starts the countdown shown as 59s.
        send.performClick();
        assertEquals("手机号码长度不正确!!!", ShadowToast.getTextOfLatestToast());
        phone.setText("13700000001");
        send.performClick();
        waitFor(() -> "59s".contentEquals(send.getText()));
        assertEquals("2", backend.requests("api/Apply/sendSmsCode").get(0).params.get("sms_code"));
        // A wrong code keeps the dialog open; the backend's last code for the number closes it and
        // binds the phone both locally and on the backend.
        code.setText("00000");
        view(bind, "bind_btn").performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        code.setText(backend.lastSmsCode("13700000001"));
        view(bind, "bind_btn").performClick();
        waitFor(() -> !bind.isShowing());
        assertEquals("13700000001", Constant.user_info_phone);
        int id = DraroTia.getInstance().loginSuccessBean.getMembers_id();
        assertEquals("13700000001", backend.memberData(id).get("mobile"));
    }

    @Test
    public void logoutTellsTheGameWhichShowsLoginAgain() throws Exception {
        Activity main = loginDemo();
        main.findViewById(R.id.logout).performClick();
        assertFalse(Constant.isLogin);
        assertNull(DraroTia.getInstance().loginSuccessBean);
        assertFalse(DYFloatViewManager.isShow);
        assertEquals("退回登录页面,重新拉起登录", ShadowToast.getTextOfLatestToast());
        advance(1000);
        // The quick login dialog opens after a delay, hence the clock advance.
        assertTrue(main.getFragmentManager().findFragmentByTag("DraroTiaQuickLoginDialog") instanceof DraroTiaQuickLoginDialog);
    }

    @Test
    public void antiAddictionTipsRecheckAndSwitchAccount() throws Exception {
        // No bind-phone prompt plus a saved account make the login lead straight to the
        // anti-addiction activity as the next one started.
        backend.setBindPhonePrompt(false);
        backend.addMember("player01", "pass001", null);
        saveAccounts("player01", "pass001");
        Activity main = activeDemo();
        backend.setIndulgeSwitch(1);
        List<Runnable> in300s = new ArrayList<>();
        // Swaps the SDK's scheduler for one that only records 300-second tasks, without running
        // them or returning a future, so the test decides when the recheck runs.
        DraroTia.getInstance().executorService = new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
                if (unit.toSeconds(delay) == 300) in300s.add(command);
                return null;
            }
        };
        main.findViewById(R.id.drarotia_login).performClick();
        advance(4000);
        waitFor(() -> in300s.size() == 1);
        Activity tip = startNext();
        assertTrue(tip instanceof DraroTiaSwitchRealNameActivity);
        // With indulge switch 1 the tip hides the switch-account button; its confirm button
        // finishes the tip and keeps the login.
        assertEquals(View.GONE, view(tip, "drarotia_antiaddiction_switch_tv").getVisibility());
        view(tip, "drarotia_antiaddiction_sure_tv").performClick();
        assertTrue(tip.isFinishing() && Constant.isLogin);

        // Switch 2 on the manual recheck sets show_tip to 2; that tip hides confirm and offers
        // exit and switch instead.
        backend.setIndulgeSwitch(2);
        in300s.get(0).run();
        waitFor(() -> Constant.drarotia_antiaddiction_show_tip == 2);
        Activity tip2 = startNext();
        assertEquals(View.GONE, view(tip2, "drarotia_antiaddiction_sure_tv").getVisibility());
        view(tip2, "drarotia_antiaddiction_eixt_tv").performClick();
        assertTrue(startNext() instanceof DraroTiaExitActivity);
        // Switching account logs out and later opens the point login activity; no new 300-second
        // task is scheduled.
        view(tip2, "drarotia_antiaddiction_switch_tv").performClick();
        assertFalse(Constant.isLogin);
        advance(1000);
        assertTrue(startNext() instanceof DraroTiaPointLoginActivity);
        assertEquals(1, in300s.size());
    }
}
