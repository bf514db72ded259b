/*
 * Paged content reply; AboutMeetBean and NewTrainListBean extend it to add more keys.
 */
package com.gallarex.cec.bean.train;

import com.gallarex.cec.bean.ListBean;

/**
 * @desc 内容分页列表
 */
public class TrainCaseListBean {

    private ListBean<TrainCaseBean> pageList;

    public ListBean<TrainCaseBean> getPageList() {
        return pageList;
    }
}
