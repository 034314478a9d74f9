/*
 * Runs DraroTiaHttpUtil.post off the main thread and delivers the parsed JSON reply to the
 * listener on the main thread. Code 200 passes the "data" field to getData, code 1045 passes the
 * whole raw reply to Fail, and any other code passes the "msg" field. A reply that cannot be
 * parsed, or that lacks the field it needs, reaches Fail with a fixed message.
 */
package com.sdk.drarotia.util.net;

import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaPostAsyncTask extends AsyncTask<Void, Void, String> {

    /**
     * post removes any Authorization entry from this map, so the map cannot be reused to resend a
     * header.
     */
    private Map<String, String> map;
    private String url_suffix;
    private HttpGetDataListener httpGetDataListener;

    public DraroTiaPostAsyncTask(Map<String, String> map, String url_suffix, HttpGetDataListener httpGetDataListener) {
        this.map = map;
        this.url_suffix = url_suffix;
        this.httpGetDataListener = httpGetDataListener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return DraroTiaHttpUtil.post(map, url_suffix);
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // post returns "" on failure, and new JSONObject("") throws, so network errors end in
            // the catch.
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if(code == 200){
                // getString also accepts a nested object or number and returns its text form.
                String jsonstr = object.getString("data");
                httpGetDataListener.getData(jsonstr);
            }else if(code == 1045){
                httpGetDataListener.Fail(result);
            }
            else{
                String msg = object.getString("msg");
                httpGetDataListener.Fail(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            httpGetDataListener.Fail("网络返回异常");
        }
        super.onPostExecute(result);
    }

    /**
     * Both callbacks run on the main thread, from onPostExecute.
     */
    public interface HttpGetDataListener {
        void getData(String msg);
        void Fail(String msg);
    }

}
