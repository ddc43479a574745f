/*
 * Keeps one shared record of the signed-in user, created on first request; getInstance is
 * synchronized so two threads cannot each create one. clear resets that record in place, so
 * references held elsewhere also see the signed-out state.
 */
package com.cyvonia.app.qingdaonorthstation.bean;

/**
 * 当前用户（单例）
 */
public class UserInfo {

    private static UserInfo userInfo;

    /**
     * ONLINE 已登录，OFFLINE 未登录
     */
    public String loginState = "OFFLINE";
    public String username;
    public String nickname;
    public String email;
    public String sex;
    public String age;

    private UserInfo() {
    }

    public static synchronized UserInfo getInstance() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * 注销：清空资料，回到未登录状态
     */
    public void clear() {
        loginState = "OFFLINE";
        username = null;
        nickname = null;
        email = null;
        sex = null;
        age = null;
    }
}
