/*
 * Search reply that is generic in the shape of its list field, so one class serves product and
 * company searches. Gson can fill list only when the full generic type is given to it. The class
 * also carries categories and hot search words, which Hot splits into product and company lists.
 */
package com.gallarex.cec.bean.medicalequipment;

import com.gallarex.cec.bean.CategoryBean;

import java.util.List;

/**
 * @desc 产品 / 企业搜索：列表 + 分类 + 热搜词
 */
public class SearchKeyBean<T> {

    private T list;
    private List<CategoryBean> category;
    private Hot hot;

    public T getList() {
        return list;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public Hot getHot() {
        return hot;
    }

    public static class Hot {

        private List<String> product;
        private List<String> company;

        public List<String> getProduct() {
            return product;
        }

        public List<String> getCompany() {
            return company;
        }
    }
}
