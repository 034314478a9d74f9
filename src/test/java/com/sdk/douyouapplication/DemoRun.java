/*
 * Launches the demo app against the test backend and waits for its first toast. It then prints the
 * application and activity class names, every visible text view on the screen, and that toast.
 */
package com.sdk.douyouapplication;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.SdkTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README: mvn -B -q test -Dtest=DemoRun): the backend stand-in on Constant.BASE_URL, then the
 * demo app as Android starts it (DrarotiaApplication, then the manifest's launcher); prints what its screen shows.
 * Its name is outside surefire's default includes, so mvn test does not run it.
 */
public class DemoRun extends SdkTest {

    @Test
    public void run() throws Exception {
        System.out.println("后端替身: " + backend.baseUrl() + " (Constant.BASE_URL " + Constant.BASE_URL + ")");
        Activity main = launchDemo().get();
        // Waiting for any toast lets the start-up work show its first message before the screen is
        // printed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println(main.getApplication().getClass().getName() + " / " + main.getClass().getName() + ":");
        print(main.getWindow().getDecorView());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth first from the decor view. A view that is not shown returns at
     * once, so its whole subtree is skipped. Buttons and edit texts are TextViews, so they print
     * too. An empty text view prints its hint in parentheses, so an empty EditText with hint
     * "name" prints "[EditText] (name)".
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + text.getText()
                    + (text.length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
