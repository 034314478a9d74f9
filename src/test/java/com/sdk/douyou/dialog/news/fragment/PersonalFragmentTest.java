/*
 * Exercises the personal page of the user centre against the backend: binding a phone, changing
 * the password with an SMS code, resetting the phone with codes sent to both numbers, real-name
 * authentication, switching account and replacing the avatar from the camera or the gallery. Each
 * test logs a demo member in, opens the centre, taps views found by resource name and drives the
 * dialogs those taps show, read through ShadowDialog.getLatestDialog. Dialog work is asynchronous,
 * so steps wait on backend records, toasts or Constant fields before asserting. Helpers log in
 * with a bound phone, fill the bind dialog, pick an avatar source, run the clip screen and end a
 * resend countdown.
 */
package com.sdk.douyou.dialog.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.SdkTest;
import com.sdk.douyou.activity.DraroTiaPointLoginActivity;
import com.sdk.douyou.dialog.FloatBallBindPhoneDialog;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.dialog.FloatBallRealNameDialog;
import com.sdk.drarotia.dialog.FloatBallResetPhoneDialog;
import com.sdk.drarotia.dialog.RealNameAuthDialog;
import com.sdk.drarotia.util.ball.DYFloatViewManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;

public class PersonalFragmentTest extends SdkTest {

