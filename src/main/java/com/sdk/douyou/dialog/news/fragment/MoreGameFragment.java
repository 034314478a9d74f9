/*
 * Shows the more-games web page from Constant.MoreGameUrl in a WebView and exposes this fragment
 * to its JavaScript as "AndroidMoreGames". Scripts get two calls: openUrl hands a link to an
 * external app through a chooser, and downApp starts an APK download dialog. Both first check
 * isPortalPage, which compares the last page the WebView started loading with the portal's scheme,
 * host and port. Pages on other origins reached inside the WebView therefore cannot use them. The
 * header buttons go back, reload, or bring back the floating ball.
 */
package com.sdk.douyou.dialog.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import jxp.android.support.v4.app.Fragment;

public class MoreGameFragment extends Fragment implements View.OnClickListener {
    private Activity context;

    private WebView drarotia_activity_more_games_web;
    private TextView drarotia_activity_more_games_refresh;
    private TextView drarotia_activity_more_games_close;
    private LinearLayout drarotia_activity_more_games_back;
    private TextView drarotia_acticity_more_game_title;
    private LinearLayout drarotia_ball_closes_white;
    /**
     * Written by onPageStarted on the UI thread and read by the JavaScript methods, which WebView
     * runs on its own background thread; volatile makes the latest value visible there.
     */
    private volatile String currentPageUrl;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        View rootView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(),"drarotia_activity_more_games"), null);

        drarotia_acticity_more_game_title = rootView.findViewById(ResourceUtil.getId(context,"drarotia_acticity_more_game_title"));
        drarotia_acticity_more_game_title.setText("更多游戏");

        drarotia_activity_more_games_refresh = rootView.findViewById(ResourceUtil.getId(context,"drarotia_activity_more_games_refresh"));
        drarotia_activity_more_games_refresh.setOnClickListener(this);

        drarotia_activity_more_games_close = rootView.findViewById(ResourceUtil.getId(context,"drarotia_activity_more_games_close"));
        drarotia_activity_more_games_close.setOnClickListener(this);
        // The close controls start hidden; their handlers in onClick bring the floating ball back.
        drarotia_activity_more_games_close.setVisibility(View.GONE);

        drarotia_activity_more_games_back = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"drarotia_activity_more_games_back"));
        drarotia_activity_more_games_back.setOnClickListener(this);

        drarotia_ball_closes_white = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"drarotia_ball_closes_white"));
        drarotia_ball_closes_white.setOnClickListener(this);
        drarotia_ball_closes_white.setVisibility(View.GONE);

        drarotia_activity_more_games_web = (WebView) rootView.findViewById(ResourceUtil.getId(context,"drarotia_activity_more_games_web"));
        // JavaScript must be enabled for the page to reach the AndroidMoreGames interface at all.
        WebSettings webSettings = drarotia_activity_more_games_web.getSettings();
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);

        //缓存设置
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //自适应屏幕大小
        //视频播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // The object name is what page scripts call, as in AndroidMoreGames.downApp(url); only
        // methods marked @JavascriptInterface are reachable.
        drarotia_activity_more_games_web.addJavascriptInterface(this,"AndroidMoreGames");
        drarotia_activity_more_games_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded as the page starts, so a script on the new page is judged by that
                // page's own origin.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        // 登录令牌不写入日志
        String token = DraroTia.getInstance().loginSuccessBean.getToken();
        // This string is built only for the log; the page actually loaded is Constant.MoreGameUrl
        // as it stands, with no query added.
        LogUtil.debug(Constant.MoreGameUrl+"?token="+(token == null ? "null" : "***")+"&os=1&url=https://api.game-portal.example/&ad_id="+DraroTia.getInstance().getAdId()+"&uid="+DraroTia.getInstance().loginSuccessBean.getMembers_id());
        drarotia_activity_more_games_web.loadUrl(Constant.MoreGameUrl);

        return rootView;
    }

    @JavascriptInterface
    public void openUrl(String url){
        if (!isPortalPage()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        PackageManager pm = context.getPackageManager();
        ResolveInfo activityInfo = intent.resolveActivity(pm) != null ? new ResolveInfo() : null;
        if (activityInfo != null) {
            Intent chooserIntent = Intent.createChooser(intent, "请选择浏览器");
            startActivity(chooserIntent);
        } else {
            Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void downApp(String url){//下载按钮的点击事件
        if (!isPortalPage()) {
            return;
        }
        DownloadApkTool.getInstance().showDownloadProgressDialog(context,url);
    }

    private boolean isPortalPage() {
        String pageUrl = currentPageUrl;
        if (pageUrl == null || Constant.MoreGameUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri portal = Uri.parse(Constant.MoreGameUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(portal.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(portal.getHost())
                && page.getPort() == portal.getPort();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are looked up by name on each click; back moves one step through the WebView's
        // history, and refresh reloads the current page.
        if (id==ResourceUtil.getId(context,"drarotia_activity_more_games_back")){
            drarotia_activity_more_games_web.goBack();
        }else if (id==ResourceUtil.getId(context,"drarotia_activity_more_games_refresh")){
            drarotia_activity_more_games_web.reload();
        }else if (id==ResourceUtil.getId(context,"drarotia_activity_more_games_close")){
            DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);//打开悬浮球
        }else if (id==ResourceUtil.getId(context,"drarotia_ball_closes_white")){
            DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);//打开悬浮球
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
