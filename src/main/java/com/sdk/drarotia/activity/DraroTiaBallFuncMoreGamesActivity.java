/*
 * Hosts the more-games web page in a JavaScript-enabled WebView and exposes this activity to the
 * page as the "AndroidMoreGames" object. Through it, the page can call openUrl to open links
 * externally and downApp to download an app. Navigation stays in the WebView only while scheme,
 * host and port match the page URL; any other link goes to openUrl. Toolbar views go back, reload,
 * or close, and closing brings the floating ball back, while the system Back key is ignored.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.util.DownloadApkTool;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;

public class DraroTiaBallFuncMoreGamesActivity extends Activity implements View.OnClickListener {
    /**
     * Serves both as the page that is loaded and as the origin that decides which links stay
     * inside the WebView.
     */
    private static final String MORE_GAMES_URL = "https://res.provider.example/statics/bl/index.html";
    private WebView drarotia_activity_more_games_web;
    private LinearLayout drarotia_activity_more_games_back, drarotia_ball_closes_white;
    private TextView drarotia_activity_more_games_refresh, drarotia_activity_more_games_close,drarotia_acticity_more_game_title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_more_games"));

        drarotia_acticity_more_game_title= (TextView) findViewById(ResourceUtil.getId(this,"drarotia_acticity_more_game_title"));
        drarotia_acticity_more_game_title.setText("更多游戏");
        drarotia_activity_more_games_refresh = (TextView) findViewById(ResourceUtil.getId(this, "drarotia_activity_more_games_refresh"));
        drarotia_activity_more_games_refresh.setOnClickListener(this);
        drarotia_activity_more_games_close = (TextView) findViewById(ResourceUtil.getId(this, "drarotia_activity_more_games_close"));
        drarotia_activity_more_games_close.setOnClickListener(this);
        drarotia_activity_more_games_back = (LinearLayout) findViewById(ResourceUtil.getId(this, "drarotia_activity_more_games_back"));
        drarotia_activity_more_games_back.setOnClickListener(this);
        drarotia_ball_closes_white = (LinearLayout) findViewById(ResourceUtil.getId(this, "drarotia_ball_closes_white"));
        drarotia_ball_closes_white.setOnClickListener(this);

        drarotia_activity_more_games_web = (WebView) findViewById(ResourceUtil.getId(this, "drarotia_activity_more_games_web"));

        WebSettings webSettings = drarotia_activity_more_games_web.getSettings();
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File access is allowed here, unlike in the agreement screen.
        webSettings.setAllowFileAccess(true); //设置可以访问文件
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
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // The page can call only the methods marked @JavascriptInterface, here openUrl and
        // downApp.
        drarotia_activity_more_games_web.addJavascriptInterface(this,"AndroidMoreGames"); //注入js对象,参数 1:指定Java接口,参数二: js调用的时候 要使用的名字,
        drarotia_activity_more_games_web.setWebViewClient(new WebViewClient()  {
            // The default implementation of this overload forwards the URL string to the overload
            // below, so the same-site check also runs on newer devices.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // 只在本页面的站点内跳转(js接口只对本站点开放)，其它链接交给系统浏览器
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri page = Uri.parse(MORE_GAMES_URL), uri = Uri.parse(url);
                if (page.getScheme().equalsIgnoreCase(uri.getScheme()) && page.getHost().equalsIgnoreCase(uri.getHost()) && page.getPort() == uri.getPort()) {
                    return false;
                }
                openUrl(url);
                return true;
            }
        });

        // Only logs a URL with the token masked; the page actually loaded is MORE_GAMES_URL.
        LogUtil.debug(Constant.MoreGameUrl + "?token=***&os=1&url=https://api.provider.example/&ad_id="+DraroTia.getInstance().getAdId()+"&uid="+DraroTia.getInstance().loginSuccessBean.getMembers_id());
        drarotia_activity_more_games_web.loadUrl(MORE_GAMES_URL);

    }

    @JavascriptInterface
    public void openUrl(String url) {
        // Reached both from page JavaScript and from the navigation check above. resolveActivity
        // returning null means no app can view the link, so a toast is shown instead of starting
        // an activity that would throw.
        LogUtil.debug(url);
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {// 系统中有可处理该链接的应用
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(this, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Empty on purpose, so the screen closes only through the toolbar close views.
     */
    @Override
    public void onBackPressed() {
    }

    @JavascriptInterface
    public void downApp(String url) {
        // Passes this activity as the context so the progress dialog is shown over the game list.
        DownloadApkTool.getInstance().showDownloadProgressDialog(DraroTiaBallFuncMoreGamesActivity.this, url);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtil.getId(this, "drarotia_activity_more_games_back")) {
            // goBack moves through the WebView's own history and does nothing when there is none.
            drarotia_activity_more_games_web.goBack();
        } else if (v.getId() == ResourceUtil.getId(this, "drarotia_activity_more_games_refresh")) {
            drarotia_activity_more_games_web.reload();
        } else if (v.getId() == ResourceUtil.getId(this, "drarotia_activity_more_games_close") || v.getId() == ResourceUtil.getId(this, "drarotia_ball_closes_white")) {
            finish();
            DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);
        }
    }

}
