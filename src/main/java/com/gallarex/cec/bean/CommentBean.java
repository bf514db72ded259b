/*
 * One comment as read from JSON: its id, the author's id, the nested author, creation date text
 * and the comment text.
 */
package com.gallarex.cec.bean;

/**
 * @desc 评论
 */
public class CommentBean {

    private int id;
    private int user_id;
    /**
     * Carries only the Userinfo keys that the reply includes.
     */
    private UserBean.Userinfo user;
    private String create_date;
    private String content;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public UserBean.Userinfo getUser() {
        return user;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getContent() {
        return content;
    }
}
