/*
 * Checks the real-name gate on a saved-account login when the backend has indulge switched on and
 * the bind-phone prompt off. The dialog appears before isLogin is set and rejects bad input step
 * by step. Only a well-formed ID number completes the login and stores the name on the member.
 */
package com.sdk.drarotia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.util.view.TipDialog;
import com.sdk.douyouapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RealNameAuthTest extends SdkTest {

    @Test
    public void switchedOnIndulgeAsksForRealNameBeforeEnter() throws Exception {
        backend.setIndulgeSwitch(1);
        backend.setBindPhonePrompt(false);
        int id = backend.addMember("player01", "pass001", null);
        saveAccounts("player01", "pass001");
        Activity main = activeDemo();
        main.findViewById(R.id.drarotia_login).performClick();
        advance(4000);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameAuthDialog);
        Dialog auth = ShadowDialog.getLatestDialog();
        assertFalse(Constant.isLogin);
        TextView name = view(auth, "auth_name"), card = view(auth, "auth_card");
        view(auth, "auth_btn").performClick();
        // The empty name is checked first, so the card is not looked at until a name is filled in.
        assertEquals("姓名输入不正确!!!", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        card.setText("1101011990");
        view(auth, "auth_btn").performClick();
        // A 10-character ID number is refused with a toast, without any dialog.
        assertEquals("身份证号输入不正确!!!", ShadowToast.getTextOfLatestToast());
        // An 18-character value ending in a letter passes the length check but ends in a TipDialog
        // reading "身份证号格式不正确", with the auth dialog still open.
        card.setText("11010119900101123A");
        view(auth, "auth_btn").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertEquals("身份证号格式不正确", text(ShadowDialog.getLatestDialog(), "dy_dialog_ios_content"));
        // Eighteen digits are accepted: the dialog closes, isLogin is set and the backend stores
        // true_name for the member.
        card.setText("110101199001011234");
        view(auth, "auth_btn").performClick();

        waitFor(() -> Constant.isLogin);
        assertTrue(!auth.isShowing());
        assertEquals(id, DraroTia.getInstance().loginSuccessBean.getMembers_id());
        assertEquals("张三", backend.memberData(id).get("true_name"));
    }
}
