/*
 * Checks the more-notices fragment hosted in a bare FragmentActivity: it builds one tab per login
 * notice and one WebView page per notice from Constant.drarotia_more_notice_msg, shows a single
 * page when a tab is tapped, and returns to the tab list on back. The notice text is a static
 * field filled by the login, so the first test waits for it before adding the fragment; the second
 * writes that field directly.
 */
package com.sdk.douyou.dialog.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import jxp.android.support.v4.app.FragmentActivity;

public class DraroTiaMoreNoticecFragmentTest extends SdkTest {

    @Test
    public void tabsShowTheLoginNoticesOneAtATime() throws Exception {
        backend.addLoginNotice("维护公告", "https://notice.example/1");
        backend.addLoginNotice("活动公告", "https://notice.example/2");
        loginDemo();
        // Login fills the notice text asynchronously; the wait holds until the field has more than
        // five characters.
        waitFor(() -> Constant.drarotia_more_notice_msg.length() > 5);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DraroTiaMoreNoticecFragment()).commitNow();
        // Runs tasks posted while the fragment's view was created, before any view is looked up.
        advance(0);
        ListView tabs = host.findViewById(ResourceUtil.getId(host, "dy_more_notice_list"));
        ViewGroup pages = host.findViewById(ResourceUtil.getId(host, "dy_more_notice_frame"));
        View list = host.findViewById(ResourceUtil.getId(host, "dy_more_notice_list_ll"));
        View back = host.findViewById(ResourceUtil.getId(host, "dy_more_notice_back"));
        assertEquals(2, tabs.getAdapter().getCount());
        // One WebView per notice is added to the frame up front, not when a tab is tapped.
        assertEquals(2, pages.getChildCount());

        // The tab view is built through the adapter directly, so tapping it depends on the click
        // listener the adapter sets on the row view.
        View tab = tabs.getAdapter().getView(1, null, tabs);
        assertEquals("活动公告", ((TextView) tab.findViewById(ResourceUtil.getId(host, "dy_ball_notice_list_title")))
                .getText().toString());
        tab.performClick();
        advance(0);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, pages.getVisibility());
        // Only the page matching the tapped tab is shown, and it has loaded that notice's URL.
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
        assertEquals("https://notice.example/2", shadowOf((WebView) pages.getChildAt(1)).getLastLoadedUrl());
        back.performClick();
        assertEquals(View.GONE, pages.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void noticeDataThatIsNoListShowsThePlaceholderTab() throws Exception {
        // A notice_list of null instead of an array still gives one placeholder tab rather than an
        // empty list.
        Constant.drarotia_more_notice_msg = "{\"notice_list\":null}";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DraroTiaMoreNoticecFragment()).commitNow();
        ListView tabs = host.findViewById(ResourceUtil.getId(host, "dy_more_notice_list"));
        assertEquals(1, tabs.getAdapter().getCount());
    }
}
