/*
 * Mutable bean that the game fills in when reporting a role. DYUser.submitExtraData and
 * showQuestionnaire take it, and DouYouDataCollection keeps the latest one by reference, so later
 * changes to the same object show up there. Only type is an int. Every other value, including
 * level, vip, both times and outMoney, is a String that the reader must parse. The out* fields
 * carry withdrawal details in the same object as the role data.
 */
package com.sdk.douyou.bean;

/**
 * 游戏上报的角色信息。
 */
public class RoleInfoBean {

    /* 上报埋点类型（游戏上报时设置） */
    private int type;

    /* 区服id */
    private String sid;

    /* 区服名称 */
    private String serverName;

    /* 角色ID */
    private String id;

    /* 角色名称 */
    private String nickname;

    /* 角色等级 */
    private String level;

    /* 角色VIP等级 */
    private String vip;

    /* 角色工会名称 */
    private String partyName;

    /* 角色创建时间 */
    private String roleCreateTime;

    /* 角色升级时间 */
    private String roleLevelUpTime;

    /* 提现订单号 */
    private String outID;

    /* 提现金额，元 */
    private String outMoney;

    /* 提现标识，如“+0.5元” */
    private String outTitle;

    /* 兑换说明 */
    private String outDescribe;

    /**
     * Reads 0 when the game never sets it.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * No time format is enforced; the string is stored exactly as given.
     */
    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(String roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getOutID() {
        return outID;
    }

    public void setOutID(String outID) {
        this.outID = outID;
    }

    /**
     * Yuan as text, for example "0.5"; parsing it with BigDecimal keeps fractional amounts exact,
     * which float does not.
     */
    public String getOutMoney() {
        return outMoney;
    }

    public void setOutMoney(String outMoney) {
        this.outMoney = outMoney;
    }

    public String getOutTitle() {
        return outTitle;
    }

    public void setOutTitle(String outTitle) {
        this.outTitle = outTitle;
    }

    public String getOutDescribe() {
        return outDescribe;
    }

    public void setOutDescribe(String outDescribe) {
        this.outDescribe = outDescribe;
    }
}
