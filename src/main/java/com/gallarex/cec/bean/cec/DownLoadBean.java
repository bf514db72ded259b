/*
 * Downloadable document with Chinese and English titles, the address to fetch it from, and a file
 * name.
 */
package com.gallarex.cec.bean.cec;

/**
 * @desc 资料下载
 */
public class DownLoadBean {

    private String name;
    private String en_name;
    private String downloadurl;
    private String filename;

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getFilename() {
        return filename;
    }
}
