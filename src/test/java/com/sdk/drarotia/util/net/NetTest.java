/*
 * Unit tests for the network helpers. They check that DraroTiaHttpUtil.getBody turns a parameter
 * map into sorted, form-encoded pairs followed by an MD5 sign. They also check that
 * DraroTiaPostAsyncTask.onPostExecute sends each kind of response to getData or to Fail according
 * to its code, with no request made.
 */
package com.sdk.drarotia.util.net;

import static org.junit.Assert.assertEquals;

import com.sdk.douyou.Constant;
import com.sdk.douyou.SdkTest;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

public class NetTest extends SdkTest {

    @Test
    public void bodyIsSortedEncodedAndSigned() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("time_stamp", "17");
        map.put("Zone", "a*b c");
        map.put("name", "测试");
        map.put("oaid", "");
        // Keys come in code-point order, so capital Z sorts before lower-case n. '*' becomes %2A,
        // a space becomes '+', Chinese text becomes its UTF-8 bytes, and an empty value still
        // gives "oaid=".
        String pairs = "Zone=a%2Ab+c&name=%E6%B5%8B%E8%AF%95&oaid=&time_stamp=17";
        // The sign is the lowercase hex MD5 of the pairs followed by "&key=" and Constant.BaleKey,
        // hashed as UTF-8.
        String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
                .digest((pairs + "&key=" + Constant.BaleKey).getBytes(StandardCharsets.UTF_8)));
        assertEquals(pairs + "&sign=" + md5, DraroTiaHttpUtil.getBody(map));
    }

    @Test
    public void postTaskHandsOnDataOrFailsByCode() {
        List<String> got = new ArrayList<>();
        DraroTiaPostAsyncTask task = new DraroTiaPostAsyncTask(new HashMap<>(), "api/Apply/init",
                new DraroTiaPostAsyncTask.HttpGetDataListener() {
                    public void getData(String msg) { got.add("data " + msg); }
                    public void Fail(String msg) { got.add("fail " + msg); }
                });
        String limit = "{\"code\":1045,\"msg\":\"频繁\",\"data\":\"\"}";
        // Code 200 with a data object passes only that object's JSON text to getData.
        task.onPostExecute("{\"code\":200,\"msg\":\"ok\",\"data\":{\"order_id\":\"7\"}}");
        // Code 1045 hands the whole raw response to Fail, where other failure codes give only msg.
        task.onPostExecute(limit);
        task.onPostExecute("{\"code\":400,\"msg\":\"密码错误\",\"data\":\"\"}");
        // A code-200 response with no data field, and an empty body, both fail with the same fixed
        // message.
        task.onPostExecute("{\"code\":200,\"msg\":\"ok\"}");
        task.onPostExecute("");
        assertEquals(List.of("data {\"order_id\":\"7\"}", "fail " + limit, "fail 密码错误", "fail 网络返回异常",
                "fail 网络返回异常"), got);
    }
}
