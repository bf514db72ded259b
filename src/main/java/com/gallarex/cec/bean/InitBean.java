/*
 * Gathers several separately typed sections into one object: a Version, an Upload, the Launch type
 * used by four fields, an Indexnotice, a CecBean and two lists of TrainCaseBean. Every nested type
 * is a non-static inner class, so code outside InitBean needs an enclosing instance to build one,
 * as in initBean.new Version(), and an ImgBean also needs a CecBean instance. No method computes
 * or checks anything: each getter returns the stored field and each setter replaces it, so unset
 * object fields stay null and unset numbers stay 0. toString nests each section's own toString
 * output.
 */
package com.gallarex.cec.bean;

import com.gallarex.cec.bean.cec.ReportsBean;
import com.gallarex.cec.bean.train.TrainCaseBean;

import java.util.List;

/**
 * @desc 初始化数据
 */
public class InitBean {

    /**
     * Stays null until setVersion is called, so a call such as getVersion().getEnforce() must
     * check for null first.
     */
    private Version version;
    private Upload upload;
    /**
     * launch, indexfocus, indexbanner and history all share the Launch type, so each carries its
     * own adslist and size fields; passing one where another is meant still compiles, so take care
     * when wiring them up.
     */
    private Launch launch;
    private Launch indexfocus;
    private Launch indexbanner;
    private Launch history;
    private Indexnotice indexnotice;
    private CecBean cec;
    /**
     * news and meeting share the TrainCaseBean element type but are kept as two separate lists
     * that this class never merges or filters.
     */
    private List<TrainCaseBean> news;
    private List<TrainCaseBean> meeting;

    /**
     * Calls each section's toString in turn, so a null section prints as null and a filled one
     * expands inline; once the lists hold items the output can get long.
     */
    @Override
    public String toString() {
        return "InitBean{" +
                "version=" + version +
                ", upload=" + upload +
                ", launch=" + launch +
                ", indexfocus=" + indexfocus +
                ", indexbanner=" + indexbanner +
                ", history=" + history +
                ", indexnotice=" + indexnotice +
                ", cec=" + cec +
                ", news=" + news +
                ", meeting=" + meeting +
                '}';
    }

    /**
     * Returns the same CecBean instance that was stored, so changes made through it show up in
     * this bean.
     */
    public CecBean getCec() {
        return cec;
    }

