/*
 * Conference schedule reply. It has a year and a list of days; each day lists halls and each hall
 * lists its MeetBean meetings, so a meeting is reached through day, then list, then meeting.
 * DayBean.select is local state that starts false after parsing and is changed only by its setter.
 */
package com.gallarex.cec.bean.cec;

import java.util.List;

/**
 * @desc 大会日程：按天分会场
 */
public class MeetScheduleBean {

    private String year;
    private List<DayBean> day;

    public String getYear() {
        return year;
    }

    public List<DayBean> getDay() {
        return day;
    }

    public static class DayBean {

        private String time;
        private String week;
        /**
         * This ListBean is the nested hall class below, not com.gallarex.cec.bean.ListBean,
         * because the nested name shadows the package class here.
         */
        private List<ListBean> list;
        // 本地选中状态
        private boolean select;

        public String getTime() {
            return time;
        }

        public String getWeek() {
            return week;
        }

        public List<ListBean> getList() {
            return list;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * @desc 会场及其会议
         */
        public static class ListBean {

            private String name;
            private String en_name;
            private List<MeetBean> meeting;

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public List<MeetBean> getMeeting() {
                return meeting;
            }
        }
    }
}
