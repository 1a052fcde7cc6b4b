/*
 * Passed back to XRecyclerView.notifyComplete, where MORE appends rows and the others replace
 * them.
 */
package com.pribevan.view.xrecyclerview;

/**
 * Why a list is loaded: the first load, a pull-to-refresh or a load-more.
 */
public enum LoadType {
    LOAD, FLASH, MORE
}
