/*
 * Runs the parent's background request flow with the HTTP call swapped for a GET, so listener and
 * answer handling stay shared.
 */
package com.sdk.drarotia.util.net;

import java.util.Map;

/**
 * The GET twin of DraroTiaPostAsyncTask: the request goes through DraroTiaHttpUtil.get; the listener and the
 * handling of the answer are the POST task's.
 */
public class DraroTiaGetAsyncTask extends DraroTiaPostAsyncTask {

    /**
     * Copies of the constructor arguments kept for doInBackground, which replaces the parent's
     * request.
     */
    private Map<String, String> map;
    private String url_suffix;

    public DraroTiaGetAsyncTask(Map<String, String> map, String url_suffix, HttpGetDataListener httpGetDataListener) {
        super(map, url_suffix, httpGetDataListener);
        this.map = map;
        this.url_suffix = url_suffix;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // get moves "Authorization" from the map to a header.
        return DraroTiaHttpUtil.get(map, url_suffix);
    }
}
