/*
 * Tests the float ball's tab pages as support-library fragments hosted in a bare FragmentActivity.
 * They cover the gift page (claiming, copying, paging), the coupon page's row formats, the
 * customer page (staff contacts, refresh, link, FAQ dialog) and the more-games bridge. Each test
 * logs in, seeds the fake backend, shows the page through the show helper, then reads rows and
 * views by resource name. Rows are found through row, which turns adapter positions into visible
 * child indices, so those checks depend on the list being laid out first.
 */
package com.sdk.douyou.dialog.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import jxp.android.support.v4.app.Fragment;
import jxp.android.support.v4.app.FragmentActivity;
import jxp.android.support.v4.widget.SwipeRefreshLayout;

public class BallPagesTest extends SdkTest {

    /** Adds the fragment hidden to a fresh FragmentActivity and shows it, as the ball's tabs switch pages. */
    private static <F extends Fragment> F show(F page) {
        // Each call builds a new host activity, so pages never share a host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow applies each transaction at once, so the show runs only after the hidden add
        // has completed.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        return page;
    }

    private static View find(View root, String id) {
        // Resolves the id by resource name in the root's context; returns null when no such view
        // exists.
        return root.findViewById(ResourceUtil.getId(root.getContext(), id));
    }

    private static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The row view of an adapter position, once the list is laid out. */
    private static View row(ListView list, int position) {
        // Adapter positions count from the first data item. Adding the header count and
        // subtracting the first visible position gives the child index. For example, position 1
        // with one header and first visible 0 is child 2.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void giftsPageClaimsCopiesAndLoadsTheNextPage() throws Exception {
        loginDemo();
        // The first gift has a code and can be claimed; the second has none.
        backend.addGift("新手礼包", "金币x100", "GIFT-0001");
        backend.addGift("首充礼包", "钻石x10");
        // Nine more make eleven gifts, one more than a page, so a second page remains.
        for (int i = 0; i < 9; i++) backend.addGift("礼包" + i, "道具", "C" + i);
        GiftBagFragment page = show(new GiftBagFragment());
        ListView list = (ListView) find(page.getView(), "dy_ball_gif_bag_list");
        waitFor(() -> list.getAdapter().getCount() == 12); // 10 rows + header + footer
        // The gift without a code shows 不可领取.
        assertEquals("不可领取", text(row(list, 1), "drarotia_ball_gift_gettv"));

        // Claiming shows the code in the row, reveals its panel and marks the button 已领取.
        find(row(list, 0), "drarotia_ball_gift_gettv").performClick();
        waitFor(() -> "GIFT-0001".equals(text(row(list, 0), "drarotia_gift_num")));
        assertEquals(View.VISIBLE, find(row(list, 0), "drarotia_gift_rllayout").getVisibility());
        assertEquals("已领取", text(row(list, 0), "drarotia_ball_gift_gettv"));
        // Copy puts the shown code on the clipboard.
        find(row(list, 0), "drarotia_gift_copy").performClick();
        ClipboardManager clip = (ClipboardManager) page.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-0001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // A second claim is refused by the server and its message shown.
        find(row(list, 0), "drarotia_ball_gift_gettv").performClick();
        waitFor(() -> "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));

        // The footer loads page 2. One gift arrives, making 13 items, and the short page hides the
        // footer.
        find(page.getView(), "footer_layout").performClick();
        advance(1000);
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("2", backend.requests("gift/getGiftCode").get(1).params.get("page"));
        assertEquals(View.GONE, find(page.getView(), "footer_layout").getVisibility());
    }

    @Test
    public void aClaimableGiftInARecycledRowViewOffersTheClaim() throws Exception {
        loginDemo();
        backend.addGift("首充礼包", "钻石x10");
        for (int i = 0; i < 9; i++) backend.addGift("礼包" + i, "道具", "C" + i);
        GiftBagFragment page = show(new GiftBagFragment());
        ListView list = (ListView) find(page.getView(), "dy_ball_gif_bag_list");
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Lets the list settle after loading before scrolling starts.
        advance(100);
        // Scrolling down hands the first row's view ("不可领取") to a row further on.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Scrolls in small steps, advancing time each step, so row views are recycled as they
            // leave the screen.
            list.scrollListBy(40);
            advance(20);
        }
        // Every visible child that maps to a gift must offer 领取; positions with no item are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object gift = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (gift != null) assertEquals("领取", text(list.getChildAt(i), "drarotia_ball_gift_gettv"));
        }
    }

    @Test
    public void emptyGiftListOffersNoNextPage() throws Exception {
        loginDemo();
        GiftBagFragment page = show(new GiftBagFragment());
        // With no gifts seeded, the one request returns nothing.
        waitFor(() -> backend.requests("gift/getGiftCode").size() == 1);
        advance(100);
        // Only header and footer remain, two items, and the footer is hidden because there is no
        // next page.
        assertEquals(2, ((ListView) find(page.getView(), "dy_ball_gif_bag_list")).getAdapter().getCount());
        assertEquals(View.GONE, find(page.getView(), "footer_layout").getVisibility());
    }

    @Test
    public void couponsPageShowsReductionAndDiscountRows() throws Exception {
        loginDemo();
        int me = DraroTia.getInstance().loginSuccessBean.getMembers_id();
        // A one-week validity window in seconds; it is multiplied by 1000 below to build the
        // expected text.
        long start = 1_700_000_000L, end = start + 7 * 24 * 3600;
        backend.addCoupon(me, "满减券", "1", "5", 0, "1", start, end);
        // The discount value 15 is expected to show as 8.5折 with unlimited uses. The reduction
        // coupon shows 5, usable once.
        backend.addCoupon(me, "折扣券", "2", "0", 15, "0", start, end);
        CouponFragment page = show(new CouponFragment());
        ListView list = (ListView) find(page.getView(), "dy_ball_coupon_lv");
        // Two rows plus header and footer.
        waitFor(() -> list.getAdapter().getCount() == 4);
        View reduce = row(list, 0), discount = row(list, 1);
        assertEquals("5", text(reduce, "dy_ball_coupon_list_value"));
        assertEquals("1次", text(reduce, "dy_ball_coupon_list_cishu"));
        assertEquals("8.5折", text(discount, "dy_ball_coupon_list_value"));
        assertEquals("无限次", text(discount, "dy_ball_coupon_list_cishu"));
        // The time line shows both ends as date and hour:minute, joined by a dash.
        assertEquals(String.format("%tF %<tR - %tF %<tR", new Date(start * 1000), new Date(end * 1000)),
                text(discount, "dy_ball_coupon_list_time"));
    }

    @Test
    public void customerPageShowsLinkStaffAndRefreshDoesNotReload() throws Exception {
        backend.setKfUrl("https://kf.example/chat");
        backend.addStaff(1, "QQ 800012345");
        loginDemo();
        CustomerFragment page = show(new CustomerFragment());
        View root = page.getView();
        waitFor(() -> "QQ 800012345".equals(text(root, "dy_ball_customer_QQ")));
        assertEquals(View.VISIBLE, find(root, "dy_ball_customer_big_ll").getVisibility());

        addBrowser("https://kf.example/chat");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The direct-link row opens the customer URL through a chooser.
        find(root, "dy_ball_customer_just_LL").performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://kf.example/chat",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // A second contact is added after the first load. Refresh sends no new request, so the
        // weixin row stays hidden.
        backend.addStaff(2, "wx_kefu");
        // Pulling down shows the refresh spinner. After the wait it stops, and there is still only
        // one staff request.
        drag((ViewGroup) root, 10, 400);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) find(root, "dy_ball_customer_swipeRefresh");
        assertTrue(swipe.isRefreshing());
        // A wall-clock sleep is needed here in addition to advancing the looper before the spinner
        // is checked.
        Thread.sleep(500);
        advance(100);
        assertFalse(swipe.isRefreshing());
        assertEquals(1, backend.requests("ball/getStaffInfo").size());
        assertEquals(View.GONE, find(root, "dy_ball_customer_weixin_LL").getVisibility());

        // The FAQ row opens a dialog titled 常见问题 whose back button closes it.
        find(root, "dy_ball_customer_asked_question").performClick();
        Dialog faq = ShadowDialog.getLatestDialog();
        assertEquals("常见问题", text(faq.getWindow().getDecorView(), "dy_activity_age_titile"));
        find(faq.getWindow().getDecorView(), "dy_activity_age_black_btn").performClick();
        assertFalse(faq.isShowing());
    }

    @Test
    public void questionSwitchZeroHidesTheFaqRow() throws Exception {
        loginDemo();
        // Sets DY_QUESTION_OPEN to "0" in the app's meta-data before the page is created, so the
        // page sees the new value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData
                .putString("DY_QUESTION_OPEN", "0");
        CustomerFragment page = show(new CustomerFragment());
        assertEquals(View.GONE, find(page.getView(), "dy_ball_customer_asked_question").getVisibility());
    }

    @Test
    public void moreGamesPageBridgeServesOnlyThePortal() throws Exception {
        loginDemo();
        Constant.MoreGameUrl = "https://games.example/portal";
        MoreGameFragment page = show(new MoreGameFragment());
        WebView web = (WebView) find(page.getView(), "drarotia_activity_more_games_web");
        // The page loads the portal URL as it stands, without the query the dialog version
        // appends.
        assertEquals(Constant.MoreGameUrl, shadowOf(web).getLastLoadedUrl());
        MoreGameFragment bridge = (MoreGameFragment) shadowOf(web).getJavascriptInterface("AndroidMoreGames");

        addBrowser("https://games.example/a");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With another URL reported as the started page, openUrl starts nothing.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/page", null);
        bridge.openUrl("https://games.example/a");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);

        // Once the portal itself is the started page, the same call opens a chooser for the given
        // URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, Constant.MoreGameUrl, null);
        bridge.openUrl("https://games.example/a");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://games.example/a", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
