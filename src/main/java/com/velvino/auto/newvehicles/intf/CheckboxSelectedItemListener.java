/*
 * Callback reporting a checkbox index, its list, selection state and data id.
 */
package com.velvino.auto.newvehicles.intf;

import java.util.ArrayList;

public interface CheckboxSelectedItemListener {
    void onCheckBoxItemSelected(int index, ArrayList<String> arrayList, boolean isSelected, int dataId);
}
