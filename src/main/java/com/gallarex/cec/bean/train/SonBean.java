/*
 * Category tree node with a numeric id, name, diyname and children. sons again holds SonBean, so
 * the tree can nest to any depth.
 */
package com.gallarex.cec.bean.train;

import java.util.List;

/**
 * @desc 分类树节点
 */
public class SonBean {

    private int id;
    private String name;
    private String diyname;
    private List<SonBean> sons;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiyname() {
        return diyname;
    }

    public List<SonBean> getSons() {
        return sons;
    }
}
