/*
 * Built from the owning activity, a theme, the two strings and an optional listener, all kept
 * final. onCreate inflates the layout through ResourceUtil, fills the two text views and wires the
 * single button. Back and outside touches are disabled, so that button is the only way to close
 * the dialog, and the listener hears about that close and nothing else.
 */
package com.sdk.douyou.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.douyou.util.ResourceUtil;

/**
 * Shows a title and a text (layout drarotia_activity_rg_age); the close button closes it and then
 * tells the listener.
 */
public class DraroTiaAgeDescriptionDialog extends Dialog {
    private final Activity mActivity;
    private final String title;
    private final String content;
    private final DraroTiaQuanXianListener listener;

    public DraroTiaAgeDescriptionDialog(Activity activity, int themeResId, String title, String content,
                                        DraroTiaQuanXianListener listener) {
        super(activity, themeResId);
        this.mActivity = activity;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCancelable(false), back presses and outside taps do nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The layout is looked up by name through the activity; the text views must be found after
        // this call.
        setContentView(ResourceUtil.getLayoutId(mActivity, "drarotia_activity_rg_age"));
        ((TextView) findViewById(ResourceUtil.getId(mActivity, "dy_activity_age_titile"))).setText(title);
        ((TextView) findViewById(ResourceUtil.getId(mActivity, "dy_activity_age_content"))).setText(content);
        findViewById(ResourceUtil.getId(mActivity, "dy_activity_age_black_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with this dialog already closing.
                dismiss();
                // listener may be null; the button then only closes the dialog.
                if (listener != null) {
                    listener.onDraroTiaFinish();
                }
            }
        });
    }

    /**
     * onDraroTiaFinish is called once for each press of the close button.
     */
    public interface DraroTiaQuanXianListener {
        void onDraroTiaFinish();
    }
}
