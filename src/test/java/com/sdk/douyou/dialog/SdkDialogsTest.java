/*
 * Drives two dialogs that the test creates directly after a demo login. The coupon dialog loads
 * coupons in pages of ten, reloads page one when pulled down and loads page two when pulled up at
 * the list's end. A row tap hands the coupon id and a formatted amount to its callback and closes
 * the dialog. The more-games dialog loads a portal URL built from the login's token and member id.
 * It also exposes a JavaScript bridge whose openUrl starts a browser chooser.
 */
package com.sdk.douyou.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;

public class SdkDialogsTest extends SdkTest {

    @Test
    public void couponDialogLoadsMoreRefreshesAndHandsBackThePick() throws Exception {
        Activity main = loginDemo();
        int me = DraroTia.getInstance().loginSuccessBean.getMembers_id();
        // Eleven coupons give a full first page of ten plus one coupon on page two.
        for (int i = 1; i <= 11; i++) backend.addCoupon(me, "券" + i, "1", String.valueOf(i), 0, "1", 0, 0);
        // The callback writes the id and text into this array, because a lambda cannot assign
        // local variables.
        String[] picked = new String[2];
        DraroTiaCouponDialog dialog = new DraroTiaCouponDialog(main, ResourceUtil.getStyleId(main, "CustomDialog"),
                (id, text) -> { picked[0] = id; picked[1] = text; });
        dialog.show();
        ViewGroup layout = dialog.findViewById(ResourceUtil.getId(main, "dy_ball_coupon_list_refresh_layout"));
        ListView list = dialog.findViewById(ResourceUtil.getId(main, "dy_ball_coupon_lv"));
        waitFor(() -> list.getAdapter().getCount() == 12); // 10 rows, the list's header and footer

        // Dragging down from the top is a pull-to-refresh. It sends a second request for page 1,
        // and the count stays at 12 because the rows are replaced, not appended.
        drag(layout, 10, 400);
        advance(1000);
        waitFor(() -> backend.requests("coupon/getCoupon").size() == 2);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("1", backend.requests("coupon/getCoupon").get(1).params.get("page"));

        // Scrolls to the last item first, so the upward drag counts as a pull for more rather than
        // a scroll.
        list.setSelection(list.getCount() - 1);
        advance(100);
        drag(layout, 300, 100);
        advance(1000);
        // Page two adds the eleventh coupon, making 13 items.
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("2", backend.requests("coupon/getCoupon").get(2).params.get("page"));

        View row = list.getChildAt(1);
        row.performClick();
        // The callback text is the row's value prefixed with "- ¥".
        assertEquals("- ¥" + ((TextView) row.findViewById(ResourceUtil.getId(main, "dy_ball_coupon_list_value"))).getText(),
                picked[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreGamesDialogOpensThePortalForTheMember() throws Exception {
        Activity main = loginDemo();
        Constant.MoreGameUrl = "https://games.example/portal";
        DraroTiaMoreGamesDialog dialog = new DraroTiaMoreGamesDialog();
        dialog.show(main.getFragmentManager(), "more");
        main.getFragmentManager().executePendingTransactions();
        WebView web = dialog.getView().findViewById(ResourceUtil.getId(main, "drarotia_activity_more_games_web"));
        String token = DraroTia.getInstance().loginSuccessBean.getToken();
        // The portal URL appends the token, os=1, the API base, ad_id and the member id as uid.
        assertEquals("https://games.example/portal?token=" + token + "&os=1&url=https://api.sdkhost.example/&ad_id=225&uid="
                + DraroTia.getInstance().loginSuccessBean.getMembers_id(), shadowOf(web).getLastLoadedUrl());

        // openUrl receives an empty string, yet the chooser's wrapped intent must carry this game
        // URL with the member's token.
        String game = "https://api.sdkhost.example/game/index?ad_id=4042&token=" + token + "&os=1";
        addBrowser(game);
        // Clears earlier intents so the next one read is the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((DraroTiaMoreGamesDialog) shadowOf(web).getJavascriptInterface("AndroidMoreGames")).openUrl("");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(game, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        ((TextView) dialog.getView().findViewById(ResourceUtil.getId(main, "drarotia_activity_more_games_close")))
                .performClick();
        // Dismissal runs as a fragment transaction, so pending transactions are executed before
        // isAdded is checked.
        main.getFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }
}
