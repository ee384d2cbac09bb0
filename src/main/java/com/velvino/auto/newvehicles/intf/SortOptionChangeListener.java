/*
 * Callback reporting a new sort label and the car type it applies to.
 */
package com.velvino.auto.newvehicles.intf;

import com.velvino.auto.common.utils.Constants;

public interface SortOptionChangeListener {
    void onSortOptionChanged(String sortLabel, Constants.CarType carType);
}
