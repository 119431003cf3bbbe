/*
 * Callback with no arguments asking the implementer to load more items.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities;

public interface OnLoadMoreListener {
    void onLoadMore();
}
