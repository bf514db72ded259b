/*
 * Top channel node: SonBean fields plus child channels under son. It also inherits sons, and the
 * JSON key decides which list is filled.
 */
package com.gallarex.cec.bean.train;

import java.util.List;

/**
 * @desc 栏目及其子栏目
 */
public class TrainTabBean extends SonBean {

    private List<SonBean> son;

    public List<SonBean> getSon() {
        return son;
    }
}
