/*
 * Conference registration reply; only the registered user name is read.
 */
package com.gallarex.cec.bean.cec;

/**
 * @desc 大会报名信息，为空表示未报名
 */
public class CecUserBean {

    private String username;

    public String getUsername() {
        return username;
    }
}
