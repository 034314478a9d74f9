/*
 * Carries the parameters for sharing an article as seven public string fields, also reachable
 * through getters and setters. Every field starts null, and no default value is filled in anywhere
 * in this class. Fields that hold several values, such as tag ids and footer image urls, keep them
 * as one comma-separated string and are never split here. toString prints all seven fields,
 * including nulls as "null".
 */
package com.sdk.drarotia.bean;

public class ShareBean {

    /* 文章标题（默认为平台标题） */
    public String title;

    /* 文章内容（默认为平台标题） */
    public String contents;

    /* 文章标签
    第三方标签id，多个标签ID之间用逗号分隔开（如："10,15"）
    */
    public String hashtag_ids;

    /* 分享文章使用的应用ID（默认为平台ID）*/
    public String app_id;

    /* 游戏动态分组id，组id>0时，优先级会大于标签id
        文章分享至动态，参数值均不为空时，优先根据分组id分配到分组
    */
    public String group_label_id;

    /* 底部图片展示
    * 动态底部展示的图片，多张图片用英文逗号分隔（如：http://img.example/1.png,http://img.example/2.png）
    * */
    public String footer_image_urls;

    /* 分享文章失败后跳转地址，默认为空，不跳转任何地址 */
    public String fail_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * Kept as a single string, so callers pass the comma-joined ids through unchanged.
     */
    public String getHashtag_ids() {
        return hashtag_ids;
    }

    public void setHashtag_ids(String hashtag_ids) {
        this.hashtag_ids = hashtag_ids;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    /**
     * A string, so any check that it is above zero needs parsing by the caller.
     */
    public String getGroup_label_id() {
        return group_label_id;
    }

    public void setGroup_label_id(String group_label_id) {
        this.group_label_id = group_label_id;
    }

    /**
     * Several urls stay in one comma-separated string. Splitting them is left to the code that
     * reads this field.
     */
    public String getFooter_image_urls() {
        return footer_image_urls;
    }

    public void setFooter_image_urls(String footer_image_urls) {
        this.footer_image_urls = footer_image_urls;
    }

    public String getFail_url() {
        return fail_url;
    }

    /**
     * Left null when not set, and this class never replaces null with an empty string.
     */
    public void setFail_url(String fail_url) {
        this.fail_url = fail_url;
    }

    /**
     * Fields are public, so values printed here may have been set directly rather than through the
     * setters.
     */
    @Override
    public String toString() {
        return "ShareBean{" +
                "title='" + title + '\'' +
                ", contents='" + contents + '\'' +
                ", hashtag_ids='" + hashtag_ids + '\'' +
                ", app_id='" + app_id + '\'' +
                ", group_label_id='" + group_label_id + '\'' +
                ", footer_image_urls='" + footer_image_urls + '\'' +
                ", fail_url='" + fail_url + '\'' +
                '}';
    }
}
