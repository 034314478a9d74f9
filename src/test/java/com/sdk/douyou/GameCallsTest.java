/*
 * Exercises the demo app's buttons and the SDK calls a game makes before or after login: role
 * reports reaching the test backend, the reward ad adapter and the jump-info dialog. listen
 * collects onResult codes from the SDK listener, and logged looks for an exact message under the
 * DraroTia log tag. Most tests log in or activate through the demo first, then wait for background
 * requests before asserting.
 */
package com.sdk.douyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.data.DouYouDataCollection;
import com.sdk.douyou.dialog.DraroTiaJumpInfoDialog;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyouapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameCallsTest extends SdkTest {

    /**
     * Codes delivered to the game listener; stays empty until listen is called.
     */
    private final List<Integer> codes = new ArrayList<>();

    private void listen() {
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }
        });
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("DraroTia").stream().anyMatch(l -> msg.equals(l.msg));
    }

    @Test
    public void roleReportButtonSendsTheRoleAfterLogin() throws Exception {
        Activity main = loginDemo();
        listen();
        main.findViewById(R.id.reportRole).performClick();
        int id = DraroTia.getInstance().loginSuccessBean.getMembers_id();
        // The report is sent in the background, so the test polls the member's roles on the
        // backend until one appears.
        waitFor(() -> !((List<?>) backend.memberData(id).get("roles")).isEmpty());
        @SuppressWarnings("unchecked")
        Map<String, String> role = ((List<Map<String, String>>) backend.memberData(id).get("roles")).get(0);
        assertEquals("2", role.get("type"));
        // These are the role fields hard-coded in the demo's report button.
        assertEquals("693327980658951", role.get("role_id"));
        assertEquals("hehehe", role.get("role_name"));
        assertEquals("783368", role.get("server_id"));
        assertEquals("服务器名称", role.get("server_name"));
        assertEquals("324", role.get("role_level"));
        // The listener received code 41 after the report.
        assertTrue(codes.contains(41));
        assertEquals("hehehe", Constant.wsj_rolename);
        assertEquals("服务器名称", Constant.wsj_servername);
        // The role is also kept locally: its names in Constant, the bean in the data collection.
        assertEquals("693327980658951", DouYouDataCollection.getInstance().getRoleInfoBean().getId());
    }

    @Test
    public void roleReportSendsNoVipLevelAsTheBalance() throws Exception {
        loginDemo();
        RoleInfoBean bean = new RoleInfoBean();
        bean.setType(2);
        bean.setId("r1");
        bean.setSid("s1");
        // The vip value goes out as role_vip, while role_balence is sent as 0 even though a vip is
        // set.
        bean.setVip("7");
        DraroTia.getInstance().reportRole(DraroTia.getInstance().context, bean);
        waitFor(() -> !backend.requests("api/Apply/upRoleInfo").isEmpty());
        assertEquals("7", backend.requests("api/Apply/upRoleInfo").get(0).params.get("role_vip"));
        assertEquals("0", backend.requests("api/Apply/upRoleInfo").get(0).params.get("role_balence"));
    }

    @Test
    public void beforeLoginRoleReportAndRewardAdDoNothing() throws Exception {
        Activity main = launchDemo().get();
        waitFor(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        listen();
        main.findViewById(R.id.reportRole).performClick();
        main.findViewById(R.id.GroMoreAD).performClick();
        // One second of clock time lets any posted work run, so empty results mean the taps were
        // ignored, not merely late.
        advance(1000);
        assertTrue(backend.requests("api/Apply/upRoleInfo").isEmpty());
        assertTrue(codes.isEmpty());
        assertNull(DouYouDataCollection.getInstance().getRoleInfoBean());
        assertFalse(logged("调用拉起广告接口成功"));
    }

    @Test
    public void rewardAdFallsBackToTheAdapterAndLogoutClosesIt() throws Exception {
        Activity main = loginDemo();
        // openAD comes from the init answer; with it set, the ad call is logged, and logout logs
        // the matching close before clearing the login.
        assertTrue(Constant.openAD);
        main.findViewById(R.id.GroMoreAD).performClick();
        assertTrue(logged("调用拉起广告接口成功"));
        main.findViewById(R.id.logout).performClick();
        assertTrue(logged("调用关闭广告接口成功"));
        assertFalse(Constant.isLogin);
    }

    @Test
    public void jumpInfoShowsTheImageOnlyWhenTheBackendSaysSo() throws Exception {
        Activity main = launchDemo().get();
        waitFor(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        // With the first flag at 0 the image URL is still stored, but no dialog opens.
        backend.setJumpInfo(0, backend.jumpImageUrl(), "https://www.example.com/jump");
        main.findViewById(R.id.jumpInfo).performClick();
        waitFor(() -> !Constant.drarotia_jumpInfo_img_url.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        backend.setJumpInfo(1, backend.jumpImageUrl(), "https://www.example.com/jump");
        main.findViewById(R.id.jumpInfo).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DraroTiaJumpInfoDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(ResourceUtil.getId(main, "drarotia_jumpinfo_img"));
        // The image loads asynchronously; tapping it then starts an activity whose data is the
        // jump URL.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        Intent jump = org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        assertNotNull(jump);
        assertEquals("https://www.example.com/jump", jump.getDataString());
        dialog.findViewById(ResourceUtil.getId(main, "drarotia_jumpinfo_close")).performClick();
        assertFalse(dialog.isShowing());
    }
}
