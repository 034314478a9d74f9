/*
 * Converts order beans to and from JSON objects and builds coupon beans from JSON. OrderToJson and
 * JsonToOrder mirror each other over the same keys, so an order written by one is read back field
 * by field by the other. When a field is added, both key lists must be kept in step. putString and
 * getString handle null in each direction.
 */
package com.sdk.douyou.util;

import com.sdk.douyou.bean.CouponBean;
import com.sdk.drarotia.bean.OrderInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单 <-> JSON, for the orders kept under "dy_order_info". Every field of OrderInfoBean is written
 * under its field name; a null field is written as JSON null and read back as null, and a key
 * missing from the JSON leaves the bean's default. Also a coupon of the coupon/getCoupon list.
 */
public class JavaBeamToJsonUtils {

    /**
     * Key names, including the capitalised "MoneyType" and "orderID", must match the ones
     * JsonToOrder reads.
     */
    public static JSONObject OrderToJson(OrderInfoBean order) throws JSONException {
        JSONObject obj = new JSONObject();
        putString(obj, "cpOrderMoney", order.getCpOrderMoney());
        putString(obj, "roleId", order.getRoleId());
        putString(obj, "roleLevel", order.getRoleLevel());
        putString(obj, "roleServiceId", order.getRoleServiceId());
        putString(obj, "roleServiceName", order.getRoleServiceName());
        putString(obj, "roleName", order.getRoleName());
        putString(obj, "productName", order.getProductName());
        putString(obj, "other", order.getOther());
        putString(obj, "orderID", order.getOrderID());
        putString(obj, "productId", order.getProductId());
        putString(obj, "productDesc", order.getProductDesc());
        putString(obj, "MoneyType", order.getMoneyType());
        // checkTimes is the only number: it is stored as a JSON int, not a string, and read back
        // with getInt.
        obj.put("checkTimes", order.getCheckTimes());
        putString(obj, "xxx", order.getXxx());
        putString(obj, "roleVip", order.getRoleVip());
        putString(obj, "partyName", order.getPartyName());
        putString(obj, "roleBalence", order.getRoleBalence());
        putString(obj, "productCount", order.getProductCount());
        putString(obj, "true_money", order.getTrue_money());
        putString(obj, "discount_money", order.getDiscount_money());
        putString(obj, "exchangeRate", order.getExchangeRate());
        putString(obj, "currency_name", order.getCurrency_name());
        return obj;
    }

    /**
     * Unlike the order reader, this never throws. optString gives an empty string for a missing
     * key, and optDouble falls back to 0 when "discount" is missing or not a number; for example,
     * "0.85" gives 0.85f.
     */
    public static CouponBean JsonToCoupon(JSONObject item) {
        CouponBean couponBean = new CouponBean();
        couponBean.setUser_coupon_id(item.optString("user_coupon_id"));
        couponBean.setName(item.optString("name"));
        couponBean.setCoupon_type(item.optString("coupon_type"));
        couponBean.setReduce_price(item.optString("reduce_price"));
        couponBean.setDiscount((float) item.optDouble("discount", 0));
        couponBean.setCount_type(item.optString("count_type"));
        couponBean.setStart_time(item.optString("start_time"));
        couponBean.setEnd_time(item.optString("end_time"));
        return couponBean;
    }

    /**
     * Each setter runs only when its key is present, so keys missing from older stored JSON keep
     * the bean's defaults instead of becoming null.
     */
    public static OrderInfoBean JsonToOrder(JSONObject obj) throws JSONException {
        OrderInfoBean order = new OrderInfoBean();
        if (obj.has("cpOrderMoney")) order.setCpOrderMoney(getString(obj, "cpOrderMoney"));
        if (obj.has("roleId")) order.setRoleId(getString(obj, "roleId"));
        if (obj.has("roleLevel")) order.setRoleLevel(getString(obj, "roleLevel"));
        if (obj.has("roleServiceId")) order.setRoleServiceId(getString(obj, "roleServiceId"));
        if (obj.has("roleServiceName")) order.setRoleServiceName(getString(obj, "roleServiceName"));
        if (obj.has("roleName")) order.setRoleName(getString(obj, "roleName"));
        if (obj.has("productName")) order.setProductName(getString(obj, "productName"));
        if (obj.has("other")) order.setOther(getString(obj, "other"));
        if (obj.has("orderID")) order.setOrderID(getString(obj, "orderID"));
        if (obj.has("productId")) order.setProductId(getString(obj, "productId"));
        if (obj.has("productDesc")) order.setProductDesc(getString(obj, "productDesc"));
        if (obj.has("MoneyType")) order.setMoneyType(getString(obj, "MoneyType"));
        // getInt throws JSONException when checkTimes is JSON null or not numeric, and that aborts
        // the whole read.
        if (obj.has("checkTimes")) order.setCheckTimes(obj.getInt("checkTimes"));
        if (obj.has("xxx")) order.setXxx(getString(obj, "xxx"));
        if (obj.has("roleVip")) order.setRoleVip(getString(obj, "roleVip"));
        if (obj.has("partyName")) order.setPartyName(getString(obj, "partyName"));
        if (obj.has("roleBalence")) order.setRoleBalence(getString(obj, "roleBalence"));
        if (obj.has("productCount")) order.setProductCount(getString(obj, "productCount"));
        if (obj.has("true_money")) order.setTrue_money(getString(obj, "true_money"));
        if (obj.has("discount_money")) order.setDiscount_money(getString(obj, "discount_money"));
        if (obj.has("exchangeRate")) order.setExchangeRate(getString(obj, "exchangeRate"));
        if (obj.has("currency_name")) order.setCurrency_name(getString(obj, "currency_name"));
        return order;
    }

    // JSONObject.put(key, null) would drop the key, so null goes in as JSONObject.NULL.
    private static void putString(JSONObject obj, String key, String value) throws JSONException {
        obj.put(key, value == null ? JSONObject.NULL : value);
    }

    private static String getString(JSONObject obj, String key) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so either gives null. Any other
        // value goes through getString, which turns a number such as 12 into "12".
        return obj.isNull(key) ? null : obj.getString(key);
    }
}
