/*
 * Shows a web page of further games in a full-height dialog docked on the left and bridges that
 * page to native code. onAttach stores the activity and applies a frameless theme. onCreateView
 * sizes the window and binds the back, refresh and close controls. It then configures the WebView,
 * exposes this object to page scripts and loads the games page with the login token, ad id and
 * member id. Links to other hosts go to an external browser, while openUrl and downApp let the
 * page open a browser or start an APK download. Closing the dialog brings the float ball back.
 */
package com.sdk.douyou.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class DraroTiaMoreGamesDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The hosting activity, set in onAttach. It is used for resource lookups, toasts and package
     * queries, so it must be set before onCreateView runs.
     */
    private Activity context;
    private WebView drarotia_activity_more_games_web;
    private LinearLayout drarotia_activity_more_games_back;
    private TextView drarotia_activity_more_games_refresh, drarotia_activity_more_games_close;
    private LinearLayout drarotia_ball_closes_white;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(activity, "dy_theme"));
        context = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Neither the back key nor an outside touch closes the dialog; only the close controls do.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Width is computed with integer division first. In landscape, 2400 pixels gives 2400 / 5
        // = 480, times 3 = 1440. In portrait, 1080 pixels gives 1080 / 3 = 360, times 2.8 = 1008
        // after the cast.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // 判断当前设备横竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 如果是横屏，则宽度较大
            layoutParams.width = (getResources().getDisplayMetrics().widthPixels / 5) * 3;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else {
            // 如果是竖屏，则宽度较小
            layoutParams.width = (int) ((getResources().getDisplayMetrics().widthPixels / 3) * 2.8);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        }
        // Docks the panel to the left edge at the full screen height.
        layoutParams.gravity = Gravity.LEFT;
        getDialog().getWindow().setAttributes(layoutParams);
        // 初始化视图
        View inflate = inflater.inflate(ResourceUtil.getLayoutId(context, "drarotia_activity_more_games"), container);
        //刷新
        drarotia_activity_more_games_refresh = (TextView) inflate.findViewById(ResourceUtil.getId(context, "drarotia_activity_more_games_refresh"));
        drarotia_activity_more_games_refresh.setOnClickListener(this);
        //关闭
        drarotia_activity_more_games_close = (TextView) inflate.findViewById(ResourceUtil.getId(context, "drarotia_activity_more_games_close"));
        drarotia_activity_more_games_close.setOnClickListener(this);
        //返回上一页
        drarotia_activity_more_games_back = (LinearLayout) inflate.findViewById(ResourceUtil.getId(context, "drarotia_activity_more_games_back"));
        drarotia_activity_more_games_back.setOnClickListener(this);
        //透明关闭返回按钮
        drarotia_ball_closes_white = (LinearLayout) inflate.findViewById(ResourceUtil.getId(context, "drarotia_ball_closes_white"));
        drarotia_ball_closes_white.setOnClickListener(this);
        //WebView
        drarotia_activity_more_games_web = (WebView) inflate.findViewById(ResourceUtil.getId(context, "drarotia_activity_more_games_web"));
        WebSettings webSettings = drarotia_activity_more_games_web.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置允许JS弹窗
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//适应屏幕
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Page scripts can call openUrl and downApp as methods of AndroidMoreGames; only methods
        // marked @JavascriptInterface are reachable from the page.
        drarotia_activity_more_games_web.addJavascriptInterface(this, "AndroidMoreGames");//js和java代码交互
        // Both overloads route through openInBrowserIfForeign. Returning true stops the WebView
        // from loading the link; otherwise default handling loads it in place.
        drarotia_activity_more_games_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (openInBrowserIfForeign(request.getUrl())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && openInBrowserIfForeign(Uri.parse(url))) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Logs the same address as the next line with the token masked.
        LogUtil.debug(Constant.MoreGameUrl + "?token=***&os=1&url=https://api.sdkhost.example/&ad_id="+DraroTia.getInstance().getAdId()+"&uid=" + DraroTia.getInstance().loginSuccessBean.getMembers_id());
        // The real token, the ad id and the member id go into the query string, so
        // loginSuccessBean must already be set.
        drarotia_activity_more_games_web.loadUrl(Constant.MoreGameUrl + "?token=" + DraroTia.getInstance().loginSuccessBean.getToken() + "&os=1&url=https://api.sdkhost.example/&ad_id="+DraroTia.getInstance().getAdId()+"&uid=" + DraroTia.getInstance().loginSuccessBean.getMembers_id());
        return inflate;
    }

    //web_webView与js交互代码
    @JavascriptInterface
    public void openUrl(String params) {
        // The params argument is not read. The page opened is a fixed game index carrying the
        // current token, offered through a chooser when any app can handle it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://api.sdkhost.example/game/index?ad_id=4042&token=" + DraroTia.getInstance().loginSuccessBean.getToken() + "&os=1"));
        //未指定具体浏览器，如果有多个浏览器以供选择
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }

    }

    // 非本页面域名的网页链接交给系统浏览器打开
    private boolean openInBrowserIfForeign(Uri uri) {
        // Returns false, keeping the link in the WebView, when the URI or either host is missing,
        // the scheme is not http or https, or the host matches MoreGameUrl's host ignoring case.
        // For example, a link on the same host stays in place, while an https link to another host
        // opens outside.
        String pageHost = Uri.parse(Constant.MoreGameUrl).getHost();
        if (uri == null || pageHost == null || uri.getHost() == null
                || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                || pageHost.equalsIgnoreCase(uri.getHost())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }
        // Returns true even when no app can open the link, so the WebView never loads a foreign
        // link itself.
        return true;
    }

    @JavascriptInterface
    public void downApp(String url) {
        // Passes the page-supplied URL to DownloadApkTool, which shows a download progress dialog
        // on the stored activity.
        DownloadApkTool.getInstance().showDownloadProgressDialog(context, url);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click. The two close targets behave the same way: they
        // dismiss the dialog and show the float ball again.
        if (v.getId() == ResourceUtil.getId(context, "drarotia_activity_more_games_back")) {
            drarotia_activity_more_games_web.goBack();
        }else if (v.getId() == ResourceUtil.getId(context, "drarotia_activity_more_games_refresh")) {
            drarotia_activity_more_games_web.reload();
        }else if (v.getId() == ResourceUtil.getId(context, "drarotia_activity_more_games_close")) {
            dismiss();
            DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);
        }else if (v.getId() == ResourceUtil.getId(context, "drarotia_ball_closes_white")) {
            dismiss();
            DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);
        }
    }
}
