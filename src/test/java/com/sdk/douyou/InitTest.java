/*
 * Covers the SDK's activation from the demo app. It checks what the init request sends and what
 * the backend answer sets in Constant and on the singleton. It also covers the phone-state
 * permission path, reloading saved users and orders from the drarotia_225 preferences, a second
 * init being ignored, and retrying through the init button after a failure. Each test launches the
 * demo and waits for the activation toast or log.
 */
package com.sdk.douyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sdk.douyou.util.JavaBeamToJsonUtils;
import com.sdk.douyouapplication.MainActivity;
import com.sdk.douyouapplication.R;
import com.sdk.drarotia.bean.OrderInfoBean;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Map;

public class InitTest extends SdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void demoAppActivatesTheSdkAgainstTheBackend() throws Exception {
        backend.setKfUrl("https://kf.example/chat");
        backend.setIndulgeSwitch(1);
        backend.setAdParam("taku-app", "taku-key", "taku-ad");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        launchDemo();
        waitFor(() -> ShadowToast.showedToast("激活成功"));
        Map<String, String> sent = backend.requests("api/Apply/init").get(0).params;
        // Without phone permission, the android id is also sent as imei.
        assertEquals("225", sent.get("ad_id"));
        assertEquals("a1b2c3", sent.get("android_id"));
        assertEquals("a1b2c3", sent.get("imei"));
        // Each value set on the backend comes back in the init answer and lands in a static field.
        assertEquals("https://kf.example/chat", Constant.kf_link);
        assertEquals(1, Constant.indulge_switch);
        assertEquals(1, DraroTia.getInstance().authStatus);
        assertEquals("taku-ad", Constant.DY_TAKU_ADID);
        assertTrue(Constant.openAD);
    }

    @Test
    public void phoneStateIsAskedFirstAndTheAnswerInitsAgain() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DY_PERMISSION_OPEN", "1");
        Activity main = launchDemo().get();
        // With DY_PERMISSION_OPEN set to 1 the demo asks for permissions first, using request code
        // 1000111, and sends no init until the answer.
        assertEquals(1000111, shadowOf(main).getLastRequestedPermission().requestCode);
        advance(1000);
        assertTrue(backend.requests("api/Apply/init").isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        // Granting the permission and passing the result to the activity runs init again, which
        // now reads the IMEI and records no_open_power in the preferences.
        main.onRequestPermissionsResult(1000111, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowToast.showedToast("激活成功"));
        assertEquals("861234567890123", backend.requests("api/Apply/init").get(0).params.get("imei"));
        assertTrue(app.getSharedPreferences("drarotia_225", 0).getBoolean("no_open_power", false));
    }

    @Test
    public void savedUsersAndOrdersAreReloaded() throws Exception {
        OrderInfoBean order = new OrderInfoBean();
        order.setXxx("ORD-1");
        // Both lists are stored as JSON arrays; the order goes through the SDK's own bean-to-JSON
        // helper so the reload reads the same format.
        app.getSharedPreferences("drarotia_225", 0).edit()
                .putString("dy_user_info", "[{\"account\":\"dy_saved\",\"password\":\"pw1\"}]")
                .putString("dy_order_info", new JSONArray().put(JavaBeamToJsonUtils.OrderToJson(order)).toString())
                .commit();
        launchDemo();
        assertEquals("dy_saved", DraroTia.getInstance().getUser().get(0).getUsername());
        assertEquals("pw1", DraroTia.getInstance().getUser().get(0).getPassword());
        assertEquals("ORD-1", DraroTia.getInstance().getOrders().get(0).getXxx());
    }

    @Test
    public void initOnceInitedLeavesTheSdkAsItIs() throws Exception {
        Activity main = launchDemo().get();
        waitFor(() -> ShadowToast.showedToast("激活成功"));
        // A second demo activity runs init again; the context, the game callback and the request
        // count stay those of the first.
        Robolectric.buildActivity(MainActivity.class).setup();
        advance(1000);
        assertSame(main, DraroTia.getInstance().context);
        assertSame(main, DraroTia.getInstance().gameCallback);
        assertEquals(1, backend.requests("api/Apply/init").size());
    }

    @Test
    public void initButtonActivatesAfterAFailedActivation() throws Exception {
        backend.stop();
        Activity main = launchDemo().get();
        // With the backend stopped, activation fails with a log line starting 激活： and shows no
        // toast.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("激活：")));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Restarting on the port of BASE_URL lets the retry reach the backend.
        backend.start(URI.create(Constant.BASE_URL).getPort());
        main.findViewById(R.id.drarotia_init).performClick();
        waitFor(() -> ShadowToast.showedToast("激活成功"));
    }
}
