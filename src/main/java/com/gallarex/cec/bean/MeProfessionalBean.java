package com.gallarex.cec.bean;

import java.util.List;

/**
 * @desc 名称 n 及其下级 s（职业 -> 职称；城市 -> 区县）
 */
public class MeProfessionalBean {

    private String n;
    private List<String> s;

    public String getN() {
        return n;
    }

    public List<String> getS() {
        return s;
    }
}
