/*
 * Generic page holder; Gson fills only its data list.
 */
package com.gallarex.cec.bean;

import java.util.List;

/**
 * @desc 分页列表，只读 data
 */
public class ListBean<T> {

    /**
     * Null when the reply has no data key.
     */
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
