/*
 * Stand-in for the ZLoading library: the loading animation types (the one this app uses).
 */
package com.zyao89.view.zloading;

public enum Z_TYPE {
    SEARCH_PATH
}
