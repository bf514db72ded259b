/*
 * One filter group for the meeting list. Each option has a display title, the value it stands for,
 * and an active flag that comes from the reply and can then be changed locally.
 */
package com.gallarex.cec.bean;

import java.util.List;

/**
 * @desc 会议筛选项
 */
public class FilterListBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String title;
        private String value;
        /**
         * Starts as the reply sent it; setActive changes it only in memory.
         */
        private boolean active;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
