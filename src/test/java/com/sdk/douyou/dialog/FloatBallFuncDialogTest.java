/*
 * Checks each entry of the float ball's menu dialog after a demo login. The user entry opens
 * DraroTiaBallFuncActivity showing the account name, and the customer entry starts an intent for
 * the backend's customer-service URL. The notice entry opens DraroTiaNoticeActivity, and the menu
 * entry only closes the dialog. The choose helper reopens the menu before every tap because each
 * tap dismisses it.
 */
package com.sdk.douyou.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.activity.DraroTiaNoticeActivity;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.activity.DraroTiaBallFuncActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

public class FloatBallFuncDialogTest extends SdkTest {

    @Test
    public void menuOpensTheOlderUserCentreCustomerServiceAndNoticesOrJustCloses() throws Exception {
        // The customer entry's intent data must equal this URL.
        backend.setKfUrl("https://kf.example/chat");
        Activity main = loginDemo();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        choose(main, "dy_floatview_user_llayout");
        Activity centre = startNext();
        assertEquals(DraroTiaBallFuncActivity.class, centre.getClass());
        // The label is the literal prefix, including three spaces, followed by the logged-in
        // user's name.
        assertEquals("账号   " + DraroTia.getInstance().loginSuccessBean.getUser_name(),
                ((TextView) centre.findViewById(ResourceUtil.getId(centre, "dy_float_user_uids"))).getText().toString());

        choose(main, "dy_floatview_customer_llayout");
        // getNextStartedActivity consumes the intent, so the final null check sees only what the
        // menu entry itself starts.
        assertEquals("https://kf.example/chat", app.getNextStartedActivity().getDataString());

        choose(main, "dy_floatview_notice_llayout");
        assertEquals(DraroTiaNoticeActivity.class, startNext().getClass());

        choose(main, "dy_floatview_menu_llayout");
        // Nothing is started: the menu entry only dismisses the dialog.
        assertNull(app.getNextStartedActivity());
    }

    /** Opens the ball's menu through DraroTia and taps one entry; every entry closes the menu. */
    private static void choose(Activity main, String entry) {
        DraroTia.getInstance().showFloatFunc(main);
        // The latest dialog is the menu just opened, because showFloatFunc runs again on every
        // call.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(ResourceUtil.getId(main, entry)).performClick();
        assertFalse(menu.isShowing());
    }
}
