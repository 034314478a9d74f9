package com.sdk.douyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InitTest extends SdkTest {

    @Test
    public void demoAppActivatesTheSdkAgainstTheBackend() throws Exception {
        backend.setKfUrl("https://kf.example/chat");
        launchDemo();
        waitFor(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("225", backend.requests("api/Apply/init").get(0).params.get("ad_id"));
        assertEquals("https://kf.example/chat", Constant.kf_link);
        assertTrue(Constant.adId.equals("225"));
    }
}
