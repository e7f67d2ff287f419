/* Stand-in for the com.ab UI library's pull-list callback: pull down to refresh, pull up to load more. */
package com.ab.view.listener;

public interface AbOnListViewListener {

    void onRefresh();

    void onLoadMore();
}
