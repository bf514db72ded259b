/*
 * Content row shared by lists of articles, videos and meetings. PersonalDetailsBean, ArchivesInfo
 * and the paged list replies build on it, and its Channel tells the kind of row through diyname.
 * begintime and endtime are Strings here, unlike the int times in MeetBean, and create_date is
 * ready-made text.
 */
package com.gallarex.cec.bean.train;

/**
 * @desc 内容（文章 / 视频 / 会议）列表行
 */
public class TrainCaseBean {

    private int id;
    private String title;
    private String create_date;
    /**
     * likes and comments are counts that default to 0 when missing.
     */
    private int likes;
    private int comments;
    private String image;
    private String outlink;
    /**
     * Null when the reply has no channel object, so check it before reading diyname.
     */
    private Channel channel;
    private String begintime;
    private String endtime;
    private String description;
    private String shareicon;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public String getImage() {
        return image;
    }

    public String getOutlink() {
        return outlink;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getDescription() {
        return description;
    }

    public String getShareicon() {
        return shareicon;
    }

    /**
     * @desc 栏目，diyname 含 "video" / "case" / "docs" 区分类型
     */
    public static class Channel {

        private String name;
        private String diyname;

        public String getName() {
            return name;
        }

        public String getDiyname() {
            return diyname;
        }
    }
}
