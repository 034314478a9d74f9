/*
 * Acts as a consent gate in front of the game. It shows the permission notice with Yes and No
 * buttons, then starts the game activity whose class name is held in the SDK param
 * DY_HIDE_ACTIVITY. The panel is skipped when the DY_TOUTIAO_OPEN meta-data is "0", or when
 * consent was already stored in a preference file named after the package and channel. Yes stores
 * consent and launches the game, No ends the process, and Back does nothing.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.walle.WalleChannelReader;
import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.ResourceUtil;

/**
 * 透传是否同意协议界面
 *
 */
public class DraroTiaAgreementYNActivity extends Activity implements View.OnClickListener {
    private WebView drarotia_activity_agreement;
    private LinearLayout agreement_yn_ll;
    private TextView dy_activity_agreement_content, dy_activity_agreement_btn_yes,dy_activity_agreement_btn_no;
    /**
     * Opened in onCreate and written in onClick, so consent is stored separately for each install
     * channel.
     */
    private SharedPreferences sharedPreferences;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_agreement_yn"));
        agreement_yn_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "agreement_yn_ll"));
        dy_activity_agreement_content = (TextView) findViewById(ResourceUtil.getId(this, "dy_activity_agreement_content"));
        dy_activity_agreement_btn_yes = (TextView) findViewById(ResourceUtil.getId(this, "dy_activity_agreement_btn_yes"));
        dy_activity_agreement_btn_yes.setOnClickListener(this);
        dy_activity_agreement_btn_no = (TextView) findViewById(ResourceUtil.getId(this, "dy_activity_agreement_btn_no"));
        dy_activity_agreement_btn_no.setOnClickListener(this);

        String channel= WalleChannelReader.getChannel(this);
        // The file name is the package name followed by the channel; if the channel is null, Java
        // string concatenation appends the text "null".
        sharedPreferences=getSharedPreferences(getPackageName()+channel, Context.MODE_PRIVATE);

        // Defaults to false, so the Yes/No panel appears on the first launch for a channel.
        Boolean isFirstTTAgree=sharedPreferences.getBoolean(Constant.IsFirstTTAgree,false);

        String agreement_s = "  请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。 为了提供完整的游戏体验，我们会向您申请必要的权限和信息，您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。 主要权限和信息包括:\n  存储权限:实现账号、图片、游戏资源的缓存和使用，图片保存与分享\n  设备信息：读取设备唯-标识用于保护账号安全\n";
         DraroTiaSDKTools.showAgreement(this,dy_activity_agreement_content,agreement_s);


        // Any value other than "0" counts as enabled, including missing meta-data, because
        // "0".equals(null) is false.
        if(!"0".equals(DraroTiaSDKTools.getMetaData(this,"DY_TOUTIAO_OPEN"))){//判断是否开启透传，0为关闭
            if(!isFirstTTAgree){
                agreement_yn_ll.setVisibility(View.VISIBLE);
            }else{
                // If the target class name is empty or null, only an error is logged; nothing is
                // launched and this activity stays open.
                if("".equals(DraroTia.getInstance().getSDKParams().getString("DY_HIDE_ACTIVITY"))|| DraroTia.getInstance().getSDKParams().getString("DY_HIDE_ACTIVITY") ==null){
                    Log.e("DraroTia","DY_HIDE_ACTIVITY 值有问题");
                }else{
                    agreement_yn_ll.setVisibility(View.GONE);
                    GotoGameMainActivity();
                }
            }
        }else{
            GotoGameMainActivity();
        }
    }

    /**
     * Left empty so the user cannot leave the gate without choosing Yes or No.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "dy_activity_agreement_btn_yes")) {
            // Consent is saved only when a target activity is configured, so a missing
            // DY_HIDE_ACTIVITY makes the panel ask again on the next launch.
            if("".equals(DraroTia.getInstance().getSDKParams().getString("DY_HIDE_ACTIVITY"))|| DraroTia.getInstance().getSDKParams().getString("DY_HIDE_ACTIVITY") ==null){
                Log.e("DraroTia","DY_HIDE_ACTIVITY 值有问题");
            }else{
                agreement_yn_ll.setVisibility(View.GONE);
                // apply writes the flag in the background; the launch below does not wait for the
                // write to finish.
                sharedPreferences.edit().putBoolean(Constant.IsFirstTTAgree, true).apply();
                GotoGameMainActivity();
            }
        }else if (v.getId() == ResourceUtil.getId(this, "dy_activity_agreement_btn_no")) {
            finish();
            // Ends the whole process after finishing, so a refusal also stops the game rather than
            // only closing this screen.
            System.exit(0);
        }

    }

    private void GotoGameMainActivity(){
        Intent intent = new Intent();
        // The class is resolved inside this app's own package, and finish keeps the gate out of
        // the back stack.
        intent.setClassName(getPackageName(), DraroTia.getInstance().getSDKParams().getString("DY_HIDE_ACTIVITY"));//设置游戏主界面
        startActivity(intent);
        finish();
    }
}
