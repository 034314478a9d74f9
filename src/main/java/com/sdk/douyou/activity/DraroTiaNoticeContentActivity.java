/*
 * Configures a WebView with scripts, DOM storage, zoom and cache turned on and file access turned
 * off, then loads the address from the launching intent. Links clicked inside the page keep
 * loading in the same view. The header and the filter request both read shared constants, so those
 * constants must hold this notice's values before the screen starts.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

/**
 * Shows the page named by the "url" intent extra, titled with Constant.drarotia_notice_title. It
 * also lets the user filter the notice or contact service.
 */
public class DraroTiaNoticeContentActivity extends Activity {
    private WebView dy_pay_notice_webview;
    private TextView dy_pay_notice_title;
    private ImageView dy_pay_notice_colse;
    private TextView dy_activity_shield_notice;
    private TextView dy_activity_contact_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "drarotia_pay_notice_dialog"));
        Intent intent = getIntent();
        // The only value read from the intent; it is passed unchanged to loadUrl below.
        String url = intent.getStringExtra("url");
        dy_pay_notice_title = findViewById(ResourceUtil.getId(this, "dy_pay_notice_title"));
        // Taken from the shared constant, not from the intent or the loaded page, so it shows
        // whatever value was stored last.
        dy_pay_notice_title.setText(Constant.drarotia_notice_title);
        dy_pay_notice_colse = findViewById(ResourceUtil.getId(this, "dy_pay_notice_colse"));
        dy_pay_notice_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dy_pay_notice_webview = findViewById(ResourceUtil.getId(this, "dy_pay_notice_webview"));
        WebSettings webSettings = dy_pay_notice_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        dy_pay_notice_webview.setHorizontalScrollBarEnabled(false);
        // Text is drawn at 150 percent of normal size, and pinch zoom with the built-in controls
        // can enlarge it further.
        webSettings.setTextZoom(150);
        // With file access off, this view does not load file: URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //重设webSettings
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动adjust屏幕（可能是内容自适应）
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        // Any WebViewClient keeps link navigation inside this view; the override returns the
        // default false, so the WebView loads each clicked URL itself.
        dy_pay_notice_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // Loading starts only after every setting and the client are in place, so the first page
        // already uses them.
        dy_pay_notice_webview.loadUrl(url);
        dy_activity_shield_notice = findViewById(ResourceUtil.getId(this, "dy_activity_shield_notice"));
        dy_activity_shield_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterNotice();
            }
        });
        dy_activity_contact_service = findViewById(ResourceUtil.getId(this, "dy_activity_contact_service"));
        dy_activity_contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to the shared manager singleton without finishing, so this screen
                // stays open underneath.
                DraroTiaManage.getInstance().JustContactSetvice();
            }
        });
    }

    /**
     * Sends the id held in Constant.drarotia_notice_id, not one taken from the loaded URL. The
     * screen closes only on success; a failure is just logged and the page stays open.
     */
    public void filterNotice() {
        BaLeApi.getInstance().filterNotice(Constant.drarotia_notice_id, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                // The response body is only logged; any reply that reaches getData closes the
                // screen, whatever it contains.
                LogUtil.debug(data);
                finish();
            }

            @Override
            public void Fail(String error) {
                LogUtil.debug(error);
            }
        });
    }
}
