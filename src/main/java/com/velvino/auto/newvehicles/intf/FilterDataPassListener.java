/*
 * Callback that passes filter data on as a single response string.
 */
package com.velvino.auto.newvehicles.intf;

public interface FilterDataPassListener {
    void onFilterDataPassed(String response);
}
