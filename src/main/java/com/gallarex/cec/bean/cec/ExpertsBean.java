/*
 * Conference expert: a display name plus the linked user, which carries only some Userinfo keys.
 */
package com.gallarex.cec.bean.cec;

import com.gallarex.cec.bean.UserBean;

/**
 * @desc 大会专家
 */
public class ExpertsBean {

    private String name;
    private UserBean.Userinfo user;

    public String getName() {
        return name;
    }

    public UserBean.Userinfo getUser() {
        return user;
    }
}
