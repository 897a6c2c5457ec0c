/*
 * Stand-in for the SmartRefreshLayout library (1.1.x API): marks a view that can be the footer. The layout shows it
 * while loading more, and "no more data" when the end is reached after the last page.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
