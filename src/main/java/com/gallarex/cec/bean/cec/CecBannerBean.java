/*
 * Pairs two CecCnEnBean values under cn and en; they are stored independently, each stays null
 * until set, and toString prints null for an unset one.
 */
package com.gallarex.cec.bean.cec;

public class CecBannerBean {

    private CecCnEnBean cn;
    private CecCnEnBean en;

    @Override
    public String toString() {
        return "CecBannerBean{" +
                "cn=" + cn +
                ", en=" + en +
                '}';
    }

    public CecCnEnBean getEn() {
        return en;
    }

    public void setEn(CecCnEnBean en) {
        this.en = en;
    }

    public CecCnEnBean getCn() {
        return cn;
    }

    public void setCn(CecCnEnBean cn) {
        this.cn = cn;
    }
}
