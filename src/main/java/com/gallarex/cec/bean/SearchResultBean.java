/*
 * Search reply that wraps one page of content rows under pageList.
 */
package com.gallarex.cec.bean;

import com.gallarex.cec.bean.me.PersonalDetailsBean;

/**
 * @desc 搜索结果
 */
public class SearchResultBean {

    private ListBean<PersonalDetailsBean> pageList;

    public ListBean<PersonalDetailsBean> getPageList() {
        return pageList;
    }
}
