/*
 * Mutable bean for one gift pack. Every field except state is a String, including the remaining
 * count in residue, which must be parsed before any arithmetic.
 */
package com.sdk.douyou.bean;

/**
 * 礼包列表项。
 */
public class GifBagBean {

    /* 礼包id */
    private String gift_code_id;

    /* 礼包名称 */
    private String title;

    /* 礼包内容 */
    private String content;

    /* 剩余数量 */
    private String residue;

    /* 状态：1 已领取，2 不可领取 */
    private int state;

    public String getGift_code_id() {
        return gift_code_id;
    }

    public void setGift_code_id(String gift_code_id) {
        this.gift_code_id = gift_code_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    /**
     * state is an int whose unset value 0 matches neither of the two documented values 1 and 2.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
