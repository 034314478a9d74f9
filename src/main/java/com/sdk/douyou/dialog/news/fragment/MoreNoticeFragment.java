package com.sdk.douyou.dialog.news.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.douyou.util.LogUtil;

import jxp.android.support.v4.app.Fragment;

/**
 * One notice page. The argument "notice_url" is loaded in a WebView when it is an http(s) link;
 * any other text (e.g. "暂无公告" when there is no notice) is shown as it is.
 */
public class MoreNoticeFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments, a missing key or a null value all give "", which falls through to an
        // empty TextView.
        String notice = getArguments() == null ? "" : getArguments().getString("notice_url", "");
        LogUtil.debug("MoreNoticeFragment notice_url:" + notice);
        if (notice.startsWith("http://") || notice.startsWith("https://")) {
            webView = new WebView(getActivity());
            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A plain WebViewClient keeps link clicks inside this WebView instead of passing them
            // to a browser app.
            webView.setWebViewClient(new WebViewClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            // Wide viewport together with overview mode fits a page wider than the view to the
            // view's width.
            webSettings.setLoadWithOverviewMode(true);
            // Fixes text at 100% so the system font-size setting does not rescale the page.
            webSettings.setTextZoom(100);
            webView.loadUrl(notice);
            return webView;
        }
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setText(notice);
        return textView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // destroy releases the WebView's resources; nulling the field means a later text-only
            // view is not touched here.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
