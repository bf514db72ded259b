/*
 * Electronic poster with Chinese and English title, author and content, plus one image. Each
 * English field sits beside its Chinese one under the same name with an en_ prefix.
 */
package com.gallarex.cec.bean.cec;

/**
 * @desc 电子壁报
 */
public class PosterBean {

    private String name;
    private String en_name;
    private String author;
    private String en_author;
    private String image;
    private String content;
    private String en_content;

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getAuthor() {
        return author;
    }

    public String getEn_author() {
        return en_author;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getEn_content() {
        return en_content;
    }
}
