/*
 * Callback that passes a single selected position on as filter data.
 */
package com.velvino.auto.newvehicles.intf;

public interface MakeModelDataPassListener {
    void onFilterDataPassed(int position);
}
