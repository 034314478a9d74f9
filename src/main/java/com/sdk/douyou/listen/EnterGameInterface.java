/*
 * One-method callback that hands the game the logged-in user's id and token.
 */
package com.sdk.douyou.listen;

/**
 * 登录成功进入游戏回调：uid 为用户id，data 为登录令牌。
 */
public interface EnterGameInterface {

    void enter(int uid, String data);
}
