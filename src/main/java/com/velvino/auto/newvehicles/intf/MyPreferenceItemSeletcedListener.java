/*
 * Callback that receives the Expert item the user selected from preferences.
 */
package com.velvino.auto.newvehicles.intf;

import com.velvino.auto.newvehicles.dto.Expert;

public interface MyPreferenceItemSeletcedListener {
    public void onPreferenceItemSelected(Expert selectedItem);
}
