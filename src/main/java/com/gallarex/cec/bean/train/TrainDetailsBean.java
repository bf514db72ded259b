/*
 * Detail reply for one content item. archivesInfo is the full item, commentList holds the first
 * comments, and __token__ is a token string read from the reply.
 */
package com.gallarex.cec.bean.train;

import com.gallarex.cec.bean.CommentBean;
import com.gallarex.cec.bean.UserBean;

import java.util.List;

/**
 * @desc 内容详情 + 前几条评论
 */
public class TrainDetailsBean {

    private ArchivesInfo archivesInfo;
    private List<CommentBean> commentList;
    /**
     * Gson matches the field to its key by exact name, so the leading and trailing underscores
     * must stay.
     */
    private String __token__;

    public ArchivesInfo getArchivesInfo() {
        return archivesInfo;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public String get__token__() {
        return __token__;
    }

    /**
     * Adds to the row fields the body, address, video and document links, views, favourite and
     * like flags, and the author.
     */
    public static class ArchivesInfo extends TrainCaseBean {

        private String content;
        private String fullurl;
        private String address;
        private String videourl;
        private String docsurl;
        private String views;
        // "0" / "1"
        private String iscollection;
        /**
         * Also a String, like iscollection, so compare it as text.
         */
        private String islike;
        private UserBean.Userinfo user;

        public String getContent() {
            return content;
        }

        /**
         * The only setter here, so content is the one field replaced after parsing.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getFullurl() {
            return fullurl;
        }

        public String getAddress() {
            return address;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getDocsurl() {
            return docsurl;
        }

        public String getViews() {
            return views;
        }

        public String getIscollection() {
            return iscollection;
        }

        public String getIslike() {
            return islike;
        }

        public UserBean.Userinfo getUser() {
            return user;
        }
    }
}