    public void setCec(CecBean cec) {
        this.cec = cec;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean.
     */
    public List<TrainCaseBean> getNews() {
        return news;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this bean; passing null clears it.
     */
    public void setNews(List<TrainCaseBean> news) {
        this.news = news;
    }

    public List<TrainCaseBean> getMeeting() {
        return meeting;
    }

    public void setMeeting(List<TrainCaseBean> meeting) {
        this.meeting = meeting;
    }

    public Launch getIndexfocus() {
        return indexfocus;
    }

    public void setIndexfocus(Launch indexfocus) {
        this.indexfocus = indexfocus;
    }

    public Launch getIndexbanner() {
        return indexbanner;
    }

    public void setIndexbanner(Launch indexbanner) {
        this.indexbanner = indexbanner;
    }

    public Launch getHistory() {
        return history;
    }

    public void setHistory(Launch history) {
        this.history = history;
    }

    public Indexnotice getIndexnotice() {
        return indexnotice;
    }

    public void setIndexnotice(Indexnotice indexnotice) {
        this.indexnotice = indexnotice;
    }

    /**
     * May return null; since Version is an inner class, a replacement must be created from an
     * InitBean instance.
     */
    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }

    public Launch getLaunch() {
        return launch;
    }

    public void setLaunch(Launch launch) {
        this.launch = launch;
    }


    /**
     * @desc 版本相关的
     */
    public class Version {

        /**
         * Plain int copied as given; no constant or check here gives meaning to particular values,
         * and it reads 0 when unset.
         */
        private int enforce;
        /**
         * version and newversion are opaque strings; this class has no ordering logic, so the
         * caller must compare them.
         */
        private String version;
        private String newversion;
        private String downloadurl;
        /**
         * Kept as text rather than a number, so the caller shows it or parses it as needed.
         */
        private String packagesize;
        private String upgradetext;

        @Override
        public String toString() {
            return "Version{" +
                    "enforce=" + enforce +
                    ", version='" + version + '\'' +
                    ", newversion='" + newversion + '\'' +
                    ", downloadurl='" + downloadurl + '\'' +
                    ", packagesize='" + packagesize + '\'' +
                    ", upgradetext='" + upgradetext + '\'' +
                    '}';
        }

        public int getEnforce() {
            return enforce;
        }

        public void setEnforce(int enforce) {
            this.enforce = enforce;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getNewversion() {
            return newversion;
        }

        public void setNewversion(String newversion) {
            this.newversion = newversion;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getPackagesize() {
            return packagesize;
        }

        public void setPackagesize(String packagesize) {
            this.packagesize = packagesize;
        }

        public String getUpgradetext() {
            return upgradetext;
        }

        public void setUpgradetext(String upgradetext) {
            this.upgradetext = upgradetext;
        }
    }


    /**
     * @desc 上传相关内容
     */
    public class Upload {

        private String uploadurl;
        private String cdnurl;
        private String savekey;
        /**
         * Stored as a String, not a number; a size-limit check must parse it first and treat null
         * as unset.
         */
        private String maxsize;
        private String mimetype;
        /**
         * multiple, chunking and fullmode are primitive booleans, so they read false when unset,
         * never null.
         */
        private boolean multiple;
        private boolean chunking;
        /**
         * Reads 0 when unset; nothing here ties this value to the chunking flag.
         */
        private int chunksize;
        private boolean fullmode;
        private String thumbstyle;
        private String bucket;
        /**
         * Typed as Object, so it accepts any value; readers must check its runtime type before
         * casting, and toString relies on that value's own toString.
         */
        private Object multipart;
        private String storage;

        @Override
        public String toString() {
            return "Upload{" +
                    "uploadurl='" + uploadurl + '\'' +
                    ", cdnurl='" + cdnurl + '\'' +
                    ", savekey='" + savekey + '\'' +
                    ", maxsize='" + maxsize + '\'' +
                    ", mimetype='" + mimetype + '\'' +
                    ", multiple=" + multiple +
                    ", chunking=" + chunking +
                    ", chunksize=" + chunksize +
                    ", fullmode=" + fullmode +
                    ", thumbstyle='" + thumbstyle + '\'' +
                    ", bucket='" + bucket + '\'' +
                    ", multipart=" + multipart +
                    ", storage='" + storage + '\'' +
                    '}';
        }

        public String getUploadurl() {
            return uploadurl;
        }

        public void setUploadurl(String uploadurl) {
            this.uploadurl = uploadurl;
        }

        public String getCdnurl() {
            return cdnurl;
        }

        public void setCdnurl(String cdnurl) {
            this.cdnurl = cdnurl;
        }

        public String getSavekey() {
            return savekey;
        }

        public void setSavekey(String savekey) {
            this.savekey = savekey;
        }

        public String getMaxsize() {
            return maxsize;
        }

        public void setMaxsize(String maxsize) {
            this.maxsize = maxsize;
        }

        public String getMimetype() {
            return mimetype;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public boolean isMultiple() {
            return multiple;
        }

        public void setMultiple(boolean multiple) {
            this.multiple = multiple;
        }

        public boolean isChunking() {
            return chunking;
        }

        public void setChunking(boolean chunking) {
            this.chunking = chunking;
        }

        public int getChunksize() {
            return chunksize;
        }

        public void setChunksize(int chunksize) {
            this.chunksize = chunksize;
        }

        public boolean isFullmode() {
            return fullmode;
        }

        public void setFullmode(boolean fullmode) {
            this.fullmode = fullmode;
        }

        public String getThumbstyle() {
            return thumbstyle;
        }

        public void setThumbstyle(String thumbstyle) {
            this.thumbstyle = thumbstyle;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public Object getMultipart() {
            return multipart;
        }

        public void setMultipart(Object multipart) {
            this.multipart = multipart;
        }

        public String getStorage() {
            return storage;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }
    }


    /**
     * @desc 广告位及其广告列表
     */
    public class Launch {

        /**
         * Launch is reused by four InitBean fields, so any field added here appears in all four
         * sections.
         */
        private int id;
        private String adsname;
        private String adstag;
        /**
         * adswidth and adsheight are ints that read 0 when unset; no check keeps them positive.
         */
        private int adswidth;
        private int adsheight;
        private String typedata;
        private int createtime;
        private String memo;
        private String status;
        private String typedata_text;
        private String status_text;
        /**
         * Null until set; getAdslist hands back this same list, not a copy.
         */
        private List<AdsListBean> adslist;

        /**
         * Prints adslist before typedata_text and status_text, which differs from the order of the
         * declarations, and each item shows through AdsListBean's Adslist-labelled toString.
         */
        @Override
        public String toString() {
            return "Launch{" +
                    "id=" + id +
                    ", adsname='" + adsname + '\'' +
                    ", adstag='" + adstag + '\'' +
                    ", adswidth=" + adswidth +
                    ", adsheight=" + adsheight +
                    ", typedata='" + typedata + '\'' +
                    ", createtime=" + createtime +
                    ", memo='" + memo + '\'' +
                    ", status='" + status + '\'' +
                    ", adslist=" + adslist +
                    ", typedata_text='" + typedata_text + '\'' +
                    ", status_text='" + status_text + '\'' +
                    '}';
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAdsname() {
            return adsname;
        }

        public void setAdsname(String adsname) {
            this.adsname = adsname;
        }

        public String getAdstag() {
            return adstag;
        }

        public void setAdstag(String adstag) {
            this.adstag = adstag;
        }

        public int getAdswidth() {
            return adswidth;
        }

        public void setAdswidth(int adswidth) {
            this.adswidth = adswidth;
        }

        public int getAdsheight() {
            return adsheight;
        }

        public void setAdsheight(int adsheight) {
            this.adsheight = adsheight;
        }

        public String getTypedata() {
            return typedata;
        }

        public void setTypedata(String typedata) {
            this.typedata = typedata;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<AdsListBean> getAdslist() {
            return adslist;
        }

        /**
         * Replaces the whole list reference; passing null clears it, and toString then prints
         * adslist=null.
         */
        public void setAdslist(List<AdsListBean> adslist) {
            this.adslist = adslist;
        }

        public String getTypedata_text() {
            return typedata_text;
        }

        public void setTypedata_text(String typedata_text) {
            this.typedata_text = typedata_text;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }
    }


    /**
     * @desc 公告
     */
    public class Indexnotice {

        /**
         * Indexnotice mirrors AdsListBean's pattern of raw fields with _text companions, but it is
         * a separate type, so the two do not share changes.
         */
        private int id;
        private String pubtitle;
        private String pubtag;
        private String publicontent;
        private String pubimage;
        private int createtime;
        private String isforeverdata;
        /**
         * livestime and liveetime are independent ints with no ordering check, and both read 0
         * when unset.
         */
        private int livestime;
        private int liveetime;
        private String memo;
        private String status;
        /**
         * Each _text field is set separately from its raw field, so a caller that changes status
         * or a time must update the text too.
         */
        private String isforeverdata_text;
        private String livestime_text;
        private String liveetime_text;
        private String status_text;

        @Override
        public String toString() {
            return "Indexnotice{" +
                    "id=" + id +
                    ", pubtitle='" + pubtitle + '\'' +
                    ", pubtag='" + pubtag + '\'' +
                    ", publicontent='" + publicontent + '\'' +
                    ", pubimage='" + pubimage + '\'' +
                    ", createtime=" + createtime +
                    ", isforeverdata='" + isforeverdata + '\'' +
                    ", livestime=" + livestime +
                    ", liveetime=" + liveetime +
                    ", memo='" + memo + '\'' +
                    ", status='" + status + '\'' +
                    ", isforeverdata_text='" + isforeverdata_text + '\'' +
                    ", livestime_text='" + livestime_text + '\'' +
                    ", liveetime_text='" + liveetime_text + '\'' +
                    ", status_text='" + status_text + '\'' +
                    '}';
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPubtitle() {
            return pubtitle;
        }

        public void setPubtitle(String pubtitle) {
            this.pubtitle = pubtitle;
        }

        public String getPubtag() {
            return pubtag;
        }

        public void setPubtag(String pubtag) {
            this.pubtag = pubtag;
        }

        public String getPublicontent() {
            return publicontent;
        }

        public void setPublicontent(String publicontent) {
            this.publicontent = publicontent;
        }

        public String getPubimage() {
            return pubimage;
        }

        public void setPubimage(String pubimage) {
            this.pubimage = pubimage;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public String getIsforeverdata() {
            return isforeverdata;
        }

        public void setIsforeverdata(String isforeverdata) {
            this.isforeverdata = isforeverdata;
        }

        public int getLivestime() {
            return livestime;
        }

        public void setLivestime(int livestime) {
            this.livestime = livestime;
        }

        public int getLiveetime() {
            return liveetime;
        }

        public void setLiveetime(int liveetime) {
            this.liveetime = liveetime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIsforeverdata_text() {
            return isforeverdata_text;
        }

        public void setIsforeverdata_text(String isforeverdata_text) {
            this.isforeverdata_text = isforeverdata_text;
        }

        public String getLivestime_text() {
            return livestime_text;
        }

        public void setLivestime_text(String livestime_text) {
            this.livestime_text = livestime_text;
        }

        public String getLiveetime_text() {
            return liveetime_text;
        }

        public void setLiveetime_text(String liveetime_text) {
            this.liveetime_text = liveetime_text;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }
    }

    /**
     * Inner class holding four strings and three lists, img of ImgBean and list and list_10 of
     * ReportsBean; its id is a String, while ImgBean's id is an int.
     */
    public class CecBean {

        private String id;
        private String title;
        private String more;
        private String desc;
        private List<ImgBean> img;
        private List<ReportsBean> list;
        /**
         * Shares the ReportsBean type with list, and the two are stored independently; this class
         * does not fill, trim or derive one from the other.
         */
        private List<ReportsBean> list_10;

        public String getMore() {
            return more;
        }

        public void setMore(String more) {
            this.more = more;
        }

        /**
         * Returns the stored reference, which may be null when the section was never set.
         */
        public List<ReportsBean> getList_10() {
            return list_10;
        }

        public void setList_10(List<ReportsBean> list_10) {
            this.list_10 = list_10;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        /**
         * Calls img's and the lists' own toString, so each ImgBean and ReportsBean expands inline
         * inside the output.
         */
        @Override
        public String toString() {
            return "CecBean{" +
                    "id='" + id + '\'' +
                    "title='" + title + '\'' +
                    "more='" + more + '\'' +
                    "desc='" + desc + '\'' +
                    "img='" + img + '\'' +
                    ", list=" + list +
                    ", list_10=" + list_10 +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<ReportsBean> getList() {
            return list;
        }

        public void setList(List<ReportsBean> list) {
            this.list = list;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Non-static inner class of CecBean, so outside code creates it with cecBean.new
         * ImgBean(); it holds name and content beside en_name and en_content, but no logic here
         * picks between them.
         */
        public class ImgBean {

            private int id;
            private String name;
            private String en_name;
            private String image;
            private String content;
            private String en_content;
            /**
             * An int that reads 0 when unset; the other numbers in this class are held as strings.
             */
            private int createtime;
            private String status_text;
            private String fullurl;
            /**
             * Held as a String, so a caller that needs a count must parse it and handle null.
             */
            private String views;
            private String shareicon;
            private String description;

            /**
             * Lists every field, so a new field must be added here by hand to show up in the
             * output.
             */
            @Override
            public String toString() {
                return "ImgBean{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        ", en_name='" + en_name + '\'' +
                        ", image='" + image + '\'' +
                        ", content='" + content + '\'' +
                        ", en_content='" + en_content + '\'' +
                        ", createtime=" + createtime +
                        ", status_text='" + status_text + '\'' +
                        ", fullurl='" + fullurl + '\'' +
                        ", views='" + views + '\'' +
                        ", shareicon='" + shareicon + '\'' +
                        ", description='" + description + '\'' +
                        '}';
            }

            /**
             * Returns the text as stored, without any parsing or default.
             */
            public String getViews() {
                return views;
            }

            public void setViews(String views) {
                this.views = views;
            }

            public String getFullurl() {
                return fullurl;
            }

            public void setFullurl(String fullurl) {
                this.fullurl = fullurl;
            }

            public String getShareicon() {
                return shareicon;
            }

            public void setShareicon(String shareicon) {
                this.shareicon = shareicon;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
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

            public int getCreatetime() {
                return createtime;
            }

            public void setCreatetime(int createtime) {
                this.createtime = createtime;
            }

            public String getStatus_text() {
                return status_text;
            }

            /**
             * ImgBean has no raw status field, so this text is the only status it holds, and
             * nothing checks its value.
             */
            public void setStatus_text(String status_text) {
                this.status_text = status_text;
            }
        }
    }

}
