/*
 * Callback that receives a selected Budget together with the fromWidget string.
 */
package com.velvino.auto.newvehicles.intf;

import com.velvino.auto.newvehicles.dto.Budget;

public interface PreferenceItemSelectedListener {
    public void onPreferenceItemSelected(Budget budget,String fromWidget);
}
