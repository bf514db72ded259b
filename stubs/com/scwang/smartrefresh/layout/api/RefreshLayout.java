/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: the layout type handed to the listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
