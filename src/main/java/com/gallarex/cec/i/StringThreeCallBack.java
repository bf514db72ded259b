package com.gallarex.cec.i;

/**
 * Click on a list item, with its id and name.
 */
public interface StringThreeCallBack {
    void onCallBack(String id, String name, int position);
}
