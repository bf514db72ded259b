/*
 * Company record used by exhibitor entries and follow lists. It has a numeric id, a string
 * identifier, a name, a label, a logo, an outside link and a follow flag. followed is the only
 * field with a setter, so it is the one value changed locally.
 */
package com.gallarex.cec.bean.medicalequipment;

/**
 * @desc 企业
 */
public class CompanyBean {

    private int id;
    // 企业标识，查询产品 / 新闻用
    private String identifier;
    private String name;
    private String label;
    private String logo;
    private String outlink;
    private boolean followed;

    public int getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getLogo() {
        return logo;
    }

    public String getOutlink() {
        return outlink;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
