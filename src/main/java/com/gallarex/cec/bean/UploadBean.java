/*
 * Upload reply; only the full address of the stored file is read.
 */
package com.gallarex.cec.bean;

/**
 * @desc 上传结果
 */
public class UploadBean {

    private String fullurl;

    public String getFullurl() {
        return fullurl;
    }
}
