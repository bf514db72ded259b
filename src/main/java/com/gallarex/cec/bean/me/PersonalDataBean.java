/*
 * Profile page reply: the profile user, extended with an intro text and a followed flag, plus one
 * page of that user's published content. setFollowed lets the flag change in memory without a new
 * reply.
 */
package com.gallarex.cec.bean.me;

import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.UserBean;

/**
 * @desc 个人主页：用户 + 其发布的内容
 */
public class PersonalDataBean {

    private User user;
    private ListBean<PersonalDetailsBean> list;

    public User getUser() {
        return user;
    }

    public ListBean<PersonalDetailsBean> getList() {
        return list;
    }

    /**
     * Inherits every Userinfo field, so the same getters work on the profile user.
     */
    public static class User extends UserBean.Userinfo {

        private String intro;
        // 当前用户是否已关注
        private boolean followed;

        public String getIntro() {
            return intro;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }
    }
}
