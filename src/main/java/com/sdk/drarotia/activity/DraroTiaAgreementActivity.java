/*
 * Shows the user agreement in two places at once: a text view filled from a bundled asset file,
 * and a WebView that loads an agreement page keyed by the SDK's ad id. A URL passed in the
 * "agreement" intent extra replaces that page, and the close button only finishes the activity.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.douyou.DraroTia;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.ResourceUtil;

/**
 * 客户协议界面
 *
 */
public class DraroTiaAgreementActivity extends Activity implements View.OnClickListener {
    private WebView drarotia_activity_agreement;
    private TextView dy_activity_agreement_content, dy_activity_agreement_btn;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_agreement"));

        dy_activity_agreement_content = (TextView) findViewById(ResourceUtil.getId(this, "dy_activity_agreement_content"));
        dy_activity_agreement_btn = (TextView) findViewById(ResourceUtil.getId(this, "dy_activity_agreement_btn"));
        // The asset text fills the text view regardless of what the WebView loads, so the
        // agreement is readable even while the page is still loading.
        dy_activity_agreement_content.setText(DraroTiaSDKTools.getFromAsset(this, "drarotia_agreement.txt"));
        dy_activity_agreement_btn.setOnClickListener(this);
        drarotia_activity_agreement = (WebView) findViewById(ResourceUtil.getId(this, "dy_activity_agreement_web"));
        WebSettings webSettings = drarotia_activity_agreement.getSettings();
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        drarotia_activity_agreement.setHorizontalScrollBarEnabled(false);//水平不显示
        // Together with the two calls below, this stops the page from reading local files through
        // file URLs, so it depends only on network content.
        webSettings.setAllowFileAccess(false); //不允许访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Text is drawn at 150 percent of its normal size; this stacks with the wide viewport and
        // the user's own zoom.
        webSettings.setTextZoom(150);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true); //设置支持缩放
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);// 开启缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);// 定位
        webSettings.setCacheMode(webSettings.LOAD_DEFAULT); // 缓存
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 排版适应屏幕

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新的窗口
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setSavePassword(false);//不保存密码
        webSettings.setDomStorageEnabled(true);//设置自带的本地存储功能打开
        webSettings.setAppCacheEnabled(true);
        // Any WebViewClient that returns the default false keeps link navigation inside this
        // WebView instead of handing it to an external browser.
        drarotia_activity_agreement.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // The page name comes from the SDK's ad id; for an ad id of 12 the path ends in
        // "/Id/12.html".
        drarotia_activity_agreement.loadUrl("https://api.provider.example//web/Agreement/info/Id/" + DraroTia.getInstance().getAdId() + ".html");

        // When the "agreement" extra is present, its value is loaded as a URL after the default
        // page has been requested, so it replaces the default page.
        Intent agreement=getIntent();
        String agreement_flag=agreement.getStringExtra("agreement");
        if(agreement!=null&&agreement_flag!=null){
            drarotia_activity_agreement.loadUrl(agreement_flag);
        }

    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by name at runtime, so each click is matched against the id
        // resolved from the layout name.
        if (v.getId() == ResourceUtil.getId(this, "dy_activity_agreement_btn")) {
            finish();
        }

    }

}
