/*
 * Checks how the SDK picks its ad id. The DY_TOUTIAO_OPEN number selects which channel meta-data
 * key getAd reads, and WALLE_CHANNEL is used when that reader finds nothing usable. A DY_CHANNEL
 * property overrides the package channel. The chosen id ends up in Constant.adId and in the init
 * request.
 */
package com.sdk.douyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.sdk.douyou.util.DraroTiaSDKParams;
import com.sdk.douyou.util.GameCofigUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The package's channel (read by the reader that DY_TOUTIAO_OPEN picks) is the ad id the SDK activates with. */
public class ChannelTest extends SdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Bundle meta = shadowOf(app.getPackageManager())
            .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;

    @Test
    public void packageChannelIsTheAdId() throws Exception {
        meta.putInt("DY_TOUTIAO_OPEN", 3);
        meta.putString("VASDOLLY_CHANNEL", "vd301");
        meta.putString("WALLE_CHANNEL", "w1");
        activeDemo();
        assertEquals("vd301", Constant.adId);
        assertEquals("vd301", backend.requests("api/Apply/init").get(0).params.get("ad_id"));
    }

    @Test
    public void eachSwitchHasItsReaderAndWalleTakesOver() {
        meta.putString("HUME_CHANNEL", "h1");
        meta.putString("KWAI_CHANNEL", "k1");
        meta.putString("VASDOLLY_CHANNEL", "v1");
        meta.putString("WALLE_CHANNEL", "w1");
        // Trace: 0 and 4 read WALLE_CHANNEL, 1 reads HUME_CHANNEL, 2 KWAI_CHANNEL and 3
        // VASDOLLY_CHANNEL.
        assertEquals("w1 h1 k1 v1 w1", ad(0) + " " + ad(1) + " " + ad(2) + " " + ad(3) + " " + ad(4));
        meta.putString("HUME_CHANNEL", "bytedance_hume");
        meta.putString("KWAI_CHANNEL", "");
        meta.remove("VASDOLLY_CHANNEL");
        // The hume default name, an empty kwai value and a missing vasdolly key all fall back to
        // w1.
        assertEquals("w1 w1 w1", ad(1) + " " + ad(2) + " " + ad(3));
    }

    @Test
    public void dyChannelOfThePropertiesWins() throws Exception {
        meta.putString("WALLE_CHANNEL", "w1");
        // Starts from the real asset config so that only DY_CHANNEL differs; the params are set
        // before activation reads them.
        Map<String, String> props = GameCofigUtil.getAssetPropConfig(app, GameCofigUtil.CONFIG_FILE);
        props.put("DY_CHANNEL", "fixed7");
        DraroTia.getInstance().developInfo = new DraroTiaSDKParams(props);
        activeDemo();
        assertEquals("fixed7", Constant.adId);
        assertEquals("fixed7", backend.requests("api/Apply/init").get(0).params.get("ad_id"));
    }

    private String ad(int open) {
        meta.putInt("DY_TOUTIAO_OPEN", open);
        return DraroTia.getInstance().getAd(app);
    }
}
