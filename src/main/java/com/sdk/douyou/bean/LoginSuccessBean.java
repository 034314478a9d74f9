/*
 * Mutable holder for a logged-in account, read and written only through getters and setters. The
 * flag-like ints indulge_switch, is_bind_phone, show_official_link and bind_phone read 0 until
 * set. dy_user_head is the only field given an initial value, an empty string rather than null, so
 * its length can be tested without a null check. The token and password are kept in memory as
 * plain Strings.
 */
package com.sdk.douyou.bean;

/**
 * 登录成功后的账号信息，登录页面写入，DraroTia.loginSuccessBean 持有。
 */
public class LoginSuccessBean {

    /* 用户id，进入游戏时回调给游戏 */
    private int members_id;

    /* 防沉迷开关 */
    private int indulge_switch;

    /* 是否需要绑定手机，非0时登录后提示绑定 */
    private int is_bind_phone;

    /* 登录令牌 */
    private String token;

    /* 用户名 */
    private String user_name;

    /* 密码 */
    private String password;

    /* 头像地址（默认为空） */
    private String dy_user_head = "";

    /* 是否显示官方链接 */
    private int show_official_link;

    /* 绑定手机 */
    private int bind_phone;

    /* 官方链接 */
    private String official_link;

    public int getMembers_id() {
        return members_id;
    }

    public void setMembers_id(int members_id) {
        this.members_id = members_id;
    }

    public int getIndulge_switch() {
        return indulge_switch;
    }

    public void setIndulge_switch(int indulge_switch) {
        this.indulge_switch = indulge_switch;
    }

    /**
     * is_bind_phone and bind_phone are separate fields with separate setters; setting one leaves
     * the other unchanged.
     */
    public int getIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(int is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns "" until set; passing null to the setter replaces that empty default with null.
     */
    public String getDy_user_head() {
        return dy_user_head;
    }

    public void setDy_user_head(String dy_user_head) {
        this.dy_user_head = dy_user_head;
    }

    public int getShow_official_link() {
        return show_official_link;
    }

    public void setShow_official_link(int show_official_link) {
        this.show_official_link = show_official_link;
    }

    public int getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }

    /**
     * null until set, whatever show_official_link holds.
     */
    public String getOfficial_link() {
        return official_link;
    }

    public void setOfficial_link(String official_link) {
        this.official_link = official_link;
    }
}
