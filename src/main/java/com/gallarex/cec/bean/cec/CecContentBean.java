/*
 * Gathers four parts into one mutable holder: a CecBannerBean, a CecUserBean, the nested
 * ConfigBean and a CecNvaBean. The getters and setters store and return each part by reference.
 * ConfigBean is an inner (non-static) class, so each instance is bound to an enclosing
 * CecContentBean and cannot be created without one. ConfigBean itself is a flat record of strings,
 * two int times and two image lists, with several values also stored in separate text forms. The
 * outer toString calls each part's toString through string concatenation and prints null for any
 * part that is unset.
 */
package com.gallarex.cec.bean.cec;

import java.util.List;

public class CecContentBean {

    /**
     * All four parts start as null, so callers must check the value from getBanner, getUser,
     * getConfig or getNav before reading its fields.
     */
    private CecBannerBean banner;
    private CecUserBean user;
    private ConfigBean config;
    private CecNvaBean nav;

    /**
     * Builds the text in the order config, nav, banner, user rather than in field order, and
     * places the user part's toString output inside single quotes; an unset part appears as null.
     */
    @Override
    public String toString() {
        return "CecContentBean{" +
                "config=" + config +
                ", nav=" + nav +
                ", banner=" + banner +
                ", user='" + user + '\'' +
                '}';
    }

    public CecBannerBean getBanner() {
        return banner;
    }

    public void setBanner(CecBannerBean banner) {
        this.banner = banner;
    }

    public CecUserBean getUser() {
        return user;
    }

