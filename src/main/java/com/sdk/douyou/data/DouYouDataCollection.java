/*
 * Lazy singleton created under the class lock in getInstance. It holds one role reference that
 * each set replaces, and the getter returns null until the first report.
 */
package com.sdk.douyou.data;

import com.sdk.douyou.bean.RoleInfoBean;

/**
 * 保存游戏最近一次上报的角色信息（DraroTia.reportRole / reportRoleLogin 写入），
 * 媒体上报在 CODE_EXTRA_DATA 回调时读取。
 */
public class DouYouDataCollection {

    private static DouYouDataCollection instance;

    private RoleInfoBean roleInfoBean;

    private DouYouDataCollection() {
    }

    public static synchronized DouYouDataCollection getInstance() {
        if (instance == null) {
            instance = new DouYouDataCollection();
        }
        return instance;
    }

    public RoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }

    /**
     * Stores the caller's object itself, not a copy, replacing any earlier one.
     */
    public void setRoleInfoBean(RoleInfoBean roleInfoBean) {
        this.roleInfoBean = roleInfoBean;
    }
}
