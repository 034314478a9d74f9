/*
 * Serializable holder for one order's payment data, with plain getters and setters and no
 * validation. Many fields start with placeholder strings ("无", "0", "1", "RMB", "金币"), so they are
 * non-null unless a caller sets null. cpOrderMoney, roleId, roleLevel, roleServiceId, other,
 * true_money, discount_money and xxx stay null until set. All amounts and counts are kept as
 * strings, so any parsing is left to callers. toString prints the core fields only and leaves out
 * the extension fields from roleVip to currency_name.
 */
package com.sdk.drarotia.bean;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {
    //	序号	参数名	类型	说明
    private String cpOrderMoney;//2	cpOrderMoney	string	游戏内订单金额或代币数量，以分为单位
    private String roleId;//3	roleId	string	角色id
    private String roleLevel;//4	roleLevel	string	角色等级
    private String roleServiceId;//5	roleServiceId	string	角色游戏内所在服务器id
    /**
     * Defaults to "无", so an order built without server details still has a non-null name.
     */
    private String roleServiceName = "无";//6	roleServiceName	string	角色游戏内所在服务器名
    private String roleName = "无";//7	roleName	string	角色游戏内名称
    private String productName = "无";//10	productName	string	充值物品名称
    private String other;//11	other	string	透传参数值
    /**
     * Starts as "" rather than null, so callers can test it with isEmpty without a null check.
     */
    private String orderID = "";//12	orderID	string	订单id



    /**
     * Starts as "", unlike roleId and the other id fields, which start null.
     */
    private String productId = "";//13	productId	string	商品id
    private String productDesc = "无";//Description	商品描述
    /**
     * The field name starts with an uppercase letter, and the setter assigns it without "this".
     */
    private String MoneyType = "RMB";//14	else	string	预留参数 暂传RMB


    /**
     * An int, so it starts at 0 until set.
     */
    private int checkTimes;//    游戏拉起支付验证次数


    private String xxx;



    /* %%%%%%%%%%%%%%%%%%%%%%% 扩展字段 %%%%%%%%%%%%%%%%%%%%%%%%%%%% */

    /* 角色VIP等级 */
    private String roleVip = "0";

    /* 角色工会名称 */
    private String partyName = "无";

    /* 角色余额 */
    private String roleBalence = "0";

    /* 购买道具数量（默认 0） */
    private String productCount = "0";

    /* 真实人民币订单金额，以分为单位 */
    private String true_money;

    /* 游戏币订单金额，以分为单位 */
    private String discount_money;

    /* 兑换率（1 游戏币 = 多少 RMB，默认 1） */
    private String exchangeRate = "1";

    /* 游戏币名称（默认 "金币"） */
    private String currency_name = "金币";


    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    /**
     * Null until setTrue_money is called, since this field has no default.
     */
    public String getTrue_money() {
        return true_money;
    }

    /**
     * Held as a string with default "1". Callers must parse it before using it in arithmetic.
     */
    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setTrue_money(String true_money) {
        this.true_money = true_money;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleBalence() {
        return roleBalence;
    }

    public void setRoleBalence(String roleBalence) {
        this.roleBalence = roleBalence;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getCpOrderMoney() {
        return cpOrderMoney;
    }

    public void setCpOrderMoney(String cpOrderMoney) {
        this.cpOrderMoney = cpOrderMoney;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleServiceId() {
        return roleServiceId;
    }

    public void setRoleServiceId(String roleServiceId) {
        this.roleServiceId = roleServiceId;
    }

    public String getRoleServiceName() {
        return roleServiceName;
    }

    public void setRoleServiceName(String roleServiceName) {
        this.roleServiceName = roleServiceName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getMoneyType() {
        return MoneyType;
    }

    /**
     * The parameter is lowercase and the field is uppercase, so the names do not clash and no
     * "this" is needed.
     */
    public void setMoneyType(String moneyType) {
        MoneyType = moneyType;
    }

    /**
     * Starts at 0, so an order never checked reports 0.
     */
    public int getCheckTimes() {
        return checkTimes;
    }

    public void setCheckTimes(int checkTimes) {
        this.checkTimes = checkTimes;
    }

    public String getXxx() {
        return xxx;
    }

    public void setXxx(String xxx) {
        this.xxx = xxx;
    }

    @Override
    public String toString() {
        // Extension fields such as roleVip, true_money, discount_money and exchangeRate are not
        // printed, so logs using this method will not show them.
        return "OrderInfoBean{" +
                "cpOrderMoney='" + cpOrderMoney + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleServiceId='" + roleServiceId + '\'' +
                ", roleServiceName='" + roleServiceName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", productName='" + productName + '\'' +
                ", other='" + other + '\'' +
                ", orderID='" + orderID + '\'' +
                ", productId='" + productId + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", MoneyType='" + MoneyType + '\'' +
                ", checkTimes=" + checkTimes +
                ", xxx='" + xxx + '\'' +
                '}';
    }
}
