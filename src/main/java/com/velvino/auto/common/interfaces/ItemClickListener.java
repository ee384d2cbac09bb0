package com.velvino.auto.common.interfaces;

/**
 * @description Interface which handles item click listener.
 */

public interface ItemClickListener<T> {
    /**
     * Typed click callback; T is the item type the caller binds.
     */
    void OnItemClick(T item);
}
