/*
 * Hosts a payment web page in a WebView and hands links with other schemes to installed apps.
 * onCreate reads the "url" extra and finishes with a toast when it is missing or empty; otherwise
 * it enables JavaScript, DOM storage and script-opened windows and sends both
 * shouldOverrideUrlLoading overloads through handleUrl. onDestroy destroys the WebView, which is
 * still null when onCreate ended early.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;

/**
 * Opens the H5 pay page given as the extra "url" (layout drarotia_activity_thirst_pay_webview).
 * http(s) pages stay in the WebView; any other scheme (the pay app's own links) is handed to the
 * system as ACTION_VIEW. Back closes the page; the order is checked when the game resumes.
 */
public class H5PayActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_thirst_pay_webview"));
        Bundle extras = getIntent().getExtras();
        // Extras are null when the intent carries none, and that case goes to the same error as an
        // empty url.
        String url = extras == null ? null : extras.getString("url");
        LogUtil.debug("H5PayActivity url:" + url);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "支付地址错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webView = (WebView) findViewById(ResourceUtil.getId(this, "thirst_pay_webView"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Both overloads are overridden: older platform versions call the String one and newer
        // ones the WebResourceRequest one, and both share handleUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }
        });
        webView.loadUrl(url);
    }

    /** true when the link left the WebView. */
    private boolean handleUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // false lets the WebView load http and https pages itself.
            return false;
        }
        LogUtil.debug("H5PayActivity open:" + url);
        try {
            // ACTION_VIEW lets the system pick the app registered for the scheme; with none
            // installed the toast is shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未安装相应的支付客户端", Toast.LENGTH_SHORT).show();
        }
        // true in both cases, so the WebView never tries to load a scheme it cannot show.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the whole page rather than stepping back through the WebView's history.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying it releases the WebView's resources along with the activity.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
