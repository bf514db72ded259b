/*
 * Holds three image strings and a list of MeetBean entries as one mutable bean. Each field is read
 * and written only through a plain getter and setter, and toString joins all four fields.
 */
package com.gallarex.cec.bean.cec;

import java.util.List;

public class BannerBean {

    private String beginimg;
    private String ingimg;
    private String endimg;
    /**
     * Stored by reference: the list passed to setAgendas is the same one getAgendas returns, so a
     * change made through either reference shows in both.
     */
    private List<MeetBean> agendas;

    @Override
    public String toString() {
        return "BannerBean{" +
                "beginimg='" + beginimg + '\'' +
                ", ingimg='" + ingimg + '\'' +
                ", endimg='" + endimg + '\'' +
                ", agendas=" + agendas +
                '}';
    }

    public String getIngimg() {
        return ingimg;
    }

    public void setIngimg(String ingimg) {
        this.ingimg = ingimg;
    }

    public String getBeginimg() {
        return beginimg;
    }

    public void setBeginimg(String beginimg) {
        this.beginimg = beginimg;
    }

    public String getEndimg() {
        return endimg;
    }

    public void setEndimg(String endimg) {
        this.endimg = endimg;
    }

    public List<MeetBean> getAgendas() {
        return agendas;
    }

    public void setAgendas(List<MeetBean> agendas) {
        this.agendas = agendas;
    }
}
