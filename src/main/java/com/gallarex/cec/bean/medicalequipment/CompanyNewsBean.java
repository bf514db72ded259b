/*
 * Company news reply: one page of ProductBean items under the key product.
 */
package com.gallarex.cec.bean.medicalequipment;

import com.gallarex.cec.bean.ListBean;

/**
 * @desc 企业新闻（分页）
 */
public class CompanyNewsBean {

    private ListBean<ProductBean> product;

    public ListBean<ProductBean> getProduct() {
        return product;
    }
}
