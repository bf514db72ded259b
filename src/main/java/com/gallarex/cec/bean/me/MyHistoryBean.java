/*
 * Browsing history entry: content id, title, creation time as an int, and a link.
 */
package com.gallarex.cec.bean.me;

/**
 * @desc 浏览历史，id 为内容 id
 */
public class MyHistoryBean {

    private int id;
    private String title;
    private int createtime;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getUrl() {
        return url;
    }
}
