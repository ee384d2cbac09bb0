/*
 * Callback reporting a clicked list position together with a car type string.
 */
package com.velvino.auto.newvehicles.intf;

public interface RecyclerViewItemClickListener {
    public void onRecyclerViewItemClicked(int position, String carType);
}
