/*
 * Checks three things: the demo activity forwards each lifecycle call, in order, to every
 * registered DrarotiaActivityCallback; a resume missed before activation is replayed; and the back
 * button leads to the exit activity. recorder builds a callback that appends a short label per
 * call, so whole call sequences can be compared as lists.
 */
package com.sdk.douyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.douyou.listen.DrarotiaActivityCallback;
import com.sdk.douyou.util.DraroTiaSDKParams;
import com.sdk.drarotia.activity.DraroTiaExitActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LifecycleTest extends SdkTest {

    /** A game's callback that writes down each call it gets. */
    private static DrarotiaActivityCallback recorder(List<String> calls) {
        return new DrarotiaActivityCallback() {
            public void onCreate(Bundle b) { calls.add("create"); }
            public void onStart() { calls.add("start"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onRestart() { calls.add("restart"); }
            public void onBackPressed() { calls.add("back"); }
            public void onNewIntent(Intent i) { calls.add("intent " + i.getAction()); }
            public void onConfigurationChanged(Configuration c) { calls.add("config " + c.orientation); }
            public void onSaveInstanceState(Bundle b) { calls.add("save"); }
            public void onActivityResult(int req, int res, Intent d) { calls.add("result " + req); }
            public void onRequestPermissionsResult(int req, String[] p, int[] g) { calls.add("permission " + req); }
            public void onWindowFocusChanged(boolean f) { calls.add("focus " + f); }
        };
    }

    @Test
    public void demoForwardsEachLifecycleCallToEveryCallback() throws Exception {
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        // Two callbacks are registered to show that adding one does not replace the other.
        DraroTia.getInstance().setActivityCallback(recorder(first));
        DraroTia.getInstance().setActivityCallback(recorder(second));
        ActivityController<Activity> demo = launchDemo();
        Activity main = demo.get();
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // config 2 in the expected list is ORIENTATION_LANDSCAPE; recording the intent action
        // shows the new intent itself is passed on.
        demo.configurationChange(landscape).newIntent(new Intent("game.AGAIN"));
        shadowOf(main).callOnActivityResult(7, Activity.RESULT_OK, null);
        main.onRequestPermissionsResult(8, new String[0], new int[0]);
        main.onBackPressed();
        demo.pause().saveInstanceState(new Bundle()).stop().restart().resume().windowFocusChanged(false)
                .pause().stop().destroy();

        // The restart is followed by start and resume, as Android delivers them; the final pause,
        // stop and destroy close the activity.
        List<String> expected = List.of("create", "start", "resume", "config 2", "intent game.AGAIN",
                "result 7", "permission 8", "back", "pause", "save", "stop", "restart", "start", "resume",
                "focus false", "pause", "stop", "destroy");
        assertEquals(expected, first);
        assertEquals(expected, second);
    }

    @Test
    public void onResumeIsReplayedWhenActivationLandsAfterIt() throws Exception {
        // A synchronized list, since the test reads it while the SDK may still be writing to it.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        synchronized (backend) { // the activation answer waits until the game has added its callback
            launchDemo();
            DraroTia.getInstance().setActivityCallback(recorder(calls));
        }
        waitFor(() -> ShadowToast.showedToast("激活成功"));
        // The callback was added after the activity resumed, so the only call it sees is the
        // replayed resume.
        assertEquals(List.of("resume"), calls);
    }

    @Test
    public void doubleBackOpensExitUnlessDrarotiaExitIsZero() throws Exception {
        Activity main = launchDemo().get();
        // One back press starts nothing; the second opens DraroTiaExitActivity.
        main.onBackPressed();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.onBackPressed();
        assertEquals(DraroTiaExitActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Setting Drarotia_EXIT to 0 in the developer params turns the exit screen off, so two
        // more presses start nothing.
        DraroTia.getInstance().developInfo = new DraroTiaSDKParams(Map.of("Drarotia_EXIT", "0"));
        main.onBackPressed();
        main.onBackPressed();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
