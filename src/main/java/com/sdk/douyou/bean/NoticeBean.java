/*
 * Mutable bean for one notice entry; all three fields are Strings and null until set.
 */
package com.sdk.douyou.bean;

/**
 * 公告列表项。
 */
public class NoticeBean {

    /* 公告标题 */
    private String title;

    /* 公告地址 */
    private String url;

    /* 结束时间（10位秒级时间戳） */
    private String u_end_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Seconds as text; parse it and multiply by 1000 before using it with millisecond APIs.
     */
    public String getU_end_time() {
        return u_end_time;
    }

    public void setU_end_time(String u_end_time) {
        this.u_end_time = u_end_time;
    }
}
