/*
 * Plain mutable bean with getters and setters named after its snake_case fields. Nothing is
 * checked, so unset strings stay null and id stays 0.
 */
package com.sdk.douyou.bean;

/**
 * 社区列表项（community_list）。
 */
public class CommunityBean {

    private int id;

    /* 标题 */
    private String title;

    /* 图标地址 */
    private String icon_url;

    /* 跳转地址 */
    private String jump_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * Returned exactly as stored; nothing here checks that it is a usable address.
     */
    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
