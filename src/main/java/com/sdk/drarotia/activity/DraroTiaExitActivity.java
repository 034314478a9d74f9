/*
 * Exit confirmation shown as a sized window. Yes finishes this screen and the activity held in
 * DraroTia.getInstance().context, then ends the process. No only closes this screen and returns to
 * the game.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.util.DYUIUtils;
import com.sdk.douyou.util.ResourceUtil;

/**
 * 退出
 */
public class DraroTiaExitActivity extends Activity implements View.OnClickListener {
    private TextView dy_activity_exit_yes,dy_activity_exit_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYUIUtils.setWindowSize(this);
        setContentView(ResourceUtil.getLayoutId(this,"drarotia_activity_exit"));
        dy_activity_exit_yes = findViewById(ResourceUtil.getId(this,"dy_activity_exit_yes"));
        dy_activity_exit_yes.setOnClickListener(this);
        dy_activity_exit_no = findViewById(ResourceUtil.getId(this,"dy_activity_exit_no"));
        dy_activity_exit_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this,"dy_activity_exit_yes")){
            // System.exit(0) stops the process, so both finish calls must come before it.
            this.finish();
            DraroTia.getInstance().context.finish();
            System.exit(0);
        }
        else if (v.getId() == ResourceUtil.getId(this,"dy_activity_exit_no")){
            this.finish();
        }
    }
}