    /**
     * Eleven digits, the length the reset dialog accepts; once bound, the centre shows it masked
     * as 138****8000, keeping the first three and last four digits.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void personalPageBindsAPhoneThenChangesThePasswordAndLogsOut() throws Exception {
        loginDemo();
        int id = DraroTia.getInstance().loginSuccessBean.getMembers_id();
        Activity centre = openUserCentre();
        assertEquals("账号:  " + backend.memberData(id).get("user_name"), text(centre, "dy_float_user_uids"));
        assertEquals("手机号：未绑定", text(centre, "dy_float_bingphone_context"));
        // With no bound phone the password change button stays disabled.
        assertFalse(view(centre, "dy_change_psw_btn").isEnabled());

        view(centre, "dy_immediately_bing_phone").performClick();
        // Tapping bind closes the centre before the bind dialog shows, so the centre is opened
        // again afterwards.
        assertTrue(centre.isFinishing());
        bind((FloatBallBindPhoneDialog) ShadowDialog.getLatestDialog(), PHONE);
        assertEquals(PHONE, backend.memberData(id).get("mobile"));

        centre = openUserCentre();
        assertEquals("手机号： 138****8000", text(centre, "dy_float_bingphone_context"));
        view(centre, "dy_change_psw_btn").performClick();
        Dialog pw = ShadowDialog.getLatestDialog();
        click(pw, "dy_floatview_changepsw_get_message");
        // Waiting until the backend has issued the code means the request was answered before the
        // code is typed.
        waitFor(() -> backend.lastSmsCode(PHONE, "3") != null);
        type(pw, "dy_floatview_changepsw_password1", "newpass1");
        type(pw, "dy_floatview_changepsw_password2", "newpass1");
        type(pw, "dy_floatview_changepsw_code", backend.lastSmsCode(PHONE, "3"));
        click(pw, "float_ball_modify_password");
        // A successful change logs the member out, and the user info kept in SpUtil then holds an
        // empty password field.
        waitFor(() -> !Constant.isLogin);
        assertEquals("newpass1", backend.memberData(id).get("password"));
        assertTrue(SpUtil.getInstance().getString("dy_user_info", "").contains("\"password\":\"\""));
        assertEquals("退回登录页面,重新拉起登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPhoneTakesCodesSentToTheOldAndTheNewNumber() throws Exception {
        loginWithPhone();
        Activity centre = openUserCentre();
        assertEquals("更换手机", text(centre, "dy_immediately_bing_phone"));
        view(centre, "dy_immediately_bing_phone").performClick();
        FloatBallResetPhoneDialog reset = (FloatBallResetPhoneDialog) ShadowDialog.getLatestDialog();
        // The current number needs no typing, since it is the bound one; a button text ending in s
        // shows the countdown has started.
        click(reset, "dy_reset_phone_current_get_message");
        waitFor(() -> text(reset, "dy_reset_phone_current_get_message").endsWith("s"));
        // The countdown is ended here, before the new number's code is asked for.
        endCountdown(reset);
        type(reset, "dy_reset_new_phone", "13900139000");
        click(reset, "dy_reset_phone_new_get_message");
        waitFor(() -> backend.lastSmsCode("13900139000", "5") != null);
        type(reset, "dy_reset_phone_current_code", backend.lastSmsCode(PHONE, "4"));
        type(reset, "dy_reset_phone_new_code", backend.lastSmsCode("13900139000", "5"));
        // The dialog closes only once the backend has accepted both codes; then the cached phone
        // and the member record both carry the new number.
        click(reset, "dy_activity_find_password_btn");
        waitFor(() -> !reset.isShowing());
        assertEquals("13900139000", Constant.user_info_phone);
        assertEquals("13900139000", backend.memberData(DraroTia.getInstance().loginSuccessBean.getMembers_id()).get("mobile"));
    }

    @Test
    public void getCodeTappedTwiceBeforeTheAnswerSendsOneCode() throws Exception {
        loginWithPhone();
        view(openUserCentre(), "dy_change_psw_btn").performClick();
        // The latest dialog is read right after each tap, because the next tap shows another
        // dialog and replaces it as the latest.
        Dialog pw = ShadowDialog.getLatestDialog();
        view(openUserCentre(), "dy_immediately_bing_phone").performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals(3, codesAskedAfterDoubleTaps(view(pw, "dy_floatview_changepsw_get_message"),
                view(reset, "dy_reset_phone_current_get_message"))); // the bind code, then one each
    }

    @Test
    public void realNameOpensTheFormUntilDoneThenShowsTheStoredNameAndCard() throws Exception {
        loginDemo();
        Activity centre = openUserCentre();
        assertEquals("去认证", text(centre, "dy_real_name_btn"));
        view(centre, "dy_real_name_btn").performClick();
        Dialog auth = ShadowDialog.getLatestDialog();
        assertTrue(auth instanceof RealNameAuthDialog);
        type(auth, "auth_name", "张三");
        // The card ends in X, so the form has to accept a letter in its last place.
        type(auth, "auth_card", "11010119900307123X");
        click(auth, "auth_btn");
        // Success is seen through the cached name, which the centre shows when it is built again.
        waitFor(() -> "张三".equals(Constant.user_info_idname));

        centre = openUserCentre();
        assertEquals("已认证", text(centre, "dy_real_name_btn"));
        view(centre, "dy_real_name_btn").performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof FloatBallRealNameDialog);
        assertEquals("张三", text(shown, "dy_floatview_realname_auth_name"));
        assertEquals("11010119900307123X", text(shown, "dy_floatview_realname_auth_card"));
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLoginScreen() throws Exception {
        Activity main = loginDemo();
        // The float ball view is kept so its detachment from any parent can be checked after the
        // switch.
        View ball = DYFloatViewManager.getInstance(main);
        Activity centre = openUserCentre();
        view(centre, "dy_user_switch_accounts").performClick();
        // One second lets the logout work posted by the tap finish.
        advance(1000);
        assertFalse(Constant.isLogin);
        assertNull(ball.getParent());
        assertEquals(DraroTiaPointLoginActivity.class, startNext().getClass());
    }

    @Test
    public void avatarFromTheCameraIsClippedUploadedAndShown() throws Exception {
        loginDemo();
        Activity centre = openUserCentre();
        // Writing storage is granted first, so the camera starts at once without a permission
        // prompt.
        shadowOf(centre.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(centre, "dy_ball_tv_select_camera");
        IntentForResult camera = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes its photo through the Uri that the app's FileProvider hands it.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes a 40 by 30 PNG through that Uri and then returns
        // RESULT_OK to the centre.
        try (OutputStream out = centre.getContentResolver().openOutputStream(output)) {
            photo(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The clip screen is a separately built activity, so its result is handed back to the
        // centre by hand.
        Activity clipper = clip(centre, "bt_ok");
        shadowOf(centre).receiveResult(clipper.getIntent(), shadowOf(clipper).getResultCode(),
                shadowOf(clipper).getResultIntent());
        waitFor(() -> !DraroTia.getInstance().loginSuccessBean.getDy_user_head().isEmpty());
        String head = DraroTia.getInstance().loginSuccessBean.getDy_user_head();
        try (InputStream in = new URL(head).openStream()) {
            // A 40 by 30 photo comes back 30 wide from the uploaded URL and 30 by 30 on screen, a
            // square of the photo's shorter side.
            assertEquals(30, BitmapFactory.decodeStream(in).getWidth());
        }
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(centre, "dy_ball_personal_image")).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void galleryOpensOnceReadingIsGrantedAndACancelledClipUploadsNothing() throws Exception {
        loginDemo();
        Activity centre = openUserCentre();
        pick(centre, "dy_ball_tv_select_gallery");
        shadowOf(centre).getNextStartedActivityForResult(); // the system's permission prompt
        // The permission answer is delivered by hand with the request code the centre used; only
        // after it is the gallery chooser started.
        int request = shadowOf(centre).getLastRequestedPermission().requestCode;
        centre.onRequestPermissionsResult(request, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult gallery = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());

        File picked = new File(centre.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            photo(20, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser answers with a file Uri to a 20 by 20 PNG in the cache directory.
        shadowOf(centre).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Activity clipper = clip(centre, "btn_cancel");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clipper).getResultCode());
        shadowOf(centre).receiveResult(clipper.getIntent(), Activity.RESULT_CANCELED, null);
        // Half a second leaves time for any upload to go out; none does, and the avatar URL stays
        // empty.
        advance(500);
        assertTrue(backend.requests("ball/uploadImg").isEmpty());
        assertEquals("", DraroTia.getInstance().loginSuccessBean.getDy_user_head());
    }

    @Test
    public void codesAndPhoneNumbersAreCheckedBeforeAnythingChanges() throws Exception {
        loginWithPhone();
        // Password: an empty code is refused on the spot, a wrong one by the backend.
        view(openUserCentre(), "dy_change_psw_btn").performClick();
        Dialog pw = ShadowDialog.getLatestDialog();
        type(pw, "dy_floatview_changepsw_password1", "newpass1");
        type(pw, "dy_floatview_changepsw_password2", "newpass1");
        click(pw, "float_ball_modify_password");
        assertEquals("请输入验证码!!!", ShadowToast.getTextOfLatestToast());
        type(pw, "dy_floatview_changepsw_code", "0000");
        click(pw, "float_ball_modify_password");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the member logged in.
        assertTrue(Constant.isLogin);

        // Reset: the new number must have 11 digits.
        view(openUserCentre(), "dy_immediately_bing_phone").performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        // Ten digits, one short.
        type(reset, "dy_reset_new_phone", "1390013900");
        click(reset, "dy_reset_phone_new_get_message");
        assertEquals("手机号码长度不正确!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("api/Apply/resetMobile").isEmpty());
        // The only SMS request is the bind code sent during login, so the short number never
        // reached the backend.
        assertEquals(1, backend.requests("api/Apply/sendSmsCode").size());
    }

    /** Logs a new member in and binds PHONE through the bind prompt that follows the login. */
    private void loginWithPhone() throws Exception {
        loginDemo();
        bind((FloatBallBindPhoneDialog) ShadowDialog.getLatestDialog(), PHONE);
        // The float ball is shown again after binding, and time is advanced so posted work
        // finishes before the test goes on.
        DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);
        advance(100);
    }

    /**
     * Asks for a code, waits until the backend has issued one for that phone, types it, submits,
     * and waits for the success toast.
     */
    private void bind(FloatBallBindPhoneDialog dialog, String phone) throws Exception {
        type(dialog, "bind_phone_number", phone);
        click(dialog, "forget_password_send_btn");
        waitFor(() -> backend.lastSmsCode(phone, "2") != null);
        type(dialog, "bind_phone_code", backend.lastSmsCode(phone, "2"));
        click(dialog, "bind_btn");
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the avatar and one choice of the photo popup. */
    private static void pick(Activity centre, String choice) {
        view(centre, "dy_ball_personal_image").performClick();
        // The photo choices live in a PopupWindow, reached through the application shadow's latest
        // popup.
        View popup = shadowOf(centre.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(ResourceUtil.getId(centre, choice)).performClick();
    }

    /** Starts the clip screen the user centre asked for and taps one of its buttons. */
    private static Activity clip(Activity centre, String button) {
        IntentForResult next = shadowOf(centre).getNextStartedActivityForResult();
        // The centre must start the clip screen with the extra type set to 1; 0 is what
        // getIntExtra returns when the extra is missing.
        assertEquals(1, next.intent.getIntExtra("type", 0));
        // Building the clip screen from that intent gives it the extras of the picked image.
        Activity clipper = Robolectric.buildActivity(
                com.sdk.douyou.activity.DraroTiaClipImageActivity.class, next.intent).setup().get();
        view(clipper, button).performClick();
        assertTrue(clipper.isFinishing());
        return clipper;
    }

    /** As if the dialog's 60 s resend countdown had run out. */
    private static void endCountdown(Dialog dialog) throws Exception {
        // Relies on the dialog class itself declaring an int field named time; if it is renamed or
        // inherited, getDeclaredField throws NoSuchFieldException.
        Field time = dialog.getClass().getDeclaredField("time");
        time.setAccessible(true);
        time.setInt(dialog, 60);
    }

    private static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid opaque colour gives a decodable image of known size.
        b.eraseColor(0xffcc3300);
        return b;
    }

    private static void click(Dialog d, String id) { view(d, id).performClick(); }
    /**
     * Typing sets the whole text in one step, with no key events.
     */
    private static void type(Dialog d, String id, String s) { ((TextView) view(d, id)).setText(s); }
}
