/*
 * Favourites reply. collectionList holds one page of records, and each record carries its own id,
 * the id of the saved content, a title, creation date text and a link.
 */
package com.gallarex.cec.bean;

/**
 * @desc 我的收藏
 */
public class CollectPageListBean {

    private CollectionListBean collectionList;

    public CollectionListBean getCollectionList() {
        return collectionList;
    }

    /**
     * Inherits getData() from ListBean, so the rows are reached as getCollectionList().getData().
     */
    public static class CollectionListBean extends ListBean<CollectionListBean.CollectListBean> {

        public static class CollectListBean {

            // 收藏记录 id（删除用），aid 为被收藏内容的 id
            private int id;
            private int aid;
            private String title;
            private String create_date;
            private String url;

            public int getId() {
                return id;
            }

            public int getAid() {
                return aid;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
