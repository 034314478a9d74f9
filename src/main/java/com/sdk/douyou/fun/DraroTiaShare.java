/*
 * Shares to TapTap using hashtag, app and group label ids fetched from the server, and reports
 * success or failure through DraroTia.onResult.
 */
package com.sdk.douyou.fun;

import android.app.Activity;

import com.sdk.douyou.DraroTia;
import com.sdk.drarotia.bean.ShareBean;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.util.LogUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.taptapshare.TapTapShareBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaShare {
    public static void share(Activity context, ShareBean shareBean) {

        // Nothing is built until the server replies, so the share happens inside this callback
        // with the activity captured here.
        BaLeApi.getInstance().tapshare(new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                LogUtil.debug("tapshare:" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Missing keys become empty strings rather than a failure, and the share is
                    // still attempted.
                    String hashtagIds = jsonObject.optString("hashtag_ids", "");
                    String appId = jsonObject.optString("app_id", "");
                    String groupLabelId = jsonObject.optString("group_label_id", "");

                    TapTapShareBuilder tapTapShareBuilder = new TapTapShareBuilder();
                    tapTapShareBuilder.addTitle(shareBean.getTitle());
                    tapTapShareBuilder.addContents(shareBean.getContents());
                    tapTapShareBuilder.addHashtagIds(hashtagIds);
                    tapTapShareBuilder.addAppId(appId);
                    tapTapShareBuilder.addGroupLabelId(groupLabelId);

                    // Only result code 0 counts as success. Any other code is reported as
                    // CODE_SHARE_ERROR.
                    int resultCode = tapTapShareBuilder.build().share(context); //返回结果
                    LogUtil.debug("share resultCode:"+resultCode);
                    if (resultCode == 0){
                        DraroTia.getInstance().onResult(DraroTiaSDKListener.CODE_SHARE_COMPLETE, "分享成功");
                    }else {
                        DraroTia.getInstance().onResult(DraroTiaSDKListener.CODE_SHARE_ERROR, "分享失败");
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON is reported as 62.
                    e.printStackTrace();
                    DraroTia.getInstance().onResult(DraroTiaSDKListener.CODE_SHARE_ERROR, "分享失败");
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug("分享失败:" + msg);
                // A network failure passes the server's message through instead of the fixed
                // failure text.
                DraroTia.getInstance().onResult(DraroTiaSDKListener.CODE_SHARE_ERROR, msg);

            }
        });

    }

}
