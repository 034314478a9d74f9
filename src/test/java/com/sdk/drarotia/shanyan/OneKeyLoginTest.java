/*
 * Covers one-key phone login. When the backend switches phone-number login on, the demo's login
 * asks for READ_PHONE_STATE and, once it is granted, opens DraroTiaPointShanYanLoginActivity. The
 * tests check that the one-key button logs in the member of the phone's line number and sends code
 * 39 to the game listener. They also check that it waits while the agreement box is unticked, and
 * that an empty app id makes one-key init fail and fall back to account registration.
 */
package com.sdk.drarotia.shanyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.activity.DraroTiaPointShanYanLoginActivity;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.douyou.util.GameCofigUtil;
import com.sdk.douyouapplication.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OneKeyLoginTest extends SdkTest {

    @Test
    public void oneKeyLoginFromTheInitSwitchReachesTheGame() throws Exception {
        backend.setPhoneNumberLoginStatus(1);
        // The line number set on the shadow TelephonyManager is the phone number whose member must
        // end up logged in.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("13900000001");
        List<Integer> codes = new ArrayList<>();
        // Every result code is collected so the test can require exactly one result, 39.
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }
        });
        Activity chooser = openChooser();
        view(chooser, "dy_activity_shanyan_register_login_btn").performClick();
        waitFor(() -> Constant.isLogin);
        assertTrue(chooser.isFinishing());
        // The app id from the SDK's config must reach the backend as the "appid" parameter of
        // login/auto/login.
        assertEquals("YOUR_SHANYAN_APP_ID", backend.requests("login/auto/login").get(0).params.get("appid"));
        assertEquals(backend.membersIdOf("13900000001"), DraroTia.getInstance().loginSuccessBean.getMembers_id());
        assertEquals(List.of(39), codes);
    }

    @Test
    public void oneKeyLoginWaitsForTheAgreementBox() throws Exception {
        backend.setPhoneNumberLoginStatus(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("13900000001");
        Activity chooser = openChooser();
        // The box starts ticked, so this tap unticks it: the one-key tap then only shows the
        // "showToast" view, and nothing finishes or logs in. Ticking it again lets the same tap
        // log in.
        view(chooser, "dy_activity_phone_register_login_agree").performClick();
        view(chooser, "dy_activity_shanyan_register_login_btn").performClick();
        advance(1000);
        assertEquals(View.VISIBLE, view(chooser, "showToast").getVisibility());
        assertFalse(chooser.isFinishing() || Constant.isLogin);
        view(chooser, "dy_activity_phone_register_login_agree").performClick();
        view(chooser, "dy_activity_shanyan_register_login_btn").performClick();
        waitFor(() -> Constant.isLogin);
    }

    /** drarotia.properties with DY_SHANYAN_APP_ID left empty. */
    @Implements(GameCofigUtil.class)
    public static class EmptyShanYanAppId {
        /**
         * Replaces the static config lookup so the SDK sees an empty one-key app id; this only
         * takes effect because the test's Config instruments com.sdk.douyou.util.
         */
        @Implementation
        protected static String getShanYanAppId(Context context) {
            return "";
        }
    }

    /**
     * With the empty id, one-key init fails with "闪验初始化失败". Registration on the screen that
     * follows must then leave a positive member id.
     */
    @Test
    @Config(instrumentedPackages = "com.sdk.douyou.util", shadows = EmptyShanYanAppId.class)
    public void failedOneKeyInitFallsBackToAccountLogin() throws Exception {
        backend.setPhoneNumberLoginStatus(1);
        view(openChooser(), "dy_activity_shanyan_register_login_btn").performClick();
        waitFor(() -> "闪验初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        registerOnNextScreen(false);
        assertTrue(DraroTia.getInstance().loginSuccessBean.getMembers_id() > 0);
    }

    /** Starts the demo, taps its login button, grants the phone permission that the SDK asks and starts the
     * one-key chooser that follows. */
    private Activity openChooser() throws Exception {
        // The first requested permission must be READ_PHONE_STATE. It is granted in the shadow
        // application, and onRequestPermissionsResult is then called by hand with the same request
        // code so the SDK's handler runs as though the user allowed it.
        Activity main = activeDemo();
        main.findViewById(R.id.drarotia_login).performClick();
        advance(1000);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity chooser = startNext();
        assertTrue(chooser instanceof DraroTiaPointShanYanLoginActivity);
        return chooser;
    }
}
