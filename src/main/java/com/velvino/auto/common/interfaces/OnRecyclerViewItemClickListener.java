/*
 * Callback for RecyclerView item clicks, overloaded to pass the position with either one data
 * string or separate id and name strings.
 */
package com.velvino.auto.common.interfaces;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewItemClickListener
{
    void onRecyclerViewItemClick(RecyclerView recyclerView, int position, String data);
    void onRecyclerViewItemClick(RecyclerView recyclerView, int position, String id, String name);
}
