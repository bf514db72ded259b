/*
 * Item shared by product lists, company news and introductions. It has a title, a cover image, an
 * outside link, a creation time as an int and an HTML body; keys a reply lacks stay null or 0.
 */
package com.gallarex.cec.bean.medicalequipment;

/**
 * @desc 产品 / 企业新闻 / 企业介绍图
 */
public class ProductBean {

    private String title;
    private String cover;
    private String outlink;
    private int createtime;
    // HTML 正文
    private String content;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getOutlink() {
        return outlink;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }
}
