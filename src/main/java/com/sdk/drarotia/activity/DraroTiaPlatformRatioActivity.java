/*
 * Shows a grid of platform-coin recharge amounts fetched from plaformratio and starts payment for
 * the amount the user picks. The chosen amount string is kept in order_money and passed to the
 * adapter as selectItem so the cell can be highlighted. Tapping the recharge button runs three
 * steps in order: creategoodsorder returns an order_id, goodsPayment turns that id into a pay_url,
 * and the URL is parsed into an Intent and started. Each request sends the token from DraroTia's
 * loginSuccessBean, so a login has to have completed before this screen opens.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.util.DYUIUtils;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.sdk.drarotia.util.net.IApi;

import java.util.ArrayList;
import java.util.HashMap;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaPlatformRatioActivity extends Activity implements View.OnClickListener {

    private ImageView drarotia_recharge_ratio_close;
    private TextView drarotia_ball_recharge_ratio;
    private GridView dy_ball_show_recharge_ratio;
    /**
     * Stays null until the first successful response. Each map holds one key, goods, and its
     * string value is both shown in the grid and sent as the order amount.
     */
    private List<Map<String,Object>> list;
    private DraroTiaPlatformRatioAdapter adapter;
    /**
     * An empty value means nothing is chosen. onClick refuses to create an order until a grid tap
     * sets it.
     */
    private String order_money = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYUIUtils.setWindowSize(this);
        setContentView(ResourceUtil.getLayoutId(this,"drarotia_ball_platform_ratio"));
        drarotia_recharge_ratio_close = findViewById(ResourceUtil.getId(this,"drarotia_recharge_ratio_close"));
        drarotia_recharge_ratio_close.setOnClickListener(this);
        drarotia_ball_recharge_ratio = findViewById(ResourceUtil.getId(this,"drarotia_ball_recharge_ratio"));
        drarotia_ball_recharge_ratio.setOnClickListener(this);
        dy_ball_show_recharge_ratio = findViewById(ResourceUtil.getId(this,"dy_ball_show_recharge_ratio"));
        // The adapter is created here but attached to the grid only after list has been filled.
        adapter = new DraroTiaPlatformRatioAdapter();
        getPlaformRatio();
        dy_ball_show_recharge_ratio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid items exist only after the adapter is attached, which happens after list is
                // built, so list is not null when this runs.
                LogUtil.debug("你要充值的平台币："+list.get(i).get("goods").toString());
                // setSelectItem only records the position. The highlight appears when
                // notifyDataSetChanged makes the grid call getView again.
                adapter.setSelectItem(i);
                order_money = list.get(i).get("goods").toString();
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void getPlaformRatio(){
        IApi.getInstance().plaformratio(this, DraroTia.getInstance().loginSuccessBean.getToken(), DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String msg) {
                try {
                    // getJSONArray throws if the list key is missing. The grid then never gets an
                    // adapter, and the error is only logged.
                    JSONArray jsonArray = new JSONObject(msg).getJSONArray("list");
                    list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("goods", jsonArray.getJSONObject(i).optString("goods"));
                        list.add(map);
                    }
                    // The adapter is attached only now because getCount reads list.size().
                    dy_ball_show_recharge_ratio.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                Toast.makeText(DraroTiaPlatformRatioActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    public void onClick(View view) {
        if(view.getId()==ResourceUtil.getId(this,"drarotia_recharge_ratio_close")){
            finish();
        }else if(view.getId() ==ResourceUtil.getId(this,"drarotia_ball_recharge_ratio")){
            if(!TextUtils.isEmpty(order_money)){
                creategoodsorder(order_money);
            }else{
                Toast.makeText(this,"请选择充值额度",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void creategoodsorder(String money){
        IApi.getInstance().creategoodsorder(this, DraroTia.getInstance().loginSuccessBean.getToken(), DraroTia.getInstance().getAdId(), money, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String msg) {
                try {
                    String order_id = new JSONObject(msg).optString("order_id");
                    // The payment request starts inside the order callback, so it runs only after
                    // an order response has been parsed.
                    IApi.getInstance().goodsPayment(DraroTiaPlatformRatioActivity.this, DraroTia.getInstance().loginSuccessBean.getToken(), DraroTia.getInstance().getAdId(), order_id, new DraroTiaPostAsyncTask.HttpGetDataListener() {
                        @Override
                        public void getData(String msg) {
                            try {
                                // As in PaymentDialog, pay_url may only reach browsable activities.
                                Intent intent = Intent.parseUri(new JSONObject(msg).optString("pay_url"), Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // With component and selector cleared, the activity is chosen only
                                // by the intent's action, data and categories, so the URI cannot
                                // name a target class directly.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(DraroTiaPlatformRatioActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void Fail(String msg) {
                            Toast.makeText(DraroTiaPlatformRatioActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    // A malformed order response is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                Toast.makeText(DraroTiaPlatformRatioActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    class DraroTiaPlatformRatioAdapter extends BaseAdapter{
        /**
         * -1 means no cell is highlighted. The grid click sets it, and getView reads it.
         */
        private int selectItem = -1;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewholder;
            // A new cell is inflated only when no recycled view is passed in. Its two child views
            // are cached in a ViewHolder stored as the view's tag.
            if(view== null){
                View v = LayoutInflater.from(DraroTiaPlatformRatioActivity.this).inflate(ResourceUtil.getLayoutId(DraroTiaPlatformRatioActivity.this,"drarotia_ball_platform_ratio_item"),null);
                viewholder = new ViewHolder();
                viewholder.drarotia_recharge_ratio_grid_tv = v.findViewById(ResourceUtil.getId(DraroTiaPlatformRatioActivity.this,"drarotia_recharge_ratio_grid_tv"));
                viewholder.drarotia_recharge_ratio_grid_ll = v.findViewById(ResourceUtil.getId(DraroTiaPlatformRatioActivity.this,"drarotia_recharge_ratio_grid_ll"));
                v.setTag(viewholder);
                view = v;
            }else{
                viewholder = (ViewHolder) (view.getTag());
            }

            // The default text colour and background are set on every call because a recycled view
            // may still carry the highlight. For example, with selectItem 2, only position 2 ends
            // up with the orange text and the orange box.
            viewholder.drarotia_recharge_ratio_grid_tv.setText(list.get(i).get("goods")+"元");
            viewholder.drarotia_recharge_ratio_grid_tv.setTextColor(getResources().getColor(ResourceUtil.getColorId(DraroTiaPlatformRatioActivity.this,"dy_login_line")));
            viewholder.drarotia_recharge_ratio_grid_ll.setBackgroundResource(ResourceUtil.getDrawableId(DraroTiaPlatformRatioActivity.this,"drarotia_grey_input_box"));
            if(selectItem == i){
                viewholder.drarotia_recharge_ratio_grid_tv.setTextColor(Color.parseColor("#f5873f"));
                viewholder.drarotia_recharge_ratio_grid_ll.setBackgroundResource(ResourceUtil.getDrawableId(DraroTiaPlatformRatioActivity.this,"drarotia_organ_input_box"));
            }
            return view;
        }
    }

    /**
     * Holds one grid cell's label and its container, stored as the cell's view tag so getView can
     * skip repeated lookups.
     */
    class ViewHolder{
        TextView drarotia_recharge_ratio_grid_tv;
        LinearLayout drarotia_recharge_ratio_grid_ll;
    }
}
