/*
 * Covers the agreement screens and the exit confirmation. The register screen's two clickable
 * links open the user and privacy agreement pages. With DY_TOUTIAO_OPEN set, the consent gate
 * either ends the process or records consent and moves on to MainActivity. The demo's exit button
 * asks first and only then ends the game. Screens started by the code under test are taken one at
 * a time with startNext, and process ends are caught with exitStatusOf, whose status the tests
 * expect to be 0.
 */
package com.sdk.drarotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.douyou.SdkTest;
import com.sdk.douyouapplication.MainActivity;
import com.sdk.douyouapplication.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AgreementExitTest extends SdkTest {

    /**
     * The login tap, with 1000 ms advanced, leads to the register screen as the next started
     * activity.
     */
    @Test
    public void agreementLinksOpenTheUserAndPrivacyPages() throws Exception {
        Activity main = activeDemo();
        main.findViewById(R.id.drarotia_login).performClick();
        advance(1000);
        Activity register = startNext();
        TextView links = view(register, "dy_activity_register_agreement_point");
        // The spans come back in text order: the first must open the user agreement and the second
        // the privacy one, matching the order of pages.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        String[] pages = {"/web/Agreement/user/Id/", "/web/Agreement/privacy/Id/"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            Activity page = startNext();
            assertTrue(page instanceof DraroTiaAgreementActivity);
            assertEquals(page.getString(com.sdk.douyouapplication.R.string.drarotia_agreement_content),
                    text(page, "dy_activity_agreement_content"));
            WebView web = view(page, "dy_activity_agreement_web");
            // Only the path part of the loaded address is checked, as a substring.
            assertTrue(shadowOf(web).getLastLoadedUrl().contains(pages[i]));
            view(page, "dy_activity_agreement_btn").performClick();
            assertTrue(page.isFinishing());
        }
    }

    /**
     * Refusing ends the app with status 0, and agreeing finishes the gate and starts MainActivity.
     * A gate built after that finishes at once and goes straight to MainActivity, which shows that
     * consent was kept.
     */
    @Test
    public void agreementGateStoresConsentOrEndsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DY_TOUTIAO_OPEN", "1");
        Activity gate = Robolectric.buildActivity(DraroTiaAgreementYNActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(gate, "agreement_yn_ll").getVisibility());
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> view(gate, "dy_activity_agreement_btn_no").performClick()));
        assertTrue(gate.isFinishing());

        Activity again = Robolectric.buildActivity(DraroTiaAgreementYNActivity.class).setup().get();
        view(again, "dy_activity_agreement_btn_yes").performClick();
        assertTrue(again.isFinishing());
        assertTrue(startNext() instanceof MainActivity);
        Activity later = Robolectric.buildActivity(DraroTiaAgreementYNActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertTrue(startNext() instanceof MainActivity);
    }

    /**
     * The first prompt is refused, so only the prompt finishes and the game stays. The second is
     * confirmed, so the process exits with 0 and both screens finish.
     */
    @Test
    public void exitAsksFirstThenEndsTheGame() throws Exception {
        Activity main = launchDemo().get();
        main.findViewById(R.id.exit).performClick();
        Activity ask = startNext();
        view(ask, "dy_activity_exit_no").performClick();
        assertTrue(ask.isFinishing());
        assertFalse(main.isFinishing());
        main.findViewById(R.id.exit).performClick();
        Activity ask2 = startNext();
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> view(ask2, "dy_activity_exit_yes").performClick()));
        assertTrue(ask2.isFinishing() && main.isFinishing());
    }
}
