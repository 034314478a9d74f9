/*
 * Builds the customer-service panel: contact rows, a link button, a frequently-asked-questions
 * entry and a WebView. On creation it configures the views from Constant.kf_link, Constant.kf_info
 * and the DY_QUESTION_OPEN manifest metadata, then calls ballGetStaffInfo. That call's response is
 * a list of typed entries, which CustomerType turns into visible rows or a loaded web page. A type
 * 3 entry creates and shows progressDialog before loading its URL, and the WebViewClient dismisses
 * that dialog on the next navigation it intercepts. onClick handles the copy buttons, the link
 * button and the question entry by resource id.
 */
package com.sdk.douyou.dialog.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.dialog.DraroTiaAgeDescriptionDialog;
import com.sdk.douyou.util.DeviceUtil;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.DraroTiaSimulatorCheck;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import jxp.android.support.v4.app.Fragment;
import jxp.android.support.v4.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服
 */
public class CustomerFragment extends Fragment implements View.OnClickListener {
    private WebView web;
    private Activity activity;
    /**
     * Created only by CustomerType for a type 3 entry, and dismissed by the WebView client when it
     * intercepts a navigation.
     */
    private Dialog progressDialog;// 加载对话框
    private TextView dy_ball_customer_QQ_tv;
    private TextView dy_ball_customer_weixin_tv;
    private TextView dy_ball_customer_QQ;
    private TextView dy_ball_customer_QQ_copy;
    private TextView dy_ball_customer_weixin;
    private TextView dy_ball_customer_weixin_copy;
    private LinearLayout dy_ball_customer_QQ_LL;
    private LinearLayout dy_ball_customer_weixin_LL;
    private LinearLayout dy_ball_customer_just_LL;
    private LinearLayout dy_ball_customer_big_ll;
    private LinearLayout dy_ball_customer_asked_question;
    private SwipeRefreshLayout dy_ball_customer_swipeRefresh;
    private LinearLayout dy_ball_customer_copy_ll;
    /**
     * Read and set only inside the swipe-refresh listener.
     */
    private boolean isRefresh = false;
    /**
     * Incremented each time the fragment becomes visible again.
     */
    private int opentime = 0;


    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "drarotia_ball_customer_service"), null);
        dy_ball_customer_swipeRefresh = (SwipeRefreshLayout) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_swipeRefresh"));
        dy_ball_customer_copy_ll = (LinearLayout) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_copy_ll"));
        dy_ball_customer_just_LL = (LinearLayout) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_just_LL"));
        dy_ball_customer_big_ll = (LinearLayout) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_big_ll"));
        dy_ball_customer_asked_question = (LinearLayout) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_asked_question"));
        dy_ball_customer_asked_question.setOnClickListener(this);

        // When the manifest metadata DY_QUESTION_OPEN equals "0", the question entry is hidden;
        // any other value leaves it as the layout defines it.
        if("0".equals(DraroTiaSDKTools.getMetaData(activity,"DY_QUESTION_OPEN"))){
            dy_ball_customer_asked_question.setVisibility(View.GONE);
        }

        dy_ball_customer_just_LL.setOnClickListener(this);
        // The link area is shown only when kf_link is non-empty; TextUtils.isEmpty treats null as
        // empty.
        if (!TextUtils.isEmpty(Constant.kf_link)) {
            dy_ball_customer_big_ll.setVisibility(View.VISIBLE);
        } else {
            dy_ball_customer_big_ll.setVisibility(View.GONE);
        }

        dy_ball_customer_QQ_tv = (TextView) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_QQ_tv"));
        dy_ball_customer_weixin_tv = (TextView) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_weixin_tv"));
        dy_ball_customer_QQ_LL = (LinearLayout) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_QQ_LL"));
        // The dy_ball_customer_QQ_LL row is shown from the start; a type 1 entry later only
        // replaces its text.
        dy_ball_customer_QQ_LL.setVisibility(View.VISIBLE);
        dy_ball_customer_weixin_LL = (LinearLayout) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_weixin_LL"));
        dy_ball_customer_QQ = (TextView) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_QQ"));
        // kf_info is rendered as HTML at first; a type 1 entry from ballGetStaffInfo overwrites it
        // with plain text.
        dy_ball_customer_QQ.setText(Html.fromHtml(Constant.kf_info));
        dy_ball_customer_weixin = (TextView) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_weixin"));
        dy_ball_customer_QQ_copy = (TextView) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_QQ_copy"));
        dy_ball_customer_QQ_copy.setOnClickListener(this);
        // The QQ copy button gets a click listener but starts hidden.
        dy_ball_customer_QQ_copy.setVisibility(View.GONE);
        dy_ball_customer_weixin_copy = (TextView) view.findViewById(ResourceUtil.getId(activity, "dy_ball_customer_weixin_copy"));
        dy_ball_customer_weixin_copy.setOnClickListener(this);

        web = (WebView) view.findViewById(ResourceUtil.getId(getActivity(), "dY_ball_customer_wb"));
        WebSettings webSettings = web.getSettings();
        // Enables JavaScript, DOM storage, multiple windows and file access.
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy, even a stale one, before going to the
        // network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Dismisses the type 3 loading dialog at the first navigation the page makes.
                progressDialog.dismiss();
                final String url = request.getUrl().toString();
                Uri mUri = request.getUrl();
                Log.e("打印Scheme", mUri.getScheme() + "==" + url);

                //模拟器上仅在装有QQ时跳转QQ
                if (DraroTiaSimulatorCheck.getInstance().isSimulator(activity)) {
                    if (DeviceUtil.isQQClientAvailable(activity)) {
                        if (url.startsWith("mqqwpa://") || url.startsWith("mqqapi://")) {
                            LogUtil.debug("模拟器启用客服，将跳转去QQ");
                            LogUtil.debug(mUri.getScheme() + "==" + url);
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            startActivity(intent);
                            // After the link is handed to another app, the hosting activity is
                            // finished.
                            activity.finish();
                        }
                    }
                } else {
                    if (url.startsWith("mqqwpa://") || url.startsWith("mqqapi://")) {
                        LogUtil.debug(mUri.getScheme() + "==" + url);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        activity.finish();
                    }
                }

                if (!url.startsWith("mqqwpa://") && !url.startsWith("mqqapi://")) {
                    Log.e("打印3", mUri.getScheme() + "==" + url);
                    web.loadUrl(url);
                }

                // Returning true stops the WebView from loading the URL itself, since every case
                // is handled above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        // The posted task only turns the refresh indicator off; no data is requested again.
        dy_ball_customer_swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            isRefresh = true;
                            dy_ball_customer_swipeRefresh.setRefreshing(false);
                            isRefresh = false;
                        }
                    });
                }
            }
        });
        ballGetStaffInfo();
        return view;
    }

    /**
     * Fetches staff contact entries with the login token and ad id. Each element's type and life
     * fields go to CustomerType in order, so a later entry of the same type overwrites an earlier
     * one.
     */
    private void ballGetStaffInfo() {
        BaLeApi.getInstance().ballGetStaffInfo(activity, DraroTia.getInstance().loginSuccessBean.getToken(), DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String resultStr) {
                try {
                    JSONArray jsonArray = new JSONObject(resultStr).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CustomerType(jsonArray.getJSONObject(i).optInt("type"), jsonArray.getJSONObject(i).optString("life"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debug("数据解析异常");
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }

    /**
     * Type 1 fills and shows the dy_ball_customer_QQ_LL row, type 2 the weixin row, and type 3
     * treats life as a URL for the WebView. Any other type changes nothing.
     */
    private void CustomerType(int type, String life) {
        if (type == 1) {
            dy_ball_customer_QQ_LL.setVisibility(View.VISIBLE);
            dy_ball_customer_QQ.setText(life);
        } else if (type == 2) {
            dy_ball_customer_weixin_LL.setVisibility(View.VISIBLE);
            dy_ball_customer_weixin.setText(life);
        } else if (type == 3) {
            // The dialog can be neither cancelled nor dismissed by an outside touch, so it stays
            // until the WebView client dismisses it.
            progressDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "drarotia_progress_dialog"));
            progressDialog.setContentView(ResourceUtil.getLayoutId(activity, "drarotia_load_dialog"));
            progressDialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(activity, "transparent"));
            ((TextView) progressDialog.findViewById(ResourceUtil.getId(activity, "dy_dialog_tv_loadingmsg"))).setText("game加载中");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            web.setVisibility(View.VISIBLE);
            web.loadUrl(life);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with an id looked up by name through ResourceUtil.
        if (v.getId() == ResourceUtil.getId(activity, "dy_ball_customer_QQ_copy")) {
            // Copies whatever the field shows at that moment, either the kf_info text or a type 1
            // entry's life value.
            String string = dy_ball_customer_QQ.getText().toString();
            LogUtil.debug(string);
            DraroTiaSDKTools.copy(activity, string, "客服");
        } else if (v.getId() == ResourceUtil.getId(activity, "dy_ball_customer_weixin_copy")) {
            String string = dy_ball_customer_weixin.getText().toString();
            LogUtil.debug(string);
            DraroTiaSDKTools.copy(activity, string, "客服");
        } else if (v.getId() == ResourceUtil.getId(activity, "dy_ball_customer_just_LL")) {

            try {
                LogUtil.debug("跳转客服地址-----------------------");
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.VIEW");
                Uri url = Uri.parse(Constant.kf_link);
                mIntent.setData(url);
                // resolveActivity checks that some app handles the VIEW intent; if none does, a
                // toast appears instead of the chooser.
                if (mIntent.resolveActivity(activity.getPackageManager()) != null) {
                    mIntent.resolveActivity(activity.getPackageManager());
                    activity.startActivity(Intent.createChooser(mIntent, "请选择浏览器"));
                } else {
                    Toast toast = Toast.makeText(activity, null, Toast.LENGTH_LONG);
                    toast.setText("链接错误或无浏览器");
                    toast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == ResourceUtil.getId(activity, "dy_ball_customer_asked_question")) {
            // Shows the drarotia_ask_question string in a dialog titled 常见问题; its finish callback
            // does nothing.
            DraroTiaAgeDescriptionDialog dialog = new DraroTiaAgeDescriptionDialog(activity, ResourceUtil.getStyleId(DraroTia.getInstance().context, "CustomDialog"),
                    "常见问题", getResources().getString(ResourceUtil.getStringId(activity, "drarotia_ask_question")),
                    new DraroTiaAgeDescriptionDialog.DraroTiaQuanXianListener() {
                        @Override
                        public void onDraroTiaFinish() {
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only transitions to visible are counted.
        if (!hidden) {
            opentime += 1;
        }
    }
}
