/*
 * Holds four lists named client, expert, company and other, all typed as the nested ClientBean, so
 * every entry has the same shape whichever list holds it. The outer class only stores and returns
 * the lists by reference. ClientBean is a static nested class, so it can be created without an
 * outer instance. Each ClientBean carries an int id, two names, an icon string, a type string,
 * three _text strings and an outlink, and toString on both classes prints every field.
 */
package com.gallarex.cec.bean.cec;

import java.util.List;

public class CecNvaBean {

    /**
     * Nothing stops one ClientBean from appearing in several lists, and its type field is not
     * checked against the list that holds it; each list stays null until set.
     */
    private List<ClientBean> client;
    private List<ClientBean> expert;
    private List<ClientBean> company;
    private List<ClientBean> other;

    @Override
    public String toString() {
        return "CecNvaBean{" +
                "client=" + client +
                ", expert=" + expert +
                ", company=" + company +
                ", other=" + other +
                '}';
    }

    public List<ClientBean> getClient() {
        return client;
    }

    public void setClient(List<ClientBean> client) {
        this.client = client;
    }

    public List<ClientBean> getExpert() {
        return expert;
    }

    public void setExpert(List<ClientBean> expert) {
        this.expert = expert;
    }

    public List<ClientBean> getCompany() {
        return company;
    }

    public void setCompany(List<ClientBean> company) {
        this.company = company;
    }

    public List<ClientBean> getOther() {
        return other;
    }

    public void setOther(List<ClientBean> other) {
        this.other = other;
    }

    /**
     * Static nested class, unlike CecContentBean.ConfigBean, so new CecNvaBean.ClientBean() works
     * without a CecNvaBean instance.
     */
    public static class ClientBean {

        private int id;
        private String name;
        private String en_name;
        private String iconimage;
        /**
         * type is a free string with no validation. needsignined_text, hasbadgetext_text and
         * status_text are plain stored strings, and no getter computes them from other fields.
         */
        private String type;
        private String needsignined_text;
        private String hasbadgetext_text;
        private String status_text;
        /**
         * Stored and returned as given, with no URL parsing or check; unset, it is null, and
         * toString prints null.
         */
        private String outlink;

        @Override
        public String toString() {
            return "ClientBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", en_name='" + en_name + '\'' +
                    ", iconimage='" + iconimage + '\'' +
                    ", type='" + type + '\'' +
                    ", needsignined_text='" + needsignined_text + '\'' +
                    ", hasbadgetext_text='" + hasbadgetext_text + '\'' +
                    ", status_text='" + status_text + '\'' +
                    ", outlink='" + outlink + '\'' +
                    '}';
        }

        public String getOutlink() {
            return outlink;
        }

        public void setOutlink(String outlink) {
            this.outlink = outlink;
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

        public String getIconimage() {
            return iconimage;
        }

        public void setIconimage(String iconimage) {
            this.iconimage = iconimage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNeedsignined_text() {
            return needsignined_text;
        }

        public void setNeedsignined_text(String needsignined_text) {
            this.needsignined_text = needsignined_text;
        }

        public String getHasbadgetext_text() {
            return hasbadgetext_text;
        }

        public void setHasbadgetext_text(String hasbadgetext_text) {
            this.hasbadgetext_text = hasbadgetext_text;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }
    }
}
