/*
 * Reply listing the user's own articles or videos, with one page of content rows under
 * archivesList.
 */
package com.gallarex.cec.bean.me;

import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.train.TrainCaseBean;

/**
 * @desc 我发布的文章 / 视频
 */
public class MyArticleBean {

    private ListBean<TrainCaseBean> archivesList;

    public ListBean<TrainCaseBean> getArchivesList() {
        return archivesList;
    }
}
