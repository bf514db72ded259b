/*
 * Reads and updates the saved user through SPUtils, using UiUtils' context. Each call loads the
 * user afresh, so nothing is cached here. Getters return "" when no user is saved, and setters
 * write the changed user back.
 */
package com.gallarex.cec.util;

import com.gallarex.cec.bean.UserBean;

public class UserUtils {

    /**
     * getUser
     */
    public static UserBean.Userinfo getUser() {
        return SPUtils.getUser(UiUtils.getContext());
    }

    /**
     * getToken
     */
    public static String getToken() {
        // Returns "" when no user is saved; a saved user's token is returned as stored.
        UserBean.Userinfo user = SPUtils.getUser(UiUtils.getContext());
        if (user != null) {
            return user.getToken();
        }
        return "";
    }
    
    /**
     * getNickname
     */
    public static String getNickname() {
        UserBean.Userinfo user = SPUtils.getUser(UiUtils.getContext());
        if (user != null) {
            return user.getNickname();
        }
        return "";
    }

    /**
     * setNickname
     */
    public static void setNickname(String nickname) {
        UserBean.Userinfo user = SPUtils.getUser(UiUtils.getContext());
        if (user != null) {
            user.setNickname(nickname);
        }
        // The save runs even when no user was loaded, in which case null is passed to
        // SPUtils.setUser.
        SPUtils.setUser(UiUtils.getContext(), user);
    }

    /**
     * setAvatar
     */
    public static void setAvatar(String avatar) {
        UserBean.Userinfo user = SPUtils.getUser(UiUtils.getContext());
        if (user != null) {
            user.setAvatar(avatar);
        }
        // Same load, change and save sequence as setNickname, applied to the avatar.
        SPUtils.setUser(UiUtils.getContext(), user);
    }
}
