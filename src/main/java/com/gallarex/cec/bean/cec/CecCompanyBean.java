/*
 * Exhibitor category: its name and the exhibitors listed under it.
 */
package com.gallarex.cec.bean.cec;

import java.util.List;

/**
 * @desc 展商分类
 */
public class CecCompanyBean {

    private String name;
    private List<CompanyListBean> list;

    public String getName() {
        return name;
    }

    public List<CompanyListBean> getList() {
        return list;
    }
}
