/*
 * Tests the quick-login dialog offered for a saved account. Its countdown either logs in on its
 * own or is cancelled by the switch button, and the saved password must survive a process restart
 * without being stored readably. Accounts are seeded on the fake backend and saved locally, and
 * the demo's login button opens the dialog, which is found by its fragment tag. Login requests
 * recorded by the backend show whether login ran and with which credentials.
 */
package com.sdk.douyou.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.activity.DraroTiaPointLoginActivity;
import com.sdk.douyouapplication.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class QuickLoginTest extends SdkTest {

    /**
     * Looks the dialog up by tag on every call; the lookup yields null once the dialog has been
     * removed.
     */
    private static DialogFragment quick(Activity main) {
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("DraroTiaQuickLoginDialog");
    }

    @Test
    public void savedAccountLogsInAfterTheCountdownOrSwitches() throws Exception {
        backend.setBindPhonePrompt(false);
        backend.addMember("player01", "pass001", null);
        int id = backend.addMember("player02", "pass002", null);
        // player02 is saved first and is the account the dialog offers.
        saveAccounts("player02", "pass002", "player01", "pass001");
        Activity main = activeDemo();
        main.findViewById(R.id.drarotia_login).performClick();
        advance(1000);
        assertEquals("player02", text(quick(main).getDialog(), "dy_dialog_quick_login_account"));
        // Switching opens the point-login activity and must stop the countdown. Three seconds
        // later, no login request has been sent.
        view(quick(main).getDialog(), "dy_dialog_quick_login_switch").performClick();
        assertTrue(startNext() instanceof DraroTiaPointLoginActivity);
        advance(3000);
        assertTrue(backend.requests("api/Apply/login").isEmpty());

        // Reopening through showLogin restarts the flow; the two advances cover the dialog
        // appearing and the countdown running out.
        DraroTia.getInstance().showLogin(main);
        advance(1000);
        advance(3000);
        waitFor(() -> Constant.isLogin);
        assertEquals("player02", backend.requests("api/Apply/login").get(0).params.get("user_name"));
        assertEquals(id, DraroTia.getInstance().loginSuccessBean.getMembers_id());
        assertEquals("登录成功", text(quick(main).getDialog(), "dy_dialog_quick_login_text"));
        // A second after success the dialog is gone and its tag no longer resolves.
        advance(1000);
        assertEquals(null, quick(main));
    }

    @Test
    public void savedPasswordIsNotKeptInPlainTextAndStillLogsInAfterARestart() throws Exception {
        backend.setBindPhonePrompt(false);
        loginDemo();
        String password = DraroTia.getInstance().getUser().get(0).getPassword();
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("drarotia_225", 0)
                .getString("dy_user_info", "");
        // The stored preference must hold neither the plain password nor an empty password field.
        // The stored text is used as the failure message.
        assertFalse(saved, saved.contains(password) || saved.contains("\"password\":\"\""));

        advance(5000); // the old process's float-ball timer
        // After the restart only stored preferences remain. If the last login request still sends
        // the original password, it was restored from storage.
        newProcess();
        Activity main = activeDemo();
        main.findViewById(R.id.drarotia_login).performClick();
        advance(1000);
        advance(3000);
        waitFor(() -> Constant.isLogin);
        var logins = backend.requests("api/Apply/login");
        assertEquals(password, logins.get(logins.size() - 1).params.get("password"));
        assertEquals("登录成功", text(quick(main).getDialog(), "dy_dialog_quick_login_text"));
    }
}
