/*
 * Company introduction reply: a plain, unpaged list of ProductBean items.
 */
package com.gallarex.cec.bean.medicalequipment;

import java.util.List;

/**
 * @desc 企业介绍
 */
public class CompanyIntroductionBean {

    private List<ProductBean> product;

    public List<ProductBean> getProduct() {
        return product;
    }
}
