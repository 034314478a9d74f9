package com.sdk.drarotia.util.net;

import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GET twin of DraroTiaPostAsyncTask: same listener type, same handling of the answer.
 */
public class DraroTiaGetAsyncTask extends AsyncTask<Void, Void, String> {

    private Map<String, String> map;
    private String url_suffix;
    private DraroTiaPostAsyncTask.HttpGetDataListener httpGetDataListener;

    public DraroTiaGetAsyncTask(Map<String, String> map, String url_suffix, DraroTiaPostAsyncTask.HttpGetDataListener httpGetDataListener) {
        this.map = map;
        this.url_suffix = url_suffix;
        this.httpGetDataListener = httpGetDataListener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // get moves "Authorization" from the map to a header.
        String result = DraroTiaHttpUtil.get(map, url_suffix);
        return result;
    }

    /**
     * Runs on the main thread. Code 200 passes "data" to getData, 1045 passes the raw response to
     * Fail, any other code passes "msg"; an answer that is not JSON ("" or "系统异常" from get) or
     * lacks a field ends in Fail("网络返回异常").
     */
    @Override
    protected void onPostExecute(String aBoolean) {
        try {
            JSONObject object = new JSONObject(aBoolean);
            int code = object.getInt("code");
            if(code == 200){
                String jsonstr = object.getString("data");
                httpGetDataListener.getData(jsonstr);
            }else if(code == 1045){
                httpGetDataListener.Fail(aBoolean);
            }
            else{
                String msg = object.getString("msg");
                httpGetDataListener.Fail(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            httpGetDataListener.Fail("网络返回异常");
        }
        super.onPostExecute(aBoolean);
    }
}
