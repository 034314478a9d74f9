/*
 * Shows a paged notice list fetched from the server, inside a window sized to part of the screen,
 * and opens a notice in place when its row is tapped. getNotice asks for ten notices per page. For
 * each notice it appends a NoticeBean to list and a hidden WebView to dy_dialog_notice_RL, so list
 * entry i and child view i describe the same notice. A row click uses that shared index to reveal
 * the matching WebView. Pull-to-refresh restarts from page 1 and load-more asks for the next page;
 * both block row clicks until a response or failure arrives.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.bean.NoticeBean;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.view.ChildClickableLinearLayout;
import com.sdk.douyou.util.view.xlist.XListView;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaNoticeActivity extends Activity {

    private Activity context;
    private TextView dy_dialog_notice_close;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the close button's countdown; each onTick lowers it by one, starting from 4.
     */
    private int value = 4;
    private ChildClickableLinearLayout dy_activity_notice_LL;
    private ImageView dy_activity_notice_back;
    private XListView dy_activity_notice_list;
    private Handler mHandler;
    private NoticeAdapter noticeAdapter;
    /**
     * Next page number to request: reset to 1 on refresh and raised by one on load more.
     */
    private int page = 1;
    /**
     * Backs the adapter's rows; its order must match the order of dy_dialog_notice_RL's children,
     * which getNotice keeps by adding to both in the same loop.
     */
    private List<NoticeBean> list = new ArrayList<>();
    private FrameLayout dy_dialog_notice_RL;
    /**
     * The WebView shown for the last tapped row; a row click sets and shows it, and the back
     * button hides it.
     */
    private WebView itemWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Landscape takes three fifths of the width and 2.6 thirds of the height; portrait takes
        // 2.5 thirds of the width and 1.5 thirds of the height. Integer division runs first, so a
        // 1920x1080 landscape screen gets 1920/5=384, times 3 is 1152 wide, and 1080/3=360, times
        // 2.6 is 936 high.
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) // 横屏
        {
            lp.width = context.getResources().getDisplayMetrics().widthPixels / 5 * 3;
            lp.height = (int) ((context.getResources().getDisplayMetrics().heightPixels / 3) * 2.6);
        } else {
            lp.width = (int) ((context.getResources().getDisplayMetrics().widthPixels / 3) * 2.5);
            lp.height = (int) ((context.getResources().getDisplayMetrics().heightPixels / 3) * 1.5);
        }
        win.setAttributes(lp);
        setContentView(ResourceUtil
                .getLayoutId(this, "drarotia_activity_notice"));
        dy_activity_notice_back = findViewById(ResourceUtil.getId(context, "dy_activity_notice_back"));
        // Returns from a notice's page to the list by undoing what the row click showed.
        dy_activity_notice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dy_activity_notice_back.setVisibility(View.GONE);
                dy_activity_notice_list.setVisibility(View.VISIBLE);
                dy_dialog_notice_RL.setVisibility(View.GONE);
                itemWebView.setVisibility(View.GONE);
            }
        });
        dy_dialog_notice_RL = findViewById(ResourceUtil.getId(context, "dy_dialog_notice_RL"));

        dy_activity_notice_LL = findViewById(ResourceUtil.getId(context, "dy_activity_notice_LL"));
        dy_activity_notice_list = findViewById(ResourceUtil.getId(context, "dy_activity_notice_list"));
        // Load-more starts off; getNotice turns it on only while the list holds fewer notices than
        // the server's total.
        dy_activity_notice_list.setPullRefreshEnable(true);
        dy_activity_notice_list.setPullLoadEnable(false);
        dy_activity_notice_list.setAutoLoadEnable(false);
        noticeAdapter = new NoticeAdapter(context, ResourceUtil
                .getLayoutId(context, "drarotia_ball_notice_list"), list,
                new NoticeAdapter.NoticeClickListener() {
                    @Override
                    public void onItemClick(int position, String url, String u_end_time) {
                        // Appending three zeros multiplies the seconds value by 1000 so it can be
                        // compared with currentTimeMillis; for example 1234 becomes 1234000.
                        String endTime = u_end_time + "000";
                        if (System.currentTimeMillis() >= Long.parseLong(endTime)) {
                            Toast.makeText(context, "公告已过时", Toast.LENGTH_SHORT).show();
                        } else {
                            // getChildAt takes the row position directly, which relies on
                            // getNotice having added one WebView per list entry in the same order.
                            itemWebView = (WebView) dy_dialog_notice_RL.getChildAt(position);
                            itemWebView.setVisibility(View.VISIBLE);
                            dy_dialog_notice_RL.setVisibility(View.VISIBLE);
                            dy_activity_notice_list.setVisibility(View.GONE);
                            dy_activity_notice_back.setVisibility(View.VISIBLE);
                        }
                    }
                });
        dy_activity_notice_list.setAdapter(noticeAdapter);
        dy_activity_notice_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Row clicks stay blocked until getNotice's success or failure callback turns them
                // back on, while list and the WebView children are being rebuilt.
                dy_activity_notice_LL.setChildClickable(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh empties the rows and turns off load-more before asking for page
                        // 1; getNotice then removes the old WebViews, so list and the child views
                        // are emptied together.
                        page = 1;
                        list.clear();
                        noticeAdapter.notifyDataSetChanged();
                        dy_activity_notice_list.setPullLoadEnable(false);
                        getNotice(page);
                        dy_activity_notice_list.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                dy_activity_notice_LL.setChildClickable(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request, so the callback sees a value other
                        // than 1 and appends instead of clearing.
                        page = page + 1;
                        getNotice(page);
                        dy_activity_notice_list.stopLoadMore();
                    }
                }, 1000);
            }
        });

        dy_dialog_notice_close = findViewById(ResourceUtil.getId(context, "dy_dialog_notice_close"));

        dy_dialog_notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must come after setOnClickListener, which makes the view clickable again; in the other
        // order the button could be tapped during the countdown.
        dy_dialog_notice_close.setClickable(false);

        // Runs for four seconds in one-second ticks; the first tick shows 3s and the next 2s, and
        // so on, and onFinish sets the plain label and only then lets the button be clicked.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                value = value - 1;
                LogUtil.debug(value + "");
                if (value == 0) {
                    dy_dialog_notice_close.setText("朕知道了");
                } else {
                    dy_dialog_notice_close.setText(value + "s" + " 朕知道了");
                }
            }

            @Override
            public void onFinish() {
                dy_dialog_notice_close.setText("朕知道了");
                dy_dialog_notice_close.setClickable(true);
                countDownTimer.cancel();
            }
        }.start();

        // Page 1 is requested right away; mHandler is only used by the refresh and load-more
        // callbacks, which the user starts later.
        getNotice(page);
        mHandler = new Handler();
    }

    private void getNotice(final int page) {
        // Requests up to ten notices of the given page with the login token and ad id. The
        // parameter hides the field, so the callback tests the page this request was made for.
        BaLeApi.getInstance().ballGetNotice(context, DraroTia.getInstance().loginSuccessBean.getToken(), Constant.adId,
                page, 10, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The list key holds array text that is parsed separately; if the key is
                    // missing, the empty string fails to parse and control goes to the catch.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("list", ""));
                    if (page == 1) {
                        // Only a first-page response drops the existing WebViews, matching
                        // onRefresh's clearing of list; later pages append to both.
                        dy_dialog_notice_RL.removeAllViews();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        NoticeBean noticeBean = new NoticeBean();
                        noticeBean.setTitle(item.optString("title", ""));
                        noticeBean.setUrl(item.optString("url", ""));
                        noticeBean.setU_end_time(item.optString("u_end_time", ""));
                        list.add(noticeBean);
                        // 公告的 WebView 与列表位置一一对应
                        WebView webView = getWebView(noticeBean.getUrl());
                        webView.setVisibility(View.GONE);
                        dy_dialog_notice_RL.addView(webView);
                    }
                    noticeAdapter.notifyDataSetChanged();
                    // With a total of 25, load-more stays on after 10 and 20 notices and turns off
                    // at 25; a missing total counts as 0 and turns it off.
                    dy_activity_notice_list.setPullLoadEnable(list.size() < jsonObject.optInt("total", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debug("数据解析异常");
                }
                // Reached after success and after a parse failure alike, so rows become tappable
                // again in either case.
                dy_activity_notice_LL.setChildClickable(true);
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
                dy_activity_notice_LL.setChildClickable(true);
            }
        });
    }



    /**
     * Setup and loadUrl are posted to the view's queue, so they run later on the UI thread, not
     * inside this call; the caller gets the view back at once to hide it and add it to the
     * container.
     */
    private WebView getWebView(String url) {
        final WebView webView = new WebView(this);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                webView.setWebViewClient(new WebViewClient());
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setLoadWithOverviewMode(true);
                webView.setWebContentsDebuggingEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setTextZoom(100);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSettings.setDomStorageEnabled(true);
                webView.loadUrl(url);
            }
        });
        return webView;
    }

    private static class NoticeAdapter extends ArrayAdapter<NoticeBean> {
        private int resourceId;
        private NoticeClickListener listener;
        private Context mcontext;

        public NoticeAdapter(Context context, int textViewResourceId,
                             List<NoticeBean> objects, NoticeClickListener listener) {
            super(context, textViewResourceId, objects);
            this.mcontext = context;
            this.resourceId = textViewResourceId;
            this.listener = listener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reads the shared list, so once notifyDataSetChanged runs, the rows show whatever
            // getNotice has appended.
            final NoticeBean notice = getItem(position);
            final View view;
            ViewHolder viewHolder;
            // Only a new row is inflated and its two views looked up; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);
                viewHolder = new ViewHolder();
                viewHolder.dy_ball_notice_list_title_LL = view.findViewById(ResourceUtil.getId(mcontext, "dy_ball_notice_list_title_LL"));
                viewHolder.dy_ball_notice_list_title = view.findViewById(ResourceUtil.getId(mcontext, "dy_ball_notice_list_title"));
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.dy_ball_notice_list_title.setText(notice.getTitle());
            // The listener is set on every bind, not only on inflate, because a recycled row must
            // report its new position and notice.
            viewHolder.dy_ball_notice_list_title_LL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, notice.getUrl(), notice.getU_end_time());
                    }
                }
            });
            return view;
        }

        interface NoticeClickListener {
            public void onItemClick(int position, String url, String u_end_time);
        }

        class ViewHolder {
            LinearLayout dy_ball_notice_list_title_LL;
            TextView dy_ball_notice_list_title;

        }
    }


}
