package com.gallarex.cec.i;

/**
 * Click on a list item.
 */
public interface BaseCallBack {
    void onCallBack(int position);
}
