/*
 * Callback reporting a range bar value and whether the user changed it.
 */
package com.velvino.auto.newvehicles.intf;

public interface OnRangeBarValueChangeListener {
    void onRangeBarValueChanged(boolean byUser, int value);
}
