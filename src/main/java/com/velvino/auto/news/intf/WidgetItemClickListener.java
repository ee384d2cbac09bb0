/*
 * Callback that receives a clicked widget item's name, id and native flag.
 */
package com.velvino.auto.news.intf;

public interface WidgetItemClickListener {
    void onWidgetItemClicked(String name,String id,boolean isNative);
}
