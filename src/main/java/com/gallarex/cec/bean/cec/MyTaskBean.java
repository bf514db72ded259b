/*
 * A meeting assigned to the user: all MeetBean fields plus the hall where it takes place.
 */
package com.gallarex.cec.bean.cec;

/**
 * @desc 我的任务：会议 + 所在会场
 */
public class MyTaskBean extends MeetBean {

    // 会场，与日程中的会场同形
    private MeetScheduleBean.DayBean.ListBean hall;

    public MeetScheduleBean.DayBean.ListBean getHall() {
        return hall;
    }
}
