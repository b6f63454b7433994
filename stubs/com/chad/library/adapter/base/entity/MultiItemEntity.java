// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: written from the app's callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The row type, as registered with BaseMultiItemQuickAdapter.addItemType. */
    int getItemType();
}
