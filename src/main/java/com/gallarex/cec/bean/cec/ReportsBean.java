/*
 * Conference report article: name, image, content and description, creation time and view count as
 * text, a share icon, the full page address, and the author. views is a String, so a caller that
 * needs a number must parse it and allow for null or non-numeric text.
 */
package com.gallarex.cec.bean.cec;

import com.gallarex.cec.bean.UserBean;

/**
 * @desc 大会报道
 */
public class ReportsBean {

    private String name;
    private String en_name;
    private String image;
    private String content;
    // 时间戳（秒），按文本保存
    private String createtime;
    private String views;
    private String description;
    private String shareicon;
    private String fullurl;
    /**
     * Carries only the Userinfo keys that the reply includes.
     */
    private UserBean.Userinfo user;

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getViews() {
        return views;
    }

    public String getDescription() {
        return description;
    }

    public String getShareicon() {
        return shareicon;
    }

    public String getFullurl() {
        return fullurl;
    }

    public UserBean.Userinfo getUser() {
        return user;
    }
}
