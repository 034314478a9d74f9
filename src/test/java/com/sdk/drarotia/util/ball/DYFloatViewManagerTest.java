/*
 * Robolectric tests for the floating ball that the SDK shows after login. They use the SdkTest
 * helpers (loginDemo, advance, tapBall, backend) to log in, run the clock and inspect requests,
 * feed touch sequences straight into the ball view, and read the WindowManager layout params it is
 * placed with. The checks cover docking to the edge nearer the drop point, the animation that
 * starts after an idle spell, a tap opening DraroTiaBallFuncWsjActivity, and logout or hide taking
 * the view out of its window, also when a timer started earlier runs out afterwards.
 */
package com.sdk.drarotia.util.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.drarotia.activity.DraroTiaBallFuncWsjActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DYFloatViewManagerTest extends SdkTest {

    @Test
    public void ballShowsAfterLoginDocksWhereItIsDroppedTucksAwayAndOpensTheUserCentre() throws Exception {
        Activity main = loginDemo();
        DYFloatViewManager ball = DYFloatViewManager.getInstance(main);
        // The ball is already attached straight after loginDemo, and the first membersInfo request
        // must carry the logged-in member's id as a string.
        assertTrue(ball.isAttachedToWindow());
        assertEquals(String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()),
                backend.requests("api/Apply/membersInfo").get(0).params.get("members_id"));
        Rect screen = new Rect();
        main.getWindow().getDecorView().getWindowVisibleDisplayFrame(screen);

        // The params object is held across drags, so each assertion reads the position the last
        // drop left in it.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        // A drop 40 px short of the right edge docks the ball with x equal to the full visible
        // width, not that width minus the ball's own width.
        dragTo(ball, screen.width() - 40, 200);
        assertEquals(screen.width(), at.x);
        int y = at.y;
        // A drop at raw x 60 docks at x 0. The finger moved 100 px down between the two drops (200
        // to 300) and both presses start at the same local point, so y grows by exactly 100.
        dragTo(ball, 60, 300);
        assertEquals(0, at.x);
        assertEquals(y + 100, at.y);
        // After 3000 ms without a touch the ball's first child carries an animation.
        advance(3000);
        assertNotNull(ball.getChildAt(0).getAnimation());

        tapBall();
        assertEquals(DraroTiaBallFuncWsjActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Logging out removes the ball within 100 ms of clock time.
        DraroTia.getInstance().showLogout(main);
        advance(100);
        assertNull(ball.getParent());
    }

    @Test
    public void ballHiddenRightAfterItIsShownStaysQuietWhenItsTimerEnds() throws Exception {
        Activity main = loginDemo();
        // Running 3000 ms here lets the timer started at login end first, so the only timer still
        // pending is the one the show below starts.
        advance(3000);
        DraroTia.getInstance().showFloatBall(main);
        DYFloatViewManager ball = DYFloatViewManager.getInstance(main);
        DraroTia.getInstance().hideFloatBall();
        advance(3000); // the edge timer, started by the show, ends after the ball is gone
        // The late timer must not put the ball back into a window.
        assertNull(ball.getParent());
    }

    /** Presses the ball 10 px into it, moves the finger to (rawX, rawY) on the screen and lifts it. */
    private static void dragTo(View ball, float rawX, float rawY) {
        // The press lands at (10, 10) inside the ball.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The lift comes at the same point as the move, so the drop position is the moved-to one.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
            // The local point goes 2 px from the press point, so only the screen coordinates carry
            // the distance of the drag.
            e.setLocation(12, 12);
            ball.dispatchTouchEvent(e);
        }
    }
}
