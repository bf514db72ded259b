/*
 * One meeting in the conference schedule as read by Gson. It pairs Chinese and English name and
 * content, and gives the start and end times both as int values and as ready-made text. It also
 * carries live-stream and favourite fields. There are no setters, and MyTaskBean extends it to add
 * the hall.
 */
package com.gallarex.cec.bean.cec;

/**
 * @desc 会议（日程中的一场）
 */
public class MeetBean {

    private int id;
    /**
     * A String id kept separate from the numeric id.
     */
    private String csmconf_conf_id;
    private String name;
    private String en_name;
    private String image;
    private String content;
    private String en_content;
    /**
     * begintime and endtime are ints, while their display forms come ready in the _text fields.
     */
    private int begintime;
    private int endtime;
    private String begintime_text;
    private String endtime_text;
    // 直播链接，可为空
    private String live;
    /**
     * Raw status code, with its display form in live_status_text.
     */
    private String live_status;
    private String live_status_text;
    // "0" 未收藏
    private String iscollection;

    public int getId() {
        return id;
    }

    public String getCsmconf_conf_id() {
        return csmconf_conf_id;
    }

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getEn_content() {
        return en_content;
    }

    public int getBegintime() {
        return begintime;
    }

    public int getEndtime() {
        return endtime;
    }

    public String getBegintime_text() {
        return begintime_text;
    }

    public String getEndtime_text() {
        return endtime_text;
    }

    public String getLive() {
        return live;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getLive_status_text() {
        return live_status_text;
    }

    public String getIscollection() {
        return iscollection;
    }
}
