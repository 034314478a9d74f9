/*
 * Mutable bean holding one coupon's fields as received. Every field except discount is a String,
 * so amounts, type flags and timestamps must be parsed or compared as text by whoever reads them.
 * A null or non-numeric value is not caught here.
 */
package com.sdk.douyou.bean;

/**
 * 优惠券列表项。
 */
public class CouponBean {

    /* 用户优惠券id */
    private String user_coupon_id;

    /* 优惠券名称 */
    private String name;

    /* 类型："1" 满减，其它为折扣 */
    private String coupon_type;

    /* 减免金额 */
    private String reduce_price;

    /* 折扣 */
    private float discount;

    /* 使用次数类型："1" 一次，其它为无限次 */
    private String count_type;

    /* 开始时间（10位秒级时间戳） */
    private String start_time;

    /* 结束时间（10位秒级时间戳） */
    private String end_time;

    public String getUser_coupon_id() {
        return user_coupon_id;
    }

    public void setUser_coupon_id(String user_coupon_id) {
        this.user_coupon_id = user_coupon_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A String rather than an int, so it must be compared with equals("1"); comparing with ==
     * would test the reference, not the text.
     */
    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getReduce_price() {
        return reduce_price;
    }

    public void setReduce_price(String reduce_price) {
        this.reduce_price = reduce_price;
    }

    /**
     * The only primitive field, so an unset discount reads as 0.0f rather than null.
     */
    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getCount_type() {
        return count_type;
    }

    public void setCount_type(String count_type) {
        this.count_type = count_type;
    }

    /**
     * Seconds, not milliseconds: multiply by 1000 before passing to java.util.Date, for example
     * "1000000000" becomes 1000000000000L.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
