/*
 * Checks the share button of the demo game: a tap reads share settings from the backend and
 * reports through the SDK listener's onResult. The listener that demo installs records each result
 * as its code and message, so results holds one test's results in order. A share app is only
 * present when a test registers one with the package manager.
 */
package com.sdk.douyou.fun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.douyouapplication.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DraroTiaShareTest extends SdkTest {

    private final List<String> results = new ArrayList<>();

    private Activity demo() throws Exception {
        Activity main = activeDemo();
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        return main;
    }

    @Test
    public void shareButtonSharesWithTheIdsOfTheBackend() throws Exception {
        Activity main = demo();
        // These three ids from the backend have to reach the shared intent as extras.
        backend.setShareIds("11,12", "app-7", "label-3");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.share";
        app.activityInfo.name = "com.example.share.ShareActivity";
        // Registering one activity for ACTION_SEND with text/plain gives the share a target;
        // without it the share fails, as the next test shows.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        main.findViewById(R.id.share).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals("[61 分享成功]", results.toString());
        // The started intent wraps the send intent in EXTRA_INTENT, so the extras are read from
        // the inner one.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("测试分享标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("测试分享内容", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("11,12", send.getStringExtra("hashtag_ids"));
        assertEquals("app-7", send.getStringExtra("app_id"));
        assertEquals("label-3", send.getStringExtra("group_label_id"));
    }

    @Test
    public void shareFailsWithoutAShareAppAndWithoutTheBackend() throws Exception {
        Activity main = demo();
        main.findViewById(R.id.share).performClick();
        // The first click fails because no app handles the send intent.
        waitFor(() -> results.size() == 1);
        // With the backend stopped, the second click fails with the same code 62 but a different
        // message.
        backend.stop();
        main.findViewById(R.id.share).performClick();
        waitFor(() -> results.size() == 2);
        assertEquals("[62 分享失败, 62 网络返回异常]", results.toString());
    }

    @Test
    public void shareSettingsThatAreNotJsonReportAFailedShare() throws Exception {
        Activity main = demo();
        // An empty answer is not JSON and is reported with the same code and message as a missing
        // share app.
        backend.setAnswer("api/Apply/taptapShare", "");
        main.findViewById(R.id.share).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals("[62 分享失败]", results.toString());
    }
}
