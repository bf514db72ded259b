/*
 * Bundles a CommentBean with a __token__ string; the accessors only read and write these two
 * fields, and toString embeds the comment's own toString.
 */
package com.gallarex.cec.bean;

/**
 * @desc 添加评论后的返回结果
 */
public class AddCommentBean {

    private CommentBean comment;
    /**
     * When unset, toString prints it as 'null' inside the quotes.
     */
    private String __token__;

    @Override
    public String toString() {
        return "AddCommentBean{" +
                "comment=" + comment +
                ", __token__='" + __token__ + '\'' +
                '}';
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public String get__token__() {
        return __token__;
    }

    public void set__token__(String __token__) {
        this.__token__ = __token__;
    }
}
