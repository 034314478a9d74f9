/*
 * Shows one fixed message in a dialog whose style, layout and view ids are all looked up by name
 * through ResourceUtil at run time. The message is kept from the constructor and set in onCreate,
 * the first point at which the content view exists.
 */
package com.sdk.douyou.util.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.douyou.util.ResourceUtil;

/**
 * 通用提示框: one message and a confirm button that closes it (layout drarotia_dialog_ios).
 */
public class TipDialog extends Dialog {
    private final Context mContext;
    private final String message;

    public TipDialog(Context context, String message) {
        // The CustomDialog theme id is resolved by name when the dialog is constructed.
        super(context, ResourceUtil.getStyleId(context, "CustomDialog"));
        mContext = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the confirm button closes it; the back key still does too.
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(mContext, "drarotia_dialog_ios"));
        // The cast depends on dy_dialog_ios_content being a TextView in that layout.
        TextView content = (TextView) findViewById(ResourceUtil.getId(mContext, "dy_dialog_ios_content"));
        content.setText(message);
        findViewById(ResourceUtil.getId(mContext, "dy_dialog_ios_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
