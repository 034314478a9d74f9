/*
 * username is public as well as having accessors, so it can be changed without the setter. Both
 * fields start as "" rather than null.
 */
package com.sdk.douyou.bean;

/**
 * 本地保存的登录账号（账号、密码），DraroTia.setUser 写入 dy_user_info。
 */
public class UserInfoBean {

    /* 账号 */
    public String username = "";

    /* 密码（手机验证码登录的账号为空） */
    private String password = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
