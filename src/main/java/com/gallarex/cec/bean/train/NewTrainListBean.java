/*
 * Training reply that adds a content text and a CategoryBean tree, whose children are SonBean
 * nodes, to the inherited content page.
 */
package com.gallarex.cec.bean.train;

import com.gallarex.cec.bean.CategoryBean;

import java.util.List;

/**
 * @desc 培训：分页列表 + 分类树；content 非空时显示单页
 */
public class NewTrainListBean extends TrainCaseListBean {

    private String content;
    private List<CategoryBean> category;

    public String getContent() {
        return content;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }
}
