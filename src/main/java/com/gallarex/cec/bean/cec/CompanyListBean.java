/*
 * Exhibitor entry in the conference list: a display name and an image, plus the linked company
 * record.
 */
package com.gallarex.cec.bean.cec;

import com.gallarex.cec.bean.medicalequipment.CompanyBean;

/**
 * @desc 展商
 */
public class CompanyListBean {

    private String name;
    private String image;
    /**
     * Gives the entry a CompanyBean, which carries the identifier and follow state.
     */
    private CompanyBean company;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public CompanyBean getCompany() {
        return company;
    }
}
