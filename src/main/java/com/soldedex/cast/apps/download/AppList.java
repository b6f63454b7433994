/*
 * Wraps a list of AppItem behind a getter and setter. The list is null until setItems is called.
 */
package com.soldedex.cast.apps.download;

import com.soldedex.cast.ui.fragment.item.AppItem;

import java.util.List;

/**
 * 应用列表的容器
 */

public class AppList {
    public List<AppItem> getItems() {
        return items;
    }

    public void setItems(List<AppItem> items) {
        this.items = items;
    }

    private List<AppItem> items;
}
