package com.gallarex.cec.i;

/**
 * Click on a list item, with its id.
 */
public interface StringCallBack {
    void onCallBack(String id, int position);
}
