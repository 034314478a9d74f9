/*
 * Shows the account's real-name details in a dialog that cannot be closed by an outside touch or
 * the back key, only by the close view.
 */
package com.sdk.drarotia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sdk.douyou.Constant;
import com.sdk.douyou.util.ResourceUtil;

public class FloatBallRealNameDialog extends Dialog {
    private final Context mContext;
    private EditText etName;
    private EditText etCard;

    public FloatBallRealNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutId(mContext,"drarotia_floatviewl_real_name_dialog"));

        findViewById(ResourceUtil.getId(mContext, "dy_floatview_realname_colse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        etName = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_floatview_realname_auth_name"));
        etCard = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_floatview_realname_auth_card"));
        // Each field is filled from the stored value only when that value is non-empty and is then
        // locked; an empty value leaves the field blank and editable.
        if (!TextUtils.isEmpty(Constant.user_info_idname)) {
            etName.setText(Constant.user_info_idname);
            etName.setClickable(false);
            etName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(Constant.user_info_idcard)) {
            etCard.setText(Constant.user_info_idcard);
            etCard.setClickable(false);
            etCard.setEnabled(false);
        }
    }
}
