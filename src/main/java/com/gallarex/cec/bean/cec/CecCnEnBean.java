/*
 * Holds one flat record of twelve fields: an id, name and tag strings, a width and height, a type
 * code and a status with separate text forms, a creation time, a memo, and a list of AdsListBean
 * items. Every field has one getter and one setter that store and return the value unchanged, with
 * no validation. toString prints all twelve fields and wraps the strings in single quotes.
 */
package com.gallarex.cec.bean.cec;

import com.gallarex.cec.bean.AdsListBean;

import java.util.List;

public class CecCnEnBean {

    private int id;
    private String adsname;
    private String adstag;
    /**
     * Width and height are ints with no range check; unset, they read as 0, and nothing here ties
     * them to the items in adslist.
     */
    private int adswidth;
    private int adsheight;
    private String typedata;
    /**
     * An int, so it is limited to 32-bit values; nothing here converts it to a date or links it to
     * any text field.
     */
    private int createtime;
    private String memo;
    private String status;
    /**
     * typedata_text and status_text are separate stored fields, not computed from typedata and
     * status. Setting one leaves its partner unchanged, so callers must keep each pair consistent
     * themselves.
     */
    private String typedata_text;
    private String status_text;
    private List<AdsListBean> adslist;

    @Override
    public String toString() {
        return "CecCnEnBean{" +
                "id=" + id +
                ", adsname='" + adsname + '\'' +
                ", adstag='" + adstag + '\'' +
                ", adswidth=" + adswidth +
                ", adsheight=" + adsheight +
                ", typedata='" + typedata + '\'' +
                ", createtime=" + createtime +
                ", memo='" + memo + '\'' +
                ", status='" + status + '\'' +
                ", typedata_text='" + typedata_text + '\'' +
                ", status_text='" + status_text + '\'' +
                ", adslist=" + adslist +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdsname() {
        return adsname;
    }

    public void setAdsname(String adsname) {
        this.adsname = adsname;
    }

    public String getAdstag() {
        return adstag;
    }

    public void setAdstag(String adstag) {
        this.adstag = adstag;
    }

    public int getAdswidth() {
        return adswidth;
    }

    public void setAdswidth(int adswidth) {
        this.adswidth = adswidth;
    }

    public int getAdsheight() {
        return adsheight;
    }

    public void setAdsheight(int adsheight) {
        this.adsheight = adsheight;
    }

    public String getTypedata() {
        return typedata;
    }

    public void setTypedata(String typedata) {
        this.typedata = typedata;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypedata_text() {
        return typedata_text;
    }

    public void setTypedata_text(String typedata_text) {
        this.typedata_text = typedata_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public List<AdsListBean> getAdslist() {
        return adslist;
    }

    public void setAdslist(List<AdsListBean> adslist) {
        this.adslist = adslist;
    }
}
