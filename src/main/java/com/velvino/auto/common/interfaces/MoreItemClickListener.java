/*
 * Callback reporting a selection state together with a key and value string.
 */
package com.velvino.auto.common.interfaces;

public interface MoreItemClickListener
{
    void onMoreItemClicked(boolean isSelected,String key,String value);

}
