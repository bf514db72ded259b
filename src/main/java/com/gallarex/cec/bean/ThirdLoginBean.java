/*
 * Reply of a third-party login. userinfo is the matched app account, and thirdinfo carries the
 * third-party id along with a partial user.
 */
package com.gallarex.cec.bean;

/**
 * @desc 微信登录返回：userinfo 为空表示未绑定手机号
 */
public class ThirdLoginBean {

    private UserBean.Userinfo userinfo;
    private Thirdinfo thirdinfo;

    public UserBean.Userinfo getUserinfo() {
        return userinfo;
    }

    public Thirdinfo getThirdinfo() {
        return thirdinfo;
    }

    public static class Thirdinfo {

        /**
         * Kept as a String, unlike the int ids of the app's own records.
         */
        private String id;
        // only nickname and avatar
        private UserBean.Userinfo userinfo;

        public String getId() {
            return id;
        }

        public UserBean.Userinfo getUserinfo() {
            return userinfo;
        }
    }
}
