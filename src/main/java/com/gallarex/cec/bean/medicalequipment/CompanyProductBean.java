/*
 * Company products reply: the inherited page under product, plus the list of categories.
 */
package com.gallarex.cec.bean.medicalequipment;

import com.gallarex.cec.bean.CategoryBean;

import java.util.List;

/**
 * @desc 企业产品（分页）+ 分类
 */
public class CompanyProductBean extends CompanyNewsBean {

    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }
}
