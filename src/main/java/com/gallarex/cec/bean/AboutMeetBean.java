/*
 * Related-meetings reply: the inherited content page plus the filter groups that belong with it.
 */
package com.gallarex.cec.bean;

import com.gallarex.cec.bean.train.TrainCaseListBean;

import java.util.List;

/**
 * @desc 相关会议：筛选项 + 分页列表
 */
public class AboutMeetBean extends TrainCaseListBean {

    /**
     * Each group holds options that can be marked active.
     */
    private List<FilterListBean> filterList;

    public List<FilterListBean> getFilterList() {
        return filterList;
    }
}
