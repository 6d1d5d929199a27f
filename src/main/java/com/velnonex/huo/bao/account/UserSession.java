/*
 * Keeps one User in memory and mirrors it as JSON in the private preferences file user_session
 * under the key user. The in-memory field starts null, so loadUser must run before isLoggedIn,
 * isVip or getUser give real answers. saveUser and logout change memory first, then write the file
 * asynchronously with apply.
 */
package com.velnonex.huo.bao.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velnonex.huo.bao.App;
import com.velnonex.huo.bao.loginAndVip.model.User;

/**
 * The account kept on this device. loadUser reads it back at start-up.
 */
public class UserSession {

    private static final String KEY_USER = "user";
    private static UserSession instance;
    private User user;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public void loadUser() {
        String json = prefs().getString(KEY_USER, null);
        // A missing key leaves user null, which reads as logged out.
        user = json == null ? null : new Gson().fromJson(json, User.class);
    }

    public void saveUser(User user) {
        this.user = user;
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public void logout() {
        user = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public boolean isVip() {
        return user != null && user.isVip();
    }

    public User getUser() {
        return user;
    }
}
