/*
 * Starts the demo app as its manifest declares it. It checks that the application class is
 * DrarotiaApplication, that the launcher is MainActivity, and that every demo button is shown with
 * a label. A second test builds MyTestView with only a pixel text size, to check that the size is
 * taken as given and that the text colour stays opaque.
 */
package com.sdk.douyouapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.douyou.DrarotiaApplication;
import com.sdk.douyou.SdkTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class DemoAppStartTest extends SdkTest {

    @Test
    public void demoAppStartsFromTheManifestWithItsButtons() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DrarotiaApplication);
        Activity activity = launchDemo().get();
        assertEquals(MainActivity.class, activity.getClass());

        assertNotNull(activity.<EditText>findViewById(R.id.editText));
        // Each id must resolve to a Button that is shown and has non-empty text; an id with no
        // view fails on the null button.
        int[] buttons = {R.id.drarotia_init, R.id.drarotia_login, R.id.Pay, R.id.reportRoleLogin, R.id.reportRole,
                R.id.cash_out, R.id.share, R.id.jumpInfo, R.id.logout, R.id.exit, R.id.GroMoreAD, R.id.showQuestionnaire};
        for (int id : buttons) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
    }

    /**
     * At xhdpi a dp value would be doubled, so an exact 30 shows that the px value is used
     * unchanged. With no colour attribute, the alpha of the current text colour must still be
     * 0xFF.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void myTestViewTakesItsPixelSizeAndStaysVisibleWithoutAColor() throws Exception {
        Activity activity = launchDemo().get();
        MyTestView view = new MyTestView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textSize, "30px").build());
        assertEquals(30f, view.getTextSize(), 0.01f);
        assertEquals(0xFF, Color.alpha(view.getCurrentTextColor()));
    }
}
