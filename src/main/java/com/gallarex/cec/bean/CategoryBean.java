/*
 * Top node of a category tree as read from JSON, with its children in son. select is never sent by
 * the server, so it starts false after each parse and only the page changes it.
 */
package com.gallarex.cec.bean;

import com.gallarex.cec.bean.train.SonBean;

import java.util.List;

/**
 * @desc 分类（产品分类 / 培训分类树的第一层）
 */
public class CategoryBean {

    private int id;
    private String name;
    /**
     * Has a setter but no getter, so nothing in this class reads the icon back.
     */
    private String icon;
    private List<SonBean> son;
    // 本地选中状态
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<SonBean> getSon() {
        return son;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
