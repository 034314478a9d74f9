/*
 * Drives the user centre's community list end to end: the backend is seeded with community rows, a
 * demo member logs in, the centre is opened, and the list is checked through its adapter and its
 * laid-out child views. The list is fetched once while the centre is built and again when its tab
 * is tapped, so each test waits for two requests to api/Apply/community before reading rows. The
 * helpers count data rows without header and footer views, let layout run before taking a row's
 * view, and find a row's link button.
 */
package com.sdk.douyou.dialog.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.douyou.SdkTest;
import com.sdk.douyou.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommunityFragmentTest extends SdkTest {

    @Test
    public void communityListsTheBackendsRowsWithIconsRefreshesWhenShownAndOpensARowsLink() throws Exception {
        // The first row has an icon URL and a web link; the second row, added later, has neither,
        // so it can only appear through the fetch made when the tab is shown.
        backend.addCommunity("官方论坛", backend.jumpImageUrl(), "https://bbs.example/t/1");
        loginDemo();
        Activity centre = openUserCentre();
        ListView list = centre.findViewById(ResourceUtil.getId(centre, "drarotia_ball_community_lv"));
        waitFor(() -> rows(list) == 1); // fetched while the page is made, still hidden
        backend.addCommunity("攻略", "", "");
        centre.findViewById(ResourceUtil.getId(centre, "drarotia_ball_community_ll")).performClick();
        // Two rows alone would not prove the refetch, so the request count is checked as well.
        waitFor(() -> rows(list) == 2 && backend.requests("api/Apply/community").size() == 2);

        View first = row(list, 0);
        assertEquals("官方论坛", ((TextView) first.findViewById(ResourceUtil.getId(centre, "drarotia_ball_community_title"))).getText().toString());
        ImageView icon = first.findViewById(ResourceUtil.getId(centre, "drarotia_ball_community_icon"));
        // The icon arrives asynchronously, so the drawable is polled until it has become a bitmap
        // before its width is read.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        button(first).performClick();
        // Robolectric records started activities instead of launching them, so the intent fired by
        // the button is read back from the application shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://bbs.example/t/1", open.getDataString());
        assertTrue(open.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void aRowWithoutALinkShowsNoButtonEvenInARecycledRowView() throws Exception {
        backend.addCommunity("官方论坛", "", "https://bbs.example/t/1");
        // Nineteen rows without links follow the one linked row, 20 in all, more than fit on
        // screen, so the ListView has to recycle row views while scrolling.
        for (int i = 1; i < 20; i++) backend.addCommunity("攻略" + i, "", "");
        loginDemo();
        Activity centre = openUserCentre();
        ListView list = centre.findViewById(ResourceUtil.getId(centre, "drarotia_ball_community_lv"));
        waitFor(() -> rows(list) == 20);
        centre.findViewById(ResourceUtil.getId(centre, "drarotia_ball_community_ll")).performClick();
        waitFor(() -> rows(list) == 20 && backend.requests("api/Apply/community").size() == 2);
        View linked = row(list, 0);
        assertEquals(View.VISIBLE, button(linked).getVisibility());
        // Scrolling down hands the first row's view to a row further on.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Each step scrolls 40 pixels and advances time so layout and recycling actually run;
            // the loop stops once the last row is visible.
            list.scrollListBy(40);
            advance(20);
        }
        // Every visible child that stands for an item must have its button gone, including
        // whichever view showed row 0's button before; children whose position yields no item are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) != null) {
                assertEquals(View.GONE, button(child).getVisibility());
            }
        }
    }

    @Test
    public void aLinkThatCannotBeReadOrThatNoAppOpensLeavesThePageOpen() throws Exception {
        // Two links a browser cannot take: one written as an intent: URI and one with a custom bbs
        // scheme.
        backend.addCommunity("活动", "", "intent://bbs.example/t/2#Intent;scheme=https");
        backend.addCommunity("论坛", "", "bbs://thread/1");
        loginDemo();
        Activity centre = openUserCentre();
        ListView list = view(centre, "drarotia_ball_community_lv");
        view(centre, "drarotia_ball_community_ll").performClick();
        waitFor(() -> rows(list) == 2 && backend.requests("api/Apply/community").size() == 2);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a device without a bbs app
        // Drops the intents recorded so far, so the null check below sees only what the two clicks
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        button(row(list, 0)).performClick();
        button(row(list, 1)).performClick();
        // Neither click starts an activity and the centre is not finishing, so a link that fails
        // to open leaves the page in place.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(centre.isFinishing());
    }

    private static View button(View row) {
        return row.findViewById(ResourceUtil.getId(row.getContext(), "drarotia_ball_community_btn"));
    }

    private static int rows(ListView list) {
        // A ListView's adapter counts its header and footer views too, so they are taken off to
        // get the number of data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row the list shows at a position, once it has laid its rows out. */
    private static View row(ListView list, int position) {
        // A child index equals position plus header count only while the list is scrolled to its
        // top.
        advance(100);
        return list.getChildAt(position + list.getHeaderViewsCount());
    }
}
