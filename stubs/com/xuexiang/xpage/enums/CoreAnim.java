/*
 * Stand-in for the XPage page framework (com.xuexiang.xpage): page change animation.
 */
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    none
}
