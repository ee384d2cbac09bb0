package com.velvino.auto.common.interfaces;

import android.view.View;

/**
 * @description Interface which handles navigation item click listener
 */

public interface NavigationItemsClickListener<T> {
    /**
     * Passes the clicked item plus the tab indicator selector view.
     */
    void OnItemClick(T item, View tabIndictaorSelectorView);
}
