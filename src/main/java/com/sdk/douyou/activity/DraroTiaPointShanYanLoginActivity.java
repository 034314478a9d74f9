/*
 * Shows an entry screen that offers one-key login, SMS login, account login and registration, with
 * an agreement tick. isAgree starts false unless the metadata value is "0", and the icon toggles
 * it. The one-key button proceeds only when the box is ticked; otherwise it reveals the showToast
 * layout. The one-key path initialises ShanyanManagement and closes this screen. Each other entry
 * button opens its activity and finishes this one, while the agreement link opens on top.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.douyou.DraroTia;
import com.sdk.drarotia.activity.DraroTiaAgreementActivity;
import com.sdk.drarotia.shanyan.ShanyanManagement;
import com.sdk.douyou.util.DYUIUtils;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.GameCofigUtil;
import com.sdk.douyou.util.ResourceUtil;

public class DraroTiaPointShanYanLoginActivity extends Activity implements View.OnClickListener {

    private TextView dy_activity_shanyan_register_login_btn;
    private TextView dy_activity_phone_register_login_btn;
    private TextView dy_activity_phone_login_point;
    private TextView dy_activity_register_login_point;
    private ImageView dy_activity_phone_register_login_agree;
    private TextView dy_activity_phone_register_login_agreement;
    private LinearLayout showToast;

    /**
     * Only the one-key button reads this flag. The SMS, account and register buttons open their
     * screens whether or not it is set.
     */
    private boolean isAgree = false;//是否同意协议;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window size is set through DYUIUtils before the layout is inflated.
        DYUIUtils.setWindowSize(this);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_shanyan_phone_login"));

        dy_activity_shanyan_register_login_btn = findViewById(ResourceUtil.getId(this, "dy_activity_shanyan_register_login_btn"));
        dy_activity_shanyan_register_login_btn.setOnClickListener(this);

        dy_activity_phone_register_login_btn = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_btn"));
        dy_activity_phone_register_login_btn.setOnClickListener(this);

        dy_activity_register_login_point = findViewById(ResourceUtil.getId(this, "dy_activity_register_login_point"));
        dy_activity_register_login_point.setOnClickListener(this);

        dy_activity_phone_login_point = findViewById(ResourceUtil.getId(this, "dy_activity_phone_login_point"));
        dy_activity_phone_login_point.setOnClickListener(this);

        dy_activity_phone_register_login_agree = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_agree"));
        dy_activity_phone_register_login_agree.setOnClickListener(this);
        dy_activity_phone_register_login_agreement = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_agreement"));
        dy_activity_phone_register_login_agreement.setOnClickListener(this);

        // A hint layout made visible when one-key is tapped without agreement. This class never
        // hides it again, even after the box is ticked.
        showToast = findViewById(ResourceUtil.getId(this, "showToast"));

        //不开启头条，默认同意
        if ("0".equals(DraroTiaSDKTools.getMetaData(this, "DY_TOUTIAO_OPEN"))) {
            isAgree = true;
            // This screen uses the drarotia_point_yes and drarotia_point_no drawables, unlike the
            // bale_agreement ones on the SMS screen.
            dy_activity_phone_register_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "drarotia_point_yes"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "dy_activity_shanyan_register_login_btn")) {
            if (!isAgree) {
                // Returns before ShanYanInit, so nothing is initialised without agreement.
                showToast.setVisibility(View.VISIBLE);
                return;
            }
            // Initialised with the SDK-wide DraroTia context and the app id read by GameCofigUtil,
            // not with this activity.
            ShanyanManagement.getInstance().ShanYanInit(GameCofigUtil.getShanYanAppId(DraroTia.getInstance().context), DraroTia.getInstance().context);
            // The one-key chain ends in the game or in account login, so this screen is done.
            h5ReportClick("41");
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_agree")) {
            // The flag and the icon are always changed together, so the icon always matches
            // isAgree.
            if (isAgree) {
                isAgree = false;
                dy_activity_phone_register_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "drarotia_point_no"));
            } else {
                dy_activity_phone_register_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "drarotia_point_yes"));
                isAgree = true;
            }
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_agreement")) {
            // The agreement screen stacks on top, so returning keeps the tick state.
            Intent it = new Intent(this, DraroTiaAgreementActivity.class);
            startActivity(it);
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_register_login_point")) {
            // Moving to another entry screen finishes this one, so only one entry screen stays on
            // the stack.
            Intent it = new Intent(this, DraroTiaPointUserRegisterActivity.class);
            startActivity(it);
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_login_point")) {
            Intent it = new Intent(this, DraroTiaPointLoginActivity.class);
            startActivity(it);
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_btn")) {
            // Opens the SMS-code login screen, which has its own agreement tick that starts again
            // from the metadata default.
            Intent intent = new Intent(this, DraroTiaPointPhoneLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Only "41" has an effect here, and it finishes the activity.
     */
    private void h5ReportClick(String game_opt) {
        if ("41".equals(game_opt)) {
            finish();
        }
    }
}
