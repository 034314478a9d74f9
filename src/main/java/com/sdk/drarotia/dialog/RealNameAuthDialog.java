/*
 * Collects a real name and an ID card number, checks their lengths locally, then submits them
 * through BaLeApi.bindingRealName. On success the login bean's indulge switch is set to 0,
 * DraroTiaManage.enterBefore is called and the dialog closes. On failure the server's error is
 * shown and the dialog stays open. A separate row opens DraroTiaPointLoginActivity and dismisses
 * the dialog. Back presses and outside taps cannot close it, so these are its only exits.
 */
package com.sdk.drarotia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.activity.DraroTiaPointLoginActivity;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

/**
 * 实名认证dialog
 */
public class RealNameAuthDialog extends Dialog {
    private final Context mContext;//上下文
    private EditText etName;//姓名
    private EditText etCard;//身份证
    private String name;//输入的姓名
    private String card;//输入的身份证号
    private Drawable drawable;
    private LinearLayout dy_real_name_return_login_layout;

    public RealNameAuthDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "drarotia_point_real_name_dialog"));
        /* 点击空白区域dialog不消失 */
        setCanceledOnTouchOutside(false);
        setCancelable(false);//返回键不能取消dialog
        dy_real_name_return_login_layout = (LinearLayout) findViewById(
                ResourceUtil.getId(mContext, "dy_real_name_return_login_layout"));
        dy_real_name_return_login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login activity is started before dismiss, so the user goes back to the login
                // screen instead of being left with no dialog.
                mContext.startActivity(new Intent(mContext, DraroTiaPointLoginActivity.class));
                dismiss();
            }
        });
        etName = findViewById(ResourceUtil.getId(mContext, "auth_name"));
        etCard = findViewById(ResourceUtil.getId(mContext, "auth_card"));
        findViewById(ResourceUtil.getId(mContext, "auth_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = etName.getText().toString();
                card = etCard.getText().toString();
                // Only lengths are checked. A name needs at least 2 characters, and a card number
                // must be 15 to 18 characters inclusive: 16 passes, while 14 or 19 are rejected
                // with a toast and no request is sent.
                if (name.length() < 2) {
                    Toast toast=Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    toast.setText("姓名输入不正确!!!");
                    toast.show();
                    return;
                } else if (card.length() < 15 || card.length() > 18) {
                    Toast toast=Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    toast.setText("身份证号输入不正确!!!");
                    toast.show();
                    return;
                } else {
                    /* bindingRealName:调用绑定实名制接口 */
                    BaLeApi.getInstance().bindingRealName(name, card, new DraroTiaPostAsyncTask.HttpGetDataListener() {
                        @Override
                        public void getData(String result) {
                            Toast toast=Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                            toast.setText("实名成功");
                            toast.show();
                            // The local login bean is set to 0 before enterBefore is called.
                            DraroTia.getInstance().loginSuccessBean.setIndulge_switch(0);
                            DraroTiaManage.getInstance().enterBefore();
                            dismiss();
                        }

                        @Override
                        public void Fail(String error) {
                            LogUtil.debug("bindingRealName:" + error);
                            // The dialog is not dismissed here, so the user can correct the input
                            // and submit again.
                            DraroTiaManage.getInstance().showNormalDialog(mContext,error);
                        }
                    });
                }
            }
        });
    }
}
