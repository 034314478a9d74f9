/*
 * Robolectric tests for the login notice pager and the float ball's notice list, run on the shared
 * SdkTest harness and its fake backend. Each test either seeds notices on the backend or writes
 * Constant.drarotia_more_notice_msg directly. It then logs in or builds the activity, finds views
 * by resource name and checks titles, indicator dots, WebView URLs and the requests sent. Login
 * starts the pager activity on its own, so the login tests poll for that intent before starting
 * it. The ball test follows the menu dialog into the list activity and loads a second page.
 */
package com.sdk.douyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jxp.android.support.v4.view.ViewPager;

public class NoticeTest extends SdkTest {

    /**
     * Reads the URL a WebView last loaded, through its Robolectric shadow. The cast throws if a
     * pager child is not a WebView.
     */
    private static String url(View webView) {
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    /**
     * Returns the drawable resource id the view's background was created from, so indicator dots
     * can be compared with the grey and blue circle ids.
     */
    private static int drawable(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void loginNoticesOpenAfterLoginAndPageThroughTheNotices() throws Exception {
        backend.addLoginNotice("维护公告", "https://notice.example/1");
        backend.addLoginNotice("活动公告", "https://notice.example/2");
        loginDemo();
        // Login starts the notice activity asynchronously, so the test polls the next started
        // intent; peek leaves it in place for startNext to launch.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName()
                    .equals(DraroTiaLoginMoreNoticecProActivity.class.getName());
        });
        Activity notices = startNext();
        TextView title = view(notices, "dy_more_notice_title");
        ViewGroup dots = view(notices, "dy_more_notice_list_ll");
        ViewPager pager = view(notices, "dy_more_notice_viewpager");
        // The title shows the first notice's title, and there is one dot per notice.
        assertEquals("维护公告", title.getText().toString());
        assertEquals(2, dots.getChildCount());
        // Pages are filled in asynchronously. Waiting until the second child has a URL means both
        // WebViews exist before their URLs are compared in order.
        waitFor(() -> pager.getChildCount() == 2 && url(pager.getChildAt(1)) != null);
        assertEquals("https://notice.example/1", url(pager.getChildAt(0)));
        assertEquals("https://notice.example/2", url(pager.getChildAt(1)));

        // Jumps to page two without a smooth scroll. This should change the title and swap the dot
        // colours: blue for the current page, grey for the other.
        pager.setCurrentItem(1, false);
        advance(100);
        assertEquals(View.VISIBLE, pager.getChildAt(0).getVisibility()); // the page that a swipe back slides in
        assertEquals("活动公告", title.getText().toString());
        assertEquals(ResourceUtil.getDrawableId(notices, "drarotia_grey_circle"), drawable(dots.getChildAt(0)));
        assertEquals(ResourceUtil.getDrawableId(notices, "drarotia_blue_circle"), drawable(dots.getChildAt(1)));
        // The close button finishes the activity.
        view(notices, "dy_more_notice_close").performClick();
        assertTrue(notices.isFinishing());
    }

    @Test
    public void noticeDataThatIsNoListShowsThePlaceholder() throws Exception {
        // Here notice_list is null rather than an array, and the activity is built directly
        // without a login.
        Constant.drarotia_more_notice_msg = "{\"notice_list\":null}";
        Activity notices = Robolectric.buildActivity(DraroTiaLoginMoreNoticecProActivity.class).setup().get();
        // With no list the activity falls back to the generic title and a single dot.
        assertEquals("公告", text(notices, "dy_more_notice_title"));
        assertEquals(1, SdkTest.<ViewGroup>view(notices, "dy_more_notice_list_ll").getChildCount());
    }

    @Test
    public void anEmptyNoticeListOpensNothing() throws Exception {
        loginDemo();
        // The login flow writes the notice list into Constant. Once it reads as an empty array,
        // any notice activity would already have been queued.
        waitFor(() -> "[]".equals(Constant.drarotia_more_notice_msg));
        advance(100);
        Intent started;
        // Drains every started intent, so a notice activity queued behind other activities is
        // still caught.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(started.getComponent().getClassName().contains("Notice"));
        }
    }

    @Test
    public void noticeListOfTheBallMenuLoadsPageByPage() throws Exception {
        // Twelve notices make a first page of ten and a second page of two, which the later counts
        // of 10 and 12 rely on.
        for (int i = 1; i <= 12; i++) backend.addLoginNotice("公告" + i, "https://notice.example/" + i);
        Activity main = loginDemo();
        DraroTia.getInstance().showFloatFunc(main);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(main, "dy_floatview_notice_llayout"))
                .performClick();
        Activity notices = startNext();
        ViewGroup pages = view(notices, "dy_dialog_notice_RL");
        ListView list = view(notices, "dy_activity_notice_list");
        View more = view(notices, "footer_layout");
        // The page container gets one child per loaded notice. Ten after the first request is a
        // full page, so the footer offering more stays visible.
        waitFor(() -> pages.getChildCount() == 10);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Tapping the footer requests page 2. The two remaining notices bring the count to 12, and
        // that short page hides the footer.
        more.performClick();
        advance(1000);
        waitFor(() -> pages.getChildCount() == 12);
        assertEquals(View.GONE, more.getVisibility());
        // The second ball/getNotice request must carry page 2 and use the login token as its
        // authorization.
        assertEquals("2", backend.requests("ball/getNotice").get(1).params.get("page"));
        assertEquals(DraroTia.getInstance().loginSuccessBean.getToken(),
                backend.requests("ball/getNotice").get(1).authorization);

        // Builds the row for adapter position 1 directly, which the test expects to be the first
        // notice, 公告1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("公告1", ((TextView) row.findViewById(ResourceUtil.getId(main, "dy_ball_notice_list_title")))
                .getText().toString());
        // Tapping a row hides the list and shows the page container with the first page visible.
        // That page's WebView then loads the notice's URL.
        row.performClick();
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        waitFor(() -> "https://notice.example/1".equals(url(pages.getChildAt(0))));
    }
}
