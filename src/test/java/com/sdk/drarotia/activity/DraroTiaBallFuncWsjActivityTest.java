/*
 * Exercises the floating ball's user centre, a FragmentActivity holding a PersonalFragment and a
 * CommunityFragment that its tab rows show and hide. The first test checks tab switching together
 * with the selected tab's colour and drawables. It also checks that the customer-service row opens
 * the backend's address in a browser, and that every exit from the centre sends one more
 * api/Apply/membersInfo request. The second test checks that recreating the centre adds no
 * duplicate pages. Fragment transactions commit later, so each tab tap is followed by
 * executePendingTransactions before visibility is asserted.
 */
package com.sdk.drarotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.sdk.douyou.SdkTest;
import com.sdk.douyou.dialog.news.fragment.CommunityFragment;
import com.sdk.douyou.dialog.news.fragment.PersonalFragment;
import com.sdk.douyou.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jxp.android.support.v4.app.Fragment;
import jxp.android.support.v4.app.FragmentActivity;

public class DraroTiaBallFuncWsjActivityTest extends SdkTest {

    @Test
    public void tabsSwitchPagesCustomerServiceOpensTheLinkAndTheBallComesBackOnEachExit() throws Exception {
        // The backend returns this customer-service address, and it must come back as the data of
        // the intent started from the centre.
        backend.setKfUrl("https://kf.example/chat");
        loginDemo();
        FragmentActivity centre = openUserCentre();
        Fragment personal = find(centre, PersonalFragment.class), community = find(centre, CommunityFragment.class);
        assertTrue(community.isHidden() && !personal.isHidden());

        view(centre, "drarotia_ball_community_ll").performClick();
        centre.getSupportFragmentManager().executePendingTransactions();
        assertTrue(personal.isHidden() && !community.isHidden());
        assertEquals(Color.parseColor("#6c4923"), ((TextView) view(centre, "drarotia_community_title")).getCurrentTextColor());
        assertEquals(ResourceUtil.getDrawableId(centre, "drarotia_community_select"),
                shadowOf(view(centre, "drarotia_community_image").getBackground()).getCreatedFromResId());
        assertEquals(ResourceUtil.getDrawableId(centre, "drarotia_ball_account_no_select"),
                shadowOf(view(centre, "drarotia_account_image").getBackground()).getCreatedFromResId());
        view(centre, "drarotia_ball_account_ll").performClick();
        centre.getSupportFragmentManager().executePendingTransactions();
        assertTrue(community.isHidden() && !personal.isHidden());

        // Counts membersInfo requests before closing. Each exit from the centre must add exactly
        // one, giving shown + 1 after the close button and shown + 2 after the second centre is
        // destroyed.
        int shown = backend.requests("api/Apply/membersInfo").size();
        view(centre, "drarotia_ball_func_wsj_close").performClick();
        assertTrue(centre.isFinishing());
        waitFor(() -> backend.requests("api/Apply/membersInfo").size() == shown + 1);

        tapBall();
        // A controller rather than a bare activity is taken so the lifecycle can be driven through
        // destroy at the end.
        ActivityController<FragmentActivity> again = startNextController();
        view(again.get(), "drarotia_ball_customer_ll").performClick();
        Intent kf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://kf.example/chat", kf.getDataString());
        assertTrue(kf.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(again.get().isFinishing());
        // The centre finished on the link tap, but its lifecycle is only driven here. The second
        // membersInfo request is awaited after destroy.
        again.pause().stop().destroy();
        waitFor(() -> backend.requests("api/Apply/membersInfo").size() == shown + 2);
    }

    @Test
    public void recreatedCentreKeepsOneOfEachPageAndItsTabsSwitchThem() throws Exception {
        loginDemo();
        tapBall();
        ActivityController<FragmentActivity> centre = startNextController();
        // After recreate the fragment manager restores the saved pages, so exactly two fragments
        // means the centre reused them; a centre that added its pages again would hold 4.
        centre.recreate();
        FragmentActivity again = centre.get();
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        view(again, "drarotia_ball_community_ll").performClick();
        again.getSupportFragmentManager().executePendingTransactions();
        assertTrue(find(again, PersonalFragment.class).isHidden() && !find(again, CommunityFragment.class).isHidden());
    }

    /**
     * Returns the first fragment of the given class from the activity's fragment manager, and
     * fails the test with an AssertionError if none was added.
     */
    private static Fragment find(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type + " not added");
    }
}
