/*
 * Stand-in for the XPage page framework (com.xuexiang.xpage): the title bar type pages may return.
 */
package com.xuexiang.xpage.utils;

public class TitleBar {
}
