/*
 * Province node: its name n and its cities s, each city a name with its district names.
 */
package com.gallarex.cec.bean;

import java.util.List;

/**
 * @desc 省 n 及其城市 s（每个城市含区县）
 */
public class MeCityBean {

    private String n;
    private List<MeProfessionalBean> s;

    public String getN() {
        return n;
    }

    public List<MeProfessionalBean> getS() {
        return s;
    }
}
