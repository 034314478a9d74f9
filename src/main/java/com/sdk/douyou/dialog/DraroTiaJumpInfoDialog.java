/*
 * Shows a dialog that cannot be cancelled and holds an image loaded from a configured URL. Tapping
 * the image launches the intent described by a configured URI, and only the close view dismisses
 * the dialog. onCreate sets the layout, attaches the image click handler, starts the image
 * download and then wires the close button.
 */
package com.sdk.douyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.net.ImageDownloaderTask;

import java.net.URISyntaxException;

/**
 * 跳转信息对话框
 */
public class DraroTiaJumpInfoDialog extends Dialog {
    private final Context mContext;
    private ImageView drarotia_jumpinfo_img;
    public DraroTiaJumpInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "drarotia_dialog_jumpinfo"));
        // Outside touches and the back key do nothing here, so the close view is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
//点击图片跳转
        drarotia_jumpinfo_img = (ImageView) findViewById(ResourceUtil.getId(mContext, "drarotia_jumpinfo_img"));
        drarotia_jumpinfo_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                try {
                    // URI_INTENT_SCHEME lets the string describe a full intent, not just a web
                    // address. A malformed string surfaces as a RuntimeException from the click.
                    intent = Intent.parseUri(Constant.drarotia_jumpInfo_jump_url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    throw new RuntimeException(e);
                }
                // Started from the SDK's stored context rather than the dialog's, and the dialog
                // stays open afterwards.
                DraroTia.getInstance().context.startActivity(intent);
            }
        });
        // Downloads the configured image in the background and sets it on the same ImageView that
        // handles the tap.
        ImageDownloaderTask imageDownloaderTask = new ImageDownloaderTask(drarotia_jumpinfo_img);
        imageDownloaderTask.execute(Constant.drarotia_jumpInfo_img_url);
//关闭
        findViewById(ResourceUtil.getId(mContext, "drarotia_jumpinfo_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
