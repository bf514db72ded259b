/*
 * Reply of login and profile requests: a single userinfo object. Its nested Userinfo type is
 * reused wherever the app reads a user, and My holds that user's counts. Gson fills the private
 * fields by name, so each field name must match its JSON key exactly, snake case included. Only
 * nickname, avatar and third have setters, so these are the only values the app changes locally
 * after a reply.
 */
package com.gallarex.cec.bean;

/**
 * @desc 登录/个人信息返回
 */
public class UserBean {

    private Userinfo userinfo;

    public Userinfo getUserinfo() {
        return userinfo;
    }

    /**
     * The user; also the shape of every user nested in other replies (comments, experts, fans,
     * reports, archives), which carry a subset of these keys.
     */
    public static class Userinfo {

        private int id;
        /**
         * Session token from login; users nested in other replies may leave it null.
         */
        private String token;
        private String nickname;
        private String avatar;
        private String bio;
        private int score;
        /**
         * fans and followers are plain counts here, while the rows of those lists come as
         * FansFollowBean.
         */
        private int fans;
        private int followers;
        /**
         * Null unless the reply includes the my object.
         */
        private My my;
        // 0 未认证, 1 已认证, -1 审核中
        private int isexpert;
        private String isexpert_text;
        // 是否绑定微信
        private boolean third;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBio() {
            return bio;
        }

        public int getScore() {
            return score;
        }

        public int getFans() {
            return fans;
        }

        public int getFollowers() {
            return followers;
        }

        public My getMy() {
            return my;
        }

        public int getIsexpert() {
            return isexpert;
        }

        public String getIsexpert_text() {
            return isexpert_text;
        }

        public boolean isThird() {
            return third;
        }

        public void setThird(boolean third) {
            this.third = third;
        }
    }

    /**
     * @desc 我的：各项计数
     */
    public static class My {

        /**
         * Each count defaults to 0 when its key is missing.
         */
        private int history;
        private int collect;
        private int cases;
        private int video;

        public int getHistory() {
            return history;
        }

        public int getCollect() {
            return collect;
        }

        public int getCases() {
            return cases;
        }

        public int getVideo() {
            return video;
        }
    }
}
