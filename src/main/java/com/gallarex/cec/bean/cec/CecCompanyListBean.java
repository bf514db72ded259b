/*
 * Groups a list of strings under banner with a list of CecCompanyBean entries under type; both
 * lists are stored and returned by reference and stay null until set.
 */
package com.gallarex.cec.bean.cec;

import java.util.List;

public class CecCompanyListBean {

    private List<String> banner;
    private List<CecCompanyBean> type;

    @Override
    public String toString() {
        return "CecCompanyListBean{" +
                "banner=" + banner +
                ", type=" + type +
                '}';
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<CecCompanyBean> getType() {
        return type;
    }

    public void setType(List<CecCompanyBean> type) {
        this.type = type;
    }
}
