/*
 * Stores three ints with getters and setters; likeratio is kept as given and is never computed
 * from like and dislikes here.
 */
package com.gallarex.cec.bean;

/**
 * @desc 点赞后的返回结果
 */
public class GiveLikeBean {

    private int like;
    private int dislikes;
    private int likeratio;

    /**
     * With like 3, dislikes 1 and likeratio 75, the output is GiveLikeBean{like=3, dislikes=1,
     * likeratio=75}.
     */
    @Override
    public String toString() {
        return "GiveLikeBean{" +
                "like=" + like +
                ", dislikes=" + dislikes +
                ", likeratio=" + likeratio +
                '}';
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public int getLikeratio() {
        return likeratio;
    }

    public void setLikeratio(int likeratio) {
        this.likeratio = likeratio;
    }
}