    public void setUser(CecUserBean user) {
        this.user = user;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public CecNvaBean getNav() {
        return nav;
    }

    public void setNav(CecNvaBean nav) {
        this.nav = nav;
    }

    /**
     * Declared without static, so Java ties each ConfigBean to an outer CecContentBean. Code
     * outside the class must write outer.new ConfigBean(), and any reflective construction must
     * supply that outer instance as the hidden constructor argument.
     */
    public class ConfigBean {

        private int id;
        private String name;
        /**
         * Most string fields come in pairs: name and en_name, addr and en_addr, content and
         * en_content, hotel and en_hotel, contact and en_contact. The two members of a pair are
         * stored independently, and no getter falls back from one to the other when it is null.
         */
        private String en_name;
        private String addr;
        private String en_addr;
        /**
         * begintime and endtime are raw ints with no check that endtime is not before begintime;
         * both read 0 when unset.
         */
        private int begintime;
        private int endtime;
        private String content;
        private String en_content;
        private String hotel;
        private String en_hotel;
        private String contact;
        private String en_contact;
        private String location_vr;
        private String location_text;
        private String credits;
        private String description;
        private String shareicon;
        private String fullurl;
        /**
         * beginendtime, begintime_text and endtime_text are separate strings, not derived from
         * begintime and endtime. Updating an int time leaves them unchanged, so both forms must be
         * set together to stay consistent.
         */
        private String beginendtime;
        private String begintime_text;
        private String company;
        private String companyurl;
        private String experturl;
        private String endtime_text;
        /**
         * Stored as given, like the other _text fields; this class has no raw status field for it
         * to be derived from.
         */
        private String status_text;
        /**
         * Two parallel image lists kept by reference; nothing forces them to the same length or
         * pairs their entries by index.
         */
        private List<String> images_text;
        private List<String> en_images_text;

        /**
         * Prints the fields close to declaration order, except that images_text and en_images_text
         * follow fullurl and beginendtime comes after them. Both lists print inside single quotes
         * through their own toString, and unset values print as null.
         */
        @Override
        public String toString() {
            return "ConfigBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", en_name='" + en_name + '\'' +
                    ", addr='" + addr + '\'' +
                    ", en_addr='" + en_addr + '\'' +
                    ", begintime=" + begintime +
                    ", endtime=" + endtime +
                    ", content='" + content + '\'' +
                    ", en_content='" + en_content + '\'' +
                    ", hotel='" + hotel + '\'' +
                    ", en_hotel='" + en_hotel + '\'' +
                    ", contact='" + contact + '\'' +
                    ", en_contact='" + en_contact + '\'' +
                    ", location_vr='" + location_vr + '\'' +
                    ", location_text='" + location_text + '\'' +
                    ", credits='" + credits + '\'' +
                    ", description='" + description + '\'' +
                    ", shareicon='" + shareicon + '\'' +
                    ", fullurl='" + fullurl + '\'' +
                    ", images_text='" + images_text + '\'' +
                    ", en_images_text='" + en_images_text + '\'' +
                    ", beginendtime='" + beginendtime + '\'' +
                    ", begintime_text='" + begintime_text + '\'' +
                    ", company='" + company + '\'' +
                    ", companyurl='" + companyurl + '\'' +
                    ", experturl='" + experturl + '\'' +
                    ", endtime_text='" + endtime_text + '\'' +
                    ", status_text='" + status_text + '\'' +
                    '}';
        }

        /**
         * The accessors are grouped differently from the fields, starting with fullurl,
         * description and shareicon; each one only returns or replaces its field, with no copying
         * or checks.
         */
        public String getFullurl() {
            return fullurl;
        }

        public void setFullurl(String fullurl) {
            this.fullurl = fullurl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShareicon() {
            return shareicon;
        }

        public void setShareicon(String shareicon) {
            this.shareicon = shareicon;
        }

        public String getCompanyurl() {
            return companyurl;
        }

        public void setCompanyurl(String companyurl) {
            this.companyurl = companyurl;
        }

        public String getExperturl() {
            return experturl;
        }

        public void setExperturl(String experturl) {
            this.experturl = experturl;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        /**
         * Returns the stored list itself, so a caller that adds to it changes this bean's state;
         * getEn_images_text behaves the same way.
         */
        public List<String> getImages_text() {
            return images_text;
        }

        public void setImages_text(List<String> images_text) {
            this.images_text = images_text;
        }

        public List<String> getEn_images_text() {
            return en_images_text;
        }

        public void setEn_images_text(List<String> en_images_text) {
            this.en_images_text = en_images_text;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEn_name() {
            return en_name;
        }

        public void setEn_name(String en_name) {
            this.en_name = en_name;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getEn_addr() {
            return en_addr;
        }

        public void setEn_addr(String en_addr) {
            this.en_addr = en_addr;
        }

        public int getBegintime() {
            return begintime;
        }

        public void setBegintime(int begintime) {
            this.begintime = begintime;
        }

        public int getEndtime() {
            return endtime;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEn_content() {
            return en_content;
        }

        public void setEn_content(String en_content) {
            this.en_content = en_content;
        }

        public String getHotel() {
            return hotel;
        }

        public void setHotel(String hotel) {
            this.hotel = hotel;
        }

        public String getEn_hotel() {
            return en_hotel;
        }

        public void setEn_hotel(String en_hotel) {
            this.en_hotel = en_hotel;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getEn_contact() {
            return en_contact;
        }

        public void setEn_contact(String en_contact) {
            this.en_contact = en_contact;
        }

        public String getLocation_vr() {
            return location_vr;
        }

        public void setLocation_vr(String location_vr) {
            this.location_vr = location_vr;
        }

        public String getLocation_text() {
            return location_text;
        }

        public void setLocation_text(String location_text) {
            this.location_text = location_text;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getBeginendtime() {
            return beginendtime;
        }

        public void setBeginendtime(String beginendtime) {
            this.beginendtime = beginendtime;
        }

        public String getBegintime_text() {
            return begintime_text;
        }

        public void setBegintime_text(String begintime_text) {
            this.begintime_text = begintime_text;
        }

        public String getEndtime_text() {
            return endtime_text;
        }

        public void setEndtime_text(String endtime_text) {
            this.endtime_text = endtime_text;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }
    }

}
