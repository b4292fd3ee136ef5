/*
 * Callback the scroll-driven record adapters invoke to request the next page.
 */
package com.quaviro.adatper;

/**
 * 列表滚动到底部附近时的加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();

}
