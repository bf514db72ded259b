/*
 * Holds a name and an image path for a local entry; only the name can be read back.
 */
package com.gallarex.cec.bean;

/**
 * @desc 首页横向入口（本地数据）
 */
public class DebugBean {

    private String name;
    private String imgPatg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgPatg(String imgPatg) {
        this.imgPatg = imgPatg;
    }
}
