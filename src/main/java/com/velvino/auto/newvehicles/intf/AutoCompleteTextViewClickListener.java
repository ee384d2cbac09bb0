/*
 * Callback invoked with the location response item that the user clicked.
 */
package com.velvino.auto.newvehicles.intf;

import com.velvino.auto.newvehicles.dto.LocationResponse;

public interface AutoCompleteTextViewClickListener {

    void onPlaceNameClicked(LocationResponse namesItem);
}
