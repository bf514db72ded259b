/*
 * Holds one record as plain fields with getters, setters and a toString; no method validates,
 * converts or relates values. Numeric fields are ints that read 0 until set, and String fields
 * read null. Four values (isforeverdata, livestime, liveetime, status) each have a matching _text
 * field, and the code stores each pair independently.
 */
package com.gallarex.cec.bean;

/**
 * @desc 轮播Bean
 */
public class AdsListBean {

    /**
     * Plain int with no uniqueness check; equals is not overridden, so two instances with the same
     * id are still distinct objects.
     */
    private int id;
    private String imgtitle;
    /**
     * Held as a bare int; nothing here links it to another object, so the caller has to resolve
     * it.
     */
    private int superads_id;
    private String isforeverdata;
    private String clickhref;
    private String adscontent;
    private String adsimage;
    /**
     * An int, so it reads 0 when the value was never set, which a caller cannot tell apart from a
     * real 0.
     */
    private int createtime;
    /**
     * livestime and liveetime are separate ints; nothing checks that liveetime comes after
     * livestime, and both stay 0 when unset.
     */
    private int livestime;
    private int liveetime;
    private String memo;
    private String status;
    private String localimg;
    /**
     * The _text fields are set on their own; nothing here derives them from the raw fields or
     * keeps them in step with them.
     */
    private String isforeverdata_text;
    private String livestime_text;
    private String liveetime_text;
    private String status_text;

    /**
     * Labels its output Adslist rather than the class name, so log searches should use that
     * prefix; with id 5 and everything else unset, the output begins Adslist{id=5,
     * imgtitle='null', superads_id=0.
     */
    @Override
    public String toString() {
        return "Adslist{" +
                "id=" + id +
                ", imgtitle='" + imgtitle + '\'' +
                ", superads_id=" + superads_id +
                ", isforeverdata='" + isforeverdata + '\'' +
                ", clickhref='" + clickhref + '\'' +
                ", adscontent='" + adscontent + '\'' +
                ", adsimage='" + adsimage + '\'' +
                ", createtime=" + createtime +
                ", livestime=" + livestime +
                ", liveetime=" + liveetime +
                ", memo='" + memo + '\'' +
                ", status='" + status + '\'' +
                ", localimg='" + localimg + '\'' +
                ", isforeverdata_text='" + isforeverdata_text + '\'' +
                ", livestime_text='" + livestime_text + '\'' +
                ", liveetime_text='" + liveetime_text + '\'' +
                ", status_text='" + status_text + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgtitle() {
        return imgtitle;
    }

    public void setImgtitle(String imgtitle) {
        this.imgtitle = imgtitle;
    }

    public int getSuperads_id() {
        return superads_id;
    }

    public void setSuperads_id(int superads_id) {
        this.superads_id = superads_id;
    }

    public String getIsforeverdata() {
        return isforeverdata;
    }

    public void setIsforeverdata(String isforeverdata) {
        this.isforeverdata = isforeverdata;
    }

    public String getClickhref() {
        return clickhref;
    }

    public void setClickhref(String clickhref) {
        this.clickhref = clickhref;
    }

    public String getAdscontent() {
        return adscontent;
    }

    public void setAdscontent(String adscontent) {
        this.adscontent = adscontent;
    }

    public String getAdsimage() {
        return adsimage;
    }

    public void setAdsimage(String adsimage) {
        this.adsimage = adsimage;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getLivestime() {
        return livestime;
    }

    public void setLivestime(int livestime) {
        this.livestime = livestime;
    }

    public int getLiveetime() {
        return liveetime;
    }

    public void setLiveetime(int liveetime) {
        this.liveetime = liveetime;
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

    /**
     * Returns whatever setLocalimg stored; this class never derives it from adsimage.
     */
    public String getLocalimg() {
        return localimg;
    }

    public void setLocalimg(String localimg) {
        this.localimg = localimg;
    }

    public String getIsforeverdata_text() {
        return isforeverdata_text;
    }

    public void setIsforeverdata_text(String isforeverdata_text) {
        this.isforeverdata_text = isforeverdata_text;
    }

    public String getLivestime_text() {
        return livestime_text;
    }

    public void setLivestime_text(String livestime_text) {
        this.livestime_text = livestime_text;
    }

    public String getLiveetime_text() {
        return liveetime_text;
    }

    public void setLiveetime_text(String liveetime_text) {
        this.liveetime_text = liveetime_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    /**
     * Changes only the text; status itself keeps its old value, so a caller that updates one must
     * update the other.
     */
    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
