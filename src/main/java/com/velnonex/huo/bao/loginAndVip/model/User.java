/*
 * Plain bean that Gson writes to and reads from JSON for UserSession, so its field names are the
 * stored keys. Renaming one loses that value for accounts already saved.
 */
package com.velnonex.huo.bao.loginAndVip.model;

/**
 * The signed-in account. Login type "1" is an account name, other types show the nickname.
 */
public class User {

    private String loginType;
    private String username;
    private String nickName;
    /**
     * RegisterActivity stores false here; UserSession.isVip reads this flag.
     */
    private boolean vip;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
