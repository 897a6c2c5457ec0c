/*
 * Stand-in for the SmartRefreshLayout library (1.1.x API): marks a view that can be the header. The layout shows it
 * while the content is pulled down and while refreshing.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
